// Stand-in for the Bukkit server API: the server, its players, worlds, console, plugin manager and scheduler, with a console main.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Logger;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

// Every effect a player or the server would see is printed as one line
public class StandInServer implements Server, PluginManager, BukkitScheduler
{
	private record Task(Runnable task, long start, long period) {}

	private final File folder;
	private final Logger logger = Logger.getLogger("Minecraft");
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, Human> online = new LinkedHashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final List<Task> tasks = new ArrayList<>();
	private JavaPlugin plugin;
	private long tick;
	private final Thread main = Thread.currentThread();
	private final ConsoleCommandSender console = new ConsoleCommandSender()
	{
		public void sendMessage(String message) { System.out.println("[message to CONSOLE] " + message); }
		public String getName() { return "CONSOLE"; }
	};

	public StandInServer(File folder)
	{
		this.folder = folder;
		new File(folder, "plugins").mkdirs();
		Bukkit.server = this;
	}

	// reads plugin.yml through the loader, creates the main class and enables it
	public JavaPlugin load(ClassLoader loader) throws Exception
	{
		PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
		plugin.onEnable();
		return plugin;
	}

	public void disable()
	{
		plugin.onDisable();
		listeners.clear();
		tasks.clear();
	}

	public void tick()
	{
		for (Task t : new ArrayList<>(tasks))
			if (t.period == 0 ? tasks.remove(t) : tick >= t.start && (tick - t.start) % t.period == 0) t.task.run();
		tick++;
	}

	public Player player(String name)
	{
		Human player = online.get(name);
		if (player == null) throw new IllegalArgumentException(name + " is not online");
		return player;
	}

	// one console line: an action of a player, a wait, or a console command
	public void line(String line)
	{
		String[] words = line.trim().split(" ");
		switch (words[0])
		{
			case "join" -> {
				Human player = new Human(words[1]);
				online.put(player.name, player);
				callEvent(new PlayerJoinEvent(player));
			}
			case "op" -> ((Human) player(words[1])).op = true;
			case "move" -> {
				Human player = (Human) player(words[1]);
				player.location = new Location(getWorld(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]));
				callEvent(new PlayerMoveEvent(player));
			}
			case "interact" -> callEvent(new PlayerInteractEvent(player(words[1])));
			case "chat" -> CompletableFuture.runAsync(() -> callEvent(new AsyncPlayerChatEvent(player(words[1])))).join();
			case "quit" -> callEvent(new PlayerQuitEvent(online.remove(player(words[1]).getName())));
			case "cmd" -> dispatchCommand(player(words[1]), line.trim().split(" ", 3)[2]);
			case "wait" -> {
				for (int i = 0; i < 20 * Integer.parseInt(words[1]); i++) tick();
			}
			default -> dispatchCommand(console, line);
		}
	}

	public static void main(String[] args) throws Exception
	{
		StandInServer server = new StandInServer(new File("."));
		server.load(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, StandInServer.class.getClassLoader()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");)
		{
			try { server.line(line); }
			catch (Exception e) { System.out.println("[error] " + e); }
		}
		server.disable();
	}

	public PluginManager getPluginManager() { return this; }
	public BukkitScheduler getScheduler() { return this; }
	public Collection<? extends Player> getOnlinePlayers() { return new ArrayList<>(online.values()); }
	// the server keeps its worlds by name and makes one on first use
	public World getWorld(String name) { return worlds.computeIfAbsent(name, n -> () -> n); }
	public int broadcastMessage(String message)
	{
		System.out.println("[broadcast] " + message);
		return online.size();
	}
	public ConsoleCommandSender getConsoleSender() { return console; }
	public Logger getLogger() { return logger; }

	// a command that plugin.yml declares goes to the plugin, any other is printed
	public boolean dispatchCommand(CommandSender sender, String line)
	{
		String[] words = line.replaceFirst("^/", "").split(" ");
		for (String name : plugin.getDescription().getCommands().keySet())
			if (name.equalsIgnoreCase(words[0]))
				return plugin.onCommand(sender, new Command(name) {}, words[0], Arrays.copyOfRange(words, 1, words.length));
		System.out.println("[command by " + sender.getName() + "] " + line);
		return false;
	}

	public void registerEvents(Listener listener, Plugin plugin) { listeners.add(listener); }
	/**
	 * Bukkit logs a failing handler and still calls the rest; here the exception is rethrown and
	 * stops dispatch, and handlers have no priority, so listeners run in registration order.
	 */
	public void callEvent(Event event)
	{
		System.out.println("[event] " + event.getClass().getSimpleName() + " " + ((PlayerEvent) event).getPlayer().getName());
		for (Listener listener : new ArrayList<>(listeners))
			for (Method method : listener.getClass().getMethods())
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(event))
				{
					try
					{
						method.setAccessible(true);
						method.invoke(listener, event);
					}
					catch (ReflectiveOperationException e) { throw new RuntimeException(e.getCause()); }
				}
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period)
	{
		tasks.add(new Task(task, tick + delay, period));
		// Bukkit gives each task a unique id; this size can repeat once a delayed task has been
		// removed.
		return tasks.size();
	}
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task)
	{
		tasks.add(new Task(task, tick, 0));
		return tasks.size();
	}

	// an offline-mode player: the UUID comes from the name
	private class Human implements Player
	{
		final String name;
		final UUID id;
		Location location = new Location(StandInServer.this.getWorld("world"), 0, 64, 0);
		boolean op;
		Human(String name)
		{
			this.name = name;
			id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		}
		public String getName() { return name; }
		public String getDisplayName() { return name; }
		public UUID getUniqueId() { return id; }
		public Location getLocation() { return location; }
		public World getWorld() { return location.getWorld(); }
		/**
		 * Only op status counts here; Bukkit also applies permission defaults and attachments.
		 */
		public boolean hasPermission(String permission) { return op; }
		public void sendMessage(String message) { System.out.println("[message to " + name + "] " + message); }
		public void playSound(Location at, Sound sound, float volume, float pitch) { System.out.println("[sound to " + name + "] " + sound + " " + volume + " " + pitch); }
		public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) { System.out.println("[title to " + name + "] " + title + " | " + subtitle); }
		/**
		 * Bukkit fires a cancellable PlayerKickEvent first; here only the quit event is called.
		 */
		public void kickPlayer(String message)
		{
			online.remove(name);
			callEvent(new PlayerQuitEvent(this));
			System.out.println("[kick " + name + "] " + message);
		}
		public void setInvulnerable(boolean flag) { System.out.println("[invulnerable " + name + "] " + flag); }
		public boolean teleport(Location to)
		{
			if (Thread.currentThread() != main) throw new IllegalStateException("teleport off the main thread");
			location = to;
			System.out.println("[teleport " + name + "] " + to.getWorld().getName() + " " + to.getX() + " " + to.getY() + " " + to.getZ());
			return true;
		}
	}
}
