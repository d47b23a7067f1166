/*
 * Declares lap operations keyed by driver index and session UID: list, single lookup, save, and
 * deletion by session UID.
 */
package it.dralefen.formula.telemetry.web.db.service;

import it.dralefen.formula.telemetry.web.db.model.Lap;

import java.util.List;

public interface LapService {

	List<Lap> findLapByDriverIndexAndSessionUID(int driverIndex, String sessionUID);
	Lap findByKey(int driverIndex, String sessionUID, int currentLap);
	void saveLap(Lap lap);
	void deleteBySessionUID(String sessionUID);
}
