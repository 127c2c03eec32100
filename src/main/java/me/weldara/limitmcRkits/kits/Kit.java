/*
 * Holds one kit of Bukkit items (36 inventory slots, four armor slots, an offhand slot) with a
 * display name, an icon, a 0–100 chance, an optional permission and a cooldown in seconds.
 * copyFromPlayer captures a kit from a player's inventory, serialize and deserialize turn it into
 * a map and back, and applyToPlayer hands it out. Each item copied in or out is cloned, so the
 * stacks the kit keeps are separate from the player's. The getters for contents, armor, offhand
 * and icon never return null: a null field is replaced with an empty array, air or a chest. Kits
 * compare equal and hash by name, ignoring case.
 */
package me.weldara.limitmcRkits.kits;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Represents a kit with all its properties
 */
public class Kit implements ConfigurationSerializable {
    /**
     * Set once by the constructor and never changed; it is the fallback for the display name and
     * permission, and the key for equals and hashCode.
     */
    private String name;
    private ItemStack[] contents;
    private ItemStack[] armor;
    private ItemStack offhand;
    private ItemStack icon;
    private String displayName;
    /**
     * Only setChance clamps this value; deserialize copies the stored number as it is.
     */
    private double chance;
    private boolean requirePermission;
    private String permission;
    private int cooldown; // in seconds

    public Kit(String name) {
        this.name = name;
        this.contents = new ItemStack[36]; // 27 main inventory + 9 hotbar
        this.armor = new ItemStack[4]; // boots, leggings, chestplate, helmet
        this.offhand = new ItemStack(Material.AIR);
        this.icon = new ItemStack(Material.CHEST);
        this.displayName = name;
        this.chance = 10.0; // 10% default
        this.requirePermission = false;
        // A kit named "Warrior" gets the permission "rkits.warrior".
        this.permission = "rkits." + name.toLowerCase();
        this.cooldown = 86400; // 24 hours in seconds
    }

    public String getName() {
        return name;
    }

    public ItemStack[] getContents() {
        if (contents == null) {
            contents = new ItemStack[36];
        }
        return contents;
    }

    public void setContents(ItemStack[] contents) {
        if (contents == null) {
            this.contents = new ItemStack[36];
        } else {
            // The caller's array is stored by reference, so later writes to that array change this
            // kit.
            this.contents = contents;
        }
    }

    public ItemStack[] getArmor() {
        if (armor == null) {
            armor = new ItemStack[4];
        }
        return armor;
    }

    public void setArmor(ItemStack[] armor) {
        if (armor == null) {
            this.armor = new ItemStack[4];
        } else {
            this.armor = armor;
        }
    }

    public ItemStack getOffhand() {
        if (offhand == null) {
            offhand = new ItemStack(Material.AIR);
        }
        return offhand;
    }

    public void setOffhand(ItemStack offhand) {
        if (offhand == null) {
            this.offhand = new ItemStack(Material.AIR);
        } else {
            this.offhand = offhand;
        }
    }

    public ItemStack getIcon() {
        // An air icon counts as missing, and the chest that replaces it is stored in the field.
        if (icon == null || icon.getType() == Material.AIR) {
            icon = new ItemStack(Material.CHEST);
        }
        return icon;
    }

    public void setIcon(ItemStack icon) {
        if (icon == null) {
            this.icon = new ItemStack(Material.CHEST);
        } else {
            this.icon = icon;
        }
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        // A null, empty or whitespace-only value such as "  " falls back to the kit name.
        this.displayName = (displayName != null && !displayName.trim().isEmpty()) 
            ? displayName : name;
    }

    public double getChance() {
        return chance;
    }

    public void setChance(double chance) {
        // For example, 150 becomes 100 and -5 becomes 0.
        this.chance = Math.max(0, Math.min(100, chance)); // Clamp between 0 and 100
    }

    public boolean isRequirePermission() {
        return requirePermission;
    }

    public void setRequirePermission(boolean requirePermission) {
        this.requirePermission = requirePermission;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        // A blank value falls back to "rkits." plus the lowercased name, the same default the
        // constructor sets.
        this.permission = (permission != null && !permission.trim().isEmpty()) 
            ? permission : "rkits." + name.toLowerCase();
    }

    public int getCooldown() {
        return cooldown;
    }

    public void setCooldown(int cooldown) {
        // A negative cooldown such as -10 is stored as 0.
        this.cooldown = Math.max(0, cooldown); // Minimum 0 seconds
    }

    /**
     * Serialize kit to a Map for storage
     */
    @Override
    public Map<String, Object> serialize() {
        // Uses the same keys that deserialize reads back.
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("displayName", displayName);
        map.put("chance", chance);
        map.put("requirePermission", requirePermission);
        map.put("permission", permission);
        map.put("cooldown", cooldown);
        // Arrays.asList wraps the kit's live array without copying it, so the list reflects later
        // changes to the kit.
        map.put("contents", Arrays.asList(getContents()));
        map.put("armor", Arrays.asList(getArmor()));
        map.put("offhand", getOffhand());
        map.put("icon", getIcon());
        return map;
    }

