// Stand-in for the Bukkit server API.
package org.bukkit;

import java.util.logging.Logger;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;

public final class Bukkit
{
	/**
	 * Overwritten by each new server; Bukkit's setServer throws on a second one.
	 */
	static Server server;
	public static Server getServer() { return server; }
	public static Logger getLogger() { return server.getLogger(); }
	public static PluginManager getPluginManager() { return server.getPluginManager(); }
	public static boolean dispatchCommand(CommandSender sender, String line) { return server.dispatchCommand(sender, line); }
}
