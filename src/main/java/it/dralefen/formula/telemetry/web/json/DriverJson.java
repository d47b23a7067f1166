/*
 * Serializable bean describing one driver's state for display, with flat fields exposed through
 * matching getter and setter pairs. Several attributes come in groups: a text label with a numeric
 * id for AI control, status, team, telemetry config and result status, plus a colour for AI
 * control, status and team. The current and best tyre each have a label, colour and code. Best lap
 * and sector times are kept both as text and as millisecond longs. Tyre, lap and stint histories
 * are lists of string arrays, and privateData nests a StrategyJson. No constructor is declared, so
 * numeric fields start at 0 and object fields at null.
 */
package it.dralefen.formula.telemetry.web.json;

import java.io.Serializable;
import java.util.List;

public class DriverJson implements Serializable {

	/**
	 * Kept at 1; Java serialization compares this value when it reads a stream back into this
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * idx and driverId are separate ints, and nothing in this class ties one to the other, so each
	 * must be set on its own.
	 */
	private int idx;
	
	private int driverId;

	/**
	 * Text label that pairs with aiControlledId and aiControlledColor below. The three are set
	 * independently, so keeping them consistent is up to the caller.
	 */
	private String aiControlled;
	
	private int aiControlledId;
	
	/**
	 * telemetryConfig and telemetryConfigId pair a label with an id in the same way, but have no
	 * colour field.
	 */
	private String telemetryConfig;
	
	private int telemetryConfigId;
	
	private String aiControlledColor;
	
	private int number;
	
	private String name;
	
	/**
	 * status, statusId and statusColor form another label, id and colour group.
	 */
	private String status;

	private int statusId;
	
	private String statusColor;
	
	/**
	 * team, teamId and teamColor form a label, id and colour group like the one for status.
	 */
	private String team;
	
	private int teamId;
	
	private String teamColor;
	
	/**
	 * Best-tyre details are a label, colour, wear text and code, kept apart from the current tyre
	 * fields further down.
	 */
	private String bestTyre;

	private String bestTyreColor;
	
	private String bestTyreWear;
	
	private String bestTyreCode;
	
	/**
	 * Numeric counterpart of the text bestTime. The two are set separately, and nothing here keeps
	 * them in step.
	 */
	private long bestTimeMS;
	
	private String bestDelta;
	
	private String bestTime;
	
	private String bestSector1;
	
	private String bestSector2;
	
	private String bestSector3;
	
	/**
	 * Millisecond counterparts of the three sector strings above, each one set on its own.
	 */
	private long bestSector1MS;

	private long bestSector2MS;

	private long bestSector3MS;
	
	private int totLaps; 
	
	/**
	 * Each entry is a String array whose column order is decided by the code that fills it; this
	 * class does not check array lengths.
	 */
	private List<String[]> usedTyres;

	/**
	 * lap is a single string array, unlike the list-of-arrays history fields around it.
	 */
	private String[] lap;
	
	/**
	 * lapHistory and stintHistory hold rows the same way as usedTyres, with one String array per
	 * row.
	 */
	private List<String[]> lapHistory;
	
	private List<String[]> stintHistory;
	
	private int position;

	/**
	 * Both deltas are stored as text, while position above is an int.
	 */
	private String raceLeaderDelta;

	private String raceFrontDelta;
	
	/**
	 * tyreAge is an int, while the current tyre's label, colour and code that follow are strings.
	 */
	private int tyreAge;
	
	private String tyre;

	private String tyreColor;
	
	private String tyreCode;
	
	/**
	 * numPitStops is an int, but the warning, penalty and stop-and-go counts below are stored as
	 * text.
	 */
	private int numPitStops;

	private String numWarning;

	private String timePenalty;

	private String numStopAndGo;
	
	private String alertStatus;
	
	private String boxStatus;

	/**
	 * resultStatus and resultStatusId pair a label with an id. Unlike status, this group has no
	 * colour field.
	 */
	private String  resultStatus;

	private int  resultStatusId;
	
	private String pitRejoin;
	
	private String ers;
	
