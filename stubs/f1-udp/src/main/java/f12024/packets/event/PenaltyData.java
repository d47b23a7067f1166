// Replacement for the outside f12024 packet library, which can't be had: the PENA event detail.
package f12024.packets.event;

import f1udp.LittleEndianReader;

public class PenaltyData {

	public short penaltyType;
	public short infringementType;
	public short vehicleIdx;
	public short time;
	public short lapNum;
	public short placesGained;

	PenaltyData(LittleEndianReader reader) {
		penaltyType = reader.u8();
		infringementType = reader.u8();
		vehicleIdx = reader.u8();
		time = reader.skip(1).u8();
		lapNum = reader.u8();
		placesGained = reader.u8();
	}

}
