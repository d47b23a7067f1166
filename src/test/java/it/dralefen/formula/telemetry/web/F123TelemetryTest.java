/*
 * Feeds F1 23 packets built by F123Packets into the application through receive. It then checks
 * what the controller paths answer, what the repositories hold, which CSV files appear in
 * UdpServer.exportDir, and what the league server of LeagueJobsTest records. That server starts
 * once for the class, and its shared received map is emptied before each test, so a test sees only
 * its own posts. The helpers at the end join JSON fields with "|", so one assertEquals compares
 * many fields.
 */
package it.dralefen.formula.telemetry.web;

import static it.dralefen.formula.telemetry.web.F123Packets.LAP;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dralefen.formula.telemetry.web.config.UdpServer;
import it.dralefen.formula.telemetry.web.controller.ScheduledTasks;
import it.dralefen.formula.telemetry.web.controller.TelemetryController;
import it.dralefen.formula.telemetry.web.db.model.Lap;
import it.dralefen.formula.telemetry.web.db.model.Session;
import it.dralefen.formula.telemetry.web.db.model.Stint;
import it.dralefen.formula.telemetry.web.db.model.key.DriverKey;
import it.dralefen.formula.telemetry.web.db.model.key.LapKey;
import it.dralefen.formula.telemetry.web.db.model.key.StintKey;
import it.dralefen.formula.telemetry.web.db.repositories.DriverRepository;
import it.dralefen.formula.telemetry.web.db.repositories.LapRepository;
import it.dralefen.formula.telemetry.web.db.repositories.SessionRepository;
import it.dralefen.formula.telemetry.web.db.repositories.StintRepository;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * The F1 23 jobs, fed with F1 23 packets, and the rules of data/F12023/TelemetryData they rest
 * on. Live posts and reports go to the league server of LeagueJobsTest on localhost.
 */
class F123TelemetryTest extends TelemetryTestBase {

	static final String GAME = "F12023";
	/**
	 * The same map object as LeagueJobsTest.received; the tests read each post from it by path,
	 * parsing /live as JSON and checking /report for presence.
	 */
	static final Map<String, String> received = LeagueJobsTest.received;

	@Autowired
	SessionRepository sessionRepository;
	@Autowired
	DriverRepository driverRepository;
	@Autowired
	LapRepository lapRepository;
	@Autowired
	StintRepository stintRepository;
	/**
	 * Called directly by the live tests, so a scheduled run happens at a known point between
	 * packets instead of on the timer.
	 */
	@Autowired
	ScheduledTasks scheduledTasks;

	@BeforeAll
	static void startLeague() throws IOException {
		// Started before any test, so the league endpoints are up when a classification or a live
		// push posts to them.
		LeagueJobsTest.startLeague();
	}

	@AfterAll
	static void stopLeague() {
		LeagueJobsTest.stopLeague();
	}

	@BeforeEach
	void clearReceived() {
		received.clear();
	}

	// ---- the jobs

	@Test
	void raceAndQualifyDataShowTheCarsOfTheReceivedPackets() throws Exception {
		// Session type 10 at track 11, which the answer shows as Monza and Race.
		receive(GAME, F123Packets.twoCars(31, 10));
		JsonNode race = postData("/raceData", "{}");
		assertEquals("Monza|Race", fields(race, "track", "sessionType"));
		// The leader's two gap fields are empty; BETA's 1.500 values come from the two gap words
		// twoCars sets to 1500 ms.
		assertEquals("ALPHA|Mercedes|1|Soft|2|1:30.000||", fields(race.get("drivers").get(0), "name", "team", "position",
				"tyre", "tyreAge", "bestTime", "raceLeaderDelta", "raceFrontDelta"));
		assertEquals("BETA|Ferrari|2|Medium|2|1:31.000|1.500|1.500", fields(race.get("drivers").get(1), "name", "team",
				"position", "tyre", "tyreAge", "bestTime", "raceLeaderDelta", "raceFrontDelta"));

		JsonNode qualify = postData("/qualifyData", "{}").get("drivers");
		// ALPHA's best lap is history lap 2, sector 1 30000; BETA's is lap 1 at 91000 with sector
		// 1 30500, so its delta is 91000 - 90000 = 1.000 s.
		assertEquals("ALPHA|1:30.000|30.000|Soft", fields(qualify.get(0), "name", "bestTime", "bestSector1", "bestTyre"));
		assertEquals("BETA|1:31.000|1.000|30.500|Medium",
				fields(qualify.get(1), "name", "bestTime", "bestDelta", "bestSector1", "bestTyre"));
	}

