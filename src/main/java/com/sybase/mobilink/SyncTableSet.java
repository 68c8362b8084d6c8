package com.sybase.mobilink;

/** A set of a database that the plug-in only constructs (nothing reads it). */
public class SyncTableSet {
	public SyncTableSet( Database database ) {
	}
}
