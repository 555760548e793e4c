// Stand-in for the alarm library's status, which this project does not hold.
package com.gv.card.service.alarm.api;

/**
 * By rising severity.
 */
public enum ServiceAlarmStatus {
	DISABLED, NORMAL, UNKNOWN, MINOR, CRITICAL
}
