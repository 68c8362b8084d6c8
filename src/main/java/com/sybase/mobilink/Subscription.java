/*
 * Holds one subscription row as plain values. SubscriptionSet.next creates it and calls load on
 * the query's current row, and from then on the getters return those six columns. Until load runs,
 * every field except the database is null.
 */
package com.sybase.mobilink;

import java.math.BigDecimal;
import java.sql.Timestamp;

/** A subscription of a user to a publication, from a SubscriptionSet row. */
public class Subscription {
	private final Database _database;
	private String _subscriptionId;
	private String _remoteId;
	private String _publicationName;
	private BigDecimal _progress;
	private Timestamp _lastUploadTime;
	private Timestamp _lastDownloadTime;

	Subscription( Database database ) {
		_database = database;
	}

	/**
	 * Positions 1 to 6 follow the SELECT in SubscriptionSet. They are subscription id, remote id,
	 * publication name, progress, last upload time and last download time. Columns 1, 2, 5 and 6
	 * hold the database's placeholder values when the schema lacks them.
	 */
	void load( SQLQuery query ) throws MLException {
		_subscriptionId = query.getString( 1 );
		_remoteId = query.getString( 2 );
		_publicationName = query.getString( 3 );
		_progress = query.getBigDecimal( 4 );
		_lastUploadTime = query.getTimestamp( 5 );
		_lastDownloadTime = query.getTimestamp( 6 );
	}

	public Database getDatabase() {
		return _database;
	}

	public String getSubscriptionId() {
		return _subscriptionId;
	}

	public String getRemoteId() {
		return _remoteId;
	}

	public String getPublicationName() {
		return _publicationName;
	}

	public BigDecimal getProgress() {
		return _progress;
	}

	public Timestamp getLastUploadTime() {
		return _lastUploadTime;
	}

	public Timestamp getLastDownloadTime() {
		return _lastDownloadTime;
	}
}
