package com.lansarix.syaa;

import com.google.common.io.ByteStreams;
import com.lansarix.syaa.api.OnPlayerAFKEvent;
import com.lansarix.syaa.api.OnPlayerNoLongerAFKEvent;
import com.lansarix.syaa.util.Title;
import com.lansarix.syaa.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Plugin entry point and event listener. It counts the seconds since each player's last move,
 * interaction or chat.
 */
public class SYAAMain extends JavaPlugin implements Listener 
{
	/**
	 * Keyed by Player object and counted in seconds, because the task below runs every 20 ticks.
	 * Activity resets a player's value to 0.
	 */
	private HashMap<Player, Integer> timeStamps = new HashMap<Player,Integer>(); //this is the map that keeps track of times and the players. its used for checking afk time.
	/**
	 * In-memory copy of where each player stood when going AFK. The positions file keeps the same
	 * value across restarts and rejoins.
	 */
	private HashMap<Player, Location> lastLocationsOnAfk = new HashMap<Player,Location>(); //This is only incase players save their last location
	private SYAADataManager dataManager = SYAADataManager.getInstance();
	public HashMap<Player, Integer> getTimeStamps() {return timeStamps;}
	CommandSYAA SYAACommand; //new object for executing commands. See CommandSYAA.java.
	
	@Override
	public void onEnable()
	{
		Bukkit.getLogger().info("SYAA Has Been Enabled!");
		Bukkit.getServer().getPluginManager().registerEvents(this,this); //new listener events
		// This must run before dataManager.setup, which reads TeleportToLastPosition from this
		// config.
		copyDefaultResource(this,"config.yml"); //copy the default config if it doesn't exist yet.
		
		dataManager.setup(this);
		
		//Handler for the /syaa command.
		SYAACommand = new CommandSYAA(this);
		
		//updates timestamps
		BukkitScheduler scheduler = this.getServer().getScheduler();
		scheduler.scheduleSyncRepeatingTask(this, new Runnable() {
			@Override
			public void run() { 
				//this is get every players time and if its equal, initiate the set afk.
				for(Player p : Bukkit.getServer().getOnlinePlayers()) 
				{
					// A player missing from the map starts at 2 on the first tick. After a reset
					// to 0 the counts go 1, 2, 3, and so on.
					timeStamps.put(p, timeStamps.getOrDefault(p, 1) + 1); //update timestamp base on player from online players
					// Equality checks fire once each, since the counter only grows until activity
					// resets it. For example, AfkTime 300 and KickTime 60 give AFK at 300 and a
					// kick at 360.
					if(timeStamps.getOrDefault(p, 0) == getConfig().getInt("AfkTime") + getConfig().getInt("KickTime")) //kick once they've been AFK for the kick time as well
					{
						p.kickPlayer(Util.getColorCodedString(getConfig().getString("KickMessage"))); //kick the player
					}
					// Every AFK action below runs only on this one tick, not again while the
					// player stays AFK.
					if(timeStamps.getOrDefault(p,0) == getConfig().getInt("AfkTime")) {
						OnPlayerAFKEvent onAFK = new OnPlayerAFKEvent(p);
						Bukkit.getPluginManager().callEvent(onAFK); //Call the API event. This is when the player goes AFK.
						if(getConfig().getBoolean("AnnounceAFK") == true) //they must have enabled this
						{
							Bukkit.getServer().broadcastMessage(Util.getColorCodedString(getConfig().getString("AFKAnnouncement_AFK").replace("[player]", p.getDisplayName())));
						}
						if(getConfig().getBoolean("MessageAFK") == true) //they must have enabled this
						{
							Bukkit.getServer().broadcastMessage(Util.getColorCodedString(getConfig().getString("AFKPlayer_AFK").replace("[player]", p.getDisplayName()))); //replace [player] with player name.
						}
						// No world change until AFKWorldLocation is set with /syaa setAFKWorld.
						if(getConfig().getBoolean("ChangeWorldOnAFK") == true && getConfig().getLocation("AFKWorldLocation") != null) //they must have enabled this
						{
							if(getConfig().getBoolean("TeleportToLastPosition") == true) //they must have enabled this
							{
								// The position is saved both in memory and on disk, so the join
								// handler can send back a player who left while AFK.
								lastLocationsOnAfk.put(p, p.getLocation()); //get players location on afk
								dataManager.getPositionsFile().set(p.getUniqueId() + ".lastLocation", p.getLocation());
								dataManager.savePositionsFile();
							}
							p.teleport(getConfig().getLocation("AFKWorldLocation")); //send them to the AFK location
						}
						if(getConfig().getBoolean("PlaySoundsOnAFK") == true) //they must have enabled this
						{
							Util.playAFKSound(p,getConfig().getString("AFKSound"));
						}
						if(getConfig().getBoolean("CMDOnAfk") == true) //they must have enabled this
						{
							CommandSender sender = null;
							if(getConfig().getBoolean("ExecuteAsConsole") == true) //console then?
							{
								sender = Bukkit.getServer().getConsoleSender(); //Executes command as console.
							}
							else
							{
								sender = p; //else, executes command as player.
							}
							for(int i = 0; i < getConfig().getList("CMDsOnAFK").size(); i++) //loop for all commands in list.
							{
								// Commands get the plain player name, while broadcast messages use
								// the display name.
								Bukkit.dispatchCommand(sender, getConfig().getList("CMDsOnAFK").get(i).toString().replace("[player]", p.getName())); //Executes command in list with arg, that arg being the entered data in the config replacing [player] with the player name.
							}
						}
						// Invulnerability is set to the config value on every AFK start.
						p.setInvulnerable(getConfig().getBoolean("MakeAFKPlayersInvincible"));
					}
				}
			}
		}, 0L, 20L); //must set 0L so that it starts right away, and 20L for once every second.
		
		//updates titles
		scheduler.scheduleSyncRepeatingTask(this, new Runnable() {
			@Override
			public void run() 
			{ 
				//show the AFK title to every player who has reached the AFK time.
				for(Player p : Bukkit.getServer().getOnlinePlayers()) 
				{
					// This uses >= so the title is resent every second for as long as the player
					// stays AFK.
					if(timeStamps.getOrDefault(p, 0) >= getConfig().getInt("AfkTime")) 
					{
						if(getConfig().getBoolean("ShowTitle") == true) //enabled?
						{
							Title title = new Title();
							title.send(p, Util.getColorCodedString(getConfig().getString("AFKPlayer_Title")),Util.getColorCodedString(getConfig().getString("AFKPlayer_Subtitle")), 0, 20, 0);
						}
					}
				}
			}
		}, 0L, 20L); //must set 0L so that it starts right away, and 20L for once every second.
	}
	
