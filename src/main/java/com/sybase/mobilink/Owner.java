package com.sybase.mobilink;

/** The owner (schema, or catalog for product type 7) of a table. */
public class Owner {
	private final Database _database;
	private final String _name;

	public Owner( Database database, String name ) {
		_database = database;
		_name = name;
	}

	public Database getDatabase() {
		return _database;
	}

	public String getName() {
		return _name;
	}
}
