/*
 * Wraps a JDBC result set obtained through an MLConnection so callers can open a query, step
 * through rows and read typed column values, with every SQLException rethrown as an MLException
 * tied to the connection. An open overload either runs SQL, through execute or executeQuery as
 * chosen at construction, or adopts a given ResultSet, and then caches the metadata and column
 * count. next advances the cursor and keeps a row counter plus first and after-last flags. close
 * closes the statement, clears the connection's current statement, optionally commits, and resets
 * all state. Column getters take 1-based JDBC indexes and expect a row positioned by next after
 * open.
 */
package com.sybase.mobilink;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;

/** 
 * Query information from a database.
 */
public class SQLQuery {

	/**
	 * _usesExecute stays false, so open runs statements through executeQuery.
	 */
	public SQLQuery( MLConnection mlConnection ) { 
		_mlConnection = mlConnection;
	} // SQLQuery constructor.
	
	/**
	 * When usesExecute is true, open sends SQL through the connection's execute method instead of
	 * executeQuery.
	 */
	public SQLQuery( MLConnection mlConnection, boolean usesExecute ) {
		_mlConnection = mlConnection;
		_usesExecute = usesExecute;
	}
	
	/**
	 * If the query is still open when the object is collected, it is closed here, so its statement
	 * is still closed and any requested commit still runs.
	 */
	@Override
	protected void finalize( ) throws Throwable {
		if ( _isOpened ) {
			close( );
		}
		super.finalize();
	} // finalize.
	
	/**
	 * Reports the driver's current row number, not the _rowIndex counter kept by next.
	 */
	public int getRow( ) throws MLException {
		try {
			return _resultSet.getRow( );
		} catch ( SQLException sqlEx ) {
			throw new MLException( sqlEx, _mlConnection );
		}
	} // getRow.
	
	/**
	 * The count is read from metadata at open; it is 0 before the first open (field default) and
	 * -1 after close.
	 */
	public int getColumnCount( ) {
		return _columnCount;
	} // getColumnCount.
	
	/**
	 * Delegates with no statement and no commit on close.
	 */
	synchronized public ResultSet open( String sql ) throws MLException {
		return open( sql, null, false );
	} // open.

	synchronized public ResultSet open( String sql, Statement statement ) throws MLException {
		return open( sql, statement, false );		
	} // open.

	/**
	 * Runs sql and caches its metadata; the flags set here are read later by next and close.
	 */
	synchronized public ResultSet open( String sql, Statement statement, boolean commitOnClose ) throws MLException {
		_commitOnClose = commitOnClose;
        // For product type 5 the text " FOR READ ONLY" is appended to the statement before it
        // runs.
        if ( _mlConnection.getProductType() == 5 ) {
            sql += " FOR READ ONLY";
        }
		if ( _usesExecute ) {
		    _resultSet = _mlConnection.execute( sql, statement );
		} else {
			_resultSet = _mlConnection.executeQuery( sql, statement );
		}
                
                // A null result set returns null before _isOpened is set or metadata is read; next
                // then returns false because _resultSet is null.
                if (_resultSet == null) return null;
		_isOpened = true;

		try {
			_metaData = _resultSet.getMetaData( );
		} catch ( SQLException sqlEx ) {
			throw new MLException( sqlEx, _mlConnection );
		}
		try {
			_columnCount = _metaData.getColumnCount( );
		} catch ( SQLException sqlEx ) {
			throw new MLException( sqlEx, _mlConnection );
		}
		// Reset the row counter and flags so next can tell the first row from later ones.
		_rowIndex = 0;
		_isFirst = false;
		_isAfterLast = false;
		return _resultSet;
	} // open.

	/**
	 * Adopts a result set produced elsewhere; _commitOnClose keeps its previous value, and close
	 * will close the statement behind rs.
	 */
	public ResultSet open( ResultSet rs ) throws MLException {
		_resultSet = rs;
		try {
			_metaData = _resultSet.getMetaData( );
		} catch ( SQLException sqlEx ) {
			throw new MLException( sqlEx, _mlConnection );
		}
		try {
			_columnCount = _metaData.getColumnCount( );
		} catch ( SQLException sqlEx ) {
			throw new MLException( sqlEx, _mlConnection );
		}
		_isOpened = true;
		_rowIndex = 0;
		_isFirst = false;
		_isAfterLast = false;
		return _resultSet;
	} // open.
	
