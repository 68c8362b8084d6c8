/*
 * Wraps a JDBC connection to a consolidated database: the constructor captures metadata once and
 * derives a product type from the product name, which then selects the quoting rules for literals
 * and identifiers. The execute methods record each statement as the last SQL and as the current
 * statement before running it, so cancelCurrentStatement can reach a running statement and
 * MLException can report the failing SQL. A static list holds connections created as registered
 * until disconnectFromDatabase removes and closes them.
 */
package com.sybase.mobilink;

import com.sybase.asa.logon.UltraLiteConnectionInfo;
import com.sybase.logon.AbstractConnectionInfo;
import com.sybase.util.Dbg;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Wraps the JDBC connection to a consolidated database: its metadata, the product type, quoting of
 * literals and identifiers, statement execution (keeping the last SQL), cancel and transactions.
 */
public class MLConnection {
	/**
	 * Shared by all instances and guarded by synchronizing on the list itself.
	 */
	private static final ArrayList<MLConnection> _registeredConnections = new ArrayList<MLConnection>();

	private final Connection _connection;
	private final AbstractConnectionInfo _connectionInfo;
	private final boolean _isRegistered;
	private final DatabaseMetaData _metaData;
	private final String _driverName;
	private final String _driverVersion;
	private final String _productName;
	private final String _productVersion;
	private final String _catalogName;
	private final String _userName;
	private final byte _productType;
	private boolean _backslashEscapes;
	/**
	 * Volatile, so writes made by one thread are visible to a thread calling
	 * cancelCurrentStatement or reading the last SQL.
	 */
	private volatile Statement _currentStatement;
	private volatile boolean _wasCancelled;
	private volatile String _lastSQL;

	private MLConnection( Connection connection, boolean registered, AbstractConnectionInfo info ) throws SQLException {
		_connection = connection;
		_connectionInfo = info;
		_isRegistered = registered;
		_metaData = connection.getMetaData();
		_driverName = _metaData.getDriverName();
		_driverVersion = _metaData.getDriverVersion();
		_productName = _metaData.getDatabaseProductName();
		_productVersion = _metaData.getDatabaseProductVersion();
		_catalogName = connection.getCatalog();
		_userName = _metaData.getUserName();
		// UltraLite connections get type -1 whatever their product name, which matches none of the
		// product checks below.
		_productType = info instanceof UltraLiteConnectionInfo ? -1 : getProductType( _productName );
		if ( _productType == 7 ) {
			// For type 7 the server's sql_mode decides whether backslash escapes in literals:
			// escapes are assumed unless the mode text contains NO_BACKSLASH_ESCAPES, including
			// when no row comes back or the mode is NULL.
			try ( Statement stmt = connection.createStatement();
					ResultSet rs = stmt.executeQuery( "SELECT @@sql_mode" ) ) {
				_backslashEscapes = !( rs.next() && String.valueOf( rs.getString( 1 ) ).contains( "NO_BACKSLASH_ESCAPES" ) );
			}
		}
	}

	/** Maps a database product name to the product type used throughout the code. */
	static byte getProductType( String productName ) {
		if ( productName == null ) {
			return 0;
		} else if ( productName.startsWith( "MySQL" ) || productName.startsWith( "MariaDB" ) ) {
			return 7;
		} else if ( productName.startsWith( "Oracle" ) ) {
			return 3;
		} else if ( productName.startsWith( "Microsoft SQL Server" ) ) {
			return 4;
		} else if ( productName.startsWith( "DB2/" ) ) {
			return 5;
		} else if ( productName.startsWith( "DB2" ) ) {
			return 6;
		} else if ( productName.equals( "SQL Server" ) ) {
			return 2;
		}
		return 0;
	}

