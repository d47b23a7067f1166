// Replacement for the outside f12023 packet library, which can't be had: the lap data packet (id 2).
package f12023.packets.lapdata;

import java.util.List;

import f12023.packets.Packet;
import f1udp.LittleEndianReader;

public class PacketLapData extends Packet {

	public List<LapData> lapData;

	public PacketLapData(LittleEndianReader reader) {
		super(reader);
		lapData = list(reader, 29, 50, 22, LapData::new);
	}

}
