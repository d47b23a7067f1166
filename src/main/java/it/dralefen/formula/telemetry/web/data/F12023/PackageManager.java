/*
 * Routes each decoded game packet by packetId into the shared state held in TelemetryController
 * static fields. For every non-null packet it records an activity time and keeps only the latest
 * toString per packet id in the packets map. It passes the packet to the current TelemetryData
 * when one exists. Session, lap, participant and session-history packets are also written out
 * through TransactionComponent23. A session packet with a new UID replaces the current session
 * before the switch runs, so that same packet is then applied to the new session.
 */
package it.dralefen.formula.telemetry.web.data.F12023;

import f12023.packets.Packet;
import f12023.packets.cardamage.PacketCarDamageData;
import f12023.packets.carsetup.PacketCarSetupData;
import f12023.packets.carstatus.PacketCarStatusData;
import f12023.packets.cartelemetry.PacketCarTelemetryData;
import f12023.packets.event.PacketEventData;
import f12023.packets.finalclassification.PacketFinalClassificationData;
import f12023.packets.lapdata.PacketLapData;
import f12023.packets.lobbyinfo.PacketLobbyInfoData;
import f12023.packets.motion.PacketMotionData;
import f12023.packets.motionex.PacketMotionExData;
import f12023.packets.partecipants.PacketParticipantsData;
import f12023.packets.session.PacketSessionData;
import f12023.packets.sessionhistory.PacketSessionHistoryData;
import f12023.packets.tyreset.PacketTyreSetData;

