package com.sybase.mobilink;

/** Placeholder set of a database: only constructed so far (no caller reads it). */
public class NotifierSet {
	public NotifierSet( Database database ) {
	}
}
