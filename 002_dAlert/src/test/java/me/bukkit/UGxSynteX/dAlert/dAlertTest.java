/*
 * Tests an earlier form of the ore-alert plug-in. Its config.yml holds only four ore switches,
 * with diamond on by default. Each survival break of an enabled ore immediately tells every holder
 * of dAlert.noty, with no count, threshold or log.
 */
package me.bukkit.UGxSynteX.dAlert;

import static org.junit.jupiter.api.Assertions.assertEquals;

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

	void mine(Player player, Material block) {
		server.getPluginManager().callEvent(new BlockBreakEvent(new Block(block, new Location(server.getWorld(), 0, 12, 0)), player));
	}

	@Test
	void enableWritesDefaultsAndKeepsWhatIsInTheFile() throws Exception {
		File config = new File(folder, "plugins/dAlert/config.yml");
		start();
		// The defaults are written only for the four ores, in this order.
		assertEquals(List.of("diamond: true", "gold: false", "emerald: false", "lapis: false"), Files.readAllLines(config.toPath()));
		Files.writeString(config.toPath(), "gold: true\n");
		start();
		// The key the admin wrote stays first, and the missing defaults are appended after it.
		assertEquals(List.of("gold: true", "diamond: true", "emerald: false", "lapis: false"), Files.readAllLines(config.toPath()));
	}

	@Test
	void holdersOfNotyAreToldOfEachSurvivalBreakOfAnEnabledOre() throws Exception {
		start();
		Player staff = server.join("Mod", "dAlert.noty"), miner = server.join("Steve");
		// Of these four breaks, only this one alerts: gold is off by default, stone is not an ore
		// and the last break is in creative.
		mine(miner, Material.DIAMOND_ORE);
		mine(miner, Material.GOLD_ORE);
		mine(miner, Material.STONE);
		miner.setGameMode(GameMode.CREATIVE);
		mine(miner, Material.DIAMOND_ORE);
		assertEquals(List.of("\u00a74[\u00a7adAlert\u00a74] \u00a7fSteve is mining diamonds"), staff.messages);
		// Steve lacks dAlert.noty, so he is not told about his own mining.
		assertEquals(List.of(), miner.messages);
	}
}
