// Replacement for the outside F1 25 UDP packet library (f12025), which can't be had:
// one car's status entry (55 bytes).
package f12025.packets.carstatus;

import f1udp.LittleEndianReader;

public class CarStatusData {

	public float fuelInTank;
	public float fuelCapacity;
	public float fuelRemainingLaps;
	public short drsAllowed;
	public short actualTyreCompound;
	public short visualTyreCompound;
	public short tyresAgeLaps;
	/** Joules. */
	public float ersStoreEnergy;

	public CarStatusData(LittleEndianReader reader, int offset) {
		fuelInTank = reader.at(offset + 5).f32();
		fuelCapacity = reader.f32();
		fuelRemainingLaps = reader.f32();
		drsAllowed = reader.at(offset + 22).u8();
		actualTyreCompound = reader.at(offset + 25).u8();
		visualTyreCompound = reader.u8();
		tyresAgeLaps = reader.u8();
		ersStoreEnergy = reader.at(offset + 37).f32();
	}

}
