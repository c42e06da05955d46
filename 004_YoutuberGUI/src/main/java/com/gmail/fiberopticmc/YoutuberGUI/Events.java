package com.gmail.fiberopticmc.YoutuberGUI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.Wool;
import org.bukkit.metadata.FixedMetadataValue;

public class Events{
    public Main plugin;
    String[] args;


    public Events(Main instance){
        this.plugin = instance;
    }


	//events triggered when the player clicks on something
	public void LeftClickAir(PlayerInteractEvent event){
		Player player = event.getPlayer();
        // Both left and right clicks in the air open the panel; clicks on a block do not.
        if(event.getAction() == Action.LEFT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_AIR) {
            if(event.getItem() != null && event.getItem().getType() == Material.SKULL_ITEM) {
                String skullName = event.getItem().getItemMeta().getDisplayName();

                String compairName;
                // Keep this fallback identical to the one in Join, since both decide whether a
                // skull is the GUI item.
                if (Main.itemName != null && !Main.itemName.isEmpty()) {
                    compairName = Main.itemName;
                } else {
                    compairName = ChatColor.RED+"["+ChatColor.GOLD+"YouTuber GUI"+ChatColor.RED+"]";
                }
                if (skullName != null && skullName.equals(compairName)) {
                    // Always opens page 0.
                    plugin.GUI.player(player, 0);
                }
            }
        }
	}

