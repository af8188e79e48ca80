/*
 * Checks once, inside the constructor, whether the project offers a newer file. It loads or
 * creates the host setting, fetches the project's file list as a JSON array, takes the last entry
 * and compares the version at the end of that entry's name with the plugin's own version. The
 * outcome and the newest file's name, link and release type stay in fields for the getters to read
 * afterwards. Any exception on the way, such as a bad cast, an unknown release type or a number
 * too large to parse, is logged and leaves the result FAILED. An empty or absent list returns
 * early with the result still FAILED.
 */
package com.TorvaVex.PlotCheck;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.logging.Level;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Asks the file-list service for the project's newest file and compares its version with the
 * plugin's. The address is the host key of plugins/Updater/config.yml.
 */
public class Updater {

	public enum UpdateType {
		NO_DOWNLOAD /* Only look, never download */
	}

	public enum UpdateResult {
		UPDATE_AVAILABLE, NO_UPDATE, FAILED
	}

	public enum ReleaseType {
		ALPHA, BETA, RELEASE
	}

	/**
	 * Starts as FAILED so the early return for an empty list still reports a failure to getResult.
	 */
	private UpdateResult result = UpdateResult.FAILED;
	private String latestName, latestLink;
	private ReleaseType latestType;

	// file and announce only matter for downloads, which NO_DOWNLOAD never does.
	public Updater(Plugin plugin, int projectId, File file, UpdateType type, boolean announce) {
		try {
			File configFile = new File(plugin.getDataFolder().getParentFile(), "Updater/config.yml");
			YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
			config.addDefault("host", "https://api.curseforge.com");
			config.options().copyDefaults(true);
			config.save(configFile);

			HttpURLConnection connection = (HttpURLConnection) new URL(config.getString("host") + "/servermods/files?projectIds=" + projectId).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			JSONArray files;
			try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
				// A body that is not a JSON array makes this cast throw, and the outer catch turns
				// that into FAILED.
				files = (JSONArray) JSONValue.parse(reader);
			}
			if (files == null || files.isEmpty()) {
				plugin.getLogger().log(Level.WARNING, "[PlotCheck] The update service lists no files.");
				return;
			}

			// The last file is the newest.
			JSONObject latest = (JSONObject) files.get(files.size() - 1);
			latestName = (String) latest.get("name");
			latestLink = (String) latest.get("downloadUrl");
			String releaseType = (String) latest.get("releaseType");
			// A missing releaseType leaves the type null while the check goes on; an unknown one
			// makes valueOf throw and the whole check FAILED.
			latestType = releaseType == null ? null : ReleaseType.valueOf(releaseType.toUpperCase());
			// The version is the text after the last space, for example "PlotCheck v2.0.2" gives
			// "v2.0.2"; a name with no space uses the whole name, because lastIndexOf returns -1
			// and substring(0) keeps everything.
			result = isNewer(latestName.substring(latestName.lastIndexOf(' ') + 1), plugin.getDescription().getVersion()) ? UpdateResult.UPDATE_AVAILABLE : UpdateResult.NO_UPDATE;
		} catch (Exception e) {
			plugin.getLogger().log(Level.WARNING, "[PlotCheck] Could not check for updates: " + e);
			result = UpdateResult.FAILED;
		}
	}

	// Compares "v2.0.2" with "2.0.1" number by number; a missing number counts as 0.
	private static boolean isNewer(String latest, String current) {
		// Every character that is not a digit or a dot is removed, so "v2.0.2" becomes "2.0.2" and
		// "2.0.1-SNAPSHOT" becomes "2.0.1"; an empty part, as in "2..1", counts as 0.
		String[] a = latest.replaceAll("[^0-9.]", "").split("\\.");
		String[] b = current.replaceAll("[^0-9.]", "").split("\\.");
		// Stops at the first differing number: "2.0.2" against "2.0.1" ties twice and then gives 2
		// > 1, so true; "2.1" against "2.1.0" never differs and falls through to false, as equal
		// versions do.
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length && !a[i].isEmpty() ? Integer.parseInt(a[i]) : 0;
			int y = i < b.length && !b[i].isEmpty() ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	public UpdateResult getResult() {
		return result;
	}

	public String getLatestName() {
		return latestName;
	}

	public ReleaseType getLatestType() {
		return latestType;
	}

	public String getLatestFileLink() {
		return latestLink;
	}
}
