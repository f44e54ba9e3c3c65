/*
 * Passes a title, subtitle and three tick durations unchanged to the player's sendTitle.
 */
package com.lansarix.syaa.util;

import org.bukkit.entity.Player;

public class Title
{
	// fade times are in ticks
	public void send(Player player, String title, String subtitle, int fadeIn, int stay, int fadeOut)
	{
		player.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
	}
}
