package com.sybase.mobilink;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.Dbg;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;

/**
 * This class contains methods that modify the ml_user table. It has access
 * methods for all of the user properties and a set of methods to perform
 * Create/Delete/Modify functions.
 */
public class User extends DatabaseObject {
	private static final String SQL_SELECT_SUBSCRIPTION_COUNT = "SELECT COUNT(*) FROM {0} WHERE user_id = {1}";
	private static final String SQL_SELECT_MAX_ID = "SELECT MAX( user_id ) FROM {0}";
	
	static private MessageDigest MD_SHA_1 = null;
	static { 
		try {
			MD_SHA_1 = MessageDigest.getInstance( "SHA-1" );
		} catch ( NoSuchAlgorithmException e ) {
			Dbg.println("Can't instantiate message digest for SHA-1");
		}
	}
	static private MessageDigest MD_SHA_256 = null;
	static { 
		try {
			MD_SHA_256 = MessageDigest.getInstance( "SHA-256" );
		} catch ( NoSuchAlgorithmException e ) {
			Dbg.println("Can't instantiate message digest for SHA-256");
		}
	}
	
	/**
	 * Constructs a user object with the data in the given Database object.
	 * 
	 * @param database
	 *            The database that this object reads and writes to.
	 */
	public User( Database database ) {
		super( database );
	}

	/**
	 * Returns the user id. If the object has not been loaded this returns 0.
	 * 
	 * @return the user id, if loaded.
	 */
	public int getId() {
		if ( !_isLoaded ) {
			return 0;
		}
		return _id;
	}

	/**
	 * Returns the user name.
	 * 
	 * @return the user name.
	 */
	public String getName() {
		return _name;
	}

	/**
	 * Sets the user name to name.
	 * 
	 * @param name
	 *            the new user name.
	 */
	public void setName(final String name) {
		_name = name;
	}

	/**
	 * Returns the hashed password for the user.
	 * 
	 * @return the hashed password.
	 */
	public byte[] getHashedPassword() {
		return _hashedPassword;
	}

	/**
	 * Sets the hashed password to a copy of hashedPassword.
	 * 
	 * @param hashedPassword
	 *            the new hashed password.
	 */
	public void setHashedPassword(byte[] hashedPassword) {
		if ( hashedPassword == null ) {
			_hashedPassword = null;
		} else {
			int len = hashedPassword.length;
			_hashedPassword = new byte[ len ];
			System.arraycopy( hashedPassword, 0, _hashedPassword, 0, len );
		}
	}

	/**
	 * Sets the password for this user to the given value. Calls
	 * _createHashedPassword to create the password value.
	 * 
	 * @param password
	 *            the new unhashed password.
	 */
	public void setPassword(final String password) {
		if ( password == null || password.length( ) == 0 ) {
			_hashedPassword = null;
		} else {
			_hashedPassword = _createHashedPassword( _name, password );
		}
	}

	/**
	 * Returns the commit state, or 0 if the object has not been loaded.
	 * 
	 * @return the commit state, if available.
	 */
	public int getCommitState() {
		if ( !_isLoaded ) {
			return 0;
		}
		return _commitState;
	}

	/**
	 * Returns the progress value, or null if the object has not been loaded.
	 * 
	 * @return the progress value, if available.
	 */
	public BigDecimal getProgress() {
		if ( !_isLoaded ) {
			return null;
		}
		return _progress;
	}

	/**
	 * Returns the last upload time, or null if the object has not been loaded.
	 * 
	 * @return the last upload time, if available.
	 */
	public Timestamp getLastUploadTime() {
		if ( !_isLoaded ) {
			return null;
		}
		return _lastUploadTime;
	}

	/**
	 * Returns the last download time, or null if the object has not been loaded.
	 * 
	 * @return the last download time, if available.
	 */
	public Timestamp getLastDownloadTime() {
		if ( !_isLoaded ) {
			return null;
		}
		return _lastDownloadTime;
	}

