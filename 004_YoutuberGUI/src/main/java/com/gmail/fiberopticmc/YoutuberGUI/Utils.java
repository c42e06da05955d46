/*
 * Loads, registers, saves and deletes streamer records and keeps the shared static state in Main
 * (the streamers map, the ytPlayers list and its paged ytList) in step with them. When
 * Main.dbEnabled is set, storage work goes to plugin.mysql on a new thread; otherwise it reads and
 * writes Main.data under "Youtuber.<uuid>". Each storage-changing method calls plugin.Dat.load
 * before its edits and saves after them. The remaining methods build clickable chat lines, with a
 * suggested command or a link plus a hover tooltip, and send them to one player, to operators or
 * to everyone online.
 */
package com.gmail.fiberopticmc.YoutuberGUI;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;

public class Utils {

	public Main plugin;

	public Utils(Main instance) {
		this.plugin = instance;
	}

	String args[];

	/*
	 * Obtain plugin version
	 */
	public String version() {
		String ver = "";
		PluginDescriptionFile pdfFile = plugin.getDescription();
		ver = pdfFile.getVersion();
		return ver;
	}
	
	/*
	 * Obtain server version from the server package name
	 */
	public String serverVer() {
		// The catch below returns the literal text "Null" when the package name has fewer than
		// four dot-separated segments.
		String pack = "";
		try {
			pack = Bukkit.getServer().getClass().getPackage().getName();
			// Dots become commas before splitting because String.split takes a regex, in which an
			// unescaped "." would match every character.
			String[] versionPack = pack.replace(".", ",").split(",");
			// The fourth segment is the result; for example a package "a.b.c.d" yields "d".
			String version = versionPack[3];
			pack = version;
		} catch (ArrayIndexOutOfBoundsException whatVersionAreYouUsingException) {
			return "Null";
		}
		return pack;
	}

	/*
	 * Create random number for shuffling sendMSG
	 */
	public int createRandom() {
		int min = 1;
		int max = 99999999;

		// Math.random() is in [0,1), so the result is in [1, 99999999] after the int cast
		// truncates; for example 0.5 gives 49999999.5 + 1 = 50000000.5, which truncates to
		// 50000000.
		int random = (int) (Math.random() * max + min);

		return random;
	}

	/*
	 * Called onJoin and on enable, grab user data from data file
	 */
	public void createStreamerObj(Player player) {
		final UUID pid = player.getUniqueId();
		// In database mode makePlayerObj runs on a separate thread, so the streamer entry appears
		// in Main.streamers some time after this method returns.
		if (Main.dbEnabled) {
			new Thread() {
                @Override
                public void run() {          
                	plugin.mysql.makePlayerObj(player);
                }
            }.start();
		} else {
		if (Main.data.contains("Youtuber." + pid + ".")) {
			// A player already in the map is skipped, so the in-memory copy, including its
			// followers and advertise time, is not overwritten from the file.
			if (Main.streamers.containsKey(player.getName()) == false) {
				String playerName = player.getName();
				long lastsqlsave = 0;
				long lastUpdate = System.currentTimeMillis();
				String pUUID = player.getUniqueId().toString();
				String youtube = Main.data.getString("Youtuber." + pid + ".youtube");
				String twitch = Main.data.getString("Youtuber." + pid + ".twitch");
				String twitter = Main.data.getString("Youtuber." + pid + ".twitter");
				boolean notifications = Main.data.getBoolean("Youtuber." + pid + ".notifications");
				String announcements = Main.data.getString("Youtuber." + pid + ".announcements");

				long lastAdvertise = Main.data.getLong("Youtuber." + pid + ".lastAdvertise");
				// Live-stream fields start empty: not streaming, "notFetched" status and game, and
				// zero viewers, until something else fills them.
				boolean isStreaming = false;
				String status = "notFetched";
				String game = "notFetched";
				int viewers = 0;
				int random = createRandom();
				HashMap<String, String> follow = new HashMap<String, String>();
				// The followers path may be missing or hold the plain string "unset" written by
				// newStreamer; getConfigurationSection then returns null and the follower map
				// stays empty.
				if (Main.data.getConfigurationSection("Youtuber." + pid + ".followers") != null) {
					int size = Main.data.getConfigurationSection("Youtuber." + pid + ".followers").getKeys(false)
							.size();
					if (size >= 1) {
						Set<String> keys = Main.data.getConfigurationSection("Youtuber." + pid + ".followers")
								.getKeys(false);
						for (String key : keys) {
							// Each key is a follower UUID string, and the stored ".name" child
							// becomes its value in the map.
							if (Main.data.contains("Youtuber." + pid + ".followers." + key)) {
								String name = Main.data.getString("Youtuber." + pid + ".followers." + key + ".name");
								follow.put(key, name);
							}
						}
					}
				}
				Streamer streamer = new Streamer(playerName, lastsqlsave, lastUpdate, pUUID, youtube, twitch, twitter,
						notifications, announcements, follow, isStreaming, status, game, viewers, random, lastAdvertise);
				Main.streamers.put(playerName, streamer);
			}
		}
		}
	}

