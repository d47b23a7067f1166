package it.dralefen.formula.telemetry.web;

/**
 * F1 23 packets for the tests, at the offsets of the F1 23 UDP specification (packet format 2023).
 */
public class F123Packets {

	public static final int LAP = 50;
	public static final int PARTICIPANT = 58;
	public static final int STATUS = 55;
	public static final int CLASSIFICATION = 45;
	public static final int LOBBY = 54;

	/**
	 * A session of the given type at Monza with two running cars, ALPHA leading BETA by 1.5 s on
	 * lap 3, with their status, telemetry, damage and history packets.
	 */
	public static byte[][] twoCars(long uid, int sessionType) {
		PacketBytes laps = lapData(uid);
		lap(laps, 0, 1, 3, 90000, 30000);
		lap(laps, 1, 2, 3, 91000, 28500).u16(29 + LAP + 14, 1500).u16(29 + LAP + 16, 1500);
		PacketBytes status = carStatus(uid);
		tyre(tyre(status, 0, 18, 16, 2), 1, 19, 17, 2);
		return new byte[][] { session(uid, sessionType, 11, 5), participants(uid, "ALPHA", "BETA"), status.bytes(),
				new PacketBytes(2023, 6, 1352, uid).bytes(), new PacketBytes(2023, 10, 953, uid).bytes(), laps.bytes(),
				history(uid, 0, 2, new long[][] { { 92000, 31000, 30000, 31000 }, { 90000, 30000, 30000, 30000 } },
						new int[][] { { 255, 18, 16 } }),
				history(uid, 1, 1, new long[][] { { 91000, 30500, 30000, 30500 }, { 91500, 30500, 30500, 30500 } },
						new int[][] { { 255, 19, 17 } }) };
	}

	public static byte[] session(long uid, int sessionType, int trackId, int totalLaps) {
		return new PacketBytes(2023, 1, 644, uid).u8(32, totalLaps).u8(35, sessionType).u8(36, trackId).bytes();
	}

	/**
	 * One active car per name, car i in team i with race number 10 + i, human, public telemetry.
	 */
	public static byte[] participants(long uid, String... names) {
		PacketBytes packet = new PacketBytes(2023, 4, 1306, uid).u8(29, names.length);
		for (int i = 0; i < names.length; i++) {
			int at = 30 + i * PARTICIPANT;
			packet.u8(at + 1, 100 + i).u8(at + 3, i).u8(at + 5, 10 + i).text(at + 7, names[i]).u8(at + 55, 1);
		}
		return packet.bytes();
	}

	public static PacketBytes lapData(long uid) {
		return new PacketBytes(2023, 2, 1131, uid);
	}

	/**
	 * A running car (driver status on track, result status active) at a position on a lap.
	 */
	public static PacketBytes lap(PacketBytes packet, int car, int position, int lapNum, long lastLapMS, long currentLapMS) {
		int at = 29 + car * LAP;
		return packet.u32(at, lastLapMS).u32(at + 4, currentLapMS).u8(at + 30, position).u8(at + 31, lapNum)
				.u8(at + 41, position).u8(at + 42, 4).u8(at + 43, 2);
	}

	public static PacketBytes carStatus(long uid) {
		return new PacketBytes(2023, 7, 1239, uid);
	}

	/**
	 * The car's actual and visual tyre compound and the laps on that tyre.
	 */
	public static PacketBytes tyre(PacketBytes packet, int car, int actual, int visual, int age) {
		int at = 29 + car * STATUS;
		return packet.u8(at + 25, actual).u8(at + 26, visual).u8(at + 27, age);
	}

	/**
	 * Session history of a car: its laps as {lap ms, sector 1 ms, sector 2 ms, sector 3 ms}, all
	 * valid, and its stints as {end lap (255 = current), actual, visual}.
	 */
	public static byte[] history(long uid, int car, int bestLapNum, long[][] laps, int[][] stints) {
		PacketBytes packet = new PacketBytes(2023, 11, 1460, uid).u8(29, car).u8(30, laps.length).u8(31, stints.length)
				.u8(32, bestLapNum);
		for (int i = 0; i < laps.length; i++) {
			int at = 36 + i * 14;
			packet.u32(at, laps[i][0]).u16(at + 4, (int) laps[i][1]).u16(at + 7, (int) laps[i][2])
					.u16(at + 10, (int) laps[i][3]).u8(at + 13, 0x0F);
		}
		for (int i = 0; i < stints.length; i++) {
			int at = 1436 + i * 3;
			packet.u8(at, stints[i][0]).u8(at + 1, stints[i][1]).u8(at + 2, stints[i][2]);
		}
		return packet.bytes();
	}

	/**
	 * Final classification: car i finishes at position i + 1 with the given best lap (ms) and
	 * total race time (s).
	 */
	public static byte[] finalClassification(long uid, int laps, long[] bestLapMS, double[] raceTime) {
		PacketBytes packet = new PacketBytes(2023, 8, 1020, uid).u8(29, bestLapMS.length);
		for (int i = 0; i < bestLapMS.length; i++) {
			int at = 30 + i * CLASSIFICATION;
			packet.u8(at, i + 1).u8(at + 1, laps).u8(at + 2, i + 1).u8(at + 5, 3).u32(at + 6, bestLapMS[i])
					.f64(at + 10, raceTime[i]).u8(at + 20, 1).u8(at + 21, 17).u8(at + 29, 16).u8(at + 37, 255);
		}
		return packet.bytes();
	}

	/**
	 * An event with its code and detail bytes (e.g. PENA: penalty type, infringement type,
	 * vehicle; OVTK: overtaking vehicle, overtaken vehicle).
	 */
	public static byte[] event(long uid, String code, int... details) {
		PacketBytes packet = new PacketBytes(2023, 3, 45, uid).text(29, code);
		for (int i = 0; i < details.length; i++) {
			packet.u8(33 + i, details[i]);
		}
		return packet.bytes();
	}

	/**
	 * Lobby info: player i in team i with car number 10 + i, human, ready.
	 */
	public static byte[] lobby(long uid, String... names) {
		PacketBytes packet = new PacketBytes(2023, 9, 1218, uid).u8(29, names.length);
		for (int i = 0; i < names.length; i++) {
			int at = 30 + i * LOBBY;
			packet.u8(at + 1, i).text(at + 4, names[i]).u8(at + 52, 10 + i).u8(at + 53, 1);
		}
		return packet.bytes();
	}

}
