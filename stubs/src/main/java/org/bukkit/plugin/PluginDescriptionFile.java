// Stand-in for the server API's org.bukkit.plugin.PluginDescriptionFile: what plugin.yml says of a plug-in.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.permissions.PermissionDefault;

public class PluginDescriptionFile {
	private final String name;
	private final String version;
	private final String main;
	private final List<String> depend;
	private final List<String> softDepend;
	private final List<String> commands = new ArrayList<String>();
	private final Map<String, PermissionDefault> permissions = new LinkedHashMap<String, PermissionDefault>();

	public PluginDescriptionFile(String name, String version, String main) {
		this(name, version, main, new ArrayList<String>(), new ArrayList<String>());
	}

	private PluginDescriptionFile(String name, String version, String main, List<String> depend, List<String> softDepend) {
		this.name = name;
		this.version = version;
		this.main = main;
		this.depend = depend;
		this.softDepend = softDepend;
	}

	/** Reads a loaded plugin.yml. */
	public static PluginDescriptionFile read(ConfigurationSection yml) {
		// A missing name, version or main stays null, where Bukkit throws
		// InvalidDescriptionException.
		PluginDescriptionFile description = new PluginDescriptionFile(yml.getString("name"), yml.getString("version"), yml.getString("main"), yml.getStringList("depend"), yml.getStringList("softdepend"));
		ConfigurationSection commands = yml.getConfigurationSection("commands");
		if (commands != null) {
			for (String command : commands.getKeys(false)) {
				// Bukkit keeps command names as written; this stub lower-cases them.
				description.commands.add(command.toLowerCase());
			}
		}
		ConfigurationSection permissions = yml.getConfigurationSection("permissions");
		if (permissions != null) {
			for (String node : permissions.getKeys(false)) {
				ConfigurationSection permission = permissions.getConfigurationSection(node);
				// An absent default becomes OP here; Bukkit uses the file's default-permission.
				String value = permission == null ? null : permission.getString("default");
				description.permissions.put(node, PermissionDefault.getByName(value));
			}
		}
		return description;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getMain() {
		return main;
	}

	public List<String> getDepend() {
		return depend;
	}

	public List<String> getSoftDepend() {
		return softDepend;
	}

	public List<String> getCommands() {
		return commands;
	}

	public Map<String, PermissionDefault> getPermissions() {
		return permissions;
	}
}
