// The stand-in server (stubs/), in the package a 1.9 server's own class sits in: it loads plug-in jars (or classes
// folders) by their plugin.yml, enables them, offers the stand-in Vault and TitleManager plug-ins, keeps players,
// dispatches commands and events, counts ticks, and prints everything a player would see. Its console (main)
// reads lines from standard input: the verbs below, or a console command.
package org.bukkit.craftbukkit.v1_9_R2;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import io.puharesource.mc.titlemanager.TitleManager;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.milkbowl.vault.Vault;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;
import org.bukkit.scheduler.BukkitScheduler;

public class CraftServer implements Server, ConsoleCommandSender {
	private static final String DEFAULT_SETTINGS = "# Settings of the stand-in server: the stand-in plug-ins it offers, and the groups Vault knows.\n"
			+ "vault: true\neconomy: true\nchat: true\ntitlemanager: true\ngroups:\n- default\n- member\n- vip\n";

	private final File folder;
	private final PrintStream out;
	private final PrintStream oldOut = System.out;
	private final PrintStream oldErr = System.err;
	private final StringBuffer captured = new StringBuffer();
	private final Logger logger;
	private final PluginManager pluginManager;
	private final ServicesManager servicesManager = new ServicesManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, World> worlds = new LinkedHashMap<String, World>();
	private final Map<String, Command> commands = new LinkedHashMap<String, Command>();
	/** The last login of every player the server knows, by lower-case name. */
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final List<Player> online = new CopyOnWriteArrayList<Player>();
	private final YamlConfiguration settings = new YamlConfiguration();
	private volatile boolean stopped;
	private final WebServer web = new WebServer();

	/** Starts a server in folder with the plug-ins in these jars or classes folders, and enables them. */
	public CraftServer(File folder, File... pluginFiles) throws IOException, InvalidConfigurationException {
		this.folder = folder.getAbsoluteFile();
		this.out = oldOut;
		this.folder.mkdirs();
		Bukkit.setServer(this);
		System.setOut(new PrintStream(new LineSink(""), true));
		System.setErr(new PrintStream(new LineSink("[STDERR] "), true));
		logger = createLogger("");
		pluginManager = new PluginManager(logger);
		worlds.put("world", new World("world", World.Environment.NORMAL));
		worlds.put("world_nether", new World("world_nether", World.Environment.NETHER));
		File settingsFile = new File(this.folder, "standin.yml");
		if (!settingsFile.exists()) {
			Files.write(settingsFile.toPath(), DEFAULT_SETTINGS.getBytes(StandardCharsets.UTF_8));
		}
		settings.load(settingsFile);
		loadPlayers();
		web.start(logger);
		loadPlugins(pluginFiles);
	}

