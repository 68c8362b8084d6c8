package com.sybase.mobilink;

import java.sql.SQLException;

/**
 * The checked exception of the data layer. When built from an SQLException it keeps the last SQL
 * statement run on the connection.
 */
public class MLException extends Exception {
	private final String _lastSQL;

	public MLException( SQLException e, MLConnection connection ) {
		super( e.getMessage(), e );
		_lastSQL = connection == null ? null : connection.getLastSQL();
	}

	public MLException( Throwable cause ) {
		super( cause == null ? null : cause.getMessage(), cause );
		_lastSQL = null;
	}

	/** Returns the SQL statement that failed, or null. */
	public String getLastSQL() {
		return _lastSQL;
	}
}
