// Stand-in for TitleManager's io.puharesource.mc.titlemanager.api.v2.TitleManagerAPI: the two members called.
package io.puharesource.mc.titlemanager.api.v2;

import org.bukkit.entity.Player;

public interface TitleManagerAPI {
	void sendTitlesWithPlaceholders(Player player, String title, String subtitle, int fadeIn, int stay, int fadeOut);

	void sendSubtitleWithPlaceholders(Player player, String subtitle, int fadeIn, int stay, int fadeOut);
}
