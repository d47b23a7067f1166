/*
 * Spring Data repository for Session rows keyed by their string UID.
 */
package it.dralefen.formula.telemetry.web.db.repositories;

import it.dralefen.formula.telemetry.web.db.model.Session;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository("sessionRepository")
public interface SessionRepository extends CrudRepository<Session, String> {

	/**
	 * Redeclared so the inherited findAll returns a List instead of an Iterable.
	 */
	List<Session> findAll();

	/**
	 * Removes the session row whose UID matches; it runs as a derived delete inside the caller's
	 * transaction.
	 */
	void deleteBySessionUID(String sessionUID);

}
