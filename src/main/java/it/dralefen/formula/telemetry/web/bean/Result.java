package it.dralefen.formula.telemetry.web.bean;

/**
 * Body of every TelemetryController answer: the data shown by the page that asked for it.
 */
public class Result {

	private Object data;

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

}
