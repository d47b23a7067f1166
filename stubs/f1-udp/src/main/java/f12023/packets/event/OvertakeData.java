// Replacement for the outside f12023 packet library, which can't be had: the details of an overtake event ("OVTK").
package f12023.packets.event;

import f1udp.LittleEndianReader;

public class OvertakeData extends EventDataDetails {

	public short overtakingVehicleIdx;
	public short beingOvertakenVehicleIdx;

	public OvertakeData(LittleEndianReader reader) {
		overtakingVehicleIdx = reader.u8();
		beingOvertakenVehicleIdx = reader.u8();
	}

}
