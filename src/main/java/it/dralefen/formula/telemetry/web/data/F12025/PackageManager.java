/*
 * Dispatches each decoded game packet by its packetId to the in-memory session state in
 * TelemetryController and, for a few types, to database persistence through
 * TransactionComponent25. A session packet with a new non-zero UID first replaces
 * TelemetryController.current, so the same packet then updates the fresh session. The text of
 * every recognised packet is also cached by type, and lobby packets build or refresh a separate
 * lobby object. The whole step runs inside one try block, so a failing packet is logged and
 * dropped.
 */
package it.dralefen.formula.telemetry.web.data.F12025;

import f12025.packets.Packet;
import f12025.packets.cardamage.PacketCarDamageData;
import f12025.packets.carsetup.PacketCarSetupData;
import f12025.packets.carstatus.PacketCarStatusData;
import f12025.packets.cartelemetry.PacketCarTelemetryData;
import f12025.packets.event.PacketEventData;
import f12025.packets.finalclassification.PacketFinalClassificationData;
import f12025.packets.lapdata.PacketLapData;
import f12025.packets.lappositions.PacketLapPositionsData;
import f12025.packets.lobbyinfo.PacketLobbyInfoData;
import f12025.packets.motion.PacketMotionData;
import f12025.packets.motionex.PacketMotionExData;
import f12025.packets.partecipants.PacketParticipantsData;
import f12025.packets.session.PacketSessionData;
import f12025.packets.sessionhistory.PacketSessionHistoryData;
import f12025.packets.timetrial.PacketTimeTrialData;
import f12025.packets.tyresets.PacketTyreSetsData;

