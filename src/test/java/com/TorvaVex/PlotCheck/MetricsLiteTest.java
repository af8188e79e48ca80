/*
 * Checks what the metrics client posts by pointing its host at a local HTTP server and starting
 * the console. The handler at /plugin/PlotCheck queues each request as its method plus UTF-8 body.
 * The test compares the posted JSON with the guid stored in PluginMetrics' config.yml. A second
 * server in a fresh folder with opt-out set must post nothing.
 */
package com.TorvaVex.PlotCheck;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import host.Console;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MetricsLiteTest {
	@TempDir
	Path dir;

	@Test
	void postsPluginVersionAndGuidUnlessOptedOut() throws Exception {
		BlockingQueue<String> posts = new LinkedBlockingQueue<>();
		// Port 0 lets the system pick a free port, read back on the next lines through getAddress.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/plugin/PlotCheck", ex -> {
			posts.add(ex.getRequestMethod() + " " + new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
			// A length of -1 sends the response with no body.
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		http.start();
		String host = "host: http://127.0.0.1:" + http.getAddress().getPort() + "\n";
		try {
			Path folder = dir.resolve("in");
			Console console = start(folder, host);
			// Waits at most 5 s for the first post; null here fails the assertNotNull below.
			String post = posts.poll(5, TimeUnit.SECONDS);
			console.stop();
			assertNotNull(post, "nothing posted");
			assertTrue(post.startsWith("POST "), post);
			// substring(5) drops the "POST " prefix added by the handler, leaving only the JSON
			// body.
			JSONObject data = (JSONObject) JSONValue.parse(post.substring(5));
			String guid = YamlConfiguration.loadConfiguration(folder.resolve("plugins/PluginMetrics/config.yml").toFile()).getString("guid");
			assertNotNull(guid);
			assertEquals("PlotCheck", data.get("plugin"));
			assertEquals("2.0.1", data.get("version"));
			assertEquals(guid, data.get("guid"));
			assertEquals(false, data.get("ping"));

			// A new folder gives this run its own metrics config, so nothing from the first run is
			// reused.
			console = start(dir.resolve("out"), "opt-out: true\n" + host);
			// The first post was already taken from the queue, so any entry left after this second
			// means the opted-out server posted.
			Thread.sleep(1000);
			console.stop();
			assertTrue(posts.isEmpty(), posts.toString());
		} finally {
			http.stop(0);
		}
	}

	/**
	 * Writes both config files before creating and starting the console, so they exist when the
	 * plugins are enabled.
	 */
	private static Console start(Path folder, String metricsConfig) throws Exception {
		Files.createDirectories(folder.resolve("plugins/PluginMetrics"));
		Files.createDirectories(folder.resolve("plugins/PlotCheck"));
		Files.writeString(folder.resolve("plugins/PluginMetrics/config.yml"), metricsConfig);
		Files.writeString(folder.resolve("plugins/PlotCheck/config.yml"), "update: false\nmetrics: true\nfirstRun: false\nversion: 201\n");
		Console console = new Console(folder.toFile(), "0.17.2");
		console.start();
		return console;
	}
}
