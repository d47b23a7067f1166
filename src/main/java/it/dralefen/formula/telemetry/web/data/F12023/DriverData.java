/*
 * Holds one car's latest packet entries and running counters. Fields are filled and read by code
 * elsewhere; TransactionComponent23.replaceLap copies servedDT, servedSEG, eventPenalty, overtake,
 * overtakeInflected and carStatusData's tyre into each stored lap row.
 */
package it.dralefen.formula.telemetry.web.data.F12023;

import f12023.packets.cardamage.CarDamageData;
import f12023.packets.carsetup.CarSetupData;
import f12023.packets.carstatus.CarStatusData;
import f12023.packets.cartelemetry.CarTelemetryData;
import f12023.packets.lapdata.LapData;
import f12023.packets.motion.CarMotionData;
import f12023.packets.partecipants.ParticipantData;
import f12023.packets.sessionhistory.PacketSessionHistoryData;
import f12023.packets.tyreset.PacketTyreSetData;

import java.util.LinkedHashMap;

public class DriverData {
	public ParticipantData participantData;
	public LapData lapData;
	public PacketSessionHistoryData history;
	public CarSetupData carSetupData;
	public CarTelemetryData carTelemetryData;
	public CarDamageData carDamageData;
	public CarStatusData carStatusData;
	public CarMotionData carMotionData;

	public PacketTyreSetData tyreSet;
	public LinkedHashMap<Short, String> historyPosition;
	public LinkedHashMap<Integer, String[]> historyStint;

	/**
	 * The int counters start at zero because Java zeroes fields. qBestLap also starts at 0, while
	 * qBestStint starts at -1.
	 */
	public int servedDT;
	public int servedSEG;
	public int eventWarning = 0;
	public int eventPenalty = 0;
	public int overtake = 0;
	public int overtakeInflected = 0;
	
	public long qBestLap = 0;
	public int qBestStint = -1;

	public DriverData() {
		
	}
	
}
