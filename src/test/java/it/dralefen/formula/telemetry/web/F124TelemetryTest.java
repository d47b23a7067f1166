/*
 * Feeds F1 24 packet bytes built by F124Packets into receive, then checks what comes back from the
 * race, qualifying, lobby, event, refresh and export endpoints, what the repositories hold and
 * which CSV files appear in UdpServer.exportDir. Each test uses its own session UID. The private
 * helpers rebuild the two-car lap and event packets with one field changed. They also flatten JSON
 * into '|' or ',' joined strings so that one assertEquals checks several fields. exportFiles takes
 * a snapshot of the export directory before a trigger, and newCsv then finds the file written
 * after it.
 */
package it.dralefen.formula.telemetry.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dralefen.formula.telemetry.web.config.UdpServer;
import it.dralefen.formula.telemetry.web.controller.TelemetryController;
import it.dralefen.formula.telemetry.web.db.model.Lap;
import it.dralefen.formula.telemetry.web.db.model.Session;
import it.dralefen.formula.telemetry.web.db.model.key.DriverKey;
import it.dralefen.formula.telemetry.web.db.model.key.LapKey;
import it.dralefen.formula.telemetry.web.db.repositories.DriverRepository;
import it.dralefen.formula.telemetry.web.db.repositories.LapRepository;
import it.dralefen.formula.telemetry.web.db.repositories.SessionRepository;
import it.dralefen.formula.telemetry.web.db.repositories.StintRepository;

import java.io.IOException;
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
 * The F1 24 jobs from received bytes to the controllers, database and CSV files, then the rules of
 * data/F12024/TelemetryData they rest on.
 */
class F124TelemetryTest extends TelemetryTestBase {

	/**
	 * Game key passed to every receive call; the purge test expects the stored Session's game to
	 * read back as this value.
	 */
	static final String GAME = "F12024";

	/**
	 * The repositories are read directly to check what the packets persisted, apart from the web
	 * endpoints.
	 */
	@Autowired
	SessionRepository sessionRepository;
	@Autowired
	DriverRepository driverRepository;
	@Autowired
	LapRepository lapRepository;
	@Autowired
	StintRepository stintRepository;

	@Test
	void raceAndQualifyDataShowTheReceivedCars() throws Exception {
		// Session type 15 is the one the assertion below reads back as Race.
		receive(GAME, F124Packets.twoCars(101, 15));
		JsonNode race = postData("/raceData", "{}");
		assertEquals("Silverstone|Race", fields(race, "track", "sessionType"));
		JsonNode drivers = race.get("drivers");
		String[] names = { "name", "position", "number", "team", "tyre", "tyreAge", "bestTime", "raceLeaderDelta",
				"raceFrontDelta" };
		// The leader's two gap fields come back as empty text, while BETA's come out as seconds
		// with three decimals, 1.500.
		assertEquals("ALPHA|1|10|Mercedes|Soft|2|1:30.000||", fields(drivers.get(0), names));
		assertEquals("BETA|2|11|Ferrari|Medium|2|1:31.000|1.500|1.500", fields(drivers.get(1), names));

		// The value picks the car compared in lapBest: BETA, index 1. Its 1:31.000 best is 1.000
		// behind ALPHA's 1:30.000 (RED), but its 29.500 sector 1 is 0.500 ahead (GREEN), so
		// bestSector1Idx points at car 1.
		JsonNode qualify = postData("/qualifyData", "{\"value\":\"1\"}");
		assertEquals("ALPHA|BETA|1.000|29.500|1", fields(qualify.get("drivers").get(0), "name") + "|"
				+ fields(qualify.get("drivers").get(1), "name", "bestDelta", "bestSector1") + "|"
				+ qualify.get("bestSector1Idx").asText());
		assertEquals("1:31.000|1.000|RED|-0.500|GREEN", fields(qualify.get("lapBest"), "bestTime", "bestTimeDelta",
				"bestTimeDeltaColor", "bestSector1Delta", "bestSector1DeltaColor"));
	}

	@Test
	void lobbyDataListsThePlayersOfTheLatestLobbyPacket() throws Exception {
		receive(GAME, F124Packets.lobby(102, "ALPHA", "BETA"));
		JsonNode players = postData("/lobbyData", "{}").get("drivers");
		assertEquals(2, players.size());
		assertEquals("BETA|Ferrari|11|Ready|Public", fields(players.get(1), "name", "team", "number", "status",
				"telemetryConfig"));

		// A second lobby packet with one name replaces the player list rather than adding to it.
		// The controller's static message list ends with the new player count of 1.
		receive(GAME, F124Packets.lobby(102, "GAMMA"));
		assertEquals("GAMMA", fields(postData("/lobbyData", "{}").get("drivers").get(0), "name"));
		assertEquals("Update Lobby Player to: 1", TelemetryController.message.get(TelemetryController.message.size() - 1));
	}

