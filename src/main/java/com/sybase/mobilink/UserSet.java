package com.sybase.mobilink;

import com.sybase.sqlanywhere.util.MessageText;

/**
 * This class is a DatabaseObjectSet that contains a set of User
 * objects. This class opens an SQLQuery for its kind of DatabaseObject
 * and allows the user to create a collection of objects from the results of
 * that query.
 */
public class UserSet extends DatabaseObjectSet {

	/**
	 * Tests if the database associated with database is applicable to this
	 * object type. In UserSet.isApplicable, the test is if the ml_user table
	 * exists in the database.
	 * 
	 * @param database
	 *            A database instance.
	 * @return true if there is a copy of the ml_user table in the backend,
	 *         false if not.
	 */
	static public boolean isApplicable(final Database database) {
		return database.hasMLTable("ml_user");
	}

	/**
	 * Returns a statement necessary to create a result set containing user
	 * information from the backend database for this User.
	 * 
	 * @param database The database that this object is going to work with.
	 * @param name The name of the single user. A null value creates a
	 * 				query useful for all users.
	 * 
	 * @return a query string useful for creating result sets of users, or
	 *         null if the ml_user table is not present.
	 */
	static public String getQueryStatement(final Database database, final String name) {
		if (!isApplicable(database)) {
			return null;
		}

		final String	unavailableString = database.getSelectStatementStringPlaceholder();
		final String	unavailableInteger = database.getSelectStatementIntegerPlaceholder();
		final String	unavailableTimestamp = database.getSelectStatementTimestampPlaceholder();

		String commitState = unavailableString;
		String progress = unavailableInteger;
		if ( database.hasUserCommitStateAndProgress() ) {
			commitState = SQL_COMMIT_STATE;
			progress = SQL_PROGRESS;
		}

		String lastUploadTime = unavailableTimestamp;
		String lastDownloadTime = unavailableTimestamp;
		if ( database.hasUserLastUploadAndDownloadTimes() ) {
			lastUploadTime = SQL_LAST_UPLOAD_TIME;
			lastDownloadTime = SQL_LAST_DOWNLOAD_TIME;
		}

		String result;
		if (name == null) {
			final Object[] tokens = { commitState, progress, lastUploadTime, lastDownloadTime, database.getMLTableName("ml_user") };
			result = MessageText.format( SQL_SELECT_USERS, tokens );
		} else {
			final Object[] tokens = { commitState, progress, lastUploadTime, lastDownloadTime, database.getMLTableName("ml_user"), database.prepareString(name) };
			result = MessageText.format( SQL_SELECT_USER, tokens );
		}
		return result;
	}

	/**
	 * Constructs the set of User objects associated with backend database.
	 * 
	 * @param database
	 *            The database that this object reads and writes to.
	 */
	public UserSet(final Database database) {
		super(database);
	}

	/**
	 * Prepares for using this User set by setting the
	 * DatabaseObjectSet member _query with a statement that produces a result set
	 * containing User objects from the backend database.
	 * 
	 * @throws MLException
	 *             if the database operation fails.
	 */
	@Override
	public void open() throws MLException {
		if (!isApplicable(_database)) {
			return;
		}
		_query.open(getQueryStatement(_database, null));
		_isOpened = true;
	}

	/**
	 * Clean up after using this User set by closing the backend database
	 * resultset contained in the _query member.
	 * 
	 * @throws MLException
	 *             if the database operation fails.
	 */
	@Override
	public void close() throws MLException {
		if (_isOpened) {
			_query.close();
		}
		_isOpened = false;
	}

	/**
	 * Indicates there are remaining User objects to be loaded from the
	 * open User result set.
	 * 
	 * @return a value indicating whether there are unread objects in the
	 *         UserSet.
	 * @throws MLException
	 *             if the database operation fails.
	 */
	@Override
	public boolean hasNext() throws MLException {
		return _isOpened && _query.next();
	}

	/**
	 * Returns the next User object in the User set.
	 * 
	 * @return the next User object in the User set.
	 * @throws MLException
	 *             if the database operation fails.
	 */
	@Override
	public User next() throws MLException {
		if (!_isOpened) {
			return null;
		}
		final User user = new User(_database);
		user.load(_query);
		return user;
	}

	// result column numbers for the ml_user table.
	static final int RSC_ID = 1;
	static final int RSC_NAME = 2;
	static final int RSC_HASHED_PASSWORD = 3;
	static final int RSC_COMMIT_STATE = 4;
	static final int RSC_PROGRESS = 5;
	static final int RSC_LAST_UPLOAD_TIME = 6;
	static final int RSC_LAST_DOWNLOAD_TIME = 7;

	//
	// Columns {0} to {3} are either real column names or placeholders for
	// servers that lack those columns.
	//
	private final static String SQL_SELECT = ("SELECT user_id, name, hashed_password, "
			+ "{0}, {1}, {2}, {3} "
			+ "FROM {4}");

	//
	// This is the where clause necessary to do a query for user name.
	//
	private final static String SQL_SELECT_USER = (SQL_SELECT
			+ (" WHERE name = '{5}'") );

	//
	// This is the where clause necessary to do a query for all users.
	//
	private final static String SQL_SELECT_USERS = (SQL_SELECT
			+ " ORDER BY name");

	//
	// These are the column names and SQL expressions necessary for servers
	// that support those columns.
	//
	private final static String SQL_COMMIT_STATE = "commit_state";

	private final static String SQL_PROGRESS = "progress";
	private final static String SQL_LAST_UPLOAD_TIME = "last_upload_time";
	private final static String SQL_LAST_DOWNLOAD_TIME = "last_download_time";

} // class UserSet.
