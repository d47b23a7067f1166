/*
 * Reads, saves and deletes Session rows through SessionRepository, where each session is keyed by
 * its UID string. Every method runs in a transaction opened by the class annotation.
 */
package it.dralefen.formula.telemetry.web.db.service.impl;

import it.dralefen.formula.telemetry.web.db.model.Session;
import it.dralefen.formula.telemetry.web.db.repositories.SessionRepository;
import it.dralefen.formula.telemetry.web.db.service.SessionService;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Transactional
@Service("sessionService")
public class SessionServiceImpl implements SessionService {

	@Autowired
	private SessionRepository sessionRepository;
	

	@Override
	public List<Session> findAll() {
		return sessionRepository.findAll();
	}

	@Override
	public Session findById(String sessionUID) {
		Optional<Session> option=  sessionRepository.findById(sessionUID);
		// Optional.get throws NoSuchElementException when no session has this UID. The Lap lookup
		// returns null in the same case.
		return option.get();
		
	}

	@Override
	public void saveSession(Session session) {
		sessionRepository.save(session);
	}

	@Override
	public void deleteBySessionUID(String sessionUID) {
		sessionRepository.deleteBySessionUID(sessionUID);
		
	}

}
