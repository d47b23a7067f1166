/*
 * Keeps the live state of one racing-game session, built from parsed UDP telemetry packets, and
 * turns it into JSON views and an end-of-session CSV and report. Each public set method takes one
 * packet type and stores it in shared fields, mostly in a list of 22 DriverData slots where slot i
 * holds car i of every per-car packet. setSession must run first, because it creates that list and
 * the per-car setters do nothing before it exists. setLap and setEvent also derive counters and
 * histories (served penalties, warnings, overtakes, positions per lap, tyre stints) by comparing
 * each packet with the state already stored. The get methods read this state to build session,
 * qualifying, race and strategy JSON, and setFinalClassification triggers exportData.
 */
package it.dralefen.formula.telemetry.web.data.F12023;

import f12023.packets.cardamage.PacketCarDamageData;
import f12023.packets.carsetup.PacketCarSetupData;
import f12023.packets.carstatus.PacketCarStatusData;
import f12023.packets.cartelemetry.PacketCarTelemetryData;
import f12023.packets.event.OvertakeData;
import f12023.packets.event.PacketEventData;
import f12023.packets.event.PenaltyData;
import f12023.packets.finalclassification.FinalClassificationData;
import f12023.packets.finalclassification.PacketFinalClassificationData;
import f12023.packets.lapdata.PacketLapData;
import f12023.packets.motion.PacketMotionData;
import f12023.packets.motionex.PacketMotionExData;
import f12023.packets.partecipants.PacketParticipantsData;
import f12023.packets.session.PacketSessionData;
import f12023.packets.sessionhistory.LapHistoryData;
import f12023.packets.sessionhistory.PacketSessionHistoryData;
import f12023.packets.tyreset.PacketTyreSetData;
import f12023.util.DataTimeUtilities;
import f12023.util.DataValueUtilities;

import it.dralefen.formula.telemetry.web.config.UdpServer;
import it.dralefen.formula.telemetry.web.controller.ScheduledTasks;
import it.dralefen.formula.telemetry.web.controller.TelemetryController;
import it.dralefen.formula.telemetry.web.data.Telemetry;
import it.dralefen.formula.telemetry.web.json.DriverJson;
import it.dralefen.formula.telemetry.web.json.EventJson;
import it.dralefen.formula.telemetry.web.json.LapJson;
import it.dralefen.formula.telemetry.web.json.SessionJson;
import it.dralefen.formula.telemetry.web.json.StrategyJson;
import it.dralefen.formula.telemetry.web.util.DataFileUtilities;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Telemetry methods below form the read side, called by the web layer; the public set methods
 * form the write side, fed one decoded packet at a time.
 */
public class TelemetryData implements Telemetry {

	/**
	 * Used only by exportData, to log a failed export together with its exception.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(TelemetryData.class);

	/**
	 * Latest session packet, replaced on every setSession call; while it is null every JSON getter
	 * returns an empty object without driver data.
	 */
	public PacketSessionData packetSessionData;

	/**
	 * Set by setFinalClassification just before exportData reads it; nothing else uses it.
	 */
	public PacketFinalClassificationData packetFinalClassificationData;

	/**
	 * One DriverData per car index, created on the first session packet and kept for the object's
	 * life, so counters and histories grow across all packets of the session.
	 */
	public List<DriverData> driversData;

	/**
	 * Set only by the one-argument constructor and returned by getSessionId; session packets do
	 * not change it, so the JSON views take their UID from the packet instead.
	 */
	public BigInteger sessionUID;

	/**
	 * 0 or 1, copied into the session JSON. A DRS-enabled event sets it; a DRS-disabled event, a
	 * red flag or a session packet with safety car status 1, 2 or 3 clears it.
	 */
	public int enabledDRS = 0;

	/**
	 * Set by the red flag event and cleared by the start lights event.
	 */
	public int showRedFlag = 0;

	/**
	 * Set by the chequered flag event; no code in this class clears it again.
	 */
	public int showChequeredFlag = 0;

	/**
	 * 1 from the start lights event until the lights out event.
	 */
	public int startLight = 0;

	/**
	 * 0 after the session start event, 1 after the session end event.
	 */
	public int sessionState = 0;

	/**
	 * Leaves sessionUID null, so getSessionId returns null for an object built this way.
	 */
	public TelemetryData() {

	}

	public TelemetryData(BigInteger sessionUID) {
		this.sessionUID = sessionUID;
	}

	/**
	 * Stores the session packet and, on the first call only, creates the per-car slots that every
	 * other per-car setter writes into.
	 */
	public void setSession(PacketSessionData packet) {

		this.packetSessionData = packet;

		// Later calls skip this block, so the counters and histories built up so far survive each
		// new session packet.
		if (this.driversData == null) {
			this.driversData = new ArrayList<DriverData>();

			// 22 slots; the other setters copy entry i of each packet into slot i, so a slot holds
			// one car's data across every packet type.
			for (int i = 0; i < 22; i++) {
				DriverData d = new DriverData();
				// LinkedHashMap keeps insertion order, which exportData relies on when it joins
				// historyPosition values lap by lap; historyStint keys run 0..n-1 and setLap reads
				// the last entry by size() - 1.
				d.historyPosition = new LinkedHashMap<>();
				d.historyStint = new LinkedHashMap<>();
				// Served penalty counters start at zero and are raised only by setLap when an
				// unserved count drops.
				d.servedDT = 0;
				d.servedSEG = 0;
				this.driversData.add(d);
			}

		}

		// Only safety car status 1, 2 or 3 clears DRS here; any other value leaves the flag as it
		// is, so DRS comes back only with a later DRS-enabled event.
		if (packet.safetyCarStatus == 1 || packet.safetyCarStatus == 2 || packet.safetyCarStatus == 3) {
			enabledDRS = 0;
		}

	}

	/**
	 * Copies participant entry i into slot i; the packet is expected to hold at least one entry
	 * per slot.
	 */
	public void setPartecipant(PacketParticipantsData packet) {

		// A participant packet that arrives before the first session packet is dropped, not
		// buffered.
		if (this.driversData != null)
			for (int i = 0; i < this.driversData.size(); i++) {
				this.driversData.get(i).participantData = packet.participants.get(i);
			}

	}

	/**
	 * Order matters in this loop: the penalty comparison must run before the assignment below
	 * replaces lapData, because it compares the new packet with the previous one for the same car.
	 */
	public void setLap(PacketLapData packet) {

		// Nothing is recorded until setSession has created the slots.
		if (this.driversData != null)
			for (int i = 0; i < this.driversData.size(); i++) {
				// Served penalties are counted by watching the unserved count fall between two lap
				// packets. Example: previous numUnservedDriveThroughPens 2, new 1, so servedDT
				// goes from 0 to 1. A drop from 2 to 0 within one packet still adds only 1. The
				// first lap packet for a car has no previous lapData and is skipped; an exception
				// here is caught so the position history below is still written.
				try {
					if (this.driversData.get(i).lapData != null) {
						if (packet.lapData.get(i).numUnservedDriveThroughPens < this.driversData.get(i).lapData.numUnservedDriveThroughPens) {
							this.driversData.get(i).servedDT++;
						}
						if (packet.lapData.get(i).numUnservedStopGoPens < this.driversData.get(i).lapData.numUnservedStopGoPens) {
							this.driversData.get(i).servedSEG++;
						}
					}
				} catch (Exception e) {

				}

				// Keyed by lap number with value "lap*position": lap 5 in position 3 gives key 5
				// and value "5*3". Later packets in the same lap overwrite the value, so each lap
				// keeps the position from its last packet, and an overwritten key stays where it
				// was first inserted.
				try {
					this.driversData.get(i).historyPosition.put(packet.lapData.get(i).currentLapNum,
							Short.toString(packet.lapData.get(i).currentLapNum) + "*"
									+ Short.toString(packet.lapData.get(i).carPosition));
				} catch (Exception e) {

				}

				// Stores the new lap data only after the comparisons above and the history update,
				// which still need the previous packet.
				this.driversData.get(i).lapData = packet.lapData.get(i);

				// Stint tracking needs compound and tyre age, which come from the car status
				// packet, so nothing is tracked for a car until one has arrived.
				if (this.driversData.get(i).carStatusData != null) {

					// Each stint entry is a String[7]: [0] state "O" for open or "1" for closed,
					// [1] compound colour, [2] wear "N" or "U", [3] tyre age in laps, [4] and [5]
					// empty (the qualifying view writes "X" into [4] of its copy for the best
					// stint), [6] compound code.
					String color = DataValueUtilities
							.decodeVisualTyreCompoundColor(this.driversData.get(i).carStatusData.visualTyreCompound);
					String age = Short.toString(this.driversData.get(i).carStatusData.tyresAgeLaps);
					String code = DataValueUtilities
							.decodeVisualTyreCompoundCode(this.driversData.get(i).carStatusData.visualTyreCompound);
					String wear = "";

					// Wear is "N" only when tyresAgeLaps is 0 at the moment the stint opens; any
					// older set is "U".
					if (this.driversData.get(i).carStatusData.tyresAgeLaps < 1) {
						wear = "N";
					} else {
						wear = "U";
					}

					// driverStatus 3 opens a stint. The first one goes under key 0; later ones are
					// added only when the last entry is closed ("1"), so repeated status-3 packets
					// while a stint is open add no duplicate. Example: entries {0:"1"} gain key 1;
					// entries {0:"O"} stay as they are.
					if (packet.lapData.get(i).driverStatus == 3) {

						if (this.driversData.get(i).historyStint.size() == 0) {
							this.driversData.get(i).historyStint.put(0,
									new String[] { "O", color, wear, age, "", "", code });

						} else {
							// The new key is the current size, which keeps keys contiguous so that
							// size() - 1 always names the last entry.
							if (this.driversData.get(i).historyStint.get(this.driversData.get(i).historyStint.size() - 1)[0].equals("1"))
								this.driversData.get(i).historyStint.put(this.driversData.get(i).historyStint.size(),
										new String[] { "O", color, wear, age, "", "", code });

						}
					}
					else if (packet.lapData.get(i).driverStatus == 0) {

						// driverStatus 0 closes the last stint by setting its [0] to "1"; the
						// array is changed in place, so the put stores the same object again. With
						// no stint yet, nothing happens.
						if (this.driversData.get(i).historyStint.size() > 0) {

							String temp[] = this.driversData.get(i).historyStint.get(this.driversData.get(i).historyStint.size() - 1);
							temp[0] = "1";
							this.driversData.get(i).historyStint.put(this.driversData.get(i).historyStint.size() - 1, temp);
							
						}
					}

				}				

					// bestLapTimeLapNum is a 1-based lap number, so the lap is read at index
					// bestLapTimeLapNum - 1; the guard needs a positive number and enough lap
					// histories. Example: bestLapTimeLapNum 4 reads index 3 and needs at least 4
					// entries.
					if ((this.driversData.get(i).history != null) &&
				(this.driversData.get(i).history.bestLapTimeLapNum >0)&& 
				(this.driversData.get(i).history.lapHistories.size()>(this.driversData.get(i).history.bestLapTimeLapNum-1))) {
				// qBestLap stores the fastest best lap seen so far (0 means none) and qBestStint
				// the index of the last stint at the moment that time first appears. Example:
				// 90500 recorded while the second stint is last gives qBestLap 90500 and
				// qBestStint 1; a later 90800 changes nothing. A stint must exist before a best
				// lap is credited.
				if ((this.driversData.get(i).historyStint.size()>0)&&
				((this.driversData.get(i).qBestLap == 0)||
				(this.driversData.get(i).history.lapHistories.get(this.driversData.get(i).history.bestLapTimeLapNum-1).lapTimeInMS < this.driversData.get(i).qBestLap))) {
					this.driversData.get(i).qBestLap = this.driversData.get(i).history.lapHistories.get(this.driversData.get(i).history.bestLapTimeLapNum-1).lapTimeInMS;
					this.driversData.get(i).qBestStint = this.driversData.get(i).historyStint.size()-1;
				}
				
				

				}

			}

	}

