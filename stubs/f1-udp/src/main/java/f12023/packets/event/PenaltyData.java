// Replacement for the outside f12023 packet library, which can't be had: the details of a penalty event ("PENA").
package f12023.packets.event;

import f1udp.LittleEndianReader;

public class PenaltyData extends EventDataDetails {

	public short penaltyType;
	public short infringementType;
	public short vehicleIdx;

	public PenaltyData(LittleEndianReader reader) {
		penaltyType = reader.u8();
		infringementType = reader.u8();
		vehicleIdx = reader.u8();
	}

}
