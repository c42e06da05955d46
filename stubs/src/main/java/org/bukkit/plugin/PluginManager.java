// Stand-in for the server API's org.bukkit.plugin.PluginManager: the loaded plug-ins, their event handlers and
// the defaults of the permissions their plugin.yml declares.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.permissions.PermissionDefault;

public class PluginManager {
	private static class Handler {
		final Plugin plugin;
		final Listener listener;
		final Method method;
		final EventHandler annotation;

		Handler(Plugin plugin, Listener listener, Method method) {
			this.plugin = plugin;
			this.listener = listener;
			this.method = method;
			this.annotation = method.getAnnotation(EventHandler.class);
		}
	}

	private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
	private final List<Handler> handlers = new ArrayList<Handler>();
	private final Logger logger;

	public PluginManager(Logger logger) {
		this.logger = logger;
	}

	public void addPlugin(Plugin plugin) {
		plugins.put(plugin.getName(), plugin);
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public Plugin[] getPlugins() {
		return plugins.values().toArray(new Plugin[0]);
	}

	public boolean isPluginEnabled(String name) {
		Plugin plugin = plugins.get(name);
		return plugin != null && plugin.isEnabled();
	}

	/** Every @EventHandler method of the listener's class, static ones too. */
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getDeclaredMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
				method.setAccessible(true);
				handlers.add(new Handler(plugin, listener, method));
			}
		}
	}

	/** Runs the handlers from LOWEST to MONITOR; a handler's exception is logged and the others still run. */
	public void callEvent(Event event) {
		List<Handler> matching = new ArrayList<Handler>();
		for (Handler handler : handlers) {
			if (handler.method.getParameterTypes()[0].isInstance(event)) {
				matching.add(handler);
			}
		}
		Collections.sort(matching, new Comparator<Handler>() {
			public int compare(Handler a, Handler b) {
				return a.annotation.priority().compareTo(b.annotation.priority());
			}
		});
		for (Handler handler : matching) {
			if (!handler.plugin.isEnabled() || (handler.annotation.ignoreCancelled() && event.isCancelled())) {
				continue;
			}
			try {
				handler.method.invoke(Modifier.isStatic(handler.method.getModifiers()) ? null : handler.listener, event);
			} catch (InvocationTargetException e) {
				logger.log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to " + handler.plugin.getName(), e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Calls onDisable, then the plug-in gets no more commands, events or ticks. */
	public void disablePlugin(Plugin plugin) {
		if (plugin.isEnabled()) {
			logger.info("Disabling " + plugin.getName());
			((org.bukkit.plugin.java.JavaPlugin) plugin).setEnabled(false);
			plugin.getServer().getScheduler().cancelTasks(plugin);
		}
	}

	/** The default that a plugin.yml gives the node; ops only when none declares it. */
	public PermissionDefault getDefault(String node) {
		for (Plugin plugin : plugins.values()) {
			PermissionDefault value = plugin.getDescription().getPermissions().get(node);
			if (value != null) {
				return value;
			}
		}
		return PermissionDefault.OP;
	}
}
