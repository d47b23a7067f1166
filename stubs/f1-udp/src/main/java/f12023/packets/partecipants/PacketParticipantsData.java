// Replacement for the outside f12023 packet library, which can't be had: the participants packet (id 4).
package f12023.packets.partecipants;

import java.util.List;

import f12023.packets.Packet;
import f1udp.LittleEndianReader;

public class PacketParticipantsData extends Packet {

	/** 22 slots; a slot past the active cars has teamId -1. */
	public List<ParticipantData> participants;

	public PacketParticipantsData(LittleEndianReader reader) {
		super(reader);
		int numActiveCars = reader.at(29).u8();
		participants = list(reader, 30, 58, 22, ParticipantData::new);
		for (int i = numActiveCars; i < participants.size(); i++) {
			participants.get(i).teamId = -1;
		}
	}

}
