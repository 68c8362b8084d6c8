// Stand-in for the host console's API: a tool bar button offered by an item.
package com.sybase.central;

import javax.swing.Icon;

public interface SCToolBarButton {
	int getCommandId();

	Icon getIcon();

	String getToolTipText();

	boolean isEnabled();
}
