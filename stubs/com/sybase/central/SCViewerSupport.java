// Stand-in for the host console's API: services the console offers to plug-ins.
package com.sybase.central;

import javax.swing.JDialog;

public interface SCViewerSupport {
	void showDetailsErrorDialog( JDialog parent, String message, String details );
}