	//events triggered when the player clicks on something
	public void InvClick(InventoryClickEvent event){
		// Handles every click in every inventory, and each menu is recognised by its title. The
		// checks below are separate ifs, so a title matching several of them runs each matching
		// block. getWhoClicked is cast to Player.
		Player player = (Player) event.getWhoClicked();

		//Clicks outside of any inventory are cancelled.
		if(event.getClickedInventory() == null){
		    event.setCancelled(true);
        } else {

            //YouTuber GUI panel.
            if(event.getInventory().getTitle().contains(Main.panelName+" - Page")) {
                // The panel is matched by substring, so any title containing panelName followed by
                // " - Page" is treated as the panel.
                if(event.getClickedInventory().getType() == InventoryType.CHEST) {

					if(event.getCurrentItem().getType().equals(Material.SKULL_ITEM)) {

					    //Gets name of the selected YouTuber in GUI.
						String itemName = event.getCurrentItem().getItemMeta().getDisplayName();
                        // Recovers the name from the head label. "[ Alex's Profile ]" becomes
                        // "Alex" once the three patterns are removed and colour codes are
                        // stripped. replaceAll takes regular expressions, hence the escaped
                        // bracket.
                        String playerName = ChatColor.stripColor(itemName.replaceAll("'s Profile", "").replaceAll("\\[ ", "").replaceAll("\\ ]", ""));
                        

                        // Only online players resolve, and Bukkit's getPlayer(String) may also
                        // match a name that merely starts with the given text. A head for an
                        // offline player does nothing except get its click cancelled below.
                        if(Bukkit.getServer().getPlayer(playerName) != null) {
                            Player youtuber = Bukkit.getServer().getPlayer(playerName);

                            if(event.isLeftClick()) {

                                //Can't click on a YouTuber who isn't registered.
                                if(Main.streamers.containsKey(youtuber.getName())) {
                                    Streamer strum = Main.streamers.get(youtuber.getName());
                                    player.sendMessage(ChatColor.STRIKETHROUGH+"                     "+ChatColor.BLUE+"["+ChatColor.GREEN+playerName+"'s Profile"+ChatColor.BLUE+"]"+ChatColor.WHITE+ChatColor.STRIKETHROUGH+"                     ");
                                    player.sendMessage("+ "+ChatColor.AQUA+"Youtube: "+ChatColor.GOLD+strum.youtube);
									//If online show that
									if (strum.isStreaming){ 
										player.sendMessage("+ "+ChatColor.AQUA+"Twitch: "+ChatColor.GOLD+strum.twitch+ChatColor.GREEN+" "+Lang.STREAMER_TABLIST.getConfigValue(null));
									} else {
                                    	player.sendMessage("+ "+ChatColor.AQUA+"Twitch: "+ChatColor.GOLD+strum.twitch);
									}
                                    player.sendMessage("+ "+ChatColor.AQUA+"Twitter: "+ChatColor.GOLD+strum.twitter);
                                    
                                    player.closeInventory();
                                }

                            }

                            //Right click to follow or unfollow a YouTuber.
                            if(event.isRightClick()) {

                                //Can't follow yourself.
                                if(player == youtuber) {
                                    player.sendMessage("+ "+Lang.EVENTSELFFOLLOWERROR.getConfigValue(null));
                                } else {
                                    Streamer strum = Main.streamers.get(youtuber.getName());
                                    String fid = player.getUniqueId().toString();
                                    
									if(strum != null && strum.followers.keySet() != null){
                                        // Clicking toggles. A UUID string already in followers
                                        // means unfollow, otherwise follow. The throttle is set on
                                        // unfollow and checked only on follow, so a quick
                                        // re-follow of the same YouTuber is refused.
                                        if(strum.followers.containsKey(fid)){
                                            //Triggers throttle system, prevents clicking on follow and unfollow button very fast to trigger spam.
                                            plugin.throttle.setThrottle(player, youtuber);

                                            plugin.Utils.delFollower(youtuber, player);
                                            player.closeInventory();
                                            plugin.GUI.player(player, 0);
                                            player.sendMessage("+ "+Lang.EVENTUNFOLLOW.getConfigValue(null)+" "+youtuber.getName());
                                        } else {
                                            //Stops player from following the same person over and over if they click very fast.
                                            if(!plugin.throttle.throttled(player, youtuber)) {
                                                // Order: the follower is stored, the announcement
                                                // sent, then the three thank-you parts 1 to 3, and
                                                // then the panel reopens at page 0.
                                                plugin.Utils.addFollower(youtuber, player);
                                                plugin.announce.run(youtuber, player.getName());
                                                plugin.Utils.thanksNMS(player, youtuber, 1);
                                                plugin.Utils.thanksNMS(player, youtuber, 2);
                                                plugin.Utils.thanksNMS(player, youtuber, 3);
                                                player.closeInventory();
                                                plugin.GUI.player(player, 0);
                                                player.sendMessage("+ "+Lang.EVENTFOLLOW.getConfigValue(null)+" "+youtuber.getName());
                                            }
                                        }
                                    }
								}
							}
						}
                        // Every click on a head is cancelled, whether or not the player was found.
                        event.setCancelled(true);
					}

                    //Buttons at top and bottom of GUI.
                    if(event.getCurrentItem().getType().equals(Material.INK_SACK)) {

						//Next page button.
                        String itemName = event.getCurrentItem().getItemMeta().getDisplayName();
						if(itemName.equals(ChatColor.BLUE+"[ "+Lang.EVENTNEXTPAGE.getConfigValue(null)+ChatColor.BLUE+" ]")) {

							//Get page number you are on.
							String pageNumber = ChatColor.stripColor(event.getClickedInventory().getName().replace(Main.panelName+" - Page ", ""));

                            // The page number comes from the window name. For "<panelName> - Page
                            // 2", removing the prefix leaves "2", and stripColor drops any colour
                            // codes left around it. isInt keeps non-numbers away from parseInt.
                            if (plugin.Utils.isInt(pageNumber)) {
								//Turns String into an integer.
                                int pageNum = Integer.parseInt(pageNumber);

                                //Move player to next page.
                                // The title counts pages from 1 and ytList from 0, so the title's
                                // number is already the index of the next page in ytList.
                                if(Main.ytList.containsKey(pageNum)) {
									player.closeInventory();
                                    plugin.GUI.player(player, pageNum);
                                    event.setCancelled(true);

                                //If you attempt to go to a page that isn't there yet.
                                } else {
									player.sendMessage("+ "+Lang.EVENTNOMOREPAGES.getConfigValue(null));
                                    event.setCancelled(true);
                                }
                                event.setCancelled(true);
							}
                            event.setCancelled(true);
						}

                        //Back page button.
                        if(itemName.equals(ChatColor.BLUE+"[ "+Lang.EVENTLASTPAGE.getConfigValue(null)+ChatColor.BLUE+" ]")) {

							//Get page number you are on.
							String pageNumber = ChatColor.stripColor(event.getClickedInventory().getName().replace(Main.panelName+" - Page ", ""));

							if (plugin.Utils.isInt(pageNumber)) {
								// Back is refused on any page numbered 1 or lower. "Page 3" (index 2)
								// opens "Page 2" (index 1), while "Page 1" only sends the message.
								int pageNum = Integer.parseInt(pageNumber);
								
								//Can't go back from the first page.
                                if((pageNum - 1) <= 0) {
									event.setCancelled(true);
									player.sendMessage("+ "+Lang.EVENTCANTGOBACK.getConfigValue(null));

								//Can go back.
                                } else {
									pageNum -= 2;
									player.closeInventory();
                                    plugin.GUI.player(player, pageNum);
                                    event.setCancelled(true);
								}
							}
                            event.setCancelled(true);
						}
                        event.setCancelled(true);
					}

					//Banners bordering the GUI.
                    if(event.getCurrentItem().getType().equals(Material.STAINED_GLASS_PANE)) {

                        String itemName = event.getCurrentItem().getItemMeta().getDisplayName();
                        if(itemName.equals(ChatColor.GRAY+""+ChatColor.ITALIC+"Spacer")) {
                            event.setCancelled(true);
                        }
                        event.setCancelled(true);
                    }

                    //Shift click movement of itemstacks.
                    if(event.isShiftClick()) {
                        event.setCancelled(true);
                    }
                    // Every click inside the panel's chest is cancelled, whatever matched above,
                    // so nothing can be taken out of it.
                    event.setCancelled(true);

                //Players inventory.
                } else if(event.getClickedInventory().getType() == InventoryType.PLAYER) {
                    // In the player's own inventory only shift-clicks are blocked, because those
                    // would move stacks into the open panel. Plain clicks stay allowed.
                    if(event.isShiftClick()) {
						event.setCancelled(true);
					}
				}
			}

            //Admin GUI inventory.
            if(event.getInventory().getTitle().contains(ChatColor.BLUE+"Admin GUI - Page ")) {
				// The blue colour code is part of the match; the title must contain blue "Admin
				// GUI - Page ".
				if(event.getClickedInventory().getType() == InventoryType.CHEST) {

					//Heads in the GUI.
                    if(event.getCurrentItem().getType().equals(Material.SKULL_ITEM)) {

                        //Gets name of YouTuber in the GUI head that was clicked.
						String itemName = event.getCurrentItem().getItemMeta().getDisplayName();
                        String playerName = ChatColor.stripColor(itemName.replaceAll("'s Profile", "").replaceAll("\\[ ", "").replaceAll("\\ ]", ""));

						if(Bukkit.getServer().getPlayer(playerName) != null) {
                        	Player youtuber = Bukkit.getServer().getPlayer(playerName);

							if(event.isLeftClick()) {

								//Can't delete yourself.
								if(player == youtuber) {
								    player.sendMessage("+ "+Lang.EVENTSELFDELETEERROR.getConfigValue(null));

								    //Can delete others on click.
                                } else {
								    // Left-click only opens the confirmation menu; the profile is
								    // deleted there.
								    plugin.GUI.confirmation(player, youtuber);
								}
							}

							if(event.isRightClick()) {

                                //Can't edit yourself.
								if(player == youtuber) {
								    player.sendMessage("+ "+ChatColor.AQUA+Lang.CMDPLAYEREDITLINKERR.getConfigValue(null));

								    //Can edit others on click.
                                } else {
								    player.closeInventory();
                                    plugin.GUI.adminEdit(player, youtuber);
								}
							}
						}

                        event.setCancelled(true);
					}

                    //Buttons at top and bottom of GUI.
                    if(event.getCurrentItem().getType().equals(Material.INK_SACK)) {

                        //Next page button.
                        String itemName = event.getCurrentItem().getItemMeta().getDisplayName();
						if(itemName.equals(ChatColor.BLUE+"[ "+Lang.EVENTNEXTPAGE.getConfigValue(null)+ChatColor.BLUE+" ]")) {

                            //Get page number you are on.
                            String pageNumber = ChatColor.stripColor(event.getClickedInventory().getName().replace("Admin GUI - Page ", ""));

                            // Example: the name "§9Admin GUI - Page 2" becomes "§92" after the
                            // replace and "2" after stripColor.
                            if (plugin.Utils.isInt(pageNumber)) {
                                //Turns String into an integer.
                                int pageNum = Integer.parseInt(pageNumber);

                                //Move player to next page (the title's number is its index).
                                // Admin paging checks the same ytList as the public panel, so both
                                // have the same page count.
                                if(Main.ytList.containsKey(pageNum)) {
									player.closeInventory();
                                    plugin.GUI.admin(player, pageNum);
                                    event.setCancelled(true);

                                //If you attempt to go to a page that isn't there yet.
                                } else {
									player.sendMessage("+ "+Lang.EVENTNOMOREPAGES.getConfigValue(null));
                                    event.setCancelled(true);
                                }
                                event.setCancelled(true);
                            }
                            event.setCancelled(true);
                        }

                        //Back page button.
                        if(itemName.equals(ChatColor.BLUE+"[ "+Lang.EVENTLASTPAGE.getConfigValue(null)+ChatColor.BLUE+" ]")) {

                            //Get page number you are on.
                            String pageNumber = ChatColor.stripColor(event.getClickedInventory().getName().replace("Admin GUI - Page ", ""));

                            if (plugin.Utils.isInt(pageNumber)) {
                                int pageNum = Integer.parseInt(pageNumber);

                                //Can't go back from the first page.
                                if((pageNum - 1) <= 0) {
									event.setCancelled(true);
									player.sendMessage("+ "+Lang.EVENTCANTGOBACK.getConfigValue(null));

                                //Can go back.
                                } else {
									pageNum -= 2;
									player.closeInventory();
                                    plugin.GUI.admin(player, pageNum);
                                    event.setCancelled(true);
								}
							}
                            event.setCancelled(true);
						}
                        event.setCancelled(true);
					}

					//Banners bordering the GUI.
					if(event.getCurrentItem().getType().equals(Material.STAINED_GLASS_PANE)) {
                        String itemName = event.getCurrentItem().getItemMeta().getDisplayName();
                        if(itemName.equals(ChatColor.GRAY+""+ChatColor.ITALIC+"Spacer")) {
                        	event.setCancelled(true);
                        }
						event.setCancelled(true);
					}

					//Shift click movement of itemstacks.
					if(event.isShiftClick()) {
						event.setCancelled(true);
					}
					event.setCancelled(true);

				//Players inventory.
				} else if(event.getClickedInventory().getType() == InventoryType.PLAYER) {
					if(event.isShiftClick()) {
						event.setCancelled(true);
					}
				}
            }

			//Admin GUI delete confirmation menu.
            if(event.getInventory().getTitle().contains(ChatColor.BLUE+"Delete Confirmation")) {
				if(event.getClickedInventory().getType() == InventoryType.CHEST) {

                    //Checks for version support, old versions don't have barrier blocks.
                    String version = plugin.Utils.serverVer();
                    Material confirm = null;
					if (Main.annVersions.contains(version)){
						confirm = Material.BARRIER;
					 } else {
						confirm = Material.WOOL;
					}

                    //Confirmation block in GUI.
                    if(event.getCurrentItem().getType().equals(confirm)) {

                        //Gets name of YouTuber from GUI menu item.
						String itemName = event.getCurrentItem().getItemMeta().getDisplayName();
						// "Delete Alex?" becomes "Alex" once "Delete ", "?", "[ " and " ]" are
						// removed and colours are stripped.
						String playerName = ChatColor.stripColor(itemName.replaceAll("Delete ", "").replaceAll("\\?", "").replaceAll("\\[ ", "").replaceAll("\\ ]", ""));

                        // Deletion works only while the target is online; otherwise the click is
                        // just cancelled.
                        if(Bukkit.getServer().getPlayer(playerName) != null) {
							Player youtuber = Bukkit.getServer().getPlayer(playerName);

                            //Deletes YouTuber object and closes GUI.
							if(Main.streamers.containsKey(youtuber.getName())) {

                                plugin.Utils.deleteStreamer(youtuber);

								// With adminLockout on, a deleted player who holds youtuberPerm
								// also has it removed, and the admin is told.
								if (Main.adminLockout && Main.perms.playerHas(youtuber, PermsCheck.youtuberPerm)){
									Main.perms.playerRemove(youtuber, PermsCheck.youtuberPerm);
									player.sendMessage("+ "+Lang.CMDADMINFLAGNOTFLAGGED.getConfigValue(null));
								}

								player.sendMessage("+ "+ChatColor.AQUA+youtuber.getName()+" "+Lang.EVENTPROFILEDELETED.getConfigValue(null));
								
								player.closeInventory();
								// Returns the admin to page 0 of the admin list.
								plugin.GUI.admin(player, 0);
                               event.setCancelled(true);
                           
						   //Profile no longer exists.
							 } else {
                               player.sendMessage("+ "+Lang.EVENTPROFILENOTEXIST.getConfigValue(null));
                               event.setCancelled(true);
                           }
                        }

						event.setCancelled(true);
					}
                    event.setCancelled(true);

                //Players inventory.
                } else if(event.getClickedInventory().getType() == InventoryType.PLAYER) {
                    if(event.isShiftClick()) {
						event.setCancelled(true);
					}
				}
            }

            //Edit Twitch, YouTube, and Twitter links GUI menu.
            if(event.getInventory().getTitle().equals(ChatColor.RED+player.getName()+"'s Profile")) {

                //Checks that they are clicking inside the inventory first.
                if(event.getClickedInventory().getType() == InventoryType.CHEST) {

                    //No clicked inventory.
                    if(event.getClickedInventory() == null) {
                        event.setCancelled(true);
                    }

                    //Link changing buttons in the GUI.
                    if(event.getCurrentItem().getType().equals(Material.WOOL)) {
                        // The wool colour picks the link: red for YouTube, purple for Twitch,
                        // light blue for Twitter. The colour is read through the legacy Wool
                        // material data.
                        ItemStack wool = event.getCurrentItem();
                        Wool w = (Wool) wool.getData();
                        DyeColor color = w.getColor();

                        //Starts link change if YouTube item pressed.
                        if(color.equals(DyeColor.RED)) {
                            // The pending-edit flag stays on the player until it is removed; Quit
                            // clears all six such keys.
                            player.setMetadata("edityoutubelink", new FixedMetadataValue(plugin._parent, true));
							player.closeInventory();

							//Sends link change messages.
							plugin.Utils.linkNMS(player, "youtube", 1);
							plugin.Utils.linkNMS(player, "youtube", 2);
							plugin.Utils.linkNMS(player, "youtube", 3);
							
                            event.setCancelled(true);
                        }

                        //Starts link change if Twitch item pressed.
                        if(color.equals(DyeColor.PURPLE)) {
                            player.setMetadata("edittwitchlink", new FixedMetadataValue(plugin._parent, true));
                            player.closeInventory();

                            //Sends link change messages.
                            plugin.Utils.linkNMS(player, "twitch", 1);
                            plugin.Utils.linkNMS(player, "twitch", 2);
							plugin.Utils.linkNMS(player, "twitch", 3);
							
                            event.setCancelled(true);
                        }

                        //Starts link change if Twitter item pressed.
                        if(color.equals(DyeColor.LIGHT_BLUE)) {
                            player.setMetadata("edittwitterlink", new FixedMetadataValue(plugin._parent, true));
                            player.closeInventory();

                            //Sends link change messages.
                            plugin.Utils.linkNMS(player, "twitter", 1);
                            plugin.Utils.linkNMS(player, "twitter", 2);
							plugin.Utils.linkNMS(player, "twitter", 3);
							
                            event.setCancelled(true);
                        }
                        event.setCancelled(true);
                    }

                    //Chat Announcements Button.
                    if(event.getCurrentItem().getType().equals(Material.INK_SACK)) {

                        //Cycle through the preferences when clicked.
                        if(Main.streamers.containsKey(player.getName())) {

                            // Cycle order: null or "big" goes to "small", "small" goes to "off",
                            // and "off" goes to "big". Any other value is left unchanged. A sample
                            // announcement is shown for "small" and "big" but not for "off".
                            Streamer strum = Main.streamers.get(player.getName());

                            //Cycle through chat announcement values.
							if(strum.announcements == null) {
								strum.announcements = "small";
								// The window closes before the sample is sent and reopens after 60
								// ticks, about three seconds. The task id kept in Main is replaced
								// on every click.
								player.closeInventory();

								//Shows a sample announcement.
								plugin.announce.run(player, "ExampleUser");

								//Reopens the GUI after 60 ticks.
								Main.invClickEvtAnnNull = Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin._parent, new Runnable(){
									@Override
									public void run() {
										plugin.GUI.edit(player);
									}
								}, 60L);
								event.setCancelled(true);
                            } else if(strum.announcements.equals("big")) {
								strum.announcements = "small";
								player.closeInventory();

								//Shows a sample announcement.
								plugin.announce.run(player, "ExampleUser");

								//Reopens the GUI after 60 ticks.
								Main.invClickEvtAnnBig = Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin._parent, new Runnable(){
									@Override
									public void run() {
										plugin.GUI.edit(player);
									}
								}, 60L);
								event.setCancelled(true);
                            } else if(strum.announcements.equals("small")) {
								strum.announcements = "off";
								player.closeInventory();

								//Reopens the GUI after 20 ticks.
								Main.invClickEvtAnnSmall = Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin._parent, new Runnable(){
									@Override
									public void run() {
										plugin.GUI.edit(player);
									}
								}, 20L);

								event.setCancelled(true);
                            } else if(strum.announcements.equals("off")) {
								strum.announcements = "big";
								player.closeInventory();

								//Shows a sample announcement.
								plugin.announce.run(player, "ExampleUser");

								//Reopens the GUI after 60 ticks.
								Main.invClickEvtAnnOff = Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin._parent, new Runnable(){
									@Override
									public void run() {
										plugin.GUI.edit(player);
									}
								}, 60L);
								event.setCancelled(true);
                            } else {
								event.setCancelled(true);
							}
                            event.setCancelled(true);
                        }
                        event.setCancelled(true);
                    }

