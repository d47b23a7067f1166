/*
 * Embeddable composite primary key for Driver rows, made of a session UID and a driver index. It
 * implements Serializable because JPA requires composite ids to be serializable. The empty
 * constructor is for the persistence provider, and the two-argument one lets code build a key for
 * lookups.
 */
package it.dralefen.formula.telemetry.web.db.model.key;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class DriverKey implements Serializable{
	
	private static final long serialVersionUID = 1L;

	@Column(name="SESSION_UID")
	private String sessionUID;
	
	/**
	 * DriverRepository's derived query names navigate driverKey.sessionUID, so this class's field
	 * names are part of those queries.
	 */
	@Column(name="DRIVER_INDEX")
	private int driverIndex;

	public DriverKey() {
	}
	
	public DriverKey(String sessionUID, int driverIndex) {
		this.sessionUID = sessionUID;
		this.driverIndex = driverIndex;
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

	
	
}
