// Stand-in for the alarm library's overall config listener, which this project does not hold.
package com.gv.card.service.alarm.api.config;

public interface ServiceOverallAlarmConfigListener {

	void configChanged(ServiceOverallAlarmConfigChangedEvent event);
}