	@Test
	void eventDataListsTheStoriesAndRefreshShowsAPacketsText() throws Exception {
		// Asked before this test has received anything, refresh answers with the plain text NO
		// ACTIVE SESSION.
		assertEquals("NO ACTIVE SESSION", postData("/refresh", "{\"value\":\"3\"}").asText());
		receive(GAME, F124Packets.twoCars(103, 15));
		// The fastest-lap event is built by hand with code FTLP, vehicle byte 1 and a 32-bit float
		// of 89.5 s; the first row below shows it as BETA and 1:29.500.
		receive(GAME, new PacketBytes(2024, 3, 45, 103).text(29, "FTLP").u8(33, 1).f32(34, 89.5f).bytes(),
				F124Packets.event(103, "PENA", 4, 7, 1, 255, 5, 4, 0), F124Packets.event(103, "COLL", 0, 1),
				F124Packets.event(103, "DRSE"));
		// Each row starts with code, label and lap. The PENA row takes lap 4 from its own detail
		// byte, while the others show lap 3. Names, teams and colours come from the participants,
		// and COLL lists both cars.
		assertEquals(List.of("FTLP,Fastest Lap,3,BETA,Ferrari,#E80020,1:29.500",
				"PENA,Penalty Issued,4,BETA,Ferrari,#E80020,Time penalty,Corner cutting gained time,5,0",
				"COLL,Collision,3,ALPHA,Mercedes,#27F4D2,BETA,Ferrari,#E80020", "DRSE,DRS enabled,3"),
				rows(postData("/eventData", "{}").get("events")));
		// Once packets have arrived, the same request returns the ACTIVE header with the session
		// UID, and its dump includes the latest event code, DRSE.
		String text = postData("/refresh", "{\"value\":\"3\"}").asText();
		assertTrue(text.startsWith("ACTIVE:\nSESSION_UID:103\n") && text.contains("eventStringCode: DRSE"), text);

		// An SSTA event empties the story list.
		receive(GAME, F124Packets.event(103, "SSTA"));
		assertEquals(0, postData("/eventData", "{}").get("events").size());
	}

	@Test
	void sessionDriversLapsAndStintsAreStoredAndTheOldestSessionIsPurged() throws Exception {
		receive(GAME, F124Packets.twoCars(41, 15));
		receive(GAME, thirdLapDone(41));
		Session session = sessionRepository.findById("41").orElseThrow();
		assertEquals("F12024|7|15", session.getGame() + "|" + session.getTrackId() + "|" + session.getTypeId());
		assertEquals("BETA", driverRepository.findById(new DriverKey("41", 1)).orElseThrow().getName());
		// LapKey is session UID, driver index and lap number. Stored lap 3 takes lapTime 89000 and
		// sector1 29000 from the history's third lap, and tyre 16 from the stint's visual
		// compound.
		Lap lap = lapRepository.findById(new LapKey("41", 0, 3)).orElseThrow();
		assertEquals("1|90000|89000|29000|16|0", lap.getCarPosition() + "|" + lap.getLastLap() + "|" + lap.getLapTime()
				+ "|" + lap.getSector1() + "|" + lap.getTyre() + "|" + lap.getLapInvalid());
		assertEquals(16, stintRepository.findStintByStintKeyDriverIndexAndStintKeySessionUID(0, "41").get(0).getTyreVisual());

		// After two newer sessions only 42 and 43 remain: session 41, the oldest, is deleted
		// together with its drivers, laps and stints.
		receive(GAME, F124Packets.session(42, 15, 7, 5), F124Packets.session(43, 15, 7, 5));
		assertEquals(List.of("42", "43"),
				sessionRepository.findAll().stream().map(Session::getSessionUID).sorted().collect(Collectors.toList()));
		assertTrue(!driverRepository.findDriverByDriverKeySessionUID("41").iterator().hasNext()
				&& lapRepository.findLapByLapKeyDriverIndexAndLapKeySessionUID(0, "41").isEmpty()
				&& stintRepository.findStintByStintKeyDriverIndexAndStintKeySessionUID(0, "41").isEmpty());
	}

