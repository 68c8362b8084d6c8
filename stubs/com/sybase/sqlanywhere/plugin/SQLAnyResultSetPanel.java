// Stand-in for the admin console's base of a "Data" details tab: a panel (named by its tab title) holding a
// ResultSetTable; it registers itself and opens its query when shown, and closes the query when hidden.
package com.sybase.sqlanywhere.plugin;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.HierarchyEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.RowSorter;

import com.sybase.central.SCViewerManager;
import com.sybase.resultSetTable.ResultSetTable;

public abstract class SQLAnyResultSetPanel extends JPanel implements ResultSetTable.Listener {
	protected final ResultSetTable _table = new ResultSetTable( this );
	protected final Object _dataAvailableLock = new Object();
	protected boolean _isDestroyed;
	protected SCViewerManager _viewerManager;

	public SQLAnyResultSetPanel( String title ) {
		super( new BorderLayout() );
		setName( title );
		add( new JScrollPane( _table ), BorderLayout.CENTER );
		addHierarchyListener( e -> {
			if ( ( e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED ) != 0 && !_isDestroyed ) {
				if ( isShowing() ) {
					EventQueue.invokeLater( () -> {
						if ( isShowing() && !_isDestroyed ) {
							initTable();
							openQuery( null, false );
						}
					} );
				} else {
					closeQuery();
				}
			}
		} );
	}

	public void setViewerManager( SCViewerManager viewerManager ) {
		_viewerManager = viewerManager;
	}

	public abstract void initTable();

	public abstract void openQuery( RowSorter.SortKey sortKey, boolean refetchRow );

	public abstract void closeQuery();

	public abstract void addListeners( boolean disk16X16SQLActionsOnly );

	public abstract void removeListeners( boolean disk16X16SQLActionsOnly );

	public void addNotify() {
		super.addNotify();
		if ( !_isDestroyed ) {
			addListeners( false );
		}
	}

	public void removeNotify() {
		if ( !_isDestroyed ) {
			removeListeners( false );
		}
		super.removeNotify();
	}

	public void dataAvailable( ResultSetTable rst ) {
		synchronized ( _dataAvailableLock ) {
			_dataAvailableLock.notifyAll();
		}
	}

	public boolean confirmOperation( int operationID ) {
		return true;
	}

	public synchronized void destroy() {
		closeQuery();
		_table.interrupt();
		_isDestroyed = true;
		_viewerManager = null;
	}
}
