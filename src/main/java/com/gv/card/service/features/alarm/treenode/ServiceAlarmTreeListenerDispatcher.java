/*
 * Forwards each tree event to every listener in the set it was given, in that set's iteration
 * order. It keeps that set by reference, so listeners added to it later also receive events; an
 * exception from one listener propagates and skips the rest.
 */
package com.gv.card.service.features.alarm.treenode;

import com.gv.card.service.alarm.api.tree.ServiceAlarmAddedEvent;
import com.gv.card.service.alarm.api.tree.ServiceAlarmAddedTreeNodeEvent;
import com.gv.card.service.alarm.api.tree.ServiceAlarmRemovedEvent;
import com.gv.card.service.alarm.api.tree.ServiceAlarmRemovedTreeNodeEvent;
import com.gv.card.service.alarm.api.tree.ServiceAlarmTreeListener;
import com.gv.card.service.alarm.api.tree.ServiceAlarmUpdatedEvent;

import java.util.Set;

class ServiceAlarmTreeListenerDispatcher implements ServiceAlarmTreeListener {

	private final Set<ServiceAlarmTreeListener> listeners;
	
	ServiceAlarmTreeListenerDispatcher(Set<ServiceAlarmTreeListener> treeListeners) {
		this.listeners = treeListeners;
	}	
	
	@Override
	public void nodeAdded(final ServiceAlarmAddedTreeNodeEvent event) {
		// The same event object passes through, so when this dispatcher is registered on a child
		// node, getModifiedNode still names the child.
		listeners.forEach(l -> l.nodeAdded(event));
	}

	@Override
	public void nodeRemoved(final ServiceAlarmRemovedTreeNodeEvent event) {
		listeners.forEach(l -> l.nodeRemoved(event));
	}

	@Override
	public void alarmAdded(final ServiceAlarmAddedEvent event) {
		listeners.forEach(l -> l.alarmAdded(event));
	}

	@Override
	public void alarmRemoved(final ServiceAlarmRemovedEvent event) {
		listeners.forEach(l -> l.alarmRemoved(event));
	}

	@Override
	public void alarmUpdated(final ServiceAlarmUpdatedEvent event) {
		listeners.forEach(l -> l.alarmUpdated(event));
	}
}
