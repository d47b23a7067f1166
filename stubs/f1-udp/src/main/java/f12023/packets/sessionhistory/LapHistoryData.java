// Replacement for the outside f12023 packet library, which can't be had: one lap of a car's history.
package f12023.packets.sessionhistory;

import f1udp.LittleEndianReader;

/**
 * Times in milliseconds; a sector time has its minutes part folded in.
 */
public class LapHistoryData {

	public long lapTimeInMS;
	public int sector1TimeInMS;
	public int sector2TimeInMS;
	public int sector3TimeInMS;
	public short lapValidBitFlags;

	public LapHistoryData(LittleEndianReader reader) {
		lapTimeInMS = reader.u32();
		// Java evaluates left to right: the milliseconds part (uint16), then its minutes (uint8).
		sector1TimeInMS = reader.u16() + reader.u8() * 60000;
		sector2TimeInMS = reader.u16() + reader.u8() * 60000;
		sector3TimeInMS = reader.u16() + reader.u8() * 60000;
		lapValidBitFlags = reader.u8();
	}

}
