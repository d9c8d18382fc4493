/*
 * Tests a form of the ore-alert plug-in with six ore switches and a log flag. Every survival break
 * of an enabled ore tells each online holder of dAlert.noty at once, and it adds a line to the
 * single file log.txt in the data folder. With log off, alerts still go out but the file is never
 * created.
 */
package me.bukkit.UGxSynteX.dAlert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;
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
	@TempDir
	File folder;
	Server server;

	/** A fresh server on the folder, with this module's plug-in loaded by its plugin.yml. */
	void start() throws Exception {
		server = new Server(folder);
		server.loadPlugin(new File("target/classes"));
	}

	File dataFile(String name) {
		return new File(folder, "plugins/dAlert/" + name);
	}

	void mine(Player player, Material block) {
		server.getPluginManager().callEvent(new BlockBreakEvent(new Block(block, new Location(server.getWorld(), 0, 12, 0)), player));
	}

	@Test
	void enableWritesTheSixOresAndLog() throws Exception {
		start();
		assertEquals(List.of("diamond: true", "gold: false", "emerald: false", "lapis: false", "coal: false", "iron: false",
				"log: true"), Files.readAllLines(dataFile("config.yml").toPath()));
	}

	@Test
	void eachHolderOfNotyIsToldAndEachBreakIsLoggedOnce() throws Exception {
		start();
		Player alex = server.join("Alex");
		// Nobody holds dAlert.noty yet, so this break shows up only as the first log line.
		mine(alex, Material.DIAMOND_ORE);
		// Steve holds dAlert.noty himself, so he is told about his own break as well.
		Player staff = server.join("Mod", "dAlert.noty"), miner = server.join("Steve", "dAlert.noty");
		mine(miner, Material.DIAMOND_ORE);
		// Iron is off by default, so this break gives no alert and no log line.
		mine(miner, Material.IRON_ORE);
		alex.setGameMode(GameMode.SPECTATOR);
		// A break in spectator mode is neither alerted nor logged.
		mine(alex, Material.DIAMOND_ORE);
		String told = "\u00a74[\u00a7adAlert\u00a74] \u00a7fSteve is mining diamonds";
		assertEquals(List.of(told), staff.messages);
		assertEquals(List.of(told), miner.messages);
		assertEquals(List.of(), alex.messages);
		// The log has one line per counted break, in the order they happened.
		assertEquals(List.of("Alex has mined diamonds", "Steve has mined diamonds"), Files.readAllLines(dataFile("log.txt").toPath()));
	}

	@Test
	void withLogOffAlertsGoOnAndNothingIsWritten() throws Exception {
		start();
		// The first start wrote the defaults, and they are then replaced by a file holding only
		// log: false. The diamond alert below still arrives with that file.
		Files.writeString(dataFile("config.yml").toPath(), "log: false\n");
		start();
		Player staff = server.join("Mod", "dAlert.noty");
		mine(staff, Material.DIAMOND_ORE);
		assertEquals(1, staff.messages.size());
		assertFalse(dataFile("log.txt").exists());
	}
}
