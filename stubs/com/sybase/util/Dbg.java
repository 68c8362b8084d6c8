// Stand-in for the console's debug output helper: messages go to standard error
// when the system property "ml.debug" is set.
package com.sybase.util;

public class Dbg {
	private static final String ENABLED = System.getProperty( "ml.debug" );

	public static boolean isMessageTypeEnabled( String type ) {
		return ENABLED != null && ( ENABLED.isEmpty() || ENABLED.contains( type ) );
	}

	public static void println( String message ) {
		if ( ENABLED != null ) {
			System.err.println( message );
		}
	}
}
