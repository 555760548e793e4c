// Stand-in for the alarm library's card alarm config, which this project does not hold.
package com.gv.card.service.alarm.api.config;

import com.gv.card.service.alarm.api.ServiceAlarmStatus;
import com.gv.card.service.alarm.api.alarm.ServiceAlarm;

public interface ServiceAlarmConfig {

	/**
	 * The legacy level is the status's place in ServiceAlarmStatus.
	 */
	static byte convertConfigLevelToLegacy(ServiceAlarmStatus level) {
		return (byte) level.ordinal();
	}

	void addListener(ServiceCardAlarmConfigListener listener);

	void setCardConfiguration(ServiceAlarm alarm, ServiceAlarmStatus level);
}
