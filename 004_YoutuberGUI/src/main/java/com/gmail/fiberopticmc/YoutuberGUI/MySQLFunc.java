package com.gmail.fiberopticmc.YoutuberGUI;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Every public method opens its own connection from the static settings in Main, and closes it.
 * SQLException and ClassNotFoundException are caught and only printed, so a database failure never
 * reaches the caller: inDB returns false and the void methods simply return.
 */
public class MySQLFunc {
    public Main plugin;
    String[] args;

    public MySQLFunc(Main instance) {
        plugin = instance;
    }

    //Closes a connection that one of the functions below opened
    private void close(Connection c) {
        if (c != null) {
            try {
                c.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    //Function for checking if a player exists within the database
    public boolean inDB(Player player) {
        // Stays false when the table is missing or a query fails, so a false result does not
        // separate an unregistered player from a database error.
        boolean exist = false;
        Connection c = null;
        try {
            //Creates a new database connection
            MySQL mysql = new MySQL(Main.dbhost, Main.dbport, Main.dbname, Main.dbuser, Main.dbpass);
            c = mysql.openConnection();
            Statement statement = c.createStatement();
            DatabaseMetaData dm = c.getMetaData();
            ResultSet youtuber = dm.getTables(null, null, "youtubers", null);

            //The player can only exist if the youtubers table exists
            if (!youtuber.next()) {
                exist = false;
            //If the table exists, and the player exists in that table, return true
            } else {
                ResultSet res = statement.executeQuery("SELECT * FROM `youtubers` WHERE uuid = '" +
                        player.getUniqueId() + "';");

                // Any number of rows counts as present; with uuid as the primary key there is at
                // most one.
                int count = 0;
                while (res.next()) {
                    count++;
                }
                if (count == 0) {
                    exist = false;
                } else {
                    exist = true;
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            close(c);
        }
        return exist;
    }

    //Function for creating the player object based on database info
    public void makePlayerObj(Player player) {
        // Dropping the cached entry first means that when runDatabase is called below with the
        // youtubers table present, it finds no cached Streamer and takes its default-row branch
        // instead of comparing save stamps.
        if (Main.streamers.containsKey(player.getName()))
            Main.streamers.remove(player.getName());
        Connection c = null;
        try {
            //Create a new database connection
            MySQL mysql = new MySQL(Main.dbhost, Main.dbport, Main.dbname, Main.dbuser, Main.dbpass);
            c = mysql.openConnection();
            Statement statement = c.createStatement();
            DatabaseMetaData dm = c.getMetaData();
            ResultSet youtuber = dm.getTables(null, null, "youtubers", null);
            ResultSet followers = dm.getTables(null, null, "followers", null);

            //If there is no youtubers table in MySQL, create it through runDatabase
            if (!youtuber.next()) {
                runDatabase(player);
            //If there is no followers table in MySQL database, add a new table
            } else if (!followers.next()) {
                // The table is made first, so the runDatabase below loads the row back instead of
                // coming here again.
                createflDB();
                runDatabase(player);
            } else if (inDB(player)) {

                //Get data from database
                ResultSet res = statement.executeQuery("SELECT * FROM `youtubers` WHERE uuid = '" +
                        player.getUniqueId() + "';");
                // inDB has just found a row for this uuid, so the first row is read without
                // checking the result of next().
                res.next();

                //Ensure that a player with the uuid exists
                if (res.getString("uuid") != null) {
                    //Define player specific variables
                    String playerName, pUUID, youtube, twitch, twitter,
                            announcements, status, game;
                    long lastsqlsave, lastUpdate, lastAdvertise;
                    boolean notifications, isStreaming;
                    int viewers, random;
                    HashMap<String, String> follow;

                    //Set the variables from the statement result
                    playerName = res.getString("playername");
                    lastsqlsave = res.getLong("lastsqlsave");
                    lastUpdate = res.getLong("lastupdate");
                    pUUID = player.getUniqueId().toString();
                    youtube = res.getString("youtube");
                    twitch = res.getString("twitch");
                    twitter = res.getString("twitter");
                    notifications = res.getBoolean("notifications");
                    announcements = res.getString("announcements");
                    lastAdvertise = res.getLong("lastAdvertisement");

                    //Declare other player specific variables
                    isStreaming = false;
                    // These fields are not stored in the youtubers table; every freshly built
                    // Streamer starts not streaming, with status and game unfetched and no
                    // viewers.
                    status = "notFetched";
                    game = "notFetched";
                    viewers = 0;
                    random = plugin.Utils.createRandom();

                    //Get follower data for the player
                    ResultSet res2 = statement.executeQuery("SELECT * FROM `followers` WHERE uuid = '" +
                            pUUID + "';");
                    follow = new HashMap<String, String>();
                    //If there are no followers, don't import any
                    while (res2.next()) {
                        //Fail safe, in case you manage to follow yourself, no follower data import for you.
                        if (!pUUID.equals(res2.getString("fuuid"))) {
                            String key = res2.getString("fuuid");
                            String name = res2.getString("fName");
                            // If the same follower appears in several rows, the map keeps one
                            // entry with the name from the last row read.
                            follow.put(key, name);
                        }
                    }

                    //Create new streamer object with imported data
                    Streamer streamer = new Streamer(playerName, lastsqlsave, lastUpdate, pUUID,
                            youtube, twitch, twitter, notifications, announcements, follow,
                            isStreaming, status, game, viewers, random, lastAdvertise);
                    // Keyed by the current player name, as every lookup is, even when the row holds an
                    // older one.
                    Main.streamers.put(player.getName(), streamer);
                }
            } else {
                //The player isn't in the database, so run update/creation functions
                runDatabase(player);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            close(c);
        }
    }

    //Function for importing existing data.yml files
    public void importDataFile() {
        //First make sure the file even exists (if you're creating a new table in MySQL)
        if(plugin.dataFile.exists()) {
            //Load the file
            plugin.Dat.load();

            Connection c = null;
            try {
                //Create new MySQL connection
                MySQL mysql = new MySQL(Main.dbhost, Main.dbport, Main.dbname, Main.dbuser, Main.dbpass);
                c = mysql.openConnection();
                Statement statement = c.createStatement();
                DatabaseMetaData dm = c.getMetaData();
                ResultSet youtuber = dm.getTables(null, null, "youtubers", null);
                ResultSet followers = dm.getTables(null, null, "followers", null);

                //Check to make sure the database for youtubers exists
                if (!youtuber.next()) {
                    //if it doesn't then create it then rerun this function
                    createytDB();
                    // createytDB and createflDB call importDataFile themselves after creating a
                    // table, so one import can run several times in a row. The upsert on youtubers
                    // and the check before each follower insert keep repeated runs from adding
                    // duplicate rows.
                    importDataFile();
                //Check to make sure the database for followers exists
                } else if (!followers.next()) {
                    //if it doesn't then create it then rerun this function
                    createflDB();
                    importDataFile();
                } else {
                    //Beginning the details of the file import
                    Main.log.info("Starting Data.yml import to MySQL...");
                    //Make sure that the youtuber section actually exists
                    if (Main.data.getConfigurationSection("Youtuber.") != null) {
                        //Get size of youtuber section, aka, get youtuber members of the youtuber section
                        int size = Main.data.getConfigurationSection("Youtuber.").getKeys(false).size();
                        //If there is an entry in the section, import the entry
                        if (size >= 1) {
                            //For each key, import youtuber data
                            for (String key : Main.data.getConfigurationSection("Youtuber.").getKeys(false)) {
                                // Keys whose value is not a section are skipped.
                                if (Main.data.getConfigurationSection("Youtuber." + key + ".") != null) {
                                    String puuid, playerName, youtube, twitch, twitter, announcements;
                                    long lastsqlsave, lastUpdate, lastAdvertise;
                                    boolean notifications;

                                    //Retrieve all the data
                                    puuid = key;
                                    playerName = Main.data.getString("Youtuber." + key + ".name");
                                    Main.log.info("Importing new youtuber: " + playerName);
                                    // Both stamps are set to the time of the import, so each
                                    // imported row is newer than any Streamer cached before it.
                                    // The next runDatabase call for that player then reloads from
                                    // the database instead of saving over the imported values.
                                    lastsqlsave = System.currentTimeMillis();
                                    lastUpdate = System.currentTimeMillis();
                                    youtube = Main.data.getString("Youtuber." + key + ".youtube");
                                    twitch = Main.data.getString("Youtuber." + key + ".twitch");
                                    twitter = Main.data.getString("Youtuber." + key + ".twitter");
                                    notifications = Main.data.getBoolean("Youtuber." + key + ".notifications");
                                    announcements = Main.data.getString("Youtuber." + key + ".announcements");
                                    // The file key is lastAdvertise while the column is
                                    // lastAdvertisement.
                                    lastAdvertise = Main.data.getLong("Youtuber." + key + ".lastAdvertise");

                                    //Prepare the statement to add new row with data
                                    PreparedStatement ps = c.prepareStatement("INSERT INTO `youtubers`" +
                                            "(lastsqlsave, uuid, playername, lastupdate, youtube, twitch, " +
                                            "twitter, notifications, announcements, lastAdvertisement) " +
                                            "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" +
                                            "ON DUPLICATE KEY UPDATE `lastsqlsave`=VALUES(`lastsqlsave`), " +
                                            "`uuid`=`uuid`, `playername`=VALUES(`playername`), " +
                                            "`lastupdate`=VALUES(`lastupdate`), `youtube`=VALUES(`youtube`), " +
                                            "`twitch`=VALUES(`twitch`), `twitter`=VALUES(`twitter`), " +
                                            "`notifications`=VALUES(`notifications`), " +
                                            "`announcements`=VALUES(`announcements`), " +
                                            "`lastAdvertisement`=VALUES(`lastAdvertisement`);");

                                    //Add the data to the statement
                                    ps.setLong(1, lastsqlsave);
                                    // A second import of the same uuid overwrites every other
                                    // column of that row; `uuid`=`uuid` leaves the key as it was.
                                    ps.setString(2, puuid);
                                    ps.setString(3, playerName);
                                    ps.setLong(4, lastUpdate);
                                    ps.setString(5, youtube);
                                    ps.setString(6, twitch);
                                    ps.setString(7, twitter);
                                    ps.setBoolean(8, notifications);
                                    ps.setString(9, announcements);
                                    ps.setLong(10, lastAdvertise);

                                    //Execute the statement!
                                    ps.executeUpdate();

                                    //Import all followers from that youtuber
                                    if (Main.data.getConfigurationSection("Youtuber." + key + ".followers") != null) {
                                        //Get size of new section
                                        int s = Main.data.getConfigurationSection("Youtuber." + key + ".followers").getKeys(false).size();
                                        //If there is an entry, import data
                                        if (s >= 1) {
                                            Main.log.info("Importing " + s + " followers for: " + playerName);
                                            //For each key within the followers part of the youtuber section, import data
                                            for (String fkey : Main.data.getConfigurationSection("Youtuber." + key + ".followers").getKeys(false)) {
                                                // Follower keys with no value are skipped.
                                                if (Main.data.contains("Youtuber." + key + ".followers." + fkey)) {
                                                    String fUUID, fName;
                                                    //Retrieve follower information
                                                    fUUID = fkey;
                                                    fName = Main.data.getString("Youtuber." + key + ".followers." + fkey + ".name");

                                                    //Prepare statements
                                                    PreparedStatement ps2 = c.prepareStatement("INSERT INTO `followers`(" +
                                                            "uuid, ytname, fuuid, fName) " +
                                                            "VALUES (?, ?, ?, ?);");

                                                    //Prepare for update of each row, the uuid/fuuid combination should always be unique
                                                    PreparedStatement ps3 = c.prepareStatement("UPDATE `followers` " +
                                                            "SET ytname=?, fName=? " +
                                                            "WHERE (fuuid = ? AND uuid = ?);");
                                                    // Parameters 3 and 4 are the follower uuid and then
                                                    // the youtuber uuid, matching this WHERE clause; the
                                                    // insert uses the reverse order.
                                                    ps3.setString(1, playerName);
                                                    ps3.setString(2, fName);
                                                    ps3.setString(3, fUUID);
                                                    ps3.setString(4, key);

                                                    //Check the table for an existing uuid/fuuid row
                                                    PreparedStatement psCheck = c.prepareStatement("SELECT * FROM `followers` " +
                                                            "WHERE (fuuid = ? AND uuid = ?);");
                                                    psCheck.setString(1, fUUID);
                                                    psCheck.setString(2, key);
                                                    ResultSet res = psCheck.executeQuery();
                                                    //If there is no existing row, create one with this data
                                                    if (!res.next()) {
                                                        // uuid holds the followed youtuber and fuuid the
                                                        // follower.
                                                        ps2.setString(1, key);
                                                        ps2.setString(2, playerName);
                                                        ps2.setString(3, fUUID);
                                                        ps2.setString(4, fName);
                                                        ps2.executeUpdate();
                                                        //Otherwise a row exists, update this row
                                                    } else {
                                                        ps3.executeUpdate();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        //If there is no entry in the Youtuber section, halt importing data
                        } else {
                            // Both empty cases still fall through to the completion message.
                            Main.log.info("Data.yml file is empty, halting import.");
                        }
                    //If there is no section at all, halt importing data from that section
                    } else {
                        Main.log.info("Data.yml file is empty, halting import.");
                    }
                    //Import completed!
                    Main.log.info("Import complete!");
                }

            } catch (SQLException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                close(c);
            }
        //If the Data.yml file doesn't exist, halt importing data
        } else {
            Main.log.info("Data.yml file doesn't exist, halting import.");
        }
    }

    //Function called when a youtuber recieves a new follower
    public void addFollower(Player youtuber, Player follower) {
        //Gather data for the new follower
        String puuid, playerName, fuuid, fName;
        // The youtuber's uuid goes in the uuid column and the follower's in fuuid.
        puuid = youtuber.getUniqueId().toString();
        playerName = youtuber.getName();
        fuuid = follower.getUniqueId().toString();
        fName = follower.getName();

        Connection c = null;
        try {
            //Create new MySQL connection
            MySQL mysql = new MySQL(Main.dbhost, Main.dbport, Main.dbname, Main.dbuser, Main.dbpass);
            c = mysql.openConnection();
            Statement statement = c.createStatement();
            DatabaseMetaData dm = c.getMetaData();
            ResultSet followers = dm.getTables(null, null, "followers", null);
            //Prepare the statement to add the data
            PreparedStatement ps = c.prepareStatement("INSERT INTO `followers`(" +
                    "uuid, ytname, fuuid, fName) " +
                    "VALUES (?, ?, ?, ?);");
            ps.setString(1, puuid);
            ps.setString(2, playerName);
            ps.setString(3, fuuid);
            ps.setString(4, fName);

            //Check to make sure the table for followers exists first
            if (!followers.next()) {
                //If it doesn't, create the table, import all data, then rerun this fuction
                createflDB();
                importDataFile();
                // The retry reads fresh table metadata, and on that pass the pair check below
                // runs.
                addFollower(youtuber, follower);
            } else {
                //Check the table to see if an uuid/fuuid pair exists
                ResultSet res = statement.executeQuery("SELECT * FROM `followers` " +
                        "WHERE (fuuid = '" + fuuid + "' AND uuid = '" + puuid + "');");
                //If it doesn't then add it
                if (!res.next()) {
                    // The table has no unique constraint on the pair, so this check is what keeps
                    // a follower from being recorded twice for the same youtuber.
                    ps.executeUpdate();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            close(c);
        }
    }

    //Function called when a follower is removed from a youtuber
    public void delFollower(Player youtuber, Player follower) {
        String puuid, playerName, fuuid, fName;
        puuid = youtuber.getUniqueId().toString();
        playerName = youtuber.getName();
        fuuid = follower.getUniqueId().toString();
        fName = follower.getName();

        Connection c = null;
        try {
            //Create new connection
            MySQL mysql = new MySQL(Main.dbhost, Main.dbport, Main.dbname, Main.dbuser, Main.dbpass);
            c = mysql.openConnection();
            Statement statement = c.createStatement();
            DatabaseMetaData dm = c.getMetaData();
            ResultSet followers = dm.getTables(null, null, "followers", null);
            //Prepare adding data to database
            PreparedStatement ps = c.prepareStatement("INSERT INTO `followers`(" +
                    "uuid, ytname, fuuid, fName) " +
                    "VALUES (?, ?, ?, ?);");
            ps.setString(1, puuid);
            ps.setString(2, playerName);
            ps.setString(3, fuuid);
            ps.setString(4, fName);

            //Check to make sure the followers table exists first
            if (!followers.next()) {
                //If it doesn't then create it, import the data, then rerun this function
                createflDB();
                importDataFile();
                delFollower(youtuber, follower);
            } else {
                //If the table exists check the table to see if an uuid/uuid pair exists
                ResultSet res = statement.executeQuery("SELECT * FROM `followers` " +
                        "WHERE uuid = '" + puuid + "' AND fuuid = '" + fuuid + "';");
                //If the pair does exist, delete it
                if (res.next()) {
                    // Removes every row for the pair, including any duplicates.
                    statement.executeUpdate("DELETE FROM `followers` WHERE " +
                            "(uuid = '" + puuid + "' AND fuuid = '" + fuuid + "');");
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            close(c);
        }
    }

    //Function for removing youtuber data from the database
    public void deleteRows(Player player) {
        // Removes the player's youtubers row and every follower row where the player is the
        // followed youtuber. Rows where the player appears as a follower (fuuid) stay. The two
        // tables are checked separately, so follower rows are removed even when the youtubers
        // table is absent.
        Connection c = null;
        try {
            //Create new connection
            MySQL mysql = new MySQL(Main.dbhost, Main.dbport, Main.dbname, Main.dbuser, Main.dbpass);
            c = mysql.openConnection();
            Statement statement = c.createStatement();
            DatabaseMetaData dm = c.getMetaData();
            ResultSet youtuber = dm.getTables(null, null, "youtubers", null);
            ResultSet followers = dm.getTables(null, null, "followers", null);

            //Ensure that the youtuber table exists first
            if (youtuber.next()) {
                //Check to see if the youtuber exists within the youtuber table
                ResultSet res = statement.executeQuery("SELECT * FROM `youtubers` WHERE uuid = '" +
                        player.getUniqueId() + "';");
                int count = 0;
                while (res.next()) {
                    count++;
                }
                //If the youtuber's uuid is present within the table, remove that row
                if (count != 0) {
                    statement.executeUpdate("DELETE FROM `youtubers` WHERE uuid = '" +
                            player.getUniqueId() + "';");
                }
            }
            //If the followers table exists
            if (followers.next()) {
                //Check the followers table for that youtuber's uuid
                ResultSet res = statement.executeQuery("SELECT * FROM `followers` WHERE uuid = '" +
                        player.getUniqueId() + "';");
                //If the youtuber's uuid is within the followers table, delete those rows
                int count = 0;
                while (res.next()) {
                    count++;
                }
                if (count != 0) {
                    statement.executeUpdate("DELETE FROM `followers` WHERE uuid = '" +
                            player.getUniqueId() + "';");
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            close(c);
        }
    }

    //Function to create youtuber table in MySQL
    public void createytDB() {
        Connection c = null;
        try {
            //Create new MySQL connection
            MySQL mysql = new MySQL(Main.dbhost, Main.dbport, Main.dbname, Main.dbuser, Main.dbpass);
            c = mysql.openConnection();
            Statement statement = c.createStatement();
            DatabaseMetaData dm = c.getMetaData();
            ResultSet youtuber = dm.getTables(null, null, "youtubers", null);
            // uuid is the primary key, and the ON DUPLICATE KEY UPDATE statements in this class
            // depend on it to turn a second insert for the same player into an update. playername
            // holds at most 20 characters.
            String ytdb = "CREATE TABLE IF NOT EXISTS `youtubers` " +
                    "(lastsqlsave BIGINT(100)," +
                    "uuid VARCHAR(100), playername VARCHAR(20), lastupdate BIGINT(100)," +
                    " youtube VARCHAR(100), twitch VARCHAR(100), twitter VARCHAR(100)," +
                    " notifications TINYINT(1), announcements VARCHAR(100), lastAdvertisement BIGINT(100), PRIMARY KEY (uuid));";

            //If the table doesn't exist, create it and import the data file
            if (!youtuber.next()) {
                // A new table is filled from Data.yml right after creation; importDataFile only
                // logs and returns when the file is absent.
                statement.executeUpdate(ytdb);
                importDataFile();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            close(c);
        }
    }

    //Function to create followers table in MySQL
    public void createflDB() {
        Connection c = null;
        try {
            //Create new MySQL connection
            MySQL mysql = new MySQL(Main.dbhost, Main.dbport, Main.dbname, Main.dbuser, Main.dbpass);
            c = mysql.openConnection();
            Statement statement = c.createStatement();
            DatabaseMetaData dm = c.getMetaData();
            ResultSet followers = dm.getTables(null, null, "followers", null);
            // The only key is the auto-increment ID, so the database itself does not stop two rows
            // for the same uuid/fuuid pair. Every insert into this table in this class checks for
            // an existing pair first.
            String fldb = "CREATE TABLE IF NOT EXISTS `followers`" +
                    "(ID int NOT NULL AUTO_INCREMENT," +
                    " uuid VARCHAR(100), ytname VARCHAR(100)," +
                    " fuuid VARCHAR(100), fName VARCHAR(100), PRIMARY KEY (ID));";

            //If the table doesn't exist, create it and import the data file
            if (!followers.next()) {
                // Same order as createytDB: create the table, then import the data file.
                statement.executeUpdate(fldb);
                importDataFile();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            close(c);
        }
    }

    //Function called when a player attempts to save/update their data
    public void runDatabase(Player player) {
        Connection c = null;
        try {
            //Define UUID
            String puuid = player.getUniqueId().toString();
            //Create new MySQL connection
            MySQL mysql = new MySQL(Main.dbhost, Main.dbport, Main.dbname, Main.dbuser, Main.dbpass);
            c = mysql.openConnection();
            Statement statement = c.createStatement();
            DatabaseMetaData dm = c.getMetaData();
            ResultSet youtuber = dm.getTables(null, null, "youtubers", null);
            ResultSet followers = dm.getTables(null, null, "followers", null);

            //If the youtuber table doesn't exist, move on to create it
            if (!youtuber.next()) {
                // Only the table is created on this call; no row for this player is written until
                // a later call finds the table.
                createytDB();
                // 300 ticks is 15 seconds at the server's 20 ticks per second. The flag stays set
                // until the delayed task clears it, so at most one creation message is logged per
                // 15 seconds however many players trigger it. The task id is kept in Main.
                if (!Main.youtubersdbcreatemessage) {
                    Main.log.info("MySQL YouTubers database has been created...");
                    Main.youtubersdbcreatemessage = true;
                    Main.mysqlFuncRunDBYTCreateMsg = Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin._parent, new Runnable(){
                        @Override
                        public void run(){
                            Main.youtubersdbcreatemessage = false;
                        }
                    }, 300L);
                }
            //If the youtuber table exists, let this personal player update the table
            } else {
                //If the log settings allow it, show that the database was updated
                if (Main.dbclocknotice) {
                    //Only print the message if it hasn't been printed already in the last 15 seconds
                    if (!Main.youtubersdbupdatemessage) {
                        // Update messages depend on dbclocknotice; creation messages are logged
                        // regardless.
                        Main.log.info("MySQL YouTubers database has been updated...");
                        Main.youtubersdbupdatemessage = true;
                        Main.mysqlFuncRunDBYTUpdateMsg = Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin._parent, new Runnable(){
                            @Override
                            public void run(){
                                Main.youtubersdbupdatemessage = false;
                            }
                        }, 300L);
                    }
                }

                //If the streamer exists within the hash map proceed
                if (Main.streamers.containsKey(player.getName())) {
                    //Define streamer
                    Streamer strum = Main.streamers.get(player.getName());

                    // Stays 0 when the player has no row, so the comparison below falls through to
                    // the save branch for any non-negative cached stamp.
                    long oldsqlsave = 0L;
                    //Check to make sure the player is in the database
                    if (inDB(player)) {
                        //Get the old save data
                        ResultSet res = statement.executeQuery("SELECT * FROM `youtubers` WHERE uuid = '" +
                                player.getUniqueId() + "';");
                        // inDB has just confirmed the row, so the first row is read directly.
                        res.next();
                        oldsqlsave = res.getLong("lastsqlsave");
                    }

                    //If the database version is newer then the current save, import database settings
                    if (oldsqlsave > strum.lastsqlsave) {
                        // Newer wins by strict comparison. With a stored stamp of 1000 and a
                        // cached stamp of 1000 the cached data is saved. With 1001 against 1000,
                        // makePlayerObj replaces the cached Streamer and any unsaved changes on it
                        // are dropped.
                        makePlayerObj(player);
                    //If your current save is newer then the database version, save into database
                    } else {
                        //Prepare the update statement
                        PreparedStatement ps = c.prepareStatement("INSERT INTO `youtubers`(" +
                                "lastsqlsave, uuid, playername, lastupdate, youtube, twitch, " +
                                "twitter, notifications, announcements, lastAdvertisement) " +
                                "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" +
                                "ON DUPLICATE KEY UPDATE `uuid`=`uuid`, " +
                                "`playername`=VALUES(`playername`), " +
                                "`lastupdate`=VALUES(`lastupdate`), `youtube`=VALUES(`youtube`), " +
                                "`twitch`=VALUES(`twitch`), `twitter`=VALUES(`twitter`), " +
                                "`notifications`=VALUES(`notifications`), " +
                                "`announcements`=VALUES(`announcements`), " +
                                "`lastAdvertisement`=VALUES(`lastAdvertisement`);");

                        //Update the lastsqlsave
                        strum.lastsqlsave = System.currentTimeMillis();

                        //Add the data to the prepared statement
                        ps.setLong(1, strum.lastsqlsave);
                        // Unlike the other two youtubers upserts, this one leaves lastsqlsave out
                        // of its update list, so an existing row gets the new stamp from the
                        // update below. A cache saved before it is then older, and reloads.
                        ps.setString(2, player.getUniqueId().toString());
                        ps.setString(3, strum.playerName);
                        ps.setLong(4, strum.lastUpdate);
                        ps.setString(5, strum.youtube);
                        ps.setString(6, strum.twitch);
                        ps.setString(7, strum.twitter);
                        ps.setBoolean(8, strum.notifications);
                        ps.setString(9, strum.announcements);
                        ps.setLong(10, strum.lastAdvertise);

                        //Execute the statement!
                        ps.executeUpdate();
                        PreparedStatement psStamp = c.prepareStatement("UPDATE `youtubers` SET lastsqlsave=? WHERE uuid=?;");
                        psStamp.setLong(1, strum.lastsqlsave);
                        psStamp.setString(2, puuid);
                        psStamp.executeUpdate();
                    }
                //If you only have the uuid, and not any data within the hashmap, create default data on the player
                } else {
                    // This branch writes a full row of defaults, only when no row for this uuid
                    // exists (the upsert would overwrite every column of one). makePlayerObj then
                    // reads the row back, so the map gets a Streamer built from it.
                    long lastsqlsave = System.currentTimeMillis();
                    String playerName;
                    long lastUpdate = 0L;
                    String youtube = "unset";
                    String twitch = "unset";
                    String twitter = "unset";
                    boolean notifications = true;
                    String announcements = "big";
                    long lastAdvertise = 0L;

                    playerName = player.getName();

                    //Add default parameters
                    PreparedStatement ps = c.prepareStatement("INSERT INTO `youtubers`(" +
                            "lastsqlsave, uuid, playername, lastupdate, youtube, twitch, " +
                            "twitter, notifications, announcements, lastAdvertisement) " +
                            "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" +
                            "ON DUPLICATE KEY UPDATE `lastsqlsave`=VALUES(`lastsqlsave`), " +
                            "`uuid`=`uuid`, `playername`=VALUES(`playername`), " +
                            "`lastupdate`=VALUES(`lastupdate`), `youtube`=VALUES(`youtube`), " +
                            "`twitch`=VALUES(`twitch`), `twitter`=VALUES(`twitter`), " +
                            "`notifications`=VALUES(`notifications`), " +
                            "`announcements`=VALUES(`announcements`), " +
                            "`lastAdvertisement`=VALUES(`lastAdvertisement`);");

                    //Add the default data to the statement
                    ps.setLong(1, lastsqlsave);
                    ps.setString(2, puuid);
                    ps.setString(3, playerName);
                    ps.setLong(4, lastUpdate);
                    ps.setString(5, youtube);
                    ps.setString(6, twitch);
                    ps.setString(7, twitter);
                    ps.setBoolean(8, notifications);
                    ps.setString(9, announcements);
                    ps.setLong(10, lastAdvertise);

                    //Execute the statement, unless the player has a row already
                    PreparedStatement psRow = c.prepareStatement("SELECT uuid FROM `youtubers` WHERE uuid = ?;");
                    psRow.setString(1, puuid);
                    if (!psRow.executeQuery().next()) {
                        ps.executeUpdate();
                    }
                    //Create the player object
                    makePlayerObj(player);
                }
            }

            //Check to see if the followers database exists
            if (!followers.next()) {
                // Both table checks use metadata read at the top, before createytDB may have run.
                // If its import created the followers table in the meantime, createflDB repeats
                // its own check and does nothing.
                createflDB();
                if (!Main.followersdbcreatemessage) {
                    Main.log.info("MySQL Followers database has been created...");
                    Main.followersdbcreatemessage = true;
                    Main.mysqlFuncRunDBFLCreateMsg = Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin._parent, new Runnable(){
                        @Override
                        public void run(){
                            Main.followersdbcreatemessage = false;
                        }
                    }, 300L);
                }
            } else {
                //If the log settings allow it, show that the database was updated
                if (Main.dbclocknotice) {
                    //Only print the message if it hasn't been printed already in the last 15 seconds
                    if (!Main.followersdbupdatemessage) {
                        Main.log.info("MySQL Followers database has been updated...");
                        Main.followersdbupdatemessage = true;
                        Main.mysqlFuncRunDBFLUpdateMsg = Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin._parent, new Runnable(){
                            @Override
                            public void run(){
                                Main.followersdbupdatemessage = false;
                            }
                        }, 300L);
                    }
                }

                //If the streamer exists within the hash map proceed
                if (Main.streamers.containsKey(player.getName())) {
                    //Define streamer
                    Streamer strum = Main.streamers.get(player.getName());

                    // Same stamp comparison as for the youtubers row above.
                    long oldsqlsave = 0L;
                    if (inDB(player)) {
                        //Get the old save time
                        ResultSet res = statement.executeQuery("SELECT * FROM `youtubers` WHERE uuid = '" +
                                player.getUniqueId() + "';");
                        res.next();
                        oldsqlsave = res.getLong("lastsqlsave");
                    }

                    //If database version is newer, import settings
                    if (oldsqlsave > strum.lastsqlsave) {
                        // Reloading rebuilds the follower map from the table as well.
                        makePlayerObj(player);
                    //If the current version is newer, save to the database
                    } else {
                        //Assuming followers exist, go through each one and add/update database as needed
                        if (strum.followers.keySet().size() >= 1) {
                            // Only inserts or updates. A follower no longer in the map keeps its
                            // row here; in this class rows are removed only by delFollower and
                            // deleteRows.
                            for (String key : strum.followers.keySet()) {
                                // Entries with a null name are skipped and leave any existing row
                                // unchanged.
                                if (strum.followers.get(key) != null) {
                                    String playerName, fuuid, fName;
                                    playerName = player.getName();
                                    fuuid = key;
                                    fName = strum.followers.get(key);

                                    //Prepare the statements for the newer follower
                                    PreparedStatement ps = c.prepareStatement("INSERT INTO `followers`(" +
                                            "uuid, ytname, fuuid, fName) " +
                                            "VALUES (?, ?, ?, ?);");
                                    //Prepare for update of each row, the uuid/fuuid combination should always be unique
                                    PreparedStatement ps2 = c.prepareStatement("UPDATE `followers` " +
                                            "SET ytname=?, fName=? " +
                                            "WHERE (uuid = ? AND fuuid = ?);");
                                    ps2.setString(1, playerName);
                                    ps2.setString(2, fName);
                                    ps2.setString(3, puuid);
                                    ps2.setString(4, fuuid);

                                    //Check for an existing row of the uuid/fuuid combination
                                    PreparedStatement psCheck = c.prepareStatement("SELECT * FROM `followers` " +
                                            "WHERE (uuid = ? AND fuuid = ?);");
                                    psCheck.setString(1, puuid);
                                    psCheck.setString(2, fuuid);
                                    ResultSet res = psCheck.executeQuery();
                                    //If there is none, create it
                                    if (!res.next()) {
                                        ps.setString(1, puuid);
                                        ps.setString(2, playerName);
                                        ps.setString(3, fuuid);
                                        ps.setString(4, fName);
                                        ps.executeUpdate();
                                    //If there is one, update it
                                    } else {
                                        ps2.executeUpdate();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            close(c);
        }
    }

}
