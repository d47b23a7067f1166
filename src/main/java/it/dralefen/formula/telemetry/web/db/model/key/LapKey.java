/*
 * Embeddable composite primary key for Lap rows: session UID, driver index and current lap. It
 * implements Serializable as JPA requires of composite ids. Two Lap rows collide only when all
 * three values match, so each lap of each driver in a session is a separate row.
 */
package it.dralefen.formula.telemetry.web.db.model.key;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class LapKey implements Serializable{

	private static final long serialVersionUID = 1L;

	@Column(name="SESSION_UID")
	private String sessionUID;
	
	@Column(name="DRIVER_INDEX")
	private int driverIndex;
	
	/**
	 * The lap number is what separates one driver's laps within a session; saving a Lap whose
	 * three key values match an existing row updates that row rather than adding another.
	 */
	@Column(name="CURRENT_LAP")
	private int currentLap;

	
	
	/**
	 * Needed by the persistence provider to instantiate the key when loading rows.
	 */
	public LapKey() {
	}
	
	public LapKey(String sessionUID, int driverIndex, int currentLap) {
		this.sessionUID = sessionUID;
		this.driverIndex = driverIndex;
		this.currentLap = currentLap;
	}

	public String getSessionUID() {
		return sessionUID;
	}

	public void setSessionUID(String sessionUID) {
		this.sessionUID = sessionUID;
	}

	public int getDriverIndex() {
		return driverIndex;
	}

	public void setDriverIndex(int driverIndex) {
		this.driverIndex = driverIndex;
	}

	public int getCurrentLap() {
		return currentLap;
	}

	public void setCurrentLap(int currentLap) {
		this.currentLap = currentLap;
	}
	
	
}
