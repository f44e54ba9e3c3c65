// Stand-in for the Bukkit server API.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Lists only a few of the methods that Bukkit's Server interface declares.
 */
public interface Server
{
	PluginManager getPluginManager();
	BukkitScheduler getScheduler();
	Collection<? extends Player> getOnlinePlayers();
	World getWorld(String name);
	int broadcastMessage(String message);
	ConsoleCommandSender getConsoleSender();
	boolean dispatchCommand(CommandSender sender, String line);
	Logger getLogger();
}
