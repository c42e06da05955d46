/*
 * Drives the YoutuberGUI plug-in end to end through a CraftServer built in a temporary folder.
 * Each test feeds it console lines such as "join", "perm", "click", "tick" and "as <player> /cmd",
 * then checks the text each line returns or the files the plug-in writes under
 * plugins/YoutuberGUI. start writes config.yml from target/classes/config.yml, with the
 * acknowledgement on, the Twitch API off and the test's own edits, but only when no config exists
 * yet; it then builds the server. restart and later start calls reuse that file, so edits made
 * with write survive a reboot. The home field selects the server folder, and stop shuts down
 * whatever server the last start made.
 */
package com.gmail.fiberopticmc.YoutuberGUI;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;

import org.bukkit.craftbukkit.v1_9_R2.CraftServer;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs of issue 5, with MySQL and the Twitch API off, through the stand-in server's console. */
class YoutuberGuiTest {
	/**
	 * JUnit fills this with a new temporary folder for each test.
	 */
	@TempDir
	Path dir;
	/**
	 * Server folder; null until the first start sets it to dir, unless a test has already pointed
	 * it elsewhere (the no-Vault case uses a subfolder).
	 */
	Path home;
	/**
	 * The server the latest start built; stop shuts it down after each test, if it was set.
	 */
	CraftServer server;

	@AfterEach
	void stop() {
		if (server != null) {
			server.shutdown();
		}
	}

	/** Starts in home; a new config.yml (I-Understand true, Twitch API off) gets these edits: old, new, ... */
	void start(String... edits) throws Exception {
		// Only the first start of a test picks the folder; later calls keep whatever home holds.
		if (home == null) {
			home = dir;
		}
		Path cfg = home.resolve("plugins/YoutuberGUI/config.yml");
		// Edits apply only when the config is written fresh; on a restart, or after a test has
		// written its own config.yml, the existing file is kept and any edits passed are ignored.
		if (!Files.exists(cfg)) {
			String text = new String(Files.readAllBytes(Paths.get("target/classes/config.yml")), UTF_8)
					.replace("I-Understand: false", "I-Understand: true").replace("Twitch API: true", "Twitch API: false");
			for (int i = 0; i < edits.length; i += 2) {
				// Each old text must be present, so a mistyped edit fails the test instead of
				// silently leaving the default value.
				assertTrue(text.contains(edits[i]), edits[i]);
				text = text.replace(edits[i], edits[i + 1]);
			}
			write("config.yml", text);
		}
		// Plug-ins load from target/classes, so the build output is what runs.
		server = new CraftServer(home.toFile(), new File("target/classes"));
	}

	/**
	 * Builds a new server over the same folder; because config.yml now exists, start writes
	 * nothing and the data files carry over.
	 */
	void restart() throws Exception {
		server.shutdown();
		start();
	}

	/**
	 * Concatenates the replies of several console lines, in order, so has can search across all of
	 * them at once.
	 */
	String run(String... lines) {
		StringBuilder out = new StringBuilder();
		for (String line : lines) {
			out.append(server.run(line));
		}
		return out.toString();
	}

	String file(String name) throws Exception {
		return new String(Files.readAllBytes(home.resolve("plugins/YoutuberGUI/" + name)), UTF_8);
	}

	void write(String name, String text) throws Exception {
		// write can run before the first start (joinAndQuit writes data.yml first), when home is
		// still null, so it falls back to dir.
		Path path = (home == null ? dir : home).resolve("plugins/YoutuberGUI/" + name);
		Files.createDirectories(path.getParent());
		Files.write(path, text.getBytes(UTF_8));
	}

	static void has(String out, String... parts) {
		for (String part : parts) {
			assertTrue(out.contains(part), "missing " + part + " in\n" + out);
		}
	}

