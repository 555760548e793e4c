// Stand-in for the card service platform's change event, which this project does not hold.
package com.gv.card.service.tracker.api.state;

/**
 * The id is that of the unit that holds the changed key; the state holds the current values of all
 * keys of that unit.
 */
public class StateChangeEvent {

	private final String id;
	private final State state;

	public StateChangeEvent(String id, State state) {
		this.id = id;
		this.state = state;
	}

	public String getId() {
		return id;
	}

	public State getState() {
		return state;
	}
}
