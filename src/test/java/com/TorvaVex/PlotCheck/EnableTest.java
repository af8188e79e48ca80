/*
 * Tests what enabling and disabling produce when settings() returns null: a rebuilt config, the
 * three list files, a list reloaded when another is missing, and lists saved on disable.
 */
package com.TorvaVex.PlotCheck;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class EnableTest extends PluginTest {
	@Override
	String settings() {
		return null;
	}

	@Test
	void freshStartRebuildsConfigAndCreatesTheLists() throws Exception {
		assertTrue(plugin().isEnabled());
		YamlConfiguration config = YamlConfiguration.loadConfiguration(dir.resolve("plugins/PlotCheck/config.yml").toFile());
		assertEquals(201, config.getInt("version"));
		assertFalse(config.getBoolean("firstRun"));
		assertEquals(8, config.getInt("displaySize"));
		for (String list : new String[] {"requests.cp", "checks.cp", "bans.cp"}) {
			assertTrue(Files.exists(dir.resolve("plugins/PlotCheck/" + list)), list);
		}
		assertEquals("Authors: PlotDevOne, PlotDevTwo", run("console", "console /pch").get(0));
		assertEquals(List.of("Error: There are no pending plot requests."), run("alice", "join alice", "op alice", "alice /pch queue"));
	}

	@Test
	void aMissingListFileLeavesTheOthersLoaded() throws Exception {
		Files.write(dir.resolve("plugins/PlotCheck/requests.cp"), List.of("0;0 - alice"));
		Files.delete(dir.resolve("plugins/PlotCheck/checks.cp"));
		// After the restart the queue written into requests.cp is loaded even though checks.cp was
		// deleted, and the missing file is created again.
		restart("0.17.2", null);
		assertEquals(List.of("0;0 - alice"), plugin().queue);
		assertTrue(Files.exists(dir.resolve("plugins/PlotCheck/checks.cp")));
	}

	@Test
	void disableEmptiesTheListsAndSavesTheConfig() throws Exception {
		run("alice", "join alice", "op alice", "goto alice plotworld 5 5", "claim alice", "alice /pch request");
		assertEquals(1, plugin().queue.size());
		// Disabling empties the in-memory queue and the field list, but the request is saved to
		// requests.cp first.
		server.getPluginManager().disablePlugin(plugin());
		assertTrue(plugin().queue.isEmpty());
		assertTrue(plugin().changeableConfigFields.isEmpty());
		assertEquals(List.of("0;0 - alice"), file("requests.cp"));
	}
}