	/*
	 * Registers a new streamer, adds them to the youtuber list and creates
	 * their streamer object.
	 */
	public void newStreamer(Player player) {
		final UUID pid = player.getUniqueId();
		if (Main.dbEnabled) {
			new Thread() {
                @Override
                public void run() {          
                	plugin.mysql.runDatabase(player);
                }
            }.start();
		} else {
		// Defaults are written only for a UUID with no existing record, so calling this for an
		// existing streamer leaves their file data untouched.
		if (Main.data.contains("Youtuber." + player.getUniqueId() + ".") == false) {
			
			plugin.Dat.load();
			Main.data.set("Youtuber." + pid + ".name", player.getName());
			Main.data.set("Youtuber." + pid + ".youtube", "unset");
			Main.data.set("Youtuber." + pid + ".twitch", "unset");
			Main.data.set("Youtuber." + pid + ".twitter", "unset");
			Main.data.set("Youtuber." + pid + ".notifications", true);
			Main.data.set("Youtuber." + pid + ".announcements", "big");
			Main.data.set("Youtuber." + pid + ".lastAdvertise", "0");
			// "unset" is a placeholder string and not a section; saveStreamer and
			// createStreamerObj handle this form.
			Main.data.set("Youtuber." + pid + ".followers", "unset");
			plugin.Dat.save();
		}
		}
		// A new entry triggers a rebuild of every page of 18, so ytList always reflects the
		// current list.
		if (Main.ytPlayers.contains(player) == false) {
			Main.ytPlayers.add(player);
			Main.ytList = plugin.Utils.splitIntoPages(Main.ytPlayers, 18);
		}
		
		// Runs after the file record is written, so createStreamerObj finds the data it needs when
		// the database is disabled.
		if (Main.streamers.containsKey(player.getName()) == false) {
			createStreamerObj(player);
		} 

	}

	/*
	 * Saves the streamer's data to the database or the data file.
	 */
	public void saveStreamer(Player player) {
		
		if (Main.dbEnabled) {
			new Thread() {
                @Override
                public void run() {          
                	plugin.mysql.runDatabase(player);
                }
            }.start();
		} else {
		if (Main.streamers.containsKey(player.getName())) {
			Streamer strum = Main.streamers.get(player.getName());
			UUID pid = player.getUniqueId();	

			plugin.Dat.load();
			Main.data.set("Youtuber." + pid + ".name", strum.playerName);
			Main.data.set("Youtuber." + pid + ".youtube", strum.youtube);
			Main.data.set("Youtuber." + pid + ".twitch", strum.twitch);
			Main.data.set("Youtuber." + pid + ".twitter", strum.twitter);
			Main.data.set("Youtuber." + pid + ".notifications", strum.notifications);
			Main.data.set("Youtuber." + pid + ".announcements", strum.announcements);
			Main.data.set("Youtuber." + pid + ".lastAdvertise", strum.lastAdvertise);
			// The stored followers are replaced by those in the map, so an unfollow is saved too.
			Main.data.set("Youtuber." + pid + ".followers", "unset");
			// Followers whose name is null are skipped. Because the section was reset just above,
			// the contains check is false for every key, so each remaining follower is written
			// once.
			if (strum.followers.keySet().size() >= 1) {
				for (String key : strum.followers.keySet()) {
					if (strum.followers.get(key) != null) {
						if (Main.data.contains("Youtuber." + pid + ".followers." + key) == false) {
							Main.data.set("Youtuber." + pid + ".followers." + key + ".name", strum.followers.get(key));
						}
					}
				}

			}
			plugin.Dat.save();
		}
		}

	}

