/*
 * Uploads text to Hastebin in a single HTTP POST and builds the reading address from the key in
 * the JSON reply. The static method needs no instance; the constructor only keeps the plug-in.
 */
package com.gmail.fiberopticmc.YoutuberGUI;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Posts text to Hastebin and gives the address it can be read at.
 */
public class Hastebin {
	public Main plugin;

	public Hastebin(Main instance) {
		plugin = instance;
	}

	/**
	 * Posts the text; the answer {"key": ...} names the document.
	 */
	public static URL hastebinPost(String text) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL("https://hastebin.com/documents").openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
		// Closing the stream ends the request body before the reply is read.
		try (OutputStream out = connection.getOutputStream()) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
		// An error status makes getInputStream throw an IOException, which reaches the caller.
		try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
			String key = new Gson().fromJson(in, JsonObject.class).get("key").getAsString();
			return new URL("https://hastebin.com/" + key);
		}
	}
}
