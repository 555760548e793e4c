/*
 * Turns card state values into alarm statuses. Each card key is bound to an alarm and a conversion
 * function; this feature subscribes to the key and claims ownership of the alarm's key. When the
 * card key changes, the converted status is written under the alarm's key. The two maps share keys
 * and are changed together under a read-write lock, while state handler calls run outside it.
 */
package com.gv.card.service.features.alarm;

import com.gv.card.service.alarm.api.ServiceAlarmStatus;
import com.gv.card.service.alarm.api.alarm.ServiceAlarm;
import com.gv.card.service.commons.message.RuntimeMessage;
import com.gv.card.service.features.alarm.common.AlarmConstants;
import com.gv.card.service.features.common.AbstractFeature;
import com.gv.card.service.tracker.api.state.StateChangeEvent;
import com.gv.card.service.tracker.api.state.UnitOfWork;
import com.gv.card.service.tracker.api.state.client.StateHandler;
import com.gv.card.service.tracker.api.state.client.StateObserver;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Function;

public class CardAlarmFeature extends AbstractFeature {

	/**
	 * Maps a card key to the alarm it drives; it always has the same key set as functionMap.
	 */
	private Map<String, ServiceAlarm> keyMap = new HashMap<>();
	private Map<String, Function<Object, ServiceAlarmStatus>> functionMap = new HashMap<>();
	private final ReadWriteLock lock = new ReentrantReadWriteLock();
	
	public CardAlarmFeature(Function<StateObserver, StateHandler> stateHandler) {
		super(stateHandler);
	}
	
	public void addKey(String cardKey, ServiceAlarm alarm) {
		addKey(cardKey, alarm, CardAlarmFeature::defaultCardProcessing);
	}
	
	public void addCardLedKey(String cardKey, ServiceAlarm alarm) {
		addKey(cardKey, alarm, CardAlarmFeature::defaultCardLedProcessing);
	}
	
	/**
	 * The null check runs before locking, so a rejected call changes nothing. Unlike the config
	 * feature, interest and ownership are requested at once, whether or not init has run.
	 */
	public void addKey(String cardKey, ServiceAlarm alarm, Function<Object, ServiceAlarmStatus> conversion) {
		if (conversion == null) {
			throw new NullPointerException();
		}
		
		try {
			lock.writeLock().lock();
			if (keyMap.containsKey(cardKey)) {
				throw new IllegalArgumentException("The CardAlarmFeature cannot contain the key " + cardKey + " twice.");
			}
			
			keyMap.put(cardKey, alarm);
			functionMap.put(cardKey, conversion);
		} finally {
			lock.writeLock().unlock();
		}
		
		getStateHandler().addInterest(new UnitOfWork(cardKey));
		getStateHandler().requestOwnership(new UnitOfWork(alarm.getAlarmKey()));
	}
	
	/**
	 * An unknown card key removes nothing and makes no state handler call.
	 */
	public void removeKey(String cardKey) {
		ServiceAlarm alarm;
		try {
			lock.writeLock().lock();
			alarm = keyMap.remove(cardKey);
			functionMap.remove(cardKey);
		} finally {
			lock.writeLock().unlock();
		}

		if (alarm != null) {
			getStateHandler().releaseOwnership(alarm.getAlarmKey());
			getStateHandler().removeInterest(cardKey);
		}
	}

	@Override
	public void updated(StateChangeEvent event) {
		String key = event.getId();
		Function<Object, ServiceAlarmStatus> function;
		ServiceAlarm alarm;

		try {
			lock.readLock().lock();
			function = functionMap.get(key);
			alarm = keyMap.get(key);
		} finally {
			lock.readLock().unlock();
		}
		
		// Events for keys that are not registered, or were just removed, are ignored. The function
		// is non-null whenever the alarm is, because both maps are written together.
		if (alarm != null) {
			getStateHandler().set(new RuntimeMessage(alarm.getAlarmKey(), function.apply(event.getState().getParameter(key))));
		}
	}
	
	/**
	 * The disabled value maps to DISABLED, off to NORMAL and on to CRITICAL; anything else becomes
	 * UNKNOWN.
	 */
	private static ServiceAlarmStatus defaultCardProcessing(Object value) {
		switch (value.toString()) {
		case AlarmConstants.ALARM_DISABLED:
			return ServiceAlarmStatus.DISABLED;
		case AlarmConstants.ALARM_OFF:
			return ServiceAlarmStatus.NORMAL;
		case AlarmConstants.ALARM_ON:
			return ServiceAlarmStatus.CRITICAL;
		default:
			return ServiceAlarmStatus.UNKNOWN;
		}
	}
	
	/**
	 * Red and flashing red both map to CRITICAL; an unknown colour maps to UNKNOWN.
	 */
	private static ServiceAlarmStatus defaultCardLedProcessing(Object value) {
		switch (value.toString()) {
		case AlarmConstants.GREEN:
			return ServiceAlarmStatus.NORMAL;
		case AlarmConstants.YELLOW:
			return ServiceAlarmStatus.MINOR;
		case AlarmConstants.RED:
		case AlarmConstants.FLASHING_RED:
			return ServiceAlarmStatus.CRITICAL;
		default:
			return ServiceAlarmStatus.UNKNOWN;
		}
	}
	
	@Override
	public String getInfo() {
		return "Card alarm to Feature alarm converter";
	}

}
