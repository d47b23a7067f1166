// Replacement for the outside f12023 packet library, which can't be had: one tyre stint of a car's history.
package f12023.packets.sessionhistory;

import f1udp.LittleEndianReader;

public class TyreStintHistoryData {

	/** -1 for the current stint. */
	public short endLap;
	public short tyreActualCompound;
	public short tyreVisualCompound;

	public TyreStintHistoryData(LittleEndianReader reader) {
		endLap = reader.u8();
		if (endLap == 255) {
			endLap = -1;
		}
		tyreActualCompound = reader.u8();
		tyreVisualCompound = reader.u8();
	}

}
