package com.gmail.fiberopticmc.YoutuberGUI;

import org.bukkit.entity.Player;

/**
 * Static checks for the plugin's three permission nodes. Each returns exactly what
 * Player.hasPermission gives, so operator and default handling follow Bukkit's own permission
 * rules.
 */
public class PermsCheck {
	
    public Main plugin;
    public PermsCheck(Main instance) {
    	this.plugin = instance;
    }
    String args[];
	/*
	 * Permission nodes used by the plugin
	 */ 
		public static String playerPerm = "youtubergui.player";
		
		public static String youtuberPerm = "youtubergui.youtuber";
		
		public static String adminPerm = "youtubergui.admin";

	/*
	 * Check for Player Permission node
	 */			
	public static boolean isPlayer(Player player) {
		if (player.hasPermission(playerPerm)) {
			return true;
		} else {
			return false;
		}
	}
	
	/*
	 * Check for Youtuber Permission node
	 */	
	public static boolean isYoutuber(Player player) {
		boolean result = false;
		if (player.hasPermission(youtuberPerm)) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}	
	
	/*
	 * Check for Admin Permission node
	 */	
	public static boolean isAdmin(Player player) {
		if (player.hasPermission(adminPerm)) {
			return true;
		} else {
			return false;
		}
	}	
	
}
