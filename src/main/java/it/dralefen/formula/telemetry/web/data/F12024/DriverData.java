/*
 * Holds the latest per-car packet records and running counters for one driver as public mutable
 * fields, with no logic of its own, so other code reads and writes them directly.
 */
package it.dralefen.formula.telemetry.web.data.F12024;

import f12024.packets.cardamage.CarDamageData;
import f12024.packets.carsetup.CarSetupData;
import f12024.packets.carstatus.CarStatusData;
import f12024.packets.cartelemetry.CarTelemetryData;
import f12024.packets.lapdata.LapData;
import f12024.packets.motion.CarMotionData;
import f12024.packets.partecipants.ParticipantData;
import f12024.packets.sessionhistory.PacketSessionHistoryData;
import f12024.packets.tyreset.PacketTyreSetData;

import java.util.LinkedHashMap;

public class DriverData {

	public ParticipantData			participantData;
	public LapData					lapData;
	public PacketSessionHistoryData	history;
	public CarSetupData				carSetupData;
	public CarTelemetryData			carTelemetryData;
	public CarDamageData			carDamageData;
	public CarStatusData			carStatusData;
	public CarMotionData			carMotionData;
	public PacketTyreSetData 		tyreSet;

	/**
	 * Both history maps have no initializer and stay null until the code that fills them assigns
	 * them.
	 */
	public LinkedHashMap<Short, String>				historyPosition;
	public LinkedHashMap<Integer, String[]> 		historyStint;

	public int		servedDT;
	public int		servedSEG;
	public int 		eventWarning		= 0;
	public int 		eventPenalty		= 0;
	public int 		overtake			= 0;
	public int 		overtakeInflected	= 0;
	/**
	 * The counters start at zero, except qBestStint, which starts at -1.
	 */
	public long 	qBestLap	= 0L;
	public int 		qBestStint	= -1;
}
