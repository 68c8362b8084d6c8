// Stand-in for the host console's API: the viewer services the console hands to a details panel.
package com.sybase.central;

import javax.swing.JFrame;

public interface SCViewerManager {
	JFrame getViewerFrame();
}
