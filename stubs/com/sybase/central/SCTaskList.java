// Stand-in for the host console's API: a titled list of tasks.
package com.sybase.central;

public interface SCTaskList {
	String getTitle();

	SCTaskItem[] getTaskItems();

	boolean isInitiallyExpanded();
}
