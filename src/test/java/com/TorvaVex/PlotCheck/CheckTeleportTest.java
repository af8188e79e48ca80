/*
 * Tests two settings: with onCheckTeleport the checker is moved to the next queued plot after a
 * check, and requestEvery makes a new request wait 60 seconds even after a cancel.
 */
package com.TorvaVex.PlotCheck;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class CheckTeleportTest extends PluginTest {
	@Override
	String settings() {
		return "onCheckTeleport: true\nrequestEvery: 60\n";
	}

	@Test
	void checkTakesTheCheckerToTheFirstQueuedPlot() {
		run("staff", "join alice", "op alice", "goto alice plotworld 5 5", "claim alice", "alice /pch request",
				"join bob", "op bob", "goto bob plotworld 45 5", "claim bob", "bob /pch request", "join staff", "op staff", "goto staff plotworld 5 5");
		// staff checks alice's 0;0, where they stand, and is then sent to bob's 1;0, the entry
		// left in the queue.
		assertEquals("Notice: Teleported to: ID: 1;0 | Owner: bob", run("staff", "staff /pch check").get(1));
		assertEquals(45, server.getPlayer("staff").getLocation().getX(), 16);
	}

	@Test
	void aSecondRequestWaitsForTheDelay() {
		// Cancelling does not reset the delay, so the request right after it is refused.
		List<String> said = run("alice", "join alice", "op alice", "goto alice plotworld 5 5", "claim alice", "alice /pch request", "alice /pch cancel", "alice /pch request");
		assertEquals("Error: You can request again in 60 seconds.", said.get(said.size() - 1));
	}
}
