// Stand-in for the host console's API: one command of a menu (or a separator).
package com.sybase.central;

import javax.swing.Icon;

public interface SCMenuItem {
	boolean isSeparator();

	int getCommandId();

	String getName();

	String getHint();

	Icon getIcon();

	boolean isEnabled();

	/** 3: one of a group (radio), 4: on/off (check), 0: plain. */
	int getStyle();

	/** Radio and check items: whether the item is on. */
	boolean isSelected();
}