	/**
	 * Offline-mode UUID: the name-based UUID of "OfflinePlayer:" plus the name, which gives the
	 * keys the tests look for in data.yml and followerdata.yml.
	 */
	static String uuid(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(UTF_8)).toString();
	}

	/** A saved profile; followers are names. */
	static String profile(String name, String savedName, String... followers) {
		// The two-space indent places the entry under a "Youtuber:" root that the caller supplies.
		StringBuilder yml = new StringBuilder("  " + uuid(name) + ":\n    name: " + savedName
				+ "\n    youtube: unset\n    twitch: unset\n    twitter: unset\n    notifications: true\n    announcements: big\n    lastAdvertise: 0\n");
		// With no followers the key holds the literal unset; otherwise it is a map from each
		// follower's UUID to a name entry.
		yml.append(followers.length == 0 ? "    followers: unset\n" : "    followers:\n");
		for (String follower : followers) {
			yml.append("      " + uuid(follower) + ":\n        name: " + follower + "\n");
		}
		return yml.toString();
	}

	/** Bob, a youtuber, has his editor open after joining. */
	void bobEditing() {
		// The editor opens 20 ticks after the join. createEditAndDelete shows that it is still
		// closed after 19 ticks.
		has(run("perm Bob youtubergui.youtuber true", "join Bob", "tick 20"), "[inventory Bob] Bob's Profile (9 slots)");
	}

	@Test
	void enable() throws Exception {
		start();
		// Enabling writes these three files.
		for (String name : new String[] { "config.yml", "data.yml", "followerdata.yml" }) {
			assertTrue(Files.exists(home.resolve("plugins/YoutuberGUI/" + name)), name);
		}
		has(file("lang.yml"), "# YoutuberGUI language file.", "cmdPlayerEditLinkErr: '&9Please use /yt edit to modify your links!'",
				"UtilAdvertUploadMsg:");
		// Both the lang.yml edit and the hand-written data.yml only take effect through the
		// restart that follows.
		write("lang.yml", file("lang.yml").replace("Please use /yt edit", "Open /yt edit"));
		write("data.yml", "Youtuber:\n" + profile("Bob", "Bob").replace("youtube: unset", "youtube: https://youtu.be/bob"));
		restart();
		// Bob is online before the plug-in is enabled (as after a reload): he is loaded from data.yml.
		Plugin plugin = server.getPluginManager().getPlugin("YoutuberGUI");
		// Disabling, joining and then re-enabling means the enable step finds Bob and Alice
		// already online.
		server.getPluginManager().disablePlugin(plugin);
		run("perm Bob youtubergui.youtuber true", "join Bob", "join Alice");
		((JavaPlugin) plugin).setEnabled(true);
		String out = run("as Alice /yt");
		has(out, "owner Bob \"[ Bob's Profile ]\" lore: Followers: 0 |  | YouTube https://youtu.be/bob");
		// Bob's profile came from data.yml, so enabling must not create a new one.
		assertFalse(out.contains("Your profile has been created"), out);
		// an edited message wins
		has(run("as Bob /yt youtube"), "[to Bob] + Open /yt edit to modify your links!");
	}

	@Test
	void enableRefusesWithoutAcknowledgementOrVault() throws Exception {
		// The edit turns the acknowledgement back off. The plug-in stays enabled for 79 ticks and
		// disables itself on the 80th.
		start("I-Understand: true", "I-Understand: false");
		has(server.output(), "CONFIG ERROR: You must acknowledge the Language Support");
		run("tick 79");
		assertTrue(server.getPluginManager().isPluginEnabled("YoutuberGUI"));
		has(run("tick 1"), "Disabling YoutuberGUI");
		server.shutdown();
		// A fresh subfolder means a fresh config; "vault: false" in standin.yml makes the server
		// start without Vault.
		home = dir.resolve("novault");
		Files.createDirectories(home);
		Files.write(home.resolve("standin.yml"), "vault: false\n".getBytes(UTF_8));
		start();
		has(server.output(), "Vault not found! Disabling plugin.", "Disabling YoutuberGUI");
		assertFalse(server.output().contains("Error occurred while enabling"), server.output());
		// Disabled, it schedules nothing: no update check every 18000 ticks.
		assertFalse(run("tick 18000").contains("updater"));
		has(run("join Alice", "as Alice /yt"), "[to Alice] Unknown command.");
	}

	@Test
	void ytCommand() throws Exception {
		start();
		has(run("join Alice", "as Alice /yt"), "[to Alice] + No youtubers currently online.");
		// Carol has the player permission set explicitly to false, so she may not use /yt.
		run("perm Bob youtubergui.youtuber true", "join Bob", "perm Carol youtubergui.player false", "join Carol");
		has(run("as Alice /yt"), "[inventory Alice] Youtuber GUI - Page 1 (27 slots)", "owner Bob");
		has(run("as Bob /yt"), "[inventory Bob] Youtuber GUI - Page 1", "[to Bob] + /yt advert - Advertise your content.");
		has(run("as Carol /yt"), "[to Carol] [YoutuberGUI] Error: you don't have permission to do that.");
	}

	@Test
	void createEditAndDelete() throws Exception {
		start();
		bobEditing();
		has(run("as Bob /yt delete"), "[to Bob] + Profile removed.");
		// A delete is written to data.yml at once, not at the next save.
		assertFalse(file("data.yml").contains(uuid("Bob")));
		has(run("as Bob /yt delete"), "You do not have a YouTuber GUI Setup!");
		has(run("as Bob /yt create"), "[to Bob] +Profile created.", "[to Bob] +Launching Editor!");
		has(file("data.yml"), uuid("Bob") + ":\n    name: Bob\n    youtube: unset");
		// After create, the editor opens on the 20th tick, as it does after a join.
		assertFalse(run("tick 19").contains("[inventory Bob]"));
		has(run("tick 1"), "[inventory Bob] Bob's Profile");
		has(run("as Bob /yt create"), "You already have a YouTuber GUI Setup!");
		has(run("as Bob /yt edit"), "[inventory Bob] Bob's Profile");
		server.shutdown();
		// The config is changed while the server is down; because the file exists, start reads it
		// unchanged.
		write("config.yml", file("config.yml").replace("Admin Lockout: false", "Admin Lockout: true"));
		start();
		String out = run("join Bob", "as Bob /yt delete", "as Bob /yt create", "as Bob /yt edit");
		// Counts occurrences: a text with three matches splits into four parts. Delete, create and
		// edit are all refused.
		assertEquals(3, out.split("Profiles are managed by the staff").length - 1, out);
		assertFalse(out.contains("[inventory Bob]"), out);
		has(file("data.yml"), uuid("Bob"));
	}

	@Test
	void linkEditing() throws Exception {
		start();
		bobEditing();
		// Link commands are refused until the matching editor button has been clicked.
		has(run("as Bob /yt youtube https://www.youtube.com/bob"), "[to Bob] + Please use /yt edit to modify your links!");
		// Editor slot 3 is the YouTube link. Clicking it closes the inventory and suggests the
		// command, prefilled with a default URL.
		has(run("click Bob 3 left"), "[inventory Bob] closed", "[to Bob] + /yt youtube <your link> [Click Me!]",
				"click SUGGEST_COMMAND /yt youtube http://www.youtube.com/ hover Current Link: unset");
		// A URL without a scheme is rejected.
		has(run("as Bob /yt youtube www.youtube.com/bob"), "[to Bob] + Error: A valid URL must be provided, such as:");
		has(run("as Bob /yt youtube https://www.youtube.com/bob"), "[to Bob] + URL Updated!");
		// Reopening the editor and clicking slot 4 arms the Twitch link.
		run("as Bob /yt edit", "click Bob 4 left");
		// A Twitch command given a YouTube URL is answered with the expected Twitch form.
		has(run("as Bob /yt twitch https://www.youtube.com/bob"), "[to Bob] + http://www.twitch.tv/examplechannel");
		has(run("as Bob /yt twitch https://www.twitch.tv/bob"), "[to Bob] + URL Updated!");
		// Link changes are held in memory; quitting writes them.
		assertFalse(file("data.yml").contains("bob"));
		run("quit Bob");
		has(file("data.yml"), "youtube: https://www.youtube.com/bob\n    twitch: https://www.twitch.tv/bob\n");
	}

	@Test
	void dragIsCancelledInTheEditorAndThePanels() throws Exception {
		start();
		bobEditing();
		has(run("drag Bob"), "[drag Bob] cancelled");
		run("join Alice", "as Alice /yt");
		has(run("drag Alice"), "[drag Alice] cancelled");
		run("op Admin", "join Admin", "as Admin /yta gui");
		has(run("drag Admin"), "[drag Admin] cancelled");
	}

	@Test
	void linkMustBeHttpUrlWithHost() throws Exception {
		start();
		bobEditing();
		run("click Bob 3 left");
		// No scheme, no host, a non-HTTP scheme and a malformed separator must all be refused.
		for (String bad : new String[] { "youtube.com/bob", "https://", "ftp://www.youtube.com/bob", "http//www.youtube.com/bob" }) {
			assertFalse(run("as Bob /yt youtube " + bad).contains("URL Updated!"), bad);
		}
		// An upper-case scheme, a port, a query and a fragment are all accepted.
		has(run("as Bob /yt youtube HTTP://m.youtube.com:8080/watch?v=x#t"), "URL Updated!");
	}

	@Test
	void announcementDye() throws Exception {
		start();
		bobEditing();
		// Slot 6 cycles Big → small → off → Big. Each click previews the new setting as a title,
		// except off, which shows none.
		has(run("click Bob 6 left"), "[title Bob]  | New Follower!ExampleUser! (3, 60, 3)");
		// The item shows the new setting only once the 60-tick preview has ended.
		has(run("tick 60"), "slot 6: INK_SACK:13 x1 \"[ Edit Announcements ]\" lore: Setting: small");
		assertFalse(run("click Bob 6 left").contains("[title"));
		has(run("tick 20"), "slot 6: INK_SACK:8 x1 \"[ Edit Announcements ]\" lore: Setting: off");
		has(run("click Bob 6 left"), "[title Bob] New Follower! | ExampleUser! (3, 60, 3)");
		has(run("tick 60"), "slot 6: INK_SACK:10 x1 \"[ Edit Announcements ]\" lore: Setting: Big");
	}

	@Test
	void advert() throws Exception {
		start();
		run("perm Bob youtubergui.youtuber true", "join Bob", "join Alice");
		has(run("as Bob /yt advert live"), "[to Alice] Bob is streaming live now! [Click to watch]\n  [\"Bob is streaming live now! [Click to watch]\" click OPEN_URL unset hover I'm currently Live Streaming! Click to watch!]",
				"[to Bob] Bob is streaming live now!");
		// After one advert, another kind is blocked by the cooldown.
		has(run("as Bob /yt advert record"), "[to Bob] + Cooldown Remaining: ", "Minute(s)");
		has(run("as Bob /yt advert dance"), "[to Bob] + /yt advert - [ live | record | upload ]");
	}

	@Test
	void playerPanel() throws Exception {
		start();
		run("perm Bob youtubergui.youtuber true", "join Bob", "join Alice", "tick 20");
		has(run("as Alice /yt"), "slot 0: SKULL_ITEM:3 x1 owner Bob \"[ Bob's Profile ]\" lore: Followers: 0 |  | YouTube unset | Twitch.tv unset | Twitter unset");
		// An empty slot holds an AIR item: nothing happens
		assertEquals("> click Alice 5 left\n[click Alice] nothing moved\n", run("click Alice 5 left"));
		// A left click on a head prints the youtuber's links and closes the panel.
		has(run("click Alice 0 left"), "[to Alice] + Youtube: unset", "[to Alice] + Twitter: unset", "[inventory Alice] closed", "[click Alice] nothing moved");
		run("as Alice /yt");
		// A right click follows: Bob gets a title and a thank-you suggestion, and the head's
		// follower count goes up.
		String out = run("click Alice 0 right");
		has(out, "[title Bob] New Follower! | Alice! (3, 60, 3)", "[to Bob] + Alice, has followed you!",
				"click SUGGEST_COMMAND Thanks for the follow, Alice!", "lore: Followers: 1", "[to Alice] + Now following: Bob", "[click Alice] nothing moved");
		// A shift click does nothing. Slot 26 is the next-page button, and with one page there is
		// nowhere to go.
		has(run("click Alice 20 shift", "click Alice 26 right"), "[click Alice] nothing moved\n> click Alice 26 right", "There's no more pages!\n[click Alice] nothing moved");
		// Bob stays loaded for 100 ticks after quitting; his follower list is in data.yml by then.
		run("quit Bob", "tick 100");
		has(file("data.yml"), "followers:\n      " + uuid("Alice") + ":\n        name: Alice\n");
		run("join Bob", "as Alice /yt");
		has(run("click Alice 0 right"), "[to Alice] + You have unfollowed: Bob", "lore: Followers: 0");
		// Following again right after an unfollow is blocked by a cooldown that followerdata.yml
		// keys by follower, then youtuber.
		has(run("click Alice 0 right"), "[to Alice] + Cooldown Remaining: ");
		has(file("followerdata.yml"), uuid("Alice") + ":\n  " + uuid("Bob") + ":\n    cooldown: ");
		// the unfollow is saved; a right click on a head whose profile is gone does nothing
		run("quit Bob");
		assertFalse(file("data.yml").contains(uuid("Alice")));
		run("tick 100", "join Bob", "as Alice /yt", "as Bob /yt delete");
		// Bob's profile is deleted while Alice's panel still shows his head, so the right click
		// must not raise a server error.
		assertFalse(run("click Alice 0 right").contains("SEVERE"));
	}

	@Test
	void paging() throws Exception {
		start();
		// Nineteen youtubers overflow page 1, which holds 18 heads in slots 0 to 17; slot 18 goes
		// back and slot 26 goes forward.
		for (int i = 1; i <= 19; i++) {
			run("perm Y" + i + " youtubergui.youtuber true", "join Y" + i);
		}
		run("op Admin", "join Admin", "join Alice", "tick 20");
		String out = run("as Alice /yt");
		has(out, "[inventory Alice] Youtuber GUI - Page 1", "owner Y18");
		assertFalse(out.contains("owner Y19"));
		has(run("click Alice 26 left"), "[inventory Alice] Youtuber GUI - Page 2 (27 slots)\n  slot 0: SKULL_ITEM:3 x1 owner Y19");
		has(run("click Alice 26 left"), "[to Alice] + There's no more pages!");
		has(run("click Alice 18 left"), "[inventory Alice] Youtuber GUI - Page 1", "owner Y18");
		has(run("click Alice 18 left"), "[to Alice] + You can't go back any further!");
		// the admin panel waits for a Twitch status only when a head's last update is old (no channel here)
		long start = System.currentTimeMillis();
		has(run("as Admin /yta gui"), "[inventory Admin] Admin GUI - Page 1", "owner Y18");
		assertTrue(System.currentTimeMillis() - start < 5000);
		has(run("click Admin 18 left"), "[to Admin] + You can't go back any further!");
		has(run("click Admin 26 left"), "[inventory Admin] Admin GUI - Page 2 (27 slots)\n  slot 0: SKULL_ITEM:3 x1 owner Y19");
		has(run("click Admin 26 left"), "[to Admin] + There's no more pages!");
	}

	@Test
	void admin() throws Exception {
		start();
		run("op Admin", "perm Admin youtubergui.youtuber true", "perm Bob youtubergui.youtuber true", "join Admin", "join Bob", "join Alice", "tick 20");
		has(run("as Alice /yta"), "[to Alice] [YoutuberGUI] Error: you don't have permission to do that.");
		String out = run("as Admin /yta");
		has(out, "[to Admin] + /yta gui - View all GUI entries", "+ /yta import - Manually import your Data.yml to your MySQL");
		// /yta flag is not listed while Admin Lockout is off.
		assertFalse(out.contains("/yta flag"));
		has(run("as Admin /yta gui"), "[inventory Admin] Admin GUI - Page 1", "slot 1: SKULL_ITEM:3 x1 owner Bob", "Left Click: To delete this profile!");
		has(run("click Admin 1 left"), "[inventory Admin] Delete Confirmation (9 slots)\n  slot 4: BARRIER:0 x1 \"[ Delete Bob? ]\"");
		run("as Admin /yta gui");
		// A right click opens the edit panel for that profile; its slot 3 asks Bob, not the admin,
		// to set his URL.
		has(run("click Admin 1 right"), "[inventory Admin] Edit Bob (9 slots)");
		has(run("click Admin 3 left"), "[to Bob] + Update your URL using the command:");
		// The admin's own /yt youtube command sets the link of the profile he is editing, as the
		// next edit view shows.
		has(run("as Admin /yt youtube https://www.youtube.com/bob"), "[to Admin] + URL Updated!");
		has(run("as Admin /yta edit Bob"), "[inventory Admin] Edit Bob", "Link: https://www.youtube.com/bob");
		has(run("as Admin /yta delete Bob"), "[inventory Admin] Delete Confirmation");
		has(run("click Admin 4 left"), "[to Admin] + Bob has been deleted.");
		assertFalse(file("data.yml").contains(uuid("Bob")));
		has(run("as Admin /yta create Bob"), "[to Admin] + Profile created for, Bob!");
		has(file("data.yml"), uuid("Bob"));
		has(run("tick 20"), "[inventory Bob] Bob's Profile");
		has(run("as Admin /yta create Alice"), "[to Admin] + Player does not have permissions or youtube rank.");
		has(run("as Admin /yta import"), "[to Admin] + MySQL must be enabled and setup in your config file.");
		has(run("as Admin /yta edit Nobody"), "[to Admin] + Player not found.");
		// The lockout is turned on through a reload rather than a restart, which enables /yta
		// flag.
		write("config.yml", file("config.yml").replace("Admin Lockout: false", "Admin Lockout: true"));
		has(run("as Admin /yta reload"), "[to Admin] + Reloading config...", "[to Admin] + Config reloaded!");
		// The first flag grants the permission and creates a profile. A second flag asks for
		// confirmation, then removes both.
		has(run("as Admin /yta flag Alice"), "[to Admin] + Player is now flagged as a youtuber.", "[to Alice] + Profile created.");
		has(run("show Alice"), "youtubergui.youtuber=true");
		has(run("as Admin /yta flag Alice"), "[inventory Admin] Delete Confirmation");
		has(run("click Admin 4 left"), "[to Admin] + Player is no longer flagged as a youtuber.", "[to Admin] + Alice has been deleted.");
		assertFalse(run("show Alice").contains("youtubergui.youtuber=true"));
	}

	@Test
	void lobbyServer() throws Exception {
		// The configured Item Slot 3 shows up as inventory slot 2.
		start("Lobby Server: false", "Lobby Server: true", "Item Slot: 1", "Item Slot: 3");
		has(run("join Alice", "show Alice"), "own slot 2: SKULL_ITEM:3 x1 \"[YouTuber GUI]\" lore: Left Click: | To view online youtubers!");
		// Rejoining must not give a second skull.
		assertEquals(1, run("quit Alice", "join Alice", "show Alice").split("SKULL_ITEM").length - 1);
		has(run("interact Alice left 2"), "[to Alice] + No youtubers currently online.");
		run("perm Bob youtubergui.youtuber true", "join Bob");
		has(run("interact Alice right 2"), "[inventory Alice] Youtuber GUI - Page 1", "owner Bob");
	}

	@Test
	void joinAndQuit() throws Exception {
		// Written before start: Bob is saved as OldBob with Alice as a follower; Carol has a
		// profile but will join without the youtuber permission.
		write("data.yml", "Youtuber:\n" + profile("Bob", "OldBob", "Alice") + profile("Carol", "Carol"));
		// With spam prevention off, each youtuber join is announced.
		start("Spam Prevention:\n  Enabled: true", "Spam Prevention:\n  Enabled: false");
		has(run("perm Bob youtubergui.youtuber true", "join Alice", "join Bob"), "[to Alice] [YoutuberGUI] Bob has come online!");
		// The saved name is refreshed on join.
		has(file("data.yml"), uuid("Bob") + ":\n    name: Bob\n");
		run("join Carol");
		// Joining without the permission removes Carol's stored profile.
		assertFalse(file("data.yml").contains(uuid("Carol")));
		run("perm Dave youtubergui.youtuber true", "join Dave");
		has(file("data.yml"), uuid("Dave") + ":\n    name: Dave\n");
		has(run("tick 20"), "[inventory Dave] Dave's Profile");
		run("click Dave 3 left", "as Dave /yt youtube https://www.youtube.com/dave", "quit Dave");
		has(file("data.yml"), "youtube: https://www.youtube.com/dave");
		has(run("as Alice /yt"), "owner Dave");
		// 100 ticks after quitting, Dave drops out of the panel.
		run("tick 100");
		assertFalse(run("as Alice /yt").contains("owner Dave"));
		// back within the 100 ticks, he keeps his profile: the panel need not make him a new one
		run("quit Bob", "tick 50", "join Bob", "tick 50");
		String out = run("as Alice /yt");
		has(out, "owner Bob");
		assertFalse(out.contains("[to Bob]"), out);
	}

	@Test
	void clocks() throws Exception {
		write("data.yml", "Youtuber:\n" + profile("Bob", "Bob", "Alice") + profile("Carol", "Carol"));
		// Saves run every 1200 ticks, and the join counter is enabled with a threshold of 2 and a
		// shorter window.
		start("Save Time: 5", "Save Time: 1", "Enabled: true\n  Time: 5", "Enabled: true\n  Time: 1", "Enabled: false\n  Amount: 5", "Enabled: true\n  Amount: 2");
		run("op Admin", "join Admin", "join Alice", "perm Bob youtubergui.youtuber true", "perm Carol youtubergui.youtuber true");
		// Bob's join is counted (1 of 2) and his link changes
		run("join Bob", "as Bob /yt edit", "click Bob 3 left", "as Bob /yt youtube https://www.youtube.com/bob", "tick 1199");
		// Nothing is written before the 1200th tick, and the change is saved on that tick.
		assertFalse(file("data.yml").contains("www.youtube.com/bob"));
		run("tick 1");
		has(file("data.yml"), "youtube: https://www.youtube.com/bob");
		// a minute without joins clears the count, so Carol's join is the first again and starts no lockdown
		run("tick 1200", "join Carol");
		// Disabling the join counter through a reload lets Bob's next join be announced.
		write("config.yml", file("config.yml").replace("Enabled: true\n  Amount: 2", "Enabled: false\n  Amount: 2"));
		run("as Admin /yta reload", "quit Bob", "tick 100");
		has(run("join Bob"), "[to Alice] [YoutuberGUI] Bob has come online!");
	}

	@Test
	void disable() throws Exception {
		start();
		bobEditing();
		run("click Bob 3 left", "as Bob /yt youtube https://www.youtube.com/bob");
		assertFalse(file("data.yml").contains("www.youtube.com/bob"));
		// Shutting down writes out changes that no save has reached yet.
		server.shutdown();
		has(file("data.yml"), "youtube: https://www.youtube.com/bob");
	}
}
