/*
 * JPA entity for the STINT table, with one row per stint of a driver in a session. Its composite
 * StintKey combines session UID, driver index and stint index. Each row records the lap on which
 * the stint ends and two tyre codes. StintRepository lists a driver's stints within a session and
 * deletes all stints of a session.
 */
package it.dralefen.formula.telemetry.web.db.model;

import it.dralefen.formula.telemetry.web.db.model.key.StintKey;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "STINT")
public class Stint {

	@EmbeddedId
	private StintKey stintKey;
	/**
	 * Only the end lap is a column; this entity holds no start lap for the stint.
	 */
	@Column(name="END_LAP")
	private int endLap;
	/**
	 * Actual and visual tyre are kept as two separate int codes, with no translation to names in
	 * this class.
	 */
	@Column(name="TYRE_ACTUAL")
	private int tyreActual;
	@Column(name="TYRE_VISUAL")
	private int tyreVisual;
	@Column(name="CREATION_DATE")
	private String creationDate;
	
	public StintKey getStintKey() {
		return stintKey;
	}
	public void setStintKey(StintKey stintKey) {
		this.stintKey = stintKey;
	}
	public int getEndLap() {
		return endLap;
	}
	public void setEndLap(int endLap) {
		this.endLap = endLap;
	}
	public int getTyreActual() {
		return tyreActual;
	}
	public void setTyreActual(int tyreActual) {
		this.tyreActual = tyreActual;
	}
	public int getTyreVisual() {
		return tyreVisual;
	}
	public void setTyreVisual(int tyreVisual) {
		this.tyreVisual = tyreVisual;
	}
	public String getCreationDate() {
		return creationDate;
	}
	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}
	
	
	
}
