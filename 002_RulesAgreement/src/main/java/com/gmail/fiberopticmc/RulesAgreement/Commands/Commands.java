/*
 * Handles the /rules command. A player holding rules.use can view a rule by number, or accept or
 * decline while carrying the "canaccept" metadata, and can reload the configuration if they also
 * hold rules.reload. A player without rules.use instead gets a clickable link to the online rules,
 * and non-player senders can only reload. Accepting reads the player's firstRules flag from
 * Main.dat before Utils.updatePlayer records the acceptance. It then swaps the player's Vault
 * groups, may broadcast, and schedules first-time rewards. All settings come from Main's static
 * fields.
 */
package com.gmail.fiberopticmc.RulesAgreement.Commands;

import com.gmail.fiberopticmc.RulesAgreement.DisplayRules.DisplayRules;
import com.gmail.fiberopticmc.RulesAgreement.Main;
import com.gmail.fiberopticmc.RulesAgreement.Rules.Rules;
import com.gmail.fiberopticmc.RulesAgreement.Utils.Utils;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;

public class Commands {

	public Main plugin;
	String args[];

	public Commands(Main instance) {
		plugin = instance;
	}
	
	/**
	 * Both permissions use PermissionDefault.FALSE, so no sender, operators included, has them
	 * unless they are granted explicitly.
	 */
	public static Permission rulesPerm = new Permission("rules.use", PermissionDefault.FALSE);
	public static Permission reloadPerm = new Permission("rules.reload", PermissionDefault.FALSE);

