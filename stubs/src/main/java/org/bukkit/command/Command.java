// Stand-in for the server API's org.bukkit.command.Command: a command a plug-in declares in plugin.yml.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class Command {
	private final String name;
	private final Plugin owner;

	public Command(String name, Plugin owner) {
		this.name = name;
		this.owner = owner;
	}

	public String getName() {
		return name;
	}

	public Plugin getPlugin() {
		return owner;
	}
}
