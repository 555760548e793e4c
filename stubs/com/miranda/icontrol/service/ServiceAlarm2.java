// Stand-in for the legacy alarm record, which this project does not hold.
package com.miranda.icontrol.service;

/**
 * A level or index of -1 means none.
 */
public class ServiceAlarm2 {

	private final String alarmKey;
	private final byte level;
	private final byte index;
	private final String cardName;
	private final boolean isFinal;

	public ServiceAlarm2(String alarmKey, byte level, byte index, String cardName, boolean isFinal) {
		this.alarmKey = alarmKey;
		this.level = level;
		this.index = index;
		this.cardName = cardName;
		this.isFinal = isFinal;
	}

	public byte getLevel() {
		return level;
	}

	public boolean isFinal() {
		return isFinal;
	}
}
