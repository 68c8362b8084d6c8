// Stand-in for the console's JDBC driver helper: generic connection information connects through
// DriverManager; for the other kinds no driver exists here, so connecting fails with an SQLException.
package com.sybase.asa.logon;

import com.sybase.logon.AbstractConnectionInfo;

import java.sql.Connection;
import java.sql.SQLException;

public class JDBCDrivers {
	public static Connection connect( AbstractConnectionInfo info ) throws SQLException, ClassNotFoundException {
		if ( info instanceof GenericConnectionInfo ) {
			return ( (GenericConnectionInfo) info ).getConnection();
		}
		throw new SQLException( "No JDBC driver is available for this kind of connection", "08001" );
	}
}
