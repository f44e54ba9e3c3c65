// Stand-in for the Bukkit server API.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * Declares only a small part of the methods of Bukkit's Player interface.
 */
public interface Player extends CommandSender
{
	String getDisplayName();
	UUID getUniqueId();
	Location getLocation();
	World getWorld();
	boolean teleport(Location location);
	boolean hasPermission(String permission);
	void playSound(Location location, Sound sound, float volume, float pitch);
	void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);
	void kickPlayer(String message);
	void setInvulnerable(boolean flag);
}
