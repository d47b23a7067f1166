// Replacement for the outside F1 23/24/25 UDP packet libraries (f12023, f12024, f12025), which can't be had:
// the decoders that every year's util classes delegate to, so the three years give the same texts and colours.
package f1udp;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Names for the ids of the games' UDP specification (appendices and field comments), the colours, codes
 * and labels the views show for them, and the time texts. Where a year's table differs, the year
 * (2023, 2024 or 2025) picks it. Unknown ids give {@link #UNKNOWN}.
 */
public final class Decode {

	public static final String UNKNOWN = "Unknown";

	private static final String[] GRID_2023 = { "Mercedes", "Ferrari", "Red Bull Racing", "Williams", "Aston Martin",
			"Alpine", "Alpha Tauri", "Haas", "McLaren", "Alfa Romeo" };
	private static final String[] GRID_2024 = { "Mercedes", "Ferrari", "Red Bull Racing", "Williams", "Aston Martin",
			"Alpine", "RB", "Haas", "McLaren", "Sauber" };
	private static final String[] F2_2023 = { "Art GP '23", "Campos '23", "Carlin '23", "PHM '23", "DAMS '23",
			"Hitech '23", "MP Motorsport '23", "Prema '23", "Trident '23", "Van Amersfoort Racing '23", "Virtuosi '23" };

	private static final Map<Integer, String> TEAMS_2023 = ids(GRID_2023, 85, "Mercedes 2020", "Ferrari 2020",
			"Red Bull 2020", "Williams 2020", "Racing Point 2020", "Renault 2020", "Alpha Tauri 2020", "Haas 2020",
			"McLaren 2020", "Alfa Romeo 2020", "Aston Martin DB11 V12", "Aston Martin Vantage F1 Edition",
			"Aston Martin Vantage Safety Car", "Ferrari F8 Tributo", "Ferrari Roma", "McLaren 720S", "McLaren Artura",
			"Mercedes AMG GT Black Series Safety Car", "Mercedes AMG GTR Pro", "F1 Custom Team", 106, "Prema '21",
			"Uni-Virtuosi '21", "Carlin '21", "Hitech '21", "Art GP '21", "MP Motorsport '21", "Charouz '21", "Dams '21",
			"Campos '21", "BWT '21", "Trident '21", "Mercedes AMG GT Black Series", suffixed(GRID_2023, " '22"),
			"Konnersport '22", "Konnersport", "Prema '22", "Virtuosi '22", "Carlin '22", "MP Motorsport '22",
			"Charouz '22", "Dams '22", "Campos '22", "Van Amersfoort Racing '22", "Trident '22", "Hitech '22",
			"Art GP '22", 143, F2_2023);
	private static final Map<Integer, String> TEAMS_2024 = ids(GRID_2024, 41, "F1 Generic", 104, "F1 Custom Team",
			143, F2_2023);
	private static final Map<Integer, String> TEAMS_2025 = ids(GRID_2024, 41, "F1 Generic", 104, "F1 Custom Team",
			129, "Konnersport", 142, "APXGP '24", 154, "APXGP '25", "Konnersport '24", 158, "Art GP '24", "Campos '24",
			"Rodin Motorsport '24", "AIX Racing '24", "DAMS '24", "Hitech '24", "MP Motorsport '24", "Prema '24",
			"Trident '24", "Van Amersfoort Racing '24", "Invicta '24", 185, suffixed(GRID_2024, " '24"));

	/** CSS colour of a team, chosen by the start of its name, so every year's livery of a team shares it. */
	private static final String[][] TEAM_COLORS = { { "Mercedes", "#27F4D2" }, { "Ferrari", "#E80020" },
			{ "Red Bull", "#3671C6" }, { "Williams", "#64C4FF" }, { "Aston Martin", "#229971" }, { "Alpine", "#FF87BC" },
			{ "Alpha Tauri", "#5E8FAA" }, { "RB", "#6692FF" }, { "Haas", "#B6BABD" }, { "McLaren", "#FF8000" },
			{ "Alfa Romeo", "#C92D4B" }, { "Sauber", "#52E252" }, { "Racing Point", "#F596C8" },
			{ "Renault", "#FFF500" } };

	private static final String[] TRACKS = { "Melbourne", "Paul Ricard", "Shanghai", "Sakhir (Bahrain)", "Catalunya",
			"Monaco", "Montreal", "Silverstone", "Hockenheim", "Hungaroring", "Spa", "Monza", "Singapore", "Suzuka",
			"Abu Dhabi", "Texas", "Brazil", "Austria", "Sochi", "Mexico", "Baku (Azerbaijan)", "Sakhir Short",
			"Silverstone Short", "Texas Short", "Suzuka Short", "Hanoi", "Zandvoort", "Imola", "Portimão", "Jeddah",
			"Miami", "Las Vegas", "Losail" };
	private static final Map<Integer, String> TRACKS_2023 = ids(0, TRACKS);
	private static final Map<Integer, String> TRACKS_2025 = ids(TRACKS, 39, "Silverstone (Reverse)",
			"Austria (Reverse)", "Zandvoort (Reverse)");

	private static final String[] PRACTICE_AND_QUALIFYING = { UNKNOWN, "Practice 1", "Practice 2", "Practice 3",
			"Short Practice", "Qualifying 1", "Qualifying 2", "Qualifying 3", "Short Qualifying", "One-Shot Qualifying" };
	private static final String[] SPRINT_SHOOTOUTS = { "Sprint Shootout 1", "Sprint Shootout 2", "Sprint Shootout 3",
			"Short Sprint Shootout", "One-Shot Sprint Shootout" };
	private static final String[] RACES = { "Race", "Race 2", "Race 3", "Time Trial" };
	private static final Map<Integer, String> SESSIONS_2023 = ids(PRACTICE_AND_QUALIFYING, RACES);
	private static final Map<Integer, String> SESSIONS_2024 = ids(PRACTICE_AND_QUALIFYING, SPRINT_SHOOTOUTS, RACES);
	/** Live code of each session type id, by position: P practice, Q qualifying, R race, T time trial. */
	private static final String SESSION_CODES_2023 = "-PPPPQQQQQRRRT";
	private static final String SESSION_CODES_2024 = "-PPPPQQQQQQQQQQRRRT";

	private static final Map<Integer, String> WEATHER = ids("Clear", "Light Cloud", "Overcast", "Light Rain",
			"Heavy Rain", "Storm");
	private static final Map<Integer, String> SAFETY_CAR_STATUS = ids("No Safety Car", "Full Safety Car",
			"Virtual Safety Car", "Formation Lap Safety Car");
	private static final Map<Integer, String> SAFETY_CAR_EVENTS = ids("Deployed", "Returning", "Returned",
			"Resume Race");
	private static final Map<Integer, String> VISUAL_COMPOUNDS = ids(7, "Inter", "Wet", 15, "Wet", "Soft", "Medium",
			"Hard", "Super Soft", "Soft", "Medium", "Hard");
	private static final Map<Integer, String> AI_CONTROLLED = ids("Human", "AI");
	private static final Map<Integer, String> TELEMETRY = ids("Restricted", "Public");
	private static final Map<Integer, String> READY_STATUS = ids("Not Ready", "Ready", "Spectating");
	private static final Map<Integer, String> DRIVER_STATUS = ids("In Garage", "Flying Lap", "In Lap", "Out Lap",
			"On Track");
	private static final Map<Integer, String> RESULT_STATUS_CODES = ids("INV", "INA", "ACT", "FIN", "DNF", "DSQ", "NC",
			"RET");
	private static final Map<Integer, String> PIT_STATUS_CODES = ids("", "PIT", "BOX");

	private static final Map<Integer, String> PENALTIES = ids("Drive through", "Stop Go", "Grid penalty",
			"Penalty reminder", "Time penalty", "Warning", "Disqualified", "Removed from formation lap",
			"Parked too long timer", "Tyre regulations", "This lap invalidated", "This and next lap invalidated",
			"This lap invalidated without reason", "This and next lap invalidated without reason",
			"This and previous lap invalidated", "This and previous lap invalidated without reason", "Retired",
			"Black flag timer");
	private static final Map<Integer, String> INFRINGEMENTS = ids("Blocking by slow driving",
			"Blocking by wrong way driving", "Reversing off the start line", "Big Collision", "Small Collision",
			"Collision failed to hand back position single", "Collision failed to hand back position multiple",
			"Corner cutting gained time", "Corner cutting overtake single", "Corner cutting overtake multiple",
			"Crossed pit exit lane", "Ignoring blue flags", "Ignoring yellow flags", "Ignoring drive through",
			"Too many drive throughs", "Drive through reminder serve within n laps",
			"Drive through reminder serve this lap", "Pit lane speeding", "Parked for too long",
			"Ignoring tyre regulations", "Too many penalties", "Multiple warnings", "Approaching disqualification",
			"Tyre regulations select single", "Tyre regulations select multiple", "Lap invalidated corner cutting",
			"Lap invalidated running wide", "Corner cutting ran wide gained time minor",
			"Corner cutting ran wide gained time significant", "Corner cutting ran wide gained time extreme",
			"Lap invalidated wall riding", "Lap invalidated flashback used", "Lap invalidated reset to track",
			"Blocking the pitlane", "Jump start", "Safety car to car collision", "Safety car illegal overtake",
			"Safety car exceeding allowed pace", "Virtual safety car exceeding allowed pace",
			"Formation lap below allowed speed", "Formation lap parking", "Retired mechanical failure",
			"Retired terminally damaged", "Safety car falling too far back", "Black flag timer",
			"Unserved stop go penalty", "Unserved drive through penalty", "Engine component change", "Gearbox change",
			"Parc Fermé change", "League grid penalty", "Retry penalty", "Illegal time gain", "Mandatory pitstop",
			"Attribute assigned");

	private Decode() {
	}

	public static String team(int year, int id) {
		return name(byYear(year, TEAMS_2023, TEAMS_2024, TEAMS_2025), id);
	}

	public static String teamColor(int year, int id) {
		String team = team(year, id);
		return Arrays.stream(TEAM_COLORS).filter(c -> team.startsWith(c[0])).map(c -> c[1]).findFirst().orElse("GRAY");
	}

	public static String track(int year, int id) {
		return name(byYear(year, TRACKS_2023, TRACKS_2023, TRACKS_2025), id);
	}

	public static String sessionType(int year, int id) {
		return name(byYear(year, SESSIONS_2023, SESSIONS_2024, SESSIONS_2024), id);
	}

	/** "Q" for qualifying and sprint shootouts, "R" for races, "P" practice, "T" time trial, "" otherwise. */
	public static String sessionCode(int year, int id) {
		String codes = byYear(year, SESSION_CODES_2023, SESSION_CODES_2024, SESSION_CODES_2024);
		return id > 0 && id < codes.length() ? codes.substring(id, id + 1) : "";
	}

	public static String weather(int id) {
		return name(WEATHER, id);
	}

	public static String safetyCarStatus(int id) {
		return name(SAFETY_CAR_STATUS, id);
	}

	public static String safetyCarEvent(int id) {
		return name(SAFETY_CAR_EVENTS, id);
	}

	public static String compound(int visualId) {
		return name(VISUAL_COMPOUNDS, visualId);
	}

	public static String compoundCode(int visualId) {
		return switch (compound(visualId)) {
			case "Super Soft" -> "SS";
			case "Soft" -> "S";
			case "Medium" -> "M";
			case "Hard" -> "H";
			case "Inter" -> "I";
			case "Wet" -> "W";
			default -> "-";
		};
	}

	public static String compoundColor(int visualId) {
		return switch (compound(visualId)) {
			case "Super Soft" -> "PURPLE";
			case "Soft" -> "RED";
			case "Medium" -> "YELLOW";
			case "Hard" -> "WHITE";
			case "Inter" -> "GREEN";
			case "Wet" -> "BLUE";
			default -> "GRAY";
		};
	}

	public static String aiControlled(int id) {
		return name(AI_CONTROLLED, id);
	}

	public static String aiControlledColor(int id) {
		return id == 1 ? "GRAY" : "BLACK";
	}

	public static String telemetry(int id) {
		return name(TELEMETRY, id);
	}

	public static String readyStatus(int id) {
		return name(READY_STATUS, id);
	}

	public static String readyStatusColor(int id) {
		return switch (id) {
			case 0 -> "RED";
			case 1 -> "GREEN";
			default -> "GRAY";
		};
	}

	public static String driverStatus(int id) {
		return name(DRIVER_STATUS, id);
	}

	public static String driverStatusColor(int id) {
		return switch (id) {
			case 0 -> "GRAY";
			case 1 -> "GREEN";
			case 2 -> "ORANGE";
			case 3 -> "DODGERBLUE";
			default -> "BLACK";
		};
	}

	public static String resultStatusCode(int id) {
		return name(RESULT_STATUS_CODES, id);
	}

	public static String pitStatusCode(int id) {
		return PIT_STATUS_CODES.getOrDefault(id, "");
	}

	public static String penalty(int id) {
		return name(PENALTIES, id);
	}

	public static String infringement(int id) {
		return name(INFRINGEMENTS, id);
	}

	/** The specification's name of a four-letter event code; an unknown code gives itself back. */
	public static String event(String code) {
		return switch (code == null ? "" : code) {
			case "SSTA" -> "Session Started";
			case "SEND" -> "Session Ended";
			case "FTLP" -> "Fastest Lap";
			case "RTMT" -> "Retirement";
			case "DRSE" -> "DRS enabled";
			case "DRSD" -> "DRS disabled";
			case "TMPT" -> "Team mate in pits";
			case "CHQF" -> "Chequered flag";
			case "RCWN" -> "Race Winner";
			case "PENA" -> "Penalty Issued";
			case "SPTP" -> "Speed Trap Triggered";
			case "STLG" -> "Start lights";
			case "LGOT" -> "Lights out";
			case "DTSV" -> "Drive through served";
			case "SGSV" -> "Stop go served";
			case "FLBK" -> "Flashback";
			case "BUTN" -> "Button status";
			case "RDFL" -> "Red Flag";
			case "OVTK" -> "Overtake";
			case "SCAR" -> "Safety Car";
			case "COLL" -> "Collision";
			case "" -> UNKNOWN;
			default -> code;
		};
	}

	/** 0: faster than the reference (negative delta), 1: slower or equal. */
	public static String deltaColor(int id) {
		return id == 0 ? "GREEN" : "RED";
	}

	/** 0: best of the session, 1: own best, 2: no improvement. */
	public static String sectorColor(int id) {
		return switch (id) {
			case 0 -> "PURPLE";
			case 1 -> "GREEN";
			case 2 -> "YELLOW";
			default -> "BLACK";
		};
	}

	public static String temperatureLabel(int celsius) {
		return celsius + " °C";
	}

	/**
	 * Colour of a tyre temperature for the actual compound: blue below the working window, green in it, red
	 * above. Wets and inters work cooler than the dry compounds. The mode is always 0 at the call sites.
	 */
	public static String tyreTemperatureColor(int celsius, int actualCompound, int mode) {
		int low = switch (actualCompound) {
			case 7 -> 60;
			case 8, 10, 15 -> 50;
			default -> 80;
		};
		return celsius < low ? "BLUE" : celsius <= low + 25 ? "GREEN" : "RED";
	}

	public static String brakeTemperatureColor(int celsius) {
		return celsius < 300 ? "BLUE" : celsius <= 950 ? "GREEN" : "RED";
	}

	public static String damageLabel(int percent) {
		return percent + "%";
	}

	public static String damageColor(int percent) {
		return percent <= 10 ? "GREEN" : percent <= 30 ? "YELLOW" : percent <= 60 ? "ORANGE" : "RED";
	}

	/**
	 * Format 0 "h:mm:ss.SSS", 1 "m:ss.SSS", 2 "s.SSS" (no wrap at a minute); a minus sign for negatives.
	 * decimals digits of the milliseconds are kept (cut, not rounded).
	 */
	public static String time(long ms, int format, int decimals) {
		long abs = Math.abs(ms);
		String fraction = decimals > 0 ? "." + String.format("%03d", abs % 1000).substring(0, Math.min(decimals, 3)) : "";
		long seconds = abs / 1000;
		String text = switch (format) {
			case 0 -> String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
			case 2 -> Long.toString(seconds);
			default -> String.format("%d:%02d", seconds / 60, seconds % 60);
		};
		return (ms < 0 ? "-" : "") + text + fraction;
	}

	public static String time(double seconds, int format, int decimals) {
		return time(Math.round(seconds * 1000), format, decimals);
	}

	private static String name(Map<Integer, String> table, int id) {
		return table.getOrDefault(id, UNKNOWN);
	}

	private static <T> T byYear(int year, T y2023, T y2024, T y2025) {
		return year == 2023 ? y2023 : year == 2024 ? y2024 : y2025;
	}

	private static String[] suffixed(String[] names, String suffix) {
		return Arrays.stream(names).map(name -> name + suffix).toArray(String[]::new);
	}

	/**
	 * An id table: ids count up from 0; an Integer sets the next id, and each name (alone or in an array)
	 * takes the next id in turn.
	 */
	private static Map<Integer, String> ids(Object... entries) {
		Map<Integer, String> table = new HashMap<>();
		int id = 0;
		for (Object entry : entries) {
			if (entry instanceof Integer next) {
				id = next;
			} else {
				for (String name : entry instanceof String[] names ? names : new String[] { (String) entry }) {
					table.put(id++, name);
				}
			}
		}
		return table;
	}
}
