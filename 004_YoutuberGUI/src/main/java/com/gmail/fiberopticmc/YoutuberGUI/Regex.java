package com.gmail.fiberopticmc.YoutuberGUI;

import java.util.regex.Pattern;

public class Regex {

	// http or https, a host (with an optional port), then an optional path without spaces.
	private static final Pattern URL = Pattern.compile("^https?://[\\w-]+(\\.[\\w-]+)*(:\\d+)?([/?#]\\S*)?$", Pattern.CASE_INSENSITIVE);

	public static boolean isURL(String text) {
		return URL.matcher(text).matches();
	}
}
