/*
 * A Bukkit plugin that, when a survival-mode player breaks an ore block, sends a prefixed message
 * to every online player holding the dAlert.noty permission, but only for ore types whose boolean
 * flag is true in config.yml. onEnable registers the plugin as its own listener, fills in any
 * missing flags (diamond on; gold, emerald and lapis off) and saves them. onBlockBreak then reads
 * those flags on each break.
 */
package me.bukkit.UGxSynteX.dAlert;

import java.io.File;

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
	String msgStart = ChatColor.DARK_RED + "[" + ChatColor.GREEN + "dAlert"
			+ ChatColor.DARK_RED + "] " + ChatColor.WHITE;

	public void onEnable() {
		configFile = new File(getDataFolder(), "config.yml");
		if (!configFile.exists()) {
			// This creates only the plugin data folder, so that saveConfig can write the file
			// there; the file itself is not created here.
			configFile.getParentFile().mkdirs();
		}
		Bukkit.getPluginManager().registerEvents(this, this);
		// A key gets a default only when it has no value, so an operator's setting such as gold:
		// true survives restarts.
		if (this.getConfig().get("diamond") == null) {
			this.getConfig().set("diamond", true);
		}
		if (this.getConfig().get("gold") == null) {
			this.getConfig().set("gold", false);
		}
		if (this.getConfig().get("emerald") == null) {
			this.getConfig().set("emerald", false);
		}
		if (this.getConfig().get("lapis") == null) {
			this.getConfig().set("lapis", false);
		}
		this.saveConfig();
	}

	@EventHandler
	public void onBlockBreak(BlockBreakEvent event) {
		Player p = event.getPlayer();
		Block b = event.getBlock();
		// Breaks in creative, adventure or spectator mode send no alert.
		if (p.getGameMode() != GameMode.SURVIVAL) {
			return;
		}
		// The four checks run one after another, and a block has a single type, so one break sends
		// each recipient at most one message.
		if (this.getConfig().getBoolean("diamond")) {
			if (b.getType() == Material.DIAMOND_ORE) {
				for (Player p2 : Bukkit.getOnlinePlayers()) {
					// The breaking player is also messaged if they hold the permission.
					if (p2.hasPermission("dAlert.noty")) {
						p2.sendMessage(this.msgStart + p.getName()
								+ " is mining diamonds");
					}
				}
			}
		}
		if (this.getConfig().getBoolean("gold")) {
			if (b.getType() == Material.GOLD_ORE) {
				for (Player p2 : Bukkit.getOnlinePlayers()) {
					if (p2.hasPermission("dAlert.noty")) {
						p2.sendMessage(this.msgStart + p.getName()
								+ " is mining gold");
					}
				}
			}
		}
		if (this.getConfig().getBoolean("emerald")) {
			if (b.getType() == Material.EMERALD_ORE) {
				for (Player p2 : Bukkit.getOnlinePlayers()) {
					if (p2.hasPermission("dAlert.noty")) {
						p2.sendMessage(this.msgStart + p.getName()
								+ " is mining emerald");
					}
				}
			}
		}
		if (this.getConfig().getBoolean("lapis")) {
			if (b.getType() == Material.LAPIS_ORE) {
				for (Player p2 : Bukkit.getOnlinePlayers()) {
					if (p2.hasPermission("dAlert.noty")) {
						p2.sendMessage(this.msgStart + p.getName()
								+ " is mining lapis");
					}
				}
			}
		}
	}
}
