// Stand-in for the server API's org.bukkit.event.player.PlayerMoveEvent: a player moves from one place to another.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerMoveEvent extends PlayerEvent {
	public PlayerMoveEvent(Player player) {
		super(player);
	}
}
