/*
 * Keeps the live state of one session, fed one decoded packet at a time, and turns it into JSON
 * views, CSV files and a report. setSession must run first: it creates the 22 DriverData slots,
 * and until then most setters do nothing. The per-packet setters copy each packet array into the
 * slot with the same index, and setEvent and setLap also derive counters, lap-by-lap position and
 * stint history, best-lap data and an event log. The getSession*Data methods read that shared
 * state when they are asked. setFinalClassification ends the flow by exporting the classification
 * and the event log.
 */
package it.dralefen.formula.telemetry.web.data.F12024;

import f12024.packets.cardamage.PacketCarDamageData;
import f12024.packets.carsetup.PacketCarSetupData;
import f12024.packets.carstatus.PacketCarStatusData;
import f12024.packets.cartelemetry.PacketCarTelemetryData;
import f12024.packets.event.CollisionData;
import f12024.packets.event.DriveThroughPenaltyServedData;
import f12024.packets.event.FastestLapData;
import f12024.packets.event.OvertakeData;
import f12024.packets.event.PacketEventData;
import f12024.packets.event.PenaltyData;
import f12024.packets.event.RaceWinnerData;
import f12024.packets.event.RetirementData;
import f12024.packets.event.SafetyCarData;
import f12024.packets.event.StopGoPenaltyServedData;
import f12024.packets.finalclassification.FinalClassificationData;
import f12024.packets.finalclassification.PacketFinalClassificationData;
import f12024.packets.lapdata.PacketLapData;
import f12024.packets.motion.PacketMotionData;
import f12024.packets.motionex.PacketMotionExData;
import f12024.packets.partecipants.PacketParticipantsData;
import f12024.packets.session.PacketSessionData;
import f12024.packets.sessionhistory.LapHistoryData;
import f12024.packets.sessionhistory.PacketSessionHistoryData;
import f12024.packets.timetrial.PacketTimeTrialData;
import f12024.packets.tyreset.PacketTyreSetData;
import f12024.util.DataCustomUtilities;
import f12024.util.DataTimeUtilities;
import f12024.util.DataValueUtilities;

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
import java.text.DateFormat;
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

/**
 * Implements Telemetry for one session. All fields are public and are changed in place by the set*
 * methods, so any reader sees the state as it was after the last packet handled.
 */
public class TelemetryData implements Telemetry {

	/**
	 * Used only by the two export methods, to log the exception that aborted an export.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(TelemetryData.class);

	/**
	 * Latest session packet. It stays null until the first setSession, and while it is null the
	 * get*Data methods return an empty JSON object.
	 */
	public PacketSessionData packetSessionData;

	/**
	 * Set by setFinalClassification just before exportData reads its classifications list.
	 */
	public PacketFinalClassificationData packetFinalClassificationData;

	/**
	 * One slot per car index, in the same order as the per-car arrays of the packets. It stays
	 * null until setSession creates it, and then it is never replaced.
	 */
	public List<DriverData> driversData;
	/**
	 * Set only by the second constructor and returned by getSessionId. The no-argument constructor
	 * leaves it null.
	 */
	public BigInteger sessionUID;

	/**
	 * Set to 1 by a DRSE event. It goes back to 0 on DRSD, on RDFL, or when a session packet
	 * carries safetyCarStatus 1, 2 or 3.
	 */
	public int enabledDRS = 0;
	/**
	 * Set to 1 by RDFL and back to 0 by STLG.
	 */
	public int showRedFlag = 0;
	/**
	 * Set to 1 by CHQF, and no shown method sets it back to 0.
	 */
	public int showChequeredFlag = 0;
	/**
	 * Written as 0 by the CHQF, STLG and LGOT branches, and passed as it stands to getSessionData.
	 */
	public int startLight = 0;
	/**
	 * 0 after SSTA and 1 after SEND, copied into getSessionData.
	 */
	public int sessionState = 0;

	/**
	 * Current lap of the car in position 1, refreshed by setLap, and -1 before any lap packet.
	 * Most eventStory rows use it as their lap column instead of the lap of the car involved.
	 */
	public int firstDriverLap = -1;

	/**
	 * Holds COLL rows only: seven columns for two cars, four for one. getSessionData swaps in a
	 * new list, so each collision reaches one caller of that method.
	 */
	public List<String[]> eventColl = new ArrayList<String[]>();
	/**
	 * Event log with rows of varying length (3 to 10). Column 0 is the event code or "AI", column
	 * 1 its decoded label and column 2 a lap number. An SSTA event replaces the list, and the list
	 * is written by exportEventData and returned by getSessionEventData.
	 */
	public List<String[]> eventStory = new ArrayList<String[]>();

	public TelemetryData() {
		super();
	}

	/**
	 * Only this constructor sets sessionUID.
	 */
	public TelemetryData(BigInteger sessionUID) {
		super();
		this.sessionUID = sessionUID;
	}

	/**
	 * Stores the packet and, the first time only, creates the 22 slots. The null check keeps the
	 * slots alive across later session packets, so positions, stints and counters build up over
	 * the whole session.
	 */
	public void setSession(PacketSessionData packet) {
		this.packetSessionData = packet;
		if (driversData == null) {
			driversData = new ArrayList<>();
			for (int i = 0; i < 22; i++)
			{
				DriverData d = new DriverData();
				// LinkedHashMap keeps insertion order. exportData joins historyPosition values in
				// lap order, and historyStint uses keys 0..n-1 so that get(size - 1) is the latest
				// stint.
				d.historyPosition = new LinkedHashMap<>();
				d.historyStint = new LinkedHashMap<>();
				d.servedDT = 0;
				d.servedSEG = 0;
				driversData.add(d);
			}
		}
		// Any of these three status values clears enabledDRS. Only a later DRSE event turns it
		// back on.
		if (packet.safetyCarStatus == 1 || packet.safetyCarStatus == 2 || packet.safetyCarStatus == 3)
			this.enabledDRS = 0;
	}

	/**
	 * Copies participant i into slot i for every slot. The packet's participants list must hold at
	 * least as many entries as there are slots, or get(i) throws.
	 */
	public void setPartecipant(PacketParticipantsData packet) {
		if (driversData != null) {
			for (int i = 0; i < driversData.size(); i++) {
				driversData.get(i).participantData = packet.participants.get(i);

				// Adds an "AI" row for every participants packet in which the car has lap data, a
				// non-zero aiControlled and a resultStatus below 4. The same car therefore adds
				// one row per such packet.
				if (driversData.get(i).lapData != null
						&& Short.toUnsignedInt(packet.participants.get(i).aiControlled) != 0
						&& driversData.get(i).lapData.resultStatus < 4) {
					// Row layout: "AI", "AI USED", the car's own current lap, name, decodeTeam
					// result, team colour, race number, and the local wall-clock time as HH:mm:ss.
					String[] story = new String[8];
					story[0] = "AI";
					story[1] = "AI USED";
					story[2] = driversData.get(i).lapData.currentLapNum + "";
					story[3] = driversData.get(i).participantData.name;
					story[4] = DataValueUtilities.decodeTeam(driversData.get(i).participantData.teamId);
					story[5] = DataCustomUtilities.decodeTeamColor(driversData.get(i).participantData.teamId);
					story[6] = driversData.get(i).participantData.raceNumber + "";

					Date date = Calendar.getInstance().getTime();
					DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
					story[7] = dateFormat.format(date);
					eventStory.add(story);
				}

			}
		}
	}

	/**
	 * Merges one lap packet into every slot. The steps are: count served penalties by comparing
	 * old and new lap data, record position per lap, replace lapData, track the leader's lap, keep
	 * the stint list in step with driverStatus, and update the best lap and its stint.
	 */
	public void setLap(PacketLapData packet) {
		if (driversData != null) {
			for (int i = 0; i < driversData.size(); i++) {
				// The comparison needs the previous lapData, so it runs before lapData is replaced
				// below. A drop of the unserved drive-through count from 2 to 1 adds 1 to
				// servedDT. A drop from 2 to 0 within one packet also adds only 1. Any exception
				// in this block is dropped and the loop carries on.
				try {
					if (driversData.get(i).lapData != null) {
						if (packet.lapData.get(i).numUnservedDriveThroughPens < driversData
								.get(i).lapData.numUnservedDriveThroughPens) {
							driversData.get(i).servedDT += 1;
						}
						if (packet.lapData.get(i).numUnservedStopGoPens < driversData.get(i).lapData.numUnservedStopGoPens) {
							driversData.get(i).servedSEG += 1;
						}
					}
				} catch (Exception e) {

				}
				// Position history per lap
				try {
					// Keyed by lap number, so every packet within one lap overwrites the value,
					// and the last position seen on that lap is kept. Lap 5 in position 3 gives
					// "5*3". Overwriting a key does not move it, so the order stays by lap of
					// first sight.
					driversData.get(i).historyPosition.put(packet.lapData.get(i).currentLapNum,
							Short.toString(packet.lapData.get(i).currentLapNum) + "*"
									+ Short.toString(packet.lapData.get(i).carPosition));
				} catch (Exception e) {

				}

				// LAP INFO
				driversData.get(i).lapData = packet.lapData.get(i);

				// If several slots report position 1, the highest index in loop order wins.
				if (driversData.get(i).lapData.carPosition == 1)
				{
					firstDriverLap = driversData.get(i).lapData.currentLapNum;
				}
				// TYRE INFO
				if (driversData.get(i).carStatusData != null) {
					String color = DataCustomUtilities
							.decodeVisualTyreCompoundColor(driversData.get(i).carStatusData.visualTyreCompound);
					String age = Short.toString(driversData.get(i).carStatusData.tyresAgeLaps);

					String code = DataCustomUtilities
							.decodeVisualTyreCompoundCode(driversData.get(i).carStatusData.visualTyreCompound);
					// "N" only when tyresAgeLaps is 0 (or negative), otherwise "U".
					String wear = "";
					if (driversData.get(i).carStatusData.tyresAgeLaps < 1)
						wear = "N";
					else
						wear = "U";
					// PIT IN/OUT
					if (packet.lapData.get(i).driverStatus == 3) {
						if (driversData.get(i).historyStint.size() == 0) {
							// The first stint always gets key 0, which keeps the keys contiguous
							// from 0.
							driversData.get(i).historyStint.put(0, new String[] { "O", color, wear, age, "", "", code });
						} else {
							if (driversData.get(i).historyStint.get(driversData.get(i).historyStint.size() - 1)[0]
									.equals("1")) {
								// Because the keys run 0..n-1, size() is the next free key.
								driversData.get(i).historyStint.put(driversData.get(i).historyStint.size(),
										new String[] { "O", color, wear, age, "", "", code });
							}
						}
					} else if (packet.lapData.get(i).driverStatus == 0 && driversData.get(i).historyStint.size() > 0) {
						// temp is the stored array itself, so setting temp[0] already changes the
						// row. The put below stores the same array again.
						String[] temp = driversData.get(i).historyStint.get(driversData.get(i).historyStint.size() - 1);
						temp[0] = "1";
						driversData.get(i).historyStint.put(driversData.get(i).historyStint.size() - 1, temp);
					}

				}
				// BEST LAP
				if ((driversData.get(i).history != null) && (driversData.get(i).history.bestLapTimeLapNum > 0)
						&& driversData.get(i).history.lapHistories.size() > (driversData.get(i).history.bestLapTimeLapNum
								- 1) && driversData.get(i).historyStint.size() > 0) {
					// qBestLap 0 means no best lap yet. A time replaces it only when strictly
					// faster, for example 90500 against 91000. qBestStint then takes the index of
					// the latest stint row, the stint in use when the faster time was first seen.
					if (driversData.get(i).qBestLap == 0
							|| driversData.get(i).history.lapHistories
									.get(driversData.get(i).history.bestLapTimeLapNum - 1).lapTimeInMS < driversData
											.get(i).qBestLap) {
						driversData.get(i).qBestLap = driversData.get(i).history.lapHistories
								.get(driversData.get(i).history.bestLapTimeLapNum - 1).lapTimeInMS;
						driversData.get(i).qBestStint = driversData.get(i).historyStint.size() - 1;
					}
				}
			}
		}
	}

