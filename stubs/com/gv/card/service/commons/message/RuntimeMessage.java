// Stand-in for the card service platform's state message, which this project does not hold.
package com.gv.card.service.commons.message;

public class RuntimeMessage {

	private final String key;
	private final Object value;

	public RuntimeMessage(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}
}
