// Stand-in for the server API's org.bukkit.material.Wool: wool whose data value is its colour.
package org.bukkit.material;

import org.bukkit.DyeColor;
import org.bukkit.Material;

public class Wool extends MaterialData {
	public Wool(Material type, byte data) {
		super(type, data);
	}

	public DyeColor getColor() {
		return DyeColor.getByWoolData(getData());
	}
}
