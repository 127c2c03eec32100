// Stand-in of the Bukkit API for running and testing LimitmcRkits where no Minecraft server can be had.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public interface InventoryView {
    String getTitle();

    Inventory getTopInventory();

    HumanEntity getPlayer();
}
