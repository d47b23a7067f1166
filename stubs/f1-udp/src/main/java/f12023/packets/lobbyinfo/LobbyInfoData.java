// Replacement for the outside f12023 packet library, which can't be had: one lobby player.
package f12023.packets.lobbyinfo;

import f1udp.LittleEndianReader;

public class LobbyInfoData {

	public short aiControlled;
	/** -1 when no team is chosen. */
	public short teamId;
	public String name;
	public short carNumber;
	public short readyStatus;

	public LobbyInfoData(LittleEndianReader reader) {
		aiControlled = reader.u8();
		teamId = reader.u8();
		if (teamId == 255) {
			teamId = -1;
		}
		name = reader.skip(2).text(48);
		carNumber = reader.u8();
		readyStatus = reader.u8();
	}

}
