/*
 * Drives RulesAgreement through a CraftServer over a temporary folder. The settings file
 * standin.yml turns the server's Vault, economy, chat and TitleManager support on or off and lists
 * the permission groups. start writes that file and, when it is given replacement pairs, a
 * config.yml made from the packaged one, and only then builds the server. restart shuts the
 * running server down first so that the next one reads the same folder. Tests send console lines
 * through run and read data.yml through accepted to see what the plug-in stored for a player.
 */
package com.gmail.fiberopticmc.RulesAgreement;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_9_R2.CraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs of RulesAgreement, run through the stand-in server's console. */
class RulesAgreementTest {
	/**
	 * Nag text for a player who has not agreed, sent as chat or as a title's subtitle.
	 */
	static final String NAG = "Alice, please read and agree to our rules: type /rules.";
	/**
	 * The chat line Alice gets when her first agreement is rewarded, five ticks after she accepts.
	 */
	static final String REWARD = "[to Alice] [Server] Alice agreed to the rules, welcome!";

	/**
	 * A fresh folder for each test, so data.yml starts empty every time.
	 */
	@TempDir
	File dir;
	/**
	 * Set by start and used by run and stop.
	 */
	CraftServer server;

	@AfterEach
	void stop() {
		server.shutdown();
	}

	/** Starts the server with one stand-in setting turned off (null: none) and config.yml with each text replaced. */
	CraftServer start(String off, String... replace) throws Exception {
		// Every setting starts true, and the groups are listed in order, lowest first.
		String settings = "vault: true\neconomy: true\nchat: true\ntitlemanager: true\ngroups: [default, member, vip]\n";
		// Turns just the named setting false; with off null the text "null: true" never occurs, so
		// nothing changes.
		Files.write(new File(dir, "standin.yml").toPath(), settings.replace(off + ": true", off + ": false").getBytes(UTF_8));
		// Without pairs no config.yml is written, and the plug-in makes its own default.
		if (replace.length > 0) {
			String cfg = new String(Files.readAllBytes(new File("target/classes/config.yml").toPath()), UTF_8);
			// replace holds pairs of find text and new text, so its length must be even: ("Old
			// Rank: default", "Old Rank: guest") swaps one setting.
			for (int i = 0; i < replace.length; i += 2) {
				// A find text that does not occur leaves the config unchanged without any error.
				cfg = cfg.replace(replace[i], replace[i + 1]);
			}
			// The plug-in's folder does not exist yet in a fresh temporary folder.
			file("config.yml").getParentFile().mkdirs();
			Files.write(file("config.yml").toPath(), cfg.getBytes(UTF_8));
		}
		// Assigned to the field so that run and stop act on the new server.
		return server = new CraftServer(dir, new File("target/classes"));
	}

	CraftServer restart(String off, String... replace) throws Exception {
		// Shutting down first keeps two servers from working on the folder together.
		server.shutdown();
		return start(off, replace);
	}

	String run(String... lines) {
		StringBuilder out = new StringBuilder();
		for (String line : lines) {
			out.append(server.run(line));
		}
		return out.toString();
	}

	File file(String name) {
		return new File(dir, "plugins/RulesAgreement/" + name);
	}

