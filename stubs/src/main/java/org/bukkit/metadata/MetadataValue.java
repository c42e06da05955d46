// Stand-in for the server API's org.bukkit.metadata.MetadataValue: a value a plug-in attaches to a player.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {
	String asString();

	Plugin getOwningPlugin();
}
