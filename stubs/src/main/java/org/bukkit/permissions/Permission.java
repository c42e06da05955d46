// Stand-in for the server API's org.bukkit.permissions.Permission: a permission node with its own default.
package org.bukkit.permissions;

public class Permission {
	private final String name;
	private final PermissionDefault defaultValue;

	public Permission(String name, PermissionDefault defaultValue) {
		this.name = name;
		this.defaultValue = defaultValue;
	}

	public String getName() {
		return name;
	}

	public PermissionDefault getDefault() {
		return defaultValue;
	}
}
