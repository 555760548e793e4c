// Stand-in for the card service platform's feature interface, which this project does not hold.
package com.gv.card.service.apis.platform.features;

import com.gv.card.service.tracker.api.state.client.StateObserver;

/**
 * The platform calls init() on each feature in list order, updated() on changes of the keys it is
 * interested in, and terminate() at the end.
 */
public interface StateFeature extends StateObserver {

	void init();

	void terminate();

	String getInfo();
}
