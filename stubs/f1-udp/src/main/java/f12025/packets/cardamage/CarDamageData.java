// Replacement for the outside F1 25 UDP packet library (f12025), which can't be had:
// one car's damage entry (F1 25: 46 bytes, tyreBlisters[4] before the wing fields). Percentages.
package f12025.packets.cardamage;

import f1udp.LittleEndianReader;

public class CarDamageData {

	public short[] tyresDamage = new short[4];
	public short[] brakesDamage = new short[4];
	public short frontLeftWingDamage;
	public short frontRightWingDamage;
	public short rearWingDamage;
	public short floorDamage;
	public short diffuserDamage;
	public short sidepodDamage;

	public CarDamageData(LittleEndianReader reader, int offset) {
		reader.at(offset + 16); // after tyresWear[4]
		for (int i = 0; i < 4; i++) {
			tyresDamage[i] = reader.u8();
		}
		for (int i = 0; i < 4; i++) {
			brakesDamage[i] = reader.u8();
		}
		reader.skip(4); // tyreBlisters[4]
		frontLeftWingDamage = reader.u8();
		frontRightWingDamage = reader.u8();
		rearWingDamage = reader.u8();
		floorDamage = reader.u8();
		diffuserDamage = reader.u8();
		sidepodDamage = reader.u8();
	}

}
