// Stand-in for the Bukkit server API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerInteractEvent extends PlayerEvent
{
	public PlayerInteractEvent(Player who) { super(who); }
}
