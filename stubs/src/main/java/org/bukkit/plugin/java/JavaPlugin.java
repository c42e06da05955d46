// Stand-in for the server API's org.bukkit.plugin.java.JavaPlugin: the base of a plug-in's main class. The
// server sets the description, data folder and class loader before the main class's field initialisers run.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_9_R2.CraftServer;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	/** What the next JavaPlugin built on this thread is given. */
	static final ThreadLocal<Object[]> PENDING = new ThreadLocal<Object[]>();

	private final CraftServer server;
	private final PluginDescriptionFile description;
	private final PluginClassLoader loader;
	private final File dataFolder;
	private final Logger logger;
	private boolean enabled;

	protected JavaPlugin() {
		Object[] pending = PENDING.get();
		PENDING.remove();
		server = (CraftServer) pending[0];
		description = (PluginDescriptionFile) pending[1];
		loader = (PluginClassLoader) pending[2];
		dataFolder = new File(server.getFolder(), "plugins" + File.separator + description.getName());
		logger = server.createLogger("[" + description.getName() + "] ");
	}

	/** Builds the plug-in: its own loaded main class, or a plug-in the server itself offers when loader is null. */
	public static JavaPlugin create(CraftServer server, PluginDescriptionFile description, PluginClassLoader loader, Class<?> main) throws ReflectiveOperationException {
		PENDING.set(new Object[] { server, description, loader });
		try {
			return (JavaPlugin) main.getDeclaredConstructor().newInstance();
		} finally {
			PENDING.remove();
		}
	}

	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public String getName() {
		return description.getName();
	}

	public Logger getLogger() {
		return logger;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	/** A file from the plug-in's jar, or null. */
	public InputStream getResource(String name) {
		try {
			URL url = loader == null ? null : loader.findResource(name);
			return url == null ? null : url.openStream();
		} catch (IOException e) {
			return null;
		}
	}

	/** Copies config.yml from the jar only when the data folder has none. */
	public void saveDefaultConfig() {
		File config = new File(dataFolder, "config.yml");
		if (!config.exists()) {
			try (InputStream in = getResource("config.yml")) {
				dataFolder.mkdirs();
				Files.copy(in, config.toPath());
			} catch (IOException e) {
				logger.severe("Could not save config.yml: " + e);
			}
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
