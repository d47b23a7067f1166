/*
 * Gathers the state of one session: identity, type, track, weather, temperatures, pit and safety
 * car values, flag and light values, a current LapJson, a LapBestJson, a list of drivers, two
 * lists of event rows and several int indexes. It repeats every scalar field of RequestLiveJson
 * except user and psw under the same names, while its row lists are named eventColl and eventStory
 * instead of coll and story; this class does no copying between the two types. Each method reads
 * or writes one field.
 */
package it.dralefen.formula.telemetry.web.json;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this object also writes lap, lapBest and each element of drivers, so those
 * types must be serializable for the write to succeed.
 */
public class SessionJson implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String sessionUID;
	private int aiDifficulty;
	private int airTemperature;
	private int pitSpeedLimit;
	private int pitStopRejoinPosition;
	private int pitStopWindowIdealLap;
	private int pitStopWindowLatestLap;
	private int safetyCarStatusId;
	private String safetyCarStatus;
	private int sessionTimeLeft;
	private int sessionTypeId;
	private String sessionType;
	private String sessionTypeCheck;
	private int trackId;
	private String track;
	private int weatherId;
	private String weather;
	/**
	 * lap and lapBest start null, so getLap() on a fresh instance returns null, not an empty
	 * LapJson.
	 */
	private LapJson lap;
	private LapBestJson lapBest;
	/**
	 * The four indexes start at 0 and are set independently; a reader cannot tell an unset value
	 * from a set 0, and nothing checks them against the size of drivers or any other list.
	 */
	private int bestTimeIdx;
	private int bestSector1Idx;
	private int bestSector2Idx;
	private int bestSector3Idx;
	private int eventId;
	
	private String token;
	private int totLaps;
	private int trackTemperature;
	private int sessionDuration;
	private int enabledDrs;
	private int showRedFlag;
	private int showChequeredFlag;
	private int startLight;
	private int sessionState;
	/**
	 * A String with no int counterpart and no matching field in RequestLiveJson.
	 */
	private String sessionCode;
	
	/**
	 * Same row shape as the lists in RequestLiveJson: String arrays of unfixed length, stored and
	 * returned by reference.
	 */
	private List<String[]> eventColl;
	private List<String[]> eventStory;

	/**
	 * The getter returns the stored list itself, so a caller adding to it changes this object's
	 * drivers too.
	 */
	private List<DriverJson> drivers;
	
	/**
	 * Starts at 0 like the other indexes; its accessors sit at the end of the class.
	 */
	private int playerIdx; 
	
	public String getSessionUID() {
		return sessionUID;
	}
	public void setSessionUID(String sessionUID) {
		this.sessionUID = sessionUID;
	}
	public int getAiDifficulty() {
		return aiDifficulty;
	}
	public void setAiDifficulty(int aiDifficulty) {
		this.aiDifficulty = aiDifficulty;
	}
	public int getAirTemperature() {
		return airTemperature;
	}
	public void setAirTemperature(int airTemperature) {
		this.airTemperature = airTemperature;
	}
	public int getPitSpeedLimit() {
		return pitSpeedLimit;
	}
	public void setPitSpeedLimit(int pitSpeedLimit) {
		this.pitSpeedLimit = pitSpeedLimit;
	}
	public int getPitStopRejoinPosition() {
		return pitStopRejoinPosition;
	}
	public void setPitStopRejoinPosition(int pitStopRejoinPosition) {
		this.pitStopRejoinPosition = pitStopRejoinPosition;
	}
	public int getPitStopWindowIdealLap() {
		return pitStopWindowIdealLap;
	}
	public void setPitStopWindowIdealLap(int pitStopWindowIdealLap) {
		this.pitStopWindowIdealLap = pitStopWindowIdealLap;
	}
	public int getPitStopWindowLatestLap() {
		return pitStopWindowLatestLap;
	}
	public void setPitStopWindowLatestLap(int pitStopWindowLatestLap) {
		this.pitStopWindowLatestLap = pitStopWindowLatestLap;
	}
	/**
	 * safetyCarStatusId and safetyCarStatus are set by separate calls; nothing updates one when
	 * the other changes.
	 */
	public int getSafetyCarStatusId() {
		return safetyCarStatusId;
	}
	public void setSafetyCarStatusId(int safetyCarStatusId) {
		this.safetyCarStatusId = safetyCarStatusId;
	}
	public String getSafetyCarStatus() {
		return safetyCarStatus;
	}
	public void setSafetyCarStatus(String safetyCarStatus) {
		this.safetyCarStatus = safetyCarStatus;
	}
	public int getSessionTimeLeft() {
		return sessionTimeLeft;
	}
	public void setSessionTimeLeft(int sessionTimeLeft) {
		this.sessionTimeLeft = sessionTimeLeft;
	}
	public int getSessionTypeId() {
		return sessionTypeId;
	}
	public void setSessionTypeId(int sessionTypeId) {
		this.sessionTypeId = sessionTypeId;
	}
	public String getSessionType() {
		return sessionType;
	}
	public void setSessionType(String sessionType) {
		this.sessionType = sessionType;
	}
	public int getTrackId() {
		return trackId;
	}
	public void setTrackId(int trackId) {
		this.trackId = trackId;
	}
	public String getTrack() {
		return track;
	}
	public void setTrack(String track) {
		this.track = track;
	}
	public int getWeatherId() {
		return weatherId;
	}
	public void setWeatherId(int weatherId) {
		this.weatherId = weatherId;
	}
	public String getWeather() {
		return weather;
	}
	public void setWeather(String weather) {
		this.weather = weather;
	}
	public List<DriverJson> getDrivers() {
		return drivers;
	}
	public void setDrivers(List<DriverJson> drivers) {
		this.drivers = drivers;
	}
	public LapJson getLap() {
		return lap;
	}
	/**
	 * Stores the given LapJson reference, so later changes made through that reference show up
	 * here too.
	 */
	public void setLap(LapJson lap) {
		this.lap = lap;
	}
	public int getBestSector1Idx() {
		return bestSector1Idx;
	}
	public void setBestSector1Idx(int bestSector1Idx) {
		this.bestSector1Idx = bestSector1Idx;
	}
	public int getBestSector2Idx() {
		return bestSector2Idx;
	}
	public void setBestSector2Idx(int bestSector2Idx) {
		this.bestSector2Idx = bestSector2Idx;
	}
	public int getBestSector3Idx() {
		return bestSector3Idx;
	}
	public void setBestSector3Idx(int bestSector3Idx) {
		this.bestSector3Idx = bestSector3Idx;
	}
	/**
	 * bestTimeIdx and the three sector indexes are each set on their own; no method checks that
	 * they agree.
	 */
	public int getBestTimeIdx() {
		return bestTimeIdx;
	}
	public void setBestTimeIdx(int bestTimeIdx) {
		this.bestTimeIdx = bestTimeIdx;
	}
	public int getEventId() {
		return eventId;
	}
	public void setEventId(int eventId) {
		this.eventId = eventId;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getSessionTypeCheck() {
		return sessionTypeCheck;
	}
	public void setSessionTypeCheck(String sessionTypeCheck) {
		this.sessionTypeCheck = sessionTypeCheck;
	}
	public int getTotLaps() {
		return totLaps;
	}
	public void setTotLaps(int totLaps) {
		this.totLaps = totLaps;
	}
	public int getTrackTemperature() {
		return trackTemperature;
	}
	public void setTrackTemperature(int trackTemperature) {
		this.trackTemperature = trackTemperature;
	}
	public int getSessionDuration() {
		return sessionDuration;
	}
	public void setSessionDuration(int sessionDuration) {
		this.sessionDuration = sessionDuration;
	}
	public int getEnabledDrs() {
		return enabledDrs;
	}
	public void setEnabledDrs(int enabledDrs) {
		this.enabledDrs = enabledDrs;
	}
	public int getShowRedFlag() {
		return showRedFlag;
	}
	public void setShowRedFlag(int showRedFlag) {
		this.showRedFlag = showRedFlag;
	}
	public int getShowChequeredFlag() {
		return showChequeredFlag;
	}
	public void setShowChequeredFlag(int showChequeredFlag) {
		this.showChequeredFlag = showChequeredFlag;
	}
	public int getStartLight() {
		return startLight;
	}
	public void setStartLight(int startLight) {
		this.startLight = startLight;
	}
	public int getSessionState() {
		return sessionState;
	}
	public void setSessionState(int sessionState) {
		this.sessionState = sessionState;
	}
	public List<String[]> getEventColl() {
		return eventColl;
	}
	public void setEventColl(List<String[]> eventColl) {
		this.eventColl = eventColl;
	}
	public String getSessionCode() {
		return sessionCode;
	}
	public void setSessionCode(String sessionCode) {
		this.sessionCode = sessionCode;
	}
	public List<String[]> getEventStory() {
		return eventStory;
	}
	public void setEventStory(List<String[]> eventStory) {
		this.eventStory = eventStory;
	}
    /**
     * The playerIdx and lapBest accessors are indented with spaces instead of tabs but behave like
     * the others.
     */
    public int getPlayerIdx() {
        return playerIdx;
    }
    public void setPlayerIdx(int playerIdx) {
        this.playerIdx = playerIdx;
    }
    public LapBestJson getLapBest() {
        return lapBest;
    }
    /**
     * Passing null clears the field, and getLapBest() then returns null.
     */
    public void setLapBest(LapBestJson lapBest) {
        this.lapBest = lapBest;
    }
	
}
