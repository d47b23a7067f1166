/*
 * Routes each incoming telemetry packet by its packetId into shared static state on
 * TelemetryController and, for some packet kinds, into database writes. A session packet with a
 * non-zero session UID that differs from the current session's starts a new TelemetryData, and
 * later packets update it while it exists. Every packet kind from 0 to 14 also stores its text
 * form in the packets map under its id. Lobby packets go to a separate LobbyData that lives apart
 * from the session. A failure in any step is logged and does not affect later packets.
 */
package it.dralefen.formula.telemetry.web.data.F12024;

import f12024.packets.Packet;
import f12024.packets.cardamage.PacketCarDamageData;
import f12024.packets.carsetup.PacketCarSetupData;
import f12024.packets.carstatus.PacketCarStatusData;
import f12024.packets.cartelemetry.PacketCarTelemetryData;
import f12024.packets.event.PacketEventData;
import f12024.packets.finalclassification.PacketFinalClassificationData;
import f12024.packets.lapdata.PacketLapData;
import f12024.packets.lobbyinfo.PacketLobbyInfoData;
import f12024.packets.motion.PacketMotionData;
import f12024.packets.motionex.PacketMotionExData;
import f12024.packets.partecipants.PacketParticipantsData;
import f12024.packets.session.PacketSessionData;
import f12024.packets.sessionhistory.PacketSessionHistoryData;
import f12024.packets.timetrial.PacketTimeTrialData;
import f12024.packets.tyreset.PacketTyreSetData;

