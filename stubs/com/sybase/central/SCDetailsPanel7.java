// Stand-in for the host console's API: a details panel the console shows as a tab of the selected folder.
package com.sybase.central;

import javax.swing.JComponent;

public interface SCDetailsPanel7 {
	void setViewerManager( SCViewerManager viewerManager );

	void onSetActive();

	void onKillActive();

	boolean onKillActiveNotification();

	String getPanelName();

	JComponent getJComponent();

	SCDetailsContainer getSCDetailsContainer();
}
