// Stand-in for the console library's list selection model: asks its change-notification listeners before the
// selection changes and keeps the old selection when one of them refuses.
package com.sybase.util;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListSelectionModel;
import javax.swing.event.ChangeEvent;

public class SybListSelectionModel extends DefaultListSelectionModel {
	private final List<SybChangeNotificationListener> _listeners = new ArrayList<>();
	private boolean _changing;

	public void addChangeNotificationListener( SybChangeNotificationListener l ) {
		_listeners.add( l );
	}

	public void removeChangeNotificationListener( SybChangeNotificationListener l ) {
		_listeners.remove( l );
	}

	/** True while the listeners are asked about a coming change. */
	public boolean isSelectionChanging() {
		return _changing;
	}

	private boolean allowed() {
		if ( _changing ) return true;
		_changing = true;
		try {
			for ( SybChangeNotificationListener l : new ArrayList<>( _listeners ) ) {
				if ( !l.notifyChange( new ChangeEvent( this ) ) ) return false;
			}
			return true;
		} finally {
			_changing = false;
		}
	}

	public void setSelectionInterval( int a, int b ) {
		if ( allowed() ) super.setSelectionInterval( a, b );
	}

	public void addSelectionInterval( int a, int b ) {
		if ( allowed() ) super.addSelectionInterval( a, b );
	}

	public void removeSelectionInterval( int a, int b ) {
		if ( allowed() ) super.removeSelectionInterval( a, b );
	}

	public void clearSelection() {
		if ( allowed() ) super.clearSelection();
	}
}
