// Replacement for the outside f12024 packet library, which can't be had: the OVTK event detail.
package f12024.packets.event;

import f1udp.LittleEndianReader;

public class OvertakeData {

	public short overtakingVehicleIdx;
	public short beingOvertakenVehicleIdx;

	OvertakeData(LittleEndianReader reader) {
		overtakingVehicleIdx = reader.u8();
		beingOvertakenVehicleIdx = reader.u8();
	}

}
