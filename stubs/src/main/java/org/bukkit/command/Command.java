// Stand-in of the Bukkit API for running and testing LimitmcRkits where no Minecraft server can be had.
package org.bukkit.command;

public abstract class Command {
    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
