// Stand-in for the card service platform's key builder, which this project does not hold.
package com.gv.card.service.commons.key;

public final class KeyWorker {

	private final String prefix;

	private KeyWorker(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * A null instance is left out of the key.
	 */
	public static KeyWorker filter(Filter filter, String instance) {
		return new KeyWorker(instance == null ? filter.filterName() : filter.filterName() + "." + instance);
	}

	public Key token(Token token) {
		return new Key(prefix + "." + token.tokenName());
	}
}
