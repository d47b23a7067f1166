// Replacement for the outside F1 25 UDP packet library (f12025), which can't be had:
// Car setups packet (id 5); no setup field is read by the project.
package f12025.packets.carsetup;

import java.util.ArrayList;
import java.util.List;

import f12025.packets.Packet;
import f1udp.LittleEndianReader;

public class PacketCarSetupData extends Packet {

	/** Size of one CarSetupData entry. */
	static final int ENTRY_SIZE = 50;

	/** 22 entries, by car index. */
	public List<CarSetupData> carSetupData = new ArrayList<>();

	public PacketCarSetupData(LittleEndianReader reader) {
		super(reader);
		for (int i = 0; i < 22; i++) {
			carSetupData.add(new CarSetupData(reader, HEADER_SIZE + i * ENTRY_SIZE));
		}
	}

}
