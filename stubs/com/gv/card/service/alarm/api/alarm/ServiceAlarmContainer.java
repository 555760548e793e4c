// Stand-in for the alarm library's status-and-text value, which this project does not hold.
package com.gv.card.service.alarm.api.alarm;

import com.gv.card.service.alarm.api.ServiceAlarmStatus;

public class ServiceAlarmContainer {

	private final ServiceAlarmStatus status;
	private final String text;

	public ServiceAlarmContainer(ServiceAlarmStatus status, String text) {
		this.status = status;
		this.text = text;
	}

	public ServiceAlarmStatus getStatus() {
		return status;
	}

	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return status + ":" + text;
	}
}
