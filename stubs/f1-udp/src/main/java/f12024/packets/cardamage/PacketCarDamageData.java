// Replacement for the outside f12024 packet library, which can't be had: the car damage packet (id 10).
package f12024.packets.cardamage;

import java.util.List;

import f12024.packets.Packet;
import f1udp.LittleEndianReader;

public class PacketCarDamageData extends Packet {

	public List<CarDamageData> carDamages;

	public PacketCarDamageData(LittleEndianReader reader) {
		super(reader);
		carDamages = list(reader, 29, 42, 22, CarDamageData::new);
	}

}
