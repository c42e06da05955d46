/*
 * Blocks server console commands that contain any listed phrase: on enable the plugin registers
 * itself as an event listener, writes the default config if absent and loads it through the config
 * helper, and each console command is then checked against the shared static phrase list and
 * cancelled on a match.
 */
package com.gmail.fiberopticmc.ServerProAdBlock;

import com.gmail.fiberopticmc.ServerProAdBlock.Config.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	Server _server = null;
	public static JavaPlugin _parent = null;
	public String _datafolder;

	public boolean _isShutdown = false;

	public static Logger log = Logger.getLogger("Minecraft");


	/**
	 * Declared before conf so that it already holds this when the helper is built, since field
	 * initializers run in textual order.
	 */
	public Main plugin = this;

  	public Config conf = new Config(plugin);

	public File pluginFolder = getDataFolder();
	public File playerData = new File(pluginFolder + File.separator + "playerData");

    public File cfgFile = new File(pluginFolder, "config.yml");
    public FileConfiguration cfg = new YamlConfiguration();

	/*
	 * Modifiable variables
	 */
	
	public static boolean debugMode = false;
	/**
	 * Phrases are matched against a lowercased command, so an entry with capitals never matches.
	 */
	public static ArrayList<String> adBlock = new ArrayList<String>();

	
    public void onEnable() {

        log = getLogger();
		// Registers this instance as a listener and records the server, plugin and data path with
		// a trailing slash.
		Initialize(getServer(), this, getDataFolder().getAbsolutePath() + "/");
     // Copy config from jar
        saveDefaultConfig ();
        conf.loadCfg();
      
    }
    

    
	/**
	 * Always returns true.
	 */
	public boolean Initialize(Server aServer, JavaPlugin aPlugin, String dataFolder) {
		this._server = aServer;

		_parent = aPlugin;
		this._datafolder = dataFolder;
		
		this.getServer().getPluginManager ().registerEvents (this, this);

		return true;
	}
  
  
  
  
  
	/*
	 * The bukkit portion.
	 */

	// Cancels console commands containing a blocked phrase
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onServerCommandEvent(ServerCommandEvent event) {
		// Colour codes are removed first so they cannot split a phrase; for example, with the
		// entry "play.example" the command "say Join PLAY.EXAMPLE" lowercases to contain it and is
		// cancelled.
		String cmd = ChatColor.stripColor(event.getCommand());
  		// The loop does not stop at the first match, so every matching phrase logs its own debug
  		// block.
  		for(String str : adBlock) {
  			if(cmd.toLowerCase().contains(str)) {
		  		if(debugMode) {
		  			log.info(" "); log.info("----------------------"); log.info("Advertisement blocked."); log.info("----------------------"); 
		  			log.info(cmd);log.info("----------------------");log.info(" ");
		  		}
		  		event.setCancelled(true);
  			}
  		}
	}
	
	public void onDisable() {

        // Uses the plugin logger assigned in onEnable.
        log.info("Thank you for using ServerProAdBlock. Fight the power." );

    }


}
