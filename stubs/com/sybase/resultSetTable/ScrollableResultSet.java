// Stand-in for the result-set grid library's reader of a JDBC ResultSet: column facts, the base table and its
// key columns (whether the rows can be edited), and the rows read in batches.
package com.sybase.resultSetTable;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ScrollableResultSet {
	/** editMode: 0 read-only; 1 editable when the rows come from one table with a primary key; 2 from one table. */
	private final ResultSet _rs;
	private final int _maxRows;
	private int _fetched;
	private SQLException _error;
	String[] _names = new String[0];
	boolean[] _nullable = new boolean[0];
	int[] _keys = new int[0];
	private boolean _editable;

	public ScrollableResultSet( Connection conn, ResultSet rs, int maxRows, int editMode ) {
		_rs = rs;
		_maxRows = maxRows;
		try {
			ResultSetMetaData md = rs.getMetaData();
			int n = md.getColumnCount();
			_names = new String[n];
			_nullable = new boolean[n];
			String table = n > 0 ? md.getTableName( 1 ) : "";
			boolean oneTable = table != null && !table.isEmpty();
			for ( int i = 0; i < n; i++ ) {
				_names[i] = md.getColumnName( i + 1 );
				_nullable[i] = md.isNullable( i + 1 ) != ResultSetMetaData.columnNoNulls;
				oneTable &= table.equals( md.getTableName( i + 1 ) );
			}
			List<Integer> keys = new ArrayList<>();
			if ( oneTable ) {
				DatabaseMetaData dmd = conn.getMetaData();
				try ( ResultSet pk = dmd.getPrimaryKeys( emptyToNull( md.getCatalogName( 1 ) ), emptyToNull( md.getSchemaName( 1 ) ), table ) ) {
					while ( pk.next() ) {
						int i = List.of( _names ).indexOf( pk.getString( "COLUMN_NAME" ) );
						keys.add( i );
					}
				}
			}
			boolean hasKey = !keys.isEmpty() && !keys.contains( -1 );
			_keys = new int[hasKey ? keys.size() : n];
			for ( int i = 0; i < _keys.length; i++ ) {
				_keys[i] = hasKey ? keys.get( i ) : i;
			}
			_editable = oneTable && ( editMode == 2 || editMode == 1 && hasKey );
		} catch ( SQLException e ) {
			_error = e;
		}
	}

	private static String emptyToNull( String s ) {
		return s == null || s.isEmpty() ? null : s;
	}

	public boolean isEditable() {
		return _editable;
	}

	/** Reads up to count further rows; an empty list at the end. */
	List<Object[]> fetch( int count ) throws SQLException {
		if ( _error != null ) {
			throw _error;
		}
		List<Object[]> rows = new ArrayList<>();
		while ( rows.size() < count && ( _maxRows < 0 || _fetched < _maxRows ) && _rs.next() ) {
			Object[] row = new Object[_names.length];
			for ( int i = 0; i < row.length; i++ ) {
				row[i] = _rs.getObject( i + 1 );
			}
			rows.add( row );
			_fetched++;
		}
		return rows;
	}
}
