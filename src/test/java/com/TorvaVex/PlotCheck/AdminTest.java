/*
 * Drives the admin commands through scripted runs. Each script line joins a player, grants a
 * permission, makes an op, moves a player, claims a plot or sends a /pch command, and the
 * assertions read the chat lines that the first named receiver gets during the run. Other tests
 * inspect the list files on disk and the plugin's fields. The settings set four entries per page,
 * turn on the build lock and set a check payment, and the modify and clear tests rely on these
 * values.
 */
package com.TorvaVex.PlotCheck;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.block.BlockPlaceEvent;
import org.junit.jupiter.api.Test;

/**
 * The header, help, the not-found message, clear, reload, modify and checkupdate.
 */
class AdminTest extends PluginTest {
	static final String NO_AUTH = "Error: You are not authorised to execute this command.";
	static final String NOT_FOUND = "Error: Command not found. See help: /pch help.";

	@Override
	String settings() {
		// With displaySize 4 the 23 config fields span 6 pages, which the modify test checks on
		// its last page.
		return "displaySize: 4\nqueueBuilding: false\ncheckPayment: 2.5\n";
	}

	@Test
	void bareCommandShowsTheHeader() {
		assertEquals(List.of("Authors: PlotDevOne, PlotDevTwo", "Version: 2.0.1", "URL: http://plugins.example/plot-check/", "Commands: /pch help"),
				run("alice", "join alice", "alice /pch"));
	}

	@Test
	void helpShowsPlayersTheirCommandsAndTheConsoleAll() {
		// With only the request and queue permissions the player sees just those commands;
		// subList(1, 6) skips the first line and checks the title, the separator and three
		// entries, while the console gets all 20 lines.
		List<String> said = run("alice", "join alice", "perm alice plotcheck.request", "perm alice plotcheck.queue", "alice /pch help");
		assertEquals(List.of("Help | Usable commands:", ListingTest.LINE, "/pch myqueue (page): Shows your pending requests.", "/pch queue (page): Shows the current requests.",
				"/pch request: Requests a plot check."), said.subList(1, 6));
		assertEquals(20, run("console", "console /pch help").size());
		assertEquals(List.of("Error: Too many arguments."), run("alice", "alice /pch help me"));
	}

	@Test
	void unknownAndPlayerOnlyCommandsAreNotFound() {
		assertEquals(List.of(NOT_FOUND), run("alice", "join alice", "alice /pch bogus"));
		// Commands that need a player to stand somewhere are reported to the console as not found
		// rather than as refused.
		assertEquals(List.of(NOT_FOUND, NOT_FOUND, NOT_FOUND), run("console", "console /pch request", "console /pch tp 1", "console /pch myqueue"));
	}

	@Test
	void clearNeedsTheTypeAndItsPermission() throws Exception {
		// Fills the queue, the ban list and the settings, with displaySize changed to 5, so that
		// each clear type has something to remove.
		run("alice", "join alice", "op alice", "goto alice plotworld 5 5", "claim alice", "alice /pch request", "goto alice plotworld 44 5", "alice /pch ban", "console /pch modify displaySize 5");
		run("staff", "join staff", "perm staff plotcheck.clear");
		// The plain clear permission grants none of the clear types; each type needs its own
		// sub-permission, as the grant of plotcheck.clear.queue shows.
		assertEquals(Collections.nCopies(5, NO_AUTH), run("staff", "staff /pch clear queue", "staff /pch clear bans", "staff /pch clear checks",
				"staff /pch clear config", "staff /pch clear everything"));
		assertEquals(List.of("Error: Specify clear type. Valid types are: everything, queue, bans, checks, config.",
				"Error: Invalid clear type. Valid types are: everything, queue, bans, checks, config."), run("staff", "staff /pch clear", "staff /pch clear stuff"));
		assertEquals(List.of("Notice: Queue has been cleared."), run("staff", "perm staff plotcheck.clear.queue", "staff /pch clear queue"));
		assertEquals(List.of(), file("requests.cp"));
		assertEquals(List.of("Notice: Bans have been cleared.", "Notice: Check history has been cleared.", "Notice: Configuration file has been cleared."),
				run("console", "console /pch clear bans", "console /pch clear checks", "console /pch clear config"));
		assertEquals(List.of(), file("bans.cp"));
		// After clear config, displaySize is back to its default 8, so 23 fields need 3 pages;
		// index 1 skips the opening separator.
		assertEquals("Configuration Editor | Page 1 of 3 | 23 fields", run("console", "console /pch modify").get(1));
		// Clearing everything reports config, bans, check history and queue, in that order.
		assertEquals(List.of("Notice: Configuration file has been cleared.", "Notice: Bans have been cleared.", "Notice: Check history has been cleared.",
				"Notice: Queue has been cleared."), run("console", "console /pch clear everything"));
	}

