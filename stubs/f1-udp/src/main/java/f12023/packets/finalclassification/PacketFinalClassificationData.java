// Replacement for the outside f12023 packet library, which can't be had: the final classification packet (id 8).
package f12023.packets.finalclassification;

import java.util.List;

import f12023.packets.Packet;
import f1udp.LittleEndianReader;

public class PacketFinalClassificationData extends Packet {

	/** One entry per car of the session (numCars), entry i for car i. */
	public List<FinalClassificationData> classifications;

	public PacketFinalClassificationData(LittleEndianReader reader) {
		super(reader);
		int numCars = Math.min(reader.at(29).u8(), 22);
		classifications = list(reader, 30, 45, numCars, FinalClassificationData::new);
	}

}
