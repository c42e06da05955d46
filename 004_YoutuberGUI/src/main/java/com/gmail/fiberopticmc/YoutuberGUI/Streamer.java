package com.gmail.fiberopticmc.YoutuberGUI;

import java.util.HashMap;

/**
 * In-memory state for one registered streamer, stored in Main.streamers under the player name.
 * followers maps follower UUID strings to player names, and random is a shuffle key from
 * Utils.createRandom.
 */
public class Streamer {

	public String playerName;
	public long lastsqlsave;
	public long lastUpdate;
	public String pUUID;
	public String youtube;
	public String twitch;
	public String twitter;
	public boolean notifications;
	public String announcements;
	public HashMap<String, String> followers;
	public boolean isStreaming;
	public String status;
	public String game;
	public int viewers;
	public int random;
	public long lastAdvertise;

	public Streamer(String playerName, long lastsqlsave, long lastUpdate, String pUUID, String youtube, String twitch,
			String twitter, boolean notifications, String announcements, HashMap<String, String> followers,
			boolean isStreaming, String status, String game, int viewers, int rand, long advert) {
		this.playerName = playerName;
		this.lastsqlsave = lastsqlsave;		
		this.lastUpdate = lastUpdate;		
		this.pUUID = pUUID;
		this.youtube = youtube;
		this.twitch = twitch;
		this.twitter = twitter;
		this.notifications = notifications;
		this.announcements = announcements;
		this.followers = followers;
		this.isStreaming = isStreaming;
		this.status = status;
		this.game = game;
		this.viewers = viewers;
		this.random = rand;
		this.lastAdvertise = advert;
		
	}

}
