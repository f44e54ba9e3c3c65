/*
 * Checks the AFK cycle through the printed lines: settings go into config.yml, Alice joins and
 * moves, and each wait line advances 20 ticks per second. startAfk turns on every AFK action with
 * AfkTime 3, and one more waited second after it makes Alice AFK. Moving, interacting or chatting
 * brings her back. savedPlayerPositions.yml, read straight from disk, shows whether her last spot
 * is kept.
 */
package com.lansarix.syaa;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.lansarix.syaa.api.OnPlayerAFKEvent;
import com.lansarix.syaa.api.OnPlayerNoLongerAFKEvent;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

class SYAAMainTest extends ServerTest
{
	// Alice goes AFK with every AFK option on
	void startAfk(Object... settings) throws Exception
	{
		// Caller settings are appended after these defaults, and start sets the pairs in order, so
		// a caller can override any of these keys.
		List<Object> all = new ArrayList<>(List.of("AfkTime", 3, "ChangeWorldOnAFK", true, "AFKWorldLocation", AFK, "MessageAFK", true, "CMDOnAfk", true, "CMDOnNoLongerAfk", true, "MakeAFKPlayersInvincible", true));
		all.addAll(List.of(settings));
		start(all.toArray());
		// The move gives Alice the spot 5 64 5 that she later returns to; the two waited seconds
		// leave her one second short of AfkTime 3.
		run("join Alice", "move Alice world 5 64 5", "wait 2");
	}
	
	Object lastLocation(UUID id)
	{
		return YamlConfiguration.loadConfiguration(new File(dir, "plugins/SYAA/savedPlayerPositions.yml")).getLocation(id + ".lastLocation");
	}
	
	@Test
	void enableCopiesTheConfigOnceAndStartsCounting() throws Exception
	{
		start();
		assertEquals(Files.readString(new File("src/main/resources/config.yml").toPath()), Files.readString(new File(dir, "plugins/SYAA/config.yml").toPath()));
		assertTrue(new File(dir, "plugins/SYAA/savedPlayerPositions.yml").exists());
		server.disable();
		// start writes over the existing config, so AfkTime 99 survives this second enable only if
		// the plugin does not copy the bundled file again.
		start("AfkTime", 99);
		assertEquals(99, plugin.getConfig().getInt("AfkTime"));
		run("join Alice", "wait 2");
		assertEquals(List.of(3), new ArrayList<>(plugin.getTimeStamps().values()));
		server.disable();
		assertTrue(plugin.getTimeStamps().isEmpty());
	}
	
	@Test
	void goingAfkRunsEveryActionOnce() throws Exception
	{
		startAfk();
		UUID id = server.player("Alice").getUniqueId();
		// The block is compared whole, so any change in the order of the AFK actions, or an extra
		// action, fails the test.
		assertEquals("""
				[event] OnPlayerAFKEvent Alice
				[broadcast] §eAlice is now AFK.
				[broadcast] §7Alice went away from the keyboard.
				[teleport Alice] afk 10.0 70.0 10.0
				[sound to Alice] ENTITY_CAT_AMBIENT 5.0 1.0
				[command by CONSOLE] say Alice is AFK
				[invulnerable Alice] true
				[title to Alice] §cYou are AFK | §7Move to come back
				""", run("wait 1"));
		assertNotNull(lastLocation(id));
		assertEquals("[title to Alice] §cYou are AFK | §7Move to come back\n".repeat(2), run("wait 2"));
	}
	
	@Test
	void noTitleWhenShowTitleIsOff() throws Exception
	{
		startAfk("ShowTitle", false);
		assertFalse(run("wait 3").contains("[title"));
	}
	
	@Test
	void kickAfterAfkAndKickTime() throws Exception
	{
		startAfk("KickTime", 2);
		assertTrue(run("wait 3").endsWith("[kick Alice] §cYou were kicked for being AFK too long.\n"));
		assertTrue(server.getOnlinePlayers().isEmpty());
	}
	
