/*
 * Watches block breaks by survival-mode players, keeps a running per-player count for each enabled
 * ore type, and alerts online holders of the dAlert.noty permission once a count passes the
 * configured threshold. onEnable fills in any missing config keys and registers the class as its
 * own listener, so onBlockBreak runs on every break. Each matching ore branch updates its map, may
 * call sendToStaff, and then calls log. Counts are held only in memory, keyed by player UUID, and
 * are only ever incremented here.
 */
package me.bukkit.UGxSynteX.dAlert;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class dAlert extends JavaPlugin implements Listener {
	
	File configFile;
	String msgStart = ChatColor.DARK_RED + "[" + ChatColor.GREEN + "OreAlerter" + ChatColor.DARK_RED + "] " + ChatColor.WHITE;
	/**
	 * Per-ore counters, one map per material, from a player's UUID to how many of that ore they
	 * broke while its flag was on; a player absent from a map has a count of zero.
	 */
	Map<UUID, Integer> playerDiamond = new HashMap<UUID, Integer>();
	Map<UUID, Integer> playerGold = new HashMap<UUID, Integer>();
	Map<UUID, Integer> playerEmerald = new HashMap<UUID, Integer>();
	Map<UUID, Integer> playerLapis = new HashMap<UUID, Integer>();
	Map<UUID, Integer> playerCoal = new HashMap<UUID, Integer>();
	Map<UUID, Integer> playerIron = new HashMap<UUID, Integer>();
	
	@Override
	public void onEnable() {
		// Ensures the plugin data folder, the parent of config.yml, exists before anything is
		// written into it.
		configFile = new File(this.getDataFolder(), "config.yml");
		if (!configFile.exists())
			configFile.getParentFile().mkdirs();
		Bukkit.getPluginManager().registerEvents(this, this);
		// //////////////////////////////// config
		if (getConfig().get("diamond") == null)
			getConfig().set("diamond", true);
		if (getConfig().get("gold") == null)
			getConfig().set("gold", false);
		if (getConfig().get("emerald") == null)
			getConfig().set("emerald", false);
		if (getConfig().get("lapis") == null)
			getConfig().set("lapis", false);
		if (getConfig().get("coal") == null)
			getConfig().set("coal", false);
		if (getConfig().get("iron") == null)
			getConfig().set("iron", false);
		if (getConfig().get("log") == null)
			getConfig().set("log", true);
		if (getConfig().get("messageWhenFindMoreThen") == null)
			getConfig().set("messageWhenFindMoreThen", 3);
		// Only keys that were missing got set above, so values already in config.yml are kept;
		// saving writes the filled-in defaults back: diamond and log on, the other ores off,
		// threshold 3.
		saveConfig();
	}
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent event) {
		Player p = event.getPlayer();
		Block b = event.getBlock();
		Date now = new Date();
		SimpleDateFormat format = new SimpleDateFormat("E, dd-MMM-yyyy HH:mm:ss");
		// The timestamp prefix and coordinate suffix are built once per break and shared by
		// whichever ore branch logs, the suffix looking like " at [x: 10, y: 12, z: -40] in
		// world".
		String date = "[" + format.format(now) + "] ";
		String loc = " at [x: " + b.getLocation().getBlockX() + ", y: " + b.getLocation().getBlockY() + ", z: " + b.getLocation().getBlockZ() + "] in " + b.getLocation().getWorld().getName();
		// Only survival breaks count; players in any other game mode leave counters and logs
		// untouched.
		if (p.getGameMode() != GameMode.SURVIVAL)
			return;
		// Each ore branch follows the same steps: start at 1 or take the old count plus one,
		// replace the map entry, alert when the new count is strictly greater than
		// messageWhenFindMoreThen, then log. With the default of 3 the first alert comes on the
		// fourth ore, and each later ore sends another.
		if (getConfig().getBoolean("diamond") && b.getType() == Material.DIAMOND_ORE) {
			int update = 1;
			if (playerDiamond.containsKey(p.getUniqueId())) {
				update = playerDiamond.get(p.getUniqueId()) + 1;
				playerDiamond.remove(p.getUniqueId());
			}
			playerDiamond.put(p.getUniqueId(), update);
			if (update > getConfig().getInt("messageWhenFindMoreThen"))
				sendToStaff(msgStart + p.getName() + " has mined " + update + ChatColor.AQUA + " Diamonds");
			log(date + "diamond ore broken by " + p.getName() + loc);
		}
		if (getConfig().getBoolean("gold") && b.getType() == Material.GOLD_ORE) {
			int update = 1;
			if (playerGold.containsKey(p.getUniqueId())) {
				update = playerGold.get(p.getUniqueId()) + 1;
				playerGold.remove(p.getUniqueId());
			}
			playerGold.put(p.getUniqueId(), update);
			if (update > getConfig().getInt("messageWhenFindMoreThen"))
				sendToStaff(msgStart + p.getName() + " has mined " + update + ChatColor.GOLD + " Gold");
			log(date + "gold ore broken by " + p.getName() + loc);
		}
		if (getConfig().getBoolean("emerald") && b.getType() == Material.EMERALD_ORE) {
			int update = 1;
			if (playerEmerald.containsKey(p.getUniqueId())) {
				update = playerEmerald.get(p.getUniqueId()) + 1;
				playerEmerald.remove(p.getUniqueId());
			}
			playerEmerald.put(p.getUniqueId(), update);
			if (update > getConfig().getInt("messageWhenFindMoreThen"))
				sendToStaff(msgStart + p.getName() + " has mined " + update + ChatColor.GREEN + " Emeralds");
			log(date + "emerald ore broken by " + p.getName() + loc);
		}
		if (getConfig().getBoolean("lapis") && b.getType() == Material.LAPIS_ORE) {
			int update = 1;
			if (playerLapis.containsKey(p.getUniqueId())) {
				update = playerLapis.get(p.getUniqueId()) + 1;
				playerLapis.remove(p.getUniqueId());
			}
			playerLapis.put(p.getUniqueId(), update);
			if (update > getConfig().getInt("messageWhenFindMoreThen"))
				sendToStaff(msgStart + p.getName() + " has mined " + update + ChatColor.DARK_BLUE + " Lapis");
			log(date + "lapis ore broken by " + p.getName() + loc);
		}
		if (getConfig().getBoolean("coal") && b.getType() == Material.COAL_ORE) {
			int update = 1;
			if (playerCoal.containsKey(p.getUniqueId())) {
				update = playerCoal.get(p.getUniqueId()) + 1;
				playerCoal.remove(p.getUniqueId());
			}
			playerCoal.put(p.getUniqueId(), update);
			if (update > getConfig().getInt("messageWhenFindMoreThen"))
				sendToStaff(msgStart + p.getName() + " has mined " + update + ChatColor.BLACK + " Coals");
			log(date + "coal ore broken by " + p.getName() + loc);
		}
		// The alert is sent before log is called, so staff still hear of it when logging is off.
		if (getConfig().getBoolean("iron") && b.getType() == Material.IRON_ORE) {
			int update = 1;
			if (playerIron.containsKey(p.getUniqueId())) {
				update = playerIron.get(p.getUniqueId()) + 1;
				playerIron.remove(p.getUniqueId());
			}
			playerIron.put(p.getUniqueId(), update);
			if (update > getConfig().getInt("messageWhenFindMoreThen"))
				sendToStaff(msgStart + p.getName() + " has mined " + update + ChatColor.GRAY + " Irons");
			log(date + "iron ore broken by " + p.getName() + loc);
		}
		
	}
	
	/**
	 * With nobody online holding the permission the alert is dropped, and only the log records the
	 * break.
	 */
	private void sendToStaff(String msg) {
		for (Player p : Bukkit.getOnlinePlayers())
			if (p.hasPermission("dAlert.noty"))
				p.sendMessage(msg);
	}
	
	private void log(String msg) {
		// With logging off the file is never touched; alerts are unaffected.
		if (!getConfig().getBoolean("log"))
			return;
		Date now = new Date();
		SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy");
		// One file per calendar day, named from the date at write time, so a break just after
		// midnight lands in the new day's file.
		File logFile = new File(this.getDataFolder(), "log " + format.format(now) + ".txt");
		if (!logFile.exists())
			try {
				logFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		try {
			// Append mode keeps earlier entries, and closing after each line flushes it to disk at
			// once.
			FileWriter outfile = new FileWriter(logFile, true);
			PrintWriter out = new PrintWriter(outfile);
			out.println(msg);
			out.close();
		} catch (IOException e) {
			// Failures are printed, not rethrown, so a failed write does not stop the event
			// handler.
			e.printStackTrace();
		}
	}
}