	@Test
	void finalClassificationWritesTheClassificationAndEventFiles() throws Exception {
		receive(GAME, F124Packets.twoCars(104, 15));
		receive(GAME, F124Packets.event(104, "DRSE"));
		// ALPHA's first stint ends on lap 2 on softs (visual 16); the second, ending 255, is the
		// current one on mediums (visual 17).
		receive(GAME, F124Packets.history(104, 0, 2, new long[][] { { 92000, 31000, 30000, 31000 }, { 90000, 30000, 30000, 30000 } },
				new int[][] { { 2, 18, 16 }, { 255, 19, 17 } }));
		// Snapshot of file names, so that newCsv can pick out only the files this classification
		// writes.
		Set<String> before = exportFiles();
		receive(GAME, F124Packets.finalClassification(104, 5, new long[] { 90000, 91000 }, new double[] { 460.5, 462.0 }));

		List<String> classification = newCsv(before, "FC_2");
		assertEquals(3, classification.size());
		// Row 0 is the header. The stint column 16*Soft*2;17*Medium*-1 gives visual compound, name
		// and end lap, with the current stint's 255 written as -1. The 460.5 s race time appears
		// as 0:07:40.500.
		assertEquals("ALPHA,100,10,Mercedes,0,1,1,0,5,1:30.000,0,0,0:07:40.500,FIN,3,3*1,16*Soft*2;17*Medium*-1,16,0,0,0,0,0,0",
				classification.get(1));
		assertEquals(List.of("[CODE],[EVENT],[LAP],[DATA_1],[DATA_2],[DATA_3],[DATA_4],[DATA_5],[DATA_6],[DATA_7]",
				"DRSE,DRS enabled,3"), newCsv(before, "FC_EVENT_"));
	}

	@Test
	void exportDatabaseWritesTheStoredSessionAsClassificationCsv() throws Exception {
		receive(GAME, F124Packets.twoCars(105, 15));
		receive(GAME, thirdLapDone(105));
		Set<String> before = exportFiles();
		// The endpoint answers with a one-message JSON array and, like the final classification,
		// writes an FC_2 CSV for the session.
		assertEquals("[\"Restore SessionUID: 105\"]", postData("/exportDatabase", "{\"value\":\"105\"}").toString());

		List<String> csv = newCsv(before, "FC_2");
		assertEquals(23, csv.size());
		// With no final classification received, ALPHA's row has status ACT and its current stint
		// ends at -1.
		assertEquals("ALPHA,100,10,Mercedes,0,1,1,0,3,1:29.000,0,0,0:02:59.000,ACT,2,3*1,16*Soft*-1,16,0,0,0,0,0,0",
				csv.stream().filter(line -> line.startsWith("ALPHA,")).findFirst().orElseThrow());
	}

	@Test
	void penaltiesCountDriveThroughStopGoAndTimeAndWarningsOnlyForCornerCutting() throws Exception {
		receive(GAME, F124Packets.session(106, 15, 7, 5), pena(106, 0, 4));
		receive(GAME, F124Packets.twoCars(106, 15));
		// After the first penalty, types 1 and 4 each add to the count in lap[16], making 3, while
		// type 2 does not. Of the three type-5 warnings, infringements 7 and 27 count, making 2;
		// infringement 11 does not.
		int[][] penalties = { { 1, 4 }, { 4, 7 }, { 2, 4 }, { 5, 7 }, { 5, 27 }, { 5, 11 } };
		for (int[] penalty : penalties) {
			receive(GAME, pena(106, penalty[0], penalty[1]));
		}
		// The first penalty came before the participants: counted, but without a story row.
		assertEquals(6, postData("/eventData", "{}").get("events").size());
		JsonNode beta = postData("/raceData", "{}").get("drivers").get(1);
		assertEquals("3|2|2", beta.get("lap").get(16).asText() + "|" + fields(beta, "numWarning") + "|"
				+ beta.get("privateData").get("warning").asText());

		// A third corner-cutting warning, infringement 29, raises the private count to 3, while
		// numWarning turns into JSON null.
		receive(GAME, pena(106, 5, 29));
		beta = postData("/raceData", "{}").get("drivers").get(1);
		assertEquals("null|3", fields(beta, "numWarning") + "|" + beta.get("privateData").get("warning").asText());
	}

