// Replacement for the outside F1 25 UDP packet library (f12025), which can't be had:
// Lap data packet (id 2).
package f12025.packets.lapdata;

import java.util.ArrayList;
import java.util.List;

import f12025.packets.Packet;
import f1udp.LittleEndianReader;

public class PacketLapData extends Packet {

	/** Size of one LapData entry. */
	static final int ENTRY_SIZE = 57;

	/** m_lapData[22], by car index. */
	public List<LapData> lapData = new ArrayList<>();

	public PacketLapData(LittleEndianReader reader) {
		super(reader);
		for (int i = 0; i < 22; i++) {
			lapData.add(new LapData(reader, HEADER_SIZE + i * ENTRY_SIZE));
		}
	}

}
