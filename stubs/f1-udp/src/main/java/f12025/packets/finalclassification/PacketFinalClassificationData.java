// Replacement for the outside F1 25 UDP packet library (f12025), which can't be had:
// Final classification packet (id 8): one entry per car, m_numCars entries.
package f12025.packets.finalclassification;

import java.util.ArrayList;
import java.util.List;

import f12025.packets.Packet;
import f1udp.LittleEndianReader;

public class PacketFinalClassificationData extends Packet {

	/** Size of one FinalClassificationData entry. */
	static final int ENTRY_SIZE = 46;

	/** The first m_numCars entries of m_classificationData[22]; entry i is car index i. */
	public List<FinalClassificationData> classifications = new ArrayList<>();

	public PacketFinalClassificationData(LittleEndianReader reader) {
		super(reader);
		int numCars = Math.min(reader.at(29).u8(), 22);
		for (int i = 0; i < numCars; i++) {
			classifications.add(new FinalClassificationData(reader, 30 + i * ENTRY_SIZE));
		}
	}

}
