// Stand-in for the server API's org.bukkit.configuration.file.YamlConfiguration:
// a FileConfiguration read and written as YAML with SnakeYAML.
package org.bukkit.configuration.file;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.representer.Representer;

public class YamlConfiguration extends FileConfiguration {

	private static Yaml yaml() {
		DumperOptions dump = new DumperOptions();
		dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		dump.setIndent(2);
		dump.setPrettyFlow(true);
		return new Yaml(new SafeConstructor(new LoaderOptions()), new Representer(dump), dump);
	}

	@Override
	public void loadFromString(String contents) throws InvalidConfigurationException {
		Object root;
		try {
			// Null contents load as empty here; Bukkit throws for null.
			root = contents == null || contents.trim().isEmpty() ? null : yaml().load(contents);
		} catch (YAMLException e) {
			throw new InvalidConfigurationException("Invalid YAML: " + e.getMessage(), e);
		}
		if (root != null && !(root instanceof Map)) {
			throw new InvalidConfigurationException("Top level is not a map: " + root.getClass().getName());
		}
		// Bukkit also reads leading # lines back into options().header(); this stub keeps the
		// header unchanged.
		map.clear();
		if (root != null) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) root).entrySet()) {
				Object v = e.getValue();
				if (v != null) {
					map.put(String.valueOf(e.getKey()), v instanceof Map ? fromMap((Map<?, ?>) v) : v);
				}
			}
		}
	}

	@Override
	public String saveToString() {
		copyMissingDefaults();
		StringBuilder out = new StringBuilder();
		String header = options().header();
		if (header != null) {
			for (String line : header.split("\r?\n")) {
				out.append(line.isEmpty() ? "#" : "# " + line).append('\n');
			}
			out.append('\n');
		}
		out.append(yaml().dump(toPlain(this)));
		return out.toString();
	}

	/** Turns sections into LinkedHashMaps; values SnakeYAML cannot read back safely become strings. */
	private static Object toPlain(Object value) {
		if (value instanceof ConfigurationSection) {
			ConfigurationSection sec = (ConfigurationSection) value;
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			for (String key : sec.getKeys(false)) {
				m.put(key, toPlain(sec.get(key)));
			}
			return m;
		}
		if (value instanceof Map) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				m.put(String.valueOf(e.getKey()), toPlain(e.getValue()));
			}
			return m;
		}
		if (value instanceof Collection) {
			List<Object> list = new ArrayList<Object>();
			for (Object o : (Collection<?>) value) {
				list.add(toPlain(o));
			}
			return list;
		}
		if (value == null || value instanceof String || value instanceof Boolean || value instanceof Integer
				|| value instanceof Long || value instanceof Double || value instanceof Float
				|| value instanceof Short || value instanceof Byte || value instanceof BigInteger) {
			return value;
		}
		// Bukkit writes ConfigurationSerializable objects as == tagged maps; this stub writes
		// their toString text, read back as a plain string.
		return String.valueOf(value);
	}
}
