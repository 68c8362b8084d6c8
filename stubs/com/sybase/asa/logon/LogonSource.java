// Stand-in for the logon library's source of a connection: the connection information a logon dialog edits,
// named by its parameter keys (one field each in the dialog).
package com.sybase.asa.logon;

import com.sybase.logon.AbstractConnectionInfo;

public interface LogonSource {
	String getName();

	/** The parameters the dialog shows, in order; a key ending in PWD is shown as a password field. */
	String[] getParameterKeys();

	AbstractConnectionInfo getConnectionInfo();

	/** Told by the dialog's client when a connection with the edited information succeeded. */
	void notifyConnectOK() throws LogonException;
}
