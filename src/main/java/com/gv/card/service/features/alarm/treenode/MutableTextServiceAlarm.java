/*
 * An alarm flagged for text only; its status flag is false.
 */
package com.gv.card.service.features.alarm.treenode;

public final class MutableTextServiceAlarm extends MutableServiceAlarm {

	public MutableTextServiceAlarm(String alarmKey, String alarmName) {
		super(alarmKey, alarmName, false, true);
	}	
}
