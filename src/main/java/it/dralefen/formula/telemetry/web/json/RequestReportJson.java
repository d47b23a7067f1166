/*
 * Serializable bean for a session report. It carries the login fields, the event id, the track and
 * session type both as ids and as default names, the session id, and the classification rows. It
 * has only getters and setters, so a JSON mapper sees one property per field under the field's own
 * name.
 */
package it.dralefen.formula.telemetry.web.json;

import java.io.Serializable;
import java.util.List;

/**
 * Final classification report sent to the online league service at the end of a session.
 */
public class RequestReportJson implements Serializable {

	private static final long serialVersionUID = 1L;

	private String user;
	private String psw;
	private String date;
	private int eventId;
	private int trackId;
	private int sessionTypeId;
	private String defaultTrack;
	private String defaultSessionType;
	/**
	 * Each String[] is one row; the class fixes no column count or order, so every row's layout is
	 * set by the code that fills the list.
	 */
	private List<String[]> element;
	/**
	 * Unlike eventId, trackId and sessionTypeId, this is a String, so a session UID larger than an
	 * int fits without conversion.
	 */
	private String sessionId;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPsw() {
		return psw;
	}

	public void setPsw(String psw) {
		this.psw = psw;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public int getTrackId() {
		return trackId;
	}

	public void setTrackId(int trackId) {
		this.trackId = trackId;
	}

	public int getSessionTypeId() {
		return sessionTypeId;
	}

	public void setSessionTypeId(int sessionTypeId) {
		this.sessionTypeId = sessionTypeId;
	}

	public String getDefaultTrack() {
		return defaultTrack;
	}

	public void setDefaultTrack(String defaultTrack) {
		this.defaultTrack = defaultTrack;
	}

	public String getDefaultSessionType() {
		return defaultSessionType;
	}

	public void setDefaultSessionType(String defaultSessionType) {
		this.defaultSessionType = defaultSessionType;
	}

	public List<String[]> getElement() {
		return element;
	}

	public void setElement(List<String[]> element) {
		this.element = element;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

}
