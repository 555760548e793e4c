// Stand-in for the alarm library's alarm config, which this project does not hold.
package com.gv.card.service.alarm.config;

import com.gv.card.service.alarm.api.ServiceAlarmStatus;
import com.gv.card.service.alarm.api.alarm.ServiceAlarm;
import com.gv.card.service.alarm.api.config.LegacyServiceAlarmGenerator;
import com.gv.card.service.alarm.api.config.ServiceAlarmConfig;
import com.gv.card.service.alarm.api.config.ServiceCardAlarmConfigChangedEvent;
import com.gv.card.service.alarm.api.config.ServiceCardAlarmConfigListener;
import com.gv.card.service.alarm.api.config.ServiceOverallAlarmConfig;
import com.gv.card.service.alarm.api.config.ServiceOverallAlarmConfigChangedEvent;
import com.gv.card.service.alarm.api.config.ServiceOverallAlarmConfigListener;
import com.gv.card.service.alarm.api.tree.ServiceAlarmTree;
import com.gv.card.service.tracker.api.state.client.StateHandler;
import com.gv.card.service.tracker.api.state.client.StateObserver;
import com.miranda.icontrol.service.ServiceAlarm2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * Keeps the level of each alarm whose legacy alarm has one. The card changes it through
 * setCardConfiguration(), a user through setConfiguration(), which is also told to the card
 * listeners so that the card follows.
 */
public class ServiceAlarmConfigImpl implements ServiceAlarmConfig, ServiceOverallAlarmConfig {

	private final ServiceAlarmTree alarmTree;
	private final LegacyServiceAlarmGenerator generator;
	private final Map<String, ServiceAlarmStatus> levels = new HashMap<>();
	private final Set<String> lockedKeys = new HashSet<>();
	private final List<ServiceCardAlarmConfigListener> cardListeners = new CopyOnWriteArrayList<>();
	private final List<ServiceOverallAlarmConfigListener> overallListeners = new CopyOnWriteArrayList<>();
	private boolean displayCheckboxOverallSameAsCardLevel;

	/**
	 * The levels are kept in memory only, so the card id and the state handler are not used.
	 */
	public ServiceAlarmConfigImpl(ServiceAlarmTree alarmTree, LegacyServiceAlarmGenerator generator, String cardUniqueId, Function<StateObserver, StateHandler> stateHandler) {
		this.alarmTree = alarmTree;
		this.generator = generator;
	}

	/**
	 * When set, an active status (MINOR or above) counts toward the overall status at the alarm's level.
	 */
	public void setDisplayCheckboxOverallSameAsCardLevel(boolean displayCheckboxOverallSameAsCardLevel) {
		this.displayCheckboxOverallSameAsCardLevel = displayCheckboxOverallSameAsCardLevel;
	}

	/**
	 * Takes the level of each alarm of the tree, but the overall alarm, from its legacy alarm; a
	 * final one is locked.
	 */
	public void initialize() {
		for (ServiceAlarm alarm : alarmTree.getAlarms()) {
			final ServiceAlarm2 legacy = generator.isOverall(alarm) ? null : generator.generateAlarm(alarm);
			if (legacy != null && legacy.getLevel() >= 0) {
				levels.put(alarm.getAlarmKey(), ServiceAlarmStatus.values()[legacy.getLevel()]);
				if (legacy.isFinal()) {
					lockedKeys.add(alarm.getAlarmKey());
				}
			}
		}
	}

	@Override
	public void setCardConfiguration(ServiceAlarm alarm, ServiceAlarmStatus level) {
		changeLevel(alarm, level);
	}

	public void setConfiguration(ServiceAlarm alarm, ServiceAlarmStatus level) {
		if (changeLevel(alarm, level)) {
			cardListeners.forEach(listener -> listener.configChanged(new ServiceCardAlarmConfigChangedEvent(alarm.getAlarmKey(), level)));
		}
	}

	/**
	 * A null, unknown or locked alarm is ignored; a change is told to the overall listeners.
	 */
	private boolean changeLevel(ServiceAlarm alarm, ServiceAlarmStatus level) {
		final String key = alarm == null ? null : alarm.getAlarmKey();
		if (level == null || !levels.containsKey(key) || lockedKeys.contains(key) || levels.get(key) == level) {
			return false;
		}
		levels.put(key, level);
		overallListeners.forEach(listener -> listener.configChanged(new ServiceOverallAlarmConfigChangedEvent(key)));
		return true;
	}

	@Override
	public ServiceAlarmStatus convertToOverall(ServiceAlarm alarm, ServiceAlarmStatus status) {
		final ServiceAlarmStatus level = levels.get(alarm.getAlarmKey());
		if (level == null) {
			return status;
		}
		if (level == ServiceAlarmStatus.DISABLED) {
			return null;
		}
		return displayCheckboxOverallSameAsCardLevel && status.compareTo(ServiceAlarmStatus.MINOR) >= 0 ? level : status;
	}

	@Override
	public void addListener(ServiceCardAlarmConfigListener listener) {
		cardListeners.add(listener);
	}

	@Override
	public void addListener(ServiceOverallAlarmConfigListener listener) {
		overallListeners.add(listener);
	}

	@Override
	public void removeListener(ServiceOverallAlarmConfigListener listener) {
		overallListeners.remove(listener);
	}
}