	@Test
	void reloadRereadsTheListsAndSettingsWithoutDoublingListeners() throws Exception {
		run("alice", "join alice", "perm alice plotcheck.request", "goto alice plotworld 5 5", "claim alice");
		Files.write(dir.resolve("plugins/PlotCheck/requests.cp"), List.of("0;0 - alice", "1;0 - bob"));
		// Two reloads give one line each; the single lock message that follows shows the block
		// listener is registered once, not once for each reload.
		assertEquals(2, run("console", "console /pch reload", "console /pch reload").size());
		assertEquals(List.of("0;0 - alice", "1;0 - bob"), plugin().queue);
		server.getPluginManager().callEvent(new BlockPlaceEvent(new Block(server.getWorld("plotworld"), 5, 64, 5), server.getPlayer("alice")));
		assertEquals(1, server.getPlayer("alice").getMessages().stream().filter(m -> m.contains("Please wait until your plot is checked")).count());
		// queueLimit 0 means no limit, so the queue header drops its fill share; displaySize 0 is
		// rejected with an error, yet the reload of the rest still succeeds.
		Files.writeString(dir.resolve("plugins/PlotCheck/config.yml"), "queueLimit: 0\ndisplaySize: 0\n");
		List<String> said = run("console", "console /pch reload config", "console /pch queue");
		assertEquals(List.of("Error: Invalid property value: displaySize.", "Notice: Configuration file was successfully reloaded."), said.subList(0, 2));
		// Index 3 skips the two reload lines and the separator before the header.
		assertEquals("Queue | Page 1 of 1 | 2 requests", said.get(3));
		assertEquals(List.of("Error: Invalid reload type. Valid type is: config."), run("console", "console /pch reload foo"));
	}

	@Test
	void modifyChecksAndSetsEachKindOfField() {
		String line = ListingTest.LINE;
		// At 4 per page, pages 1 to 5 hold 20 fields and page 6 holds the last 3.
		assertEquals(List.of(line, "Configuration Editor | Page 6 of 6 | 23 fields", line, "requestWithdraw", "queueLimit", "disableOnPlotMeVersionMismatch", line),
				run("console", "console /pch modify 6"));
		// Each kind of field has its own error: a page past 6, an unknown name, a boolean field
		// and a number field.
		assertEquals(List.of("Error: Invalid page.", "Error: Field not found.", "Error: Value must be true or false.", "Error: Value must be a number."),
				run("console", "console /pch modify 7", "console /pch modify nothing", "console /pch modify reminderQueue maybe", "console /pch modify queueLimit ten"));
		// Setting queueLimit to 0 is shown as infinite, both in the change notice and in the
		// current value.
		assertEquals(List.of("Notice: Changed field reminderQueue value to false.", "Notice: Changed field queueLimit value to infinite.",
				"The current field value is: 0 (Infinite)"),
				run("console", "console /pch modify reminderQueue false", "console /pch modify queueLimit 0", "console /pch modify queueLimit"));
		// A text field takes every remaining word, commas and placeholders included; subList(2, 4)
		// skips the two change notices.
		assertEquals(List.of("The current field value is: %executor% asks, %executor% waits", "The current field value is: EMPTY"),
				run("console", "console /pch modify messages.request %executor% asks, %executor% waits", "console /pch modify messages.cancel EMPTY",
						"console /pch modify messages.request", "console /pch modify messages.cancel").subList(2, 4));
		// The change notice comes before the check, and the rejected 3 leaves the value at 8, not
		// at the 4 from the settings.
		assertEquals(List.of("Notice: Changed field displaySize value to 3.", "Error: Invalid property value: displaySize.", "The current field value is: 8"),
				run("console", "console /pch modify displaySize 3", "console /pch modify displaySize"));
		assertEquals(List.of("Notice: Changed field checkPayment value to 7.5.", "The current field value is: 7.5"),
				run("console", "console /pch modify checkPayment 7.5", "console /pch modify checkPayment"));
	}

	@Test
	void checkupdateNeedsItsPermissionAndNoArguments() {
		// The player lacks the permission; the console has it but is refused for the extra
		// argument.
		assertEquals(List.of(NO_AUTH), run("alice", "join alice", "alice /pch checkupdate"));
		assertEquals(List.of("Error: Too many arguments."), run("console", "console /pch checkupdate now"));
	}
}