	/**
	 * Nested StrategyJson. Java serialization of a DriverJson succeeds only if this value is
	 * Serializable or null.
	 */
	private StrategyJson privateData;
	
	/**
	 * drs is an int, unlike the string ers field above.
	 */
	private int drs;

	public String getBestTime() {
		return bestTime;
	}

	public void setBestTime(String bestTime) {
		this.bestTime = bestTime;
	}

	public String getBestDelta() {
		return bestDelta;
	}

	public void setBestDelta(String bestDelta) {
		this.bestDelta = bestDelta;
	}

	public String getBestSector1() {
		return bestSector1;
	}

	public void setBestSector1(String bestSector1) {
		this.bestSector1 = bestSector1;
	}

	public String getBestSector2() {
		return bestSector2;
	}

	public void setBestSector2(String bestSector2) {
		this.bestSector2 = bestSector2;
	}

	public String getBestSector3() {
		return bestSector3;
	}

	public void setBestSector3(String bestSector3) {
		this.bestSector3 = bestSector3;
	}

	public String getBestTyre() {
		return bestTyre;
	}

	public void setBestTyre(String bestTyre) {
		this.bestTyre = bestTyre;
	}

	/**
	 * Returns the stored list itself, so changes made through it alter this object.
	 */
	public List<String[]> getUsedTyres() {
		return usedTyres;
	}

	public void setUsedTyres(List<String[]> usedTyres) {
		this.usedTyres = usedTyres;
	}

	public String getAiControlled() {
		return aiControlled;
	}

	public void setAiControlled(String aiControlled) {
		this.aiControlled = aiControlled;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}


	public String getTeam() {
		return team;
	}

	public void setTeam(String team) {
		this.team = team;
	}

	public int getAiControlledId() {
		return aiControlledId;
	}

	public void setAiControlledId(int aiControlledId) {
		this.aiControlledId = aiControlledId;
	}

	public String getAiControlledColor() {
		return aiControlledColor;
	}

	public void setAiControlledColor(String aiControlledColor) {
		this.aiControlledColor = aiControlledColor;
	}

	public int getStatusId() {
		return statusId;
	}

	public void setStatusId(int statusId) {
		this.statusId = statusId;
	}

	public String getStatusColor() {
		return statusColor;
	}

	public void setStatusColor(String statusColor) {
		this.statusColor = statusColor;
	}

	public int getTeamId() {
		return teamId;
	}

	public void setTeamId(int teamId) {
		this.teamId = teamId;
	}

	public String getTeamColor() {
		return teamColor;
	}

	public void setTeamColor(String teamColor) {
		this.teamColor = teamColor;
	}

	public long getBestTimeMS() {
		return bestTimeMS;
	}

	public void setBestTimeMS(long bestTimeMS) {
		this.bestTimeMS = bestTimeMS;
	}

	public String getBestTyreColor() {
		return bestTyreColor;
	}

	public void setBestTyreColor(String bestTyreColor) {
		this.bestTyreColor = bestTyreColor;
	}

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public int getTotLaps() {
		return totLaps;
	}

	public void setTotLaps(int totLaps) {
		this.totLaps = totLaps;
	}

	public long getBestSector1MS() {
		return bestSector1MS;
	}

	public void setBestSector1MS(long bestSector1MS) {
		this.bestSector1MS = bestSector1MS;
	}

	public long getBestSector2MS() {
		return bestSector2MS;
	}

	public void setBestSector2MS(long bestSector2MS) {
		this.bestSector2MS = bestSector2MS;
	}

	public long getBestSector3MS() {
		return bestSector3MS;
	}

