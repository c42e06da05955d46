// Stand-in for the server API's org.bukkit.inventory.meta.SkullMeta: a head's owner.
package org.bukkit.inventory.meta;

public class SkullMeta extends ItemMeta {
	private String owner;

	public boolean setOwner(String name) {
		owner = name;
		return true;
	}

	@Override
	public String toString() {
		return (owner == null ? "" : " owner " + owner) + super.toString();
	}
}
