// Replacement for the outside f12023 packet library, which can't be had: one car's telemetry.
package f12023.packets.cartelemetry;

import f1udp.LittleEndianReader;

/**
 * Wheel arrays in the order rear left, rear right, front left, front right.
 */
public class CarTelemetryData {

	public int[] brakesTemperature;
	public short[] tyresSurfaceTemperature;
	public short[] tyresInnerTemperature;

	public CarTelemetryData(LittleEndianReader reader) {
		reader.skip(22);
		brakesTemperature = new int[] { reader.u16(), reader.u16(), reader.u16(), reader.u16() };
		tyresSurfaceTemperature = new short[] { reader.u8(), reader.u8(), reader.u8(), reader.u8() };
		tyresInnerTemperature = new short[] { reader.u8(), reader.u8(), reader.u8(), reader.u8() };
	}

}
