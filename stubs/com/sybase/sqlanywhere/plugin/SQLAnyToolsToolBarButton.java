// Stand-in for the plug-in framework's "tools" tool bar button: pops up the plug-in's Tools menu.
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.Console;
import com.sybase.central.SCProvider5;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class SQLAnyToolsToolBarButton {
	public static JComponent createInstance( SCProvider5 provider ) {
		JButton button = new JButton( provider.getProviderIcon() );
		button.setToolTipText( provider.getDisplayName() );
		button.addActionListener( e -> {
			JPopupMenu popup = new JPopupMenu();
			Console.fill( popup, provider.getTopLevelMenu(),
					id -> provider.onCommand( (JFrame) SwingUtilities.getWindowAncestor( button ), id, null ) );
			popup.show( button, 0, button.getHeight() );
		} );
		return button;
	}
}
