/*
 * Drives the NoNether plug-in through a CraftServer built over a temporary folder and checks the
 * text that each console line produces. start shuts down any running server before building a new
 * one, so a restart reloads the config.yml and data.yml left by the previous run. level edits
 * config.yml between starts to pick the punishment level. Tests send lines such as join, op, move,
 * tick and "as <player> /command" through run, then look for "[to ...]", "[teleport ...]" and
 * "[death]" entries in the joined output.
 */
package com.gmail.fiberopticmc.NoNether;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.bukkit.craftbukkit.v1_9_R2.CraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** NoNether's jobs, run through the plug-in as the stand-in server loads it; Alice is an op (nn.admin), Bob is not. */
class NoNetherTest {
	/**
	 * Prefix the plug-in puts before every message it sends to a player, as the assertions expect
	 * it.
	 */
	private static final String TAG = "[ NoNether ] ";

	/**
	 * JUnit gives each test a fresh folder, so config.yml and data.yml never carry over from one
	 * test to the next.
	 */
	@TempDir
	File folder;
	/**
	 * Set by start; stop calls shutdown on it, so every test must call start first.
	 */
	CraftServer server;

	@AfterEach
	void stop() {
		server.shutdown();
	}

	/** Starts (or restarts) the server; Alice and Bob join. */
	private void start() throws Exception {
		// Only one server works on the folder at a time; the new one loads whatever the old one
		// left there.
		if (server != null) {
			server.shutdown();
		}
		// The plug-in is loaded from the compiled classes, so the tests run against the current
		// build.
		server = new CraftServer(folder, new File("target/classes"));
		// Bob stays a plain player, and the movement tests punish him.
		run("join Alice", "op Alice", "join Bob");
	}

	/** Sets Punishment in config.yml, written from the default one when absent. */
	private void level(int punishment) throws IOException {
		// Reads the current config when it exists, otherwise the packaged default, so that only
		// the level changes; level(3) turns "Punishment: 1" into "Punishment: 3".
		File cfg = new File(folder, "plugins/NoNether/config.yml");
		// Needed before the plug-in has ever run in this folder.
		cfg.getParentFile().mkdirs();
		String text = new String(Files.readAllBytes((cfg.exists() ? cfg : new File("target/classes/config.yml")).toPath()), UTF_8);
		Files.write(cfg.toPath(), text.replaceAll("Punishment: \\d", "Punishment: " + punishment).getBytes(UTF_8));
	}

	/**
	 * Each output starts with "> " and the line itself, which the exact-match assertions rely on.
	 */
	private String run(String... lines) {
		String out = "";
		for (String line : lines) {
			out += server.run(line);
		}
		return out;
	}