	@Test
	void lobbyDataListsThePlayersOfTheLatestLobbyPacket() throws Exception {
		receive(GAME, F123Packets.lobby(32, "ALPHA", "BETA"));
		JsonNode players = postData("/lobbyData", "{}").get("drivers");
		assertEquals(2, players.size());
		// Player 1 gets team 1, shown as Ferrari, and number 10 + 1 = 11; the ready byte shows as
		// Ready.
		assertEquals("BETA|Ferrari|11|Ready", fields(players.get(1), "name", "team", "number", "status"));

		// A later lobby packet with the same uid replaces the player list, so the third name
		// appears at index 2.
		receive(GAME, F123Packets.lobby(32, "ALPHA", "BETA", "GAMMA"));
		assertEquals("GAMMA", postData("/lobbyData", "{}").get("drivers").get(2).get("name").asText());
	}

	@Test
	void refreshShowsTheTextOfTheLatestPacketOfAnId() throws Exception {
		// With no session yet, the answer is this plain text instead of a packet dump.
		assertEquals("NO ACTIVE SESSION", postData("/refresh", "{\"value\":\"1\"}").asText());
		receive(GAME, F123Packets.twoCars(33, 10));
		String text = postData("/refresh", "{\"value\":\"1\"}").asText();
		assertTrue(text.startsWith("ACTIVE:\nSESSION_UID:33\n") && text.contains("sessionType: 10"), text);
	}

	@Test
	void sessionDriversLapsAndStintsAreStored() {
		byte[][] packets = F123Packets.twoCars(34, 10);
		receive(GAME, packets);
		// A second lap packet reports car 0 on lap 2 with last lap 92000, and car 0's history
		// packet (packets[6]) is sent again.
		receive(GAME, F123Packets.lap(F123Packets.lapData(34), 0, 1, 2, 92000, 0).bytes(), packets[6]);

		Session session = sessionRepository.findById("34").get();
		assertEquals("F12023|11|10", session.getGame() + "|" + session.getTrackId() + "|" + session.getTypeId());
		assertEquals("BETA", driverRepository.findById(new DriverKey("34", 1)).get().getName());
		// The lap 3 row still holds what the first lap packet gave: position 1, visual tyre 16,
		// last lap 90000.
		Lap running = lapRepository.findById(new LapKey("34", 0, 3)).get();
		assertEquals("1|16|90000|30000", running.getCarPosition() + "|" + running.getTyre() + "|" + running.getLastLap()
				+ "|" + running.getSector3());
		// Lap 2 matches history lap 2 {90000, 30000, ...}, so history laps are numbered from 1;
		// every lap was flagged valid, giving lapInvalid 0.
		Lap done = lapRepository.findById(new LapKey("34", 0, 2)).get();
		assertEquals("90000|30000|0", done.getLapTime() + "|" + done.getSector1() + "|" + done.getLapInvalid());
		Stint stint = stintRepository.findById(new StintKey("34", 1, 0)).get();
		// BETA's only stint ends at 255 in the packet and is stored with end lap -1.
		assertEquals("-1|19|17", stint.getEndLap() + "|" + stint.getTyreActual() + "|" + stint.getTyreVisual());
	}

	@Test
	void pastTheMaximumTheOldestSessionIsPurgedWithItsRows() {
		// Three sessions arrive; the test expects only the newest two, 36 and 37, to remain.
		for (long uid : new long[] { 35, 36, 37 }) {
			receive(GAME, F123Packets.twoCars(uid, 10));
		}
		assertEquals(List.of("36", "37"),
				sessionRepository.findAll().stream().map(Session::getSessionUID).sorted().collect(Collectors.toList()));
		// The driver, lap and stint rows of uid 35 are checked as well, not just its session row.
		assertFalse(driverRepository.findById(new DriverKey("35", 0)).isPresent());
		assertTrue(lapRepository.findLapByLapKeyDriverIndexAndLapKeySessionUID(0, "35").isEmpty());
		assertTrue(stintRepository.findStintByStintKeyDriverIndexAndStintKeySessionUID(0, "35").isEmpty());
	}

