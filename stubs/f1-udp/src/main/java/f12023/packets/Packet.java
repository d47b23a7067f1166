// Replacement for the outside f12023 packet library, which can't be had: the header every F1 23 packet starts with.
package f12023.packets;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import f1udp.LittleEndianReader;
import f1udp.PacketText;

/**
 * An F1 23 UDP packet: the header fields the callers read, parsed from the 29-byte header.
 */
public class Packet {

	public short packetId;
	public BigInteger sessionUID;
	/** -1 when the game sends 255 (no player car, e.g. spectating). */
	public short playerCarIndex;

	public Packet(LittleEndianReader reader) {
		packetId = reader.at(6).u8();
		sessionUID = reader.u64();
		playerCarIndex = reader.at(27).u8();
		if (playerCarIndex == 255) {
			playerCarIndex = -1;
		}
	}

	/**
	 * Reads count elements of the given size, the first one at offset.
	 */
	protected static <T> List<T> list(LittleEndianReader reader, int offset, int size, int count,
			Function<LittleEndianReader, T> element) {
		List<T> elements = new ArrayList<>(count);
		for (int i = 0; i < count; i++) {
			elements.add(element.apply(reader.at(offset + i * size)));
		}
		return elements;
	}

	@Override
	public String toString() {
		return PacketText.describe(this);
	}

}
