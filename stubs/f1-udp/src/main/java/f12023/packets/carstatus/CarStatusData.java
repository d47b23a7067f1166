// Replacement for the outside f12023 packet library, which can't be had: one car's status.
package f12023.packets.carstatus;

import f1udp.LittleEndianReader;

public class CarStatusData {

	public short actualTyreCompound;
	public short visualTyreCompound;
	public short tyresAgeLaps;

	public CarStatusData(LittleEndianReader reader) {
		actualTyreCompound = reader.skip(25).u8();
		visualTyreCompound = reader.u8();
		tyresAgeLaps = reader.u8();
	}

}
