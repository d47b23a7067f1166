/*
 * Keeps the live state of one game session and turns it into JSON for the web layer and into CSV
 * files when the session ends. setSession stores the session packet and, on its first call,
 * creates 22 DriverData slots. The per-car setters then fill slot i from entry i of each packet.
 * setLap and setEvent also build state from one packet to the next: served penalty counts,
 * position and stint histories, overtakes, warnings, and the event and collision rows.
 * getSessionData, getSessionQualifyData, getSessionRaceData and getSessionStrategyData read all of
 * this, and setFinalClassification writes the exports and sends a report.
 */
package it.dralefen.formula.telemetry.web.data.F12025;

import f12025.packets.cardamage.PacketCarDamageData;
import f12025.packets.carsetup.PacketCarSetupData;
import f12025.packets.carstatus.PacketCarStatusData;
import f12025.packets.cartelemetry.PacketCarTelemetryData;
import f12025.packets.event.CollisionData;
import f12025.packets.event.DriveThroughPenaltyServedData;
import f12025.packets.event.FastestLapData;
import f12025.packets.event.OvertakeData;
import f12025.packets.event.PacketEventData;
import f12025.packets.event.PenaltyData;
import f12025.packets.event.RaceWinnerData;
import f12025.packets.event.RetirementData;
import f12025.packets.event.SafetyCarData;
import f12025.packets.event.StopGoPenaltyServedData;
import f12025.packets.finalclassification.FinalClassificationData;
import f12025.packets.finalclassification.PacketFinalClassificationData;
import f12025.packets.lapdata.PacketLapData;
import f12025.packets.lappositions.PacketLapPositionsData;
import f12025.packets.motion.PacketMotionData;
import f12025.packets.motionex.PacketMotionExData;
import f12025.packets.partecipants.PacketParticipantsData;
import f12025.packets.session.PacketSessionData;
import f12025.packets.sessionhistory.LapHistoryData;
import f12025.packets.sessionhistory.PacketSessionHistoryData;
import f12025.packets.timetrial.PacketTimeTrialData;
import f12025.packets.tyresets.PacketTyreSetsData;
import f12025.util.DataCustomUtilities;
import f12025.util.DataTimeUtilities;
import f12025.util.DataValueUtilities;

