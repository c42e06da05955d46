// Stand-in for the web services YoutuberGUI calls, which these machines cannot reach: the Twitch API
// (https://api.twitch.tv/kraken/streams/CHANNEL), the update server (https://updates.example/version.json) and
// Hastebin (https://hastebin.com/documents, /raw/KEY, /KEY). One HTTPS server on port 443 of 127.0.0.1 that the
// stand-in server starts and stops; the JVM reaches it through the hosts file stubs/web.hosts
// (-Djdk.net.hosts.file) and trusts its certificate stubs/web.p12 (-Djavax.net.ssl.trustStore, which it also takes
// its key from). The console verbs stream and release set what it answers.
package org.bukkit.craftbukkit.v1_9_R2;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class WebServer implements HttpHandler {
	/** The known Twitch channels by lower-case name: a stream object while live, JSON null while off air. */
	private final Map<String, JsonElement> streams = new ConcurrentHashMap<String, JsonElement>();
	private final Map<String, String> documents = new ConcurrentHashMap<String, String>();
	private volatile JsonObject release;
	private HttpsServer server;

	/** Starts serving, or logs why it cannot and stays off. */
	void start(Logger logger) {
		String store = System.getProperty("javax.net.ssl.trustStore");
		try {
			if (store == null) {
				throw new IOException("no -Djavax.net.ssl.trustStore names its certificate");
			}
			char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
			KeyStore keys = KeyStore.getInstance(System.getProperty("javax.net.ssl.trustStoreType", KeyStore.getDefaultType()));
			try (InputStream in = new FileInputStream(store)) {
				keys.load(in, password);
			}
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keys, password);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(keyManagers.getKeyManagers(), null, null);
			server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(ssl));
			server.createContext("/", this);
			server.start();
		} catch (IOException | GeneralSecurityException e) {
			server = null;
			logger.warning("The web stand-in (api.twitch.tv, updates.example, hastebin.com on 127.0.0.1:443) is off: " + e);
		}
	}

	void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** The console verbs: stream CHANNEL off, stream CHANNEL VIEWERS GAME TITLE..., release VERSION LINK [DEVID]. */
	String console(String line) {
		String[] words = line.split("\\s+", 5);
		if (words[0].equalsIgnoreCase("release")) {
			release = new JsonObject();
			release.addProperty("version", words[1]);
			release.addProperty("fetch", words[2]);
			release.addProperty("devid", words.length > 3 ? words[3] : "");
			return "[web] updates.example/version.json: version " + words[1] + ", fetch " + words[2] + ", devid '" + release.get("devid").getAsString() + "'";
		}
		if (words.length == 3 && words[2].equalsIgnoreCase("off")) {
			streams.put(words[1].toLowerCase(), JsonNull.INSTANCE);
			return "[web] Twitch channel " + words[1] + " is off air";
		}
		if (words.length < 5) {
			return "[error] stream CHANNEL off, or stream CHANNEL VIEWERS GAME TITLE...";
		}
		// The stream object made here carries only game, viewers and the channel's name and
		// status, far fewer fields than the Twitch API's stream object, so code reading any other
		// field finds nothing.
		JsonObject channel = new JsonObject();
		channel.addProperty("name", words[1]);
		channel.addProperty("status", words[4]);
		JsonObject stream = new JsonObject();
		stream.addProperty("game", words[3]);
		stream.addProperty("viewers", Integer.parseInt(words[2]));
		stream.add("channel", channel);
		streams.put(words[1].toLowerCase(), stream);
		return "[web] Twitch channel " + words[1] + " is live: " + words[2] + " viewers, game " + words[3] + ", title " + words[4];
	}

	public void handle(HttpExchange exchange) throws IOException {
		String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
		String path = exchange.getRequestURI().getPath();
		String document = documents.get(path.replaceFirst("^/(raw/)?", ""));
		int code = 404;
		String type = "application/json";
		String body = "{\"message\": \"Not Found\"}";
		if (host.equals("api.twitch.tv") && path.startsWith("/kraken/streams/")) {
			JsonElement stream = streams.get(path.substring(16).toLowerCase());
			code = stream == null ? 422 : 200;
			body = stream == null ? "{\"error\": \"Unprocessable Entity\", \"status\": 422, \"message\": \"Channel does not exist\"}" : "{\"stream\": " + stream + "}";
		} else if (host.equals("updates.example") && path.equals("/version.json") && release != null) {
			code = 200;
			body = release.toString();
		} else if (host.equals("hastebin.com") && path.equals("/documents") && exchange.getRequestMethod().equals("POST")) {
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = exchange.getRequestBody().read(buffer)) > 0;) {
				text.write(buffer, 0, n);
			}
			String key = Long.toString(new Random().nextLong() & Long.MAX_VALUE, 36);
			documents.put(key, new String(text.toByteArray(), StandardCharsets.UTF_8));
			code = 200;
			body = "{\"key\": \"" + key + "\"}";
		} else if (host.equals("hastebin.com") && exchange.getRequestMethod().equals("GET") && document != null) {
			code = 200;
			body = document;
			type = "text/plain";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
