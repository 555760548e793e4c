// Stand-in for the alarm library's alarm, which this project does not hold.
package com.gv.card.service.alarm.api.alarm;

public interface ServiceAlarm {

	String getAlarmKey();
}
