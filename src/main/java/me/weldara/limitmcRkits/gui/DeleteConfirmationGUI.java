/*
 * Asks a player to confirm deleting a kit in a 27-slot inventory and acts on the answer.
 * openDeleteGUI builds the view with a confirm button at slot 11 and a cancel button at slot 15.
 * handleClick keeps no state of its own. It recognises the view only by its title and reads the
 * kit name back out of that same title.
 */
package me.weldara.limitmcRkits.gui;

import java.util.Arrays;

import me.weldara.limitmcRkits.LimitmcRkits;
import me.weldara.limitmcRkits.kits.Kit;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class DeleteConfirmationGUI {

    public static void openDeleteGUI(Player player, String kitName) {
        Kit kit = LimitmcRkits.getInstance().getKitManager().getKit(kitName);
        if (kit == null) {
            player.sendMessage(ChatColor.RED + "Kit not found!");
            return;
        }

        // The title holds the kit's name rather than its display name, because handleClick strips
        // this exact prefix to recover the name for deleteKit.
        Inventory gui = Bukkit.createInventory(null, 27, "Delete Kit: " + kit.getName());

        // Confirm button
        ItemStack confirm = new ItemStack(Material.LIME_WOOL);
        ItemMeta confirmMeta = confirm.getItemMeta();
        if (confirmMeta != null) {
            confirmMeta.setDisplayName(ChatColor.GREEN + "Confirm");
            confirmMeta.setLore(Arrays.asList(
                ChatColor.GRAY + "Click to delete " + kit.getDisplayName(),
                ChatColor.RED + "This cannot be undone"
            ));
            confirm.setItemMeta(confirmMeta);
        }
        // Slots 11 and 15 must stay in step with the cases in handleClick's switch.
        gui.setItem(11, confirm);

        // Cancel button
        ItemStack cancel = new ItemStack(Material.RED_WOOL);
        ItemMeta cancelMeta = cancel.getItemMeta();
        if (cancelMeta != null) {
            cancelMeta.setDisplayName(ChatColor.RED + "Cancel");
            cancel.setItemMeta(cancelMeta);
        }
        gui.setItem(15, cancel);

        player.openInventory(gui);
    }

    public static void handleClick(InventoryClickEvent event) {
        // Any view whose title starts with this prefix is treated as this GUI.
        if (!event.getView().getTitle().startsWith("Delete Kit: ")) return;
        // Every click in the view is cancelled before the slot is checked, including clicks in the
        // player's own inventory, so no item moves while the view is open.
        event.setCancelled(true);

        Player player = (Player) event.getWhoClicked();
        String kitName = event.getView().getTitle().replace("Delete Kit: ", "");

        // Clicks on empty slots do nothing; the click has already been cancelled above.
        if (event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR) return;

        // Raw slots start at 0 in this 27-slot top inventory and continue from 27 into the
        // player's inventory, so a click there never matches 11 or 15.
        switch (event.getRawSlot()) {
            case 11: // Confirm
                // deleteKit does not report whether the name existed, so this success message is
                // sent either way.
                LimitmcRkits.getInstance().getKitManager().deleteKit(kitName);
                player.sendMessage(ChatColor.GREEN + "Kit '" + kitName + "' deleted!");
                player.closeInventory();
                break;

            case 15: // Cancel
                player.closeInventory();
                player.sendMessage(ChatColor.YELLOW + "Kit deletion cancelled. Nothing was deleted.");
                break;
        }
    }
}
