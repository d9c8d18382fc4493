// Stand-in for the Bukkit API, written from these plug-ins' calls; not the real Bukkit.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public class World {
	private final String name;
	private final Location spawn = new Location(this, 0, 64, 0);

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Location getSpawnLocation() {
		return spawn;
	}

	public void dropItemNaturally(Location location, ItemStack item) {
		Bukkit.getServer().getConsoleSender().sendMessage(item + " dropped at " + location);
	}
}
