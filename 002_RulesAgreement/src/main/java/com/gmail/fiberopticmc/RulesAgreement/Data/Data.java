/*
 * Keeps the plugin's shared YAML store Main.dat in step with its file on disk: load reads
 * plugin.datFile into Main.dat, save writes Main.dat back to that file, and get makes sure
 * data.yml exists in the plugin data folder and parses it. Failures are logged or printed, not
 * thrown, so callers carry on either way.
 */
package com.gmail.fiberopticmc.RulesAgreement.Data;

import com.gmail.fiberopticmc.RulesAgreement.Main;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Data {

	public Main plugin;
	String args[];

	public Data(Main instance) {
		this.plugin = instance;
	}

	// Load data list:
	public static void load(Main plugin) {
		try {
			Main.dat.load(plugin.datFile);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (InvalidConfigurationException e1) {
			e1.printStackTrace();
		}
	}

	// Retrieve data from yml file:
	public static void get(Main plugin) {
		File dataFile = new File(plugin._datafolder, "data.yml");
		FileConfiguration data = new YamlConfiguration();
		// If datafile does not exist, create it:
		if (!dataFile.exists()) {
			try {
				dataFile.createNewFile();
			} catch (Exception ignored) {
			}
		}
		// Ensure that data.yml is loaded:
		try {
			data.load(dataFile);
		} catch (Exception e) {
			Main.log.info("Error: loading data.");
		}

	}

	// Save data to the data file:
	public static void save(Main plugin) {
		try {
			Main.dat.save(plugin.datFile);
		} catch (IOException e) {
			Main.log.info("Could not save user on dataFile creation.");
		}
	}
}
