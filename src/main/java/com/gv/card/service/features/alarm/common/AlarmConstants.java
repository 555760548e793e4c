/*
 * Shared alarm constants: one key for the rear-presence alarm and string labels for alarm states,
 * severities and colour names.
 */
package com.gv.card.service.features.alarm.common;

import com.gv.card.service.commons.key.Key;
import com.gv.card.service.commons.key.KeyWorker;

public class AlarmConstants {
	
	/**
	 * Built from the ALARM filter, whose filterName is "AlarmFeatureAlarm", and the
	 * REAR_PRESENCE_ERROR token, whose tokenName is "RearPresenceError"; it is created once when
	 * the class loads.
	 */
	public final static Key REAR_PRESENCE_ALARM = KeyWorker.filter(AlarmFilters.ALARM, null).token(AlarmTokens.REAR_PRESENCE_ERROR);
	
	public final static String ALARM_CARD_LED = "cardLedAlarm";
	public final static String ALARM_OVERALL_STATUS = "overall_status";
	public final static String ALARM_DISABLED = "ALARM_DISABLED";

	public final static String ALARM_OFF = "ALARM_OFF";
	public final static String ALARM_ON = "ALARM_ON";
	public final static String ALARM_DISABLE = "ALARM_DISABLE";
	
	public final static String ALARM_WARNING = "ALARM_WARNING";
	public final static String ALARM_CRITICAL = "ALARM_CRITICAL";
	public final static String ALARM_FATAL = "ALARM_FATAL";
	
	public final static String GREEN = "Green";
	public final static String YELLOW = "Yellow";
	public final static String RED = "Red";
	public final static String FLASHING_RED = "Flashing red";
}
