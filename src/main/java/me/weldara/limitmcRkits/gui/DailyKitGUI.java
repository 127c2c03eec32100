/*
 * Builds a 36-slot chest menu for choosing the daily kit and handles clicks in it. openDailyKitGUI
 * shows the current daily kit in slot 4, up to 18 other kits in slots 9 to 26 and a close button
 * in slot 31. handleClick recognises the menu only by its exact title, so both methods must use
 * the same title text. Choosing a kit builds a new kit named "daily" from copies of the chosen
 * kit's items and passes it to the kit manager. A click on slot 4 goes on to the settings menu for
 * "daily".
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

public class DailyKitGUI {

    public static void openDailyKitGUI(Player player) {
        LimitmcRkits plugin = LimitmcRkits.getInstance();
        // handleClick compares this title exactly, so changing it here alone leaves the menu's
        // clicks unhandled.
        Inventory gui = Bukkit.createInventory(null, 36, "Daily Kit Manager");

        // Current daily kit info
        Kit dailyKit = plugin.getKitManager().getDailyKit();
        // The clock is placed even when there is no daily kit; only its text changes, and
        // handleClick makes the same getDailyKit check to decide what slot 4 does.
        ItemStack currentInfo = new ItemStack(Material.CLOCK);
        ItemMeta currentMeta = currentInfo.getItemMeta();
        if (currentMeta != null) {
            if (dailyKit != null) {
                currentMeta.setDisplayName(ChatColor.YELLOW + "Current Daily Kit");
                currentMeta.setLore(Arrays.asList(
                    ChatColor.GRAY + "Name: " + ChatColor.WHITE + dailyKit.getDisplayName(),
                    ChatColor.GRAY + "Cooldown: " + ChatColor.WHITE + "24 hours",
                    "",
                    ChatColor.GREEN + "Click to edit"
                ));
            } else {
                currentMeta.setDisplayName(ChatColor.RED + "No Daily Kit Set");
                currentMeta.setLore(Arrays.asList(
                    ChatColor.GRAY + "No daily kit is currently configured",
                    "",
                    ChatColor.GREEN + "Click to select a kit"
                ));
            }
            currentInfo.setItemMeta(currentMeta);
        }
        gui.setItem(4, currentInfo);

        // Add all kits as selectable options
        int slot = 9;
        // Kits fill slots 9 to 26 in getAllKits order; the break at 27 caps the list at 18 kits,
        // so later kits are not shown.
        for (Kit kit : plugin.getKitManager().getAllKits()) {
            if (slot >= 27) break;
            // The kit called daily, in any letter case, is not offered as a source, and skipping
            // it does not use up a slot.
            if (kit.getName().equalsIgnoreCase("daily")) continue; // Skip daily kit itself

            // Cloned so that the name and lore set below leave the kit's own icon unchanged.
            ItemStack kitItem = kit.getIcon().clone();
            ItemMeta meta = kitItem.getItemMeta();
            if (meta != null) {
                // handleClick finds the kit again by stripping colour from this name and comparing
                // it with getDisplayName.
                meta.setDisplayName(ChatColor.GREEN + kit.getDisplayName());
                meta.setLore(Arrays.asList(
                    ChatColor.GRAY + "Chance: " + ChatColor.WHITE + kit.getChance() + "%",
                    ChatColor.GRAY + "Items: " + ChatColor.WHITE + countItems(kit),
                    "",
                    ChatColor.YELLOW + "Click to set as daily kit"
                ));
                kitItem.setItemMeta(meta);
            }
            gui.setItem(slot, kitItem);
            slot++;
        }

        // Close button
        ItemStack close = new ItemStack(Material.BARRIER);
        ItemMeta closeMeta = close.getItemMeta();
        if (closeMeta != null) {
            closeMeta.setDisplayName(ChatColor.RED + "Close");
            close.setItemMeta(closeMeta);
        }
        gui.setItem(31, close);

        player.openInventory(gui);
    }

    /**
     * Counts non-empty stacks across contents, armor and offhand, treating null arrays, null
     * entries and air as empty; for example, 3 filled storage slots, 2 armor pieces and a shield
     * give 5.
     */
    private static int countItems(Kit kit) {
        int count = 0;
        if (kit.getContents() != null) {
            for (ItemStack item : kit.getContents()) {
                if (item != null && item.getType() != Material.AIR) count++;
            }
        }
        if (kit.getArmor() != null) {
            for (ItemStack item : kit.getArmor()) {
                if (item != null && item.getType() != Material.AIR) count++;
            }
        }
        if (kit.getOffhand() != null && kit.getOffhand().getType() != Material.AIR) {
            count++;
        }
        return count;
    }

    public static void handleClick(InventoryClickEvent event) {
        if (!event.getView().getTitle().equals("Daily Kit Manager")) return;
        // Cancelled before any other check, so no click can take or move the menu's items.
        event.setCancelled(true);

        Player player = (Player) event.getWhoClicked();
        LimitmcRkits plugin = LimitmcRkits.getInstance();

        if (event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR) return;

        // Raw slots 0 to 35 are this menu; higher numbers are the player's own inventory and match
        // none of the branches below.
        int slot = event.getRawSlot();

        if (slot == 4) {
            // Current daily kit info - click to edit settings
            Kit dailyKit = plugin.getKitManager().getDailyKit();
            if (dailyKit != null) {
                KitSettingsGUI.openSettingsGUI(player, "daily");
            } else {
                player.sendMessage(ChatColor.YELLOW + "Select a kit from the list to set as daily kit.");
            }
            return;
        }

        if (slot >= 9 && slot <= 26) {
            // Kit selection
            ItemMeta meta = event.getCurrentItem().getItemMeta();
            if (meta == null || !meta.hasDisplayName()) return;

            // Colour is stripped to match the plain display name; if several kits share that name,
            // the first one in getAllKits order is chosen.
            String kitName = ChatColor.stripColor(meta.getDisplayName());
            Kit selectedKit = null;
            for (Kit kit : plugin.getKitManager().getAllKits()) {
                if (kit.getDisplayName().equals(kitName)) {
                    selectedKit = kit;
                    break;
                }
            }

            if (selectedKit != null) {
                // Create daily kit under the internal name "daily"
                Kit dailyKit = new Kit("daily");

                // Clone all data
                ItemStack[] originalContents = selectedKit.getContents();
                if (originalContents != null) {
                    ItemStack[] newContents = new ItemStack[originalContents.length];
                    // Each stack is cloned so later edits to the daily kit's items leave the
                    // source kit's stacks unchanged; null slots stay null, which keeps the layout.
                    for (int i = 0; i < originalContents.length; i++) {
                        if (originalContents[i] != null) {
                            newContents[i] = originalContents[i].clone();
                        }
                    }
                    dailyKit.setContents(newContents);
                }

                ItemStack[] originalArmor = selectedKit.getArmor();
                if (originalArmor != null) {
                    ItemStack[] newArmor = new ItemStack[originalArmor.length];
                    for (int i = 0; i < originalArmor.length; i++) {
                        if (originalArmor[i] != null) {
                            newArmor[i] = originalArmor[i].clone();
                        }
                    }
                    dailyKit.setArmor(newArmor);
                }

                if (selectedKit.getOffhand() != null) {
                    dailyKit.setOffhand(selectedKit.getOffhand().clone());
                }

                if (selectedKit.getIcon() != null) {
                    dailyKit.setIcon(selectedKit.getIcon().clone());
                }

                dailyKit.setDisplayName(selectedKit.getDisplayName());
                // The daily copy always gets a chance of 100 and no permission requirement,
                // whatever the source kit had.
                dailyKit.setChance(100.0);
                dailyKit.setRequirePermission(false);

                plugin.getKitManager().setDailyKit(dailyKit);
                player.sendMessage(ChatColor.GREEN + "Daily kit set to: " + selectedKit.getDisplayName());
                player.closeInventory();
            }
        } else if (slot == 31) {
            player.closeInventory();
        }
    }
}
