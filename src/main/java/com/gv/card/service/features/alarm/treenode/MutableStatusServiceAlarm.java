/*
 * An alarm flagged for status only, with the text flag false.
 */
package com.gv.card.service.features.alarm.treenode;

public final class MutableStatusServiceAlarm extends MutableServiceAlarm {

	public MutableStatusServiceAlarm(String alarmKey, String alarmName) {
		super(alarmKey, alarmName, true, false);
	}
}
