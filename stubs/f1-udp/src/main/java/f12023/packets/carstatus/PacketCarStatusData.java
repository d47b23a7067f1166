// Replacement for the outside f12023 packet library, which can't be had: the car status packet (id 7).
package f12023.packets.carstatus;

import java.util.List;

import f12023.packets.Packet;
import f1udp.LittleEndianReader;

public class PacketCarStatusData extends Packet {

	public List<CarStatusData> carStatusData;

	public PacketCarStatusData(LittleEndianReader reader) {
		super(reader);
		carStatusData = list(reader, 29, 55, 22, CarStatusData::new);
	}

}
