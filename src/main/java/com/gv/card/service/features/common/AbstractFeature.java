package com.gv.card.service.features.common;

import com.gv.card.service.apis.platform.features.StateFeature;
import com.gv.card.service.tracker.api.state.client.StateHandler;
import com.gv.card.service.tracker.api.state.client.StateObserver;

import java.util.function.Function;

/**
 * Takes its state handler at construction, so that a feature can use it before init().
 */
public abstract class AbstractFeature implements StateFeature {

	private final StateHandler stateHandler;

	public AbstractFeature(Function<StateObserver, StateHandler> stateHandler) {
		// apply() gets this while a subclass's fields are still unset, so anything it calls back
		// on this object sees them empty.
		this.stateHandler = stateHandler.apply(this);
	}

	protected StateHandler getStateHandler() {
		return stateHandler;
	}

	@Override
	public void init() {
	}

	@Override
	public void terminate() {
	}
}