	/**
	 * Returns whether the user has at least one subscription.
	 * 
	 * @return true if the user has at least one subscription.
	 * @throws MLException if the db data cannot be read.
	 */
	public boolean hasSubscriptions( ) throws MLException {
		boolean ret = false;
		SQLQuery sqlQuery = createQuery( );
		try {
			final Object[] tokens = { _database.getMLTableName( "ml_subscription" ), String.valueOf( _id ) };
			sqlQuery.open( MessageText.format( SQL_SELECT_SUBSCRIPTION_COUNT, tokens ) );
			sqlQuery.next( );
	    	int count = sqlQuery.getInt( 1 );
	        if( count > 0 ) {
	        	ret = true;
	        }
		} finally {
			sqlQuery.close( );
		}
		
		return ret;
	}

	/**
	 * Returns a subscription set that contains the subscriptions for this user.
	 * If a subscription set has already been loaded for this object then that
	 * set is returned, otherwise one is created and returned.
	 * 
	 * @return a subscription set representing the subscriptions for this user.
	 */
	public SubscriptionSet getSubscriptions() {
		if ( _subscriptions != null ) {
			return _subscriptions;
		}
		_subscriptions = new SubscriptionSet( _database, this );
		return _subscriptions;
	}

	/**
	 * Load the User object with information in the back-end database. This
	 * method uses the _name variable to determine which user to load and
	 * creates its own SQLQuery object to load the member variables.
	 * 
	 * @throws MLException
	 *             if the database operation fails.
	 */
	@Override
	public void load() throws MLException {
		SQLQuery query = createQuery();
		try {
			query.open(UserSet.getQueryStatement( _database, _name ) );
			query.next( );
			load( query );
		} finally {
			query.close( );
		}
	}

	/**
	 * Load the User object with information in the back-end database. This
	 * method accepts an open SQLQuery object that was obtained with a
	 * UserSet.getQueryStatement call.
	 * 
	 * @throws MLException
	 *             if the database operation fails.
	 */
	@Override
	public void load(SQLQuery query) throws MLException {
		_id = query.getInt( 1 );
		_name = query.getString( 2 );
		_hashedPassword = query.getBytes( 3 );
		_commitState = query.getInt( 4 );
		_progress = query.getBigDecimal( 5 );
		_lastUploadTime = query.getTimestamp( 6 );
		_lastDownloadTime = query.getTimestamp( 7 );
		_isLoaded = true;
	}

	/**
	 * Create a new User in the back-end database by inserting a row into
	 * ml_user table. This method will also call its load() method
	 * to bring back any object instance variables that were created on the
	 * back-end database side of things.
	 * 
	 * @throws MLException
	 *             if the database operation fails.
	 */
	@Override
	public void create() throws MLException {
		_setId( );
		_executeInsertUser( );
		load( );
	}

	/**
	 * Stores the current name and hashed password values in preparation for
	 * performing a cancelable modify operation on the User object.
	 */
	@Override
	public void beginModify() {
		_nameCache = _name;
		_hashedPasswordCache = _hashedPassword;
	}

	/**
	 * Perform a modification of the name and/or hashed password of this User in
	 * the back-end database by updating a row in the ml_user table.
	 * This method will also call its load() method if there have been any
	 * changes in the name of the User or the hashed password.
	 * 
	 * @throws MLException
	 *             if the database operation fails.
	 */
	@Override
	public boolean doModify() throws MLException {
		boolean ret = false;
		if ( _executeUpdateUser( ) ) {
			ret = true;
			load( );
		}
		return ret;
	}

	/**
	 * Cancel all changes to this User object. This method reverts the state of
	 * the object to be the unchanged database value.
	 */
	@Override
	public void cancelModify() {
		_name = _nameCache;
		_hashedPassword = _hashedPasswordCache;
	}