                    //Heads in the GUI, they should not be clicked or moved.
                    if(event.getCurrentItem().getType().equals(Material.SKULL_ITEM)) {
                        event.setCancelled(true);
                    }

                    //Shift click movement of itemstacks.
                    if(event.isShiftClick()) {
                        event.setCancelled(true);
                    }
                    event.setCancelled(true);

                //Players inventory.
                } else if(event.getClickedInventory().getType() == InventoryType.PLAYER) {
                    if(event.isShiftClick()) {
                        event.setCancelled(true);
                    }
                }
            }

            // Substring match on red "Edit "; the target's name is taken from the rest of the
            // window name.
            if(event.getInventory().getTitle().contains(ChatColor.RED+"Edit ")) {
                if(event.getClickedInventory().getType() == InventoryType.CHEST) {

					//Gets name of YouTuber from the inventory title.
					String playerName = ChatColor.stripColor(event.getClickedInventory().getName().replaceAll("Edit ", ""));
                   
					//No clicked inventory.
					if(event.getClickedInventory() == null) {
                        event.setCancelled(true);
					}

					//Only if the YouTuber being edited is online.
                    if(Bukkit.getServer().getPlayer(playerName) != null) {
						// For the name "§cEdit Alex", removing "Edit " and stripping colour leaves
						// "Alex". The editor acts only while that player is online.
						Player youtuber = Bukkit.getServer().getPlayer(playerName);

                        //Link changing buttons in the GUI.
                        if(event.getCurrentItem().getType().equals(Material.WOOL)) {
                            ItemStack wool = event.getCurrentItem();
                            Wool w = (Wool) wool.getData();
                            DyeColor color = w.getColor();

                   			//Starts link change if YouTube item pressed.
                            if(color.equals(DyeColor.RED)) {
                                // Here the pending-edit key is stored on the admin, with the
                                // target's name as its value, while the prompt messages go to the
                                // edited player.
                                player.setMetadata("adminedityoutube", new FixedMetadataValue(plugin._parent, youtuber.getName()));
                                player.closeInventory();

                                //Sends link change messages.
                                plugin.Utils.linkNMS(youtuber, "youtube", 1);
                                plugin.Utils.linkNMS(youtuber, "youtube", 2);
								plugin.Utils.linkNMS(youtuber, "youtube", 3);
								
								event.setCancelled(true);
                            }

                            //Starts link change if Twitch item pressed.
                            if(color.equals(DyeColor.PURPLE)) {
                                player.setMetadata("adminedittwitch", new FixedMetadataValue(plugin._parent, youtuber.getName()));
                                player.closeInventory();

								//Sends link change messages.
								plugin.Utils.linkNMS(youtuber, "twitch", 1);
                                plugin.Utils.linkNMS(youtuber, "twitch", 2);
								plugin.Utils.linkNMS(youtuber, "twitch", 3);
								
                                event.setCancelled(true);
                            }

                            //Starts link change if Twitter item pressed.
                            if(color.equals(DyeColor.LIGHT_BLUE)) {
                                player.setMetadata("adminedittwitter", new FixedMetadataValue(plugin._parent, youtuber.getName()));
                                player.closeInventory();

                                //Sends link change messages.
                                plugin.Utils.linkNMS(youtuber, "twitter", 1);
                                plugin.Utils.linkNMS(youtuber, "twitter", 2);
								plugin.Utils.linkNMS(youtuber, "twitter", 3);
								
                                event.setCancelled(true);
                            }
                            event.setCancelled(true);
                        }

                        //Chat Announcements Button.
                        if(event.getCurrentItem().getType().equals(Material.INK_SACK)) {

                            //Cycle through the preferences when clicked.
                            if(Main.streamers.containsKey(youtuber.getName())) {

                                // Same cycle as the player's own editor, but with no sample
                                // announcement and no closing of the window.
                                Streamer strum = Main.streamers.get(youtuber.getName());

                                //Cycle through chat announcement values.
								if(strum.announcements == null) {
									strum.announcements = "small";
									event.setCancelled(true);
                                } else if(strum.announcements.equals("big")) {
									strum.announcements = "small";
									event.setCancelled(true);
                                } else if(strum.announcements.equals("small")) {
									strum.announcements = "off";
									event.setCancelled(true);
                                } else if(strum.announcements.equals("off")) {
									strum.announcements = "big";
									event.setCancelled(true);
                                } else {
									event.setCancelled(true);
								}
                                event.setCancelled(true);
                            }
                            event.setCancelled(true);                        
						}
						
                    	//Heads in the GUI, they should not be clicked or moved.
                    	if(event.getCurrentItem().getType().equals(Material.SKULL_ITEM)) {
                        event.setCancelled(true);
						}
                    
                    	//Shift click movement of itemstacks.
                    	if(event.isShiftClick()) {
                        event.setCancelled(true);
                    	}
                	}
                // Every chest click in this editor is cancelled, including when the target is
                // offline.
                event.setCancelled(true);

                //Players inventory.
                } else if(event.getClickedInventory().getType() == InventoryType.PLAYER) {
                    if(event.isShiftClick()) {
                        event.setCancelled(true);
                    }
                }
            }
        }
	}

	// events triggered when the player drags the cursor in any plugin created menu system
	public void InvDrag(InventoryDragEvent event){
	    
		Player player = (Player) event.getWhoClicked();
		
		// The profile editor's title is red plus the player's own name, so only the viewer's own
		// editor matches. Drags are cancelled only there and in the panel and admin list pages;
		// other titles are not touched here.
		if(event.getInventory().getTitle().equals(ChatColor.RED+player.getName()+"'s Profile")) {
        	event.setCancelled(true);
		}
		
		if(event.getInventory().getTitle().contains(Main.panelName+" - Page") || event.getInventory().getTitle().contains(ChatColor.BLUE+"Admin GUI - Page ")) {
            event.setCancelled(true);
		}
	}
	
	//events triggered when a player joins the server
	public void Join(PlayerJoinEvent event){

		// On a lobby server, gives the GUI skull first. Then it loads, refreshes or removes
		// YouTuber data, depending on permission and on whether the database is enabled.
		Player player = event.getPlayer();
		if(Main.lobbyServer){
			//search player inventory for the YouTuber Info block
			boolean giveSkull = true;
			// firstEmpty returns -1 when every slot is filled.
			int emptySlot = player.getInventory().firstEmpty();
			// A skull counts as the GUI item only when its display name equals itemName, or the
			// default red and gold name when itemName is null or empty. Any other skull is
			// ignored.
			if (player.getInventory().contains(Material.SKULL_ITEM)){
				for(ItemStack i : player.getInventory().getContents()) {
					if(i != null) {
						if(i.getType().equals(Material.SKULL_ITEM)) {
							String skullName = i.getItemMeta().getDisplayName();
							String compairName;
							if (Main.itemName != null && !Main.itemName.isEmpty()) {
								compairName = Main.itemName;
							} else {
								compairName = ChatColor.RED+"["+ChatColor.GOLD+"YouTuber GUI"+ChatColor.RED+"]";
							}
							if (compairName.equals(skullName)) {
								giveSkull = false;
							}
						}
					}
				}
			if (giveSkull){
					// clickSlot is 1-based, so clickSlot 1 is inventory index 0. When the
					// inventory is full, the configured slot is overwritten, whatever it held.
					if(emptySlot < 0) {
						//inventory is full, put the item in the configured slot
						player.getInventory().setItem(Main.clickSlot - 1, plugin.GetItems.lobbyHead());
				} else {
					// If the configured slot is taken, the head goes to the first empty slot
					// instead, so nothing is replaced.
					if(player.getInventory().getItem(Main.clickSlot - 1) != null) {
						//add to next open slot
						player.getInventory().setItem(emptySlot, plugin.GetItems.lobbyHead());
					} else {
						//add to whatever slot is set
						player.getInventory().setItem(Main.clickSlot - 1, plugin.GetItems.lobbyHead());
					}
					
				}	
			}
			
			} else {	
				// With no skull at all, the same slot rules apply without the name check.
				if(emptySlot < 0) {
					//inventory is full, put the item in the configured slot
					player.getInventory().setItem(Main.clickSlot - 1, plugin.GetItems.lobbyHead());
			} else {
				if(player.getInventory().getItem(Main.clickSlot - 1) != null) {
					//add to next open slot
					player.getInventory().setItem(emptySlot, plugin.GetItems.lobbyHead());
				} else {
					//add to whatever slot is set
					player.getInventory().setItem(Main.clickSlot - 1, plugin.GetItems.lobbyHead());
				}				
			}
		    }
		}
		
		String pid = player.getUniqueId().toString();
		if (PermsCheck.isYoutuber(player)){ //check if player is a youtuber
			if (Main.dbEnabled){//allows database processes instead

				Thread run = new Thread() {
					public void run(){
						if (plugin.mysql.inDB(player) == false){
							//does not have stored player data
							plugin.mysql.runDatabase(player);
						}
					}
				};
				// The database check runs on its own thread and the join handler does not wait for
				// it. The ytPlayers and streamers steps below may run before runDatabase has
				// finished.
				run.start();

				//check if ytlist includes player (pretty quick)
					if (Main.ytPlayers.contains(player) == false){
						// The page map is rebuilt from the whole ytPlayers list every time a
						// player is added or removed.
						Main.ytPlayers.add(player);					
						//processes player
						Main.ytList = plugin.Utils.splitIntoPages(Main.ytPlayers,18);
					}
					//check if streamers has player (pretty quick)
					if(Main.streamers.containsKey(player.getName()) == false){
						//makes player object
						plugin.mysql.makePlayerObj(player);	
					}

			} else {//database not enabled
				//Checks Data for presences of UUID (pretty quick)
                if(Main.data.contains("Youtuber."+pid+".")){
                    //checks if names match up (pretty quick)
					String savedName = Main.data.getString("Youtuber."+pid+".name");
                    String curName = player.getName();
                    // Data is keyed by UUID, so a renamed account keeps its profile and only the
                    // stored name is rewritten.
                    if(!curName.equals(savedName)){
                        //Reloads Data and saves the current name
                        plugin.Dat.load();
                        Main.data.set("Youtuber."+pid+".name", player.getName());
                        plugin.Dat.save();                       
                    }
				
					//Creates Streamer Objects if does not exist then processes them. (pretty quick)
					if(Main.streamers.containsKey(player.getName()) == false){
							//makes player object part 1/2
							plugin.Utils.createStreamerObj(player);
					}
					// A player missing from ytPlayers is listed and the page map rebuilt. His
					// Streamer was built just above, so the announcements below can read his
					// followers.
					if(Main.ytPlayers.contains(player) == false){
						//makes player object part 2/2
					
						Main.ytPlayers.add(player);
						//adds player to list
						Main.ytList = plugin.Utils.splitIntoPages(Main.ytPlayers,18);
				
                        // Counts joins toward the anti-flood limit. With AntiFloodAmount 5 and
                        // amountJoin starting at 0, joins one to four raise amountJoin to 4, and
                        // the fifth sees 4 + 1 >= 5 and starts a lockdown. amountJoin is never
                        // reset in this class.
                        if(Main.AntiFloodEnabled) {
                            //Anti Flood (lag) system used to delay chat announcements.
                            if(Main.amountJoin + 1 >= Main.AntiFloodAmount) {
                                if(!Main.lockDown) {
                                    Main.lockDown = true;
                                    // The lockdown lasts 1200 * AntiFloodDuration ticks. 1200
                                    // ticks is one minute at 20 ticks per second, so a duration of
                                    // 5 gives 6000 ticks. A lockdown that is already running is
                                    // not extended.
                                    Main.playerJoinAntiFlood = Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin._parent, new Runnable(){
                                        @Override
                                        public void run() {
                                            Main.lockDown = false;
                                        }
                                    }, (1200*Main.AntiFloodDuration));
                                }
                            } else {
                                // Below the limit no announcement is sent from here; only
                                // newPlayer and amountJoin change.
                                Main.newPlayer = true;
                                Main.amountJoin++;
                            }
                        } else {
                            // lockDown is read only on this path, when anti-flood is off.
                            if(Main.spamPreventEnabled) {
                                if(!Main.lockDown) {
                                    //Sends the Chat Announcements.
                                    plugin.Utils.massMessage(player);
                                }
                            } else {
                                //Sends the Chat Announcements.
                                plugin.Utils.massMessage(player);
                            }
                        }
                    }
					} else {//no saved data yet
                    //Create new streamer
					plugin.Utils.newStreamer(player);
					
					//opens youtuber panel into edit mode(NOT ADMIN)
                    Main.playerJoinNewStreamer = Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin._parent, new Runnable(){
                        @Override
                        public void run() {
                            // Opens the player's own editor 20 ticks, about one second, after the
                            // new profile is made.
                            plugin.GUI.edit(player);
                        }
                    }, 20L);
				}
			}
		} else {
			//Not a youtuber, removes saved data if it exists
			if(Main.data.contains("Youtuber."+pid+".")){
				// Players without YouTuber status lose any saved profile when they join.
				plugin.Utils.deleteStreamer(player);
			} 
		}
	}

	//events triggered when a player quits the server
	public void Quit(PlayerQuitEvent event){
		// Saves a YouTuber's profile or deletes a non-YouTuber's at once; the in-memory entries
		// are removed later.
		Player player = event.getPlayer();

        //Updates Data file with latest values or destroys them.
        if(PermsCheck.isYoutuber(player)) {
            //Saves changes to Data file (pretty quick)
            plugin.Utils.saveStreamer(player);
        } else {

            //Deletes Streamer Object for non-Youtuber (pretty quick)
            plugin.Utils.deleteStreamer(player);
        }

        //Delays the removal of objects and lists from memory.
        Main.playerQuitRemovals = Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin._parent, new Runnable(){
            // In-memory removal waits 100 ticks, about five seconds, while the save or delete
            // above happens at once.
            @Override
            public void run() {
                //Unloads Streamer object from memory (pretty quick)
                if(Main.streamers.containsKey(player.getName()) && Bukkit.getServer().getPlayerExact(player.getName()) == null) {
                    // streamers is keyed by player name, so removal is by name; a player who has
                    // joined again keeps his entry.
                    Main.streamers.remove(player.getName());
                }

                //Removes player from list of Youtubers (pretty quick)
                if(Main.ytPlayers.contains(player)) {
                    Main.ytPlayers.remove(player);
                    Main.ytList = plugin.Utils.splitIntoPages(Main.ytPlayers,18);
                }
            }
        }, 100L);

        //Removes metadata from player(pretty quick)
        if(player.hasMetadata("edittwitchlink")) {
            // Pending link-edit keys never outlast a session. The admin keys live on the admin, so
            // they are cleared when the admin quits.
            player.removeMetadata("edittwitchlink", plugin._parent);
        }
        if(player.hasMetadata("edityoutubelink")) {
            player.removeMetadata("edityoutubelink", plugin._parent);
        }
        if(player.hasMetadata("edittwitterlink")) {
            player.removeMetadata("edittwitterlink", plugin._parent);
        }
        if(player.hasMetadata("adminedityoutube")) {
            player.removeMetadata("adminedityoutube", plugin._parent);
        }
        if(player.hasMetadata("adminedittwitch")) {
            player.removeMetadata("adminedittwitch", plugin._parent);
        }
        if(player.hasMetadata("adminedittwitter")) {
            player.removeMetadata("adminedittwitter", plugin._parent);
        }
				
	}

}
