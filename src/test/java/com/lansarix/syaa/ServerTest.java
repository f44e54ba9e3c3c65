package com.lansarix.syaa;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.Location;
import org.bukkit.StandInServer;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

// Starts the stand-in server in a temporary folder with the plugin from the class path, and reads what it prints
abstract class ServerTest
{
	static final Location AFK = new Location(() -> "afk", 10, 70, 10);
	@TempDir
	File dir;
	StandInServer server;
	SYAAMain plugin;
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	final PrintStream stdout = System.out;
	
	// settings are key and value pairs written over the config before the start
	void start(Object... settings) throws Exception
	{
		File config = new File(dir, "plugins/SYAA/config.yml");
		if(settings.length > 0)
		{
			YamlConfiguration yaml = YamlConfiguration.loadConfiguration(config.exists() ? config : new File("src/main/resources/config.yml"));
			for(int i = 0; i < settings.length; i += 2) yaml.set((String) settings[i], settings[i + 1]);
			config.getParentFile().mkdirs();
			yaml.save(config);
		}
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		server = new StandInServer(dir);
		plugin = (SYAAMain) server.load(getClass().getClassLoader());
	}
	
	// runs console lines and returns what they printed
	String run(String... lines)
	{
		out.reset();
		for(String line : lines) server.line(line);
		return out.toString(StandardCharsets.UTF_8);
	}
	
	@AfterEach
	void restore() { System.setOut(stdout); }
}
