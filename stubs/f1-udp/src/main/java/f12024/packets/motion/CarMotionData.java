// Replacement for the outside f12024 packet library, which can't be had: one car's motion; the callers read none of its fields.
package f12024.packets.motion;

public class CarMotionData {
}
