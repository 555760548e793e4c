// Stand-in for the alarm library's card config listener, which this project does not hold.
package com.gv.card.service.alarm.api.config;

public interface ServiceCardAlarmConfigListener {

	void configChanged(ServiceCardAlarmConfigChangedEvent event);
}
