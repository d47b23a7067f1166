// Replacement for the outside f12023 packet library, which can't be had: the session history packet (id 11).
package f12023.packets.sessionhistory;

import java.util.List;

import f12023.packets.Packet;
import f1udp.LittleEndianReader;

public class PacketSessionHistoryData extends Packet {

	public short carIdx;
	public short numLaps;
	public short numTyreStints;
	public short bestLapTimeLapNum;
	/** One entry per lap (numLaps), entry i for lap i + 1. */
	public List<LapHistoryData> lapHistories;
	/** One entry per stint (numTyreStints). */
	public List<TyreStintHistoryData> tyreStintHistories;

	public PacketSessionHistoryData(LittleEndianReader reader) {
		super(reader);
		carIdx = reader.at(29).u8();
		numLaps = reader.u8();
		numTyreStints = reader.u8();
		bestLapTimeLapNum = reader.u8();
		lapHistories = list(reader, 36, 14, Math.min(numLaps, 100), LapHistoryData::new);
		tyreStintHistories = list(reader, 1436, 3, Math.min(numTyreStints, 8), TyreStintHistoryData::new);
	}

}
