// Replacement for the outside F1 25 UDP packet library (f12025), which can't be had:
// one lap of a car's session history (14 bytes). Times in whole milliseconds, sector minutes folded in.
package f12025.packets.sessionhistory;

import f1udp.LittleEndianReader;

public class LapHistoryData {

	public long lapTimeInMS;
	public int sector1TimeInMS;
	public int sector2TimeInMS;
	public int sector3TimeInMS;
	/** bit 0 lap valid, bits 1-3 sectors 1-3 valid (0x0F = all valid). */
	public short lapValidBitFlags;

	public LapHistoryData(LittleEndianReader reader, int offset) {
		reader.at(offset);
		lapTimeInMS = reader.u32();
		sector1TimeInMS = reader.u16();
		sector1TimeInMS += reader.u8() * 60000;
		sector2TimeInMS = reader.u16();
		sector2TimeInMS += reader.u8() * 60000;
		sector3TimeInMS = reader.u16();
		sector3TimeInMS += reader.u8() * 60000;
		lapValidBitFlags = reader.u8();
	}

}
