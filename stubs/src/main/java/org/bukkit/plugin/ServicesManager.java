// Stand-in for the server API's org.bukkit.plugin.ServicesManager: services that plug-ins offer one another.
package org.bukkit.plugin;

import java.util.LinkedHashMap;
import java.util.Map;

public class ServicesManager {
	private final Map<Class<?>, RegisteredServiceProvider<?>> services = new LinkedHashMap<Class<?>, RegisteredServiceProvider<?>>();

	public <T> void register(Class<T> service, T provider, Plugin plugin) {
		services.put(service, new RegisteredServiceProvider<T>(provider, plugin));
	}

	/** The provider of a service, or null while no enabled plug-in offers it. */
	@SuppressWarnings("unchecked")
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		RegisteredServiceProvider<?> registration = services.get(service);
		return registration == null || !registration.getPlugin().isEnabled() ? null : (RegisteredServiceProvider<T>) registration;
	}
}
