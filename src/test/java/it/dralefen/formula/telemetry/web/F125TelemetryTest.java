/*
 * Drives the F1 25 handling end to end: each test hands built datagrams to the UDP consumer
 * through receive, then reads the result back through the JSON endpoints, the repositories or the
 * export directory. The base class resets live state and stored sessions before every test, so
 * each test starts with an empty store and no active session. Export checks snapshot the export
 * directory before the step that writes and compare it afterwards, so files left by earlier tests
 * do not count.
 */
package it.dralefen.formula.telemetry.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dralefen.formula.telemetry.web.config.UdpServer;
import it.dralefen.formula.telemetry.web.db.model.Lap;
import it.dralefen.formula.telemetry.web.db.model.Session;
import it.dralefen.formula.telemetry.web.db.model.Stint;
import it.dralefen.formula.telemetry.web.db.model.key.LapKey;
import it.dralefen.formula.telemetry.web.db.model.key.StintKey;
import it.dralefen.formula.telemetry.web.db.repositories.DriverRepository;
import it.dralefen.formula.telemetry.web.db.repositories.LapRepository;
import it.dralefen.formula.telemetry.web.db.repositories.SessionRepository;
import it.dralefen.formula.telemetry.web.db.repositories.StintRepository;
import it.dralefen.formula.telemetry.web.util.DataFileUtilities;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * The F1 25 jobs: live pages from the received packets, storing, the CSV exports, and the mends of
 * the lap history store and the stored classification export.
 */
class F125TelemetryTest extends TelemetryTestBase {

	static final String GAME = "F12025";
	/**
	 * Export names are FC_, a four-digit group, five dash-led two-digit groups and a three-digit
	 * group, then track and session type; the event export has an extra EVENT_ after FC_, which
	 * the final classification test strips before matching.
	 */
	static final String CSV_NAME = "FC_\\d{4}(-\\d\\d){5}-\\d{3}_Monza_Race\\.csv";

	@Autowired
	SessionRepository sessionRepository;
	@Autowired
	DriverRepository driverRepository;
	@Autowired
	LapRepository lapRepository;
	@Autowired
	StintRepository stintRepository;

	@Test
	void raceAndQualifyDataShowTheCarsOfTheReceivedPackets() throws Exception {
		receive(GAME, F125Packets.twoCars(101, 15));
		JsonNode race = postData("/raceData", "{}");
		assertEquals("Monza Race", race.get("track").asText() + " " + race.get("sessionType").asText());
		// The leader's raceLeaderDelta is an empty string, so the joined text ends in a space,
		// while the second car shows 1.500.
		assertEquals("1 ALPHA Mercedes 1:30.000 S 2 ", fields(race.get("drivers").get(0), "position", "name", "team",
				"bestTime", "tyreCode", "tyreAge", "raceLeaderDelta"));
		assertEquals("2 BETA Ferrari 1:31.000 M 2 1.500", fields(race.get("drivers").get(1), "position", "name", "team",
				"bestTime", "tyreCode", "tyreAge", "raceLeaderDelta"));

		JsonNode qualify = postData("/qualifyData", "{\"value\":\"1\"}");
		// The fastest car's bestDelta is a JSON null, which asText renders as the text null.
		assertEquals("ALPHA 30.000 null", fields(qualify.get("drivers").get(0), "name", "bestSector1", "bestDelta"));
		assertEquals("BETA 30.500 1.000", fields(qualify.get("drivers").get(1), "name", "bestSector1", "bestDelta"));
		// With value 1 the lapBest block holds the second car's figures: its 1:31.000 best, 1.000
		// behind, in position 2.
		assertEquals("1:31.000 1.000 2", fields(qualify.get("lapBest"), "bestTime", "bestTimeDelta", "bestPosition"));
	}

	@Test
	void lobbyInfoListsThePlayers() throws Exception {
		receive(GAME, F125Packets.lobby(102, "HOST", "GUEST"));
		JsonNode players = postData("/lobbyData", "{}").get("drivers");
		assertEquals(2, players.size());
		assertEquals("GUEST Ferrari 21 Ready Public", fields(players.get(1), "name", "team", "number", "status",
				"telemetryConfig"));
	}

