// Replacement for the outside f12024 packet library, which can't be had: the session history packet (id 11).
package f12024.packets.sessionhistory;

import java.util.List;

import f12024.packets.Packet;
import f1udp.LittleEndianReader;

public class PacketSessionHistoryData extends Packet {

	public short carIdx;
	public short numLaps;
	public short numTyreStints;
	/** 1-based, 0 when there is no best lap yet. */
	public short bestLapTimeLapNum;
	/** numLaps entries; entry i is lap i + 1. */
	public List<LapHistoryData> lapHistories;
	/** numTyreStints entries; the current stint has endLap -1. */
	public List<TyreStintHistoryData> tyreStintHistories;

	public PacketSessionHistoryData(LittleEndianReader reader) {
		super(reader);
		carIdx = reader.at(29).u8();
		numLaps = reader.u8();
		numTyreStints = reader.u8();
		bestLapTimeLapNum = reader.u8();
		lapHistories = list(reader, 36, 14, numLaps, LapHistoryData::new);
		tyreStintHistories = list(reader, 1436, 3, numTyreStints, TyreStintHistoryData::new);
	}

}
