// Stand-in of the Bukkit API for running and testing LimitmcRkits where no Minecraft server can be had.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.configuration.MemorySection;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    /** An empty configuration when the file does not exist. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try (Reader reader = Files.newBufferedReader(file.toPath())) {
                Object root = fromYaml(new Yaml().load(reader));
                if (root instanceof Map) {
                    ((Map<?, ?>) root).forEach((key, value) -> config.set((String) key, value));
                }
            } catch (IOException e) {
                // A read failure throws here, whereas Bukkit's loadConfiguration logs the error
                // and still returns a configuration.
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(toYaml(this));
    }

    // A map with a key "==" names a ConfigurationSerializable class, inner ones first.
    private static Object fromYaml(Object value) {
        if (value instanceof List) {
            return ((List<?>) value).stream().map(YamlConfiguration::fromYaml).collect(Collectors.toList());
        }
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        ((Map<?, ?>) value).forEach((key, child) -> map.put(String.valueOf(key), fromYaml(child)));
        return map.containsKey("==") ? ConfigurationSerialization.deserializeObject(map) : map;
    }

    private static Object toYaml(Object value) {
        if (value instanceof List) {
            return ((List<?>) value).stream().map(YamlConfiguration::toYaml).collect(Collectors.toList());
        }
        Map<String, Object> values;
        Map<String, Object> map = new LinkedHashMap<>();
        if (value instanceof MemorySection) {
            values = ((MemorySection) value).getValues(false);
        } else if (value instanceof ConfigurationSerializable) {
            map.put("==", value.getClass().getName());
            values = ((ConfigurationSerializable) value).serialize();
        } else {
            return value;
        }
        values.forEach((key, child) -> map.put(key, toYaml(child)));
        return map;
    }
}
