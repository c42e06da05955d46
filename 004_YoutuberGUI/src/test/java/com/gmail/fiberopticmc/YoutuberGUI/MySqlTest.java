package com.gmail.fiberopticmc.YoutuberGUI;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.UUID;

import org.bukkit.craftbukkit.v1_9_R2.CraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * YoutuberGUI with mysql.enabled true against the MariaDB on 127.0.0.1:3306 (root, empty password), each test in a
 * database of its own. data.yml holds Alice (youtuber) followed by Bob. The plug-in works on its own threads, so the
 * tests poll the tables or the output for at most 15 seconds.
 */
class MySqlTest {
	private static final String URL = "jdbc:mysql://127.0.0.1:3306/";

	@TempDir
	File folder;
	CraftServer server;
	String db = "ytgui_" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);

	@BeforeEach
	void createDatabase() throws Exception {
		sql("", "CREATE DATABASE " + db);
	}

	@AfterEach
	void dropDatabase() throws Exception {
		if (server != null) {
			server.shutdown();
		}
		sql("", "DROP DATABASE IF EXISTS " + db);
		sql("", "DROP DATABASE IF EXISTS " + db + "_other");
	}

	private static void sql(String database, String statement) throws Exception {
		try (Connection c = DriverManager.getConnection(URL + database, "root", "")) {
			c.createStatement().executeUpdate(statement);
		}
	}

	/** The rows of a query in this test's database with its parameters, columns joined by spaces and rows by "; ". */
	private String rows(String query, Object... params) throws Exception {
		try (Connection c = DriverManager.getConnection(URL + db, "root", "")) {
			PreparedStatement statement = c.prepareStatement(query);
			for (int i = 0; i < params.length; i++) {
				statement.setObject(i + 1, params[i]);
			}
			ResultSet res = statement.executeQuery();
			String out = "";
			while (res.next()) {
				for (int i = 1; i <= res.getMetaData().getColumnCount(); i++) {
					out += (i > 1 ? " " : out.isEmpty() ? "" : "; ") + res.getString(i);
				}
			}
			return out;
		}
	}

	private String await(String query, String expected, Object... params) throws Exception {
		String got = rows(query, params);
		for (int i = 0; i < 150 && !got.equals(expected); i++) {
			Thread.sleep(100);
			got = rows(query, params);
		}
		return got;
	}

	/** Waits until the output holds text at least times times. */
	private void awaitOutput(String text, int times) throws Exception {
		for (int i = 0; i < 150 && server.output().split(text, -1).length <= times; i++) {
			Thread.sleep(100);
		}
		assertTrue(server.output().split(text, -1).length > times, server.output());
	}

	/** Writes config.yml (MySQL on with that password) and data.yml, starts the server and waits for its import. */
	private void start(String pass) throws Exception {
		File data = new File(folder, "plugins/YoutuberGUI");
		data.mkdirs();
		String cfg = new String(Files.readAllBytes(new File("target/classes/config.yml").toPath()), UTF_8);
		cfg = cfg.replace("I-Understand: false", "I-Understand: true").replace("enabled: false", "enabled: true")
				.replace("hostname: localhost", "hostname: 127.0.0.1").replace("database: youtubergui", "database: " + db)
				.replace("pass: ''", "pass: '" + pass + "'").replace("Use Updater: true", "Use Updater: false")
				.replace("Twitch API: true", "Twitch API: false");
		Files.write(new File(data, "config.yml").toPath(), cfg.getBytes(UTF_8));
		Files.write(new File(data, "data.yml").toPath(), ("Youtuber:\n  " + uuid("Alice") + ":\n    name: Alice\n"
				+ "    youtube: http://www.youtube.com/alice\n    twitch: unset\n    twitter: unset\n    notifications: true\n"
				+ "    announcements: big\n    lastAdvertise: 0\n    followers:\n      " + uuid("Bob") + ":\n        name: Bob\n")
				.getBytes(UTF_8));
		server = new CraftServer(folder, new File("target/classes"));
		// With new tables the import runs three times: createytDB and createflDB each start one.
		awaitOutput(pass.isEmpty() ? "Import complete!" : "Access denied", pass.isEmpty() ? 3 : 1);
	}

	private static String uuid(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(UTF_8)).toString();
	}

	private String run(String... lines) {
		String out = "";
		for (String line : lines) {
			out += server.run(line);
		}
		return out;
	}

	@Test
	void enable_createsTablesInItsOwnDatabase_importsDataYml() throws Exception {
		// Tables of that name in another database do not count: getTables(null, ...) means the connected one.
		sql("", "CREATE DATABASE " + db + "_other");
		sql(db + "_other", "CREATE TABLE youtubers (uuid VARCHAR(100))");
		sql(db + "_other", "CREATE TABLE followers (uuid VARCHAR(100))");
		start("");
		assertEquals("followers; youtubers", rows("SHOW TABLES"));
		assertEquals(uuid("Alice") + " Alice http://www.youtube.com/alice unset unset 1 big 0",
				rows("SELECT uuid, playername, youtube, twitch, twitter, notifications, announcements, lastAdvertisement FROM youtubers"));
		assertEquals(uuid("Alice") + " Alice " + uuid("Bob") + " Bob", rows("SELECT uuid, ytname, fuuid, fName FROM followers"));
	}

	@Test
	void createDeleteLinkFollowUnfollow_writeTheRows_rejoinLoadsThemBack() throws Exception {
		start("");
		run("perm Alice youtubergui.youtuber true", "join Alice", "join Bob", "join Carol", "perm Carol youtubergui.youtuber true",
				"as Carol /yt create");
		assertEquals("Carol unset big", await("SELECT playername, youtube, announcements FROM youtubers WHERE uuid = ?", "Carol unset big", uuid("Carol")));
		awaitOutput("Profile created.", 1);

		run("as Alice /yt edit", "click Alice 3 left", "as Alice /yt youtube http://www.youtube.com/alice2");
		String alicesLink = "SELECT youtube FROM youtubers WHERE playername = ?";
		assertEquals("http://www.youtube.com/alice", rows(alicesLink, "Alice"));
		run("quit Alice");
		assertEquals("http://www.youtube.com/alice2", await(alicesLink, "http://www.youtube.com/alice2", "Alice"));

		// After 100 ticks the profile is freed; joining again loads it from the tables, with its follower.
		run("tick 100", "join Alice");
		String panel = run("as Bob /yt");
		for (int i = 0; i < 150 && !(panel.contains("slot 0:") && panel.contains("slot 1:")); i++) {
			Thread.sleep(100);
			panel = run("as Bob /yt");
		}
		assertTrue(panel.contains("slot 0: SKULL_ITEM:3 x1 owner Carol"), panel);
		assertTrue(panel.contains("\"[ Alice's Profile ]\" lore: Followers: 1 |  | YouTube http://www.youtube.com/alice2"), panel);

		String carolsFollowers = "SELECT ytname, fName FROM followers WHERE uuid = ?";
		assertTrue(run("click Bob 0 right").contains("Now following: Carol"));
		assertEquals("Carol Bob", await(carolsFollowers, "Carol Bob", uuid("Carol")));
		assertTrue(run("as Bob /yt", "click Bob 0 right").contains("You have unfollowed: Carol"));
		assertEquals("", await(carolsFollowers, "", uuid("Carol")));

		assertTrue(run("as Alice /yt delete").contains("Profile removed."));
		assertEquals("Carol", await("SELECT playername FROM youtubers UNION ALL SELECT ytname FROM followers", "Carol"));

		// An admin's create opens the editor for the new youtuber, not his own.
		run("op Admin", "join Admin", "as Admin /yta create Alice");
		awaitOutput("Launching Editor!", 2);
		String out = run("tick 20");
		assertTrue(out.contains("[inventory Alice] Alice's Profile") && !out.contains("[inventory Admin]"), out);
	}

	@Test
	void savedRowIsKept_underAnOldName_orWithoutTheFollowersTable_connectionsClosed() throws Exception {
		start("");
		// A row under an older name is hers: her save keeps her link and advances the row's stamp.
		sql(db, "UPDATE youtubers SET playername = 'Alicia', lastsqlsave = 1");
		run("perm Alice youtubergui.youtuber true", "join Alice", "join Bob");
		assertTrue(run("as Bob /yt").contains("[ Alice's Profile ]\" lore: Followers: 1 |  | YouTube http://www.youtube.com/alice"));
		run("quit Alice");
		String saved = "SELECT lastsqlsave > 1, youtube FROM youtubers";
		assertEquals("1 http://www.youtube.com/alice", await(saved, "1 http://www.youtube.com/alice"));

		// Without the followers table her join makes it again and loads her row.
		sql(db, "DROP TABLE followers");
		run("tick 100", "join Alice");
		assertTrue(run("as Bob /yt").contains("[ Alice's Profile ]\" lore: Followers: 1 |  | YouTube http://www.youtube.com/alice"));
		assertEquals("Alice Bob", await("SELECT ytname, fName FROM followers", "Alice Bob"));

		// Every connection the plug-in opened is closed again: only this test's own is left.
		assertEquals("1", await("SELECT COUNT(*) FROM information_schema.PROCESSLIST WHERE DB = ?", "1", db));
	}

	@Test
	void ytaImport_importsDataYmlAgain_withoutDuplicates() throws Exception {
		start("");
		sql(db, "DELETE FROM followers");
		sql(db, "UPDATE youtubers SET youtube = 'unset'");
		run("op Admin", "join Admin");
		assertTrue(run("as Admin /yta import").contains("Importing your Data.yml to your MySQL"));
		assertEquals("Alice http://www.youtube.com/alice", await("SELECT playername, youtube FROM youtubers", "Alice http://www.youtube.com/alice"));
		awaitOutput("Import complete!", 4);
		run("as Admin /yta import");
		awaitOutput("Import complete!", 5);
		assertEquals("1 1", rows("SELECT (SELECT COUNT(*) FROM youtubers), (SELECT COUNT(*) FROM followers)"));
		assertEquals("Alice Bob", rows("SELECT ytname, fName FROM followers"));
	}

	@Test
	void wrongPassword_printsTheError_commandsStillAnswer_serverGoesOn() throws Exception {
		start("wrong");
		assertTrue(server.output().contains("java.sql.SQLException: Access denied for user 'root'"), server.output());
		String out = run("perm Alice youtubergui.youtuber true", "join Alice", "op Admin", "join Admin", "as Admin /yta import");
		assertTrue(out.contains("Importing your Data.yml to your MySQL"), out);
		awaitOutput("Access denied", 5);
		assertTrue(run("as Admin /yt").contains("[inventory Admin] Youtuber GUI - Page"));
		assertTrue(run("tick 20", "say still running").contains("[to Alice] [Server] still running"));
		assertEquals("", rows("SHOW TABLES"));
	}
}
