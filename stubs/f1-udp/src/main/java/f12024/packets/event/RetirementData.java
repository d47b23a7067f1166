// Replacement for the outside f12024 packet library, which can't be had: the RTMT event detail.
package f12024.packets.event;

import f1udp.LittleEndianReader;

public class RetirementData {

	public short vehicleIdx;

	RetirementData(LittleEndianReader reader) {
		vehicleIdx = reader.u8();
	}

}
