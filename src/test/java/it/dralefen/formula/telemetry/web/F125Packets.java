package it.dralefen.formula.telemetry.web;

import java.util.ArrayList;
import java.util.List;

/**
 * F1 25 packets for the tests, at the offsets of the F1 25 UDP specification (packet format 2025).
 */
public class F125Packets {

	public static final int LAP = 57;
	public static final int PARTICIPANT = 57;
	public static final int STATUS = 55;
	public static final int CLASSIFICATION = 46;
	public static final int LOBBY = 42;

	/**
	 * A session of the given type with two running cars, ALPHA leading BETA by 1.5 s on lap 3,
	 * with their status, telemetry, damage and history packets.
	 */
	public static byte[][] twoCars(long uid, int sessionType) {
		PacketBytes laps = lapData(uid);
		lap(laps, 0, 1, 3, 90000, 30000);
		lap(laps, 1, 2, 3, 91000, 28500).u16(29 + LAP + 14, 1500).u16(29 + LAP + 17, 1500);
		PacketBytes status = carStatus(uid);
		tyre(tyre(status, 0, 18, 16, 2), 1, 19, 17, 2);
		return new byte[][] { session(uid, sessionType, 11, 5), participants(uid, "ALPHA", "BETA"), status.bytes(),
				new PacketBytes(2025, 6, 1352, uid).bytes(), new PacketBytes(2025, 10, 1041, uid).bytes(), laps.bytes(),
				history(uid, 0, 2, new long[][] { { 92000, 31000, 30000, 31000 }, { 90000, 30000, 30000, 30000 } },
						new int[][] { { 255, 18, 16 } }),
				history(uid, 1, 1, new long[][] { { 91000, 30500, 30000, 30500 }, { 91500, 30500, 30500, 30500 } },
						new int[][] { { 255, 19, 17 } }) };
	}

	public static byte[] session(long uid, int sessionType, int trackId, int totalLaps) {
		return new PacketBytes(2025, 1, 753, uid).u8(32, totalLaps).u8(35, sessionType).u8(36, trackId).bytes();
	}

	/**
	 * One active car per name, car i in team i with race number 10 + i, human, public telemetry.
	 */
	public static byte[] participants(long uid, String... names) {
		PacketBytes packet = new PacketBytes(2025, 4, 1284, uid).u8(29, names.length);
		for (int i = 0; i < names.length; i++) {
			int at = 30 + i * PARTICIPANT;
			packet.u8(at + 1, 100 + i).u8(at + 3, i).u8(at + 5, 10 + i).text(at + 7, names[i]).u8(at + 39, 1);
		}
		return packet.bytes();
	}

	public static PacketBytes lapData(long uid) {
		return new PacketBytes(2025, 2, 1285, uid);
	}

	/**
	 * A running car (driver status on track, result status active) at a position on a lap.
	 */
	public static PacketBytes lap(PacketBytes packet, int car, int position, int lapNum, long lastLapMS, long currentLapMS) {
		int at = 29 + car * LAP;
		return packet.u32(at, lastLapMS).u32(at + 4, currentLapMS).u8(at + 32, position).u8(at + 33, lapNum)
				.u8(at + 43, position).u8(at + 44, 4).u8(at + 45, 2);
	}

	public static PacketBytes carStatus(long uid) {
		return new PacketBytes(2025, 7, 1239, uid);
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
		PacketBytes packet = new PacketBytes(2025, 11, 1460, uid).u8(29, car).u8(30, laps.length).u8(31, stints.length)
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
		PacketBytes packet = new PacketBytes(2025, 8, 1042, uid).u8(29, bestLapMS.length);
		for (int i = 0; i < bestLapMS.length; i++) {
			int at = 30 + i * CLASSIFICATION;
			packet.u8(at, i + 1).u8(at + 1, laps).u8(at + 2, i + 1).u8(at + 5, 3).u32(at + 7, bestLapMS[i])
					.f64(at + 11, raceTime[i]).u8(at + 21, 1).u8(at + 22, 17).u8(at + 30, 16).u8(at + 38, 255);
		}
		return packet.bytes();
	}

	/**
	 * An event with its code and detail bytes (e.g. PENA: penalty type, infringement type,
	 * vehicle, other vehicle, time, lap, places gained).
	 */
	public static byte[] event(long uid, String code, int... details) {
		PacketBytes packet = new PacketBytes(2025, 3, 45, uid).text(29, code);
		for (int i = 0; i < details.length; i++) {
			packet.u8(33 + i, details[i]);
		}
		return packet.bytes();
	}

	/**
	 * A race at Monza with one car, ALPHA on new soft tyres, leading from lap firstLap: a lap data
	 * packet for each lap up to the one after the given lap times, each with the previous lap's time.
	 */
	public static byte[][] leader(long uid, int firstLap, long... lapMS) {
		List<byte[]> packets = new ArrayList<>(List.of(session(uid, 15, 11, 5), participants(uid, "ALPHA"),
				tyre(carStatus(uid), 0, 18, 16, 0).bytes()));
		for (int n = firstLap; n <= lapMS.length + 1; n++) {
			packets.add(lap(lapData(uid), 0, 1, n, n > 1 ? lapMS[n - 2] : 0, 0).bytes());
		}
		return packets.toArray(new byte[0][]);
	}

	/**
	 * The car's driver status (0 garage, 1 flying lap, 2 in lap, 3 out lap, 4 on track) and result
	 * status (2 active, 3 finished, 4 DNF).
	 */
	public static PacketBytes status(PacketBytes packet, int car, int driverStatus, int resultStatus) {
		int at = 29 + car * LAP;
		return packet.u8(at + 44, driverStatus).u8(at + 45, resultStatus);
	}

	/**
	 * The car's gaps to the car in front and to the leader (ms, split into minutes and ms as sent)
	 * and its distance round the lap (m).
	 */
	public static PacketBytes gaps(PacketBytes packet, int car, int frontMS, int leaderMS, float lapDistance) {
		int at = 29 + car * LAP;
		return packet.u16(at + 14, frontMS % 60000).u8(at + 16, frontMS / 60000).u16(at + 17, leaderMS % 60000)
				.u8(at + 19, leaderMS / 60000).f32(at + 20, lapDistance);
	}

	/**
	 * The car's current sector (0-based) and its sector 1 and 2 times on the running lap.
	 */
	public static PacketBytes sectors(PacketBytes packet, int car, int sector, int sector1MS, int sector2MS) {
		int at = 29 + car * LAP;
		return packet.u16(at + 8, sector1MS).u16(at + 11, sector2MS).u8(at + 36, sector);
	}

	/**
	 * The car's time penalties (s) and its unserved drive-through and stop-go penalties.
	 */
	public static PacketBytes penalties(PacketBytes packet, int car, int timeS, int unservedDT, int unservedSG) {
		int at = 29 + car * LAP;
		return packet.u8(at + 38, timeS).u8(at + 41, unservedDT).u8(at + 42, unservedSG);
	}

	/**
	 * Lobby info: one player per name, player i in team i with car number 20 + i, human, public
	 * telemetry, ready.
	 */
	public static byte[] lobby(long uid, String... names) {
		PacketBytes packet = new PacketBytes(2025, 9, 954, uid).u8(29, names.length);
		for (int i = 0; i < names.length; i++) {
			int at = 30 + i * LOBBY;
			packet.u8(at + 1, i).text(at + 4, names[i]).u8(at + 36, 20 + i).u8(at + 37, 1).u8(at + 41, 1);
		}
		return packet.bytes();
	}

}
