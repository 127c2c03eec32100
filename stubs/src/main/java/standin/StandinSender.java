// Stand-in server for running and testing LimitmcRkits where no Minecraft server can be had.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;

/** The console, and the base of a player: messages kept, permissions set by hand or by plugin.yml. */
public class StandinSender implements CommandSender {
    final StandinServer server;
    private final String name;
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final List<String> messages = new ArrayList<>();
    boolean op;

    StandinSender(StandinServer server, String name, boolean op) {
        this.server = server;
        this.name = name;
        this.op = op;
    }

    public List<String> getMessages() {
        return messages;
    }

    public void setPermission(String node, boolean value) {
        permissions.put(node, value);
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        server.print("[" + name + "] " + message);
    }

    /** A permission set here wins; else plugin.yml's default; else ops only. */
    @Override
    public boolean hasPermission(String node) {
        if (permissions.containsKey(node)) {
            return permissions.get(node);
        }
        switch (String.valueOf(server.permissionDefault(node))) {
            case "true":
                return true;
            case "false":
                return false;
            case "not op":
                return !op;
            default:
                return op;
        }
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public StandinServer getServer() {
        return server;
    }

    @Override
    public String getName() {
        return name;
    }
}