	public static Database createDatabaseFromConnection( Connection connection, boolean registered,
			AbstractConnectionInfo info ) throws MLException {
		MLConnection mlConnection;
		try {
			mlConnection = new MLConnection( connection, registered, info );
		} catch ( SQLException e ) {
			// The wrapper does not exist yet, so no connection and no last SQL are attached.
			throw new MLException( e, null );
		}
		if ( registered ) {
			synchronized ( _registeredConnections ) {
				_registeredConnections.add( mlConnection );
			}
		}
		return new Database( mlConnection );
	}

	public static void disconnectFromDatabase( Database database ) {
		MLConnection mlConnection = database.getMLConnection();
		// Removing a connection that was never registered leaves the list unchanged.
		if ( mlConnection == null ) {
			return;
		}
		synchronized ( _registeredConnections ) {
			_registeredConnections.remove( mlConnection );
		}
		try {
			mlConnection._connection.close();
		} catch ( SQLException e ) {
			// A failing close is only logged; the connection is already out of the registry.
			Dbg.println( "Disconnect failed: " + e.getMessage() );
		}
	}

	public Connection getConnection() {
		return _connection;
	}

	public AbstractConnectionInfo getConnectionInfo() {
		return _connectionInfo;
	}

	public DatabaseMetaData getDatabaseMetaData() {
		return _metaData;
	}

	public String getDriverName() {
		return _driverName;
	}

	public String getDriverVersion() {
		return _driverVersion;
	}

	public String getProductName() {
		return _productName;
	}

	public String getProductVersion() {
		return _productVersion;
	}

	public byte getProductType() {
		return _productType;
	}

	public String getCatalogName() {
		return _catalogName;
	}

	public String getUserName() {
		return _userName;
	}

	public boolean isRegisteredConnection() {
		return _isRegistered;
	}

	// ---- literals and identifiers

	/** Returns the text to put between single quotes for the given string. */
	public String prepareString( String s ) {
		if ( s == null ) {
			return null;
		}
		// Quotes are doubled, and for type 7 with backslash escapes also backslashes: it's a\b
		// becomes it''s a\\b.
		String result = s.replace( "'", "''" );
		return _productType == 7 && _backslashEscapes ? result.replace( "\\", "\\\\" ) : result;
	}

	public String quoteString( String s ) {
		// A null string becomes the bare keyword NULL, not a quoted literal.
		return s == null ? "NULL" : "'" + prepareString( s ) + "'";
	}

	private char _identifierQuote() {
		return _productType == 7 ? '`' : '"';
	}

	public String prepareIdentifier( String identifier ) {
		String q = String.valueOf( _identifierQuote() );
		// The quote character is doubled inside the name: a"b gives a""b, and a`b gives a``b for
		// type 7.
		return identifier.replace( q, q + q );
	}

	public String quoteIdentifier( String identifier ) {
		return _identifierQuote() + prepareIdentifier( identifier ) + _identifierQuote();
	}

	// ---- transactions

	public boolean getAutoCommit() throws MLException {
		try {
			return _connection.getAutoCommit();
		} catch ( SQLException e ) {
			throw new MLException( e, this );
		}
	}

	public void setAutoCommit( boolean autoCommit ) throws MLException {
		try {
			_connection.setAutoCommit( autoCommit );
		} catch ( SQLException e ) {
			throw new MLException( e, this );
		}
	}

	public void commit() throws MLException {
		try {
			_connection.commit();
		} catch ( SQLException e ) {
			throw new MLException( e, this );
		}
	}

	public void rollback() throws MLException {
		try {
			_connection.rollback();
		} catch ( SQLException e ) {
			throw new MLException( e, this );
		}
	}

	// ---- execution

	public SQLQuery createQuery() {
		return new SQLQuery( this );
	}

	public Statement createStatement() throws MLException {
		try {
			return _connection.createStatement();
		} catch ( SQLException e ) {
			throw new MLException( e, this );
		}
	}

