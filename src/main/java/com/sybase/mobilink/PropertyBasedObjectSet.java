package com.sybase.mobilink;

/** The property-based objects of one kind of a database. */
public abstract class PropertyBasedObjectSet {
	private final Database _database;

	protected PropertyBasedObjectSet( Database database ) {
		_database = database;
	}

	public Database getDatabase() {
		return _database;
	}
}
