/*
 * Shows a 27-slot settings menu for one kit and applies the changes chosen there, some in two
 * steps through chat. handleClick finds the kit again from the title "Settings: <name>". Icon and
 * permission changes are saved at once and the menu is redrawn. Display name and chance clicks
 * close the menu and record the player in pendingInput. handleChatInput then takes that player's
 * next chat message, applies it on the server thread and reopens the menu.
 */
package me.weldara.limitmcRkits.gui;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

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

public class KitSettingsGUI {

    // Players asked to type a setting in chat: the kit's name and "displayName" or "chance".
    private static final Map<UUID, String[]> pendingInput = new ConcurrentHashMap<>();

    public static void openSettingsGUI(Player player, String kitName) {
        LimitmcRkits plugin = LimitmcRkits.getInstance();
        Kit kit = plugin.getKitManager().getKit(kitName);
        if (kit == null) {
            player.sendMessage(ChatColor.RED + "Kit not found!");
            return;
        }

        // The title carries the internal name, which handleClick reads back to find the kit again.
        Inventory gui = Bukkit.createInventory(null, 27, "Settings: " + kit.getName());

        // Change Icon button (use item in cursor)
        ItemStack changeIcon = kit.getIcon().clone();
        ItemMeta iconMeta = changeIcon.getItemMeta();
        if (iconMeta != null) {
            // The lore is built before the display name is replaced, so "Current" shows the icon's
            // own name, or its material name when it has none.
            iconMeta.setLore(Arrays.asList(
                ChatColor.GRAY + "Current: " + ChatColor.WHITE + (iconMeta.hasDisplayName() ? iconMeta.getDisplayName() : kit.getIcon().getType().name()),
                "",
                ChatColor.GREEN + "Click to change the kit icon",
                ChatColor.GRAY + "(for /rkits list)"
            ));
            iconMeta.setDisplayName(ChatColor.YELLOW + "Change Icon");
            changeIcon.setItemMeta(iconMeta);
        }
        gui.setItem(10, changeIcon);

        // Change Display Name button
        ItemStack changeName = new ItemStack(Material.NAME_TAG);
        ItemMeta nameMeta = changeName.getItemMeta();
        if (nameMeta != null) {
            nameMeta.setDisplayName(ChatColor.YELLOW + "Change Display Name");
            nameMeta.setLore(Arrays.asList(
                ChatColor.GRAY + "Current: " + ChatColor.WHITE + kit.getDisplayName(),
                "",
                ChatColor.GREEN + "Click to change display name",
                ChatColor.GRAY + "(for /rkits list)"
            ));
            changeName.setItemMeta(nameMeta);
        }
        gui.setItem(12, changeName);

        // Set Chance button
        ItemStack setChance = new ItemStack(Material.ENDER_PEARL);
        ItemMeta chanceMeta = setChance.getItemMeta();
        if (chanceMeta != null) {
            chanceMeta.setDisplayName(ChatColor.YELLOW + "Set Chance");
            chanceMeta.setLore(Arrays.asList(
                ChatColor.GRAY + "Current: " + ChatColor.WHITE + kit.getChance() + "%",
                "",
                ChatColor.GREEN + "Click to set chance percentage",
                ChatColor.GRAY + "(Higher = more likely to get)"
            ));
            setChance.setItemMeta(chanceMeta);
        }
        gui.setItem(14, setChance);

        // Toggle Permission button
        ItemStack togglePerm = new ItemStack(kit.isRequirePermission() ? Material.EMERALD : Material.REDSTONE);
        ItemMeta permMeta = togglePerm.getItemMeta();
        if (permMeta != null) {
            permMeta.setDisplayName(ChatColor.YELLOW + "Permission Requirement");
            permMeta.setLore(Arrays.asList(
                ChatColor.GRAY + "Current: " + ChatColor.WHITE + (kit.isRequirePermission() ? "Enabled" : "Disabled"),
                ChatColor.GRAY + "Permission: " + ChatColor.WHITE + kit.getPermission(),
                "",
                ChatColor.GREEN + "Click to toggle",
                ChatColor.GRAY + "(Require permission to get kit)"
            ));
            togglePerm.setItemMeta(permMeta);
        }
        gui.setItem(16, togglePerm);

        // Back button
        ItemStack back = new ItemStack(Material.ARROW);
        ItemMeta backMeta = back.getItemMeta();
        if (backMeta != null) {
            backMeta.setDisplayName(ChatColor.RED + "Back");
            back.setItemMeta(backMeta);
        }
        gui.setItem(22, back);

        // Close button
        ItemStack close = new ItemStack(Material.BARRIER);
        ItemMeta closeMeta = close.getItemMeta();
        if (closeMeta != null) {
            closeMeta.setDisplayName(ChatColor.RED + "Close");
            close.setItemMeta(closeMeta);
        }
        gui.setItem(26, close);

        player.openInventory(gui);
    }

