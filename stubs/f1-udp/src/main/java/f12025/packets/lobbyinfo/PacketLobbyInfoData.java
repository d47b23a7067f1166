// Replacement for the outside F1 25 UDP packet library (f12025), which can't be had:
// Lobby info packet (id 9): m_numPlayers entries.
package f12025.packets.lobbyinfo;

import java.util.ArrayList;
import java.util.List;

import f12025.packets.Packet;
import f1udp.LittleEndianReader;

public class PacketLobbyInfoData extends Packet {

	/** Size of one LobbyInfoData entry. */
	static final int ENTRY_SIZE = 42;

	public short numPlayers;

	/** The first m_numPlayers entries of m_lobbyPlayers[22]. */
	public List<LobbyInfoData> lobbyPlayers = new ArrayList<>();

	public PacketLobbyInfoData(LittleEndianReader reader) {
		super(reader);
		numPlayers = reader.at(29).u8();
		int count = Math.min(numPlayers, 22);
		for (int i = 0; i < count; i++) {
			lobbyPlayers.add(new LobbyInfoData(reader, 30 + i * ENTRY_SIZE));
		}
	}

}
