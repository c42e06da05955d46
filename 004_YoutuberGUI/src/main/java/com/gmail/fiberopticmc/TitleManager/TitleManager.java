package com.gmail.fiberopticmc.TitleManager;

import org.bukkit.entity.Player;

/**
 * Shows titles on a player's screen. The times are in ticks, 20 a second.
 */
public class TitleManager {

	public static void sendTitle(Player player, int fadeIn, int stay, int fadeOut, String title, String subtitle) {
		player.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
	}
}
