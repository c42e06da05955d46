package com.gmail.fiberopticmc.RulesAgreement.DisplayRules;

import com.gmail.fiberopticmc.RulesAgreement.Main;
import com.gmail.fiberopticmc.RulesAgreement.Utils.DefaultFontInfo;
import com.gmail.fiberopticmc.RulesAgreement.Utils.Utils;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;

/**
 * Sends rule pages. Page 0 is the start button, pages 1..n are the rules, n+1 is Agree/Decline,
 * and any other number gets a "doesn't exist" reply.
 */
public class DisplayRules {

	public Main plugin;
	String args[];

	public DisplayRules(Main instance) {
		this.plugin = instance;
	}

	// Header and footer lines:
	public static String header = ChatColor.GOLD.toString() + ChatColor.STRIKETHROUGH + "-----------------"
			+ ChatColor.AQUA + " Agree to " + " the Rules: " + ChatColor.GOLD.toString() + ChatColor.STRIKETHROUGH
			+ "------------------";
	public static String footer = ChatColor.GOLD.toString() + ChatColor.STRIKETHROUGH
			+ "-----------------------------------------------------";

	// Send the given rule page to the player:
	public static void sendRule(Player player, int ruleNumber) {
		// Send rule 0... start button
		if (ruleNumber == 0) {
			// Send blank lines first:
			Utils.blankLines(player);
			// Formatting:
			Utils.sendCenteredMessage(player, header);
			// Center start button: create title and spaces strings
			String title = ChatColor.GOLD + "" + (char) 0X00AB + " | " + ChatColor.BLUE.toString() + ChatColor.BOLD
					+ "Click here to begin..." + ChatColor.RESET + ChatColor.GOLD + " | " + (char) 0X00BB;
			// The padding is measured from the plain title string, but the clickable components
			// are sent instead. Their visible text must stay identical to title or the centering
			// drifts.
			String spaces = DefaultFontInfo.getSpaces(title);
			// Replace given bungee API spaces string with my own spaces:
			TextComponent tcSpaces = new TextComponent(spaces);
			TextComponent message = new TextComponent(title);
			message.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
					new ComponentBuilder("Click here to rank up!").create()));
			// Each button runs a /rules command with the target page number.
			message.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/rules 1"));
			tcSpaces.addExtra(message);
			// Send start button:
			player.spigot().sendMessage(tcSpaces);

			// Empty line
			player.sendMessage(" ");
			// > Center introduction:
			Utils.sendCenteredMessage(player, " " + Main.rulesIntro);

