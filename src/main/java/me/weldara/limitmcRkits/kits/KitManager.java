/*
 * Keeps the kits and each player's last daily claim in two in-memory maps, and writes both back to
 * kits.yml in full whenever either changes. Both maps start empty until loadKits reads the file,
 * and loadKits replaces everything held before. Kit lookups, deletion and the weighted random draw
 * all use the lowercased-name map, which also holds the daily kit under the key "daily". The daily
 * cooldown combines the claim time stored here with the daily kit's cooldown, which is counted in
 * seconds.
 */
package me.weldara.limitmcRkits.kits;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import me.weldara.limitmcRkits.LimitmcRkits;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Holds the kits and the daily claim times, stored in kits.yml in the plugin's data folder.
 * Kits are keyed by lowercased name, matching Kit.equals, and kept in creation order.
 */
public class KitManager {

    private final LimitmcRkits plugin;
    private final File file;
    /**
     * Iteration order follows insertion, and getAllKits and getRandomKit both rely on it.
     */
    private final Map<String, Kit> kits = new LinkedHashMap<>();
    /**
     * Last claim time per player, in epoch milliseconds.
     */
    private final Map<UUID, Long> dailyClaims = new HashMap<>();

    public KitManager(LimitmcRkits plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "kits.yml");
    }

    public void loadKits() {
        // Clearing first means a reload drops kits and claims that are no longer in the file.
        kits.clear();
        dailyClaims.clear();
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

        ConfigurationSection kitSection = config.getConfigurationSection("kits");
        if (kitSection != null) {
            for (String key : kitSection.getKeys(false)) {
                Object kit = kitSection.get(key);
                // Values that did not deserialize into a Kit are skipped without a message. The
                // map key comes from the kit's own name, lowercased, not from the YAML key.
                if (kit instanceof Kit) {
                    kits.put(((Kit) kit).getName().toLowerCase(), (Kit) kit);
                }
            }
        }

        ConfigurationSection claimSection = config.getConfigurationSection("daily-claims");
        if (claimSection != null) {
            for (String key : claimSection.getKeys(false)) {
                // A key that is not a UUID makes UUID.fromString throw, and loading stops at that
                // key.
                dailyClaims.put(UUID.fromString(key), claimSection.getLong(key));
            }
        }
    }

    public void saveKits() {
        YamlConfiguration config = new YamlConfiguration();
        for (Kit kit : kits.values()) {
            // The file key keeps the name's original case; loadKits lowercases it again through
            // getName.
            config.set("kits." + kit.getName(), kit);
        }
        for (Map.Entry<UUID, Long> claim : dailyClaims.entrySet()) {
            config.set("daily-claims." + claim.getKey(), claim.getValue());
        }
        try {
            // The whole file is rewritten, so anything not held in the two maps is gone from disk
            // afterwards.
            config.save(file);
        } catch (IOException e) {
            // A failed write is only logged; the in-memory change stays in effect.
            plugin.getLogger().severe("Could not save " + file + ": " + e.getMessage());
        }
    }

    // The file is written whole, so it holds this kit's current state.
    public void saveKit(Kit kit) {
        saveKits();
    }

    public boolean createKit(String name) {
        // The lookup ignores case, so "Warrior" and "warrior" count as the same kit. Nothing is
        // saved when false is returned.
        if (getKit(name) != null) {
            return false;
        }
        kits.put(name.toLowerCase(), new Kit(name));
        saveKits();
        return true;
    }

    public Kit getKit(String name) {
        return kits.get(name.toLowerCase());
    }

    public List<Kit> getAllKits() {
        // A copy, so callers cannot change the map through the list.
        return new ArrayList<>(kits.values());
    }

    public void deleteKit(String name) {
        // A name that is not present still rewrites the file.
        kits.remove(name.toLowerCase());
        saveKits();
    }

    public Inventory getKitPreview(Kit kit) {
        // Contents in slots 0-35, then armour in 36-39 and the off hand in 40.
        Inventory preview = Bukkit.createInventory(null, 45, "Kit Preview: " + kit.getDisplayName());
        ItemStack[] contents = kit.getContents();
        // Content items past index 35 are not shown. Shorter arrays leave the remaining slots
        // empty, and slots 41 to 44 are never filled.
        for (int i = 0; i < Math.min(contents.length, 36); i++) {
            preview.setItem(i, contents[i]);
        }
        ItemStack[] armor = kit.getArmor();
        for (int i = 0; i < Math.min(armor.length, 4); i++) {
            preview.setItem(36 + i, armor[i]);
        }
        preview.setItem(40, kit.getOffhand());
        return preview;
    }

    public void forceKitToPlayer(Player player, String kitName) {
        Kit kit = getKit(kitName);
        // An unknown name does nothing and reports nothing.
        if (kit != null) {
            kit.applyToPlayer(player);
        }
    }

    /**
     * Draws a kit with the chances as weights among the kits the player may get, the daily kit
     * left out; null when none qualifies.
     */
    public Kit getRandomKit(Player player) {
        List<Kit> candidates = new ArrayList<>();
        double total = 0;
        for (Kit kit : kits.values()) {
            if (kit.getName().equalsIgnoreCase("daily")) continue;
            if (kit.isRequirePermission() && !player.hasPermission(kit.getPermission())) continue;
            candidates.add(kit);
            total += kit.getChance();
        }

        // Example: candidates with chances 10 and 30 give a total of 40. A roll of 25 becomes 15
        // after the first kit and -15 after the second, so the second kit is returned. With no
        // candidates, or only zero chances, the roll is 0, never drops below 0, and null is
        // returned.
        double roll = ThreadLocalRandom.current().nextDouble() * total;
        for (Kit kit : candidates) {
            roll -= kit.getChance();
            if (roll < 0) {
                return kit;
            }
        }
        return null;
    }

    public Kit getDailyKit() {
        return getKit("daily");
    }

    public void setDailyKit(Kit kit) {
        // The key is always "daily", whatever the kit's name, and it replaces any earlier daily
        // kit.
        kits.put("daily", kit);
        saveKits();
    }

    public boolean canUseDaily(UUID uuid) {
        return getRemainingCooldown(uuid) == 0;
    }

    public void setDailyUsed(UUID uuid) {
        // Saved at once, so a restart still sees the claim.
        dailyClaims.put(uuid, System.currentTimeMillis());
        saveKits();
    }

    // Milliseconds until the player may claim again, 0 when they may now.
    public long getRemainingCooldown(UUID uuid) {
        Long claimed = dailyClaims.get(uuid);
        Kit daily = getDailyKit();
        // With no recorded claim or no daily kit, the player may claim now.
        if (claimed == null || daily == null) {
            return 0;
        }
        // The cooldown is in seconds, and the 1000L keeps the product in long arithmetic. Example:
        // a one-day cooldown of 86400 s and a claim 5 s ago give 86,400,000 − 5,000 = 86,395,000
        // ms. The result is clamped at 0 once the cooldown has passed.
        return Math.max(0, claimed + daily.getCooldown() * 1000L - System.currentTimeMillis());
    }
}
