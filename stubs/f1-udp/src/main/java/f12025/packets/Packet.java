// Replacement for the outside F1 25 UDP packet library (f12025), which can't be had:
// the header every F1 25 packet starts with (29 bytes, little-endian, packed).
package f12025.packets;

import java.math.BigInteger;

import f1udp.LittleEndianReader;
import f1udp.PacketText;

/**
 * Base of every F1 25 packet: the header fields the project reads.
 */
public class Packet {

	/** Size of the header; every packet body starts here. */
	protected static final int HEADER_SIZE = 29;

	/** m_packetId (uint8): 0..15. */
	public short packetId;

	/** m_sessionUID (uint64), unsigned. */
	public BigInteger sessionUID;

	/** m_playerCarIndex (uint8). */
	public short playerCarIndex;

	protected Packet(LittleEndianReader reader) {
		packetId = reader.at(6).u8();
		sessionUID = reader.at(7).u64();
		playerCarIndex = reader.at(27).u8();
		reader.at(HEADER_SIZE);
	}

	@Override
	public String toString() {
		return PacketText.describe(this);
	}

}
