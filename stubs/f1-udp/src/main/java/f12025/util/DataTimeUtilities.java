// Replacement for the outside f12025 packet library, which can't be had: lap, sector, gap and race time texts.
package f12025.util;

import f1udp.Decode;

public final class DataTimeUtilities {

	private DataTimeUtilities() {
	}

	public static String convertLongTimeToString(long ms, int format, int decimals) {
		return Decode.time(ms, format, decimals);
	}

	public static String convertFloatTimeToString(float seconds, int format, int decimals) {
		return Decode.time(seconds, format, decimals);
	}

	public static String convertDoubleTimeToString(double seconds, int format, int decimals) {
		return Decode.time(seconds, format, decimals);
	}
}
