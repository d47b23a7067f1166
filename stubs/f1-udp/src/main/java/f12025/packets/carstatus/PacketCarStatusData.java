// Replacement for the outside F1 25 UDP packet library (f12025), which can't be had:
// Car status packet (id 7).
package f12025.packets.carstatus;

import java.util.ArrayList;
import java.util.List;

import f12025.packets.Packet;
import f1udp.LittleEndianReader;

public class PacketCarStatusData extends Packet {

	/** Size of one CarStatusData entry. */
	static final int ENTRY_SIZE = 55;

	/** 22 entries, by car index. */
	public List<CarStatusData> carStatusData = new ArrayList<>();

	public PacketCarStatusData(LittleEndianReader reader) {
		super(reader);
		for (int i = 0; i < 22; i++) {
			carStatusData.add(new CarStatusData(reader, HEADER_SIZE + i * ENTRY_SIZE));
		}
	}

}
