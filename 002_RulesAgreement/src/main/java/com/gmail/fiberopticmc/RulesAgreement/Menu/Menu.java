/*
 * Sends chat menus to a player: a command list, usage lines for ban and unban, a reload notice and
 * a purge warning. Every menu is framed by the shared header and footer strings, which go through
 * Utils.sendCenteredMessage. purgeConfirm also tags the player with "purgeconfirmation" metadata.
 * A scheduled task removes that tag after 600 ticks, and Utils.wipeMetaData can remove it sooner.
 */
package com.gmail.fiberopticmc.RulesAgreement.Menu;

import com.gmail.fiberopticmc.RulesAgreement.Main;
import com.gmail.fiberopticmc.RulesAgreement.Utils.Utils;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;

public class Menu{
    public Main plugin;
    String[] args;

    public Menu(Main instance){
        this.plugin = instance;
    }

    /**
     * The first ChatColor is turned into a String with toString() so that each + after it joins
     * text rather than adding two non-String objects, which would not compile.
     */
    public static String header = ChatColor.GOLD.toString() + ChatColor.STRIKETHROUGH + "---------------------" + ChatColor.AQUA + " LowKeyBan " + ChatColor.GOLD.toString() + ChatColor.STRIKETHROUGH + "----------------------";
    public static String footer = ChatColor.GOLD.toString() + ChatColor.STRIKETHROUGH + "-----------------------------------------------------";

    /**
     * Only the header and footer are centred; the four entries are sent as they are, with a
     * two-space indent.
     */
    public static void mainMenu(Player player) {        
        Utils.sendCenteredMessage(player, header);
        player.sendMessage(ChatColor.GOLD + "  Ban" + ChatColor.WHITE + " - " + ChatColor.AQUA + "Bans a player from the server.");
        player.sendMessage(ChatColor.GOLD + "  Unban" + ChatColor.WHITE + " - " + ChatColor.AQUA + "Unbans a player from the server.");
        player.sendMessage(ChatColor.GOLD + "  Purge" + ChatColor.WHITE + " - " + ChatColor.AQUA + "Purges all active bans.");
        player.sendMessage(ChatColor.GOLD + "  Reload" + ChatColor.WHITE + " - " + ChatColor.AQUA + "Reloads config file.");
        Utils.sendCenteredMessage(player, footer);
    }
    
    public static void banMenu(Player player) {
        Utils.sendCenteredMessage(player, header);
        player.sendMessage(ChatColor.GOLD + "  /lkb ban " + ChatColor.AQUA + "<PlayerName>");
        Utils.sendCenteredMessage(player, footer);
    }
    
    public static void unbanMenu(Player player) {
        Utils.sendCenteredMessage(player, header);
        player.sendMessage(ChatColor.GOLD + "  /lkb unban " + ChatColor.AQUA + "<PlayerName>");
        Utils.sendCenteredMessage(player, footer);
    }
    
    /**
     * Each warning line is centred, and the blank strings add spacer lines between them.
     */
    public static void purgeConfirm(Player player) {
        String blank = "";
        String line1 = ChatColor.RED.toString() + ChatColor.BOLD.toString() + ChatColor.ITALIC + "WARNING!";
        String line2 = ChatColor.DARK_AQUA + " Purge will remove any and all bans from the system, effectively resetting to default state. This action is not reversable, all changes are permanent. Do not run this command if you do not know what you are doing.";
        String line3 = ChatColor.DARK_AQUA + "To continue type: " + ChatColor.GOLD + "/lkb purge confirm";
        
        Utils.sendCenteredMessage(player, header);
        Utils.sendCenteredMessage(player, line1);
        Utils.sendCenteredMessage(player, blank);
        Utils.sendCenteredMessage(player, line2);
        Utils.sendCenteredMessage(player, blank);
        Utils.sendCenteredMessage(player, line3);
        Utils.sendCenteredMessage(player, footer);
        
        // The tag and timer are set up only when the tag is absent. Repeated warnings inside the
        // window therefore do not start more timers, and the first timer's expiry still applies.
        if(!player.hasMetadata("purgeconfirmation")){
            player.setMetadata("purgeconfirmation", new FixedMetadataValue(Main._parent, true));
            // 600 ticks at 20 ticks per second is about 30 seconds. The task id is kept in
            // Main.clockid.
            Main.clockid = Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Main._parent, new Runnable() {
                @Override
                public void run() {
                    // The tag may already be gone by now, for example after Utils.wipeMetaData, so
                    // it is checked before removal.
                    if(player.hasMetadata("purgeconfirmation")){
                        player.removeMetadata("purgeconfirmation", Main._parent);
                    }
                }
            }, 600);
        }
    }
    
    /**
     * This only reports the reload to the player and logs who ran it. It does not reload anything
     * itself.
     */
    public static void reloadConfirm(Player player) {
        String line1 = ChatColor.GOLD + "Config file has been reloaded!";
        Main.log.info("Config file has been reloaded by " + player.getName());
        Utils.sendCenteredMessage(player, header);
        Utils.sendCenteredMessage(player, line1);
        Utils.sendCenteredMessage(player, footer);
    }
}