	@Override
	public void onDisable()
	{
		timeStamps.clear();
		Bukkit.getLogger().info("SYAA Has Been Disabled!");
	}
	
	@Override
	public boolean onCommand(CommandSender sender,Command command,String label,String args[])
	{
		if(command.getName().equalsIgnoreCase("syaa"))
		{
			SYAACommand.ExecuteCommand(sender, label, args);
		}
		return true;
	}
	
	public void SYAARemoveAFK(Player p)
	{
		// From AfkTime on the AFK actions have already run, so the no-longer-AFK steps happen
		// once. Ordinary activity only resets the counter.
		if(timeStamps.getOrDefault(p, 0) >= getConfig().getInt("AfkTime")) //If they were afk, we want to make sure its not every time theyu interact.
		{
			// The teleport back and the messages happen only when world changing is on and the
			// player is in the AFK world. The sound, the commands, the invulnerability reset and
			// the API event below run either way.
			if(getConfig().getBoolean("ChangeWorldOnAFK") == true && getConfig().getLocation("AFKWorldLocation") != null && p.getWorld().getName() == getConfig().getLocation("AFKWorldLocation").getWorld().getName()) //they must have enabled this AND they must be in afk world to get y back in their last position
			{
				if(getConfig().getBoolean("TeleportToLastPosition") == true) //they must have enabled this
				{
					p.teleport(lastLocationsOnAfk.get(p)); //get players location on afk
					lastLocationsOnAfk.remove(p); //remove player from map
					
					// Setting null removes the key, so later joins no longer teleport this player.
					dataManager.getPositionsFile().set(p.getUniqueId() + ".lastLocation", null);
					dataManager.savePositionsFile();
				}
				else if(getConfig().getLocation("DefaultWorldLocation") != null)
				{
					p.teleport(getConfig().getLocation("DefaultWorldLocation")); //back to default or regular world location
				}
				if(getConfig().getBoolean("AnnounceAFK") == true) //they must have enabled this
				{
					Bukkit.getServer().broadcastMessage(Util.getColorCodedString(getConfig().getString("AFKAnnouncement_NoLongerAFK").replace("[player]", p.getDisplayName())));
				}
				if(getConfig().getBoolean("MessageAFK") == true) //they must have enabled this
				{
					Bukkit.getServer().broadcastMessage(Util.getColorCodedString(getConfig().getString("AFKPlayer_NoLongerAFK").replace("[player]", p.getDisplayName()))); //replace [player] with player name.
				}
			}
			if(getConfig().getBoolean("PlaySoundsOnAFK") == true)
			{
				Util.playAFKSound(p,getConfig().getString("AFKSound"));
			}
			if(getConfig().getBoolean("CMDOnNoLongerAfk") == true) //they must have enabled this
			{
				CommandSender sender = null;
				if(getConfig().getBoolean("ExecuteAsConsole") == true) //console then?
				{
					sender = Bukkit.getServer().getConsoleSender(); //Executes command as console.
				}
				else
				{
					sender = p; //else, executes command as player.
				}
				for(int i = 0; i < getConfig().getList("CMDsOnNoLongerAFK").size(); i++) //loop for all commands in list.
				{
					Bukkit.dispatchCommand(sender, getConfig().getList("CMDsOnNoLongerAFK").get(i).toString().replace("[player]", p.getName())); //Executes command in list with arg, that arg being the entered data in the config replacing [player] with the player name.
				}
			}
			if(getConfig().getBoolean("MakeAFKPlayersInvincible") == true)
			{
				// Invulnerability is only cleared when the option is on.
				p.setInvulnerable(false); //we don't want them to be invincible when we turn it back to OFF
			}
			OnPlayerNoLongerAFKEvent noLongerAFK = new OnPlayerNoLongerAFKEvent(p);
			Bukkit.getPluginManager().callEvent(noLongerAFK); //Call the API event. This is when the player is no longer AFK.
		}
		// This runs on every move, interaction and chat, even for players who are not AFK.
		timeStamps.put(p, 0); //reset the player's AFK timer.
	}
	
