/*
 * Fetches a streamer's Twitch live state and checks a remote version file for plugin updates.
 * fetchDat takes a player's stored Twitch link from Main.streamers, cuts the channel name out of
 * it, and on a background thread reads the Twitch streams endpoint. It writes the live flag,
 * title, game, viewer count and a fresh random value back into that Streamer, and adds or removes
 * the tab-list prefix. isUpdate compares integer versions and logs a notice when the remote one is
 * higher. Both read the static plugin, so a Jsons must be built before either runs.
 */
package com.gmail.fiberopticmc.YoutuberGUI;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class Jsons {

	/**
	 * Static and set by every constructor call, so the most recently built Jsons decides which
	 * plugin instance fetchDat and isUpdate use.
	 */
	public static Main plugin;
	String[] args;

	public Jsons(Main instance) {
		plugin = instance;
	}

	public static String status = "notFetched";
	public static String game = "notFetched";
	public static Double viewers = 0.0;

	/**
	 * Looks up the player's stored Twitch link and refreshes that streamer's live state on a new
	 * thread, so the caller does not wait on the network. Players with no entry in Main.streamers,
	 * or whose link lacks ".tv/", are left unchanged. It uses the static plugin, so a Jsons must
	 * have been constructed first.
	 */
	public static void fetchDat(final Player player) {
		if (Main.streamers.containsKey(player.getName())) {
			Streamer strum = Main.streamers.get(player.getName());
			if (strum.twitch.contains(".tv/")) {
				int initial = (strum.twitch.indexOf(".tv/") + 4);
				String channel = strum.twitch.substring(initial, strum.twitch.length());
				{
					new Thread() {
						@Override
						public void run() {
							String base = "https://api.twitch.tv/kraken/streams/#c#";
							try {
								String json = readUrl(base.replaceAll("#c#", channel));
								Gson gson = new Gson();
								UUIDObj temp = gson.fromJson(json, UUIDObj.class);
								// A null stream is taken as offline; the else branch clears the
								// live state.
								if (temp.stream != null) {
									// The casts rely on the untyped JSON objects having been
									// parsed into Gson's map type.
									LinkedTreeMap<?, ?> hold = (LinkedTreeMap<?, ?>) temp.stream;
									LinkedTreeMap<?, ?> channelInfo = (LinkedTreeMap<?, ?>) hold.get("channel");
									strum.isStreaming = true;
									if (Main.tabSupport) {
										player.setPlayerListName(Lang.STREAMER_TABLIST.getConfigValue(null) + ChatColor.RESET + player.getDisplayName());
									}
									String status = (channelInfo.get("status").toString());
									// Titles of 50 characters or more keep only their first 50
									// characters and gain "..."; a title of exactly 50 keeps all
									// 50 plus "...".
									if (status.length() >= 50) {
										strum.status = status.substring(0, Math.min(status.length(), 50)) + "...";
									} else {
										strum.status = status;
									}
									strum.game = hold.get("game").toString();
									// The viewer count comes back as a Double, and intValue
									// truncates it, so 42.0 is stored as 42.
									Double viewers = (Double) hold.get("viewers");
									strum.viewers = viewers.intValue();
									strum.random = plugin.Utils.createRandom();
								} else {
									strum.isStreaming = false;
									// The name is reset only when it still holds the live prefix,
									// so a tab-list name set by other code is left alone.
									if (player.getPlayerListName().contains(Lang.STREAMER_TABLIST.getConfigValue(null))) {
										player.setPlayerListName(player.getDisplayName());
									}
									strum.random = plugin.Utils.createRandom();
								}
								try {
									Thread.sleep(1000);
								} catch (InterruptedException ex) {
									Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
								}

							} catch (Exception ex) {
								// This matches the message text of the IOException raised for an
								// HTTP 422 reply, which is reported as a nonexistent channel;
								// other failures print their message.
								if (ex.getMessage() != null && ex.getMessage().contains("response code: 422 for URL:")) {
									System.out.println("Player " + player.getName() + "has entered a Twitch.tv channel that does not exist.");
								} else {
									System.out.println("fetchDat " + ex.getMessage());
								}
							}

						}
					}.start();
				}
			}
		}
	}

	/**
	 * Reads the whole response body in 1024-character chunks and closes the reader in the finally
	 * block, even when reading fails.
	 */
	private static String readUrl(String urlString) throws Exception {
		BufferedReader reader = null;
		try {
			URL url = new URL(urlString);
			reader = new BufferedReader(new InputStreamReader(url.openStream()));
			StringBuffer buffer = new StringBuffer();
			int read;
			char[] chars = new char[1024];
			while ((read = reader.read(chars)) != -1) {
				buffer.append(chars, 0, read);
			}
			return buffer.toString();
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
	}
		
    private static JSONParser parser = new JSONParser();

    /**
     * An IOException while fetching is only logged, which leaves newVersion empty; a
     * ParseException from a malformed body is not caught and reaches the caller.
     */
    public void isUpdate() throws IOException, ParseException{
    	if(Main.useUpdater) {
    		String base = "https://updates.example/version.json";
    		String oldVersion = plugin.Utils.version();
    		String newVersion= "";
    		String downloadLink="";
    		String changeLog="";
    		try{
    		URL url = new URL(base);
    		try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()))) {
            JSONObject jsonObject = (JSONObject) parser.parse(in);
            newVersion = (String) jsonObject.get("version");
            downloadLink = (String) jsonObject.get("fetch");
            Main.devID = (String) jsonObject.get("devid");
    		}
    		}catch(IOException e){
    			Main.log.info("Error contacting updater... Contact author.");
    		}
    		
    		// A version string that plugin.Utils.isInt rejects counts as 0, so a failed fetch (an
    		// empty newVersion) never triggers the update notice.
    		int oldV=0;
    		int newV=0;
    		if(plugin.Utils.isInt(oldVersion)) {
    			oldV = Integer.parseInt(oldVersion);	
    		}
    		if(plugin.Utils.isInt(newVersion)){  
    			newV = Integer.parseInt(newVersion);    			
    		}

    		// For example, an old version of "12" and a new version of "13" log the notice and
    		// call updateNMS once for each of the modes 1 to 4.
    		if(newV > oldV){
    			Main.log.info("############ Plugin outdated! ############");
    		    Main.log.info("+ Current Version " + oldVersion);
    		    Main.log.info("+ Newest Version " + newVersion);
    		    Main.log.info("+ Download Link " + downloadLink);
    		    Main.log.info("##########################################");
    		    plugin.Utils.updateNMS(oldVersion,newVersion,downloadLink, 1);
    		    plugin.Utils.updateNMS(oldVersion,newVersion,downloadLink, 2);
    		    plugin.Utils.updateNMS(oldVersion,newVersion,downloadLink, 3);
    		    plugin.Utils.updateNMS(oldVersion,newVersion,downloadLink, 4);
    		}
    	}
    }

}
