// Replacement for the outside f12024 packet library, which can't be had: one car's final classification; totalRaceTime is in seconds.
package f12024.packets.finalclassification;

import f1udp.LittleEndianReader;

public class FinalClassificationData {

	public short position;
	public short numLaps;
	public short gridPosition;
	public short numPitStops;
	public short resultStatus;
	public long bestLapTimeInMS;
	public double totalRaceTime;
	public short penaltiesTime;
	public short numPenalties;

	FinalClassificationData(LittleEndianReader reader) {
		position = reader.u8();
		numLaps = reader.u8();
		gridPosition = reader.u8();
		numPitStops = reader.skip(1).u8();
		resultStatus = reader.u8();
		bestLapTimeInMS = reader.u32();
		totalRaceTime = reader.f64();
		penaltiesTime = reader.u8();
		numPenalties = reader.u8();
	}

}
