// Replacement for the outside F1 25 UDP packet library (f12025), which can't be had:
// one car's lap data entry (57 bytes). Lap and sector times are whole milliseconds (sector minutes folded in);
// the gaps stay split into a milliseconds part and a minutes part, as the specification sends them.
package f12025.packets.lapdata;

import f1udp.LittleEndianReader;

public class LapData {

	/** m_lastLapTimeInMS. */
	public Long lastLapTime;
	/** m_currentLapTimeInMS. */
	public Long currentLapTime;
	/** m_sector1TimeMinutesPart * 60000 + m_sector1TimeMSPart. */
	public int sector1TimeMS;
	/** m_sector2TimeMinutesPart * 60000 + m_sector2TimeMSPart. */
	public int sector2TimeMS;
	public int deltaToCarInFrontMS;
	public short deltaToCarInFrontMinutes;
	public int deltaToRaceLeaderMS;
	public short deltaToRaceLeaderMinutes;
	public float lapDistance;
	public short carPosition;
	public short currentLapNum;
	public short pitStatus;
	public short numPitStops;
	public short sector;
	public short currentLapInvalid;
	public short penalties;
	public short totalWarnings;
	public short numUnservedDriveThroughPens;
	public short numUnservedStopGoPens;
	public short gridPosition;
	public short driverStatus;
	public short resultStatus;

	public LapData(LittleEndianReader reader, int offset) {
		reader.at(offset);
		lastLapTime = reader.u32();
		currentLapTime = reader.u32();
		sector1TimeMS = reader.u16();
		sector1TimeMS += reader.u8() * 60000;
		sector2TimeMS = reader.u16();
		sector2TimeMS += reader.u8() * 60000;
		deltaToCarInFrontMS = reader.u16();
		deltaToCarInFrontMinutes = reader.u8();
		deltaToRaceLeaderMS = reader.u16();
		deltaToRaceLeaderMinutes = reader.u8();
		lapDistance = reader.f32();
		reader.skip(8); // totalDistance, safetyCarDelta
		carPosition = reader.u8();
		currentLapNum = reader.u8();
		pitStatus = reader.u8();
		numPitStops = reader.u8();
		sector = reader.u8();
		currentLapInvalid = reader.u8();
		penalties = reader.u8();
		totalWarnings = reader.u8();
		reader.skip(1); // cornerCuttingWarnings
		numUnservedDriveThroughPens = reader.u8();
		numUnservedStopGoPens = reader.u8();
		gridPosition = reader.u8();
		driverStatus = reader.u8();
		resultStatus = reader.u8();
	}

}
