/*
 * Assembles the alarm features for one card: subclasses register alarms through the protected add
 * methods, and each method puts a mutable alarm into a shared tree under a path and records a
 * prebuilt legacy alarm keyed by its alarm key. Card alarms are also bound to a card state key in
 * the card alarm feature, and to a config state key in the config feature when one is given. The
 * first getFeatures call adds the overall alarm at the root, initializes the alarm config and
 * creates the feature list; later calls return that same list, so this step runs once. The config
 * reads legacy alarms back through the inner LegacyGenerator, which looks at this builder's map
 * and overall key as they stand at call time.
 */
package com.gv.card.service.features.alarm;

import com.gv.card.service.alarm.ServiceAlarmManagerFeatureImpl;
import com.gv.card.service.alarm.api.ServiceAlarmStatus;
import com.gv.card.service.alarm.api.alarm.ServiceAlarm;
import com.gv.card.service.alarm.api.config.LegacyServiceAlarmGenerator;
import com.gv.card.service.alarm.api.config.ServiceAlarmConfig;
import com.gv.card.service.alarm.api.tree.ServiceAlarmTree;
import com.gv.card.service.alarm.config.ServiceAlarmConfigImpl;
import com.gv.card.service.alarm.descriptor.CardGenericAlarmDescriptorGenerator;
import com.gv.card.service.apis.platform.features.StateFeature;
import com.gv.card.service.behaviour.api.UiMetadataProvider;
import com.gv.card.service.commons.device.information.DeviceInformationContainer;
import com.gv.card.service.features.alarm.treenode.MutableServiceAlarm;
import com.gv.card.service.features.alarm.treenode.MutableServiceAlarmTreeNodeRoot;
import com.gv.card.service.features.alarm.treenode.MutableStatusAndTextServiceAlarm;
import com.gv.card.service.features.alarm.treenode.MutableStatusServiceAlarm;
import com.gv.card.service.features.alarm.treenode.MutableTextServiceAlarm;
import com.gv.card.service.tracker.api.state.client.StateHandler;
import com.gv.card.service.tracker.api.state.client.StateObserver;
import com.miranda.icontrol.service.ServiceAlarm2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public abstract class AbstractAlarmFeatureBuilder {

	
	/**
	 * Serves as both the alarm key and the legacy map key for the LED alarm, so a second LED
	 * registration overwrites the first one's legacy entry.
	 */
	private static final String CARD_LED_KEY = "cardLedAlarm";
	
	private final ServiceAlarmConfigImpl alarmConfig;
	private final ServiceAlarmTree alarmTree;
	private List<StateFeature> features;
	private final CardAlarmFeature cardAlarmFeature;
	private final CardAlarmConfigFeature cardAlarmConfigFeature;
	private final DeviceInformationContainer info;
	private final Function<StateObserver, StateHandler> stateHandler;
	private final UiMetadataProvider uiMetadataProvider;
	private final MutableServiceAlarmTreeNodeRoot root;

	/**
	 * Chooses which mutable alarm class addFeatureAlarm creates.
	 */
	protected static enum FeatureAlarmType { STATUS, TEXT, STATUS_AND_TEXT };
	
	/**
	 * Filled by every add method and read by LegacyGenerator.generateAlarm; a repeated alarm key
	 * replaces the earlier legacy alarm.
	 */
	private final Map<String, ServiceAlarm2> legacyMap = new HashMap<>();
	/**
	 * Stays null until getFeatures first builds; LegacyGenerator.isOverall compares alarm keys
	 * against it.
	 */
	private String overallKey;

	/**
	 * Construction order matters: the tree wraps the root, the config wraps the tree, and the
	 * config feature wraps the config, so each object must exist before the next is built.
	 */
	public AbstractAlarmFeatureBuilder(DeviceInformationContainer info, Function<StateObserver, StateHandler> stateHandler, UiMetadataProvider uiMetadataProvider) {
		this.info = info;
		this.stateHandler = stateHandler;
		this.uiMetadataProvider = uiMetadataProvider;
		
		root = new MutableServiceAlarmTreeNodeRoot(info.getCardName());
		cardAlarmFeature = new CardAlarmFeature(stateHandler);
		alarmTree = new ServiceAlarmTree(root);
		alarmConfig = new ServiceAlarmConfigImpl(alarmTree, new LegacyGenerator(), info.getCardUniqueId(), stateHandler);
		alarmConfig.setDisplayCheckboxOverallSameAsCardLevel(true);
		cardAlarmConfigFeature = new CardAlarmConfigFeature(stateHandler, alarmConfig);
	}
	
	/**
	 * Registers a card alarm whose level the card sets through a config key: cardAlarmStatus is
	 * the state key that feeds the alarm, and cardAlarmConfig is the key that carries its level.
	 * Each key must be new to its feature, or that feature throws IllegalArgumentException after
	 * the alarm is already in the tree.
	 */
	protected final void addCardAlarm(String alarmPath, String cardAlarmStatus, String cardAlarmConfig, String featureAlarmStatus) {
		MutableServiceAlarm newAlarm = new MutableStatusServiceAlarm(featureAlarmStatus, uiMetadataProvider.getLabel(featureAlarmStatus));
		
		root.addAlarm(alarmPath, newAlarm);
		legacyMap.put(featureAlarmStatus, LegacyServiceAlarmGenerator.generateGpiAlarm(newAlarm, (byte)-1, info.getCardName()));
		
		cardAlarmFeature.addKey(cardAlarmStatus, newAlarm);
		cardAlarmConfigFeature.addConfigKey(cardAlarmConfig, newAlarm);
	}
	
	/**
	 * Unlike the other overload, this one registers no config key. The given level is converted to
	 * its legacy form and baked into the legacy alarm, so the card cannot change it through state.
	 */
	protected final void addCardAlarm(String alarmPath, String cardAlarmStatus, ServiceAlarmStatus lockedLevel, String featureAlarmStatus) {
		MutableServiceAlarm newAlarm = new MutableStatusServiceAlarm(featureAlarmStatus, uiMetadataProvider.getLabel(featureAlarmStatus));

		root.addAlarm(alarmPath, newAlarm);
		legacyMap.put(featureAlarmStatus, LegacyServiceAlarmGenerator.generateGpiAlarm(newAlarm, ServiceAlarmConfig.convertConfigLevelToLegacy(lockedLevel), (byte)-1, info.getCardName(), true));
		
		cardAlarmFeature.addKey(cardAlarmStatus, newAlarm);
	}
	
	protected final void addCardLedAlarm(String cardAlarmStatus) {
		addCardLedAlarm("", cardAlarmStatus);
	}
	
	/**
	 * Always uses CARD_LED_KEY as the alarm key. addCardLedKey converts colour values rather than
	 * on/off values.
	 */
	protected final void addCardLedAlarm(String alarmPath, String cardAlarmStatus) {
		MutableServiceAlarm newAlarm = new MutableStatusServiceAlarm(CARD_LED_KEY, uiMetadataProvider.getLabel(CARD_LED_KEY));
		
		root.addAlarm(alarmPath, newAlarm);
		legacyMap.put(CARD_LED_KEY, LegacyServiceAlarmGenerator.generateCardLedAlarm(newAlarm, info.getCardName()));
		
		cardAlarmFeature.addCardLedKey(cardAlarmStatus, newAlarm);
	}
	
	/**
	 * Feature alarms only go into the tree and the legacy map; no card state key drives them from
	 * this class. The default branch cannot be reached with the three constants, but it keeps
	 * newAlarm definitely assigned.
	 */
	protected final void addFeatureAlarm(String alarmPath, String featureAlarmStatus, FeatureAlarmType type) {
		MutableServiceAlarm newAlarm;
		switch (type) {
		case STATUS:
			newAlarm = new MutableStatusServiceAlarm(featureAlarmStatus, uiMetadataProvider.getLabel(featureAlarmStatus));
			break;
		case TEXT:
			newAlarm = new MutableTextServiceAlarm(featureAlarmStatus, uiMetadataProvider.getLabel(featureAlarmStatus));
			break;
		case STATUS_AND_TEXT:
			newAlarm = new MutableStatusAndTextServiceAlarm(featureAlarmStatus, uiMetadataProvider.getLabel(featureAlarmStatus));
			break;
		default:
			newAlarm = new MutableStatusServiceAlarm(featureAlarmStatus, uiMetadataProvider.getLabel(featureAlarmStatus));
		}
		root.addAlarm(alarmPath, newAlarm);
		legacyMap.put(featureAlarmStatus, LegacyServiceAlarmGenerator.generateFeatureAlarm(newAlarm, (byte)-1, info.getCardName()));
	}
	
	/**
	 * Takes its key from OverallAlarmFeature, so that feature, the tree and LegacyGenerator all
	 * use one key.
	 */
	private void addOverallAlarm() {
		overallKey = OverallAlarmFeature.OVERALL_KEY;
		MutableServiceAlarm newAlarm = new MutableStatusServiceAlarm(overallKey, uiMetadataProvider.getLabel(overallKey));
		root.addAlarm("/", newAlarm);
		legacyMap.put(overallKey, LegacyServiceAlarmGenerator.generateOverallAlarm(newAlarm, info.getCardName()));
	}
	
	/**
	 * Adds the overall alarm before config initialization so that it is already in the tree when
	 * initialize runs. The features are then listed: overall, card, card config and alarm manager.
	 */
	private void build() {
		addOverallAlarm();
		alarmConfig.initialize();
		
		features = new ArrayList<>();
		features.add(new OverallAlarmFeature(alarmTree, alarmConfig, stateHandler));
		features.add(cardAlarmFeature);
		features.add(cardAlarmConfigFeature);
		features.add(new ServiceAlarmManagerFeatureImpl(stateHandler, alarmTree, alarmConfig, new CardGenericAlarmDescriptorGenerator(info.getCardUniqueId(), info.getCardName())));
	}
	
	/**
	 * A null list means the build has not run yet.
	 */
	public final Collection<StateFeature> getFeatures() {
		if (features == null) {
			build();
		}
		
		return features;
	}
	
	/**
	 * An inner class, so it sees alarms added to legacyMap after construction, as well as
	 * overallKey once build has set it.
	 */
	private class LegacyGenerator implements LegacyServiceAlarmGenerator {

		@Override
		public ServiceAlarm2 generateAlarm(ServiceAlarm alarm) {
			// Returns null for any alarm key that no add method registered.
			return legacyMap.get(alarm.getAlarmKey());
		}

		@Override
		public boolean isOverall(ServiceAlarm alarm) {
			return overallKey.equals(alarm.getAlarmKey());
		}
		
	}

}
