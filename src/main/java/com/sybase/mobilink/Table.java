package com.sybase.mobilink;

/** A table of a database, by owner and name. */
public class Table {
	private final Owner _owner;
	private final String _name;

	public Table( Owner owner, String name ) {
		_owner = owner;
		_name = name;
	}

	public Database getDatabase() {
		return _owner.getDatabase();
	}

	public Owner getOwner() {
		return _owner;
	}

	public String getName() {
		return _name;
	}
}
