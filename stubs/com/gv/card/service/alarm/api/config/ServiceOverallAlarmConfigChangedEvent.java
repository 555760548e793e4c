// Stand-in for the alarm library's overall config event, which this project does not hold.
package com.gv.card.service.alarm.api.config;

public class ServiceOverallAlarmConfigChangedEvent {

	private final String alarmKey;

	public ServiceOverallAlarmConfigChangedEvent(String alarmKey) {
		this.alarmKey = alarmKey;
	}

	public String getAlarmKey() {
		return alarmKey;
	}
}
