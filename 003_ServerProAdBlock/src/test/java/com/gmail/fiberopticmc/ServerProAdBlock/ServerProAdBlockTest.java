/*
 * Starts ServerProAdBlock with a given config.yml, or with none, and checks which console commands
 * it stops. A stopped command gives no broadcast and no chat line for Alice. With Debug on, the
 * plug-in logs the command once, and then one line for each phrase it finds.
 */
package com.gmail.fiberopticmc.ServerProAdBlock;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.craftbukkit.v1_9_R2.CraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class ServerProAdBlockTest {
	@TempDir
	File folder;
	CraftServer server;

	@AfterEach
	void stop() {
		// start can throw before server is assigned, for example while writing the file.
		if (server != null) {
			server.shutdown();
		}
	}

	/** Starts the server, with this config.yml when it is not null. */
	void start(String config) throws Exception {
		// With null no file is written, and the plug-in makes its own config.yml.
		if (config != null) {
			File dir = new File(folder, "plugins/ServerProAdBlock");
			dir.mkdirs();
			Files.write(new File(dir, "config.yml").toPath(), config.getBytes(StandardCharsets.UTF_8));
		}
		server = new CraftServer(folder, new File("target/classes"));
		server.run("join Alice");
	}

	@Test
	void enable() throws Exception {
		start(null);
		assertArrayEquals(Files.readAllBytes(new File("target/classes/config.yml").toPath()),
				Files.readAllBytes(new File(folder, "plugins/ServerProAdBlock/config.yml").toPath()));
		// A default phrase is loaded; Debug is false, so nothing is logged.
		String out = server.run("say Free Minecraft Server here");
		assertFalse(out.contains("[broadcast]") || out.contains("[to Alice]") || out.contains("[INFO]"), out);
	}

	@Test
	void blockAdvertCommands() throws Exception {
		start("Debug: true\nBlocked Phrases:\n- server.pro\n- join now\n");
		// The command is lower-cased and its colour code removed before the check, so both
		// lowercase phrases match.
		String out = server.run("say JOIN NOW at Server.\u00a7aPRO");
		assertFalse(out.contains("[broadcast]") || out.contains("[to Alice]"), out);
		assertTrue(out.contains("[INFO] [ServerProAdBlock] say JOIN NOW at Server.PRO\n"), out);
		// Logged once for each phrase found.
		assertEquals(2, out.split("Advertisement blocked", -1).length - 1, out);
		out = server.run("say hello all");
		assertTrue(out.contains("[broadcast] [Server] hello all\n[to Alice] [Server] hello all\n"), out);
		assertFalse(out.contains("[INFO]"), out);
	}

	@Test
	void disable() throws Exception {
		start(null);
		server.shutdown();
		assertTrue(server.output().contains("[INFO] [ServerProAdBlock] Thank you for using ServerProAdBlock. Fight the power.\n"));
	}

	/** An unreadable file, a missing list or a phrase with capitals cancels nothing. */
	@ParameterizedTest
	@ValueSource(strings = { "Debug: [\n", "Debug: true\n", "Blocked Phrases:\n- Server.pro\n" })
	void configThatBlocksNothing(String config) throws Exception {
		// The phrase with capitals never matches, because only the command is lower-cased.
		start(config);
		assertTrue(server.run("say Server.pro").contains("[to Alice] [Server] Server.pro\n"));
		// Even an unparsable file gives no SEVERE line.
		assertFalse(server.output().contains("SEVERE"), server.output());
	}
}
