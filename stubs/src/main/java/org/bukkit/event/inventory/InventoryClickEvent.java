// Stand-in for the server API's org.bukkit.event.inventory.InventoryClickEvent: a click in an open inventory.
package org.bukkit.event.inventory;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
	public enum Click {
		LEFT, RIGHT, SHIFT
	}

	private final Player who;
	private final Inventory top;
	private final Inventory clicked;
	private final int slot;
	private final Click click;

	/** clicked is null for a click outside every inventory; slot is the slot within clicked. */
	public InventoryClickEvent(Player who, Inventory top, Inventory clicked, int slot, Click click) {
		this.who = who;
		this.top = top;
		this.clicked = clicked;
		this.slot = slot;
		this.click = click;
	}

	public Player getWhoClicked() {
		return who;
	}

	public Inventory getInventory() {
		return top;
	}

	public Inventory getClickedInventory() {
		return clicked;
	}

	/** The item in the slot, an AIR item when the slot is empty, or null for a click outside the window. */
	public ItemStack getCurrentItem() {
		if (clicked == null) {
			return null;
		}
		return clicked.getItem(slot) == null ? new ItemStack(Material.AIR, 0) : clicked.getItem(slot);
	}

	public boolean isLeftClick() {
		return click != Click.RIGHT;
	}

	public boolean isRightClick() {
		return click == Click.RIGHT;
	}

	public boolean isShiftClick() {
		return click == Click.SHIFT;
	}
}
