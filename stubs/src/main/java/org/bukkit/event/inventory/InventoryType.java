// Stand-in for the server API's org.bukkit.event.inventory.InventoryType.
package org.bukkit.event.inventory;

public enum InventoryType {
	CHEST, PLAYER
}
