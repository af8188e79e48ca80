/*
 * Reports plugin usage to a remote service. The constructor loads or creates a settings file,
 * fills in any missing keys and saves it back. start then schedules an asynchronous repeating task
 * that calls post, which builds a small JSON body and sends it by HTTP POST to the configured
 * host, treating any status other than 200 as a failure. The ping field is shared between runs: it
 * stays false until one post succeeds, and every later body carries true. A failed run is logged
 * and retried on the next tick of the timer.
 */
package com.TorvaVex.PlotCheck;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.json.simple.JSONObject;

/**
 * Posts the plugin's name, version, guid and player count to the metrics service every 15
 * minutes. Settings (opt-out, guid, host) live in plugins/PluginMetrics/config.yml.
 */
public class MetricsLite {

	private final Plugin plugin;
	private final YamlConfiguration config;
	private boolean ping = false; /* true once a post went through */

	public MetricsLite(Plugin plugin) throws IOException {
		this.plugin = plugin;
		// Resolved against the parent of the data folder, so the file sits in a PluginMetrics
		// folder beside this plugin's own folder rather than inside it.
		File configFile = new File(plugin.getDataFolder().getParentFile(), "PluginMetrics/config.yml");
		config = YamlConfiguration.loadConfiguration(configFile);
		config.addDefault("opt-out", false);
		// A new random guid is made on every construction, but copyDefaults only applies it when
		// the file has none, and the save keeps it, so later starts reuse the stored guid.
		config.addDefault("guid", UUID.randomUUID().toString());
		config.addDefault("host", "http://report.mcstats.org");
		config.options().copyDefaults(true);
		config.save(configFile);
	}

	public void start() {
		// The opt-out flag is read once here, so changing it in the file takes effect only on a
		// later call to start.
		if (config.getBoolean("opt-out")) {
			return;
		}
		// First post at once, then every 15 minutes (18000 ticks).
		plugin.getServer().getScheduler().runTaskTimerAsynchronously(plugin, new Runnable() {
			@Override
			public void run() {
				try {
					post();
					// Reached only when post returned without throwing, so a failed post leaves
					// ping as it was.
					ping = true;
				} catch (Exception e) {
					plugin.getLogger().log(Level.WARNING, "[PlotCheck] Could not submit metrics, trying again later: " + e);
				}
			}
		}, 0L, 18000L);
	}

	@SuppressWarnings("unchecked")
	private void post() throws IOException {
		JSONObject data = new JSONObject();
		data.put("plugin", plugin.getDescription().getName());
		data.put("version", plugin.getDescription().getVersion());
		data.put("guid", config.getString("guid"));
		data.put("players", plugin.getServer().getOnlinePlayers().size());
		data.put("ping", ping);
		byte[] body = data.toJSONString().getBytes("UTF-8");

		// The plugin name is URL-encoded so spaces or symbols in it cannot break the path, while
		// the host is used exactly as written in the settings.
		HttpURLConnection connection = (HttpURLConnection) new URL(config.getString("host") + "/plugin/" + URLEncoder.encode(plugin.getName(), "UTF-8")).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/json");
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body);
		}
		// getResponseCode waits for the reply; a non-200 code throws, so the task logs a warning
		// and ping is not set for that run.
		if (connection.getResponseCode() != 200) {
			throw new IOException("HTTP " + connection.getResponseCode());
		}
	}
}
