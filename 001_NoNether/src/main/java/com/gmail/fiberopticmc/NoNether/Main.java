/*
 * Keeps non-admin players off the Nether roof. As a player moves in a Nether world, a Y from 125
 * to 127 draws a warning, and a Y of 128 or more draws the configured punishment: level 1 kills,
 * level 2 teleports to a stored spawn and level 3 teleports to a stored jail. onEnable reads
 * config.yml into static fields and data.yml into the static spawn and jail maps, which the static
 * move handler and the commands then share. Player metadata flags, each cleared later by a delayed
 * task, limit how often messages repeat. The nnspawn and nnjail commands toggle their location
 * both in memory and in data.yml, and nnreload rereads config.yml only.
 */
package com.gmail.fiberopticmc.NoNether;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Acts as both the plugin and its own event listener; Initialize registers this instance so the
 * two handlers receive events.
 */
public class Main extends JavaPlugin implements Listener {
	Server _server = null;
	/**
	 * Set in Initialize and stays null until onEnable runs; it is the plugin passed to the
	 * scheduler and to every metadata value, which lets the static methods use it.
	 */
	static JavaPlugin _parent = null;
	public String _datafolder;
	public boolean _isShutdown = false;
	/**
	 * Replaced by the plugin's own logger in onEnable; loadCfg logs its load warning through it.
	 */
	public static Logger log = Logger.getLogger("Minecraft");
	public Main plugin = this;
	
	// Variables declaration
	public static String Tag = ChatColor.DARK_RED + "[ " + ChatColor.GOLD + "NoNether" + ChatColor.DARK_RED + " ]" + ChatColor.WHITE;
	public static String ErrorTag = Tag + ChatColor.RED + " Error" + ChatColor.WHITE + ": " + ChatColor.RED + "That command is not recognized.";
	/**
	 * Each map holds at most one entry, under the fixed key "spawn" or "jail", and every check
	 * decides whether a location is set by testing containsKey on that key. The maps are static so
	 * the static move handler and checkCfg can read them.
	 */
	static HashMap<String, Location> spawnLoc = new HashMap<String, Location>();
	static HashMap<String, Location> jailLoc = new HashMap<String, Location>();
	public File pluginFolder = this.getDataFolder();
	public File playerData = new File(pluginFolder + File.separator + "playerData");
	public File cfgFile = new File(pluginFolder, "config.yml");
	public FileConfiguration cfg = new YamlConfiguration();
	/**
	 * The data field is the copy the commands edit and save; loadData refills it from dataFile
	 * before each edit, so saving one location keeps the other location's keys in the file.
	 */
	public File dataFile = new File(pluginFolder, "data.yml");
	public FileConfiguration data = new YamlConfiguration();
	/**
	 * Punishment level read from config.yml: 1 kills, 2 teleports to spawn and 3 teleports to
	 * jail; any other value makes the move handler do nothing.
	 */
	public static int punishLevel;
	public static String teleMessage;
	public static String killMessage;
	public static String jailMessage;

	//set plugin version number
	public static String version;
	/**
	 * Copies the version from the plugin description into the static version field.
	 */
	public void getVersion() {
		PluginDescriptionFile pdfFile = this.getDescription();
		version = pdfFile.getVersion();
	}
	
	/**
	 * Order matters: Initialize sets _datafolder and _parent, which loadCfg, getData and checkCfg
	 * use; saveDefaultConfig runs before loadCfg so config.yml exists on a first start; checkCfg
	 * runs last because it tests the level and the locations those steps load.
	 */
	@Override
	public void onEnable(){
		log = this.getLogger();
		this.Initialize(this.getServer(), this, this.getDataFolder().getAbsolutePath() + "/");
		saveDefaultConfig();
		getVersion();
		loadCfg();
		getData();
		checkCfg();
	}

	// Initializing 
	public boolean Initialize(Server server, JavaPlugin parent, String dataFolder) {
		// initialize some variables
		_server = server;
		_parent = parent;
		_datafolder = dataFolder;

		// initialize some event handling
		getServer().getPluginManager().registerEvents(this, this);

		return true;
	}

	// Reads config.yml
	public void loadCfg() {
		// A load error is logged and leaves cfg empty. A missing "Punishment" key reads as 0,
		// which matches no punishment type, so nothing is enforced; a missing message reads as "".
		File cfgFile = new File(_datafolder, "config.yml");
		FileConfiguration cfg = new YamlConfiguration();
		
		// wrap with try catch for loading the configuration
		try {
			cfg.load(cfgFile);
		} 
		catch (Exception ex) {
			log.warning("Could not load config.yml: " + ex.getMessage());
		}
		
		// get punishment level
		punishLevel = cfg.getInt("Punishment");
		// Colour codes written with & in the config, such as &c, are turned into chat colours
		// before the message is stored.
		teleMessage = ChatColor.translateAlternateColorCodes('&', cfg.getString("Teleport Message", ""));
		killMessage = ChatColor.translateAlternateColorCodes('&', cfg.getString("Kill Message", ""));
		jailMessage = ChatColor.translateAlternateColorCodes('&', cfg.getString("Jail Message", ""));
	}
	
