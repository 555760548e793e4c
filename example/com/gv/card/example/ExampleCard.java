/*
 * Declares one card's alarms in the constructor through the builder's add methods, and main wires
 * that card to a StateTracker as the platform would. The order in main matters: interest in every
 * card key, alarm key and alarm level key is registered first, then the features are built once
 * and inited, then each input line goes through parseValue into the tracker, and at end of input
 * every feature is terminated. A refused set only prints its reason, so one bad line does not end
 * the loop.
 */
package com.gv.card.example;

import com.gv.card.service.alarm.api.ServiceAlarmStatus;
import com.gv.card.service.alarm.api.alarm.ServiceAlarmContainer;
import com.gv.card.service.apis.platform.features.StateFeature;
import com.gv.card.service.behaviour.api.UiMetadataProvider;
import com.gv.card.service.commons.device.information.DeviceInformationContainer;
import com.gv.card.service.commons.message.RuntimeMessage;
import com.gv.card.service.features.alarm.AbstractAlarmFeatureBuilder;
import com.gv.card.service.features.alarm.OverallAlarmFeature;
import com.gv.card.service.tracker.StateTracker;
import com.gv.card.service.tracker.api.state.UnitOfWork;
import com.gv.card.service.tracker.api.state.client.StateHandler;
import com.gv.card.service.tracker.api.state.client.StateObserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.function.Function;

import org.apache.log4j.BasicConfigurator;

/**
 * An example card, and a main that plays the platform: it runs the card's features on the tracker
 * stand-in, prints "key = value" for each change of a key that the card uses, and sets the lines
 * "key=value" read from standard input.
 */
public class ExampleCard extends AbstractAlarmFeatureBuilder {

	/**
	 * main registers interest only in these keys and the alarm keys below, so a key the
	 * constructor adds but these arrays lack is never printed.
	 */
	private static final String[] CARD_KEYS = { "videoStatus", "videoConfig", "fanStatus", "ledColour", OverallAlarmFeature.OVERALL_KEY };
	/**
	 * Must hold each alarm key named in the constructor; main also registers each one's level key.
	 */
	private static final String[] ALARM_KEYS = { "videoLoss", "fanFault", "cardLedAlarm", "refLoss", "refText", "diskAlarm" };

	public ExampleCard(DeviceInformationContainer info, Function<StateObserver, StateHandler> stateHandler, UiMetadataProvider uiMetadataProvider) {
		super(info, stateHandler, uiMetadataProvider);
		addCardAlarm("Inputs/Video", "videoStatus", "videoConfig", "videoLoss");
		// This form takes a fixed level, MINOR, and no config key; the tests expect ALARM_ON here
		// to raise the overall status only to MINOR.
		addCardAlarm("Power", "fanStatus", ServiceAlarmStatus.MINOR, "fanFault");
		// The tests map Green to NORMAL, Yellow to MINOR, Red and Flashing red to CRITICAL, and
		// lower-case red to UNKNOWN, so the match is case-sensitive.
		addCardLedAlarm("ledColour");
		// A STATUS alarm takes a ServiceAlarmStatus value, a TEXT alarm only text that never
		// counts toward the overall status, and STATUS_AND_TEXT takes a ServiceAlarmContainer.
		addFeatureAlarm("Reference", "refLoss", FeatureAlarmType.STATUS);
		addFeatureAlarm("Reference", "refText", FeatureAlarmType.TEXT);
		addFeatureAlarm("Storage", "diskAlarm", FeatureAlarmType.STATUS_AND_TEXT);
	}

	public static void main(String[] args) throws IOException {
		BasicConfigurator.configure();
		final StateTracker tracker = new StateTracker();
		final DeviceInformationContainer info = new DeviceInformationContainer("Example card", "card1");
		// The lambda is the platform's observer: for each change it prints the changed key and
		// that key's new value.
		final StateHandler platform = tracker.apply(event -> System.out.println(event.getId() + " = " + event.getState().getParameter(event.getId())));
		for (String key : CARD_KEYS) {
			platform.addInterest(new UnitOfWork(key));
		}
		for (String key : ALARM_KEYS) {
			platform.addInterest(new UnitOfWork(key));
			// Level keys have the form cardUniqueId.alarmKey.level, for example
			// card1.videoLoss.level, which is where a user's level is written.
			platform.addInterest(new UnitOfWork(info.getCardUniqueId() + "." + key + ".level"));
		}

		final Collection<StateFeature> features = new ExampleCard(info, tracker, key -> "Label of " + key).getFeatures();
		features.forEach(StateFeature::init);

		final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			// Only the first '=' splits the line, so "refText=a=b" sets refText to "a=b".
			final int equals = line.indexOf('=');
			if (equals < 0) {
				System.out.println("Not key=value: " + line);
				continue;
			}
			try {
				platform.set(new RuntimeMessage(line.substring(0, equals), parseValue(line.substring(equals + 1))));
			} catch (IllegalStateException e) {
				System.out.println("Refused: " + e.getMessage());
			}
		}
		features.forEach(StateFeature::terminate);
	}

	/**
	 * A ServiceAlarmStatus name gives that status, "STATUS:text" a ServiceAlarmContainer, anything
	 * else the text itself.
	 */
	private static Object parseValue(String value) {
		// Only the first colon splits: "CRITICAL:disk full" gives a container with CRITICAL and
		// "disk full", "MINOR" gives MINOR, and "NOPE:x" or lower-case "minor" stay plain text
		// because the name match is exact.
		final int colon = value.indexOf(':');
		final String statusName = colon < 0 ? value : value.substring(0, colon);
		for (ServiceAlarmStatus status : ServiceAlarmStatus.values()) {
			if (status.name().equals(statusName)) {
				return colon < 0 ? status : new ServiceAlarmContainer(status, value.substring(colon + 1));
			}
		}
		return value;
	}
}
