/*
 * Turns a lethal hit on a player into a configurable in-place respawn: the damage is cancelled,
 * health and food are restored, items may be dropped, cleared or kept, a message is broadcast and
 * the player is sent to world spawn. onEnable registers the plugin as its own listener and writes
 * default options on first run. The /dm command edits the same options.* keys and saves them, and
 * the damage handler reads them on every lethal hit, so changes apply without a restart. A local
 * helper turns & colour codes into chat colours, both for command feedback and for the broadcast.
 */
package me.bukkit.UGxSynteX.mDeathManager;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class DeathManager extends JavaPlugin implements Listener{
	
	File configFile;
	/**
	 * Prefix put before every reply to a command sender; the trailing WHITE keeps the rest of the
	 * reply from inheriting the AQUA colour.
	 */
	String MSGstart = "["+ ChatColor.AQUA + "mDeathManager" + ChatColor.WHITE + "] ";

	public void onEnable(){
		// The plugin is also the Listener, so this is what makes dmg receive damage events.
		Bukkit.getPluginManager().registerEvents(this, this);

        configFile = new File(getDataFolder(), "config.yml");
        // Defaults are written only when no config file exists yet. An existing file missing a key
        // is left as is: getBoolean then reads that key as false, and a missing DeathMessage is the default.
        if (!configFile.exists()) {
            // Creates the plugin's data folder so that saveConfig has somewhere to write the new
            // file.
            configFile.getParentFile().mkdirs();
            getConfig().set("options.DropItems", true);
            getConfig().set("options.KeepInventory", false);
            getConfig().set("options.KeepArmor", false);
            getConfig().set("options.DeathMessage", "{%PLAYERNAME} died!");
            saveConfig();
        }
		
	}
	
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if(cmd.getName().equalsIgnoreCase("dm")) {
			// One wildcard node gates every subcommand, and it is checked as a literal permission
			// string.
			if(!(sender.hasPermission("mDeathManager.*"))){
				sender.sendMessage(this.MSGstart + ChatColor.RED + "You don't have the permissions for this command");
				return true;
			}
			
			// args[0] picks the option and is matched case-insensitively. Every /dm call returns
			// true, even an unknown one, so Bukkit never prints the command's usage text.
			if(args.length > 0) {
				if(args[0].equalsIgnoreCase("deathmessage")){
					changeString("DeathMessage",args,sender);
				} else if(args[0].equalsIgnoreCase("keeparmor")){
					changeBoolean("KeepArmor",args,sender);
				} else if(args[0].equalsIgnoreCase("keepinventory")) {
					changeBoolean("KeepInventory",args,sender);
				} else if(args[0].equalsIgnoreCase("dropitems")){
					changeBoolean("DropItems",args,sender);
				} else {
					sender.sendMessage(this.MSGstart + ChatColor.RED + "Command not found");
				}
				return true;
			} 
			sender.sendMessage(this.MSGstart + ChatColor.RED + "Command not found");
			return true;
		}
		return false;
		
		
		
	}
	
	/**
	 * Joins args[1] onward with single spaces: "/dm deathmessage &c{%PLAYERNAME} fell" gives
	 * "&c{%PLAYERNAME} fell". The raw & codes are stored, and translation happens only when the
	 * text is shown.
	 */
	private void changeString(String type, String[] args, CommandSender sender){
		if(args.length > 1){
			String str = "";
			int index = 0;
			for(String arg : args) {
				if(!(index == 0)) {
					if(!(index == 1)) {
						str = str + " " + arg;
					}
				}if(index == 1) {
					str = arg;
				}
				index++;
			}
            getConfig().set("options." + type, str);
            saveConfig();
            sender.sendMessage(this.MSGstart + ChatColor.GREEN + type + " set to: " + translateAlternateColorCodes(str));
		} else {
			sender.sendMessage(this.MSGstart + ChatColor.RED + "Wrong use of command please add a string");
		}
	}
	
	/**
	 * Accepts only exactly "true" or "false", matched case-sensitively, so "True" is rejected even
	 * though the subcommand name itself ignores case; any args after args[1] are ignored.
	 */
	private void changeBoolean(String type, String[] args, CommandSender sender) {
		if(args.length > 1) {
			boolean setTo;
			if(args[1].equals("true") || args[1].equals("false")) {
				setTo = Boolean.valueOf(args[1]);
	            getConfig().set("options." + type, setTo);
	            saveConfig();
	            sender.sendMessage(this.MSGstart + ChatColor.GREEN + type + " has been set to " + args[1]);
			} else {
				sender.sendMessage(this.MSGstart + ChatColor.RED + type + " Can only be changed to true or false");
			}
		} else {
			sender.sendMessage(this.MSGstart + ChatColor.RED + "Wrong use of command please add true or false");
		}
		
		
		
	}
	
	
    /**
     * HIGHEST priority runs after lower-priority listeners, so the damage they have changed, less
     * what armor takes off, is the value compared against health, and a hit they cancelled is left alone.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void dmg(EntityDamageEvent event){
        if(event.getEntity() instanceof Player){
            Player player = (Player) event.getEntity();
            
            // Final damage is used rather than raw damage, because it is the amount that would
            // actually come off health.
            double damage = event.getFinalDamage();
            double pHealth = player.getHealth();
            
            // Uses <= so an exactly lethal hit also counts; for example 4.0 health minus 4.0
            // damage gives 0, and the hit is intercepted.
            if(pHealth - damage <= 0){
                event.setCancelled(true);
                
                // Because the hit is cancelled, the player never dies or respawns, so health and
                // food have to be refilled by hand.
                player.setHealth(20);
                player.setFoodLevel(20);
                
                Inventory inv = player.getInventory();
                
                // Drops run before any clearing, so clones are taken from the full inventory;
                // empty slots come back as null and are skipped.
                if(getConfig().getBoolean("options.DropItems")){
                    Location loc = player.getLocation();
                    for(ItemStack item : inv.getContents()){

                        if(item != null){
                            loc.getWorld().dropItemNaturally(loc,item.clone() );
                        }
                        
                    }
                }
                
                if(!getConfig().getBoolean("options.KeepInventory")){
                    player.getInventory().clear();
                }
                
                
                
                if(!getConfig().getBoolean("options.KeepArmor")){
                    player.getInventory().setArmorContents(null);
                }
                
                // The default covers a missing key. Colours are translated before the placeholders
                // are filled in, so & sequences inside a name stay literal.
                String deathMSG = translateAlternateColorCodes(getConfig().getString("options.DeathMessage", "{%PLAYERNAME} died!"));
                
                // replace substitutes every occurrence of the placeholder, not only the first one.
                if(deathMSG.contains("{%PLAYERNAME}")){
                    deathMSG = deathMSG.replace("{%PLAYERNAME}", player.getName());
                }
                if(deathMSG.contains("{%DISPLAYNAME}")){
                    deathMSG = deathMSG.replace("{%DISPLAYNAME}", player.getDisplayName());
                }
                
                
                Bukkit.broadcastMessage(deathMSG);
                
                // Uses the spawn of the world the player is currently in, not a bed or any other
                // respawn point.
                player.teleport(player.getWorld().getSpawnLocation());
                
            }
            
        }
        
    }
	
	/**
	 * Handles only lowercase codes, each replaced everywhere in one pass: "&cHi" becomes red "Hi",
	 * while "&CHi" is left unchanged.
	 */
	private String translateAlternateColorCodes(String string) {
		if(string.contains("&0")) string = string.replace("&0", ""+ChatColor.BLACK);
		if(string.contains("&1")) string = string.replace("&1", ""+ChatColor.DARK_BLUE);
		if(string.contains("&2")) string = string.replace("&2", ""+ChatColor.DARK_GREEN);
		if(string.contains("&3")) string = string.replace("&3", ""+ChatColor.DARK_AQUA);
		if(string.contains("&4")) string = string.replace("&4", ""+ChatColor.DARK_RED);
		if(string.contains("&5")) string = string.replace("&5", ""+ChatColor.DARK_PURPLE);
		if(string.contains("&6")) string = string.replace("&6", ""+ChatColor.GOLD);
		if(string.contains("&7")) string = string.replace("&7", ""+ChatColor.GRAY);
		if(string.contains("&8")) string = string.replace("&8", ""+ChatColor.DARK_GRAY);
		if(string.contains("&9")) string = string.replace("&9", ""+ChatColor.BLUE);
		if(string.contains("&a")) string = string.replace("&a", ""+ChatColor.GREEN);
		if(string.contains("&b")) string = string.replace("&b", ""+ChatColor.AQUA);
		if(string.contains("&c")) string = string.replace("&c", ""+ChatColor.RED);
		if(string.contains("&d")) string = string.replace("&d", ""+ChatColor.LIGHT_PURPLE);
		if(string.contains("&e")) string = string.replace("&e", ""+ChatColor.YELLOW);
		if(string.contains("&f")) string = string.replace("&f", ""+ChatColor.WHITE);
		if(string.contains("&r")) string = string.replace("&r", ""+ChatColor.RESET);
		if(string.contains("&l")) string = string.replace("&l", ""+ChatColor.BOLD);
		if(string.contains("&n")) string = string.replace("&n", ""+ChatColor.UNDERLINE);
		if(string.contains("&m")) string = string.replace("&m", ""+ChatColor.STRIKETHROUGH);
		if(string.contains("&k")) string = string.replace("&k", ""+ChatColor.MAGIC);
		if(string.contains("&o")) string = string.replace("&o", ""+ChatColor.ITALIC);
		return string;
	}

}
