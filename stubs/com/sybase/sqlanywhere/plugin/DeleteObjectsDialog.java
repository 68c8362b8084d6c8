// Stand-in for the plug-in framework's delete confirmation: names the items (and an extra warning) and asks Yes/No.
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCItem;

import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class DeleteObjectsDialog {
	public static boolean showDialog( JFrame parent, ArrayList items ) {
		return showDialog( parent, items, false, null );
	}

	/** True when the user agreed to delete the items. */
	public static boolean showDialog( JFrame parent, ArrayList items, boolean unused, String additionalMessage ) {
		StringBuilder text = new StringBuilder( "Delete the following objects?\n" );
		for ( Object item : items ) {
			text.append( "\n    " ).append( ( (SCItem) item ).getDisplayName() );
		}
		if ( additionalMessage != null ) {
			text.append( "\n\n" ).append( additionalMessage );
		}
		return SQLAnySupport.getViewerSupport().showMessage( parent, text.toString(), JOptionPane.WARNING_MESSAGE,
				JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION;
	}
}