	/**
	 * Replaces each slot's setup with entry i of the packet; the packet needs at least one entry
	 * per slot.
	 */
	public void setCarSetup(PacketCarSetupData packet) {

		if (this.driversData != null)
			for (int i = 0; i < this.driversData.size(); i++) {
				this.driversData.get(i).carSetupData = packet.carSetupData.get(i);
			}

	}

	/**
	 * Replaces each slot's telemetry; getSessionStrategyData reads tyre and brake temperatures
	 * from it.
	 */
	public void setCarTelemetry(PacketCarTelemetryData packet) {

		if (this.driversData != null)
			for (int i = 0; i < this.driversData.size(); i++) {
				this.driversData.get(i).carTelemetryData = packet.carTelemetryData.get(i);
			}

	}

	/**
	 * Replaces each slot's damage data; getSessionStrategyData reads wing, floor, brake and tyre
	 * damage from it.
	 */
	public void setCarDamage(PacketCarDamageData packet) {

		if (this.driversData != null)
			for (int i = 0; i < this.driversData.size(); i++) {
				this.driversData.get(i).carDamageData = packet.carDamages.get(i);
			}

	}

	/**
	 * Replaces each slot's status data, the source of compound and tyre age for setLap's stint
	 * tracking and for the race, qualifying and strategy views.
	 */
	public void setCarStatus(PacketCarStatusData packet) {

		if (this.driversData != null)
			for (int i = 0; i < this.driversData.size(); i++) {
				this.driversData.get(i).carStatusData = packet.carStatusData.get(i);
			}

	}

	/**
	 * Dispatches on the event's four-character code. Only some codes change state; the others
	 * match empty branches, and an unknown code falls through every branch with no effect.
	 */
	public void setEvent(PacketEventData packet) {

		// EVENT SESSION START
		if (packet.eventStringCode.equals("SSTA")) {
			// Session start resets sessionState to 0, which the session JSON reports.
			sessionState = 0;
		}
		// EVENT SESSION END
		else if (packet.eventStringCode.equals("SEND")) {
			// Session end sets sessionState to 1; it stays 1 until another session start event.
			sessionState = 1;
		}
		// EVENT FASTEST LAP
		else if (packet.eventStringCode.equals("FTLP") || packet.eventStringCode.equals("RTMT")) {
			// NONE
		}
		// EVENT DRS ENABLED
		else if (packet.eventStringCode.equals("DRSE")) {
			// DRS-enabled is the only path that sets enabledDRS to 1.
			enabledDRS = 1;
		}
		// EVENT DRS DISABLED
		else if (packet.eventStringCode.equals("DRSD")) {
			enabledDRS = 0;

		}
		// EVENT TEAM MATE IN PITS
		else if (packet.eventStringCode.equals("TMPT")) {

		}
		// EVENT CHEQUERED FLAG
		else if (packet.eventStringCode.equals("CHQF")) {
			// Once set, the chequered flag stays set for the life of this object.
			showChequeredFlag = 1;

		}
		// EVENT RACE WINNER
		else if (packet.eventStringCode.equals("RCWN")) {

		}
		// EVENT PENALTY
		else if (packet.eventStringCode.equals("PENA")) {

			// The detail is cast to PenaltyData and vehicleIdx indexes driversData directly, so
			// this branch needs setSession to have run and a vehicle index within the 22 slots.
			PenaltyData detail = (PenaltyData) packet.event;

			// eventPenalty counts penalty types 0, 1 and 4; setDriverDetail sends it in the lap
			// row.
			if ((detail.penaltyType == 0) || (detail.penaltyType == 1) || (detail.penaltyType == 4))
				this.driversData.get(detail.vehicleIdx).eventPenalty++;

			// Penalty type 6 is skipped; only type 5 with infringement type 7, 8, 9, 27, 28 or 29
			// adds a warning.
			if (detail.penaltyType == 6) {

			} else {

				if (detail.penaltyType == 5) {
					if ((detail.infringementType == 7) || (detail.infringementType == 8)
							|| (detail.infringementType == 9) || (detail.infringementType == 27)
							|| (detail.infringementType == 28) || (detail.infringementType == 29)) {

						// The race view shows eventWarning modulo 3, so this running total sets
						// the shown warning count.
						this.driversData.get(detail.vehicleIdx).eventWarning++;
					}

				}

			}

		}
		// EVENT SPEEDTRAP
		else if (packet.eventStringCode.equals("SPTP")) {

		}
		// EVENT START LIGHTS
		else if (packet.eventStringCode.equals("STLG")) {

			// Start lights clear a red flag shown earlier and turn the light indicator on.
			showRedFlag = 0;
			startLight = 1;

		}
		// EVENT LIGHTS OUT
		else if (packet.eventStringCode.equals("LGOT")) {
			// Lights out ends the start light indicator set by the start lights event.
			startLight = 0;

		}
		// EVENT DRIVE TROUGH
		else if (packet.eventStringCode.equals("DTSV")) {

		}
		// EVENT STOP & GO
		else if (packet.eventStringCode.equals("SGSV")) {

		}
		// EVENT FLASHBACK
		else if (packet.eventStringCode.equals("FLBK")) {

		}
		// EVENT BUTTON
		else if (packet.eventStringCode.equals("BUTN")) {

		}
		// RED FLAG
		else if (packet.eventStringCode.equals("RDFL")) {

			// A red flag also turns DRS off; it comes back only with a later DRS-enabled event.
			showRedFlag = 1;
			enabledDRS = 0;
		}
		// EVENT OVERTAKE
		else if (packet.eventStringCode.equals("OVTK")) {

			// Each index is checked against the list size on its own, so an out-of-range index
			// skips only its side. The overtaking car's overtake count and the overtaken car's
			// overtakeInflected count go to setDriverDetail and the CSV.
			OvertakeData detail = (OvertakeData) packet.event;
			if ((this.driversData != null) && (this.driversData.size() > detail.overtakingVehicleIdx))
				this.driversData.get(detail.overtakingVehicleIdx).overtake++;
			if ((this.driversData != null) && (this.driversData.size() > detail.beingOvertakenVehicleIdx))
				this.driversData.get(detail.beingOvertakenVehicleIdx).overtakeInflected++;

		}

	}

	/**
	 * Replaces each slot's motion data; no view built in this class reads it.
	 */
	public void setMotion(PacketMotionData packet) {

		if (this.driversData != null)
			for (int i = 0; i < this.driversData.size(); i++) {
				this.driversData.get(i).carMotionData = packet.carMotionData.get(i);
			}

	}

	/**
	 * A history packet covers one car, given by carIdx, and replaces that car's whole history; the
	 * best-lap, tyre-stint and lap-history logic all read from it.
	 */
	public void setHistory(PacketSessionHistoryData packet) {

		if (this.driversData != null)
			this.driversData.get(packet.carIdx).history = packet;

	}

	/**
	 * Motion-extended packets are accepted and ignored.
	 */
	public void setMotionEx(PacketMotionExData packet) {

	}

	/**
	 * Stores the tyre set packet for the car it names, replacing any earlier one.
	 */
	public void setTyre(PacketTyreSetData packet) {

		if (this.driversData != null)
			this.driversData.get(packet.carIdx).tyreSet = packet;

	}

	/**
	 * Stores the classification and exports at once, so the CSV and report reflect the state
	 * gathered up to this packet.
	 */
	public void setFinalClassification(PacketFinalClassificationData packet) {

		this.packetFinalClassificationData = packet;
		exportData();

	}

	@Override
	public BigInteger getSessionId() {

		// Returns the constructor value, not the UID carried in session packets.
		return sessionUID;

	}

