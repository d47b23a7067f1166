/*
 * Plain JPA entity for the DRIVER table with no logic of its own. Callers fill it through the
 * setters, and rows are read back by key, as the tests do with driverRepository.findById(new
 * DriverKey(uid, index)).
 */
package it.dralefen.formula.telemetry.web.db.model;

import it.dralefen.formula.telemetry.web.db.model.key.DriverKey;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * One row per participant slot of a session. The key is the session UID plus the slot index.
 */
@Entity
@Table(name = "DRIVER")
public class Driver {

	/**
	 * Composite key, so slot 0 of one session and slot 0 of another are separate rows; a lookup
	 * must build the same session UID and index pair.
	 */
	@EmbeddedId
	private DriverKey driverKey;
	@Column(name="NAME")
	private String name;
	@Column(name="DRIVER_ID")
	private int driverId;
	@Column(name="NUMBER")
	private int number;
	@Column(name="TEAM_ID")
	private int teamId;
	/**
	 * Stored as text, so JPA converts no date type; its format is whatever the caller sets.
	 */
	@Column(name="CREATION_DATE")
	private String creationDate;

	public DriverKey getDriverKey() {
		return driverKey;
	}
	public void setDriverKey(DriverKey driverKey) {
		this.driverKey = driverKey;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getDriverId() {
		return driverId;
	}
	public void setDriverId(int driverId) {
		this.driverId = driverId;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public int getTeamId() {
		return teamId;
	}
	public void setTeamId(int teamId) {
		this.teamId = teamId;
	}
	public String getCreationDate() {
		return creationDate;
	}
	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

}
