// Stand-in for the alarm library's updated alarm event, which this project does not hold.
package com.gv.card.service.alarm.api.tree;

public interface ServiceAlarmUpdatedEvent {

	ServiceAlarmTreeNode getModifiedNode();
}
