// Stand-in for the alarm library's alarm manager feature, which this project does not hold.
package com.gv.card.service.alarm;

import com.gv.card.service.alarm.api.ServiceAlarmStatus;
import com.gv.card.service.alarm.api.alarm.ServiceAlarm;
import com.gv.card.service.alarm.api.tree.ServiceAlarmTree;
import com.gv.card.service.alarm.config.ServiceAlarmConfigImpl;
import com.gv.card.service.alarm.descriptor.CardGenericAlarmDescriptorGenerator;
import com.gv.card.service.apis.platform.features.StateFeature;
import com.gv.card.service.tracker.api.state.StateChangeEvent;
import com.gv.card.service.tracker.api.state.UnitOfWork;
import com.gv.card.service.tracker.api.state.client.StateHandler;
import com.gv.card.service.tracker.api.state.client.StateObserver;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Hands a user's level, written on an alarm's level key, to the config.
 */
public class ServiceAlarmManagerFeatureImpl implements StateFeature {

	private final StateHandler stateHandler;
	private final ServiceAlarmTree alarmTree;
	private final ServiceAlarmConfigImpl alarmConfig;
	private final CardGenericAlarmDescriptorGenerator descriptorGenerator;
	private final Map<String, ServiceAlarm> levelKeys = new HashMap<>();

	public ServiceAlarmManagerFeatureImpl(Function<StateObserver, StateHandler> stateHandler, ServiceAlarmTree alarmTree, ServiceAlarmConfigImpl alarmConfig, CardGenericAlarmDescriptorGenerator descriptorGenerator) {
		this.stateHandler = stateHandler.apply(this);
		this.alarmTree = alarmTree;
		this.alarmConfig = alarmConfig;
		this.descriptorGenerator = descriptorGenerator;
	}

	@Override
	public void init() {
		alarmTree.getAlarms().forEach(alarm -> levelKeys.put(descriptorGenerator.getLevelKey(alarm), alarm));
		stateHandler.addInterests(levelKeys.keySet().stream().map(UnitOfWork::new).collect(Collectors.toList()));
	}

	/**
	 * A value that names no ServiceAlarmStatus is ignored.
	 */
	@Override
	public void updated(StateChangeEvent event) {
		final ServiceAlarm alarm = levelKeys.get(event.getId());
		final String value = event.getState().getStringParameter(event.getId());
		for (ServiceAlarmStatus level : ServiceAlarmStatus.values()) {
			if (alarm != null && level.name().equals(value)) {
				alarmConfig.setConfiguration(alarm, level);
			}
		}
	}

	@Override
	public void terminate() {
	}

	@Override
	public String getInfo() {
		return "Alarm manager feature";
	}
}
