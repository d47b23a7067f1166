// Replacement for the outside f12024 packet library, which can't be had: builds the packet class for a datagram's packet id.
package f12024.packets;

import java.util.List;
import java.util.function.Function;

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
import f1udp.LittleEndianReader;

public class PacketFactory {

	private static final int HEADER_SIZE = 29;

	/** Packet classes and their sizes in the F1 24 specification, by packet id. */
	private static final List<Function<LittleEndianReader, Packet>> PACKETS = List.of(PacketMotionData::new,
			PacketSessionData::new, PacketLapData::new, PacketEventData::new, PacketParticipantsData::new,
			PacketCarSetupData::new, PacketCarTelemetryData::new, PacketCarStatusData::new,
			PacketFinalClassificationData::new, PacketLobbyInfoData::new, PacketCarDamageData::new,
			PacketSessionHistoryData::new, PacketTyreSetData::new, PacketMotionExData::new, PacketTimeTrialData::new);
	private static final int[] SIZES = { 1349, 753, 1285, 45, 1350, 1133, 1352, 1239, 1020, 1306, 953, 1460, 231, 237,
			101 };

	/**
	 * The packet for the header's packet id, or null for an F1 24 packet id that does not exist, another
	 * packet format, or a datagram shorter than the packet.
	 */
	public static Packet getPacket(byte[] data) {
		try {
			if (data == null || data.length < HEADER_SIZE) {
				return null;
			}
			LittleEndianReader reader = new LittleEndianReader(data);
			int packetFormat = reader.u16();
			int packetId = reader.at(6).u8();
			if (packetFormat != 2024 || packetId >= SIZES.length || data.length < SIZES[packetId]) {
				return null;
			}
			return PACKETS.get(packetId).apply(reader);
		} catch (RuntimeException e) {
			return null;
		}
	}

}
