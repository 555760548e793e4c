/*
 * Base for alarms placed in a tree: each holds a fixed key, name and status/text flags plus a node
 * reference, which the tree sets when the alarm is added and clears on removal.
 */
package com.gv.card.service.features.alarm.treenode;

import com.gv.card.service.alarm.api.alarm.ServiceAlarm;
import com.gv.card.service.alarm.api.tree.ServiceAlarmTreeNode;
import com.gv.card.service.alarm.api.tree.ServiceAlarmTreePath;

public abstract class MutableServiceAlarm implements ServiceAlarm {
	
	private ServiceAlarmTreeNode node;
	
	private final boolean status;
	private final boolean text;
	
	private final String key;
	private final String name;
	
	/**
	 * The key must not be null since equality and hashing use it; the name may be null, and at
	 * least one flag must be true.
	 */
	public MutableServiceAlarm(String alarmKey, String alarmName, boolean status, boolean text) {
		if(alarmKey == null) {
			throw new NullPointerException();
		}
		if(status == false && text == false) {
			throw new IllegalArgumentException("Status and text cannot both be false");
		}
		
		this.key = alarmKey;
		this.name = alarmName;
		
		this.status = status;
		this.text = text;
	}

	public ServiceAlarmTreeNode getNode() {
		return node;
	}
	
	// an alarm can be attached to only one node at a time; pass null to detach it
	public void setNode(ServiceAlarmTreeNode node) {
		if(this.node != null && node != null) {
			throw new IllegalStateException("The node is already set");
		}
		this.node = node;
	}
	
	@Override
	public String getAlarmKey() {
		return key;
	}

	public String getAlarmName() {
		return name;
	}

	public ServiceAlarmTreePath getAlarmPath() {
		// An unattached alarm yields a path built from null rather than null.
		return node != null ? node.getPath() : new ServiceAlarmTreePath(null);
	}	
	
	public boolean isStatus() {
		return status;
	}

	public boolean isText() {
		return text;
	}

	@Override
	public final int hashCode() {
		return this.key.hashCode();
	}

	/**
	 * Compares keys only, so any two instances with the same key are equal, whatever their name,
	 * flags or node.
	 */
	@Override
	public final boolean equals(Object obj) {
		if(obj instanceof MutableServiceAlarm == false) {
			return false;
		}		
		return this.key.equals(((MutableServiceAlarm) obj).key);
	}
}
