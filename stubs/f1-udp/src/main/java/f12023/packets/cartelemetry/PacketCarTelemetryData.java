// Replacement for the outside f12023 packet library, which can't be had: the car telemetry packet (id 6).
package f12023.packets.cartelemetry;

import java.util.List;

import f12023.packets.Packet;
import f1udp.LittleEndianReader;

public class PacketCarTelemetryData extends Packet {

	public List<CarTelemetryData> carTelemetryData;

	public PacketCarTelemetryData(LittleEndianReader reader) {
		super(reader);
		carTelemetryData = list(reader, 29, 60, 22, CarTelemetryData::new);
	}

}
