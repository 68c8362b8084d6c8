package com.sybase.mobilink;

/** Placeholder set of a database: only constructed so far (no caller reads it). */
public class ConnectionScriptSet {
	public ConnectionScriptSet( Database database ) {
	}
}
