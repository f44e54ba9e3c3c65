// Stand-in for the Bukkit server API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public abstract class PlayerEvent extends Event
{
	/**
	 * Bukkit gives each event class its own list.
	 */
	private static final HandlerList handlers = new HandlerList();
	protected Player player;
	public PlayerEvent(Player who) { player = who; }
	public final Player getPlayer() { return player; }
	@Override
	public HandlerList getHandlers() { return handlers; }
}
