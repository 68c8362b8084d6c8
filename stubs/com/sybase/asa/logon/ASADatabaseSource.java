// Stand-in for the logon library's source of the vendor's own database server: user, password, server,
// database name and file. No driver for it exists here, so connecting with it fails.
package com.sybase.asa.logon;

import com.sybase.logon.AbstractConnectionInfo;

public class ASADatabaseSource implements LogonSource {
	private final AbstractConnectionInfo _info;

	public ASADatabaseSource( AbstractConnectionInfo info ) {
		_info = info;
	}

	public String getName() { return "Server"; }

	public String[] getParameterKeys() { return new String[] { "UID", "PWD", "SERVER", "DBN", "DBF" }; }

	public AbstractConnectionInfo getConnectionInfo() { return _info; }

	public void notifyConnectOK() {
	}
}
