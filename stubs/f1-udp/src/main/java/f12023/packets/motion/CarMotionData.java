// Replacement for the outside f12023 packet library, which can't be had: one car's motion data; no field of it is read.
package f12023.packets.motion;

public class CarMotionData {
}