	@SuppressWarnings({ "deprecation" })
	public boolean cmd(CommandSender sender, Command command, String commandLabel, String[] args) {

		String commandName = command.getName().toLowerCase();
		// main Command
		if (commandName.equalsIgnoreCase("rules")) {
			if (sender instanceof Player) {
				final Player player = (Player) sender;
				String pName = player.getName();
				
				// If Permission Exists
				if (player.hasPermission(rulesPerm)) {
					
					// Base Command - Display First Rule
					if (args.length < 1) {
						// With no arguments the player sees rule 0, the first rule.
						DisplayRules.sendRule(player, 0);
					}
					
					// Commands
					if (args.length == 1) {
						
						// Send Particular Rule
						String i = args[0];
						// A numeric argument goes straight to DisplayRules.sendRule, so "/rules 3"
						// calls sendRule(player, 3), and any range check is left to sendRule.
						if (Utils.isInt(i)) {
							int ruleNumber = Integer.parseInt(i);
							DisplayRules.sendRule(player, ruleNumber);
						}
						
						// Send First Rule For Unknown Arguments
						else {
							// The three keywords are excluded here so they are handled only by the
							// blocks below. A player without rules.reload who types "reload"
							// therefore gets no output at all.
							if (!args[0].equalsIgnoreCase("accept") && !args[0].equalsIgnoreCase("decline") && !args[0].equalsIgnoreCase("reload")) {
								DisplayRules.sendRule(player, 0);
							}
						}
						
						// !!!Commands Intentionally Placed Outside The isInt()!!!
						// Accept
						if (args[0].equalsIgnoreCase("accept")) {
							// Only Allowed While The Player Has The Accept Metadata
							if (player.hasMetadata("canaccept")) {
								
								// Remove Metadata
								player.removeMetadata("canaccept", Main._parent);
								
								// Send Some Blank Lines
								Utils.blankLines(player);
								
								// Update Player Status
								final boolean firstAccept = !Main.dat.getBoolean("Players." + player.getUniqueId() + ".firstRules");
								Utils.updatePlayer(player);
								
								// Rank Change Unless Disabled
								if (!Main.noRankUp) {
									// Remove Old Rank, Add New Rank
									String[] groups = Main.perms.getPlayerGroups(player);
									// Every group whose name matches oldRank, ignoring case, is
									// removed before newRank is added. A null world is passed to
									// both Vault calls.
									for(String s: groups) {
										if (s.equalsIgnoreCase(Main.oldRank)) {
											Main.perms.playerRemoveGroup(null, player, s);
										}
									}
			
									// Add New Rank - After Removing All Old Groups
									Main.perms.playerAddGroup(null, player, Main.newRank);
								}
								
								// Broadcast Option
								if (Main.doBroadcast) {
									// Fills the three placeholders, so with oldRank "Guest" and
									// newRank "Member", "%player% is now %newrank%" becomes "Steve
									// is now Member".
									final String bcast = Main.broadcastMsg.replaceAll("%player%", pName).replaceAll("%oldrank%", Main.oldRank).replaceAll("%newrank%", Main.newRank);
									final String tag = "[" + ChatColor.GOLD + "Rules" + ChatColor.WHITE + "] ";									
									Bukkit.getServer().broadcastMessage(tag + bcast);
								}
								
								// Rewards Only On A Player's First Acceptance (read before updatePlayer stored it)
								if (firstAccept) {
									// Runs 5 ticks later. Money also requires an economy.
									// Console commands run as the console, player commands as the
									// player, each with %player% replaced.
									Main.clockid = Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
									    @Override
									    public void run() {
									    	// econ is only looked up at enable time when giveMoney
									    	// is set, so the null check covers an economy that was
									    	// never hooked.
									    	if (Main.giveMoney && Main.econ != null) {
									    		Main.econ.depositPlayer(player, Main.moneyAmount);
									    	}
									    	
									    	// Send Console Commands
									    	if (Main.consoleCommands.size() >= 1) {
									    		ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
									    		for (String s : Main.consoleCommands) {
									    			Bukkit.getServer().dispatchCommand(console, s.replaceAll("%player%", player.getName()));
									    		}
									    	}
									    	
									    	// Send User Commands
									    	if (Main.playerCommands.size() >= 1) {
									    		for (String s : Main.playerCommands) {
									    			Bukkit.getServer().dispatchCommand(player, s.replaceAll("%player%", player.getName()));
									    		}
									    	}
									    }
									}, 5L);
								}
							} else {
								// Accepting without the canaccept metadata just shows the first
								// rule again.
								DisplayRules.sendRule(player, 0);
							}
						}
						
						// Decline
						if (args[0].equalsIgnoreCase("decline")) {
							// Only Allowed While The Player Has The Accept Metadata
							if (player.hasMetadata("canaccept")) {
								// Remove Metadata
								player.removeMetadata("canaccept", Main._parent);
								// declineReply serves both as the kick reason and as the chat
								// message, with %player% filled in.
								if (Main.kickOnDecline) {
									player.kickPlayer(Main.declineReply.replaceAll("%player%", player.getName()));
								} else {
									player.sendMessage(Main.declineReply.replaceAll("%player%", player.getName()));
								}
							} else {
								DisplayRules.sendRule(player, 0);
							}
						}
						
						// Reload
						if (args[0].equalsIgnoreCase("reload") && player.hasPermission(reloadPerm)) {
							// The configuration is reloaded before the rules, so rule loading sees
							// the fresh settings.
							plugin.conf.loadCfg();
							Rules.loadRules(plugin);
							player.sendMessage("+ Rules config reloaded.");
						}
					}
	
				// If No Permission
				} else {
					// Players without rules.use get a tag followed by a hoverable link that opens
					// Main.rulesLink when clicked.
					final String tag = "[" + ChatColor.GOLD + "Rules" + ChatColor.WHITE + "] ";
					final String link = "For a full set of our rules [" + ChatColor.GOLD + "Click Here" + ChatColor.WHITE + "]";
					TextComponent tagtc = new TextComponent(tag);
					TextComponent linktc = new TextComponent(link);
					linktc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Click here to view all of our rules online!").create()));
					linktc.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, Main.rulesLink));
					tagtc.addExtra(linktc);
					player.spigot().sendMessage(tagtc);
				}
			// If Not A Player
			} else {
				// From the console or a command block, only "reload" has an effect, and every
				// other form logs the in-game notice.
				if (args.length == 1) {
					
					if (args[0].equalsIgnoreCase("reload")) {
						plugin.conf.loadCfg();
						Rules.loadRules(plugin);
						Main.log.info("+ Rules config reloaded.");
						return true;
					} else {
						Main.log.info("+ These commands need to be run in-game.");
						return true;	
					}
				} else {
					Main.log.info("+ These commands need to be run in-game.");
					return true;
				}
			}
		}
		
		if (commandName.equalsIgnoreCase("rulesdebug") && sender instanceof Player) {
			final Player player = (Player) sender;
			final String msg = "This is a test!";
		}
		
		// Always returns true, so Bukkit never prints the command's usage text.
		return true;
	}
}
