/*
 * Routes inventory clicks to the matching GUI handler by the open view's title. It also lets the
 * settings GUI remove chat messages that it consumes as typed input.
 */
package me.weldara.limitmcRkits.events;

import me.weldara.limitmcRkits.gui.DailyKitGUI;
import me.weldara.limitmcRkits.gui.DeleteConfirmationGUI;
import me.weldara.limitmcRkits.gui.KitCreationGUI;
import me.weldara.limitmcRkits.gui.KitListGUI;
import me.weldara.limitmcRkits.gui.KitSettingsGUI;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class GUIListener implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        String title = event.getView().getTitle();

        // Routing depends only on title text, by prefix or exact match, so the GUIs must title
        // their inventories with these strings. Inventories with any other title are left
        // untouched.
        if (title.startsWith("Create Kit: ")) {
            KitCreationGUI.handleClick(event);
        } else if (title.equals("Kits List")) {
            KitListGUI.handleClick(event);
        } else if (title.startsWith("Settings: ")) {
            KitSettingsGUI.handleClick(event);
        } else if (title.startsWith("Delete Kit: ")) {
            DeleteConfirmationGUI.handleClick(event);
        } else if (title.equals("Daily Kit Manager")) {
            DailyKitGUI.handleClick(event);
        } else if (title.startsWith("Kit Preview: ")) {
            // Preview inventories are view-only: every click in them is cancelled so items cannot
            // be taken.
            event.setCancelled(true);
        }
    }

    /**
     * AsyncPlayerChatEvent can fire off the main server thread, so handleChatInput may run
     * asynchronously.
     */
    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        // A message answering a settings prompt is kept out of chat.
        if (KitSettingsGUI.handleChatInput(event.getPlayer(), event.getMessage())) {
            event.setCancelled(true);
        }
    }
}
