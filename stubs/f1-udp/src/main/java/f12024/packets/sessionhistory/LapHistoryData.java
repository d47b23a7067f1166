// Replacement for the outside f12024 packet library, which can't be had: one lap of a car's history. Times are whole milliseconds (minutes folded in).
package f12024.packets.sessionhistory;

import f1udp.LittleEndianReader;

public class LapHistoryData {

	public long lapTimeInMS;
	public int sector1TimeInMS;
	public int sector2TimeInMS;
	public int sector3TimeInMS;
	/** Bit 0 lap valid, bits 1-3 sectors 1-3 valid. */
	public short lapValidBitFlags;

	LapHistoryData(LittleEndianReader reader) {
		lapTimeInMS = reader.u32();
		sector1TimeInMS = reader.u16() + reader.u8() * 60000;
		sector2TimeInMS = reader.u16() + reader.u8() * 60000;
		sector3TimeInMS = reader.u16() + reader.u8() * 60000;
		lapValidBitFlags = reader.u8();
	}

}
