// Stand-in for Vault's net.milkbowl.vault.economy.Economy: the members the plug-ins call.
package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

public interface Economy {
	/** Adds the amount to the player's balance and gives the new balance. */
	double depositPlayer(Player player, double amount);
}