	@Test
	void eventsAreListedAndRefreshShowsAPacketsText() throws Exception {
		// Before any packet there is no live session, so refresh answers with a fixed text instead
		// of packet text.
		assertEquals("NO ACTIVE SESSION", postData("/refresh", "{\"value\":\"3\"}").asText());
		receive(GAME, F125Packets.twoCars(103, 15));
		// RTMT is sent with car index 1, so its row adds that car's name, team and colour, while
		// DRSE stops after the lap.
		receive(GAME, F125Packets.event(103, "DRSE"), F125Packets.event(103, "RTMT", 1));
		assertEquals("[[\"DRSE\",\"DRS enabled\",\"3\"],[\"RTMT\",\"Retirement\",\"3\",\"BETA\",\"Ferrari\",\"#E80020\"]]",
				postData("/eventData", "{}").get("events").toString());

		String text = postData("/refresh", "{\"value\":\"3\"}").asText();
		assertTrue(text.startsWith("ACTIVE:\nSESSION_UID:103\n") && text.contains("eventStringCode: RTMT"), text);
		// With value 12 the text stops after the session lines, while value 3 also carried the
		// RTMT event, so what follows the header depends on the value.
		assertEquals("ACTIVE:\nSESSION_UID:103\n", postData("/refresh", "{\"value\":\"12\"}").asText());
	}

	@Test
	void sessionsAreStoredWithTheirRowsAndTheOldestIsPurged() throws Exception {
		receive(GAME, F125Packets.twoCars(900, 15));
		Session session = sessionRepository.findById("900").get();
		assertEquals("F12025 11 15", session.getGame() + " " + session.getTrackId() + " " + session.getTypeId());
		assertEquals("ALPHA", driverRepository.findDriverByDriverKeySessionUID("900").iterator().next().getName());
		// LapKey takes session, car index and lap number, so this is car 1's lap 3, with position
		// 2, a last lap of 91000 ms and tyre 17.
		Lap lap = lapRepository.findById(new LapKey("900", 1, 3)).get();
		assertEquals("2 91000 17", lap.getCarPosition() + " " + lap.getLastLap() + " " + lap.getTyre());
		Stint stint = stintRepository.findById(new StintKey("900", 1, 0)).get();
		// An end lap of -1 marks the car's first stint, index 0, as still open.
		assertEquals("-1 19 17", stint.getEndLap() + " " + stint.getTyreActual() + " " + stint.getTyreVisual());

		receive(GAME, F125Packets.twoCars(100, 15));
		receive(GAME, F125Packets.twoCars(500, 15));
		// Session 900 was stored first and is gone once 100 and 500 arrive, though its uid is the
		// largest, so the purge follows arrival order and two sessions remain.
		assertEquals(List.of("100", "500"), sessionRepository.findAll().stream().map(Session::getSessionUID).sorted()
				.collect(Collectors.toList()));
		// The purge also drops the old session's drivers, laps and stints, not only the session
		// row.
		assertFalse(driverRepository.findDriverByDriverKeySessionUID("900").iterator().hasNext());
		assertTrue(lapRepository.findLapByLapKeyDriverIndexAndLapKeySessionUID(1, "900").isEmpty());
		assertTrue(stintRepository.findStintByStintKeyDriverIndexAndStintKeySessionUID(1, "900").isEmpty());
	}

