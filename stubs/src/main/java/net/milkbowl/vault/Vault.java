// Stand-in for the Vault plug-in, which the stand-in server offers: it registers a permission provider that
// keeps each player's groups (known groups from the server's stand-in setting) and the nodes it sets, which
// Player.hasPermission then honours; an economy that keeps balances and a chat (unless the settings turn them off).
package net.milkbowl.vault;

import java.util.List;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.craftbukkit.v1_9_R2.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin implements Permission, Economy, Chat {
	@Override
	public void onEnable() {
		CraftServer server = (CraftServer) getServer();
		server.getServicesManager().register(Permission.class, this, this);
		if (server.getSettings().getBoolean("chat")) {
			server.getServicesManager().register(Chat.class, this, this);
		}
		if (server.getSettings().getBoolean("economy")) {
			server.getServicesManager().register(Economy.class, this, this);
		}
	}

	public String[] getGroups() {
		List<String> groups = ((CraftServer) getServer()).getSettings().getStringList("groups");
		return groups.toArray(new String[0]);
	}

	public String[] getPlayerGroups(Player player) {
		return player.groups.toArray(new String[0]);
	}

	public boolean playerAddGroup(String world, Player player, String group) {
		if (!player.groups.contains(group)) {
			player.groups.add(group);
		}
		((CraftServer) getServer()).savePlayers();
		return true;
	}

	public boolean playerRemoveGroup(String world, Player player, String group) {
		boolean removed = player.groups.remove(group);
		((CraftServer) getServer()).savePlayers();
		return removed;
	}

	public boolean hasSuperPermsCompat() {
		return true;
	}

	public boolean playerHas(Player player, String node) {
		return player.hasPermission(node);
	}

	public boolean playerAdd(Player player, String node) {
		player.permissions.put(node, true);
		((CraftServer) getServer()).savePlayers();
		return true;
	}

	public boolean playerRemove(Player player, String node) {
		player.permissions.remove(node);
		((CraftServer) getServer()).savePlayers();
		return true;
	}

	public double depositPlayer(Player player, double amount) {
		player.balance += amount;
		((CraftServer) getServer()).savePlayers();
		return player.balance;
	}
}
