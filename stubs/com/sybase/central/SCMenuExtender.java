// Stand-in for the host console's API: a plug-in that handles commands of console-level lists (welcome tasks).
package com.sybase.central;

import java.util.Enumeration;

import javax.swing.JFrame;

public interface SCMenuExtender {
	void onCommand( JFrame parentFrame, int command, Enumeration itemPaths, Object clientProperty );
}
