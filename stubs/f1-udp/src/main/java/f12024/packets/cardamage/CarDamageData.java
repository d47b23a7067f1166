// Replacement for the outside f12024 packet library, which can't be had: one car's damage, in percent. Wheel arrays are in the order RL, RR, FL, FR.
package f12024.packets.cardamage;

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

	CarDamageData(LittleEndianReader reader) {
		reader.skip(16);
		for (int i = 0; i < 4; i++) {
			tyresDamage[i] = reader.u8();
		}
		for (int i = 0; i < 4; i++) {
			brakesDamage[i] = reader.u8();
		}
		frontLeftWingDamage = reader.u8();
		frontRightWingDamage = reader.u8();
		rearWingDamage = reader.u8();
		floorDamage = reader.u8();
		diffuserDamage = reader.u8();
		sidepodDamage = reader.u8();
	}

}
