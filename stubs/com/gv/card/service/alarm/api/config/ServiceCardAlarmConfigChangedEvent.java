// Stand-in for the alarm library's card config event, which this project does not hold.
package com.gv.card.service.alarm.api.config;

import com.gv.card.service.alarm.api.ServiceAlarmStatus;

public class ServiceCardAlarmConfigChangedEvent extends ServiceOverallAlarmConfigChangedEvent {

	private final ServiceAlarmStatus alarmConfig;

	public ServiceCardAlarmConfigChangedEvent(String alarmKey, ServiceAlarmStatus alarmConfig) {
		super(alarmKey);
		this.alarmConfig = alarmConfig;
	}

	public ServiceAlarmStatus getAlarmConfig() {
		return alarmConfig;
	}
}