import it.dralefen.formula.telemetry.web.controller.TelemetryController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PackageManager {

	private static final Logger LOG = LoggerFactory.getLogger(PackageManager.class);

	/**
	 * Null packets are ignored entirely, without touching the activity time.
	 */
	public static void process(Packet packet) {
		if (packet != null) {
			// The activity time is refreshed before any handling, so it records the packet's
			// arrival even when a later step throws.
			TelemetryController.activityTime = System.currentTimeMillis();
			try {
				// Create a new session when a session packet carries a new session UID
				if (packet.packetId == 1 && (TelemetryController.current == null && packet.sessionUID.intValue() != 0 || (TelemetryController.current != null && packet.sessionUID.intValue() != 0
						&& TelemetryController.current.getSessionId().intValue() != packet.sessionUID.intValue()))) {
					// Sessions are matched on the int values of their UIDs, and a UID whose int
					// value is zero never starts one. Such a packet arriving while current is null
					// is only recorded in the packets map below. The new session is written to the
					// database before the switch hands the same packet to it.
					TelemetryController.current = new TelemetryData(packet.sessionUID);
					TelemetryController.message.add("Created SessionUID: " + packet.sessionUID);
					TransactionComponent24.replaceSession((PacketSessionData) packet);
				}
				// Elabora i pacchetti
				switch (packet.packetId) {
				case 0:
					TelemetryController.packets.put(0, packet.toString());
					if (TelemetryController.current != null) {
						((TelemetryData) TelemetryController.current).setMotion((PacketMotionData) packet);
					}
					break;
				case 1:
					TelemetryController.packets.put(1, packet.toString());
					if (TelemetryController.current != null) {
						((TelemetryData) TelemetryController.current).setSession((PacketSessionData) packet);
					}
					break;
				case 2:
					TelemetryController.packets.put(2, packet.toString());
					if (TelemetryController.current != null) {
						((TelemetryData) TelemetryController.current).setLap((PacketLapData) packet);
					}
					// Lap rows are written even when no session is held in memory, and replaceLap
					// reads driver counters from the current session.
					TransactionComponent24.replaceLap((PacketLapData) packet);
					break;
				case 3:
					TelemetryController.packets.put(3, packet.toString());
					// Events are applied only with a non-zero session UID, while the other kinds
					// need just a current session.
					if (packet.sessionUID.intValue() != 0 && TelemetryController.current != null) {
						((TelemetryData) TelemetryController.current).setEvent((PacketEventData) packet);
					}
					break;
				case 4:
					TelemetryController.packets.put(4, packet.toString());
					if (TelemetryController.current != null) {
						((TelemetryData) TelemetryController.current).setPartecipant((PacketParticipantsData) packet);
					}
					// Driver rows are saved for every participants packet, whether or not a
					// session is held in memory.
					TransactionComponent24.replaceDriver((PacketParticipantsData) packet);
					break;
				case 5:
					TelemetryController.packets.put(5, packet.toString());
					if (TelemetryController.current != null) {
						((TelemetryData) TelemetryController.current).setCarSetup((PacketCarSetupData) packet);
					}
					break;
				case 6:
					TelemetryController.packets.put(6, packet.toString());
					if (TelemetryController.current != null) {
						((TelemetryData) TelemetryController.current).setCarTelemetry((PacketCarTelemetryData) packet);
					}
					break;
				case 7:
					TelemetryController.packets.put(7, packet.toString());
					if (TelemetryController.current != null) {
						((TelemetryData) TelemetryController.current).setCarStatus((PacketCarStatusData) packet);
					}
					break;
				case 8:
					TelemetryController.packets.put(8, packet.toString());
					if (TelemetryController.current != null) {
						((TelemetryData) TelemetryController.current).setFinalClassification((PacketFinalClassificationData) packet);
					}
					break;
				case 9:
					TelemetryController.packets.put(9, packet.toString());
					// The lobby is created on the first lobby packet and kept for later ones. A
					// message is logged when it is created and whenever the player count differs
					// from the stored packet's count.
					if (TelemetryController.lobby == null) {
						TelemetryController.lobby = new LobbyData();
						TelemetryController.message.add("Created Lobby with Player: " + ((PacketLobbyInfoData) packet).numPlayers);
					} else {
						if (((LobbyData) TelemetryController.lobby).packetLobbyInfoData.numPlayers != ((PacketLobbyInfoData) packet).numPlayers) {
							TelemetryController.message.add("Update Lobby Player to: " + ((PacketLobbyInfoData) packet).numPlayers);
						}
					}
					((LobbyData) TelemetryController.lobby).packetLobbyInfoData = (PacketLobbyInfoData) packet;
					break;
				case 10:
					TelemetryController.packets.put(10, packet.toString());
					if (TelemetryController.current != null) {
						((TelemetryData) TelemetryController.current).setCarDamage((PacketCarDamageData) packet);
					}
					break;
				case 11:
					TelemetryController.packets.put(11, packet.toString());
					if (TelemetryController.current != null) {
						((TelemetryData) TelemetryController.current).setHistory((PacketSessionHistoryData) packet);
					}
					// A history packet covers the one car given by carIdx, so its lap times and
					// tyre stints update only that car's rows for this session UID.
					TransactionComponent24.updateLap(((PacketSessionHistoryData) packet).carIdx, packet.sessionUID.toString(), ((PacketSessionHistoryData) packet).lapHistories);
					TransactionComponent24.replaceStint(((PacketSessionHistoryData) packet).carIdx, packet.sessionUID.toString(), ((PacketSessionHistoryData) packet).tyreStintHistories);
					break;
				case 12:
					TelemetryController.packets.put(12, packet.toString());
					if (TelemetryController.current != null) {
						((TelemetryData) TelemetryController.current).setTyre((PacketTyreSetData) packet);
					}
					break;
				case 13:
					TelemetryController.packets.put(13, packet.toString());
					if (TelemetryController.current != null) {
						((TelemetryData) TelemetryController.current).setMotionEx((PacketMotionExData) packet);
					}
					break;
				case 14:
					TelemetryController.packets.put(14, packet.toString());
					if (TelemetryController.current != null) {
						((TelemetryData) TelemetryController.current).setTimeTrial((PacketTimeTrialData) packet);
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// Any exception from a cast, the session update or a database call is logged here,
				// so process still returns normally.
				LOG.error("PACKET ERROR", e);
			}
		}
	}

}
