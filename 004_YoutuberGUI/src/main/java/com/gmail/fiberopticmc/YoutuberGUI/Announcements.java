/*
 * Shows a new-follower notice to a streamer through TitleManager.sendTitle, choosing the layout
 * from that streamer's stored announcements setting, and only on servers whose version string
 * contains v1_9_ or v1_10_.
 */
package com.gmail.fiberopticmc.YoutuberGUI;

import static com.gmail.fiberopticmc.YoutuberGUI.Main.*;

import com.gmail.fiberopticmc.TitleManager.TitleManager;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Announcements {
	public Main plugin;

	String[] args;

	public Announcements(Main instance) {
		plugin = instance;
	}

	public void run(Player youtuber, String follower) {

		String version = plugin.Utils.serverVer();

		// Any other server version logs the error text followed by the version string and sends
		// nothing.
		if (!(plugin.Utils.serverVer().contains("v1_9_")) && !(plugin.Utils.serverVer().contains("v1_10_"))) {
			log.info(Lang.ANNOUNCEMENTS_ERROR.getConfigValue(null) + version);
			return;
		} else {
			// Players not in streamers get no announcement at all.
			if (streamers.containsKey(youtuber.getName())) {
				Streamer strum = streamers.get(youtuber.getName());
				
				if (strum.announcements == null) // no setting stored yet: use the big title
				{
					TitleManager.sendTitle(youtuber, 3, noticeTime, 3, Lang.ANNOUNCEMENTS_NEWFOLLOWER.getConfigValue(null), ChatColor.GOLD + follower + "!");
				}
				
				// A null setting and "big" send the same pair of strings; "small" leaves the first
				// string empty and puts everything in the second; "off" or any other value sends
				// nothing.
				if ("big".equals(strum.announcements)) {
					TitleManager.sendTitle(youtuber, 3, noticeTime, 3, Lang.ANNOUNCEMENTS_NEWFOLLOWER.getConfigValue(null), ChatColor.GOLD + follower + "!");
				}

				if ("small".equals(strum.announcements)) {
					TitleManager.sendTitle(youtuber, 3, noticeTime, 3, "", Lang.ANNOUNCEMENTS_NEWFOLLOWER.getConfigValue(null) + ChatColor.GOLD + follower + "!");
				}
				
				if ("off".equals(strum.announcements)) {
					return;
				}

			}
		}
	}
}
