/*
 * Checks the mutable alarm tree on its own. Adding an alarm under a slash path creates a node for
 * each missing segment, keys are found from the root, paths are normalised and duplicate keys
 * refused, and removing a branch's last alarm prunes its empty nodes. A listener on the root
 * records add and remove events in order, so each test can compare the exact sequence.
 */
package com.gv.card.service.features.alarm.treenode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.gv.card.service.alarm.api.tree.ServiceAlarmAddedEvent;
import com.gv.card.service.alarm.api.tree.ServiceAlarmAddedTreeNodeEvent;
import com.gv.card.service.alarm.api.tree.ServiceAlarmRemovedEvent;
import com.gv.card.service.alarm.api.tree.ServiceAlarmRemovedTreeNodeEvent;
import com.gv.card.service.alarm.api.tree.ServiceAlarmTreeListener;
import com.gv.card.service.alarm.api.tree.ServiceAlarmUpdatedEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class MutableServiceAlarmTreeNodeTest {

	private final MutableServiceAlarmTreeNodeRoot root = new MutableServiceAlarmTreeNodeRoot("card");
	private final MutableServiceAlarm alarm = new MutableStatusServiceAlarm("k", "K");
	private final List<String> events = new ArrayList<>();

	public MutableServiceAlarmTreeNodeTest() {
		// The listener is added to the root only, yet it records events from nodes deep below it.
		root.addListener(new ServiceAlarmTreeListener() {
			@Override
			public void nodeAdded(ServiceAlarmAddedTreeNodeEvent event) {
				events.add("nodeAdded " + event.getAddedNode().getNodeName());
			}

			@Override
			public void nodeRemoved(ServiceAlarmRemovedTreeNodeEvent event) {
				events.add("nodeRemoved " + event.getRemovedNode().getNodeName());
			}

			@Override
			public void alarmAdded(ServiceAlarmAddedEvent event) {
				events.add("alarmAdded " + event.getAddedAlarm().getAlarmKey());
			}

			@Override
			public void alarmRemoved(ServiceAlarmRemovedEvent event) {
				events.add("alarmRemoved " + event.getRemovedAlarm().getAlarmKey());
			}

			@Override
			public void alarmUpdated(ServiceAlarmUpdatedEvent event) {
			}
		});
	}

	private List<String> rootNodeNames() {
		// Names of the root's direct child nodes only.
		return root.getNodes().stream().map(MutableServiceAlarmTreeNode::getNodeName).collect(Collectors.toList());
	}

	@Test
	public void alarmIsAddedUnderItsPathAndFoundByKey() {
		assertTrue(root.addAlarm("Inputs/Video", alarm));
		assertSame(alarm, root.getAlarm("k"));
		assertEquals("card/Inputs/Video", alarm.getAlarmPath().getPath());
		// Nodes are announced top-down before the alarm itself.
		assertEquals(Arrays.asList("nodeAdded Inputs", "nodeAdded Video", "alarmAdded k"), events);
	}

	@Test
	public void pathsAreParsedAndDuplicatesAndRemovalsOutsideTheSubtreeRefused() {
		// A backslash also separates segments, a space becomes an underscore and the empty segment
		// from "//" is dropped, so the path a\b c//d becomes card/a/b_c/d.
		root.addAlarm("a\\b c//d", alarm);
		assertEquals("card/a/b_c/d", alarm.getAlarmPath().getPath());
		// A second alarm with key k is refused even under a different path.
		assertFalse(root.addAlarm("x", new MutableStatusServiceAlarm("k", "")));

		root.addAlarm("other", new MutableStatusServiceAlarm("o", ""));
		final MutableServiceAlarmTreeNode other = root.getNodes().stream().filter(node -> node.getNodeName().equals("other")).findFirst().get();
		// The alarm does not lie under "other", so removing it there fails and the alarm stays in
		// the tree.
		assertFalse(other.removeAlarm(alarm));
		assertSame(alarm, root.getAlarm("k"));
	}

	@Test
	public void removingTheLastAlarmOfABranchRemovesItsEmptyNodes() {
		root.addAlarm("a/b", alarm);
		root.addAlarm("c", new MutableStatusServiceAlarm("o", ""));
		// Child nodes keep their insertion order.
		assertEquals(Arrays.asList("a", "c"), rootNodeNames());
		events.clear();

		assertTrue(root.removeAlarm(alarm));
		// The alarm's removal comes first, then each node left empty, bottom-up.
		assertEquals(Arrays.asList("alarmRemoved k", "nodeRemoved b", "nodeRemoved a"), events);
		assertEquals(Arrays.asList("c"), rootNodeNames());
		assertNull(root.getAlarm("k"));
		// A removed alarm keeps a path object whose path is null.
		assertNull(alarm.getAlarmPath().getPath());
	}
}
