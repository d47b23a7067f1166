// Replacement for the outside f12024 packet library, which can't be had: the SCAR event detail.
package f12024.packets.event;

import f1udp.LittleEndianReader;

public class SafetyCarData {

	public short safetyCarType;
	public short eventType;

	SafetyCarData(LittleEndianReader reader) {
		safetyCarType = reader.u8();
		eventType = reader.u8();
	}

}
