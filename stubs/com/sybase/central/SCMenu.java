// Stand-in for the host console's API: a menu; its entries are SCMenuItem or SCMenu (sub-menus).
package com.sybase.central;

import javax.swing.Icon;

public interface SCMenu {
	String getName();

	Icon getIcon();

	Object[] getMenuItems();
}