	@Test
	void finalClassificationWritesTheClassificationCsv() throws Exception {
		// Names are listed before and after, since the directory can already hold FC_ files from
		// other tests.
		List<String> before = exports();
		receive(GAME, F123Packets.twoCars(38, 10));
		// This history gives ALPHA two stints, the first ending at lap 2, which becomes
		// 16*Soft*2;17*Medium*-1 in its CSV row.
		receive(GAME, F123Packets.history(38, 0, 2, new long[][] { { 92000, 31000, 30000, 31000 }, { 90000, 30000, 30000, 30000 } },
				new int[][] { { 2, 18, 16 }, { 255, 19, 17 } }));
		// Race times are in seconds: 460.5 is written as 0:07:40.500.
		receive(GAME, F123Packets.finalClassification(38, 5, new long[] { 90000, 91000 }, new double[] { 460.5, 462.0 }));
		List<String> lines = newExport(before, "_Monza_Race.csv");
		// A header line plus one line per car.
		assertEquals(3, lines.size());
		assertEquals("ALPHA,100,10,Mercedes,0,1,1,0,5,1:30.000,0,0,0:07:40.500,FIN,3,3*1,16*Soft*2;17*Medium*-1,16,0,0,0,0,0,0",
				lines.get(1));
	}

	@Test
	void exportDatabaseWritesTheCsvOfAStoredSession() throws Exception {
		receive(GAME, F123Packets.twoCars(39, 10));
		// The list is taken after the packets, so only the file written by /exportDatabase counts
		// as new.
		List<String> before = exports();
		assertEquals("Restore SessionUID: 39", postData("/exportDatabase", "{\"value\":\"39\"}").get(0).asText());
		List<String> lines = newExport(before, "_Monza_Race.csv");
		// Without a classification packet the row shows ACT, an empty field before the best time,
		// and the current stint with end lap -1.
		assertTrue(lines.contains("ALPHA,100,10,Mercedes,0,1,1,0,,0:00.000,0,0,0:02:00.000,ACT,2,3*1,16*Soft*-1,,0,0,0,0,0,0"),
				lines.toString());
	}

	@Test
	void exportDatabaseAnswersForAMissingOrUnknownSession() throws Exception {
		// The static game is set directly, since no packet is received in this test.
		UdpServer.game = GAME;
		assertEquals("SessionUID not exist", postData("/exportDatabase", "{\"value\":\"\"}").get(0).asText());
		// An empty value and an unknown uid get different answers; for the unknown uid the failure
		// text is the second element of the array.
		assertEquals("Restore Fail", postData("/exportDatabase", "{\"value\":\"404\"}").get(1).asText());
	}

	// ---- the rules of TelemetryData

	@Test
	void penaltyAndOvertakeEventsCountIntoTheRaceData() throws Exception {
		receive(GAME, F123Packets.twoCars(40, 10));
		// drive through, stop go and time penalty count; grid penalty and disqualification do not
		for (int type : new int[] { 0, 1, 4, 2, 6 }) {
			// Details are penalty type, infringement type and vehicle 1, so every penalty and
			// warning here lands on BETA.
			receive(GAME, F123Packets.event(40, "PENA", type, 0, 1));
		}
		// a warning counts only for corner cutting; four of them show as 1 (modulo 3)
		for (int infringement : new int[] { 7, 9, 27, 29, 0, 4 }) {
			receive(GAME, F123Packets.event(40, "PENA", 5, infringement, 1));
		}
		// Car 0 passes car 1 and car 1 passes vehicle 30; the third event carries uid 0 instead of
		// the session's 40.
		receive(GAME, F123Packets.event(40, "OVTK", 0, 1), F123Packets.event(40, "OVTK", 1, 30),
				F123Packets.event(0, "OVTK", 0, 1));
		JsonNode drivers = postData("/raceData", "{}").get("drivers");
		// The counters sit at fixed indexes of the driver's lap array; the expected values are
		// read at 14, 15 and 16.
		assertEquals("1|0", lap(drivers.get(0), 14) + "|" + lap(drivers.get(0), 15));
		assertEquals("1|1|3", lap(drivers.get(1), 14) + "|" + lap(drivers.get(1), 15) + "|" + lap(drivers.get(1), 16));
		assertEquals("1", drivers.get(1).get("numWarning").asText());
	}

