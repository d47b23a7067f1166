// Replacement for the outside f12024 packet library, which can't be had: the extended motion packet (id 13); the callers read none of its fields.
package f12024.packets.motionex;

import f12024.packets.Packet;
import f1udp.LittleEndianReader;

public class PacketMotionExData extends Packet {

	public PacketMotionExData(LittleEndianReader reader) {
		super(reader);
	}

}
