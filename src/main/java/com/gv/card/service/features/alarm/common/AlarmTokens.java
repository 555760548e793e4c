/*
 * Names alarm tokens; equalsName matches a logical name by exact, case-sensitive comparison, so
 * null or differently cased names return false.
 */
package com.gv.card.service.features.alarm.common;

import com.gv.card.service.commons.key.Token;

public enum AlarmTokens implements Token {
	
	REAR_PRESENCE_ERROR("RearPresenceError");
	
	private String token;
	
	private AlarmTokens(String token) {
		this.token = token;
	}

	public String tokenName() {
		return token;
	}

	public boolean equalsName(String logicalTokenName) {
		return token.equals(logicalTokenName);
	}
}
