// Replacement for the outside F1 25 UDP packet library (f12025), which can't be had:
// Car telemetry packet (id 6).
package f12025.packets.cartelemetry;

import java.util.ArrayList;
import java.util.List;

import f12025.packets.Packet;
import f1udp.LittleEndianReader;

public class PacketCarTelemetryData extends Packet {

	/** Size of one CarTelemetryData entry. */
	static final int ENTRY_SIZE = 60;

	/** 22 entries, by car index. */
	public List<CarTelemetryData> carTelemetryData = new ArrayList<>();

	public PacketCarTelemetryData(LittleEndianReader reader) {
		super(reader);
		for (int i = 0; i < 22; i++) {
			carTelemetryData.add(new CarTelemetryData(reader, HEADER_SIZE + i * ENTRY_SIZE));
		}
	}

}
