/*
 * Drives the example card's features through one StateTracker: each test writes keys through a
 * platform handler and reads back alarm keys, the overall key or a written-back config value. The
 * fields are built in order, with the tracker first, then a platform handler that ignores events,
 * then the card and a copy of its features; @Before inits each feature and no test terminates
 * them. Tests that cast features by index rely on the feature order asserted in the builder test.
 */
package com.gv.card.service.features.alarm;

import static com.gv.card.service.alarm.api.ServiceAlarmStatus.CRITICAL;
import static com.gv.card.service.alarm.api.ServiceAlarmStatus.DISABLED;
import static com.gv.card.service.alarm.api.ServiceAlarmStatus.MINOR;
import static com.gv.card.service.alarm.api.ServiceAlarmStatus.NORMAL;
import static com.gv.card.service.alarm.api.ServiceAlarmStatus.UNKNOWN;
import static com.gv.card.service.features.alarm.OverallAlarmFeature.OVERALL_KEY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.gv.card.example.ExampleCard;
import com.gv.card.service.alarm.ServiceAlarmManagerFeatureImpl;
import com.gv.card.service.alarm.api.alarm.ServiceAlarmContainer;
import com.gv.card.service.apis.platform.features.StateFeature;
import com.gv.card.service.commons.device.information.DeviceInformationContainer;
import com.gv.card.service.commons.message.RuntimeMessage;
import com.gv.card.service.features.alarm.common.AlarmConstants;
import com.gv.card.service.features.alarm.treenode.MutableStatusServiceAlarm;
import com.gv.card.service.tracker.StateTracker;
import com.gv.card.service.tracker.api.state.State;
import com.gv.card.service.tracker.api.state.StateChangeEvent;
import com.gv.card.service.tracker.api.state.UnitOfWork;
import com.gv.card.service.tracker.api.state.client.StateHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

public class AlarmFeaturesTest {

	/**
	 * The example's card, with each kind of alarm, and a second use of its config key.
	 */
	private static class TestCard extends ExampleCard {

		/**
		 * The label provider returns the key itself.
		 */
		TestCard(StateTracker tracker) {
			super(new DeviceInformationContainer("Test card", "card1"), tracker, key -> key);
		}

		/**
		 * Reuses videoConfig for a second alarm, which the builder refuses with
		 * IllegalArgumentException.
		 */
		void addSecondVideoConfig() {
			addCardAlarm("Inputs/Audio", "audioStatus", "videoConfig", "audioLoss");
		}
	}

	private final StateTracker tracker = new StateTracker();
	private final StateHandler platform = tracker.apply(event -> { });
	private final TestCard card = new TestCard(tracker);
	/**
	 * A copy in build order, so index 1 is the CardAlarmFeature and index 2 the
	 * CardAlarmConfigFeature.
	 */
	private final List<StateFeature> features = new ArrayList<>(card.getFeatures());

	@Before
	public void initFeatures() {
		features.forEach(StateFeature::init);
	}

	private void set(String key, Object value) {
		platform.set(new RuntimeMessage(key, value));
	}

	private Object get(String key) {
		// Reads the key's current value from the tracker; the tests expect null for a key that
		// holds no value.
		return platform.get(Collections.singleton(key)).getParameter(key);
	}

	/**
	 * The trailing arguments are pairs, a value to set on cardKey and the status then expected on
	 * alarmKey; the set value is the failure message.
	 */
	private void assertConversions(String cardKey, String alarmKey, Object... valueThenStatus) {
		for (int i = 0; i < valueThenStatus.length; i += 2) {
			set(cardKey, valueThenStatus[i]);
			assertEquals(String.valueOf(valueThenStatus[i]), valueThenStatus[i + 1], get(alarmKey));
		}
	}

	@Test
	public void cardAlarmStateBecomesTheFeatureAlarmStatus() {
		// Any card state text other than the three known ones gives UNKNOWN.
		assertConversions("videoStatus", "videoLoss", "ALARM_ON", CRITICAL, "ALARM_OFF", NORMAL, "ALARM_DISABLED", DISABLED, "other", UNKNOWN);
		assertConversions("fanStatus", "fanFault", "ALARM_ON", CRITICAL);
	}

	@Test
	public void cardLedColourBecomesTheLedAlarmStatus() {
		assertConversions("ledColour", "cardLedAlarm", "Green", NORMAL, "Yellow", MINOR, "Red", CRITICAL, "Green", NORMAL, "Flashing red", CRITICAL, "red", UNKNOWN);
	}