	/**
	 * Copies the named bundled resource into the data folder only if it is not there yet, so
	 * existing files are never overwritten. Any error is ignored, and the File is returned whether
	 * or not it exists.
	 */
	public File copyDefaultResource(Plugin plugin, String resource) {
	    File folder = plugin.getDataFolder();
	    if (!folder.exists())
	        folder.mkdir();
	    File resourceFile = new File(folder, resource);
	    try {
	        if (!resourceFile.exists()) {
	            if (resourceFile.createNewFile()) {
	                try (
	                        InputStream in = plugin.getResource(resource);
	                        OutputStream out = new FileOutputStream(resourceFile)
	                ) {
	                    ByteStreams.copy(in, out);
	                }
	            }
	        }
	    } catch (Exception e) { }
	    return resourceFile;
	}
	
	@EventHandler //Note: This auto teleports the player back to last locations on rejoin. Enable in config that you do want this.
	public void ReturnToLastPos(PlayerJoinEvent e)
	{
		//return player back to last location at joining of server.
		//We just do all of this incase this player left the server while being in AFK.
		if(dataManager.getPositionsFile() == null) return; //last positions aren't tracked when disabled in the config.
		// This entry is removed only by SYAARemoveAFK, so a player who rejoins before becoming
		// active is sent back again.
		Location lastLocation = dataManager.getPositionsFile().getLocation(e.getPlayer().getUniqueId() + ".lastLocation");
		
		if(lastLocation == null) return; //If theres no last location to update, don't bother executing/updating.
		
		e.getPlayer().teleport(lastLocation);
	}
	
	@EventHandler //This is the checking event for when a player interactions or moves for the first time, he is immediately NOT in afk.
	public void CheckMove(PlayerMoveEvent e) { SYAARemoveAFK(e.getPlayer());	}
	
	@EventHandler
	public void CheckInteract(PlayerInteractEvent e) { SYAARemoveAFK(e.getPlayer());	}
	
	/**
	 * Bukkit can fire AsyncPlayerChatEvent off the main server thread, so SYAARemoveAFK is handed
	 * to the main thread for the next tick.
	 */
	@EventHandler
	public void CheckChat(AsyncPlayerChatEvent e) { getServer().getScheduler().scheduleSyncDelayedTask(this, () -> SYAARemoveAFK(e.getPlayer()));	}
	
	@EventHandler //forget players who leave, kicked ones too.
	public void ForgetPlayer(PlayerQuitEvent e) { timeStamps.remove(e.getPlayer()); lastLocationsOnAfk.remove(e.getPlayer());	}
}
