/*
 * Manages rules.yml on disk for the shared Main.rulesData configuration. get copies the bundled
 * rules.yml resource into the data folder when the file is absent; load reads the file into
 * Main.rulesData; save writes Main.rulesData back. fetch returns the file if it exists and
 * otherwise calls get. Failures are printed as stack traces, not thrown, so callers carry on
 * regardless.
 */
package com.gmail.fiberopticmc.RulesAgreement.Rules;

import com.gmail.fiberopticmc.RulesAgreement.Main;
import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.bukkit.configuration.InvalidConfigurationException;

public class RulesData {
    public Main plugin;
    String[] args;

    public RulesData(Main instance) {
        this.plugin = instance;
    }

    public static String rulesYaml = "rules.yml";

    /**
     * If the file exists it is returned. Otherwise get creates it from the bundled resource and
     * the method returns null, so callers must handle null on that first call.
     */
    public static File fetch(Main plugin) {
        File file = null;
        File pluginDir = new File(plugin._datafolder);
        File rulesFile = new File(pluginDir + File.separator + rulesYaml);
        if (rulesFile.exists()) {
            file = rulesFile;
            return file;
        }
        get(plugin);
        return file;
    }

    /**
     * Any read or parse failure is printed and swallowed.
     */
    public static void load(Main plugin) {
        File pluginDir = new File(plugin._datafolder);
        File rulesFile = new File(pluginDir + File.separator + rulesYaml);
        try {
            Main.rulesData.load(rulesFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InvalidConfigurationException e) {
            e.printStackTrace();
        }
    }

    public static void get(Main plugin) {
        File pluginDir = new File(plugin._datafolder);
        File rulesFile = new File(pluginDir + File.separator + rulesYaml);
        // Nothing happens when the file already exists, so an edited rules.yml is never replaced
        // by the default.
        if (!rulesFile.exists()) {
            // Going to be creating the file
            File resourceFile = new File(pluginDir, rulesYaml);
            try {
                if (!resourceFile.exists()) {
                    // An empty file is created first; the stream below then overwrites it with the
                    // resource's contents.
                    resourceFile.createNewFile();
                    // try-with-resources closes both streams even when the copy fails.
                    try (InputStream in = plugin.getResource(rulesYaml); OutputStream out = new FileOutputStream(rulesFile)) {
                        ByteStreams.copy(in, out);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void save(Main plugin) {
        File pluginDir = new File(plugin._datafolder);
        File rulesFile = new File(pluginDir + File.separator + rulesYaml);
        // A missing file is restored from the bundled default, and the in-memory Main.rulesData is
        // not written. An existing file that cannot be written is skipped without any message.
        if (!rulesFile.exists()) {
            get(plugin);
        } else if (rulesFile.canWrite()) {
            try {
                Main.rulesData.save(rulesFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
