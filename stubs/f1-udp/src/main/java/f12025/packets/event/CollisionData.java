// Replacement for the outside F1 25 UDP packet library (f12025), which can't be had:
// COLL event detail: vehicle1Idx, vehicle2Idx (uint8 each).
package f12025.packets.event;

import f1udp.LittleEndianReader;

public class CollisionData {

	public short vehicle1Idx;
	public short vehicle2Idx;

	/** Reads the detail from the reader's position (the start of m_eventDetails). */
	public CollisionData(LittleEndianReader reader) {
		vehicle1Idx = reader.u8();
		vehicle2Idx = reader.u8();
	}

}
