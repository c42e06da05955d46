/*
 * Reads config.yml from the plugin data folder into the shared static settings of Main, converting
 * '&' colour codes in message strings and clamping the Twitch timeout. A config version that
 * differs from the expected one only prints a warning; loading continues either way.
 */
package com.gmail.fiberopticmc.YoutuberGUI;

import static com.gmail.fiberopticmc.YoutuberGUI.Main.*;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Config {
	public Main plugin;

	String[] args;

	public Config(Main instance) {
		plugin = instance;
	}

	/**
	 * Fills the shared settings from config.yml. A failed load is logged and leaves cfg empty, so
	 * numbers read as 0 and booleans as false.
	 */
	public void loadCfg() {

		File cfgFile = new File(plugin._datafolder, "config.yml");
		FileConfiguration cfg = new YamlConfiguration();
		try {
			cfg.load(cfgFile);
		} catch (Exception ex) {
			log.info("Error loading config file: " + ex.getMessage());
		}

		// A missing Config Version reads as 0, which falls into the out-of-date branch.
		int latestConfigVersion = 20;

		try {

			configVersion = cfg.getInt("Config Version");
		} catch (Exception ex) {
			log.info("Error loading config file... Possible update to config?");
		}

		if (configVersion > latestConfigVersion) {
			System.out.println("====================    YoutuberGUI   ========================");
			System.out.println("ERROR: Your config file is somehow newer than the latest verison. Please check for a plugin update @ SpigotMC.org");
			System.out.println("=============================================================");
		} else if (configVersion < latestConfigVersion) {
			System.out.println("====================    YoutuberGUI   ========================");
			System.out.println("ERROR: Your config file is out of date, please back up your data, delete your plugins/YoutuberGUI/config.yml file, to update.");
			System.out.println("=============================================================");
		} else if (configVersion == latestConfigVersion) {
			log.info("Loading config...");
		}

		// A missing string key makes getString return null and replaceAll throw; the catch below
		// then skips every later assignment in this block, so those settings keep their previous
		// values.
		try {
			langacknowledge = cfg.getBoolean("I-Understand");
			debugMode = cfg.getBoolean("Debug");
			useUpdater = cfg.getBoolean("Use Updater");
			dbEnabled = cfg.getBoolean("mysql.enabled");
			// Single quotes are stripped from each string value before use.
			dbhost = cfg.getString("mysql.hostname").replaceAll("'", "");
			dbport = cfg.getString("mysql.port").replaceAll("'", "");
			dbname = cfg.getString("mysql.database").replaceAll("'", "");
			dbuser = cfg.getString("mysql.user").replaceAll("'", "");
			dbpass = cfg.getString("mysql.pass").replaceAll("'", "");
			// translateAlternateColorCodes turns '&' codes into colour codes, and the appended
			// RESET stops the colour from running into text that follows the message.
			panelName = ChatColor.translateAlternateColorCodes('&', cfg.getString("Panel Name").replaceAll("'", "") + ChatColor.RESET);
			tabSupport = cfg.getBoolean("Tab Support");
			twitchAPI = cfg.getBoolean("Twitch API");
			advCoolDown = cfg.getInt("advert.cooldown");
			advLiveMsg = ChatColor.translateAlternateColorCodes('&', cfg.getString("advert.live").replaceAll("'", "") + ChatColor.RESET);
			advRecordMsg = ChatColor.translateAlternateColorCodes('&', cfg.getString("advert.record").replaceAll("'", "") + ChatColor.RESET);

			advUploadMsg = ChatColor.translateAlternateColorCodes('&', cfg.getString("advert.upload").replaceAll("'", "") + ChatColor.RESET);
			dbclocknotice = cfg.getBoolean("AutoSave Notice");
			adminLockout = cfg.getBoolean("Admin Lockout");
			adminLockoutMsg = ChatColor.translateAlternateColorCodes('&', cfg.getString("Lockout Message").replaceAll("'", "") + ChatColor.RESET);
			lobbyServer = cfg.getBoolean("Lobby Server");
			clickSlot = cfg.getInt("Item Slot");
			itemName = ChatColor.translateAlternateColorCodes('&', cfg.getString("Item Name").replaceAll("'", "") + ChatColor.RESET);
			displayLore = cfg.getBoolean("Display Lore");
			// Passed to TitleManager.sendTitle by Announcements for every follower notice.
			noticeTime = cfg.getInt("Notice Time");
			// Save Time and AntiFlood.Time are minute counts; Clocks multiplies them by 1200 ticks
			// when scheduling.
			timeSaveDelay = cfg.getInt("Save Time");
			twitchTimeout = cfg.getInt("Twitch Timeout");
			twitchOverride = cfg.getBoolean("Hurt Me Plenty");
			thanksFollow = cfg.getString("Follow Confirmation");
			spamPreventEnabled = cfg.getBoolean("Spam Prevention.Enabled");
			spamPreventTime = cfg.getInt("Spam Prevention.Time");
			AntiFloodEnabled = cfg.getBoolean("AntiFlood.Enabled");
			AntiFloodAmount = cfg.getInt("AntiFlood.Amount");
			AntiFloodTime = cfg.getInt("AntiFlood.Time");
			AntiFloodDuration = cfg.getInt("AntiFlood.Duration");
			// Follow Throttle is in minutes; FollowThrottle converts it to milliseconds when
			// storing a cooldown.
			followThrottle = cfg.getInt("Follow Throttle");
			signLine1 = cfg.getString("SignLines.line-one").replaceAll("'", "");
			signLine2 = cfg.getString("SignLines.line-two").replaceAll("'", "");
			signLine3 = cfg.getString("SignLines.line-three").replaceAll("'", "");
			signLine4 = cfg.getString("SignLines.line-four").replaceAll("'", "");

			// Hurt Me Plenty allows timeouts from 1 to 50 seconds, otherwise the range is 5 to 50;
			// an out-of-range value is logged and replaced by the nearer bound, e.g. 3 with the
			// override off becomes 5 and 80 becomes 50.
			if (twitchOverride) {
				if (twitchTimeout < 1) {
					log.info("Your Twitch Timeout setting is below 1 second. Please correct this.");
					twitchTimeout = 1;
				}
				if (twitchTimeout > 50) {
					log.info("Your Twitch Timeout setting is above 50 seconds. Please correct this.");
					twitchTimeout = 50;
				}
			} else {
				if (twitchTimeout < 5) {
					log.info("Your Twitch Timeout setting is below 5 seconds. The lowest you can go is 5 without Hurt Me Plenty being true.");
					twitchTimeout = 5;
				}
				if (twitchTimeout > 50) {
					log.info("Your Twitch Timeout setting is above 50 seconds. Please correct this.");
					twitchTimeout = 50;
				}
			}

		} catch (Exception ex) {
			log.info("Error loading config file... Possible update to config?");

		}

	}

}
