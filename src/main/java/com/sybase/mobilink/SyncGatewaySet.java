package com.sybase.mobilink;

/** Placeholder set of a database: only constructed so far (no caller reads it). */
public class SyncGatewaySet {
	private final Database _database;

	public SyncGatewaySet( Database database ) {
		_database = database;
	}

	public Database getDatabase() {
		return _database;
	}
}
