/*
 * Handles the /rkits admin and player subcommands and the /daily claim through one executor that
 * accepts only player senders. Each /rkits branch checks the argument count, then the permission,
 * and then either opens a GUI class's inventory or calls the KitManager reached through the
 * plugin's static instance. /daily asks KitManager whether the cooldown allows a claim, applies
 * the daily kit and then records the use. Tab completion supplies subcommand names, kit names from
 * KitManager and online player names.
 */
package me.weldara.limitmcRkits.commands;

import java.util.ArrayList;
import java.util.List;

import me.weldara.limitmcRkits.LimitmcRkits;
import me.weldara.limitmcRkits.gui.DailyKitGUI;
import me.weldara.limitmcRkits.gui.DeleteConfirmationGUI;
import me.weldara.limitmcRkits.gui.KitCreationGUI;
import me.weldara.limitmcRkits.gui.KitListGUI;
import me.weldara.limitmcRkits.gui.KitSettingsGUI;
import me.weldara.limitmcRkits.kits.Kit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class CommandManager implements CommandExecutor, TabCompleter {

    /**
     * getCommand returns null for a name missing from plugin.yml, so these calls rely on rkits and
     * daily being declared there. Only rkits gets a tab completer.
     */
    public void registerCommands(LimitmcRkits plugin) {
        plugin.getCommand("rkits").setExecutor(this);
        plugin.getCommand("rkits").setTabCompleter(this);
        plugin.getCommand("daily").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and command-block senders are refused, because every branch below needs a Player
        // for inventories or cooldowns.
        if (!(sender instanceof Player)) {
            sender.sendMessage("§cOnly players can use this command!");
            return true;
        }

        Player player = (Player) sender;
        LimitmcRkits plugin = LimitmcRkits.getInstance();

        if (command.getName().equalsIgnoreCase("daily")) {
            // With any arguments, /daily skips this block, fails the rkits check and reaches the
            // final return true without sending a reply.
            if (args.length == 0) {
                if (plugin.getKitManager().canUseDaily(player.getUniqueId())) {
                    Kit daily = plugin.getKitManager().getDailyKit();
                    if (daily != null) {
                        daily.applyToPlayer(player);
                        // The use is recorded only after a kit was actually applied, so a missing
                        // daily kit does not start the player's cooldown.
                        plugin.getKitManager().setDailyUsed(player.getUniqueId());
                        player.sendMessage("§aYou claimed your daily kit!");
                    } else {
                        player.sendMessage("§cNo daily kit is configured!");
                    }
                } else {
                    long remaining = plugin.getKitManager().getRemainingCooldown(player.getUniqueId());
                    // The remaining time is in milliseconds. For example, 5,400,000 gives 1 hour
                    // and 30 minutes. Leftover seconds are dropped, so under a minute shows as 0
                    // hours and 0 minutes.
                    long hours = remaining / (1000 * 60 * 60);
                    long minutes = (remaining % (1000 * 60 * 60)) / (1000 * 60);
                    player.sendMessage(String.format("§cYou must wait %d hours and %d minutes before claiming your daily kit again!", hours, minutes));
                }
                return true;
            }
        }

        if (command.getName().equalsIgnoreCase("rkits")) {
            if (args.length == 0) {
                sendHelp(player);
                return true;
            }

            // Only the subcommand is lowercased, so subcommands match case-insensitively while kit
            // and player names pass through as typed.
            switch (args[0].toLowerCase()) {
                case "create":
                    // The usage check comes before the permission check, so a non-admin who omits
                    // the name sees the usage line and not "No permission".
                    if (args.length < 2) {
                        player.sendMessage("§cUsage: /rkits create <name>");
                        return true;
                    }
                    if (!player.hasPermission("rkits.admin")) {
                        player.sendMessage("§cNo permission!");
                        return true;
                    }
                    KitCreationGUI.openCreationGUI(player, args[1]);
                    break;

                case "delete":
                    if (args.length < 2) {
                        player.sendMessage("§cUsage: /rkits delete <name>");
                        return true;
                    }
                    if (!player.hasPermission("rkits.admin")) {
                        player.sendMessage("§cNo permission!");
                        return true;
                    }
                    DeleteConfirmationGUI.openDeleteGUI(player, args[1]);
                    break;

                case "list":
                    // list is the only subcommand gated by rkits.use instead of rkits.admin.
                    if (!player.hasPermission("rkits.use")) {
                        player.sendMessage("§cNo permission!");
                        return true;
                    }
                    KitListGUI.openKitListGUI(player);
                    break;

                case "open":
                    if (args.length < 2) {
                        player.sendMessage("§cUsage: /rkits open <name>");
                        return true;
                    }
                    if (!player.hasPermission("rkits.admin")) {
                        player.sendMessage("§cNo permission!");
                        return true;
                    }
                    // The kit is looked up before the preview is built, so an unknown name gets a
                    // message instead of passing null to getKitPreview.
                    Kit kit = plugin.getKitManager().getKit(args[1]);
                    if (kit != null) {
                        player.openInventory(plugin.getKitManager().getKitPreview(kit));
                    } else {
                        player.sendMessage("§cKit not found!");
                    }
                    break;

                case "settings":
                    if (args.length < 2) {
                        player.sendMessage("§cUsage: /rkits settings <name>");
                        return true;
                    }
                    if (!player.hasPermission("rkits.admin")) {
                        player.sendMessage("§cNo permission!");
                        return true;
                    }
                    KitSettingsGUI.openSettingsGUI(player, args[1]);
                    break;

                case "forcekit":
                    if (args.length < 3) {
                        player.sendMessage("§cUsage: /rkits forcekit <player> <kit>");
                        return true;
                    }
                    if (!player.hasPermission("rkits.admin")) {
                        player.sendMessage("§cNo permission!");
                        return true;
                    }
                    Player target = player.getServer().getPlayer(args[1]);
                    if (target == null) {
                        player.sendMessage("§cPlayer not found!");
                        return true;
                    }
                    // The confirmation is sent whatever forceKitToPlayer does with the kit name,
                    // because nothing here checks that the kit exists.
                    plugin.getKitManager().forceKitToPlayer(target, args[2]);
                    player.sendMessage("§aApplied kit to " + target.getName());
                    break;

                case "dailykit":
                    if (!player.hasPermission("rkits.admin")) {
                        player.sendMessage("§cNo permission!");
                        return true;
                    }
                    DailyKitGUI.openDailyKitGUI(player);
                    break;

                case "reload":
                    if (!player.hasPermission("rkits.admin")) {
                        player.sendMessage("§cNo permission!");
                        return true;
                    }
                    // The configuration is reread before loadKits runs, so the kit reload happens
                    // after the new settings are in place.
                    plugin.reloadConfig();
                    plugin.getKitManager().loadKits();
                    player.sendMessage("§aPlugin reloaded!");
                    break;

                // An unrecognised subcommand falls back to the help text.
                default:
                    sendHelp(player);
                    break;
            }
        }

        // Always returning true keeps Bukkit from also printing the plugin.yml usage message,
        // which it does when an executor returns false.
        return true;
    }

    /**
     * Every command is listed whatever the player's permissions. Only the closing line depends on
     * rkits.admin.
     */
    private void sendHelp(Player player) {
        player.sendMessage("§6§lRandom Kits Commands:");
        player.sendMessage("§e/rkits create <name> §7- Create a new kit");
        player.sendMessage("§e/rkits delete <name> §7- Delete a kit");
        player.sendMessage("§e/rkits list §7- List all kits");
        player.sendMessage("§e/rkits open <name> §7- Open kit editor");
        player.sendMessage("§e/rkits settings <name> §7- Edit kit settings");
        player.sendMessage("§e/rkits forcekit <player> <kit> §7- Force give kit to player");
        player.sendMessage("§e/rkits dailykit §7- Manage daily kit");
        player.sendMessage("§e/rkits reload §7- Reload plugin");
        player.sendMessage("§e/daily §7- Claim your daily kit");

        if (player.hasPermission("rkits.admin")) {
            player.sendMessage("§aYou have admin permissions!");
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        LimitmcRkits plugin = LimitmcRkits.getInstance();

        if (command.getName().equalsIgnoreCase("rkits")) {
            if (args.length == 1) {
                completions.add("create");
                completions.add("delete");
                completions.add("list");
                completions.add("open");
                completions.add("settings");
                completions.add("forcekit");
                completions.add("dailykit");
                completions.add("reload");
            } else if (args.length == 2) {
                switch (args[0].toLowerCase()) {
                    case "delete":
                    case "open":
                    case "settings":
                        for (Kit kit : plugin.getKitManager().getAllKits()) {
                            completions.add(kit.getName());
                        }
                        break;
                    case "forcekit":
                        // Add player names
                        for (Player p : sender.getServer().getOnlinePlayers()) {
                            completions.add(p.getName());
                        }
                        break;
                }
            } else if (args.length == 3 && args[0].equalsIgnoreCase("forcekit")) {
                // Add kit names
                for (Kit kit : plugin.getKitManager().getAllKits()) {
                    completions.add(kit.getName());
                }
            }
        }

        return completions;
    }
}
