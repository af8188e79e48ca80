/*
 * Runs the PluginTest setup with PlotMe 0.18. One test expects PlotCheck to stay enabled on that
 * version and to record a plot request. It then restarts with disableOnPlotMeVersionMismatch set
 * and expects the plugin to be disabled. The other test restarts with a version 200 config and
 * expects it rewritten at 201: set values are kept, defaults added and unknown keys dropped.
 */
package com.TorvaVex.PlotCheck;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/**
 * The PlotMe version gate (the server has PlotMe 0.18) and the rebuild of a config of another
 * version.
 */
class VersionGateTest extends PluginTest {
	@Override
	String plotMeVersion() {
		return "0.18";
	}

	@Test
	void anotherPlotMeVersionIsOnlyWarnedAbout() throws Exception {
		assertTrue(plugin().isEnabled());
		// Position 5,5 falls inside plot 0;0 of the stub's grid, since floorDiv(5, 39) is 0 and 5
		// is below the 32-block plot size, so alice claims that plot.
		run("alice", "join alice", "perm alice plotcheck.request", "goto alice plotworld 5 5", "claim alice", "alice /pch request");
		assertEquals(List.of("0;0 - alice"), file("requests.cp"));
		restart("0.18", "disableOnPlotMeVersionMismatch: true\nfirstRun: false\nversion: 201\nupdate: false\nmetrics: false\n");
		assertFalse(plugin().isEnabled());
	}

	@Test
	void aConfigOfAnotherVersionIsRebuiltKeepingItsValues() throws Exception {
		restart("0.17.2", "version: 200\nfirstRun: false\nupdate: false\nmetrics: false\ndisplaySize: 5\nmessages:\n  check: done\noldKey: 1\n");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(dir.resolve("plugins/PlotCheck/config.yml").toFile());
		assertEquals(201, config.getInt("version"));
		assertEquals("done", config.getString("messages.check"));
		assertEquals(10, config.getInt("queueLimit"));
		assertNull(config.get("oldKey"));
		assertEquals("Configuration Editor | Page 1 of 5 | 23 fields", run("console", "console /pch modify").get(1));
	}
}
