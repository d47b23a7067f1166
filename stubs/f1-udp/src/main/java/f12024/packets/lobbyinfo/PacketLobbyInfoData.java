// Replacement for the outside f12024 packet library, which can't be had: the lobby info packet (id 9).
package f12024.packets.lobbyinfo;

import java.util.List;

import f12024.packets.Packet;
import f1udp.LittleEndianReader;

public class PacketLobbyInfoData extends Packet {

	public short numPlayers;
	/** numPlayers entries. */
	public List<LobbyInfoData> lobbyPlayers;

	public PacketLobbyInfoData(LittleEndianReader reader) {
		super(reader);
		numPlayers = reader.at(29).u8();
		lobbyPlayers = list(reader, 30, 58, numPlayers, LobbyInfoData::new);
	}

}
