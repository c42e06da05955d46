// Stand-in for the server API's org.bukkit.Material: only the materials the plug-ins use.
package org.bukkit;

public enum Material {
	AIR, SKULL_ITEM, WOOL, INK_SACK, STAINED_GLASS_PANE, BARRIER
}