	@Test
	void unservedPenaltiesShowAndCountAsServedWhenTheyFall() throws Exception {
		receive(GAME, F123Packets.twoCars(41, 10));
		// Start of BETA's block in the lap packet: the 29-byte header plus one LAP-sized block for
		// car 0.
		int beta = 29 + LAP;
		PacketBytes laps = F123Packets.lap(F123Packets.lapData(41), 0, 1, 3, 90000, 30000);
		// Bytes 36, 39 and 40 of BETA's block hold the values that the assertion reads back as a
		// DT alert, 2 stop and go and 5 of time penalty.
		F123Packets.lap(laps, 1, 2, 3, 91000, 28500).u8(beta + 36, 5).u8(beta + 39, 1).u8(beta + 40, 2);
		receive(GAME, laps.bytes());
		JsonNode driver = postData("/raceData", "{}").get("drivers").get(1);
		assertEquals("DT|2|5|0|0", fields(driver, "alertStatus", "numStopAndGo", "timePenalty") + "|" + lap(driver, 12)
				+ "|" + lap(driver, 13));

		// Resending the original lap packet zeroes those bytes; the alert empties and lap entries
		// 12 and 13 go from 0 to 1.
		receive(GAME, F123Packets.twoCars(41, 10)[5]);
		driver = postData("/raceData", "{}").get("drivers").get(1);
		assertEquals("|1|1", driver.get("alertStatus").asText() + "|" + lap(driver, 12) + "|" + lap(driver, 13));
	}

	@Test
	void lappedCarsShowLapsAndOtherGapsATimeInTheirFormat() throws Exception {
		PacketBytes laps = F123Packets.lapData(42);
		// car, position, lap, lap distance, gap to leader, gap to the car in front
		int[][] cars = { { 0, 1, 10, 500, 0, 0 }, { 1, 2, 9, 800, 65000, 65000 }, { 2, 3, 8, 300, 1000, 1000 },
				{ 3, 4, 8, 800, 3000, 2000 }, { 4, 5, 7, 100, 4000, 1000 } };
		for (int[] car : cars) {
			int at = 29 + car[0] * LAP;
			// Offset 14 takes the gap to the car in front, 16 the gap to the leader and 18 the lap
			// distance as a float.
			F123Packets.lap(laps, car[0], car[1], car[2], 0, 0).f32(at + 18, car[3]).u16(at + 14, car[5]).u16(at + 16,
					car[4]);
		}
		laps.u8(29 + 4 * LAP + 43, 4); // car 4 did not finish
		receive(GAME, F123Packets.session(42, 10, 11, 20), F123Packets.participants(42, "A", "B", "C", "D", "E"),
				F123Packets.carStatus(42).bytes(), laps.bytes());
		JsonNode drivers = postData("/raceData", "{}").get("drivers");
		List<String> gaps = new ArrayList<>();
		drivers.forEach(d -> gaps.add(fields(d, "name", "raceLeaderDelta", "raceFrontDelta")));
		// C, on lap 8 at 300 against A on lap 10 at 500, shows 2 laps; D, on lap 8 at 800, shows 1
		// lap. B, on lap 9 at 800, shows times, and E, not finished, gets a JSON null for the car
		// in front.
		assertEquals(List.of("A||", "B|1:05.000|1:05.000", "C|2 lap|1 lap", "D|1 lap|2.000", "E||null"), gaps);
	}