	public PreparedStatement prepareStatement( String sql ) throws MLException {
		// Recorded before preparing so a prepare error reports this SQL; no statement exists yet
		// to cancel.
		_begin( sql, null );
		try {
			return _connection.prepareStatement( sql );
		} catch ( SQLException e ) {
			throw new MLException( e, this );
		}
	}

	private Statement _begin( String sql, Statement stmt ) {
		_lastSQL = sql;
		// Each new statement clears the cancelled flag, so wasLastStatementCancelled refers to the
		// latest statement only.
		_wasCancelled = false;
		_currentStatement = stmt;
		return stmt;
	}

	private MLException _fail( SQLException e, Statement stmt, boolean close ) {
		_currentStatement = null;
		// The statement is closed only when this class created it, never the caller's own.
		if ( close && stmt != null ) {
			try {
				stmt.close();
			} catch ( SQLException ignored ) {
				// the statement failed already
			}
		}
		return new MLException( e, this );
	}

	/** Runs a query; the statement stays open (closing the result set's statement is the caller's part). */
	public ResultSet executeQuery( String sql, Statement stmt ) throws MLException {
		// The caller's statement, or null, is recorded first; when none is given a new one is
		// created and recorded again. If creating it fails, s is still null and _fail closes
		// nothing. On success the statement stays current, so the query can still be cancelled
		// while the caller reads the results.
		Statement s = _begin( sql, stmt );
		try {
			if ( stmt == null ) {
				s = _begin( sql, _connection.createStatement() );
			}
			return s.executeQuery( sql );
		} catch ( SQLException e ) {
			throw _fail( e, s, stmt == null );
		}
	}

	/** Runs any statement; returns its result set, or null (and closes a statement it created). */
	public ResultSet execute( String sql, Statement stmt ) throws MLException {
		Statement s = _begin( sql, stmt );
		try {
			if ( stmt == null ) {
				s = _begin( sql, _connection.createStatement() );
			}
			// A result set keeps the statement open and current for the caller; otherwise a
			// statement made here is closed at once.
			if ( s.execute( sql ) ) {
				return s.getResultSet();
			}
			_currentStatement = null;
			if ( stmt == null ) {
				s.close();
			}
			return null;
		} catch ( SQLException e ) {
			throw _fail( e, s, stmt == null );
		}
	}

	public int executeUpdate( String sql, Statement stmt ) throws MLException {
		Statement s = _begin( sql, stmt );
		try {
			if ( stmt == null ) {
				s = _begin( sql, _connection.createStatement() );
			}
			int count = s.executeUpdate( sql );
			_currentStatement = null;
			if ( stmt == null ) {
				s.close();
			}
			return count;
		} catch ( SQLException e ) {
			throw _fail( e, s, stmt == null );
		}
	}

	public void setCurrentStatement( Statement stmt ) {
		_currentStatement = stmt;
	}

	public void cancelCurrentStatement() {
		// Copied to a local so a concurrent reset to null between the check and the cancel cannot
		// cause a NullPointerException; the flag is set only when cancel succeeds.
		Statement stmt = _currentStatement;
		if ( stmt != null ) {
			try {
				stmt.cancel();
				_wasCancelled = true;
			} catch ( SQLException e ) {
				Dbg.println( "Cancel failed: " + e.getMessage() );
			}
		}
	}

	public boolean wasLastStatementCancelled() {
		return _wasCancelled;
	}

	public String getLastSQL() {
		return _lastSQL;
	}

	/** Returns an error message for the statement, or null when it is fine or cannot be checked here. */
	public String checkSyntax( String sql ) {
		return null;
	}

	/** Traces a statement run outside this class (e.g. in a result set grid) as the last SQL. */
	public void addTracedSQL( String sql, Object parameters, Object result, boolean isError, boolean isCancelled ) {
		Dbg.println( sql );
		// Records the traced SQL as the last statement and resets the current statement and the
		// cancelled flag, since no statement of this class runs it.
		_begin( sql, null );
	}
}
