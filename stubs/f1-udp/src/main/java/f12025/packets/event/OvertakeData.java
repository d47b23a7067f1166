// Replacement for the outside F1 25 UDP packet library (f12025), which can't be had:
// OVTK event detail: overtakingVehicleIdx, beingOvertakenVehicleIdx (uint8 each).
package f12025.packets.event;

import f1udp.LittleEndianReader;

public class OvertakeData {

	public short overtakingVehicleIdx;
	public short beingOvertakenVehicleIdx;

	/** Reads the detail from the reader's position (the start of m_eventDetails). */
	public OvertakeData(LittleEndianReader reader) {
		overtakingVehicleIdx = reader.u8();
		beingOvertakenVehicleIdx = reader.u8();
	}

}
