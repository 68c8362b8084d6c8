// Stand-in for the plug-in framework's "tools" tool bar button: pops up the plug-in's Tools menu.
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCMenu;
import com.sybase.central.SCMenuItem;
import com.sybase.central.SCProvider5;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class SQLAnyToolsToolBarButton {
	public static JComponent createInstance( SCProvider5 provider ) {
		JButton button = new JButton( provider.getProviderIcon() );
		button.setToolTipText( provider.getDisplayName() );
		button.addActionListener( e -> {
			JPopupMenu popup = new JPopupMenu();
			fill( popup, provider.getTopLevelMenu(), provider, button );
			popup.show( button, 0, button.getHeight() );
		} );
		return button;
	}

	private static void fill( JComponent target, SCMenu menu, SCProvider5 provider, JButton button ) {
		for ( Object o : menu.getMenuItems() ) {
			if ( o instanceof SCMenu ) {
				JMenu sub = new JMenu( ( (SCMenu) o ).getName() );
				fill( sub, (SCMenu) o, provider, button );
				target.add( sub );
			} else if ( ( (SCMenuItem) o ).isSeparator() ) {
				target.add( new JPopupMenu.Separator() );
			} else {
				SCMenuItem item = (SCMenuItem) o;
				JMenuItem mi = new JMenuItem( item.getName(), item.getIcon() );
				mi.addActionListener( e -> provider.onCommand( (JFrame) SwingUtilities.getWindowAncestor( button ),
						item.getCommandId(), null ) );
				target.add( mi );
			}
		}
	}
}
