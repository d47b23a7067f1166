// Replacement for the outside f12023 packet library, which can't be had: the lobby info packet (id 9).
package f12023.packets.lobbyinfo;

import java.util.List;

import f12023.packets.Packet;
import f1udp.LittleEndianReader;

public class PacketLobbyInfoData extends Packet {

	public short numPlayers;
	/** One entry per player (numPlayers). */
	public List<LobbyInfoData> lobbyPlayers;

	public PacketLobbyInfoData(LittleEndianReader reader) {
		super(reader);
		numPlayers = reader.at(29).u8();
		lobbyPlayers = list(reader, 30, 54, Math.min(numPlayers, 22), LobbyInfoData::new);
	}

}