	// load the data.yml file
	public void loadData() {
		try {
			data.load(dataFile);
		} 
		catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} 
		catch (IOException e1) {
			e1.printStackTrace();
		} 
		catch (InvalidConfigurationException e1) {
			e1.printStackTrace();
		}
	}
	
	// Reads data.yml
	public void getData() {
		// Reads the file into a local configuration rather than the data field; the commands
		// refill that field through loadData before they edit it.
		File dataFile = new File(_datafolder, "data.yml");
		FileConfiguration data = new YamlConfiguration();
		
		// Check if the file exist and create it if it doesn't
		if(!dataFile.exists()) {
			try {
				dataFile.createNewFile();
			}
			catch(Exception ex) {
			}
		}
	
		// wrap with try catch for loading the configuration
		try {
			data.load(dataFile);
			// get the spawn location data.x, data.y, data.z
			World spawnWorld = Bukkit.getServer().getWorld(data.getString("nonether.spawn.World"));
			double spawnX = data.getDouble("nonether.spawn.X");
			double spawnY = data.getDouble("nonether.spawn.Y");
			double spawnZ = data.getDouble("nonether.spawn.Z");
			float spawnYaw = (float) data.getDouble("nonether.spawn.Yaw");
			float spawnPitch = (float) data.getDouble("nonether.spawn.Pitch");		
			Location spawn = new Location(spawnWorld, spawnX, spawnY, spawnZ, spawnYaw, spawnPitch);
			// Missing coordinate keys read as 0.
			spawnLoc.put("spawn", spawn);
			}
		catch (Exception e1) {
			// Any failure while reading the spawn leaves spawnLoc without its key, which level 2
			// checks before it teleports anyone.
			Bukkit.getServer().broadcastMessage(Tag + " Error: spawn not set, please use /nnspawn at your spawn location.");
			}
		// The jail is read on its own, so a jail stored without a spawn is loaded too; checkCfg
		// reminds the admins when level 3 finds none.
		try {
			// get the jail location jail.x, jail.y, jail.z
			World jailWorld = Bukkit.getServer().getWorld(data.getString("nonether.jail.World"));
			double jailX = data.getDouble("nonether.jail.X");
			double jailY = data.getDouble("nonether.jail.Y");
			double jailZ = data.getDouble("nonether.jail.Z");
			float jailYaw = (float) data.getDouble("nonether.jail.Yaw");
			float jailPitch = (float) data.getDouble("nonether.jail.Pitch");
			Location jail = new Location(jailWorld, jailX, jailY, jailZ, jailYaw, jailPitch);
			jailLoc.put("jail", jail);
			}
		catch (Exception e1) {
			}
	}
	
	/**
	 * Static so that onEnable and nnreload can both call it. The missing location is tested when
	 * the reminder is scheduled, not when it runs, so setting the location within the 600 ticks
	 * (30 seconds at 20 ticks per second) does not cancel the message. The permission is checked
	 * at run time, so the reminder reaches the admins online at that moment.
	 */
	public static void checkCfg() {
		// remind admins after a delay when the required location is missing
		if((punishLevel == 2) && (!spawnLoc.containsKey("spawn"))) {
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(_parent, new Runnable() {
				public void run() {
					for(Player player : Bukkit.getServer().getOnlinePlayers()) {	
						if(player.hasPermission("nn.admin")) {	
							player.sendMessage(Tag + " Error: Spawn not set, please use /nnspawn at your spawn location.");
						}
					}
				}
			}, 600L);
		}
		
		if((punishLevel == 3) && (!jailLoc.containsKey("jail"))) {
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(_parent, new Runnable() {
				public void run() {
					for(Player player : Bukkit.getServer().getOnlinePlayers()) {	
						if(player.hasPermission("nn.admin")) {
							player.sendMessage(Tag + " Error: Jail not set, please use /nnjail at your jail location.");
						}
					}
				}
			}, 600L);
		}
	}
	
	@EventHandler
	public static void onPlayerMoveEvent(PlayerMoveEvent event) {
		final Player player = event.getPlayer();
	
		if(player.getWorld().getEnvironment() == World.Environment.NETHER) {
			double yLoc = player.getLocation().getY();
			
			// warning system under the barrier
			if(yLoc >= 125 && yLoc <= 127) {
				if(!player.hasPermission("nn.admin")) {
					
					// punishment type 1
					if((punishLevel == 1) && (!player.hasMetadata("nnwarn"))) {
						player.sendMessage(Tag + " WARNING: You're not allowed this high up. You're about to be killed.");
						player.setMetadata("nnwarn", new FixedMetadataValue(_parent, true));
						
						Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(_parent, new Runnable() {
							public void run() {
								if(player.hasMetadata("nnwarn")) {
									player.removeMetadata("nnwarn", _parent);
								}
							}
						}, 60L);
					}					
					
					// punishment type 2
					if((punishLevel == 2) && (!player.hasMetadata("nnwarn"))) {
						player.sendMessage(Tag + " WARNING: You're not allowed this high up. You're about to be teleported.");
						player.setMetadata("nnwarn", new FixedMetadataValue(_parent, true));
						
						Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(_parent, new Runnable() {
							public void run() {
								if(player.hasMetadata("nnwarn")) {
									player.removeMetadata("nnwarn", _parent);
								}
							}
						}, 60L);
					}
					
					// punishment type 3
					if((punishLevel == 3) && (!player.hasMetadata("nnwarn"))) {
						player.sendMessage(Tag + " WARNING: You're not allowed this high up. You're about to be jailed.");
						player.setMetadata("nnwarn", new FixedMetadataValue(_parent, true));
						
						Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(_parent, new Runnable() {
							public void run() {
								if(player.hasMetadata("nnwarn")) {
									player.removeMetadata("nnwarn", _parent);
								}
							}
						}, 60L);
					}
				}
			}
			
			// punishment system above the barrier
			if(yLoc >= 128) {
				if(!player.hasPermission("nn.admin")) {
					
					// punishment type 1
					if((punishLevel == 1) && (!player.hasMetadata("nndeath"))) {
						player.setHealth(0);
						player.setMetadata("nndeath", new FixedMetadataValue(_parent, true));
					}
					
					// punishment type 2
					if(punishLevel == 2) {
						// Without a spawn nobody is teleported; instead each online admin is told,
						// at most once every 40 ticks (2 seconds) each, through the nnwarnadmin
						// flag.
						if(!spawnLoc.containsKey("spawn")) {
							for (final Player p : Bukkit.getServer().getOnlinePlayers()) {
								if(p.hasPermission("nn.admin") && (!p.hasMetadata("nnwarnadmin"))) {
									p.setMetadata("nnwarnadmin", new FixedMetadataValue(_parent, true));
									p.sendMessage(Tag + " WARNING: No spawn set, player " + ChatColor.RED + player.getName() + ChatColor.RESET + " is above the nether.");
									
									Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(_parent, new Runnable() {
										public void run() {
											if(p.hasMetadata("nnwarnadmin")) {
												p.removeMetadata("nnwarnadmin", _parent);
											}
										}
									}, 40L);
								}
							}
						}
						else {
							// The teleport repeats on every move above the line, but nnteleport
							// lets only one message be pending: the first teleport schedules
							// teleMessage for 60 ticks later, and further teleports in that window
							// schedule nothing.
							Location spawn = spawnLoc.get("spawn");
							player.teleport(spawn);						
							
							if(!player.hasMetadata("nnteleport")) {
								player.setMetadata("nnteleport", new FixedMetadataValue(_parent, true));
								
								Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(_parent, new Runnable() {
									public void run() {
										if(player.hasMetadata("nnteleport")) {
											player.sendMessage(Tag + teleMessage);
											player.removeMetadata("nnteleport", _parent);
										}
									}
								}, 60L);
							}
						}
					}
					
					// punishment type 3
					if(punishLevel == 3) {
						if(!jailLoc.containsKey("jail")) {
							for (final Player p : Bukkit.getServer().getOnlinePlayers()) {
								if(p.hasPermission("nn.admin") && (!p.hasMetadata("nnwarnadmin"))) {
									p.setMetadata("nnwarnadmin", new FixedMetadataValue(_parent, true));
									p.sendMessage(Tag + " WARNING: No jail set, player " + ChatColor.RED + player.getName() + ChatColor.RESET + " is above the nether.");
									
									Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(_parent, new Runnable() {
										public void run() {
											if(p.hasMetadata("nnwarnadmin")) {
												p.removeMetadata("nnwarnadmin", _parent);
											}
										}
									}, 40L);
								}
							}
						}
						else {
							Location jail = jailLoc.get("jail");
							player.teleport(jail);						
							
							if(!player.hasMetadata("nnteleport")) {
								player.setMetadata("nnteleport", new FixedMetadataValue(_parent, true));
								
								Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(_parent, new Runnable() {
									public void run() {
										if(player.hasMetadata("nnteleport")) {
											player.sendMessage(Tag + jailMessage);
											player.removeMetadata("nnteleport", _parent);
										}
									}
								}, 60L);
							}
						}
					}
				}
			}
		}
		
	}
	
	@EventHandler
	public void onPlayerRespawn(PlayerRespawnEvent event) {
		Player player = event.getPlayer();
		
		if(player.hasMetadata("nndeath")) {
			player.sendMessage(Tag + killMessage);
			player.removeMetadata("nndeath", _parent);
		}
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) {
		// The name is lowercased and also compared without case; each of the three names is
		// checked in its own if.
		String commandName = command.getName().toLowerCase();
		
		// Every command uses the sender's location or sends them messages, so senders that are not
		// players are refused.
		if(!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + " Error: This command must be run in game.");
			return true;
		}
		
		Player player = (Player)sender;
		
		// Toggles the spawn: with none set, it stores the admin's current location in memory and
		// in data.yml; with one set, it removes it from both, so running the command twice clears
		// it.
		if(commandName.equalsIgnoreCase("nnspawn")) { 
			if(player.hasPermission("nn.admin")) {
				if(!spawnLoc.containsKey("spawn")) {
					loadData();
					Location spawn = player.getLocation();
					spawnLoc.put("spawn", spawn);
					player.sendMessage(Tag + " spawn Set!");
					
					// Stored as the world name plus coordinates, yaw and pitch, which are the keys
					// getData reads back at the next start.
					data.set("nonether.spawn.World", spawnLoc.get("spawn").getWorld().getName());
					data.set("nonether.spawn.X", spawnLoc.get("spawn").getX());
					data.set("nonether.spawn.Y", spawnLoc.get("spawn").getY());
					data.set("nonether.spawn.Z", spawnLoc.get("spawn").getZ());
					data.set("nonether.spawn.Yaw", spawnLoc.get("spawn").getYaw());
					data.set("nonether.spawn.Pitch", spawnLoc.get("spawn").getPitch());
					try {
						data.save(dataFile);	
					}
					catch (Exception e) {
						Bukkit.getServer().getLogger().info(e.getMessage());
					}
				}
				
				else if(spawnLoc.containsKey("spawn")) {
					spawnLoc.remove("spawn");
					player.sendMessage(Tag + " spawn Removed! Use /nnspawn to set it again.");
					try {
						loadData();
						// Setting the path to null drops the whole nonether.spawn section before
						// the file is saved.
						data.set("nonether.spawn", null);
						data.save(dataFile);
					}
					catch (IOException e) {
						Bukkit.getServer().getLogger().info(e.getMessage());
					}
				}
			}
			else {
				player.sendMessage(Tag + " I'm sorry you don't have permission to use this command.");
			}
		}
		
		// Toggles the jail the same way, under nonether.jail.
		if(commandName.equalsIgnoreCase("nnjail")) { 
			if(player.hasPermission("nn.admin")) {
				if(!jailLoc.containsKey("jail")) {
					loadData();
					Location jail = player.getLocation();
					jailLoc.put("jail", jail);
					player.sendMessage(Tag + " jail Set!");
					
					data.set("nonether.jail.World", jailLoc.get("jail").getWorld().getName());
					data.set("nonether.jail.X", jailLoc.get("jail").getX());
					data.set("nonether.jail.Y", jailLoc.get("jail").getY());
					data.set("nonether.jail.Z", jailLoc.get("jail").getZ());
					data.set("nonether.jail.Yaw", jailLoc.get("jail").getYaw());
					data.set("nonether.jail.Pitch", jailLoc.get("jail").getPitch());
					try {
						data.save(dataFile);	
					}
					catch (Exception e) {
						Bukkit.getServer().getLogger().info(e.getMessage());
					}
				}
				
				else if(jailLoc.containsKey("jail")) {
					jailLoc.remove("jail");
					player.sendMessage(Tag + " jail Removed! Use /nnjail to set it again.");
					try {
						loadData();
						data.set("nonether.jail", null);
						data.save(dataFile);
					}
					catch (IOException e) {
						Bukkit.getServer().getLogger().info(e.getMessage());
					}
				}
			}
			else {
				player.sendMessage(Tag + " I'm sorry you don't have permission to use this command.");
			}
		}
		
		// Rereads config.yml only; the spawn and jail stay in memory as they are, and checkCfg
		// then schedules reminders for the new level.
		if(commandName.equalsIgnoreCase("nnreload")) { 
			if(player.hasPermission("nn.admin")) {
				loadCfg();
				player.sendMessage(Tag + " config reloaded.");
				checkCfg();
			}
			else {
				player.sendMessage(Tag + " I'm sorry you don't have permission to use this command.");
			}
		}
		// Returning true in every case stops Bukkit from printing the command's usage text.
		return true;
	}
				
	public void onDisable(){
	}

}
