package com.sybase.mobilink;

/**
 * Base class of the sets of rows of a consolidated database, used as
 * {@code open(); while( hasNext() ) next(); close();} where hasNext() advances the cursor.
 */
public abstract class DatabaseObjectSet {
	protected Database _database;
	protected SQLQuery _query;
	protected boolean _isOpened;

	protected DatabaseObjectSet( Database database ) {
		_database = database;
		_query = database.getMLConnection() == null ? null : database.createQuery();
	}

	public abstract void open() throws MLException;

	public abstract void close() throws MLException;

	public abstract boolean hasNext() throws MLException;

	public abstract Object next() throws MLException;
}
