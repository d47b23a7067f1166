// Replacement for the outside f12024 packet library, which can't be had: one car's status.
package f12024.packets.carstatus;

import f1udp.LittleEndianReader;

public class CarStatusData {

	public short drsAllowed;
	public short actualTyreCompound;
	public short visualTyreCompound;
	public short tyresAgeLaps;
	public float ersStoreEnergy;

	CarStatusData(LittleEndianReader reader) {
		drsAllowed = reader.skip(22).u8();
		actualTyreCompound = reader.skip(2).u8();
		visualTyreCompound = reader.u8();
		tyresAgeLaps = reader.u8();
		ersStoreEnergy = reader.skip(9).f32();
	}

}
