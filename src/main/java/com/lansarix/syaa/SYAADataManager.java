/*
 * Keeps one shared YAML store of saved player positions, in savedPlayerPositions.yml in the
 * plugin's data folder. setup must run first: it records the plugin and the file path, and it
 * loads the file only when TeleportToLastPosition is true. Until then, getPositionsFile returns
 * null.
 */
package com.lansarix.syaa;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public class SYAADataManager {
	private SYAADataManager() {};
	/**
	 * Created eagerly, and the constructor is private, so every caller shares the same file state.
	 */
	static SYAADataManager instance = new SYAADataManager();
	public static SYAADataManager getInstance() { return instance; }
	
	Plugin p;
	
	FileConfiguration locationsFile;
	File locationsFilePath;
	
	public void setup(Plugin p) {
		this.p = p; //kept for getDesc
		locationsFilePath = new File(p.getDataFolder(),"savedPlayerPositions.yml");
		// When the option is off, locationsFile keeps its earlier value, which is null before any
		// load.
		if(p.getConfig().getBoolean("TeleportToLastPosition") == true)
		{
			if(!locationsFilePath.exists())
			{
				try
				{
					locationsFilePath.createNewFile(); //Create file if it doesn't exist yet.
				} catch(IOException e) {
					Bukkit.getServer().getLogger().severe(ChatColor.RED + "Could not create savedPlayerPositions.yml!");
				}
			}
			locationsFile = YamlConfiguration.loadConfiguration(locationsFilePath); //load config file from file path.
		}
	}
	
	public FileConfiguration getPositionsFile() {
		return locationsFile;
	}
	
	public void savePositionsFile() {
		try {
			// Writes the in-memory YAML back to the path that setup fixed.
			locationsFile.save(locationsFilePath);
		} catch (IOException e) {
			Bukkit.getServer().getLogger().severe(ChatColor.RED + "Could not save savedPlayerPositions.yml!");
		}
	}
	
	public void reloadPositionsFile() {
		locationsFile = YamlConfiguration.loadConfiguration(locationsFilePath);
	}
	
	public PluginDescriptionFile getDesc() {
		return p.getDescription();
	}
}
