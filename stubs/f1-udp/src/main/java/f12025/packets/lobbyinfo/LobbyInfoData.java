// Replacement for the outside F1 25 UDP packet library (f12025), which can't be had:
// one lobby player entry (F1 25: 42 bytes, 32-byte name).
package f12025.packets.lobbyinfo;

import f1udp.LittleEndianReader;

public class LobbyInfoData {

	public short aiControlled;
	/** m_teamId; 255 = no team selected yet. */
	public short teamId;
	/** m_name[32], UTF-8 up to the first NUL. */
	public String name;
	public short carNumber;
	public short yourTelemetry;
	public short readyStatus;

	public LobbyInfoData(LittleEndianReader reader, int offset) {
		reader.at(offset);
		aiControlled = reader.u8();
		teamId = reader.u8();
		reader.skip(2); // nationality, platform
		name = reader.text(32);
		carNumber = reader.u8();
		yourTelemetry = reader.u8();
		reader.skip(3); // showOnlineNames, techLevel
		readyStatus = reader.u8();
	}

}
