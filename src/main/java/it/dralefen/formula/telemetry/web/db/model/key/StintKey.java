/*
 * Embeddable composite primary key for Stint rows: session UID, driver index and stint index. It
 * implements Serializable as JPA requires of composite ids. It follows the same pattern as LapKey
 * but has the stint index as its third part. StintRepository's query names walk these field names.
 */
package it.dralefen.formula.telemetry.web.db.model.key;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class StintKey implements Serializable{
	
	private static final long serialVersionUID = 1L;

	@Column(name="SESSION_UID")
	private String sessionUID;
	@Column(name="DRIVER_INDEX")
	private int driverIndex;
	/**
	 * The stint index separates one driver's stints within a session; equal values for all three
	 * parts map to the same row.
	 */
	@Column(name="STINT_INDEX")
	private int stintIndex;
	
	/**
	 * Empty constructor for the persistence provider.
	 */
	public StintKey() {
		
	}
	
	public StintKey(String sessionUID, int driverIndex, int stintIndex) {
		this.sessionUID = sessionUID;
		this.driverIndex = driverIndex;
		this.stintIndex = stintIndex;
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

	public int getStintIndex() {
		return stintIndex;
	}

	public void setStintIndex(int stintIndex) {
		this.stintIndex = stintIndex;
	}
	
	
	
}
