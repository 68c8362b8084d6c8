// Stand-in for the host console's API: one task of a task list.
package com.sybase.central;

import javax.swing.Icon;

public interface SCTaskItem {
	int getCommandId();

	String getText();

	Icon getIcon();
}
