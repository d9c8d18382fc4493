// Stand-in for a Bukkit server's console, written from these plug-ins' calls; not a real server.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;

/** Loads every jar in plugins/ under the current folder, then runs the lines typed on standard input. */
public class Console {
	private static final String[] USAGE = { "join <player> [permission...]", "gamemode <mode> <player>",
			"give <player> <material> [amount]", "wear <player> <material>...", "tp <player> <x> <y> <z>",
			"break <player> <material> <x> <y> <z>", "damage <player> <amount>", "status <player>",
			"as <player> <command> [args...]", "stop" };

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars)
			server.loadPlugin(jar);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		// Typing stop only ends this loop, and so the program. A Bukkit server instead disables
		// each plug-in when it stops, but nothing here calls the plug-ins at that point.
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			String[] words = line.trim().split(" +");
			try {
				run(server, words, line);
			} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
				for (String usage : USAGE)
					if (usage.startsWith(words[0] + " "))
						System.out.println("Usage: " + usage);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	private static void run(Server server, String[] words, String line) {
		if (words[0].isEmpty())
			return;
		switch (words[0]) {
		case "join" -> System.out.println(server.join(words[1], Arrays.copyOfRange(words, 2, words.length)).getName()
				+ " joined at " + server.getWorld().getSpawnLocation());
		case "gamemode" -> player(server, words[2]).setGameMode(GameMode.valueOf(words[1].toUpperCase()));
		case "give" -> player(server, words[1]).getInventory()
				.addItem(item(words[2], words.length > 3 ? Integer.parseInt(words[3]) : 1));
		case "wear" -> player(server, words[1]).getInventory().setArmorContents(
				Arrays.stream(words, 2, words.length).map(name -> item(name, 1)).toArray(ItemStack[]::new));
		case "tp" -> player(server, words[1]).teleport(location(server, words, 2));
		case "break" -> server.getPluginManager().callEvent(new BlockBreakEvent(
				new Block(Material.valueOf(words[2].toUpperCase()), location(server, words, 3)), player(server, words[1])));
		case "damage" -> {
			Player player = player(server, words[1]);
			EntityDamageEvent event = new EntityDamageEvent(player, Double.parseDouble(words[2]));
			server.getPluginManager().callEvent(event);
			if (event.isCancelled())
				System.out.println("The damage was cancelled");
			else
				player.setHealth(Math.max(0, player.getHealth() - event.getFinalDamage()));
		}
		case "status" -> {
			Player player = player(server, words[1]);
			System.out.println(player.getName() + ": " + player.getGameMode() + ", health " + player.getHealth()
					+ ", food " + player.getFoodLevel() + ", at " + player.getLocation() + ", inventory "
					+ items(player.getInventory().getContents()) + ", armor " + items(player.getInventory().getArmorContents()));
		}
		case "as" -> server.dispatchCommand(player(server, words[1]), line.trim().split(" +", 3)[2]);
		default -> server.dispatchCommand(server.getConsoleSender(), line);
		}
	}

	private static Player player(Server server, String name) {
		Player player = server.getPlayer(name);
		if (player == null)
			throw new IllegalArgumentException("No player " + name);
		return player;
	}

	private static ItemStack item(String material, int amount) {
		return new ItemStack(Material.valueOf(material.toUpperCase()), amount);
	}

	private static Location location(Server server, String[] words, int from) {
		return new Location(server.getWorld(), Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]),
				Double.parseDouble(words[from + 2]));
	}

	private static String items(ItemStack[] items) {
		return Arrays.toString(Arrays.stream(items).filter(item -> item != null).toArray());
	}
}
