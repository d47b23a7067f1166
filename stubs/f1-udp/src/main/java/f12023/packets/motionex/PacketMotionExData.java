// Replacement for the outside f12023 packet library, which can't be had: the extended motion packet of the player car (id 13); no field of it is read.
package f12023.packets.motionex;

import f12023.packets.Packet;
import f1udp.LittleEndianReader;

public class PacketMotionExData extends Packet {

	public PacketMotionExData(LittleEndianReader reader) {
		super(reader);
	}

}
