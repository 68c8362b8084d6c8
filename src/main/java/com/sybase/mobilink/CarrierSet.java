package com.sybase.mobilink;

/** Placeholder set of a database: only constructed so far (no caller reads it). */
public class CarrierSet {
	private final Database _database;

	public CarrierSet( Database database ) {
		_database = database;
	}

	public Database getDatabase() {
		return _database;
	}
}
