// Stand-in for the Bukkit server API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration
{
	// a missing or empty file gives an empty configuration
	public static YamlConfiguration loadConfiguration(File file)
	{
		YamlConfiguration config = new YamlConfiguration();
		try (Reader reader = new FileReader(file))
		{
			Map<String, Object> map = new Yaml().load(reader);
			if (map != null) config.root = map;
		}
		catch (IOException e) {}
		return config;
	}
}
