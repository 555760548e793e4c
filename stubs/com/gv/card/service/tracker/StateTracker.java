// Stand-in for the card service platform's state tracker, which this project does not hold. Single-threaded.
package com.gv.card.service.tracker;

import com.gv.card.service.commons.message.RuntimeMessage;
import com.gv.card.service.tracker.api.state.State;
import com.gv.card.service.tracker.api.state.StateChangeEvent;
import com.gv.card.service.tracker.api.state.UnitOfWork;
import com.gv.card.service.tracker.api.state.client.StateHandler;
import com.gv.card.service.tracker.api.state.client.StateObserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;

/**
 * Keeps the values in memory and gives each observer its handler. A set that changes a value calls
 * updated() at once on every observer with a unit that holds the key, once per such unit, in the
 * order the observers were handed their handlers.
 */
public class StateTracker implements Function<StateObserver, StateHandler> {

	private final Map<String, Object> values = new HashMap<>();
	private final Map<String, StateObserver> owners = new HashMap<>();
	private final Map<StateObserver, Map<String, UnitOfWork>> interests = new LinkedHashMap<>();

	@Override
	public StateHandler apply(StateObserver observer) {
		final Map<String, UnitOfWork> units = new LinkedHashMap<>();
		interests.put(observer, units);
		return new Handler(observer, units);
	}

	private State state(Set<String> keys) {
		final Map<String, Object> parameters = new HashMap<>();
		for (String key : keys) {
			if (values.containsKey(key)) {
				parameters.put(key, values.get(key));
			}
		}
		return new State(parameters);
	}

	private class Handler implements StateHandler {

		private final StateObserver observer;
		private final Map<String, UnitOfWork> units;

		Handler(StateObserver observer, Map<String, UnitOfWork> units) {
			this.observer = observer;
			this.units = units;
		}

		@Override
		public void addInterest(UnitOfWork unit) {
			units.put(unit.getId(), unit);
		}

		@Override
		public void addInterests(Collection<UnitOfWork> units) {
			units.forEach(this::addInterest);
		}

		@Override
		public void updateInterests(Collection<UnitOfWork> units) {
			addInterests(units);
		}

		@Override
		public void removeInterest(String unitId) {
			units.remove(unitId);
		}

		@Override
		public void requestOwnership(UnitOfWork unit) {
			unit.getKeys().forEach(this::checkOwner);
			unit.getKeys().forEach(key -> owners.put(key, observer));
		}

		@Override
		public void requestOwnership(Collection<UnitOfWork> units) {
			units.forEach(this::requestOwnership);
		}

		@Override
		public void releaseOwnership(String key) {
			owners.remove(key, observer);
		}

		@Override
		public void set(RuntimeMessage message) {
			final String key = message.getKey();
			checkOwner(key);
			if (Objects.equals(values.put(key, message.getValue()), message.getValue())) {
				return;
			}
			// Copies, since observers add interests while they are called.
			for (Map.Entry<StateObserver, Map<String, UnitOfWork>> entry : new ArrayList<>(interests.entrySet())) {
				for (UnitOfWork unit : new ArrayList<>(entry.getValue().values())) {
					if (unit.getKeys().contains(key)) {
						entry.getKey().updated(new StateChangeEvent(unit.getId(), state(unit.getKeys())));
					}
				}
			}
		}

		@Override
		public State get(Set<String> keys) {
			return state(keys);
		}

		private void checkOwner(String key) {
			final StateObserver owner = owners.get(key);
			if (owner != null && owner != observer) {
				throw new IllegalStateException(key + " is owned by another observer");
			}
		}
	}
}