	public void close( ) {
		// Does nothing unless a result set is open.
		if ( !_isOpened ) {
			return;
		}

		// Closing the statement also closes its result set; an SQLException here is ignored so the
		// rest of the reset still runs.
		try {
			if ( _resultSet != null ) {
				Statement statement = _resultSet.getStatement( );
				if ( statement != null ) {
					statement.close( );
				}
			}
		} catch ( SQLException e ) {
			;
		}
		// The connection's current statement is cleared even if closing the statement failed.
		_mlConnection.setCurrentStatement( null );
		// Commits only when requested at open; a failing commit is ignored.
		if ( _commitOnClose ) {
			try {
				_mlConnection.commit( );
			} catch ( MLException sqlEx ) {
				;
			}
		}
		// Reset to the closed state, with column count -1 and row index -1.
		_resultSet = null;
		_metaData = null;
		_columnCount = -1;
		_isOpened = false;
		_rowIndex = -1;
		_isFirst = false;
		_isAfterLast = false;
	} // close.

	/**
	 * Advances one row and updates the counters. Example: on a two-row result, the first call sets
	 * _isFirst true and _rowIndex 1, the second sets _isFirst false and _rowIndex 2, and the third
	 * returns false with _isAfterLast true and _rowIndex -1. An empty result leaves _isAfterLast
	 * false.
	 */
	public boolean next( ) throws MLException {
		// No result set reads as no more rows.
		if ( _resultSet == null ) {
			return false;
		}
		boolean ret = false;
		try {
			ret = _resultSet.next( );
		} catch ( SQLException sqlEx ) {
			throw new MLException( sqlEx, _mlConnection );
		}
		if ( ret ) {
			_isFirst = _rowIndex == 0;
			_rowIndex++;
		} else {
			_isAfterLast = _rowIndex > 0;
			_rowIndex = -1;
		}
		return ret;
	} // next.

	/**
	 * True only while positioned on the first row returned by next since open.
	 */
	public boolean isFirst( ) {
		return _isFirst;
	} // isFirst.
	
	public boolean isAfterLast( ) {
       return _isAfterLast;
    } // isAfterLast.

	/**
	 * Fetches the value as an object to test for SQL NULL before any typed read, unlike wasNull.
	 */
	public boolean isNull( int columnIndex ) throws MLException {
		boolean ret = false;
		try {
			Object object = _resultSet.getObject(	columnIndex );
			if ( object == null ) {
				ret = true;
			}
		} catch ( SQLException sqlEx ) {
			throw new MLException( sqlEx, _mlConnection );
		}
		return ret;
	} // isNull.

	/**
	 * Applies to the column read last by a getter, as JDBC defines wasNull.
	 */
	public boolean wasNull( ) throws MLException {
		boolean ret = false;
		try {
			ret = _resultSet.wasNull( );
		} catch ( SQLException sqlEx ) {
			throw new MLException( sqlEx, _mlConnection );
		}
		return ret;		
	} // wasNull.

	public Object getObject( int columnIndex ) throws MLException {
		Object ret = null;
		try {
			ret = _resultSet.getObject( columnIndex );
		} catch ( SQLException sqlEx ) {
			throw new MLException( sqlEx, _mlConnection );
		}
		return ret;
	} // getObject.

	/**
	 * This and the other typed getters pass straight to the JDBC getter of the same type; JDBC
	 * returns 0 or false for SQL NULL, so wasNull tells the two apart.
	 */
	public byte getByte( int columnIndex ) throws MLException {
		byte ret = 0;
		try {
			ret = _resultSet.getByte( columnIndex );
		} catch ( SQLException sqlEx ) {
			throw new MLException( sqlEx, _mlConnection );
		}
		return ret;
	} // getByte.

	public short getShort( int columnIndex ) throws MLException {
		short ret = 0;
		try {
			ret = _resultSet.getShort( columnIndex );
		} catch ( SQLException sqlEx ) {
			throw new MLException( sqlEx, _mlConnection );
		}
		return ret;
	} // getShort.

