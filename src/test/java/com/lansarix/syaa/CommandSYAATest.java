/*
 * Runs the syaa command as players and from the console, then checks the printed lines, config.yml
 * on disk and the stored locations. start writes its key and value pairs into config.yml before
 * enabling the plugin, and run returns only what its own lines printed.
 */
package com.lansarix.syaa;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Location;
import org.junit.jupiter.api.Test;

class CommandSYAATest extends ServerTest
{
	@Test
	void helpOnlyForAdminsAndNeverTheConsole() throws Exception
	{
		start();
		String help = run("join Alice", "op Alice", "join Bob", "cmd Alice syaa");
		assertTrue(help.contains("[sound to Alice] BLOCK_NOTE_BLOCK_BIT 1.0 1.0\n"));
		assertTrue(help.contains("[message to Alice] §6§l/syaa setAFKWorld §9§l- "));
		// A non-op hears the same sound at pitch 0.0 and gets only the permission error.
		assertEquals("[sound to Bob] BLOCK_NOTE_BLOCK_BIT 1.0 0.0\n[message to Bob] §4§l[§c§lERROR§4§l] §c§lYou don't have the right permission to do this\n", run("cmd Bob syaa"));
		// From the console, neither the bare command nor reload prints anything.
		assertEquals("", run("syaa", "syaa reload"));
	}
	
	@Test
	void reloadReadsEditsAndRestoresDeletedConfig() throws Exception
	{
		start("TeleportToLastPosition", false);
		File config = new File(dir, "plugins/SYAA/config.yml");
		// The file text is edited rather than the loaded config, so the changes reach the plugin
		// only through reload; Position: false is the TeleportToLastPosition line that start
		// wrote.
		Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("AfkTime: 300", "AfkTime: 7").replace("Position: false", "Position: true"));
		assertTrue(run("join Alice", "op Alice", "cmd Alice syaa reload").endsWith("SYAA has successfully been reloaded!§6§l >----------\n"));
		assertEquals(7, plugin.getConfig().getInt("AfkTime"));
		assertTrue(new File(dir, "plugins/SYAA/savedPlayerPositions.yml").exists());
		// With the file gone, reload must write the bundled resource back unchanged.
		config.delete();
		run("cmd Alice syaa reload");
		assertEquals(Files.readString(new File("src/main/resources/config.yml").toPath()), Files.readString(config.toPath()));
	}
	
	@Test
	void setWorldsStoreTheLocationAcrossARestart() throws Exception
	{
		start("ChangeWorldOnAFK", true);
		run("join Alice", "op Alice");
		server.player("Alice").teleport(new Location(server.getWorld("nether"), 1.5, 70, -3, 90, 10));
		assertTrue(run("cmd Alice syaa setAFKWorld", "cmd Alice syaa setDefaultWorld").contains("Successfully set Default Location!"));
		server.disable();
		// A start without settings keeps the file from before the disable, so both locations must
		// come from disk.
		start();
		for(String key : new String[] {"AFKWorldLocation", "DefaultWorldLocation"})
		{
			Location stored = plugin.getConfig().getLocation(key);
			assertEquals("nether", stored.getWorld().getName());
			assertArrayEquals(new double[] {1.5, 70, -3, 90, 10}, new double[] {stored.getX(), stored.getY(), stored.getZ(), stored.getYaw(), stored.getPitch()});
		}
	}
	
	@Test
	void setWorldsRefusedWithoutChangeWorldOnAFK() throws Exception
	{
		start();
		run("join Alice", "op Alice");
		assertTrue(run("cmd Alice syaa setAFKWorld").contains("You must enable AFK world in the config!"));
		assertTrue(run("cmd Alice syaa setDefaultWorld").contains("You must enable AFK world in the config!"));
		// Reloading from disk proves that nothing was saved, beyond the printed refusal.
		plugin.reloadConfig();
		assertNull(plugin.getConfig().getLocation("AFKWorldLocation"));
		assertNull(plugin.getConfig().getLocation("DefaultWorldLocation"));
	}
}
