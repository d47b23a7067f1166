/*
 * Declares stint operations: list by driver index and session UID, save, and delete by session
 * UID.
 */
package it.dralefen.formula.telemetry.web.db.service;

import it.dralefen.formula.telemetry.web.db.model.Stint;

import java.util.List;

public interface StintService {

	List<Stint> findStintByDriverIndexAndSessionUID(int driverIndex, String sessionUID);
	void saveStint(Stint stint);
	void deleteBySessionUID(String sessionUID);
}
