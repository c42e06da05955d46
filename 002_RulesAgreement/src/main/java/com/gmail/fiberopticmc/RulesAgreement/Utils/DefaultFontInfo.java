package com.gmail.fiberopticmc.RulesAgreement.Utils;

import net.md_5.bungee.api.ChatColor;

/**
 * Pixel widths of Minecraft's default chat font, used to pad a message with spaces so that it sits
 * in the middle of the chat box. A character is its glyph plus a 1-pixel gap, bold text is one
 * pixel wider, and colour codes take no room.
 */
public class DefaultFontInfo {

	// The chat box is about 320 pixels wide, so its middle is near 154
	private static final int CENTER_PX = 154;

	// Glyphs narrower than the usual 5 pixels, listed at their width (1 to 4), and the wider ones
	private static final String[] NARROW = { "", "!',.:;i|", "`l", " \"I[]t", "()*<>fk{}" };
	private static final String WIDE = "@~";

	public static String center(String message) {
		return getSpaces(message) + message;
	}

	public static String getSpaces(String message) {
		int width = 0;
		boolean bold = false;
		for (int i = 0; i < message.length(); i++) {
			char c = message.charAt(i);
			if (c == ChatColor.COLOR_CHAR && i + 1 < message.length()) {
				// Bold Lasts Until The Next Colour Or Reset
				char code = Character.toLowerCase(message.charAt(++i));
				if (code == 'l') {
					bold = true;
				} else if (code == 'r' || "0123456789abcdef".indexOf(code) >= 0) {
					bold = false;
				}
			} else {
				width += glyphWidth(c) + (bold ? 2 : 1);
			}
		}
		// A space is 4 pixels with its gap
		StringBuilder spaces = new StringBuilder();
		for (int padding = CENTER_PX - width / 2; padding >= 4; padding -= 4) {
			spaces.append(' ');
		}
		return spaces.toString();
	}

	private static int glyphWidth(char c) {
		for (int w = 1; w < NARROW.length; w++) {
			if (NARROW[w].indexOf(c) >= 0) {
				return w;
			}
		}
		return WIDE.indexOf(c) >= 0 ? 6 : 5;
	}
}
