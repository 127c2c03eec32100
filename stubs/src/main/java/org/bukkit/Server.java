// Stand-in of the Bukkit API for running and testing LimitmcRkits where no Minecraft server can be had.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    Player getPlayer(String name);

    Collection<? extends Player> getOnlinePlayers();

    PluginCommand getPluginCommand(String name);
}
