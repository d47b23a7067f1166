// Replacement for the outside F1 25 UDP packet library (f12025), which can't be had:
// Motion packet (id 0). No field of a car's motion is read by the project.
package f12025.packets.motion;

import java.util.ArrayList;
import java.util.List;

import f12025.packets.Packet;
import f1udp.LittleEndianReader;

public class PacketMotionData extends Packet {

	/** Size of one CarMotionData entry. */
	static final int ENTRY_SIZE = 60;

	/** m_carMotionData[22], by car index. */
	public List<CarMotionData> carMotionData = new ArrayList<>();

	public PacketMotionData(LittleEndianReader reader) {
		super(reader);
		for (int i = 0; i < 22; i++) {
			carMotionData.add(new CarMotionData(reader, HEADER_SIZE + i * ENTRY_SIZE));
		}
	}

}
