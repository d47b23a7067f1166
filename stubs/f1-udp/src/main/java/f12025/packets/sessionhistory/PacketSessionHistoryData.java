// Replacement for the outside F1 25 UDP packet library (f12025), which can't be had:
// Session history packet (id 11): one car's laps (m_numLaps entries, entry i = lap i+1) and tyre stints
// (m_numTyreStints entries).
package f12025.packets.sessionhistory;

import java.util.ArrayList;
import java.util.List;

import f12025.packets.Packet;
import f1udp.LittleEndianReader;

public class PacketSessionHistoryData extends Packet {

	static final int LAPS = 36;
	static final int LAP_SIZE = 14;
	static final int STINTS = LAPS + 100 * LAP_SIZE;
	static final int STINT_SIZE = 3;

	public short carIdx;
	public short numLaps;
	public short numTyreStints;
	/** 1-based lap number of the best lap; 0 = none. */
	public short bestLapTimeLapNum;
	public List<LapHistoryData> lapHistories = new ArrayList<>();
	public List<TyreStintHistoryData> tyreStintHistories = new ArrayList<>();

	public PacketSessionHistoryData(LittleEndianReader reader) {
		super(reader);
		carIdx = reader.at(29).u8();
		numLaps = reader.u8();
		numTyreStints = reader.u8();
		bestLapTimeLapNum = reader.u8();
		int laps = Math.min(numLaps, 100);
		for (int i = 0; i < laps; i++) {
			lapHistories.add(new LapHistoryData(reader, LAPS + i * LAP_SIZE));
		}
		int stints = Math.min(numTyreStints, 8);
		for (int i = 0; i < stints; i++) {
			tyreStintHistories.add(new TyreStintHistoryData(reader, STINTS + i * STINT_SIZE));
		}
	}

}
