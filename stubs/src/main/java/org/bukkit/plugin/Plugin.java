// Stand-in for the Bukkit server API.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Declares only four of Bukkit's Plugin methods.
 */
public interface Plugin
{
	File getDataFolder();
	InputStream getResource(String name);
	FileConfiguration getConfig();
	PluginDescriptionFile getDescription();
}
