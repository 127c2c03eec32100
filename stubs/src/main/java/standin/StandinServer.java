// Stand-in server for running and testing LimitmcRkits where no Minecraft server can be had.
package standin;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

/** The server, its plugin manager and its scheduler, running one plugin. */
public class StandinServer implements Server, PluginManager, BukkitScheduler {
    private final File baseFolder;
    private final ClassLoader loader;
    private final PrintStream out;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Object> permissionDefaults = new HashMap<>();
    private final Map<String, StandinPlayer> players = new LinkedHashMap<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
    private final StandinSender console = new StandinSender(this, "console", true);
    private JavaPlugin plugin;

    /** out is null in tests: nothing is printed. */
    public StandinServer(File baseFolder, ClassLoader loader, PrintStream out) {
        this.baseFolder = baseFolder;
        this.loader = loader;
        this.out = out;
    }

    /** Loads the plugin that plugin.yml on the class loader names, as a server does, and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin start() throws ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        } catch (Exception e) {
            throw new IllegalStateException("No readable plugin.yml", e);
        }
        ((Map<String, Object>) description.getOrDefault("commands", Map.of()))
            .keySet().forEach(name -> commands.put(name.toLowerCase(), new PluginCommand(name)));
        ((Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of()))
            .forEach((node, permission) -> permissionDefaults.put(node, permission.get("default")));
        Bukkit.setServer(this);
        plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
            .getDeclaredConstructor().newInstance();
        plugin.init(this, new File(baseFolder, "plugins/" + description.get("name")));
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        plugin.onDisable();
    }

    public StandinSender getConsole() {
        return console;
    }

    /** A player joins; hasPlayedBefore() is false on the first join in this run. */
    public StandinPlayer join(String name, boolean op) {
        StandinPlayer player = players.get(name.toLowerCase());
        if (player == null) {
            player = new StandinPlayer(this, name);
            players.put(name.toLowerCase(), player);
        } else {
            player.playedBefore = true;
        }
        player.op |= op;
        callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** The player dies, dropping everything, and respawns. */
    public void respawn(StandinPlayer player) {
        player.getInventory().clear();
        callEvent(new PlayerRespawnEvent(player));
    }

    public void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.substring(1).trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else {
            // The boolean from onCommand is ignored and no command permission is checked; Bukkit
            // checks the plugin.yml permission and sends the usage text when the executor returns
            // false.
            command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    /** Completions for the last argument; a trailing space starts a new empty one. */
    public List<String> tab(CommandSender sender, String commandLine) {
        String[] words = commandLine.substring(1).split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null || command.getTabCompleter() == null) {
            // Bukkit would offer matching online player names when there is no completer or it
            // returns null.
            return List.of();
        }
        return command.getTabCompleter().onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** A click on a raw slot of the player's open view; past the top inventory come the player's own slots. */
    public InventoryClickEvent click(StandinPlayer player, int rawSlot) {
        if (player.getOpenInventory() == null) {
            throw new IllegalStateException(player.getName() + " has no open inventory");
        }
        return callEvent(new InventoryClickEvent(player.getOpenInventory(), rawSlot));
    }

    public AsyncPlayerChatEvent chat(StandinPlayer player, String message) {
        // Fired on the calling thread; Bukkit fires chat from players asynchronously.
        AsyncPlayerChatEvent event = callEvent(new AsyncPlayerChatEvent(player, message));
        if (!event.isCancelled()) {
            print("<" + player.getName() + "> " + message);
        }
        return event;
    }

    public <T extends Event> T callEvent(T event) {
        // Handlers run in registration order, with no priority or ignoreCancelled handling, unlike
        // Bukkit.
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e);
                }
            }
        }
        return event;
    }

    Object permissionDefault(String node) {
        return permissionDefaults.get(node);
    }

    void print(String line) {
        if (out != null) {
            out.println(ChatColor.stripColor(line));
        }
    }

    /** Prints a heading and the inventory's non-empty slots. */
    void show(String heading, Inventory inventory) {
        print(heading);
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null && item.getType() != Material.AIR) {
                String name = item.getItemMeta().hasDisplayName() ? " " + item.getItemMeta().getDisplayName() : "";
                print("  " + slot + " " + item.getType() + " x" + item.getAmount() + name);
            }
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public StandinPlayer getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found; Bukkit also registers annotated private and protected
        // methods declared on the class.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new SimpleEntry<>(listener, method));
            }
        }
    }

    /** Runs the task at once, on the calling thread. */
    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        // Bukkit runs it on the next server tick instead.
        task.run();
        return new BukkitTask() {
        };
    }
}
