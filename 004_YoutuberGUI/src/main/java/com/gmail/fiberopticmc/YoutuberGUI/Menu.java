/*
 * Prints the help menus for the /yt and /yta commands to a player as chat lines. Each menu opens
 * with a header of struck-through spaces around the plugin Tag, then one line per subcommand. Each
 * line shows the command in green, the subcommand in red and a description taken from the Lang
 * entries.
 */
package com.gmail.fiberopticmc.YoutuberGUI;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Menu {

	/**
	 * Sends the header plus five /yt lines: gui, create, edit, delete and advert.
	 */
	public static void youtuber(Player p) {
		p.sendMessage(ChatColor.STRIKETHROUGH + "                     " + ChatColor.RESET + " " + Main.Tag + ChatColor.RESET + " " + ChatColor.STRIKETHROUGH + "                     ");
		// Each description is fetched through getConfigValue with a null argument, so the text
		// comes from the loaded language entries.
		p.sendMessage("+ " + ChatColor.GREEN + "/yt " + ChatColor.RED + "gui" + ChatColor.RESET + " - " + Lang.MENUCMDGUIDESC.getConfigValue(null));
		p.sendMessage("+ " + ChatColor.GREEN + "/yt " + ChatColor.RED + "create" + ChatColor.RESET + " - " + Lang.MENUCMDCREATEDESC.getConfigValue(null));
		p.sendMessage("+ " + ChatColor.GREEN + "/yt " + ChatColor.RED + "edit" + ChatColor.RESET + " - " + Lang.MENUCMDEDITDESC.getConfigValue(null));
		p.sendMessage("+ " + ChatColor.GREEN + "/yt " + ChatColor.RED + "delete" + ChatColor.RESET + " - " + Lang.MENUCMDDELETEDESC.getConfigValue(null));
		p.sendMessage("+ " + ChatColor.GREEN + "/yt " + ChatColor.RED + "advert" + ChatColor.RESET + " - " + Lang.MENUCMDADVERTDESC.getConfigValue(null));
	}

	/**
	 * Sends the header plus six /yta lines, and a seventh for flag when adminLockout is set.
	 */
	public static void admin(Player p) {
		p.sendMessage(ChatColor.STRIKETHROUGH + "                     " + ChatColor.RESET + " " + Main.Tag + ChatColor.RESET + " " + ChatColor.STRIKETHROUGH + "                     ");
		p.sendMessage("+ " + ChatColor.GREEN + "/yta " + ChatColor.RED + "gui" + ChatColor.RESET + " - " + Lang.ADMINMENUCMDGUIDESC.getConfigValue(null));
		p.sendMessage("+ " + ChatColor.GREEN + "/yta " + ChatColor.RED + "create" + ChatColor.RESET + " - " + Lang.ADMINMENUCMDCREATEDESC.getConfigValue(null));
		p.sendMessage("+ " + ChatColor.GREEN + "/yta " + ChatColor.RED + "edit" + ChatColor.RESET + " - " + Lang.ADMINMENUCMDEDITDESC.getConfigValue(null));
		p.sendMessage("+ " + ChatColor.GREEN + "/yta " + ChatColor.RED + "delete" + ChatColor.RESET + " - " + Lang.ADMINMENUCMDDELETEDESC.getConfigValue(null));
		p.sendMessage("+ " + ChatColor.GREEN + "/yta " + ChatColor.RED + "reload" + ChatColor.RESET + " - " + Lang.ADMINMENUCMDRELOADDESC.getConfigValue(null));
		p.sendMessage("+ " + ChatColor.GREEN + "/yta " + ChatColor.RED + "import" + ChatColor.RESET + " - " + Lang.ADMINMENUCMDIMPORTDESC.getConfigValue(null));
		// The flag subcommand is listed only when admin lockout is enabled in the config.
		if (Main.adminLockout) {
			p.sendMessage("+ " + ChatColor.GREEN + "/yta " + ChatColor.RED + "flag" + ChatColor.RESET + " - " + Lang.ADMINMENUCMDFLAGDESC.getConfigValue(null));
		}
	}
}
