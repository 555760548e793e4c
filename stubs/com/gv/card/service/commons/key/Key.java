// Stand-in for the card service platform's state key, which this project does not hold.
package com.gv.card.service.commons.key;

public final class Key {

	private final String key;

	Key(String key) {
		this.key = key;
	}

	@Override
	public String toString() {
		return key;
	}
}
