/*
 * Runs the YoutuberGUI plugin: field initializers build every helper object with a reference to
 * this instance, and static fields hold the settings, streamer records, flags and scheduler task
 * IDs that the helpers share. onEnable sets things up in a fixed order: register listeners, write
 * the default config, load the config and data files, load the language file, check for Vault,
 * then start clocks and load youtubers. Bukkit events are forwarded to Evt and commands to cmd.
 * onDisable cancels every stored task and saves the streamer records of online youtubers.
 */
package com.gmail.fiberopticmc.YoutuberGUI;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.logging.Logger;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	/**
	 * Set by Initialize; _parent is the owner passed to the scheduler for the delayed tasks below.
	 */
	Server _server = null;
	JavaPlugin _parent = null;
	public String _datafolder;
	public boolean _isShutdown = false;
	public static Logger log = Logger.getLogger("Minecraft");
	/**
	 * Initializers run in textual order, so plugin already holds this when each helper below is
	 * constructed with it.
	 */
	public Main plugin = this;
	
	public Config conf = new Config(plugin);
	public CommandListener cmd = new CommandListener(plugin);
	public MySQLFunc mysql = new MySQLFunc(plugin);
	public Data Dat = new Data(plugin);
	public FollowerData Fdat = new FollowerData(plugin);
	public Events Evt = new Events(plugin);
	public Jsons Jsons = new Jsons(plugin);
	public Announcements announce = new Announcements(plugin);
	public Clocks clock = new Clocks(plugin);
	public Utils Utils = new Utils(plugin);
	public GetItems GetItems = new GetItems(plugin);
	public GUI GUI = new GUI(plugin);
	public PermsCheck permCheck = new PermsCheck(plugin);
	public FollowThrottle throttle = new FollowThrottle(plugin);
	public Debug debug = new Debug(plugin);
	public Hastebin hastebin = new Hastebin(plugin);

	/**
	 * getDataFolder is read during field initialization, before onEnable; the three YAML files
	 * below all sit in that folder.
	 */
	public File pluginFolder = this.getDataFolder();
	public File cfgFile = new File(pluginFolder, "config.yml");
	public FileConfiguration cfg = new YamlConfiguration();
	public File dataFile = new File(pluginFolder, "data.yml");
	/**
	 * data and Fdata are static, so other classes can reach the loaded data without the plugin
	 * reference.
	 */
	public static FileConfiguration data = new YamlConfiguration();
	public File followerDataFile = new File(pluginFolder, "followerdata.yml");
	public static FileConfiguration Fdata = new YamlConfiguration();
	
	public static String devID = "";

	private ConfigWrapper langFile = new ConfigWrapper(this, "", "lang.yml"); 

	// Chat prefixes and messages.
	public static String Tag = ChatColor.BLUE + "[" + ChatColor.GREEN + "YoutuberGUI" + ChatColor.BLUE + "]" + ChatColor.WHITE;

	/**
	 * Same bracket-and-colour style as Tag, with a different label.
	 */
	public static String AdminCmds = ChatColor.BLUE + "[" + ChatColor.GREEN + "Admin Cmds" + ChatColor.BLUE + "]" + ChatColor.WHITE;

	/**
	 * ErrorTag and NoPerms both start with Tag, so they carry the plugin prefix.
	 */
	public static String ErrorTag = Tag + ChatColor.RED + " Error" + ChatColor.WHITE + ": " + ChatColor.RED + "That command is not recognized.";

	public static String NoPerms = Tag + ChatColor.RED + " Error" + ChatColor.WHITE + ": " + ChatColor.RED + "you don't have permission to do that.";

	/**
	 * Plain text with no colour codes or Tag prefix.
	 */
	public static String HiddenCmd = "Unknown command. Type \"/help\" for help.";
	
	// list of Youtubers and their statistics.
	static HashMap<Integer, ArrayList<Player>> ytList = new HashMap<Integer, ArrayList<Player>>();
	/**
	 * Keyed by player name; onDisable saves a youtuber only if their name is a key here.
	 */
	public static HashMap<String, Streamer> streamers = new HashMap<String, Streamer>();

	/**
	 * Filled by iniReflectionVersions with the 18 strings v1_8_R1..v1_8_R9 and v1_9_R1..v1_9_R9.
	 */
	static ArrayList<String> annVersions = new ArrayList<String>();
	static ArrayList<String> cmds = new ArrayList<String>();
	static ArrayList<Player> ytPlayers = new ArrayList<Player>();
	
	public static boolean newPlayer = false;
	/**
	 * Starts true; when spamPreventEnabled is set, a delayed task started in onEnable clears it
	 * after spamPreventTime minutes.
	 */
	public static boolean lockDown = true;
	public static int amountJoin = 0;
	public static boolean youtubersdbcreatemessage = false;
	public static boolean youtubersdbupdatemessage = false;
	public static boolean followersdbcreatemessage = false;
	public static boolean followersdbupdatemessage = false;
	
	// CONFIG
	public static int configVersion = 0;
	/**
	 * Unless this is true, loadLanguageFile schedules the plugin to be disabled instead of loading
	 * lang.yml.
	 */
	public static boolean langacknowledge = false;
	public static boolean debugMode = false;
	public static boolean useUpdater = true;
	public static String panelName = null;
	public static boolean tabSupport = true;
	public static boolean twitchAPI = true;
	public static int advCoolDown;
	public static String advLiveMsg;
	public static String advRecordMsg;
	public static String advUploadMsg;
	public static boolean  dbEnabled = false;
	public static String  dbhost, dbport, dbname, dbuser, dbpass;
	public static boolean dbclocknotice = false;
	public static boolean adminLockout = false;
	public static String adminLockoutMsg;
	public static boolean lobbyServer = false;
	public static int clickSlot = 1;
	public static String itemName;
	public static boolean displayLore;
	public static int noticeTime = 7;
	public static int timeSaveDelay = 5;
	public static int twitchTimeout = 7;
	public static boolean twitchOverride = false;
	public static boolean spamPreventEnabled = true;
	public static int spamPreventTime;
	public static boolean AntiFloodEnabled = true;
	public static int AntiFloodAmount;
	public static int AntiFloodTime;
	public static int AntiFloodDuration;
	public static int followThrottle;
	public static String thanksFollow;
	public static String signLine1;
	public static String signLine2;
	public static String signLine3;
	public static String signLine4;
	
	// API
	public static Economy econ = null; 
	/**
	 * Assigned by setupPermissions from Vault's registered Permission provider.
	 */
	public static Permission perms = null;
	public static Chat chat = null;

	// creating Clock variables
	public static int onEnableJsonIsUpdate = 0;
	/**
	 * Each field stores a scheduler task ID so killClocks can cancel it; killClocks cancels all 20
	 * of these fields.
	 */
	public static int onEnableSpamPrevLockdown = 0;
	public static int ytCmdCreate = 0;
	public static int ytCmdCreate2 = 0;
	public static int ytCmdEdit = 0;
	public static int ytaCmdCreate = 0;
	public static int ytaCmdCreate2 = 0;
	public static int saveAllYoutubers = 0;
	public static int playerClock = 0;
	public static int invClickEvtAnnNull = 0;
	public static int invClickEvtAnnBig = 0;
	public static int invClickEvtAnnSmall = 0;
	public static int invClickEvtAnnOff = 0;
	public static int playerJoinAntiFlood = 0;
	public static int playerJoinNewStreamer = 0;
	public static int playerQuitRemovals = 0;
	public static int mysqlFuncRunDBYTCreateMsg = 0;
	public static int mysqlFuncRunDBYTUpdateMsg = 0;
	public static int mysqlFuncRunDBFLCreateMsg = 0;
	public static int mysqlFuncRunDBFLUpdateMsg = 0;

	// Main State and Disable/Enable function for clocks/task
	@Override
	public void onEnable() {
		
		// Switches from the shared "Minecraft" logger to this plugin's own logger, whose messages
		// are tagged with the plugin name.
		Main.log = this.getLogger();
		
		
		// Initialize must run first: it sets _parent, which the delayed tasks scheduled later use
		// as their owner, and registers this class as the event listener.
		Initialize(getServer(), this, getDataFolder().getAbsolutePath() + "/");

		// Writes the bundled config.yml only when it is not already on disk.
		saveDefaultConfig();
		
		// Config and data are loaded before the language file and the checks below, which read
		// static settings such as langacknowledge, spamPreventEnabled and dbEnabled.
		conf.loadCfg();
		Dat.get();
		Dat.load();
		Fdat.get();
		Fdat.load();
		
		// Creates lang.yml with this header, logging the given message, before loadLanguageFile
		// fills in its keys.
		langFile.createNewFile("Loading language file", "YoutuberGUI language file. Use & for color codes.\n" + "LINES WITHOUT COLOR CODES DO NOT SUPPORT COLOR CODES. DO NOT ADD THEM IN.");
		loadLanguageFile();
		
		// If Vault is absent this disables the plugin, and the rest of onEnable is skipped.
		checkHooks();
		// Only checkHooks disables the plugin at once; loadLanguageFile's disable is delayed 80
		// ticks, so startup still runs here in that case until the task fires.
		if (!isEnabled()) {
			return;
		}
		clock.checkUpdate();
		clock.playerClock();
		clock.saveAllYoutubers();
		Utils.version();
		iniReflectionVersions();
		Utils.getAllYoutubers();
		// The delay is in ticks at 20 per second, so 20 * 60 * spamPreventTime is minutes; for
		// example spamPreventTime = 5 gives 6000 ticks. The task ID is kept so killClocks can
		// cancel it.
		if (spamPreventEnabled && lockDown) {
			onEnableSpamPrevLockdown = Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(_parent, new Runnable() {
				@Override
				public void run() {
					Main.lockDown = false;
				}
			}, 20 * 60 * spamPreventTime);
		}
		
		// The import runs on a new thread, so onEnable returns without waiting for the database
		// work.
		if (dbEnabled){
			new Thread(){
				@Override
				public void run(){
					plugin.mysql.importDataFile();
				}
			}.start();
			
		}
	}

	// Initializes the JavaPlugin reference
	public boolean Initialize(Server server, JavaPlugin parent, String dataFolder) {
		// Always returns true.
		this._server = server;
		_parent = parent;
		_datafolder = dataFolder;
		getServer().getPluginManager().registerEvents(this, this);
		return true;
	}

	// Language file loading
	public void loadLanguageFile() {
		if (!langacknowledge) {
			log.info("CONFIG ERROR: You must acknowledge the Language Support - Read it, and set it to TRUE.");
			log.info("CONFIG ERROR: You must acknowledge the Language Support - Read it, and set it to TRUE.");
			log.info("CONFIG ERROR: You must acknowledge the Language Support - Read it, and set it to TRUE.");
			log.info("CONFIG ERROR: You must acknowledge the Language Support - Read it, and set it to TRUE.");
			log.info("CONFIG ERROR: You must acknowledge the Language Support - Read it, and set it to TRUE.");
			log.info("CONFIG ERROR: You must acknowledge the Language Support - Read it, and set it to TRUE.");
			// Tasks are cancelled right away, while the disable itself is scheduled 80 ticks later
			// (about four seconds at 20 ticks per second).
			killClocks();
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this._parent, new Runnable() {

				@Override
				public void run() {
					Bukkit.getServer().getPluginManager().disablePlugin(_parent);
				}
			}, 80L);
		}

		else {
			// Binds Lang to the loaded config, then registers each entry's default;
			// copyDefaults(true) plus saveConfig writes missing keys into lang.yml and keeps
			// values already set there.
			Lang.setFile(langFile.getConfig());
			for (final Lang value : Lang.values()) {
				langFile.getConfig().addDefault(value.getPath(), value.getDefault());
			}

			langFile.getConfig().options().copyDefaults(true);
			langFile.saveConfig();
		}
	}

	// Reflectively gets the client language from the player's server handle.
	public String getLanguage(Player p) {

		// Stays "" when any of the caught reflection exceptions is thrown.
		String language = "";
		try {
			// getHandle is found by name among the declared methods of p's runtime class and
			// called with no arguments.
			Object ep = getMethod("getHandle", p.getClass()).invoke(p, (Object[]) null);
			// getDeclaredField searches only the handle's own class, not its superclasses;
			// setAccessible allows reading the field even if it is private.
			Field f = ep.getClass().getDeclaredField("locale");
			f.setAccessible(true);
			language = (String) f.get(ep);
		}

		catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		catch (SecurityException e) {
			e.printStackTrace();
		}

		return language;
	}

	/**
	 * Returns the first declared method with a matching name, whatever its parameters, or null if
	 * none matches; inherited methods are not searched.
	 */
	private Method getMethod(String name, Class<?> clazz) {
		for (Method m : clazz.getDeclaredMethods()) {
			if (m.getName().equals(name)) {
				return m;
			}
		}
		return null;
	}

	// Searches for API Hooks - shuts off if Vault is not found!
	public void checkHooks() {
		System.out.println("====================    YoutuberGUI   ========================");
		
		// Vault must be enabled, not just installed, for the hook to run.
		if (getServer().getPluginManager().isPluginEnabled("Vault") == true) {
			log.info("Hooking into Vault...");
			setupPermissions();
			log.info("Complete!");
		}

		else {
			log.info("Vault not found! Disabling plugin.");
			killClocks();
			// Disables at once, so the isEnabled check in onEnable sees false and stops startup.
			getServer().getPluginManager().disablePlugin(this);
		}
		
		System.out.println("=============================================================");
	}

	// Finds Permissions Hook
	private boolean setupPermissions() {
		// Asks Bukkit's services manager for the Permission provider that Vault registers.
		RegisteredServiceProvider<Permission> rsp = getServer().getServicesManager().getRegistration(Permission.class);
		perms = rsp.getProvider();
		return perms != null;
	}

	// Registers the NMS version strings v1_8_R1 to v1_8_R9 and v1_9_R1 to v1_9_R9.
	public void iniReflectionVersions() {

		// Each loop runs i = 1..9, adding 9 strings per minor version.
		for (int i = 1; i < 10; ++i) {
			annVersions.add("v1_8_R" + i);
		}

		for (int i = 1; i < 10; ++i) {
			annVersions.add("v1_9_R" + i);
		}
	}

	// Events - Passes Event to Event class
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onPlayerJoin(PlayerJoinEvent event) {
		// Join and quit run at HIGHEST priority, after lower-priority listeners, and skip events
		// already cancelled.
		this.Evt.Join(event);
	}

	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onPlayerQuit(PlayerQuitEvent event) {
		this.Evt.Quit(event);
	}

	/**
	 * ignoreCancelled is false, so this also receives interact events that were cancelled before
	 * it ran.
	 */
	@EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = false)
	public void onPlayerInteractEvent(PlayerInteractEvent event) {
		this.Evt.LeftClickAir(event);
	}

	/**
	 * Inventory click and drag run at LOWEST priority, so Evt sees them before other listeners,
	 * and skip cancelled events.
	 */
	@EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
	public void onInventoryClickEvent(InventoryClickEvent event) {
		this.Evt.InvClick(event);
	}

	@EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
	public void onInventoryDragEvent(InventoryDragEvent event) {
		this.Evt.InvDrag(event);
	}

	// Commands
	public boolean onCommand(CommandSender sender, Command command, final String commandLabel, String[] args) {
		// Always returns true, so Bukkit never prints the command's usage text, whatever cmd does.
		this.cmd.cmd(sender, command, commandLabel, args);
		return true;
	}

	// Tasks - Kills All Declared Tasks
	public void killClocks() {
		// Cancels each stored task ID in turn, including IDs of tasks that were never scheduled.
		Bukkit.getScheduler().cancelTask(onEnableJsonIsUpdate);
		Bukkit.getScheduler().cancelTask(onEnableSpamPrevLockdown);
		Bukkit.getScheduler().cancelTask(ytCmdCreate);
		Bukkit.getScheduler().cancelTask(ytCmdCreate2);
		Bukkit.getScheduler().cancelTask(ytCmdEdit);
		Bukkit.getScheduler().cancelTask(ytaCmdCreate);
		Bukkit.getScheduler().cancelTask(ytaCmdCreate2);
		Bukkit.getScheduler().cancelTask(saveAllYoutubers);
		Bukkit.getScheduler().cancelTask(playerClock);
		Bukkit.getScheduler().cancelTask(invClickEvtAnnNull);
		Bukkit.getScheduler().cancelTask(invClickEvtAnnBig);
		Bukkit.getScheduler().cancelTask(invClickEvtAnnSmall);
		Bukkit.getScheduler().cancelTask(invClickEvtAnnOff);
		Bukkit.getScheduler().cancelTask(playerJoinAntiFlood);
		Bukkit.getScheduler().cancelTask(playerJoinNewStreamer);
		Bukkit.getScheduler().cancelTask(playerQuitRemovals);
		Bukkit.getScheduler().cancelTask(mysqlFuncRunDBYTCreateMsg);
		Bukkit.getScheduler().cancelTask(mysqlFuncRunDBYTUpdateMsg);
		Bukkit.getScheduler().cancelTask(mysqlFuncRunDBFLCreateMsg);
		Bukkit.getScheduler().cancelTask(mysqlFuncRunDBFLUpdateMsg);
	}

	public void test() {
		if ((UUID.fromString("00000000-0000-4000-8000-000000000001")) instanceof UUID) {
		}
		UUID.fromString("00000000-0000-4000-8000-000000000001");
	}

	// plugin End - Kills Timers, and saves youtubers
	@Override
	public void onDisable() {
		// Tasks are cancelled before saving, so no scheduled task runs during the save loop.
		killClocks();
		for (Player player : Bukkit.getServer().getOnlinePlayers()) {
			// Only players who are youtubers and also have an entry in streamers under their name
			// are saved.
			if (PermsCheck.isYoutuber(player) && streamers.containsKey(player.getName())) {
				// Saves the record of each online youtuber who passes both checks.
				Utils.saveStreamer(player);
			}
		}
	}
}
