// Replacement for the outside F1 25 UDP packet library (f12025), which can't be had:
// one tyre stint of a car's session history (3 bytes).
package f12025.packets.sessionhistory;

import f1udp.LittleEndianReader;

public class TyreStintHistoryData {

	/** Last lap of the stint; -1 for the current (open) stint (raw 255). */
	public short endLap;
	public short tyreActualCompound;
	public short tyreVisualCompound;

	public TyreStintHistoryData(LittleEndianReader reader, int offset) {
		reader.at(offset);
		endLap = reader.u8();
		if (endLap == 255) {
			endLap = -1;
		}
		tyreActualCompound = reader.u8();
		tyreVisualCompound = reader.u8();
	}

}
