// Stand-in for the console's connection information of the embedded database kind: database file,
// DSN, DSF, user and password. No driver for it exists here.
package com.sybase.asa.logon;

import com.sybase.logon.AbstractConnectionInfo;

public class UltraLiteConnectionInfo extends AbstractConnectionInfo {
	public UltraLiteConnectionInfo() {
	}

	@Override
	public int getDatabaseType() {
		return 2;
	}

	@Override
	public boolean canAttemptConnection() {
		return getDatabaseFileName() != null || getDSN() != null || getDSF() != null;
	}

	public void setDatabaseFileName( String fileName ) {
		setParameter( "DBF", fileName );
	}

	public String getDatabaseFileName() {
		return getParameter( "DBF" );
	}

	public String getDSN() {
		return getParameter( "DSN" );
	}

	public String getDSF() {
		return getParameter( "DSF" );
	}
}
