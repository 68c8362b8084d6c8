/*
 * Holds one row about a passthrough script sent to a remote: load copies the current row of a
 * query, addressed by PassthroughDownloadSet's column constants, into fields, and the getters
 * return them, with wasSuccessful reducing the reported status to true, false or null.
 */
package com.sybase.mobilink;

import java.sql.Timestamp;

/** One passthrough download (a script for a remote at a run order) and its status, if any. */
public class PassthroughDownload {
	private String _remoteId;
	private int _runOrder;
	private int _scriptId;
	private String _scriptName;
	private Timestamp _lastModifiedTime;
	private String _scriptStatus;
	private Integer _errorCode;
	private String _errorText;
	private Timestamp _remoteRunTime;

	public PassthroughDownload( Database database ) {
	}

	public void load( SQLQuery query ) throws MLException {
		_remoteId = query.getString( PassthroughDownloadSet.RSC_REMOTE_ID );
		_runOrder = query.getInt( PassthroughDownloadSet.RSC_RUN_ORDER );
		_scriptId = query.getInt( PassthroughDownloadSet.RSC_SCRIPT_ID );
		_scriptName = query.getString( PassthroughDownloadSet.RSC_SCRIPT_NAME );
		_lastModifiedTime = query.getTimestamp( PassthroughDownloadSet.RSC_LAST_MODIFIED_TIME );
		_scriptStatus = query.getString( PassthroughDownloadSet.RSC_SCRIPT_STATUS );
		// JDBC getInt returns 0 for SQL NULL, so wasNull, which must be checked right after this
		// read and before the next one, keeps an unreported error code as null rather than 0.
		int errorCode = query.getInt( PassthroughDownloadSet.RSC_ERROR_CODE );
		_errorCode = query.wasNull() ? null : Integer.valueOf( errorCode );
		_errorText = query.getString( PassthroughDownloadSet.RSC_ERROR_TEXT );
		_remoteRunTime = query.getTimestamp( PassthroughDownloadSet.RSC_REMOTE_RUN_TIME );
	}

	public String getRemoteId() {
		return _remoteId;
	}

	public int getRunOrder() {
		return _runOrder;
	}

	public int getScriptId() {
		return _scriptId;
	}

	public String getScriptName() {
		return _scriptName;
	}

	public Timestamp getLastModifiedTime() {
		return _lastModifiedTime;
	}

	/** Returns whether the remote ran the script successfully (status 'S...'), or null when it has not reported. */
	public Boolean wasSuccessful() {
		if ( _scriptStatus == null ) {
			return null;
		}
		// Case and surrounding blanks are ignored: " s " and "Success" give true, "F" gives false.
		return Boolean.valueOf( _scriptStatus.trim().toUpperCase().startsWith( "S" ) );
	}

	public Integer getErrorCode() {
		return _errorCode;
	}

	public String getErrorText() {
		return _errorText;
	}

	public Timestamp getRemoteRunTime() {
		return _remoteRunTime;
	}
}