    public static void handleClick(InventoryClickEvent event) {
        if (!event.getView().getTitle().startsWith("Settings: ")) return;
        event.setCancelled(true);

        Player player = (Player) event.getWhoClicked();
        String kitName = event.getView().getTitle().replace("Settings: ", "");
        LimitmcRkits plugin = LimitmcRkits.getInstance();
        Kit kit = plugin.getKitManager().getKit(kitName);

        // If no kit has that name any more, the menu simply closes.
        if (kit == null) {
            player.closeInventory();
            return;
        }

        if (event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR) return;

        switch (event.getRawSlot()) {
            case 10: // Change Icon
                ItemStack cursor = player.getItemOnCursor();
                // The click is cancelled, so the cursor item stays with the player and only a
                // clone becomes the icon.
                if (cursor != null && cursor.getType() != Material.AIR) {
                    kit.setIcon(cursor.clone());
                    plugin.getKitManager().saveKit(kit);
                    player.sendMessage(ChatColor.GREEN + "Icon updated!");
                    // Reopening redraws the menu so the button shows the new icon.
                    openSettingsGUI(player, kitName); // Refresh
                } else {
                    player.sendMessage(ChatColor.RED + "Hold an item in your cursor to set as icon!");
                }
                break;

            case 12: // Change Display Name
                player.sendMessage(ChatColor.YELLOW + "Type the new display name for this kit in chat:");
                player.sendMessage(ChatColor.GRAY + "Type 'cancel' to cancel.");
                // The menu closes so the player can type, and from here the next chat message goes
                // to handleChatInput.
                player.closeInventory();
                pendingInput.put(player.getUniqueId(), new String[] {kitName, "displayName"});

                // runTask sends this on the next server tick, after the menu has closed.
                plugin.getServer().getScheduler().runTask(plugin, () -> {
                    player.sendMessage(ChatColor.YELLOW + "Waiting for input...");
                });
                break;

            case 14: // Set Chance
                player.sendMessage(ChatColor.YELLOW + "Type the chance percentage for this kit (e.g., 25.5):");
                player.sendMessage(ChatColor.GRAY + "Type 'cancel' to cancel.");
                player.closeInventory();
                pendingInput.put(player.getUniqueId(), new String[] {kitName, "chance"});

                plugin.getServer().getScheduler().runTask(plugin, () -> {
                    player.sendMessage(ChatColor.YELLOW + "Waiting for input...");
                });
                break;

            case 16: // Toggle Permission
                // The value is flipped, saved and then redrawn, so the button and the message
                // below both show the new state.
                kit.setRequirePermission(!kit.isRequirePermission());
                plugin.getKitManager().saveKit(kit);
                openSettingsGUI(player, kitName); // Refresh
                player.sendMessage(ChatColor.GREEN + "Permission requirement " +
                    (kit.isRequirePermission() ? "enabled" : "disabled"));
                break;

            case 22: // Back
                KitListGUI.openKitListGUI(player);
                break;

            case 26: // Close
                player.closeInventory();
                break;
        }
    }

    /**
     * Takes a chat message as the answer the player was asked for; false when none is pending.
     * Chat comes off the server thread, so the kit is changed through the scheduler.
     */
    public static boolean handleChatInput(Player player, String message) {
        // With no pending request the message is left for normal chat, which the false result
        // signals.
        String[] pending = pendingInput.get(player.getUniqueId());
        if (pending == null) return false;

        // "cancel" matches in any letter case and drops the request without changing the kit.
        if (message.equalsIgnoreCase("cancel")) {
            pendingInput.remove(player.getUniqueId());
            player.sendMessage(ChatColor.YELLOW + "Input cancelled.");
            return true;
        }

        // NaN marks a failed parse; Double.parseDouble also accepts the text NaN, so typing it is
        // rejected the same way. The request stays in the map, so the player's next message is
        // tried again.
        double chance = Double.NaN;
        if (pending[1].equals("chance")) {
            try {
                chance = Double.parseDouble(message);
            } catch (NumberFormatException ignored) {
            }
            if (Double.isNaN(chance)) {
                player.sendMessage(ChatColor.RED + "That is not a number! Type a number or 'cancel'.");
                return true;
            }
        }
        // Removed before scheduling, so more chat messages are not taken as answers while the
        // update waits for the server thread.
        pendingInput.remove(player.getUniqueId());

        LimitmcRkits plugin = LimitmcRkits.getInstance();
        // A copy the lambda can capture because it is never reassigned; for a display name change
        // it stays NaN and is not used.
        double newChance = chance;
        plugin.getServer().getScheduler().runTask(plugin, () -> {
            // The kit is looked up again on the server thread; if it is gone, nothing changes and
            // openSettingsGUI below reports that the kit was not found.
            Kit kit = plugin.getKitManager().getKit(pending[0]);
            if (kit != null) {
                if (pending[1].equals("chance")) {
                    kit.setChance(newChance);
                } else {
                    // The message is used as the display name exactly as typed.
                    kit.setDisplayName(message);
                }
                plugin.getKitManager().saveKit(kit);
                player.sendMessage(ChatColor.GREEN + "Kit updated!");
            }
            openSettingsGUI(player, pending[0]);
        });
        return true;
    }
}