	@Test
	void aDropInUnservedPenaltiesCountsOneServedAndTheClassificationAddsTheUnserved() throws Exception {
		receive(GAME, F124Packets.twoCars(107, 15));
		// Two unserved drive-throughs and one stop-go show as alertStatus DT and numStopAndGo 1.
		receive(GAME, unserved(107, 2, 1));
		JsonNode beta = postData("/raceData", "{}").get("drivers").get(1);
		assertEquals("DT|1", fields(beta, "alertStatus", "numStopAndGo"));

		// Drive-throughs drop from 2 to 0 with one DTSV event, and lap[13] counts only one served.
		// Stop-gos stay at 1, lap[12] stays 0, and alertStatus clears.
		receive(GAME, unserved(107, 0, 1), F124Packets.event(107, "DTSV", 1));
		beta = postData("/raceData", "{}").get("drivers").get(1);
		assertEquals("|1,0", fields(beta, "alertStatus") + "|" + beta.get("lap").get(13).asText() + ","
				+ beta.get("lap").get(12).asText());

		// Drive-throughs rise again to 1 while stop-gos fall to 0 with SGSV. Only the two served
		// events appear as stories.
		receive(GAME, unserved(107, 1, 0), F124Packets.event(107, "SGSV", 1));
		assertEquals(List.of("DTSV,Drive through served,3,BETA,Ferrari,#E80020",
				"SGSV,Stop go served,3,BETA,Ferrari,#E80020"), rows(postData("/eventData", "{}").get("events")));
		Set<String> before = exportFiles();
		receive(GAME, F124Packets.finalClassification(107, 5, new long[] { 90000, 91000 }, new double[] { 460.5, 462.0 }));
		// TOT_SEG, TOT_DT, UNSERVED_SEG, UNSERVED_DT
		assertTrue(newCsv(before, "FC_2").get(2).endsWith(",1,2,0,1,0,0"));
	}

	@Test
	void lappedCarsShowLapsInsteadOfGapsAndGapsFromAMinuteShowMinutes() throws Exception {
		PacketBytes laps = F124Packets.lapData(108);
		F124Packets.lap(laps, 0, 1, 30, 0, 0).f32(at(0) + 20, 1200f);
		F124Packets.lap(laps, 1, 2, 30, 0, 0).f32(at(1) + 20, 1000f).u16(at(1) + 14, 59999).u8(at(1) + 19, 1);
		F124Packets.lap(laps, 2, 3, 28, 0, 0).f32(at(2) + 20, 500f);
		F124Packets.lap(laps, 3, 4, 27, 0, 0).f32(at(3) + 20, 1500f).u16(at(3) + 14, 2000);
		F124Packets.lap(laps, 4, 5, 20, 0, 0).u8(at(4) + 45, 4);
		receive(GAME, F124Packets.cars(108, laps, "A", "B", "C", "D", "E"));

		List<String> gaps = new ArrayList<>();
		postData("/raceData", "{}").get("drivers").forEach(d -> gaps.add(fields(d, "raceLeaderDelta", "raceFrontDelta")));
		// Gaps per car in position order: the leader has none, and B reads 1:00.000 behind the
		// leader and 59.999 behind the car in front. C on lap 28 shows two laps on both gaps
		// against the leader's lap 30. D on lap 27 shows 2 lap to the leader but 2.000 to C. E
		// gets null for the front gap.
		assertEquals(List.of("|", "1:00.000|59.999", "2 lap|2 lap", "2 lap|2.000", "|null"), gaps);
	}

	@Test
	void stintsOpenOnceAnOutLapAfterTheGarageAndTheBestLapMarksItsStintAndTyre() throws Exception {
		// Session type 5, so the qualifying page shows the runs below.
		receive(GAME, F124Packets.twoCars(109, 5));
		// Two out-lap packets in a row open only one run. A garage status, then new mediums with
		// an out lap, open the second run.
		receive(GAME, alphaStatus(109, 3), alphaStatus(109, 3), alphaStatus(109, 0));
		receive(GAME, F124Packets.tyre(F124Packets.carStatus(109), 0, 19, 17, 0).bytes(), alphaStatus(109, 3));
		int[][] stints = { { 1, 18, 16 }, { 255, 19, 17 } };
		receive(GAME, F124Packets.history(109, 0, 3, new long[][] { { 92000, 31000, 30000, 31000 },
				{ 90000, 30000, 30000, 30000 }, { 89000, 29000, 30000, 30000 } }, stints),
				F124Packets.history(109, 1, 1, new long[][] { { 91000, 30500, 30000, 30500 } }, stints),
				alphaStatus(109, 1));

		JsonNode drivers = postData("/qualifyData", "{\"value\":\"0\"}").get("drivers");
		// Run rows list compound colour, new or used, tyre age and X on the run holding the best
		// lap. The 89 s third lap came on mediums, so the X is in the second row.
		assertEquals(List.of("1,RED,U,2,,,S", "O,YELLOW,N,0,X,,M"), rows(drivers.get(0).get("usedTyres")));
		assertEquals("ALPHA|1:29.000|Medium|N", fields(drivers.get(0), "name", "bestTime", "bestTyre", "bestTyreWear"));
		// BETA's best lap 1 falls in its first stint, which ends on lap 1, so its best tyre is
		// Soft.
		assertEquals("BETA|Soft", fields(drivers.get(1), "name", "bestTyre"));
		drivers = postData("/raceData", "{}").get("drivers");
		assertEquals("Medium|Soft", fields(drivers.get(0), "bestTyre") + "|" + fields(drivers.get(1), "bestTyre"));
	}

