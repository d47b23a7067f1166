package it.dralefen.formula.telemetry.web.json;

import java.io.Serializable;

/**
 * Answer of the online league service. code 0 means success; data holds what the call returns.
 */
public class ResponseJson implements Serializable {

	private static final long serialVersionUID = 1L;

	private int code;
	private Object data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

}
