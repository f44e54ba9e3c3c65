// Stand-in for the Bukkit server API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin
{
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private FileConfiguration config;
	// called by the server before onEnable
	public final void init(Server server, PluginDescriptionFile description, File dataFolder)
	{
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
	}
	public void onEnable() {}
	public void onDisable() {}
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
	public final Server getServer() { return server; }
	@Override
	public final PluginDescriptionFile getDescription() { return description; }
	@Override
	public final File getDataFolder() { return dataFolder; }
	@Override
	public InputStream getResource(String name) { return getClass().getClassLoader().getResourceAsStream(name); }
	@Override
	public FileConfiguration getConfig()
	{
		if (config == null) reloadConfig();
		return config;
	}
	/**
	 * Bukkit's reloadConfig also sets the bundled config.yml as defaults, so missing keys fall
	 * back to it; here they give null, 0 or false.
	 */
	public void reloadConfig() { config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml")); }
	public void saveConfig()
	{
		try { getConfig().save(new File(dataFolder, "config.yml")); }
		catch (IOException e) { server.getLogger().severe("Could not save config.yml: " + e); }
	}
}