	@Test
	void finalClassificationWritesTheClassificationAndTheEventsCsv() throws Exception {
		receive(GAME, F125Packets.twoCars(104, 15));
		receive(GAME, F125Packets.event(104, "DRSE"));
		// Car 0 ran laps of 92 s and 90 s; each tyre row is end lap, actual and visual compound,
		// with 255 marking the stint still running.
		receive(GAME, F125Packets.history(104, 0, 2, new long[][] { { 92000, 31000, 30000, 31000 }, { 90000, 30000, 30000, 30000 } },
				new int[][] { { 2, 18, 16 }, { 255, 19, 17 } }));
		Set<Path> before = exportFiles();
		receive(GAME, F125Packets.finalClassification(104, 5, new long[] { 90000, 91000 }, new double[] { 460.5, 462.0 }));

		List<Path> written = newFiles(before);
		assertEquals(2, written.size());
		// Files.list gives no order, so the event file is found by its name prefix rather than by
		// position.
		Path events = written.stream().filter(p -> p.getFileName().toString().startsWith("FC_EVENT_")).findFirst().get();
		assertTrue(events.getFileName().toString().replace("EVENT_", "").matches(CSV_NAME));
		assertEquals(List.of("[CODE],[EVENT],[LAP],[DATA_1],[DATA_2],[DATA_3],[DATA_4],[DATA_5],[DATA_6],[DATA_7]",
				"DRSE,DRS enabled,3"), Files.readAllLines(events));

		written.remove(events);
		assertTrue(written.get(0).getFileName().toString().matches(CSV_NAME));
		List<String> rows = Files.readAllLines(written.get(0));
		assertEquals(3, rows.size());
		assertTrue(rows.get(0).startsWith("[DRIVER],[DRIVER_ID],[RACE_NUMBER],[TEAM]"));
		// 460.5 s prints as 0:07:40.500, and stints read visual compound, name and end lap, so the
		// closed stint ends on lap 2 and the running one turns 255 into -1.
		assertEquals("ALPHA,100,10,Mercedes,0,1,1,0,5,1:30.000,0,0,0:07:40.500,FIN,3,3*1,16*Soft*2;17*Medium*-1,16,0,0,0,0,0,0", rows.get(1));
		assertTrue(rows.get(2).startsWith("BETA,101,11,Ferrari,1,2,2,0,5,1:31.000,0,0,0:07:42.000,FIN"), rows.get(2));
	}

	@Test
	void aCsvWrittenTwiceKeepsOneHeaderAboveTheRowsOfBoth() throws Exception {
		// System.nanoTime keeps the name unique in the shared export directory; the file is
		// deleted at the end.
		Path file = Paths.get(UdpServer.exportDir, "TWICE_" + System.nanoTime() + ".csv");
		String[] header = { "[DRIVER]", "[DRIVER_ID]", "[RACE_NUMBER]" };
		DataFileUtilities.createCsvFile(UdpServer.exportDir, file.getFileName().toString(), header, List.<String[]>of(new String[] { "ALPHA", "100", "10" }));
		// The second call with the same name appends its row under the existing header instead of
		// writing a second one.
		DataFileUtilities.createCsvFile(UdpServer.exportDir, file.getFileName().toString(), header, List.<String[]>of(new String[] { "BETA", "101", "11" }));
		assertEquals(List.of("[DRIVER],[DRIVER_ID],[RACE_NUMBER]", "ALPHA,100,10", "BETA,101,11"), Files.readAllLines(file));
		Files.delete(file);
	}

	/**
	 * Also mend c: the best lap is the fastest stored lap time (100, 95, 90, 92 s gave 92 s), and
	 * the running lap 5, with no lap time yet, does not fail the export.
	 */
	@Test
	void exportDatabaseWritesTheStoredClassificationWithTheFastestLap() throws Exception {
		receive(GAME, F125Packets.leader(105, 1, 100000, 95000, 90000, 92000));
		receive(GAME, F125Packets.history(105, 0, 3, new long[][] { { 100000, 33000, 34000, 33000 },
				{ 95000, 31000, 32000, 32000 }, { 90000, 30000, 30000, 30000 }, { 92000, 30000, 31000, 31000 } },
				new int[][] { { 255, 18, 16 } }));
		Set<Path> before = exportFiles();

		assertEquals("[\"Restore SessionUID: 105\"]", postData("/exportDatabase", "{\"value\":\"105\"}").toString());
		List<Path> written = newFiles(before);
		assertEquals(1, written.size());
		assertTrue(written.get(0).getFileName().toString().matches(CSV_NAME));
		List<String> rows = Files.readAllLines(written.get(0));
		assertTrue(rows.get(0).startsWith("[DRIVER],[DRIVER_ID],[RACE_NUMBER],[TEAM]"));
		// The four stored laps of 100, 95, 90 and 92 s sum to 377 s, shown as 0:06:17.000; the
		// fastest, 90 s, is the 1:30.000 best lap, the status is ACT, and the single stint ends at
		// -1.
		assertEquals("ALPHA,100,10,Mercedes,0,1,1,0,4,1:30.000,0,0,0:06:17.000,ACT,2,1*1;2*1;3*1;4*1;5*1,16*Soft*-1,16,0,0,0,0,0,0",
				rows.get(1));
	}

