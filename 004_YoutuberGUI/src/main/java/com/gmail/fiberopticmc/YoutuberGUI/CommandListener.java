/*
 * Handles the yt and yta commands for in-game players. Each call goes to a menu, a GUI screen,
 * streamer record creation, a link update, an advert broadcast or a permission flag change. cmd
 * checks that the sender is a player, then branches on the command name, then on args.length, then
 * on the first argument. Records are checked through the MySQL helper on a background thread when
 * Main.dbEnabled is set, and through "Youtuber.<uuid>." keys in Main.data otherwise. Link edits
 * write into Streamer objects cached in Main.streamers by player name, and only when the player
 * carries the matching edit metadata flag, which this class reads and removes.
 */
package com.gmail.fiberopticmc.YoutuberGUI;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Holds the plugin reference through which every branch reaches the GUI, mysql, Utils, conf, debug
 * and _parent members.
 */
public class CommandListener {

	/**
	 * Set only by the constructor; cmd dereferences it on nearly every path, so it must be
	 * non-null before any command arrives.
	 */
	public Main plugin;
	String[] args;

	public CommandListener(Main instance) {
		plugin = instance;
	}

	/**
	 * Returns true on every path, so the framework never prints the command's usage text; all
	 * feedback goes out as chat messages. yt subcommands match case-insensitively while yta
	 * subcommands match exactly. The args.length blocks cover disjoint counts, so exactly one of
	 * them runs per call.
	 */
	public boolean cmd(CommandSender sender, Command command,
			String commandLabel, String[] args) {

		// Command.getName gives the registered name rather than the typed alias, so it alone picks
		// between the yt and yta branches.
		String commandName = command.getName().toLowerCase();

		// Any non-player sender is refused, because every branch below needs a Player for its
		// UUID, metadata, GUI or permission checks.
		if (!(sender instanceof Player)) {

			sender.sendMessage(ChatColor.RED
					+ " Error: This command must be run in game.");
			return true;

		} else {

			Player p = (Player) sender;
			// Builds the Main.data key "Youtuber.<uuid>." that the create, edit and delete
			// branches test for an existing record.
			UUID pid = p.getUniqueId();

			// yt
			if (commandName.equalsIgnoreCase("yt")) {

				// With no arguments, a player who is not a youtuber gets only the player GUI, a
				// youtuber gets the GUI plus the youtuber help menu, and someone with neither
				// permission gets NoPerms.
				if (args.length < 1) {

					if ((PermsCheck.isYoutuber(p) == false)
							&& (PermsCheck.isPlayer(p) == true)) {
						plugin.GUI.player(p, 0);
					} else if (PermsCheck.isYoutuber(p) == true) {
						plugin.GUI.player(p, 0);
						Menu.youtuber(p);
					} else {
							p.sendMessage(Main.NoPerms);
					}
				}

				if (args.length == 1) {

					// debugging
					if (args[0].equals("debug")) {
						// Picks the one id that may run debug besides server operators.
						String devid = "";
						// fall back to a built-in developer id when none is configured
						if(Main.devID == null || Main.devID.isEmpty())
						{
							devid = "00000000-0000-4000-8000-000000000000";
						}
						else
						{
							devid=Main.devID;
						}
						// The comparison uses UUID.toString, so a configured devID only matches
						// when written in the standard hyphenated lowercase form.
						if (p.getUniqueId().toString().equals(devid) || (p.isOp())) {
							plugin.debug.runDebug(p);
						} else {
							// Other players get the hidden-command reply rather than a permission
							// error.
							p.sendMessage(Main.HiddenCmd);
						}
					}

					// This check also runs after the debug branch, so /yt debug reaches it too. A
					// non-youtuber then gets the player GUI, and a youtuber matches no subcommand
					// and gets nothing more.
					if ((PermsCheck.isYoutuber(p) == false)
							&& (PermsCheck.isPlayer(p) == true)) {
						plugin.GUI.player(p, 0);
					} else if (PermsCheck.isYoutuber(p) == true) {

						String a = args[0];

						if (a.equalsIgnoreCase("gui")) {
							plugin.GUI.player(p, 0);
						}
						if (a.equalsIgnoreCase("create")) {
							// The admin lockout is checked before any storage lookup. It blocks
							// self-service create, edit, delete and the link subcommands, but not
							// gui or advert.
							if (Main.adminLockout) {
								p.sendMessage(ChatColor.AQUA + "+ "
										+ Main.adminLockoutMsg);
							} else if (Main.dbEnabled) {

								// inDB queries MySQL on a new thread so the command call returns
								// without waiting on the database. The editor is then scheduled
								// back onto the server thread.
								new Thread() {
									@Override
									public void run() {
										// A player already in the database gets the tag-framed
										// header and three notice lines, and no new record is
										// made.
										if (plugin.mysql.inDB(p)) {
											p.sendMessage(ChatColor.STRIKETHROUGH
													+ "                     "
													+ ChatColor.RESET
													+ " "
													+ Main.Tag
													+ ChatColor.RESET
													+ " "
													+ ChatColor.STRIKETHROUGH
													+ "                     ");
											p.sendMessage("+ "
													+ Lang.CMDPLAYERCREATELN1
															.getConfigValue(null));
											p.sendMessage("+ "
													+ Lang.CMDPLAYERCREATELN2
															.getConfigValue(null));
											p.sendMessage("+ "
													+ Lang.CMDPLAYERCREATELN3
															.getConfigValue(null));
										} else {

											plugin.Utils.newStreamer(p);
											p.sendMessage("+"
													+ Lang.CMDPLAYERCREATELN4
															.getConfigValue(null));
											p.sendMessage("+"
													+ Lang.CMDPLAYERCREATELN5
															.getConfigValue(null));
											// scheduleSyncDelayedTask runs GUI.edit on the server
											// thread 20 ticks after newStreamer, which is one
											// second at the normal tick rate. The returned task id
											// is kept in Main.ytCmdCreate.
											Main.ytCmdCreate = Bukkit
													.getServer()
													.getScheduler()
													.scheduleSyncDelayedTask(
															plugin._parent,
															new Runnable() {
																@Override
																public void run() {
																	plugin.GUI.edit(p);
																}
															}, 20L);

										}
									}
								}.start();

							} else if (Main.data.contains("Youtuber." + pid + ".")) {
								// Without a database, the Main.data key alone decides whether a
								// record exists. The messages and delayed editor match the
								// database branch, with the task id kept in Main.ytCmdCreate2.
								p.sendMessage(ChatColor.STRIKETHROUGH
										+ "                     "
										+ ChatColor.RESET
										+ " "
										+ Main.Tag
										+ ChatColor.RESET
										+ " "
										+ ChatColor.STRIKETHROUGH
										+ "                     ");
								p.sendMessage("+ "
										+ Lang.CMDPLAYERCREATELN1
												.getConfigValue(null));
								p.sendMessage("+ "
										+ Lang.CMDPLAYERCREATELN2
												.getConfigValue(null));
								p.sendMessage("+ "
										+ Lang.CMDPLAYERCREATELN3
												.getConfigValue(null));
							} else {

								plugin.Utils.newStreamer(p);
								p.sendMessage("+"
										+ Lang.CMDPLAYERCREATELN4
												.getConfigValue(null));
								p.sendMessage("+"
										+ Lang.CMDPLAYERCREATELN5
												.getConfigValue(null));
								Main.ytCmdCreate2 = Bukkit
										.getServer()
										.getScheduler()
										.scheduleSyncDelayedTask(
												plugin._parent, new Runnable() {
													@Override
													public void run() {
														plugin.GUI.edit(p);
													}
												}, 20L);

							}
						}

						// Opens the editor at once when a Main.data record exists. Otherwise it
						// first creates a record and opens the editor 20 ticks later. Only
						// Main.data is consulted here, whatever Main.dbEnabled says.
						if (a.equalsIgnoreCase("edit")) {
							if (Main.adminLockout) {
								p.sendMessage(ChatColor.AQUA + "+ "
										+ Main.adminLockoutMsg);
							} else if (Main.data.contains("Youtuber." + pid + ".")) {
								plugin.GUI.edit(p);
							} else {

								plugin.Utils.newStreamer(p);
								Main.ytCmdEdit = Bukkit
										.getServer()
										.getScheduler()
										.scheduleSyncDelayedTask(
												plugin._parent, new Runnable() {
													@Override
													public void run() {
														plugin.GUI.edit(p);
													}
												}, 20L);
							}

						}

						// Deletion needs an existing Main.data key. Without one, only the
						// tag-prefixed error line is sent.
						if (a.equalsIgnoreCase("delete")) {
							if (Main.adminLockout) {
								p.sendMessage(ChatColor.AQUA + "+ "
										+ Main.adminLockoutMsg);
							} else if (Main.data.contains("Youtuber." + pid + ".")) {
								plugin.Utils.deleteStreamer(p);
								p.sendMessage("+ "
										+ Lang.CMDPLAYERDELETE
												.getConfigValue(null));
							} else {
								p.sendMessage(Main.Tag
										+ Lang.CMDPLAYERDELETEERR
												.getConfigValue(null));
							}
						}

						// With one argument, youtube only prints the three instruction lines for
						// entering a link, and only when an own-edit or admin-edit flag is on the
						// player. The link itself is taken as the second argument by the
						// two-argument branch.
						if (a.equalsIgnoreCase("youtube")) {
							if (Main.adminLockout) {
								p.sendMessage(ChatColor.AQUA + "+ "
										+ Main.adminLockoutMsg);
							} else if (p.hasMetadata("edityoutubelink")) {
								p.sendMessage(" ");
								p.sendMessage("+ "
										+ Lang.CMDPLAYERYOUTUBELN1
												.getConfigValue(null));
								p.sendMessage("+ "
										+ Lang.CMDPLAYERYOUTUBELN2
												.getConfigValue(null));
								p.sendMessage("+ "
										+ Lang.CMDPLAYERYOUTUBELN3
												.getConfigValue(null));
							} else if (p.hasMetadata("adminedityoutube")) {
								p.sendMessage(" ");
								p.sendMessage("+ "
										+ Lang.CMDPLAYERYOUTUBELN1
												.getConfigValue(null));
								p.sendMessage("+ "
										+ Lang.CMDPLAYERYOUTUBELN2
												.getConfigValue(null));
								p.sendMessage("+ "
										+ Lang.CMDPLAYERYOUTUBELN3
												.getConfigValue(null));
							} else {
								p.sendMessage("+ "
										+ Lang.CMDPLAYEREDITLINKERR
												.getConfigValue(null));
							}
						}

						// Twitch counterpart of the youtube instructions, keyed on the
						// edittwitchlink and adminedittwitch flags.
						if (a.equalsIgnoreCase("twitch")) {
							if (Main.adminLockout) {
								p.sendMessage(ChatColor.AQUA + "+ "
										+ Main.adminLockoutMsg);
							} else if (p.hasMetadata("edittwitchlink")) {
								p.sendMessage(" ");
								p.sendMessage("+ "
										+ Lang.CMDPLAYERTWITCHLN1
												.getConfigValue(null));
								p.sendMessage("+ "
										+ Lang.CMDPLAYERTWITCHLN2
												.getConfigValue(null));
								p.sendMessage("+ "
										+ Lang.CMDPLAYERTWITCHLN3
												.getConfigValue(null));
							} else if (p.hasMetadata("adminedittwitch")) {
								p.sendMessage(" ");
								p.sendMessage("+ "
										+ Lang.CMDPLAYERTWITCHLN1
												.getConfigValue(null));
								p.sendMessage("+ "
										+ Lang.CMDPLAYERTWITCHLN2
												.getConfigValue(null));
								p.sendMessage("+ "
										+ Lang.CMDPLAYERTWITCHLN3
												.getConfigValue(null));
							} else {
								p.sendMessage("+ "
										+ Lang.CMDPLAYEREDITLINKERR
												.getConfigValue(null));
							}
						}

						// Twitter counterpart, keyed on the edittwitterlink and adminedittwitter
						// flags. With no flag, all three link subcommands share the
						// CMDPLAYEREDITLINKERR reply.
						if (a.equalsIgnoreCase("twitter")) {
							if (Main.adminLockout) {
								p.sendMessage(ChatColor.AQUA + "+ "
										+ Main.adminLockoutMsg);
							} else if (p.hasMetadata("edittwitterlink")) {
								p.sendMessage(" ");
								p.sendMessage("+ "
										+ Lang.CMDPLAYERTWITTERLN1
												.getConfigValue(null));
								p.sendMessage("+ "
										+ Lang.CMDPLAYERTWITTERLN2
												.getConfigValue(null));
								p.sendMessage("+ "
										+ Lang.CMDPLAYERTWITTERLN3
												.getConfigValue(null));
							} else if (p.hasMetadata("adminedittwitter")) {
								p.sendMessage(" ");
								p.sendMessage("+ "
										+ Lang.CMDPLAYERTWITTERLN1
												.getConfigValue(null));
								p.sendMessage("+ "
										+ Lang.CMDPLAYERTWITTERLN2
												.getConfigValue(null));
								p.sendMessage("+ "
										+ Lang.CMDPLAYERTWITTERLN3
												.getConfigValue(null));
							} else {
								p.sendMessage("+ "
										+ Lang.CMDPLAYEREDITLINKERR
												.getConfigValue(null));
							}
						}
						// Bare advert prints the usage with the three accepted types and is not
						// subject to the admin lockout.
						if (a.equalsIgnoreCase("advert")) {
							p.sendMessage("+ " + ChatColor.GREEN + "/yt "
									+ ChatColor.RED + "advert"
									+ ChatColor.RESET + " - [ "
									+ ChatColor.AQUA + "live" + ChatColor.RESET
									+ " | " + ChatColor.AQUA + "record"
									+ ChatColor.RESET + " | " + ChatColor.AQUA
									+ "upload" + ChatColor.RESET + " ]");
						}
					} else {
						// A sender with neither permission still gets the player GUI here, unlike
						// the no-argument case, which sends NoPerms.
						plugin.GUI.player(p, 0);
					}
				}

				// With two arguments, youtube, twitch and twitter set links and advert broadcasts.
				// Any other first word shows the youtuber help menu instead.
				if (args.length == 2) {

					if ((PermsCheck.isYoutuber(p) == false)
							&& (PermsCheck.isPlayer(p) == true)) {
						plugin.GUI.player(p, 0);
					} else if (PermsCheck.isYoutuber(p)) {
						String a = args[0];
						String b = args[1];
						if (a.equalsIgnoreCase("youtube")
								|| a.equalsIgnoreCase("twitch")
								|| a.equalsIgnoreCase("twitter")
								|| a.equalsIgnoreCase("advert")) {
							//////// YouTube ////////
							if (a.equalsIgnoreCase("youtube")) {
								if (p.hasMetadata("edityoutubelink")) {
									// The link must pass Regex.isURL and contain one of the
									// YouTube host strings. Either failure resends the
									// instructions and leaves the edit flag set, so the player can
									// simply try again.
									if (Regex.isURL(b)) {
										if (b.contains("youtube.com")
												|| b.contains("youtu.be")) {
											// Only a Streamer cached in Main.streamers under the
											// player's name is updated. If there is none, nothing
											// is sent and the metadata stays set.
											if (Main.streamers.containsKey(p
													.getName())) {
												Streamer strum = Main.streamers.get(p
														.getName());
												// The cached Streamer's link field and lastsqlsave
												// timestamp change together. The edit flag is
												// removed only after this succeeds.
												strum.youtube = b;
												strum.lastsqlsave = System
														.currentTimeMillis();
												p.sendMessage("+ "
														+ ChatColor.BLUE
														+ "URL Updated!");

												if (p.hasMetadata("edityoutubelink")) {
													p.removeMetadata(
															"edityoutubelink",
															plugin._parent);
												}
											}
										} else {
											p.sendMessage("+ "
													+ Lang.CMDPLAYERYOUTUBELN1
															.getConfigValue(null));
											p.sendMessage("+ "
													+ Lang.CMDPLAYERYOUTUBELN2
															.getConfigValue(null));
											p.sendMessage("+ "
													+ Lang.CMDPLAYERYOUTUBELN3
															.getConfigValue(null));
										}
									} else {
										p.sendMessage("+ "
												+ Lang.CMDPLAYERYOUTUBELN1
														.getConfigValue(null));
										p.sendMessage("+ "
												+ Lang.CMDPLAYERYOUTUBELN2
														.getConfigValue(null));
										p.sendMessage("+ "
												+ Lang.CMDPLAYERYOUTUBELN3
														.getConfigValue(null));
									}

								} else if (p.hasMetadata("adminedityoutube")) {
									// The first metadata value of the admin flag is the name of
									// the player whose link is being edited. If that player is
									// offline, getPlayer returns null, nothing is sent and the
									// flag stays.
									String playerName = p
											.getMetadata("adminedityoutube")
											.get(0).asString();
									if (Bukkit.getServer().getPlayer(playerName) != null) {
										Player youtuber = Bukkit.getServer()
												.getPlayer(playerName);

										if (Regex.isURL(b)) {
											if (b.contains("youtube.com")
													|| b.contains("youtu.be")) {
												// Unlike the own-link YouTube path, this path also
												// rejects the exact bare homepage string.
												if (!b.equals("http://www.youtube.com/")) {
													if (Main.streamers
															.containsKey(youtuber
																	.getName())) {
														// The cached Streamer is looked up by the target's
														// name, not the admin's, and the admin's flag is the
														// one cleared.
														Streamer strum = Main.streamers
																.get(youtuber
																		.getName());
														strum.youtube = b;
														strum.lastsqlsave = System
																.currentTimeMillis();
														p.sendMessage("+ "
																+ ChatColor.BLUE
																+ "URL Updated!");

														if (p.hasMetadata("adminedityoutube")) {
															p.removeMetadata(
																	"adminedityoutube",
																	plugin._parent);
														}
													}
												} else {
													p.sendMessage("+ "
															+ Lang.CMDPLAYERYOUTUBELN1
																	.getConfigValue(null));
													p.sendMessage("+ "
															+ Lang.CMDPLAYERYOUTUBELN2
																	.getConfigValue(null));
													p.sendMessage("+ "
															+ Lang.CMDPLAYERYOUTUBELN3
																	.getConfigValue(null));
												}
											} else {
												p.sendMessage("+ "
														+ Lang.CMDPLAYERYOUTUBELN1
																.getConfigValue(null));
												p.sendMessage("+ "
														+ Lang.CMDPLAYERYOUTUBELN2
																.getConfigValue(null));
												p.sendMessage("+ "
														+ Lang.CMDPLAYERYOUTUBELN3
																.getConfigValue(null));
											}
										} else {
											p.sendMessage("+ "
													+ Lang.CMDPLAYERYOUTUBELN1
															.getConfigValue(null));
											p.sendMessage("+ "
													+ Lang.CMDPLAYERYOUTUBELN2
															.getConfigValue(null));
											p.sendMessage("+ "
													+ Lang.CMDPLAYERYOUTUBELN3
															.getConfigValue(null));
										}

									}

								} else {
									p.sendMessage("+ "
											+ Lang.CMDPLAYEREDITLINKERR
													.getConfigValue(null));
								}
							}
							//////// Twitch ////////
							if (a.equalsIgnoreCase("twitch")) {
								// Own Twitch link: the URL must contain twitch.tv and differ from
								// the bare homepage string. A URL equal to that string resends the
								// instructions, and any other twitch.tv URL updates the cached
								// Streamer.
								if (p.hasMetadata("edittwitchlink")) {
									if (Regex.isURL(b)) {
										if (b.contains("twitch.tv")) {
											if (!b.equals("http://www.twitch.tv/")) {
												if (Main.streamers.containsKey(p
														.getName())) {
													Streamer strum = Main.streamers
															.get(p.getName());
													strum.twitch = b;
													strum.lastsqlsave = System
															.currentTimeMillis();
													p.sendMessage("+ "
															+ ChatColor.BLUE
															+ "URL Updated!");

													if (p.hasMetadata("edittwitchlink")) {
														p.removeMetadata(
																"edittwitchlink",
																plugin._parent);
													}
												}
											} else {
												p.sendMessage("+ "
														+ Lang.CMDPLAYERTWITCHLN1
																.getConfigValue(null));
												p.sendMessage("+ "
														+ Lang.CMDPLAYERTWITCHLN2
																.getConfigValue(null));
												p.sendMessage("+ "
														+ Lang.CMDPLAYERTWITCHLN3
																.getConfigValue(null));
											}
										} else {
											p.sendMessage("+ "
													+ Lang.CMDPLAYERTWITCHLN1
															.getConfigValue(null));
											p.sendMessage("+ "
													+ Lang.CMDPLAYERTWITCHLN2
															.getConfigValue(null));
											p.sendMessage("+ "
													+ Lang.CMDPLAYERTWITCHLN3
															.getConfigValue(null));
										}
									} else {
										p.sendMessage("+ "
												+ Lang.CMDPLAYERTWITCHLN1
														.getConfigValue(null));
										p.sendMessage("+ "
												+ Lang.CMDPLAYERTWITCHLN2
														.getConfigValue(null));
										p.sendMessage("+ "
												+ Lang.CMDPLAYERTWITCHLN3
														.getConfigValue(null));

									}
								} else if (p.hasMetadata("adminedittwitch")) {
									// The admin Twitch path resolves the target by the flagged
									// name but has no bare-homepage check.
									String playerName = p
											.getMetadata("adminedittwitch")
											.get(0).asString();
									if (Bukkit.getServer().getPlayer(playerName) != null) {
										Player youtuber = Bukkit.getServer()
												.getPlayer(playerName);

										if (Regex.isURL(b)) {
											if (b.contains("twitch.tv")) {
												if (Main.streamers
														.containsKey(youtuber
																.getName())) {
													Streamer strum = Main.streamers
															.get(youtuber
																	.getName());
													strum.twitch = b;
													strum.lastsqlsave = System
															.currentTimeMillis();
													p.sendMessage("+ "
															+ ChatColor.BLUE
															+ "URL Updated!");

													if (p.hasMetadata("adminedittwitch")) {
														p.removeMetadata(
																"adminedittwitch",
																plugin._parent);
													}
												}
											} else {
												p.sendMessage("+ "
														+ Lang.CMDPLAYERTWITCHLN1
																.getConfigValue(null));
												p.sendMessage("+ "
														+ Lang.CMDPLAYERTWITCHLN2
																.getConfigValue(null));
												p.sendMessage("+ "
														+ Lang.CMDPLAYERTWITCHLN3
																.getConfigValue(null));
											}
										} else {
											p.sendMessage("+ "
													+ Lang.CMDPLAYERTWITCHLN1
															.getConfigValue(null));
											p.sendMessage("+ "
													+ Lang.CMDPLAYERTWITCHLN2
															.getConfigValue(null));
											p.sendMessage("+ "
													+ Lang.CMDPLAYERTWITCHLN3
															.getConfigValue(null));
										}
									}
								} else {
									p.sendMessage("+ "
											+ Lang.CMDPLAYEREDITLINKERR
													.getConfigValue(null));
								}
							}
							//////// Twitter ////////
							if (a.equalsIgnoreCase("twitter")) {
								if (p.hasMetadata("edittwitterlink")) {
									if (Regex.isURL(b)) {
										// A URL passes if it contains either host string. The
										// own-link path then also rejects the bare homepage
										// string.
										if (b.contains("twitter.com")
												|| b.contains("t.co")) {
											if (!b.equals("http://www.twitter.com/")) {
												if (Main.streamers.containsKey(p
														.getName())) {
													Streamer strum = Main.streamers
															.get(p.getName());
													strum.twitter = b;
													strum.lastsqlsave = System
															.currentTimeMillis();
													p.sendMessage("+ "
															+ ChatColor.BLUE
															+ "URL Updated!");

													if (p.hasMetadata("edittwitterlink")) {
														p.removeMetadata(
																"edittwitterlink",
																plugin._parent);
													}
												}
											} else {
												p.sendMessage("+ "
														+ Lang.CMDPLAYERTWITTERLN1
																.getConfigValue(null));
												p.sendMessage("+ "
														+ Lang.CMDPLAYERTWITTERLN2
																.getConfigValue(null));
												p.sendMessage("+ "
														+ Lang.CMDPLAYERTWITTERLN3
																.getConfigValue(null));
											}
										} else {
											p.sendMessage("+ "
													+ Lang.CMDPLAYERTWITTERLN1
															.getConfigValue(null));
											p.sendMessage("+ "
													+ Lang.CMDPLAYERTWITTERLN2
															.getConfigValue(null));
											p.sendMessage("+ "
													+ Lang.CMDPLAYERTWITTERLN3
															.getConfigValue(null));
										}
									} else {
										p.sendMessage("+ "
												+ Lang.CMDPLAYERTWITTERLN1
														.getConfigValue(null));
										p.sendMessage("+ "
												+ Lang.CMDPLAYERTWITTERLN2
														.getConfigValue(null));
										p.sendMessage("+ "
												+ Lang.CMDPLAYERTWITTERLN3
														.getConfigValue(null));
									}
								} else if (p.hasMetadata("adminedittwitter")) {
									// The admin Twitter path mirrors the admin Twitch path: it
									// resolves the target by name and has no homepage check.
									String playerName = p
											.getMetadata("adminedittwitter")
											.get(0).asString();
									if (Bukkit.getServer().getPlayer(playerName) != null) {
										Player youtuber = Bukkit.getServer()
												.getPlayer(playerName);
										if (Regex.isURL(b)) {
											if (b.contains("twitter.com")
													|| b.contains("t.co")) {
												if (Main.streamers
														.containsKey(youtuber
																.getName())) {
													Streamer strum = Main.streamers
															.get(youtuber
																	.getName());
													strum.twitter = b;
													strum.lastsqlsave = System
															.currentTimeMillis();
													p.sendMessage("+ "
															+ ChatColor.BLUE
															+ "URL Updated!");

													if (p.hasMetadata("adminedittwitter")) {
														p.removeMetadata(
																"adminedittwitter",
																plugin._parent);
													}
												}
											} else {
												p.sendMessage("+ "
														+ Lang.CMDPLAYERTWITTERLN1
																.getConfigValue(null));
												p.sendMessage("+ "
														+ Lang.CMDPLAYERTWITTERLN2
																.getConfigValue(null));
												p.sendMessage("+ "
														+ Lang.CMDPLAYERTWITTERLN3
																.getConfigValue(null));
											}
										} else {
											p.sendMessage("+ "
													+ Lang.CMDPLAYERTWITTERLN1
															.getConfigValue(null));
											p.sendMessage("+ "
													+ Lang.CMDPLAYERTWITTERLN2
															.getConfigValue(null));
											p.sendMessage("+ "
													+ Lang.CMDPLAYERTWITTERLN3
															.getConfigValue(null));
										}

									}
								} else
									p.sendMessage("+ "
											+ Lang.CMDPLAYEREDITLINKERR
													.getConfigValue(null));
							}
							//////// Advert ////////
							if (a.equalsIgnoreCase("advert")) {
								// Advert types match case-sensitively, unlike the subcommand word
								// itself, so "LIVE" falls to the usage line.
								if (b.equals("live") || b.equals("record")
										|| b.equals("upload")) {
									// With no cached Streamer for the sender, nothing is sent and
									// no cooldown is touched.
									if (Main.streamers.containsKey(p.getName())) {
										Streamer strum = Main.streamers.get(p
												.getName());
										long now = System.currentTimeMillis();
										// Main.advCoolDown is in minutes and converted to
										// milliseconds. For example, 5 gives 300000, so an advert
										// two minutes after the last one is refused with 180000 ms
										// left. The comparison is strict, so an advert at exactly
										// the boundary is also refused.
										if (now > strum.lastAdvertise
												+ (Main.advCoolDown * 60 * 1000)) {
											// The timestamp is set before advertNMS runs, so the
											// cooldown starts even if the broadcast throws.
											strum.lastAdvertise = now;
											if (b.equals("live")) {
												plugin.Utils.advertNMS(p,
														"live"); // live
											}
											if (b.equals("record")) {
												plugin.Utils.advertNMS(p,
														"record"); // record
											}
											if (b.equals("upload")) {
												plugin.Utils.advertNMS(p,
														"upload"); // upload
											}
										} else {
											// Milliseconds left until the cooldown ends. For
											// example, 3725000 ms splits into 1 hour, 2 minutes
											// and 5 seconds.
											long diff = (strum.lastAdvertise + (Main.advCoolDown * 60 * 1000))
													- now;
											// split the remaining cooldown into hours, minutes and seconds
											long diffSeconds = diff / 1000
													% 60;
											long diffMinutes = diff
													/ (60 * 1000) % 60;
											long diffHours = diff
													/ (60 * 60 * 1000) % 60;

											StringBuilder sb = new StringBuilder();
											sb.append(Lang.CMDPLAYERADVERTLN1
													.getConfigValue(null)
													+ " ");
											// Zero parts are skipped, so 180000 ms prints only the
											// minutes part. A remainder under one second prints
											// none of the parts, only the leading line and "!".
											if (diffHours > 0) {
												sb.append(ChatColor.GREEN
														+ ""
														+ diffHours
														+ Lang.CMDPLAYERADVERTLN2
																.getConfigValue(null)
														+ " ");
											}
											if (diffMinutes > 0) {
												sb.append(ChatColor.GREEN
														+ ""
														+ diffMinutes
														+ Lang.CMDPLAYERADVERTLN3
																.getConfigValue(null)
														+ " ");
											}
											if (diffSeconds > 0) {
												sb.append(ChatColor.GREEN
														+ ""
														+ diffSeconds
														+ Lang.CMDPLAYERADVERTLN4
																.getConfigValue(null)
														+ " ");
											}

											sb.append("!");
											String s = sb.toString();
											p.sendMessage("+ " + s);
										}
									}
								} else {
									p.sendMessage("+ "
											+ ChatColor.GREEN
											+ "/yt "
											+ ChatColor.RED
											+ "advert"
											+ ChatColor.RESET
											+ " - [ "
											+ ChatColor.AQUA
											+ "live"
											+ ChatColor.RESET
											+ " | "
											+ ChatColor.AQUA
											+ "record"
											+ ChatColor.RESET
											+ " | "
											+ ChatColor.AQUA
											+ "upload"
											+ ChatColor.RESET
											+ " ]");
								}
							}
						} else {
							Menu.youtuber(p);
						}

					}
				}

				// Three or more arguments never change state; they only show the player GUI or the
				// youtuber menu.
				if (args.length > 2) {
					if ((PermsCheck.isYoutuber(p) == false)
							&& (PermsCheck.isPlayer(p) == true)) {
						plugin.GUI.player(p, 0);
					} else if (PermsCheck.isYoutuber(p)) {
						Menu.youtuber(p);
					} else {

						plugin.GUI.player(p, 0);
					}
				}
			}
			/////////////////////////////////////////////// ~~ Admin Stuff ~~ ////////////////////////////////////////////

			// yta
			if (commandName.equalsIgnoreCase("yta")) {
				// Every yta subcommand needs the admin permission. Without it, only NoPerms is
				// sent.
				if (PermsCheck.isAdmin(p)) {
					if (args.length < 1) {
						Menu.admin(p);
					}
					if (args.length == 1) {

						// With one argument, create, edit and delete only print their usage, since
						// each needs a player name.
						if (args[0].equals("gui")) {
							plugin.GUI.admin(p, 0);
						}
						if (args[0].equals("create")) {
							p.sendMessage("+ " + ChatColor.GREEN + "/yta "
									+ ChatColor.RED + "create" + ChatColor.AQUA
									+ " NameHere");
						}
						if (args[0].equals("edit")) {
							p.sendMessage("+ " + ChatColor.GREEN + "/yta "
									+ ChatColor.RED + "edit" + ChatColor.AQUA
									+ " NameHere");
						}
						if (args[0].equals("delete")) {
							p.sendMessage("+ " + ChatColor.GREEN + "/yta "
									+ ChatColor.RED + "delete"
									+ ChatColor.AQUA + " NameHere");
						}
						if (args[0].equals("reload")) {
							// The second reload line is sent only after conf.loadCfg returns.
							p.sendMessage("+ "
									+ Lang.CMDADMINCONFIGRELOADLN1
											.getConfigValue(null));
							plugin.conf.loadCfg();
							p.sendMessage("+ "
									+ Lang.CMDADMINCONFIGRELOADLN2
											.getConfigValue(null));
						}
						// With the database off, import replies with an error and returns; with it
						// on, data.yml is imported on a new thread, as on enable.
						if (args[0].equals("import")) {
							if (!Main.dbEnabled) {
								p.sendMessage("+ "
										+ Lang.CMDADMINIMPORTERROR
												.getConfigValue(null));
								return true;
							}
							new Thread() {
								@Override
								public void run() {
									plugin.mysql.importDataFile();
								}
							}.start();
							// This confirmation is sent as soon as the thread starts, before the
							// import finishes; progress shows on the console.
							p.sendMessage("+ " + ChatColor.GREEN
									+ "Importing your Data.yml to your MySQL, see the console.");
						}
						// With one argument, flag only explains itself: the usage line when the
						// admin lockout is on, and the flag error otherwise.
						if (args[0].equals("flag")) {
							if (Main.adminLockout) {
								p.sendMessage("+ " + ChatColor.GREEN + "/yta "
										+ ChatColor.RED + "flag"
										+ ChatColor.AQUA + " NameHere");
							} else {
								p.sendMessage("+ "
										+ Lang.CMDADMINFLAGERROR
												.getConfigValue(null));
							}
						}
					}
					// Two-argument admin commands take a player name. Bukkit's getPlayer by name
					// finds only online players, so an offline target gets the not-found line.
					if (args.length == 2) {
						if (args[0].equals("gui")) {
							plugin.GUI.admin(p, 0);
						}
						if (args[0].equals("create")) {
							if (Bukkit.getServer().getPlayer(args[1]) != null) {
								Player youtuber = Bukkit.getServer().getPlayer(
										args[1]);
								UUID ytid = youtuber.getUniqueId();

								// The target needs the youtuber permission. Without it, admins are
								// told to flag the player when the lockout is on, or are told the
								// player lacks permission otherwise.
								if (PermsCheck.isYoutuber(youtuber)) {
									if (Main.dbEnabled) {

										// Follows the same split as self-create: a MySQL lookup on
										// a new thread, then the target's editor 20 ticks later
										// with the id in Main.ytaCmdCreate. This path sends the
										// admin no CMDADMINCREATESUCCESS line.
										new Thread() {
											@Override
											public void run() {
												if (plugin.mysql
														.inDB(youtuber)) {
													p.sendMessage("+"
															+ Lang.CMDADMINCREATEERROR
																	.getConfigValue(null));
												} else {

													plugin.Utils
															.newStreamer(youtuber);
													p.sendMessage("+ "
															+ Lang.CMDPLAYERCREATELN4
																	.getConfigValue(null));
													p.sendMessage("+ "
															+ Lang.CMDPLAYERCREATELN5
																	.getConfigValue(null));
													Main.ytaCmdCreate = Bukkit
															.getServer()
															.getScheduler()
															.scheduleSyncDelayedTask(
																	plugin._parent,
																	new Runnable() {
																		@Override
																		public void run() {
																			// As without a database, the editor opens for
																			// the target player.
																			plugin.GUI
																					.edit(youtuber);
																		}
																	}, 20L);
												}
											}
										}.start();

									} else {
										// Without a database, an existing Main.data key gives the
										// create error. Otherwise the record is made and the admin
										// gets both created lines plus the success line naming the
										// target.
										if (Main.data.contains("Youtuber." + ytid
												+ ".")) {
											p.sendMessage("+"
													+ Lang.CMDADMINCREATEERROR
															.getConfigValue(null));
										} else {
											plugin.Utils.newStreamer(youtuber);
											p.sendMessage("+ "
													+ Lang.CMDPLAYERCREATELN4
															.getConfigValue(null));
											p.sendMessage("+ "
													+ Lang.CMDPLAYERCREATELN5
															.getConfigValue(null));
											p.sendMessage("+ "
													+ Lang.CMDADMINCREATESUCCESS
															.getConfigValue(null)
													+ " "
													+ youtuber.getName() + "!");
											Main.ytaCmdCreate2 = Bukkit
													.getServer()
													.getScheduler()
													.scheduleSyncDelayedTask(
															plugin._parent,
															new Runnable() {
																@Override
																public void run() {
																	// The editor opens for the target player, not the
																	// admin; the task id is kept in Main.ytaCmdCreate2.
																	plugin.GUI
																			.edit(youtuber);
																}
															}, 20L);

										}

									}
								} else {
									if (Main.adminLockout) {
										p.sendMessage("+ "
												+ Lang.CMDADMINCREATEMUSTFLAG
														.getConfigValue(null)
												+ " " + youtuber.getName());
									} else {
										p.sendMessage("+ "
												+ Lang.CMDADMINCREATENOPERMS
														.getConfigValue(null));
									}
								}
							} else {
								p.sendMessage("+ "
										+ Lang.CMDADMINCREATENOTFOUND
												.getConfigValue(null));
							}
						}
						// edit passes both players to GUI.adminEdit, but only when a Main.data
						// record exists. A missing record and an offline target give the same
						// not-found line.
						if (args[0].equals("edit")) {
							if (Bukkit.getServer().getPlayer(args[1]) != null) {
								Player youtuber = Bukkit.getServer().getPlayer(
										args[1]);
								UUID ytid = youtuber.getUniqueId();

								if (PermsCheck.isYoutuber(youtuber)) {
									if (Main.data.contains("Youtuber." + ytid + ".")) {
										plugin.GUI.adminEdit(p, youtuber);
									} else {
										p.sendMessage("+ "
												+ Lang.CMDADMINCREATENOTFOUND
														.getConfigValue(null));
									}
								} else {
									p.sendMessage("+ "
											+ Lang.CMDADMINCREATENOPERMS
													.getConfigValue(null));
								}
							} else {
								p.sendMessage("+ "
										+ Lang.CMDADMINCREATENOTFOUND
												.getConfigValue(null));
							}
						}
						// delete removes nothing itself; it opens GUI.confirmation for the admin
						// with the target.
						if (args[0].equals("delete")) {
							if (Bukkit.getServer().getPlayer(args[1]) != null) {
								Player youtuber = Bukkit.getServer().getPlayer(
										args[1]);
								UUID ytid = youtuber.getUniqueId();

								if (PermsCheck.isYoutuber(youtuber)) {
									if (Main.data.contains("Youtuber." + ytid + ".")) {
										plugin.GUI.confirmation(p, youtuber);
									} else {
										p.sendMessage("+ "
												+ Lang.CMDADMINCREATENOTFOUND
														.getConfigValue(null));
									}
								} else {
									p.sendMessage("+ "
											+ Lang.CMDADMINCREATENOPERMS
													.getConfigValue(null));
								}
							} else {
								p.sendMessage("+ "
										+ Lang.CMDADMINCREATENOTFOUND
												.getConfigValue(null));
							}
						}
						// flag toggles the youtuber permission through Main.perms directly, rather
						// than through PermsCheck.isYoutuber.
						if (args[0].equals("flag")) {
							if (Bukkit.getServer().getPlayer(args[1]) != null) {
								Player youtuber = Bukkit.getServer().getPlayer(
										args[1]);
								UUID ytid = youtuber.getUniqueId();

								if (Main.perms.playerHas(youtuber, PermsCheck.youtuberPerm)) {
									// Already flagged with a record: the same confirmation screen
									// as delete opens.
									if (Main.data.contains("Youtuber." + ytid + ".")) {
										plugin.GUI.confirmation(p, youtuber);
									} else {
										// Already flagged without a record: the admin is told,
										// then the permission is removed and the not-flagged line
										// follows.
										p.sendMessage("+ "
												+ Lang.CMDADMINFLAGNOTFOUND
														.getConfigValue(null));

										// Removing Flag
										if (Main.perms.playerHas(youtuber,
												PermsCheck.youtuberPerm)) {
											Main.perms.playerRemove(
													youtuber, PermsCheck.youtuberPerm);
											p.sendMessage("+ "
													+ Lang.CMDADMINFLAGNOTFLAGGED
															.getConfigValue(null));
										}
									}
								} else {
									// Adding Flag
									Main.perms.playerAdd(youtuber, PermsCheck.youtuberPerm);
									p.sendMessage("+ "
											+ Lang.CMDADMINFLAGNOWFLAGGED
													.getConfigValue(null));
									// After the flag is added, a record is created only when none
									// exists. The target gets the created line and the admin the
									// success line, and no editor is opened.
									if (Main.data.contains("Youtuber." + ytid + ".")) {
										p.sendMessage("+ "
												+ Lang.CMDADMINCREATEERROR
														.getConfigValue(null));
									} else {
										plugin.Utils.newStreamer(youtuber);
										youtuber.sendMessage("+ "
												+ Lang.CMDPLAYERCREATELN4
														.getConfigValue(null));
										p.sendMessage("+ "
												+ Lang.CMDADMINCREATESUCCESS
														.getConfigValue(null)
												+ " "
												+ youtuber.getName() + "!");
									}
								}
							} else {
								p.sendMessage("+ "
										+ Lang.CMDADMINCREATENOTFOUND
												.getConfigValue(null));
							}
						}
					}

					// Three or more arguments only show the admin help menu.
					if (args.length >= 3) {
						Menu.admin(p);
					}
				} else {
					p.sendMessage(Main.NoPerms);
				}
			}
		}
		// Every path past the sender check ends here, apart from the import early return, which
		// also returns true.
		return true;
	}
}
