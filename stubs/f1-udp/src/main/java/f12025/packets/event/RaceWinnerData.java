// Replacement for the outside F1 25 UDP packet library (f12025), which can't be had:
// RCWN event detail: vehicleIdx (uint8).
package f12025.packets.event;

import f1udp.LittleEndianReader;

public class RaceWinnerData {

	public short vehicleIdx;

	/** Reads the detail from the reader's position (the start of m_eventDetails). */
	public RaceWinnerData(LittleEndianReader reader) {
		vehicleIdx = reader.u8();
	}

}
