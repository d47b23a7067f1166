// Replacement for the outside f12023 packet library, which can't be had: one car's setup; no field of it is read.
package f12023.packets.carsetup;

public class CarSetupData {
}