	/**
	 * Builds the flat session summary with the event flags; without a session packet it returns an
	 * empty SessionJson, and it never fills a driver list.
	 */
	@Override
	public SessionJson getSessionData() {

		SessionJson json = new SessionJson();

		if (this.packetSessionData != null) {

			// The UID is taken from the latest session packet rather than the sessionUID field.
			json.setSessionUID(this.packetSessionData.sessionUID.toString());
			json.setAiDifficulty(this.packetSessionData.aiDifficulty);
			json.setAirTemperature(this.packetSessionData.airTemperature);
			json.setTrackTemperature(this.packetSessionData.trackTemperature);
			json.setPitSpeedLimit(this.packetSessionData.pitSpeedLimit);
			json.setPitStopRejoinPosition(this.packetSessionData.pitStopRejoinPosition);
			json.setPitStopWindowIdealLap(this.packetSessionData.pitStopWindowIdealLap);
			json.setPitStopWindowLatestLap(this.packetSessionData.pitStopWindowLatestLap);

			json.setSafetyCarStatusId(this.packetSessionData.safetyCarStatus);
			json.setSafetyCarStatus(
					DataValueUtilities.decodeSafetyCarStatus(this.packetSessionData.safetyCarStatus));

			json.setSessionTimeLeft(this.packetSessionData.sessionTimeLeft);
			json.setSessionDuration(this.packetSessionData.sessionDuration);

			json.setSessionType(DataValueUtilities.decodeSessionType(this.packetSessionData.sessionType));
			json.setSessionTypeId(this.packetSessionData.sessionType);

			json.setTrackId(this.packetSessionData.trackId);
			json.setTrack(DataValueUtilities.decodeTrack(this.packetSessionData.trackId));

			json.setWeatherId(this.packetSessionData.weather);

			json.setWeather(DataValueUtilities.decodeWeather(this.packetSessionData.weather));

			json.setTotLaps(this.packetSessionData.totalLaps);

			// These five flags come from events and session packets, not from the session packet
			// fields copied above.
			json.setEnabledDrs(this.enabledDRS);
			json.setShowRedFlag(this.showRedFlag);
			json.setShowChequeredFlag(this.showChequeredFlag);
			json.setStartLight(this.startLight);
			json.setSessionState(this.sessionState);

			json.setSessionCode(
					DataValueUtilities.decodeSessionTypeTelemetry(this.packetSessionData.sessionType));

		}

		return json;
	}