	/**
	 * Delete the user from the back-end database by deleting the
	 * associated row from the ml_user table. The user's subscriptions
	 * in the backend database are also deleted.
	 * 
	 * @throws MLException
	 *             if the database operation fails.
	 */
	@Override
	public void delete() throws MLException {
		boolean hasSubscriptions = hasSubscriptions( );
		if ( hasSubscriptions ) {
			final String[] statements = {
					_getDeleteSubscriptionsStatement( ), 
					_getDeleteUserStatement( ) };
			executeTransaction( statements );
		} else {
			execute( _getDeleteUserStatement( ) );
		}
	}

	/**
	 * Duplication is not supported for users; always returns null.
	 * 
	 * @see com.sybase.mobilink.DatabaseObject#duplicate()
	 * @throws MLException
	 *             if the database operation fails.
	 */
	@Override
	public User duplicate() throws MLException {
		return null;
	}

	/**
	 * Construct and return a string containing an SQL script with statements to
	 * create the user in a database.
	 * 
	 * @return the SQL script to create the user.
	 * @throws MLException
	 *             if the database operation fails.
	 */
	@Override
	public String getScript() throws MLException {
		return SQLAnyUtils.buildScript( new String[] { _getInsertUserStatement( ) } );
	}

	/**
	 * Creates a digested password for MobiLink users. The user name and the
	 * password are concatenated, each character is written as two bytes with
	 * the high byte first, and the result is digested. SHA-1 is used for
	 * registered connections to databases without a script checksum,
	 * SHA-256 otherwise.
	 * 
	 * @param name The name of the user.
	 * @param password The password of the user.
	 * @return a byte array representing the digested password in MD-SHA_1 or MD-SHA_256.
	 */
	private byte[] _createHashedPassword(final String name, final String password) {
		final char[] chars = ( name + password ).toCharArray( );
		final int len = chars.length;
		final byte[] bytes = new byte[ len * 2 ];
		// Insert the bytes of the characters, high byte first.
		for ( int i = 0; i < len; i ++ ) {
			bytes[ i * 2 ] = (byte) ( ( chars[ i ] & 0xFF00 ) >> 8 );
			bytes[ i * 2 + 1 ] = (byte) ( chars[ i ] & 0x00FF );
		}
		byte[] digest;
		if ( _database.getMLConnection( ).isRegisteredConnection() && ! _database.hasScriptChecksum( ) ) {
			digest = MD_SHA_1.digest( bytes );
		} else {
			digest = MD_SHA_256.digest( bytes );
		}
		return digest;
	}

	/**
	 * Gets the next available user_id from the database and set this object's
	 * _id member variable.
	 */
	private void _setId() throws MLException {
		if ( _database.hasDatabaseScriptLastDownloadTime( )
				|| ! _database.getMLConnection( ).isRegisteredConnection( ) ) {
			return;
		}
		// Request the current max value in database for the ml_user_id field.
		SQLQuery query = createQuery( );
		final Object[] tokens = { _database.getMLTableName( "ml_user" ) };
		final String statement = MessageText.format( SQL_SELECT_MAX_ID, tokens );
		try {
			query.open( statement );
			query.next( );
			// The next free ID is the current max plus 1.
			_id = query.getInt( 1 ) + 1;
		} finally {
			query.close( );
		}
	}

	/**
	 * Insert a row into the ml_user table by executing the string
	 * returned from the _getInsertUserStatement method.
	 * 
	 * @throws MLException
	 *             if the database operation fails.
	 */
	private void _executeInsertUser() throws MLException {
		execute( _getInsertUserStatement( ) );
	}

