/*
 * Serves a file list from a local HTTP server at /servermods/files, points the Updater host at it
 * and starts the console with update checks on. check runs once per newest version, each time with
 * its own folder and HTTP server. It waits for a log line captured by a Handler on the server
 * logger, then checks the query sent, the release type the plugin stored, and the console's reply
 * to /pch checkupdate. The finally block removes the handler and stops the console and the HTTP
 * server.
 */
package com.TorvaVex.PlotCheck;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import host.Console;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.bukkit.ChatColor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UpdaterTest {
	@TempDir
	Path dir;

	@Test
	void updateCheckLogsAndCheckupdateShowsResult() throws Exception {
		check("2.0.2", "Notice: Update available: PlotCheck v2.0.2.", "PlotCheck v2.0.2 is available, you can download at: http://files.test/2.0.2");
		// With 2.0.1 as the newest listed version, both the startup log and the command must
		// report that no update is available.
		check("2.0.1", "Notice: You are up to date.", "Notice: You are up to date.");
	}

	private void check(String newest, String logged, String shown) throws Exception {
		List<String> queries = new CopyOnWriteArrayList<>();
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/servermods/files", ex -> {
			queries.add(ex.getRequestURI().getQuery());
			// The last entry names the version under test as a beta, and the first is an older
			// release; the type check below expects BETA.
			byte[] body = ("[{\"name\":\"PlotCheck v2.0.0\",\"releaseType\":\"release\",\"downloadUrl\":\"http://files.test/2.0.0\"},"
					+ "{\"name\":\"PlotCheck v" + newest + "\",\"releaseType\":\"beta\",\"downloadUrl\":\"http://files.test/" + newest + "\"}]").getBytes();
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		http.start();
		// Both check calls share the test's dir, so each call makes its own subfolder to start
		// from fresh config files.
		Path folder = Files.createTempDirectory(dir, "server");
		Files.createDirectories(folder.resolve("plugins/Updater"));
		Files.createDirectories(folder.resolve("plugins/PlotCheck"));
		Files.writeString(folder.resolve("plugins/Updater/config.yml"), "host: http://127.0.0.1:" + http.getAddress().getPort() + "\n");
		Files.writeString(folder.resolve("plugins/PlotCheck/config.yml"), "update: true\nmetrics: false\nfirstRun: false\nversion: 201\n");

		Console console = new Console(folder.toFile(), "0.17.2");
		List<String> log = new CopyOnWriteArrayList<>();
		Handler handler = new Handler() {
			public void publish(LogRecord r) {
				log.add(ChatColor.stripColor(r.getMessage()));
			}
			public void flush() {}
			public void close() {}
		};
		Logger logger = console.getServer().getLogger();
		// Added before console.start, so records logged while the plugins are enabled are also
		// captured.
		logger.addHandler(handler);
		try {
			console.start();
			// Polls at most 100 times at 50 ms, about 5 s, and stops as soon as a line starting
			// with the expected text appears.
			for (int i = 0; i < 100 && log.stream().noneMatch(l -> l.startsWith(logged)); i++) {
				Thread.sleep(50);
			}
			assertTrue(log.stream().anyMatch(l -> l.startsWith(logged)), log.toString());
			// At this point exactly one request has been made, and its query is projectIds=84436.
			assertEquals(List.of("projectIds=84436"), queries);
			assertEquals(Updater.ReleaseType.BETA, ((Main) console.getServer().getPluginManager().getPlugin("PlotCheck")).type);

			console.execute("console /pch checkupdate");
			// Colours are stripped so the reply can be compared as plain text.
			List<String> messages = console.getServer().getConsoleSender().getMessages().stream().map(ChatColor::stripColor).toList();
			assertTrue(messages.contains(shown), messages.toString());
		} finally {
			logger.removeHandler(handler);
			console.stop();
			http.stop(0);
		}
	}
}
