/*
 * Publishes an overall status under OVERALL_KEY: the highest of all other alarms' statuses after
 * each is converted by the overall config. Alarms are tracked from the tree, leaving out the
 * overall alarm so that it never feeds on its own output. One "Alarms" unit of work covers every
 * tracked key, and it is re-sent whenever the tree adds or removes an alarm. The status is
 * recomputed on each state change and on each overall config change. terminate removes the two
 * listeners that init added.
 */
package com.gv.card.service.features.alarm;

import com.gv.card.service.alarm.api.ServiceAlarmStatus;
import com.gv.card.service.alarm.api.alarm.ServiceAlarm;
import com.gv.card.service.alarm.api.alarm.ServiceAlarmContainer;
import com.gv.card.service.alarm.api.config.ServiceOverallAlarmConfig;
import com.gv.card.service.alarm.api.config.ServiceOverallAlarmConfigChangedEvent;
import com.gv.card.service.alarm.api.config.ServiceOverallAlarmConfigListener;
import com.gv.card.service.alarm.api.tree.ServiceAlarmAddedEvent;
import com.gv.card.service.alarm.api.tree.ServiceAlarmAddedTreeNodeEvent;
import com.gv.card.service.alarm.api.tree.ServiceAlarmRemovedEvent;
import com.gv.card.service.alarm.api.tree.ServiceAlarmRemovedTreeNodeEvent;
import com.gv.card.service.alarm.api.tree.ServiceAlarmTree;
import com.gv.card.service.alarm.api.tree.ServiceAlarmTreeListener;
import com.gv.card.service.alarm.api.tree.ServiceAlarmUpdatedEvent;
import com.gv.card.service.commons.message.RuntimeMessage;
import com.gv.card.service.features.common.AbstractFeature;
import com.gv.card.service.tracker.api.state.StateChangeEvent;
import com.gv.card.service.tracker.api.state.UnitOfWork;
import com.gv.card.service.tracker.api.state.client.StateHandler;
import com.gv.card.service.tracker.api.state.client.StateObserver;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public class OverallAlarmFeature extends AbstractFeature {

	/**
	 * Shared with the builder, which adds the overall alarm to the tree under this key.
	 */
	public static final String OVERALL_KEY = "overall_status";

	private ServiceOverallAlarmConfig alarmConfig;
	private ServiceOverallAlarmConfigListener configListener;
	private ServiceAlarmTreeListener treeListener;
	private final ServiceAlarmTree alarmTree;
	/**
	 * Maps an alarm key to its alarm, so that convertToOverall gets the alarm object for each
	 * state value.
	 */
	private final Map<String, ServiceAlarm> alarms = new HashMap<>();
	
	public OverallAlarmFeature(ServiceAlarmTree alarmTree, ServiceOverallAlarmConfig alarmConfig, Function<StateObserver, StateHandler> stateHandler) {
		super(stateHandler);
		this.alarmTree = alarmTree;
		this.alarmConfig = alarmConfig;
	}
	
	@Override
	public void init() {
		// Collectors.toMap throws IllegalStateException if two alarms in the tree share a key.
		alarms.putAll(alarmTree.getAlarms().stream().filter(x -> !OVERALL_KEY.equals(x.getAlarmKey())).collect(Collectors.toMap(x -> x.getAlarmKey(), Function.identity())));
		getStateHandler().requestOwnership(Collections.singleton(new UnitOfWork(OVERALL_KEY)));
		// Subscribes to all tracked keys as one unit, so a single update can carry several alarm
		// values.
		getStateHandler().addInterests(Collections.singleton(new UnitOfWork("Alarms", alarms.keySet())));
		
		alarmTree.addListener(treeListener = new ServiceAlarmTreeListener() {
			@Override
			public void nodeRemoved(ServiceAlarmRemovedTreeNodeEvent event) {}
			
			@Override
			public void nodeAdded(ServiceAlarmAddedTreeNodeEvent event) {}
			
			@Override
			public void alarmUpdated(ServiceAlarmUpdatedEvent event) {}
			
			@Override
			public void alarmRemoved(ServiceAlarmRemovedEvent event) {
				alarms.remove(event.getRemovedAlarm().getAlarmKey());
				getStateHandler().updateInterests(Collections.singleton(new UnitOfWork("Alarms", alarms.keySet())));
			}
			
			@Override
			public void alarmAdded(ServiceAlarmAddedEvent event) {
				// Skips the overall alarm, matching the filter used in init.
				if (OVERALL_KEY.equals(event.getAddedAlarm().getAlarmKey())) {
					return;
				}
				
				alarms.put(event.getAddedAlarm().getAlarmKey(), event.getAddedAlarm());
				getStateHandler().updateInterests(Collections.singleton(new UnitOfWork("Alarms", alarms.keySet())));
			}
		});
		
		configListener = new ServiceOverallAlarmConfigListener() {
			
			@Override
			public void configChanged(ServiceOverallAlarmConfigChangedEvent event) {
				// The config event carries no alarm values, so the current values of all tracked
				// keys are fetched before recomputing.
				computeAndSendOverallState(getStateHandler().get(alarms.keySet()).getAllParameters());
			}
		};
		alarmConfig.addListener(configListener);
	}

	@Override
	public void terminate() {
		alarmConfig.removeListener(configListener);
		alarmTree.removeListener(treeListener);
	}

	@Override
	public void updated(StateChangeEvent event) {
		computeAndSendOverallState(event.getState().getAllParameters());
	}
	
	/**
	 * Starts from NORMAL, so an empty map publishes NORMAL. Statuses are ranked by enum
	 * declaration order through compareTo. Values that are neither a status nor a container, and
	 * conversions that return null, have no effect on the result.
	 */
	private void computeAndSendOverallState(Map<String, ?> values) {
		ServiceAlarmStatus overall = ServiceAlarmStatus.NORMAL;
		
		for (Map.Entry<String, ?> currentAlarm : values.entrySet()) {
			ServiceAlarmStatus currentAlarmStatus = null;
			if (currentAlarm.getValue() instanceof ServiceAlarmStatus) {
				currentAlarmStatus = (ServiceAlarmStatus) currentAlarm.getValue();
			} else if (currentAlarm.getValue() instanceof ServiceAlarmContainer) {
				currentAlarmStatus = ((ServiceAlarmContainer) currentAlarm.getValue()).getStatus();
			}
			
			if (currentAlarmStatus != null) {
				
				ServiceAlarmStatus calculatedStatus = alarmConfig.convertToOverall(alarms.get(currentAlarm.getKey()), currentAlarmStatus);
				
				if (calculatedStatus != null && overall.compareTo(calculatedStatus) < 0) {
					overall = calculatedStatus;
				}
			}
		}
		
		getStateHandler().set(new RuntimeMessage(OVERALL_KEY, overall));
	}

	@Override
	public String getInfo() {
		return "Overall Alarm Feature";
	}
}
