// Replacement for the outside F1 25 UDP packet library (f12025), which can't be had:
// one car's telemetry entry (60 bytes). Corner order of the arrays: RL, RR, FL, FR.
package f12025.packets.cartelemetry;

import f1udp.LittleEndianReader;

public class CarTelemetryData {

	public short drs;
	/** Celsius, RL RR FL FR. */
	public int[] brakesTemperature = new int[4];
	/** Celsius, RL RR FL FR. */
	public short[] tyresSurfaceTemperature = new short[4];
	/** Celsius, RL RR FL FR. */
	public short[] tyresInnerTemperature = new short[4];

	public CarTelemetryData(LittleEndianReader reader, int offset) {
		drs = reader.at(offset + 18).u8();
		reader.at(offset + 22);
		for (int i = 0; i < 4; i++) {
			brakesTemperature[i] = reader.u16();
		}
		for (int i = 0; i < 4; i++) {
			tyresSurfaceTemperature[i] = reader.u8();
		}
		for (int i = 0; i < 4; i++) {
			tyresInnerTemperature[i] = reader.u8();
		}
	}

}
