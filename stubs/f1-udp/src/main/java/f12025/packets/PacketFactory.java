// Replacement for the outside F1 25 UDP packet library (f12025), which can't be had:
// turns a received datagram into the packet class for its id.
package f12025.packets;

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
import f1udp.LittleEndianReader;

/**
 * Builds the F1 25 packet class for a datagram's header packetId.
 */
public final class PacketFactory {

	/** m_packetFormat of F1 25. */
	private static final int PACKET_FORMAT = 2025;

	/** Size of each packet in bytes by packetId, as the F1 25 specification states. */
	private static final int[] SIZES = {1349, 753, 1285, 45, 1284, 1133, 1352, 1239, 1042, 954, 1041, 1460, 231, 273,
		101, 1131};

	private PacketFactory() {
	}

	/**
	 * @return the packet, or null for a buffer that is not a whole F1 25 packet of a known id; never throws
	 */
	public static Packet getPacket(byte[] payload) {
		try {
			if (payload == null || payload.length < Packet.HEADER_SIZE) {
				return null;
			}
			LittleEndianReader reader = new LittleEndianReader(payload);
			if (reader.at(0).u16() != PACKET_FORMAT) {
				return null;
			}
			int packetId = reader.at(6).u8();
			if (packetId >= SIZES.length || payload.length < SIZES[packetId]) {
				return null;
			}
			switch (packetId) {
				case 0: return new PacketMotionData(reader);
				case 1: return new PacketSessionData(reader);
				case 2: return new PacketLapData(reader);
				case 3: return new PacketEventData(reader);
				case 4: return new PacketParticipantsData(reader);
				case 5: return new PacketCarSetupData(reader);
				case 6: return new PacketCarTelemetryData(reader);
				case 7: return new PacketCarStatusData(reader);
				case 8: return new PacketFinalClassificationData(reader);
				case 9: return new PacketLobbyInfoData(reader);
				case 10: return new PacketCarDamageData(reader);
				case 11: return new PacketSessionHistoryData(reader);
				case 12: return new PacketTyreSetsData(reader);
				case 13: return new PacketMotionExData(reader);
				case 14: return new PacketTimeTrialData(reader);
				case 15: return new PacketLapPositionsData(reader);
				default: return null;
			}
		} catch (RuntimeException e) {
			return null;
		}
	}

}
