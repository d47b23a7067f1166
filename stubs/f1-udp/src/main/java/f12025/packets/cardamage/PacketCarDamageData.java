// Replacement for the outside F1 25 UDP packet library (f12025), which can't be had:
// Car damage packet (id 10).
package f12025.packets.cardamage;

import java.util.ArrayList;
import java.util.List;

import f12025.packets.Packet;
import f1udp.LittleEndianReader;

public class PacketCarDamageData extends Packet {

	/** Size of one CarDamageData entry. */
	static final int ENTRY_SIZE = 46;

	/** 22 entries, by car index. */
	public List<CarDamageData> carDamages = new ArrayList<>();

	public PacketCarDamageData(LittleEndianReader reader) {
		super(reader);
		for (int i = 0; i < 22; i++) {
			carDamages.add(new CarDamageData(reader, HEADER_SIZE + i * ENTRY_SIZE));
		}
	}

}
