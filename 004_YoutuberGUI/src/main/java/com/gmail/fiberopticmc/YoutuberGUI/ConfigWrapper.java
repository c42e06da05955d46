package com.gmail.fiberopticmc.YoutuberGUI;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A YAML file in a folder of the plugin's data folder ("" is the data folder itself). It is
 * loaded when first asked for and saved back with saveConfig.
 */
public class ConfigWrapper {
	private final JavaPlugin plugin;
	private final File file;
	private FileConfiguration config;

	public ConfigWrapper(JavaPlugin instance, String folderName, String fileName) {
		plugin = instance;
		file = new File(new File(instance.getDataFolder(), folderName), fileName);
	}

	/**
	 * Logs the message and sets the header, then writes the file if it does not exist yet.
	 */
	public void createNewFile(String message, String header) {
		plugin.getLogger().info(message);
		getConfig().options().header(header);
		if (!file.exists()) {
			saveConfig();
		}
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			config = new YamlConfiguration();
			if (file.exists()) {
				try {
					config.load(file);
				} catch (Exception e) {
					plugin.getLogger().severe("Could not load " + file.getName() + ": " + e);
				}
			}
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(file);
		} catch (IOException e) {
			plugin.getLogger().severe("Could not save " + file.getName() + ": " + e);
		}
	}
}
