package com.sybase.mobilink;

/** Placeholder set of a database: only constructed so far (no caller reads it). */
public class VersionSet {
	private final Database _database;

	public VersionSet( Database database ) {
		_database = database;
	}

	public Database getDatabase() {
		return _database;
	}
}
