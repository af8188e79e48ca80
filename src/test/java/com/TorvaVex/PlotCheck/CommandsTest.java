/*
 * Tests requesting, cancelling, checking and the message preview, with economy and limits turned
 * on. The owners helper gives two owners money and plots and makes a staff player op. Each test
 * then reads the broadcast lines, the in-memory queue and history, the saved list files and the
 * balances. The fees follow from the balances: a request costs $20 and a check pays the owner $10.
 */
package com.TorvaVex.PlotCheck;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * request, cancel (all), check and testmessage. alice owns plots 0;0 and 0;1, bob owns 1;0, staff
 * is op.
 */
class CommandsTest extends PluginTest {
	@Override
	String settings() {
		// At most 2 queued plots per player and 3 in total, and at most 2 history entries; the
		// request message uses the sender placeholder and a colour placeholder.
		return "userQueueLimit: 2\nqueueLimit: 3\nenableEconomy: true\ncancelWithdraw: 0\ncheckHistoryLimit: 2\nmessages:\n  request: '%executor% wants a %red%check'\n";
	}

	private void owners() {
		// alice claims 0;1 at z = 45 and then 0;0, and ends on 0;0.
		run("alice", "join alice", "perm alice plotcheck.request", "perm alice plotcheck.cancel", "money alice 100",
				"goto alice plotworld 5 45", "claim alice", "goto alice plotworld 5 5", "claim alice");
		run("bob", "join bob", "perm bob plotcheck.request", "goto bob plotworld 45 5", "claim bob", "money bob 100");
		run("staff", "join staff", "op staff");
	}

	@Test
	void requestQueuesThePlotAndBroadcasts() throws Exception {
		owners();
		// bob's view of the broadcast; the colour code is gone from the returned line, while the
		// raw message, checked in the preview test, keeps it.
		assertEquals(List.of("alice wants a check"), run("bob", "alice /pch request"));
		assertEquals(List.of("0;0 - alice"), plugin().queue);
		assertEquals(List.of("0;0 - alice"), file("requests.cp"));
	}

	@Test
	void cancelAndCancelAll() throws Exception {
		owners();
		// Queues 0;0 and then 0;1 and ends on 0;1, so the plain cancel removes 0;1 and leaves 0;0.
		run("alice", "alice /pch request", "goto alice plotworld 5 45", "alice /pch request");
		assertEquals(List.of("alice has cancelled a plot check request."), run("bob", "alice /pch cancel"));
		assertEquals(List.of("0;0 - alice"), file("requests.cp"));
		run("bob", "bob /pch request");
		// cancel all removes only alice's entries, so bob's 1;0 stays.
		assertEquals(List.of("alice has cancelled all of their plot check requests."), run("bob", "alice /pch cancel all"));
		assertEquals(List.of("1;0 - bob"), file("requests.cp"));
		assertEquals(List.of("Error: You have no pending plot requests."), run("alice", "alice /pch cancel all"));
		assertEquals(List.of("Error: Invalid cancel type. Valid type is: all."), run("alice", "alice /pch cancel some"));
		assertEquals(List.of("Error: This plot is not in queue."), run("alice", "alice /pch cancel"));
	}

	@Test
	void checkKeepsHistoryPaysTheOwnerAndRemovesTheRequest() throws Exception {
		owners();
		run("alice", "alice /pch request");
		assertEquals(List.of("Notice: You received a payment of $10 for a plot check.", "staff has checked alice's plot."),
				run("alice", "goto staff plotworld 5 5", "staff /pch check"));
		// History entries end with the checker and today's date in the form day/month/year.
		String entry = "0;0 - alice by: staff on " + new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		assertEquals(List.of(entry), file("checks.cp"));
		assertEquals(List.of(), file("requests.cp"));
		// 100 minus the 20 fee plus the 10 payment gives 90.
		assertEquals(90.0, plugin().eco.getBalance(server.getOfflinePlayer("alice")));
	}

	@Test
	void testMessageRendersEachType() {
		owners();
		List<String> all = run("staff", "staff /pch testmessage all");
		assertEquals(List.of("staff wants a check", "staff has checked staff's plot.", "staff has cancelled a plot check request.",
				"staff has cancelled all of their plot check requests."), all);
		// The raw message keeps the colour code, so the player sees the code before "check".
		assertEquals("staff wants a §ccheck", server.getPlayer("staff").getMessages().get(0));
		// The type is matched regardless of case.
		assertEquals(List.of("staff has cancelled a plot check request."), run("staff", "staff /pch testmessage CANCEL"));
		assertEquals(List.of("Error: No message found. Valid types are: request, check, cancel, cancelall, all."), run("staff", "staff /pch testmessage nope"));
		assertEquals(List.of("Error: You are not authorised to execute this command."), run("alice", "alice /pch testmessage all"));
	}

