// Replacement for the outside f12023 packet library, which can't be had: names, colours, codes and labels for its ids.
package f12023.util;

import f1udp.Decode;

/**
 * Each method passes its argument straight to Decode, with 2023 as the year for teams, session
 * types, session codes and tracks. Both result status methods call the same Decode method, as do
 * the tyre and brake temperature labels, and the structure, brake and tyre damage labels and
 * colours.
 */
public final class DataValueUtilities {

	private DataValueUtilities() {
	}

	public static String decodeAIControlled(int id) {
		return Decode.aiControlled(id);
	}

	public static String decodeAIControlledColor(int id) {
		return Decode.aiControlledColor(id);
	}

	public static String decodeReadyStatus(int id) {
		return Decode.readyStatus(id);
	}

	public static String decodeReadyStatusColor(int id) {
		return Decode.readyStatusColor(id);
	}

	public static String decodeTeam(int id) {
		return Decode.team(2023, id);
	}

	public static String decodeTeamColor(int id) {
		return Decode.teamColor(2023, id);
	}

	public static String decodeVisualTyreCompound(int id) {
		return Decode.compound(id);
	}

	public static String decodeVisualTyreCompoundColor(int id) {
		return Decode.compoundColor(id);
	}

	public static String decodeVisualTyreCompoundCode(int id) {
		return Decode.compoundCode(id);
	}

	public static String decodeSafetyCarStatus(int id) {
		return Decode.safetyCarStatus(id);
	}

	public static String decodeSessionType(int id) {
		return Decode.sessionType(2023, id);
	}

	public static String decodeSessionTypeTelemetry(int id) {
		return Decode.sessionCode(2023, id);
	}

	public static String decodeTrack(int id) {
		return Decode.track(2023, id);
	}

	public static String decodeWeather(int id) {
		return Decode.weather(id);
	}

	public static String decodeDriverStatus(int id) {
		return Decode.driverStatus(id);
	}

	public static String decodeDriverStatusColor(int id) {
		return Decode.driverStatusColor(id);
	}

	public static String decodeDeltaColor(int id) {
		return Decode.deltaColor(id);
	}

	public static String decodeSectorColor(int id) {
		return Decode.sectorColor(id);
	}

	public static String decodePitStatusCodeTelemetry(int id) {
		return Decode.pitStatusCode(id);
	}

	public static String decodeResultStatusCodeTelemetry(int id) {
		return Decode.resultStatusCode(id);
	}

	public static String decodeResultStatusCode(int id) {
		return Decode.resultStatusCode(id);
	}

	public static String decodeTyreTempLabel(int celsius) {
		return Decode.temperatureLabel(celsius);
	}

	public static String decodeTyreTemp(int celsius, int actualCompound, int mode) {
		return Decode.tyreTemperatureColor(celsius, actualCompound, mode);
	}

	public static String decodeBrakeTempLabel(int celsius) {
		return Decode.temperatureLabel(celsius);
	}

	public static String decodeBrakeTemp(int celsius) {
		return Decode.brakeTemperatureColor(celsius);
	}

	public static String decodeStructDamageLabel(int percent) {
		return Decode.damageLabel(percent);
	}

	public static String decodeStructDamage(int percent) {
		return Decode.damageColor(percent);
	}

	public static String decodeBrakeDamageLabel(int percent) {
		return Decode.damageLabel(percent);
	}

	public static String decodeBrakeDamage(int percent) {
		return Decode.damageColor(percent);
	}

	public static String decodeTyreDamageLabel(int percent) {
		return Decode.damageLabel(percent);
	}

	public static String decodeTyreDamage(int percent) {
		return Decode.damageColor(percent);
	}
}
