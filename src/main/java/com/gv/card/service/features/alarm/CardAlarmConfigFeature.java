/*
 * Syncs card config state keys with alarm levels in the shared alarm config, in both directions. A
 * state change on a config key is mapped by getConfigStatus and passed to setCardConfiguration. A
 * change in the alarm config is mapped back by getConfigValue and written to the matching config
 * key. Two inverse maps are guarded by a read-write lock, and state handler calls are made after
 * the lock is released. Keys added before init are subscribed together in init; keys added later
 * are subscribed at once.
 */
package com.gv.card.service.features.alarm;

import com.gv.card.service.alarm.api.ServiceAlarmStatus;
import com.gv.card.service.alarm.api.alarm.ServiceAlarm;
import com.gv.card.service.alarm.api.config.ServiceAlarmConfig;
import com.gv.card.service.alarm.api.config.ServiceCardAlarmConfigChangedEvent;
import com.gv.card.service.alarm.api.config.ServiceCardAlarmConfigListener;
import com.gv.card.service.commons.message.RuntimeMessage;
import com.gv.card.service.features.alarm.common.AlarmConstants;
import com.gv.card.service.features.common.AbstractFeature;
import com.gv.card.service.tracker.api.state.StateChangeEvent;
import com.gv.card.service.tracker.api.state.UnitOfWork;
import com.gv.card.service.tracker.api.state.client.StateHandler;
import com.gv.card.service.tracker.api.state.client.StateObserver;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class CardAlarmConfigFeature extends AbstractFeature {

	private static final Logger LOG = Logger.getLogger(CardAlarmConfigFeature.class);
	
	/**
	 * Maps a config state key to its alarm; addConfigKey keeps the keys unique.
	 */
	private final Map<String, ServiceAlarm> keyMap = new HashMap<>();
	/**
	 * The inverse of keyMap, mapping an alarm key to its config state key, used to route config
	 * change events.
	 */
	private final Map<String, String> alarmMap = new HashMap<>();
	private final ServiceAlarmConfig alarmConfig;
	/**
	 * Guarded by the lock; tells addConfigKey whether init has already subscribed the existing
	 * keys.
	 */
	private boolean initialized = false;
	private final ReadWriteLock lock = new ReentrantReadWriteLock();
	
	public CardAlarmConfigFeature(Function<StateObserver, StateHandler> stateHandler, ServiceAlarmConfig alarmConfig) {
		super(stateHandler);
		this.alarmConfig = alarmConfig;
	}
	
	/**
	 * Both duplicate checks run before either put, so a rejected call leaves both maps unchanged.
	 * The initialized flag is read under the same lock, so a key added while init runs is
	 * subscribed either by init's snapshot or by this method's own addInterest.
	 */
	public void addConfigKey(String configAlarmKey, ServiceAlarm alarm) {
		boolean localInitialized;
		try {
			lock.writeLock().lock();
			if (keyMap.containsKey(configAlarmKey)) {
				throw new IllegalArgumentException("The CardAlarmFeature cannot contain the key " + configAlarmKey + " twice.");
			}
			if (alarmMap.containsKey(alarm.getAlarmKey())) {
				throw new IllegalArgumentException("The CardAlarmFeature cannot contain the alarm with key " + alarm.getAlarmKey() + " twice.");
			}
			keyMap.put(configAlarmKey, alarm);
			alarmMap.put(alarm.getAlarmKey(), configAlarmKey);
			localInitialized = initialized;
		} finally {
			lock.writeLock().unlock();
		}
		if (localInitialized) {
			getStateHandler().addInterest(new UnitOfWork(configAlarmKey));
		}
	}
	
	@Override
	public void init() {
		Set<UnitOfWork> units;
		try {
			lock.writeLock().lock();
			// Takes a snapshot of the keys under the lock and sets the flag; the subscription
			// itself is made after unlocking.
			units = keyMap.keySet().stream().map(UnitOfWork::new).collect(Collectors.toSet());
			initialized = true;
		} finally {
			lock.writeLock().unlock();
		}
		getStateHandler().addInterests(units);
		
		alarmConfig.addListener(new ServiceCardAlarmConfigListener() {
			@Override
			public void configChanged(ServiceCardAlarmConfigChangedEvent event) {
				String configKey;
				try {
					lock.readLock().lock();
					configKey = alarmMap.get(event.getAlarmKey());
				} finally {
					lock.readLock().unlock();
				}
				
				// Alarms with no config key, such as those from the builder's locked-level
				// overload, only log a warning.
				if (configKey == null) {
					LOG.warn("There is no config key available for alarm key " + event.getAlarmKey());
				} else {
					 getStateHandler().set(new RuntimeMessage(configKey, getConfigValue(event.getAlarmConfig())));
				}
			}
		});
	}

	@Override
	public void updated(StateChangeEvent event) {
		String key = event.getId();
		ServiceAlarm alarm;

		try {
			lock.readLock().lock();
			alarm = keyMap.get(key);
		} finally {
			lock.readLock().unlock();
		}
		
		// The state value is mapped to a level and stored as the card configuration of the alarm
		// bound to this key.
		alarmConfig.setCardConfiguration(alarm, getConfigStatus(event.getState().getStringParameter(key)));
	}

	/**
	 * The warning value maps to MINOR, and both critical and fatal map to CRITICAL, so fatal comes
	 * back as critical through getConfigValue. Any other value is treated as DISABLED.
	 */
	private ServiceAlarmStatus getConfigStatus(String value) {
		switch (value) {
		case AlarmConstants.ALARM_DISABLE:
			return ServiceAlarmStatus.DISABLED;
		case AlarmConstants.ALARM_WARNING:
			return ServiceAlarmStatus.MINOR;
		case AlarmConstants.ALARM_CRITICAL:
		case AlarmConstants.ALARM_FATAL:
			return ServiceAlarmStatus.CRITICAL;
		default:
			return ServiceAlarmStatus.DISABLED;
		}
	}
	
	/**
	 * The inverse of getConfigStatus. Any status other than the three handled, such as NORMAL, is
	 * written back as the disable value.
	 */
	private String getConfigValue(ServiceAlarmStatus alarmConfigStatus) {
		switch (alarmConfigStatus) {
		case DISABLED:
			return AlarmConstants.ALARM_DISABLE;
		case MINOR:
			return AlarmConstants.ALARM_WARNING;
		case CRITICAL:
			return AlarmConstants.ALARM_CRITICAL;
		default:
			return AlarmConstants.ALARM_DISABLE;
		}
	}
	
	@Override
	public String getInfo() {
		return "Card alarm config feature";
	}

}
