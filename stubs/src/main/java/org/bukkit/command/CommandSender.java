// Stand-in for the server API's org.bukkit.command.CommandSender: whoever runs a command.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	String getName();

	boolean isOp();
}