	/**
	 * Same index-by-index copy as setPartecipant, with the same size precondition on the packet
	 * list.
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
	 * carStatusData feeds the stint tracking in setLap and the tyre columns of the JSON views.
	 * setLap skips stints until this has run once.
	 */
	public void setCarStatus(PacketCarStatusData packet) {
		if (driversData != null) {
			for (int i = 0; i < driversData.size(); i++) {
				driversData.get(i).carStatusData = packet.carStatusData.get(i);
			}
		}
	}

	/**
	 * Dispatches on the four-letter eventStringCode. Vehicle indexes from most event details go
	 * straight into driversData.get, so setSession must have run. Branches that read
	 * participantData.name need setPartecipant as well.
	 */
	public void setEvent(PacketEventData packet) {
		// Clears eventStory, so the log covers only the events since the latest SSTA. eventColl
		// and the per-car counters are not reset here.
		if (packet.eventStringCode.equals("SSTA")) {
			sessionState = 0;
			eventStory = new ArrayList<String[]>();
		} else if (packet.eventStringCode.equals("SEND")) {
			sessionState = 1;
		} else if (packet.eventStringCode.equals("FTLP")) {
			// Seven columns. The last one is the lap time formatted by convertFloatTimeToString
			// with arguments 1 and 3.
			FastestLapData detail = (FastestLapData) packet.event;
			DriverData driver = driversData.get(detail.vehicleIdx);
			String[] story = new String[7];
			story[0] = packet.eventStringCode;
			story[1] = DataValueUtilities.decodeEvent(packet.eventStringCode);
			// The leader's lap, not the lap of the car that set the time.
			story[2] = firstDriverLap + "";
			story[3] = driver.participantData.name;
			story[4] = DataValueUtilities.decodeTeam(driver.participantData.teamId);
			story[5] = DataCustomUtilities.decodeTeamColor(driver.participantData.teamId);
			story[6] = DataTimeUtilities.convertFloatTimeToString(detail.lapTime, 1, 3);
			eventStory.add(story);
		} else if (packet.eventStringCode.equals("RTMT")) {
			// Six columns: code, label, leader lap, and the name, team and colour of the retiring
			// car.
			RetirementData detail = (RetirementData) packet.event;
			DriverData driver = driversData.get(detail.vehicleIdx);
			String[] story = new String[6];
			story[0] = packet.eventStringCode;
			story[1] = DataValueUtilities.decodeEvent(packet.eventStringCode);
			story[2] = firstDriverLap + "";
			story[3] = driver.participantData.name;
			story[4] = DataValueUtilities.decodeTeam(driver.participantData.teamId);
			story[5] = DataCustomUtilities.decodeTeamColor(driver.participantData.teamId);
			eventStory.add(story);
		} else if (packet.eventStringCode.equals("DRSE")) {
			// Sets the flag and logs a three-column row. DRSD below does the reverse with the same
			// row shape.
			this.enabledDRS = 1;
			String[] story = new String[3];
			story[0] = packet.eventStringCode;
			story[1] = DataValueUtilities.decodeEvent(packet.eventStringCode);
			story[2] = firstDriverLap + "";
			eventStory.add(story);
		} else if (packet.eventStringCode.equals("DRSD")) {
			this.enabledDRS = 0;
			String[] story = new String[3];
			story[0] = packet.eventStringCode;
			story[1] = DataValueUtilities.decodeEvent(packet.eventStringCode);
			story[2] = firstDriverLap + "";
			eventStory.add(story);
		} else if (packet.eventStringCode.equals("TMPT")) {

		} else if (packet.eventStringCode.equals("CHQF")) {
			// Sets the chequered flag, clears startLight and logs a three-column row.
			this.showChequeredFlag = 1;
			this.startLight = 0;
			String[] story = new String[3];
			story[0] = packet.eventStringCode;
			story[1] = DataValueUtilities.decodeEvent(packet.eventStringCode);
			story[2] = firstDriverLap + "";
			eventStory.add(story);
		} else if (packet.eventStringCode.equals("RCWN")) {
			// Same six-column shape as the retirement row, for the car in detail.vehicleIdx.
			RaceWinnerData detail = (RaceWinnerData) packet.event;
			DriverData driver = driversData.get(detail.vehicleIdx);
			String[] story = new String[6];
			story[0] = packet.eventStringCode;
			story[1] = DataValueUtilities.decodeEvent(packet.eventStringCode);
			story[2] = firstDriverLap + "";
			story[3] = driver.participantData.name;
			story[4] = DataValueUtilities.decodeTeam(driver.participantData.teamId);
			story[5] = DataCustomUtilities.decodeTeamColor(driver.participantData.teamId);
			eventStory.add(story);
		} else if (packet.eventStringCode.equals("PENA")) {
			// Updates the per-car counters before logging, so the counts change even when no row
			// can be written.
			PenaltyData detail = (PenaltyData) packet.event;

			// Penalty types 0, 1 and 4 count toward eventPenalty, which the JSON views show in lap
			// column 16.
			if (detail.penaltyType == 0 || detail.penaltyType == 1 || detail.penaltyType == 4) {
				this.driversData.get(detail.vehicleIdx).eventPenalty++;
			}
			// Penalty type 5 counts as a warning only with one of the six listed infringement
			// types. getSessionRaceData shows eventWarning modulo 3.
			if (detail.penaltyType == 5) {
				if (detail.infringementType == 7 || detail.infringementType == 8 || detail.infringementType == 9
						|| detail.infringementType == 27 || detail.infringementType == 28
						|| detail.infringementType == 29) {
					this.driversData.get(detail.vehicleIdx).eventWarning++;
				}
			}

			DriverData driver = driversData.get(detail.vehicleIdx);
			// A row is written only when the participant is known. It has ten columns, and its lap
			// column is detail.lapNum from the event instead of firstDriverLap.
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
				eventStory.add(story);
			}
		} else if (packet.eventStringCode.equals("SPTP")) {

		} else if (packet.eventStringCode.equals("STLG")) {
			// Clears both the red flag and startLight before logging.
			this.showRedFlag = 0;
			this.startLight = 0;
			String[] story = new String[3];
			story[0] = packet.eventStringCode;
			story[1] = DataValueUtilities.decodeEvent(packet.eventStringCode);
			story[2] = firstDriverLap + "";

			eventStory.add(story);
		} else if (packet.eventStringCode.equals("LGOT")) {
			// Only clears startLight and logs a three-column row.
			this.startLight = 0;
			String[] story = new String[3];
			story[0] = "LGOT";
			story[1] = DataValueUtilities.decodeEvent(packet.eventStringCode);
			story[2] = firstDriverLap + "";
			eventStory.add(story);
		} else if (packet.eventStringCode.equals("DTSV")) {
			// Only logs the serving. The servedDT and servedSEG counters come from the count
			// comparison in setLap, not from these events.
			DriveThroughPenaltyServedData detail = (DriveThroughPenaltyServedData) packet.event;
			DriverData driver = driversData.get(detail.vehicleIdx);
			String[] story = new String[6];
			story[0] = packet.eventStringCode;
			story[1] = DataValueUtilities.decodeEvent(packet.eventStringCode);
			story[2] = firstDriverLap + "";
			story[3] = driver.participantData.name;
			story[4] = DataValueUtilities.decodeTeam(driver.participantData.teamId);
			story[5] = DataCustomUtilities.decodeTeamColor(driver.participantData.teamId);
			eventStory.add(story);
		} else if (packet.eventStringCode.equals("SGSV")) {
			StopGoPenaltyServedData detail = (StopGoPenaltyServedData) packet.event;
			DriverData driver = driversData.get(detail.vehicleIdx);
			String[] story = new String[6];
			story[0] = packet.eventStringCode;
			story[1] = DataValueUtilities.decodeEvent(packet.eventStringCode);
			story[2] = firstDriverLap + "";
			story[3] = driver.participantData.name;
			story[4] = DataValueUtilities.decodeTeam(driver.participantData.teamId);
			story[5] = DataCustomUtilities.decodeTeamColor(driver.participantData.teamId);
			eventStory.add(story);
		} else if (packet.eventStringCode.equals("FLBK")) {
		} else if (packet.eventStringCode.equals("BUTN")) {
		} else if (packet.eventStringCode.equals("RDFL")) {
			// Raises the red flag, disables DRS and logs a three-column row.
			this.showRedFlag = 1;
			this.enabledDRS = 0;
			String[] story = new String[3];
			story[0] = packet.eventStringCode;
			story[1] = DataValueUtilities.decodeEvent(packet.eventStringCode);
			story[2] = firstDriverLap + "";
			eventStory.add(story);

		} else if (packet.eventStringCode.equals("OVTK")) {
			// Indexes are checked against the slot count before use. The passing car gets +1
			// overtake and the passed car +1 overtakeInflected. No story row is written.
			OvertakeData detail = (OvertakeData) packet.event;
			if (driversData != null && driversData.size() > detail.overtakingVehicleIdx) {
				driversData.get(detail.overtakingVehicleIdx).overtake++;
			}
			if (driversData != null && driversData.size() > detail.beingOvertakenVehicleIdx) {
				driversData.get(detail.beingOvertakenVehicleIdx).overtakeInflected++;
			}
		} else if (packet.eventStringCode.equals("SCAR")) {
			// Five columns: code, label, leader lap, and two values decoded from the event detail.
			SafetyCarData detail = (SafetyCarData) packet.event;
			String[] story = new String[5];
			story[0] = packet.eventStringCode;
			story[1] = DataValueUtilities.decodeEvent(packet.eventStringCode);
			story[2] = firstDriverLap + "";
			story[3] = DataValueUtilities.decodeSafetyCarStatus(detail.safetyCarType);
			story[4] = DataValueUtilities.decodeSafetyCarType(detail.eventType);
			eventStory.add(story);

		} else if (packet.eventStringCode.equals("COLL")) {
			// The first index must lie in 0..size-1. If the second index is out of range, a
			// one-car row is written. If both are in range but either participant is unknown,
			// nothing is recorded.
			CollisionData detail = (CollisionData) packet.event;
			if (driversData != null && driversData.size() > detail.vehicle1Idx && detail.vehicle1Idx > -1) {
				DriverData first = driversData.get(detail.vehicle1Idx);

				if (driversData != null && driversData.size() > detail.vehicle2Idx && detail.vehicle2Idx > -1) {
					DriverData second = driversData.get(detail.vehicle2Idx);

					if (first.participantData != null && second.participantData != null) {
						String[] coll = new String[7];
						// The collision list uses the first car's own lap. The story row below
						// uses the leader's lap.
						coll[0] = first.lapData.currentLapNum + "";
						coll[1] = first.participantData.name;
						coll[2] = DataValueUtilities.decodeTeam(first.participantData.teamId);
						coll[3] = DataCustomUtilities.decodeTeamColor(first.participantData.teamId);
						coll[4] = second.participantData.name;
						coll[5] = DataValueUtilities.decodeTeam(second.participantData.teamId);
						coll[6] = DataCustomUtilities.decodeTeamColor(second.participantData.teamId);
						eventColl.add(coll);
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
						eventStory.add(story);
					}
				} else if (first.participantData != null) {
					String[] coll = new String[4];
					coll[0] = first.lapData.currentLapNum + "";
					coll[1] = first.participantData.name;
					coll[2] = DataValueUtilities.decodeTeam(first.participantData.teamId);
					coll[3] = DataCustomUtilities.decodeTeamColor(first.participantData.teamId);
					eventColl.add(coll);
					String[] story = new String[6];
					story[0] = packet.eventStringCode;
					story[1] = DataValueUtilities.decodeEvent(packet.eventStringCode);
					story[2] = firstDriverLap + "";
					story[3] = first.participantData.name;
					story[4] = DataValueUtilities.decodeTeam(first.participantData.teamId);
					story[5] = DataCustomUtilities.decodeTeamColor(first.participantData.teamId);
					eventStory.add(story);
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
	 * Each history packet replaces the previous one for packet.carIdx. lapHistories,
	 * tyreStintHistories and bestLapTimeLapNum are read from it everywhere else.
	 */
	public void setHistory(PacketSessionHistoryData packet) {
		if (driversData != null) {
			driversData.get(packet.carIdx).history = packet;
		}
	}

	/**
	 * Motion-ex packets are accepted and discarded.
	 */
	public void setMotionEx(PacketMotionExData packet) {

	}

	/**
	 * Stored per car at packet.carIdx and read by no shown method.
	 */
	public void setTyre(PacketTyreSetData packet) {
		if (driversData != null) {
			driversData.get(packet.carIdx).tyreSet = packet;
		}

	}

	/**
	 * The packet is stored before exportData, which reads it. Each export catches its own
	 * exceptions, so a failed classification export still lets the event export run.
	 */
	public void setFinalClassification(PacketFinalClassificationData packet) {
		this.packetFinalClassificationData = packet;
		exportData();
		exportEventData();
	}

	/**
	 * Time-trial packets are accepted and discarded.
	 */
	public void setTimeTrial(PacketTimeTrialData timeTrial) {

	}

	@Override
	public BigInteger getSessionId() {
		return sessionUID;
	}

	/**
	 * Builds the general session view. The two event lists are wrapped in new ArrayLists (the row
	 * arrays are shared), and eventColl is then replaced. Every collision therefore appears in
	 * exactly one response, while eventStory keeps growing.
	 */
	@Override
	public SessionJson getSessionData() {
		SessionJson json = new SessionJson();

		if (packetSessionData != null) {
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
			json.setEventColl(new ArrayList<>(eventColl));
			json.setEventStory(new ArrayList<>(eventStory));

			json.setSessionCode(DataCustomUtilities.decodeSessionTypeTelemetry(packetSessionData.sessionType));

			eventColl = new ArrayList<String[]>();

		}

		return json;
	}

	/**
	 * Builds the qualifying view. It adds an entry for each slot with a participant whose teamId
	 * is not -1, and notes the slots holding the fastest sectors. It then sorts the entries by
	 * best lap and, for the slot named by playerIdx, fills the best-lap and live-lap blocks
	 * against the first entry.
	 */
	@Override
	public SessionJson getSessionQualifyData(String playerIdx) {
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

				// Running minima of non-zero best sectors. 0 means none found yet.
				long s1 = 0;
				long s2 = 0;
				long s3 = 0;
				for (int i = 0; i < driversData.size(); i++) {
					DriverData dData = driversData.get(i);
					// Slots that pass this check must also have lapData and carStatusData, both
					// dereferenced below without checks.
					if (dData.participantData != null && dData.participantData.teamId != -1) {
						DriverJson driver = new DriverJson();

						// Derived from the lap so far: 95000 - 30000 - 32000 gives 33000. A
						// negative result, for example before sector 2 is set, is shown as 0.
						long sector3TimeMS = 0;
						if ((dData.lapData.currentLapTime - dData.lapData.sector1TimeMS
								- dData.lapData.sector2TimeMS) > 0) {
							sector3TimeMS = (dData.lapData.currentLapTime - dData.lapData.sector1TimeMS
									- dData.lapData.sector2TimeMS);
						}

						// Columns 12 to 16 come from counters kept in this class. The rest come
						// from the latest lap and car-status packets.
						String[] lapData = new String[22];

						lapData[0] = dData.lapData.currentLapNum + "";
						lapData[1] = dData.lapData.gridPosition + "";
						lapData[2] = dData.lapData.carPosition + "";
						lapData[3] = dData.lapData.numPitStops + "";
						lapData[4] = dData.lapData.currentLapTime + "";
						lapData[5] = dData.lapData.sector1TimeMS + "";
						lapData[6] = dData.lapData.sector2TimeMS + "";
						lapData[7] = sector3TimeMS + "";

						lapData[8] = dData.lapData.resultStatus + "";
						lapData[9] = DataCustomUtilities.decodeResultStatusCode(dData.lapData.resultStatus);
						lapData[10] = dData.lapData.numUnservedStopGoPens + "";
						lapData[11] = dData.lapData.numUnservedDriveThroughPens + "";

						lapData[12] = dData.servedSEG + "";
						lapData[13] = dData.servedDT + "";
						lapData[14] = dData.overtake + "";
						lapData[15] = dData.overtakeInflected + "";

						lapData[16] = dData.eventPenalty + "";
						lapData[17] = dData.lapData.penalties + "";
						lapData[18] = dData.lapData.lastLapTime + "";

						lapData[19] = dData.carStatusData.visualTyreCompound + "";
						lapData[20] = dData.lapData.currentLapInvalid + "";
						lapData[21] = dData.lapData.totalWarnings + "";

						driver.setLap(lapData);

						List<String[]> lapHistory = new ArrayList<>();
						if (dData.history != null) {
							for (int t = 0; t < dData.history.lapHistories.size(); t++) {
								int lapInv = 0;
								// A lap counts as valid only when lapValidBitFlags is exactly
								// 0x0F, with the four low bits set and no others. Any other value
								// is marked 1.
								if (dData.history.lapHistories.get(t).lapValidBitFlags == 0x0F) {
									lapInv = 0;
								} else {
									lapInv = 1;
								}

								String[] lapHistoryData = new String[6];
								lapHistoryData[0] = (t + 1) + "";
								lapHistoryData[1] = dData.history.lapHistories.get(t).sector1TimeInMS + "";
								lapHistoryData[2] = dData.history.lapHistories.get(t).sector2TimeInMS + "";
								lapHistoryData[3] = dData.history.lapHistories.get(t).sector3TimeInMS + "";
								lapHistoryData[4] = dData.history.lapHistories.get(t).lapTimeInMS + "";
								lapHistoryData[5] = lapInv + "";

								lapHistory.add(lapHistoryData);
							}
						}

						driver.setLapHistory(lapHistory);

						List<String[]> stintHistory = new ArrayList<>();
						if (dData.history != null) {
							for (int l = 0; l < dData.history.tyreStintHistories.size(); l++) {
								String[] stintHistoryData = new String[4];
								stintHistoryData[0] = (l + 1) + "";
								stintHistoryData[1] = dData.history.tyreStintHistories.get(l).endLap + "";
								stintHistoryData[2] = dData.history.tyreStintHistories.get(l).tyreActualCompound + "";
								stintHistoryData[3] = dData.history.tyreStintHistories.get(l).tyreVisualCompound + "";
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
						// Best-lap data is filled only when bestLapTimeLapNum is above 0, read
						// 1-based at index -1, as in setLap.
						if (dData.history != null && driversData.get(i).history.bestLapTimeLapNum > 0) {
							driver.setBestTimeMS(dData.history.lapHistories
									.get(dData.history.bestLapTimeLapNum - 1).lapTimeInMS);

							driver.setBestSector1MS(dData.history.lapHistories
									.get(dData.history.bestLapTimeLapNum - 1).sector1TimeInMS);
							driver.setBestSector2MS(dData.history.lapHistories
									.get(dData.history.bestLapTimeLapNum - 1).sector2TimeInMS);
							driver.setBestSector3MS(dData.history.lapHistories
									.get(dData.history.bestLapTimeLapNum - 1).sector3TimeInMS);

							// Strict less-than, so on equal times the lower slot index keeps the
							// mark. With s1 at 30000, a new 29950 takes it and a new 30000 does
							// not. Zero sector times are ignored.
							if (driver.getBestSector1MS() != 0 && (s1 == 0 || (driver.getBestSector1MS() < s1))) {
								json.setBestSector1Idx(i);
								s1 = driver.getBestSector1MS();
							}
							if (driver.getBestSector2MS() != 0 && (s2 == 0 || ((driver.getBestSector2MS() != 0)
									&& (driver.getBestSector2MS() < s2)))) {
								json.setBestSector2Idx(i);
								s2 = driver.getBestSector2MS();
							}
							if (driver.getBestSector3MS() != 0 && (s3 == 0 || ((driver.getBestSector3MS() != 0)
									&& (driver.getBestSector3MS() < s3)))) {
								json.setBestSector3Idx(i);
								s3 = driver.getBestSector3MS();
							}


							driver.setBestTime(
									DataTimeUtilities.convertLongTimeToString(driver.getBestTimeMS(), 1, 3));

							driver.setBestSector1(
									DataTimeUtilities.convertLongTimeToString(driver.getBestSector1MS(), 2, 3));

							driver.setBestSector2(
									DataTimeUtilities.convertLongTimeToString(driver.getBestSector2MS(), 2, 3));

							driver.setBestSector3(
									DataTimeUtilities.convertLongTimeToString(driver.getBestSector3MS(), 2, 3));

							// Chooses the first stint whose endLap is at least bestLapTimeLapNum -
							// 1, or whose endLap is -1. With stints ending on laps 10 and 25 and a
							// best lap of 12 (threshold 11), the second stint is picked.
							boolean found = false;
							for (int t = 0; t < dData.history.numTyreStints; t++) {
								if (!found && (dData.history.tyreStintHistories
										.get(t).endLap >= dData.history.bestLapTimeLapNum - 1
										|| (dData.history.tyreStintHistories.get(t).endLap == -1))) {
									driver.setBestTyre(DataValueUtilities
											.decodeVisualTyreCompound(
													dData.history.tyreStintHistories
															.get(t).tyreVisualCompound));
									driver.setBestTyreColor(DataCustomUtilities
											.decodeVisualTyreCompoundColor(
													dData.history.tyreStintHistories
															.get(t).tyreVisualCompound));
									driver.setBestTyreCode(DataCustomUtilities
											.decodeVisualTyreCompoundCode(
													dData.history.tyreStintHistories
															.get(t).tyreVisualCompound));
									found = true;
								}
							}
						}

						// Each stint row is copied before marking, so the "X" put in column 4 for
						// qBestStint never reaches the stored history.
						if (dData.historyStint != null) {
							for (int t = 0; t < dData.historyStint.size(); t++) {
								String[] temp = { dData.historyStint.get(t)[0], dData.historyStint.get(t)[1],
										dData.historyStint.get(t)[2], dData.historyStint.get(t)[3],
										dData.historyStint.get(t)[4], dData.historyStint.get(t)[5],
										dData.historyStint.get(t)[6] };
								if (t == dData.qBestStint) {
									temp[4] = "X";
								}
								usedTyres.add(temp);
							}
						}

						driver.setUsedTyres(usedTyres);

						driver.setPosition(dData.lapData.carPosition);
						// A qBestStint of -1 is treated as no best stint. Otherwise that row's
						// wear letter is shown.
						if (dData.qBestStint != -1) {
							driver.setBestTyreWear(dData.historyStint.get(dData.qBestStint)[2]);
						}

						driver.setStatus(
								DataValueUtilities.decodeDriverStatus(dData.lapData.driverStatus));
						driver.setStatusId(dData.lapData.driverStatus);
						driver.setStatusColor(
								DataCustomUtilities.decodeDriverStatusColor(dData.lapData.driverStatus));
						driver.setResultStatus(DataCustomUtilities
								.decodeResultStatusCodeTelemetry(dData.lapData.resultStatus));
						driver.setResultStatusId(dData.lapData.resultStatus);
						driver.setIdx(i);
						if (dData.history != null) {
							driver.setTotLaps(dData.history.numLaps);
						}

						// Every entry carries the strategy view of its own slot, built by
						// getSessionStrategyData from the index as a string.
						driver.setPrivateData(getSessionStrategyData(Integer.toString(i)));

						drivers.add(driver);
					}
				}

				// Entries without a best time sort last, and the rest go ascending by best time.
				// Collections.sort is stable, so ties keep slot order. With times 91000, 0 and
				// 90500 the order is 90500, 91000, 0.
				Collections.sort(drivers, new Comparator<DriverJson>() {
					@Override
					public int compare(final DriverJson o1, final DriverJson o2) {
						if (o1.getBestTimeMS() == 0 && o2.getBestTimeMS() != 0) {
							return 1;
						} else if (o2.getBestTimeMS() == 0 && o1.getBestTimeMS() != 0) {
							return -1;
						} else {
							if (o1.getBestTimeMS() > o2.getBestTimeMS()) {
								return 1;
							} else if (o1.getBestTimeMS() < o2.getBestTimeMS()) {
								return -1;
							} else
								return 0;
						}
					}
				});

				// Both blocks stay empty unless the requested player is found below with the
				// conditions met.
				LapBestJson driverLapBest = new LapBestJson();
				LapJson driverLap = new LapJson();

				// Index 0 is the reference for every delta and is itself skipped. The player
				// blocks are therefore filled only for a player who is not the first entry.
				for (int i = 1; i < drivers.size(); i++) {
					if (drivers.get(i).getBestTimeMS() != 0) {
						// Delta to the fastest entry, for example 91234 - 90500 = 734 ms.
						drivers.get(i).setBestDelta(DataTimeUtilities.convertLongTimeToString(
								drivers.get(i).getBestTimeMS() - drivers.get(0).getBestTimeMS(), 2, 3));
					}

					// playerIdx must parse as an int. It is matched against the slot index stored
					// in each entry.
					if (playerIdx != null && drivers.get(i).getIdx() == Integer.parseInt(playerIdx)) {
						DriverData dData = driversData.get(drivers.get(i).getIdx());
						// The best-lap block needs a best time on the first entry to compare
						// against.
						if (drivers.get(0).getBestTimeMS() > 0) {
							driverLapBest.setBestTime(DataTimeUtilities
									.convertLongTimeToString(drivers.get(i).getBestTimeMS(), 1, 3));
							driverLapBest.setBestTimeDelta(DataTimeUtilities.convertLongTimeToString(
									drivers.get(i).getBestTimeMS() - drivers.get(0).getBestTimeMS(), 2, 3));

							// A negative delta maps to decodeDeltaColor(0). Zero or positive maps
							// to decodeDeltaColor(1). The same split is used for each sector
							// below.
							if ((drivers.get(i).getBestTimeMS() - drivers.get(0).getBestTimeMS()) < 0) {
								driverLapBest.setBestTimeDeltaColor(
										DataCustomUtilities.decodeDeltaColor(0));
							} else {
								driverLapBest.setBestTimeDeltaColor(
										DataCustomUtilities.decodeDeltaColor(1));
							}
							driverLapBest.setBestSector1(DataTimeUtilities.convertLongTimeToString(
									drivers.get(i).getBestSector1MS(), 2, 3));

							driverLapBest.setBestSector1Delta(DataTimeUtilities.convertLongTimeToString(
									drivers.get(i).getBestSector1MS() - drivers.get(0).getBestSector1MS(), 2, 3));
							if ((drivers.get(i).getBestSector1MS() - drivers.get(0).getBestSector1MS()) < 0) {
								driverLapBest.setBestSector1DeltaColor(
										DataCustomUtilities.decodeDeltaColor(0));
							} else {
								driverLapBest.setBestSector1DeltaColor(
										DataCustomUtilities.decodeDeltaColor(1));
							}

							driverLapBest.setBestSector2(DataTimeUtilities.convertLongTimeToString(
									drivers.get(i).getBestSector2MS(), 2, 3));
							driverLapBest.setBestSector2Delta(DataTimeUtilities.convertLongTimeToString(
									drivers.get(i).getBestSector2MS() - drivers.get(0).getBestSector2MS(), 2, 3));
							if ((drivers.get(i).getBestSector2MS() - drivers.get(0).getBestSector2MS()) < 0) {
								driverLapBest.setBestSector2DeltaColor(
										DataCustomUtilities.decodeDeltaColor(0));
							} else {
								driverLapBest.setBestSector2DeltaColor(
										DataCustomUtilities.decodeDeltaColor(1));
							}

							driverLapBest.setBestSector3(DataTimeUtilities.convertLongTimeToString(
									drivers.get(i).getBestSector3MS(), 2, 3));
							driverLapBest.setBestSector3Delta(DataTimeUtilities.convertLongTimeToString(
									drivers.get(i).getBestSector3MS() - drivers.get(0).getBestSector3MS(), 2, 3));
							if ((drivers.get(i).getBestSector3MS() - drivers.get(0).getBestSector3MS()) < 0) {
								driverLapBest.setBestSector3DeltaColor(
										DataCustomUtilities.decodeDeltaColor(0));
							} else {
								driverLapBest.setBestSector3DeltaColor(
										DataCustomUtilities.decodeDeltaColor(1));
							}

							driverLapBest.setBestTyre(drivers.get(i).getBestTyreCode());
							driverLapBest.setBestTyreColor(drivers.get(i).getBestTyreColor());
							driverLapBest.setBestTyreWear(drivers.get(i).getBestTyreWear());
							driverLapBest.setBestPosition(drivers.get(i).getPosition() + "");
						}

						// The live-lap block is built only while driverStatus is 1 or 2. Its
						// content depends on which sector the car is in.
						if (dData.lapData != null && (dData.lapData.driverStatus == 1
								|| dData.lapData.driverStatus == 2)) {
							driverLap.setCurrentTime(DataTimeUtilities
									.convertLongTimeToString(dData.lapData.currentLapTime, 1, 3));
							driverLap.setCurrentTimeMS(dData.lapData.currentLapTime.intValue());
							driverLap.setCurrentInvalid(dData.lapData.currentLapInvalid);

							// In sector 0 with a recorded last lap, the finished lap is shown.
							// Sectors 1 and 2 show the lap in progress.
							if (dData.lapData.sector == 0 && dData.lapData.lastLapTime > 0) {
								driverLap.setLastTime(DataTimeUtilities
										.convertLongTimeToString(dData.lapData.lastLapTime, 1, 3));
								if (drivers.get(0).getBestTimeMS() > 0) {
									driverLap.setLastTimeDelta(
											DataTimeUtilities.convertLongTimeToString(
													(dData.lapData.lastLapTime - drivers.get(0).getBestTimeMS()), 2,
													3));
									if ((dData.lapData.lastLapTime - drivers.get(0).getBestTimeMS()) < 0) {
										driverLap.setLastTimeDeltaColor(DataCustomUtilities
												.decodeDeltaColor(0));
									} else {
										driverLap.setLastTimeDeltaColor(DataCustomUtilities
												.decodeDeltaColor(1));
									}

								}
								// find lastlap

								LapHistoryData lData = null;
								// Finds the history entry whose time equals lastLapTime. With no
								// break, the last matching lap wins. lDataIndex is 0-based.
								int lDataIndex = -1;
								for (int l = 0; l < dData.history.lapHistories.size(); l++) {
									if (dData.history.lapHistories.get(l).lapTimeInMS == dData.lapData.lastLapTime) {
										lData = dData.history.lapHistories.get(l);
										lDataIndex = l;
									}
								}

								if (lData != null) {

									// Tyre of that lap: the first stint with endLap at least
									// lDataIndex + 1 (its 1-based lap number) or endLap -1.
									boolean found = false;
									for (int t = 0; t < dData.history.numTyreStints; t++) {
										if (!found && ((dData.history.tyreStintHistories.get(t).endLap >= (lDataIndex + 1))
												|| (dData.history.tyreStintHistories.get(t).endLap == -1))) {
											driverLap.setLastTyre(DataValueUtilities
													.decodeVisualTyreCompound(
															dData.history.tyreStintHistories.get(t).tyreVisualCompound));
											driverLap.setLastTyreColor(DataCustomUtilities
													.decodeVisualTyreCompoundColor(
															dData.history.tyreStintHistories.get(t).tyreVisualCompound));

											found = true;
										}
									}

									driverLap.setLastSector1(
											DataTimeUtilities.convertLongTimeToString(lData.sector1TimeInMS, 2, 3));
									// Sector colour: beating the fastest entry's best sector gives
									// decodeSectorColor(0). Not beating a non-zero own best gives
									// 2. Anything else gives 1. With no reference time the colour
									// is 0.
									if (drivers.get(0).getBestTimeMS() > 0) {
										driverLap.setLastSector1Delta(DataTimeUtilities.convertLongTimeToString(
												lData.sector1TimeInMS - drivers.get(0).getBestSector1MS(), 2, 3));
										if ((lData.sector1TimeInMS - drivers.get(0).getBestSector1MS()) < 0) {
											driverLap.setLastSector1DeltaColor(DataCustomUtilities
													.decodeDeltaColor(0));
											driverLap.setLastSector1Color(DataCustomUtilities
													.decodeSectorColor(0));
										} else {
											driverLap.setLastSector1DeltaColor(DataCustomUtilities
													.decodeDeltaColor(1));
											if (((lData.sector1TimeInMS
													- drivers.get(i).getBestSector1MS()) >= 0)
													&& drivers.get(i).getBestSector1MS() != 0) {
												driverLap.setLastSector1Color(DataCustomUtilities
														.decodeSectorColor(2));
											} else {
												driverLap.setLastSector1Color(DataCustomUtilities
														.decodeSectorColor(1));
											}

										}
									} else {
										driverLap.setLastSector1Color(DataCustomUtilities
												.decodeSectorColor(0));
									}

									driverLap.setLastSector2(
											DataTimeUtilities.convertLongTimeToString(lData.sector2TimeInMS, 2, 3));
									// Same delta and colour rules as sector 1, applied to sector
									// 2.
									if (drivers.get(0).getBestTimeMS() > 0) {
										driverLap.setLastSector2Delta(DataTimeUtilities.convertLongTimeToString(
												lData.sector2TimeInMS - drivers.get(0).getBestSector2MS(), 2, 3));
										if ((lData.sector2TimeInMS - drivers.get(0).getBestSector2MS()) < 0) {
											driverLap.setLastSector2DeltaColor(DataCustomUtilities
													.decodeDeltaColor(0));
											driverLap.setLastSector2Color(DataCustomUtilities
													.decodeSectorColor(0));
										} else {
											driverLap.setLastSector2DeltaColor(DataCustomUtilities
													.decodeDeltaColor(1));
											if (((lData.sector2TimeInMS
													- drivers.get(i).getBestSector2MS()) >= 0)
													&& drivers.get(i).getBestSector2MS() != 0) {
												driverLap.setLastSector2Color(DataCustomUtilities
														.decodeSectorColor(2));
											} else {
												driverLap.setLastSector2Color(DataCustomUtilities
														.decodeSectorColor(1));
											}
										}
									} else {
										driverLap.setLastSector2Color(DataCustomUtilities
												.decodeSectorColor(0));
									}

									driverLap.setLastSector3(
											DataTimeUtilities.convertLongTimeToString(lData.sector3TimeInMS, 2, 3));
									// Same delta and colour rules as sector 1, applied to sector
									// 3.
									if (drivers.get(0).getBestTimeMS() > 0) {
										driverLap.setLastSector3Delta(DataTimeUtilities.convertLongTimeToString(
												lData.sector3TimeInMS - drivers.get(0).getBestSector3MS(), 2, 3));
										if ((lData.sector3TimeInMS - drivers.get(0).getBestSector3MS()) < 0) {
											driverLap.setLastSector3DeltaColor(DataCustomUtilities
													.decodeDeltaColor(0));
											driverLap.setLastSector3Color(DataCustomUtilities
													.decodeSectorColor(0));
										} else {
											driverLap.setLastSector3DeltaColor(DataCustomUtilities
													.decodeDeltaColor(1));
											if (((lData.sector3TimeInMS
													- drivers.get(i).getBestSector3MS()) >= 0)
													&& drivers.get(i).getBestSector3MS() != 0) {
												driverLap.setLastSector3Color(DataCustomUtilities
														.decodeSectorColor(2));
											} else {
												driverLap.setLastSector3Color(DataCustomUtilities
														.decodeSectorColor(1));
											}
										}
									} else {
										driverLap.setLastSector3Color(DataCustomUtilities
												.decodeSectorColor(0));
									}
								}
							} else if (dData.lapData.sector == 1) {
								// In sector 1 only sector 1 is known. The tyre counts as "NEW"
								// while tyresAgeLaps is below 2.
								driverLap.setCurrentTyre(DataValueUtilities
										.decodeVisualTyreCompound(dData.carStatusData.visualTyreCompound));
								driverLap.setCurrentTyreColor(DataCustomUtilities
										.decodeVisualTyreCompoundColor(dData.carStatusData.visualTyreCompound));
								driverLap.setCurrentSector1(DataTimeUtilities
										.convertLongTimeToString(dData.lapData.sector1TimeMS, 2, 3));
								if (dData.carStatusData.tyresAgeLaps < 2) {
									driverLap.setCurrentTyreWear("NEW");
								} else {
									driverLap.setCurrentTyreWear("USED");
								}

								if (drivers.get(0).getBestTimeMS() > 0) {
									driverLap.setCurrentSector1Delta(DataTimeUtilities.convertLongTimeToString(
											(dData.lapData.sector1TimeMS - drivers.get(0).getBestSector1MS()), 2, 3));
									if ((dData.lapData.sector1TimeMS - drivers.get(0).getBestSector1MS()) < 0) {
										driverLap.setCurrentSector1DeltaColor(DataCustomUtilities
												.decodeDeltaColor(0));
										driverLap.setCurrentSector1Color(DataCustomUtilities
												.decodeSectorColor(0));
									} else {
										driverLap.setCurrentSector1DeltaColor(DataCustomUtilities
												.decodeDeltaColor(1));
										// Here being strictly faster than the driver's own best
										// gives colour 1, and anything else gives 2. An own best
										// of 0 therefore gives 2.
										if ((dData.lapData.sector1TimeMS
												- drivers.get(i).getBestSector1MS()) < 0) {
											driverLap.setCurrentSector1Color(DataCustomUtilities
													.decodeSectorColor(1));
										} else {
											driverLap.setCurrentSector1Color(DataCustomUtilities
													.decodeSectorColor(2));
										}
									}

									// After sector 1 the running lap delta is simply the sector 1
									// delta.
									driverLap.setCurrentTimeDelta(DataTimeUtilities.convertLongTimeToString(
											(dData.lapData.sector1TimeMS - drivers.get(0).getBestSector1MS()), 2, 3));

									if ((dData.lapData.sector1TimeMS - drivers.get(0).getBestSector1MS()) < 0) {
										driverLap.setCurrentTimeDeltaColor(DataCustomUtilities
												.decodeDeltaColor(0));
									} else {
										driverLap.setCurrentTimeDeltaColor(DataCustomUtilities
												.decodeDeltaColor(1));
									}
								} else {
									driverLap.setCurrentSector1Color(DataCustomUtilities
											.decodeSectorColor(0));
								}

							} else if (dData.lapData.sector == 2) {
								driverLap.setCurrentTyre(DataValueUtilities
										.decodeVisualTyreCompound(dData.carStatusData.visualTyreCompound));
								driverLap.setCurrentTyreColor(DataCustomUtilities
										.decodeVisualTyreCompoundColor(dData.carStatusData.visualTyreCompound));
								driverLap.setCurrentSector1(DataTimeUtilities
										.convertLongTimeToString(dData.lapData.sector1TimeMS, 2, 3));
								driverLap.setCurrentSector2(DataTimeUtilities
										.convertLongTimeToString(dData.lapData.sector2TimeMS, 2, 3));

								// Same as the sector-1 case, but the tyre counts as "NEW" while
								// tyresAgeLaps is below 3.
								if (dData.carStatusData.tyresAgeLaps < 3) {
									driverLap.setCurrentTyreWear("NEW");
								} else {
									driverLap.setCurrentTyreWear("USED");
								}
								if (drivers.get(0).getBestTimeMS() > 0) {

									driverLap.setCurrentSector1Delta(DataTimeUtilities.convertLongTimeToString(
											(dData.lapData.sector1TimeMS - drivers.get(0).getBestSector1MS()), 2, 3));
									if ((dData.lapData.sector1TimeMS - drivers.get(0).getBestSector1MS()) < 0) {
										driverLap.setCurrentSector1DeltaColor(DataCustomUtilities
												.decodeDeltaColor(0));

										driverLap.setCurrentSector1Color(DataCustomUtilities
												.decodeSectorColor(0));
									} else {
										driverLap.setCurrentSector1DeltaColor(DataCustomUtilities
												.decodeDeltaColor(1));
										if ((dData.lapData.sector1TimeMS
												- drivers.get(i).getBestSector1MS()) < 0) {
											driverLap.setCurrentSector1Color(DataCustomUtilities
													.decodeSectorColor(1));
										} else {
											driverLap.setCurrentSector1Color(DataCustomUtilities
													.decodeSectorColor(2));
										}
									}

									driverLap.setCurrentSector2Delta(DataTimeUtilities.convertLongTimeToString(
											(dData.lapData.sector2TimeMS - drivers.get(0).getBestSector2MS()), 2, 3));
									if ((dData.lapData.sector2TimeMS - drivers.get(0).getBestSector2MS()) < 0) {
										driverLap.setCurrentSector2DeltaColor(DataCustomUtilities
												.decodeDeltaColor(0));
										driverLap.setCurrentSector2Color(DataCustomUtilities
												.decodeSectorColor(0));
									} else {
										driverLap.setCurrentSector2DeltaColor(DataCustomUtilities
												.decodeDeltaColor(1));
										if ((dData.lapData.sector2TimeMS
												- drivers.get(i).getBestSector2MS()) < 0) {
											driverLap.setCurrentSector2Color(DataCustomUtilities
													.decodeSectorColor(1));
										} else {
											driverLap.setCurrentSector2Color(DataCustomUtilities
													.decodeSectorColor(2));
										}
									}

									// Cumulative delta over both finished sectors. 30100 + 32200 -
									// 30000 - 32500 = -200, giving decodeDeltaColor(0).
									driverLap.setCurrentTimeDelta(
											DataTimeUtilities
													.convertLongTimeToString((dData.lapData.sector1TimeMS
															+ dData.lapData.sector2TimeMS
															- drivers.get(0).getBestSector1MS()
															- drivers.get(0).getBestSector2MS()), 2, 3));
									if ((dData.lapData.sector1TimeMS
											+ dData.lapData.sector2TimeMS
											- drivers.get(0).getBestSector1MS()
											- drivers.get(0).getBestSector2MS()) < 0) {
										driverLap.setCurrentTimeDeltaColor(DataCustomUtilities
												.decodeDeltaColor(0));
									} else {
										driverLap.setCurrentTimeDeltaColor(DataCustomUtilities
												.decodeDeltaColor(1));
									}

								} else {
									// With no reference best time, both sectors get
									// decodeSectorColor(0) and no deltas are set.
									driverLap.setCurrentSector1Color(DataCustomUtilities
											.decodeSectorColor(0));
									driverLap.setCurrentSector2Color(DataCustomUtilities
											.decodeSectorColor(0));
								}

							}
						}
					}
				}

				// Set even when they were never filled, so the response always carries both
				// objects.
				json.setLap(driverLap);
				json.setLapBest(driverLapBest);
			}
			json.setDrivers(drivers);
		}

		return json;
	}

	/**
	 * Builds the race view. Each entry gets ERS, DRS, time gaps, tyres, pit and penalty markers.
	 * The entries are sorted by position, and a second pass replaces time gaps with lap gaps for
	 * lapped cars.
	 */
	@Override
	public SessionJson getSessionRaceData() {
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
				// A playerCarIndex above -1 selects the player slot, and only then is
				// rejoinPosition taken from the session packet. Otherwise it stays -1 and no entry
				// is marked.
				json.setPlayerIdx(packetSessionData.playerCarIndex);
				if (packetSessionData.playerCarIndex > -1)
					player = driversData.get(packetSessionData.playerCarIndex);

				if (player != null)
					rejoinPosition = packetSessionData.pitStopRejoinPosition;

				long bestTimeLap = 0;
				for (int i = 0; i < driversData.size(); i++) {
					DriverData dData = driversData.get(i);
					if (dData.participantData != null && dData.participantData.teamId != -1) {
						DriverJson driver = new DriverJson();

						// ERS is shown only for the player's car or when yourTelemetry is 1. 100 *
						// 2000000 / 4000000 rounds to "50". Other cars show "-".
						if (dData.participantData.yourTelemetry == 1 || i == packetSessionData.playerCarIndex) {
							driver.setErs(
									Integer.toString(Math.round(100.0f * dData.carStatusData.ersStoreEnergy / 4000000f)));
						} else {
							driver.setErs("-");
						}

						long sector3TimeMS = 0;
						if ((dData.lapData.currentLapTime - dData.lapData.sector1TimeMS
								- dData.lapData.sector2TimeMS) > 0) {
							sector3TimeMS = (dData.lapData.currentLapTime - dData.lapData.sector1TimeMS
									- dData.lapData.sector2TimeMS);
						}

						String[] lapData = new String[22];

						lapData[0] = dData.lapData.currentLapNum + "";
						lapData[1] = dData.lapData.gridPosition + "";
						lapData[2] = dData.lapData.carPosition + "";
						lapData[3] = dData.lapData.numPitStops + "";
						lapData[4] = dData.lapData.currentLapTime + "";
						lapData[5] = dData.lapData.sector1TimeMS + "";
						lapData[6] = dData.lapData.sector2TimeMS + "";
						lapData[7] = sector3TimeMS + "";

						lapData[8] = dData.lapData.resultStatus + "";
						lapData[9] = DataCustomUtilities.decodeResultStatusCode(dData.lapData.resultStatus);
						lapData[10] = dData.lapData.numUnservedStopGoPens + "";
						lapData[11] = dData.lapData.numUnservedDriveThroughPens + "";

						lapData[12] = dData.servedSEG + "";
						lapData[13] = dData.servedDT + "";
						lapData[14] = dData.overtake + "";
						lapData[15] = dData.overtakeInflected + "";

						lapData[16] = dData.eventPenalty + "";
						lapData[17] = dData.lapData.penalties + "";
						lapData[18] = dData.lapData.lastLapTime + "";

						lapData[19] = dData.carStatusData.visualTyreCompound + "";
						lapData[20] = dData.lapData.currentLapInvalid + "";
						lapData[21] = dData.lapData.totalWarnings + "";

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

								String[] lapHistoryData = new String[6];
								lapHistoryData[0] = (t + 1) + "";
								lapHistoryData[1] = dData.history.lapHistories.get(t).sector1TimeInMS + "";
								lapHistoryData[2] = dData.history.lapHistories.get(t).sector2TimeInMS + "";
								lapHistoryData[3] = dData.history.lapHistories.get(t).sector3TimeInMS + "";
								lapHistoryData[4] = dData.history.lapHistories.get(t).lapTimeInMS + "";
								lapHistoryData[5] = lapInv + "";

								lapHistory.add(lapHistoryData);
							}
						}

						driver.setLapHistory(lapHistory);

						List<String[]> stintHistory = new ArrayList<>();
						if (dData.history != null) {
							for (int l = 0; l < dData.history.tyreStintHistories.size(); l++) {
								String[] stintHistoryData = new String[4];
								stintHistoryData[0] = (l + 1) + "";
								stintHistoryData[1] = dData.history.tyreStintHistories.get(l).endLap + "";
								stintHistoryData[2] = dData.history.tyreStintHistories.get(l).tyreActualCompound + "";
								stintHistoryData[3] = dData.history.tyreStintHistories.get(l).tyreVisualCompound + "";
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

						// Also tracks bestTimeIdx as the strictly smallest non-zero best time, so
						// ties keep the lower slot index.
						if (dData.history != null && driversData.get(i).history.bestLapTimeLapNum > 0) {
							driver.setBestTimeMS(dData.history.lapHistories
									.get(dData.history.bestLapTimeLapNum - 1).lapTimeInMS);

							driver.setBestTime(
									DataTimeUtilities.convertLongTimeToString(driver.getBestTimeMS(), 1, 3));

							if (driver.getBestTimeMS() != 0 && (bestTimeLap == 0 || (driver.getBestTimeMS() < bestTimeLap))) {
								json.setBestTimeIdx(i);
								bestTimeLap = driver.getBestTimeMS();
							}

							// Same first-match stint search as in the qualifying view, picking the
							// tyre used for the best lap.
							boolean found = false;
							for (int t = 0; t < dData.history.numTyreStints; t++) {
								if (!found && (dData.history.tyreStintHistories
										.get(t).endLap >= dData.history.bestLapTimeLapNum - 1
										|| (dData.history.tyreStintHistories.get(t).endLap == -1))) {
									driver.setBestTyre(DataValueUtilities
											.decodeVisualTyreCompound(
													dData.history.tyreStintHistories
															.get(t).tyreVisualCompound));
									driver.setBestTyreColor(DataCustomUtilities
											.decodeVisualTyreCompoundColor(
													dData.history.tyreStintHistories
															.get(t).tyreVisualCompound));

									found = true;
								}
							}
						}



						driver.setStatus(
								DataValueUtilities.decodeDriverStatus(dData.lapData.driverStatus));
						driver.setStatusId(dData.lapData.driverStatus);
						driver.setStatusColor(
								DataCustomUtilities.decodeDriverStatusColor(dData.lapData.driverStatus));

						// The telemetry drs flag is checked first and gives 1. Otherwise
						// drsAllowed 0 gives -1, and anything else gives 0.
						if (dData.carTelemetryData.drs == 1) {
							driver.setDrs(1);
						} else if (dData.carStatusData.drsAllowed == 0) {
							driver.setDrs(-1);
						} else {
							driver.setDrs(0);
						}

						driver.setIdx(i);

						// Gaps are computed only for cars behind the leader. The leader gets empty
						// strings, and cars with resultStatus above 3 get an empty leader gap.
						if (dData.lapData.carPosition > 1) {
							if (dData.lapData.resultStatus > 3) {
								driver.setRaceLeaderDelta("");
							}
							else {

								// Minutes and milliseconds are merged into one millisecond value:
								// 1 minute plus 2345 ms gives 62345. A magnitude above 59999 uses
								// the (1, 3) format, and smaller values use (2, 3).
								int dTimeCheckLeader = dData.lapData.deltaToRaceLeaderMS + dData.lapData.deltaToRaceLeaderMinutes * 60000;
								int dTimeCheckFront = dData.lapData.deltaToCarInFrontMS + dData.lapData.deltaToCarInFrontMinutes * 60000;

								if (dTimeCheckLeader > 59999 || dTimeCheckLeader < -59999)
									driver.setRaceLeaderDelta(DataTimeUtilities.convertLongTimeToString(dTimeCheckLeader, 1, 3));
								else
									driver.setRaceLeaderDelta(DataTimeUtilities.convertLongTimeToString(dTimeCheckLeader, 2, 3));

								if (dTimeCheckFront > 59999 || dTimeCheckFront < -59999)
									driver.setRaceFrontDelta(DataTimeUtilities.convertLongTimeToString(dTimeCheckFront, 1, 3));
								else
									driver.setRaceFrontDelta(DataTimeUtilities.convertLongTimeToString(dTimeCheckFront, 2, 3));

							}
						} else {
							driver.setRaceLeaderDelta("");
							driver.setRaceFrontDelta("");
						}

						driver.setPosition(dData.lapData.carPosition);

						// Marks every entry whose position equals the player's pit rejoin position
						// with "X".
						if (dData.lapData.carPosition == rejoinPosition) {
							driver.setPitRejoin("X");
						}

						driver.setTyreCode(
								DataCustomUtilities.decodeVisualTyreCompoundCode(
										dData.carStatusData.visualTyreCompound));
						driver.setTyre(DataValueUtilities.decodeVisualTyreCompound(dData.carStatusData.visualTyreCompound));
						driver.setTyreColor(
								DataCustomUtilities.decodeVisualTyreCompoundColor(dData.carStatusData.visualTyreCompound));

						driver.setTyreAge(dData.carStatusData.tyresAgeLaps);

						String box = DataCustomUtilities.decodePitStatusCodeTelemetry(dData.lapData.pitStatus);
						// The box status is blanked for resultStatus above 2. This threshold is
						// one lower than the one used for gaps.
						if (dData.lapData.resultStatus > 2) {
							box = "";
						}

						String alert = "";
						if (dData.lapData.numUnservedDriveThroughPens > 0) {
							alert = "DT";
						}

						// Shows warnings modulo 3: 4 warnings shows "1", and 3 or 6 leave the
						// field unset.
						if ((dData.eventWarning % 3) > 0)
							driver.setNumWarning(Integer.toString(dData.eventWarning % 3));


						if (dData.lapData.numUnservedStopGoPens > 0)
							driver.setNumStopAndGo(Integer.toString(dData.lapData.numUnservedStopGoPens));



						driver.setNumPitStops(dData.lapData.numPitStops);

						driver.setAlertStatus(alert);
						driver.setBoxStatus(box);

						driver.setResultStatus(DataCustomUtilities
								.decodeResultStatusCodeTelemetry(dData.lapData.resultStatus));
						driver.setResultStatusId(dData.lapData.resultStatus);

						if (dData.lapData.penalties > 0)
							driver.setTimePenalty(Short.toString(dData.lapData.penalties));

						// Laps per stint are each endLap minus the previous endLap, starting from
						// 0. End laps 12 and 30 give 12 and 18.
						List<String[]> usedTyres = new ArrayList<>();
						if (dData.history != null && dData.history.tyreStintHistories != null) {
							int startlap = 0;
							for (int t = 0; t < dData.history.tyreStintHistories.size(); t++) {
								int usedLap = dData.history.tyreStintHistories.get(t).endLap - startlap;
								String[] temp = {
										DataCustomUtilities.decodeVisualTyreCompoundColor(
												dData.history.tyreStintHistories.get(t).tyreVisualCompound),
										usedLap + "",
										DataCustomUtilities.decodeVisualTyreCompoundCode(
												dData.history.tyreStintHistories.get(t).tyreVisualCompound) };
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

				// Sorts by carPosition, ascending.
				Collections.sort(drivers, new Comparator<DriverJson>() {
					@Override
					public int compare(final DriverJson o1, final DriverJson o2) {
						if (o1.getPosition() > o2.getPosition()) {
							return 1;
						} else if (o1.getPosition() < o2.getPosition()) {
							return -1;
						} else
							return 0;

					}
				});


				// Second pass over the sorted list, with the first entry as leader and entry i-1
				// as the car in front. Only cars with resultStatus below 4 on a different lap than
				// the reference are changed.
				for (int i = 1; i < drivers.size(); i++) {
					DriverData dData = driversData.get(drivers.get(i).getIdx());
					DriverData dDataLeader = driversData.get(drivers.get(0).getIdx());
					DriverData dDataFront = driversData.get(drivers.get(i-1).getIdx());

					if (dData.lapData.resultStatus < 4) {
						if (dData.lapData.currentLapNum != dDataLeader.lapData.currentLapNum) {

							// Behind in lap distance means the full lap difference: leader on lap
							// 20, car on lap 19 with less distance gives "1 lap". Ahead in
							// distance with a difference of 1 keeps the time gap, while a
							// difference of 3 gives "2 lap".
							if (dData.lapData.lapDistance < dDataLeader.lapData.lapDistance) {

								drivers.get(i)
										.setRaceLeaderDelta((dDataLeader.lapData.currentLapNum - dData.lapData.currentLapNum) + " lap");
							} else if ((dDataLeader.lapData.currentLapNum - dData.lapData.currentLapNum) > 1) {

								drivers.get(i).setRaceLeaderDelta(
										(dDataLeader.lapData.currentLapNum - dData.lapData.currentLapNum - 1) + " lap");
							}
						}
						// Same lap-gap rule against the car directly ahead in the sorted order.
						if (dData.lapData.currentLapNum != dDataFront.lapData.currentLapNum) {
							if (dData.lapData.lapDistance < dDataFront.lapData.lapDistance) {

								drivers.get(i)
										.setRaceFrontDelta((dDataFront.lapData.currentLapNum - dData.lapData.currentLapNum) + " lap");
							} else if ((dDataFront.lapData.currentLapNum - dData.lapData.currentLapNum) > 1) {
								drivers.get(i).setRaceFrontDelta(
										(dDataFront.lapData.currentLapNum - dData.lapData.currentLapNum - 1) + " lap");

							}
						}
					}


				}

			}
			json.setDrivers(drivers);
		}

		return json;
	}

	/**
	 * Strategy view for one slot: the index parsed from playerIdx, or the player's index when it
	 * is null. An index of -1 returns an empty object. The pit window comes from the session
	 * packet, and the temperature and damage triplets come from the slot.
	 */
	public StrategyJson getSessionStrategyData(String playerIdx) {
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
				// Slots are created non-null by setSession, so this check passes for any index in
				// range.
				if (d != null) {
					json.setPitRejoinPosition(packetSessionData.pitStopRejoinPosition);
					json.setPitIdealLap(packetSessionData.pitStopWindowIdealLap);
					json.setPitLastLap(packetSessionData.pitStopWindowLatestLap);
					json.setWarning(d.eventWarning);

					if (d.carStatusData != null) {
						json.setTyre(DataValueUtilities
								.decodeVisualTyreCompound(d.carStatusData.visualTyreCompound));
						json.setTyreColor(DataCustomUtilities
								.decodeVisualTyreCompoundColor(d.carStatusData.visualTyreCompound));
						json.setTyreAge(d.carStatusData.tyresAgeLaps);
					}

					if (d.carTelemetryData != null) {
						// Each temperature entry is {raw value, label, decodeTyreTemp result using
						// actualTyreCompound}. Array indexes 0 to 3 feed RL, RR, FL and FR in that
						// order. carStatusData must be set whenever carTelemetryData is.
						json.setTyresRLInnerTemperature(new String[] {
								Integer.toString(d.carTelemetryData.tyresInnerTemperature[0]),
								DataCustomUtilities
										.decodeTyreTempLabel(d.carTelemetryData.tyresInnerTemperature[0]),
								DataCustomUtilities.decodeTyreTemp(
										d.carTelemetryData.tyresInnerTemperature[0],
										d.carStatusData.actualTyreCompound, 0) });
						json.setTyresRRInnerTemperature(new String[] {
								Integer.toString(d.carTelemetryData.tyresInnerTemperature[1]),
								DataCustomUtilities
										.decodeTyreTempLabel(d.carTelemetryData.tyresInnerTemperature[1]),
								DataCustomUtilities.decodeTyreTemp(
										d.carTelemetryData.tyresInnerTemperature[1],
										d.carStatusData.actualTyreCompound, 0) });
						json.setTyresFLInnerTemperature(new String[] {
								Integer.toString(d.carTelemetryData.tyresInnerTemperature[2]),
								DataCustomUtilities
										.decodeTyreTempLabel(d.carTelemetryData.tyresInnerTemperature[2]),
								DataCustomUtilities.decodeTyreTemp(
										d.carTelemetryData.tyresInnerTemperature[2],
										d.carStatusData.actualTyreCompound, 0) });
						json.setTyresFRInnerTemperature(new String[] {
								Integer.toString(d.carTelemetryData.tyresInnerTemperature[3]),
								DataCustomUtilities
										.decodeTyreTempLabel(d.carTelemetryData.tyresInnerTemperature[3]),
								DataCustomUtilities.decodeTyreTemp(
										d.carTelemetryData.tyresInnerTemperature[3],
										d.carStatusData.actualTyreCompound, 0) });

						json.setTyresRLSurfaceTemperature(new String[] {
								Integer.toString(d.carTelemetryData.tyresSurfaceTemperature[0]),
								DataCustomUtilities.decodeTyreTempLabel(
										d.carTelemetryData.tyresSurfaceTemperature[0]),
								DataCustomUtilities.decodeTyreTemp(
										d.carTelemetryData.tyresSurfaceTemperature[0],
										d.carStatusData.actualTyreCompound, 0) });

						json.setTyresRRSurfaceTemperature(new String[] {
								Integer.toString(d.carTelemetryData.tyresSurfaceTemperature[1]),
								DataCustomUtilities.decodeTyreTempLabel(
										d.carTelemetryData.tyresSurfaceTemperature[1]),
								DataCustomUtilities.decodeTyreTemp(
										d.carTelemetryData.tyresSurfaceTemperature[1],
										d.carStatusData.actualTyreCompound, 0) });
						json.setTyresFLSurfaceTemperature(new String[] {
								Integer.toString(d.carTelemetryData.tyresSurfaceTemperature[2]),
								DataCustomUtilities.decodeTyreTempLabel(
										d.carTelemetryData.tyresSurfaceTemperature[2]),
								DataCustomUtilities.decodeTyreTemp(
										d.carTelemetryData.tyresSurfaceTemperature[2],
										d.carStatusData.actualTyreCompound, 0) });
						json.setTyresFRSurfaceTemperature(new String[] {
								Integer.toString(d.carTelemetryData.tyresSurfaceTemperature[3]),
								DataCustomUtilities.decodeTyreTempLabel(
										d.carTelemetryData.tyresSurfaceTemperature[3]),
								DataCustomUtilities.decodeTyreTemp(
										d.carTelemetryData.tyresSurfaceTemperature[3],
										d.carStatusData.actualTyreCompound, 0) });

						// Brake entries drop the compound argument but keep the same
						// index-to-corner order.
						json.setBrakesRLTemperature(new String[] {
								Integer.toString(d.carTelemetryData.brakesTemperature[0]),
								DataCustomUtilities.decodeBrakeTempLabel(
										d.carTelemetryData.brakesTemperature[0]),
								DataCustomUtilities.decodeBrakeTemp(
										d.carTelemetryData.brakesTemperature[0]) });
						json.setBrakesRRTemperature(new String[] {
								Integer.toString(d.carTelemetryData.brakesTemperature[1]),
								DataCustomUtilities.decodeBrakeTempLabel(
										d.carTelemetryData.brakesTemperature[1]),
								DataCustomUtilities.decodeBrakeTemp(
										d.carTelemetryData.brakesTemperature[1]) });
						json.setBrakesFLTemperature(new String[] {
								Integer.toString(d.carTelemetryData.brakesTemperature[2]),
								DataCustomUtilities.decodeBrakeTempLabel(
										d.carTelemetryData.brakesTemperature[2]),
								DataCustomUtilities.decodeBrakeTemp(
										d.carTelemetryData.brakesTemperature[2]) });
						json.setBrakesFRTemperature(new String[] {
								Integer.toString(d.carTelemetryData.brakesTemperature[3]),
								DataCustomUtilities.decodeBrakeTempLabel(
										d.carTelemetryData.brakesTemperature[3]),
								DataCustomUtilities.decodeBrakeTemp(
										d.carTelemetryData.brakesTemperature[3]) });
					}

					if (d.carDamageData != null) {
						// Each damage entry is {raw value, label, decoded value}. Brakes and tyres
						// use the same 0 to 3 corner order as the temperatures.
						json.setFrontLeftWingDamage(new String[] {
								Integer.toString(d.carDamageData.frontLeftWingDamage),
								DataCustomUtilities
										.decodeStructDamageLabel(d.carDamageData.frontLeftWingDamage),
								DataCustomUtilities
										.decodeStructDamage(d.carDamageData.frontLeftWingDamage) });

						json.setFrontRightWingDamage(new String[] {
								Integer.toString(d.carDamageData.frontRightWingDamage),
								DataCustomUtilities
										.decodeStructDamageLabel(d.carDamageData.frontRightWingDamage),
								DataCustomUtilities
										.decodeStructDamage(d.carDamageData.frontRightWingDamage) });

						json.setRearWingDamage(new String[] {
								Integer.toString(d.carDamageData.rearWingDamage),
								DataCustomUtilities
										.decodeStructDamageLabel(d.carDamageData.rearWingDamage),
								DataCustomUtilities
										.decodeStructDamage(d.carDamageData.rearWingDamage) });

						json.setFloorDamage(new String[] {
								Integer.toString(d.carDamageData.floorDamage),
								DataCustomUtilities
										.decodeStructDamageLabel(d.carDamageData.floorDamage),
								DataCustomUtilities
										.decodeStructDamage(d.carDamageData.floorDamage) });

						json.setDiffuserDamage(new String[] {
								Integer.toString(d.carDamageData.diffuserDamage),
								DataCustomUtilities
										.decodeStructDamageLabel(d.carDamageData.diffuserDamage),
								DataCustomUtilities
										.decodeStructDamage(d.carDamageData.diffuserDamage) });

						json.setSidepodDamage(new String[] {
								Integer.toString(d.carDamageData.sidepodDamage),
								DataCustomUtilities
										.decodeStructDamageLabel(d.carDamageData.sidepodDamage),
								DataCustomUtilities
										.decodeStructDamage(d.carDamageData.sidepodDamage) });

						json.setBrakeRLDamage(new String[] {
								Integer.toString(d.carDamageData.brakesDamage[0]),
								DataCustomUtilities
										.decodeBrakeDamageLabel(d.carDamageData.brakesDamage[0]),
								DataCustomUtilities
										.decodeBrakeDamage(d.carDamageData.brakesDamage[0]) });

						json.setBrakeRRDamage(new String[] {
								Integer.toString(d.carDamageData.brakesDamage[1]),
								DataCustomUtilities
										.decodeBrakeDamageLabel(d.carDamageData.brakesDamage[1]),
								DataCustomUtilities
										.decodeBrakeDamage(d.carDamageData.brakesDamage[1]) });

						json.setBrakeFLDamage(new String[] {
								Integer.toString(d.carDamageData.brakesDamage[2]),
								DataCustomUtilities
										.decodeBrakeDamageLabel(d.carDamageData.brakesDamage[2]),
								DataCustomUtilities
										.decodeBrakeDamage(d.carDamageData.brakesDamage[2]) });

						json.setBrakeFRDamage(new String[] {
								Integer.toString(d.carDamageData.brakesDamage[3]),
								DataCustomUtilities
										.decodeBrakeDamageLabel(d.carDamageData.brakesDamage[3]),
								DataCustomUtilities
										.decodeBrakeDamage(d.carDamageData.brakesDamage[3]) });

						json.setTyreRLDamage(new String[] {
								Integer.toString(d.carDamageData.tyresDamage[0]), DataCustomUtilities
								.decodeTyreDamageLabel(d.carDamageData.tyresDamage[0]),
								DataCustomUtilities
										.decodeTyreDamage(d.carDamageData.tyresDamage[0]) });

						json.setTyreRRDamage(new String[] {
								Integer.toString(d.carDamageData.tyresDamage[1]), DataCustomUtilities
								.decodeTyreDamageLabel(d.carDamageData.tyresDamage[1]),
								DataCustomUtilities
										.decodeTyreDamage(d.carDamageData.tyresDamage[1]) });

						json.setTyreFLDamage(new String[] {
								Integer.toString(d.carDamageData.tyresDamage[2]), DataCustomUtilities
								.decodeTyreDamageLabel(d.carDamageData.tyresDamage[2]),
								DataCustomUtilities
										.decodeTyreDamage(d.carDamageData.tyresDamage[2]) });

						json.setTyreFRDamage(new String[] {
								Integer.toString(d.carDamageData.tyresDamage[3]), DataCustomUtilities
								.decodeTyreDamageLabel(d.carDamageData.tyresDamage[3]),
								DataCustomUtilities
										.decodeTyreDamage(d.carDamageData.tyresDamage[3]) });
					}
				}
			}
		}

		return json;
	}

	/**
	 * Writes eventStory to a CSV with a ten-column header. Rows have between 3 and 10 cells. The
	 * outcome is also pushed to TelemetryController.message.
	 */
	private void exportEventData() {
		try {
			String track = "UNKNOWN";
			String sessionType = "NONE";

			String[] header = new String[] { "[CODE]", "[EVENT]", "[LAP]", "[DATA_1]", "[DATA_2]", "[DATA_3]",
					"[DATA_4]", "[DATA_5]", "[DATA_6]", "[DATA_7]" };

			if (packetSessionData != null) {
				// Spaces are removed from the track label so it fits in the file name. Without a
				// session packet the names "UNKNOWN" and "NONE" are used.
				track = DataValueUtilities.decodeTrack(packetSessionData.trackId).replace(" ", "");
				sessionType = DataValueUtilities.decodeSessionType(packetSessionData.sessionType);
			}

			// Name pattern: FC_EVENT_ followed by a millisecond timestamp, the track and the
			// session type, with a .csv extension.
			String filename = "FC_EVENT_" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS").format(new Date()) + "_"
					+ track + "_" + sessionType + ".csv";

			DataFileUtilities.createCsvFile(UdpServer.exportDir, filename, header, eventStory);
			TelemetryController.message.add("EVENT EXPORT COMPLETE");
		} catch (Exception e) {
			LOG.error("EXPORT FILE EVENT ERROR", e);
			TelemetryController.message.add("FINAL EVENT ERROR");
		}
	}

	/**
	 * Builds one CSV row per final-classification entry, pairing entry i with slot i. Rows without
	 * a matching slot are dropped. The rows go first to ScheduledTasks.sendReport and then to a
	 * CSV file. Any exception stops the whole export and is logged.
	 */
	private void exportData() {
		try {
			String track = "UNKNOWN";
			String sessionType = "NONE";

			// The header names "[POSITION]" twice. The first matches the final position and the
			// second the lap-by-lap position history string.
			String[] header = new String[] { "[DRIVER]", "[DRIVER_ID]", "[RACE_NUMBER]", "[TEAM]", "[TEAM_ID]",
					"[POSITION]", "[GRID_POSITION]", "[NUM_PIT_STOP]", "[NUM_LAPS]", "[BEST_LAPTIME]",
					"[NUM_PENALTIES]", "[PENALTIES_TIME]", "[TOTAL_RACE_TIME]", "[RESULT_STATUS]", "[RESULT_STATUS_ID]",
					"[POSITION]", "[TYRES]", "[BEST_LAPTIME_TYRE]", "[TOT_SEG]", "[TOT_DT]", "[UNSERVED_SEG]",
					"[UNSERVED_DT]","[OVERTAKE]", "[OVERTAKE_INF]" };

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
					// A matched slot must have participantData, history and lapData. A null in any
					// of them throws, which ends the export in the catch below.
					DriverData d = driversData.get(i);
					dName = d.participantData.name;
					dDriverId = d.participantData.driverId + "";
					dRaceNumber = d.participantData.raceNumber + "";
					dTeamId = d.participantData.teamId + "";
					dTeam = DataValueUtilities.decodeTeam(d.participantData.teamId);
					// The first matching stint wins, as in the first-match search in the live views.
					for (int t = 0; t < d.history.numTyreStints; t++) {
						// The size check guards against numTyreStints being larger than the stored
						// list.
						if (t < d.history.tyreStintHistories.size() && ((d.history.tyreStintHistories.get(t).endLap >= (d.history.bestLapTimeLapNum - 1))
								|| (d.history.tyreStintHistories.get(t).endLap == -1))) {
							bestTyre = d.history.tyreStintHistories.get(t).tyreVisualCompound + "";
							break;
						}
					}

					// Each stint becomes "visualCode*decodedCompound*endLap", joined with ";".
					List<String> historyTyre = new ArrayList<>();
					for (int h = 0; h < d.history.tyreStintHistories.size(); h++) {
						String stint = d.history.tyreStintHistories.get(h).tyreVisualCompound + "";
						stint += "*";
						stint += DataValueUtilities
								.decodeVisualTyreCompound(d.history.tyreStintHistories.get(h).tyreVisualCompound);
						stint += "*";
						stint += d.history.tyreStintHistories.get(h).endLap;

						historyTyre.add(stint);
					}
					tyres = String.join(";", historyTyre.toArray(new String[0]));

					// historyPosition values in lap order, for example "1*5;2*4;3*4".
					positions = String.join(";", d.historyPosition.values().toArray(new String[0]));

					unservedSEG = d.lapData.numUnservedStopGoPens + "";
					unservedDT = d.lapData.numUnservedDriveThroughPens + "";
					overtake = d.overtake + "";
					overtakeINF = d.overtakeInflected + "";
					// Totals are served plus still-unserved: 1 served stop-go and 1 unserved gives
					// "2".
					totSEG = Integer.toString(d.servedSEG + d.lapData.numUnservedStopGoPens);
					totDT = Integer.toString(d.servedDT + d.lapData.numUnservedDriveThroughPens);
				} else {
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

				String[] row = new String[] { dName, dDriverId, dRaceNumber, dTeam, dTeamId,
						fcd.position + "", fcd.gridPosition + "", fcd.numPitStops + "", fcd.numLaps + "",
						DataTimeUtilities.convertLongTimeToString(fcd.bestLapTimeInMS, 1, 3),
						fcd.numPenalties + "", fcd.penaltiesTime + "",
						DataTimeUtilities.convertDoubleTimeToString(fcd.totalRaceTime, 0, 3),
						DataCustomUtilities.decodeResultStatusCode(fcd.resultStatus),
						fcd.resultStatus + "", positions, tyres, bestTyre, totSEG, totDT, unservedSEG, unservedDT, overtake, overtakeINF };

				// A row is kept when any identity field differs from "-1". In practice that means
				// every row backed by a slot.
				if (!dDriverId.equals("-1") || !dRaceNumber.equals("-1") || !dTeam.equals("-1") || !dTeamId.equals("-1")) {
					element.add(row);
				}
			}

			// The report is sent before the CSV is written, and each takes its own timestamp.
			// packetSessionData is dereferenced here, so a missing session packet ends the export
			// in the catch.
			ScheduledTasks.sendReport(packetFinalClassificationData.sessionUID,
					new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS").format(new Date()), packetSessionData.trackId,
					packetSessionData.sessionType, element, track, sessionType);

			String filename = "FC_" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS").format(new Date()) + "_" + track
					+ "_" + sessionType + ".csv";

			DataFileUtilities.createCsvFile(UdpServer.exportDir, filename, header, element);
			TelemetryController.message.add("FINAL CLASSIFICATION EXPORT COMPLETE");
		} catch (Exception e) {
			LOG.error("EXPORT FILE ERROR", e);
			TelemetryController.message.add("FINAL CLASSIFICATION ERROR");
		}
	}

	/**
	 * Hands over eventStory as it is, where getSessionData wraps it in a new ArrayList first.
	 */
	@Override
	public EventJson getSessionEventData() {
		EventJson json = new EventJson();
		json.setEvents(eventStory);
		return json;

	}

}
