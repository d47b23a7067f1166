/*
 * Drives F1 25 packets from F125Packets through receive and checks the race, qualifying and event
 * JSON, plus one stored Lap. The rules covered are which penalties and warnings count, how served
 * penalties come from falling unserved counts, when gaps become lap counts, how stints and best
 * tyres are chosen, and how qualifying colours sectors against the fastest car. Each test uses its
 * own session UID, 201 to 209. The car helper finds a driver by name, so checks don't depend on
 * list order. twoCarLaps and outLap rebuild the twoCars lap packet with one field changed.
 */
package it.dralefen.formula.telemetry.web;

import static it.dralefen.formula.telemetry.web.F125TelemetryTest.fields;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dralefen.formula.telemetry.web.db.model.Lap;
import it.dralefen.formula.telemetry.web.db.model.key.LapKey;
import it.dralefen.formula.telemetry.web.db.repositories.LapRepository;

import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * The rules of the F1 25 live session (data/F12025/TelemetryData) under the race and qualifying
 * pages and the events: penalties, warnings, served penalties, gaps, stints and best tyres.
 */
class F125RulesTest extends TelemetryTestBase {

	/**
	 * Game key passed to every receive call.
	 */
	static final String GAME = "F12025";

	/**
	 * Used to check that served penalty counts are written to the stored lap.
	 */
	@Autowired
	LapRepository lapRepository;

	@Test
	void penaltyEventsCountPenaltiesAndCornerCuttingWarningsOnly() throws Exception {
		receive(GAME, F125Packets.twoCars(201, 15));
		// drive through, time penalty, grid penalty (not counted); warnings for corner cutting
		// (7, 27, 29) and for blocking (0, not counted)
		receive(GAME, penalty(201, 0, 17), penalty(201, 4, 17), penalty(201, 2, 20), penalty(201, 5, 7),
				penalty(201, 5, 27), penalty(201, 5, 29), penalty(201, 5, 0));
		// Counted penalties give lap[16] 2 and the private warning count 3, and with three
		// warnings numWarning reads null.
		JsonNode beta = car(postData("/raceData", "{}"), "BETA");
		assertEquals("2 null 3", beta.get("lap").get(16).asText() + " " + fields(beta, "numWarning") + " "
				+ beta.get("privateData").get("warning").asText());

		// After one more type-5 event, infringement 8, numWarning reads 1.
		receive(GAME, penalty(201, 5, 8));
		assertEquals("1", car(postData("/raceData", "{}"), "BETA").get("numWarning").asText());
		// The first story is the drive-through; its lap column 2 comes from penalty's lap byte,
		// and time and places are 0.
		assertEquals("[\"PENA\",\"Penalty Issued\",\"2\",\"BETA\",\"Ferrari\",\"#E80020\",\"Drive through\",\"Pit lane speeding\",\"0\",\"0\"]",
				postData("/eventData", "{}").get("events").get(0).toString());
	}

	@Test
	void servedPenaltiesComeFromDropsInTheUnservedCountsAndAreListedByTheirEvents() throws Exception {
		receive(GAME, F125Packets.twoCars(202, 15));
		// BETA with one unserved drive-through, one stop-go and 5 s of time penalties.
		receive(GAME, F125Packets.penalties(twoCarLaps(202), 1, 5, 1, 1).bytes());
		assertEquals("DT 1 5", fields(car(postData("/raceData", "{}"), "BETA"), "alertStatus", "numStopAndGo", "timePenalty"));

		// Both unserved counts fall to 0, each with its served event.
		receive(GAME, F125Packets.penalties(twoCarLaps(202), 1, 5, 0, 0).bytes(), F125Packets.event(202, "DTSV", 1),
				F125Packets.event(202, "SGSV", 1));
		JsonNode beta = car(postData("/raceData", "{}"), "BETA");
		// alertStatus clears, numStopAndGo turns null, and lap[12] and lap[13] each read 1.
		assertEquals(" null 1 1", fields(beta, "alertStatus", "numStopAndGo") + " " + beta.get("lap").get(12).asText() + " "
				+ beta.get("lap").get(13).asText());
		// The served counts land on BETA's lap 3 row, driver index 1.
		Lap stored = lapRepository.findById(new LapKey("202", 1, 3)).get();
		assertEquals("1 1", stored.getServedDt() + " " + stored.getServedSeg());
		assertEquals("[[\"DTSV\",\"Drive through served\",\"3\",\"BETA\",\"Ferrari\",\"#E80020\"],"
				+ "[\"SGSV\",\"Stop go served\",\"3\",\"BETA\",\"Ferrari\",\"#E80020\"]]",
				postData("/eventData", "{}").get("events").toString());
	}

