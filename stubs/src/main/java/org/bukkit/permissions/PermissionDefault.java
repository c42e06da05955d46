// Stand-in for the server API's org.bukkit.permissions.PermissionDefault: who holds a permission nobody set.
package org.bukkit.permissions;

public enum PermissionDefault {
	TRUE, FALSE, OP, NOT_OP;

	public boolean getValue(boolean op) {
		return this == TRUE || (this == OP && op) || (this == NOT_OP && !op);
	}

	/** Reads a plugin.yml default: true, false, op or not op; anything else is OP. */
	public static PermissionDefault getByName(String name) {
		String key = String.valueOf(name).toUpperCase().replace(' ', '_').replace("NOTOP", "NOT_OP");
		for (PermissionDefault value : values()) {
			if (value.name().equals(key)) {
				return value;
			}
		}
		return OP;
	}
}
