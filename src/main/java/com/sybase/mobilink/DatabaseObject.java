/*
 * Keeps the Database a stored object belongs to and forwards query creation, statement execution,
 * multi-statement transactions and string quoting to it, so subclasses build their SQL through
 * these helpers. Subclasses supply the rest of the life cycle: loading on their own or from the
 * current row of a set's query, creating, a begin/do/cancel modification cycle, deleting,
 * duplicating and producing script text.
 */
package com.sybase.mobilink;

/**
 * Base class of the objects stored in a consolidated database: owns the Database, the
 * load/create/modify/delete life cycle and a few SQL helpers.
 */
public abstract class DatabaseObject {
	protected Database _database;
	protected boolean _isLoaded;

	protected DatabaseObject( Database database ) {
		_database = database;
	}

	public Database getDatabase() {
		return _database;
	}

	protected SQLQuery createQuery() {
		return _database.createQuery();
	}

	protected int execute( String sql ) throws MLException {
		return _database.execute( sql );
	}

	protected boolean executeTransaction( String[] statements ) throws MLException {
		return _database.executeTransaction( statements );
	}

	protected String quoteString( String s ) {
		return _database.quoteString( s );
	}

	public abstract void load() throws MLException;

	public abstract void load( SQLQuery query ) throws MLException;

	public abstract void create() throws MLException;

	public abstract void beginModify();

	public abstract boolean doModify() throws MLException;

	public abstract void cancelModify();

	public abstract void delete() throws MLException;

	public abstract DatabaseObject duplicate() throws MLException;

	public abstract String getScript() throws MLException;
}
