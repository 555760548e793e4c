// Stand-in for the alarm library's removed node event, which this project does not hold.
package com.gv.card.service.alarm.api.tree;

public interface ServiceAlarmRemovedTreeNodeEvent {

	ServiceAlarmTreeNode getModifiedNode();

	ServiceAlarmTreeNode getRemovedNode();
}
