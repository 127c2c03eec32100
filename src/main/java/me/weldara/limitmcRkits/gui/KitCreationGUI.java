/*
 * Shows a 27-slot menu for a new kit and acts on its four buttons. The kit name is carried only in
 * the title "Create Kit: <name>", and handleClick reads it back from there. Only the copy button
 * creates a kit: it fills the kit from the player's inventory, picks an icon, saves the kit and
 * opens the settings menu. The layout and settings buttons need the kit to exist already.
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

public class KitCreationGUI {

    public static void openCreationGUI(Player player, String kitName) {
        // handleClick rebuilds the kit name by removing this prefix from the title, so the prefix
        // must be identical in both places.
        Inventory gui = Bukkit.createInventory(null, 27, "Create Kit: " + kitName);

        // Copy Player Inventory button
        ItemStack copyInv = new ItemStack(Material.CHEST);
        ItemMeta copyMeta = copyInv.getItemMeta();
        if (copyMeta != null) {
            copyMeta.setDisplayName(ChatColor.GREEN + "Copy Current Inventory");
            copyMeta.setLore(Arrays.asList(
                ChatColor.GRAY + "Click to copy your current",
                ChatColor.GRAY + "inventory, armor, and offhand"
            ));
            copyInv.setItemMeta(copyMeta);
        }
        // Slots 11, 13, 15 and 26 are the raw slot numbers that handleClick switches on.
        gui.setItem(11, copyInv);

        // Edit Layout button
        ItemStack editLayout = new ItemStack(Material.CRAFTING_TABLE);
        ItemMeta editMeta = editLayout.getItemMeta();
        if (editMeta != null) {
            editMeta.setDisplayName(ChatColor.YELLOW + "Edit Layout");
            editMeta.setLore(Arrays.asList(
                ChatColor.GRAY + "Click to edit the kit layout"
            ));
            editLayout.setItemMeta(editMeta);
        }
        gui.setItem(13, editLayout);

        // Settings button
        ItemStack settings = new ItemStack(Material.COMPARATOR);
        ItemMeta settingsMeta = settings.getItemMeta();
        if (settingsMeta != null) {
            settingsMeta.setDisplayName(ChatColor.YELLOW + "Settings");
            settingsMeta.setLore(Arrays.asList(
                ChatColor.GRAY + "Click to edit kit settings"
            ));
            settings.setItemMeta(settingsMeta);
        }
        gui.setItem(15, settings);

        // Cancel button
        ItemStack cancel = new ItemStack(Material.BARRIER);
        ItemMeta cancelMeta = cancel.getItemMeta();
        if (cancelMeta != null) {
            cancelMeta.setDisplayName(ChatColor.RED + "Cancel");
            cancel.setItemMeta(cancelMeta);
        }
        gui.setItem(26, cancel);

        player.openInventory(gui);
    }

    public static void handleClick(InventoryClickEvent event) {
        if (!event.getView().getTitle().startsWith("Create Kit: ")) return;
        event.setCancelled(true);

        Player player = (Player) event.getWhoClicked();
        // For a title of "Create Kit: pvp" this gives pvp.
        String kitName = event.getView().getTitle().replace("Create Kit: ", "");
        LimitmcRkits plugin = LimitmcRkits.getInstance();

        if (event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR) return;

        // Raw slots 27 and above are in the player's own inventory and pass through the switch
        // with no effect.
        switch (event.getRawSlot()) {
            case 11: // Copy Inventory
                // A false result is treated as the name being taken; the menu closes and the
                // existing kit is left alone.
                boolean created = plugin.getKitManager().createKit(kitName);
                if (!created) {
                    player.sendMessage(ChatColor.RED + "A kit with that name already exists!");
                    player.closeInventory();
                    return;
                }

                // The kit is fetched after creation because createKit returns only a boolean.
                Kit kit = plugin.getKitManager().getKit(kitName);
                if (kit != null) {
                    kit.copyFromPlayer(player.getInventory());

                    // Set icon from first item found
                    ItemStack[] contents = player.getInventory().getContents();
                    // The icon is the first non-air stack in getContents order; if the inventory
                    // is empty, the kit keeps the icon it was created with.
                    for (ItemStack item : contents) {
                        if (item != null && item.getType() != Material.AIR) {
                            kit.setIcon(item.clone());
                            break;
                        }
                    }

                    // Saved only after the icon is set, so the stored kit includes it.
                    plugin.getKitManager().saveKit(kit);
                    player.sendMessage(ChatColor.GREEN + "Kit '" + kitName + "' created! Copied your inventory.");
                    KitSettingsGUI.openSettingsGUI(player, kitName);
                }
                break;

            case 13: // Edit Layout
                Kit existingKit = plugin.getKitManager().getKit(kitName);
                if (existingKit == null) {
                    player.sendMessage(ChatColor.RED + "Kit doesn't exist yet! Create it first.");
                    player.closeInventory();
                    return;
                }
                // The preview inventory comes from the kit manager; its title does not start with
                // "Create Kit: ", so this method does not handle clicks in it.
                player.openInventory(plugin.getKitManager().getKitPreview(existingKit));
                player.sendMessage(ChatColor.YELLOW + "This is a preview. To edit, use /rkits settings " + kitName);
                break;

            case 15: // Settings
                Kit settingsKit = plugin.getKitManager().getKit(kitName);
                if (settingsKit == null) {
                    player.sendMessage(ChatColor.RED + "Kit doesn't exist yet! Create it first.");
                    player.closeInventory();
                    return;
                }
                KitSettingsGUI.openSettingsGUI(player, kitName);
                break;

            // Kits are created only by slot 11, so cancelling just closes the menu with nothing to
            // undo.
            case 26: // Cancel
                player.closeInventory();
                player.sendMessage(ChatColor.YELLOW + "Kit creation cancelled.");
                break;
        }
    }
}
