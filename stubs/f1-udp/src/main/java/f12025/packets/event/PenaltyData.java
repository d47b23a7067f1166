// Replacement for the outside F1 25 UDP packet library (f12025), which can't be had:
// PENA event detail: penaltyType, infringementType, vehicleIdx, otherVehicleIdx, time, lapNum, placesGained (uint8 each).
package f12025.packets.event;

import f1udp.LittleEndianReader;

public class PenaltyData {

	public short penaltyType;
	public short infringementType;
	public short vehicleIdx;
	public short time;
	public short lapNum;
	public short placesGained;

	/** Reads the detail from the reader's position (the start of m_eventDetails). */
	public PenaltyData(LittleEndianReader reader) {
		penaltyType = reader.u8();
		infringementType = reader.u8();
		vehicleIdx = reader.u8();
		reader.skip(1); // otherVehicleIdx
		time = reader.u8();
		lapNum = reader.u8();
		placesGained = reader.u8();
	}

}
