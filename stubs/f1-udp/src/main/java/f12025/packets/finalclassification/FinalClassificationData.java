// Replacement for the outside F1 25 UDP packet library (f12025), which can't be had:
// one car's final classification entry (F1 25: 46 bytes, resultReason after resultStatus).
package f12025.packets.finalclassification;

import f1udp.LittleEndianReader;

public class FinalClassificationData {

	public short position;
	public short numLaps;
	public short gridPosition;
	public short numPitStops;
	public short resultStatus;
	public long bestLapTimeInMS;
	/** Seconds, without penalties. */
	public double totalRaceTime;
	/** Seconds. */
	public short penaltiesTime;
	public short numPenalties;

	public FinalClassificationData(LittleEndianReader reader, int offset) {
		reader.at(offset);
		position = reader.u8();
		numLaps = reader.u8();
		gridPosition = reader.u8();
		reader.skip(1); // points
		numPitStops = reader.u8();
		resultStatus = reader.u8();
		reader.skip(1); // resultReason
		bestLapTimeInMS = reader.u32();
		totalRaceTime = reader.f64();
		penaltiesTime = reader.u8();
		numPenalties = reader.u8();
	}

}
