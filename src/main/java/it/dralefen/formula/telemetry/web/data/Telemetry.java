/*
 * Declares the read access to one telemetry session that the controller's endpoints use: its id
 * plus session, qualifying, race and event data.
 */
package it.dralefen.formula.telemetry.web.data;

import it.dralefen.formula.telemetry.web.json.EventJson;
import it.dralefen.formula.telemetry.web.json.SessionJson;

import java.math.BigInteger;

public interface Telemetry {	
	
	public BigInteger getSessionId();
	
	public SessionJson getSessionData();
	
	public SessionJson getSessionQualifyData(String data);
		
	public SessionJson getSessionRaceData();
	
	public EventJson getSessionEventData();	
	
}
