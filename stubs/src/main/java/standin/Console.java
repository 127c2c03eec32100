// Stand-in server for running and testing LimitmcRkits where no Minecraft server can be had.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/** Loads a plugin jar with data folder plugins/NAME/ here, then acts on lines typed at standard input. */
public class Console {
    private static final String USAGE = "usage: join NAME [op] | respawn NAME | NAME /COMMAND ARGS | console /COMMAND ARGS"
        + " | tab NAME /COMMAND ARGS | click NAME SLOT | cursor NAME MATERIAL | chat NAME TEXT"
        + " | set NAME SLOT MATERIAL [AMOUNT] | inv NAME | perm NAME NODE true|false | stop";

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        if (args.length != 1) {
            System.out.println("usage: java -jar <stand-in jar> <plugin jar>");
            System.exit(2);
        }
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Console.class.getClassLoader());
        StandinServer server = new StandinServer(new File("."), loader, System.out);
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                handle(server, line);
            } catch (IndexOutOfBoundsException | NumberFormatException e) {
                System.out.println(USAGE);
            } catch (RuntimeException e) {
                System.out.println("error: " + e.getMessage());
            }
        }
        server.stop();
    }

    private static void handle(StandinServer server, String line) {
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "":
                break;
            case "join":
                server.join(words[1], words.length > 2 && words[2].equals("op"));
                break;
            case "respawn":
                server.respawn(player(server, words[1]));
                break;
            case "console":
                server.dispatch(server.getConsole(), after(line, 1));
                break;
            case "tab":
                System.out.println(server.tab(player(server, words[1]), after(line, 2)));
                break;
            case "click":
                server.click(player(server, words[1]), Integer.parseInt(words[2]));
                break;
            case "cursor":
                player(server, words[1]).setItemOnCursor(new ItemStack(Material.valueOf(words[2].toUpperCase())));
                break;
            case "chat":
                server.chat(player(server, words[1]), after(line, 2));
                break;
            case "set":
                Material type = Material.valueOf(words[3].toUpperCase());
                int amount = words.length > 4 ? Integer.parseInt(words[4]) : 1;
                player(server, words[1]).getInventory().setItem(Integer.parseInt(words[2]), type == Material.AIR ? null : new ItemStack(type, amount));
                break;
            case "inv":
                server.show("[" + words[1] + "] inventory", player(server, words[1]).getInventory());
                break;
            case "perm":
                player(server, words[1]).setPermission(words[2], Boolean.parseBoolean(words[3]));
                break;
            default:
                if (words.length < 2 || !words[1].startsWith("/")) {
                    throw new IndexOutOfBoundsException();
                }
                server.dispatch(player(server, words[0]), after(line, 1));
        }
    }

    private static StandinPlayer player(StandinServer server, String name) {
        StandinPlayer player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " has joined");
        }
        return player;
    }

    // The rest of the line after its first words, spaces kept.
    private static String after(String line, int words) {
        String rest = line.stripLeading();
        for (int i = 0; i < words; i++) {
            int space = rest.indexOf(' ');
            if (space < 0) {
                throw new IndexOutOfBoundsException();
            }
            rest = rest.substring(space + 1).stripLeading();
        }
        return rest;
    }
}