	@Test
	void exportDatabaseReportsAMissingOrUnknownSession() throws Exception {
		Set<Path> before = exportFiles();
		// An empty value and an unknown uid each answer only with messages, and neither writes a
		// file.
		assertEquals("[\"SessionUID not exist\"]", postData("/exportDatabase", "{\"value\":\"\"}").toString());
		assertEquals("[\"Restore SessionUID: 999\",\"Restore Fail\"]",
				postData("/exportDatabase", "{\"value\":\"999\"}").toString());
		assertTrue(newFiles(before).isEmpty());
	}

	/**
	 * Mend a: sector 2 was stored as S1 and sector 3 as S2.
	 */
	@Test
	void historyStoresEachSectorInItsOwnField() throws Exception {
		receive(GAME, F125Packets.leader(106, 1, 91000));
		// Sector times of 29, 30 and 32 s all differ, so any shift between the sector fields shows
		// in the stored row.
		receive(GAME, F125Packets.history(106, 0, 1, new long[][] { { 91000, 29000, 30000, 32000 } }, new int[][] {}));
		assertEquals("91000 29000 30000 32000", storedTimes(106, 1));
	}

	/**
	 * Mend b: a history lap with no stored row (the app started on lap 2) stopped the update of the
	 * later laps.
	 */
	@Test
	void historyUpdatesTheStoredLapsAfterALapWithNoRow() throws Exception {
		// The leader packet starts the car on lap 2, so lap 1 has no stored row when the history
		// brings both laps.
		receive(GAME, F125Packets.leader(107, 2, 93000, 91000));
		receive(GAME, F125Packets.history(107, 0, 2, new long[][] { { 93000, 31000, 31000, 31000 },
				{ 91000, 29000, 30000, 32000 } }, new int[][] {}));
		assertFalse(lapRepository.existsById(new LapKey("107", 0, 1)));
		// Lap 2 must still take the history's times although the lap before it had no row.
		assertEquals("91000 29000 30000 32000", storedTimes(107, 2));
	}

	private String storedTimes(long uid, int lapNum) {
		// Always reads car index 0; get throws NoSuchElementException when the lap has no row.
		Lap lap = lapRepository.findById(new LapKey(Long.toString(uid), 0, lapNum)).get();
		return lap.getLapTime() + " " + lap.getSector1() + " " + lap.getSector2() + " " + lap.getSector3();
	}

	static String fields(JsonNode node, String... names) {
		// Values are joined with single spaces; a field absent from the node makes node.get return
		// null and fails the test with an exception.
		return Stream.of(names).map(name -> node.get(name).asText()).collect(Collectors.joining(" "));
	}

	static Set<Path> exportFiles() throws Exception {
		// Lists only the top level of the export directory; try-with-resources closes the
		// directory stream.
		try (Stream<Path> files = Files.list(Paths.get(UdpServer.exportDir))) {
			return files.collect(Collectors.toSet());
		}
	}

	static List<Path> newFiles(Set<Path> before) throws Exception {
		List<Path> files = new ArrayList<>(exportFiles());
		// Removing the files present before the step leaves those it created, provided nothing
		// else writes to the directory meanwhile.
		files.removeAll(before);
		return files;
	}

}
