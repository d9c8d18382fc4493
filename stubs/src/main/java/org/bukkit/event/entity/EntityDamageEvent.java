// Stand-in for the Bukkit API, written from these plug-ins' calls; not the real Bukkit.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class EntityDamageEvent extends Event implements Cancellable {
	private final Entity entity;
	private final double damage;
	private boolean cancelled;

	public EntityDamageEvent(Entity entity, double damage) {
		this.entity = entity;
		this.damage = damage;
	}

	public Entity getEntity() {
		return entity;
	}

	public double getDamage() {
		return damage;
	}

	/** The damage after the armor a player wears; as a plain stand-in for the game's rules, each armor point takes 4% off. */
	public double getFinalDamage() {
		double points = 0;
		if (entity instanceof Player player)
			for (ItemStack item : player.getInventory().getArmorContents())
				if (item != null)
					points += item.getType() == Material.IRON_CHESTPLATE ? 6 : item.getType() == Material.IRON_HELMET ? 2 : 0;
		return damage * (1 - points / 25);
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