	public int getInt( int columnIndex ) throws MLException {
		int ret = 0;
		try {
			ret = _resultSet.getInt( columnIndex );
		} catch ( SQLException sqlEx ) {
			throw new MLException( sqlEx, _mlConnection );
		}
		return ret;
	} // getInt.

	public long getLong( int columnIndex ) throws MLException {
		long ret = 0;
		try {
			ret = _resultSet.getLong( columnIndex );
		} catch ( SQLException sqlEx ) {
			throw new MLException( sqlEx, _mlConnection );
		}
		return ret;
	} // getLong.

	public double getDouble( int columnIndex ) throws MLException {
		double ret = 0;
		try {
			ret = _resultSet.getDouble( columnIndex );
		} catch ( SQLException sqlEx ) {
			throw new MLException( sqlEx, _mlConnection );
		}
		return ret;	
	} // getDouble.

	public BigDecimal getBigDecimal( int columnIndex ) throws MLException {
		BigDecimal ret = null;
		try {
			ret = _resultSet.getBigDecimal( columnIndex );
		} catch ( SQLException sqlEx ) {
			throw new MLException( sqlEx, _mlConnection );
		}
		return ret;
	} // getBigDecimal.

	public String getString( int columnIndex ) throws MLException {
        String ret = null;
		try {
			ret = _resultSet.getString( columnIndex );
		} catch ( SQLException sqlEx ) {
			throw new MLException( sqlEx, _mlConnection );
		}
		return ret;
	} // getString.

	/**
	 * Reads the whole character stream one char at a time into a builder; a null stream (SQL NULL)
	 * returns null, and an I/O failure becomes an MLException without the connection.
	 */
	public String getStringViaReader( int columnIndex ) throws MLException {
		String ret = null;
		try {
			Reader reader = _resultSet.getCharacterStream( columnIndex );
			if ( reader == null ) { 
				return null;
			}
			BufferedReader br = new BufferedReader( reader ); 
			StringBuilder text = new StringBuilder( 512 );
			int n;
			while ( ( n = br.read( ) ) != -1 ){ 
				text.append( ( char ) n );
			}
			ret = text.toString( );
		} catch ( IOException e ) {
			throw new MLException( e );
		} catch ( SQLException sqlEx ) {
			throw new MLException( sqlEx, _mlConnection );
		}
		return ret;
	} // getStringViaReader.
	
	public byte[] getBytes( int columnIndex ) throws MLException {
        byte[] ret = null;
		try {
			ret = _resultSet.getBytes( columnIndex );
		} catch ( SQLException sqlEx ) {
			throw new MLException( sqlEx, _mlConnection );
		}
		return ret;
	} // getBytes.

	/**
	 * Reads at most maxByteLength bytes from the binary stream and returns a trimmed copy.
	 * Example: with maxByteLength 4, a 3-byte value stores 3 bytes, hits end of stream and returns
	 * a 3-byte array, while a 10-byte value returns only its first 4 bytes.
	 */
	public byte[] getBytesViaStream( int columnIndex, int maxByteLength ) throws MLException {
		try {
			InputStream stream = _resultSet.getBinaryStream( columnIndex );
			if ( stream == null ) { 
				return null;
			}
			BufferedInputStream bStream = new BufferedInputStream( stream ); 
			byte[] buffer = new byte[ maxByteLength ];
			int len = 0;
			int n;
			while ( len < maxByteLength ) {
				if ( ( n = bStream.read( ) ) != -1 ) { 
					buffer[ len ] = ( byte ) n;
				} else {
					break;
				}
				len++;
			}
			byte[] ret = new byte[ len ];
			System.arraycopy(buffer, 0, ret, 0, len);
			return ret;
		} catch ( IOException e ) {
			throw new MLException( e );
		} catch( SQLException sqlEx ) {
			throw new MLException( sqlEx, _mlConnection );
		}
	} // getBytesViaStream.

	/**
	 * Returns the first character of the string value, or char 0 when the value is SQL NULL or
	 * empty.
	 */
	public char getChar( int columnIndex ) throws MLException {
		char ret = 0;
		try {
			String string = _resultSet.getString( columnIndex );
			if ( string != null && string.length( ) > 0 ) {
				ret = string.charAt( 0 );
			}
		} catch( SQLException sqlEx ) {
			throw new MLException( sqlEx, _mlConnection );
		}
		return ret;
	} // getChar.

