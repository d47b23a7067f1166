// Replacement for the outside F1 25 UDP packet library (f12025), which can't be had:
// FTLP event detail: vehicleIdx (uint8), lapTime (float, seconds).
package f12025.packets.event;

import f1udp.LittleEndianReader;

public class FastestLapData {

	public short vehicleIdx;
	/** Seconds. */
	public float lapTime;

	/** Reads the detail from the reader's position (the start of m_eventDetails). */
	public FastestLapData(LittleEndianReader reader) {
		vehicleIdx = reader.u8();
		lapTime = reader.f32();
	}

}
