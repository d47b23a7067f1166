// Replacement for the outside F1 25 UDP packet library (f12025), which can't be had:
// Extended motion packet (id 13), player car only; the project reads none of its fields.
package f12025.packets.motionex;

import f12025.packets.Packet;
import f1udp.LittleEndianReader;

public class PacketMotionExData extends Packet {

	public PacketMotionExData(LittleEndianReader reader) {
		super(reader);
	}

}
