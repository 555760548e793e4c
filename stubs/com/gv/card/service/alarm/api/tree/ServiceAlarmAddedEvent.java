// Stand-in for the alarm library's added alarm event, which this project does not hold.
package com.gv.card.service.alarm.api.tree;

import com.gv.card.service.alarm.api.alarm.ServiceAlarm;

public interface ServiceAlarmAddedEvent {

	ServiceAlarmTreeNode getModifiedNode();

	ServiceAlarm getAddedAlarm();
}