	@Test
	void lappedCarsShowLapsBehindInsteadOfTimeGaps() throws Exception {
		long uid = 203;
		PacketBytes laps = F125Packets.lapData(uid);
		F125Packets.gaps(F125Packets.lap(laps, 0, 1, 5, 90000, 0), 0, 0, 0, 1500);
		// over a minute behind: m:ss.SSS
		F125Packets.gaps(F125Packets.lap(laps, 1, 2, 5, 90000, 0), 1, 62500, 62500, 1400);
		// a lap down on the counter but further round than both cars ahead: the time gaps stay
		F125Packets.gaps(F125Packets.lap(laps, 2, 3, 4, 90000, 0), 2, 17500, 80000, 1600);
		// behind both cars ahead on the lap: the full lap differences
		F125Packets.gaps(F125Packets.lap(laps, 3, 4, 3, 90000, 0), 3, 3000, 83000, 1000);
		// further round than both but two or more laps down: one lap less
		F125Packets.gaps(F125Packets.lap(laps, 4, 5, 1, 90000, 0), 4, 5000, 88000, 1550);
		// retired: no gaps
		F125Packets.status(F125Packets.lap(laps, 5, 6, 2, 90000, 0), 5, 0, 4);
		receive(GAME, F125Packets.session(uid, 15, 11, 5), F125Packets.participants(uid, "A", "B", "C", "D", "E", "F"),
				F125Packets.carStatus(uid).bytes(), new PacketBytes(2025, 6, 1352, uid).bytes(), laps.bytes());

		String gaps = StreamSupport.stream(postData("/raceData", "{}").get("drivers").spliterator(), false)
				.map(d -> d.get("raceLeaderDelta").asText() + "/" + d.get("raceFrontDelta").asText())
				.collect(Collectors.joining(" | "));
		// B's 62500 ms shows as 1:02.500. C on lap 4 keeps 1:20.000 and 17.500. D on lap 3 shows 2
		// lap and 1 lap. E on lap 1, four laps behind the leader, shows 3 lap, and 1 lap to D two
		// laps ahead. The retired F shows empty and null.
		assertEquals("/ | 1:02.500/1:02.500 | 1:20.000/17.500 | 2 lap/1 lap | 3 lap/1 lap | /null", gaps);
	}

	@Test
	void raceStintsCountTheirLapsAndTheBestTyreIsTheFirstStintReachingTheBestLap() throws Exception {
		receive(GAME, F125Packets.twoCars(204, 15));
		long[][] laps = { { 92000, 31000, 30000, 31000 }, { 89000, 29000, 30000, 30000 }, { 91000, 30000, 30000, 31000 },
				{ 90500, 30000, 30000, 30500 } };
		// ALPHA's stints end on laps 2, 3 and the current one, so the first two cover 2 laps and 1
		// lap. Its best lap 2 is reached in the first stint, giving Soft. BETA's best lap 4 lies
		// past its first stint's lap 1, giving Medium.
		receive(GAME, F125Packets.history(204, 0, 2, laps, new int[][] { { 2, 18, 16 }, { 3, 19, 17 }, { 255, 20, 18 } }),
				F125Packets.history(204, 1, 4, laps, new int[][] { { 1, 18, 16 }, { 255, 19, 17 } }));
		JsonNode race = postData("/raceData", "{}");
		JsonNode alpha = car(race, "ALPHA");
		assertEquals("Soft [\"RED\",\"2\",\"S\"] [\"YELLOW\",\"1\",\"M\"]", alpha.get("bestTyre").asText() + " "
				+ alpha.get("usedTyres").get(0) + " " + alpha.get("usedTyres").get(1));
		assertEquals("Medium", car(race, "BETA").get("bestTyre").asText());
	}

	@Test
	void qualifyingListsUntimedCarsAfterTheTimedOnes() throws Exception {
		receive(GAME, F125Packets.twoCars(205, 5));
		// ALPHA's history has best lap 0 and no stints, so it counts as untimed. It comes after
		// BETA with bestTimeMS 0, and neither car gets a bestDelta.
		receive(GAME, F125Packets.history(205, 0, 0, new long[][] { { 92000, 31000, 30000, 31000 } }, new int[][] {}));
		JsonNode drivers = postData("/qualifyData", "{}").get("drivers");
		assertEquals("BETA 1:31.000 null", fields(drivers.get(0), "name", "bestTime", "bestDelta"));
		assertEquals("ALPHA 0 null", fields(drivers.get(1), "name", "bestTimeMS", "bestDelta"));
	}