	/*
	 * Removes the user's stored data and drops them from the streamer map and
	 * youtuber list.
	 */
	public void deleteStreamer(Player player) {
        final UUID pid = player.getUniqueId();	
        if (Main.dbEnabled) {
                new Thread() {
                @Override
                public void run() {          
                    plugin.mysql.deleteRows(player);
                }
            }.start();
    } else {
		if (Main.data.contains("Youtuber." + player.getUniqueId() + ".")) {

			plugin.Dat.load();					
			// Setting the UUID path to null removes the whole record, followers included.
			Main.data.set("Youtuber." + pid, null);
			try {
				// Saves straight to plugin.dataFile, and a failed write is only logged, so the
				// in-memory removal below still happens.
				Main.data.save(plugin.dataFile);
			} catch (IOException e) {
				Main.log.info("Could not save user on dataFile creation." + " " + "Utils.deleteStreamer [#153].");
			}
		}
    }
        // The map and list are cleared in both storage modes, so the player disappears from the
        // paged list at once.
        if (Main.streamers.containsKey(player.getName())) {
        	Main.streamers.remove(player.getName());
        }
        if (Main.ytPlayers.contains(player)) {
        	Main.ytPlayers.remove(player);
        	Main.ytList = plugin.Utils.splitIntoPages(Main.ytPlayers, 18);
        }
	}

	/*
	 * Adds follower to the streamer
	 */
	public void addFollower(final Player youtuber,final Player follower) {
		// There is no else branch: in database mode the row is written on another thread and the
		// in-memory map below is still updated, keeping both copies in step.
		if (Main.dbEnabled) {
			new Thread() {
                @Override
                public void run() {          
                	plugin.mysql.addFollower(youtuber, follower);
                }
            }.start();
		}
		String fid = follower.getUniqueId().toString();
		String followerName = follower.getName();
		if (Main.streamers.containsKey(youtuber.getName())) {
			Streamer strum = Main.streamers.get(youtuber.getName());
			if (strum.followers.keySet() != null) {
				// A follower already present is ignored. If the youtuber is not loaded into the
				// map, nothing changes in memory.
				if (strum.followers.containsKey(fid) == false) {
					strum.followers.put(fid, followerName);
				}
			}
		}
	}

	/*
	 * Removes follower from the streamer
	 */
	public void delFollower(final Player youtuber,final Player follower) {
		if (Main.dbEnabled) {
			new Thread() {
                @Override
                public void run() {          
                	plugin.mysql.delFollower(youtuber, follower);
                }
            }.start();
		}
		// Requires the youtuber to already be loaded into Main.streamers.
		Streamer strum = Main.streamers.get(youtuber.getName());
		String fid = follower.getUniqueId().toString();

		if (strum.followers.keySet() != null) {
			if (strum.followers.containsKey(fid) == true) {
				strum.followers.remove(fid);
			}
		}
	}

	/*
	 * returns whether it's an integer or not
	 */
	public boolean isInt(String s) {
		try {
			// Any failure to parse, including null, text such as "1.5" and values beyond the int
			// range such as "3000000000", returns false.
			Integer.parseInt(s);
		} catch (NumberFormatException nfe) {
			return false;
		}
		return true;
	}

	/*
	 * Gets all youtubers online on the server and adds them to the map.
	 */
	public void getAllYoutubers() {
		for (Player player : Bukkit.getServer().getOnlinePlayers()) {
			// Only online players holding the youtuber permission are loaded and listed. Pages are
			// rebuilt after each addition.
			if (PermsCheck.isYoutuber(player)) {
				createStreamerObj(player);
				if (Main.ytPlayers.contains(player) == false) {
					Main.ytPlayers.add(player);
					Main.ytList = splitIntoPages(Main.ytPlayers, 18);
				}
			}
		}
	}

	/*
	 * Sends message to followers when the Streamer joins.
	 */
	public void massMessage(Player youtuber) {
		ArrayList<String> followerIDs = new ArrayList<String>();
		ArrayList<Player> onlineFollowers = new ArrayList<Player>();

		if (Main.streamers.containsKey(youtuber.getName())) {
			Streamer strum = Main.streamers.get(youtuber.getName());
			// Keys are follower UUID strings, so the ID list has no duplicates and each online
			// follower gets exactly one message.
			for (String key : strum.followers.keySet()) {
				followerIDs.add(key);
			}
		}

		// Compares every online player against every follower ID, so the cost grows with online
		// players times followers.
		for (Player player : Bukkit.getServer().getOnlinePlayers()) {
			String pid = player.getUniqueId().toString();
			for (int i = 0; i < followerIDs.size(); i++) {
				if (followerIDs.get(i).equals(pid)) {
					onlineFollowers.add(player);
				}
			}
		}

		for (Player player : onlineFollowers) {
			player.sendMessage(Main.Tag + " " + ChatColor.GOLD + youtuber.getName() + " " + Lang.UTILSTREAMERJOINNOTICE.getConfigValue(null));
		}

	}

