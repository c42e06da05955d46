// Stand-in for the server API's org.bukkit.configuration.ConfigurationSection: an ordered tree
// of values addressed by '.'-separated paths, with optional defaults used as read fall-backs.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	/** Direct children in insertion (file) order; a child is a plain value or a ConfigurationSection. */
	protected final Map<String, Object> map = new LinkedHashMap<String, Object>();
	/** Values recorded by addDefault; null until the first addDefault. */
	protected ConfigurationSection defaults;

	/** The direct keys in order; the plug-ins ask for deep false only. */
	public Set<String> getKeys(boolean deep) {
		return new LinkedHashSet<String>(map.keySet());
	}

	/** The real value at path (no defaults), or this section for an empty path. */
	private Object getReal(String path) {
		String p = normalize(path);
		if (p.isEmpty()) {
			return this;
		}
		ConfigurationSection sec = this;
		int start = 0;
		int dot;
		while ((dot = p.indexOf('.', start)) >= 0) {
			// a loaded key that holds dots itself (a plugin.yml permission node) is found whole
			if (sec.map.containsKey(p.substring(start))) {
				return sec.map.get(p.substring(start));
			}
			Object o = sec.map.get(p.substring(start, dot));
			if (!(o instanceof ConfigurationSection)) {
				return null;
			}
			sec = (ConfigurationSection) o;
			start = dot + 1;
		}
		return sec.map.get(p.substring(start));
	}

	public Object get(String path) {
		Object o = getReal(path);
		if (o == null && defaults != null) {
			o = defaults.getReal(path);
		}
		return o;
	}

	public String getString(String path) {
		Object o = get(path);
		if (o == null || o instanceof ConfigurationSection) {
			return null;
		}
		return String.valueOf(o);
	}

	public String getString(String path, String def) {
		Object o = get(path);
		if (o == null) {
			return def;
		}
		return o instanceof ConfigurationSection ? null : String.valueOf(o);
	}

	public int getInt(String path) {
		Number n = toNumber(get(path));
		return n == null ? 0 : n.intValue();
	}

	public long getLong(String path) {
		Number n = toNumber(get(path));
		return n == null ? 0L : n.longValue();
	}

	public double getDouble(String path) {
		Number n = toNumber(get(path));
		return n == null ? 0.0 : n.doubleValue();
	}

	public boolean getBoolean(String path) {
		Object o = get(path);
		if (o instanceof Boolean) {
			return (Boolean) o;
		}
		return o instanceof String && "true".equalsIgnoreCase(((String) o).trim());
	}

	/** Always an ArrayList (callers cast it). */
	public List<String> getStringList(String path) {
		ArrayList<String> out = new ArrayList<String>();
		Object o = get(path);
		if (o instanceof List) {
			for (Object e : (List<?>) o) {
				out.add(String.valueOf(e));
			}
		}
		return out;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object o = get(path);
		return o instanceof ConfigurationSection ? (ConfigurationSection) o : null;
	}

	/** True when a real value or section exists at path (defaults are not considered). */
	public boolean contains(String path) {
		return getReal(path) != null;
	}

	/** Stores value, creating sections on the way (replacing plain values); null removes the key. */
	public void set(String path, Object value) {
		String p = normalize(path);
		if (p.isEmpty()) {
			return;
		}
		ConfigurationSection sec = this;
		int start = 0;
		int dot;
		while ((dot = p.indexOf('.', start)) >= 0) {
			String key = p.substring(start, dot);
			Object o = sec.map.get(key);
			if (!(o instanceof ConfigurationSection)) {
				if (value == null) {
					return; // nothing to remove
				}
				o = new ConfigurationSection();
				sec.map.put(key, o);
			}
			sec = (ConfigurationSection) o;
			start = dot + 1;
		}
		String key = p.substring(start);
		if (value == null) {
			sec.map.remove(key);
		} else if (value instanceof Map) {
			sec.map.put(key, fromMap((Map<?, ?>) value));
		} else {
			sec.map.put(key, value);
		}
	}

	public void addDefault(String path, Object value) {
		if (defaults == null) {
			defaults = new ConfigurationSection();
		}
		defaults.set(path, value);
	}

	/** Builds a section from a map, converting nested maps to sections and keys with String.valueOf. */
	protected static ConfigurationSection fromMap(Map<?, ?> source) {
		ConfigurationSection sec = new ConfigurationSection();
		for (Map.Entry<?, ?> e : source.entrySet()) {
			Object v = e.getValue();
			if (v == null) {
				continue;
			}
			sec.map.put(String.valueOf(e.getKey()), v instanceof Map ? fromMap((Map<?, ?>) v) : v);
		}
		return sec;
	}

	/** Strips one trailing '.', so "a.b." names the section a.b itself. */
	private static String normalize(String path) {
		if (path == null) {
			return "";
		}
		return path.endsWith(".") ? path.substring(0, path.length() - 1) : path;
	}

	private static Number toNumber(Object o) {
		if (o instanceof Number) {
			return (Number) o;
		}
		if (o instanceof String) {
			String s = ((String) o).trim();
			try {
				return Long.valueOf(s);
			} catch (NumberFormatException e) {
				// not an integer; try a decimal below
			}
			try {
				return Double.valueOf(s);
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}
}
