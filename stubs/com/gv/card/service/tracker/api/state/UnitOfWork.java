// Stand-in for the card service platform's unit of work, which this project does not hold.
package com.gv.card.service.tracker.api.state;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A named set of keys; the keys are copied, so a live set passed in may change afterwards.
 */
public class UnitOfWork {

	private final String id;
	private final Set<String> keys;

	public UnitOfWork(String key) {
		this(key, Collections.singleton(key));
	}

	public UnitOfWork(String id, Set<String> keys) {
		this.id = id;
		this.keys = new HashSet<>(keys);
	}

	public String getId() {
		return id;
	}

	public Set<String> getKeys() {
		return keys;
	}
}
