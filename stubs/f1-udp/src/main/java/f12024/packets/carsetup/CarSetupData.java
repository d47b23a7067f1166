// Replacement for the outside f12024 packet library, which can't be had: one car's setup; the callers read none of its fields.
package f12024.packets.carsetup;

public class CarSetupData {
}
