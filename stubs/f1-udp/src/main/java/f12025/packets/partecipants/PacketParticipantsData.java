// Replacement for the outside F1 25 UDP packet library (f12025), which can't be had:
// Participants packet (id 4). Slots at or past m_numActiveCars are empty: their teamId reads -1.
package f12025.packets.partecipants;

import java.util.ArrayList;
import java.util.List;

import f12025.packets.Packet;
import f1udp.LittleEndianReader;

public class PacketParticipantsData extends Packet {

	/** Size of one ParticipantData entry (F1 25: 32-byte name, then numColours and 4 livery colours). */
	static final int ENTRY_SIZE = 57;

	/** m_participants[22], by car index. */
	public List<ParticipantData> participants = new ArrayList<>();

	public PacketParticipantsData(LittleEndianReader reader) {
		super(reader);
		int numActiveCars = reader.at(29).u8();
		for (int i = 0; i < 22; i++) {
			participants.add(new ParticipantData(reader, 30 + i * ENTRY_SIZE, i < numActiveCars));
		}
	}

}
