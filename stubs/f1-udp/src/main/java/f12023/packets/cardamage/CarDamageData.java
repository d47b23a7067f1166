// Replacement for the outside f12023 packet library, which can't be had: one car's damage, in percent.
package f12023.packets.cardamage;

import f1udp.LittleEndianReader;

/**
 * Wheel arrays in the order rear left, rear right, front left, front right.
 */
public class CarDamageData {

	public short[] tyresDamage;
	public short[] brakesDamage;
	public short frontLeftWingDamage;
	public short frontRightWingDamage;
	public short rearWingDamage;
	public short floorDamage;
	public short diffuserDamage;
	public short sidepodDamage;

	public CarDamageData(LittleEndianReader reader) {
		reader.skip(16);
		tyresDamage = new short[] { reader.u8(), reader.u8(), reader.u8(), reader.u8() };
		brakesDamage = new short[] { reader.u8(), reader.u8(), reader.u8(), reader.u8() };
		frontLeftWingDamage = reader.u8();
		frontRightWingDamage = reader.u8();
		rearWingDamage = reader.u8();
		floorDamage = reader.u8();
		diffuserDamage = reader.u8();
		sidepodDamage = reader.u8();
	}

}
