/*
 * Reads rules.yml from the plugin's data folder and fills two shared maps in Main. ruleName maps a
 * 1-based position to each key under "Rules", and rules maps each key to its text with colour
 * codes translated.
 */
package com.gmail.fiberopticmc.RulesAgreement.Rules;

import com.gmail.fiberopticmc.RulesAgreement.Main;

import java.io.File;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Rules{
    public Main plugin;
    String[] args;

    public Rules (Main instance){
        this.plugin = instance;
    }
    
    public static void loadRules(Main plugin){
    File rulesFile = new File (plugin._datafolder, "rules.yml");
    FileConfiguration rules = new YamlConfiguration();
        // A load failure is logged and leaves an empty configuration, so there are no rules.
        try{ rules.load(rulesFile); } catch (Exception e){ Main.log.warning("Could not load rules.yml: " + e.getMessage()); }
    // Without a "Rules" section the method returns early and both maps stay as they were.
    if (rules.getConfigurationSection("Rules") == null) {
        return;
    }
    // Position counter. For keys "spam" then "grief", ruleName gets 1=spam and 2=grief.
    int count = 1;
		for (String key : rules.getConfigurationSection("Rules").getKeys(false)) {
            Main.ruleName.put(count, key);
            // '&' codes become colour codes, so "&cNo griefing" is stored as red text.
            String rule = ChatColor.translateAlternateColorCodes('&', rules.getConfigurationSection("Rules").getString(key));
            Main.rules.put(key, rule);
            count++;
		}
    }
}
