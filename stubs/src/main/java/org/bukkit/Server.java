// Stand-in for the server API's org.bukkit.Server: the members the plug-ins call.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	BukkitScheduler getScheduler();

	PluginManager getPluginManager();

	ServicesManager getServicesManager();

	Player getPlayer(String name);

	Player getPlayerExact(String name);

	Collection<? extends Player> getOnlinePlayers();

	World getWorld(String name);

	Logger getLogger();

	int broadcastMessage(String message);

	ConsoleCommandSender getConsoleSender();

	boolean dispatchCommand(CommandSender sender, String commandLine);

	/**
	 * Bukkit's version takes any InventoryHolder owner; this stub takes only a Player.
	 */
	Inventory createInventory(Player owner, int size, String title);
}