	public void setBestSector3MS(long bestSector3MS) {
		this.bestSector3MS = bestSector3MS;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getRaceFrontDelta() {
		return raceFrontDelta;
	}

	public void setRaceFrontDelta(String raceFrontDelta) {
		this.raceFrontDelta = raceFrontDelta;
	}

	public String getRaceLeaderDelta() {
		return raceLeaderDelta;
	}

	public void setRaceLeaderDelta(String raceLeaderDelta) {
		this.raceLeaderDelta = raceLeaderDelta;
	}

	public int getTyreAge() {
		return tyreAge;
	}

	public void setTyreAge(int tyreAge) {
		this.tyreAge = tyreAge;
	}

	public String getTyre() {
		return tyre;
	}

	public void setTyre(String tyre) {
		this.tyre = tyre;
	}

	public int getNumPitStops() {
		return numPitStops;
	}

	public void setNumPitStops(int numPitStops) {
		this.numPitStops = numPitStops;
	}

	public String getNumWarning() {
		return numWarning;
	}

	public void setNumWarning(String numWarning) {
		this.numWarning = numWarning;
	}

	public String getTimePenalty() {
		return timePenalty;
	}

	public void setTimePenalty(String timePenalty) {
		this.timePenalty = timePenalty;
	}

	public String getNumStopAndGo() {
		return numStopAndGo;
	}

	public void setNumStopAndGo(String numStopAndGo) {
		this.numStopAndGo = numStopAndGo;
	}

	public String getAlertStatus() {
		return alertStatus;
	}

	public void setAlertStatus(String alertStatus) {
		this.alertStatus = alertStatus;
	}

	public String getBoxStatus() {
		return boxStatus;
	}

	public void setBoxStatus(String boxStatus) {
		this.boxStatus = boxStatus;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public void setResultStatus(String resultStatus) {
		this.resultStatus = resultStatus;
	}

	public String getTyreColor() {
		return tyreColor;
	}

	public void setTyreColor(String tyreColor) {
		this.tyreColor = tyreColor;
	}

	public int getResultStatusId() {
		return resultStatusId;
	}

	public void setResultStatusId(int resultStatusId) {
		this.resultStatusId = resultStatusId;
	}

	public String getPitRejoin() {
		return pitRejoin;
	}

	public void setPitRejoin(String pitRejoin) {
		this.pitRejoin = pitRejoin;
	}

	public String getBestTyreWear() {
		return bestTyreWear;
	}

	public void setBestTyreWear(String bestTyreWear) {
		this.bestTyreWear = bestTyreWear;
	}

	public String getTyreCode() {
		return tyreCode;
	}

	public void setTyreCode(String tyreCode) {
		this.tyreCode = tyreCode;
	}

	public String getBestTyreCode() {
		return bestTyreCode;
	}

	public void setBestTyreCode(String bestTyreCode) {
		this.bestTyreCode = bestTyreCode;
	}

	public String getTelemetryConfig() {
		return telemetryConfig;
	}

	public void setTelemetryConfig(String telemetryConfig) {
		this.telemetryConfig = telemetryConfig;
	}

	public int getTelemetryConfigId() {
		return telemetryConfigId;
	}

	public void setTelemetryConfigId(int telemetryConfigId) {
		this.telemetryConfigId = telemetryConfigId;
	}

	public StrategyJson getPrivateData() {
		return privateData;
	}

	public void setPrivateData(StrategyJson privateData) {
		this.privateData = privateData;
	}

	public List<String[]> getLapHistory() {
		return lapHistory;
	}

	public void setLapHistory(List<String[]> lapHistory) {
		this.lapHistory = lapHistory;
	}

	public List<String[]> getStintHistory() {
		return stintHistory;
	}

	public void setStintHistory(List<String[]> stintHistory) {
		this.stintHistory = stintHistory;
	}

	/**
	 * Returns the array reference held in the field, not a copy, so writing to its cells changes
	 * this object's lap.
	 */
	public String[] getLap() {
		return lap;
	}

	/**
	 * Stores the caller's array as it is, so later changes the caller makes to that array show up
	 * here too.
	 */
	public void setLap(String[] lap) {
		this.lap = lap;
	}

	public String getErs() {
		return ers;
	}

	public void setErs(String ers) {
		this.ers = ers;
	}

	public int getDriverId() {
		return driverId;
	}

	public void setDriverId(int driverId) {
		this.driverId = driverId;
	}

	public int getDrs() {
		return drs;
	}

	public void setDrs(int drs) {
		this.drs = drs;
	}
	
}
