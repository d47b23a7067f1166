// Replacement for the outside f12024 packet library, which can't be had: the time trial packet (id 14); the callers read none of its fields.
package f12024.packets.timetrial;

import f12024.packets.Packet;
import f1udp.LittleEndianReader;

public class PacketTimeTrialData extends Packet {

	public PacketTimeTrialData(LittleEndianReader reader) {
		super(reader);
	}

}
