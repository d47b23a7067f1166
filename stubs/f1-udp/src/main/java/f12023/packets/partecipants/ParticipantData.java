// Replacement for the outside f12023 packet library, which can't be had: one participant.
package f12023.packets.partecipants;

import f1udp.LittleEndianReader;

public class ParticipantData {

	public short aiControlled;
	public short driverId;
	/** -1 for an empty slot. */
	public short teamId;
	public short raceNumber;
	public String name;

	public ParticipantData(LittleEndianReader reader) {
		aiControlled = reader.u8();
		driverId = reader.u8();
		teamId = reader.skip(1).u8();
		if (teamId == 255) {
			teamId = -1;
		}
		raceNumber = reader.skip(1).u8();
		name = reader.skip(1).text(48);
	}

}
