// Stand-in for the server API's org.bukkit.inventory.Inventory: numbered slots under a title.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public class Inventory {
	private final ItemStack[] items;
	private final String title;
	private final InventoryType type;

	public Inventory(int size, String title, InventoryType type) {
		this.items = new ItemStack[size];
		this.title = title;
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return title;
	}

	public InventoryType getType() {
		return type;
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	public ItemStack[] getContents() {
		return items.clone();
	}

	/** The first empty slot, or -1 when every slot is filled. */
	public int firstEmpty() {
		for (int i = 0; i < items.length; i++) {
			if (items[i] == null) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * A null material is not rejected here, unlike Bukkit, which throws IllegalArgumentException.
	 */
	public boolean contains(Material material) {
		for (ItemStack item : items) {
			if (item != null && item.getType() == material) {
				return true;
			}
		}
		return false;
	}
}
