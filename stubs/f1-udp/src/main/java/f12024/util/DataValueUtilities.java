// Replacement for the outside f12024 packet library, which can't be had: names, labels and colours for its ids.
package f12024.util;

import f1udp.Decode;

/**
 * Each method only forwards to Decode, with 2024 fixed where a year is needed.
 */
public final class DataValueUtilities {

	private DataValueUtilities() {
	}

	public static String decodeTeam(int id) {
		return Decode.team(2024, id);
	}

	public static String decodeTrack(int id) {
		return Decode.track(2024, id);
	}

	public static String decodeSessionType(int id) {
		return Decode.sessionType(2024, id);
	}

	public static String decodeVisualTyreCompound(int id) {
		return Decode.compound(id);
	}

	public static String decodeAIControlled(int id) {
		return Decode.aiControlled(id);
	}

	public static String decodeAIControlledColor(int id) {
		return Decode.aiControlledColor(id);
	}

	public static String decodeTelemetry(int id) {
		return Decode.telemetry(id);
	}

	public static String decodeReadyStatus(int id) {
		return Decode.readyStatus(id);
	}

	public static String decodeDriverStatus(int id) {
		return Decode.driverStatus(id);
	}

	public static String decodePenaltyTypes(int id) {
		return Decode.penalty(id);
	}

	public static String decodeInfringementTypes(int id) {
		return Decode.infringement(id);
	}

	public static String decodeSafetyCarStatus(int id) {
		return Decode.safetyCarStatus(id);
	}

	public static String decodeSafetyCarType(int id) {
		return Decode.safetyCarEvent(id);
	}

	public static String decodeWeather(int id) {
		return Decode.weather(id);
	}

	public static String decodeEvent(String code) {
		return Decode.event(code);
	}
}
