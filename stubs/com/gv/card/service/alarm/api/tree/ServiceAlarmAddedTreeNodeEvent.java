// Stand-in for the alarm library's added node event, which this project does not hold.
package com.gv.card.service.alarm.api.tree;

public interface ServiceAlarmAddedTreeNodeEvent {

	ServiceAlarmTreeNode getModifiedNode();

	ServiceAlarmTreeNode getAddedNode();
}
