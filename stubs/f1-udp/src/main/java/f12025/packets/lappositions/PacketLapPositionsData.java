// Replacement for the outside F1 25 UDP packet library (f12025), which can't be had:
// Lap positions packet (id 15, new in F1 25); the project reads none of its fields.
package f12025.packets.lappositions;

import f12025.packets.Packet;
import f1udp.LittleEndianReader;

public class PacketLapPositionsData extends Packet {

	public PacketLapPositionsData(LittleEndianReader reader) {
		super(reader);
	}

}
