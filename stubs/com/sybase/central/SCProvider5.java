// Stand-in for the host console's API: a plug-in as the console drives it.
package com.sybase.central;

import javax.swing.Icon;
import javax.swing.JFrame;

public interface SCProvider5 {
	String getId();

	String getDisplayName();

	Icon getProviderIcon();

	boolean initialize( JFrame parentFrame, SCViewerSupport viewerSupport );

	boolean startup( JFrame parentFrame, SCProfile profile, SCProviderLoader loader );

	boolean startupCompleted( String[] args );

	SCMenu getTopLevelMenu();

	void onCommand( JFrame parentFrame, int command, Object clientProperty );

	SCMenu getHelpMenu();

	void onHelpCommand( JFrame parentFrame, int commandId );

	boolean isOkToShutdown( JFrame parentFrame );

	void shutdown();
}
