package com.lansarix.syaa;

import com.lansarix.syaa.util.Util;

import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles the /syaa subcommands for players with the syaa.admin permission. Only the first
 * argument is read, and it is matched ignoring case. An unknown subcommand does nothing and sends
 * no reply.
 */
public class CommandSYAA
{
	SYAAMain main;
	public CommandSYAA(SYAAMain instance) { main = instance; }
	public void ExecuteCommand(CommandSender sender,String label,String args[]){
		// Console and command blocks get no reply at all.
		if(!(sender instanceof Player)) return; //only players can use this command
		Player p = (Player) sender;
		if(!p.hasPermission("syaa.admin")) { Util.SendErrorToPlayer(p, "You don't have the right permission to do this"); return; }
		if(args.length == 0) //main syaa help message
		{
			p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 1); 
			p.sendMessage(Util.getColorCodedString("&a&b-------------[ &9SYAA &a&b]-------------"));
			p.sendMessage(Util.getColorCodedString("&e&oThe Simple Yet Advanced AFK System"));
			p.sendMessage(Util.getColorCodedString(""));
			p.sendMessage(Util.getColorCodedString("&6&l/syaa reload &9&l- &6&lReloads the SYAA plugin"));
			p.sendMessage(Util.getColorCodedString("&6&l/syaa setAFKWorld &9&l- &6&lSets the world and position players will be sent to upon being AFK"));
			p.sendMessage(Util.getColorCodedString("&6&l/syaa setDefaultWorld &9&l- &6&lSets the world and position players will be sent to upon not being AFK"));
			p.sendMessage(Util.getColorCodedString(""));
			p.sendMessage(Util.getColorCodedString("&a&b-------------[ &9SYAA &a&b]-------------"));
		}
		else if(args[0].equalsIgnoreCase("reload"))
		{
			main.reloadConfig(); //reload config file
			// This copies the bundled config.yml only when the file is missing, so a reload never
			// overwrites the admin's edits.
			main.copyDefaultResource(main, "config.yml"); //copy the default config if it doesn't exist yet.
			SYAADataManager.getInstance().setup(main); //open the positions file if TeleportToLastPosition was turned on.
			p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 1);
			p.sendMessage(Util.getColorCodedString("&6&l----------<&b&l SYAA has successfully been reloaded!&6&l >----------"));
		}
		else if(args[0].equalsIgnoreCase("setAFKWorld")) 
		{
			// Both set commands need ChangeWorldOnAFK, because the stored locations are only used
			// when it is on.
			if(main.getConfig().getBoolean("ChangeWorldOnAFK") == true) //If they don't have set worlds enabled, return and tell them to enable it.
			{
				// The whole Location is stored, including world, coordinates and facing. SYAAMain
				// reads it back with getLocation when a player goes AFK.
				main.getConfig().set("AFKWorldLocation", p.getLocation()); //set the config location to their current location
				main.saveConfig();//save the config file
				p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 1); 
				p.sendMessage(Util.getColorCodedString("Successfully set AFK Location!"));	
			}
			else
			{
				Util.SendErrorToPlayer(p,"You must enable AFK world in the config!");
			}
		}
		else if(args[0].equalsIgnoreCase("setDefaultWorld"))
		{
			if(main.getConfig().getBoolean("ChangeWorldOnAFK") == true) //If they don't have set worlds enabled, return and tell them to enable it.
			{
				// The AFK code returns players to this spot only when TeleportToLastPosition is
				// off.
				main.getConfig().set("DefaultWorldLocation", p.getLocation()); //set the config location to their current location
				main.saveConfig();//save the config file
				p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 1);
				p.sendMessage(Util.getColorCodedString("Successfully set Default Location!"));
			}	
			else
			{
				Util.SendErrorToPlayer(p,"You must enable AFK world in the config!");
			}
		}
	}
}
