// Replacement for the outside f12024 packet library, which can't be had: one car's telemetry. Wheel arrays are in the order RL, RR, FL, FR.
package f12024.packets.cartelemetry;

import f1udp.LittleEndianReader;

public class CarTelemetryData {

	public short drs;
	public int[] brakesTemperature = new int[4];
	public short[] tyresSurfaceTemperature = new short[4];
	public short[] tyresInnerTemperature = new short[4];

	CarTelemetryData(LittleEndianReader reader) {
		drs = reader.skip(18).u8();
		reader.skip(3);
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
