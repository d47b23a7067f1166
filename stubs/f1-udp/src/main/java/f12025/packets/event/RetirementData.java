// Replacement for the outside F1 25 UDP packet library (f12025), which can't be had:
// RTMT event detail: vehicleIdx (uint8), reason (uint8, not read).
package f12025.packets.event;

import f1udp.LittleEndianReader;

public class RetirementData {

	public short vehicleIdx;

	/** Reads the detail from the reader's position (the start of m_eventDetails). */
	public RetirementData(LittleEndianReader reader) {
		vehicleIdx = reader.u8();
	}

}