import it.dralefen.formula.telemetry.web.config.UdpServer;
import it.dralefen.formula.telemetry.web.controller.ScheduledTasks;
import it.dralefen.formula.telemetry.web.controller.TelemetryController;
import it.dralefen.formula.telemetry.web.data.Telemetry;
import it.dralefen.formula.telemetry.web.json.DriverJson;
import it.dralefen.formula.telemetry.web.json.EventJson;
import it.dralefen.formula.telemetry.web.json.LapBestJson;
import it.dralefen.formula.telemetry.web.json.LapJson;
import it.dralefen.formula.telemetry.web.json.SessionJson;
import it.dralefen.formula.telemetry.web.json.StrategyJson;
import it.dralefen.formula.telemetry.web.util.DataFileUtilities;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TelemetryData implements Telemetry {

	private static final Logger LOG = LoggerFactory.getLogger(TelemetryData.class);

	/**
	 * Latest session packet. It is null until setSession runs, and while it is null
	 * getSessionData, getSessionQualifyData, getSessionRaceData and getSessionStrategyData all
	 * return an empty JSON object.
	 */
	public PacketSessionData packetSessionData;
	/**
	 * Set by setFinalClassification just before exportData iterates its classifications list.
	 */
	public PacketFinalClassificationData packetFinalClassificationData;
	/**
	 * Per-car state indexed by the game's car index. It is built once with 22 slots by the first
	 * setSession call and its size never changes here, so every setter reads packet lists at
	 * indices 0 to 21.
	 */
	public List<DriverData> driversData;
	/**
	 * Set only by the one-argument constructor and returned by getSessionId; the JSON builders
	 * take the UID from packetSessionData instead.
	 */
	public BigInteger sessionUID;
	/**
	 * Set to 1 by a DRSE event. It returns to 0 on DRSD, on RDFL, or on a session packet whose
	 * safetyCarStatus is 1, 2 or 3. getSessionData reports it as is.
	 */
	public int enabledDRS = 0;
	/**
	 * Set to 1 by RDFL and back to 0 by STLG.
	 */
	public int showRedFlag = 0;
	/**
	 * Set to 1 by CHQF; nothing in this class sets it back to 0, not even SSTA.
	 */
	public int showChequeredFlag = 0;
	/**
	 * Each event that writes it (CHQF, STLG, LGOT) writes 0.
	 */
	public int startLight = 0;
	/**
	 * 0 after an SSTA event and 1 after SEND; getSessionData reports it.
	 */
	public int sessionState = 0;
	/**
	 * Current lap of the car that reported position 1 in the latest lap packet, or -1 before any
	 * such packet. Most event rows use it as their lap cell.
	 */
	public int firstDriverLap = -1;
	/**
	 * Collision rows of 7 cells, or 4 when the second car is unknown. getSessionData hands out a
	 * copy and then replaces the list, so each collision reaches exactly one getSessionData
	 * caller.
	 */
	public List<String[]> eventColl = new ArrayList<>();
	/**
	 * Timeline rows whose length depends on the event; cells 0 to 2 are the code, the decoded name
	 * and a lap number. SSTA replaces it with a new list, exportEventData writes it to CSV, and
	 * getSessionEventData returns the list itself rather than a copy.
	 */
	public List<String[]> eventStory = new ArrayList<>();

	/**
	 * Leaves sessionUID null, so getSessionId returns null for an instance built this way.
	 */
	public TelemetryData() {
		super();
	}

	/**
	 * Records the UID that getSessionId reports; no other state is built until setSession runs.
	 */
	public TelemetryData(BigInteger sessionUID) {
		super();
		this.sessionUID = sessionUID;
	}

	/**
	 * Replaces the stored session packet on every call. Per-car state is created only once, so
	 * lap, stint and penalty history carry over from one session packet to the next.
	 */
	public void setSession(PacketSessionData packet) {
		packetSessionData = packet;

		// Only the first call builds the slots. Until then the loop setters, setHistory and
		// setTyre do nothing, because they all test driversData for null first.
		if (driversData == null) {
			driversData = new ArrayList<>();
			// Fixed at 22 slots; every per-car loop in this class walks driversData.size(), so
			// they all cover these same 22 indices.
			for (int i = 0; i < 22; i++) {
				DriverData d = new DriverData();
				// Both maps must be non-null before setLap writes to them. historyPosition is
				// keyed by lap number, so repeated packets in one lap overwrite the same key.
				// historyStint is keyed by stint ordinal 0, 1, 2 and so on.
				d.historyPosition = new LinkedHashMap<>();
				d.historyStint = new LinkedHashMap<>();
				d.servedDT = 0;
				d.servedSEG = 0;
				driversData.add(d);
			}
		}

		// Safety car statuses 1 to 3 force the DRS flag off. Status 0 leaves it unchanged, so DRS
		// only comes back on with a later DRSE event.
		if (packet.safetyCarStatus == 1 || packet.safetyCarStatus == 2 || packet.safetyCarStatus == 3) {
			enabledDRS = 0;
		}
	}

	/**
	 * Copies participant i into slot i, then may log an "AI USED" row for each car.
	 */
	public void setPartecipant(PacketParticipantsData packet) {
		if (driversData != null) {
			for (int i = 0; i < driversData.size(); i++) {
				driversData.get(i).participantData = packet.participants.get(i);
				// A row is written only for a car that already has lap data and a non-zero
				// aiControlled value. Because this runs on every participants packet, an active
				// AI-controlled car adds a new row each time a participants packet arrives.
				if (driversData.get(i).lapData != null && Short.toUnsignedInt(packet.participants.get(i).aiControlled) != 0) {
					if (driversData.get(i).lapData.resultStatus < 4) { //DRIVER ACTIVE
						// 8-cell row. Cell 2 is the car's own current lap rather than the leader's
						// lap, and cell 7 is the local wall-clock time as HH:mm:ss.
						String[] story = new String[8];
						story[0] = "AI";
						story[1] = "AI USED";
						story[2] = driversData.get(i).lapData.currentLapNum + "";
						story[3] = driversData.get(i).participantData.name;
						story[4] = DataValueUtilities.decodeTeam(driversData.get(i).participantData.teamId);
						story[5] = DataCustomUtilities.decodeTeamColor(driversData.get(i).participantData.teamId);
						story[6] = driversData.get(i).participantData.raceNumber + "";
						story[7] = new SimpleDateFormat("HH:mm:ss").format(Calendar.getInstance().getTime());
						// Rows are stored only while UdpServer.showEventActive equals "Y"; the
						// same test guards every story and collision add in this class.
						if (UdpServer.showEventActive.equals("Y")) {
							eventStory.add(story);
						}
					}
				}
			}
		}
	}

	/**
	 * For each car, updates penalty counters, position history and the pit-stint list, then the
	 * best qualifying lap, all by comparing the new lap entry with the stored one.
	 */
	public void setLap(PacketLapData packet) {
		if (driversData != null) {
			for (int i = 0; i < driversData.size(); i++) {

				try {
					// Compares the new unserved counts with the previous packet's counts, so the
					// very first lap packet only sets the baseline. Any drop counts as one served
					// penalty: a drive-through count going from 2 to 0 between two packets adds 1
					// to servedDT. Exceptions are swallowed so that one car cannot stop the loop.
					if (driversData.get(i).lapData != null) {
						if (packet.lapData.get(i).numUnservedDriveThroughPens < driversData.get(i).lapData.numUnservedDriveThroughPens) {
							driversData.get(i).servedDT++;
						}
						if (packet.lapData.get(i).numUnservedStopGoPens < driversData.get(i).lapData.numUnservedStopGoPens) {
							driversData.get(i).servedSEG++;
						}
					}
				} catch (Exception e) {}

				// Stores "lap*position" under the lap number. A LinkedHashMap keeps keys in
				// first-seen order while later packets in the same lap replace the value, so lap 5
				// ends as the last position seen during it, for example "5*3". exportData joins
				// these values with ";".
				try {
					driversData.get(i).historyPosition.put(packet.lapData.get(i).currentLapNum,
							Short.toString(packet.lapData.get(i).currentLapNum) + "*"
							+ Short.toString(packet.lapData.get(i).carPosition));
				} catch (Exception e) {}

				// Assigned only after the comparisons above, so they still see the previous
				// packet's values.
				driversData.get(i).lapData = packet.lapData.get(i);

				// If no car reports position 1 in this packet, the previous leader lap is kept.
				if (driversData.get(i).lapData.carPosition == 1) { //FIRST DRIVER
					firstDriverLap = driversData.get(i).lapData.currentLapNum;
				}

				// Stint tracking needs the car status packet for the tyre compound and age; cars
				// without one skip it.
				if (driversData.get(i).carStatusData != null) {

					String color = DataCustomUtilities.decodeVisualTyreCompoundColor(driversData.get(i).carStatusData.visualTyreCompound);
					String age = Short.toString(driversData.get(i).carStatusData.tyresAgeLaps);
					String code = DataCustomUtilities.decodeVisualTyreCompoundCode(driversData.get(i).carStatusData.visualTyreCompound);
					String wear = "";
					// A tyre aged 0 laps is marked "N" and anything older "U". Stint entries are
					// laid out as [state, colour, wear, age, "", "", code]; getSessionQualifyData
					// later writes "X" into cell 4 of its own copy.
					if (driversData.get(i).carStatusData.tyresAgeLaps < 1) {
						wear = "N";
					} else {
						wear = "U";
					}
					// A new entry marked "O" is added only when the list is empty or its last
					// entry has already been flipped to "1". Repeated pit packets therefore add
					// one entry per stop. Keys equal the current size, so they stay 0..n-1 and
					// get(size() - 1) always finds the last entry.
					if (packet.lapData.get(i).driverStatus == 3) { //PIT
						if (driversData.get(i).historyStint.size() == 0) {
							driversData.get(i).historyStint.put(0, new String[] { "O", color, wear, age, "", "", code }); //IN
						} else if (driversData.get(i).historyStint.get(driversData.get(i).historyStint.size() - 1)[0].equals("1")) {
							driversData.get(i).historyStint.put(driversData.get(i).historyStint.size(), new String[] { "O", color, wear, age, "", "", code }); //IN
						}
					} else if (packet.lapData.get(i).driverStatus == 0) { //ON TRACK
						// Back on track flips the last entry to "1", which lets the next pit stop
						// open a new one. The array is changed in place, and the put stores it
						// under the same key.
						if (driversData.get(i).historyStint.size() > 0) {
							String[] temp = driversData.get(i).historyStint.get(driversData.get(i).historyStint.size() - 1);
							temp[0] = "1"; //ON
							driversData.get(i).historyStint.put(driversData.get(i).historyStint.size() - 1, temp);
						}
					}
				}

				// Guards the lookup below: the history must exist, the best lap number must be at
				// least 1, lapHistories must hold that lap (best lap 3 needs 3 entries and reads
				// index 2), and a stint entry must exist.
				if (driversData.get(i).history != null && driversData.get(i).history.bestLapTimeLapNum > 0
						&& driversData.get(i).history.lapHistories.size() > driversData.get(i).history.bestLapTimeLapNum - 1
						&& driversData.get(i).historyStint.size() > 0) {
					// Keeps the lowest best-lap time seen and the stint entry that was last in the
					// list when that time first appeared. Example: qBestLap is 0 and two stints
					// exist, so 92000 is stored and qBestStint becomes 1.
					if (driversData.get(i).qBestLap == 0 || driversData.get(i).history.lapHistories.get(driversData.get(i).history.bestLapTimeLapNum - 1).lapTimeInMS < driversData.get(i).qBestLap) {
						driversData.get(i).qBestLap = driversData.get(i).history.lapHistories.get(driversData.get(i).history.bestLapTimeLapNum - 1).lapTimeInMS;
						driversData.get(i).qBestStint = driversData.get(i).historyStint.size() - 1;
					}
				}

			}
		}
	}

	/**
	 * Each of the car setters below copies entry i of the packet's list into slot i, replacing the
	 * previous value. A later packet of the same kind fully overwrites the earlier one.
	 */
	public void setCarSetup(PacketCarSetupData packet) {
		if (driversData != null) {
			for (int i = 0; i < driversData.size(); i++) {
				driversData.get(i).carSetupData = packet.carSetupData.get(i);
			}
		}
	}

	public void setCarTelemetry(PacketCarTelemetryData packet) {
		if (driversData != null) {
			for (int i = 0; i < driversData.size(); i++) {
				driversData.get(i).carTelemetryData = packet.carTelemetryData.get(i);
			}
		}
	}

	public void setCarDamage(PacketCarDamageData packet) {
		if (driversData != null) {
			for (int i = 0; i < driversData.size(); i++) {
				driversData.get(i).carDamageData = packet.carDamages.get(i);
			}
		}
	}

	/**
	 * The car status stored here feeds setLap's stint tracking and the tyre, fuel and ERS fields
	 * of the JSON builders.
	 */
	public void setCarStatus(PacketCarStatusData packet) {
		if (driversData != null) {
			for (int i = 0; i < driversData.size(); i++) {
				driversData.get(i).carStatusData = packet.carStatusData.get(i);
			}
		}
	}

	/**
	 * Dispatches on the four-letter event code. TMPT, SPTP, FLBK and BUTN are matched but change
	 * nothing, and unlisted codes are ignored. The FTLP, RTMT, RCWN, DTSV and SGSV branches index
	 * driversData and read participantData without checks, so they need setSession and a
	 * participants packet to have arrived first.
	 */
	public void setEvent(PacketEventData packet) {
		if (packet.eventStringCode.equals("SSTA")) { //SESSION START

			// A new session start resets only the state and the story list. Collision rows, flags,
			// firstDriverLap and every per-driver counter are kept.
			sessionState = 0;
			eventStory = new ArrayList<>();

		} else if (packet.eventStringCode.equals("SEND")) { //SESSION END

			sessionState = 1;

		} else if (packet.eventStringCode.equals("FTLP")) { //FASTEST LAP

			// 7-cell row whose last cell is the lap time, formatted with the arguments 1, 3 that
			// are used for full lap times elsewhere in this class.
			FastestLapData detail = (FastestLapData) packet.event;
			DriverData driver = driversData.get(detail.vehicleIdx);
			String[] story = new String[7];
			story[0] = packet.eventStringCode;
			story[1] = DataValueUtilities.decodeEvent(packet.eventStringCode);
			story[2] = firstDriverLap + "";
			story[3] = driver.participantData.name;
			story[4] = DataValueUtilities.decodeTeam(driver.participantData.teamId);
			story[5] = DataCustomUtilities.decodeTeamColor(driver.participantData.teamId);
			story[6] = DataTimeUtilities.convertFloatTimeToString(detail.lapTime, 1, 3);
			if (UdpServer.showEventActive.equals("Y")) {
				eventStory.add(story);
			}

		} else if (packet.eventStringCode.equals("RTMT")) { //Retirement

			RetirementData detail = (RetirementData) packet.event;
			DriverData driver = driversData.get(detail.vehicleIdx);
			String[] story = new String[6];
			story[0] = packet.eventStringCode;
			story[1] = DataValueUtilities.decodeEvent(packet.eventStringCode);
			story[2] = firstDriverLap + "";
			story[3] = driver.participantData.name;
			story[4] = DataValueUtilities.decodeTeam(driver.participantData.teamId);
			story[5] = DataCustomUtilities.decodeTeamColor(driver.participantData.teamId);
			if (UdpServer.showEventActive.equals("Y")) {
				eventStory.add(story);
			}

		} else if (packet.eventStringCode.equals("DRSE")) { //DRS Enabled

			// Turns on the DRS flag that getSessionData reports. It stays on until DRSD, RDFL or a
			// safety-car session packet.
			enabledDRS = 1;
			String[] story = new String[3];
			story[0] = packet.eventStringCode;
			story[1] = DataValueUtilities.decodeEvent(packet.eventStringCode);
			story[2] = firstDriverLap + "";
			if (UdpServer.showEventActive.equals("Y")) {
				eventStory.add(story);
			}

		} else if (packet.eventStringCode.equals("DRSD")) { //DRS Disabled

			enabledDRS = 0;
			String[] story = new String[3];
			story[0] = packet.eventStringCode;
			story[1] = DataValueUtilities.decodeEvent(packet.eventStringCode);
			story[2] = firstDriverLap + "";
			if (UdpServer.showEventActive.equals("Y")) {
				eventStory.add(story);
			}
			
		} else if (packet.eventStringCode.equals("TMPT")) { //Team mate on pit

		} else if (packet.eventStringCode.equals("CHQF")) { //chequered flag

			// The chequered flag also clears startLight.
			showChequeredFlag = 1;
			startLight = 0;
			String[] story = new String[3];
			story[0] = packet.eventStringCode;
			story[1] = DataValueUtilities.decodeEvent(packet.eventStringCode);
			story[2] = firstDriverLap + "";
			if (UdpServer.showEventActive.equals("Y")) {
				eventStory.add(story);
			}

		} else if (packet.eventStringCode.equals("RCWN")) { //race winner

			RaceWinnerData detail = (RaceWinnerData) packet.event;
			DriverData driver = driversData.get(detail.vehicleIdx);
			String[] story = new String[6];
			story[0] = packet.eventStringCode;
			story[1] = DataValueUtilities.decodeEvent(packet.eventStringCode);
			story[2] = firstDriverLap + "";
			story[3] = driver.participantData.name;
			story[4] = DataValueUtilities.decodeTeam(driver.participantData.teamId);
			story[5] = DataCustomUtilities.decodeTeamColor(driver.participantData.teamId);
			if (UdpServer.showEventActive.equals("Y")) {
				eventStory.add(story);
			}

		} else if (packet.eventStringCode.equals("PENA")) { //penality

			// Penalty types 0, 1 and 4 increase eventPenalty. A type 5 with infringement 7, 8, 9,
			// 27, 28 or 29 increases eventWarning instead, and getSessionRaceData shows that count
			// modulo 3.
			PenaltyData detail = (PenaltyData) packet.event;
			if (detail.penaltyType == 0 // Drive through
					|| detail.penaltyType == 1 // Stop Go
					|| detail.penaltyType == 4) { // Time Penalty
				driversData.get(detail.vehicleIdx).eventPenalty++;
			}

			if (detail.penaltyType == 6) {

			}

			if (detail.penaltyType == 5 // Warning
					// CornerCutting
					&& (detail.infringementType == 7 || detail.infringementType == 8 || detail.infringementType == 9
							// TrackLimitsLapInvalidation
							|| detail.infringementType == 27 || detail.infringementType == 28 || detail.infringementType == 29)) {
				driversData.get(detail.vehicleIdx).eventWarning++;
			}

			// The row is logged only when the car's participant data is known. It takes its lap
			// from the event's own lapNum instead of firstDriverLap, and adds the penalty,
			// infringement, time and places gained as cells 6 to 9.
			DriverData driver = driversData.get(detail.vehicleIdx);
			if (driver.participantData != null) {
				String[] story = new String[10];
				story[0] = packet.eventStringCode;
				story[1] = DataValueUtilities.decodeEvent(packet.eventStringCode);
				story[2] = detail.lapNum + "";
				story[3] = driver.participantData.name;
				story[4] = DataValueUtilities.decodeTeam(driver.participantData.teamId);
				story[5] = DataCustomUtilities.decodeTeamColor(driver.participantData.teamId);
				story[6] = DataValueUtilities.decodePenaltyTypes(detail.penaltyType);
				story[7] = DataValueUtilities.decodeInfringementTypes(detail.infringementType);
				story[8] = detail.time + "";
				story[9] = detail.placesGained + "";
				if (UdpServer.showEventActive.equals("Y")) {
					eventStory.add(story);
				}
			}

		} else if (packet.eventStringCode.equals("SPTP")) { //Speed trap

		} else if (packet.eventStringCode.equals("STLG")) { //start lights

			// The start-lights event clears the red flag and the light state.
			showRedFlag = 0;
			startLight = 0;
			String[] story = new String[3];
			story[0] = packet.eventStringCode;
			story[1] = DataValueUtilities.decodeEvent(packet.eventStringCode);
			story[2] = firstDriverLap + "";
			if (UdpServer.showEventActive.equals("Y")) {
				eventStory.add(story);
			}

		} else if (packet.eventStringCode.equals("LGOT")) { //lights out

			startLight = 0;
			String[] story = new String[3];
			// The code is written as a literal here; it equals packet.eventStringCode because this
			// branch matched it.
			story[0] = "LGOT";
			story[1] = DataValueUtilities.decodeEvent(packet.eventStringCode);
			story[2] = firstDriverLap + "";
			if (UdpServer.showEventActive.equals("Y")) {
				eventStory.add(story);
			}

		} else if (packet.eventStringCode.equals("DTSV")) { //Drive through penalty served

			DriveThroughPenaltyServedData detail = (DriveThroughPenaltyServedData) packet.event;
			DriverData driver = driversData.get(detail.vehicleIdx);
			String[] story = new String[6];
			story[0] = packet.eventStringCode;
			story[1] = DataValueUtilities.decodeEvent(packet.eventStringCode);
			story[2] = firstDriverLap + "";
			story[3] = driver.participantData.name;
			story[4] = DataValueUtilities.decodeTeam(driver.participantData.teamId);
			story[5] = DataCustomUtilities.decodeTeamColor(driver.participantData.teamId);
			if (UdpServer.showEventActive.equals("Y")) {
				eventStory.add(story);
			}

		} else if (packet.eventStringCode.equals("SGSV")) { //Stop go penalty served

			StopGoPenaltyServedData detail = (StopGoPenaltyServedData) packet.event;
			DriverData driver = driversData.get(detail.vehicleIdx);
			String[] story = new String[6];
			story[0] = packet.eventStringCode;
			story[1] = DataValueUtilities.decodeEvent(packet.eventStringCode);
			story[2] = firstDriverLap + "";
			story[3] = driver.participantData.name;
			story[4] = DataValueUtilities.decodeTeam(driver.participantData.teamId);
			story[5] = DataCustomUtilities.decodeTeamColor(driver.participantData.teamId);
			if (UdpServer.showEventActive.equals("Y")) {
				eventStory.add(story);
			}

		} else if (packet.eventStringCode.equals("FLBK")) { //Flashback

		} else if (packet.eventStringCode.equals("BUTN")) { //Button status

		} else if (packet.eventStringCode.equals("RDFL")) { //Red Flag

			// A red flag also forces the DRS flag off.
			showRedFlag = 1;
			enabledDRS = 0;
			String[] story = new String[3];
			story[0] = packet.eventStringCode;
			story[1] = DataValueUtilities.decodeEvent(packet.eventStringCode);
			story[2] = firstDriverLap + "";
			if (UdpServer.showEventActive.equals("Y")) {
				eventStory.add(story);
			}

		} else if (packet.eventStringCode.equals("OVTK")) { //Overtake

			// Both indices are checked only against the list size. The counters build up for the
			// whole life of the object, because SSTA does not reset them. overtakeInflected counts
			// the times a car was passed.
			OvertakeData detail = (OvertakeData) packet.event;
			if (driversData != null && driversData.size() > detail.overtakingVehicleIdx) {
				driversData.get(detail.overtakingVehicleIdx).overtake += 1;
			}
			if (driversData != null && driversData.size() > detail.beingOvertakenVehicleIdx) {
				driversData.get(detail.beingOvertakenVehicleIdx).overtakeInflected += 1;
			}

		} else if (packet.eventStringCode.equals("SCAR")) { //Safety Car

			// 5-row cells: cell 3 is built from detail.safetyCarType with decodeSafetyCarStatus,
			// and cell 4 from detail.eventType with decodeSafetyCarType.
			SafetyCarData detail = (SafetyCarData) packet.event;
			String[] story = new String[5];
			story[0] = packet.eventStringCode;
			story[1] = DataValueUtilities.decodeEvent(packet.eventStringCode);
			story[2] = firstDriverLap + "";
			story[3] = DataValueUtilities.decodeSafetyCarStatus(detail.safetyCarType);
			story[4] = DataValueUtilities.decodeSafetyCarType(detail.eventType);
			if (UdpServer.showEventActive.equals("Y")) {
				eventStory.add(story);
			}

		} else if (packet.eventStringCode.equals("COLL")) { //Collision

			// The first index must be in range. If the second is out of range, one-car rows are
			// written. If both are valid but either participant is missing, nothing is recorded.
			// The collision row's lap cell is the first car's own currentLapNum, so that car needs
			// lap data, while the story row uses firstDriverLap.
			CollisionData detail = (CollisionData) packet.event;
			if (driversData != null && driversData.size() > detail.vehicle1Idx && detail.vehicle1Idx > -1) {
				DriverData first = driversData.get(detail.vehicle1Idx);
				if (driversData != null && driversData.size() > detail.vehicle2Idx && detail.vehicle2Idx > -1) {
					DriverData second = driversData.get(detail.vehicle2Idx);
					if (first.participantData != null && second.participantData != null) {
						String[] coll = new String[7];
						coll[0] = first.lapData.currentLapNum + "";
						coll[1] = first.participantData.name;
						coll[2] = DataValueUtilities.decodeTeam(first.participantData.teamId);
						coll[3] = DataCustomUtilities.decodeTeamColor(first.participantData.teamId);
						coll[4] = second.participantData.name;
						coll[5] = DataValueUtilities.decodeTeam(second.participantData.teamId);
						coll[6] = DataCustomUtilities.decodeTeamColor(second.participantData.teamId);
						if (UdpServer.showEventActive.equals("Y")) {
							eventColl.add(coll);
						}

						String[] story = new String[9];
						story[0] = packet.eventStringCode;
						story[1] = DataValueUtilities.decodeEvent(packet.eventStringCode);
						story[2] = firstDriverLap + "";
						story[3] = first.participantData.name;
						story[4] = DataValueUtilities.decodeTeam(first.participantData.teamId);
						story[5] = DataCustomUtilities.decodeTeamColor(first.participantData.teamId);
						story[6] = second.participantData.name;
						story[7] = DataValueUtilities.decodeTeam(second.participantData.teamId);
						story[8] = DataCustomUtilities.decodeTeamColor(second.participantData.teamId);
						if (UdpServer.showEventActive.equals("Y")) {
							eventStory.add(story);
						}
					}
				} else { //SECOND VEHICLE NOT AVAILABLE
					if (first.participantData != null) {
						String[] coll = new String[4];
						coll[0] = first.lapData.currentLapNum + "";
						coll[1] = first.participantData.name;
						coll[2] = DataValueUtilities.decodeTeam(first.participantData.teamId);
						coll[3] = DataCustomUtilities.decodeTeamColor(first.participantData.teamId);
						if (UdpServer.showEventActive.equals("Y")) {
							eventColl.add(coll);
						}

						String[] story = new String[6];
						story[0] = packet.eventStringCode;
						story[1] = DataValueUtilities.decodeEvent(packet.eventStringCode);
						story[2] = firstDriverLap + "";
						story[3] = first.participantData.name;
						story[4] = DataValueUtilities.decodeTeam(first.participantData.teamId);
						story[5] = DataCustomUtilities.decodeTeamColor(first.participantData.teamId);
						if (UdpServer.showEventActive.equals("Y")) {
							eventStory.add(story);
						}
					}
				}
			}
		}
	}

	public void setMotion(PacketMotionData packet) {
		if (driversData != null) {
			for (int i = 0; i < driversData.size(); i++) {
				driversData.get(i).carMotionData = packet.carMotionData.get(i);
			}
		}
	}

	/**
	 * History packets arrive one car at a time; packet.carIdx picks the slot, and the whole packet
	 * replaces that car's previous history.
	 */
	public void setHistory(PacketSessionHistoryData packet) {
		if (driversData != null) {
			driversData.get(packet.carIdx).history = packet;
		}
	}

	/**
	 * Accepts the packet and stores nothing.
	 */
	public void setMotionEx(PacketMotionExData packet) {
	}

	/**
	 * Tyre-set packets are also per car and go to the slot at packet.carIdx.
	 */
	public void setTyre(PacketTyreSetsData packet) {
		if (driversData != null) {
			driversData.get(packet.carIdx).tyreSet = packet;
		}
	}

	/**
	 * The packet must be stored first, because exportData reads it. The results CSV and report are
	 * always attempted, and the event CSV only while showEventActive is "Y".
	 */
	public void setFinalClassification(PacketFinalClassificationData packet) {
		packetFinalClassificationData = packet;
		exportData();

		if (UdpServer.showEventActive.equals("Y")) {
			exportEventData();
		}
	}

	/**
	 * Accepts the packet and stores nothing; the same applies to setLapPosition below.
	 */
	public void setTimeTrial(PacketTimeTrialData timeTrial) {
	}

	public void setLapPosition(PacketLapPositionsData lapPositions) {
	}

	@Override
	public BigInteger getSessionId() {
		// Returns the constructor value, not the UID held in the session packet.
		return sessionUID;
	}

	@Override
	public SessionJson getSessionData() {
		// Builds the general session view: weather, track, safety car and the flag fields kept by
		// setEvent, plus the event lists.
		SessionJson json = new SessionJson();

		if (packetSessionData != null) {
			// The UID comes from the latest session packet, not from the sessionUID field.
			json.setSessionUID(packetSessionData.sessionUID.toString());
			json.setAiDifficulty(packetSessionData.aiDifficulty);
			json.setAirTemperature(packetSessionData.airTemperature);
			json.setTrackTemperature(packetSessionData.trackTemperature);
			json.setPitSpeedLimit(packetSessionData.pitSpeedLimit);
			json.setPitStopRejoinPosition(packetSessionData.pitStopRejoinPosition);
			json.setPitStopWindowIdealLap(packetSessionData.pitStopWindowIdealLap);
			json.setPitStopWindowLatestLap(packetSessionData.pitStopWindowLatestLap);

			json.setSafetyCarStatusId(packetSessionData.safetyCarStatus);

			json.setSafetyCarStatus(DataValueUtilities.decodeSafetyCarStatus(packetSessionData.safetyCarStatus));
			json.setSessionTimeLeft(packetSessionData.sessionTimeLeft);
			json.setSessionDuration(packetSessionData.sessionDuration);
			json.setSessionType(DataValueUtilities.decodeSessionType(packetSessionData.sessionType));
			json.setSessionTypeId(packetSessionData.sessionType);
			json.setTrackId(packetSessionData.trackId);
			json.setTrack(DataValueUtilities.decodeTrack(packetSessionData.trackId));
			json.setWeatherId(packetSessionData.weather);
			json.setWeather(DataValueUtilities.decodeWeather(packetSessionData.weather));
			json.setTotLaps(packetSessionData.totalLaps);
			json.setEnabledDrs(enabledDRS);
			json.setShowRedFlag(showRedFlag);
			json.setShowChequeredFlag(showChequeredFlag);
			json.setStartLight(startLight);
			json.setSessionState(sessionState);
			// Both lists are copied so that later events don't change the JSON already handed out.
			json.setEventColl(new ArrayList<>(eventColl));
			json.setEventStory(new ArrayList<>(eventStory));
			json.setSessionCode(DataCustomUtilities.decodeSessionTypeTelemetry(packetSessionData.sessionType));

			// Only the collision list is cleared after delivery. Every call therefore returns the
			// full story so far but only the collisions that arrived since the previous call.
			eventColl = new ArrayList<>();

		}
		return json;
	}

	@Override
	public SessionJson getSessionQualifyData(String playerIdx) {
		// Builds the qualifying view. It makes one DriverJson per slot that has participant data
		// with a teamId other than -1, and sorts them by best lap with no-time drivers last. It
		// then works out gaps to the fastest. For the requested car it also fills the best-lap
		// panel and the live lap panel. A null playerIdx skips both panels.
		SessionJson json = new SessionJson();

		if (packetSessionData != null) {
			json.setSessionUID(packetSessionData.sessionUID.toString());
			json.setAiDifficulty(packetSessionData.aiDifficulty);
			json.setAirTemperature(packetSessionData.airTemperature);
			json.setPitSpeedLimit(packetSessionData.pitSpeedLimit);

			json.setPitStopRejoinPosition(packetSessionData.pitStopRejoinPosition);
			json.setPitStopWindowIdealLap(packetSessionData.pitStopWindowIdealLap);
			json.setPitStopWindowLatestLap(packetSessionData.pitStopWindowLatestLap);

			json.setSafetyCarStatusId(packetSessionData.safetyCarStatus);
			json.setSafetyCarStatus(DataValueUtilities.decodeSafetyCarStatus(packetSessionData.safetyCarStatus));
			json.setSessionTimeLeft(packetSessionData.sessionTimeLeft);

			json.setSessionType(DataValueUtilities.decodeSessionType(packetSessionData.sessionType));
			json.setSessionTypeId(packetSessionData.sessionType);
			json.setTrackId(packetSessionData.trackId);
			json.setTrack(DataValueUtilities.decodeTrack(packetSessionData.trackId));
			json.setWeatherId(packetSessionData.weather);
			json.setWeather(DataValueUtilities.decodeWeather(packetSessionData.weather));

			json.setSessionCode(DataCustomUtilities.decodeSessionTypeTelemetry(packetSessionData.sessionType));

			json.setPlayerIdx(packetSessionData.playerCarIndex);

			List<DriverJson> drivers = new ArrayList<>();

			if (driversData != null) {

				// Smallest non-zero best sector found so far, where 0 means none yet. Best sectors
				// of 30100 then 29950 move the sector-1 index to the second driver.
				long s1 = 0;
				long s2 = 0;
				long s3 = 0;

				for (int i = 0; i < driversData.size(); i++) {
					DriverData dData = driversData.get(i);
					if (dData.participantData != null && dData.participantData.teamId != -1) {
						DriverJson driver = new DriverJson();

						long sector3TimeMS = 0;
						// Sector 3 is derived as current lap time minus S1 and S2, floored at 0:
						// 85000 - 28000 - 29000 = 28000. While S1 and S2 are still 0 it equals the
						// whole current lap time.
						if (dData.lapData.currentLapTime - dData.lapData.sector1TimeMS - dData.lapData.sector2TimeMS > 0) {
							sector3TimeMS = dData.lapData.currentLapTime - dData.lapData.sector1TimeMS - dData.lapData.sector2TimeMS;
						}

						// Positional array that is read by index. The race view builds the same 22
						// cells and adds fuel at 22 and 23.
						String[] lapData = new String[] {
								dData.lapData.currentLapNum + "", //0
								dData.lapData.gridPosition + "", //1
								dData.lapData.carPosition + "", //2
								dData.lapData.numPitStops + "", //3									
								dData.lapData.currentLapTime + "", //4
								dData.lapData.sector1TimeMS + "", //5
								dData.lapData.sector2TimeMS + "", //6
								sector3TimeMS + "", //7
								dData.lapData.resultStatus + "", //8
								DataCustomUtilities.decodeResultStatusCode(dData.lapData.resultStatus), //9
								dData.lapData.numUnservedStopGoPens + "", //10
								dData.lapData.numUnservedDriveThroughPens + "", //11
								dData.servedSEG + "", //12
								dData.servedDT + "", //13
								dData.overtake + "", //14
								dData.overtakeInflected + "", //15
								dData.eventPenalty + "", //16
								dData.lapData.penalties + "", //17
								dData.lapData.lastLapTime + "", //18
								dData.carStatusData.visualTyreCompound + "", //19
								dData.lapData.currentLapInvalid + "", //20
								dData.lapData.totalWarnings + "", //21
						};
						driver.setLap(lapData);

						List<String[]> lapHistory = new ArrayList<>();
						if (dData.history != null) {
							for (int t = 0; t < dData.history.lapHistories.size(); t++) {
								int lapInv = 0;
								// A lap is flagged invalid (1) unless its flags equal exactly
								// 0x0F, so 0x0E gives 1.
								if (dData.history.lapHistories.get(t).lapValidBitFlags == 0x0F) {
									lapInv = 0;
								} else {
									lapInv = 1;
								}
								String[] lapHistoryData = new String[] {
										(t + 1) + "", //0
										dData.history.lapHistories.get(t).sector1TimeInMS + "", //1
										dData.history.lapHistories.get(t).sector2TimeInMS + "", //2
										dData.history.lapHistories.get(t).sector3TimeInMS + "", //3
										dData.history.lapHistories.get(t).lapTimeInMS + "", //4
										lapInv + "", //5
								};
								lapHistory.add(lapHistoryData);
							}
						}
						driver.setLapHistory(lapHistory);

						List<String[]> stintHistory = new ArrayList<>();
						if (dData.history != null) {
							for (int l = 0; l < dData.history.tyreStintHistories.size(); l++) {
								// Stints are numbered from 1, followed by the raw end lap, actual
								// compound and visual compound.
								String[] stintHistoryData = new String[] {
										(l + 1) + "", //0
										dData.history.tyreStintHistories.get(l).endLap + "", //1
										dData.history.tyreStintHistories.get(l).tyreActualCompound + "", //2
										dData.history.tyreStintHistories.get(l).tyreVisualCompound + "", //3
								};
								stintHistory.add(stintHistoryData);
							}
						}
						driver.setStintHistory(stintHistory);

						driver.setAiControlled(DataValueUtilities.decodeAIControlled(dData.participantData.aiControlled));
						driver.setAiControlledColor(DataValueUtilities.decodeAIControlledColor(dData.participantData.aiControlled));
						driver.setAiControlledId(dData.participantData.aiControlled);
						driver.setTelemetryConfig(DataValueUtilities.decodeTelemetry(dData.participantData.yourTelemetry));
						driver.setTelemetryConfigId(dData.participantData.yourTelemetry);
						driver.setNumber(dData.participantData.raceNumber);
						driver.setName(dData.participantData.name);
						driver.setDriverId(dData.participantData.driverId);
						driver.setTeam(DataValueUtilities.decodeTeam(dData.participantData.teamId));
						driver.setTeamColor(DataCustomUtilities.decodeTeamColor(dData.participantData.teamId));
						driver.setTeamId(driversData.get(i).participantData.teamId);

						List<String[]> usedTyres = new ArrayList<>();
						// Best-lap figures come from lapHistories[bestLapTimeLapNum - 1], so best
						// lap 4 reads index 3. Without a history or a best lap, the best times
						// stay at their DriverJson defaults.
						if (dData.history != null && driversData.get(i).history.bestLapTimeLapNum > 0) {

							driver.setBestTimeMS(
									dData.history.lapHistories.get(dData.history.bestLapTimeLapNum - 1).lapTimeInMS);
							driver.setBestSector1MS(
									dData.history.lapHistories.get(dData.history.bestLapTimeLapNum - 1).sector1TimeInMS);
							driver.setBestSector2MS(
									dData.history.lapHistories.get(dData.history.bestLapTimeLapNum - 1).sector2TimeInMS);
							driver.setBestSector3MS(
									dData.history.lapHistories.get(dData.history.bestLapTimeLapNum - 1).sector3TimeInMS);

							// Non-zero sectors only. A driver replaces the recorded best sector
							// index only with a strictly lower time, so on a tie the lower slot
							// index keeps it.
							if (driver.getBestSector1MS() != 0 && (s1 == 0 || driver.getBestSector1MS() < s1)) {
								json.setBestSector1Idx(i);
								s1 = driver.getBestSector1MS();
							}
							if (driver.getBestSector2MS() != 0 && (s2 == 0 || (driver.getBestSector2MS() != 0 && driver.getBestSector2MS() < s2))) {
								json.setBestSector2Idx(i);
								s2 = driver.getBestSector2MS();
							}
							if (driver.getBestSector3MS() != 0 && (s3 == 0 || (driver.getBestSector3MS() != 0 && driver.getBestSector3MS() < s3))) {
								json.setBestSector3Idx(i);
								s3 = driver.getBestSector3MS();
							}
							driver.setBestTime(DataTimeUtilities.convertLongTimeToString(driver.getBestTimeMS(), 1, 3));
							driver.setBestSector1(DataTimeUtilities.convertLongTimeToString(driver.getBestSector1MS(), 2, 3));
							driver.setBestSector2(DataTimeUtilities.convertLongTimeToString(driver.getBestSector2MS(), 2, 3));
							driver.setBestSector3(DataTimeUtilities.convertLongTimeToString(driver.getBestSector3MS(), 2, 3));

							boolean found = false;
							// Picks the first stint whose endLap is at least bestLap - 1, or whose
							// endLap is -1. With stints ending on laps 5 and 12 and a best lap of
							// 9, 5 >= 8 fails and 12 >= 8 matches the second. A best lap of 6
							// gives 5 >= 5 and matches the first. The loop runs to numTyreStints.
							for (int t = 0; t < dData.history.numTyreStints; t++) {
								if (!found
										&& (dData.history.tyreStintHistories.get(t).endLap >= dData.history.bestLapTimeLapNum - 1
												|| dData.history.tyreStintHistories.get(t).endLap == -1)) {
									driver.setBestTyre(DataValueUtilities.decodeVisualTyreCompound(dData.history.tyreStintHistories.get(t).tyreVisualCompound));
									driver.setBestTyreColor(DataCustomUtilities.decodeVisualTyreCompoundColor(dData.history.tyreStintHistories.get(t).tyreVisualCompound));
									driver.setBestTyreCode(DataCustomUtilities.decodeVisualTyreCompoundCode(dData.history.tyreStintHistories.get(t).tyreVisualCompound));
									found = true;
								}
							}
						}

						//TYRE INFO DA HISTORYSTINT
						if (dData.historyStint != null) {
							// Each stint entry is copied so that marking the best one does not
							// change the arrays stored in historyStint. The entry at index
							// qBestStint gets "X" in cell 4.
							for (int t = 0; t < dData.historyStint.size(); t++) {
								String[] temp = new String[] {
										dData.historyStint.get(t)[0],
										dData.historyStint.get(t)[1],
										dData.historyStint.get(t)[2],
										dData.historyStint.get(t)[3],
										dData.historyStint.get(t)[4],
										dData.historyStint.get(t)[5],
										dData.historyStint.get(t)[6]
								};
								if (t == dData.qBestStint) {
									temp[4] = "X";
								}
								usedTyres.add(temp);
							}
						}
						driver.setUsedTyres(usedTyres);
						driver.setPosition(dData.lapData.carPosition);
						// A qBestStint of -1 means no best stint is known yet, so the best-tyre
						// wear is left unset.
						if (dData.qBestStint != -1) {
							driver.setBestTyreWear(dData.historyStint.get(dData.qBestStint)[2]);
						}
						driver.setStatus(DataValueUtilities.decodeDriverStatus(dData.lapData.driverStatus));
						driver.setStatusId(dData.lapData.driverStatus);
						driver.setStatusColor(DataCustomUtilities.decodeDriverStatusColor(dData.lapData.driverStatus));
						driver.setResultStatus(DataCustomUtilities.decodeResultStatusCodeTelemetry(dData.lapData.resultStatus));
						driver.setResultStatusId(dData.lapData.resultStatus);
						driver.setIdx(i);

						if (dData.history != null) {
							driver.setTotLaps(dData.history.numLaps);
						}

						// Embeds each car's strategy and damage view by calling
						// getSessionStrategyData with that car's index.
						driver.setPrivateData(getSessionStrategyData(Integer.toString(i)));

						drivers.add(driver);
					}
				}

				// Drivers with no best time (0) sort after all timed drivers, and the rest sort
				// ascending. For example 0, 91000, 90500 sorts to 90500, 91000, 0.
				// Collections.sort is stable, so equal times keep slot order.
				Collections.sort(drivers, new Comparator<DriverJson>() {
					@Override
					public int compare(final DriverJson o1, final DriverJson o2) {
						if (o1.getBestTimeMS() == 0 && o2.getBestTimeMS() != 0) {
							return 1;
						}
						if (o2.getBestTimeMS() == 0 && o1.getBestTimeMS() != 0) {
							return -1;
						}
						if (o1.getBestTimeMS() > o2.getBestTimeMS()) {
							return 1;
						} else if (o1.getBestTimeMS() < o2.getBestTimeMS()) {
							return -1;
						} else {
							return 0;
						}
					}
				});

				// Both panels stay empty unless the requested car is found at sorted position 1 or
				// later. The loop starts at 1 because index 0 is the reference, so a requested car
				// that is fastest gets no panel data.
				LapBestJson driverLapBest = new LapBestJson();
				LapJson driverLap = new LapJson();

				for (int i = 1; i < drivers.size(); i++) {
					if (drivers.get(i).getBestTimeMS() != 0) {
						// The gap is the driver's best minus the reference best: 91234 - 90500 =
						// 734 ms, formatted with the arguments 2, 3.
						drivers.get(i).setBestDelta(DataTimeUtilities.convertLongTimeToString(drivers.get(i).getBestTimeMS() - drivers.get(0).getBestTimeMS(), 2, 3));
					}

					// playerIdx is parsed on each pass, so a non-numeric value throws
					// NumberFormatException.
					if (playerIdx != null && drivers.get(i).getIdx() == Integer.parseInt(playerIdx)) {
						DriverData dData = driversData.get(drivers.get(i).getIdx());

						// The best-lap panel is filled only when the reference has a time. Colour
						// code 0 marks a negative difference (quicker than the reference) and 1
						// anything else.
						if (drivers.get(0).getBestTimeMS() > 0) {
							driverLapBest.setBestTime(DataTimeUtilities.convertLongTimeToString(drivers.get(i).getBestTimeMS(), 1, 3));
							driverLapBest.setBestTimeDelta(DataTimeUtilities.convertLongTimeToString(drivers.get(i).getBestTimeMS() - drivers.get(0).getBestTimeMS(), 2, 3));
							if (drivers.get(i).getBestTimeMS() - drivers.get(0).getBestTimeMS() < 0) {
								driverLapBest.setBestTimeDeltaColor(DataCustomUtilities.decodeDeltaColor(0));
							} else {
								driverLapBest.setBestTimeDeltaColor(DataCustomUtilities.decodeDeltaColor(1));
							}

							driverLapBest.setBestSector1(DataTimeUtilities.convertLongTimeToString(drivers.get(i).getBestSector1MS(), 2, 3));
							driverLapBest.setBestSector1Delta(DataTimeUtilities.convertLongTimeToString(drivers.get(i).getBestSector1MS() - drivers.get(0).getBestSector1MS(), 2, 3));
							if (drivers.get(i).getBestSector1MS() - drivers.get(0).getBestSector1MS() < 0) {
								driverLapBest.setBestSector1DeltaColor(DataCustomUtilities.decodeDeltaColor(0));
							} else {
								driverLapBest.setBestSector1DeltaColor(DataCustomUtilities.decodeDeltaColor(1));
							}

							driverLapBest.setBestSector2(DataTimeUtilities.convertLongTimeToString(drivers.get(i).getBestSector2MS(), 2, 3));
							driverLapBest.setBestSector2Delta(DataTimeUtilities.convertLongTimeToString(drivers.get(i).getBestSector2MS() - drivers.get(0).getBestSector2MS(), 2, 3));
							if (drivers.get(i).getBestSector2MS() - drivers.get(0).getBestSector2MS() < 0) {
								driverLapBest.setBestSector2DeltaColor(DataCustomUtilities.decodeDeltaColor(0));
							} else {
								driverLapBest.setBestSector2DeltaColor(DataCustomUtilities.decodeDeltaColor(1));
							}

							driverLapBest.setBestSector3(DataTimeUtilities.convertLongTimeToString(drivers.get(i).getBestSector3MS(), 2, 3));
							driverLapBest.setBestSector3Delta(DataTimeUtilities.convertLongTimeToString(drivers.get(i).getBestSector3MS() - drivers.get(0).getBestSector3MS(), 2, 3));
							if (drivers.get(i).getBestSector3MS() - drivers.get(0).getBestSector3MS() < 0) {
								driverLapBest.setBestSector3DeltaColor(DataCustomUtilities.decodeDeltaColor(0));
							} else {
								driverLapBest.setBestSector3DeltaColor(DataCustomUtilities.decodeDeltaColor(1));
							}

							driverLapBest.setBestTyre(drivers.get(i).getBestTyreCode());
							driverLapBest.setBestTyreColor(drivers.get(i).getBestTyreColor());

							driverLapBest.setBestTyreWear(drivers.get(i).getBestTyreWear());
							driverLapBest.setBestPosition(drivers.get(i).getPosition() + "");
						}

						if (dData.lapData != null
								&& (dData.lapData.driverStatus == 1 || dData.lapData.driverStatus == 2)) { //TRACK AND OUT

							// The live panel is filled only for driver status 1 or 2, as the
							// condition above shows.
							driverLap.setCurrentTime(DataTimeUtilities.convertLongTimeToString(dData.lapData.currentLapTime, 1, 3));
							driverLap.setCurrentTimeMS(dData.lapData.currentLapTime.intValue());
							driverLap.setCurrentInvalid(dData.lapData.currentLapInvalid);

							// Sector 0 with a known last lap time shows the last completed lap.
							// Otherwise the branch at the bottom shows the lap in progress.
							if (dData.lapData.sector == 0 && dData.lapData.lastLapTime > 0) { //CROSSING START LINE

								driverLap.setLastTime(DataTimeUtilities.convertLongTimeToString(dData.lapData.lastLapTime, 1, 3));

								if (drivers.get(0).getBestTimeMS() > 0) {
									driverLap.setLastTimeDelta(DataTimeUtilities.convertLongTimeToString(dData.lapData.lastLapTime - drivers.get(0).getBestTimeMS(), 2, 3));
									if (dData.lapData.lastLapTime - drivers.get(0).getBestTimeMS() < 0) {
										driverLap.setLastTimeDeltaColor(DataCustomUtilities.decodeDeltaColor(0));
									} else {
										driverLap.setLastTimeDeltaColor(DataCustomUtilities.decodeDeltaColor(1));
									}
								}

								LapHistoryData lData = null;
								int lDataIndex = -1;
								// Finds the history entry whose time equals lastLapTime exactly.
								// With equal times the last one matches, and if none matches, the
								// sector fields stay unset.
								for (int l = 0; l < dData.history.lapHistories.size(); l++) {
									if (dData.history.lapHistories.get(l).lapTimeInMS == dData.lapData.lastLapTime.longValue()) {
										lData = dData.history.lapHistories.get(l);
										lDataIndex = l;
									}
								}

								if (lData != null) {

									boolean found = false;
									// lDataIndex + 1 is the lap number, so here a stint matches
									// when its endLap is at least the lap itself. This is one
									// stricter than the best-tyre test above.
									for (int t = 0; t < dData.history.numTyreStints; t++) {
										if (!found
												&& (dData.history.tyreStintHistories.get(t).endLap >= lDataIndex + 1
														|| dData.history.tyreStintHistories.get(t).endLap == -1)) {
											driverLap.setLastTyre(DataValueUtilities.decodeVisualTyreCompound(dData.history.tyreStintHistories.get(t).tyreVisualCompound));
											driverLap.setLastTyreColor(DataCustomUtilities.decodeVisualTyreCompoundColor(dData.history.tyreStintHistories.get(t).tyreVisualCompound));
											found = true;
										}
									}

									driverLap.setLastSector1(DataTimeUtilities.convertLongTimeToString(lData.sector1TimeInMS, 2, 3));
									// Sector colour 0 when quicker than the reference best sector.
									// Otherwise 2 when not quicker than the player's own best, if
									// that is known, and 1 when it is. Example: reference 30000,
									// own best 30500, last 30300 gives 300 >= 0 and 30300 - 30500
									// < 0, so colour 1.
									if (drivers.get(0).getBestTimeMS() > 0) {
										driverLap.setLastSector1Delta(DataTimeUtilities.convertLongTimeToString(lData.sector1TimeInMS - drivers.get(0).getBestSector1MS(), 2, 3));
										if (lData.sector1TimeInMS - drivers.get(0).getBestSector1MS() < 0) {
											driverLap.setLastSector1DeltaColor(DataCustomUtilities.decodeDeltaColor(0));
											driverLap.setLastSector1Color(DataCustomUtilities.decodeSectorColor(0));
										} else {
											driverLap.setLastSector1DeltaColor(DataCustomUtilities.decodeDeltaColor(1));
											if (lData.sector1TimeInMS - drivers.get(i).getBestSector1MS() >= 0
													&& drivers.get(i).getBestSector1MS() != 0) {
												driverLap.setLastSector1Color(DataCustomUtilities.decodeSectorColor(2));
											} else {
												driverLap.setLastSector1Color(DataCustomUtilities.decodeSectorColor(1));
											}
										}
									} else {
										// With no reference time, every last-lap sector is
										// coloured 0.
										driverLap.setLastSector1Color(DataCustomUtilities.decodeSectorColor(0));
									}

									driverLap.setLastSector2(DataTimeUtilities.convertLongTimeToString(lData.sector2TimeInMS, 2, 3));
									if (drivers.get(0).getBestTimeMS() > 0) {
										driverLap.setLastSector2Delta(DataTimeUtilities.convertLongTimeToString(lData.sector2TimeInMS - drivers.get(0).getBestSector2MS(), 2, 3));

										if (lData.sector2TimeInMS - drivers.get(0).getBestSector2MS() < 0) {
											driverLap.setLastSector2DeltaColor(DataCustomUtilities.decodeDeltaColor(0));
											driverLap.setLastSector2Color(DataCustomUtilities.decodeSectorColor(0));
										} else {
											driverLap.setLastSector2DeltaColor(DataCustomUtilities.decodeDeltaColor(1));
											if (lData.sector2TimeInMS - drivers.get(i).getBestSector2MS() >= 0
													&& drivers.get(i).getBestSector2MS() != 0) {
												driverLap.setLastSector2Color(DataCustomUtilities.decodeSectorColor(2));
											} else {
												driverLap.setLastSector2Color(DataCustomUtilities.decodeSectorColor(1));
											}
										}
									} else {
										driverLap.setLastSector2Color(DataCustomUtilities.decodeSectorColor(0));
									}

									driverLap.setLastSector3(DataTimeUtilities.convertLongTimeToString(lData.sector3TimeInMS, 2, 3));

									if (drivers.get(0).getBestTimeMS() > 0) {
										driverLap.setLastSector3Delta(DataTimeUtilities.convertLongTimeToString(lData.sector3TimeInMS - drivers.get(0).getBestSector3MS(), 2, 3));

										if (lData.sector3TimeInMS - drivers.get(0).getBestSector3MS() < 0) {
											driverLap.setLastSector3DeltaColor(DataCustomUtilities.decodeDeltaColor(0));
											driverLap.setLastSector3Color(DataCustomUtilities.decodeSectorColor(0));
										} else {
											driverLap.setLastSector3DeltaColor(DataCustomUtilities.decodeDeltaColor(1));
											if (lData.sector3TimeInMS - drivers.get(i).getBestSector3MS() >= 0
													&& drivers.get(i).getBestSector3MS() != 0) {
												driverLap.setLastSector3Color(DataCustomUtilities.decodeSectorColor(2));
											} else {
												driverLap.setLastSector3Color(DataCustomUtilities.decodeSectorColor(1));
											}
										}
									} else {
										driverLap.setLastSector3Color(DataCustomUtilities.decodeSectorColor(0));
									}
								}
							} else {
								if (dData.lapData.sector == 1) {

									// In sector 1 the current tyre, S1 and its gaps are shown. The
									// new-tyre cut-off is an age below 2 here and below 3 in
									// sector 2.
									driverLap.setCurrentTyre(DataValueUtilities.decodeVisualTyreCompound(dData.carStatusData.visualTyreCompound));
									driverLap.setCurrentTyreColor(DataCustomUtilities.decodeVisualTyreCompoundColor(dData.carStatusData.visualTyreCompound));

									driverLap.setCurrentSector1(DataTimeUtilities.convertLongTimeToString(dData.lapData.sector1TimeMS, 2, 3));

									if (dData.carStatusData.tyresAgeLaps < 2) {
										driverLap.setCurrentTyreWear("NEW");
									} else {
										driverLap.setCurrentTyreWear("USED");
									}

									if (drivers.get(0).getBestTimeMS() > 0) {

										driverLap.setCurrentSector1Delta(DataTimeUtilities.convertLongTimeToString(dData.lapData.sector1TimeMS - drivers.get(0).getBestSector1MS(), 2, 3));

										if (dData.lapData.sector1TimeMS - drivers.get(0).getBestSector1MS() < 0) {
											driverLap.setCurrentSector1DeltaColor(DataCustomUtilities.decodeDeltaColor(0));
											driverLap.setCurrentSector1Color(DataCustomUtilities.decodeSectorColor(0));
										} else {
											driverLap.setCurrentSector1DeltaColor(DataCustomUtilities.decodeDeltaColor(1));
											// The colour rule for the lap in progress is not the
											// last-lap rule. Below the player's own best gives 1,
											// anything else 2, and there is no check that the own
											// best is non-zero. An own best of 0 therefore gives
											// 2, since S1 - 0 >= 0.
											if (dData.lapData.sector1TimeMS - drivers.get(i).getBestSector1MS() < 0) {
												driverLap.setCurrentSector1Color(DataCustomUtilities.decodeSectorColor(1));
											} else {
												driverLap.setCurrentSector1Color(DataCustomUtilities.decodeSectorColor(2));
											}
										}

										//ESTRAPOLO TEMPO DELTA PER S1
										driverLap.setCurrentTimeDelta(DataTimeUtilities.convertLongTimeToString(dData.lapData.sector1TimeMS - drivers.get(0).getBestSector1MS(), 2, 3));
										// The running lap gap after S1 is simply the S1 gap to the
										// reference best S1.
										if (dData.lapData.sector1TimeMS - drivers.get(0).getBestSector1MS() < 0) {
											driverLap.setCurrentTimeDeltaColor(DataCustomUtilities.decodeDeltaColor(0));
										} else {
											driverLap.setCurrentTimeDeltaColor(DataCustomUtilities.decodeDeltaColor(1));
										}
									} else {
										driverLap.setCurrentSector1Color(DataCustomUtilities.decodeSectorColor(0));
									}
								} else if (dData.lapData.sector == 2) {

									driverLap.setCurrentTyre(DataValueUtilities.decodeVisualTyreCompound(dData.carStatusData.visualTyreCompound));
									driverLap.setCurrentTyreColor(DataCustomUtilities.decodeVisualTyreCompoundColor(dData.carStatusData.visualTyreCompound));

									driverLap.setCurrentSector1(DataTimeUtilities.convertLongTimeToString(dData.lapData.sector1TimeMS, 2, 3));
									driverLap.setCurrentSector2(DataTimeUtilities.convertLongTimeToString(dData.lapData.sector2TimeMS, 2, 3));

									if (dData.carStatusData.tyresAgeLaps < 3) {
										driverLap.setCurrentTyreWear("NEW");
									} else {
										driverLap.setCurrentTyreWear("USED");
									}

									if (drivers.get(0).getBestTimeMS() > 0) {

										driverLap.setCurrentSector1Delta(DataTimeUtilities.convertLongTimeToString(dData.lapData.sector1TimeMS - drivers.get(0).getBestSector1MS(), 2, 3));

										if (dData.lapData.sector1TimeMS - drivers.get(0).getBestSector1MS() < 0) {
											driverLap.setCurrentSector1DeltaColor(DataCustomUtilities.decodeDeltaColor(0));
											driverLap.setCurrentSector1Color(DataCustomUtilities.decodeSectorColor(0));
										} else {
											driverLap.setCurrentSector1DeltaColor(DataCustomUtilities.decodeDeltaColor(1));
											if (dData.lapData.sector1TimeMS - drivers.get(i).getBestSector1MS() < 0) {
												driverLap.setCurrentSector1Color(DataCustomUtilities.decodeSectorColor(1));
											} else {
												driverLap.setCurrentSector1Color(DataCustomUtilities.decodeSectorColor(2));
											}
										}

										// The sector-2 gap and colour follow the same rule as
										// sector 1, using the S2 times.
										driverLap.setCurrentSector2Delta(DataTimeUtilities.convertLongTimeToString(dData.lapData.sector2TimeMS - drivers.get(0).getBestSector2MS(), 2, 3));

										if (dData.lapData.sector2TimeMS - drivers.get(0).getBestSector2MS() < 0) {
											driverLap.setCurrentSector2DeltaColor(DataCustomUtilities.decodeDeltaColor(0));
											driverLap.setCurrentSector2Color(DataCustomUtilities.decodeSectorColor(0));
										} else {
											driverLap.setCurrentSector2DeltaColor(DataCustomUtilities.decodeDeltaColor(1));
											if (dData.lapData.sector2TimeMS - drivers.get(i).getBestSector2MS() < 0) {
												driverLap.setCurrentSector2Color(DataCustomUtilities.decodeSectorColor(1));
											} else {
												driverLap.setCurrentSector2Color(DataCustomUtilities.decodeSectorColor(2));
											}
										}

										//ESTRAPOLO TEMPO DELTA PER S1+S2
										driverLap.setCurrentTimeDelta(DataTimeUtilities.convertLongTimeToString(dData.lapData.sector1TimeMS + dData.lapData.sector2TimeMS - drivers.get(0).getBestSector1MS()
												- drivers.get(0).getBestSector2MS(), 2, 3));
										// The running gap after two sectors is the sum of both
										// gaps: 28100 + 29200 - 28000 - 29000 = 300, which is not
										// negative and so gives colour 1.
										if (dData.lapData.sector1TimeMS + dData.lapData.sector2TimeMS - drivers.get(0).getBestSector1MS()
												- drivers.get(0).getBestSector2MS() < 0) {
											driverLap.setCurrentTimeDeltaColor(DataCustomUtilities.decodeDeltaColor(0));
										} else {
											driverLap.setCurrentTimeDeltaColor(DataCustomUtilities.decodeDeltaColor(1));
										}

									} else {
										driverLap.setCurrentSector1Color(DataCustomUtilities.decodeSectorColor(0));
										driverLap.setCurrentSector2Color(DataCustomUtilities.decodeSectorColor(0));
									}
								}
							}
						}
					}
				}
				// Both panels are attached even when no car matched, in which case they are empty
				// objects.
				json.setLap(driverLap);
				json.setLapBest(driverLapBest);
			}

			json.setDrivers(drivers);
		}

		return json;
	}

	@Override
	public SessionJson getSessionRaceData() {
		// Builds the race view. It makes one DriverJson per known car and sorts by position. It
		// adds ERS, DRS state, time gaps to the leader and the car in front, the pit rejoin marker
		// and tyre stint lengths, and then replaces gaps with lap counts where cars are a lap or
		// more apart.
		SessionJson json = new SessionJson();

		if (packetSessionData != null) {
			json.setSessionUID(packetSessionData.sessionUID.toString());
			json.setAiDifficulty(packetSessionData.aiDifficulty);
			json.setAirTemperature(packetSessionData.airTemperature);
			json.setPitSpeedLimit(packetSessionData.pitSpeedLimit);

			json.setPitStopRejoinPosition(packetSessionData.pitStopRejoinPosition);
			json.setPitStopWindowIdealLap(packetSessionData.pitStopWindowIdealLap);
			json.setPitStopWindowLatestLap(packetSessionData.pitStopWindowLatestLap);

			json.setSafetyCarStatusId(packetSessionData.safetyCarStatus);

			json.setSafetyCarStatus(DataValueUtilities.decodeSafetyCarStatus(packetSessionData.safetyCarStatus));
			json.setSessionTimeLeft(packetSessionData.sessionTimeLeft);

			json.setSessionType(DataValueUtilities.decodeSessionType(packetSessionData.sessionType));
			json.setSessionTypeId(packetSessionData.sessionType);
			json.setTrackId(packetSessionData.trackId);
			json.setTrack(DataValueUtilities.decodeTrack(packetSessionData.trackId));
			json.setWeatherId(packetSessionData.weather);
			json.setWeather(DataValueUtilities.decodeWeather(packetSessionData.weather));

			json.setSessionCode(DataCustomUtilities.decodeSessionTypeTelemetry(packetSessionData.sessionType));

			List<DriverJson> drivers = new ArrayList<>();

			if (driversData != null) {

				int rejoinPosition = -1;
				DriverData player = null;

				json.setPlayerIdx(packetSessionData.playerCarIndex);

				// The player slot is used only when playerCarIndex lies in 0..size-1. Otherwise
				// rejoinPosition stays -1, which no car position matches.
				if (driversData.size() > packetSessionData.playerCarIndex && packetSessionData.playerCarIndex > -1) {
					player = driversData.get(packetSessionData.playerCarIndex);
				}

				if (player != null) {
					rejoinPosition = packetSessionData.pitStopRejoinPosition;
				}

				// Lowest non-zero best lap so far; its slot index goes into bestTimeIdx, and on
				// equal times the lower slot index wins.
				long bestTimeLap = 0;

				for (int i = 0; i < driversData.size(); i++) {
					DriverData dData = driversData.get(i);
					if (dData.participantData != null && dData.participantData.teamId != -1) {
						DriverJson driver = new DriverJson();

						if (dData.participantData.yourTelemetry == 1
								|| i == packetSessionData.playerCarIndex) {
							// ERS is shown only for cars with yourTelemetry 1 or for the player.
							// Stored energy is divided by 4000000, scaled by 100 and rounded:
							// 2000000 gives 50. Every other car shows "-".
							driver.setErs(Integer.toString(Math.round(100 * dData.carStatusData.ersStoreEnergy / 4000000f)));
						} else {
							driver.setErs("-");
						}

						long sector3TimeMS = 0;
						// Derived as in the qualifying view: current lap time minus S1 and S2,
						// floored at 0.
						if (dData.lapData.currentLapTime - dData.lapData.sector1TimeMS - dData.lapData.sector2TimeMS > 0) {
							sector3TimeMS = dData.lapData.currentLapTime - dData.lapData.sector1TimeMS - dData.lapData.sector2TimeMS;
						}

						String[] lapData = new String[] {
								dData.lapData.currentLapNum + "", //0
								dData.lapData.gridPosition + "", //1
								dData.lapData.carPosition + "", //2
								dData.lapData.numPitStops + "", //3									
								dData.lapData.currentLapTime + "", //4
								dData.lapData.sector1TimeMS + "", //5
								dData.lapData.sector2TimeMS + "", //6
								sector3TimeMS + "", //7
								dData.lapData.resultStatus + "", //8
								DataCustomUtilities.decodeResultStatusCode(dData.lapData.resultStatus), //9
								dData.lapData.numUnservedStopGoPens + "", //10
								dData.lapData.numUnservedDriveThroughPens + "", //11
								dData.servedSEG + "", //12
								dData.servedDT + "", //13
								dData.overtake + "", //14
								dData.overtakeInflected + "", //15
								dData.eventPenalty + "", //16
								dData.lapData.penalties + "", //17
								dData.lapData.lastLapTime + "", //18
								dData.carStatusData.visualTyreCompound + "", //19
								dData.lapData.currentLapInvalid + "", //20
								dData.lapData.totalWarnings + "", //21
								dData.carStatusData.fuelInTank + "", //22
								dData.carStatusData.fuelRemainingLaps + "", //23
						};
						driver.setLap(lapData);

						List<String[]> lapHistory = new ArrayList<>();
						if (dData.history != null) {
							for (int t = 0; t < dData.history.lapHistories.size(); t++) {
								int lapInv = 0;
								if (dData.history.lapHistories.get(t).lapValidBitFlags == 0x0F) {
									lapInv = 0;
								} else {
									lapInv = 1;
								}
								String[] lapHistoryData = new String[] {
										(t + 1) + "", //0
										dData.history.lapHistories.get(t).sector1TimeInMS + "", //1
										dData.history.lapHistories.get(t).sector2TimeInMS + "", //2
										dData.history.lapHistories.get(t).sector3TimeInMS + "", //3
										dData.history.lapHistories.get(t).lapTimeInMS + "", //4
										lapInv + "", //5
								};
								lapHistory.add(lapHistoryData);
							}
						}
						driver.setLapHistory(lapHistory);

						List<String[]> stintHistory = new ArrayList<>();
						if (dData.history != null) {
							for (int l = 0; l < dData.history.tyreStintHistories.size(); l++) {
								String[] stintHistoryData = new String[] {
										(l + 1) + "", //0
										dData.history.tyreStintHistories.get(l).endLap + "", //1
										dData.history.tyreStintHistories.get(l).tyreActualCompound + "", //2
										dData.history.tyreStintHistories.get(l).tyreVisualCompound + "", //3
								};
								stintHistory.add(stintHistoryData);
							}
						}
						driver.setStintHistory(stintHistory);

						driver.setAiControlled(DataValueUtilities.decodeAIControlled(dData.participantData.aiControlled));
						driver.setAiControlledColor(DataValueUtilities.decodeAIControlledColor(dData.participantData.aiControlled));
						driver.setAiControlledId(dData.participantData.aiControlled);
						driver.setTelemetryConfig(DataValueUtilities.decodeTelemetry(dData.participantData.yourTelemetry));
						driver.setTelemetryConfigId(dData.participantData.yourTelemetry);
						driver.setNumber(dData.participantData.raceNumber);
						driver.setName(dData.participantData.name);
						driver.setTeam(DataValueUtilities.decodeTeam(dData.participantData.teamId));
						driver.setTeamColor(DataCustomUtilities.decodeTeamColor(dData.participantData.teamId));
						driver.setTeamId(dData.participantData.teamId);
						driver.setDriverId(dData.participantData.driverId);

						// The best lap again comes from index bestLapTimeLapNum - 1. The tyre
						// search below uses the same first-match rule against bestLap - 1 as the
						// qualifying view.
						if (dData.history != null && driversData.get(i).history.bestLapTimeLapNum > 0) {

							driver.setBestTimeMS(
									dData.history.lapHistories.get(dData.history.bestLapTimeLapNum - 1).lapTimeInMS);
							driver.setBestTime(DataTimeUtilities.convertLongTimeToString(driver.getBestTimeMS(), 1, 3));

							if (driver.getBestTimeMS() != 0 && (bestTimeLap == 0 || driver.getBestTimeMS() < bestTimeLap)) {
								json.setBestTimeIdx(i);
								bestTimeLap = driver.getBestTimeMS();
							}

							boolean found = false;
							for (int t = 0; t < dData.history.numTyreStints; t++) {
								if (!found
										&& (dData.history.tyreStintHistories.get(t).endLap >= dData.history.bestLapTimeLapNum - 1
												|| dData.history.tyreStintHistories.get(t).endLap == -1)) {
									driver.setBestTyre(DataValueUtilities.decodeVisualTyreCompound(dData.history.tyreStintHistories.get(t).tyreVisualCompound));
									driver.setBestTyreColor(DataCustomUtilities.decodeVisualTyreCompoundColor(dData.history.tyreStintHistories.get(t).tyreVisualCompound));
									found = true;
								}
							}
						}

						driver.setStatus(DataValueUtilities.decodeDriverStatus(dData.lapData.driverStatus));
						driver.setStatusId(dData.lapData.driverStatus);
						driver.setStatusColor(DataCustomUtilities.decodeDriverStatusColor(dData.lapData.driverStatus));

						// Three-way DRS state: 1 when the telemetry drs value is 1, -1 when car
						// status disallows DRS, and 0 when it is allowed but not in use.
						if (dData.carTelemetryData.drs == 1) { //ATTIVO
							driver.setDrs(1);
						} else if (dData.carStatusData.drsAllowed == 0) { //DISATTIVO
							driver.setDrs(-1);
						} else { //ATTIVABILE
							driver.setDrs(0);
						}

						driver.setIdx(i);

						if (dData.lapData.carPosition > 1) {
							// Cars with resultStatus above 3 get a blank leader gap, and their
							// front gap is left unset.
							if (dData.lapData.resultStatus > 3) {
								driver.setRaceLeaderDelta("");
							} else {
								// Minutes and milliseconds are combined into one value: 1 minute
								// and 2500 ms give 62500. Values within ±59999 use format argument
								// 2, and larger ones like 62500 use argument 1.
								int dTimeCheckLeader = dData.lapData.deltaToRaceLeaderMS + dData.lapData.deltaToRaceLeaderMinutes * 60 * 1000;
								int dTimeCheckFront = dData.lapData.deltaToCarInFrontMS + dData.lapData.deltaToCarInFrontMinutes * 60 * 1000;
								if (dTimeCheckLeader <= 59999 && dTimeCheckLeader >= -59999) {
									driver.setRaceLeaderDelta(DataTimeUtilities.convertLongTimeToString(dTimeCheckLeader, 2, 3));
								} else {
									driver.setRaceLeaderDelta(DataTimeUtilities.convertLongTimeToString(dTimeCheckLeader, 1, 3));
								}
								if (dTimeCheckFront <= 59999 && dTimeCheckFront >= -59999) {
									driver.setRaceFrontDelta(DataTimeUtilities.convertLongTimeToString(dTimeCheckFront, 2, 3));
								} else {
									driver.setRaceFrontDelta(DataTimeUtilities.convertLongTimeToString(dTimeCheckFront, 1, 3));
								}
							}
						} else {
							// The leader, or any car at position 0 or lower, gets blank gaps.
							driver.setRaceLeaderDelta("");
							driver.setRaceFrontDelta("");
						}

						driver.setPosition(dData.lapData.carPosition);
						// Marks with "X" the car whose position equals the player's predicted pit
						// rejoin position.
						if (dData.lapData.carPosition == rejoinPosition) {
							driver.setPitRejoin("X");
						}

						driver.setTyreCode(DataCustomUtilities.decodeVisualTyreCompoundCode(dData.carStatusData.visualTyreCompound));
						driver.setTyre(DataValueUtilities.decodeVisualTyreCompound(dData.carStatusData.visualTyreCompound));
						driver.setTyreColor(DataCustomUtilities.decodeVisualTyreCompoundColor(dData.carStatusData.visualTyreCompound));
						driver.setTyreAge(dData.carStatusData.tyresAgeLaps);
						String box = DataCustomUtilities.decodePitStatusCodeTelemetry(dData.lapData.pitStatus);
						// The pit status text is blanked for resultStatus above 2. This threshold
						// is one lower than the one used for gaps.
						if (dData.lapData.resultStatus > 2) {
							box = "";
						}
						String alert = "";
						if (dData.lapData.numUnservedDriveThroughPens > 0) {
							alert = "DT";
						}
						// Warnings are shown modulo 3, and a remainder of 0 is not set: 4 warnings
						// show "1", while 3 or 6 show nothing.
						if (dData.eventWarning % 3 > 0) {
							driver.setNumWarning(Integer.toString(dData.eventWarning % 3));
						}

						if (dData.lapData.numUnservedStopGoPens > 0) {
							driver.setNumStopAndGo(Integer.toString(dData.lapData.numUnservedStopGoPens));
						}

						driver.setNumPitStops(dData.lapData.numPitStops);
						driver.setAlertStatus(alert);
						driver.setBoxStatus(box);
						driver.setResultStatus(DataCustomUtilities.decodeResultStatusCodeTelemetry(dData.lapData.resultStatus));
						driver.setResultStatusId(dData.lapData.resultStatus);

						if (dData.lapData.penalties > 0) {
							driver.setTimePenalty(Short.toString(dData.lapData.penalties));
						}

						List<String[]> usedTyres = new ArrayList<>();
						if (dData.history != null && dData.history.tyreStintHistories != null) {
							int startlap = 0;
							for (int t = 0; t < dData.history.tyreStintHistories.size(); t++) {
								// Each stint's lap count is its endLap minus the previous stint's
								// endLap: stints ending on laps 12 and 30 give 12 and 18.
								int usedLap = dData.history.tyreStintHistories.get(t).endLap - startlap;
								String[] temp = new String[] {
										DataCustomUtilities.decodeVisualTyreCompoundColor(dData.history.tyreStintHistories.get(t).tyreVisualCompound),
										usedLap + "",
										DataCustomUtilities.decodeVisualTyreCompoundCode(dData.history.tyreStintHistories.get(t).tyreVisualCompound)
								};
								usedTyres.add(temp);
								startlap = dData.history.tyreStintHistories.get(t).endLap;
							}
						}
						driver.setUsedTyres(usedTyres);
						if (dData.history != null) {
							driver.setTotLaps(dData.history.numLaps);
						}

						driver.setPrivateData(getSessionStrategyData(Integer.toString(i)));

						drivers.add(driver);
					}
				}

				// Sorted by position ascending. The sort is stable, so cars with equal positions
				// keep slot order, and index 0 becomes the leader used below.
				Collections.sort(drivers, new Comparator<DriverJson>() {
					@Override
					public int compare(final DriverJson o1, final DriverJson o2) {
						if (o1.getPosition() > o2.getPosition()) {
							return 1;
						} else if (o1.getPosition() < o2.getPosition()) {
							return -1;
						} else {
							return 0;
						}
					}
				});

				// Rewrites gaps as lap counts for active cars on a different lap from the leader
				// or the car in front. A car behind on lap distance gets the full lap difference.
				// Otherwise, a difference above 1 is reduced by one. Example: leader on lap 10 at
				// 500 m, car on lap 8 at 300 m gives "2 lap"; at 900 m it gives "1 lap".
				for (int i = 1; i < drivers.size(); i++) {
					DriverData dData = driversData.get(drivers.get(i).getIdx());
					DriverData dDataLeader = driversData.get(drivers.get(0).getIdx()); //LEADER
					DriverData dDataFront = driversData.get(drivers.get(i - 1).getIdx()); //FRONT DRIVER

					if (dData.lapData.resultStatus < 4) { //DRIVER ACTIVE

						if (dData.lapData.currentLapNum != dDataLeader.lapData.currentLapNum) { //CAMBIO DI LAP NUM
							if (dData.lapData.lapDistance < dDataLeader.lapData.lapDistance) { //SONO GIA PASSATO
								drivers.get(i).setRaceLeaderDelta((dDataLeader.lapData.currentLapNum - dData.lapData.currentLapNum) + " lap");
							} else if (dDataLeader.lapData.currentLapNum - dData.lapData.currentLapNum > 1) { //VADO AVANTI DI UN GIRO
								drivers.get(i).setRaceLeaderDelta((dDataLeader.lapData.currentLapNum - dData.lapData.currentLapNum - 1) + " lap");
							}
						}

						// The same rule is applied against the car directly ahead in the sorted
						// list. A one-lap difference on the same side of the lap keeps the time
						// gap computed earlier.
						if (dData.lapData.currentLapNum != dDataFront.lapData.currentLapNum) { //CAMBIO DI LAP NUM
							if (dData.lapData.lapDistance < dDataFront.lapData.lapDistance) { //SONO GIA PASSATO
								drivers.get(i).setRaceFrontDelta((dDataFront.lapData.currentLapNum - dData.lapData.currentLapNum) + " lap");
							} else if (dDataFront.lapData.currentLapNum - dData.lapData.currentLapNum > 1) { //VADO AVANTI DI UN GIRO
								drivers.get(i).setRaceFrontDelta((dDataFront.lapData.currentLapNum - dData.lapData.currentLapNum - 1) + " lap");
							}
						}
					}
				}
			}

			json.setDrivers(drivers);
		}

		return json;
	}

	// STRATEGY OF SINGLE USER
	public StrategyJson getSessionStrategyData(String playerIdx) {
		// A null playerIdx falls back to the player's car index. An index of -1 returns an empty
		// object, and an index outside 0..21 throws from driversData.get.
		StrategyJson json = new StrategyJson();

		if (packetSessionData != null) {
			int idx = -1;
			if (playerIdx != null) {
				idx = Integer.parseInt(playerIdx);
			} else {
				idx = packetSessionData.playerCarIndex;
			}
			if (idx != -1) {
				DriverData d = driversData.get(idx);
				if (d != null) {
					json.setPitRejoinPosition(packetSessionData.pitStopRejoinPosition);
					json.setPitIdealLap(packetSessionData.pitStopWindowIdealLap);
					json.setPitLastLap(packetSessionData.pitStopWindowLatestLap);
					// The raw warning count is returned here, not the modulo-3 value shown in the
					// race view.
					json.setWarning(d.eventWarning);

					if (d.carStatusData != null) {
						json.setTyre(DataValueUtilities.decodeVisualTyreCompound(d.carStatusData.visualTyreCompound));
						json.setTyreColor(DataCustomUtilities.decodeVisualTyreCompoundColor(d.carStatusData.visualTyreCompound));
						json.setTyreAge(d.carStatusData.tyresAgeLaps);
						// Fuel values use two decimals through String.format with the default
						// locale, so the decimal separator follows that locale.
						json.setFuelLapRemaining(String.format("%.2f", d.carStatusData.fuelRemainingLaps));
						json.setFuelCapacity(String.format("%.2f", d.carStatusData.fuelCapacity));
						json.setFuelInTank(String.format("%.2f", d.carStatusData.fuelInTank));
					}

					if (d.carTelemetryData != null) {
						// Each temperature is a triple of raw value, label and a value decoded
						// against the actual compound. This block also reads carStatusData, so it
						// expects a status packet whenever telemetry is present. Array indices 0
						// to 3 go to RL, RR, FL and FR.
						json.setTyresRLInnerTemperature(new String[] { Integer.toString(d.carTelemetryData.tyresInnerTemperature[0]),
								DataCustomUtilities.decodeTyreTempLabel(d.carTelemetryData.tyresInnerTemperature[0]),
								DataCustomUtilities.decodeTyreTemp(d.carTelemetryData.tyresInnerTemperature[0],
										d.carStatusData.actualTyreCompound, 0) });
						json.setTyresRRInnerTemperature(new String[] { Integer.toString(d.carTelemetryData.tyresInnerTemperature[1]),
								DataCustomUtilities.decodeTyreTempLabel(d.carTelemetryData.tyresInnerTemperature[1]),
								DataCustomUtilities.decodeTyreTemp(d.carTelemetryData.tyresInnerTemperature[1],
										d.carStatusData.actualTyreCompound, 0) });
						json.setTyresFLInnerTemperature(new String[] { Integer.toString(d.carTelemetryData.tyresInnerTemperature[2]),
								DataCustomUtilities.decodeTyreTempLabel(d.carTelemetryData.tyresInnerTemperature[2]),
								DataCustomUtilities.decodeTyreTemp(d.carTelemetryData.tyresInnerTemperature[2],
										d.carStatusData.actualTyreCompound, 0) });
						json.setTyresFRInnerTemperature(new String[] { Integer.toString(d.carTelemetryData.tyresInnerTemperature[3]),
								DataCustomUtilities.decodeTyreTempLabel(d.carTelemetryData.tyresInnerTemperature[3]),
								DataCustomUtilities.decodeTyreTemp(d.carTelemetryData.tyresInnerTemperature[3],
										d.carStatusData.actualTyreCompound, 0) });

						json.setTyresRLSurfaceTemperature(new String[] { Integer.toString(d.carTelemetryData.tyresSurfaceTemperature[0]),
								DataCustomUtilities.decodeTyreTempLabel(d.carTelemetryData.tyresSurfaceTemperature[0]),
								DataCustomUtilities.decodeTyreTemp(d.carTelemetryData.tyresSurfaceTemperature[0],
										d.carStatusData.actualTyreCompound, 0) });
						json.setTyresRRSurfaceTemperature(new String[] { Integer.toString(d.carTelemetryData.tyresSurfaceTemperature[1]),
								DataCustomUtilities.decodeTyreTempLabel(d.carTelemetryData.tyresSurfaceTemperature[1]),
								DataCustomUtilities.decodeTyreTemp(d.carTelemetryData.tyresSurfaceTemperature[1],
										d.carStatusData.actualTyreCompound, 0) });
						json.setTyresFLSurfaceTemperature(new String[] { Integer.toString(d.carTelemetryData.tyresSurfaceTemperature[2]),
								DataCustomUtilities.decodeTyreTempLabel(d.carTelemetryData.tyresSurfaceTemperature[2]),
								DataCustomUtilities.decodeTyreTemp(d.carTelemetryData.tyresSurfaceTemperature[2],
										d.carStatusData.actualTyreCompound, 0) });
						json.setTyresFRSurfaceTemperature(new String[] { Integer.toString(d.carTelemetryData.tyresSurfaceTemperature[3]),
								DataCustomUtilities.decodeTyreTempLabel(d.carTelemetryData.tyresSurfaceTemperature[3]),
								DataCustomUtilities.decodeTyreTemp(d.carTelemetryData.tyresSurfaceTemperature[3],
										d.carStatusData.actualTyreCompound, 0) });

						// Brake temperatures use the same four indices and triple shape, decoded
						// without a compound.
						json.setBrakesRLTemperature(new String[] { Integer.toString(d.carTelemetryData.brakesTemperature[0]),
								DataCustomUtilities.decodeBrakeTempLabel(d.carTelemetryData.brakesTemperature[0]),
								DataCustomUtilities.decodeBrakeTemp(d.carTelemetryData.brakesTemperature[0]) });
						json.setBrakesRRTemperature(new String[] { Integer.toString(d.carTelemetryData.brakesTemperature[1]),
								DataCustomUtilities.decodeBrakeTempLabel(d.carTelemetryData.brakesTemperature[1]),
								DataCustomUtilities.decodeBrakeTemp(d.carTelemetryData.brakesTemperature[1]) });
						json.setBrakesFLTemperature(new String[] { Integer.toString(d.carTelemetryData.brakesTemperature[2]),
								DataCustomUtilities.decodeBrakeTempLabel(d.carTelemetryData.brakesTemperature[2]),
								DataCustomUtilities.decodeBrakeTemp(d.carTelemetryData.brakesTemperature[2]) });
						json.setBrakesFRTemperature(new String[] { Integer.toString(d.carTelemetryData.brakesTemperature[3]),
								DataCustomUtilities.decodeBrakeTempLabel(d.carTelemetryData.brakesTemperature[3]),
								DataCustomUtilities.decodeBrakeTemp(d.carTelemetryData.brakesTemperature[3]) });
					}

					if (d.carDamageData != null) {
						// Each damage value becomes a triple of raw value, label and
						// decodeStructDamageX. The wing, floor, diffuser and sidepod values use
						// the structural label, and the brake and tyre arrays use their own labels
						// with the same third decoder.
						json.setFrontLeftWingDamage(new String[] { Integer.toString(d.carDamageData.frontLeftWingDamage),
								DataCustomUtilities.decodeStructDamageLabel(d.carDamageData.frontLeftWingDamage),
								DataCustomUtilities.decodeStructDamageX(d.carDamageData.frontLeftWingDamage) });
						json.setFrontRightWingDamage(new String[] { Integer.toString(d.carDamageData.frontRightWingDamage),
								DataCustomUtilities.decodeStructDamageLabel(d.carDamageData.frontRightWingDamage),
								DataCustomUtilities.decodeStructDamageX(d.carDamageData.frontRightWingDamage) });
						json.setRearWingDamage(new String[] { Integer.toString(d.carDamageData.rearWingDamage),
								DataCustomUtilities.decodeStructDamageLabel(d.carDamageData.rearWingDamage),
								DataCustomUtilities.decodeStructDamageX(d.carDamageData.rearWingDamage) });
						json.setFloorDamage(new String[] { Integer.toString(d.carDamageData.floorDamage),
								DataCustomUtilities.decodeStructDamageLabel(d.carDamageData.floorDamage),
								DataCustomUtilities.decodeStructDamageX(d.carDamageData.floorDamage) });
						json.setDiffuserDamage(new String[] { Integer.toString(d.carDamageData.diffuserDamage),
								DataCustomUtilities.decodeStructDamageLabel(d.carDamageData.diffuserDamage),
								DataCustomUtilities.decodeStructDamageX(d.carDamageData.diffuserDamage) });
						json.setSidepodDamage(new String[] { Integer.toString(d.carDamageData.sidepodDamage),
								DataCustomUtilities.decodeStructDamageLabel(d.carDamageData.sidepodDamage),
								DataCustomUtilities.decodeStructDamageX(d.carDamageData.sidepodDamage) });

						json.setBrakeRLDamage(new String[] { Integer.toString(d.carDamageData.brakesDamage[0]),
								DataCustomUtilities.decodeBrakeDamageLabel(d.carDamageData.brakesDamage[0]),
								DataCustomUtilities.decodeStructDamageX(d.carDamageData.brakesDamage[0]) });
						json.setBrakeRRDamage(new String[] { Integer.toString(d.carDamageData.brakesDamage[1]),
								DataCustomUtilities.decodeBrakeDamageLabel(d.carDamageData.brakesDamage[1]),
								DataCustomUtilities.decodeStructDamageX(d.carDamageData.brakesDamage[1]) });
						json.setBrakeFLDamage(new String[] { Integer.toString(d.carDamageData.brakesDamage[2]),
								DataCustomUtilities.decodeBrakeDamageLabel(d.carDamageData.brakesDamage[2]),
								DataCustomUtilities.decodeStructDamageX(d.carDamageData.brakesDamage[2]) });
						json.setBrakeFRDamage(new String[] { Integer.toString(d.carDamageData.brakesDamage[3]),
								DataCustomUtilities.decodeBrakeDamageLabel(d.carDamageData.brakesDamage[3]),
								DataCustomUtilities.decodeStructDamageX(d.carDamageData.brakesDamage[3]) });

						json.setTyreRLDamage(new String[] { Integer.toString(d.carDamageData.tyresDamage[0]),
								DataCustomUtilities.decodeTyreDamageLabel(d.carDamageData.tyresDamage[0]),
								DataCustomUtilities.decodeStructDamageX(d.carDamageData.tyresDamage[0]) });
						json.setTyreRRDamage(new String[] { Integer.toString(d.carDamageData.tyresDamage[1]),
								DataCustomUtilities.decodeTyreDamageLabel(d.carDamageData.tyresDamage[1]),
								DataCustomUtilities.decodeStructDamageX(d.carDamageData.tyresDamage[1]) });
						json.setTyreFLDamage(new String[] { Integer.toString(d.carDamageData.tyresDamage[2]),
								DataCustomUtilities.decodeTyreDamageLabel(d.carDamageData.tyresDamage[2]),
								DataCustomUtilities.decodeStructDamageX(d.carDamageData.tyresDamage[2]) });
						json.setTyreFRDamage(new String[] { Integer.toString(d.carDamageData.tyresDamage[3]),
								DataCustomUtilities.decodeTyreDamageLabel(d.carDamageData.tyresDamage[3]),
								DataCustomUtilities.decodeStructDamageX(d.carDamageData.tyresDamage[3]) });
					}
				}
			}
		}
		return json;
	}

	private void exportEventData() {
		// Any failure is logged and reported through TelemetryController.message, and it is never
		// rethrown, so setFinalClassification always returns.
		try {
			String track = "UNKNOWN";
			String sessionType = "NONE";
			// The header has 10 columns, while story rows have 3 to 10 cells depending on the
			// event.
			String header[] = new String[] { "[CODE]", "[EVENT]", "[LAP]", "[DATA_1]", "[DATA_2]", "[DATA_3]", "[DATA_4]", "[DATA_5]", "[DATA_6]",
					"[DATA_7]" };
			if (packetSessionData != null) {
				// Spaces are removed from the track name so it can go into the filename; the
				// millisecond timestamp keeps successive exports apart.
				track = DataValueUtilities.decodeTrack(packetSessionData.trackId).replace(" ", "");
				sessionType = DataValueUtilities.decodeSessionType(packetSessionData.sessionType);
			}
			String filename = "FC_EVENT_" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS").format(new Date()) + "_" + track + "_" + sessionType
					+ ".csv";
			DataFileUtilities.createCsvFile(UdpServer.exportDir, filename, header, eventStory);
			TelemetryController.message.add("EVENT EXPORT COMPLETE");
		} catch (Exception e) {
			LOG.error("EXPORT FILE EVENT ERROR", e);
			TelemetryController.message.add("FINAL EVENT ERROR");
		}
	}

	private void exportData() {
		// Builds one row per final classification entry and matches it to driversData by the same
		// index i. It sends the rows as a report and then writes the results CSV. An exception
		// anywhere, such as a slot without participant data, history or lap data, ends in the
		// catch block before the report and file are produced.
		try {
			String track = "UNKNOWN";
			String sessionType = "NONE";
			// 24 header columns, in the same order as the row cells below; POSITION appears twice,
			// once for the final position and once for the joined position history.
			String header[] = new String[] { "[DRIVER]", "[DRIVER_ID]", "[RACE_NUMBER]", "[TEAM]", "[TEAM_ID]", "[POSITION]", "[GRID_POSITION]",
					"[NUM_PIT_STOP]", "[NUM_LAPS]", "[BEST_LAPTIME]", "[NUM_PENALTIES]", "[PENALTIES_TIME]", "[TOTAL_RACE_TIME]", "[RESULT_STATUS]",
					"[RESULT_STATUS_ID]", "[POSITION]", "[TYRES]", "[BEST_LAPTIME_TYRE]", "[TOT_SEG]", "[TOT_DT]", "[UNSERVED_SEG]", "[UNSERVED_DT]",
					"[OVERTAKE]", "[OVERTAKE_INF]" };
			if (packetSessionData != null) {
				track = DataValueUtilities.decodeTrack(packetSessionData.trackId).replace(" ", "");
				sessionType = DataValueUtilities.decodeSessionType(packetSessionData.sessionType);
			}
			List<String[]> element = new ArrayList<>();
			for (int i = 0; i < packetFinalClassificationData.classifications.size(); i++) {
				FinalClassificationData fcd = packetFinalClassificationData.classifications.get(i);

				String dName = "**UNKNOWN**";
				String dDriverId = "-1";
				String dRaceNumber = "-1";
				String dTeam = "-1";
				String dTeamId = "-1";

				String unservedSEG = "0";
				String unservedDT = "0";
				String totSEG = "0";
				String totDT = "0";
				String positions = "";
				String tyres = "";
				String bestTyre = "";
				String overtake = "0";
				String overtakeINF = "0";

				if (driversData != null && driversData.size() > i) {
					DriverData d = driversData.get(i);
					dName = d.participantData.name;
					dDriverId = d.participantData.driverId + "";
					dRaceNumber = d.participantData.raceNumber + "";
					dTeamId = d.participantData.teamId + "";
					dTeam = DataValueUtilities.decodeTeam(d.participantData.teamId);

					// The first stint passing the test wins, as in the display loop.
					for (int t = 0; t < d.history.numTyreStints; t++) {
						if (t < d.history.tyreStintHistories.size()
								&& (d.history.tyreStintHistories.get(t).endLap >= d.history.bestLapTimeLapNum - 1
										|| d.history.tyreStintHistories.get(t).endLap == -1)) {
							bestTyre = d.history.tyreStintHistories.get(t).tyreVisualCompound + "";
							break;
						}
					}

					// Each stint is written as "compound*name*endLap", and stints are joined with
					// ";", for example two stints give "a*b*12;c*d*30".
					List<String> historyTyre = new ArrayList<>();
					for (int h = 0; h < d.history.tyreStintHistories.size(); h++) {
						String stint = d.history.tyreStintHistories.get(h).tyreVisualCompound + "";
						stint += "*";
						stint += DataValueUtilities.decodeVisualTyreCompound(d.history.tyreStintHistories.get(h).tyreVisualCompound);
						stint += "*";
						stint += d.history.tyreStintHistories.get(h).endLap;
						historyTyre.add(stint);
					}
					tyres = String.join(";", historyTyre.toArray(new String[0]));
					// The values come in first-seen lap order, so the column reads lap by lap as
					// "lap*position" entries joined with ";".
					positions = String.join(";", d.historyPosition.values().toArray(new String[0]));

					unservedSEG = d.lapData.numUnservedStopGoPens + "";
					unservedDT = d.lapData.numUnservedDriveThroughPens + "";
					overtake = d.overtake + "";
					overtakeINF = d.overtakeInflected + "";
					// Totals are served penalties plus those still unserved at the end: 1 served
					// and 1 unserved drive-through give "2".
					totSEG = Integer.toString(d.servedSEG + d.lapData.numUnservedStopGoPens);
					totDT = Integer.toString(d.servedDT + d.lapData.numUnservedDriveThroughPens);

				} else {
					// The else branch runs only when no slot exists for this index, and sets the
					// same placeholders as the declarations above.
					dName = "**UNKNOWN**";
					dDriverId = "-1";
					dRaceNumber = "-1";
					dTeam = "-1";
					dTeamId = "-1";
					unservedSEG = "0";
					unservedDT = "0";
					totSEG = "0";
					totDT = "0";
					overtake = "0";
					overtakeINF = "0";
				}

				String[] row = new String[] {
						dName, //1
						dDriverId, //2
						dRaceNumber, //3
						dTeam, //4
						dTeamId, //5
						fcd.position + "", //6
						fcd.gridPosition + "", //7
						fcd.numPitStops + "", //8
						fcd.numLaps + "", //9
						DataTimeUtilities.convertLongTimeToString(fcd.bestLapTimeInMS, 1, 3), //10
						fcd.numPenalties + "", //11
						fcd.penaltiesTime + "", //12
						DataTimeUtilities.convertDoubleTimeToString(fcd.totalRaceTime, 0, 3), //13
						DataCustomUtilities.decodeResultStatusCode(fcd.resultStatus), //14
						fcd.resultStatus + "", //15
						positions, //16
						tyres, //17
						bestTyre, //18
						totSEG, //19
						totDT, //20					
						unservedSEG, //21
						unservedDT, //22	
						overtake, //23
						overtakeINF, //24
				};
				// A row is dropped only when all four identity fields are still "-1", which
				// happens only in the else branch above.
				if (!dDriverId.equals("-1")
						|| !dRaceNumber.equals("-1")
						|| !dTeam.equals("-1")
						|| !dTeamId.equals("-1")) {
					element.add(row);
				}
			}

			// The report is sent before the file is written and reads packetSessionData directly,
			// so without a session packet this throws into the catch. The report timestamp and the
			// filename timestamp are taken separately and can differ by a few milliseconds.
			ScheduledTasks.sendReport(packetFinalClassificationData.sessionUID,
					new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS").format(new Date()),
					packetSessionData.trackId,
					packetSessionData.sessionType,
					element,
					track, sessionType);

			String filename = "FC_" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS").format(new Date()) + "_" + track + "_" + sessionType + ".csv";
			DataFileUtilities.createCsvFile(UdpServer.exportDir, filename, header, element);
			TelemetryController.message.add("FINAL CLASSIFICATION EXPORT COMPLETE");

		} catch (Exception e) {
			LOG.error("EXPORT FILE ERROR", e);
			TelemetryController.message.add("FINAL CLASSIFICATION ERROR");
		}
	}

	@Override
	public EventJson getSessionEventData() {
		// Returns the live story list rather than a copy, so rows added later also appear in an
		// EventJson already handed out.
		EventJson json = new EventJson();
		json.setEvents(eventStory);
		return json;
	}

}
