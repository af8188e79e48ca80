package com.TorvaVex.PlotCheck;

import host.Console;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the server console with PlotMe 0.17.2, Vault and PlotCheck in a fresh folder for each
 * test. The update and metrics addresses point at this machine.
 */
abstract class PluginTest {
	@TempDir
	Path dir;
	Console console;
	Server server;

	/** Lines written to PlotCheck's config.yml before the start, or null for none. */
	String settings() {
		return "";
	}

	/** The PlotMe version the server has, or null for none. */
	String plotMeVersion() {
		return "0.17.2";
	}

	@BeforeEach
	void start() throws IOException {
		Files.createDirectories(dir.resolve("plugins/Updater"));
		Files.createDirectories(dir.resolve("plugins/PluginMetrics"));
		Files.createDirectories(dir.resolve("plugins/PlotCheck"));
		Files.writeString(dir.resolve("plugins/Updater/config.yml"), "host: http://127.0.0.1:9\n");
		Files.writeString(dir.resolve("plugins/PluginMetrics/config.yml"), "host: http://127.0.0.1:9\nopt-out: true\n");
		if (settings() != null) {
			Files.writeString(dir.resolve("plugins/PlotCheck/config.yml"), "firstRun: false\nversion: 201\nupdate: false\nmetrics: false\n" + settings());
		}
		console = new Console(dir.toFile(), plotMeVersion());
		console.start();
		server = console.getServer();
	}

	@AfterEach
	void stop() {
		console.stop();
	}

	/** Starts the server again with the PlotMe version, after writing PlotCheck's config.yml unless config is null. */
	void restart(String plotMe, String config) throws IOException {
		console.stop();
		if (config != null) {
			Files.writeString(dir.resolve("plugins/PlotCheck/config.yml"), config);
		}
		console = new Console(dir.toFile(), plotMe);
		console.start();
		server = console.getServer();
	}

	Main plugin() {
		return (Main) server.getPluginManager().getPlugin("PlotCheck");
	}

	/** Runs console lines and gives what the player (or "console") received meanwhile, without colours. */
	List<String> run(String name, String... lines) {
		int before = messages(name).size();
		for (String line : lines) {
			console.execute(line);
		}
		List<String> said = new ArrayList<String>();
		for (String message : messages(name).subList(before, messages(name).size())) {
			said.add(ChatColor.stripColor(message));
		}
		return said;
	}

	private List<String> messages(String name) {
		if (name.equals("console")) {
			return server.getConsoleSender().getMessages();
		}
		Player player = (Player) server.getOfflinePlayer(name);
		return player == null ? new ArrayList<String>() : player.getMessages();
	}

	/** A .cp file's lines. */
	List<String> file(String name) throws IOException {
		return Files.readAllLines(dir.resolve("plugins/PlotCheck/" + name));
	}
}