	@Test
	void qualifyingComparesThePlayersBestSectorsWithTheFastestCar() throws Exception {
		receive(GAME, F125Packets.twoCars(206, 5));
		// BETA's best lap 91000 with sectors 29500, 31000 and 30500, against ALPHA's 90000 with
		// 30000 in each sector. That gives deltas 1.000 RED, -0.500 GREEN and 1.000 RED. Sector 1
		// best is car 1, and sectors 2 and 3 go to car 0.
		receive(GAME, F125Packets.history(206, 1, 1, new long[][] { { 91000, 29500, 31000, 30500 } }, new int[][] {}));
		JsonNode qualify = postData("/qualifyData", "{\"value\":\"1\"}");
		assertEquals("1:31.000 1.000 RED 29.500 -0.500 GREEN 31.000 1.000 RED", fields(qualify.get("lapBest"), "bestTime",
				"bestTimeDelta", "bestTimeDeltaColor", "bestSector1", "bestSector1Delta", "bestSector1DeltaColor",
				"bestSector2", "bestSector2Delta", "bestSector2DeltaColor"));
		assertEquals("1 0 0", fields(qualify, "bestSector1Idx", "bestSector2Idx", "bestSector3Idx"));
	}

	@Test
	void qualifyingLapOfThePlayerShowsTheLastLapOnTheLineAndTheRunningSectorsAfter() throws Exception {
		long uid = 207;
		receive(GAME, F125Packets.twoCars(uid, 5));
		// BETA's best lap 1, then lap 2: S1 beats the fastest car's best, S2 is slower than its own
		// best, S3 beats only its own best
		receive(GAME, F125Packets.history(uid, 1, 1, new long[][] { { 91000, 30500, 30000, 30500 },
				{ 91100, 29500, 31200, 30400 } }, new int[][] { { 255, 19, 17 } }));
		// BETA's last lap time becomes 91100, with driver status 1 and result status 2.
		receive(GAME, F125Packets.status(twoCarLaps(uid).u32(29 + F125Packets.LAP, 91100), 1, 1, 2).bytes());
		JsonNode lap = postData("/qualifyData", "{\"value\":\"1\"}").get("lap");
		// Last lap against ALPHA's 90000 gives 1.100. S1 29500 beats ALPHA's 30000 and is PURPLE
		// at -0.500. S2 31200 trails BETA's own 30000 and is YELLOW. S3 30400 beats BETA's own
		// 30500 and is GREEN, 0.400 behind ALPHA.
		assertEquals("1:31.100 1.100 Medium 29.500 PURPLE -0.500 31.200 YELLOW 1.200 30.400 GREEN 0.400",
				fields(lap, "lastTime", "lastTimeDelta", "lastTyre", "lastSector1", "lastSector1Color", "lastSector1Delta",
						"lastSector2", "lastSector2Color", "lastSector2Delta", "lastSector3", "lastSector3Color",
						"lastSector3Delta"));

		// BETA in its third sector (index 2) with running sectors 29800 and 30100.
		receive(GAME, F125Packets.status(F125Packets.sectors(twoCarLaps(uid), 1, 2, 29800, 30100), 1, 1, 2).bytes());
		lap = postData("/qualifyData", "{\"value\":\"1\"}").get("lap");
		// S1 29800 beats ALPHA's 30000 and is PURPLE, and S2 30100 is slower than BETA's own
		// 30000, so it is YELLOW. 29800 + 30100 = 59900 against ALPHA's 60000 gives the -0.100
		// GREEN delta.
		assertEquals("Medium NEW 29.800 PURPLE 30.100 YELLOW -0.100 GREEN", fields(lap, "currentTyre", "currentTyreWear",
				"currentSector1", "currentSector1Color", "currentSector2", "currentSector2Color", "currentTimeDelta",
				"currentTimeDeltaColor"));
	}

