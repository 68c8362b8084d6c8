// Stand-in for the host console's API: services the console offers to plug-ins (version 7).
package com.sybase.central;

import java.awt.Window;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;

public interface SCViewerSupport7 extends SCViewerSupport, SCViewerManager {
	/** Console version as major*100 + minor*10 + patch (6.1.0 = 610). */
	long getVersion();

	void registerTopLevelContainer( SCContainer container, SCProvider5 provider );

	void unregisterTopLevelContainer( SCContainer container, SCProvider5 provider );

	void setToolBarJComponents( JComponent[] components, SCProvider5 provider );

	String getSelectedDetailsTabName();

	/** Re-reads the children of the item and shows them again. */
	void refreshItem( SCItem item );

	/** Selects the item in the tree (or in the child list of the selected container). */
	void selectItem( SCItem item );

	/** Shows a message; returns the chosen JOptionPane option. */
	int showMessage( Window parent, String message, int messageType, int optionType );

	/** Shows a help topic (null: the contents) in the console's help window. */
	void showHelp( String title, Icon icon, String topic );

	/** Opens the console's SQL tool, connected when connection info is given. */
	Window openSQLTool( JFrame parent, Object connectionInfo );

	/** Closes all SQL tool windows; false when one refused. */
	boolean closeSQLTools();

	/** Selects the details tab with the title; false when the selected object has none. */
	boolean setSelectedDetailsTab( String name );
}
