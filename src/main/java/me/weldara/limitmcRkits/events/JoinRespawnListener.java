/*
 * Gives players a random kit when they join or respawn, gated by config flags that default to true
 * when absent. When a kit is found, the inventory is optionally cleared, the kit is applied and
 * the player is optionally told the kit's display name.
 */
package me.weldara.limitmcRkits.events;

import me.weldara.limitmcRkits.LimitmcRkits;
import me.weldara.limitmcRkits.kits.Kit;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class JoinRespawnListener implements Listener {

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        LimitmcRkits plugin = LimitmcRkits.getInstance();

        boolean giveOnJoin = plugin.getConfig().getBoolean("give-on-join", true);
        boolean giveOnFirstJoin = plugin.getConfig().getBoolean("give-on-first-join", true);

        // hasPlayedBefore() is false on a first join, which follows give-on-first-join; a later
        // join follows give-on-join.
        if (player.hasPlayedBefore() ? giveOnJoin : giveOnFirstJoin) {
            giveRandomKit(player);
        }
    }

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        Player player = event.getPlayer();
        LimitmcRkits plugin = LimitmcRkits.getInstance();

        boolean giveOnRespawn = plugin.getConfig().getBoolean("give-on-respawn", true);
        boolean giveOnDeath = plugin.getConfig().getBoolean("give-on-death", true);

        // Both flags must be true for a respawn kit, so setting either one to false turns it off.
        if (giveOnRespawn && giveOnDeath) {
            giveRandomKit(player);
        }
    }

    private void giveRandomKit(Player player) {
        LimitmcRkits plugin = LimitmcRkits.getInstance();
        // getRandomKit receives the player. A null result means nothing happens: no clearing and
        // no message.
        Kit kit = plugin.getKitManager().getRandomKit(player);

        if (kit != null) {
            boolean clearInventory = plugin.getConfig().getBoolean("clear-inventory", true);
            if (clearInventory) {
                // Clearing happens only once a kit has been chosen, so a player who gets no kit
                // keeps their items.
                player.getInventory().clear();
                player.getInventory().setArmorContents(null);
                player.getInventory().setItemInOffHand(null);
            }

            // The kit is applied after the optional clearing, so with clear-inventory on its items
            // go into emptied slots.
            kit.applyToPlayer(player);

            boolean sendMessage = plugin.getConfig().getBoolean("send-message", true);
            if (sendMessage) {
                player.sendMessage(ChatColor.GREEN + "You received the " + kit.getDisplayName() + " kit!");
            }
        }
    }
}
