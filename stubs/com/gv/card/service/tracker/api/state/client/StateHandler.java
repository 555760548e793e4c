// Stand-in for the card service platform's state handler interface, which this project does not hold.
package com.gv.card.service.tracker.api.state.client;

import com.gv.card.service.commons.message.RuntimeMessage;
import com.gv.card.service.tracker.api.state.State;
import com.gv.card.service.tracker.api.state.UnitOfWork;

import java.util.Collection;
import java.util.Set;

/**
 * One handler per observer: interests are units of keys whose changes reach the observer, and a key
 * that one observer owns cannot be owned or set by another.
 */
public interface StateHandler {

	void addInterest(UnitOfWork unit);

	void addInterests(Collection<UnitOfWork> units);

	/**
	 * Replaces each unit that has the same id.
	 */
	void updateInterests(Collection<UnitOfWork> units);

	void removeInterest(String unitId);

	void requestOwnership(UnitOfWork unit);

	void requestOwnership(Collection<UnitOfWork> units);

	void releaseOwnership(String key);

	void set(RuntimeMessage message);

	/**
	 * Holds only the keys that have a value.
	 */
	State get(Set<String> keys);
}
