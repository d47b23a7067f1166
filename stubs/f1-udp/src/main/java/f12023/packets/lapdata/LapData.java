// Replacement for the outside f12023 packet library, which can't be had: one car's lap data.
package f12023.packets.lapdata;

import f1udp.LittleEndianReader;

/**
 * Times in milliseconds; a sector time has its minutes part folded in.
 */
public class LapData {

	public Long lastLapTime;
	public Long currentLapTime;
	public int sector1Time;
	public int sector2Time;
	public int deltaToCarInFrontInMS;
	public int deltaToRaceLeaderInMS;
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

	public LapData(LittleEndianReader reader) {
		lastLapTime = reader.u32();
		currentLapTime = reader.u32();
		// Java evaluates left to right: the milliseconds part (uint16), then its minutes (uint8).
		sector1Time = reader.u16() + reader.u8() * 60000;
		sector2Time = reader.u16() + reader.u8() * 60000;
		deltaToCarInFrontInMS = reader.u16();
		deltaToRaceLeaderInMS = reader.u16();
		lapDistance = reader.f32();
		carPosition = reader.skip(8).u8();
		currentLapNum = reader.u8();
		pitStatus = reader.u8();
		numPitStops = reader.u8();
		sector = reader.u8();
		currentLapInvalid = reader.u8();
		penalties = reader.u8();
		totalWarnings = reader.u8();
		numUnservedDriveThroughPens = reader.skip(1).u8();
		numUnservedStopGoPens = reader.u8();
		gridPosition = reader.u8();
		driverStatus = reader.u8();
		resultStatus = reader.u8();
	}

}
