/*
 * JPA entity for the SESSION table, with one row per session keyed directly by its string UID. The
 * same SESSION_UID column is part of the Lap, Stint and Driver keys, and each repository offers a
 * delete-by-session-UID method. The class holds only fields and accessors.
 */
package it.dralefen.formula.telemetry.web.db.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "SESSION")
public class Session {

	/**
	 * This is a single-column primary key, so SessionRepository uses String as its id type and
	 * deleteBySessionUID targets this property.
	 */
	@Id
	@Column(name="SESSION_UID")
	private String sessionUID;
	@Column(name="TYPE_ID")
	private int typeId;
	@Column(name="TRACK_ID")
	private int trackId;
	@Column(name="CREATION_DATE")
	private String creationDate;
	/**
	 * The column name comes from the annotation, so the capitalised field name does not change the
	 * mapped column GAME.
	 */
	@Column(name="GAME")
	private String Game;

	public String getSessionUID() {
		return sessionUID;
	}

	public void setSessionUID(String sessionUID) {
		this.sessionUID = sessionUID;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public int getTrackId() {
		return trackId;
	}

	public void setTrackId(int trackId) {
		this.trackId = trackId;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public String getGame() {
		return Game;
	}

	public void setGame(String game) {
		Game = game;
	}

}
