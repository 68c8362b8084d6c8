// Stand-in for the plug-in framework's checked exception (a message with the cause).
package com.sybase.sqlanywhere.util;

public class SQLAnyException extends Exception {
	public SQLAnyException( String message, Exception cause ) {
		super( message, cause );
	}
}
