/*
 * Holds one level of an alarm tree: child nodes keyed by name and alarms keyed by alarm key, both
 * in insertion order, plus a root object shared by the whole tree that maps every alarm key to its
 * node. Adding walks a slash-separated path down from this node, creating missing children, and
 * refuses keys already in that index; removal finds the node through it. Each change fires an
 * event through this node's dispatcher, and each new child registers that dispatcher as a
 * listener. A node left with no alarms and no children detaches from its parent, which then checks
 * itself the same way.
 */
package com.gv.card.service.features.alarm.treenode;

import com.gv.card.service.alarm.api.alarm.ServiceAlarm;
import com.gv.card.service.alarm.api.tree.AbstractServiceAlarmTreeNode;
import com.gv.card.service.alarm.api.tree.ServiceAlarmAddedEvent;
import com.gv.card.service.alarm.api.tree.ServiceAlarmAddedTreeNodeEvent;
import com.gv.card.service.alarm.api.tree.ServiceAlarmRemovedEvent;
import com.gv.card.service.alarm.api.tree.ServiceAlarmRemovedTreeNodeEvent;
import com.gv.card.service.alarm.api.tree.ServiceAlarmTreeListener;
import com.gv.card.service.alarm.api.tree.ServiceAlarmTreeNode;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class MutableServiceAlarmTreeNode extends AbstractServiceAlarmTreeNode {
	
	private String name;
	private MutableServiceAlarmTreeNode parent;
	private final Map<String, MutableServiceAlarmTreeNode> subNodes;
	/**
	 * Set copies of the map values, rebuilt on the first read after a change nulls them; callers
	 * get the same set until then, and editing it does not change the node.
	 */
	private Set<MutableServiceAlarmTreeNode> cachedSubNodes;
	
	private final Map<String, ServiceAlarm> alarms;
	private Set<ServiceAlarm> cachedAlarms;

	/**
	 * Shared by every node in one tree; holds the key-to-node index that add and remove consult.
	 */
	private final MutableServiceAlarmTreeNodeRoot root;
	
	private final ServiceAlarmTreeListener dispatcher;
	
	/**
	 * Each event class reports this enclosing node as the modified node, the one whose maps
	 * changed.
	 */
	private class RemovedTreeNode implements ServiceAlarmRemovedTreeNodeEvent {

		private final ServiceAlarmTreeNode removedNode;
		
		public RemovedTreeNode(ServiceAlarmTreeNode removedNode) {
			this.removedNode = removedNode;
		}
		
		public ServiceAlarmTreeNode getModifiedNode() {
			return MutableServiceAlarmTreeNode.this;
		}

		public ServiceAlarmTreeNode getRemovedNode() {
			return removedNode;
		}
	}
	
	private class AddedTreeNode implements ServiceAlarmAddedTreeNodeEvent {
		
		private final ServiceAlarmTreeNode addedNode;

		public AddedTreeNode(ServiceAlarmTreeNode addedNode) {
			this.addedNode = addedNode;
		}
		
		public ServiceAlarmTreeNode getModifiedNode() {
			return MutableServiceAlarmTreeNode.this;
		}

		public ServiceAlarmTreeNode getAddedNode() {
			return addedNode;
		}
	}
	
	private class AddedEvent implements ServiceAlarmAddedEvent {

		private final ServiceAlarm alarm;
		
		public AddedEvent(ServiceAlarm alarm) {
			this.alarm = alarm;
		}
		
		public ServiceAlarmTreeNode getModifiedNode() {
			return MutableServiceAlarmTreeNode.this;
		}

		@Override
		public ServiceAlarm getAddedAlarm() {
			return alarm;
		}		
	}
	
	private class RemovedEvent implements ServiceAlarmRemovedEvent {

		private final ServiceAlarm alarm;
		
		public RemovedEvent(ServiceAlarm alarm) {
			this.alarm = alarm;
		}
		
		public ServiceAlarmTreeNode getModifiedNode() {
			return MutableServiceAlarmTreeNode.this;
		}

		@Override
		public ServiceAlarm getRemovedAlarm() {
			return alarm;
		}		
	}
	
	MutableServiceAlarmTreeNode(MutableServiceAlarmTreeNodeRoot root) {
		if(root == null) {
			throw new NullPointerException();
		}
		
		this.subNodes = new LinkedHashMap<>();
		this.alarms = new LinkedHashMap<>();
		this.root = root;
		
		this.dispatcher = new ServiceAlarmTreeListenerDispatcher(getListeners());
	}

	public String getNodeName() {
		return name;
	}

	void setNodeName(String nodeName) {
		if(nodeName == null) {
			throw new NullPointerException();
		}
		
		this.name = nodeName;
	}

	public ServiceAlarmTreeNode getParent() {
		return parent;
	}

	private void setParent(MutableServiceAlarmTreeNode parent) {
		this.parent = parent;
	}
	
	public Set<MutableServiceAlarmTreeNode> getNodes() {
		if(this.cachedSubNodes == null) {
			this.cachedSubNodes = new LinkedHashSet<>(this.subNodes.values());
		}
		
		return cachedSubNodes;
	}

	public Set<ServiceAlarm> getAlarmsOfNode() {		
		if(this.cachedAlarms == null) {
			this.cachedAlarms = new LinkedHashSet<>(this.alarms.values());
		}
		
		return cachedAlarms;
	}

	public ServiceAlarm getAlarmOfNode(String key) {
		return this.alarms.get(key);
	}

	public boolean addAlarmToNode(MutableServiceAlarm alarm) {
		// An empty path parses to no segments, so the alarm lands directly in this node.
		return addAlarm("", alarm);
	}
	
	public boolean addAlarm(String path, MutableServiceAlarm alarm) {
		// A key already indexed anywhere in the tree blocks the add, returning false without
		// changes.
		if(root.getNodeContaining(alarm) != null) {
			return false;
		}
		
		addAlarm(0, parsePath(path), alarm);
		return true;
	}

	public boolean removeAlarmFromNode(MutableServiceAlarm alarm) {
		// Looks only in this node's own alarms; an alarm held by a child returns false here.
		final ServiceAlarm wasPresent = this.alarms.remove(alarm.getAlarmKey());
		if(wasPresent == null) {
			return false;
		}
		
		root.removeFromIndex(alarm);
		
		alarm.setNode(null);
		this.cachedAlarms = null;
		
		// Dispatched before cleanNode, so listeners get the event while this node is still
		// attached to its parent.
		dispatcher.alarmRemoved(new RemovedEvent(alarm));
		cleanNode();
		return true;
	}

	void cleanNode() {
		if(this.alarms.isEmpty() && this.subNodes.isEmpty() && this.parent != null) {
			this.parent.removeNode(this);
		}
	}
	
	void removeNode(MutableServiceAlarmTreeNode node) {
		// Removes by name, the key the child was stored under; emptying this node can cascade
		// cleanup upward.
		final MutableServiceAlarmTreeNode removedNode = this.subNodes.remove(node.getNodeName());
		if(removedNode != null) {
			this.cachedSubNodes = null;
			dispatcher.nodeRemoved(new RemovedTreeNode(removedNode));
			cleanNode();
		}
	}
	
	public boolean removeAlarm(MutableServiceAlarm alarm) {		
		final MutableServiceAlarmTreeNode containingNode = root.getNodeContaining(alarm);
		
		// An unattached instance sharing a stored alarm's key has a null node, so the mismatch
		// rejects it; isAParentOf must then also accept the containing node.
		if(containingNode != alarm.getNode()) {
			return false;
		}

		if(isAParentOf(containingNode) == false) {
			return false;
		}

		return containingNode.removeAlarmFromNode(alarm);
	}
	
	// only reached through addAlarm(String path, MutableServiceAlarm alarm),
	// which first checks the root index for an alarm with the same key
	private void addAlarm(int index, String[] path, MutableServiceAlarm alarm) {
		// Once every segment is consumed the alarm is stored here; map, index and node link are
		// set before the event fires.
		if(path.length == index) {
			this.alarms.put(alarm.getAlarmKey(), alarm);
			root.addToIndex(alarm, this);
			
			alarm.setNode(this);
			this.cachedAlarms = null;
			
			dispatcher.alarmAdded(new AddedEvent(alarm));
		}
		else {
			final String nextNodeName = path[index];
			
			// Reuses a child of that name or creates and announces it first, so for "a/b" from the
			// top: create a, create b, store in b.
			MutableServiceAlarmTreeNode node = this.subNodes.get(nextNodeName);
			if(node == null) {
				node = new MutableServiceAlarmTreeNode(root);
				node.setNodeName(nextNodeName);
				node.setParent(this);
				node.addListener(dispatcher);
				
				this.subNodes.put(nextNodeName, node);
				this.cachedSubNodes = null;
				
				dispatcher.nodeAdded(new AddedTreeNode(node));
			}
			
			node.addAlarm(index + 1, path, alarm);
		}
	}
	
	private String[] parsePath(String path) {
		path = path.replace("\\", "/");
		// Any character other than a word character, hyphen, dot or slash becomes an underscore,
		// and empty segments are dropped: /a\b c//d becomes /a/b_c//d and parses to [a, b_c, d].
		path = path.replaceAll("[^\\w\\-\\./]", "_");
		
		return Arrays.stream(path.split("/"))
			    .map(String::trim)
			    .filter(string -> !string.isEmpty())
			    .toArray(String[]::new);
	}
	
	@Override
	public int hashCode() {
        return Objects.hashCode(this.name);
    }

    /**
     * Equal by name alone, so same-named nodes in different branches compare equal; siblings
     * cannot share a name since subNodes is keyed by it.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof MutableServiceAlarmTreeNode == false) {
        	return false;
        }
        
        final MutableServiceAlarmTreeNode compareTo = (MutableServiceAlarmTreeNode) obj;
        return Objects.equals(this.name, compareTo.name);
    }
}
