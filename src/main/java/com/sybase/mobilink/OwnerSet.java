package com.sybase.mobilink;

/** Placeholder set of a database: only constructed so far (no caller reads it). */
public class OwnerSet {
	private final Database _database;

	public OwnerSet( Database database ) {
		_database = database;
	}

	public Database getDatabase() {
		return _database;
	}
}
