// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
	public Server server;
	public Path dataFolder;
	FileConfiguration config;

	public Server getServer() {
		return server;
	}

	// Copies the jar's config.yml into the data folder when none is there yet
	public void saveDefaultConfig() {
		try {
			if (!Files.exists(dataFolder.resolve("config.yml"))) {
				Files.createDirectories(dataFolder);
				Files.copy(getClass().getResourceAsStream("/config.yml"), dataFolder.resolve("config.yml"));
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public FileConfiguration getConfig() {
		try {
			if (config == null) {
				// Reads only the data folder's file: unlike Bukkit, no defaults from the jar fill
				// missing keys, and a missing file throws.
				config = new FileConfiguration(new Yaml().load(new String(Files.readAllBytes(dataFolder.resolve("config.yml")), "UTF-8")));
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return config;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		return false;
	}
}