	/** Car 0's history once its third lap is done: 89 s, the best, on the current softs. */
	private static byte[] thirdLapDone(long uid) {
		return F124Packets.history(uid, 0, 3, new long[][] { { 92000, 31000, 30000, 31000 },
				{ 90000, 30000, 30000, 30000 }, { 89000, 29000, 30000, 30000 } }, new int[][] { { 255, 18, 16 } });
	}

	/** A PENA event for BETA: penalty type, infringement type, 5 s, lap 4. */
	private static byte[] pena(long uid, int type, int infringement) {
		return F124Packets.event(uid, "PENA", type, infringement, 1, 255, 5, 4, 0);
	}

	/** The lap packet of twoCars with BETA's unserved drive-through and stop-go penalties. */
	private static byte[] unserved(long uid, int driveThrough, int stopGo) {
		PacketBytes laps = F124Packets.lapData(uid);
		F124Packets.lap(laps, 0, 1, 3, 90000, 30000);
		return F124Packets.lap(laps, 1, 2, 3, 91000, 28500).u8(at(1) + 41, driveThrough).u8(at(1) + 42, stopGo).bytes();
	}

	/** The lap packet of twoCars with ALPHA's driver status (0 garage, 1 flying lap, 3 out lap). */
	private static byte[] alphaStatus(long uid, int driverStatus) {
		PacketBytes laps = F124Packets.lapData(uid);
		F124Packets.lap(laps, 1, 2, 3, 91000, 28500);
		return F124Packets.lap(laps, 0, 1, 3, 90000, 30000).u8(at(0) + 44, driverStatus).bytes();
	}

	/** Where a car's lap data starts in the lap packet. */
	private static int at(int car) {
		// Car blocks start after the 29 bytes before them, each F124Packets.LAP long, as in the
		// packet builders.
		return 29 + car * F124Packets.LAP;
	}

	/**
	 * Reads each named field as text and joins them with '|'. A JSON null reads as "null", while a
	 * missing field makes get return null and asText throw.
	 */
	private static String fields(JsonNode node, String... names) {
		List<String> values = new ArrayList<>();
		for (String name : names) {
			values.add(node.get(name).asText());
		}
		return String.join("|", values);
	}

	/**
	 * Turns an array of arrays into one comma-joined line per inner array, for the event and tyre
	 * tables.
	 */
	private static List<String> rows(JsonNode rows) {
		List<String> lines = new ArrayList<>();
		rows.forEach(row -> {
			List<String> cells = new ArrayList<>();
			row.forEach(cell -> cells.add(cell.asText()));
			lines.add(String.join(",", cells));
		});
		return lines;
	}

	private static Set<String> exportFiles() throws IOException {
		// try-with-resources closes the directory stream that Files.list opens. Only file names
		// are kept, so set difference finds the later files.
		try (Stream<Path> files = Files.list(Paths.get(UdpServer.exportDir))) {
			return files.map(file -> file.getFileName().toString()).collect(Collectors.toSet());
		}
	}

	/** The lines of the Silverstone race CSV with this name start written since before was taken. */
	private static List<String> newCsv(Set<String> before, String prefix) throws IOException {
		// orElseThrow fails the test when no new file matches both the prefix and the Silverstone
		// race suffix.
		String name = exportFiles().stream().filter(file -> !before.contains(file) && file.startsWith(prefix)
				&& file.endsWith("_Silverstone_Race.csv")).findFirst().orElseThrow();
		return Files.readAllLines(Paths.get(UdpServer.exportDir, name));
	}

}
