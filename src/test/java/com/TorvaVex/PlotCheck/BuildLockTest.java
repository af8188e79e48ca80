/*
 * Tests the build lock that queueBuilding false turns on, and the reminder owners get on their
 * queued plot. The cancelled helper fires an event through the plugin manager and reads its cancel
 * flag afterwards. sixEvents builds the six kinds of edit the lock covers at one block. The setup
 * leaves alice with one queued plot and one plot that is not queued.
 */
package com.TorvaVex.PlotCheck;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.vehicle.VehicleDestroyEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The build lock (queueBuilding false) and the queue reminder. alice owns 0;0 (x = 5) and queues
 * 10;0 (x = 395); x = 35 is a road.
 */
class BuildLockTest extends PluginTest {
	static final String LOCKED = "Error: Please wait until your plot is checked to continue building.";
	static final String REMINDER = "Reminder: Your plot is currently on queue.";

	@Override
	String settings() {
		return "queueBuilding: false\n";
	}

	@BeforeEach
	void queueAlicesPlot() {
		// Claims 0;0 and then 10;0 and queues only 10;0, where alice is left standing.
		run("alice", "join alice", "perm alice plotcheck.request", "goto alice plotworld 5 5", "claim alice",
				"goto alice plotworld 395 5", "claim alice", "alice /pch request");
	}

	boolean cancelled(Cancellable event) {
		server.getPluginManager().callEvent((Event) event);
		return event.isCancelled();
	}

	List<Cancellable> sixEvents(int x) {
		Player alice = server.getPlayer("alice");
		Block block = new Block(alice.getWorld(), x, 64, 5);
		// The hanging and vehicle events take alice as both the breaker and the broken entity, so
		// only who acts and where matters here.
		return List.of(new BlockPlaceEvent(block, alice), new BlockBreakEvent(block, alice), new PlayerInteractEvent(alice, block),
				new BlockIgniteEvent(block, alice), new HangingBreakByEntityEvent(alice, alice), new VehicleDestroyEvent(alice, alice));
	}

	@Test
	void theOwnerCannotEditTheQueuedPlotInAnyOfTheSixWays() {
		List<String> said = server.getPlayer("alice").getMessages();
		int before = said.size();
		for (Cancellable event : sixEvents(395)) {
			assertTrue(cancelled(event), event.getClass().getSimpleName());
		}
		// Colour codes are stripped before comparing, and six cancelled events must give exactly
		// six lock messages.
		assertEquals(Collections.nCopies(6, LOCKED), said.subList(before, said.size()).stream().map(ChatColor::stripColor).toList());
	}

	@Test
	void otherPlotsRoadsAndTheBypassPermissionAreFree() {
		run("alice", "goto alice plotworld 5 5");
		// Only the place event is tried on 0;0 and only the break event on the road.
		assertFalse(cancelled(sixEvents(5).get(0)), "unqueued 0;0, while 10;0 is queued");
		assertFalse(cancelled(sixEvents(35).get(1)), "road");
		run("alice", "goto alice plotworld 395 5", "perm alice plotcheck.bypassqueuebuilding");
		for (Cancellable event : sixEvents(395)) {
			assertFalse(cancelled(event), event.getClass().getSimpleName());
		}
	}

	@Test
	void eachOwnerIsRemindedOncePerArrival() {
		run("bob", "join bob", "perm bob plotcheck.request", "goto bob plotworld 434 5", "claim bob", "bob /pch request");
		// x = 434 is bob's plot 11;0. alice's first step on her queued plot reminds her, and
		// further steps on it do not. bob's moves between hers change nothing, and leaving by the
		// road and 0;0 and then coming back reminds her again.
		List<String> alice = run("alice", "goto alice plotworld 396 5", "goto bob plotworld 440 5", "goto alice plotworld 397 5",
				"goto bob plotworld 35 5", "goto alice plotworld 398 5", "goto alice plotworld 35 5", "goto alice plotworld 5 5", "goto alice plotworld 396 5");
		assertEquals(List.of(REMINDER, REMINDER), alice);
		// bob is on the road after the previous run, so his first step back onto his plot reminds
		// him once and the next step does not.
		assertEquals(List.of(REMINDER), run("bob", "goto bob plotworld 441 5", "goto bob plotworld 442 5"));
	}
}
