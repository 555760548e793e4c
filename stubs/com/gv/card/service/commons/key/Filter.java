// Stand-in for the card service platform's key filter, which this project does not hold.
package com.gv.card.service.commons.key;

public interface Filter {

	String filterName();
}
