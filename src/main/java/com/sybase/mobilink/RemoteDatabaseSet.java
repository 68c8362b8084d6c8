/*
 * Reads the remote databases from the ML_DATABASE table one row at a time through the inherited
 * query. open builds the SELECT with getQueryStatement and runs it, hasNext advances the cursor,
 * and next wraps the current row in a new RemoteDatabase. When the table is absent, open returns
 * without running any query.
 */
package com.sybase.mobilink;

import com.sybase.sqlanywhere.util.MessageText;

/** The remote databases of ml_database, ordered by remote id. */
public class RemoteDatabaseSet extends DatabaseObjectSet {
	/**
	 * {0} and {1} become real column names or the database's typed placeholders, so the result has
	 * the same four columns in the same order whatever the schema has.
	 */
	private static final String SQL_SELECT = "SELECT rid, remote_id, {0}, {1} FROM {2} ORDER BY remote_id";

	public RemoteDatabaseSet( Database database ) {
		super( database );
	}

	public static boolean isApplicable( Database database ) {
		return database.hasMLTable( Database.ML_DATABASE );
	}

	public static String getQueryStatement( Database database ) {
		if ( !isApplicable( database ) ) {
			// Callers get null rather than SQL that names a missing table.
			return null;
		}
		return MessageText.format( SQL_SELECT, new Object[] {
				database.hasDatabaseScriptLastDownloadTime() ? "script_ldt" : database.getSelectStatementTimestampPlaceholder(),
				database.hasDatabaseSyncKey() ? "sync_key" : database.getSelectStatementStringPlaceholder(),
				database.getMLTableName( Database.ML_DATABASE ) } );
	}

	@Override
	public void open() throws MLException {
		if ( !isApplicable( _database ) ) {
			return;
		}
		_query.open( getQueryStatement( _database ) );
		_isOpened = true;
	}

	@Override
	public void close() throws MLException {
		if ( _isOpened ) {
			_query.close();
		}
		_isOpened = false;
	}

	@Override
	public boolean hasNext() throws MLException {
		// This call moves the cursor, so call it once before each next; next reads the current row
		// and does not advance.
		return _isOpened && _query.next();
	}

	@Override
	public RemoteDatabase next() throws MLException {
		if ( !_isOpened ) {
			return null;
		}
		RemoteDatabase remoteDatabase = new RemoteDatabase( _database );
		remoteDatabase.load( _query );
		return remoteDatabase;
	}
}
