// Replacement for the outside f12024 packet library, which can't be had: one lobby player.
package f12024.packets.lobbyinfo;

import f1udp.LittleEndianReader;

public class LobbyInfoData {

	public short aiControlled;
	/** 255 when no team is selected. */
	public short teamId;
	public String name;
	public short carNumber;
	public short yourTelemetry;
	public short readyStatus;

	LobbyInfoData(LittleEndianReader reader) {
		aiControlled = reader.u8();
		teamId = reader.u8();
		name = reader.skip(2).text(48);
		carNumber = reader.u8();
		yourTelemetry = reader.u8();
		readyStatus = reader.skip(3).u8();
	}

}
