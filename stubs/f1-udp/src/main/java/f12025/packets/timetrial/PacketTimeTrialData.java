// Replacement for the outside F1 25 UDP packet library (f12025), which can't be had:
// Time trial packet (id 14); the project reads none of its fields.
package f12025.packets.timetrial;

import f12025.packets.Packet;
import f1udp.LittleEndianReader;

public class PacketTimeTrialData extends Packet {

	public PacketTimeTrialData(LittleEndianReader reader) {
		super(reader);
	}

}
