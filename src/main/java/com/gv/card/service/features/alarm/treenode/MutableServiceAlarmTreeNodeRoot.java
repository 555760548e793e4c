/*
 * Wraps the top tree node and keeps the index from alarm key to the node holding that alarm, which
 * every node built under it reaches through its root field. Reads and add/remove calls forward to
 * the wrapped node; getAlarm answers by key with one index lookup.
 */
package com.gv.card.service.features.alarm.treenode;

import com.gv.card.service.alarm.api.alarm.ServiceAlarm;
import com.gv.card.service.alarm.api.tree.AbstractServiceAlarmTreeNode;
import com.gv.card.service.alarm.api.tree.ServiceAlarmTreeListener;
import com.gv.card.service.alarm.api.tree.ServiceAlarmTreeNode;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MutableServiceAlarmTreeNodeRoot extends AbstractServiceAlarmTreeNode {

	private final MutableServiceAlarmTreeNode root;

	private final Map<String, MutableServiceAlarmTreeNode> alarmIndex = new HashMap<>();
	
	private final ServiceAlarmTreeListener dispatcher;
	
	public MutableServiceAlarmTreeNodeRoot(String rootName) {
		// The wrapped node gets this object as its root; a null rootName leaves it unnamed. Its
		// listeners then include this object's dispatcher.
		root = new MutableServiceAlarmTreeNode(this);
		
		if(rootName != null) {
			root.setNodeName(rootName);
		}

		dispatcher = new ServiceAlarmTreeListenerDispatcher(getListeners());
		root.addListener(dispatcher);
	}
	
	public String getNodeName() {
		return root.getNodeName();
	}

	public ServiceAlarmTreeNode getParent() {
		return null;
	}

	public Set<MutableServiceAlarmTreeNode> getNodes() {
		return root.getNodes();
	}

	public Set<ServiceAlarm> getAlarmsOfNode() {
		return root.getAlarmsOfNode();
	}

	public MutableServiceAlarm getAlarm(String alarmKey) {
		final MutableServiceAlarmTreeNode parent = alarmIndex.get(alarmKey);
		
		if(parent == null) {
			return null;
		}
		
		// The cast holds because alarms enter nodes only through addAlarm, which takes
		// MutableServiceAlarm.
		return (MutableServiceAlarm) parent.getAlarmOfNode(alarmKey);
	}
	
	public boolean addAlarm(String path, MutableServiceAlarm alarm) {
		return root.addAlarm(path, alarm);
	}	

	public boolean removeAlarm(MutableServiceAlarm alarm) {
		return root.removeAlarm(alarm);
	}

	void addToIndex(ServiceAlarm alarm, MutableServiceAlarmTreeNode node) {
		// A repeated key throws; the public add path checks getNodeContaining first and returns
		// false instead.
		if(this.alarmIndex.containsKey(alarm.getAlarmKey())) {
			throw new IllegalStateException("Index already present");
		}
		
		this.alarmIndex.put(alarm.getAlarmKey(), node);
	}
	
	void removeFromIndex(ServiceAlarm alarm) {
		this.alarmIndex.remove(alarm.getAlarmKey());
	}
	
	MutableServiceAlarmTreeNode getNodeContaining(ServiceAlarm alarm) {
		return this.alarmIndex.get(alarm.getAlarmKey());
	}
}
