// Stand-in for the server API's org.bukkit.configuration.file.FileConfiguration:
// a root section that is loaded from and saved to a UTF-8 file.
package org.bukkit.configuration.file;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;

public abstract class FileConfiguration extends ConfigurationSection {
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public FileConfigurationOptions options() {
		return options;
	}

	public void load(File file) throws FileNotFoundException, IOException, InvalidConfigurationException {
		map.clear();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		InputStream in = new FileInputStream(file);
		try {
			byte[] chunk = new byte[8192];
			int n;
			while ((n = in.read(chunk)) > 0) {
				buf.write(chunk, 0, n);
			}
		} finally {
			in.close();
		}
		loadFromString(new String(buf.toByteArray(), StandardCharsets.UTF_8));
	}

	public void save(File file) throws IOException {
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		byte[] data = saveToString().getBytes(StandardCharsets.UTF_8);
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	public abstract String saveToString();

	public abstract void loadFromString(String contents) throws InvalidConfigurationException;

	/** When copyDefaults is on, copies every default whose path is absent into the real values. */
	protected void copyMissingDefaults() {
		if (options.copyDefaults() && defaults != null) {
			copyInto(defaults, this);
		}
	}

	private static void copyInto(ConfigurationSection from, ConfigurationSection to) {
		for (String key : from.getKeys(false)) {
			Object def = from.get(key);
			// contains() looks at real values only, so the root's own defaults are not mistaken for them
			Object real = to.contains(key) ? to.get(key) : null;
			if (def instanceof ConfigurationSection) {
				if (real == null) {
					to.set(key, new LinkedHashMap<String, Object>());
					real = to.get(key);
				}
				if (real instanceof ConfigurationSection) {
					copyInto((ConfigurationSection) def, (ConfigurationSection) real);
				}
			} else if (real == null) {
				to.set(key, def instanceof List ? new ArrayList<Object>((List<?>) def) : def);
			}
		}
	}
}