	@Test
	void qualifyingRunsAreStintsAndTheFastestRunMarksItsStint() throws Exception {
		long uid = 208;
		receive(GAME, F125Packets.twoCars(uid, 5));
		// ALPHA (best lap 90.000 s so far) leaves on used softs twice, returns to the garage, then
		// leaves on new mediums
		receive(GAME, outLap(uid, 3), outLap(uid, 3), outLap(uid, 0), F125Packets.tyre(F125Packets.carStatus(uid), 0, 19, 17, 0)
				.bytes(), outLap(uid, 3));
		assertEquals("[[\"1\",\"RED\",\"U\",\"2\",\"X\",\"\",\"S\"],[\"O\",\"YELLOW\",\"N\",\"0\",\"\",\"\",\"M\"]]",
				car(postData("/qualifyData", "{}"), "ALPHA").get("usedTyres").toString());

		// a faster best lap on the mediums moves the mark
		receive(GAME, F125Packets.history(uid, 0, 3, new long[][] { { 92000, 31000, 30000, 31000 },
				{ 90000, 30000, 30000, 30000 }, { 89000, 29000, 30000, 30000 } }, new int[][] {}), outLap(uid, 3));
		// bestTyreWear N matches the N of the run now marked X.
		JsonNode alpha = car(postData("/qualifyData", "{}"), "ALPHA");
		assertEquals("[[\"1\",\"RED\",\"U\",\"2\",\"\",\"\",\"S\"],[\"O\",\"YELLOW\",\"N\",\"0\",\"X\",\"\",\"M\"]] N",
				alpha.get("usedTyres") + " " + alpha.get("bestTyreWear").asText());
	}

	@Test
	void overtakesAndCollisionsAreCountedAndListedForKnownCarsOnly() throws Exception {
		receive(GAME, F125Packets.twoCars(209, 15));
		// Counts go to the first car of each event when it is known. ALPHA gets one overtake and
		// one collision from its (0,1) events, and BETA one collision from (1,30). Events led by
		// car 30 count for no one.
		receive(GAME, F125Packets.event(209, "OVTK", 0, 1), F125Packets.event(209, "OVTK", 30, 0),
				F125Packets.event(209, "COLL", 0, 1), F125Packets.event(209, "COLL", 1, 30), F125Packets.event(209, "COLL", 30, 0));
		JsonNode race = postData("/raceData", "{}");
		assertEquals("1 1 0 1", car(race, "ALPHA").get("lap").get(14).asText() + " " + car(race, "ALPHA").get("lap").get(15).asText()
				+ " " + car(race, "BETA").get("lap").get(14).asText() + " " + car(race, "BETA").get("lap").get(15).asText());
		// The collision with unknown car 30 is listed for BETA alone; the one led by car 30 is not
		// listed.
		assertEquals("[[\"COLL\",\"Collision\",\"3\",\"ALPHA\",\"Mercedes\",\"#27F4D2\",\"BETA\",\"Ferrari\",\"#E80020\"],"
				+ "[\"COLL\",\"Collision\",\"3\",\"BETA\",\"Ferrari\",\"#E80020\"]]", postData("/eventData", "{}").get("events").toString());

		// SSTA empties the event list.
		receive(GAME, F125Packets.event(209, "SSTA"));
		assertTrue(postData("/eventData", "{}").get("events").isEmpty());
	}

	/** The lap data of twoCars: ALPHA leading BETA on lap 3. */
	private static PacketBytes twoCarLaps(long uid) {
		PacketBytes laps = F125Packets.lapData(uid);
		F125Packets.lap(laps, 0, 1, 3, 90000, 30000);
		// BETA's front and leader gaps are set to 1500 ms, with lap distance 0.
		return F125Packets.gaps(F125Packets.lap(laps, 1, 2, 3, 91000, 28500), 1, 1500, 1500, 0);
	}

	/** ALPHA's lap data with a driver status (3 out lap, 0 garage). */
	private static byte[] outLap(long uid, int driverStatus) {
		return F125Packets.status(twoCarLaps(uid), 0, driverStatus, 2).bytes();
	}

	private static byte[] penalty(long uid, int type, int infringement) {
		// A PENA event for BETA (vehicle 1, other vehicle 255) on lap 2, with time and places
		// bytes 0.
		return F125Packets.event(uid, "PENA", type, infringement, 1, 255, 0, 2, 0);
	}

	private static JsonNode car(JsonNode session, String name) {
		// get throws NoSuchElementException when no driver has that name.
		return StreamSupport.stream(session.get("drivers").spliterator(), false)
				.filter(d -> d.get("name").asText().equals(name)).findFirst().get();
	}

}
