/*
 * Spring Data repository for Lap rows keyed by LapKey. It adds a per-driver, per-session lookup
 * and a whole-session delete.
 */
package it.dralefen.formula.telemetry.web.db.repositories;

import it.dralefen.formula.telemetry.web.db.model.Lap;
import it.dralefen.formula.telemetry.web.db.model.key.LapKey;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository("lapRepository")
public interface LapRepository extends CrudRepository<Lap, LapKey>{

	/**
	 * Arguments bind in name order, driver index first and then session UID. No ordering is
	 * declared, so the list order is whatever the database returns.
	 */
	List<Lap> findLapByLapKeyDriverIndexAndLapKeySessionUID(int driverIndex, String sessionUID);
	/**
	 * Derived delete of every lap with this session UID; it needs a surrounding transaction.
	 */
	void deleteByLapKeySessionUID(String sessionUID);
	
}
