// Replacement for the outside f12024 packet library, which can't be had: the FTLP event detail; lapTime is in seconds.
package f12024.packets.event;

import f1udp.LittleEndianReader;

public class FastestLapData {

	public short vehicleIdx;
	public float lapTime;

	FastestLapData(LittleEndianReader reader) {
		vehicleIdx = reader.u8();
		lapTime = reader.f32();
	}

}
