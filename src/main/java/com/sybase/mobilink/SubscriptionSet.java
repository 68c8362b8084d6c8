/*
 * Lists the subscriptions of one user from the ML_SUBSCRIPTION table, ordered by publication name.
 * When the schema gives subscriptions a rid, the table is joined to ML_DATABASE to get the remote
 * id. The set follows the same open, hasNext, next order as the other database object sets, and
 * _user.getId is read when open runs. getPublicationNames is a separate one-shot query on its own
 * SQLQuery, closed in a finally block.
 */
package com.sybase.mobilink;

import com.sybase.sqlanywhere.util.MessageText;

import java.util.ArrayList;

/** The subscriptions of one user. */
public class SubscriptionSet extends DatabaseObjectSet {
	/**
	 * {5} is either the SQL_JOIN text or an empty string. The second sort key {1} is D.remote_id
	 * or a placeholder.
	 */
	private static final String SQL_SELECT = "SELECT {0}, {1}, S.publication_name, S.progress, {2}, {3} FROM {4} S{5}"
			+ " WHERE S.user_id = {6} ORDER BY S.publication_name, {1}";
	private static final String SQL_JOIN = " JOIN {0} D ON D.rid = S.rid";
	private static final String SQL_SELECT_PUBLICATION_NAMES = "SELECT DISTINCT publication_name FROM {0} ORDER BY 1";

	private final User _user;

	public SubscriptionSet( Database database, User user ) {
		super( database );
		_user = user;
	}

	public static boolean isApplicable( Database database ) {
		// The join needs ML_DATABASE only when subscriptions carry a rid. Without a rid, the
		// subscription table alone is enough.
		return database.hasMLTable( Database.ML_SUBSCRIPTION )
				&& ( !database.hasSubscriptionRemoteId() || database.hasMLTable( Database.ML_DATABASE ) );
	}

	public static String getQueryStatement( Database database, int userId ) {
		if ( !isApplicable( database ) ) {
			return null;
		}
		// One capability flag covers the subscription id and both timestamp columns together.
		boolean hasIdAndTimes = database.hasSubscriptionSubscriptionIdAndLastUploadAndDownloadTimes();
		boolean hasRid = database.hasSubscriptionRemoteId();
		String timestamp = database.getSelectStatementTimestampPlaceholder();
		// Example, for a schema with a rid but no id or times and user 42: SELECT <string
		// placeholder>, D.remote_id, S.publication_name, S.progress, <timestamp>, <timestamp> FROM
		// <subscription table> S JOIN <database table> D ON D.rid = S.rid WHERE S.user_id = 42
		// ORDER BY S.publication_name, D.remote_id.
		return MessageText.format( SQL_SELECT, new Object[] {
				hasIdAndTimes ? "S.subscription_id" : database.getSelectStatementStringPlaceholder(),
				hasRid ? "D.remote_id" : database.getSelectStatementStringPlaceholder(),
				hasIdAndTimes ? "S.last_upload_time" : timestamp,
				hasIdAndTimes ? "S.last_download_time" : timestamp,
				database.getMLTableName( Database.ML_SUBSCRIPTION ),
				hasRid ? MessageText.format( SQL_JOIN, new Object[] { database.getMLTableName( Database.ML_DATABASE ) } ) : "",
				String.valueOf( userId ) } );
	}

	/** Returns the distinct publication names of all subscriptions. */
	public static String[] getPublicationNames( Database database ) throws MLException {
		// If the subscription table is missing, the result is an empty array, not null.
		ArrayList<String> names = new ArrayList<String>();
		if ( database.hasMLTable( Database.ML_SUBSCRIPTION ) ) {
			SQLQuery query = database.createQuery();
			try {
				query.open( MessageText.format( SQL_SELECT_PUBLICATION_NAMES,
						new Object[] { database.getMLTableName( Database.ML_SUBSCRIPTION ) } ) );
				while ( query.next() ) {
					names.add( query.getString( 1 ) );
				}
			} finally {
				// The finally block closes the query even when open or next throws.
				query.close();
			}
		}
		return names.toArray( new String[ names.size() ] );
	}

	@Override
	public void open() throws MLException {
		if ( !isApplicable( _database ) ) {
			return;
		}
		// The user id is read here, at open time, not when the set is constructed.
		_query.open( getQueryStatement( _database, _user.getId() ) );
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
		// Moves the cursor, so call it once before each next.
		return _isOpened && _query.next();
	}

	@Override
	public Subscription next() throws MLException {
		// When not opened, next returns null instead of reading from a query that was never run.
		if ( !_isOpened ) {
			return null;
		}
		Subscription subscription = new Subscription( _database );
		subscription.load( _query );
		return subscription;
	}
}
