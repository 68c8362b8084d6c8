/*
 * Lists passthrough downloads, drawn from three passthrough tables, for either one script or one
 * remote database, and turns each result row into a PassthroughDownload. A static builder fills
 * SQL templates with table names and a prepared key, and returns null when the tables are missing
 * or the keys don't fit any query. An instance is used by calling open, then repeating hasNext
 * followed by next, then close. Static helpers suggest each remote's next run order as its current
 * maximum plus ten.
 */
package com.sybase.mobilink;

import com.sybase.sqlanywhere.util.MessageText;

import java.util.ArrayList;

public class PassthroughDownloadSet extends DatabaseObjectSet
{
	/**
	 * Says which constructor was used and so which key open filters on.
	 */
	static final byte PASSTHROUGH_SCRIPT = 0;
	static final byte REMOTE_DATABASE    = 1;

	/**
	 * One-based column positions matching the order of the select list below.
	 */
	static final int RSC_REMOTE_ID			= 1;
	static final int RSC_RUN_ORDER			= 2;
	static final int RSC_SCRIPT_ID			= 3;
	static final int RSC_SCRIPT_NAME			= 4;
	static final int RSC_LAST_MODIFIED_TIME	= 5;
	static final int RSC_SCRIPT_STATUS		= 6;
	static final int RSC_ERROR_CODE			= 7;
	static final int RSC_ERROR_TEXT			= 8;
	static final int RSC_REMOTE_RUN_TIME		= 9;

	/**
	 * {0} to {2} take the three table names; the left outer join keeps downloads that have no
	 * status row, leaving their status columns null.
	 */
	private static final String SQL_SELECT =
		"SELECT P.remote_id, P.run_order, P.script_id, Q.script_name, P.last_modified, S.script_status, S.error_code, S.error_text, S.remote_run_time"
		+ " FROM {0} P"
		+ " JOIN {1} Q ON Q.script_id = P.script_id"
		+ " LEFT OUTER JOIN {2} S ON S.remote_id = P.remote_id AND S.run_order = P.run_order AND S.script_id = P.script_id";

	private static final String SQL_SELECT_DOWNLOADS_FOR_PASTHROUGH_SCRIPT = SQL_SELECT +
		" WHERE Q.script_name = '{3}'"
		+ " ORDER BY P.remote_id, P.run_order";

	private static final String SQL_SELECT_DOWNLOADS_FOR_REMOTE_DATABASE = SQL_SELECT +
		" WHERE P.remote_id = '{3}'"
		+ " ORDER BY Q.script_name, P.run_order";

	private static final String SQL_SELECT_DOWNLOAD = SQL_SELECT +
		" WHERE P.remote_id = '{3}'"
		+ " AND P.run_order = {4}";
	
	private static final String SQL_SELECT_MAX_RUN_ORDER = 
		"SELECT MAX( run_order ) FROM {0} WHERE remote_id = '{1}'";

	private static final String SQL_SELECT_MAX_RUN_ORDERS = 
		"SELECT remote_id, MAX( run_order ) FROM {0} GROUP BY remote_id ORDER BY remote_id";

	public static boolean isApplicable( Database db )
	{
		return db.hasMLTable( "ml_passthrough" ) && db.hasMLTable( "ml_passthrough_script" ) && db.hasMLTable( "ml_passthrough_status" );
	}
	
	/**
	 * Returns null when the tables are absent, when neither a script name nor a remote id is
	 * given, or when a run order comes without a remote id.
	 */
	public static String getQueryStatement( Database db, String scriptName, String remoteId, Integer runOrder )
	{
		if( ! isApplicable( db ) )
		{
			return null;
		}

		if( scriptName == null && remoteId == null )
		{
			return null;
		}
		
		if( remoteId == null && runOrder != null )
		{
			return null;
		}

		String stmnt;
		
		// Only a script name given: every download of that script, sorted by remote id and then
		// run order.
		if( scriptName != null && remoteId == null && runOrder == null )
		{
			stmnt = MessageText.format(
					SQL_SELECT_DOWNLOADS_FOR_PASTHROUGH_SCRIPT,
					new Object[] {
							db.getMLTableName( "ml_passthrough" ),
							db.getMLTableName( "ml_passthrough_script" ),
							db.getMLTableName( "ml_passthrough_status" ),
							db.prepareString( scriptName ) } );
		}
		else if( scriptName == null && remoteId != null && runOrder == null )
		{
			stmnt = MessageText.format(
					SQL_SELECT_DOWNLOADS_FOR_REMOTE_DATABASE,
					new Object[] {
							db.getMLTableName( "ml_passthrough" ),
							db.getMLTableName( "ml_passthrough_script" ),
							db.getMLTableName( "ml_passthrough_status" ),
							db.prepareString( remoteId ) } );
		}
		else
		{
			stmnt = MessageText.format(
					SQL_SELECT_DOWNLOAD,
					new Object[] {
							db.getMLTableName( "ml_passthrough" ),
							db.getMLTableName( "ml_passthrough_script" ),
							db.getMLTableName( "ml_passthrough_status" ),
							db.prepareString( remoteId ),
							String.valueOf( runOrder ) } );
		}
		
		return stmnt;
	}
	