	@Test
	public void featureAlarmsCountByStatusOrContainerButNotByText() {
		set("refText", "CRITICAL");
		// A TEXT alarm does not count even when its text names a status.
		assertEquals(NORMAL, get(OVERALL_KEY));
		set("refLoss", MINOR);
		assertEquals(MINOR, get(OVERALL_KEY));
		set("diskAlarm", new ServiceAlarmContainer(CRITICAL, "disk full"));
		assertEquals(CRITICAL, get(OVERALL_KEY));
	}

	@Test
	public void cardConfigSetsTheLevelAndAUserLevelIsWrittenBack() {
		set("videoStatus", "ALARM_ON");
		set("videoConfig", "ALARM_WARNING");
		// ALARM_WARNING sets the video alarm's level to MINOR, so its ALARM_ON counts as MINOR;
		// ALARM_DISABLE then removes it from the overall status.
		assertEquals(MINOR, get(OVERALL_KEY));
		set("videoConfig", "ALARM_DISABLE");
		assertEquals(NORMAL, get(OVERALL_KEY));
		set("card1.videoLoss.level", MINOR);
		assertEquals("ALARM_WARNING", get("videoConfig"));
		assertEquals(MINOR, get(OVERALL_KEY));
	}

	@Test
	public void overallIsTheHighestStatusWithALockedAlarmAtItsLevel() {
		set("fanStatus", "ALARM_ON");
		assertEquals(MINOR, get(OVERALL_KEY));
		set("ledColour", "Red");
		assertEquals(CRITICAL, get(OVERALL_KEY));
		set("ledColour", "Green");
		// The overall status falls back to the fan's MINOR once the LED is green.
		assertEquals(MINOR, get(OVERALL_KEY));
	}

	@Test
	public void builderBuildsOnceInOrderAndRefusesASecondConfigKey() {
		// getFeatures builds once and then returns the same collection.
		assertSame(card.getFeatures(), card.getFeatures());
		assertEquals(Arrays.asList(OverallAlarmFeature.class, CardAlarmFeature.class, CardAlarmConfigFeature.class, ServiceAlarmManagerFeatureImpl.class),
				features.stream().map(Object::getClass).collect(Collectors.toList()));
		assertThrows(IllegalArgumentException.class, card::addSecondVideoConfig);
	}

	@Test
	public void alarmKeysMatchWhatTheFeaturesUse() {
		assertEquals("AlarmFeatureAlarm.RearPresenceError", AlarmConstants.REAR_PRESENCE_ALARM.toString());
		assertEquals(OVERALL_KEY, AlarmConstants.ALARM_OVERALL_STATUS);
		set("ledColour", AlarmConstants.RED);
		assertEquals(CRITICAL, get(AlarmConstants.ALARM_CARD_LED));
	}

	@Test
	public void cardAlarmFeatureIgnoresOtherKeysRefusesDuplicatesAndReleasesOnRemove() {
		final CardAlarmFeature cardAlarmFeature = (CardAlarmFeature) features.get(1);
		// An event for a key the feature does not track is ignored without an exception.
		cardAlarmFeature.updated(new StateChangeEvent("other", new State(Collections.singletonMap("other", "ALARM_ON"))));
		assertThrows(IllegalArgumentException.class, () -> cardAlarmFeature.addKey("videoStatus", new MutableStatusServiceAlarm("otherLoss", "")));
		// videoLoss is owned by the feature, so setting it from the platform is refused.
		assertThrows(IllegalStateException.class, () -> set("videoLoss", NORMAL));

		// After removal videoStatus no longer drives videoLoss, and the platform can then request
		// ownership of videoLoss.
		cardAlarmFeature.removeKey("videoStatus");
		set("videoStatus", "ALARM_ON");
		assertNull(get("videoLoss"));
		platform.requestOwnership(new UnitOfWork("videoLoss"));
	}

	@Test
	public void cardConfigRefusesAnAlarmTwiceAndMapsFatalAndCritical() {
		final CardAlarmConfigFeature configFeature = (CardAlarmConfigFeature) features.get(2);
		// videoLoss already has a config key, so a second one is refused.
		assertThrows(IllegalArgumentException.class, () -> configFeature.addConfigKey("otherConfig", new MutableStatusServiceAlarm("videoLoss", "")));

		set("videoStatus", "ALARM_ON");
		set("videoConfig", "ALARM_WARNING");
		set("card1.videoLoss.level", CRITICAL);
		// A user level of CRITICAL is written back as ALARM_CRITICAL.
		assertEquals("ALARM_CRITICAL", get("videoConfig"));
		set("videoConfig", "ALARM_WARNING");
		set("videoConfig", "ALARM_FATAL");
		assertEquals(CRITICAL, get(OVERALL_KEY));
	}
}
