// Replacement for the outside F1 25 UDP packet library (f12025), which can't be had:
// one participant entry (F1 25: 57 bytes).
package f12025.packets.partecipants;

import f1udp.LittleEndianReader;

public class ParticipantData {

	public short aiControlled;
	public short driverId;
	/** m_teamId; -1 for an empty slot (index >= m_numActiveCars, or raw 255). */
	public short teamId;
	public short raceNumber;
	/** m_name[32], UTF-8 up to the first NUL. */
	public String name;
	public short yourTelemetry;

	public ParticipantData(LittleEndianReader reader, int offset, boolean active) {
		reader.at(offset);
		aiControlled = reader.u8();
		driverId = reader.u8();
		reader.skip(1); // networkId
		teamId = reader.u8();
		if (!active || teamId == 255) {
			teamId = -1;
		}
		reader.skip(1); // myTeam
		raceNumber = reader.u8();
		reader.skip(1); // nationality
		name = reader.text(32);
		yourTelemetry = reader.u8();
		// showOnlineNames, techLevel, platform, numColours, liveryColours[4]: not read
	}

}
