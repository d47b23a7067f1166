package it.dralefen.formula.telemetry.web.json;

import java.io.Serializable;

/**
 * Credentials sent to the online league service to list the account's events.
 */
public class RequestLinkJson implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mail;
	private String psw;

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getPsw() {
		return psw;
	}

	public void setPsw(String psw) {
		this.psw = psw;
	}

}