	private String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(folder, "plugins/NoNether/" + name).toPath()), UTF_8);
	}

	@Test
	void enable_writesConfigAndData_remindsAdminsOfMissingSpawn600TicksLater() throws Exception {
		start();
		assertTrue(read("config.yml").contains("Punishment: 1"));
		assertEquals("", read("data.yml"));
		// Level 1 needs no stored place, so there is nothing to remind about.
		assertFalse(run("tick 600").contains("[to"));
		level(2);
		// Restarted so that the plug-in reads level 2.
		start();
		assertFalse(run("tick 599").contains("[to"));
		// The reminder comes on exactly the 600th tick, and only Alice gets it because Bob lacks
		// nn.admin.
		assertEquals("> tick 1\n[to Alice] " + TAG + "Error: Spawn not set, please use /nnspawn at your spawn location.\n", run("tick 1"));
	}

	@Test
	void nnspawnAndNnjail_storeThenRemoveCallersPlace_loadedBackAfterRestart() throws Exception {
		start();
		run("move Alice world 5 66 5");
		assertTrue(run("as Alice /nnspawn").contains("[to Alice] " + TAG + "spawn Set!"));
		run("move Alice world -20 40 8.5");
		assertTrue(run("as Alice /nnjail").contains("[to Alice] " + TAG + "jail Set!"));
		// Each place is stored under nonether with doubles and a yaw and pitch of 0.0, in the
		// order the places were set.
		assertEquals("nonether:\n  spawn:\n    World: world\n    X: 5.0\n    Y: 66.0\n    Z: 5.0\n    Yaw: 0.0\n    Pitch: 0.0\n"
				+ "  jail:\n    World: world\n    X: -20.0\n    Y: 40.0\n    Z: 8.5\n    Yaw: 0.0\n    Pitch: 0.0\n", read("data.yml"));
		level(3);
		start();
		run("move Bob world_nether 0 130 0");
		// The first move places Bob at 130 and the second is judged there, so he is sent to the
		// jail loaded back from data.yml.
		assertTrue(run("move Bob world_nether 0 130 0").contains("[teleport Bob] world -20.0 40.0 8.5"));
		// Running /nnspawn while a spawn is stored removes it instead of overwriting it.
		assertTrue(run("as Alice /nnspawn").contains("[to Alice] " + TAG + "spawn Removed! Use /nnspawn to set it again."));
		assertTrue(read("data.yml").startsWith("nonether:\n  jail:\n    World: world\n    X: -20.0"));
		start();
		run("move Bob world_nether 0 130 0");
		assertTrue(run("move Bob world_nether 0 130 0").contains("[teleport Bob] world -20.0 40.0 8.5"));
		assertTrue(run("as Alice /nnjail").contains("[to Alice] " + TAG + "jail Removed! Use /nnjail to set it again."));
		// Once both places are removed, neither key is left in the file.
		assertFalse(read("data.yml").matches("(?s).*(spawn|jail).*"));
		start();
		// With nothing stored after the restart, the command sets the place again.
		assertTrue(run("as Alice /nnjail").contains("jail Set!"));
	}

	@Test
	void commands_refusedWithoutNnAdmin_andFromTheConsole() throws Exception {
		start();
		for (String command : new String[] { "nnspawn", "nnjail", "nnreload" }) {
			assertEquals("> as Bob /" + command + "\n[to Bob] " + TAG + "I'm sorry you don't have permission to use this command.\n", run("as Bob /" + command));
			// The console reply has two spaces after "[console]".
			assertEquals("> " + command + "\n[console]  Error: This command must be run in game.\n", run(command));
		}
		// The refused commands stored nothing.
		assertEquals("", read("data.yml"));
		// Granting nn.admin directly, without op, is enough.
		run("perm Bob nn.admin true");
		assertTrue(run("as Bob /nnspawn").contains("spawn Set!"));
	}

	@Test
	void nnreload_readsConfigAgain_andSchedulesTheReminder() throws Exception {
		start();
		level(3);
		assertTrue(run("as Alice /nnreload").contains("[to Alice] " + TAG + "config reloaded."));
		// The reload schedules the reminder again, 600 ticks later, and at level 3 it asks for the
		// jail.
		assertFalse(run("tick 599").contains("[to"));
		assertTrue(run("tick 1").contains("[to Alice] " + TAG + "Error: Jail not set, please use /nnjail at your jail location."));
		String out = run("move Bob world_nether 0 130 0", "move Bob world_nether 0 130 0");
		assertTrue(out.contains("[to Alice] " + TAG + "WARNING: No jail set, player Bob is above the nether."));
		// With no jail stored, the admins are warned, and Bob is neither moved nor killed.
		assertFalse(out.contains("[death]"));

		// A config without a message still loads, and the message reads as empty.
		File cfg = new File(folder, "plugins/NoNether/config.yml");
		// Drops the Kill Message line and goes back to level 1.
		Files.write(cfg.toPath(), read("config.yml").replaceAll("Kill Message.*\n", "").replace("Punishment: 3", "Punishment: 1").getBytes(UTF_8));
		assertTrue(run("as Alice /nnreload").contains("config reloaded."));
		assertTrue(run("move Bob world_nether 0 130 0").contains("[death] Bob died"));
	}

	@Test
	void moveInNether_level1_warnsAt125To127OncePer60Ticks_killsAt128_killMessageOnRespawn() throws Exception {
		start();
		// The handler reads where the player stands, so each move is judged at the height of the one before.
		String warn = "[to Bob] " + TAG + "WARNING: You're not allowed this high up. You're about to be killed.";
		// Both moves stay quiet, since the second one is judged at 124.
		assertFalse(run("move Bob world_nether 0 124 0", "move Bob world_nether 0 125 0").contains("[to"));
		// Judged at 125, so the warning band starts there.
		assertTrue(run("move Bob world_nether 0 126 0").contains(warn));
		// For 60 ticks no second warning comes, even at 127.
		assertFalse(run("move Bob world_nether 0 127 0", "tick 59", "move Bob world_nether 0 127 0").contains("[to"));
		// Once the 60th tick passes, the move that is judged at 127 warns again.
		assertTrue(run("tick 1", "move Bob world_nether 0 128 0").contains(warn));
		// Judged at 128, so Bob is killed.
		assertTrue(run("move Bob world_nether 0 129 0").contains("[death] Bob died"));
		// The kill message arrives only after the respawn, as the last line.
		assertTrue(run("respawn Bob").endsWith("[to Bob] " + TAG + "You were killed for going above the Nether.\n"));
	}

	@Test
	void moveInNether_level2_teleportsToSpawn_messageOnce60TicksLater() throws Exception {
		level(2);
		start();
		run("move Alice world 10 70 -5", "as Alice /nnspawn");
		// The second move is judged at 126, so the warning names the teleport.
		assertTrue(run("move Bob world_nether 0 126 0", "move Bob world_nether 0 130 0").contains("You're about to be teleported."));
		assertTrue(run("move Bob world_nether 0 130 0").endsWith("[teleport Bob] world 10.0 70.0 -5.0\n"));
		// Two more teleports within 59 ticks send no messages.
		String out = run("move Bob world_nether 0 130 0", "move Bob world_nether 0 130 0", "tick 59");
		assertTrue(out.contains("[teleport Bob]"));
		assertFalse(out.contains("[to"));
		// One message arrives 60 ticks after the first teleport, however many teleports came in
		// between.
		assertEquals("> tick 1\n[to Bob] " + TAG + "You were sent back to spawn for going above the Nether.\n", run("tick 1"));
		assertFalse(run("tick 100").contains("[to"));
	}

	@Test
	void moveInNether_level3_teleportsToJail_messageOnce60TicksLater() throws Exception {
		level(3);
		start();
		run("move Alice world -20 40 8", "as Alice /nnjail");
		assertTrue(run("move Bob world_nether 0 126 0", "move Bob world_nether 0 130 0").contains("You're about to be jailed."));
		assertTrue(run("move Bob world_nether 0 130 0").endsWith("[teleport Bob] world -20.0 40.0 8.0\n"));
		// Arrives on the 60th tick after the jailing.
		assertEquals("> tick 60\n[to Bob] " + TAG + "You were jailed for going above the Nether.\n", run("tick 60"));
	}

	@Test
	void moveInNether_noPlaceStored_warnsEachAdminOncePer40Ticks() throws Exception {
		level(2);
		start();
		String alice = "[to Alice] " + TAG + "WARNING: No spawn set, player Bob is above the nether.";
		String carol = alice.replace("Alice", "Carol");
		// The second move is judged at 130: Alice is warned and Bob stays put.
		String out = run("move Bob world_nether 0 130 0", "move Bob world_nether 0 130 0");
		assertTrue(out.contains(alice));
		assertFalse(out.contains("[teleport"));
		// Alice's 40-tick hold keeps her quiet, while Carol, made op just now, is warned at once,
		// so each admin has a separate hold.
		out = run("move Bob world_nether 0 130 0", "tick 20", "join Carol", "op Carol", "move Bob world_nether 0 130 0");
		assertTrue(out.contains(carol));
		assertFalse(out.contains(alice));
		// 40 ticks after Alice's first warning she is warned again, while Carol is only 20 ticks
		// into hers.
		out = run("tick 20", "move Bob world_nether 0 130 0");
		assertTrue(out.contains(alice));
		assertFalse(out.contains(carol));
	}

	@Test
	void moveInNether_adminsNeverWarnedOrPunished_overworldNotWatched() throws Exception {
		start();
		String out = run("move Alice world_nether 0 126 0", "move Alice world_nether 0 130 0", "move Alice world_nether 0 130 0",
				"move Bob world 0 126 0", "move Bob world 0 200 0", "move Bob world 0 200 0");
		// Alice is never warned in the nether, and Bob at 200 in the overworld is not watched.
		assertFalse(out.contains("[to"));
		assertFalse(out.contains("[death]"));
	}
}
