// Replacement for the outside f12024 packet library, which can't be had: the participants packet (id 4).
package f12024.packets.partecipants;

import java.util.List;

import f12024.packets.Packet;
import f1udp.LittleEndianReader;

public class PacketParticipantsData extends Packet {

	/** 22 entries by car index; an empty slot (index >= numActiveCars) has teamId -1. */
	public List<ParticipantData> participants;

	public PacketParticipantsData(LittleEndianReader reader) {
		super(reader);
		int numActiveCars = reader.at(29).u8();
		participants = list(reader, 30, 60, 22, ParticipantData::new);
		for (ParticipantData participant : participants.subList(Math.min(numActiveCars, 22), 22)) {
			participant.teamId = -1;
		}
	}

}
