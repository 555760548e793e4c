/*
 * Names alarm filters; filterName prepends PREFIX to each constant's text, so ALARM yields
 * "AlarmFeatureAlarm".
 */
package com.gv.card.service.features.alarm.common;

import com.gv.card.service.commons.key.Filter;

public enum AlarmFilters implements Filter {
	
	ALARM("Alarm");
	
	public final static String PREFIX = "AlarmFeature";
	
	private String filter;
	
	private AlarmFilters(String filter) {
		this.filter = filter;
	}

	public String filterName() {
		return PREFIX + filter;
	}
}
