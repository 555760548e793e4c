// Stand-in for the card service platform's state values, which this project does not hold.
package com.gv.card.service.tracker.api.state;

import java.util.Map;

public class State {

	private final Map<String, Object> parameters;

	public State(Map<String, Object> parameters) {
		this.parameters = parameters;
	}

	public Object getParameter(String key) {
		return parameters.get(key);
	}

	public String getStringParameter(String key) {
		final Object value = parameters.get(key);
		return value == null ? null : value.toString();
	}

	public Map<String, Object> getAllParameters() {
		return parameters;
	}
}
