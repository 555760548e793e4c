// Stand-in for the card service platform's observer interface, which this project does not hold.
package com.gv.card.service.tracker.api.state.client;

import com.gv.card.service.tracker.api.state.StateChangeEvent;

public interface StateObserver {

	void updated(StateChangeEvent event);
}