	/**
	 * Return the string necessary to insert a row into the ml_user
	 * table.
	 * 
	 * @return the insert statement.
	 */
	private String _getInsertUserStatement() {
		StringBuilder buffer = new StringBuilder( 128 );
		boolean hasUserCommitStateAndProgress = _database.hasUserCommitStateAndProgress( );
		boolean hasDatabaseScriptLastDownloadTime = _database.hasDatabaseScriptLastDownloadTime( );
		
		buffer.append("INSERT INTO ");
		buffer.append(_database.getMLTableName("ml_user"));
		buffer.append( "( " );
		if ( ! hasDatabaseScriptLastDownloadTime
				&& _database.getMLConnection( ).isRegisteredConnection( ) ) {
			buffer.append( "user_id, " );
		}
		buffer.append("name, hashed_password");
		if ( hasUserCommitStateAndProgress ) {
			buffer.append(", commit_state");
		}
		buffer.append(" ) VALUES( ");
		if ( ! hasDatabaseScriptLastDownloadTime
				&& _database.getMLConnection( ).isRegisteredConnection( ) ) {
			buffer.append( _id );
			buffer.append( ", " );
		}
		buffer.append(quoteString( _name ) );
		buffer.append(", ");
		buffer.append(_hashedPassword == null ? "NULL" : _database.buildHexString(_hashedPassword) );
		if ( hasUserCommitStateAndProgress ) {
			buffer.append(", 0");
		}
		buffer.append(" )");
		return buffer.toString();
	}

	/**
	 * Update the ml_user row for this object if there have been name
	 * and/or hashed password changes.
	 * 
	 * @throws MLException
	 *             if the database operation fails.
	 */
	private boolean _executeUpdateUser() throws MLException {
		final boolean nameChanged = !SQLAnyUtils.equals( _name, _nameCache);
		final boolean passwordChanged = !SQLAnyUtils.equals(_hashedPassword, _hashedPasswordCache );
		if ( !nameChanged && !passwordChanged ) {
			return false;
		}
		StringBuilder buffer = new StringBuilder( 128 );
		boolean comma = false;
		buffer.append( "UPDATE " );
		buffer.append( _database.getMLTableName( "ml_user" ) );
		buffer.append( " SET " );
		if ( nameChanged ) {
			buffer.append( "name = " );
			buffer.append( quoteString( _name ) );
			comma = true;
		}
		if ( passwordChanged ) {
			if ( comma ) {
				buffer.append(", ");
			}
			buffer.append( "hashed_password = " );
			buffer.append(_hashedPassword == null ? "NULL" : _database.buildHexString(_hashedPassword));
		}
		buffer.append( " WHERE name = " );
		buffer.append( quoteString( _nameCache ) );
		execute( buffer.toString( ) );
		_nameCache = _name;
		_hashedPasswordCache = _hashedPassword;
		return true;
	}

	/**
	 * Return the statement necessary to delete the user's row from the
	 * ml_user table.
	 * 
	 * @return the delete statement.
	 */
	private String _getDeleteUserStatement() {
		StringBuilder buffer = new StringBuilder( 128 );
		buffer.append( "DELETE FROM " );
		buffer.append( _database.getMLTableName( "ml_user" ) );
		buffer.append( " WHERE name = " );
		buffer.append( quoteString( _name ) );
		return buffer.toString();
	}

	/**
	 * Return the statement necessary to remove all the user's subscriptions 
	 * from ml_subscription table.
	 * 
	 * @return the delete statement for all user's table subscriptions.
	 */
	private String _getDeleteSubscriptionsStatement() {
		StringBuilder buffer = new StringBuilder(128);
		buffer.append( "DELETE FROM " );
		buffer.append( _database.getMLTableName( "ml_subscription" ) );
		buffer.append( " WHERE user_id = " );
		buffer.append( _id );
		return buffer.toString();
	}

	
	private int _id;
	private String _name;
	private byte[] _hashedPassword;
	private int _commitState;
	private BigDecimal _progress;
	private Timestamp _lastUploadTime;
	private Timestamp _lastDownloadTime;
	private String _nameCache;
	private byte[] _hashedPasswordCache;
	private SubscriptionSet _subscriptions;

} // class User.
