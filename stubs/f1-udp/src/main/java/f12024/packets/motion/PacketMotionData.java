// Replacement for the outside f12024 packet library, which can't be had: the motion packet (id 0).
package f12024.packets.motion;

import java.util.List;

import f12024.packets.Packet;
import f1udp.LittleEndianReader;

public class PacketMotionData extends Packet {

	public List<CarMotionData> carMotionData;

	public PacketMotionData(LittleEndianReader reader) {
		super(reader);
		carMotionData = list(reader, 29, 60, 22, element -> new CarMotionData());
	}

}
