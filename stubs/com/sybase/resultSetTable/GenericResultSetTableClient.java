// Stand-in for the result-set grid library's client for any JDBC database: runs the grid's statements with
// their values as parameters, in one transaction per edit.
package com.sybase.resultSetTable;

import java.awt.Window;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

public class GenericResultSetTableClient implements ResultSetTableClient {
	protected final Connection _connection;
	protected final Window _owner;

	public GenericResultSetTableClient( Connection connection, Window owner ) {
		_connection = connection;
		_owner = owner;
	}

	public NextAction executeSQL( ResultSetTable rst, Operation opid, String sql, Object[] sourceRows, int[] rowModifierAttributes ) {
		try {
			boolean autoCommit = _connection.getAutoCommit();
			_connection.setAutoCommit( false );
			try ( PreparedStatement ps = _connection.prepareStatement( sql ) ) {
				for ( Object row : sourceRows ) {
					bind( ps, (Object[])row );
					if ( ps.executeUpdate() != 1 ) {
						throw new SQLException( "The row was not found, or is not unique: " + sql );
					}
				}
				_connection.commit();
				return NextAction.COMPLETE;
			} catch ( SQLException e ) {
				_connection.rollback();
				throw e;
			} finally {
				_connection.setAutoCommit( autoCommit );
			}
		} catch ( SQLException e ) {
			report( rst, e );
			return NextAction.RETRY;
		}
	}

	public boolean executeRefetchSQL( ResultSetTable rst, Operation opid, String sql, RefetchCallback rc ) {
		try ( PreparedStatement ps = _connection.prepareStatement( sql ) ) {
			bind( ps, rc.getParameters() );
			try ( ResultSet rs = ps.executeQuery() ) {
				if ( !rs.next() ) {
					return false;
				}
				Object[] values = new Object[rs.getMetaData().getColumnCount()];
				for ( int i = 0; i < values.length; i++ ) {
					values[i] = rs.getObject( i + 1 );
				}
				rc.rowFetched( values );
				return true;
			}
		} catch ( SQLException e ) {
			report( rst, e );
			return false;
		}
	}

	private static void bind( PreparedStatement ps, Object[] values ) throws SQLException {
		for ( int i = 0; i < values.length; i++ ) {
			ps.setObject( i + 1, values[i] );
		}
	}

	protected void report( ResultSetTable rst, Exception e ) {
		if ( rst == null || !rst.fireException( e ) ) {
			com.sybase.util.SybOptionPane.showMessageDialog( _owner, e.getMessage(), null, JOptionPane.ERROR_MESSAGE );
		}
	}
}
