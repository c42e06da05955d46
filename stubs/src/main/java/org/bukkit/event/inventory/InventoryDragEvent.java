// Stand-in for the server API's org.bukkit.event.inventory.InventoryDragEvent: a drag across an open inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryDragEvent extends Event {
	private final Player who;
	private final Inventory top;

	public InventoryDragEvent(Player who, Inventory top) {
		this.who = who;
		this.top = top;
	}

	public Player getWhoClicked() {
		return who;
	}

	public Inventory getInventory() {
		return top;
	}
}
