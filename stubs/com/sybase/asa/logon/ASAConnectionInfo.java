// Stand-in for the console's connection information of the vendor's own database server. It keeps its
// parameters (DSN and FILEDSN also in the public fields dsn and fdsn); no driver for it exists here.
package com.sybase.asa.logon;

import com.sybase.logon.AbstractConnectionInfo;

public class ASAConnectionInfo extends AbstractConnectionInfo {
	public String dsn;
	public String fdsn;

	public ASAConnectionInfo() {
	}

	public ASAConnectionInfo( String parms ) {
		deserialize( parms );
	}

	@Override
	public int getDatabaseType() {
		return 1;
	}

	@Override
	public boolean canAttemptConnection() {
		return !_parms.isEmpty();
	}

	@Override
	public void setParameter( String key, String value ) {
		super.setParameter( key, value );
		dsn = getParameter( "DSN" );
		fdsn = getParameter( "FILEDSN" );
	}
}
