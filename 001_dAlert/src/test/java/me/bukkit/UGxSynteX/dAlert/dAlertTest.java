/*
 * Tests the ore-alert plug-in against the stub server: a fresh Server is built on a temporary
 * folder for each start, and the plug-in is loaded from target/classes. Block breaks are fired
 * straight into the plug-in manager. The tests check the config.yml defaults and that keys already
 * in the file are kept. They check that holders of dAlert.noty are alerted only once a player's
 * count for one ore passes messageWhenFindMoreThen, and that each counted break gets a line in a
 * log file named for today's date. A second start in the same test reuses the folder, so it sees
 * the files the first start wrote.
 */
package me.bukkit.UGxSynteX.dAlert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class dAlertTest {
	/**
	 * Every alert begins with this prefix of section-sign colour codes followed by the plug-in's
	 * tag.
	 */
	static final String START = "\u00a74[\u00a7aOreAlerter\u00a74] \u00a7f";

	@TempDir
	File folder;
	Server server;

	/** A fresh server on the folder, with this module's plug-in loaded by its plugin.yml; config.yml holds the given lines first. */
	void start(String... config) throws Exception {
		// The lines are written before the server exists, so the plug-in's enable step already
		// finds them. With no arguments the folder is left untouched, which lets a second start
		// see what the first start wrote.
		if (config.length > 0) {
			dataFile("config.yml").getParentFile().mkdirs();
			Files.write(dataFile("config.yml").toPath(), List.of(config));
		}
		// The Server constructor calls Bukkit.setServer, so each start replaces the previous
		// server for every static Bukkit call.
		server = new Server(folder);
		server.loadPlugin(new File("target/classes"));
	}

	File dataFile(String name) {
		return new File(folder, "plugins/dAlert/" + name);
	}

	File todaysLog() {
		return dataFile("log " + new SimpleDateFormat("dd-MMM-yyyy").format(new Date()) + ".txt");
	}

	void mine(Player player, Material block, int times) {
		// Break number x of a call lands at (x, 12, -30), so the second break of a call is at x 1,
		// which the log check below expects.
		for (int x = 0; x < times; x++)
			server.getPluginManager().callEvent(new BlockBreakEvent(new Block(block, new Location(server.getWorld(), x, 12, -30)), player));
	}

	@Test
	void enableWritesDefaultsAndKeepsWhatAnAdminChanged() throws Exception {
		start();
		assertEquals(List.of("diamond: true", "gold: false", "emerald: false", "lapis: false", "coal: false", "iron: false",
				"log: true", "messageWhenFindMoreThen: 3"), Files.readAllLines(dataFile("config.yml").toPath()));
		// Only two keys are left in the file, so the next start must keep them first and append
		// the missing defaults after them.
		Files.writeString(dataFile("config.yml").toPath(), "gold: true\nmessageWhenFindMoreThen: 0\n");
		start();
		String config = Files.readString(dataFile("config.yml").toPath());
		assertTrue(config.startsWith("gold: true\nmessageWhenFindMoreThen: 0\ndiamond: true\n"), config);
	}

	@Test
	void staffAreAlertedOnceACountPassesTheThresholdAndEachBreakIsLogged() throws Exception {
		start();
		Player staff = server.join("Mod", "dAlert.noty"), miner = server.join("Steve");
		mine(miner, Material.DIAMOND_ORE, 3);
		// Three diamonds are not yet more than the default threshold of 3.
		assertEquals(List.of(), staff.messages);
		mine(miner, Material.DIAMOND_ORE, 1);
		// The fourth diamond makes the count 4, and 4 > 3 sends the first alert, only to the
		// holder of dAlert.noty.
		assertEquals(List.of(START + "Steve has mined 4\u00a7b Diamonds"), staff.messages);
		assertEquals(List.of(), miner.messages);
		List<String> log = Files.readAllLines(todaysLog().toPath());
		// Each of the four breaks is logged, not just the one that alerted.
		assertEquals(4, log.size());
		assertTrue(log.get(1).matches("\\[.+\\] diamond ore broken by Steve at \\[x: 1, y: 12, z: -30\\] in world"), log.get(1));
	}

	@Test
	void countsArePerPlayerAndOreAndOnlyForEnabledOresInSurvival() throws Exception {
		start("gold: true");
		Player staff = server.join("Mod", "dAlert.noty"), steve = server.join("Steve"), alex = server.join("Alex");
		mine(steve, Material.DIAMOND_ORE, 3);
		mine(steve, Material.GOLD_ORE, 1);
		// Alex's diamond counts for Alex alone, so Steve's diamond total stays at 3.
		mine(alex, Material.DIAMOND_ORE, 1);
		mine(steve, Material.EMERALD_ORE, 5);
		mine(steve, Material.STONE, 5);
		steve.setGameMode(GameMode.CREATIVE);
		// Emerald is off, stone is not an ore, and breaks in creative are ignored, so none of
		// these fifteen breaks alert or log.
		mine(steve, Material.DIAMOND_ORE, 5);
		assertEquals(List.of(), staff.messages);
		steve.setGameMode(GameMode.SURVIVAL);
		mine(steve, Material.GOLD_ORE, 3);
		mine(steve, Material.DIAMOND_ORE, 1);
		// Gold goes 1 + 3 = 4 and diamonds go 3 + 1 = 4, so each passes 3 on its own counter.
		assertEquals(List.of(START + "Steve has mined 4\u00a76 Gold", START + "Steve has mined 4\u00a7b Diamonds"), staff.messages);
		// Nine lines are logged: 3 + 1 + 1 earlier and 3 + 1 here. The fifteen ignored breaks add
		// nothing.
		assertEquals(9, Files.readAllLines(todaysLog().toPath()).size());
	}

	@Test
	void withLogOffAlertsGoOnAndNothingIsWritten() throws Exception {
		// With a threshold of 0, the first break already alerts. Mod is both the miner and the one
		// alerted.
		start("log: false", "messageWhenFindMoreThen: 0");
		Player staff = server.join("Mod", "dAlert.noty");
		mine(staff, Material.DIAMOND_ORE, 1);
		assertEquals(List.of(START + "Mod has mined 1\u00a7b Diamonds"), staff.messages);
		assertFalse(todaysLog().exists());
	}
}
