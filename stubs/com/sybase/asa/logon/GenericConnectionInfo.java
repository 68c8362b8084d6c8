// Stand-in for the console's generic JDBC connection information: a JDBC URL, user, password and an
// optional driver class. A connection string may be a bare "jdbc:" URL or "URL=...;UID=...;PWD=..." pairs.
package com.sybase.asa.logon;

import com.sybase.logon.AbstractConnectionInfo;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class GenericConnectionInfo extends AbstractConnectionInfo {
	public GenericConnectionInfo() {
	}

	@Override
	public int getDatabaseType() {
		return 99;
	}

	@Override
	public boolean canAttemptConnection() {
		return getParameter( "URL" ) != null;
	}

	@Override
	public void mergeConnectionString( String s ) {
		if ( s != null && s.trim().regionMatches( true, 0, "jdbc:", 0, 5 ) ) {
			setParameter( "URL", s.trim() );
		} else {
			super.mergeConnectionString( s );
		}
	}

	public Connection getConnection() throws SQLException {
		String driver = getParameter( "DRIVER" );
		if ( driver != null ) {
			try {
				Class.forName( driver );
			} catch ( ClassNotFoundException e ) {
				throw new SQLException( "JDBC driver class not found: " + driver, "08001", e );
			}
		}
		String url = getParameter( "URL" );
		if ( url == null ) {
			throw new SQLException( "No JDBC URL given", "08001" );
		}
		Properties props = new Properties();
		if ( getParameter( "UID" ) != null ) {
			props.setProperty( "user", getParameter( "UID" ) );
		}
		if ( getParameter( "PWD" ) != null ) {
			props.setProperty( "password", getParameter( "PWD" ) );
		}
		return DriverManager.getConnection( url, props );
	}
}
