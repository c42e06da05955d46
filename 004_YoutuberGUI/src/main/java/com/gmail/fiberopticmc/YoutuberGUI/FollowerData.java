/*
 * Mirrors Data for the follower store: load rereads the shared Fdata from plugin.followerDataFile,
 * save writes it back, and get makes sure followerdata.yml exists in the data folder.
 */
package com.gmail.fiberopticmc.YoutuberGUI;

import static com.gmail.fiberopticmc.YoutuberGUI.Main.*;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FollowerData {
	public Main plugin;

	String[] args;

	public FollowerData(Main instance) {
		plugin = instance;
	}

	public void load() {
		try {
			// FollowThrottle calls this before every read and write, so edits made to the file on
			// disk are picked up.
			Fdata.load(plugin.followerDataFile);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (InvalidConfigurationException e1) {
			e1.printStackTrace();
		}
	}

	public void get() {
		File dataFile = new File(plugin._datafolder, "followerdata.yml");
		FileConfiguration data = new YamlConfiguration();
		if (!dataFile.exists()) {
			try {
				// A failure to create the file is ignored here; only a later load failure is
				// logged.
				dataFile.createNewFile();
			} catch (Exception ex) {

			}
		}
		try {
			data.load(dataFile);
		} catch (Exception ex) {
			log.info("Error: loading follower data.");
		}
	}
	
	public void save() {
		
		try {
			Fdata.save(plugin.followerDataFile);
		} catch (IOException e) {
			log.info("Could not save user on followerDataFile creation. OnJoinEvent. [#207-#231]");
		}
	}
}
