/*
 * Alerts permitted players, and can append a line to log.txt, whenever a survival-mode player
 * breaks an ore type that is switched on. onEnable fills missing config keys with defaults, saves
 * them, and registers the plugin as its own listener, so onBlockBreak receives each
 * BlockBreakEvent. onBlockBreak reads the per-ore booleans from the plugin config on every event
 * and messages holders of dAlert.noty. It then hands a summary to log, which checks the log key
 * before writing.
 */
package me.bukkit.UGxSynteX.dAlert;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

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

public class dAlert extends JavaPlugin implements Listener
{

	File configFile;
	/**
	 * Chat prefix placed before every alert; the trailing white colour sets the colour of the text
	 * that follows.
	 */
	String msgStart = ChatColor.DARK_RED + "[" + ChatColor.GREEN + "dAlert" + ChatColor.DARK_RED + "] " + ChatColor.WHITE;
	
	public void onEnable()
	{
		this.configFile = new File(getDataFolder(), "config.yml");
		
		// Creates the plugin data folder when no config exists yet, so log.txt can later be
		// created inside it.
		if (!configFile.exists())
		{
			configFile.getParentFile().mkdirs();
		}
		
		Bukkit.getPluginManager().registerEvents(this, this);
		// Each key is set only when missing, so values an admin has edited are kept; with a fresh
		// config, diamond alerts and logging start on and the other ores start off.
		if (this.getConfig().get("diamond") == null)
		{
			this.getConfig().set("diamond", true);
		}
		if (this.getConfig().get("gold") == null)
		{
			this.getConfig().set("gold", false);
		}
		if (this.getConfig().get("emerald") == null)
		{
			this.getConfig().set("emerald", false);
		}
		if (this.getConfig().get("lapis") == null)
		{
			this.getConfig().set("lapis", false);
		}
		if (this.getConfig().get("coal") == null)
		{
			this.getConfig().set("coal", false);
		}
		if (this.getConfig().get("iron") == null)
		{
			this.getConfig().set("iron", false);
		}
		if (this.getConfig().get("log") == null)
		{
			this.getConfig().set("log", true);
		}
		// Writes any filled-in defaults back to config.yml.
		saveConfig();
	}
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent event)
	{
		Player p = event.getPlayer();
		Block b = event.getBlock();
		
		// Breaks in creative, adventure or spectator mode are ignored entirely, with no alert and
		// no log line.
		if (p.getGameMode() != GameMode.SURVIVAL) return;
		
		// A block has one type, so at most one of the six checks below fires per break.
		if (this.getConfig().getBoolean("diamond"))
		{
			if (b.getType() == Material.DIAMOND_ORE)
			{
				for (Player p2 : Bukkit.getOnlinePlayers())
				{
					// Only holders of this permission are told, which can include the miner; the
					// log line below is written even when nobody is notified.
					if (p2.hasPermission("dAlert.noty"))
					{
						p2.sendMessage(msgStart + p.getName() + " is mining diamonds");
					}
				}
				log(p.getName() + " has mined diamonds");
			}
		}
		
		if (this.getConfig().getBoolean("gold"))
		{
			if (b.getType() == Material.GOLD_ORE)
			{
				for (Player p2 : Bukkit.getOnlinePlayers())
				{
					if (p2.hasPermission("dAlert.noty"))
					{
						p2.sendMessage(msgStart + p.getName() + " is mining gold");
					}
				}
				log(p.getName() + " has mined gold");
			}
		}
		
		if (this.getConfig().getBoolean("emerald"))
		{
			if (b.getType() == Material.EMERALD_ORE)
			{
				for (Player p2 : Bukkit.getOnlinePlayers())
				{
					if (p2.hasPermission("dAlert.noty"))
					{
						p2.sendMessage(msgStart + p.getName() + " is mining emerald");
					}
				}
				log(p.getName() + " has mined emerald");
			}
		}
		
		if (this.getConfig().getBoolean("lapis"))
		{
			if (b.getType() == Material.LAPIS_ORE)
			{
				for (Player p2 : Bukkit.getOnlinePlayers())
				{
					if (p2.hasPermission("dAlert.noty"))
					{
						p2.sendMessage(msgStart + p.getName() + " is mining lapis");
					}
				}
				log(p.getName() + " has mined lapis");
			}
		}
		
		if (this.getConfig().getBoolean("coal"))
		{
			if (b.getType() == Material.COAL_ORE)
			{
				for (Player p2 : Bukkit.getOnlinePlayers())
				{
					if (p2.hasPermission("dAlert.noty"))
					{
						p2.sendMessage(msgStart + p.getName() + " is mining coal");
					}
				}
				log(p.getName() + " has mined coal");
			}
		}
		
		if (this.getConfig().getBoolean("iron"))
		{
			if (b.getType() == Material.IRON_ORE)
			{
				for (Player p2 : Bukkit.getOnlinePlayers())
				{
					if (p2.hasPermission("dAlert.noty"))
					{
						p2.sendMessage(msgStart + p.getName() + " is mining iron");
					}
				}
				log(p.getName() + " has mined iron");
			}
		}
	}
	
	/**
	 * Appends msg as one line to log.txt in the data folder, opening and closing the file on every
	 * call.
	 */
	private void log(String msg)
	{
		// When log is false, nothing is written.
		if (!this.getConfig().getBoolean("log")) return;
		
		File logFile = new File(getDataFolder(), "log.txt");
		
		if (!logFile.exists())
		{
			try {
				// A failure here is only printed, and the append below still runs.
				logFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		 FileWriter outfile;
		    PrintWriter out;
		    
		try {
			// The true flag appends to earlier entries instead of overwriting the file.
			outfile = new FileWriter(logFile, true);
			out = new PrintWriter(outfile);
			out.println(msg);
			out.close();
			 
		} catch (IOException e) {
			// Write errors are printed and swallowed, so a failed log line never interrupts the
			// block break.
			e.printStackTrace();
		}
	}
}