	@Test
	void qualifyingStintsFollowTheDriverStatusAndMarkTheBestLapsStint() throws Exception {
		long uid = 43;
		// The order carries the test: the second history packet, sent after the change to
		// compounds 19/17 with age 3, makes lap 2 at 79000 the best lap, so its stint is the one
		// marked X.
		receive(GAME, F123Packets.session(uid, 5, 11, 0), F123Packets.participants(uid, "ALPHA"),
				F123Packets.tyre(F123Packets.carStatus(uid), 0, 18, 16, 0).bytes(), onTrack(uid, 3), onTrack(uid, 3),
				F123Packets.history(uid, 0, 1, new long[][] { { 80000, 26000, 27000, 27000 } }, new int[][] { { 255, 18, 16 } }),
				onTrack(uid, 1), onTrack(uid, 0), F123Packets.tyre(F123Packets.carStatus(uid), 0, 19, 17, 3).bytes(),
				onTrack(uid, 3), F123Packets.history(uid, 0, 2,
						new long[][] { { 80000, 26000, 27000, 27000 }, { 79000, 26000, 26000, 27000 } },
						new int[][] { { 1, 18, 16 }, { 255, 19, 17 } }),
				onTrack(uid, 1));
		JsonNode driver = postData("/qualifyData", "{}").get("drivers").get(0);
		assertEquals("[[\"1\",\"RED\",\"N\",\"0\",\"\",\"\",\"S\"],[\"O\",\"YELLOW\",\"U\",\"3\",\"X\",\"\",\"M\"]]",
				mapper.writeValueAsString(driver.get("usedTyres")));
		// Best time 1:19.000 is history lap 2; U matches the third field of the marked second
		// stint.
		assertEquals("U|1:19.000", fields(driver, "bestTyreWear", "bestTime"));
	}

	@Test
	void raceStintsAndBestTyreComeFromTheHistory() throws Exception {
		byte[][] packets = F123Packets.twoCars(44, 10);
		long[][] laps = new long[8][];
		for (int i = 0; i < laps.length; i++) {
			// Eight laps of 90000 except lap 8 at 88000, the fastest; the stints end at laps 5, 10
			// and 255 for the current one.
			laps[i] = new long[] { i == 7 ? 88000 : 90000, 30000, 30000, 30000 };
		}
		packets[6] = F123Packets.history(44, 0, 8, laps, new int[][] { { 5, 18, 16 }, { 10, 19, 17 }, { 255, 20, 18 } });
		receive(GAME, packets);
		JsonNode driver = postData("/raceData", "{}").get("drivers").get(0);
		// Both listed stints show 5 laps, the lengths 5 and 10 - 5, with the colour and letter of
		// visual compounds 16 and 17.
		assertEquals("[\"RED\",\"5\",\"S\"]|[\"YELLOW\",\"5\",\"M\"]", mapper.writeValueAsString(driver.get("usedTyres").get(0))
				+ "|" + mapper.writeValueAsString(driver.get("usedTyres").get(1)));
		// Lap 8 falls in the second stint, visual compound 17, so the best tyre is Medium in both
		// race and qualifying data.
		assertEquals("1:28.000|Medium", fields(driver, "bestTime", "bestTyre"));
		assertEquals("Medium", postData("/qualifyData", "{}").get("drivers").get(0).get("bestTyre").asText());
	}

	// ---- the mends

	@Test
	void qualifyLapPanelShowsTheJustFinishedFirstLap() throws Exception {
		byte[][] packets = F123Packets.twoCars(45, 5);
		packets[5][29 + LAP + 42] = 1; // BETA on a flying lap, in sector 0, its last lap is history lap 1
		receive(GAME, packets);
		// value 1 selects BETA's panel: last lap 91000 and the sectors of its history lap 1.
		JsonNode lap = postData("/qualifyData", "{\"value\":\"1\"}").get("lap");
		assertEquals("1:31.000|30.500|30.000|30.500|Medium",
				fields(lap, "lastTime", "currentSector1", "currentSector2", "currentSector3", "currentTyre"));
	}

