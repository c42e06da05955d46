// Stand-in for Vault's net.milkbowl.vault.permission.Permission: groups and permission nodes of players.
package net.milkbowl.vault.permission;

import org.bukkit.entity.Player;

/**
 * An interface here; Vault declares Permission an abstract class.
 */
public interface Permission {
	String[] getGroups();

	String[] getPlayerGroups(Player player);

	boolean playerAddGroup(String world, Player player, String group);

	boolean playerRemoveGroup(String world, Player player, String group);

	boolean hasSuperPermsCompat();

	boolean playerHas(Player player, String node);

	boolean playerAdd(Player player, String node);

	boolean playerRemove(Player player, String node);
}