	/**
	 * Builds the qualifying table: drivers sorted by best lap with deltas, the slot indexes of the
	 * best sectors, and a live lap panel for the driver whose slot index is playerIdx. A non-null
	 * playerIdx must parse as an int, or Integer.parseInt throws.
	 */
	@Override
	public SessionJson getSessionQualifyData(String playerIdx) {

		SessionJson json = new SessionJson();

		if (this.packetSessionData != null) {

			json.setSessionUID(this.packetSessionData.sessionUID.toString());
			json.setAiDifficulty(this.packetSessionData.aiDifficulty);
			json.setAirTemperature(this.packetSessionData.airTemperature);
			json.setPitSpeedLimit(this.packetSessionData.pitSpeedLimit);
			json.setPitStopRejoinPosition(this.packetSessionData.pitStopRejoinPosition);
			json.setPitStopWindowIdealLap(this.packetSessionData.pitStopWindowIdealLap);
			json.setPitStopWindowLatestLap(this.packetSessionData.pitStopWindowLatestLap);

			json.setSafetyCarStatusId(this.packetSessionData.safetyCarStatus);
			json.setSafetyCarStatus(
					DataValueUtilities.decodeSafetyCarStatus(this.packetSessionData.safetyCarStatus));

			json.setSessionTimeLeft(this.packetSessionData.sessionTimeLeft);

			json.setSessionType(DataValueUtilities.decodeSessionType(this.packetSessionData.sessionType));
			json.setSessionTypeId(this.packetSessionData.sessionType);

			json.setTrackId(this.packetSessionData.trackId);
			json.setTrack(DataValueUtilities.decodeTrack(this.packetSessionData.trackId));

			json.setWeatherId(this.packetSessionData.weather);

			json.setWeather(DataValueUtilities.decodeWeather(this.packetSessionData.weather));

			json.setSessionCode(
					DataValueUtilities.decodeSessionTypeTelemetry(this.packetSessionData.sessionType));

			List<DriverJson> drivers = new ArrayList<DriverJson>();

			if (this.driversData != null) {

				// Running minima of the drivers' best-lap sector times; 0 means nothing recorded
				// yet, which is why zero sectors never take part.
				long s1 = 0;
				long s2 = 0;
				long s3 = 0;

				for (int i = 0; i < this.driversData.size(); i++) {

					DriverData dData = this.driversData.get(i);

					// Slots without participant data or with teamId -1 are left out of the table.
					if ((dData.participantData != null) && (dData.participantData.teamId != -1)) {

						DriverJson driver = new DriverJson();

						driver.setAiControlled(DataValueUtilities.decodeAIControlled(dData.participantData.aiControlled));
						driver.setAiControlledColor(
								DataValueUtilities.decodeAIControlledColor(dData.participantData.aiControlled));
						driver.setAiControlledId(dData.participantData.aiControlled);

						driver.setNumber(dData.participantData.raceNumber);
						driver.setName(dData.participantData.name);
						driver.setTeam(DataValueUtilities.decodeTeam(dData.participantData.teamId));
						driver.setTeamColor(DataValueUtilities.decodeTeamColor(dData.participantData.teamId));
						driver.setTeamId(this.driversData.get(i).participantData.teamId);

						List<String[]> usedTyres = new ArrayList<String[]>();

						// The best lap is read from the session history at 1-based lap number
						// bestLapTimeLapNum, so a value of 0 leaves every best time at its
						// default.
						if ((dData.history != null) && (this.driversData.get(i).history.bestLapTimeLapNum > 0)) {

							driver.setBestTimeMS(
									dData.history.lapHistories.get(dData.history.bestLapTimeLapNum - 1).lapTimeInMS);
							driver.setBestSector1MS(
									dData.history.lapHistories.get(dData.history.bestLapTimeLapNum - 1).sector1TimeInMS);
							driver.setBestSector2MS(
									dData.history.lapHistories.get(dData.history.bestLapTimeLapNum - 1).sector2TimeInMS);
							driver.setBestSector3MS(
									dData.history.lapHistories.get(dData.history.bestLapTimeLapNum - 1).sector3TimeInMS);

							// Example: s1 starts at 0; a driver in slot 3 with 30123 sets
							// bestSector1Idx 3 and s1 30123; a driver in slot 7 with 29950 then
							// moves it to slot 7. The stored index is a slot index, not a place in
							// the sorted list.
							if (driver.getBestSector1MS() != 0) {
								if ((s1 == 0) || (driver.getBestSector1MS() < s1)) {
									json.setBestSector1Idx(i);
									s1 = driver.getBestSector1MS();
								}
							}
							if (driver.getBestSector2MS() != 0) {
								if ((s2 == 0) || ((driver.getBestSector2MS() != 0) && (driver.getBestSector2MS() < s2))) {
									json.setBestSector2Idx(i);
									s2 = driver.getBestSector2MS();
								}
							}
							if (driver.getBestSector3MS() != 0) {
								if ((s3 == 0) || ((driver.getBestSector3MS() != 0) && (driver.getBestSector3MS() < s3))) {
									json.setBestSector3Idx(i);
									s3 = driver.getBestSector3MS();
								}
							}

							driver.setBestTime(DataTimeUtilities.convertLongTimeToString(driver.getBestTimeMS(), 1, 3));
							driver.setBestSector1(
									DataTimeUtilities.convertLongTimeToString(driver.getBestSector1MS(), 2, 3));
							driver.setBestSector2(
									DataTimeUtilities.convertLongTimeToString(driver.getBestSector2MS(), 2, 3));
							driver.setBestSector3(
									DataTimeUtilities.convertLongTimeToString(driver.getBestSector3MS(), 2, 3));

							// The tyre of the best lap is the first stint whose endLap is at least
							// bestLapTimeLapNum - 1, or that is still open (endLap -1). Example:
							// stints ending on laps 8 and 15 with the best lap on lap 10 need
							// endLap at least 9, so the second stint is taken; found stops later
							// stints from overwriting it.
							boolean found = false;

							for (int t = 0; t < dData.history.numTyreStints; t++) {

								if (!found) {

									if ((dData.history.tyreStintHistories
											.get(t).endLap >= dData.history.bestLapTimeLapNum - 1)
											|| (dData.history.tyreStintHistories.get(t).endLap == -1)) {
										driver.setBestTyre(DataValueUtilities.decodeVisualTyreCompound(
												dData.history.tyreStintHistories
														.get(t).tyreVisualCompound));
										driver.setBestTyreColor(
												DataValueUtilities.decodeVisualTyreCompoundColor(dData.history.tyreStintHistories
														.get(t).tyreVisualCompound));
										driver.setBestTyreCode(
												DataValueUtilities.decodeVisualTyreCompoundCode(dData.history.tyreStintHistories
														.get(t).tyreVisualCompound));

										found = true;
									}

								}

							}
						}

						// Each stint is copied into a new array so the "X" marking the best stint
						// changes only the JSON copy, not the stored historyStint entry that
						// setLap keeps updating.
						if (dData.historyStint != null) {
							for (int t = 0; t < dData.historyStint.size(); t++) {
								String[] temp = new String[] { dData.historyStint.get(t)[0], dData.historyStint.get(t)[1],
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
						// The wear flag ("N" or "U") of the stint that setLap credited with the
						// best lap.
						if (dData.qBestStint != -1)
							driver.setBestTyreWear(dData.historyStint.get(dData.qBestStint)[2]);

						// From here lapData must be set, so a listed driver needs at least one lap
						// packet.
						driver.setStatus(DataValueUtilities.decodeDriverStatus(dData.lapData.driverStatus));
						driver.setStatusId(dData.lapData.driverStatus);
						driver.setStatusColor(DataValueUtilities.decodeDriverStatusColor(dData.lapData.driverStatus));
						driver.setIdx(i);
						driver.setResultStatus(DataValueUtilities.decodeResultStatusCodeTelemetry(dData.lapData.resultStatus));
						driver.setResultStatusId(dData.lapData.resultStatus);

						if (dData.history != null)
							driver.setTotLaps(dData.history.numLaps);

						// Adds the lap row, lap and stint history and the full strategy view for
						// this slot.
						setDriverDetail(driver, dData, i);
						drivers.add(driver);

					}

				}

				// Drivers without a best time (0) go last; the rest run from fastest to slowest.
				// Example: best times 0, 91000 and 90500 sort to 90500, 91000, 0.
				Collections.sort(drivers, new Comparator<DriverJson>() {
					public int compare(DriverJson o1, DriverJson o2) {

						if ((o1.getBestTimeMS() == 0) && (o2.getBestTimeMS() != 0))
							return 1;
						if ((o2.getBestTimeMS() == 0) && (o1.getBestTimeMS() != 0))
							return -1;

						if (o1.getBestTimeMS() > o2.getBestTimeMS()) {
							return 1;
						} else if (o1.getBestTimeMS() < o2.getBestTimeMS()) {
							return -1;
						} else {
							return 0;
						}
					}
				});

				// The live lap panel is filled only when the player's row is found and is running;
				// otherwise an empty LapJson is sent.
				LapJson driverLap = new LapJson();

				// Starts at 1 because index 0 is the fastest driver, the reference for every
				// delta. Example: 91000 against a fastest 90500 gives a delta of 500 ms.
				for (int i = 1; i < drivers.size(); i++) {

					if (drivers.get(i).getBestTimeMS() != 0)
						drivers.get(i).setBestDelta(DataTimeUtilities.convertLongTimeToString(
								drivers.get(i).getBestTimeMS() - drivers.get(0).getBestTimeMS(), 2, 3));

					// The player is matched by slot index, which getIdx keeps after the sort.
					if ((playerIdx != null) && (drivers.get(i).getIdx() == Integer.parseInt(playerIdx))) {

						DriverData dData = this.driversData.get(drivers.get(i).getIdx());

						// The live panel is built only while driverStatus is 1 or 2; any other
						// status leaves driverLap empty except for its defaults.
						if ((dData.lapData != null) && ((dData.lapData.driverStatus == 1) || (dData.lapData.driverStatus == 2))) {

							driverLap.setCurrentTime(
									DataTimeUtilities.convertLongTimeToString(dData.lapData.currentLapTime, 1, 3));
							driverLap.setCurrentInvalid(dData.lapData.currentLapInvalid);

							// Sector 0 shows the lap just completed from history; sectors 1 and 2
							// show the lap in progress from lapData.
							if (dData.lapData.sector == 0) {

								if (dData.lapData.lastLapTime > 0) {

									driverLap.setLastTime(
											DataTimeUtilities.convertLongTimeToString(dData.lapData.lastLapTime, 1, 3));
									// The last lap is compared with the fastest driver's best lap:
									// a negative difference takes delta colour 0, anything else
									// colour 1.
									if (drivers.get(0).getBestTimeMS() > 0) {
										driverLap.setLastTimeDelta(DataTimeUtilities.convertLongTimeToString(
												dData.lapData.lastLapTime - drivers.get(0).getBestTimeMS(), 2, 3));
										
										if ((dData.lapData.lastLapTime - drivers.get(0).getBestTimeMS()) < 0) {
											driverLap.setLastTimeDeltaColor(
													DataValueUtilities.decodeDeltaColor(0));
										} else {
											driverLap.setLastTimeDeltaColor(
													DataValueUtilities.decodeDeltaColor(1));
										}
										
									}

									LapHistoryData lData = null;
									int lDataIndex = -1;
									// Searches by equal lap time. The last match wins, and lData
									// stays null if none matches.
									for (int l = 0; l < dData.history.lapHistories.size(); l++) {
										if (dData.history.lapHistories
												.get(l).lapTimeInMS == dData.lapData.lastLapTime) {
											lData = dData.history.lapHistories.get(l);
											lDataIndex = l;
										}

									}

									if (lData != null) {

										boolean found = false;

										// Picks the tyre of that lap as the first stint whose
										// endLap is at least the lap's 1-based number lDataIndex +
										// 1, or that is still open.
										for (int t = 0; t < dData.history.numTyreStints; t++) {

											if (!found) {

												if ((dData.history.tyreStintHistories
														.get(t).endLap >= (lDataIndex + 1))
														|| (dData.history.tyreStintHistories.get(t).endLap == -1)) {
													driverLap.setCurrentTyre(
															DataValueUtilities.decodeVisualTyreCompound(dData.history.tyreStintHistories
																	.get(t).tyreVisualCompound));
													driverLap.setCurrentTyreColor(DataValueUtilities
															.decodeVisualTyreCompoundColor(dData.history.tyreStintHistories
																	.get(t).tyreVisualCompound));
													
													found = true;
												}

											}

										}

										driverLap.setCurrentSector1(DataTimeUtilities
												.convertLongTimeToString(lData.sector1TimeInMS, 2, 3));

										
									
										// Sector colour has three levels: faster than the sector
										// time of drivers.get(0)'s best lap gives 0; otherwise
										// faster than the player's own best-lap sector,
										// drivers.get(i), gives 1; else 2. Example: reference
										// 30000, own best 30400, current 30200 gives delta +200
										// with delta colour 1 and sector colour 1.
										if (drivers.get(0).getBestTimeMS() > 0) {
											driverLap
													.setCurrentSector1Delta(DataTimeUtilities.convertLongTimeToString(
															lData.sector1TimeInMS - drivers.get(0).getBestSector1MS(), 2, 3));
											
										
											if ((lData.sector1TimeInMS - drivers.get(0).getBestSector1MS()) < 0) {
												driverLap.setCurrentSector1DeltaColor(
														DataValueUtilities.decodeDeltaColor(0));
												driverLap.setCurrentSector1Color(
														DataValueUtilities.decodeSectorColor(0));
											} else {
												driverLap.setCurrentSector1DeltaColor(
														DataValueUtilities.decodeDeltaColor(1));
												if ((lData.sector1TimeInMS
														- drivers.get(i).getBestSector1MS()) < 0) {																												
													driverLap.setCurrentSector1Color(
															DataValueUtilities.decodeSectorColor(1));
												} else {													
													driverLap.setCurrentSector1Color(
															DataValueUtilities.decodeSectorColor(2));
												}
											}

										} else {
											driverLap.setCurrentSector1Color(
													DataValueUtilities.decodeSectorColor(0));
										}
										

										driverLap.setCurrentSector2(DataTimeUtilities
												.convertLongTimeToString(lData.sector2TimeInMS, 2, 3));
										
										if (drivers.get(0).getBestTimeMS() > 0) {
											driverLap
													.setCurrentSector2Delta(DataTimeUtilities.convertLongTimeToString(
															lData.sector2TimeInMS - drivers.get(0).getBestSector2MS(), 2, 3));
											
										
											// Same three-level colouring as sector 1, using the
											// sector 2 times of the reference and of the player's
											// best lap.
											if ((lData.sector2TimeInMS - drivers.get(0).getBestSector2MS()) < 0) {
												driverLap.setCurrentSector2DeltaColor(
														DataValueUtilities.decodeDeltaColor(0));
												driverLap.setCurrentSector2Color(
														DataValueUtilities.decodeSectorColor(0));
											}

											else {

												driverLap.setCurrentSector2DeltaColor(
														DataValueUtilities.decodeDeltaColor(1));
												if ((lData.sector2TimeInMS
														- drivers.get(i).getBestSector2MS()) < 0) {
													driverLap.setCurrentSector2Color(
															DataValueUtilities.decodeSectorColor(1));
												} else {
													driverLap.setCurrentSector2Color(
															DataValueUtilities.decodeSectorColor(2));
												}
											}

										} else {
											driverLap.setCurrentSector2Color(
													DataValueUtilities.decodeSectorColor(0));
										}
										

										driverLap.setCurrentSector3(DataTimeUtilities
												.convertLongTimeToString(lData.sector3TimeInMS, 2, 3));
										
										if (drivers.get(0).getBestTimeMS() > 0) {
											driverLap.setCurrentSector3Delta(DataTimeUtilities.convertLongTimeToString(
													lData.sector3TimeInMS - drivers.get(0).getBestSector3MS(), 2, 3));
										
											// Same three-level colouring for sector 3.
											if ((lData.sector3TimeInMS - drivers.get(0).getBestSector3MS()) < 0) {
												driverLap.setCurrentSector3DeltaColor(
														DataValueUtilities.decodeDeltaColor(0));
												driverLap.setCurrentSector3Color(
														DataValueUtilities.decodeSectorColor(0));
											}

											else {
												driverLap.setCurrentSector3DeltaColor(
														DataValueUtilities.decodeDeltaColor(1));
												if ((lData.sector3TimeInMS
														- drivers.get(i).getBestSector3MS()) < 0) {

													driverLap.setCurrentSector3Color(
															DataValueUtilities.decodeSectorColor(1));
												} else {

													driverLap.setCurrentSector3Color(
															DataValueUtilities.decodeSectorColor(2));
												}
											}
										} else {
											driverLap.setCurrentSector3Color(
													DataValueUtilities.decodeSectorColor(0));
										}

									}
								}

							} else if (dData.lapData.sector == 1) {

								// In sector 1 the tyre is taken from the live status packet, so
								// carStatusData must be present.
								driverLap.setCurrentTyre(DataValueUtilities
										.decodeVisualTyreCompound(dData.carStatusData.visualTyreCompound));
								driverLap.setCurrentTyreColor(DataValueUtilities
										.decodeVisualTyreCompoundColor(dData.carStatusData.visualTyreCompound));

								driverLap.setCurrentSector1(
										DataTimeUtilities.convertLongTimeToString(dData.lapData.sector1Time, 2, 3));

								// The lap counts as on new tyres when tyresAgeLaps is below 2
								// here; in sector 2 the limit is below 3.
								if (dData.carStatusData.tyresAgeLaps < 2) {
									driverLap.setCurrentTyreWear("NEW");
								} else {
									driverLap.setCurrentTyreWear("USED");
								}

								// Deltas and colours need a reference best lap; without one only
								// the sector colour is set to 0.
								if (drivers.get(0).getBestTimeMS() > 0) {
									driverLap.setCurrentSector1Delta(DataTimeUtilities.convertLongTimeToString(
											dData.lapData.sector1Time - drivers.get(0).getBestSector1MS(), 2, 3));

									if ((dData.lapData.sector1Time - drivers.get(0).getBestSector1MS()) < 0) {

										driverLap.setCurrentSector1DeltaColor(
												DataValueUtilities.decodeDeltaColor(0));
										driverLap.setCurrentSector1Color(DataValueUtilities.decodeSectorColor(0));

									} else {

										driverLap.setCurrentSector1DeltaColor(
												DataValueUtilities.decodeDeltaColor(1));
										if ((dData.lapData.sector1Time
												- drivers.get(i).getBestSector1MS()) < 0) {

											driverLap.setCurrentSector1Color(
													DataValueUtilities.decodeSectorColor(1));

										} else {

											driverLap.setCurrentSector1Color(
													DataValueUtilities.decodeSectorColor(2));

										}
									}
									// In sector 1 the running lap delta is the sector 1 delta.
									driverLap.setCurrentTimeDelta(DataTimeUtilities.convertLongTimeToString(
											dData.lapData.sector1Time - drivers.get(0).getBestSector1MS(), 2, 3));
									if ((dData.lapData.sector1Time - drivers.get(0).getBestSector1MS()) < 0) {

										driverLap.setCurrentTimeDeltaColor(DataValueUtilities.decodeDeltaColor(0));

									} else {

										driverLap.setCurrentTimeDeltaColor(DataValueUtilities.decodeDeltaColor(1));

									}

								} else {

									driverLap.setCurrentSector1Color(DataValueUtilities.decodeSectorColor(0));

								}

							} else if (dData.lapData.sector == 2) {

								driverLap.setCurrentTyre(DataValueUtilities
										.decodeVisualTyreCompound(dData.carStatusData.visualTyreCompound));
								driverLap.setCurrentTyreColor(DataValueUtilities
										.decodeVisualTyreCompoundColor(dData.carStatusData.visualTyreCompound));

								// In sector 2 both finished sectors of the lap in progress are
								// shown.
								driverLap.setCurrentSector1(
										DataTimeUtilities.convertLongTimeToString(dData.lapData.sector1Time, 2, 3));

								driverLap.setCurrentSector2(
										DataTimeUtilities.convertLongTimeToString(dData.lapData.sector2Time, 2, 3));

								if (dData.carStatusData.tyresAgeLaps < 3) {
									driverLap.setCurrentTyreWear("NEW");
								} else {
									driverLap.setCurrentTyreWear("USED");
								}

								if (drivers.get(0).getBestTimeMS() > 0) {

									driverLap.setCurrentSector1Delta(DataTimeUtilities.convertLongTimeToString(
											dData.lapData.sector1Time - drivers.get(0).getBestSector1MS(), 2, 3));

									if ((dData.lapData.sector1Time - drivers.get(0).getBestSector1MS()) < 0) {

										driverLap.setCurrentSector1DeltaColor(
												DataValueUtilities.decodeDeltaColor(0));
										driverLap.setCurrentSector1Color(DataValueUtilities.decodeSectorColor(0));

									} else {

										driverLap.setCurrentSector1DeltaColor(
												DataValueUtilities.decodeDeltaColor(1));
										if ((dData.lapData.sector1Time
												- drivers.get(i).getBestSector1MS()) < 0) {

											driverLap.setCurrentSector1Color(
													DataValueUtilities.decodeSectorColor(1));

										} else {

											driverLap.setCurrentSector1Color(
													DataValueUtilities.decodeSectorColor(2));

										}
									}

									driverLap.setCurrentSector2Delta(DataTimeUtilities.convertLongTimeToString(
											dData.lapData.sector2Time - drivers.get(0).getBestSector2MS(), 2, 3));

									if ((dData.lapData.sector2Time - drivers.get(0).getBestSector2MS()) < 0) {

										driverLap.setCurrentSector2DeltaColor(
												DataValueUtilities.decodeDeltaColor(0));
										driverLap.setCurrentSector2Color(DataValueUtilities.decodeSectorColor(0));

									} else {

										driverLap.setCurrentSector2DeltaColor(
												DataValueUtilities.decodeDeltaColor(1));
										if ((dData.lapData.sector2Time
												- drivers.get(i).getBestSector2MS()) < 0) {

											driverLap.setCurrentSector2Color(
													DataValueUtilities.decodeSectorColor(1));

										} else {

											driverLap.setCurrentSector2Color(
													DataValueUtilities.decodeSectorColor(2));

										}
									}

									// The running lap delta adds the finished sectors and
									// subtracts the reference lap's matching sectors. Example:
									// 30200 + 31000 - 30000 - 30900 gives +300 and delta colour 1.
									driverLap.setCurrentTimeDelta(DataTimeUtilities.convertLongTimeToString(
											(dData.lapData.sector1Time + dData.lapData.sector2Time)
													- drivers.get(0).getBestSector1MS()
													- drivers.get(0).getBestSector2MS(),
											2, 3));
									if (((dData.lapData.sector1Time + dData.lapData.sector2Time)
											- drivers.get(0).getBestSector1MS()
											- drivers.get(0).getBestSector2MS()) < 0) {

										driverLap.setCurrentTimeDeltaColor(
												DataValueUtilities.decodeDeltaColor(0));

									} else {

										driverLap.setCurrentTimeDeltaColor(
												DataValueUtilities.decodeDeltaColor(1));

									}
								} else {

									// With no reference lap, both finished sectors take colour 0.
									driverLap.setCurrentSector1Color(DataValueUtilities.decodeSectorColor(0));
									driverLap.setCurrentSector2Color(DataValueUtilities.decodeSectorColor(0));

								}

							}

						}

					}

				}

				// The lap panel is attached even when it stays empty, so the JSON always carries
				// the field once drivers exist.
				json.setLap(driverLap);

			}

			json.setDrivers(drivers);

		}

		return json;
	}

	/**
	 * Builds the race table: drivers sorted by position with time or lap gaps, tyres, pit and
	 * penalty markers, and a used-tyre list from the session history.
	 */
	@Override
	public SessionJson getSessionRaceData() {

		SessionJson json = new SessionJson();

		if (this.packetSessionData != null) {
			json.setSessionUID(this.packetSessionData.sessionUID.toString());
			json.setAiDifficulty(this.packetSessionData.aiDifficulty);
			json.setAirTemperature(this.packetSessionData.airTemperature);
			json.setPitSpeedLimit(this.packetSessionData.pitSpeedLimit);
			json.setPitStopRejoinPosition(this.packetSessionData.pitStopRejoinPosition);
			json.setPitStopWindowIdealLap(this.packetSessionData.pitStopWindowIdealLap);
			json.setPitStopWindowLatestLap(this.packetSessionData.pitStopWindowLatestLap);
			json.setSafetyCarStatusId(this.packetSessionData.safetyCarStatus);
			json.setSafetyCarStatus(
					DataValueUtilities.decodeSafetyCarStatus(this.packetSessionData.safetyCarStatus));
			json.setSessionTimeLeft(this.packetSessionData.sessionTimeLeft);
			json.setSessionType(DataValueUtilities.decodeSessionType(this.packetSessionData.sessionType));
			json.setSessionTypeId(this.packetSessionData.sessionType);
			json.setTrackId(this.packetSessionData.trackId);
			json.setTrack(DataValueUtilities.decodeTrack(this.packetSessionData.trackId));
			json.setWeatherId(this.packetSessionData.weather);
			json.setWeather(DataValueUtilities.decodeWeather(this.packetSessionData.weather));
			json.setSessionCode(
					DataValueUtilities.decodeSessionTypeTelemetry(this.packetSessionData.sessionType));

			List<DriverJson> drivers = new ArrayList<DriverJson>();
			if (this.driversData != null) {

				// Stays -1 when there is no player car, so then no row gets the pit rejoin marker
				// from a real position.
				int rejoinPosition = -1;
				DriverData player = null;

				if (this.packetSessionData.playerCarIndex > -1) {

					player = this.driversData.get(this.packetSessionData.playerCarIndex);

				}

				if (player != null)
					rejoinPosition = this.packetSessionData.pitStopRejoinPosition;

				// Fastest non-zero best lap so far; bestTimeIdx stores the slot index of its
				// holder.
				long bestTimeLap = 0;

				for (int i = 0; i < this.driversData.size(); i++) {

					DriverData dData = this.driversData.get(i);

					if ((dData.participantData != null) && (dData.participantData.teamId != -1)) {

						DriverJson driver = new DriverJson();

						driver.setAiControlled(DataValueUtilities.decodeAIControlled(dData.participantData.aiControlled));
						driver.setAiControlledColor(
								DataValueUtilities.decodeAIControlledColor(dData.participantData.aiControlled));
						driver.setAiControlledId(dData.participantData.aiControlled);

						driver.setNumber(dData.participantData.raceNumber);
						driver.setName(dData.participantData.name);
						driver.setTeam(DataValueUtilities.decodeTeam(dData.participantData.teamId));
						driver.setTeamColor(DataValueUtilities.decodeTeamColor(dData.participantData.teamId));
						driver.setTeamId(dData.participantData.teamId);

						// As in the qualifying view, the best lap sits at index bestLapTimeLapNum
						// - 1 of the lap history, and the first stint ending at or after that
						// index, or still open, supplies its tyre.
						if ((dData.history != null) && (this.driversData.get(i).history.bestLapTimeLapNum > 0)) {

							driver.setBestTimeMS(
									dData.history.lapHistories.get(dData.history.bestLapTimeLapNum - 1).lapTimeInMS);
							driver.setBestTime(
									DataTimeUtilities.convertLongTimeToString(driver.getBestTimeMS(), 1, 3));

							if (driver.getBestTimeMS() != 0) {
								if ((bestTimeLap == 0)
										|| (driver.getBestTimeMS() < bestTimeLap)) {
									json.setBestTimeIdx(i);
									bestTimeLap = driver.getBestTimeMS();
								}
							}

							boolean found = false;
							for (int t = 0; t < dData.history.numTyreStints; t++) {

								if (!found) {
									if ((dData.history.tyreStintHistories
											.get(t).endLap >= (dData.history.bestLapTimeLapNum - 1))
											|| (dData.history.tyreStintHistories.get(t).endLap == -1)) {
										driver.setBestTyre(DataValueUtilities.decodeVisualTyreCompound(
												dData.history.tyreStintHistories
														.get(t).tyreVisualCompound));
										driver.setBestTyreColor(
												DataValueUtilities.decodeVisualTyreCompoundColor(dData.history.tyreStintHistories
														.get(t).tyreVisualCompound));

										found = true;
									}

								}

							}

						}

						driver.setStatus(DataValueUtilities.decodeDriverStatus(dData.lapData.driverStatus));
						driver.setStatusId(dData.lapData.driverStatus);
						driver.setStatusColor(DataValueUtilities.decodeDriverStatusColor(dData.lapData.driverStatus));
						driver.setIdx(i);

						// Only cars placed below first get gaps. With resultStatus above 3 the
						// leader gap is empty and the front gap is not set; otherwise gaps within
						// ±59999 ms use one DataTimeUtilities format and larger ones another.
						if (dData.lapData.carPosition > 1) {
							if (dData.lapData.resultStatus > 3) {
								driver.setRaceLeaderDelta("");
							} else {

								if ((dData.lapData.deltaToRaceLeaderInMS <= 59999)
										&& (dData.lapData.deltaToRaceLeaderInMS >= -59999)) {

									driver.setRaceLeaderDelta(DataTimeUtilities
											.convertLongTimeToString(dData.lapData.deltaToRaceLeaderInMS, 2, 3));

								} else {
									driver.setRaceLeaderDelta(DataTimeUtilities
											.convertLongTimeToString(dData.lapData.deltaToRaceLeaderInMS, 1, 3));
								}

								if ((dData.lapData.deltaToCarInFrontInMS <= 59999)
										&& (dData.lapData.deltaToCarInFrontInMS >= -59999)) {
									driver.setRaceFrontDelta(DataTimeUtilities
											.convertLongTimeToString(dData.lapData.deltaToCarInFrontInMS, 2, 3));
								} else {
									driver.setRaceFrontDelta(DataTimeUtilities
											.convertLongTimeToString(dData.lapData.deltaToCarInFrontInMS, 1, 3));
								}

							}
						} else {
							driver.setRaceLeaderDelta("");
							driver.setRaceFrontDelta("");
						}

						driver.setPosition(dData.lapData.carPosition);
						// Marks the row whose current position equals the game's pit rejoin
						// position for the player.
						if (dData.lapData.carPosition == rejoinPosition)
							driver.setPitRejoin("X");

						// carStatusData must be present for every listed driver, as the tyre
						// fields read it without a check.
						driver.setTyreCode(DataValueUtilities
								.decodeVisualTyreCompoundCode(dData.carStatusData.visualTyreCompound));
						driver.setTyre(DataValueUtilities
								.decodeVisualTyreCompound(dData.carStatusData.visualTyreCompound));
						driver.setTyreColor(DataValueUtilities
								.decodeVisualTyreCompoundColor(dData.carStatusData.visualTyreCompound));
						driver.setTyreAge(dData.carStatusData.tyresAgeLaps);

						String box = DataValueUtilities
								.decodePitStatusCodeTelemetry(dData.lapData.pitStatus);

						// The pit status text is cleared when resultStatus is above 2.
						if (dData.lapData.resultStatus > 2)
							box = "";

						String alert = "";
						
						if (dData.lapData.numUnservedDriveThroughPens > 0)
							alert = "DT";			

						// Warnings are shown modulo 3 and only when non-zero. Example:
						// eventWarning 4 shows "1"; eventWarning 3 sets nothing.
						if ((dData.eventWarning % 3) > 0)
							driver.setNumWarning(Integer.toString(dData.eventWarning % 3));

						
						if (dData.lapData.numUnservedStopGoPens > 0)
							driver.setNumStopAndGo(Integer.toString(dData.lapData.numUnservedStopGoPens));						

						
						driver.setNumPitStops(dData.lapData.numPitStops);

						driver.setAlertStatus(alert);
						driver.setBoxStatus(box);

						driver.setResultStatus(
								DataValueUtilities.decodeResultStatusCodeTelemetry(dData.lapData.resultStatus));
						driver.setResultStatusId(dData.lapData.resultStatus);

						if (dData.lapData.penalties > 0)
							driver.setTimePenalty(Short.toString(dData.lapData.penalties));

						List<String[]> usedTyres = new ArrayList<String[]>();

						// Each used-tyre entry is [colour, laps, code], laps being the stint's
						// endLap minus the previous stint's endLap. Example: endLaps 12 and 27
						// give 12 and 15 laps.
						if ((dData.history != null)
								&& (dData.history.tyreStintHistories != null)) {

							int startlap = 0;
							for (int t = 0; t < dData.history.tyreStintHistories.size(); t++) {

								int usedLap = dData.history.tyreStintHistories.get(t).endLap - startlap;

								String[] temp = new String[] {
										DataValueUtilities.decodeVisualTyreCompoundColor(dData.history.tyreStintHistories
												.get(t).tyreVisualCompound),
										usedLap + "",
										DataValueUtilities
												.decodeVisualTyreCompoundCode(dData.history.tyreStintHistories
														.get(t).tyreVisualCompound) };

								usedTyres.add(temp);

								startlap = dData.history.tyreStintHistories.get(t).endLap;

							}
						}
						driver.setUsedTyres(usedTyres);

						if (dData.history != null)
							driver.setTotLaps(dData.history.numLaps);

						setDriverDetail(driver, dData, i);
						drivers.add(driver);

					}

				}

				// Sorts by position ascending; Collections.sort is stable, so equal positions keep
				// slot order.
				Collections.sort(drivers, new Comparator<DriverJson>() {
					public int compare(DriverJson o1, DriverJson o2) {

						if (o1.getPosition() > o2.getPosition()) {
							return 1;
						} else if (o1.getPosition() < o2.getPosition()) {
							return -1;
						} else {
							return 0;
						}
					}
				});

				// Replaces time gaps with lap gaps where the lap numbers differ, against both the
				// leader (index 0) and the car just ahead in the sorted list; this needs lapData
				// for every listed car.
				for (int i = 1; i < drivers.size(); i++) {
					DriverData dData = this.driversData.get(drivers.get(i).getIdx());
					DriverData dDataLeader = this.driversData.get(drivers.get(0).getIdx());
					DriverData dDataFront = this.driversData.get(drivers.get(i - 1).getIdx());
					if (dData.lapData.resultStatus < 4) {
						if (dData.lapData.currentLapNum != dDataLeader.lapData.currentLapNum) {
							// A car that is also behind on track in the lap is a full lap count
							// down. Example: leader on lap 20 at 1500 m, car on lap 18 at 1000 m
							// gives "2 lap".
							if (dData.lapData.lapDistance < dDataLeader.lapData.lapDistance) {
								drivers.get(i).setRaceLeaderDelta(
										(dDataLeader.lapData.currentLapNum - dData.lapData.currentLapNum) + " lap");

							} else {
								// A car further round its lap is one lap fewer down, and the time
								// gap stays unless that still leaves more than one lap. Example:
								// leader on lap 20 at 1500 m, car on lap 18 at 2000 m gives "1
								// lap"; on lap 19 the time gap stays.
								if ((dDataLeader.lapData.currentLapNum
										- dData.lapData.currentLapNum) > 1)
									drivers.get(i).setRaceLeaderDelta(
											((dDataLeader.lapData.currentLapNum - dData.lapData.currentLapNum) - 1)
													+ " lap");
							}
						}

						// The same lap-gap rule, applied against the car immediately ahead.
						if (dData.lapData.currentLapNum != dDataFront.lapData.currentLapNum) {
							if (dData.lapData.lapDistance < dDataFront.lapData.lapDistance) {
								drivers.get(i).setRaceFrontDelta(
										(dDataFront.lapData.currentLapNum - dData.lapData.currentLapNum) + " lap");
							} else {
								if ((dDataFront.lapData.currentLapNum
										- dData.lapData.currentLapNum) > 1)
									drivers.get(i).setRaceFrontDelta(
											((dDataFront.lapData.currentLapNum - dData.lapData.currentLapNum) - 1)
													+ " lap");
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
	 * Builds one row per final classification entry, matched to slot i by position in the list,
	 * sends them to ScheduledTasks.sendReport, then writes them as a CSV into UdpServer.exportDir;
	 * the result is posted to TelemetryController.message. Any exception ends the export and posts
	 * the error message.
	 */
	private void exportData() {
		try {

			String track = "UNKNOWN";
			String sessionType = "NONE";

			// Column order must match the row built below. "[POSITION]" appears twice: the
			// second one holds the lap-by-lap position history.
			String[] header = new String[] { "[DRIVER]", "[DRIVER_ID]", "[RACE_NUMBER]", "[TEAM]", "[TEAM_ID]",
					"[POSITION]", "[GRID_POSITION]", "[NUM_PIT_STOP]", "[NUM_LAPS]", "[BEST_LAPTIME]", "[NUM_PENALTIES]",
					"[PENALTIES_TIME]", "[TOTAL_RACE_TIME]", "[RESULT_STATUS]", "[RESULT_STATUS_ID]", "[POSITION]",
					"[TYRES]", "[BEST_LAPTIME_TYRE]", "[TOT_SEG]", "[TOT_DT]", "[UNSERVED_SEG]", "[UNSERVED_DT]",
					"[OVERTAKE]", "[OVERTAKE_INF]"};

			if (this.packetSessionData != null) {
				// Spaces are removed from the track name because it becomes part of the CSV file
				// name.
				track = DataValueUtilities.decodeTrack(this.packetSessionData.trackId).replace(" ", "");
				sessionType = DataValueUtilities.decodeSessionType(this.packetSessionData.sessionType);
			}

			List<String[]> element = new ArrayList<String[]>();

			// Classification entry i is paired with slot i. Participant, history and lap data of
			// each slot in range are read without checks, so a slot missing any of them sends the
			// whole export to the catch block.
			for (int i = 0; i < this.packetFinalClassificationData.classifications.size(); i++) {
				FinalClassificationData fcd = this.packetFinalClassificationData.classifications.get(i);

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

				// Entries beyond the slots keep placeholder values, and the filter below drops
				// them.
				if ((this.driversData != null) && (this.driversData.size() > i)) {
					DriverData d = this.driversData.get(i);

					dName = d.participantData.name;
					dDriverId = d.participantData.driverId + "";
					dRaceNumber = d.participantData.raceNumber + "";
					dTeamId = d.participantData.teamId + "";
					dTeam = DataValueUtilities.decodeTeam(d.participantData.teamId);

					// As in the JSON views, the first stint matching the best-lap test supplies the
					// compound code.
					for (int t = 0; t < d.history.numTyreStints; t++) {
						if ((d.history.tyreStintHistories
								.get(t).endLap >= (d.history.bestLapTimeLapNum - 1))
								|| (d.history.tyreStintHistories.get(t).endLap == -1)) {

							bestTyre = d.history.tyreStintHistories.get(t).tyreVisualCompound + "";
							break;
						}

					}

					// Each stint is written as "<compound number>*<compound name>*<endLap>" and
					// the stints are joined with ";".
					List<String> historyTyre = new ArrayList<String>();

					for (int h = 0; h < d.history.tyreStintHistories.size(); h++) {

						String stint = d.history.tyreStintHistories.get(h).tyreVisualCompound
								+ "";
						stint += "*";
						stint += DataValueUtilities
								.decodeVisualTyreCompound(d.history.tyreStintHistories.get(h).tyreVisualCompound);
						stint += "*";
						stint += d.history.tyreStintHistories.get(h).endLap;

						historyTyre.add(stint);
					}

					tyres = String.join(";", historyTyre.toArray(new String[historyTyre.size()]));

					// Joins the "lap*position" values in first-seen lap order, for example
					// "1*5;2*4;3*4".
					positions = String.join(";", d.historyPosition.values().toArray(new String[d.historyPosition.size()]));

					unservedSEG = d.lapData.numUnservedStopGoPens+"";
					unservedDT = d.lapData.numUnservedDriveThroughPens+"";

					overtake = d.overtake + "";
					overtakeINF = d.overtakeInflected + "";
					
					// Totals add the penalties setLap counted as served to those still unserved.
					// Example: servedSEG 1 and 1 unserved stop-go give 2.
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

				// Field order must follow the header array above, including the position history
				// in the second "[POSITION]" column.
				String[] row = new String[] { dName, dDriverId, dRaceNumber, dTeam, dTeamId, fcd.position + "",
						fcd.gridPosition + "", fcd.numPitStops + "", fcd.numLaps + "",
						DataTimeUtilities.convertLongTimeToString(fcd.bestLapTimeInMS, 1, 3), fcd.numPenalties + "",
						fcd.penaltiesTime + "",
						DataTimeUtilities.convertDoubleTimeToString(fcd.totalRaceTime, 0, 3),
						DataValueUtilities.decodeResultStatusCode(fcd.resultStatus), fcd.resultStatus + "",
						positions, tyres, bestTyre, totSEG, totDT,  unservedSEG, unservedDT, overtake, overtakeINF};
				// A row is dropped only when all four identity fields hold the "-1" placeholder,
				// which happens for classification entries with no matching slot.
				if (!((dDriverId.equals("-1")) && (dRaceNumber.equals("-1")) && 
						(dTeam.equals("-1")) && (dTeamId.equals("-1"))))
					element.add(row);
			}
			
			// The report is sent before the CSV is written, so if it throws no file is created.
			// Its timestamp and the file name's come from two separate Date objects and can differ
			// by a few milliseconds.
			ScheduledTasks.sendReport(this.packetFinalClassificationData.sessionUID,
					new java.text.SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS").format(new java.util.Date()),
					this.packetSessionData.trackId, this.packetSessionData.sessionType, element, track, sessionType);
			
			String filename = "FC_"
					+ new java.text.SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS").format(new java.util.Date()) + "_"
					+ track + "_" + sessionType + ".csv";

			// Writes header and rows through DataFileUtilities into the configured export
			// directory.
			DataFileUtilities.createCsvFile(UdpServer.exportDir, filename, header, element);
			TelemetryController.message.add("FINAL CLASSIFICATION EXPORT COMPLETE");

		} catch (Exception e) {
			LOG.error("EXPORT FILE ERROR", e);
			TelemetryController.message.add("FINAL CLASSIFICATION ERROR");

		}
	}

	/**
	 * Fills the driver's lap row, lap and stint history and strategy data, in the layout that the
	 * live post and the strategy pages read.
	 */
	private void setDriverDetail(DriverJson driver, DriverData dData, int i) {

		// Sector 3 is derived as current lap time minus sectors 1 and 2, and kept only when
		// positive. Example: 95000 - 30000 - 31000 gives 34000; a difference of 0 or less stays 0.
		long sector3TimeMS = 0;
		if ((dData.lapData.currentLapTime - dData.lapData.sector1Time - dData.lapData.sector2Time) > 0) {
			sector3TimeMS = dData.lapData.currentLapTime - dData.lapData.sector1Time - dData.lapData.sector2Time;
		}

		// A 22-field lap row whose order the consumers read by index; lapData and carStatusData
		// must both be set for this driver.
		String[] lapData = new String[22];
		lapData[0] = dData.lapData.currentLapNum + "";
		lapData[1] = dData.lapData.gridPosition + "";
		lapData[2] = dData.lapData.carPosition + "";
		lapData[3] = dData.lapData.numPitStops + "";
		lapData[4] = dData.lapData.currentLapTime + "";
		lapData[5] = dData.lapData.sector1Time + "";
		lapData[6] = dData.lapData.sector2Time + "";
		lapData[7] = sector3TimeMS + "";
		lapData[8] = dData.lapData.resultStatus + "";
		lapData[9] = DataValueUtilities.decodeResultStatusCode(dData.lapData.resultStatus);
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
		List<String[]> stintHistory = new ArrayList<>();
		if (dData.history != null) {
			// Each lap row is [1-based lap number, sector 1, sector 2, sector 3, lap time,
			// validity flag].
			for (int t = 0; t < dData.history.lapHistories.size(); t++) {
				LapHistoryData lap = dData.history.lapHistories.get(t);
				// Only all four validity bits set (0x0F) marks the lap valid (0).
				lapHistory.add(new String[] { (t + 1) + "", lap.sector1TimeInMS + "", lap.sector2TimeInMS + "",
						lap.sector3TimeInMS + "", lap.lapTimeInMS + "", (lap.lapValidBitFlags == 0x0F ? 0 : 1) + "" });
			}
			// Each stint row is [1-based stint number, endLap, actual compound, visual compound].
			for (int l = 0; l < dData.history.tyreStintHistories.size(); l++) {
				stintHistory.add(new String[] { (l + 1) + "", dData.history.tyreStintHistories.get(l).endLap + "",
						dData.history.tyreStintHistories.get(l).tyreActualCompound + "",
						dData.history.tyreStintHistories.get(l).tyreVisualCompound + "" });
			}
		}
		driver.setLapHistory(lapHistory);
		driver.setStintHistory(stintHistory);

		// Every driver row carries the full strategy view for its own slot, so each call here
		// builds a complete StrategyJson.
		driver.setPrivateData(getSessionStrategyData(Integer.toString(i)));
	}

	@Override
	public EventJson getSessionEventData() {

		// No event view is built from this data; callers get null.
		return null;
	}

	/**
	 * Builds the strategy view for one car: pit window, warnings, tyre and age, temperatures and
	 * damage. A null playerIdx falls back to the player's car index, and an index of -1 leaves the
	 * result empty.
	 */
	public StrategyJson getSessionStrategyData(String playerIdx) {

		StrategyJson json = new StrategyJson();

		if (this.packetSessionData != null) {

			int idx = -1;
			if (playerIdx != null) {
				idx = Integer.parseInt(playerIdx);
			} else {
				idx = this.packetSessionData.playerCarIndex;
			}

			if (idx != -1) {

				// Needs the slots to exist; a numeric playerIdx must fall within 0 to 21.
				DriverData d = this.driversData.get(idx);

				if (d != null) {
					json.setPitRejoinPosition(this.packetSessionData.pitStopRejoinPosition);
					json.setPitIdealLap(this.packetSessionData.pitStopWindowIdealLap);
					json.setPitLastLap(this.packetSessionData.pitStopWindowLatestLap);
					// The raw warning total from setEvent, not reduced modulo 3 as in the race
					// view.
					json.setWarning(d.eventWarning);
					if (d.carStatusData != null) {
						json.setTyre(DataValueUtilities.decodeVisualTyreCompound(d.carStatusData.visualTyreCompound));
						json.setTyreColor(
								DataValueUtilities.decodeVisualTyreCompoundColor(d.carStatusData.visualTyreCompound));
						json.setTyreAge(d.carStatusData.tyresAgeLaps);
						
					}

					if (d.carTelemetryData != null) {

						// Wheel arrays are read in the order rear-left, rear-right, front-left,
						// front-right. Each entry is [raw value, label from decodeTyreTempLabel,
						// result of decodeTyreTemp]; decodeTyreTemp also takes the actual
						// compound, so carStatusData must be present whenever telemetry is.
						json.setTyresRLInnerTemperature(
								new String[] { Integer.toString(d.carTelemetryData.tyresInnerTemperature[0]),
										DataValueUtilities.decodeTyreTempLabel(
												d.carTelemetryData.tyresInnerTemperature[0]),
										DataValueUtilities.decodeTyreTemp(d.carTelemetryData.tyresInnerTemperature[0],
												d.carStatusData.actualTyreCompound, 0) });
						json.setTyresRRInnerTemperature(
								new String[] { Integer.toString(d.carTelemetryData.tyresInnerTemperature[1]),
										DataValueUtilities.decodeTyreTempLabel(
												d.carTelemetryData.tyresInnerTemperature[1]),
										DataValueUtilities.decodeTyreTemp(d.carTelemetryData.tyresInnerTemperature[1],
												d.carStatusData.actualTyreCompound, 0) });
						json.setTyresFLInnerTemperature(
								new String[] { Integer.toString(d.carTelemetryData.tyresInnerTemperature[2]),
										DataValueUtilities.decodeTyreTempLabel(
												d.carTelemetryData.tyresInnerTemperature[2]),
										DataValueUtilities.decodeTyreTemp(d.carTelemetryData.tyresInnerTemperature[2],
												d.carStatusData.actualTyreCompound, 0) });
						json.setTyresFRInnerTemperature(
								new String[] { Integer.toString(d.carTelemetryData.tyresInnerTemperature[3]),
										DataValueUtilities.decodeTyreTempLabel(
												d.carTelemetryData.tyresInnerTemperature[3]),
										DataValueUtilities.decodeTyreTemp(d.carTelemetryData.tyresInnerTemperature[3],
												d.carStatusData.actualTyreCompound, 0) });

						// Surface temperatures use the same wheel order and triple layout as the
						// inner temperatures above.
						json.setTyresRLSurfaceTemperature(
								new String[] { Integer.toString(d.carTelemetryData.tyresSurfaceTemperature[0]),
										DataValueUtilities.decodeTyreTempLabel(
												d.carTelemetryData.tyresSurfaceTemperature[0]),
										DataValueUtilities.decodeTyreTemp(
												d.carTelemetryData.tyresSurfaceTemperature[0],
												d.carStatusData.actualTyreCompound, 0) });
						json.setTyresRRSurfaceTemperature(
								new String[] { Integer.toString(d.carTelemetryData.tyresSurfaceTemperature[1]),
										DataValueUtilities.decodeTyreTempLabel(
												d.carTelemetryData.tyresSurfaceTemperature[1]),
										DataValueUtilities.decodeTyreTemp(
												d.carTelemetryData.tyresSurfaceTemperature[1],
												d.carStatusData.actualTyreCompound, 0) });
						json.setTyresFLSurfaceTemperature(
								new String[] { Integer.toString(d.carTelemetryData.tyresSurfaceTemperature[2]),
										DataValueUtilities.decodeTyreTempLabel(
												d.carTelemetryData.tyresSurfaceTemperature[2]),
										DataValueUtilities.decodeTyreTemp(
												d.carTelemetryData.tyresSurfaceTemperature[2],
												d.carStatusData.actualTyreCompound, 0) });
						json.setTyresFRSurfaceTemperature(
								new String[] { Integer.toString(d.carTelemetryData.tyresSurfaceTemperature[3]),
										DataValueUtilities.decodeTyreTempLabel(
												d.carTelemetryData.tyresSurfaceTemperature[3]),
										DataValueUtilities.decodeTyreTemp(
												d.carTelemetryData.tyresSurfaceTemperature[3],
												d.carStatusData.actualTyreCompound, 0) });

						// Brake temperatures follow the same wheel order, but their decoding does
						// not depend on the compound.
						json.setBrakesRLTemperature(
								new String[] { Integer.toString(d.carTelemetryData.brakesTemperature[0]),
										DataValueUtilities
												.decodeBrakeTempLabel(d.carTelemetryData.brakesTemperature[0]),
										DataValueUtilities.decodeBrakeTemp(d.carTelemetryData.brakesTemperature[0]) });
						json.setBrakesRRTemperature(
								new String[] { Integer.toString(d.carTelemetryData.brakesTemperature[1]),
										DataValueUtilities
												.decodeBrakeTempLabel(d.carTelemetryData.brakesTemperature[1]),
										DataValueUtilities.decodeBrakeTemp(d.carTelemetryData.brakesTemperature[1]) });
						json.setBrakesFLTemperature(
								new String[] { Integer.toString(d.carTelemetryData.brakesTemperature[2]),
										DataValueUtilities
												.decodeBrakeTempLabel(d.carTelemetryData.brakesTemperature[2]),
										DataValueUtilities.decodeBrakeTemp(d.carTelemetryData.brakesTemperature[2]) });
						json.setBrakesFRTemperature(
								new String[] { Integer.toString(d.carTelemetryData.brakesTemperature[3]),
										DataValueUtilities
												.decodeBrakeTempLabel(d.carTelemetryData.brakesTemperature[3]),
										DataValueUtilities.decodeBrakeTemp(d.carTelemetryData.brakesTemperature[3]) });

					}

					if (d.carDamageData != null) {

						// Each damage entry is [raw value, label, decoded value], built by the
						// matching DataValueUtilities decoder for that part.
						json.setFrontLeftWingDamage(new String[] { Integer.toString(d.carDamageData.frontLeftWingDamage),
								DataValueUtilities.decodeStructDamageLabel(d.carDamageData.frontLeftWingDamage),
								DataValueUtilities.decodeStructDamage(d.carDamageData.frontLeftWingDamage) });
						json.setFrontRightWingDamage(
								new String[] { Integer.toString(d.carDamageData.frontRightWingDamage),
										DataValueUtilities
												.decodeStructDamageLabel(d.carDamageData.frontRightWingDamage),
										DataValueUtilities.decodeStructDamage(d.carDamageData.frontRightWingDamage) });
						json.setRearWingDamage(new String[] { Integer.toString(d.carDamageData.rearWingDamage),
								DataValueUtilities.decodeStructDamageLabel(d.carDamageData.rearWingDamage),
								DataValueUtilities.decodeStructDamage(d.carDamageData.rearWingDamage) });

						json.setFloorDamage(new String[] { Integer.toString(d.carDamageData.floorDamage),
								DataValueUtilities.decodeStructDamageLabel(d.carDamageData.floorDamage),
								DataValueUtilities.decodeStructDamage(d.carDamageData.floorDamage) });

						json.setDiffuserDamage(new String[] { Integer.toString(d.carDamageData.diffuserDamage),
								DataValueUtilities.decodeStructDamageLabel(d.carDamageData.diffuserDamage),
								DataValueUtilities.decodeStructDamage(d.carDamageData.diffuserDamage) });

						json.setSidepodDamage(new String[] { Integer.toString(d.carDamageData.sidepodDamage),
								DataValueUtilities.decodeStructDamageLabel(d.carDamageData.sidepodDamage),
								DataValueUtilities.decodeStructDamage(d.carDamageData.sidepodDamage) });

						// Brake and tyre damage arrays use the same wheel order as the
						// temperatures: rear-left, rear-right, front-left, front-right.
						json.setBrakeRLDamage(new String[] { Integer.toString(d.carDamageData.brakesDamage[0]),
								DataValueUtilities.decodeBrakeDamageLabel(d.carDamageData.brakesDamage[0]),
								DataValueUtilities.decodeBrakeDamage(d.carDamageData.brakesDamage[0]) });

						json.setBrakeRRDamage(new String[] { Integer.toString(d.carDamageData.brakesDamage[1]),
								DataValueUtilities.decodeBrakeDamageLabel(d.carDamageData.brakesDamage[1]),
								DataValueUtilities.decodeBrakeDamage(d.carDamageData.brakesDamage[1]) });

						json.setBrakeFLDamage(new String[] { Integer.toString(d.carDamageData.brakesDamage[2]),
								DataValueUtilities.decodeBrakeDamageLabel(d.carDamageData.brakesDamage[2]),
								DataValueUtilities.decodeBrakeDamage(d.carDamageData.brakesDamage[2]) });

						json.setBrakeFRDamage(new String[] { Integer.toString(d.carDamageData.brakesDamage[3]),
								DataValueUtilities.decodeBrakeDamageLabel(d.carDamageData.brakesDamage[3]),
								DataValueUtilities.decodeBrakeDamage(d.carDamageData.brakesDamage[3]) });

						json.setTyreRLDamage(new String[] { Integer.toString(d.carDamageData.tyresDamage[0]),
								DataValueUtilities.decodeTyreDamageLabel(d.carDamageData.tyresDamage[0]),
								DataValueUtilities.decodeTyreDamage(d.carDamageData.tyresDamage[0]) });

						json.setTyreRRDamage(new String[] { Integer.toString(d.carDamageData.tyresDamage[1]),
								DataValueUtilities.decodeTyreDamageLabel(d.carDamageData.tyresDamage[1]),
								DataValueUtilities.decodeTyreDamage(d.carDamageData.tyresDamage[1]) });

						json.setTyreFLDamage(new String[] { Integer.toString(d.carDamageData.tyresDamage[2]),
								DataValueUtilities.decodeTyreDamageLabel(d.carDamageData.tyresDamage[2]),
								DataValueUtilities.decodeTyreDamage(d.carDamageData.tyresDamage[2]) });

						json.setTyreFRDamage(new String[] { Integer.toString(d.carDamageData.tyresDamage[3]),
								DataValueUtilities.decodeTyreDamageLabel(d.carDamageData.tyresDamage[3]),
								DataValueUtilities.decodeTyreDamage(d.carDamageData.tyresDamage[3]) });

					}

				}
			}

		}

		// Fields whose source packets have not arrived yet keep their defaults.
		return json;
	}

}
