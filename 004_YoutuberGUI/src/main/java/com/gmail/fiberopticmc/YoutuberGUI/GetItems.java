/*
 * Builds the decorated ItemStacks that the plugin's inventory menus show: player heads describing
 * a streamer profile, one wool item per media link, an announcement-mode dye, page-navigation
 * dyes, a filler pane, a lobby head and a delete-confirmation item. Each builder creates a new
 * stack, fetches its ItemMeta, fills the display name and lore, and then writes the meta back with
 * setItemMeta, because edits to the fetched meta do not reach the stack until that call. Profile
 * data comes from the shared static map Main.streamers, keyed by player name, and most text comes
 * from Lang entries resolved with getConfigValue(null). The three profile-head builders that show
 * stream status also stamp the streamer's lastUpdate, so building those heads changes shared
 * state.
 */
package com.gmail.fiberopticmc.YoutuberGUI;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class GetItems {

	/**
	 * Set once by the constructor. Only ConfirmBlock reads it, through plugin.Utils; every other
	 * builder reads static Main fields directly.
	 */
	public Main plugin;
	String[] args;

	public GetItems(Main instance) {
		plugin = instance;
	}
	
	public static String status = "notFetched";
	public static String game = "notFetched";
	public static Double viewers = 0.0;
	
	/**
	 * Head for the admin view. Its last two lore lines describe delete on left click and edit on
	 * right click. If the player has no entry in Main.streamers, this returns a bare player-head
	 * stack with no owner, name or lore.
	 */
	public ItemStack GetHead(Player yt) {
		// Lore lines are appended in display order: followers, blank, three link lines, blank,
		// stream block, blank, two click hints.
		ArrayList<String> skullLore = new ArrayList<String>();
		// Damage value 3 selects the player-head form of SKULL_ITEM. This stack is returned
		// untouched when the player has no profile.
		ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
		if (Main.streamers.containsKey(yt.getName()) == true) {
			Streamer strum = Main.streamers.get(yt.getName());
			SkullMeta skullMeta = (SkullMeta) skull.getItemMeta();
			// The owner name makes the head render that player's skin.
			skullMeta.setOwner(yt.getName());
			// The count is the number of keys in the followers map, so a map with three entries
			// shows the label followed by 3.
			skullLore.add(Lang.ITEMHEADFOLLOWERCOUNT.getConfigValue(null) + " " + ChatColor.GOLD + ChatColor.ITALIC + strum.followers.keySet().size());
			skullLore.add("");
			skullLore.add(ChatColor.WHITE + "You" + ChatColor.DARK_RED + "Tube " + ChatColor.GOLD + ChatColor.ITALIC + strum.youtube);
			skullLore.add(ChatColor.BLUE + "Twitch" + ChatColor.WHITE + ".tv " + ChatColor.GOLD + ChatColor.ITALIC + strum.twitch);
			skullLore.add(ChatColor.DARK_AQUA + "Twitter " + ChatColor.GOLD + ChatColor.ITALIC + strum.twitter);
			skullLore.add("");
			// When online, the status line is followed by title, game and viewer lines, so the
			// lore grows by four lines instead of one.
			if (strum.isStreaming == true) {
				skullLore.add(Lang.ITEMHEADSTREAMSTATUS.getConfigValue(null) + " " + Lang.ITEMHEADSTREAMSTATUSONLINE.getConfigValue(null));
				skullLore.add(Lang.ITEMHEADSTREAMTITLE.getConfigValue(null) + " " + ChatColor.GREEN + strum.status);
				skullLore.add(Lang.ITEMHEADSTREAMGAME.getConfigValue(null) + " " + ChatColor.GREEN + strum.game);
				skullLore.add(Lang.ITEMHEADSTREAMVIEWERS.getConfigValue(null) + " " + ChatColor.GREEN + strum.viewers);
				// Integer division turns milliseconds into whole epoch seconds; for example,
				// 12,345 ms becomes 12. Both branches write this stamp, so building the head
				// always refreshes it.
				strum.lastUpdate = (System.currentTimeMillis()/1000);
			}
			else {
				// This label is fixed English text, while the online branch takes its label from
				// Lang.
				skullLore.add(ChatColor.AQUA + "Stream Status: " + Lang.ITEMHEADSTREAMSTATUSOFFLINE.getConfigValue(null));
				strum.lastUpdate = (System.currentTimeMillis()/1000);
			}
			skullLore.add("");
			// These two hints describe the admin actions; GiveHead and noTwitch place player
			// actions in the same final two lines.
			skullLore.add(Lang.ITEMHEADINFOLEFTCLICK.getConfigValue(null) + " " + Lang.ADMINITEMHEADDELETEPROFILE.getConfigValue(null));
			skullLore.add(Lang.ITEMHEADINFORIGHTCLICK.getConfigValue(null) + " " + Lang.ADMINITEMHEADEDITPROFILE.getConfigValue(null));
			// The name reads as "[ <name>'s <profile title> ]", with blue brackets and a green
			// player name.
			skullMeta.setDisplayName(ChatColor.BLUE + "[ " + ChatColor.GREEN + yt.getName() + "'s " + Lang.ITEMHEADTITLEPROFILE.getConfigValue(null) + ChatColor.BLUE + " ]");
			skullMeta.setLore(skullLore);
			skull.setItemMeta(skullMeta);
		}
		return skull;
	}
	
	/**
	 * Player-facing copy of GetHead. It has the same lore layout and sets the same lastUpdate
	 * stamp, but its click hints point to links and follow. A player without a profile gets a
	 * bare, unnamed head.
	 */
	public ItemStack GiveHead(Player yt) {
		ArrayList<String> skullLore = new ArrayList<String>();
		ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
		if (Main.streamers.containsKey(yt.getName()) == true) {
			Streamer strum = Main.streamers.get(yt.getName());
			SkullMeta skullMeta = (SkullMeta) skull.getItemMeta();
			skullMeta.setOwner(yt.getName());
			skullLore.add(Lang.ITEMHEADFOLLOWERCOUNT.getConfigValue(null) + " " + ChatColor.GOLD + ChatColor.ITALIC + strum.followers.keySet().size());
			skullLore.add("");
			skullLore.add(ChatColor.WHITE + "You" + ChatColor.DARK_RED + "Tube " + ChatColor.GOLD + ChatColor.ITALIC + strum.youtube);
			skullLore.add(ChatColor.BLUE + "Twitch" + ChatColor.WHITE + ".tv " + ChatColor.GOLD + ChatColor.ITALIC + strum.twitch);
			skullLore.add(ChatColor.DARK_AQUA + "Twitter " + ChatColor.GOLD + ChatColor.ITALIC + strum.twitter);
			skullLore.add("");
			if (strum.isStreaming == true) {
				skullLore.add(Lang.ITEMHEADSTREAMSTATUS.getConfigValue(null) + " " + Lang.ITEMHEADSTREAMSTATUSONLINE.getConfigValue(null));
				skullLore.add(Lang.ITEMHEADSTREAMTITLE.getConfigValue(null) + " " + ChatColor.GREEN + strum.status);
				skullLore.add(Lang.ITEMHEADSTREAMGAME.getConfigValue(null) + " " + ChatColor.GREEN + strum.game);
				skullLore.add(Lang.ITEMHEADSTREAMVIEWERS.getConfigValue(null) + " " + ChatColor.GREEN + strum.viewers);
				strum.lastUpdate = (System.currentTimeMillis()/1000);
			}
			else {
				skullLore.add(ChatColor.AQUA + "Stream Status: " + Lang.ITEMHEADSTREAMSTATUSOFFLINE.getConfigValue(null));
				strum.lastUpdate = (System.currentTimeMillis()/1000);
			}
			skullLore.add("");
			skullLore.add(Lang.ITEMHEADINFOLEFTCLICK.getConfigValue(null) + " " + Lang.PLAYERITEMHEADCLICKLINKS.getConfigValue(null));
			skullLore.add(Lang.ITEMHEADINFORIGHTCLICK.getConfigValue(null) + " " + Lang.PLAYERITEMHEADCLICKFOLLOW.getConfigValue(null));
			skullMeta.setDisplayName(ChatColor.BLUE + "[ " + ChatColor.GREEN + yt.getName() + "'s " + Lang.ITEMHEADTITLEPROFILE.getConfigValue(null) + ChatColor.BLUE + " ]");
			skullMeta.setLore(skullLore);
			skull.setItemMeta(skullMeta);
		}
		return skull;
	}
	
	/**
	 * Like GiveHead, but it leaves out the stream-status block and never touches lastUpdate. The
	 * Twitch name line is still listed.
	 */
	public ItemStack noTwitch(Player yt) {
		ArrayList<String> skullLore = new ArrayList<String>();
		ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
		if (Main.streamers.containsKey(yt.getName()) == true) {
			Streamer strum = Main.streamers.get(yt.getName());
			SkullMeta skullMeta = (SkullMeta) skull.getItemMeta();
			skullMeta.setOwner(yt.getName());
			skullLore.add(Lang.ITEMHEADFOLLOWERCOUNT.getConfigValue(null) + " " + ChatColor.GOLD + ChatColor.ITALIC + strum.followers.keySet().size());
			skullLore.add("");
			skullLore.add(ChatColor.WHITE + "You" + ChatColor.DARK_RED + "Tube " + ChatColor.GOLD + ChatColor.ITALIC + strum.youtube);
			skullLore.add(ChatColor.BLUE + "Twitch" + ChatColor.WHITE + ".tv " + ChatColor.GOLD + ChatColor.ITALIC + strum.twitch);
			skullLore.add(ChatColor.DARK_AQUA + "Twitter " + ChatColor.GOLD + ChatColor.ITALIC + strum.twitter);
			skullLore.add("");
			skullLore.add(Lang.ITEMHEADINFOLEFTCLICK.getConfigValue(null) + " " + Lang.PLAYERITEMHEADCLICKLINKS.getConfigValue(null));
			skullLore.add(Lang.ITEMHEADINFORIGHTCLICK.getConfigValue(null) + " " + Lang.PLAYERITEMHEADCLICKFOLLOW.getConfigValue(null));
			skullMeta.setDisplayName(ChatColor.BLUE + "[ " + ChatColor.GREEN + yt.getName() + "'s " + Lang.ITEMHEADTITLEPROFILE.getConfigValue(null) + ChatColor.BLUE + " ]");
			skullMeta.setLore(skullLore);
			skull.setItemMeta(skullMeta);
		}
		return skull;
	}
	
	/**
	 * Unlike the other heads, this one sets the owner and display name even when the player has no
	 * profile; in that case the lore list stays empty.
	 */
	public ItemStack MyHead(Player player) {
		ArrayList<String> followersLore = new ArrayList<String>();
		ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
		SkullMeta skullMeta = (SkullMeta) skull.getItemMeta();
		skullMeta.setOwner(player.getName());
		skullMeta.setDisplayName(ChatColor.BLUE + "[ " + ChatColor.GREEN + player.getName() + "'s " + Lang.ITEMHEADTITLEPROFILE.getConfigValue(null) + ChatColor.BLUE + " ]");
		if (Main.streamers.containsKey(player.getName())) {
			Streamer strum = Main.streamers.get(player.getName());
			// The "Followers:" label is fixed English text, not the Lang entry that the other
			// heads use.
			followersLore.add("Followers: " + ChatColor.GOLD + ChatColor.ITALIC + strum.followers.keySet().size());
		}
		skullMeta.setLore(followersLore);
		skull.setItemMeta(skullMeta);
		return skull;
	}
	
	/**
	 * No owner is set, so this head does not belong to any player.
	 */
	public ItemStack lobbyHead() {
		ArrayList<String> lobbyHeadLore = new ArrayList<String>();
		ItemStack lobbyHead = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
		SkullMeta lobbyHeadMeta = (SkullMeta) lobbyHead.getItemMeta();
		// A configured Main.itemName is used only when it is non-null and non-empty; otherwise a
		// fixed red-and-gold default name is applied.
		if (Main.itemName !=null &&!Main.itemName.isEmpty()) {
			lobbyHeadMeta.setDisplayName(Main.itemName);
		}
		else {
			lobbyHeadMeta.setDisplayName(ChatColor.RED + "[" + ChatColor.GOLD + "YouTuber GUI" + ChatColor.RED + "]");
		}
		// Lore is attached only when displayLore is true; otherwise the meta keeps the lore of a
		// fresh stack.
		if (Main.displayLore == true) {
			lobbyHeadLore.add(Lang.ITEMHEADINFOLEFTCLICK.getConfigValue(null));
			lobbyHeadLore.add(Lang.ITEMHEADLOBBYLORE.getConfigValue(null));
			lobbyHeadMeta.setLore(lobbyHeadLore);
		}
		lobbyHead.setItemMeta(lobbyHeadMeta);
		return lobbyHead;
	}
	
	public ItemStack ConfirmBlock(Player youtuber) {
		ArrayList<String> confirmLore = new ArrayList<String>();
		// The server version string must match an entry in Main.annVersions exactly for the
		// barrier item to be used.
		String version = plugin.Utils.serverVer();
		ItemStack confirm = null;
		if(Main.annVersions.contains(version)) {
			confirm = new ItemStack(Material.BARRIER, 1);
		} else {
			// Damage value 14 is chosen for the wool shown when the version is not listed.
			confirm = new ItemStack(Material.WOOL, 1, (short)14);
			// The message is logged on every call that takes this branch, so it repeats each time
			// the confirmation item is built.
			Main.log.info("Announcement are only supported on Minecraft 1.8 or higher. Your version: " + version);
		}
		ItemMeta confirmMeta = confirm.getItemMeta();
		// The name wraps the player's name in red between the Lang prompt and a green question
		// mark.
		confirmMeta.setDisplayName(ChatColor.BLUE + "[ " + Lang.ITEMCONFIRMDELETENAME.getConfigValue(null) + " " + ChatColor.RED + youtuber.getName() + ChatColor.GREEN + "?" +  ChatColor.BLUE + " ]");
		confirmLore.add("");
		confirmLore.add(Lang.ITEMCONFIRMDELETELORE1.getConfigValue(null));
		confirmLore.add(Lang.ITEMCONFIRMDELETELORE2.getConfigValue(null));
		confirmLore.add(Lang.ITEMCONFIRMDELETELORE3.getConfigValue(null));
		confirmLore.add("");
		// The quote spans three lore lines. The leading spaces indent each line by a growing
		// amount, and the opening and closing quote marks sit on the first and second lines.
		confirmLore.add(ChatColor.LIGHT_PURPLE + "" + ChatColor.ITALIC + "     \"" + Lang.ITEMCONFIRMDELETEQUOTE1.getConfigValue(null));
		confirmLore.add(ChatColor.LIGHT_PURPLE + "" + ChatColor.ITALIC + "         " + Lang.ITEMCONFIRMDELETEQUOTE2.getConfigValue(null) + "\"");
		confirmLore.add(ChatColor.WHITE + "              " + Lang.ITEMCONFIRMDELETEQUOTE3.getConfigValue(null));
		confirmMeta.setLore(confirmLore);
		confirm.setItemMeta(confirmMeta);
		return confirm;
	}
	
	/**
	 * With a profile, the single lore line shows the stored YouTube value, or "unset" when it is
	 * null or empty. Without a profile, the lore is empty and only the name is shown.
	 */
	public ItemStack YoutubeWool(Player player) {
		ArrayList<String> youtubeLore = new ArrayList<String>();
		// Damage value 14, the same value ConfirmBlock uses for its fallback wool.
		ItemStack ytWool = new ItemStack(Material.WOOL, 1, (short)14);
		ItemMeta ytWoolMeta = ytWool.getItemMeta();
		ytWoolMeta.setDisplayName(Lang.ITEMYOUTUBEWOOLNAME.getConfigValue(null));
		if (Main.streamers.containsKey(player.getName())) {
			Streamer strum = Main.streamers.get(player.getName());
			if (strum.youtube == null || strum.youtube.isEmpty()) {
				youtubeLore.add(Lang.ITEMMEDIALORELINK.getConfigValue(null) + " " + ChatColor.GOLD + ChatColor.ITALIC + "unset");
			}
			else {
				youtubeLore.add(Lang.ITEMMEDIALORELINK.getConfigValue(null) + " " + ChatColor.GOLD + ChatColor.ITALIC + strum.youtube);
			}
		}
		ytWoolMeta.setLore(youtubeLore);
		ytWool.setItemMeta(ytWoolMeta);
		return ytWool;
	}
	
	/**
	 * Same shape as YoutubeWool, reading strum.twitch and using damage value 10.
	 */
	public ItemStack TwitchWool(Player player) {
		ArrayList<String> twitchLore = new ArrayList<String>();
		ItemStack twWool = new ItemStack(Material.WOOL, 1, (short)10);
		ItemMeta twWoolMeta = twWool.getItemMeta();
		twWoolMeta.setDisplayName(Lang.ITEMTWITCHWOOLNAME.getConfigValue(null));
		if (Main.streamers.containsKey(player.getName())) {
			Streamer strum = Main.streamers.get(player.getName());
			if (strum.twitch == null || strum.twitch.isEmpty()) {
				twitchLore.add(Lang.ITEMMEDIALORELINK.getConfigValue(null) + " " + ChatColor.GOLD + ChatColor.ITALIC + "unset");
			}
			else {
				twitchLore.add(Lang.ITEMMEDIALORELINK.getConfigValue(null) + " " + ChatColor.GOLD + ChatColor.ITALIC + strum.twitch);
			}
		}
		twWoolMeta.setLore(twitchLore);
		twWool.setItemMeta(twWoolMeta);
		return twWool;
	}
	
	/**
	 * Same shape as YoutubeWool, reading strum.twitter and using damage value 3.
	 */
	public ItemStack TwitterWool(Player player) {
		ArrayList<String> twitterLore = new ArrayList<String>();
		ItemStack tiWool = new ItemStack(Material.WOOL, 1, (short)3);
		ItemMeta tiWoolMeta = tiWool.getItemMeta();
		tiWoolMeta.setDisplayName(Lang.ITEMTWITTERWOOLNAME.getConfigValue(null));
		if (Main.streamers.containsKey(player.getName())) {
			Streamer strum = Main.streamers.get(player.getName());
			if (strum.twitter == null || strum.twitter.isEmpty()) {
				twitterLore.add(Lang.ITEMMEDIALORELINK.getConfigValue(null) + " " + ChatColor.GOLD + ChatColor.ITALIC + "unset");
			}
			else {
				twitterLore.add(Lang.ITEMMEDIALORELINK.getConfigValue(null) + " " + ChatColor.GOLD + ChatColor.ITALIC + strum.twitter);
			}
		}
		tiWoolMeta.setLore(twitterLore);
		tiWool.setItemMeta(tiWoolMeta);
		return tiWool;
	}
	
	/**
	 * Chooses dye damage and lore from strum.announcements. A null mode, "big", and a missing
	 * profile all produce the damage-10 dye with a LORE1 first line. "small" uses damage 13 and
	 * "off" uses damage 8, and both show LORE2 followed by the current mode.
	 */
	public ItemStack annDye(Player player) {
		ArrayList<String> annLore = new ArrayList<String>();
		ItemStack annDye = null;
		if (Main.streamers.containsKey(player.getName())) {
			Streamer strum = Main.streamers.get(player.getName());
			// Null is tested on its own because the later equals calls start from the literal and
			// return false for null. The four checks are separate ifs, but at most one can match a
			// given value.
			if (strum.announcements == null) {
				annDye = new ItemStack(Material.INK_SACK, 1, (short)10);
				ItemMeta annDyeMeta = annDye.getItemMeta();
				annDyeMeta.setDisplayName(Lang.ITEMEDITANNOUNCEMENTNAME.getConfigValue(null));
				annLore.add(Lang.ITEMEDITANNOUNCEMENTLORE1.getConfigValue(null));
				annLore.add(Lang.ITEMEDITANNOUNCEMENTLORE3.getConfigValue(null));
				annLore.add("");
				annLore.add(Lang.ITEMEDITANNOUNCEMENTLORE4.getConfigValue(null));
				annLore.add(Lang.ITEMEDITANNOUNCEMENTLORE5.getConfigValue(null));
				annDyeMeta.setLore(annLore);
				annDye.setItemMeta(annDyeMeta);
			}
			// Builds the same item as the null case.
			if ("big".equals(strum.announcements)) {
				annDye = new ItemStack(Material.INK_SACK, 1, (short)10);
				ItemMeta annDyeMeta = annDye.getItemMeta();
				annDyeMeta.setDisplayName(Lang.ITEMEDITANNOUNCEMENTNAME.getConfigValue(null));
				annLore.add(Lang.ITEMEDITANNOUNCEMENTLORE1.getConfigValue(null));
				annLore.add(Lang.ITEMEDITANNOUNCEMENTLORE3.getConfigValue(null));
				annLore.add("");
				annLore.add(Lang.ITEMEDITANNOUNCEMENTLORE4.getConfigValue(null));
				annLore.add(Lang.ITEMEDITANNOUNCEMENTLORE5.getConfigValue(null));
				annDyeMeta.setLore(annLore);
				annDye.setItemMeta(annDyeMeta);
			}
			if ("small".equals(strum.announcements)) {
				annDye = new ItemStack(Material.INK_SACK, 1, (short)13);
				ItemMeta annDyeMeta = annDye.getItemMeta();
				annDyeMeta.setDisplayName(Lang.ITEMEDITANNOUNCEMENTNAME.getConfigValue(null));
				// For "small", this line reads as the LORE2 text followed by "small" in gold
				// italics.
				annLore.add(Lang.ITEMEDITANNOUNCEMENTLORE2.getConfigValue(null) + " " + ChatColor.GOLD + ChatColor.ITALIC + strum.announcements);
				annLore.add(Lang.ITEMEDITANNOUNCEMENTLORE3.getConfigValue(null));
				annLore.add("");
				annLore.add(Lang.ITEMEDITANNOUNCEMENTLORE4.getConfigValue(null));
				annLore.add(Lang.ITEMEDITANNOUNCEMENTLORE5.getConfigValue(null));
				annDyeMeta.setLore(annLore);
				annDye.setItemMeta(annDyeMeta);
			}
			if ("off".equals(strum.announcements)){
				annDye = new ItemStack(Material.INK_SACK, 1, (short)8);
				ItemMeta annDyeMeta = annDye.getItemMeta();
				annDyeMeta.setDisplayName(Lang.ITEMEDITANNOUNCEMENTNAME.getConfigValue(null));
				annLore.add(Lang.ITEMEDITANNOUNCEMENTLORE2.getConfigValue(null) + " " + ChatColor.GOLD + ChatColor.ITALIC + strum.announcements);
				annLore.add(Lang.ITEMEDITANNOUNCEMENTLORE3.getConfigValue(null));
				annLore.add("");
				annLore.add(Lang.ITEMEDITANNOUNCEMENTLORE4.getConfigValue(null));
				annLore.add(Lang.ITEMEDITANNOUNCEMENTLORE5.getConfigValue(null));
				annDyeMeta.setLore(annLore);
				annDye.setItemMeta(annDyeMeta);
			}
		}
		else {
			// A player with no profile sees the same item as the null and "big" modes.
			annDye = new ItemStack(Material.INK_SACK, 1, (short)10);
			ItemMeta annDyeMeta = annDye.getItemMeta();
			annDyeMeta.setDisplayName(Lang.ITEMEDITANNOUNCEMENTNAME.getConfigValue(null));
			annLore.add(Lang.ITEMEDITANNOUNCEMENTLORE1.getConfigValue(null));
			annLore.add(Lang.ITEMEDITANNOUNCEMENTLORE3.getConfigValue(null));
			annLore.add("");
			annLore.add(Lang.ITEMEDITANNOUNCEMENTLORE4.getConfigValue(null));
			annLore.add(Lang.ITEMEDITANNOUNCEMENTLORE5.getConfigValue(null));
			annDyeMeta.setLore(annLore);
			annDye.setItemMeta(annDyeMeta);
		}
		return annDye;
	}
	
	/**
	 * Next-page button, using the same damage value 10 as the default announcement dye.
	 */
	public ItemStack forwardDye() {
		ItemStack forwardDye = new ItemStack(Material.INK_SACK, 1, (short)10);
		ItemMeta forwardDyeMeta = forwardDye.getItemMeta();
		forwardDyeMeta.setDisplayName(ChatColor.BLUE + "[ " + Lang.EVENTNEXTPAGE.getConfigValue(null) + ChatColor.BLUE + " ]");
		forwardDye.setItemMeta(forwardDyeMeta);
		return forwardDye;
	}
	
	/**
	 * Previous-page button, using the same damage value 8 as the "off" announcement dye.
	 */
	public ItemStack backDye() {
		ItemStack backDye = new ItemStack(Material.INK_SACK, 1, (short)8);
		ItemMeta backDyeMeta = backDye.getItemMeta();
		backDyeMeta.setDisplayName(ChatColor.BLUE + "[ " + Lang.EVENTLASTPAGE.getConfigValue(null) + ChatColor.BLUE + " ]");
		backDye.setItemMeta(backDyeMeta);
		return backDye;
	}
	
	/**
	 * Filler pane with damage value 7.
	 */
	public ItemStack spacer() {
		ItemStack spacer = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)7);
		ItemMeta spacerMeta = spacer.getItemMeta();
		// A single space gives the pane a visually blank name instead of the item's default name.
		spacerMeta.setDisplayName(" ");
		spacer.setItemMeta(spacerMeta);
		return spacer;
	}
	
}
