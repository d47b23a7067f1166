// Replacement for the outside f12024 packet library, which can't be had: the SGSV event detail.
package f12024.packets.event;

import f1udp.LittleEndianReader;

public class StopGoPenaltyServedData {

	public short vehicleIdx;

	StopGoPenaltyServedData(LittleEndianReader reader) {
		vehicleIdx = reader.u8();
	}

}
