// Stand-in for the alarm library's base tree node, which this project does not hold.
package com.gv.card.service.alarm.api.tree;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class AbstractServiceAlarmTreeNode implements ServiceAlarmTreeNode {

	private final Set<ServiceAlarmTreeListener> listeners = new LinkedHashSet<>();

	/**
	 * The live set, in insertion order.
	 */
	protected Set<ServiceAlarmTreeListener> getListeners() {
		return listeners;
	}

	@Override
	public void addListener(ServiceAlarmTreeListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(ServiceAlarmTreeListener listener) {
		listeners.remove(listener);
	}

	/**
	 * True when node is this node or lies below it, by identity.
	 */
	public boolean isAParentOf(ServiceAlarmTreeNode node) {
		for (ServiceAlarmTreeNode current = node; current != null; current = current.getParent()) {
			if (current == this) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The node names from the top down, joined with '/'.
	 */
	@Override
	public ServiceAlarmTreePath getPath() {
		String path = getNodeName();
		for (ServiceAlarmTreeNode parent = getParent(); parent != null; parent = parent.getParent()) {
			path = parent.getNodeName() + "/" + path;
		}
		return new ServiceAlarmTreePath(path);
	}
}
