/*
 * Tests the death-handling plug-in. Each start loads it into a fresh Server and joins Alex with
 * three diamonds and an iron helmet. Damage events are fired at Alex without anything applying the
 * damage, so every change to health, inventory or position comes from the plug-in. The tests check
 * that config.yml is written only when missing. They check that a lethal hit is cancelled and
 * turned into a drop, a broadcast, a cleared inventory and a trip to spawn. They also check that
 * the dm command saves each option so the next start and the next death follow it.
 */
package me.bukkit.UGxSynteX.mDeathManager;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeathManagerTest {
	/**
	 * Every dm reply starts with this prefix, with the plug-in name coloured by section-sign
	 * codes.
	 */
	static final String START = "[\u00a7bmDeathManager\u00a7f] ";

	@TempDir
	File folder;
	Server server;
	Player alex;

	/** A fresh server on the folder, with this module's plug-in loaded by its plugin.yml, and Alex holding an item and armor. */
	void start() throws Exception {
		server = new Server(folder);
		server.loadPlugin(new File("target/classes"));
		// Each start joins a new Alex object, so messages and items from an earlier start are
		// gone.
		alex = server.join("Alex", "mDeathManager.*");
		alex.getInventory().addItem(new ItemStack(Material.DIAMOND, 3));
		// The armor array has one element, so the helmet sits at index 0.
		alex.getInventory().setArmorContents(new ItemStack[] { new ItemStack(Material.IRON_HELMET, 1) });
	}

	File config() {
		return new File(folder, "plugins/mDeathManager/config.yml");
	}

	EntityDamageEvent hit(double damage) {
		// Only the event is fired; nothing here subtracts the damage from health.
		EntityDamageEvent event = new EntityDamageEvent(alex, damage);
		server.getPluginManager().callEvent(event);
		return event;
	}

	@Test
	void enableWritesDefaultsOnlyWhenThereIsNoConfig() throws Exception {
		start();
		assertEquals(List.of("options:", "  DropItems: true", "  KeepInventory: false", "  KeepArmor: false",
				"  DeathMessage: '{%PLAYERNAME} died!'"), Files.readAllLines(config().toPath()));
		Files.writeString(config().toPath(), "options:\n  KeepArmor: true\n");
		start();
		// An existing file is left byte for byte, with no defaults merged in.
		assertEquals("options:\n  KeepArmor: true\n", Files.readString(config().toPath()));
	}

	@Test
	void lethalHitIsCancelledAndHandledWithTheDefaultOptions() throws Exception {
		start();
		Player bob = server.join("Bob");
		// 19.5 against 20 health is not lethal, so the event stays uncancelled.
		assertFalse(hit(19.5).isCancelled());
		alex.teleport(new Location(server.getWorld(), 5, 70, -2));
		alex.setHealth(4);
		alex.setFoodLevel(3);
		// 5 against 4 health is lethal, so the plug-in cancels the hit and handles the death
		// itself.
		assertTrue(hit(5).isCancelled());
		assertEquals(20, alex.getHealth());
		assertEquals(20, alex.getFoodLevel());
		// The stub world reports each drop to the console, and broadcastMessage also reaches the
		// console, so the drop line comes before the death message.
		assertEquals(List.of("3 DIAMOND dropped at [5.0, 70.0, -2.0] in world", "Alex died!"), server.getConsoleSender().messages);
		assertEquals(List.of("Alex died!"), bob.messages);
		// The inventory has 36 slots and the armor 4, all empty after a death with the default
		// options.
		assertArrayEquals(new ItemStack[36], alex.getInventory().getContents());
		assertArrayEquals(new ItemStack[4], alex.getInventory().getArmorContents());
		assertEquals(server.getWorld().getSpawnLocation(), alex.getLocation());
	}

	/**
	 * Cancels every damage event, standing in for another plug-in that protects the player.
	 */
	public static class Protector implements Listener {
		@EventHandler
		public void protect(EntityDamageEvent event) {
			event.setCancelled(true);
		}
	}

	@Test
	void aHitThatArmorOrAnotherPluginStopsIsNoDeath() throws Exception {
		start();
		alex.setHealth(4);
		// A 4.2 hit against 4 health is not cancelled, so it is not treated as a death.
		assertFalse(hit(4.2).isCancelled());
		server.getPluginManager().registerEvents(new Protector(), null);
		// After Protector has cancelled it, even a 20 hit causes no drop, no message, no healing
		// and no loss of items.
		hit(20);
		assertEquals(List.of(), server.getConsoleSender().messages);
		assertEquals(4, alex.getHealth());
		assertEquals("3 DIAMOND", alex.getInventory().getContents()[0].toString());
	}

	@Test
	void dmStoresEachOptionAndTheNextStartAndLethalHitFollowIt() throws Exception {
		start();
		// The dispatcher splits on runs of spaces, so the triple space becomes one. &c and &r turn
		// into colour codes, while &A stays as typed.
		server.dispatchCommand(alex, "dm deathmessage &c{%PLAYERNAME}   fell&r as {%DISPLAYNAME} &A");
		server.dispatchCommand(server.getConsoleSender(), "dm keepinventory true");
		server.dispatchCommand(server.getConsoleSender(), "dm keeparmor true");
		server.dispatchCommand(server.getConsoleSender(), "dm dropitems false");
		assertEquals(List.of(START + "\u00a7aDeathMessage set to: \u00a7c{%PLAYERNAME} fell\u00a7r as {%DISPLAYNAME} &A"), alex.messages);
		assertEquals(List.of(START + "\u00a7aKeepInventory has been set to true", START + "\u00a7aKeepArmor has been set to true",
				START + "\u00a7aDropItems has been set to false"), server.getConsoleSender().messages);
		// The restart reads the options that dm saved.
		start();
		// 25 is more than the new Alex's full 20 health, so this hit is lethal.
		hit(25);
		// With DropItems false, nothing is dropped or told to the console. The new message shows
		// {%PLAYERNAME} and {%DISPLAYNAME} both replaced by the name.
		assertEquals(List.of("\u00a7cAlex fell\u00a7r as Alex &A"), alex.messages);
		assertEquals("3 DIAMOND", alex.getInventory().getContents()[0].toString());
		assertEquals("1 IRON_HELMET", alex.getInventory().getArmorContents()[0].toString());
	}

	@Test
	void dmRefusesWithoutPermissionAndOnWrongUse() throws Exception {
		start();
		Player bob = server.join("Bob");
		// Only "dm keeparmor true" is sent by Bob, who holds no permission. Every other line is
		// sent by Alex.
		for (String line : List.of("dm keeparmor true", "dm", "dm fly true", "dm keeparmor", "dm keeparmor TRUE", "dm deathmessage"))
			server.dispatchCommand(line.equals("dm keeparmor true") ? bob : alex, line);
		assertEquals(List.of(START + "\u00a7cYou don't have the permissions for this command"), bob.messages);
		assertEquals(List.of(START + "\u00a7cCommand not found", START + "\u00a7cCommand not found",
				START + "\u00a7cWrong use of command please add true or false",
				START + "\u00a7cKeepArmor Can only be changed to true or false",
				START + "\u00a7cWrong use of command please add a string"), alex.messages);
		// Bob's refused attempt leaves KeepArmor false in the saved file.
		assertTrue(Files.readString(config().toPath()).contains("KeepArmor: false"));
	}
}
