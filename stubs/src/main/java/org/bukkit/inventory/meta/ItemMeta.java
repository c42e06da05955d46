// Stand-in for the server API's org.bukkit.inventory.meta.ItemMeta: an item's display name and lore.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

public class ItemMeta implements Cloneable {
	private String displayName;
	private List<String> lore = new ArrayList<String>();

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	public void setLore(List<String> lines) {
		lore = lines == null ? new ArrayList<String>() : new ArrayList<String>(lines);
	}

	@Override
	public ItemMeta clone() {
		try {
			ItemMeta copy = (ItemMeta) super.clone();
			copy.lore = new ArrayList<String>(lore);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		// Prints only the quoted name and lore; Bukkit's meta prints a type tag and a serialized
		// map.
		return (displayName == null ? "" : " \"" + displayName + "\"") + (lore.isEmpty() ? "" : " lore: " + String.join(" | ", lore));
	}
}
