// Stand-in for the logon library's generic JDBC source: a JDBC URL, user and password.
package com.sybase.asa.logon;

import com.sybase.logon.AbstractConnectionInfo;

public class GenericDatabaseSource implements LogonSource {
	private final GenericConnectionInfo _info;

	public GenericDatabaseSource( GenericConnectionInfo info ) {
		_info = info;
	}

	public String getName() { return "JDBC"; }

	public String[] getParameterKeys() { return new String[] { "URL", "UID", "PWD" }; }

	public AbstractConnectionInfo getConnectionInfo() { return _info; }

	public void notifyConnectOK() {
	}
}
