// Stand-in for the alarm library's legacy alarm generator, which this project does not hold.
package com.gv.card.service.alarm.api.config;

import com.gv.card.service.alarm.api.ServiceAlarmStatus;
import com.gv.card.service.alarm.api.alarm.ServiceAlarm;
import com.miranda.icontrol.service.ServiceAlarm2;

public interface LegacyServiceAlarmGenerator {

	ServiceAlarm2 generateAlarm(ServiceAlarm alarm);

	boolean isOverall(ServiceAlarm alarm);

	/**
	 * A configurable alarm at level CRITICAL.
	 */
	static ServiceAlarm2 generateGpiAlarm(ServiceAlarm alarm, byte index, String cardName) {
		return generateGpiAlarm(alarm, ServiceAlarmConfig.convertConfigLevelToLegacy(ServiceAlarmStatus.CRITICAL), index, cardName, false);
	}

	static ServiceAlarm2 generateGpiAlarm(ServiceAlarm alarm, byte level, byte index, String cardName, boolean isFinal) {
		return new ServiceAlarm2(alarm.getAlarmKey(), level, index, cardName, isFinal);
	}

	static ServiceAlarm2 generateCardLedAlarm(ServiceAlarm alarm, String cardName) {
		return generateFeatureAlarm(alarm, (byte) -1, cardName);
	}

	static ServiceAlarm2 generateFeatureAlarm(ServiceAlarm alarm, byte index, String cardName) {
		return generateGpiAlarm(alarm, (byte) -1, index, cardName, false);
	}

	static ServiceAlarm2 generateOverallAlarm(ServiceAlarm alarm, String cardName) {
		return generateFeatureAlarm(alarm, (byte) -1, cardName);
	}
}
