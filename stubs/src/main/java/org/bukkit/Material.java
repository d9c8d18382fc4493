// Stand-in for the Bukkit API, written from these plug-ins' calls; not the real Bukkit.
package org.bukkit;

public enum Material {
	DIAMOND_ORE, GOLD_ORE, EMERALD_ORE, LAPIS_ORE, COAL_ORE, IRON_ORE, STONE, DIAMOND, IRON_HELMET, IRON_CHESTPLATE
}
