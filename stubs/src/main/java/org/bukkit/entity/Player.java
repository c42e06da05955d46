// Stand-in for the server API's org.bukkit.entity.Player: an online player of the stand-in server. What the
// player would see is printed by the server; op, permissions, groups, balance, inventory and place outlive a quit.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_9_R2.CraftServer;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.Plugin;

public class Player implements CommandSender {
	private final CraftServer server;
	private final String name;
	private final UUID uuid;
	/** Kept from one join to the next. */
	public boolean op;
	public boolean playedBefore;
	public final Map<String, Boolean> permissions;
	public final List<String> groups;
	public double balance;
	private final PlayerInventory inventory;
	private Location location;
	/** Lives as long as this login. */
	private final Map<String, List<MetadataValue>> metadata = new HashMap<String, List<MetadataValue>>();
	private String listName;
	private Inventory openInventory;
	private boolean dead;
	private boolean online = true;
	private final Spigot spigot = new Spigot();

	/** A new login; state kept from an earlier one is taken from previous when it is not null. */
	public Player(CraftServer server, String name, Player previous) {
		this.server = server;
		this.name = name;
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		this.listName = name;
		if (previous == null) {
			permissions = new HashMap<String, Boolean>();
			groups = new ArrayList<String>();
			inventory = new PlayerInventory();
			location = server.getWorld("world").getSpawnLocation();
		} else {
			op = previous.op;
			playedBefore = previous.playedBefore;
			permissions = previous.permissions;
			groups = previous.groups;
			balance = previous.balance;
			inventory = previous.inventory;
			location = previous.location;
		}
	}

	public class Spigot {
		public void sendMessage(BaseComponent... components) {
			if (online) {
				server.printComponents(name, components);
			}
		}
	}

	public Spigot spigot() {
		return spigot;
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public String getDisplayName() {
		return name;
	}

	public String getPlayerListName() {
		return listName;
	}

	public void setPlayerListName(String name) {
		listName = name;
		// A null name is stored and printed as it is here, whereas Bukkit resets the list name to
		// the player's name on null.
		server.print("[tablist " + this.name + "] " + ChatColor.stripColor(name));
	}

	public void sendMessage(String message) {
		if (online) {
			server.print("[to " + name + "] " + ChatColor.stripColor(message));
		}
	}

	/** Shows a title and subtitle with their fade-in, stay and fade-out ticks. */
	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		server.print("[title " + name + "] " + ChatColor.stripColor(title) + " | " + ChatColor.stripColor(subtitle) + " (" + fadeIn + ", " + stay + ", " + fadeOut + ")");
	}

	public boolean isOp() {
		return op;
	}

	public boolean hasPermission(String node) {
		Boolean set = permissions.get(node);
		return set != null ? set : server.getPluginManager().getDefault(node).getValue(op);
	}

	public boolean hasPermission(Permission permission) {
		Boolean set = permissions.get(permission.getName());
		return set != null ? set : permission.getDefault().getValue(op);
	}

	public boolean hasPlayedBefore() {
		return playedBefore;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location;
	}

	/** A move that no listener cancelled or replaced. */
	public void setLocation(Location to) {
		location = to;
	}

	/**
	 * Always moves the player and returns true without firing a PlayerTeleportEvent, unlike
	 * Bukkit, where a listener may cancel the teleport and the call then returns false.
	 */
	public boolean teleport(Location to) {
		location = to;
		server.print("[teleport " + name + "] " + to);
		return true;
	}

	/** Health 0 kills; the player stays dead until he respawns. */
	public void setHealth(double health) {
		if (health <= 0 && !dead) {
			dead = true;
			server.print("[death] " + name + " died");
		}
	}

	public boolean isDead() {
		return dead;
	}

	public void respawn() {
		dead = false;
		location = server.getWorld("world").getSpawnLocation();
	}

	public void kickPlayer(String reason) {
		server.print("[kick " + name + "] " + ChatColor.stripColor(reason));
		server.quit(this);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	/**
	 * Returns the opened inventory, or null when none is open, whereas Bukkit returns an
	 * InventoryView that is never null.
	 */
	public Inventory getOpenInventory() {
		return openInventory;
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		server.printInventory(name, inventory);
	}

	public void closeInventory() {
		if (openInventory != null) {
			openInventory = null;
			server.print("[inventory " + name + "] closed");
		}
	}

	public void setMetadata(String key, MetadataValue value) {
		List<MetadataValue> values = metadata.get(key);
		if (values == null) {
			values = new ArrayList<MetadataValue>();
			metadata.put(key, values);
		}
		for (int i = values.size() - 1; i >= 0; i--) {
			if (values.get(i).getOwningPlugin() == value.getOwningPlugin()) {
				values.remove(i);
			}
		}
		values.add(value);
	}

	public boolean hasMetadata(String key) {
		return metadata.containsKey(key);
	}

	public List<MetadataValue> getMetadata(String key) {
		List<MetadataValue> values = metadata.get(key);
		return values == null ? new ArrayList<MetadataValue>() : new ArrayList<MetadataValue>(values);
	}

	public void removeMetadata(String key, Plugin owner) {
		List<MetadataValue> values = metadata.get(key);
		if (values != null) {
			for (int i = values.size() - 1; i >= 0; i--) {
				if (values.get(i).getOwningPlugin() == owner) {
					values.remove(i);
				}
			}
			if (values.isEmpty()) {
				metadata.remove(key);
			}
		}
	}
}
