// Stand-in of the Bukkit API for running and testing LimitmcRkits where no Minecraft server can be had.
package org.bukkit.configuration.serialization;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

public class ConfigurationSerialization {
    private static final Map<String, Class<? extends ConfigurationSerializable>> classes = new HashMap<>();

    static {
        registerClass(ItemStack.class);
    }

    public static void registerClass(Class<? extends ConfigurationSerializable> clazz) {
        classes.put(clazz.getName(), clazz);
    }

    /** Builds the object that args describe through its class's static deserialize(Map). */
    public static ConfigurationSerializable deserializeObject(Map<String, ?> args) {
        Class<? extends ConfigurationSerializable> clazz = classes.get(String.valueOf(args.get("==")));
        if (clazz == null) {
            throw new IllegalArgumentException("Unknown serializable class " + args.get("=="));
        }
        try {
            return (ConfigurationSerializable) clazz.getMethod("deserialize", Map.class).invoke(null, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not deserialize " + clazz.getName(), e);
        }
    }
}