	@Test
	void aScheduledRunKeepsTheSessionWhileF123PacketsArrive() throws Exception {
		// Live pushes need both static settings, the enable flag and a selected event.
		UdpServer.liveEnable = true;
		UdpServer.selEvent = "101";
		byte[][] packets = F123Packets.twoCars(46, 10);
		receive(GAME, packets);
		receive(GAME, F123Packets.finalClassification(46, 5, new long[] { 90000, 91000 }, new double[] { 460.5, 462.0 }));
		// The classification packet makes the application post a report to the league server.
		assertTrue(received.containsKey("/report"));

		scheduledTasks.telemetryLiveData();
		Thread.sleep(5);
		// A fresh lap packet arrives between the first and second scheduled runs; the short sleep
		// puts it after the first run.
		receive(GAME, packets[5]);
		scheduledTasks.telemetryLiveData();
		assertNotNull(TelemetryController.current);
		scheduledTasks.telemetryLiveData();
		// With no packet since the previous run, the third run leaves no current session.
		assertNull(TelemetryController.current);
	}

	@Test
	void livePushPostsTheF123RowsWithTheirLapAndHistories() throws Exception {
		UdpServer.liveEnable = true;
		UdpServer.selEvent = "101";
		byte[][] packets = F123Packets.twoCars(47, 10);
		packets[3][59] = 90; // ALPHA's rear left tyre surface at 90 °C
		packets[4][53] = 40; // ALPHA's front left wing 40 % damaged
		receive(GAME, packets);
		scheduledTasks.telemetryLiveData();
		// Each element of values is one car as an array; index 1 is the name, and 37 to 39 hold
		// semicolon-joined lap, history and stint fields.
		JsonNode leader = mapper.readTree(received.get("/live")).get("values").get(0);
		assertEquals("ALPHA", leader.get(1).asText());
		assertEquals("3;1;1;0;30000;0;0;30000;2;ACT;0;0;0;0;0;0;0;0;90000;16;0;0", leader.get(37).asText());
		assertEquals("1;31000;30000;31000;92000;0*2;30000;30000;30000;90000;0", leader.get(38).asText());
		// The stint end lap 255 appears as -1 here as well.
		assertEquals("1;-1;18;16", leader.get(39).asText());
		JsonNode strategy = postData("/raceData", "{}").get("drivers").get(0).get("privateData");
		// The 90 and 40 values land in the third slot of their arrays as GREEN and ORANGE.
		assertEquals("Soft|GREEN|ORANGE", strategy.get("tyre").asText() + "|"
				+ strategy.get("tyresRLSurfaceTemperature").get(2).asText() + "|" + strategy.get("frontLeftWingDamage").get(2).asText());
		receive(GAME, F123Packets.twoCars(48, 5));
		scheduledTasks.telemetryLiveData();
		// After a second session with uid 48 arrives, the next push still carries two cars.
		assertEquals(2, mapper.readTree(received.get("/live")).get("values").size());
	}

	// ---- helpers

	/** A lap packet with car 0 in P1 on lap 1 and the given driver status. */
	private static byte[] onTrack(long uid, int driverStatus) {
		// Byte 42 of car 0's block overwrites the driver status 4 that lap() wrote there.
		return F123Packets.lap(F123Packets.lapData(uid), 0, 1, 1, 0, 0).u8(29 + 42, driverStatus).bytes();
	}

	private static String fields(JsonNode node, String... names) {
		// path returns a missing node for an absent name, whose text is empty, so an absent field
		// gives an empty slot instead of an exception; a JSON null gives the text null, as E's
		// front gap shows.
		return Arrays.stream(names).map(name -> node.path(name).asText()).collect(Collectors.joining("|"));
	}

	private static String lap(JsonNode driver, int index) {
		// Uses get, so a missing lap array or index throws an exception.
		return driver.get("lap").get(index).asText();
	}

	private static List<String> exports() {
		// Only names starting with FC_ count; list returns null when the directory is missing, so
		// the directory must exist.
		return Arrays.asList(new File(UdpServer.exportDir).list((dir, name) -> name.startsWith("FC_")));
	}

	private static List<String> newExport(List<String> before, String suffix) throws IOException {
		List<String> added = new ArrayList<>(exports());
		added.removeAll(before);
		// Exactly one new file is required, and its name must end with the expected track and
		// session suffix.
		assertEquals(1, added.size(), added.toString());
		assertTrue(added.get(0).endsWith(suffix), added.get(0));
		return Files.readAllLines(Path.of(UdpServer.exportDir, added.get(0)));
	}

}
