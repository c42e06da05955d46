/*
 * Builds a plain-text report of a player's permission check, the loaded settings and the names of
 * the installed plugins, posts it through Hastebin.hastebinPost and passes on the returned URL.
 * With debug mode on, the URL is sent to the player; otherwise it goes to the server log. An
 * IOException from posting is printed and nothing is sent.
 */
package com.gmail.fiberopticmc.YoutuberGUI;

import static com.gmail.fiberopticmc.YoutuberGUI.Main.*;
import static com.gmail.fiberopticmc.YoutuberGUI.PermsCheck.youtuberPerm;

import java.io.IOException;
import java.net.URL;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Debug {
	/**
	 * Static, so every new Debug replaces the instance seen by all of them.
	 */
	public static Main plugin;

	String[] args;

	public Debug(Main instance) {
		plugin = instance;
	}

	/**
	 * Needs perms, the shared permission handler, to be set before the call.
	 */
	public void runDebug(Player p) {

		try {
			// Main.debugMode comes from the Debug key of config.yml, read by Config.loadCfg.
			if (Main.debugMode) {

				// Stays false when the permission handler lacks superperms compatibility, without
				// asking about the player.
				boolean hasPerms = false;

				if (perms.hasSuperPermsCompat()) {
					if (perms.playerHas(p, youtuberPerm)) {
						hasPerms = true;
					} else {

						hasPerms = false;
					}

				}
				// The report shows only SET or NOT_SET, never the password itself; with MySQL
				// disabled the value stays null and prints as null.
				String mysqlpassword = null;
				if (dbEnabled) {

					if (dbpass != null && !dbpass.isEmpty()) {
						mysqlpassword = "SET";
					} else {
						mysqlpassword = "NOT_SET";
					}
				}

				StringBuilder sb = new StringBuilder();
				// Each name is followed by a comma and a space, the last one too; with no plugins
				// the list is empty.
				for (Plugin plugins : Bukkit.getPluginManager().getPlugins()) {
					sb.append(plugins.getDescription().getName() + ", ");
				}
				String plugins = sb.toString();

				// One setting per line between a dashed header and an EOF line; the MySQL host,
				// port, database name and user appear as read from config.yml.
				URL pasteUrl = Hastebin.hastebinPost("--------------------------------------------\n" + "+ Developer Debug - " + p.getName() + "\n" + "+ Has Perms: " + hasPerms + "\n" + "+ Use Updater: " + useUpdater + "\n" + "+ MySQL Enabled: " + dbEnabled + "\n" + "+ MySql Host: " + dbhost + "\n" + "+ MySql Port: " + dbport + "\n" + "+ MySql Name: " + dbname + "\n" + "+ MySql User: " + dbuser + "\n" + "+ MySQL Pass " + mysqlpassword + "\n" + "+ Panel Name " + panelName + "\n" + "+ Tab Support " + tabSupport + "\n" + "+ Advert CD " + advCoolDown + "\n" + "+ Adv Live Msg " + advLiveMsg + "\n" + "+ Adv Record Msg " + advRecordMsg + "\n" + "+ Adv Upload Msg " + advUploadMsg + "\n" + "+ Auto Save Notice " + dbclocknotice + "\n" + "+ Admin Lockout " + adminLockout + "\n" + "+ Auto Lockout Msg " + adminLockoutMsg + "\n" + "+ Lobby Server " + lobbyServer + "\n" + "+ Lobby Item Slot " + clickSlot + "\n" + "+ Lobby Item Name " + itemName + "\n" + "+ Lobby Item Lore " + displayLore + "\n" + "+ Title Notice Time " + noticeTime + "\n" + "+ Title Save Delay " + timeSaveDelay + "\n" + "+ Twitch Timeout " + twitchTimeout + "\n" + "+ Hurt Me Plenty " + twitchOverride + "\n" + "+ Follow Thanks " + thanksFollow + "\n" + "+ Spam Prev Enabled " + spamPreventEnabled + "\n" + "+ Spam Prev Time " + spamPreventTime + "\n" + "+ Anti Flood Enabled " + AntiFloodEnabled + "\n" + "+ Anti Flood Amount " + AntiFloodAmount + "\n" + "+ Anti Flood Time " + AntiFloodTime + "\n" + "+ Anti Flood Duration " + AntiFloodDuration + "\n" + "+ Twitch Timeout " + twitchTimeout + "\n" + "+ Plugins: " + plugins + "\n" + "------------------- EOF --------------------");

				// The player who ran the check receives the link in chat.
				p.sendMessage(pasteUrl.toString());
			} else {
				// Builds the same report as the debug-mode branch; only where the URL goes
				// differs.
				boolean hasPerms = false;

				if (perms.hasSuperPermsCompat()) {
					if (perms.playerHas(p, youtuberPerm)) {
						hasPerms = true;
					} else {

						hasPerms = false;
					}

				}
				String mysqlpassword = null;
				if (dbEnabled) {

					if (dbpass != null && !dbpass.isEmpty()) {
						mysqlpassword = "SET";
					} else {
						mysqlpassword = "NOT_SET";
					}
				}

				StringBuilder sb = new StringBuilder();
				for (Plugin plugins : Bukkit.getPluginManager().getPlugins()) {
					sb.append(plugins.getDescription().getName() + ", ");
				}
				String plugins = sb.toString();

				URL pasteUrl = Hastebin.hastebinPost("--------------------------------------------\n" + "+ Developer Debug - " + p.getName() + "\n" + "+ Has Perms: " + hasPerms + "\n" + "+ Use Updater: " + useUpdater + "\n" + "+ MySQL Enabled: " + dbEnabled + "\n" + "+ MySql Host: " + dbhost + "\n" + "+ MySql Port: " + dbport + "\n" + "+ MySql Name: " + dbname + "\n" + "+ MySql User: " + dbuser + "\n" + "+ MySQL Pass " + mysqlpassword + "\n" + "+ Panel Name " + panelName + "\n" + "+ Tab Support " + tabSupport + "\n" + "+ Advert CD " + advCoolDown + "\n" + "+ Adv Live Msg " + advLiveMsg + "\n" + "+ Adv Record Msg " + advRecordMsg + "\n" + "+ Adv Upload Msg " + advUploadMsg + "\n" + "+ Auto Save Notice " + dbclocknotice + "\n" + "+ Admin Lockout " + adminLockout + "\n" + "+ Auto Lockout Msg " + adminLockoutMsg + "\n" + "+ Lobby Server " + lobbyServer + "\n" + "+ Lobby Item Slot " + clickSlot + "\n" + "+ Lobby Item Name " + itemName + "\n" + "+ Lobby Item Lore " + displayLore + "\n" + "+ Title Notice Time " + noticeTime + "\n" + "+ Title Save Delay " + timeSaveDelay + "\n" + "+ Twitch Timeout " + twitchTimeout + "\n" + "+ Hurt Me Plenty " + twitchOverride + "\n" + "+ Follow Thanks " + thanksFollow + "\n" + "+ Spam Prev Enabled " + spamPreventEnabled + "\n" + "+ Spam Prev Time " + spamPreventTime + "\n" + "+ Anti Flood Enabled " + AntiFloodEnabled + "\n" + "+ Anti Flood Amount " + AntiFloodAmount + "\n" + "+ Anti Flood Time " + AntiFloodTime + "\n" + "+ Anti Flood Duration " + AntiFloodDuration + "\n" + "+ Twitch Timeout " + twitchTimeout + "\n" + "+ Plugins: " + plugins + "\n" + "------------------- EOF --------------------");

				// Written to the server log instead of chat.
				log.info(pasteUrl.toString());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