			Utils.sendCenteredMessage(player, footer);

		}
		// Send rules that exist: 1...2...3...4...5(last rule)
		// Make sure rule exists
		else if (Main.ruleName.get(ruleNumber) != null) {
			// The last rule page is ruleCount, and page ruleCount + 1 is the Agree/Decline page.
			// For example, with 5 rules, pages 1-5 are rules and page 6 is the buttons.
			int ruleCount = Main.ruleName.size();
			String ruleName = Main.ruleName.get(ruleNumber);
			String rule = Main.rules.get(ruleName);
			// Send blank lines first:
			Utils.blankLines(player);
			// Formatting:
			Utils.sendCenteredMessage(player, header);
			// Center rule:
			String title = ChatColor.GOLD + "" + (char) 0X00AB + " Back | " + ChatColor.BLUE.toString() + ChatColor.BOLD
					+ ruleName + ChatColor.RESET + ChatColor.GOLD + " | Next " + (char) 0X00BB;
			// Same rule as the start button: title must repeat the exact text of back, middle and
			// next.
			String spaces = DefaultFontInfo.getSpaces(title);
			// If rule 1
			if (ruleNumber == 1) {
				// Page 1's Back has no hover or click. With only one rule, page 1 takes this
				// branch rather than the last-rule one. It then shows "Next" instead of "Finish",
				// but still runs /rules 2, which is the Agree/Decline page.
				int nextRuleInt = ruleNumber + 1;
				// Replace given bungee API spaces string with my own spaces:
				TextComponent tcSpaces = new TextComponent(spaces);
				TextComponent back = new TextComponent("" + (char) 0X00AB + " Back | ");
				back.setColor(ChatColor.GOLD);
				TextComponent middle = new TextComponent(ruleName);
				middle.setColor(ChatColor.BLUE);
				middle.setBold(true);
				TextComponent next = new TextComponent(" | Next " + (char) 0X00BB);
				next.setColor(ChatColor.GOLD);
				next.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
						new ComponentBuilder("Continue to rule " + nextRuleInt).create()));
				next.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/rules " + nextRuleInt));

				tcSpaces.addExtra(back);
				tcSpaces.addExtra(middle);
				tcSpaces.addExtra(next);
				// Send 1st rule:
				player.spigot().sendMessage(tcSpaces);
			}
			// If on last rule:
			else if (ruleNumber == ruleCount) {
				int backRuleInt = ruleNumber - 1;
				// Finish runs /rules n+1 to open the Agree/Decline page.
				int nextRuleInt = ruleNumber + 1;
				// Replace given bungee API spaces string with my own spaces:
				TextComponent tcSpaces = new TextComponent(spaces);
				TextComponent back = new TextComponent("" + (char) 0X00AB + " Back | ");
				back.setColor(ChatColor.GOLD);
				back.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
						new ComponentBuilder("Review previous rule " + backRuleInt).create()));
				back.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/rules " + backRuleInt));
				TextComponent middle = new TextComponent(ruleName);
				middle.setColor(ChatColor.BLUE);
				middle.setBold(true);
				TextComponent next = new TextComponent(" | Finish " + (char) 0X00BB);
				next.setColor(ChatColor.GOLD);
				next.setHoverEvent(
						new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Click to finish!").create()));
				next.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/rules " + nextRuleInt));

				tcSpaces.addExtra(back);
				tcSpaces.addExtra(middle);
				tcSpaces.addExtra(next);
				// Send last rule:
				player.spigot().sendMessage(tcSpaces);

			}
			// Send a rule between rule 1 and the last rule provided:
			else {
				int backRuleInt = ruleNumber - 1;
				int nextRuleInt = ruleNumber + 1;
				// Replace given bungee API spaces string with my own spaces:
				TextComponent tcSpaces = new TextComponent(spaces);
				TextComponent back = new TextComponent("" + (char) 0X00AB + " Back | ");
				back.setColor(ChatColor.GOLD);
				back.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
						new ComponentBuilder("Review previous rule " + backRuleInt).create()));
				back.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/rules " + backRuleInt));
				TextComponent middle = new TextComponent(ruleName);
				middle.setColor(ChatColor.BLUE);
				middle.setBold(true);
				TextComponent next = new TextComponent(" | Next " + (char) 0X00BB);
				next.setColor(ChatColor.GOLD);
				next.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
						new ComponentBuilder("Continue to rule " + nextRuleInt).create()));
				next.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/rules " + nextRuleInt));

				tcSpaces.addExtra(back);
				tcSpaces.addExtra(middle);
				tcSpaces.addExtra(next);
				// Send rule:
				player.spigot().sendMessage(tcSpaces);
			}
			// Format rule:
			player.sendMessage(" ");
			// > Center rule:
			Utils.sendCenteredMessage(player, " " + rule);

			Utils.sendCenteredMessage(player, footer);
		}
		// If rule number sent is the buttons:
		else {

			// Reaching this point means ruleName has no entry for ruleNumber, for example a
			// negative number or one above ruleCount + 1.
			int ruleCount = Main.ruleName.size();
			// Create Agree / Decline buttons:
			if (ruleNumber == (ruleCount + 1)) {
				// Send blank lines first:
				Utils.blankLines(player);
				// Set metadata to allow accepting the rules on click:
				if (!(player.hasMetadata("canaccept"))) {
					// The flag is set only on reaching the Agree/Decline page, and only if it is
					// not already present. It is tied to Main._parent.
					player.setMetadata("canaccept", new FixedMetadataValue(Main._parent, true));
				}
				// The 16-space gap here must match the middle component below so the measured
				// width fits what is sent.
				String title = ChatColor.GOLD + "" + (char) 0X00AB + " Agree " + (char) 0X00BB + "                "
						+ (char) 0X00AB + " Decline " + (char) 0X00BB;
				String spaces = DefaultFontInfo.getSpaces(title);
				// Replace given bungee API spaces string with my own spaces:
				TextComponent tcSpaces = new TextComponent(spaces);

				TextComponent accept = new TextComponent("" + (char) 0X00AB + " Agree " + (char) 0X00BB);
				accept.setColor(ChatColor.GOLD);
				accept.setBold(true);
				accept.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
						new ComponentBuilder("You agree to follow the server rules.").create()));
				accept.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/rules accept"));
				TextComponent middle = new TextComponent("                ");
				TextComponent decline = new TextComponent("" + (char) 0X00AB + " Decline " + (char) 0X00BB);
				decline.setColor(ChatColor.GOLD);
				decline.setBold(true);
				decline.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
						new ComponentBuilder("You disagree to follow the server rules.").create()));
				decline.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/rules decline"));

				tcSpaces.addExtra(accept);
				tcSpaces.addExtra(middle);
				tcSpaces.addExtra(decline);
				// Header and centered title:
				Utils.sendCenteredMessage(player, header);
				Utils.sendCenteredMessage(player, ChatColor.GOLD + "" + (char) 0X00AB + " | "
						+ ChatColor.BLUE.toString() + ChatColor.BOLD + "Do you agree?" + ChatColor.RESET
						+ ChatColor.GOLD + " | " + (char) 0X00BB);
				// Empty line
				player.sendMessage(" ");
				// Center agree message:
				Utils.sendCenteredMessage(player, " " + Main.agreeMsg);
				// Empty line
				player.sendMessage(" ");

				// The buttons go out after the agree message, so they sit between the message and
				// the footer.
				player.spigot().sendMessage(tcSpaces);
				// Empty line
				player.sendMessage(" ");
				Utils.sendCenteredMessage(player, footer);
			}
			// Rule is outside scope so print to console and player rule doesn't exist:
			else {
				// Any out-of-range page, including negatives, is reported to both the console and
				// the player, and nothing else is sent.
				Main.log.info("Rule number " + ruleNumber + " doesn't exist.");
				player.sendMessage("[Rules] Rule number " + ruleNumber + " doesn't exist.");
			}
		}

	}

}
