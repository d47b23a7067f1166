// Replacement for the outside f12023 packet library, which can't be had: the motion packet (id 0).
package f12023.packets.motion;

import java.util.List;

import f12023.packets.Packet;
import f1udp.LittleEndianReader;

public class PacketMotionData extends Packet {

	public List<CarMotionData> carMotionData;

	public PacketMotionData(LittleEndianReader reader) {
		super(reader);
		carMotionData = list(reader, 29, 60, 22, r -> new CarMotionData());
	}

}
