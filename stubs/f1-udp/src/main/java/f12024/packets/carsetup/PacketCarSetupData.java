// Replacement for the outside f12024 packet library, which can't be had: the car setups packet (id 5).
package f12024.packets.carsetup;

import java.util.List;

import f12024.packets.Packet;
import f1udp.LittleEndianReader;

public class PacketCarSetupData extends Packet {

	public List<CarSetupData> carSetupData;

	public PacketCarSetupData(LittleEndianReader reader) {
		super(reader);
		carSetupData = list(reader, 29, 50, 22, element -> new CarSetupData());
	}

}
