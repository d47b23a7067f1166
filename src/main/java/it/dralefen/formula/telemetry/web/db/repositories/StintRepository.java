/*
 * Spring Data repository for Stint rows keyed by StintKey. It mirrors LapRepository with a
 * per-driver, per-session lookup and a session-wide delete.
 */
package it.dralefen.formula.telemetry.web.db.repositories;

import it.dralefen.formula.telemetry.web.db.model.Stint;
import it.dralefen.formula.telemetry.web.db.model.key.StintKey;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository("stintRepository")
public interface StintRepository extends CrudRepository<Stint, StintKey>{
	
	/**
	 * Arguments bind in name order, driver index and then session UID. No ordering clause is
	 * declared, so stints come back in database order, not necessarily by stint index.
	 */
	List<Stint> findStintByStintKeyDriverIndexAndStintKeySessionUID(int driverIndex, String sessionUID);
	/**
	 * Derived delete of all stints for the session, one entity at a time; it needs a transaction.
	 */
	void deleteByStintKeySessionUID(String sessionUID);

}