    /**
     * Deserialize kit from a Map
     */
    public static Kit deserialize(Map<String, Object> map) {
        // A map without a name gives null rather than a Kit; a name that is not a String throws
        // ClassCastException.
        String name = (String) map.get("name");
        if (name == null) {
            return null;
        }
        
        // Any key the map lacks keeps the constructor's default.
        Kit kit = new Kit(name);
        if (map.containsKey("displayName")) {
            // Assigned directly, so the blank-name fallback of setDisplayName is skipped and a
            // null value is kept.
            kit.displayName = (String) map.get("displayName");
        }
        if (map.containsKey("chance")) {
            Object chanceObj = map.get("chance");
            if (chanceObj instanceof Number) {
                // Any Number is accepted: a stored Integer 25 becomes 25.0, with no clamping.
                kit.chance = ((Number) chanceObj).doubleValue();
            }
        }
        if (map.containsKey("requirePermission")) {
            // A null value throws NullPointerException when unboxed, and a non-Boolean value
            // throws ClassCastException.
            kit.requirePermission = (Boolean) map.get("requirePermission");
        }
        if (map.containsKey("permission")) {
            kit.permission = (String) map.get("permission");
        }
        if (map.containsKey("cooldown")) {
            Object cooldownObj = map.get("cooldown");
            if (cooldownObj instanceof Number) {
                // A stored Double is truncated, so 30.7 becomes 30, and no minimum of 0 is
                // applied.
                kit.cooldown = ((Number) cooldownObj).intValue();
            }
        }
        if (map.get("contents") instanceof List) {
            // The array takes the list's length rather than 36; a list element that is not an
            // ItemStack throws ArrayStoreException.
            kit.setContents(((List<?>) map.get("contents")).toArray(new ItemStack[0]));
        }
        if (map.get("armor") instanceof List) {
            kit.setArmor(((List<?>) map.get("armor")).toArray(new ItemStack[0]));
        }
        // A missing offhand becomes air and a missing icon becomes a chest, through the setters'
        // null handling.
        kit.setOffhand((ItemStack) map.get("offhand"));
        kit.setIcon((ItemStack) map.get("icon"));
        return kit;
    }

    /**
     * Copy items from a player's inventory to this kit
     */
    public void copyFromPlayer(PlayerInventory inventory) {
        if (inventory == null) {
            return;
        }
        
        // Ensure arrays are initialized
        if (contents == null) {
            contents = new ItemStack[36];
        }
        if (armor == null) {
            armor = new ItemStack[4];
        }
        
        // Copy main inventory contents
        ItemStack[] playerContents = inventory.getContents();
        if (playerContents != null) {
            // Slots past index 35 are ignored; if the player's array is shorter, the kit's
            // remaining slots keep their old items.
            for (int i = 0; i < Math.min(playerContents.length, 36); i++) {
                if (playerContents[i] != null) {
                    contents[i] = playerContents[i].clone();
                } else {
                    // An empty slot is stored as air, so an item already in that kit slot is
                    // overwritten.
                    contents[i] = new ItemStack(Material.AIR);
                }
            }
        }

        // Copy armor
        ItemStack[] playerArmor = inventory.getArmorContents();
        if (playerArmor != null) {
            // Slots keep the order returned by getArmorContents.
            for (int i = 0; i < Math.min(playerArmor.length, 4); i++) {
                if (playerArmor[i] != null) {
                    armor[i] = playerArmor[i].clone();
                } else {
                    armor[i] = new ItemStack(Material.AIR);
                }
            }
        }

        // Copy offhand
        ItemStack playerOffhand = inventory.getItemInOffHand();
        if (playerOffhand != null) {
            // The offhand item is cloned, so later changes to the player's item do not reach the
            // kit.
            offhand = playerOffhand.clone();
        } else {
            offhand = new ItemStack(Material.AIR);
        }
    }

    /**
     * Apply this kit's items to a player's inventory
     */
    public void applyToPlayer(Player player) {
        if (player == null) return;
        
        PlayerInventory inv = player.getInventory();
        
        // Apply main inventory contents
        ItemStack[] contentsToApply = getContents();
        if (contentsToApply != null) {
            for (int i = 0; i < Math.min(contentsToApply.length, 36); i++) {
                // Null and air entries are skipped, so the player keeps whatever is in those
                // slots, while kit items overwrite slot i.
                if (contentsToApply[i] != null && contentsToApply[i].getType() != Material.AIR) {
                    inv.setItem(i, contentsToApply[i].clone());
                }
            }
        }

        // Apply armor
        ItemStack[] armorToApply = getArmor();
        if (armorToApply != null) {
            // Unlike the main slots, all armor is replaced, air included; clone copies only the
            // array, not the stacks inside it.
            inv.setArmorContents(armorToApply.clone());
        }

        // Apply offhand
        ItemStack offhandToApply = getOffhand();
        // An air offhand leaves the player's offhand item untouched.
        if (offhandToApply != null && offhandToApply.getType() != Material.AIR) {
            inv.setItemInOffHand(offhandToApply.clone());
        }
    }

    /**
     * Get the total number of items in this kit
     */
    public int getItemCount() {
        // Counts occupied slots, not item amounts: three stacks of 64 plus a helmet and a shield
        // give 5.
        int count = 0;
        if (contents != null) {
            for (ItemStack item : contents) {
                if (item != null && item.getType() != Material.AIR) {
                    count++;
                }
            }
        }
        if (armor != null) {
            for (ItemStack item : armor) {
                if (item != null && item.getType() != Material.AIR) {
                    count++;
                }
            }
        }
        if (offhand != null && offhand.getType() != Material.AIR) {
            count++;
        }
        return count;
    }

    /**
     * Check if kit is empty
     */
    public boolean isEmpty() {
        // A kit that holds only air or null slots counts as empty.
        return getItemCount() == 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Kit kit = (Kit) o;
        // Names are compared ignoring case, so "Warrior" equals "warrior".
        return name.equalsIgnoreCase(kit.name);
    }

    @Override
    public int hashCode() {
        // Hashes the lowercased name so that kits which equalsIgnoreCase treats as equal get the
        // same hash.
        return name.toLowerCase().hashCode();
    }

    @Override
    public String toString() {
        // Calls getItemCount, so every call walks all slots.
        return "Kit{name='" + name + "', displayName='" + displayName + "', chance=" + chance + ", itemCount=" + getItemCount() + "}";
    }
}
