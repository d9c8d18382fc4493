// Stand-in for the Bukkit API, written from these plug-ins' calls; not the real Bukkit.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

/** The server's console: it holds every permission and prints what it is sent. */
public class ConsoleCommandSender implements CommandSender {
	/** What the console was sent, oldest first. */
	public final List<String> messages = new ArrayList<>();

	@Override
	public boolean hasPermission(String permission) {
		return true;
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[console] " + message);
	}
}