	@Test
	void comingBackUndoesAfkOnce() throws Exception
	{
		startAfk("ExecuteAsConsole", false);
		UUID id = server.player("Alice").getUniqueId();
		run("wait 1");
		// The move does not have to reach the saved spot: she is sent back to 5 64 5, and the API
		// event is called last, after every return action.
		assertEquals("""
				[event] PlayerMoveEvent Alice
				[teleport Alice] world 5.0 64.0 5.0
				[broadcast] §eAlice is no longer AFK.
				[broadcast] §7Alice is back.
				[sound to Alice] ENTITY_CAT_AMBIENT 5.0 1.0
				[command by Alice] say Alice is back
				[invulnerable Alice] false
				[event] OnPlayerNoLongerAFKEvent Alice
				""", run("move Alice afk 10 70 11"));
		assertNull(lastLocation(id));
		assertEquals("[event] AsyncPlayerChatEvent Alice\n", run("chat Alice hi"));
	}
	
	@Test
	void chatUndoesAfkOnTheMainThread() throws Exception
	{
		startAfk();
		// chat calls its event on another thread, and teleport throws off the main thread, so the
		// return teleport is expected only after the next waited second, from a task run in tick.
		run("wait 1", "chat Alice hi");
		assertTrue(run("wait 1").contains("[teleport Alice] world 5.0 64.0 5.0"));
	}
	
	@Test
	void unsetLocationsAreNotTeleportedTo() throws Exception
	{
		// The default config sets no location, so with ChangeWorldOnAFK on, coming back must still
		// reach the API event; the second round has neither a default location nor a saved last
		// position.
		start("AfkTime", 3, "ChangeWorldOnAFK", true);
		run("join Alice", "wait 2");
		assertTrue(run("move Alice world 0 0 0").contains("OnPlayerNoLongerAFKEvent"));
		server.disable();
		startAfk("TeleportToLastPosition", false);
		run("wait 1");
		assertTrue(run("move Alice world 0 0 0").contains("OnPlayerNoLongerAFKEvent"));
	}
	
	@Test
	void activityBeforeAfkTimeOnlyRestartsTheCount() throws Exception
	{
		startAfk();
		assertEquals("[event] PlayerInteractEvent Alice\n", run("interact Alice"));
		// Two seconds after the interaction still print nothing, and the third second makes her
		// AFK, so the interaction restarted the count from zero.
		assertEquals("", run("wait 2"));
		assertTrue(run("wait 1").contains("OnPlayerAFKEvent"));
	}
	
	@Test
	void withoutLastPositionComingBackGoesToTheDefaultLocation() throws Exception
	{
		startAfk("TeleportToLastPosition", false, "DefaultWorldLocation", AFK);
		assertFalse(new File(dir, "plugins/SYAA/savedPlayerPositions.yml").exists());
		run("wait 2");
		assertTrue(run("move Alice afk 0 0 0").contains("[teleport Alice] afk 10.0 70.0 10.0\n[broadcast]"));
	}
	
	@Test
	void rejoinAfterARestartReturnsToTheSavedSpot() throws Exception
	{
		startAfk();
		// Quitting while AFK empties the timestamps but keeps her saved spot on disk, and after
		// the restart the rejoin teleports her back to it.
		run("wait 1", "quit Alice");
		assertTrue(plugin.getTimeStamps().isEmpty());
		server.disable();
		start();
		assertTrue(run("join Alice").contains("[teleport Alice] world 5.0 64.0 5.0\n"));
	}
	
	/**
	 * The methods must be public, because the server finds handlers through getMethods and calls
	 * each one whose parameter accepts the event.
	 */
	public static class Watcher implements Listener
	{
		final List<String> seen = new ArrayList<>();
		@EventHandler
		public void afk(OnPlayerAFKEvent e) { seen.add("afk " + e.getPlayer().getName()); }
		@EventHandler
		public void back(OnPlayerNoLongerAFKEvent e) { seen.add("back " + e.getPlayer().getName()); }
	}
	
	@Test
	void apiEventsAndPositionsFile() throws Exception
	{
		startAfk();
		Watcher watcher = new Watcher();
		server.registerEvents(watcher, plugin);
		run("wait 2", "interact Alice");
		assertEquals(List.of("afk Alice", "back Alice"), watcher.seen);
		SYAADataManager data = SYAADataManager.getInstance();
		assertEquals("SYAA", data.getDesc().getName());
		data.getPositionsFile().set("marker", 1);
		// Only the saved value 1 reaches disk, so reloading discards the unsaved 2.
		data.savePositionsFile();
		data.getPositionsFile().set("marker", 2);
		data.reloadPositionsFile();
		assertEquals(1, data.getPositionsFile().getInt("marker"));
	}
}
