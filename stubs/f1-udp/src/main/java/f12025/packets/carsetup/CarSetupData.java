// Replacement for the outside F1 25 UDP packet library (f12025), which can't be had:
// one car's setup entry (50 bytes); the project reads none of its fields.
package f12025.packets.carsetup;

import f1udp.LittleEndianReader;

public class CarSetupData {

	public CarSetupData(LittleEndianReader reader, int offset) {
		// no field is read
	}

}
