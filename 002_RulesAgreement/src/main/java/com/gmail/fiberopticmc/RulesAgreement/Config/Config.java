package com.gmail.fiberopticmc.RulesAgreement.Config;

import com.gmail.fiberopticmc.RulesAgreement.Main;

import java.io.File;
import java.util.ArrayList;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Copies config.yml values into Main's static settings and builds the numbered rule tables.
 */
public class Config {

	public Main plugin;
	String args[];

	public Config(Main instance) {
		this.plugin = instance;
	}

	// Load config file from the plugin data folder:
	public void loadCfg() {

		// Load config from the data folder
		File cfgFile = new File(plugin._datafolder, "config.yml");
		// If loading fails, the error is logged and cfg stays empty. Every boolean then
		// reads false and every int reads 0.
		FileConfiguration cfg = new YamlConfiguration();
		try {
			cfg.load(cfgFile);
		}
		// If can't load file, catch
		catch (Exception ex) {
			Main.log.warning("Could not load config.yml: " + ex.getMessage());
		}
		// Get config booleans, ints, and strings
		// Booleans
		Main.debugMode = cfg.getBoolean("Debug");
		Main.sendWelcome = cfg.getBoolean("Send Welcome");
		Main.sendTitleWelcome = cfg.getBoolean("Send Welcome Title");
		Main.freezePlayer = cfg.getBoolean("Freeze Player");
		Main.noRankUp = cfg.getBoolean("No Rank Up");

		// Ints
		Main.freezeAntiSpam = cfg.getInt("Freeze Anti-Spam");
		Main.sendTitleHang = cfg.getInt("Title Float");
		Main.welcomeDelay = cfg.getInt("Welcome Delay");
		Main.lineBreaks = cfg.getInt("Line Breaks");

		// Strings
		Main.freezeMsg = ChatColor.translateAlternateColorCodes('&', cfg.getString("Freeze Message"));
		Main.welcomeMsg = ChatColor.translateAlternateColorCodes('&', cfg.getString("Welcome Message"));
		Main.welcomeTitleMain = ChatColor.translateAlternateColorCodes('&', cfg.getString("Welcome Title Main"));
		Main.welcomeTitleSub = ChatColor.translateAlternateColorCodes('&', cfg.getString("Welcome Title Sub"));
		Main.naggingTitleMain = ChatColor.translateAlternateColorCodes('&', cfg.getString("Nagging Title Main"));
		Main.naggingTitleSub = ChatColor.translateAlternateColorCodes('&', cfg.getString("Nagging Title Sub"));
		Main.rulesIntro = ChatColor.translateAlternateColorCodes('&', cfg.getString("Introduction"));
		Main.agreeMsg = ChatColor.translateAlternateColorCodes('&', cfg.getString("Agree Message"));
		// Rank names and the rules link are stored raw, without '&' colour translation.
		Main.oldRank = cfg.getString("Old Rank");
		Main.newRank = cfg.getString("New Rank");
		Main.giveMoney = cfg.getBoolean("Give Money");
		Main.moneyAmount = cfg.getInt("Money Amount");
		Main.doBroadcast = cfg.getBoolean("Broadcast");
		Main.broadcastMsg = ChatColor.translateAlternateColorCodes('&', cfg.getString("Broadcast Message"));
		Main.rulesLink = cfg.getString("Rules Link");
		// Lists
		Main.consoleCommands = (ArrayList<String>) cfg.getStringList("Console Commands");
		Main.playerCommands = (ArrayList<String>) cfg.getStringList("Player Commands");
		// Decline settings:
		Main.kickOnDecline = cfg.getBoolean("Kick on Decline");
		Main.declineReply = ChatColor.translateAlternateColorCodes('&', cfg.getString("Decline Message"));
		// Nagging settings:
		Main.annoyatron = cfg.getBoolean("Player Nagging");
		Main.titleAnnoy = cfg.getBoolean("Title Nagging");
		Main.annoySeconds = cfg.getInt("Nagging Delay");
		Main.annoyMessage = ChatColor.translateAlternateColorCodes('&', cfg.getString("Nagging Message"));

		// Get the Rules name and construct set of Rules's and their names from the
		// config
		int count = 1;
		// Rules are numbered from 1 in the order getKeys returns them. ruleName maps page number
		// to key and rules maps key to text, so DisplayRules needs pages 1..n with no gaps.
		// Both are cleared first, so a reload drops removed rules (reload then reads rules.yml).
		Main.ruleName.clear();
		Main.rules.clear();
		if (cfg.getConfigurationSection("Rules") == null) {
			return;
		}
		for (String key : cfg.getConfigurationSection("Rules").getKeys(false)) {
			Main.ruleName.put(count, key);

			String rule = ChatColor.translateAlternateColorCodes('&',
					cfg.getConfigurationSection("Rules").getString(key));
			Main.rules.put(key, rule);
			count++;
		}
	}
}
