// Stand-in for the alarm library's removed alarm event, which this project does not hold.
package com.gv.card.service.alarm.api.tree;

import com.gv.card.service.alarm.api.alarm.ServiceAlarm;

public interface ServiceAlarmRemovedEvent {

	ServiceAlarmTreeNode getModifiedNode();

	ServiceAlarm getRemovedAlarm();
}
