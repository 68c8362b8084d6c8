// Stand-in for the console's logon failure; a subclass of SQLException, as its callers catch it beside one.
package com.sybase.asa.logon;

import java.sql.SQLException;

public class LogonException extends SQLException {
}
