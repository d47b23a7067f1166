// Replacement for the outside f12024 packet library, which can't be had: the RCWN event detail.
package f12024.packets.event;

import f1udp.LittleEndianReader;

public class RaceWinnerData {

	public short vehicleIdx;

	RaceWinnerData(LittleEndianReader reader) {
		vehicleIdx = reader.u8();
	}

}
