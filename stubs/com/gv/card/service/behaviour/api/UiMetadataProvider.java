// Stand-in for the card service platform's UI metadata interface, which this project does not hold.
package com.gv.card.service.behaviour.api;

public interface UiMetadataProvider {

	String getLabel(String key);
}
