// Replacement for the outside f12023 packet library, which can't be had: the car setups packet (id 5).
package f12023.packets.carsetup;

import java.util.List;

import f12023.packets.Packet;
import f1udp.LittleEndianReader;

public class PacketCarSetupData extends Packet {

	public List<CarSetupData> carSetupData;

	public PacketCarSetupData(LittleEndianReader reader) {
		super(reader);
		carSetupData = list(reader, 29, 49, 22, r -> new CarSetupData());
	}

}
