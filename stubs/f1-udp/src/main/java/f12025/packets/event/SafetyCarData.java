// Replacement for the outside F1 25 UDP packet library (f12025), which can't be had:
// SCAR event detail: safetyCarType (0 none, 1 full, 2 virtual, 3 formation lap), eventType (0 deployed, 1 returning, 2 returned, 3 resume race).
package f12025.packets.event;

import f1udp.LittleEndianReader;

public class SafetyCarData {

	public short safetyCarType;
	public short eventType;

	/** Reads the detail from the reader's position (the start of m_eventDetails). */
	public SafetyCarData(LittleEndianReader reader) {
		safetyCarType = reader.u8();
		eventType = reader.u8();
	}

}
