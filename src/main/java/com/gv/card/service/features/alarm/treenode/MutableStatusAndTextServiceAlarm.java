/*
 * An alarm flagged for both status and text; only key and name vary.
 */
package com.gv.card.service.features.alarm.treenode;

public final class MutableStatusAndTextServiceAlarm extends MutableServiceAlarm {
	
	public MutableStatusAndTextServiceAlarm(String alarmKey, String alarmName) {
		super(alarmKey, alarmName, true, true);
	}
}
