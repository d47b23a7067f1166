// Replacement for the outside f12024 packet library, which can't be had: the COLL event detail.
package f12024.packets.event;

import f1udp.LittleEndianReader;

public class CollisionData {

	public short vehicle1Idx;
	public short vehicle2Idx;

	CollisionData(LittleEndianReader reader) {
		vehicle1Idx = reader.u8();
		vehicle2Idx = reader.u8();
	}

}
