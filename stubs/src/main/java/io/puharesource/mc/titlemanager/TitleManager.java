// Stand-in for the TitleManager plug-in, which the stand-in server offers: it puts titles on a player's screen.
package io.puharesource.mc.titlemanager;

import io.puharesource.mc.titlemanager.api.v2.TitleManagerAPI;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class TitleManager extends JavaPlugin implements TitleManagerAPI {
	public void sendTitlesWithPlaceholders(Player player, String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		player.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
	}

	public void sendSubtitleWithPlaceholders(Player player, String subtitle, int fadeIn, int stay, int fadeOut) {
		player.sendTitle("", subtitle, fadeIn, stay, fadeOut);
	}
}
