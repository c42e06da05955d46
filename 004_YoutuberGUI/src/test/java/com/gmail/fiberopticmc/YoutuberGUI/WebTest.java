package com.gmail.fiberopticmc.YoutuberGUI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.craftbukkit.v1_9_R2.CraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The web jobs (Twitch status, update check, /yt debug) against the web stand-in the server starts. */
class WebTest {
	@TempDir
	File folder;
	CraftServer server;

	@AfterEach
	void stop() {
		if (server != null) {
			server.shutdown();
		}
	}

	/** Writes the default config.yml with I-Understand true and each pair of texts replaced. */
	void config(String... replace) throws Exception {
		String config = new String(Files.readAllBytes(new File("target/classes/config.yml").toPath()), StandardCharsets.UTF_8);
		config = config.replace("I-Understand: false", "I-Understand: true");
		for (int i = 0; i < replace.length; i += 2) {
			config = config.replace(replace[i], replace[i + 1]);
		}
		File dir = new File(folder, "plugins/YoutuberGUI");
		dir.mkdirs();
		Files.write(new File(dir, "config.yml").toPath(), config.getBytes(StandardCharsets.UTF_8));
	}

	/** Starts with that config, Alice an op, Bob a plain player. */
	void start(String... replace) throws Exception {
		config(replace);
		server = new CraftServer(folder, new File("target/classes"));
		// Off while another JVM holds port 443.
		assertFalse(server.output().contains("web stand-in"), server.output());
		server.run("op Alice");
	}

	static int count(String text, String part) {
		return text.split(Pattern.quote(part), -1).length - 1;
	}

	/** Bob opens the panel, again while the status he sees is not the one expected yet (an open shows what the last fetch brought); Carl's head. */
	String carlsHead(String expected) throws Exception {
		String head = "";
		for (int i = 0; i < 30 && !head.contains(expected); i++) {
			Thread.sleep(i == 0 ? 0 : 100);
			Matcher line = Pattern.compile("slot \\d+: SKULL_ITEM:3 x1 owner Carl .*").matcher(server.run("as Bob /yt"));
			head = line.find() ? line.group() : "";
		}
		return head;
	}

	@Test
	void panelWithTwitchApi() throws Exception {
		start();
		for (String name : new String[] { "Carl", "Dave" }) {
			server.run("perm " + name + " youtubergui.youtuber true");
			server.run("join " + name);
		}
		server.run("join Bob");
		server.run("tick 20");
		// Each sets his Twitch link in the editor that opened for his new profile.
		server.run("click Carl 4 left");
		assertTrue(server.run("as Carl /yt twitch http://www.twitch.tv/carl").contains("URL Updated!"));
		server.run("click Dave 4 left");
		server.run("as Dave /yt twitch http://www.twitch.tv/nobody");
		String title = "Building the biggest castle ever seen on this server, part two";
		server.run("stream carl 1234 Minecraft " + title);
		assertTrue(carlsHead("Online!").contains("Stream Status: Online! | Title: " + title.substring(0, 50) + "... | Game: Minecraft | Viewers: 1234 |"));
		assertTrue(server.run("show Carl").contains("list name [LIVE]Carl,"));
		// Dave's channel is unknown to Twitch (422).
		assertTrue(server.output().contains("\nPlayer Davehas entered a Twitch.tv channel that does not exist.\n"), server.output());

		server.run("stream carl off");
		assertTrue(carlsHead("Offline!").contains("Twitch.tv http://www.twitch.tv/carl | Twitter unset |  | Stream Status: Offline! |  |"));
		assertTrue(server.run("show Carl").contains("list name Carl,"));
	}

	@Test
	void updateCheck() throws Exception {
		start();
		server.run("join Alice");
		server.run("join Bob");
		// Nothing released yet: the update server answers 404.
		String out = server.run("tick 18000");
		assertTrue(out.contains("[INFO] [YoutuberGUI] Error contacting updater... Contact author.\n"), out);
		assertFalse(out.contains("outdated"));

		server.run("release 21 https://example.org/YoutuberGUI-21.jar");
		assertFalse(server.run("tick 17999").contains("outdated"));
		out = server.run("tick 1");
		assertTrue(out.contains("[INFO] [YoutuberGUI] ############ Plugin outdated! ############\n" + "[INFO] [YoutuberGUI] + Current Version 20\n"
				+ "[INFO] [YoutuberGUI] + Newest Version 21\n" + "[INFO] [YoutuberGUI] + Download Link https://example.org/YoutuberGUI-21.jar\n"), out);
		assertTrue(out.contains("[to Alice] + Your plugin is currently out of date!\n") && out.contains("[to Alice] + [Old Version: 20] [New Version: 21]\n"), out);
		assertEquals(4, count(out, "[to Alice] "), out);
		assertEquals(4, count(out, " click OPEN_URL https://example.org/YoutuberGUI-21.jar hover [Click here to download!]]\n"), out);
		assertFalse(out.contains("[to Bob]"), out);

		// The same version, and one that is not a whole number (it counts as 0).
		for (String version : new String[] { "20", "21.5" }) {
			server.run("release " + version + " https://example.org/YoutuberGUI.jar");
			out = server.run("tick 18000");
			assertFalse(out.contains("outdated") || out.contains("[to Alice]"), out);
		}
	}

	@Test
	void debug() throws Exception {
		start("Debug: false", "Debug: true", "  pass: ''", "  pass: 'hunter2'");
		server.run("join Alice");
		server.run("join Bob");
		String out = server.run("as Alice /yt debug");
		Matcher url = Pattern.compile("\\[to Alice\\] https://hastebin.com/(\\w+)\n").matcher(out);
		assertTrue(url.find(), out);
		String report;
		try (Scanner in = new Scanner(new URL("https://hastebin.com/raw/" + url.group(1)).openStream(), "UTF-8")) {
			report = in.useDelimiter("\\A").next();
		}
		assertTrue(report.startsWith("--------------------------------------------\n+ Developer Debug - Alice\n+ Has Perms: false\n+ Use Updater: true\n"
				+ "+ MySQL Enabled: false\n+ MySql Host: localhost\n+ MySql Port: 3306\n+ MySql Name: youtubergui\n+ MySql User: root\n+ MySQL Pass null\n"), report);
		assertTrue(report.contains("\n+ Twitch Timeout 7\n+ Plugins: Vault, TitleManager, YoutuberGUI, \n------------------- EOF --------------------"), report);
		assertFalse(report.contains("hunter2"), report);

		assertTrue(server.run("as Bob /yt debug").contains("[to Bob] Unknown command. Type \"/help\" for help.\n"));

		// Debug false: the URL goes to the log only.
		config("  pass: ''", "  pass: 'hunter2'");
		server.run("as Alice /yta reload");
		out = server.run("as Alice /yt debug");
		assertTrue(Pattern.compile("\n\\[INFO\\] \\[YoutuberGUI\\] https://hastebin.com/\\w+\n").matcher(out).find(), out);
		assertFalse(out.contains("[to Alice] https:"), out);

		// The update server names Bob the developer.
		server.run("release 20 https://example.org/YoutuberGUI.jar " + UUID.nameUUIDFromBytes("OfflinePlayer:Bob".getBytes(StandardCharsets.UTF_8)));
		server.run("tick 18000");
		out = server.run("as Bob /yt debug");
		assertTrue(out.contains("[INFO] [YoutuberGUI] https://hastebin.com/") && !out.contains("Unknown command"), out);
	}
}
