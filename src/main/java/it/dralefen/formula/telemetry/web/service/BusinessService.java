package it.dralefen.formula.telemetry.web.service;

/**
 * Contract for processing one UDP message passed as a string.
 */
public interface BusinessService {

	/**
	 * Handle method for UDP Async
	 * @param message
	 * @throws Exception 
	 */
	public void udpHandleMethod(String message) throws Exception;

}
