package com.sybase.resultSetTable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.sybase.mobilink.MariaDBFixture;

class ResultSetTableTest {
	private final List<Exception> _errors = new ArrayList<>();

	private ResultSetTable table( Connection conn ) {
		return new ResultSetTable( new ResultSetTable.Listener() {
			public ResultSetTableClient getResultSetTableClient() {
				return new GenericResultSetTableClient( conn, null );
			}

			public boolean handleException( ResultSetTableEvent e ) {
				return _errors.add( e.getException() );
			}

			public boolean confirmOperation( int operationID ) {
				return true;
			}

			public void dataAvailable( ResultSetTable rst ) {
			}
		} );
	}

	private static String rows( Statement st ) throws Exception {
		StringBuilder sb = new StringBuilder();
		try ( ResultSet rs = st.executeQuery( "SELECT a, `b c` FROM t ORDER BY a" ) ) {
			while ( rs.next() ) {
				sb.append( rs.getObject( 1 ) ).append( '/' ).append( rs.getObject( 2 ) ).append( ' ' );
			}
		}
		return sb.toString().trim();
	}

	/** A table without key and with NULLs: update, delete, insert through the grid; a non-unique delete is undone. */
	@Test
	void editsReachTheTable() throws Exception {
		try ( Connection conn = MariaDBFixture.connect( MariaDBFixture.newEmptyDatabase( "rst" ) );
				Statement st = conn.createStatement() ) {
			st.execute( "CREATE TABLE t (a INT, `b c` VARCHAR(10))" );
			st.execute( "INSERT INTO t VALUES (1, NULL), (2, 'x'), (3, 'y'), (5, 'd'), (5, 'd')" );
			EventQueue.invokeAndWait( () -> {
				try {
					ResultSetTable t = table( conn );
					t.setResultSet( conn, conn.createStatement().executeQuery( "SELECT * FROM t ORDER BY a" ), conn.getCatalog(), "t", null, false );
					t.setEditable( true );
					t.setValueAt( "z", 0, 1 );
					assertTrue( t.completeEditing() );
					t.setRowSelectionInterval( 1, 2 );
					t.deleteSelectedRows();
					assertEquals( "1/z 5/d 5/d", rows( st ) );
					t.insertRow();
					t.removeEditor();
					t.setValueAt( "4", 3, 0 );
					assertTrue( t.completeEditing() );
					assertEquals( 4, t.getValueAt( 3, 0 ) );
					assertEquals( "1/z 4/null 5/d 5/d", rows( st ) );
					t.setRowSelectionInterval( 1, 1 );
					t.deleteSelectedRows();
					assertEquals( 1, _errors.size() );
					assertEquals( 4, t.getRowCount() );
					assertEquals( "1/z 4/null 5/d 5/d", rows( st ) );
				} catch ( Exception e ) {
					throw new RuntimeException( e );
				}
			} );
		}
	}
}
