/*
 * Shared helpers for centring text with DefaultFontInfo.center, checking numbers, clearing the
 * purge tag, sending blank lines, showing titles and running a repeating nag timer. The helpers
 * also keep player records in Main.dat under "Players.<uuid>" (a name and a firstRules flag) and a
 * name-to-status cache in Main.playerStatus. savePlayer registers a player with firstRules false,
 * and updatePlayer sets it to true. Data.load and Data.save are given the static plugin field, so
 * the constructor must run before either of these two is called.
 */
package com.gmail.fiberopticmc.RulesAgreement.Utils;

import com.gmail.fiberopticmc.RulesAgreement.Commands.Commands;
import com.gmail.fiberopticmc.RulesAgreement.Data.Data;
import com.gmail.fiberopticmc.RulesAgreement.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Utils{
    /**
     * Static, so each call to the constructor replaces it for all callers.
     */
    public static Main plugin;
    String[] args;

    public Utils(Main instance){
        plugin = instance;
    }

    public static void broadcastCenteredMessage(String message) {
        Bukkit.getServer().broadcastMessage(DefaultFontInfo.center(message));
    }

    public static void sendCenteredMessage(Player player, String message) {
        player.sendMessage(DefaultFontInfo.center(message));
    }

    /**
     * Any string that Integer.parseInt rejects gives false. This includes null, "" and values
     * outside the int range such as "3000000000".
     */
    public static boolean isInt(String i) {
        try {
            Integer.parseInt(i);
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /**
     * Clears the purge tag from every online player, so any open purge confirmation window ends at
     * once.
     */
    public static void wipeMetaData() {
        for (Player player : Bukkit.getServer().getOnlinePlayers()) {
            if (player.hasMetadata("purgeconfirmation")) {
                player.removeMetadata("purgeconfirmation", Main._parent);
            }
        }
    }

    public static void blankLines(Player player) {
        // A value of zero or below sends nothing.
        if (Main.lineBreaks >= 1) {
            for (int i = 0; i < Main.lineBreaks; i++) {
                player.sendMessage("");
            }
        }
    }
    
    /**
     * Main.dat is checked before Data.load, so the check uses the data already in memory. A new
     * UUID is stored with firstRules false and saved, and its name is cached as false unless
     * already cached.
     */
    public static void savePlayer(Player player) {
        String uuid = player.getUniqueId().toString();
        String name = player.getName();
        if (!Main.dat.contains("Players." + uuid)) { // Add new UUID to dat file
            Data.load(plugin);
            Main.dat.set("Players." + uuid + ".name", player.getName()); // Stores name
            Main.dat.set("Players." + uuid + ".firstRules", false); // default state
            Data.save(plugin);
            if(!Main.playerStatus.containsKey(name)){
                Main.playerStatus.put(name, false);
            }
        }
        else { // Known UUID: cache its stored status
            if(!Main.playerStatus.containsKey(name)){
                // If the stored flag is missing, get returns null and null is cached for the name.
                Boolean hasruled = (Boolean) Main.dat.get("Players." + uuid + ".firstRules");
                Main.playerStatus.put(name, hasruled);
            }
        }
    }

    /**
     * Marks the player as having accepted the rules. The cache is only changed if the name is
     * already cached. An unknown UUID is registered first, then marked.
     */
    public static void updatePlayer(Player player) {
        String uuid = player.getUniqueId().toString();
        String name = player.getName();
        if (Main.dat.contains("Players." + uuid)) { // Does UUID exist in dat file
            Data.load(plugin);
            Main.dat.set("Players." + uuid + ".name", player.getName()); // Updates name
            Main.dat.set("Players." + uuid + ".firstRules", true); 
            Data.save(plugin);
            if(Main.playerStatus.containsKey(name)){
                Main.playerStatus.put(name, true);
            }
        }
        else { // Add new UUID to dat file
            savePlayer(player);
            // The recursion ends after one step: savePlayer has just added the UUID, so this call
            // takes the first branch. The name is then cached as false and flipped to true.
            updatePlayer(player);
        }
    }

    public static void titleWelcome(Player player){
        // The title fades in and out over 5 ticks each and stays for Main.sendTitleHang ticks.
        // %player% is replaced in both lines.
        Main.tm.sendTitlesWithPlaceholders(player, Main.welcomeTitleMain.replaceAll("%player%", player.getName()), Main.welcomeTitleSub.replaceAll("%player%", player.getName()), 5, Main.sendTitleHang, 5);
    }

    /**
     * A one-shot delayed task that schedules itself again when it finishes, which makes it a
     * repeating timer. Main.annoySeconds of 60 gives 60 × 20 = 1200 ticks. Each run stores the new
     * task id in Main.naggingClock, so it always names the pending task.
     */
    public static void naggingClock(){
        Main.naggingClock = Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Main._parent, new Runnable() {
            @Override
            public void run() {
            for (Player player : Bukkit.getServer().getOnlinePlayers()) {   
                // Only players who hold Commands.rulesPerm are nagged, and only while annoyatron
                // is on. titleAnnoy chooses between a chat line and a title.
                if (player.hasPermission(Commands.rulesPerm) && Main.annoyatron) {
                    if(!Main.titleAnnoy){
                        player.sendMessage(Main.annoyMessage.replaceAll("%player%", player.getName()));
                    }
                    else{
                        Main.tm.sendTitlesWithPlaceholders(player, Main.naggingTitleMain.replaceAll("%player%", player.getName()), Main.naggingTitleSub.replaceAll("%player%", player.getName()), 5, Main.sendTitleHang, 5);
                    }
                }
            }
            // It reschedules even when annoyatron is off, so the timer keeps running and nagging
            // resumes as soon as the flag is turned back on.
            naggingClock(); // reschedules itself
        }
        }, Main.annoySeconds * 20);
    }


}
