// Stand-in for the logon library's dialog client: decides whether the OK of a logon dialog may close it.
package com.sybase.asa.logon;

import javax.swing.JDialog;

public interface LogonDialogClient {
	boolean handleOK( JDialog dialog, LogonSource source );
}
