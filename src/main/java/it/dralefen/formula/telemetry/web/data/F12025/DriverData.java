/*
 * Plain mutable record for one car, holding the latest slices of each per-car packet plus running
 * counters. replaceLap in TransactionComponent25 reads the penalty, overtake and tyre values from
 * it by car index when it stores each lap.
 */
package it.dralefen.formula.telemetry.web.data.F12025;

import f12025.packets.cardamage.CarDamageData;
import f12025.packets.carsetup.CarSetupData;
import f12025.packets.carstatus.CarStatusData;
import f12025.packets.cartelemetry.CarTelemetryData;
import f12025.packets.lapdata.LapData;
import f12025.packets.motion.CarMotionData;
import f12025.packets.partecipants.ParticipantData;
import f12025.packets.sessionhistory.PacketSessionHistoryData;
import f12025.packets.tyresets.PacketTyreSetsData;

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
	public PacketTyreSetsData tyreSet;
	/**
	 * Both history maps have no initializer, so they stay null until something assigns them.
	 */
	public LinkedHashMap<Short, String> historyPosition;
	public LinkedHashMap<Integer, String[]> historyStint;
	
	public int eventWarning = 0;
	public int eventPenalty = 0;
	public int servedDT;
	public int servedSEG;
	public int overtake = 0;
	public int overtakeInflected = 0;
	
	
	public long qBestLap = 0;
	/**
	 * Starts at -1, while every other numeric field here starts at 0.
	 */
	public int qBestStint = -1;
}
