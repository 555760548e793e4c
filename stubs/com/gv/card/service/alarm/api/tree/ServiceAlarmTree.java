// Stand-in for the alarm library's alarm tree, which this project does not hold.
package com.gv.card.service.alarm.api.tree;

import com.gv.card.service.alarm.api.alarm.ServiceAlarm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ServiceAlarmTree {

	private final ServiceAlarmTreeNode root;

	public ServiceAlarmTree(ServiceAlarmTreeNode root) {
		this.root = root;
	}

	/**
	 * Every alarm of every node.
	 */
	public Collection<ServiceAlarm> getAlarms() {
		final List<ServiceAlarm> alarms = new ArrayList<>();
		collect(root, alarms);
		return alarms;
	}

	private static void collect(ServiceAlarmTreeNode node, List<ServiceAlarm> alarms) {
		alarms.addAll(node.getAlarmsOfNode());
		node.getNodes().forEach(subNode -> collect(subNode, alarms));
	}

	public void addListener(ServiceAlarmTreeListener listener) {
		root.addListener(listener);
	}

	public void removeListener(ServiceAlarmTreeListener listener) {
		root.removeListener(listener);
	}
}
