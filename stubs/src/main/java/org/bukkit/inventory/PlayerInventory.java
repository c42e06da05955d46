// Stand-in for the server API's org.bukkit.inventory.PlayerInventory: a player's own 36 slots.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {
	public PlayerInventory() {
		super(36, "Player", InventoryType.PLAYER);
	}
}
