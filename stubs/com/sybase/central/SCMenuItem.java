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
}
