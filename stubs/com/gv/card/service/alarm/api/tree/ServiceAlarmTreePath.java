// Stand-in for the alarm library's tree path, which this project does not hold.
package com.gv.card.service.alarm.api.tree;

/**
 * A null path names no node.
 */
public class ServiceAlarmTreePath {

	private final String path;

	public ServiceAlarmTreePath(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
