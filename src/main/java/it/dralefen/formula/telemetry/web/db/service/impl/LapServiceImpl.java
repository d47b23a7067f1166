/*
 * Looks up, saves and deletes Lap rows through LapRepository. Rows can be found by a driver and
 * session pair, by the full composite key, or by session alone. Each public method runs in a
 * transaction from the class annotation.
 */
package it.dralefen.formula.telemetry.web.db.service.impl;

import it.dralefen.formula.telemetry.web.db.model.Lap;
import it.dralefen.formula.telemetry.web.db.model.key.LapKey;
import it.dralefen.formula.telemetry.web.db.repositories.LapRepository;
import it.dralefen.formula.telemetry.web.db.service.LapService;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Transactional
@Service("lapService")
public class LapServiceImpl implements LapService {

	@Autowired
	private LapRepository lapRepository;
	
	
	@Override
	public List<Lap> findLapByDriverIndexAndSessionUID(int driverIndex, String sessionUID) {
		return lapRepository.findLapByLapKeyDriverIndexAndLapKeySessionUID(driverIndex, sessionUID);
	}

	@Override
	public void saveLap(Lap lap) {
		lapRepository.save(lap);
	}

	@Override
	public Lap findByKey(int driverIndex, String sessionUID, int currentLap) {	
		// LapKey takes its arguments in the order session, driver, lap, which is not the order of
		// this method's parameters. Swapping the two ints would quietly look up a different lap.
		LapKey key= new LapKey(sessionUID,driverIndex,currentLap);
		Optional<Lap> option = lapRepository.findById(key);
		// Returns null when no lap has this key, so callers can skip it.
		return option.orElse(null);
	}

	@Override
	public void deleteBySessionUID(String sessionUID) {
		lapRepository.deleteByLapKeySessionUID(sessionUID);
	}

}
