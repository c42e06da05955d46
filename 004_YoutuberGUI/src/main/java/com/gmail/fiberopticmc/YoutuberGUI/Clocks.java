/*
 * Runs three repeating timers on the main server thread: each method schedules a one-shot delayed
 * task whose body calls the same method again at its end. Each task id goes into a shared field
 * that is overwritten every cycle, so the field holds the id of the pending run.
 */
package com.gmail.fiberopticmc.YoutuberGUI;

import static com.gmail.fiberopticmc.YoutuberGUI.Main.*;

import java.io.IOException;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.json.simple.parser.ParseException;

public class Clocks {
	public Main plugin;

	String[] args;

	public Clocks(Main instance) {
		plugin = instance;
	}

	public void checkUpdate() {
		// 18000 ticks is 15 minutes at 20 ticks per second; the reschedule still runs after either
		// exception is printed.
		Main.onEnableJsonIsUpdate = Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin._parent, new Runnable() {

			public void run() {
				try {
					plugin.Jsons.isUpdate();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				checkUpdate();
			}

		}, 20* 60 * 15);

	}

	public void saveAllYoutubers() {
		// 1200 ticks is one minute, so Save Time counts minutes.
		saveAllYoutubers = Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin._parent, new Runnable() {


			public void run() {
				for (Player player : Bukkit.getServer().getOnlinePlayers())

				{
					if ((streamers.containsKey(player.getName())))

					{
						plugin.Utils.saveStreamer(player);
						Streamer strum = streamers.get(player.getName());

						if (tabSupport) {
							if (strum.isStreaming == true) {
								player.setPlayerListName(Lang.STREAMER_TABLIST.getConfigValue(null) + " " + ChatColor.RESET + player.getDisplayName());
							} else {
								// The tag is removed only when present, so other list names are
								// left untouched.
								if (player.getPlayerListName().contains(Lang.STREAMER_TABLIST.getConfigValue(null))) {
									player.setPlayerListName(player.getDisplayName());
								}
							}
						}
					}
				}
				saveAllYoutubers();
			}

		}, 1200 * timeSaveDelay);

	}

	public void playerClock() {
		playerClock = Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin._parent, new Runnable() {

			public void run() {
				// amountJoin resets only after a full AntiFloodTime period with no new join
				// flagged; if the flag is set, it is only cleared and the count is kept for one
				// more period.
				if (newPlayer) {
					newPlayer = false;
					playerClock();
				} else {
					amountJoin = 0;
					playerClock();
				}
			}

		}, 1200 * AntiFloodTime);

	}

}
