/*
 * Declares the driver operations used to look up, save and delete drivers by session UID.
 */
package it.dralefen.formula.telemetry.web.db.service;

import it.dralefen.formula.telemetry.web.db.model.Driver;

public interface DriverService {

	Iterable<Driver> findDriverBySessionUID(String sessionUID);
	void saveDriver(Driver driver);
	void deleteBySessionUID(String sessionUID);
}
