/*
 * Keeps the shared data configuration in step with data.yml: load rereads it from plugin.dataFile,
 * save writes it back, and get makes sure data.yml exists in the data folder.
 */
package com.gmail.fiberopticmc.YoutuberGUI;

import static com.gmail.fiberopticmc.YoutuberGUI.Main.*;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Data {
	public Main plugin;

	String[] args;

	public Data(Main instance) {
		plugin = instance;
	}

	public void load() {
		try {
			data.load(plugin.dataFile);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (InvalidConfigurationException e1) {
			e1.printStackTrace();
		}
	}

	public void get() {
		File dataFile = new File(plugin._datafolder, "data.yml");
		FileConfiguration data = new YamlConfiguration();
		// An empty file is created so the following load does not fail on a missing file; a
		// failure of either step is only logged.
		if (!dataFile.exists()) {
			try {
				dataFile.createNewFile();
			} catch (Exception ex) {
				log.info("Error: creating data file: " + ex.getMessage());
			}
		}
		try {
			data.load(dataFile);
		} catch (Exception ex) {
			log.info("Error: loading data.");
		}
	}
	
	public void save() {
		
		
		
		try {
			// An IOException is logged and the in-memory data is kept.
			data.save(plugin.dataFile);
		} catch (IOException e) {
			log.info("Could not save user on dataFile creation. OnJoinEvent. [#207-#231]");
		}
		
	}
}