	public boolean getBoolean( int columnIndex ) throws MLException {
		boolean ret = false;
		try {
			ret = _resultSet.getBoolean( columnIndex );
		} catch( SQLException sqlEx ) {
			throw new MLException( sqlEx, _mlConnection );
		}
		return ret;
	} // getBoolean.

	/**
	 * True when the string value starts with 'y' or 'Y'; NULL or empty gives false. Example: "Yes"
	 * and "y" are true, "No" is false.
	 */
	public boolean isYes( int columnIndex ) throws MLException {
		boolean ret = false;
		try {
			String string = _resultSet.getString( columnIndex );
			if ( string != null ) {
				if ( string.length( ) >= 1 ) {
					if ( Character.toUpperCase( string.charAt( 0 ) ) == 'Y' ) {
						ret = true;
					}
				}
			}
		} catch( SQLException sqlEx ) {
			throw new MLException( sqlEx, _mlConnection );
		}
		return ret;
	} // isYes.

	/**
	 * True only for a two-character value equal to ON ignoring case, so "on" matches but " ON" or
	 * "ONE" does not.
	 */
	public boolean isOn( int columnIndex ) throws MLException {
		boolean ret = false;
		try {
			String string = _resultSet.getString( columnIndex );
			if ( string != null && string.length( ) == 2 ) {
 				if ( string.equalsIgnoreCase( STR_ON ) ) {
 					ret = true;
 				}
			}
		} catch( SQLException sqlEx ) {
			throw new MLException( sqlEx, _mlConnection );
		}
		return ret;
	} // isOn.

	/**
	 * True only for a one-character value equal to c, compared case-sensitively.
	 */
	public boolean isThisChar( int columnIndex, char c ) throws MLException {
		boolean ret = false;
		try {
			String string = _resultSet.getString( columnIndex );
			if ( string != null && string.length( ) == 1 ) {
 				if ( string.charAt( 0 ) == c ) {
 					ret = true;
 				}
			}
		} catch( SQLException sqlEx ) {
			throw new MLException( sqlEx, _mlConnection );
		}
		return ret;
	} // isThisChar.

	public Date getDate( int columnIndex ) throws MLException {
		Date ret = null;
		try {
			ret = _resultSet.getDate( columnIndex );
		} catch( SQLException sqlEx ) {
			throw new MLException( sqlEx, _mlConnection );
		}		
		return ret;
	} // getDate.
	
	public Time getTime( int columnIndex ) throws MLException {
		Time ret = null;
		try {
			ret = _resultSet.getTime( columnIndex );
		} catch( SQLException sqlEx ) {
			throw new MLException( sqlEx, _mlConnection );
		}
		return ret;
	} // getTime.

	public Timestamp getTimestamp( int columnIndex ) throws MLException {
		Timestamp ret = null;
		try {
			ret = _resultSet.getTimestamp( columnIndex );
		} catch( SQLException sqlEx ) {
			throw new MLException( sqlEx, _mlConnection );
		}
		return ret;
	} // getTimestamp.

	/**
	 * Reads every column of the current row as a string, mapping array index i to column i+1 and
	 * using the column count cached by open; NULL columns give null entries.
	 */
	public String[] getValuesAsStringArray( ) throws MLException {
		String[] ret = new String[ _columnCount ];
		for ( int i = 0; i < _columnCount; i++ ) {
			ret[ i ] = getString( i + 1 );
		}
		return ret;
	} // getValuesAsStringArray.
	
	/**
	 * Connection used to run SQL and to commit, and attached to every MLException built here.
	 */
	private 		MLConnection	_mlConnection;
	private 		boolean 		_usesExecute;
	private 		boolean 		_commitOnClose;
	private 		ResultSet 		_resultSet;
	private 		ResultSetMetaData _metaData;
	private 		int 			_columnCount;
 	private 		boolean 		_isOpened;
 	/**
 	 * Rows read so far by next: 0 right after open, -1 after the end or after close.
 	 */
 	private 		long 			_rowIndex;
    private 		boolean         _isFirst;
    private 		boolean 		_isAfterLast;
    private final 	static 	String STR_ON = "ON";
    
} // class SQLQuery;
