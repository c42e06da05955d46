package com.gmail.fiberopticmc.YoutuberGUI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class GUI {
	
	public Main plugin;
	
	public GUI(Main instance){
		this.plugin = instance;
	  }
	
	String[] args;

	//Main YouTuber GUI click
	public void player(Player player, int page){
		//Check if there are items in the list
		if(Main.ytList.size() <= 0){
			player.sendMessage("+ "+ ChatColor.AQUA +"No youtubers currently online.");
		}else{
			player.sendMessage("+ "+ ChatColor.AQUA +"Loading gui...");
			
			//Set up the GUI
			Inventory ytGui;
			String panelName = "";
			// Falls back to the default title when no panel name is configured or it is empty.
			if(Main.panelName == null || Main.panelName.isEmpty()){
				panelName = ChatColor.BLUE + "Youtuber GUI";
			}else{
				panelName = Main.panelName;
			}
			// The title counts pages from 1, one above the index. The page indexes
			// Main.ytList directly, so it must be below its size.
			ytGui = Bukkit.getServer().createInventory(player, 9*3, panelName + " - Page " + (page + 1));
			
			//If a new streamer joins the server, then add them to the gui
			for(Player p : Bukkit.getServer().getOnlinePlayers()){
				if(PermsCheck.isYoutuber(p)){
					// A profile is created only for players who do not already have an entry in
					// Main.streamers.
					if(!Main.streamers.containsKey(p.getName())){
						// Database setup runs on its own thread so the caller is not held up, and
						// the profile message below is sent without waiting for it.
						if(Main.dbEnabled){
							//Create a streamer and update mysql table
							new Thread(){
						         public void run(){

						        	 plugin.mysql.runDatabase(p);

						         }
						    }.start();
						}else{
							//Create a new streamer
							plugin.Utils.newStreamer(p);
						}
						//Notify the streamer that a profile was created for them
						p.sendMessage("+ "+ Lang.GUIPROFILECREATEDMESSAGE.getConfigValue(null));
					}
				}
			}
			
			//Cycle through each player and update the Gui
			for(int i = 0; i < Main.ytList.get(page).size(); i++){
				
				//Check if player still has permission
				if(PermsCheck.isYoutuber(Main.ytList.get(page).get(i))){
					
					// Players without a profile leave their slot empty, so a page can have gaps.
					if(Main.streamers.containsKey(Main.ytList.get(page).get(i).getName())){
						Streamer strum = Main.streamers.get(Main.ytList.get(page).get(i).getName());

						if(Main.twitchAPI){
							//get online status of streamer
							Jsons.fetchDat(Main.ytList.get(page).get(i));

							//Wait for a fresh status if the last update (in seconds) is 6000 seconds old
							if (System.currentTimeMillis() / 1000 - strum.lastUpdate >= 6000){

								int oldRandom = strum.random;
								try {
									int counter = 0;
									// Polls every 100 ms until strum.random differs from the value
									// saved above, at most 15 times, so this thread can block for
									// up to 1.5 seconds per player.
									while(strum.random == oldRandom && counter < 15){
										Thread.sleep(100);
										counter++;
									}
									// The counter never exceeds 15, whatever Main.twitchTimeout
									// holds.
									if(counter < Main.twitchTimeout){
										//Status arrived in time
										if(Main.ytList.get(page).get(i) != null){
											ytGui.setItem(i, plugin.GetItems.GiveHead(Main.ytList.get(page).get(i)));
										}
										// Stored in seconds, not milliseconds.
										strum.lastUpdate = System.currentTimeMillis() / 1000;
										// A new random gives the next wait a fresh value to
										// compare against.
										strum.random = plugin.Utils.createRandom();
									}else{
										//Timed out waiting for status
										if(Main.ytList.get(page).get(i) != null){
											ytGui.setItem(i, plugin.GetItems.GiveHead(Main.ytList.get(page).get(i)));
										}
										strum.lastUpdate = System.currentTimeMillis() / 1000;
										strum.random = plugin.Utils.createRandom();
									}

								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}else{
								ytGui.setItem(i, plugin.GetItems.GiveHead(Main.ytList.get(page).get(i)));
							}
						}else{
							// With the Twitch API off, the item comes from noTwitch instead of a
							// status head.
							ytGui.setItem(i, plugin.GetItems.noTwitch(Main.ytList.get(page).get(i)));
						}
					}
				}else{
					//remove streamer since they no longer have the permission
					plugin.Utils.deleteStreamer(Main.ytList.get(page).get(i));
				}
			}
			
			//Set previous button
			ytGui.setItem((9*3)-9, plugin.GetItems.backDye());
			
			//Set filler
			for(int i = 19; i < (9*3)-1; i ++){
				ytGui.setItem(i, plugin.GetItems.spacer());
			}
			
			//Set next button
			ytGui.setItem((9*3)-1, plugin.GetItems.forwardDye());
			
			//Show GUI
			player.openInventory(ytGui);
		}
	}
	
	//Main Admin GUI click
	public void admin(Player player, int page){
		
		//Set up the GUI
		Inventory ytGui;
		ytGui = Bukkit.getServer().createInventory(player, 9*3, ChatColor.BLUE + "Admin GUI - Page " + (page + 1));
		
		//Cycle through each player and update the Gui
		for(int i = 0; i < Main.ytList.get(page).size(); i++){
			
			//Only show players that have a streamer profile
			if(Main.streamers.containsKey(Main.ytList.get(page).get(i).getName())){
			
				//get online status of streamer
				Jsons.fetchDat(Main.ytList.get(page).get(i));
				
				// The admin view fetches status whether or not Main.twitchAPI is set.
				Streamer strum = Main.streamers.get(Main.ytList.get(page).get(i).getName());

				//Wait for a fresh status if the last update (in seconds) is 6000 seconds old
				if (System.currentTimeMillis() / 1000 - strum.lastUpdate >= 6000){

					int oldRandom = strum.random;
					try {
						int counter = 0;
						while(strum.random == oldRandom && counter < 15){
							Thread.sleep(100);
							counter++;
						}
						if(counter < Main.twitchTimeout){
							//Status arrived in time
							if(Main.ytList.get(page).get(i) != null){
								ytGui.setItem(i, plugin.GetItems.GetHead(Main.ytList.get(page).get(i)));
							}
							strum.lastUpdate = System.currentTimeMillis() / 1000;
							strum.random = plugin.Utils.createRandom();
						}else{
							//Timed out waiting for status
							if(Main.ytList.get(page).get(i) != null){
								ytGui.setItem(i, plugin.GetItems.GetHead(Main.ytList.get(page).get(i)));
							}
							strum.lastUpdate = System.currentTimeMillis() / 1000;
							strum.random = plugin.Utils.createRandom();
						}

					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}else{
					ytGui.setItem(i, plugin.GetItems.GetHead(Main.ytList.get(page).get(i)));
				}
			}
		}
		
		//Set previous button
		ytGui.setItem((9*3)-9, plugin.GetItems.backDye());
		
		//Set filler
		for(int i = 19; i < (9*3)-1; i ++){
			ytGui.setItem(i, plugin.GetItems.spacer());
		}

		//Set next button
		ytGui.setItem((9*3)-1, plugin.GetItems.forwardDye());
		
		player.openInventory(ytGui);
	}
	
	//Confirmation Gui click
	public void confirmation(Player player, Player youtuber){
		Inventory conf = Bukkit.getServer().createInventory(player, 9, ChatColor.BLUE + "Delete Confirmation");
		// The confirm block sits in slot 4, the middle of the nine slots.
		conf.setItem(4, plugin.GetItems.ConfirmBlock(youtuber));
		player.openInventory(conf);
	}
	
	//YouTube Edit Gui click
	public void edit(Player player){
		Inventory ytEditGui = Bukkit.getServer().createInventory(player, 9, ChatColor.RED + player.getName() + "'s " + Lang.ITEMHEADTITLEPROFILE.getConfigValue(null));
		ytEditGui.setItem(2, plugin.GetItems.MyHead(player));
		ytEditGui.setItem(3, plugin.GetItems.YoutubeWool(player));
		ytEditGui.setItem(4, plugin.GetItems.TwitchWool(player));
		ytEditGui.setItem(5, plugin.GetItems.TwitterWool(player));

		String version = plugin.Utils.serverVer();
		// Slot 6 stays empty unless the server version is listed in Main.annVersions and the
		// player has a profile.
		if(Main.annVersions.contains(version)){
			if(Main.streamers.containsKey(player.getName())){
				ytEditGui.setItem(6, plugin.GetItems.annDye(player));
			}
		}

		player.openInventory(ytEditGui);
	}
	
	//Admin Edit Gui click
	public void adminEdit(Player admin, Player player){
		Inventory AdminEditGui = Bukkit.getServer().createInventory(admin, 9, ChatColor.RED + "Edit " + player.getName());
		
		AdminEditGui.setItem(2, plugin.GetItems.MyHead(player));
		AdminEditGui.setItem(3, plugin.GetItems.YoutubeWool(player));
		AdminEditGui.setItem(4, plugin.GetItems.TwitchWool(player));
		AdminEditGui.setItem(5, plugin.GetItems.TwitterWool(player));

		String version = plugin.Utils.serverVer();
		if(Main.annVersions.contains(version)){
			if(Main.streamers.containsKey(player.getName())) {
				AdminEditGui.setItem(6, plugin.GetItems.annDye(player));
			}
		}

		admin.openInventory(AdminEditGui);
	}
}
