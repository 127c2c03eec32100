/*
 * Bukkit plugin entry point. On enable it registers Kit for configuration serialization, writes
 * the default config, builds the kit manager and command handler, hooks the two listeners, binds
 * commands and finally loads kits. On disable it saves kits. Listeners and commands reach the kit
 * manager through the static instance.
 */
package me.weldara.limitmcRkits;

import me.weldara.limitmcRkits.commands.CommandManager;
import me.weldara.limitmcRkits.events.GUIListener;
import me.weldara.limitmcRkits.events.JoinRespawnListener;
import me.weldara.limitmcRkits.kits.Kit;
import me.weldara.limitmcRkits.kits.KitManager;

import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.plugin.java.JavaPlugin;

public final class LimitmcRkits extends JavaPlugin {

    private static LimitmcRkits instance;
    private KitManager kitManager;
    private CommandManager commandManager;

    @Override
    public void onEnable() {
        // Set first so that code calling getInstance() during or after enabling sees this plugin
        // rather than null.
        instance = this;

        // Register configuration serializable classes
        ConfigurationSerialization.registerClass(Kit.class);

        saveDefaultConfig();
        kitManager = new KitManager(this);
        commandManager = new CommandManager();

        // Register events individually
        getServer().getPluginManager().registerEvents(new JoinRespawnListener(), this);
        getServer().getPluginManager().registerEvents(new GUIListener(), this);

        // Register commands
        commandManager.registerCommands(this);

        // Load kits
        kitManager.loadKits();

        getLogger().info("Limitmc Rkits has been enabled!");
    }

    @Override
    public void onDisable() {
        // kitManager is still null if onEnable stopped before constructing it, so saving is
        // skipped rather than throwing during shutdown.
        if (kitManager != null) {
            kitManager.saveKits();
        }
        getLogger().info("Limitmc Rkits has been disabled!");
    }

    public static LimitmcRkits getInstance() {
        return instance;
    }

    public KitManager getKitManager() {
        return kitManager;
    }
}
