/*
 * Lists kits as clickable icons in a chest menu titled "Kits List" and opens the settings menu of
 * the kit whose icon is clicked. The bottom row is kept for a close button. The clicked kit is
 * found again by matching the icon's name, with colour removed, against each kit's display name.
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

public class KitListGUI {

    public static void openKitListGUI(Player player) {
        LimitmcRkits plugin = LimitmcRkits.getInstance();
        // Rows are the rows the kits need plus one for buttons, capped at 6. For example, 10 kits
        // give ceil(10/9)+1 = 3 rows (27 slots), no kits give 1 row, and 50 kits give 7, which is
        // cut to 6.
        int size = (int) Math.ceil(plugin.getKitManager().getAllKits().size() / 9.0) + 1;
        if (size < 1) size = 1;
        if (size > 6) size = 6; // Max 54 slots

        Inventory gui = Bukkit.createInventory(null, size * 9, "Kits List");

        int slot = 0;
        for (Kit kit : plugin.getKitManager().getAllKits()) {
            // Kits stop before the last row, so with 6 rows at most the first 45 kits are shown.
            if (slot >= gui.getSize() - 9) break; // Leave bottom row for buttons

            ItemStack icon = kit.getIcon().clone();
            ItemMeta meta = icon.getItemMeta();
            if (meta != null) {
                meta.setDisplayName(ChatColor.YELLOW + kit.getDisplayName());
                meta.setLore(Arrays.asList(
                    ChatColor.GRAY + "Chance: " + ChatColor.WHITE + kit.getChance() + "%",
                    ChatColor.GRAY + "Permission: " + ChatColor.WHITE + (kit.isRequirePermission() ? kit.getPermission() : "None"),
                    "",
                    ChatColor.GREEN + "Click to edit settings"
                ));
                icon.setItemMeta(meta);
            }
            gui.setItem(slot, icon);
            slot++;
        }

        // Close button
        if (size > 0) {
            ItemStack close = new ItemStack(Material.BARRIER);
            ItemMeta closeMeta = close.getItemMeta();
            if (closeMeta != null) {
                closeMeta.setDisplayName(ChatColor.RED + "Close");
                close.setItemMeta(closeMeta);
            }
            // Size minus 5 is the middle of the bottom row, for example slot 22 in a 27-slot menu
            // or slot 4 in a 9-slot one.
            gui.setItem(gui.getSize() - 5, close);
        }

        player.openInventory(gui);
    }

    public static void handleClick(InventoryClickEvent event) {
        if (!event.getView().getTitle().equals("Kits List")) return;
        event.setCancelled(true);

        Player player = (Player) event.getWhoClicked();

        // Raw slots at or above the top inventory's size belong to the player's own inventory.
        if (event.getRawSlot() >= event.getView().getTopInventory().getSize()) return; // player's own inventory
        if (event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR) return;

        if (event.getCurrentItem().getType() == Material.BARRIER) {
            player.closeInventory();
            return;
        }

        ItemMeta meta = event.getCurrentItem().getItemMeta();
        if (meta == null || !meta.hasDisplayName()) return;

        // The first kit whose display name equals the stripped name is opened by its internal
        // name, which is what openSettingsGUI looks up.
        String kitName = ChatColor.stripColor(meta.getDisplayName());
        for (Kit kit : LimitmcRkits.getInstance().getKitManager().getAllKits()) {
            if (kit.getDisplayName().equals(kitName)) {
                KitSettingsGUI.openSettingsGUI(player, kit.getName());
                break;
            }
        }
    }
}
