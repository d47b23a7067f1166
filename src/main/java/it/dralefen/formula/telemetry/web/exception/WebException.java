/*
 * Checked exception that carries its own error code and message. getMessage returns the stored
 * message rather than Throwable's detail message, which the no-argument super call leaves unset.
 */
package it.dralefen.formula.telemetry.web.exception;

public class WebException extends Exception {

	private static final long serialVersionUID = 1L;
	private String message;
	private String code;
	
	public WebException(String errorCode, String errorMessage) {
		super();
		this.code=errorCode;
		this.message = errorMessage;
	}	


	@Override
	public String getMessage() {
		return message;
	}


	public String getCode() {
		return code;
	}
	
}
