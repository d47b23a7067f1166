// Replacement for the outside f12024 packet library, which can't be had: colours, short codes and labels.
package f12024.util;

import f1udp.Decode;

public final class DataCustomUtilities {

	private DataCustomUtilities() {
	}

	public static String decodeTeamColor(int id) {
		return Decode.teamColor(2024, id);
	}

	public static String decodeVisualTyreCompoundColor(int id) {
		return Decode.compoundColor(id);
	}

	public static String decodeVisualTyreCompoundCode(int id) {
		return Decode.compoundCode(id);
	}

	public static String decodeResultStatusCode(int id) {
		return Decode.resultStatusCode(id);
	}

	/**
	 * In this stub both result status methods call the same Decode method, so they always return
	 * the same text for an id.
	 */
	public static String decodeResultStatusCodeTelemetry(int id) {
		return Decode.resultStatusCode(id);
	}

	public static String decodeSessionTypeTelemetry(int id) {
		return Decode.sessionCode(2024, id);
	}

	public static String decodeDriverStatusColor(int id) {
		return Decode.driverStatusColor(id);
	}

	public static String decodePitStatusCodeTelemetry(int id) {
		return Decode.pitStatusCode(id);
	}

	public static String decodeReadyStatusColor(int id) {
		return Decode.readyStatusColor(id);
	}

	public static String decodeDeltaColor(int id) {
		return Decode.deltaColor(id);
	}

	public static String decodeSectorColor(int id) {
		return Decode.sectorColor(id);
	}

	public static String decodeTyreTempLabel(int celsius) {
		return Decode.temperatureLabel(celsius);
	}

	public static String decodeTyreTemp(int celsius, int actualCompound, int mode) {
		return Decode.tyreTemperatureColor(celsius, actualCompound, mode);
	}

	/**
	 * Brake and tyre temperature labels share Decode.temperatureLabel in this stub, so equal
	 * temperatures give equal labels.
	 */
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
