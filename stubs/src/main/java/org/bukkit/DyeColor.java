// Stand-in for the server API's org.bukkit.DyeColor: the sixteen colours by their wool data value.
package org.bukkit;

public enum DyeColor {
	WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, SILVER, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

	/** Wool data values run in declaration order: 0 WHITE ... 14 RED, 15 BLACK. */
	public static DyeColor getByWoolData(byte data) {
		return data >= 0 && data < values().length ? values()[data] : null;
	}
}
