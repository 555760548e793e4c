// Stand-in for the alarm library's descriptor generator, which this project does not hold.
package com.gv.card.service.alarm.descriptor;

import com.gv.card.service.alarm.api.alarm.ServiceAlarm;

public class CardGenericAlarmDescriptorGenerator {

	private final String cardUniqueId;

	public CardGenericAlarmDescriptorGenerator(String cardUniqueId, String cardName) {
		this.cardUniqueId = cardUniqueId;
	}

	/**
	 * The key on which a user sets the alarm's level.
	 */
	public String getLevelKey(ServiceAlarm alarm) {
		return cardUniqueId + "." + alarm.getAlarmKey() + ".level";
	}
}
