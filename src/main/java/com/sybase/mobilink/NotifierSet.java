package com.sybase.mobilink;

/** Placeholder set of a database: only constructed so far (no caller reads it). */
public class NotifierSet {
	private final Database _database;

	public NotifierSet( Database database ) {
		_database = database;
	}

	public Database getDatabase() {
		return _database;
	}
}