import it.dralefen.formula.telemetry.web.controller.TelemetryController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PackageManager {

private final static Logger LOG = LoggerFactory.getLogger(PackageManager.class);
	
	/**
	 * A null packet is ignored entirely and does not even touch the activity time.
	 */
	public static void process(Packet packet) {
		
		if(packet!=null) {
		
		// The activity time is stamped for any non-null packet, including ids that no case
		// handles.
		TelemetryController.activityTime = System.currentTimeMillis();	
			
		try {
			
			// a session packet with a new non-zero UID starts a new telemetry session
			if(packet.packetId == 1 && ((TelemetryController.current == null && packet.sessionUID.intValue()!=0) || (TelemetryController.current != null && packet.sessionUID.intValue()!=0 && TelemetryController.current.getSessionId().intValue()!=packet.sessionUID.intValue()))) {
				// Example: current holds UID 100 and a session packet brings 200, so a new
				// TelemetryData replaces it. UID 100 again leaves it alone, and UID 0 never
				// creates one. UIDs are compared through intValue(), not by full equality.
				TelemetryController.current = new TelemetryData(packet.sessionUID);
				TelemetryController.message.add("Created SessionUID: " + packet.sessionUID);
				// The session is persisted after current is replaced, and the cast holds because
				// only packetId 1 reaches this line.
				TransactionComponent25.replaceSession((PacketSessionData)packet);
			}
			
			// Each case stores packet.toString() under its id, overwriting the previous text, and
			// forwards the packet to current only if a session exists. Ids outside 0 to 15 do
			// nothing.
			switch(packet.packetId) {
			
				case 0: 
					TelemetryController.packets.put(0, packet.toString());
					if(TelemetryController.current != null)
						((TelemetryData)TelemetryController.current).setMotion((PacketMotionData)packet);
				break;
				
				case 1:
					TelemetryController.packets.put(1, packet.toString());
					if(TelemetryController.current != null)
						((TelemetryData)TelemetryController.current).setSession((PacketSessionData)packet);
				break;
				
				case 2: 
					TelemetryController.packets.put(2, packet.toString());
					if(TelemetryController.current != null)
						((TelemetryData)TelemetryController.current).setLap((PacketLapData)packet);
					// Lap rows are written for every lap packet, whether or not a session object
					// exists.
					TransactionComponent25.replaceLap((PacketLapData)packet);
				break;
				
				case 3: 
					TelemetryController.packets.put(3, packet.toString());
					// Event packets alone also need a non-zero session UID before they reach the
					// session.
					if(packet.sessionUID.intValue()!=0)
						if(TelemetryController.current != null)
							((TelemetryData)TelemetryController.current).setEvent((PacketEventData)packet);
				break;
				
				case 4: 
					TelemetryController.packets.put(4, packet.toString());
					if(TelemetryController.current != null)
						((TelemetryData)TelemetryController.current).setPartecipant((PacketParticipantsData)packet);
					TransactionComponent25.replaceDriver((PacketParticipantsData)packet);
				break;
				
				case 5:	
					TelemetryController.packets.put(5, packet.toString());
					if(TelemetryController.current != null)
						((TelemetryData)TelemetryController.current).setCarSetup((PacketCarSetupData)packet);
				break;
				
				case 6:
					TelemetryController.packets.put(6, packet.toString());
					if(TelemetryController.current != null)
						((TelemetryData)TelemetryController.current).setCarTelemetry((PacketCarTelemetryData)packet);
				break;
				
				case 7: 
					TelemetryController.packets.put(7, packet.toString());
					if(TelemetryController.current != null)
						((TelemetryData)TelemetryController.current).setCarStatus((PacketCarStatusData)packet);
				break;
				
				case 8: 
					TelemetryController.packets.put(8, packet.toString());
					if(TelemetryController.current != null)
						((TelemetryData)TelemetryController.current).setFinalClassification((PacketFinalClassificationData)packet);
				break;
				
				case 9: 
					TelemetryController.packets.put(9, packet.toString());
					// The lobby is created lazily on the first lobby packet. A message is logged
					// only on creation or when the player count changes, compared against the
					// previous packet before it is overwritten below.
					if(TelemetryController.lobby == null) {
						TelemetryController.lobby = new LobbyData();
						TelemetryController.message.add("Created Lobby with Player: " + ((PacketLobbyInfoData)packet).numPlayers);
					}else {
						if(((LobbyData)TelemetryController.lobby).packetLobbyInfoData.numPlayers != ((PacketLobbyInfoData)packet).numPlayers)
							TelemetryController.message.add("Update Lobby Player to: " + ((PacketLobbyInfoData)packet).numPlayers);
					}
					((LobbyData)TelemetryController.lobby).packetLobbyInfoData = (PacketLobbyInfoData)packet;
				break;
				
				case 10: 
					TelemetryController.packets.put(10, packet.toString());
					if(TelemetryController.current != null)
						((TelemetryData)TelemetryController.current).setCarDamage((PacketCarDamageData)packet);
				break;
				
				case 11: 
					TelemetryController.packets.put(11, packet.toString());
					if(TelemetryController.current != null)
						((TelemetryData)TelemetryController.current).setHistory((PacketSessionHistoryData)packet);
					// A session history packet covers one car, carIdx: that car's lap rows get
					// final sector and lap times, then its stint rows are rewritten.
					TransactionComponent25.updateLap(((PacketSessionHistoryData)packet).carIdx,packet.sessionUID.toString(),((PacketSessionHistoryData)packet).lapHistories);
					TransactionComponent25.replaceStint(((PacketSessionHistoryData)packet).carIdx,packet.sessionUID.toString(),((PacketSessionHistoryData)packet).tyreStintHistories);
				break;
				
				case 12: 
					TelemetryController.packets.put(12, packet.toString());
					if(TelemetryController.current != null)
						((TelemetryData)TelemetryController.current).setTyre((PacketTyreSetsData)packet);
				break;
				
				case 13: 
					TelemetryController.packets.put(13, packet.toString());
					if(TelemetryController.current != null)
						((TelemetryData)TelemetryController.current).setMotionEx((PacketMotionExData)packet);
				break;
				
				case 14: 
					TelemetryController.packets.put(14, packet.toString());
					if(TelemetryController.current != null)
						((TelemetryData)TelemetryController.current).setTimeTrial((PacketTimeTrialData)packet);
				break;
				
				case 15: 
					TelemetryController.packets.put(15, packet.toString());
					if(TelemetryController.current != null)
						((TelemetryData)TelemetryController.current).setLapPosition((PacketLapPositionsData)packet);
				break;	
				
		}
		
		}catch(Exception e) {
			// Errors are logged and swallowed, so process returns normally.
			LOG.error("PACKET ERROR",e);
		}}
	}
}