	/*
	 * Splits the player list into pages of pageSize entries
	 */
	public HashMap<Integer, ArrayList<Player>> splitIntoPages(ArrayList<Player> list, int pageSize) {
		HashMap<Integer, ArrayList<Player>> ret = new HashMap<Integer, ArrayList<Player>>();
		ArrayList<Player> temp = new ArrayList<Player>();
		int page = 0;
		int index = 0;

		// The first pageSize items fill page 0; the item that finds the page full closes it and
		// starts the next. For 40 players and size 18 this gives pages 0 and 1 with 18 each and
		// page 2 with 4.
		for (int i = 0; i < list.size(); i++) {
			if (index < pageSize) {
				temp.add(list.get(i));
				index++;
			} else {
				index = 0;
				// A clone is stored because temp is cleared and reused; storing temp itself would
				// leave every page pointing at the same list.
				ret.put(page, (ArrayList<Player>) temp.clone());
				temp.clear();
				temp.add(list.get(i));
				page++;
				index++;
			}
		}

		// The last page is always added, so an empty input still returns page 0 with an empty
		// list.
		ret.put(page, (ArrayList<Player>) temp.clone());
		return ret;
	}

	/**
	 * Sends line ln (1 to 3) of a thank-you prompt to the youtuber; clicking it puts a message
	 * naming the follower (player) into the youtuber's chat box. Any other ln sends an empty line
	 * with the same click and tooltip.
	 */
	public void thanksNMS(Player player, Player youtuber, int ln) {
		String line = "";
		if (ln == 1) {
			line = ChatColor.STRIKETHROUGH + "                     " + ChatColor.RESET + " " + Main.Tag
					+ ChatColor.RESET + " " + ChatColor.STRIKETHROUGH + "                     ";
		}
		if (ln == 2) {
			line = "+ "+ChatColor.BLUE + player.getName() + Lang.UTILTHANKSFORFOLLOWLN1.getConfigValue(null);
		}

		if (ln == 3) {
			line = "+ " + Lang.UTILTHANKSFORFOLLOWLN2.getConfigValue(null);
		}

		String cmd = "";
		if (Main.thanksFollow != null) {
			if ((Main.thanksFollow.isEmpty()) == false) {
				if (Main.thanksFollow.length() >= 1) {
					// With the placeholder present, single quotes are stripped before the follower
					// name is put in; without it the configured text is used unchanged. A null or
					// empty setting falls back to the language message plus the name and "!".
					if (Main.thanksFollow.contains("%follower%")) {
						String notSay = Main.thanksFollow.replaceAll("'", "");
						cmd = notSay.replaceAll("%follower%", player.getName());
					} else {
						cmd = Main.thanksFollow;
					}
				} else {
					cmd = Lang.UTILTHANKSFORFOLLOWMSG.getConfigValue(null) + " " + player.getName() + "!";
				}
			} else {
				cmd = Lang.UTILTHANKSFORFOLLOWMSG.getConfigValue(null) + " " + player.getName() + "!";

			}
		} else {
			cmd = Lang.UTILTHANKSFORFOLLOWMSG.getConfigValue(null) + " " + player.getName() + "!";
		}

		String tooltip = Lang.UTILTHANKSFORFOLLOWTOOLTIP.getConfigValue(null);

		final TextComponent message = new TextComponent(line);
		message.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, cmd));
		message.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(tooltip).create()));
		youtuber.spigot().sendMessage(message);

	}

	/*
	 * Sends a clickable line that suggests the link command for the given
	 * platform, showing the current link as tooltip.
	 */
	public void linkNMS(Player player, String platform, int ln) {
		String line = "";
		if (ln == 1) {
			line = ChatColor.STRIKETHROUGH + "                     " + ChatColor.RESET + " " + Main.Tag
					+ ChatColor.RESET + " " + ChatColor.STRIKETHROUGH + "                     ";
		}
		if (ln == 2) {
			line = "+ " + Lang.UTILLINKEDITLN1.getConfigValue(null);
		}

		if (ln == 3) {
			line = "+ " + Lang.UTILLINKEDITLN2.getConfigValue(null) + " " + ChatColor.RED + platform + " " + Lang.UTILLINKEDITLN3.getConfigValue(null);
		}
		String cmd = "";
		String tooltip = "";

		// The suggested command ends with the platform's base URL so the player only types their
		// handle; the tooltip shows the link stored now. An unknown platform or an unloaded player
		// leaves both empty.
		if (Main.streamers.containsKey(player.getName())) {
			Streamer strum = Main.streamers.get(player.getName());
			if (platform.equals("youtube")) {
				tooltip = Lang.UTILLINKEDITTOOLTIP.getConfigValue(null) + " " + strum.youtube;
				cmd = "/yt " + platform + " http://www.youtube.com/";
			}
			if (platform.equals("twitch")) {
				tooltip = Lang.UTILLINKEDITTOOLTIP.getConfigValue(null) + " " + strum.twitch;
				cmd = "/yt " + platform + " http://www.twitch.tv/";
			}
			if (platform.equals("twitter")) {
				tooltip = Lang.UTILLINKEDITTOOLTIP.getConfigValue(null) + " " + strum.twitter;
				cmd = "/yt " + platform + " http://www.twitter.com/";
			}
		}

		final TextComponent message = new TextComponent(line);
		message.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, cmd));
		message.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(tooltip).create()));

		player.spigot().sendMessage(message);
	}

	/**
	 * Broadcasts one clickable line to every online player; the click opens the streamer's stored
	 * twitch link for "live" and their youtube link for "record" or "upload".
	 */
	public void advertNMS(Player player, String advert) {
		String line = "";
		String link = "";
		String tooltip = "";

		if (Main.streamers.containsKey(player.getName())) {
			Streamer strum = Main.streamers.get(player.getName());
			if (advert.equals("live")) {
				if (Main.advLiveMsg.contains("%player%")) {
					line = Main.advLiveMsg.replace("%player%", player.getName());
				} else {
					line = Main.advLiveMsg;
				}
				link = strum.twitch;
				// While streaming, the tooltip includes the current viewer count; otherwise it
				// shows a fixed not-live message.
				if (strum.isStreaming) {
					tooltip = Lang.UTILADVERTSTREAMMSG1.getConfigValue(null) + " " + strum.viewers + " " + Lang.UTILADVERTSTREAMMSG2.getConfigValue(null);
				} else {
					tooltip = Lang.UTILADVERTSTREAMMSG3.getConfigValue(null);
				}
			}
			if (advert.equals("record")) {
				if (Main.advRecordMsg.contains("%player%")) {
					line = Main.advRecordMsg.replace("%player%", player.getName());
				} else {
					line = Main.advRecordMsg;
				}
				link = strum.youtube;
				tooltip = Lang.UTILADVERTRECORDMSG.getConfigValue(null);
			}
			if (advert.equals("upload")) {
				if (Main.advUploadMsg.contains("%player%")) {
					line = Main.advUploadMsg.replace("%player%", player.getName());
				} else {
					line = Main.advUploadMsg;
				}
				link = strum.youtube;
				tooltip = Lang.UTILADVERTUPLOADMSG.getConfigValue(null);
			}
		}

		// An unknown advert type or an unloaded player leaves the text, link and tooltip empty,
		// yet the line is still sent to everyone.
		final TextComponent message = new TextComponent(line);
		message.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, link));
		message.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(tooltip).create()));
		for (Player p : Bukkit.getServer().getOnlinePlayers()) {
			p.spigot().sendMessage(message);
		}

	}

	/*
	 * Tells online operators that a newer plugin version is available.
	 */
	public void updateNMS(String oldVersion, String newVersion, String link, int ln) {
		String line = "";
		if (ln == 1) {
			line = ChatColor.STRIKETHROUGH + "                     " + ChatColor.RESET + " " + Main.Tag
					+ ChatColor.RESET + " " + ChatColor.STRIKETHROUGH + "                     ";
		}
		if (ln == 2) {
			line = "+ " + ChatColor.BLUE + "Your plugin is currently out of date!";
		}

		if (ln == 3) {
			line = "+ "+ChatColor.RED + "[" + ChatColor.GOLD + "Old Version: " + ChatColor.GREEN + oldVersion + ChatColor.RED + "]" + " "
					+ ChatColor.RED + "[" + ChatColor.GOLD + "New Version: " + ChatColor.GREEN + newVersion + ChatColor.RED + "]";
		}
		if (ln == 4) {
			line = "+ " + ChatColor.AQUA + "[Click here to update your plugin!]";
		}

		String tooltip = ChatColor.AQUA + "[Click here to download!]";

		final TextComponent message = new TextComponent(line);
		message.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, link));
		message.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(tooltip).create()));
		for (Player player : Bukkit.getServer().getOnlinePlayers()) {
			// Only operators receive the notice.
			if (player.isOp()) {
				player.spigot().sendMessage(message);
			}
		}
	}

}
