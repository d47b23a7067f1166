/*
 * Carries one request's session data: user and psw, session identity and token, track, weather,
 * temperatures, lap and time counts, flag and light values, and three lists of string rows named
 * coll, story and values. Several values appear twice, as an int id and as a String (sessionTypeId
 * and sessionType, trackId and track, weatherId and weather, safetyCarStatusId and
 * safetyCarStatus), and the class keeps no link between the two. There is no logic: each getter
 * and setter touches one field, and the accessors for user, psw and story come at the end, not
 * next to their fields.
 */
package it.dralefen.formula.telemetry.web.json;

import java.io.Serializable;
import java.util.List;

public class RequestLiveJson implements Serializable{

    /**
     * Kept at 1, so under Java serialization fields added later read back from older streams as
     * null or 0.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * user and psw are plain fields with a getter and setter like the rest, so they are written
     * whenever the object is serialized.
     */
    private String user;
    private String psw;
    
    private String sessionUID;
    private String token;
    /**
     * Int fields start at 0, so an unset id cannot be told apart from an id of 0.
     */
    private int eventId;
    private int sessionTypeId;
    private String sessionType;
    /**
     * A third session type value next to the int sessionTypeId and the String sessionType; it is
     * set and read on its own.
     */
    private String sessionTypeCheck;
    private int trackId;
    private String track;
    private int weatherId;
    private String weather;
    private int airTemperature;
    private int trackTemperature;
    private int totLaps;
    private int sessionTimeLeft;
    private int sessionDuration;
    private int safetyCarStatusId;
    private String safetyCarStatus;
    private int enabledDrs;
    private int showRedFlag;
    private int showChequeredFlag;
    private int startLight;
    private int sessionState;
    
    /**
     * Each element is a String array of any length, and nothing here fixes the column count. The
     * getters return the same list object the setter stored, so changes made through either side
     * are shared.
     */
    private List<String[]> coll;
    private List<String[]> story;
    private List<String[]> values;
    
    public String getSessionUID() {
        return sessionUID;
    }
    public void setSessionUID(String sessionUID) {
        this.sessionUID = sessionUID;
    }
    public String getToken() {
        return token;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public int getEventId() {
        return eventId;
    }
    public void setEventId(int eventId) {
        this.eventId = eventId;
    }
    public String getSessionTypeCheck() {
        return sessionTypeCheck;
    }
    public void setSessionTypeCheck(String sessionTypeCheck) {
        this.sessionTypeCheck = sessionTypeCheck;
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
    public int getAirTemperature() {
        return airTemperature;
    }
    public void setAirTemperature(int airTemperature) {
        this.airTemperature = airTemperature;
    }
    public int getSessionTimeLeft() {
        return sessionTimeLeft;
    }
    public void setSessionTimeLeft(int sessionTimeLeft) {
        this.sessionTimeLeft = sessionTimeLeft;
    }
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
    public List<String[]> getValues() {
        return values;
    }
    /**
     * Accepts null, after which getValues() returns null.
     */
    public void setValues(List<String[]> values) {
        this.values = values;
    }
    
    public int getTrackTemperature() {
        return trackTemperature;
    }
    public void setTrackTemperature(int trackTemperature) {
        this.trackTemperature = trackTemperature;
    }
    public int getTotLaps() {
        return totLaps;
    }
    public void setTotLaps(int totLaps) {
        this.totLaps = totLaps;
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
    public List<String[]> getColl() {
        return coll;
    }
    public void setColl(List<String[]> coll) {
        this.coll = coll;
    }
    public String getUser() {
        return user;
    }
    public void setUser(String user) {
        this.user = user;
    }
    /**
     * Returns the stored value as is; nothing in the class masks or clears it.
     */
    public String getPsw() {
        return psw;
    }
    public void setPsw(String psw) {
        this.psw = psw;
    }
    public List<String[]> getStory() {
        return story;
    }
    /**
     * Stores the given list reference, null included.
     */
    public void setStory(List<String[]> story) {
        this.story = story;
    }
}
