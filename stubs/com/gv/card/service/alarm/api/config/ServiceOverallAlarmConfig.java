// Stand-in for the alarm library's overall alarm config, which this project does not hold.
package com.gv.card.service.alarm.api.config;

import com.gv.card.service.alarm.api.ServiceAlarmStatus;
import com.gv.card.service.alarm.api.alarm.ServiceAlarm;

public interface ServiceOverallAlarmConfig {

	void addListener(ServiceOverallAlarmConfigListener listener);

	void removeListener(ServiceOverallAlarmConfigListener listener);

	/**
	 * Null when the alarm does not count toward the overall status.
	 */
	ServiceAlarmStatus convertToOverall(ServiceAlarm alarm, ServiceAlarmStatus status);
}
