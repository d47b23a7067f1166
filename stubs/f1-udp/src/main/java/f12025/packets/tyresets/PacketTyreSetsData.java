// Replacement for the outside F1 25 UDP packet library (f12025), which can't be had:
// Tyre sets packet (id 12); the project reads only the car index.
package f12025.packets.tyresets;

import f12025.packets.Packet;
import f1udp.LittleEndianReader;

public class PacketTyreSetsData extends Packet {

	public short carIdx;

	public PacketTyreSetsData(LittleEndianReader reader) {
		super(reader);
		carIdx = reader.at(29).u8();
	}

}
