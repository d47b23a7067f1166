// Replacement for the outside F1 25 UDP packet library (f12025), which can't be had:
// one car's motion entry (60 bytes); the project reads none of its fields.
package f12025.packets.motion;

import f1udp.LittleEndianReader;

public class CarMotionData {

	public CarMotionData(LittleEndianReader reader, int offset) {
	}

}
