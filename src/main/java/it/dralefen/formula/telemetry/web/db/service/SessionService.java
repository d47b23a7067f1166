/*
 * Declares session operations: list all, find by UID, save, and delete by session UID.
 */
package it.dralefen.formula.telemetry.web.db.service;

import it.dralefen.formula.telemetry.web.db.model.Session;

import java.util.List;

public interface SessionService {

	List<Session> findAll();
	Session findById(String sessionUID);
	void saveSession(Session session);
	void deleteBySessionUID(String sessionUID);
}
