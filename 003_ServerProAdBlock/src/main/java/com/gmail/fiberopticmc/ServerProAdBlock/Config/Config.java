package com.gmail.fiberopticmc.ServerProAdBlock.Config;

import com.gmail.fiberopticmc.ServerProAdBlock.Main;

import java.io.File;
import java.util.ArrayList;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Copies config.yml values into Main's static settings.
 */
public class Config {

	public Main plugin;

	public Config(Main instance) {
		this.plugin = instance;
	}

	// Load config file from the plugin data folder:
	public void loadCfg() {

		// Load config from the data folder
		File cfgFile = new File(plugin._datafolder, "config.yml");
		// If loading fails, the exception is swallowed and cfg stays empty: Debug reads false
		// and the phrase list is empty, so no command is cancelled.
		FileConfiguration cfg = new YamlConfiguration();
		try {
			cfg.load(cfgFile);
		}
		// If can't load file, catch
		catch (Exception ignored) {
		}
		// Booleans
		Main.debugMode = cfg.getBoolean("Debug");
		// Lists
		Main.adBlock = (ArrayList<String>) cfg.getStringList("Blocked Phrases");
	}
}
