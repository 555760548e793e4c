// Stand-in for the alarm library's tree listener, which this project does not hold.
package com.gv.card.service.alarm.api.tree;

public interface ServiceAlarmTreeListener {

	void nodeAdded(ServiceAlarmAddedTreeNodeEvent event);

	void nodeRemoved(ServiceAlarmRemovedTreeNodeEvent event);

	void alarmAdded(ServiceAlarmAddedEvent event);

	void alarmRemoved(ServiceAlarmRemovedEvent event);

	void alarmUpdated(ServiceAlarmUpdatedEvent event);
}
