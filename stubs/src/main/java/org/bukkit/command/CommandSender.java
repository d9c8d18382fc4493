// Stand-in for the Bukkit API, written from these plug-ins' calls; not the real Bukkit.
package org.bukkit.command;

public interface CommandSender {
	boolean hasPermission(String permission);

	void sendMessage(String message);
}
