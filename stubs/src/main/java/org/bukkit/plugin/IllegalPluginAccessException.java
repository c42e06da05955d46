// Stand-in for the server API's org.bukkit.plugin.IllegalPluginAccessException: a disabled plug-in asked the server for work.
package org.bukkit.plugin;

public class IllegalPluginAccessException extends RuntimeException {
	public IllegalPluginAccessException(String message) {
		super(message);
	}
}
