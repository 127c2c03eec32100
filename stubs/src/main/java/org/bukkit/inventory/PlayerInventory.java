// Stand-in of the Bukkit API for running and testing LimitmcRkits where no Minecraft server can be had.
package org.bukkit.inventory;

/** Slots 0-8 hotbar, 9-35 main, 36-39 boots, leggings, chestplate, helmet, 40 off hand. */
public interface PlayerInventory extends Inventory {
    ItemStack[] getArmorContents();

    void setArmorContents(ItemStack[] items);

    ItemStack getItemInOffHand();

    void setItemInOffHand(ItemStack item);
}
