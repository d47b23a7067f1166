/*
 * Stores, lists and deletes Driver rows through DriverRepository, with each method passing its
 * call straight through. The class-level @Transactional runs each public call in a Spring
 * transaction, or joins one the caller already has open.
 */
package it.dralefen.formula.telemetry.web.db.service.impl;

import it.dralefen.formula.telemetry.web.db.model.Driver;
import it.dralefen.formula.telemetry.web.db.repositories.DriverRepository;
import it.dralefen.formula.telemetry.web.db.service.DriverService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Transactional
@Service("driverService")
public class DriverServiceImpl implements DriverService {

	@Autowired
	private DriverRepository driverRepository;

	@Override
	public Iterable<Driver> findDriverBySessionUID(String sessionUID) {
		return driverRepository.findDriverByDriverKeySessionUID(sessionUID);
	}

	@Override
	public void saveDriver(Driver driver) {
		driverRepository.save(driver);
	}

	@Override
	public void deleteBySessionUID(String sessionUID) {
		// Spring Data derived delete methods need an active transaction, and the class annotation
		// supplies it.
		driverRepository.deleteByDriverKeySessionUID(sessionUID);
	}

}
