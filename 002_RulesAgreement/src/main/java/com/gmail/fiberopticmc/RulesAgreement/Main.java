/*
 * Serves as the plugin's entry point and the shared store of settings. On enable it registers
 * itself as a listener, loads the config, data and rules files, and clears leftover metadata. It
 * then hooks Vault (economy only when money rewards are on, plus permissions and chat) and
 * TitleManager, checks the configured ranks, and starts the nagging task. Its move handler freezes
 * players whose playerStatus entry is false. Its join handler welcomes new players and reminds
 * returning players who have not accepted. Commands are forwarded to Commands.cmd, and most
 * configuration sits in public static fields read by Commands and Utils.
 */
package com.gmail.fiberopticmc.RulesAgreement;

import com.gmail.fiberopticmc.RulesAgreement.Commands.Commands;
import com.gmail.fiberopticmc.RulesAgreement.Config.Config;
import com.gmail.fiberopticmc.RulesAgreement.Data.Data;
import com.gmail.fiberopticmc.RulesAgreement.Rules.Rules;
import com.gmail.fiberopticmc.RulesAgreement.Rules.RulesData;
import com.gmail.fiberopticmc.RulesAgreement.Utils.Utils;

import io.puharesource.mc.titlemanager.api.v2.TitleManagerAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;
import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	
	Server _server = null;
	/**
	 * Set in Initialize and used as the owning plugin when metadata is removed, so it is null
	 * until onEnable runs.
	 */
	public static JavaPlugin _parent = null;
	
	public String _datafolder;
	public boolean _isShutdown = false;
	/**
	 * Replaced in onEnable by the plugin's own logger.
	 */
	public static Logger log = Logger.getLogger("Minecraft");
	/**
	 * Declared before conf, cmd and utils, so those initializers receive this instance rather than
	 * null.
	 */
	public Main plugin = this;
	
	// Vault
	public static Economy econ = null;
	public static Permission perms = null;
	public static Chat chat = null;
	
	// TitleManager
	public static TitleManagerAPI tm = null;
	
	// Call In Our Library
	public Config conf = new Config(plugin);
	/**
	 * Receives every command through onCommand.
	 */
	public Commands cmd = new Commands(plugin);
	public Utils utils = new Utils(plugin);
	
	// Used For Scheduler
	public static int clockid = 0;
	
	// DataFolder For Here (We Set Some Variables)
	public File pluginFolder = getDataFolder();
	/**
	 * These File fields are built from getDataFolder() during construction, before onEnable runs.
	 */
	public File playerData = new File(pluginFolder + File.separator + "playerData");
	public File cfgFile = new File(pluginFolder, "config.yml");
	public FileConfiguration cfg = new YamlConfiguration();
	public File datFile = new File(pluginFolder, "data.yml");
	/**
	 * Static so Commands can read "Players.<uuid>.firstRules" to decide whether rewards are due.
	 */
	public static FileConfiguration dat = new YamlConfiguration();
	public static FileConfiguration rulesData = new YamlConfiguration();
	
	// Configuration Settings
	public static boolean debugMode;
	public static boolean sendWelcome;
	public static boolean sendTitleWelcome;
	public static boolean freezePlayer;
	/**
	 * When true, accepting leaves the player's groups untouched and the chat reminder on join is
	 * suppressed.
	 */
	public static boolean noRankUp;
	
	// Delays And Line Breaks
	public static int freezeAntiSpam;
	/**
	 * Delays are in seconds and are multiplied by 20 to get ticks, so a welcomeDelay of 3
	 * schedules the welcome 60 ticks after join.
	 */
	public static int welcomeDelay;
	/**
	 * Passed as the stay time of the reminder subtitle.
	 */
	public static int sendTitleHang;
	public static int lineBreaks;
	
	// Option Strings
	public static String freezeMsg;
	public static String welcomeMsg;
	public static String welcomeTitleMain;
	public static String welcomeTitleSub;
	public static String naggingTitleMain;
	public static String naggingTitleSub;
	public static String rulesIntro;
	public static String agreeMsg;
	public static String oldRank;
	public static String newRank;
	public static String declineReply;
	
	public static boolean giveMoney;
	public static int moneyAmount;
	public static boolean doBroadcast;
	public static String broadcastMsg;
	public static boolean kickOnDecline;
	public static boolean annoyatron;
	public static boolean titleAnnoy;
	public static int annoySeconds;
	public static String annoyMessage;
	public static String rulesLink;
	
	public static HashMap<Integer, String> ruleName = new HashMap<Integer, String>();
	public static HashMap<String, String> rules = new HashMap<String, String>();
	
	/**
	 * Run on a player's first acceptance with %player% replaced, console commands as the console
	 * and player commands as the player.
	 */
	public static ArrayList<String> consoleCommands = new ArrayList<String>();
	public static ArrayList<String> playerCommands = new ArrayList<String>();
	
	/**
	 * Task id of the nagging clock, cancelled in onDisable.
	 */
	public static int naggingClock = 0;
	
	// No Permission
	public static String hiddenNoPerm = "Unknown command. Type \"/help\" for help.";
	public static String noPerm = "[" + ChatColor.GOLD + "Rules" + ChatColor.WHITE + "] " + ChatColor.RED + "You don't have permission to do that.";
	
	// Player Status By Name
	public static HashMap<String, Boolean> playerStatus = new HashMap<String, Boolean>();
	
	public static String version;
	/**
	 * Caches the version from plugin.yml in the static field above.
	 */
	public void getVersion() {
		PluginDescriptionFile pdfFile = this.getDescription();
		version = pdfFile.getVersion();
	}
	
	@Override
	public void onEnable() {
		// Set the Logger
		log = this.getLogger();
		
		// Store References And Register Events
		Initialize(getServer(), this, this.getDataFolder().getAbsolutePath() + "/");
		
		// Setup Config.yml if need be
		this.saveDefaultConfig();
		
		// Load Config
		conf.loadCfg();
		
		// Load Data
		Data.get(plugin);
		// Data.get comes before Data.load, and RulesData follows the same order below.
		Data.load(plugin);
		
		// Load RulesData
		RulesData.get(plugin);
		RulesData.load(plugin);
		
		// Setup Rules
		Rules.loadRules(plugin);
		
		// Load Plugin Version
		getVersion();
		
		// Wipe Old Metadata
		Utils.wipeMetaData();
		
		// Vault Setup
		if (giveMoney && !setupEconomy()) {
	        // Without an economy while giveMoney is on, the plugin disables itself and returns
	        // before permissions, titles and the nagging clock are set up.
	        log.info("Error! An economy plugin was not found, please install one, or disable currency reward in your config.");
	        getServer().getPluginManager().disablePlugin(this);
	        return;
	    }
		// A permissions provider is required because checkRankExists and the accept command call
		// perms directly.
		if (!setupPermissions()) {
	        log.info("Error! A permissions plugin was not found, please install one.");
	        getServer().getPluginManager().disablePlugin(this);
	        return;
	    }
		// The result is ignored, so a missing chat provider does not stop the plugin.
		setupChat();
		// Runs after conf.loadCfg, so its switching off of titleAnnoy and sendTitleWelcome when
		// TitleManager is absent is not overwritten by loaded values.
		setupTitles();
		// Must follow setupPermissions because it calls perms.getGroups().
		checkRankExists();
		
		// Nagging Clock
		Utils.naggingClock();
	}
	
	/**
	 * Registers this class as the event listener for its own handlers.
	 */
	public boolean Initialize(Server server, JavaPlugin parent, String dataFolder) {
		_server = server;
		_parent = parent;
		_datafolder = dataFolder;
		getServer().getPluginManager().registerEvents(this, this);
		return true;
	}
	
	// Setup Economy
    private boolean setupEconomy() {
        // The economy lookup requires the Vault plugin itself to be loaded.
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }
    
    private boolean setupChat() {
        RegisteredServiceProvider<Chat> rsp = getServer().getServicesManager().getRegistration(Chat.class);
        if (rsp == null) {
            return false;
        }
        chat = rsp.getProvider();
        return chat != null;
    }
    
    private boolean setupPermissions()
    {
    	RegisteredServiceProvider<Permission> rsp = getServer().getServicesManager().getRegistration(Permission.class);
        if (rsp == null) {
            return false;
        }
        perms = rsp.getProvider();
        return perms != null;
    }
    
    private void setupTitles() {
    	if (Bukkit.getServer().getPluginManager().getPlugin("TitleManager") == null) {
        	log.warning("WARNING: TitleManager Dependency Missing! - Disabling Titles.");
        	titleAnnoy = false;
        	sendTitleWelcome = false;
        } else {
        	// The TitleManager plugin instance is cast straight to its API interface.
        	tm = (TitleManagerAPI) Bukkit.getServer().getPluginManager().getPlugin("TitleManager");
        }
    }
    
    /**
     * Only logs problems, and a missing or unknown rank never stops the plugin. Group names are
     * matched ignoring case.
     */
    private void checkRankExists() {
    	// Check Old Rank
    	if (oldRank != null && !oldRank.isEmpty()) {
    		boolean oldRankExists = false;
        	for (String s : perms.getGroups()) {
        		if (s.equalsIgnoreCase(oldRank)) {
        			oldRankExists = true;
        		}
        	}
        	if (!oldRankExists) {
        		log.info("Error, the rank: " + oldRank + " does not exist.");
        	}
    	} else {
    		log.info("Error: \"Old Rank\" config.yml option is not present.");
    	}
    	
    	// Check New Rank
    	if (newRank != null && !newRank.isEmpty()) {
    		boolean newRankExists = false;
        	for (String s : perms.getGroups()) {
        		if (s.equalsIgnoreCase(newRank)) {
        			newRankExists = true;
        		}
        	}
        	if (!newRankExists) {
        		log.info("Error, the rank: " + newRank + " does not exist.");
        	}
    	} else {
    		log.info("Error: \"New Rank\" config.yml option is not present.");
    	}
    	
    }
	
	// PlayerMoveEvent
	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onPlayerMoveEvent(final PlayerMoveEvent event) {
		
		// Useful Player Variables
		final Player player = event.getPlayer();
		String pName = player.getName();
		
		// Cancel Move Event If Needed
		if (freezePlayer && player.hasPermission(Commands.rulesPerm)) {
			// Only players with a stored status of false are frozen, so a player with no entry in
			// playerStatus moves freely.
			if (playerStatus.containsKey(pName) && !playerStatus.get(pName)) {
				event.setCancelled(true);
				
				// This Part Sends Freeze Message Only Once Per Delay Time
				if (!player.hasMetadata("nomoveantiflood")) {
					// The marker limits the freeze message to one per window. With freezeAntiSpam
					// at 5, the task clears it after 100 ticks, and moves in between stay
					// cancelled silently.
					player.setMetadata("nomoveantiflood", new FixedMetadataValue(plugin, true));
					player.sendMessage(freezeMsg.replaceAll("%player%", pName));
					clockid = Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
						@Override
						public void run() {
							if (player.hasMetadata("nomoveantiflood")) {
								player.removeMetadata("nomoveantiflood", _parent);
							}
						}
					}, 20*freezeAntiSpam);
				}
			}
		}
	}
	
	// PlayerJoinEvent
	@EventHandler
	public void onPlayerJoinEvent(final PlayerJoinEvent event) {
		
		// Setup Some Useful Player Variables
		final Player player = event.getPlayer();
		final String pName = player.getName();
		
		// Save Player Data
		if (!player.hasPlayedBefore()) {
			Utils.savePlayer(player);
		} else {
			Utils.savePlayer(player);
		}
		
		// For New Players
		if (!player.hasPlayedBefore()) {
			Utils.savePlayer(player);
			// Welcomes only first-time joiners, and only when sendWelcome is on and they hold
			// rules.use.
			if (sendWelcome && player.hasPermission(Commands.rulesPerm)) {
				if (sendTitleWelcome) {
					// The title path hands off to Utils.titleWelcome, while the other branch
					// prints a centred chat banner after the same delay.
					clockid = Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
					    @Override
					    public void run() {
					    	Utils.titleWelcome(player);
					    }
					}, 20*welcomeDelay);
				} else {
					clockid = Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
					    @Override
					    public void run() {
					    	Utils.blankLines(player);
							final String header = ChatColor.GOLD.toString() + ChatColor.STRIKETHROUGH + "---------------------" + ChatColor.AQUA + " Welcome!: " + ChatColor.GOLD.toString() + ChatColor.STRIKETHROUGH + "----------------------";
							final String footer = ChatColor.GOLD.toString() + ChatColor.STRIKETHROUGH + "-----------------------------------------------------";
					    	Utils.sendCenteredMessage(player, header);
							Utils.sendCenteredMessage(player, " " + welcomeMsg.replaceAll("%player%", player.getName()));
							Utils.sendCenteredMessage(player, footer);
					    }
					}, 20*welcomeDelay);
				}
			}
		} else if (playerStatus.containsKey(pName) && !playerStatus.get(pName) && player.hasPermission(Commands.rulesPerm) && annoyatron) {
			// Returning players who still have a false status and rules.use get a reminder when
			// annoyatron is on: a chat message unless noRankUp is set, or a subtitle when
			// titleAnnoy is on.
			if (!titleAnnoy) {
				if (!noRankUp) {
					player.sendMessage(annoyMessage.replaceAll("%player%", player.getName()));
				}
			} else {
				// tm is non-null here because setupTitles turns titleAnnoy off when TitleManager
				// is missing. The numbers 5, sendTitleHang and 5 are the fade-in, stay and
				// fade-out ticks.
				tm.sendSubtitleWithPlaceholders(player, annoyMessage.replaceAll("%player%", player.getName()), 5, sendTitleHang, 5);
			}
		}
	}
	
	// Commands
	public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) {
		// The result of cmd is ignored and true is always returned.
		cmd.cmd(sender, command, commandLabel, args);
		return true;
	}
	
	// On Disable
	public void onDisable() {
		// Remove Metadata
		Utils.wipeMetaData();
		
		// Cancel Tasks
		Bukkit.getScheduler().cancelTask(naggingClock);
		// Every scheduling site overwrites clockid, so it holds only the most recently scheduled
		// delayed task.
		Bukkit.getScheduler().cancelTask(clockid);
		
		// Save Everyone
		for (final Player player : Bukkit.getServer().getOnlinePlayers()) {
			// Writes each online player's data before the plugin stops.
			Utils.savePlayer(player);
		}
	}
}
