// Stand-in for the Bukkit server API.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile
{
	private final Map<String, Object> yaml;
	/**
	 * Nothing is checked here; Bukkit rejects a file that lacks name, main or version.
	 */
	public PluginDescriptionFile(InputStream stream) { yaml = new Yaml().load(stream); }
	public String getName() { return (String) yaml.get("name"); }
	public String getMain() { return (String) yaml.get("main"); }
	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() { return (Map<String, Map<String, Object>>) yaml.get("commands"); }
}
