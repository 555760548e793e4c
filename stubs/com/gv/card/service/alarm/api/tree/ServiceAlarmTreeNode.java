// Stand-in for the alarm library's tree node, which this project does not hold.
package com.gv.card.service.alarm.api.tree;

import com.gv.card.service.alarm.api.alarm.ServiceAlarm;

import java.util.Set;

public interface ServiceAlarmTreeNode {

	String getNodeName();

	ServiceAlarmTreeNode getParent();

	Set<? extends ServiceAlarmTreeNode> getNodes();

	Set<ServiceAlarm> getAlarmsOfNode();

	ServiceAlarmTreePath getPath();

	void addListener(ServiceAlarmTreeListener listener);

	void removeListener(ServiceAlarmTreeListener listener);
}
