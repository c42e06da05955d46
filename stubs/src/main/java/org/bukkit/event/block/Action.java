// Stand-in for the server API's org.bukkit.event.block.Action: how a player clicked.
package org.bukkit.event.block;

public enum Action {
	LEFT_CLICK_AIR, RIGHT_CLICK_AIR
}
