/*
 * Holds one remote database row and lazily links it to the passthrough downloads aimed at it.
 */
package com.sybase.mobilink;

import java.sql.Timestamp;

/** A remote database registered in ml_database. */
public class RemoteDatabase {
	private final Database _database;
	private int _rid;
	private String _remoteId;
	private Timestamp _scriptLastDownloadTime;
	private String _syncKey;
	private PassthroughDownloadSet _passthroughDownloads;

	RemoteDatabase( Database database ) {
		_database = database;
	}

	void load( SQLQuery query ) throws MLException {
		// Columns are read by position (rid, remote id, script last download time, sync key), so
		// the query that fills this object must select them in that order.
		_rid = query.getInt( 1 );
		_remoteId = query.getString( 2 );
		_scriptLastDownloadTime = query.getTimestamp( 3 );
		_syncKey = query.getString( 4 );
	}

	public Database getDatabase() {
		return _database;
	}

	public int getRId() {
		return _rid;
	}

	public String getRemoteId() {
		return _remoteId;
	}

	public Timestamp getScriptLastDownloadTime() {
		return _scriptLastDownloadTime;
	}

	public String getSyncKey() {
		return _syncKey;
	}

	public PassthroughDownloadSet getPassthroughDownloads() {
		// Created on first use and cached, so later calls share one set.
		if ( _passthroughDownloads == null ) {
			_passthroughDownloads = new PassthroughDownloadSet( _database, this );
		}
		return _passthroughDownloads;
	}
}
