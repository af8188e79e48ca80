/*
 * Tests banning, unbanning and teleporting to queued or banned plots. The setup has two owners
 * claim plots and gives a staff player the permissions for all four commands. Each test then
 * checks the replies, the saved bans.cp and the staff player's position. The ban limit of 3 lets
 * one test fill the ban list.
 */
package com.TorvaVex.PlotCheck;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * ban, unban, tp and tpban. alice owns 0;0 and 10;0 (x = 5 and 395), bob owns 1;0 (x = 44); staff
 * holds the permissions of these commands; x = 35 is a road.
 */
class BanTeleportTest extends PluginTest {
	static final String NOT_FOUND = "Error: Plot not found.";

	@Override
	String settings() {
		return "banQueueLimit: 3\n";
	}

	@BeforeEach
	void players() {
		// alice claims 10;0 first and 0;0 last, so she ends up standing on 0;0.
		run("alice", "join alice", "perm alice plotcheck.request", "goto alice plotworld 395 5", "claim alice", "goto alice plotworld 5 5", "claim alice");
		run("bob", "join bob", "perm bob plotcheck.request", "goto bob plotworld 44 5", "claim bob");
		run("staff", "join staff", "perm staff plotcheck.ban", "perm staff plotcheck.unban", "perm staff plotcheck.tp", "perm staff plotcheck.tpban");
	}

	@Test
	void banTellsTheOwnerAndSavesTheBan() throws Exception {
		// The receiver is the owner, who gets the notice while staff bans the plot under their own
		// feet.
		assertEquals(List.of("Notice: One of your plots was banned from the queue."), run("alice", "goto staff plotworld 5 5", "staff /pch ban"));
		assertEquals(List.of("0;0"), file("bans.cp"));
		// A second ban on the same plot is refused, and an extra argument gives its own error.
		assertEquals(List.of("Error: This plot is already banned.", "Error: Too many arguments."), run("staff", "staff /pch ban", "staff /pch ban now"));
		assertEquals(List.of("Error: Plot has been banned from the queue."), run("alice", "alice /pch request"));
	}

	@Test
	void banRulesOwnPlotOtherIdsRoadsAndTheLimit() throws Exception {
		// x = 83 is plot 2;0, which nobody claims, yet it counts as a ban; with 10;0 and the 0;0
		// ban that follows, the list holds three bans.
		run("staff", "goto staff plotworld 395 5", "staff /pch ban", "goto staff plotworld 83 5", "staff /pch ban");
		// x = 161 is plot 4;0, which staff claims and so cannot ban; the road at x = 35 has no
		// plot.
		assertEquals(List.of("Notice: Plot has been banned.", "Error: You cannot ban your own plots.", NOT_FOUND),
				run("staff", "goto staff plotworld 5 5", "staff /pch ban", "goto staff plotworld 161 5", "claim staff", "staff /pch ban", "goto staff plotworld 35 5", "staff /pch ban"));
		// A fourth ban hits the limit of 3, and the header shows 3 of 3 as 100%.
		assertEquals(List.of("Error: Ban limit has been reached."), run("staff", "goto staff plotworld 44 5", "staff /pch ban"));
		assertEquals("Bans | Page 1 of 1 | 3 bans | 100% full", run("console", "console /pch bans").get(1));
	}

	@Test
	void unbanTellsTheOwnerAndSavesTheBans() throws Exception {
		run("staff", "goto staff plotworld 395 5", "staff /pch ban", "goto staff plotworld 5 5", "staff /pch ban");
		// staff is still on 0;0, so the unban lifts that plot and leaves 10;0 in the file.
		assertEquals(List.of("Notice: One of your plots is now reallowed to request for plot check."), run("alice", "staff /pch unban"));
		assertEquals(List.of("10;0"), file("bans.cp"));
		assertEquals(List.of("alice is requesting a plot check."), run("alice", "alice /pch request"));
		assertEquals(List.of("Error: Plot is not banned.", NOT_FOUND), run("staff", "staff /pch unban", "goto staff plotworld 35 5", "staff /pch unban"));
	}

	@Test
	void tpGoesToTheNthQueuedPlot() {
		// The queue holds alice's 0;0 and then bob's 1;0, so entry 2 is bob's.
		run("bob", "alice /pch request", "bob /pch request");
		assertEquals(List.of("Notice: Teleported to: ID: 1;0 | Owner: bob"), run("staff", "staff /pch tp 2"));
		// The tolerance of 16 accepts any landing point within 16 blocks of x = 44.
		assertEquals(44, server.getPlayer("staff").getLocation().getX(), 16);
		// With two entries, 3 is out of range; a word instead of a number gets its own error.
		assertEquals(List.of("Error: Teleporting failed. Could not find the plot to teleport to.", "Error: Invalid teleport type, only numbers are accepted."),
				run("staff", "staff /pch tp 3", "staff /pch tp x"));
	}

	@Test
	void tpbanGoesToTheNthBannedPlot() {
		// Bans 0;0 and then 1;0 and ends on the road, so tpban 2 goes to 1;0, whose message names
		// no owner.
		run("staff", "goto staff plotworld 5 5", "staff /pch ban", "goto staff plotworld 44 5", "staff /pch ban", "goto staff plotworld 35 5");
		assertEquals(List.of("Notice: Teleported to: ID: 1;0"), run("staff", "staff /pch tpban 2"));
		assertEquals(List.of("Error: Teleporting failed. Could not find the plot to teleport to."), run("staff", "staff /pch tpban 3"));
	}
}
