// Stand-in for the Bukkit API, written from these plug-ins' calls; not the real Bukkit.
package org.bukkit.inventory;

import java.util.Arrays;

/** The 36 main slots; a player's armor is held apart, in PlayerInventory. */
public class Inventory {
	private final ItemStack[] contents = new ItemStack[36];

	public ItemStack[] getContents() {
		return contents.clone();
	}

	public void addItem(ItemStack item) {
		int slot = Arrays.asList(contents).indexOf(null);
		if (slot >= 0)
			contents[slot] = item;
	}

	public void clear() {
		Arrays.fill(contents, null);
	}
}
