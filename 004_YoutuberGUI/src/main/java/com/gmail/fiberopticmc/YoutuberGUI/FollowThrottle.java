/*
 * Limits how often one player can follow the same streamer by storing an expiry time in the
 * follower data under the key <player UUID>.<streamer UUID>.cooldown. setThrottle writes now plus
 * Follow Throttle minutes; throttled reloads the file and, while that time is still ahead, tells
 * the player how long is left and returns true.
 */
package com.gmail.fiberopticmc.YoutuberGUI;

import static com.gmail.fiberopticmc.YoutuberGUI.Main.*;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class FollowThrottle {
	
	public Main plugin;
	
    String[] args;
    
    public FollowThrottle(Main instance) {
        plugin = instance;
    }
    
    public boolean throttled(Player player, Player youtuber) {
    	
        String pid = player.getUniqueId().toString();
        String yid = youtuber.getUniqueId().toString();
        Long now = System.currentTimeMillis();
        plugin.Fdat.load();
        
        boolean throttle = false;
        
        // No stored key means the pair was never throttled.
        if (Fdata.contains(pid+"."+yid+".cooldown")) {
        	Long throttled = Fdata.getLong(pid+"."+yid+".cooldown");
        	// At exactly the expiry millisecond the else branch still runs, with 0 ms left.
        	if (now >= throttled + (1)) {
        		throttle = false;
        		
        	}
        	else {  		
        		long diff = throttled - now;
        		
        		// E.g. 3,725,000 ms left gives 1 hour, 2 minutes and 5 seconds; zero units are
        		// left out, so with under one second left only the lead text and "!" remain.
        		long diffSeconds = diff / 1000 % 60;
        		long diffMinutes = diff / (60 * 1000) % 60;
        		long diffHours = diff / (60 * 60 * 1000);
        		
        		StringBuilder sb = new StringBuilder();
        		
        		sb.append(Lang.CMDPLAYERADVERTLN1.getConfigValue(null) + " ");
        		
        		if (diffHours>0) {
        			sb.append(ChatColor.GREEN + "" + diffHours + Lang.CMDPLAYERADVERTLN2.getConfigValue(null) + " ");
        		}
        		if (diffMinutes>0) {
        			sb.append(ChatColor.GREEN + "" + diffMinutes + Lang.CMDPLAYERADVERTLN3.getConfigValue(null)+ " ");
                }
        		if (diffSeconds>0) {
        			sb.append(ChatColor.GREEN + "" +diffSeconds + Lang.CMDPLAYERADVERTLN4.getConfigValue(null)+ " ");
        		}
        		
        		sb.append("!");
        		
        		String s = sb.toString();
        		
        		player.sendMessage("+ "+s);       		
        		throttle = true;
        		}
    	}
    return throttle;
    }
    
    public void setThrottle(Player player, Player youtuber) {
    	
    	String pid = player.getUniqueId().toString();
        String yid = youtuber.getUniqueId().toString();
        plugin.Fdat.load();
        
    	// The product is int arithmetic, so values above 35791 minutes overflow before being added
    	// to the long time.
    	Fdata.set(pid+"."+yid+".cooldown", System.currentTimeMillis() + (followThrottle * 60 * 1000));
    	plugin.Fdat.save();	
    	
    }

}
