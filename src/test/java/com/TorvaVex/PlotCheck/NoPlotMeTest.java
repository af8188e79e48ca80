/*
 * Runs the shared server setup with no PlotMe loaded and expects PlotCheck to stay disabled.
 */
package com.TorvaVex.PlotCheck;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class NoPlotMeTest extends PluginTest {
	@Override
	String plotMeVersion() {
		return null;
	}

	@Test
	void withoutPlotMeThePluginStaysDisabled() {
		assertFalse(plugin().isEnabled());
	}
}
