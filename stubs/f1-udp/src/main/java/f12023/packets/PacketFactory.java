// Replacement for the outside f12023 packet library, which can't be had: builds the packet class for a datagram's packet id.
package f12023.packets;

import java.util.List;
import java.util.function.Function;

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
import f1udp.LittleEndianReader;

public class PacketFactory {

	private static final int HEADER_SIZE = 29;

	/** Packet classes and their sizes in the F1 23 specification, by packet id. */
	private static final List<Function<LittleEndianReader, Packet>> PACKETS = List.of(PacketMotionData::new,
			PacketSessionData::new, PacketLapData::new, PacketEventData::new, PacketParticipantsData::new,
			PacketCarSetupData::new, PacketCarTelemetryData::new, PacketCarStatusData::new,
			PacketFinalClassificationData::new, PacketLobbyInfoData::new, PacketCarDamageData::new,
			PacketSessionHistoryData::new, PacketTyreSetData::new, PacketMotionExData::new);
	private static final int[] SIZES = { 1349, 644, 1131, 45, 1306, 1107, 1352, 1239, 1020, 1218, 953, 1460, 231, 217 };

	/**
	 * The packet for the header's packet id, or null for an F1 23 packet id that does not exist, another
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
			if (packetFormat != 2023 || packetId >= SIZES.length || data.length < SIZES[packetId]) {
				return null;
			}
			return PACKETS.get(packetId).apply(reader);
		} catch (RuntimeException e) {
			return null;
		}
	}

}
