// Stand-in for the server API's org.bukkit.event.Listener: marks a class that holds event handlers.
package org.bukkit.event;

public interface Listener {
}
