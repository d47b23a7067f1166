// Replacement for the outside f12024 packet library, which can't be had: the final classification packet (id 8).
package f12024.packets.finalclassification;

import java.util.List;

import f12024.packets.Packet;
import f1udp.LittleEndianReader;

public class PacketFinalClassificationData extends Packet {

	/** numCars entries, by car index. */
	public List<FinalClassificationData> classifications;

	public PacketFinalClassificationData(LittleEndianReader reader) {
		super(reader);
		classifications = list(reader, 30, 45, reader.at(29).u8(), FinalClassificationData::new);
	}

}
