// Replacement for the outside f12024 packet library, which can't be had: one car's lap data; times in whole ms, gaps split.
package f12024.packets.lapdata;

import f1udp.LittleEndianReader;

public class LapData {

	public Long lastLapTime;
	public Long currentLapTime;
	public int sector1TimeMS;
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

	LapData(LittleEndianReader reader) {
		lastLapTime = reader.u32();
		currentLapTime = reader.u32();
		sector1TimeMS = reader.u16() + reader.u8() * 60000;
		sector2TimeMS = reader.u16() + reader.u8() * 60000;
		deltaToCarInFrontMS = reader.u16();
		deltaToCarInFrontMinutes = reader.u8();
		deltaToRaceLeaderMS = reader.u16();
		deltaToRaceLeaderMinutes = reader.u8();
		lapDistance = reader.f32();
		// The eight skipped bytes are the two floats the game sends after lapDistance; this stub
		// keeps no field for them.
		carPosition = reader.skip(8).u8();
		currentLapNum = reader.u8();
		pitStatus = reader.u8();
		numPitStops = reader.u8();
		sector = reader.u8();
		currentLapInvalid = reader.u8();
		penalties = reader.u8();
		totalWarnings = reader.u8();
		// The skipped byte is read into no field, and nothing the game sends after resultStatus is
		// read either.
		numUnservedDriveThroughPens = reader.skip(1).u8();
		numUnservedStopGoPens = reader.u8();
		gridPosition = reader.u8();
		driverStatus = reader.u8();
		resultStatus = reader.u8();
	}

}
