package com.lansarix.syaa.api;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

/**
 * Called when a player is no longer AFK. getPlayer() gives the player.
 */
public class OnPlayerNoLongerAFKEvent extends PlayerEvent
{
	private static final HandlerList handlers = new HandlerList();
	public OnPlayerNoLongerAFKEvent(Player p) { super(p); }
	@Override
	public HandlerList getHandlers() { return handlers; }
	public static HandlerList getHandlerList() { return handlers; }
}
