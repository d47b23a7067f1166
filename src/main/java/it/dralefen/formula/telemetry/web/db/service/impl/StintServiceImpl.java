/*
 * Lists, saves and deletes Stint rows through StintRepository, matching on fields of the embedded
 * stint key. Each call runs in a transaction opened by the class annotation.
 */
package it.dralefen.formula.telemetry.web.db.service.impl;

import it.dralefen.formula.telemetry.web.db.model.Stint;
import it.dralefen.formula.telemetry.web.db.repositories.StintRepository;
import it.dralefen.formula.telemetry.web.db.service.StintService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Transactional
@Service("stintService")
public class StintServiceImpl implements StintService {

	@Autowired
	private StintRepository stintRepository;

	@Override
	public List<Stint> findStintByDriverIndexAndSessionUID(int driverIndex, String sessionUID) {
		// The derived query name follows the key's driverIndex and sessionUID fields. A row comes
		// back only when both of them match.
		return stintRepository.findStintByStintKeyDriverIndexAndStintKeySessionUID(driverIndex, sessionUID);
	}

	@Override
	public void saveStint(Stint stint) {
		stintRepository.save(stint);
	}

	@Override
	public void deleteBySessionUID(String sessionUID) {
		stintRepository.deleteByStintKeySessionUID(sessionUID);
	}

}
