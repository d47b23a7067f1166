/*
 * Wraps a single list of drivers; Java serialization also writes each DriverJson in that list, so
 * the elements must be serializable.
 */
package it.dralefen.formula.telemetry.web.json;

import java.io.Serializable;
import java.util.List;

public class LobbyJson implements Serializable{

	private static final long serialVersionUID = 1L;
	
	List<DriverJson> drivers;

	public List<DriverJson> getDrivers() {
		return drivers;
	}

	public void setDrivers(List<DriverJson> drivers) {
		this.drivers = drivers;
	}

}
