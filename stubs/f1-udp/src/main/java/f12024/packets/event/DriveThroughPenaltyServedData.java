// Replacement for the outside f12024 packet library, which can't be had: the DTSV event detail.
package f12024.packets.event;

import f1udp.LittleEndianReader;

public class DriveThroughPenaltyServedData {

	public short vehicleIdx;

	DriveThroughPenaltyServedData(LittleEndianReader reader) {
		vehicleIdx = reader.u8();
	}

}
