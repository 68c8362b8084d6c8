// Stand-in for the result-set grid library's table: a JTable over the rows of a JDBC ResultSet that inserts
// (Insert key), updates (when the edited row is left or editing is completed) and deletes (Delete key) rows of the
// result's base table through the client's executeSQL, with the values as JDBC parameters.
package com.sybase.resultSetTable;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;

public class ResultSetTable extends JTable {
	/** The owner of the table: gives the client, handles errors, confirms (3: discard the edits of a row). */
	public interface Listener {
		ResultSetTableClient getResultSetTableClient();

		boolean handleException( ResultSetTableEvent e );

		boolean confirmOperation( int operationID );

		/** Called when the rows of setResultSet have been read (or reading stopped). */
		void dataAvailable( ResultSetTable rst );
	}

	private final Listener _listener;
	private final Model _model = new Model();
	private ScrollableResultSet _srs;
	private ResultSetTableClient _client;
	private String _tableName, _quote;
	private volatile boolean _interrupted;
	private boolean _editable;
	private int _pending = -1;
	private Object[] _orig;
	private final BitSet _changed = new BitSet();

	public ResultSetTable( Listener listener ) {
		_listener = listener;
		setModel( _model );
		setFillsViewportHeight( true );
		getSelectionModel().addListSelectionListener( e -> {
			if ( !e.getValueIsAdjusting() && _pending >= 0 && getSelectedRow() != _pending ) {
				EventQueue.invokeLater( () -> {
					if ( _pending >= 0 && getSelectedRow() != _pending && !commitPending() ) {
						setRowSelectionInterval( _pending, _pending );
					}
				} );
			}
		} );
		Action cancel = getActionMap().get( "cancel" );
		bind( KeyEvent.VK_ESCAPE, "cancel", () -> {
			if ( isEditing() ) {
				cancel.actionPerformed( new ActionEvent( this, 0, "cancel" ) );
			} else if ( _pending >= 0 && _listener.confirmOperation( 3 ) ) {
				revertPending();
			}
		} );
		bind( KeyEvent.VK_INSERT, "insertRow", this::insertRow );
		bind( KeyEvent.VK_DELETE, "deleteRows", this::deleteSelectedRows );
	}

