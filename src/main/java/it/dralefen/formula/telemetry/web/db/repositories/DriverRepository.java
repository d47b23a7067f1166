/*
 * Spring Data repository for Driver rows keyed by DriverKey. It adds a lookup and a delete by the
 * session UID inside the key.
 */
package it.dralefen.formula.telemetry.web.db.repositories;

import it.dralefen.formula.telemetry.web.db.model.Driver;
import it.dralefen.formula.telemetry.web.db.model.key.DriverKey;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository("driverRepository")
public interface DriverRepository extends CrudRepository<Driver, DriverKey>{
	
	/**
	 * Spring Data derives the query from the name, matching driverKey.sessionUID to the argument.
	 */
	Iterable<Driver> findDriverByDriverKeySessionUID(String sessionUID);
	/**
	 * This derived delete loads the matching drivers and removes each one, so it needs a
	 * transaction from the caller.
	 */
	void deleteByDriverKeySessionUID(String sessionUID);

}
