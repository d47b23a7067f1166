/*
 * JPA entity for one row of the LAP table, holding one driver's figures for one lap of one
 * session. Rows are identified by the composite LapKey of session UID, driver index and current
 * lap. The class has no logic or validation, only fields and accessors, so values are stored
 * exactly as the caller sets them. LapRepository reads these rows per driver and session, and
 * deletes them per session.
 */
package it.dralefen.formula.telemetry.web.db.model;

import it.dralefen.formula.telemetry.web.db.model.key.LapKey;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "LAP")
public class Lap {
	
	
	
	/**
	 * The embedded key maps SESSION_UID, DRIVER_INDEX and CURRENT_LAP onto this table.
	 * LapRepository's derived method names walk the path lapKey.driverIndex and lapKey.sessionUID,
	 * so renaming this field or those key fields makes those query names fail to parse when the
	 * repository is created.
	 */
	@EmbeddedId
	private LapKey lapKey;
	/**
	 * Every count column is a primitive int, which defaults to 0 on a new instance, so any value
	 * left unset is written as 0 rather than NULL.
	 */
	@Column(name="CAR_POSITION")
	private int carPosition;
	@Column(name="GRID_POSITION")
	private int gridPosition;
	@Column(name="NUM_PITSTOP")
	private int numPitStop;
	@Column(name="RESULT_STATUS")
	private int resultStatus;
	@Column(name="WARNINGS")
	private int warnings;
	@Column(name="PENALTIES")
	private int penalties;
	@Column(name="LAP_INVALID")
	private int lapInvalid;
	/**
	 * Sector, lap and last-lap times are text columns, so any database ordering or comparison on
	 * them works character by character, not by duration.
	 */
	@Column(name="SECTOR_1")
	private String sector1;
	@Column(name="SECTOR_2")
	private String sector2;
	@Column(name="SECTOR_3")
	private String sector3;
	@Column(name="LAP_TIME")
	private String lapTime;
	@Column(name="LAST_LAP")
	private String lastLap;
	/**
	 * The creation date is also plain text; whatever string the writer supplies is stored verbatim
	 * with no date parsing.
	 */
	@Column(name="CREATION_DATE")
	private String creationDate;
	@Column(name="UNSERVED_DT")
	private int unservedDt;
	@Column(name="UNSERVED_SEG")
	private int unservedSeg;
	@Column(name="SERVED_DT")
	private int servedDt;
	@Column(name="SERVED_SEG")
	private int servedSeg;
	@Column(name="TYRE")
	private int tyre;
	/**
	 * The total penalty is its own column and is not computed from the served, unserved or penalty
	 * counts; nothing in this class keeps them consistent.
	 */
	@Column(name="TOT_PENALTY")
	private int totPenalty;
	@Column(name="OVERTAKE")
	private int overtake;
	@Column(name="OVERTAKE_INFLECTED")
	private int overtakeInflected;
	
	public int getCarPosition() {
		return carPosition;
	}
	public void setCarPosition(int carPosition) {
		this.carPosition = carPosition;
	}
	public int getGridPosition() {
		return gridPosition;
	}
	public void setGridPosition(int gridPosition) {
		this.gridPosition = gridPosition;
	}
	public int getNumPitStop() {
		return numPitStop;
	}
	public void setNumPitStop(int numPitStop) {
		this.numPitStop = numPitStop;
	}
	public int getResultStatus() {
		return resultStatus;
	}
	public void setResultStatus(int resultStatus) {
		this.resultStatus = resultStatus;
	}
	public int getWarnings() {
		return warnings;
	}
	public void setWarnings(int warnings) {
		this.warnings = warnings;
	}
	public int getPenalties() {
		return penalties;
	}
	public void setPenalties(int penalties) {
		this.penalties = penalties;
	}
	public int getLapInvalid() {
		return lapInvalid;
	}
	public void setLapInvalid(int lapInvalid) {
		this.lapInvalid = lapInvalid;
	}
	public String getSector1() {
		return sector1;
	}
	public void setSector1(String sector1) {
		this.sector1 = sector1;
	}
	public String getSector2() {
		return sector2;
	}
	public void setSector2(String sector2) {
		this.sector2 = sector2;
	}
	public String getSector3() {
		return sector3;
	}
	public void setSector3(String sector3) {
		this.sector3 = sector3;
	}
	public String getLapTime() {
		return lapTime;
	}
	public void setLapTime(String lapTime) {
		this.lapTime = lapTime;
	}
	public String getLastLap() {
		return lastLap;
	}
	public void setLastLap(String lastLap) {
		this.lastLap = lastLap;
	}
	public String getCreationDate() {
		return creationDate;
	}
	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}
	public int getUnservedDt() {
		return unservedDt;
	}
	public void setUnservedDt(int unservedDt) {
		this.unservedDt = unservedDt;
	}
	public int getUnservedSeg() {
		return unservedSeg;
	}
	public void setUnservedSeg(int unservedSeg) {
		this.unservedSeg = unservedSeg;
	}
	public int getServedDt() {
		return servedDt;
	}
	public void setServedDt(int servedDt) {
		this.servedDt = servedDt;
	}
	public int getServedSeg() {
		return servedSeg;
	}
	public void setServedSeg(int servedSeg) {
		this.servedSeg = servedSeg;
	}
	public int getTyre() {
		return tyre;
	}
	public void setTyre(int tyre) {
		this.tyre = tyre;
	}
	public int getTotPenalty() {
		return totPenalty;
	}
	public void setTotPenalty(int totPenalty) {
		this.totPenalty = totPenalty;
	}
	/**
	 * Returns the key instance itself, so changing its fields through this reference changes the
	 * identifier of this entity.
	 */
	public LapKey getLapKey() {
		return lapKey;
	}
	public void setLapKey(LapKey lapKey) {
		this.lapKey = lapKey;
	}
	public int getOvertake() {
		return overtake;
	}
	public void setOvertake(int overtake) {
		this.overtake = overtake;
	}
	public int getOvertakeInflected() {
		return overtakeInflected;
	}
	public void setOvertakeInflected(int overtakeInflected) {
		this.overtakeInflected = overtakeInflected;
	}
	
	

}
