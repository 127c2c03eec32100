// Stand-in of the Bukkit API for running and testing LimitmcRkits where no Minecraft server can be had.
package org.bukkit;

public enum Material {
    AIR, CHEST, CLOCK, BARRIER, CRAFTING_TABLE, COMPARATOR, NAME_TAG, ENDER_PEARL, EMERALD, REDSTONE, ARROW,
    LIME_WOOL, RED_WOOL,
    IRON_SWORD, IRON_HELMET, IRON_CHESTPLATE, IRON_LEGGINGS, IRON_BOOTS, SHIELD, BREAD
}
