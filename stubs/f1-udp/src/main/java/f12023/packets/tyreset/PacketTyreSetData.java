// Replacement for the outside f12023 packet library, which can't be had: the tyre sets packet (id 12).
package f12023.packets.tyreset;

import f12023.packets.Packet;
import f1udp.LittleEndianReader;

public class PacketTyreSetData extends Packet {

	public short carIdx;

	public PacketTyreSetData(LittleEndianReader reader) {
		super(reader);
		carIdx = reader.at(29).u8();
	}

}