	/** What data.yml says of the player: null when absent. */
	Object accepted(String name) throws Exception {
		YamlConfiguration dat = new YamlConfiguration();
		dat.load(file("data.yml"));
		// The key uses the name-based UUID of "OfflinePlayer:" plus the name.
		String key = "Players." + UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(UTF_8));
		// null separates a player who was never written from one stored with firstRules false.
		return dat.contains(key) ? dat.getBoolean(key + ".firstRules") : null;
	}

	/** Alice joins for the first time holding rules.use. */
	void aliceJoins() {
		// The permission is set before the join, so she already holds rules.use when she joins.
		run("perm Alice rules.use true", "join Alice");
	}

	@Test
	void enable() throws Exception {
		String out = start(null).output();
		assertTrue(file("config.yml").exists() && file("rules.yml").exists() && file("data.yml").exists());
		// A default start logs no error, warning or SEVERE line.
		assertFalse(out.contains("[RulesAgreement] Error") || out.contains("[RulesAgreement] WARNING") || out.contains("SEVERE"), out);
		// TitleManager is turned off, Old Rank names a group that is not listed, and titles are
		// on: both faults are logged, and the plug-in still starts.
		out = restart("titlemanager", "Old Rank: default", "Old Rank: guest", "Send Welcome Title: false", "Send Welcome Title: true").output();
		assertTrue(out.contains("[WARNING] [RulesAgreement] WARNING: TitleManager Dependency Missing! - Disabling Titles."), out);
		assertTrue(out.contains("[INFO] [RulesAgreement] Error, the rank: guest does not exist."), out);
		aliceJoins();
		// With titles disabled, the welcome falls back to chat at tick 60.
		assertTrue(run("tick 60").contains(" Welcome Alice! Type /rules to read our rules.\n"));
		// Vault without a chat provider, and a rules.yml that does not parse: it still starts.
		Files.write(file("rules.yml").toPath(), "Rules:\n  A: \"unclosed\n".getBytes(UTF_8));
		out = restart("chat").output();
		// A rules.yml that does not parse gives a warning and not a SEVERE, and /rules still
		// opens.
		assertTrue(out.contains("[WARNING] [RulesAgreement] Could not load rules.yml") && !out.contains("SEVERE"), out);
		assertTrue(run("join Alice", "as Alice /rules").contains("Click here to begin..."));
	}

	@Test
	void noEconomyDisablesOnlyWhenGivingMoney() throws Exception {
		String out = start("economy").output();
		// The packaged config gives money, so without an economy the plug-in disables itself.
		assertTrue(out.contains("Error! An economy plugin was not found") && out.contains("[INFO] Disabling RulesAgreement"), out);
		// Alice has not joined yet, so the server answers that she is offline.
		assertTrue(run("as Alice /rules").contains("is not online"));
		aliceJoins();
		// After the plug-in is disabled, /rules is unknown.
		assertTrue(run("as Alice /rules").contains("Unknown command"));
		restart("economy", "Give Money: true", "Give Money: false");
		run("join Alice", "as Alice /rules 5", "as Alice /rules accept");
		// With Give Money off the plug-in stays up, and the reward still runs 5 ticks after the
		// agreement.
		assertTrue(run("tick 5").contains(REWARD));
	}

	@Test
	void rules() throws Exception {
		start(null);
		aliceJoins();
		String out = run("as Alice /rules");
		// Each clickable part is printed on its own line with its text, click action and hover
		// text.
		assertTrue(out.contains("| Click here to begin... | »\n  [\"« | Click here to begin... | »\" click RUN_COMMAND /rules 1 hover Click here to rank up!]"), out);
		assertTrue(out.contains("Please read and agree to our rules to play."), out);
		out = run("as Alice /rules 1");
		// The first rule has only Next and no Back.
		assertTrue(out.contains("« Back | Be Respectful | Next »\n  [\" | Next »\" click RUN_COMMAND /rules 2 hover Continue to rule 2]\n"), out);
		assertTrue(run("as Alice /rules 3").contains("« Back | No Cheating | Next »\n  [\"« Back | \" click RUN_COMMAND /rules 2 hover Review previous rule 2]\n"
				+ "  [\" | Next »\" click RUN_COMMAND /rules 4 hover Continue to rule 4]\n"));
		// The last rule ends in Finish, which leads to page 5, one past the rule count.
		assertTrue(run("as Alice /rules 4").contains("« Back | No Spam | Finish »\n  [\"« Back | \" click RUN_COMMAND /rules 3 hover Review previous rule 3]\n"
				+ "  [\" | Finish »\" click RUN_COMMAND /rules 5 hover Click to finish!]\n"));
		out = run("as Alice /rules 5");
		// Page 5 is the agreement, with Agree and Decline as separate buttons.
		assertTrue(out.contains("Do you agree to follow all of the rules?") && out.contains("« Agree »                « Decline »\n"
				+ "  [\"« Agree »\" click RUN_COMMAND /rules accept hover You agree to follow the server rules.]\n"
				+ "  [\"« Decline »\" click RUN_COMMAND /rules decline hover You disagree to follow the server rules.]\n"), out);
		// Page 6 is past the agreement, so it is both logged and sent to the player.
		assertEquals("> as Alice /rules 6\n[INFO] [RulesAgreement] Rule number 6 doesn't exist.\n[to Alice] [Rules] Rule number 6 doesn't exist.\n", run("as Alice /rules 6"));
		assertTrue(run("as Alice /rules -1").contains("Rule number -1 doesn't exist."));
		// Text that is not a number falls back to the start page.
		assertTrue(run("as Alice /rules what").contains("Click here to begin..."));
	}

	@Test
	void accept() throws Exception {
		// Player commands run as the player: say needs op.
		start(null, "Player Commands: []", "Player Commands: ['say I have read the rules and agree to them.']");
		// Op lets the say command, run as Alice, go through.
		run("op Alice");
		aliceJoins();
		// Named before his first join, he still starts in the first group: the accept replaces it.
		assertTrue(run("show Alice").contains("groups [default]"));
		// Accepting before reaching page 5 only shows the start page and stores false.
		assertTrue(run("as Alice /rules accept").contains("Click here to begin..."));
		assertEquals(false, accepted("Alice"));
		run("as Alice /rules 5");
		String out = run("as Alice /rules accept");
		// After page 5, the accept moves her from the first group to the second and announces it
		// to everyone.
		assertTrue(out.contains("[broadcast] [Rules] Alice agreed to the rules and was promoted from default to member!"), out);
		assertEquals(true, accepted("Alice"));
		assertTrue(run("show Alice").contains("groups [member], balance 0.0"));
		// The reward waits: nothing comes in 4 ticks, and on the 5th she gets the message, her
		// command runs and 100 is paid.
		assertFalse(run("tick 4").contains("[to"));
		out = run("tick 1", "show Alice");
		assertTrue(out.contains(REWARD) && out.contains("[broadcast] [Alice] I have read the rules and agree to them.") && out.contains("balance 100.0"), out);
		// Only the first acceptance is rewarded, in this run or a later one
		assertTrue(run("as Alice /rules accept").contains("Click here to begin..."));
		assertFalse(run("as Alice /rules 5", "as Alice /rules accept", "tick 5").contains(REWARD));
		// After a restart, data.yml still says true, so the rank and balance stay the same and no
		// reward follows.
		restart(null);
		out = run("join Alice", "as Alice /rules 5", "as Alice /rules accept", "tick 5", "show Alice");
		assertFalse(out.contains(REWARD), out);
		assertTrue(out.contains("groups [member], balance 100.0"), out);
	}

	@Test
	void decline() throws Exception {
		start(null);
		aliceJoins();
		// Declining before page 5 only shows the start page.
		assertTrue(run("as Alice /rules decline").contains("Click here to begin..."));
		// By default a decline kicks her with the message as the kick reason.
		assertTrue(run("as Alice /rules 5", "as Alice /rules decline").endsWith("[kick Alice] You must agree to the rules to play here, Alice.\n[quit] Alice left the game\n"));
		assertEquals(false, accepted("Alice"));
		restart(null, "Kick on Decline: true", "Kick on Decline: false");
		run("join Alice", "as Alice /rules 5");
		// With Kick on Decline false, the same text arrives as chat and she stays online.
		assertTrue(run("as Alice /rules decline").endsWith("[to Alice] You must agree to the rules to play here, Alice.\n"));
		assertTrue(run("show Alice").contains("online"));
	}

	@Test
	void reload() throws Exception {
		start(null);
		aliceJoins();
		// Without rules.reload, the reload prints nothing at all.
		assertEquals("> as Alice /rules reload\n", run("as Alice /rules reload"));
		String cfg = new String(Files.readAllBytes(file("config.yml").toPath()), UTF_8);
		// A changed config text shows whether the reload read the file again.
		Files.write(file("config.yml").toPath(), cfg.replace("'&bPlease read", "'&bKindly read").getBytes(UTF_8));
		run("perm Alice rules.reload true");
		assertTrue(run("as Alice /rules reload").contains("[to Alice] + Rules config reloaded."));
		String out = run("as Alice /rules");
		assertTrue(out.contains("Kindly read and agree"), out);
		assertTrue(run("as Alice /rules 4").contains("No Spam | Finish"));
		// A rule removed from rules.yml is gone after a reload.
		String rules = new String(Files.readAllBytes(file("rules.yml").toPath()), UTF_8);
		// Drops the No Spam line, which is indented by two spaces.
		Files.write(file("rules.yml").toPath(), rules.replaceAll("  No Spam.*\n", "").getBytes(UTF_8));
		run("as Alice /rules reload");
		// Rule 3 is now the last, so it shows Finish.
		assertTrue(run("as Alice /rules 3").contains("No Cheating | Finish"));
		// The console may reload, but it may not accept or read the rules.
		assertTrue(run("rules reload").contains("[INFO] [RulesAgreement] + Rules config reloaded."));
		assertTrue(run("rules accept", "rules").endsWith("[INFO] [RulesAgreement] + These commands need to be run in-game.\n> rules\n[INFO] [RulesAgreement] + These commands need to be run in-game.\n"));
	}

	@Test
	void linkWithoutRulesUse() throws Exception {
		start(null);
		run("join Bob");
		// Without rules.use, any /rules page only offers the link to the full rules.
		assertEquals("> as Bob /rules 2\n[to Bob] [Rules] For a full set of our rules [Click Here]\n"
				+ "  [\"For a full set of our rules [Click Here]\" click OPEN_URL https://example.com/rules hover Click here to view all of our rules online!]\n",
				run("as Bob /rules 2"));
	}

	@Test
	void join() throws Exception {
		start(null);
		run("join Bob");
		// A join writes false for every player, with or without rules.use.
		assertEquals(false, accepted("Bob"));
		aliceJoins();
		assertEquals(false, accepted("Alice"));
		assertFalse(run("tick 59").contains("Welcome"));
		// The welcome comes exactly 60 ticks after the join.
		assertTrue(run("tick 1").contains(" Welcome Alice! Type /rules to read our rules.\n"));
		String out = run("quit Alice", "quit Bob", "join Alice", "join Bob", "tick 60");
		// On a later join, an unaccepted player with rules.use is nagged instead of welcomed, and
		// Bob, without rules.use, gets nothing.
		assertTrue(out.contains("[to Alice] " + NAG) && !out.contains("Welcome") && !out.contains("[to Bob]"), out);
		restart(null, "Send Welcome Title: false", "Send Welcome Title: true", "Title Nagging: false", "Title Nagging: true");
		run("perm Carol rules.use true", "join Carol");
		// With titles on, the welcome is a title with a title and a subtitle, and times of 5, 60
		// and 5 ticks.
		assertTrue(run("tick 60").contains("[title Carol] Welcome Carol! | Type /rules to read our rules. (5, 60, 5)"));
		// The nag at join becomes a title with an empty title line.
		assertTrue(run("join Alice").contains("[title Alice]  | " + NAG + " (5, 60, 5)"));
	}

	@Test
	void freezePlayer() throws Exception {
		start(null);
		run("join Bob");
		// Bob lacks rules.use and moves freely.
		assertTrue(run("move Bob world 1 64 1").contains("[move] Bob at world 1.0 64.0 1.0"));
		aliceJoins();
		String out = run("move Alice world 1 64 1", "move Alice world 2 64 2", "tick 59", "move Alice world 2 64 2");
		// The reminder to agree is sent once in 60 ticks...
		assertEquals(1, out.split("You must agree to the rules before you can move, Alice").length - 1, out);
		// ...while each of her three moves is refused.
		assertEquals(3, out.split("Alice cannot move").length - 1, out);
		assertTrue(run("tick 1", "move Alice world 1 64 1").contains("[to Alice] You must agree to the rules before you can move, Alice. Type /rules."));
		// Once she has agreed, she moves.
		assertTrue(run("as Alice /rules 5", "as Alice /rules accept", "move Alice world 1 64 1").contains("[move] Alice at world 1.0 64.0 1.0"));
	}

	@Test
	void naggingClock() throws Exception {
		start(null);
		aliceJoins();
		run("join Bob");
		assertFalse(run("tick 5999").contains(NAG));
		String out = run("tick 1");
		// The nag comes every 6000 ticks, only to players with rules.use who have not agreed.
		assertTrue(out.contains("[to Alice] " + NAG) && !out.contains("[to Bob]"), out);
		assertTrue(run("tick 6000").contains("[to Alice] " + NAG));
		restart(null, "Title Nagging: false", "Title Nagging: true");
		run("join Alice");
		// With titles on, the timed nag is sent as a title.
		assertTrue(run("tick 6000").contains("[title Alice] Our Rules | Type /rules to read and agree to them. (5, 60, 5)"));
	}

	@Test
	void disable() throws Exception {
		start(null);
		aliceJoins();
		String out = run("stop");
		// Stopping the server disables the plug-in without a SEVERE line, and the stored false
		// remains.
		assertTrue(out.contains("[INFO] Disabling RulesAgreement") && !out.contains("SEVERE"), out);
		assertEquals(false, accepted("Alice"));
		server.tick();
		// A tick after the stop adds no output, so no task of the plug-in is still running.
		assertTrue(server.output().endsWith(out));
	}
}