	private void bind( int key, String name, Runnable r ) {
		getInputMap( WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put( KeyStroke.getKeyStroke( key, 0 ), name );
		getActionMap().put( name, new AbstractAction() {
			public void actionPerformed( ActionEvent e ) {
				r.run();
			}
		} );
	}

	private static void onEdt( Runnable r ) {
		if ( EventQueue.isDispatchThread() ) {
			r.run();
		} else {
			EventQueue.invokeLater( r );
		}
	}

	/** Shows the rows of rs, read from the base table owner.name; keyColumns (String[]) or null for the primary key. */
	public void setResultSet( Connection conn, ResultSet rs, String owner, String name, Object keyColumns, boolean background ) throws SQLException {
		ResultSetTableClient client = _listener.getResultSetTableClient();
		ScrollableResultSet srs = new ScrollableResultSet( conn, rs, -1, 2 );
		if ( keyColumns != null ) {
			String[] keys = (String[])keyColumns;
			srs._keys = new int[keys.length];
			for ( int i = 0; i < keys.length; i++ ) {
				srs._keys[i] = List.of( srs._names ).indexOf( keys[i] );
			}
		}
		String quote = conn.getMetaData().getIdentifierQuoteString().trim();
		_interrupted = false;
		onEdt( () -> {
			_client = client;
			_quote = quote;
			_tableName = ( owner == null || owner.isEmpty() ? "" : quote( owner ) + '.' ) + quote( name );
			_srs = srs;
			_pending = -1;
			_model.rows.clear();
			_model.fireTableStructureChanged();
		} );
		Runnable fetch = () -> {
			try {
				for ( List<Object[]> rows; !_interrupted && !( rows = srs.fetch( 100 ) ).isEmpty(); ) {
					List<Object[]> batch = rows;
					onEdt( () -> {
						if ( _srs == srs ) {
							int first = _model.rows.size();
							_model.rows.addAll( batch );
							_model.fireTableRowsInserted( first, first + batch.size() - 1 );
						}
					} );
				}
			} catch ( SQLException e ) {
				if ( !_interrupted ) {
					fireException( e );
				}
			} finally {
				_listener.dataAvailable( this );
			}
		};
		if ( background ) {
			Thread t = new Thread( fetch, "ResultSetTable fetch" );
			t.setDaemon( true );
			t.start();
		} else {
			fetch.run();
		}
	}

	/** Stops reading rows. */
	public void interrupt() {
		_interrupted = true;
	}

	boolean fireException( Exception e ) {
		return _listener.handleException( new ResultSetTableEvent( this, e ) );
	}

	public boolean isEditable() {
		return _editable;
	}

	public void setEditable( boolean editable ) {
		_editable = editable;
	}

	/** kind 0: the system's table font, 1: a fixed-width font, 2: font. */
	public void setFont( int kind, Font font ) {
		Font f = UIManager.getFont( "Table.font" );
		f = f != null ? f : getFont();
		if ( kind == 1 ) {
			f = new Font( Font.MONOSPACED, Font.PLAIN, f.getSize() );
		} else if ( kind == 2 && font != null ) {
			f = font;
		}
		setFont( f );
		setRowHeight( getFontMetrics( f ).getHeight() + 2 );
	}

	/** Ends cell editing and writes the edited row; false when the row could not be written. */
	public boolean completeEditing() {
		if ( !EventQueue.isDispatchThread() ) {
			AtomicBoolean ok = new AtomicBoolean();
			try {
				EventQueue.invokeAndWait( () -> ok.set( completeEditing() ) );
			} catch ( InterruptedException | InvocationTargetException e ) {
				throw new IllegalStateException( e );
			}
			return ok.get();
		}
		if ( isEditing() && !getCellEditor().stopCellEditing() ) {
			return false;
		}
		return commitPending();
	}

	public void insertRow() {
		if ( !_editable || _srs == null || !completeEditing() ) {
			return;
		}
		int row = _model.rows.size();
		_model.rows.add( new Object[_srs._names.length] );
		_model.fireTableRowsInserted( row, row );
		_pending = row;
		_orig = null;
		_changed.clear();
		setRowSelectionInterval( row, row );
		scrollRectToVisible( getCellRect( row, 0, true ) );
		editCellAt( row, 0 );
	}

	public void deleteSelectedRows() {
		if ( !_editable || getSelectedRowCount() == 0 || !completeEditing() ) {
			return;
		}
		int[] rows = getSelectedRows();
		List<Object> sources = new ArrayList<>();
		String sql = null;
		for ( int row : rows ) {
			List<Object> params = new ArrayList<>();
			sql = "DELETE FROM " + _tableName + where( _model.rows.get( row ), params );
			sources.add( params.toArray() );
		}
		ResultSetTableClient.Operation op = rows.length > 1 ? ResultSetTableClient.Operation.MULTIPLE_DELETE : ResultSetTableClient.Operation.DELETE;
		if ( _client.executeSQL( this, op, sql, sources.toArray(), rows ) == ResultSetTableClient.NextAction.COMPLETE ) {
			for ( int i = rows.length - 1; i >= 0; i-- ) {
				_model.rows.remove( rows[i] );
				_model.fireTableRowsDeleted( rows[i], rows[i] );
			}
		}
	}

	private String quote( String id ) {
		return _quote.isEmpty() ? id : _quote + id.replace( _quote, _quote + _quote ) + _quote;
	}

	/** Identifies a row by its key columns; a nullable key column also matches NULL. */
	private String where( Object[] values, List<Object> params ) {
		StringBuilder sb = new StringBuilder( " WHERE " );
		for ( int k = 0; k < _srs._keys.length; k++ ) {
			int c = _srs._keys[k];
			String col = quote( _srs._names[c] );
			sb.append( k > 0 ? " AND " : "" );
			if ( _srs._nullable[c] ) {
				sb.append( '(' ).append( col ).append( " = ? OR " ).append( col ).append( " IS NULL AND ? IS NULL)" );
				params.add( values[c] );
			} else {
				sb.append( col ).append( " = ?" );
			}
			params.add( values[c] );
		}
		return sb.toString();
	}

	private void edit( Object value, int row, int col ) {
		Object[] values = _model.rows.get( row );
		if ( Objects.equals( String.valueOf( value ), String.valueOf( values[col] ) ) ) {
			return;
		}
		if ( row != _pending ) {
			if ( !commitPending() ) {
				return;
			}
			_pending = row;
			_orig = values.clone();
			_changed.clear();
		}
		values[col] = value;
		_changed.set( col );
		_model.fireTableCellUpdated( row, col );
	}

	private void revertPending() {
		int row = _pending;
		_pending = -1;
		if ( _orig == null ) {
			_model.rows.remove( row );
			_model.fireTableRowsDeleted( row, row );
		} else {
			_model.rows.set( row, _orig );
			_model.fireTableRowsUpdated( row, row );
		}
	}

	private boolean commitPending() {
		if ( _pending < 0 ) {
			return true;
		}
		int row = _pending;
		Object[] values = _model.rows.get( row );
		int[] cols = _changed.stream().toArray();
		if ( cols.length == 0 ) {
			revertPending();
			return true;
		}
		ResultSetTableClient.Operation op = _orig == null ? ResultSetTableClient.Operation.INSERT : ResultSetTableClient.Operation.UPDATE;
		List<Object> params = new ArrayList<>();
		StringBuilder sql = new StringBuilder( op == ResultSetTableClient.Operation.INSERT ? "INSERT INTO " : "UPDATE " ).append( _tableName );
		sql.append( op == ResultSetTableClient.Operation.INSERT ? " (" : " SET " );
		for ( int i = 0; i < cols.length; i++ ) {
			sql.append( i > 0 ? ", " : "" ).append( quote( _srs._names[cols[i]] ) ).append( _orig == null ? "" : " = ?" );
			params.add( values[cols[i]] );
		}
		if ( _orig == null ) {
			sql.append( ") VALUES (" ).append( "?, ".repeat( cols.length - 1 ) ).append( "?)" );
		} else {
			sql.append( where( _orig, params ) );
		}
		ResultSetTableClient.NextAction next = _client.executeSQL( this, op, sql.toString(), new Object[] { params.toArray() }, new int[] { row } );
		if ( next == ResultSetTableClient.NextAction.RETRY ) {
			return false;
		}
		if ( next == ResultSetTableClient.NextAction.CANCEL ) {
			revertPending();
			return true;
		}
		_pending = -1;
		List<Object> keys = new ArrayList<>();
		StringBuilder select = new StringBuilder( "SELECT " );
		for ( int i = 0; i < _srs._names.length; i++ ) {
			select.append( i > 0 ? ", " : "" ).append( quote( _srs._names[i] ) );
		}
		select.append( " FROM " ).append( _tableName ).append( where( values, keys ) );
		_client.executeRefetchSQL( this, op, select.toString(), new ResultSetTableClient.RefetchCallback() {
			public Object[] getParameters() {
				return keys.toArray();
			}

			public void rowFetched( Object[] fetched ) {
				_model.rows.set( row, fetched );
			}
		} );
		_model.fireTableRowsUpdated( row, row );
		return true;
	}

	private class Model extends AbstractTableModel {
		final List<Object[]> rows = new ArrayList<>();

		public int getRowCount() {
			return rows.size();
		}

		public int getColumnCount() {
			return _srs == null ? 0 : _srs._names.length;
		}

		public String getColumnName( int col ) {
			return _srs._names[col];
		}

		public Object getValueAt( int row, int col ) {
			return rows.get( row )[col];
		}

		public boolean isCellEditable( int row, int col ) {
			return _editable;
		}

		public void setValueAt( Object value, int row, int col ) {
			edit( value, row, col );
		}
	}
}