	public static void main(String[] args) throws Exception {
		File[] plugins = new File[args.length - 1];
		for (int i = 1; i < args.length; i++) {
			plugins[i - 1] = new File(args[i]);
		}
		final CraftServer server = new CraftServer(new File(args[0]), plugins);
		Thread ticker = new Thread() {
			@Override
			public void run() {
				while (!server.stopped) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						return;
					}
					server.tick();
				}
			}
		};
		ticker.setDaemon(true);
		ticker.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while (!server.stopped && (line = in.readLine()) != null) {
			server.run(line);
		}
		server.shutdown();
	}

	// ---------------------------------------------------------------- the console

	/** Runs one console line and gives what was printed meanwhile. */
	public synchronized String run(String line) {
		int mark = captured.length();
		line = line.trim();
		if (!line.isEmpty() && !stopped) {
			print("> " + line);
			try {
				handle(line);
			} catch (RuntimeException e) {
				print("[error] " + e);
			}
		}
		return captured.substring(mark);
	}

	/** Everything printed since the server started. */
	public String output() {
		return captured.toString();
	}

	private void handle(String line) {
		String[] words = line.split("\\s+");
		String verb = words[0].toLowerCase();
		if (verb.equals("join") && words.length == 2) {
			join(words[1]);
		} else if (verb.equals("tick") && words.length == 2) {
			for (int i = Integer.parseInt(words[1]); i > 0; i--) {
				tick();
			}
		} else if (verb.equals("perm") && words.length == 4) {
			Player record = record(words[1]);
			record.permissions.put(words[2], Boolean.parseBoolean(words[3]));
			savePlayers();
			print("[perm] " + record.getName() + " " + words[2] + " " + Boolean.parseBoolean(words[3]));
		} else if ((verb.equals("stream") || verb.equals("release")) && words.length >= 3) {
			print(web.console(line));
		} else if (verb.equals("show") && words.length == 2) {
			show(record(words[1]));
		} else if (Arrays.asList("quit", "as", "move", "click", "drag", "interact", "respawn").contains(verb) && words.length >= 2) {
			Player player = getPlayerExact(words[1]);
			if (player == null) {
				print("[error] " + words[1] + " is not online");
			} else if (verb.equals("quit")) {
				quit(player);
			} else if (verb.equals("as")) {
				dispatchCommand(player, line.substring(line.indexOf(words[1]) + words[1].length()).trim());
			} else if (verb.equals("move") && words.length == 6) {
				move(player, getWorld(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]));
			} else if (verb.equals("click") && words.length == 4) {
				click(player, Integer.parseInt(words[2]), InventoryClickEvent.Click.valueOf(words[3].toUpperCase()));
			} else if (verb.equals("drag") && player.getOpenInventory() != null) {
				InventoryDragEvent event = new InventoryDragEvent(player, player.getOpenInventory());
				pluginManager.callEvent(event);
				print("[drag " + player.getName() + "] " + (event.isCancelled() ? "cancelled" : "not cancelled"));
			} else if (verb.equals("interact") && words.length == 4) {
				Action action = words[2].equalsIgnoreCase("left") ? Action.LEFT_CLICK_AIR : Action.RIGHT_CLICK_AIR;
				PlayerInteractEvent event = new PlayerInteractEvent(player, action, player.getInventory().getItem(Integer.parseInt(words[3])));
				// A click on air reaches the handlers already cancelled.
				event.setCancelled(true);
				pluginManager.callEvent(event);
			} else if (verb.equals("respawn") && player.isDead()) {
				player.respawn();
				print("[respawn] " + player.getName() + " at " + player.getLocation());
				pluginManager.callEvent(new PlayerRespawnEvent(player));
			} else {
				print("[error] cannot " + line);
			}
		} else {
			ServerCommandEvent event = new ServerCommandEvent(line);
			pluginManager.callEvent(event);
			if (!event.isCancelled()) {
				dispatchCommand(this, line);
			}
		}
	}

	private void join(String name) {
		Player previous = players.get(name.toLowerCase());
		if (previous != null && previous.isOnline()) {
			print("[error] " + name + " is online already");
			return;
		}
		Player player = new Player(this, name, previous);
		List<String> groups = settings.getStringList("groups");
		if (!player.hasPlayedBefore() && !groups.isEmpty()) {
			player.groups.add(groups.get(0));
		}
		players.put(name.toLowerCase(), player);
		online.add(player);
		print("[join] " + name + " joined the game");
		// Only the join event fires here; CraftBukkit fires the pre-login and PlayerLoginEvent
		// first, where a plug-in can refuse the login.
		pluginManager.callEvent(new PlayerJoinEvent(player));
		player.playedBefore = true;
		savePlayers();
	}

	/** The player leaves: his quit event runs while he is still listed online. */
	public void quit(Player player) {
		if (online.contains(player)) {
			print("[quit] " + player.getName() + " left the game");
			pluginManager.callEvent(new PlayerQuitEvent(player));
			online.remove(player);
			player.setOnline(false);
			savePlayers();
		}
	}

	private void move(Player player, World world, double x, double y, double z) {
		if (player.isDead()) {
			print("[move] " + player.getName() + " is dead");
			return;
		}
		Location from = player.getLocation();
		Location to = new Location(world, x, y, z, from.getYaw(), from.getPitch());
		PlayerMoveEvent event = new PlayerMoveEvent(player);
		pluginManager.callEvent(event);
		if (event.isCancelled()) {
			print("[move] " + player.getName() + " cannot move and stays at " + from);
		} else if (player.getLocation() == from) {
			player.setLocation(to);
			print("[move] " + player.getName() + " at " + to);
		}
	}

	/** Slots below the open inventory's size are in it, the next 36 in the player's own; -999 is outside both. */
	private void click(Player player, int slot, InventoryClickEvent.Click click) {
		Inventory top = player.getOpenInventory();
		if (top == null) {
			print("[error] " + player.getName() + " has no open inventory");
			return;
		}
		Inventory clicked = slot == -999 ? null : slot < top.getSize() ? top : player.getInventory();
		int index = clicked == top ? slot : slot - top.getSize();
		InventoryClickEvent event = new InventoryClickEvent(player, top, clicked, index, click);
		pluginManager.callEvent(event);
		ItemStack item = event.getCurrentItem();
		if (event.isCancelled() || item == null || item.getType() == Material.AIR) {
			print("[click " + player.getName() + "] nothing moved");
		} else {
			clicked.setItem(index, null);
			Inventory other = clicked == top ? player.getInventory() : top;
			if (click == InventoryClickEvent.Click.SHIFT && other.firstEmpty() >= 0) {
				other.setItem(other.firstEmpty(), item);
				print("[click " + player.getName() + "] moved " + ChatColor.stripColor(item.toString()) + " to the other inventory");
			} else {
				print("[click " + player.getName() + "] picked up " + ChatColor.stripColor(item.toString()));
			}
		}
	}

	private void show(Player player) {
		print("[show " + player.getName() + "] " + (player.isOnline() ? "online" : "offline") + (player.isOp() ? ", op" : "") + (player.isDead() ? ", dead" : "")
				+ ", at " + player.getLocation() + ", list name " + ChatColor.stripColor(player.getPlayerListName()) + ", groups " + player.groups
				+ ", balance " + player.balance + ", permissions " + player.permissions);
		Inventory own = player.getInventory();
		for (int i = 0; i < own.getSize(); i++) {
			if (own.getItem(i) != null) {
				print("  own slot " + i + ": " + ChatColor.stripColor(own.getItem(i).toString()));
			}
		}
		if (player.getOpenInventory() != null) {
			printInventory(player.getName(), player.getOpenInventory());
		}
	}

	/** Runs the tasks due at the next tick, on the server thread. */
	public synchronized void tick() {
		for (Runnable task : scheduler.nextTick()) {
			try {
				task.run();
			} catch (Throwable e) {
				logger.log(java.util.logging.Level.SEVERE, "A scheduled task threw", e);
			}
		}
	}

	/** Disables the plug-ins while the players are still online, then saves the players. */
	public synchronized void shutdown() {
		if (stopped) {
			return;
		}
		Plugin[] loaded = pluginManager.getPlugins();
		for (int i = loaded.length - 1; i >= 0; i--) {
			pluginManager.disablePlugin(loaded[i]);
		}
		web.stop();
		for (Player player : online) {
			player.setOnline(false);
		}
		online.clear();
		savePlayers();
		stopped = true;
		print("[stop] server stopped");
		System.setOut(oldOut);
		System.setErr(oldErr);
	}

	// ---------------------------------------------------------------- plug-ins

	private void loadPlugins(File[] files) throws IOException {
		Map<String, Object[]> found = new LinkedHashMap<String, Object[]>();
		if (settings.getBoolean("vault")) {
			found.put("Vault", new Object[] { new PluginDescriptionFile("Vault", "1", Vault.class.getName()), null });
		}
		if (settings.getBoolean("titlemanager")) {
			found.put("TitleManager", new Object[] { new PluginDescriptionFile("TitleManager", "1", TitleManager.class.getName()), null });
		}
		for (File file : files) {
			PluginClassLoader loader = new PluginClassLoader(file.getAbsoluteFile().toURI().toURL(), getClass().getClassLoader());
			URL yml = loader.findResource("plugin.yml");
			if (yml == null) {
				logger.severe("Could not load '" + file + "': it holds no plugin.yml");
				continue;
			}
			YamlConfiguration description = new YamlConfiguration();
			try (InputStream in = yml.openStream()) {
				description.loadFromString(new String(readAll(in), StandardCharsets.UTF_8));
			} catch (InvalidConfigurationException e) {
				logger.severe("Could not load '" + file + "': " + e.getMessage());
				continue;
			}
			PluginDescriptionFile read = PluginDescriptionFile.read(description);
			// A later jar of the same name replaces an earlier one silently; CraftBukkit also
			// replaces it but logs an ambiguous plug-in name.
			found.put(read.getName(), new Object[] { read, loader });
		}
		// A plug-in loads after those it depends on; one whose hard dependency is missing does not load.
		List<String> order = new ArrayList<String>();
		while (order.size() < found.size()) {
			int before = order.size();
			for (Map.Entry<String, Object[]> entry : found.entrySet()) {
				PluginDescriptionFile description = (PluginDescriptionFile) entry.getValue()[0];
				List<String> needs = new ArrayList<String>(description.getDepend());
				needs.addAll(description.getSoftDepend());
				needs.retainAll(found.keySet());
				if (!order.contains(entry.getKey()) && order.containsAll(needs)) {
					order.add(entry.getKey());
				}
			}
			// When a pass adds no plug-in, those left stay unloaded without a message; CraftBukkit
			// retries them ignoring soft dependencies, then logs a circular dependency.
			if (order.size() == before) {
				break;
			}
		}
		List<JavaPlugin> loaded = new ArrayList<JavaPlugin>();
		for (String name : order) {
			PluginDescriptionFile description = (PluginDescriptionFile) found.get(name)[0];
			PluginClassLoader loader = (PluginClassLoader) found.get(name)[1];
			List<String> missing = new ArrayList<String>(description.getDepend());
			missing.removeAll(order);
			if (!missing.isEmpty()) {
				logger.severe("Could not load '" + name + "': Unknown dependency " + missing);
				continue;
			}
			try {
				Class<?> main = loader == null ? Class.forName(description.getMain()) : loader.loadClass(description.getMain());
				JavaPlugin plugin = JavaPlugin.create(this, description, loader, main);
				pluginManager.addPlugin(plugin);
				for (String command : description.getCommands()) {
					commands.put(command, new Command(command, plugin));
				}
				loaded.add(plugin);
			} catch (Throwable e) {
				logger.log(java.util.logging.Level.SEVERE, "Could not load '" + name + "'", e);
			}
		}
		for (JavaPlugin plugin : loaded) {
			logger.info("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
			try {
				plugin.setEnabled(true);
			} catch (Throwable e) {
				logger.log(java.util.logging.Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
				pluginManager.disablePlugin(plugin);
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}

	// ---------------------------------------------------------------- players

	/** A known player's last login, or a new offline record for a name never seen. */
	private Player record(String name) {
		Player player = players.get(name.toLowerCase());
		if (player == null) {
			player = new Player(this, name, null);
			player.setOnline(false);
			players.put(name.toLowerCase(), player);
		}
		return player;
	}

	private void loadPlayers() throws IOException, InvalidConfigurationException {
		File file = new File(folder, "players.yml");
		if (file.exists()) {
			YamlConfiguration yml = new YamlConfiguration();
			yml.load(file);
			for (String name : yml.getKeys(false)) {
				Player player = record(name);
				player.op = yml.getBoolean(name + ".op");
				player.playedBefore = yml.getBoolean(name + ".played");
				player.balance = yml.getDouble(name + ".balance");
				player.groups.addAll(yml.getStringList(name + ".groups"));
				for (String permission : yml.getStringList(name + ".permissions")) {
					int eq = permission.lastIndexOf('=');
					player.permissions.put(permission.substring(0, eq), Boolean.parseBoolean(permission.substring(eq + 1)));
				}
			}
		}
	}

	/** Keeps op, permissions, groups and balances in players.yml, and who has played before. */
	public synchronized void savePlayers() {
		YamlConfiguration yml = new YamlConfiguration();
		for (Player player : players.values()) {
			List<String> permissions = new ArrayList<String>();
			for (Map.Entry<String, Boolean> permission : player.permissions.entrySet()) {
				permissions.add(permission.getKey() + "=" + permission.getValue());
			}
			yml.set(player.getName() + ".op", player.op);
			yml.set(player.getName() + ".played", player.playedBefore);
			yml.set(player.getName() + ".balance", player.balance);
			yml.set(player.getName() + ".groups", new ArrayList<String>(player.groups));
			yml.set(player.getName() + ".permissions", permissions);
		}
		try {
			yml.save(new File(folder, "players.yml"));
		} catch (IOException e) {
			logger.severe("Could not save players.yml: " + e);
		}
	}

	// ---------------------------------------------------------------- printing

	public void print(String line) {
		synchronized (captured) {
			out.println(line);
			captured.append(line).append('\n');
		}
	}

	/** A clickable message: its text, then each part that has a click or hover with what it does. */
	public void printComponents(String name, BaseComponent... components) {
		print("[to " + name + "] " + ChatColor.stripColor(BaseComponent.toPlainText(components)));
		for (BaseComponent component : components) {
			printEvents(component, null, null);
		}
	}

	private void printEvents(BaseComponent component, ClickEvent parentClick, HoverEvent parentHover) {
		ClickEvent click = component.getClickEvent();
		HoverEvent hover = component.getHoverEvent();
		if ((click != null && click != parentClick) || (hover != null && hover != parentHover)) {
			String text = component instanceof TextComponent ? ((TextComponent) component).getText() : "";
			print("  [\"" + ChatColor.stripColor(text) + "\"" + (click == null ? "" : " click " + click.getAction() + " " + click.getValue())
					+ (hover == null ? "" : " hover " + ChatColor.stripColor(BaseComponent.toPlainText(hover.getValue()))) + "]");
		}
		if (component.getExtra() != null) {
			for (BaseComponent extra : component.getExtra()) {
				printEvents(extra, click, hover);
			}
		}
	}

	public void printInventory(String name, Inventory inventory) {
		print("[inventory " + name + "] " + ChatColor.stripColor(inventory.getTitle()) + " (" + inventory.getSize() + " slots)");
		for (int i = 0; i < inventory.getSize(); i++) {
			if (inventory.getItem(i) != null) {
				print("  slot " + i + ": " + ChatColor.stripColor(inventory.getItem(i).toString()));
			}
		}
	}

	/** A logger whose lines are printed with the prefix after their level. */
	public Logger createLogger(final String prefix) {
		Logger created = Logger.getAnonymousLogger();
		created.setUseParentHandlers(false);
		created.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				print("[" + record.getLevel() + "] " + prefix + record.getMessage());
				if (record.getThrown() != null) {
					StringWriter trace = new StringWriter();
					record.getThrown().printStackTrace(new PrintWriter(trace));
					print(trace.toString().trim());
				}
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		return created;
	}

	/** Prints what plug-ins write to System.out and System.err, a line at a time. */
	private class LineSink extends OutputStream {
		private final String prefix;
		private final ByteArrayOutputStream line = new ByteArrayOutputStream();

		LineSink(String prefix) {
			this.prefix = prefix;
		}

		@Override
		public synchronized void write(int b) {
			if (b == '\n') {
				print(prefix + new String(line.toByteArray(), StandardCharsets.UTF_8).replace("\r", ""));
				line.reset();
			} else {
				line.write(b);
			}
		}
	}

	// ---------------------------------------------------------------- the Server members

	public File getFolder() {
		return folder;
	}

	public YamlConfiguration getSettings() {
		return settings;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public Player getPlayerExact(String name) {
		for (Player player : online) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	/** The online player of that name, or else the first whose name starts with it. */
	public Player getPlayer(String name) {
		Player exact = getPlayerExact(name);
		if (exact != null) {
			return exact;
		}
		// The first prefix match wins here; CraftBukkit picks the online name whose length is
		// closest to the given one.
		for (Player player : online) {
			if (player.getName().toLowerCase().startsWith(name.toLowerCase())) {
				return player;
			}
		}
		return null;
	}

	public Collection<? extends Player> getOnlinePlayers() {
		// CraftBukkit returns an unmodifiable live view; this is a fresh copy that callers may
		// change and that does not follow later joins or quits.
		return new ArrayList<Player>(online);
	}

	public World getWorld(String name) {
		if (name == null) {
			throw new IllegalArgumentException("Name cannot be null");
		}
		// Case-sensitive here; CraftBukkit lower-cases the name before the lookup.
		return worlds.get(name);
	}

	public Logger getLogger() {
		return logger;
	}

	public int broadcastMessage(String message) {
		print("[broadcast] " + ChatColor.stripColor(message));
		// CraftBukkit sends only to senders subscribed to the bukkit.broadcast.user permission
		// channel; this stub sends to every online player and returns their count.
		for (Player player : online) {
			player.sendMessage(message);
		}
		return online.size();
	}

	public ConsoleCommandSender getConsoleSender() {
		// The server itself is the console sender here; CraftBukkit returns a separate console
		// sender object.
		return this;
	}

	/** Runs a built-in command (say, op, deop, stop) or a plug-in's, without a ServerCommandEvent. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split("\\s+");
		String label = words[0].startsWith("/") ? words[0].substring(1).toLowerCase() : words[0].toLowerCase();
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		if (Arrays.asList("say", "op", "deop", "stop").contains(label)) {
			// Built-ins check isOp only here; CraftBukkit checks each command's permission node,
			// which a permissions plug-in can grant to a non-op.
			if (!sender.isOp()) {
				sender.sendMessage("You do not have permission to use this command.");
			} else if (label.equals("say")) {
				broadcastMessage("[" + (sender == this ? "Server" : sender.getName()) + "] " + String.join(" ", args));
			} else if (label.equals("stop")) {
				shutdown();
			} else if (args.length == 1) {
				record(args[0]).op = label.equals("op");
				savePlayers();
				sender.sendMessage((label.equals("op") ? "Opped " : "De-opped ") + args[0]);
			}
			return true;
		}
		Command command = commands.get(label);
		if (command == null || !command.getPlugin().isEnabled()) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		try {
			// CraftBukkit first tests the command's plugin.yml permission and sends its usage text
			// when onCommand gives false; this stub does neither.
			return command.getPlugin().onCommand(sender, command, label, args);
		} catch (Throwable e) {
			logger.log(java.util.logging.Level.SEVERE, "Unhandled exception executing command '" + commandLine + "' in plugin " + command.getPlugin().getName(), e);
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			return false;
		}
	}

	public Inventory createInventory(Player owner, int size, String title) {
		// The owner is ignored and the type is always CHEST; CraftBukkit keeps the owner as the
		// holder and rejects a size that is not a multiple of 9.
		return new Inventory(size, title, InventoryType.CHEST);
	}

	// ---------------------------------------------------------------- the console as a command sender

	public void sendMessage(String message) {
		// Colours are stripped here; CraftBukkit's console turns them into terminal colour codes
		// when the terminal supports it.
		print("[console] " + ChatColor.stripColor(message));
	}

	public String getName() {
		return "CONSOLE";
	}

	public boolean isOp() {
		return true;
	}
}
