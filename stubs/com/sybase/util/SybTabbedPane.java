// Stand-in for the console library's tabbed pane: asks its change-notification listeners before another tab is
// selected and stays on the current tab when one of them refuses.
package com.sybase.util;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

public class SybTabbedPane extends JTabbedPane {
	private final List<SybChangeNotificationListener> _listeners = new ArrayList<>();

	public SybTabbedPane( int placement ) {
		super( placement );
	}

	public void addChangeNotificationListener( SybChangeNotificationListener l ) {
		_listeners.add( l );
	}

	public void removeChangeNotificationListener( SybChangeNotificationListener l ) {
		_listeners.remove( l );
	}

	public void setSelectedIndex( int index ) {
		if ( index != getSelectedIndex() && getSelectedIndex() >= 0 ) {
			for ( SybChangeNotificationListener l : new ArrayList<>( _listeners ) ) {
				if ( !l.notifyChange( new ChangeEvent( this ) ) ) return;
			}
		}
		super.setSelectedIndex( index );
	}
}
