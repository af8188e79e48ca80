/*
 * Tests paging in the queue, myqueue, history and bans listings. A page holds displaySize entries,
 * and asking for a page past the last one, page 0 or a word gives the same error. Headers show the
 * entry count and, where a limit applies, how full the list is. The queue helper claims and queues
 * a run of plots along z = 5 for one owner.
 */
package com.TorvaVex.PlotCheck;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * queue, myqueue, history and bans at displaySize 4; plot i;0 lies at x = 39i + 5, z = 5.
 */
class ListingTest extends PluginTest {
	/**
	 * The 45-dash separator that every listing prints; other test classes reuse it.
	 */
	static final String LINE = "-".repeat(45), INVALID = "Error: Invalid page.";

	@Override
	String settings() {
		// userQueueLimit 0 lets one player queue many plots, and queueLimit 8 sets the base of the
		// queue's fill share.
		return "displaySize: 4\nuserQueueLimit: 0\nqueueLimit: 8\n";
	}

	/** The owner claims and queues plots from;0 to to;0. */
	void queue(String owner, int from, int to) {
		run(owner, "join " + owner, "perm " + owner + " plotcheck.request");
		for (int i = from; i <= to; i++) {
			// Plot i;0 is reached at x = 39i + 5, so i = 5 gives x = 200.
			run(owner, "goto " + owner + " plotworld " + (39 * i + 5) + " 5", "claim " + owner, owner + " /pch request");
		}
	}

	@Test
	void queueShowsPagesWithTheFillHeader() {
		queue("alice", 0, 4);
		queue("bob", 5, 5);
		run("staff", "join staff", "perm staff plotcheck.queue");
		// 6 requests at 4 per page make 2 pages, with the fifth and sixth on page 2, and 6 of 8
		// shows as 75%.
		assertEquals(List.of(LINE, "Queue | Page 2 of 2 | 6 requests | 75% full", LINE, "4;0 - alice", "5;0 - bob", LINE), run("staff", "staff /pch queue 2"));
		assertEquals(List.of(INVALID, INVALID, INVALID), run("staff", "staff /pch queue 3", "staff /pch queue x", "staff /pch queue 0"));
		assertEquals(List.of("Error: Too many arguments."), run("staff", "staff /pch queue 1 2"));
	}

	@Test
	void aFullQueueRefusesRequestsAndShowsAtMostAHundredPercent() {
		queue("alice", 0, 4);
		// Lowering the limit to 4 keeps all 5 entries with only a notice, and the header caps 5 of
		// 4 at 100%.
		assertEquals("Notice: The chosen limit is less than the current queue size.", run("console", "console /pch modify queueLimit 4").get(0));
		assertEquals("Queue | Page 1 of 2 | 5 requests | 100% full", run("console", "console /pch queue").get(1));
		assertEquals(List.of("Error: The queue is full, please wait."), run("bob", "join bob", "perm bob plotcheck.request", "goto bob plotworld 200 5", "claim bob", "bob /pch request"));
	}

	@Test
	void myqueueListsOnlyTheSendersOwnRequests() {
		queue("alice", 0, 4);
		queue("al", 5, 5);
		// The owner name must match in full, so the player named al is not counted among alice's 5
		// requests, nor is alice among al's.
		assertEquals(List.of(LINE, "My Requests | Page 2 of 2 | 5 requests", LINE, "4;0 - alice", LINE), run("alice", "alice /pch myqueue 2"));
		assertEquals(List.of(LINE, "My Requests | Page 1 of 1 | 1 requests", LINE, "5;0 - al", LINE), run("al", "al /pch myqueue"));
		assertEquals(List.of(INVALID, INVALID), run("alice", "alice /pch myqueue 3", "alice /pch myqueue x"));
	}

	@Test
	void historyShowsTwoChecksAPage() throws Exception {
		Files.write(dir.resolve("plugins/PlotCheck/checks.cp"), List.of("0;0 - a by: s on 01/01/2020", "1;0 - a by: s on 01/01/2020",
				"2;0 - a by: s on 01/01/2020", "3;0 - a by: s on 01/01/2020", "4;0 - b by: s on 02/01/2020"));
		// reload reads the history written straight into checks.cp.
		run("console", "console /pch reload");
		// Here history pages hold two entries, so 5 checks make 3 pages and the fifth is alone on
		// page 3.
		assertEquals(List.of(LINE, "History | Page 3 of 3 | 5 checks | 5% full", LINE, "4;0 - b by: s on 02/01/2020", LINE), run("console", "console /pch history 3"));
		assertEquals(List.of(INVALID, INVALID), run("console", "console /pch history 4", "console /pch history two"));
		assertEquals(List.of("Notice: Changed field checkHistory value to false.", "Error: Check history is disabled."),
				run("console", "console /pch modify checkHistory false", "console /pch history"));
	}

	@Test
	void bansShowsPagesWithTheFillHeader() throws Exception {
		Files.write(dir.resolve("plugins/PlotCheck/bans.cp"), List.of("0;0", "1;0", "2;0", "3;0", "4;0"));
		run("console", "console /pch reload");
		run("staff", "join staff", "perm staff plotcheck.banqueue");
		// 5 bans fill page 1 with four, leaving 4;0 alone on page 2.
		assertEquals(List.of(LINE, "Bans | Page 2 of 2 | 5 bans | 50% full", LINE, "4;0", LINE), run("staff", "staff /pch bans 2"));
		assertEquals(List.of(INVALID, INVALID), run("staff", "staff /pch bans 3", "staff /pch bans no"));
		assertEquals(List.of("Error: There are no plot bans."), run("staff", "console /pch clear bans", "staff /pch bans"));
	}
}
