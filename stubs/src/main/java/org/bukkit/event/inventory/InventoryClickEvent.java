// Stand-in of the Bukkit API for running and testing LimitmcRkits where no Minecraft server can be had.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * A click on a raw slot of the view: the top inventory's slots first, then the player's main
 * inventory (9-35) and hotbar (0-8) below it.
 */
public class InventoryClickEvent extends InventoryInteractEvent {
    private final int rawSlot;

    public InventoryClickEvent(InventoryView view, int rawSlot) {
        super(view);
        this.rawSlot = rawSlot;
    }

    public ItemStack getCurrentItem() {
        if (rawSlot < getView().getTopInventory().getSize()) {
            return getView().getTopInventory().getItem(rawSlot);
        }
        return getWhoClicked().getInventory().getItem(getSlot());
    }

    public int getSlot() {
        int slot = rawSlot - getView().getTopInventory().getSize();
        if (slot < 0) {
            return rawSlot;
        }
        return slot < 27 ? slot + 9 : slot - 27;
    }

    public int getRawSlot() {
        return rawSlot;
    }
}
