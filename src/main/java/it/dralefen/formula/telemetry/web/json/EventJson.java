/*
 * Serializable holder for a list of events, where each event is a string array filled in by the
 * code that builds it.
 */
package it.dralefen.formula.telemetry.web.json;

import java.io.Serializable;
import java.util.List;

public class EventJson implements Serializable {

	private static final long serialVersionUID = 1L;
	
	List<String[]> events;

	public List<String[]> getEvents() {
		return events;
	}

	public void setEvents(List<String[]> events) {
		this.events = events;
	}

}
