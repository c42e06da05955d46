// Stand-in for the server API's org.bukkit.configuration.file.FileConfigurationOptions:
// the copy-defaults flag and the header written on save.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
	private boolean copyDefaults;
	private String header;

	public FileConfigurationOptions copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}

	public boolean copyDefaults() {
		return copyDefaults;
	}

	public FileConfigurationOptions header(String value) {
		header = value;
		return this;
	}

	public String header() {
		return header;
	}
}
