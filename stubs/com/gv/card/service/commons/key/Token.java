// Stand-in for the card service platform's key token, which this project does not hold.
package com.gv.card.service.commons.key;

public interface Token {

	String tokenName();

	boolean equalsName(String logicalTokenName);
}
