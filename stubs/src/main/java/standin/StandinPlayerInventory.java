// Stand-in server for running and testing LimitmcRkits where no Minecraft server can be had.
package standin;

import java.util.Arrays;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** 41 slots: 0-35 storage, 36-39 boots, leggings, chestplate, helmet, 40 off hand. */
public class StandinPlayerInventory extends StandinInventory implements PlayerInventory {

    StandinPlayerInventory() {
        super(41, "Crafting");
    }

    @Override
    public ItemStack[] getArmorContents() {
        return Arrays.copyOfRange(items, 36, 40);
    }

    @Override
    public void setArmorContents(ItemStack[] armor) {
        for (int i = 0; i < 4; i++) {
            items[36 + i] = armor == null || i >= armor.length ? null : armor[i];
        }
    }

    @Override
    public ItemStack getItemInOffHand() {
        return items[40];
    }

    @Override
    public void setItemInOffHand(ItemStack item) {
        items[40] = item;
    }
}