	/**
	 * Adds ten to the highest run order stored for the remote id, so a maximum of 30 suggests 40;
	 * the query is closed even when reading fails.
	 */
	public static int getSuggestedNextRunOrder( Database db, String remoteId )
		throws MLException
	{
		SQLQuery q = db.createQuery();
		int nextRunOrder;
		
		String stmnt = MessageText.format(
							SQL_SELECT_MAX_RUN_ORDER,
							new Object[] {
									db.getMLTableName( "ml_passthrough" ),
									remoteId == null ? null : db.prepareString( remoteId ) } );
		
		try
		{
			q.open( stmnt );
			q.next();
			
			nextRunOrder = q.getInt( 1 ) + 10;
		}
		finally
		{
			q.close();
		}
		
		return nextRunOrder;
	}
	
	/**
	 * Gives one suggestion per remote id that has downloads, in remote id order, each again its
	 * maximum run order plus ten.
	 */
	public static SuggestedNextRunOrder[] getSuggestedNextRunOrders( Database db )
		throws MLException
	{
		java.util.List<SuggestedNextRunOrder> l = new ArrayList<SuggestedNextRunOrder>();

		SQLQuery q = db.createQuery();
		
		String stmnt = MessageText.format(
							SQL_SELECT_MAX_RUN_ORDERS,
							new Object[] { db.getMLTableName( "ml_passthrough" ) } );

		try
		{
			q.open( stmnt );
			
			while( q.next() )
			{
				String remoteId = q.getString( 1 );
				int nextRunOrder = q.getInt( 2 ) + 10;

				l.add( new SuggestedNextRunOrder( remoteId, nextRunOrder ) );
			}
		}
		finally
		{
			q.close();
		}
		
		return l.toArray( new SuggestedNextRunOrder[ l.size() ] );
	}

	/**
	 * Only one of these two fields is set, the one matching _type.
	 */
	private PassthroughScript _passthroughScript;
	private RemoteDatabase _remoteDatabase;
	private byte _type;
	
	public PassthroughDownloadSet( Database db, PassthroughScript ps )
	{
		super( db );
		
		_passthroughScript = ps;
		_type = PASSTHROUGH_SCRIPT;
	}
	
	public PassthroughDownloadSet( Database db, RemoteDatabase rm )
	{
		super( db );
		
		_remoteDatabase = rm;
		_type = REMOTE_DATABASE;
	}
	
	public PassthroughScript getPassthroughScript()
	{
		return _passthroughScript;
	}
	
	public RemoteDatabase getRemoteDatabase()
	{
		return _remoteDatabase;
	}

	@Override
	public void open()
		throws MLException
	{
		// Without the passthrough tables the query is never opened and _isOpened stays false, so
		// hasNext reports no rows.
		if( ! isApplicable( _database ) )
		{
			return;
		}
		
		switch( _type )
		{
			case PASSTHROUGH_SCRIPT:
			{
				_query.open( getQueryStatement( _database, _passthroughScript.getScriptName(), null, null ) );
			}
			break;

			case REMOTE_DATABASE:
			{
				_query.open( getQueryStatement( _database, null, _remoteDatabase.getRemoteId(), null ) );
			}
			break;
			
			default:
				return;
		}
		
		// Set only after a query was actually opened; close relies on it to avoid closing an
		// unopened query.
		_isOpened = true;
	}

	@Override
	public void close()
		throws MLException
	{
		if( _isOpened )
		{
			_query.close();
		}
		
		_isOpened = false;
	}

	@Override
	public boolean hasNext()
		throws MLException
	{
		// Each call moves the cursor forward, so next must follow exactly one hasNext call;
		// calling hasNext twice skips a row.
		return _isOpened && _query.next();
	}

	@Override
	public PassthroughDownload next()
		throws MLException
	{
		if( ! _isOpened )
		{
			return null;
		}

		PassthroughDownload pd = new PassthroughDownload( _database );
		// Reads the row the cursor is currently on, which hasNext has just moved to.
		pd.load( _query );
		
		return pd;
	}

	/**
	 * Pairs a remote id with its suggested run order, as returned by getSuggestedNextRunOrders.
	 */
	public static class SuggestedNextRunOrder
	{
		public String remoteDatabaseName;
		public int runOrder;
		
		SuggestedNextRunOrder( String remoteDatabaseName, int runOrder )
		{
			this.remoteDatabaseName = remoteDatabaseName;
			this.runOrder = runOrder;
		}
	}
}
