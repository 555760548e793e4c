/*
 * Builds an alarm tree and its config by hand, without a card, to check that the overall feature
 * skips alarms configured DISABLED, follows alarms added to or removed from the tree after init,
 * and stops following the tree after terminate.
 */
package com.gv.card.service.features.alarm;

import static com.gv.card.service.alarm.api.ServiceAlarmStatus.CRITICAL;
import static com.gv.card.service.alarm.api.ServiceAlarmStatus.DISABLED;
import static com.gv.card.service.alarm.api.ServiceAlarmStatus.MINOR;
import static com.gv.card.service.alarm.api.ServiceAlarmStatus.NORMAL;
import static com.gv.card.service.features.alarm.OverallAlarmFeature.OVERALL_KEY;
import static org.junit.Assert.assertEquals;

import com.gv.card.service.alarm.api.alarm.ServiceAlarm;
import com.gv.card.service.alarm.api.config.LegacyServiceAlarmGenerator;
import com.gv.card.service.alarm.api.config.ServiceAlarmConfig;
import com.gv.card.service.alarm.api.tree.ServiceAlarmTree;
import com.gv.card.service.alarm.config.ServiceAlarmConfigImpl;
import com.gv.card.service.commons.message.RuntimeMessage;
import com.gv.card.service.features.alarm.treenode.MutableServiceAlarm;
import com.gv.card.service.features.alarm.treenode.MutableServiceAlarmTreeNodeRoot;
import com.gv.card.service.features.alarm.treenode.MutableStatusServiceAlarm;
import com.gv.card.service.tracker.StateTracker;
import com.gv.card.service.tracker.api.state.client.StateHandler;
import com.miranda.icontrol.service.ServiceAlarm2;

import java.util.Collections;

import org.junit.Test;

public class OverallAlarmFeatureTest {

	private final StateTracker tracker = new StateTracker();
	private final StateHandler platform = tracker.apply(event -> { });
	private final MutableServiceAlarmTreeNodeRoot root = new MutableServiceAlarmTreeNodeRoot("card");
	private final MutableServiceAlarm disabled = new MutableStatusServiceAlarm("disabled", "");

	private void assertOverallAfter(String key, Object value, Object overall) {
		platform.set(new RuntimeMessage(key, value));
		assertEquals(overall, platform.get(Collections.singleton(OVERALL_KEY)).getParameter(OVERALL_KEY));
	}

	@Test
	public void overallSkipsDisabledLevelsAndFollowsTheTreeFromInitToTerminate() {
		root.addAlarm("a", disabled);
		root.addAlarm("a", new MutableStatusServiceAlarm("plain", ""));
		final ServiceAlarmTree tree = new ServiceAlarmTree(root);
		final ServiceAlarmConfigImpl config = new ServiceAlarmConfigImpl(tree, new LegacyServiceAlarmGenerator() {
			@Override
			public ServiceAlarm2 generateAlarm(ServiceAlarm alarm) {
				// Only the alarm named disabled gets a legacy alarm, at level DISABLED with index
				// -1 and not final; every other alarm gets null, so the config holds no level for
				// it and its status counts unchanged.
				return alarm == disabled ? LegacyServiceAlarmGenerator.generateGpiAlarm(alarm, ServiceAlarmConfig.convertConfigLevelToLegacy(DISABLED), (byte) -1, "card", false) : null;
			}

			@Override
			public boolean isOverall(ServiceAlarm alarm) {
				return false;
			}
		}, "card1", tracker);
		// initialize reads the levels from the generator for the alarms in the tree at that
		// moment, so it runs after both alarms are added.
		config.initialize();
		final OverallAlarmFeature feature = new OverallAlarmFeature(tree, config, tracker);
		feature.init();

		// The disabled alarm's CRITICAL counts for nothing, leaving NORMAL.
		assertOverallAfter("disabled", CRITICAL, NORMAL);
		final MutableServiceAlarm late = new MutableStatusServiceAlarm("late", "");
		root.addAlarm("b", late);
		// An alarm added after init is picked up and counts.
		assertOverallAfter("late", CRITICAL, CRITICAL);
		root.removeAlarm(late);
		// Once late is removed its CRITICAL no longer counts, so plain's MINOR is the overall
		// status.
		assertOverallAfter("plain", MINOR, MINOR);
		feature.terminate();
		root.addAlarm("c", new MutableStatusServiceAlarm("afterTerminate", ""));
		// After terminate a new alarm is not followed, so its CRITICAL leaves the overall status
		// at MINOR.
		assertOverallAfter("afterTerminate", CRITICAL, MINOR);
	}
}