import it.dralefen.formula.telemetry.web.controller.TelemetryController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PackageManager {
	
	private static final Logger LOG = LoggerFactory.getLogger(PackageManager.class);

	/**
	 * A null packet is ignored entirely, and the activity time is not updated.
	 */
	public static void process(Packet p){
		if(p!=null) {
			// This is set before any processing, so it advances even when dispatch later throws.
			TelemetryController.activityTime = System.currentTimeMillis();
			try {// Start a new session when a session packet carries a new session UID
			if(p.packetId==1){
				// A UID of zero never creates a session. Both UIDs are compared through
				// intValue(). For example, with no current session and a UID of 0, nothing is
				// created, and case 1 below then skips setSession because current is still null.
				if((TelemetryController.current == null && p.sessionUID.intValue()!=0) || 
						(TelemetryController.current != null && p.sessionUID.intValue()!=0 && 
						TelemetryController.current.getSessionId().intValue()!= p.sessionUID.intValue() ) ) {
					// The replacement happens before the switch, so case 1 passes this same packet
					// to the new session's setSession.
					TelemetryController.current = new TelemetryData(p.sessionUID);
					TelemetryController.message.add("Created SessionUID: "+p.sessionUID);
					TransactionComponent23.replaceSession((PacketSessionData)p);
				}
			}
			
			// An id outside 0 to 13 matches no case. Such a packet only updates the activity time.
			switch(p.packetId) {
			case 0:// MOTION    
				TelemetryController.packets.put(0, p.toString());
				if(TelemetryController.current != null) {
					((TelemetryData)TelemetryController.current).setMotion((PacketMotionData) p);
				}
				break;
			case 1:// SESSION
				TelemetryController.packets.put(1, p.toString());
				if(TelemetryController.current != null) {
					((TelemetryData)TelemetryController.current).setSession((PacketSessionData) p);
				}
				break;
			case 2:// LAP
				TelemetryController.packets.put(2, p.toString());
				if(TelemetryController.current != null) {
					((TelemetryData)TelemetryController.current).setLap((PacketLapData) p);
				}
				// The lap rows are written whether or not a current session object exists.
				TransactionComponent23.replaceLap((PacketLapData) p);
				break;
			case 3:// EVENT
				TelemetryController.packets.put(3, p.toString());
				// Unlike the other cases, an event also needs a non-zero UID on the packet itself.
				if(p.sessionUID.intValue()!=0 && TelemetryController.current != null) {
					((TelemetryData)TelemetryController.current).setEvent((PacketEventData) p);
				}
				break;
			case 4:// PARTECIPANTS
				TelemetryController.packets.put(4, p.toString());
				if(TelemetryController.current != null) {
					((TelemetryData)TelemetryController.current).setPartecipant((PacketParticipantsData) p);
				}	
				TransactionComponent23.replaceDriver((PacketParticipantsData) p);
				break;
			case 5:// CAR SETUP
				TelemetryController.packets.put(5, p.toString());
				if(TelemetryController.current != null) {
					((TelemetryData)TelemetryController.current).setCarSetup((PacketCarSetupData) p);
				}
				break;
			case 6:// CAR TELEMETRY
				TelemetryController.packets.put(6, p.toString());
				if(TelemetryController.current != null) {
					((TelemetryData)TelemetryController.current).setCarTelemetry((PacketCarTelemetryData) p);
				}
				break;
			case 7:// CAR STATUS
				TelemetryController.packets.put(7, p.toString());
				if(TelemetryController.current != null) {
					((TelemetryData)TelemetryController.current).setCarStatus((PacketCarStatusData) p);
				}
				break;
			case 8:// FINAL CLASSIFICATION
				TelemetryController.packets.put(8, p.toString());
				if(TelemetryController.current != null) {
					((TelemetryData)TelemetryController.current).setFinalClassification((PacketFinalClassificationData) p);
				}
				break;
			case 9:// LOBBY
				TelemetryController.packets.put(9, p.toString());
				// The first lobby packet creates the holder. Its packetLobbyInfoData is still null
				// until the assignment below, which is why only the else branch reads it.
				if(TelemetryController.lobby==null) {
					TelemetryController.lobby = new LobbyData();
					TelemetryController.message.add("Created Lobby with Player: "+((PacketLobbyInfoData)p).numPlayers);
				}else if(((LobbyData)TelemetryController.lobby).packetLobbyInfoData.numPlayers != ((PacketLobbyInfoData)p).numPlayers) {
					TelemetryController.message.add("Update Lobby Player to: "+((PacketLobbyInfoData)p).numPlayers);
				}
				((LobbyData)TelemetryController.lobby).packetLobbyInfoData = (PacketLobbyInfoData)p;
				break;
			case 10:// CAR DAMAGE
				TelemetryController.packets.put(10, p.toString());
				if(TelemetryController.current != null) {
					((TelemetryData)TelemetryController.current).setCarDamage((PacketCarDamageData) p);
				}
				break;
			case 11:// SESSION HISTORY
				TelemetryController.packets.put(11, p.toString());
				if(TelemetryController.current != null) {
					((TelemetryData)TelemetryController.current).setHistory((PacketSessionHistoryData) p);
				}
				// The history is saved for one car, carIdx, per packet. updateLap rewrites that
				// car's existing lap rows, and replaceStint writes its stints, both keyed by the
				// UID string.
				TransactionComponent23.updateLap(((PacketSessionHistoryData)p).carIdx, p.sessionUID.toString(), ((PacketSessionHistoryData)p).lapHistories);
				TransactionComponent23.replaceStint(((PacketSessionHistoryData)p).carIdx, p.sessionUID.toString(), ((PacketSessionHistoryData)p).tyreStintHistories);
				break;
			case 12:// TYRE SET
				TelemetryController.packets.put(12, p.toString());
				if(TelemetryController.current != null) {
					((TelemetryData)TelemetryController.current).setTyre((PacketTyreSetData) p);
				}
				break;
			case 13:// Motion Ex
				TelemetryController.packets.put(13, p.toString());
				if(TelemetryController.current != null) {
					((TelemetryData)TelemetryController.current).setMotionEx((PacketMotionExData) p);
				}
				break;
			}
			}catch (Exception e) {
				// Any exception during dispatch is logged with its stack trace. Processing of that
				// packet then stops, and the method returns normally.
				LOG.error("PACKET ERROR", e);
			}
		}
	}

}