	@Test
	void requestRulesRefuseInOrder() {
		owners();
		// Refused in turn for a road, another world and someone else's plot.
		assertEquals(List.of("Error: Plot not found."), run("alice", "goto alice plotworld 35 35", "alice /pch request"));
		assertEquals(List.of("Error: You are not in a plot world."), run("alice", "goto alice world 5 5", "alice /pch request"));
		assertEquals(List.of("Error: You are not the owner of this plot."), run("bob", "goto bob plotworld 5 5", "bob /pch request"));
		run("alice", "goto alice plotworld 5 5", "alice /pch request");
		assertEquals(List.of("Error: Your plot is already on queue."), run("alice", "alice /pch request"));
		// With 0;0 and 0;1 queued, the newly claimed 0;2 hits the per-player limit of 2.
		run("alice", "goto alice plotworld 5 45", "alice /pch request", "goto alice plotworld 5 85", "claim alice");
		assertEquals(List.of("Error: Queue plot limit has been reached."), run("alice", "alice /pch request"));
		run("staff", "goto staff plotworld 45 5", "staff /pch ban");
		assertEquals(List.of("Error: Plot has been banned from the queue."), run("bob", "goto bob plotworld 45 5", "bob /pch request"));
		// staff still stands on 1;0, so the unban lifts it and bob's request fills the queue to 3,
		// which carol then meets.
		run("staff", "staff /pch unban", "bob /pch request");
		run("carol", "join carol", "perm carol plotcheck.request", "goto carol plotworld 85 5", "claim carol");
		assertEquals(List.of("Error: The queue is full, please wait."), run("carol", "carol /pch request"));
		assertEquals(3, plugin().queue.size());
	}

	@Test
	void feesAreChargedAndAShortBalanceIsRefused() {
		owners();
		assertEquals("Notice: You paid $20 for the request.", run("alice", "alice /pch request").get(0));
		assertEquals(80.0, plugin().eco.getBalance(server.getOfflinePlayer("alice")));
		assertEquals(List.of("alice has cancelled a plot check request."), run("alice", "alice /pch cancel"));
		// With cancelWithdraw 0 the cancel leaves the balance at 80.
		assertEquals(80.0, plugin().eco.getBalance(server.getOfflinePlayer("alice")));
		run("carol", "join carol", "perm carol plotcheck.request", "goto carol plotworld 85 5", "claim carol", "money carol 19");
		// A balance of 19 is short of the 20 fee, so nothing is queued.
		assertEquals(List.of("Error: You do not have sufficient funds."), run("carol", "carol /pch request"));
		assertTrue(plugin().queue.isEmpty());
	}

	@Test
	void checkPaysAnOfflineOwnerWithoutANotice() {
		owners();
		// bob has left before the check, yet the payment still lands: 100 - 20 + 10 = 90.
		run("bob", "bob /pch request", "quit bob", "goto staff plotworld 45 5", "staff /pch check");
		assertEquals(90.0, plugin().eco.getBalance(server.getOfflinePlayer("bob")));
		assertTrue(plugin().queue.isEmpty());
	}

	@Test
	void checkRemovesAnEntryWhoseOwnerChanged() {
		owners();
		// Entries put straight into the queue: 1;1 is unclaimed, and 0;0 is alice's although the
		// entry names someone else.
		plugin().queue.add("1;1 - carol");
		plugin().queue.add("10;0 - dave");
		plugin().queue.add("0;0 - mallory");
		assertEquals(List.of("Error: Plot owner mismatch detected, removing from queue."), run("staff", "goto staff plotworld 45 45", "staff /pch check"));
		run("staff", "goto staff plotworld 5 5", "staff /pch check");
		assertEquals(List.of("10;0 - dave"), plugin().queue);
		// Both mismatched entries leave the queue without any history entry; only the entry for
		// 10;0 remains.
		assertTrue(plugin().checks.isEmpty());
	}

	@Test
	void checkHistoryDropsTheOldestAtItsLimit() throws Exception {
		owners();
		// Three checks against a history limit of 2 drop alice's 0;0 entry, the oldest, so bob's
		// comes first.
		run("staff", "alice /pch request", "bob /pch request", "goto alice plotworld 5 45", "alice /pch request",
				"goto staff plotworld 5 5", "staff /pch check", "goto staff plotworld 45 5", "staff /pch check", "goto staff plotworld 5 45", "staff /pch check");
		assertEquals(2, file("checks.cp").size());
		assertTrue(file("checks.cp").get(0).startsWith("1;0 - bob by: staff"));
		// alice requests her checked 0;1 again and, once op, may not check her own plot.
		List<String> said = run("alice", "alice /pch request", "op alice", "alice /pch check");
		assertEquals("Error: You cannot check your plots.", said.get(said.size() - 1));
	}
}
