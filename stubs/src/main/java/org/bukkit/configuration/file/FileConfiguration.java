// Stand-in for the Bukkit server API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

// Dotted paths are nested sections; a Location is kept as a map of its world's name and position
public abstract class FileConfiguration
{
	Map<String, Object> root = new LinkedHashMap<>();

	private Object get(String path)
	{
		Object value = root;
		for (String key : path.split("\\."))
			value = value instanceof Map<?, ?> section ? section.get(key) : null;
		return value;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value)
	{
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++)
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], k -> new LinkedHashMap<>());
		if (value instanceof Location l)
		{
			Map<String, Object> map = new LinkedHashMap<>();
			map.put("world", l.getWorld().getName());
			map.put("x", l.getX());
			map.put("y", l.getY());
			map.put("z", l.getZ());
			map.put("yaw", (double) l.getYaw());
			map.put("pitch", (double) l.getPitch());
			value = map;
		}
		if (value == null) section.remove(keys[keys.length - 1]);
		else section.put(keys[keys.length - 1], value);
	}

	public boolean getBoolean(String path) { return get(path) instanceof Boolean b && b; }
	public int getInt(String path) { return get(path) instanceof Number n ? n.intValue() : 0; }
	public String getString(String path)
	{
		Object value = get(path);
		return value == null ? null : value.toString();
	}
	public List<?> getList(String path) { return get(path) instanceof List<?> list ? list : null; }
	public Location getLocation(String path)
	{
		// Bukkit saves a Location as a serialized object tagged ==, and its getLocation returns
		// only such objects; here any map with a world name and the five numbers is read as one.
		if (!(get(path) instanceof Map<?, ?> m)) return null;
		return new Location(Bukkit.getServer().getWorld((String) m.get("world")), number(m, "x"), number(m, "y"), number(m, "z"), (float) number(m, "yaw"), (float) number(m, "pitch"));
	}
	private static double number(Map<?, ?> map, String key) { return ((Number) map.get(key)).doubleValue(); }

	public void save(File file) throws IOException
	{
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.writeString(file.toPath(), new Yaml(options).dump(root));
	}
}
