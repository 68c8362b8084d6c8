package com.sybase.mobilink;

import com.sybase.asa.logon.ASAConnectionInfo;
import com.sybase.asa.logon.GenericConnectionInfo;
import com.sybase.asa.logon.UltraLiteConnectionInfo;
import com.sybase.logon.AbstractConnectionInfo;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.TreeMap;

/** A class representing a generic SQL Anywhere or MobiLink database
 * containing a MobiLink system tables schema. */
public class Database
{
    /** Returns true if the specified table name is a MobiLink system table. */
    public static boolean isMobiLinkSystemTable( String tableName )
    {
        return ALL_ML_TABLE_NAMES_SET.contains( tableName.toLowerCase() );
    }                                   

    public static final String[] ALL_ML_TABLE_NAMES =
        new String[] {  "ml_column",
                        "ml_columns",
                        "ml_connection_script",
                        "ml_connection_scripts",
                        "ml_database",
                        "ml_device",
                        "ml_device_address",
                        "ml_listening",
                        "ml_passthrough",
                        "ml_passthrough_repair",
                        "ml_passthrough_script",
                        "ml_passthrough_status",
                        "ml_primary_server",
                        "ml_property",
                        "ml_qa_clients",
                        "ml_qa_delivery",
                        "ml_qa_delivery_archive",
                        "ml_qa_global_props",
                        "ml_qa_messages",
                        "ml_qa_messages_archive",
                        "ml_qa_notifications",
                        "ml_qa_repository",
                        "ml_qa_repository_archive",
                        "ml_qa_repository_props",
                        "ml_qa_repository_props_archive",
                        "ml_qa_repository_staging",
                        "ml_qa_status_history",
                        "ml_qa_status_history_archive",
                        "ml_qa_status_staging",
                        "ml_ra_agent",
                        "ml_ra_agent_property",
                        "ml_ra_agent_staging",
                        "ml_ra_deployed_task",
                        "ml_ra_event",
                        "ml_ra_event_staging",
                        "ml_ra_managed_remote",
                        "ml_ra_notify",
                        "ml_ra_remote_db_class",
                        "ml_ra_task",
                        "ml_ra_task_command",
                        "ml_ra_task_command_property",
                        "ml_ra_task_property",
                        "ml_script",
                        "ml_script_version",
                        "ml_scripts_modified",
                        "ml_sis_sync_state",
                        "ml_subscription",
                        "ml_table",
                        "ml_table_script",
                        "ml_table_scripts",
                        "ml_user" };
    
    public static final HashSet<String> ALL_ML_TABLE_NAMES_SET = new HashSet<String>( Arrays.asList( ALL_ML_TABLE_NAMES ) );

    public static final String ML_COLUMN                = "ml_column";
    public static final String ML_CONNECTION_SCRIPT     = "ml_connection_script";
    public static final String ML_DATABASE              = "ml_database";
    public static final String ML_PASSTHROUGH           = "ml_passthrough";
    public static final String ML_PASSTHROUGH_SCRIPT    = "ml_passthrough_script";
    public static final String ML_PASSTHROUGH_STATUS    = "ml_passthrough_status";
    public static final String ML_PROPERTY              = "ml_property";
    public static final String ML_SCRIPT                = "ml_script";
    public static final String ML_SCRIPT_VERSION        = "ml_script_version";
    public static final String ML_SUBSCRIPTION          = "ml_subscription";
    public static final String ML_TABLE                 = "ml_table";
    public static final String ML_TABLE_SCRIPT          = "ml_table_script";
    public static final String ML_USER                  = "ml_user";   
    public static final String ML_RA_TASK               = "ml_ra_task";

    // Includes the subset of tables which we use.
    // NOTE: Must be sorted alphabetically.    
    private static final String[] TABLE_NAMES =
        new String[] {  "ml_column",
                        "ml_connection_script",
                        "ml_database",
                        "ml_passthrough",
                        "ml_passthrough_script",
                        "ml_passthrough_status",
                        "ml_property",
                        "ml_ra_task",
                        "ml_script",
                        "ml_script_version",
                        "ml_subscription",
                        "ml_table",
                        "ml_table_script",
                        "ml_user" };

    // This is a secondary name ("short name") for each MobiLink system table,
    // tried when the full name is not found; null if there is none.
    // NOTE: Must be sorted in the same order as the above full names.
    // NOTE: All names must be lowercase.
    private static final String[] SHORT_TABLE_NAMES =
        new String[] {  null,
                        "ml_conn_script",
                        null,
                        "ml_pt",
                        "ml_pt_script",
                        "ml_pt_status",
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null };
        
    private static final int TABLE_NAME_COUNT = TABLE_NAMES.length;
    
    public static final String ML_ADD_COLUMN                    = "ml_add_column";
    public static final String ML_ADD_CONNECTION_SCRIPT         = "ml_add_connection_script";
    public static final String ML_ADD_DNET_CONNECTION_SCRIPT    = "ml_add_dnet_connection_script";
    public static final String ML_ADD_DNET_TABLE_SCRIPT         = "ml_add_dnet_table_script";
    public static final String ML_ADD_JAVA_CONNECTION_SCRIPT    = "ml_add_java_connection_script";
    public static final String ML_ADD_JAVA_TABLE_SCRIPT         = "ml_add_java_table_script";
    public static final String ML_ADD_TABLE_SCRIPT              = "ml_add_table_script";    
    
    private static final String[] PROCEDURE_NAMES =
        new String[] {  "ml_add_column",
                        "ml_add_connection_script",
                        "ml_add_dnet_connection_script",
                        "ml_add_dnet_table_script",
                        "ml_add_java_connection_script",
                        "ml_add_java_table_script",
                        "ml_add_table_script" };
    
    // This is a secondary name ("short name") for each MobiLink system procedure,
    // tried when the full name is not found; null if there is none.
    // NOTE: Must be sorted in the same order as the above full names.
    // NOTE: All names must be lowercase.
    private static final String[] SHORT_PROCEDURE_NAMES =
        new String[] {  null,
                        "ml_add_cs",
                        "ml_add_dcs",
                        "ml_add_dts",
                        "ml_add_jcs",
                        "ml_add_jts",
                        "ml_add_ts" };
    
    private static final int PROCEDURE_NAME_COUNT = PROCEDURE_NAMES.length;

    private static final String SQL_SELECT_SA_PROPERTIES        = "SELECT PROPERTY( 'Name' ), DB_PROPERTY( 'Name' )";
    private static final String SQL_ASE_SET_TEXTSIZE            = "SET TEXTSIZE 2147483647";
    private static final String SQL_SELECT_TABLE_EXISTS         = "SELECT COUNT(*) FROM {0} WHERE 1 = 2";
    private static final String SQL_SELECT_COLUMN_EXISTS        = "SELECT {0} FROM {1} WHERE 1 = 2";
    private static final String SQL_SCRIPT_LDT                  = "script_ldt";
    private static final String SQL_SYNC_KEY                    = "sync_key";
    private static final String SQL_CHECKSUM                    = "checksum";
    private static final String SQL_SUBSCRIPTION_ID             = "subscription_id";
    private static final String SQL_RID                         = "rid";
    private static final String SQL_COMMIT_STATE                = "commit_state";
    private static final String SQL_LAST_UPLOAD_TIME            = "last_upload_time";

    private static final String SQL_NULL                        = "NULL";
    private static final String SQL_DB2_STRING_PLACEHOLDER      = "''";
    private static final String SQL_DB2_INTEGER_PLACEHOLDER     = "0";
    private static final String SQL_DB2_TIMESTAMP_PLACEHOLDER   = "'0000-00-00 00:00:00.000000000'";
    private static final String SQL_ORACLE_DUMMY_TABLE_NAME     = "DUAL";
    private static final String SQL_DB2_DUMMY_TABLE_NAME        = "SYSIBM.SYSDUMMY1"; 

    private MLConnection                _mlConnection;
    private boolean                     _isConnected;
    private DatabaseMetaData            _databaseMetaData;
    private String                      _driverName;
    private String                      _driverVersion;
    private String                      _productName;
    private String                      _productVersion;
    private byte                        _productType;
    private String                      _catalogName;
    private String                      _userName;
    private String                      _odbcDataSourceName;
    private String                      _odbcDataSourceFileName;
    private String                      _uniqueName;
    private String                      _displayName;
    private String                      _serverName;
    private String                      _databaseName;
    private boolean                     _isLegacy;  // is database SA Version < 10.x?
    private TreeMap<String, String>     _mlTableNames;
    private TreeMap<String, String>     _mlProcedureNames;
    private boolean                     _hasDatabaseScriptLastDownloadTime;
    private boolean                     _hasDatabaseSyncKey;
    private boolean                     _hasScriptChecksum;
    private boolean                     _hasSubscriptionSubscriptionIdAndLastUploadAndDownloadTimes;
    private boolean                     _hasSubscriptionRemoteId;
    private boolean                     _hasUserCommitStateAndProgress;
    private boolean                     _hasUserLastUploadAndDownloadTimes;
    private GlobalNotificationSettings  _globalNotificationSettings;
    private OwnerSet                    _owners;
    private ConnectionScriptSet         _connectionScripts;
    private SyncTableSet                _syncTables;
    private RemoteDatabaseSet           _remoteDatabases;
    private PassthroughScriptSet        _passthroughScripts;
    private UserSet                     _users;
    private VersionSet                  _versions;
    private NotifierSet                 _notifiers;
    private SMTPGatewaySet              _smtpGateways;
    private UDPGatewaySet               _udpGateways;
    private SyncGatewaySet              _syncGateways;
    private DeviceTrackerGatewaySet     _deviceTrackerGateways;
    private CarrierSet                  _carriers;
    
    /** Constructs a new Database object from the specified {@link MLConnection}.
      * <p>
      * If the <code>MLConnection</code> is not registered, i.e. it is a
      * temporary connection to a MobiLink system database, then no attempt
      * is made to discover MobiLink system tables. */
    public Database( MLConnection connection )
    {
        _mlConnection = connection;
        _init();
    }
    
    /** Constructs a new, disconnected Database object from the specified display
      * name. */
    public Database( String displayName )
    {
        _mlConnection = null;
        _displayName = displayName;
        _init();
    }
    
    /** Returns true if the <code>MLConnection</code> for this database is 
      * still connected. */
    public boolean isConnected()
    {
        return( _isConnected );
    }
    
    // Reads the connection properties, derives the unique and display names,
    // sets connection options and, for registered connections, discovers
    // the MobiLink system tables.
    private void _init()
    {
        if( _mlConnection == null )
        {
            _isConnected = false;
            return;
        }
        
        _isConnected = true;
        
        AbstractConnectionInfo connectionInfo = _mlConnection.getConnectionInfo();
    
        _databaseMetaData = _mlConnection.getDatabaseMetaData();
        _driverName = _mlConnection.getDriverName();
        _driverVersion = _mlConnection.getDriverVersion();
        _productName = _mlConnection.getProductName();
        _productVersion = _mlConnection.getProductVersion();
        _productType = _mlConnection.getProductType();
        _catalogName = _mlConnection.getCatalogName();
        _userName = _mlConnection.getUserName();
        
        if( connectionInfo instanceof ASAConnectionInfo )
        {
            ASAConnectionInfo asaConnInfo = (ASAConnectionInfo)connectionInfo;
            _odbcDataSourceName = asaConnInfo.dsn;
            _odbcDataSourceFileName = asaConnInfo.fdsn;
        }
        else if( connectionInfo instanceof UltraLiteConnectionInfo )
        {
            UltraLiteConnectionInfo ulConnInfo = (UltraLiteConnectionInfo)connectionInfo;
            _odbcDataSourceName = ulConnInfo.getDSN();
            _odbcDataSourceFileName = ulConnInfo.getDSF();
        }
        else if( connectionInfo instanceof GenericConnectionInfo )
        {
            GenericConnectionInfo jdbcConnInfo = (GenericConnectionInfo)connectionInfo;
            _odbcDataSourceName = jdbcConnInfo.getParameter( "DSN" );
            _odbcDataSourceFileName = jdbcConnInfo.getParameter( "FILEDSN" );
        }
        else
        {
            _odbcDataSourceName = null;
            _odbcDataSourceFileName = null;
        }
                                
        if( _productType == 1 )
        {
            // Try to get the server and database names.
            SQLQuery query = createQuery();
            
            try
            {
                query.open( SQL_SELECT_SA_PROPERTIES );
                query.next();
                _serverName = query.getString( 1 );
                _databaseName = query.getString( 2 );
            }
            catch( MLException e )
            {
                ;
            }
            finally
            {
                query.close();
            }
            
            _uniqueName = _serverName + ':' + _databaseName;  
            
            int indexOfDecimalPoint;
            if( _productVersion != null && _productVersion.length() > 0 &&
                (indexOfDecimalPoint = _productVersion.indexOf( '.' )) != -1 )
            {
                _isLegacy = (Integer.parseInt( _productVersion.substring( 0, indexOfDecimalPoint ) ) < 10);
            }
            else
            {
                _isLegacy = true;
            }
        }
        else if( _productType == -1 )
        {
            _uniqueName = _catalogName;
        }
        else
        {
            if( _odbcDataSourceName != null && _odbcDataSourceName.length() > 0 )
                _uniqueName = _odbcDataSourceName;
            else if( _odbcDataSourceFileName != null && _odbcDataSourceFileName.length() > 0 )
                _uniqueName = _odbcDataSourceFileName;
        }
        
        if( _productType == 1 )
        {
            if( _odbcDataSourceName != null && _odbcDataSourceName.length() > 0 )
                _displayName = _odbcDataSourceName;
            else
                _displayName = _databaseName;
        }
        else if( _productType == -1 )
        {
            _displayName = _catalogName;
        }
        else
        {
            if( _odbcDataSourceName != null && _odbcDataSourceName.length() > 0 )
                _displayName = _odbcDataSourceName;
            else if( _odbcDataSourceFileName != null && _odbcDataSourceFileName.length() > 0 )
            {
                if( _catalogName != null && _catalogName.length() > 0 )
                    _displayName = _catalogName;
                else
                    _displayName = _odbcDataSourceFileName;
            }
            else
                _displayName = _catalogName;
        }
                
        _setConnectionOptions();
        
        if( _mlConnection.isRegisteredConnection() )
            _setDatabaseProperties();    
    }
    
    // Sets database/driver specific connection options.
    private void _setConnectionOptions()
    {
        switch( _productType )
        {
            case -1:
            case 0:
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                // DO NOTHING!
                break;

            case 2:
            {
                // Unlimited LONG VARCHAR / BINARY columns; errors are ignored.
                try
                {   
                    execute( SQL_ASE_SET_TEXTSIZE );
                }
                catch( MLException e )
                {
                    ;
                }
                break;
            }

            default:
                throw new AssertionError( "Unexpected product type: " + _productType );
        }
        
        boolean isAutoCommit;
        
        try
        {
            isAutoCommit = _mlConnection.getAutoCommit();
        }
        catch( MLException e )
        {
            isAutoCommit = false;
        }
        
        if( !isAutoCommit )
        {
            try
            {
                _mlConnection.setAutoCommit( true );
            }
            catch( MLException e )
            {
                ;
            }
        }
    }
    
    // Gets the set of system tables which are installed and other 
    // properties.
    private void _setDatabaseProperties()
    {    
        // The methods all catch MLException so that if there is a problem
        // getting information from one of the tables, other tables can
        // still be used.
        loadMobiLinkSystemTableHashMap();
        loadMobiLinkSystemProcedureHashMap();
    }
    
    /** Re-loads the hash map of MobiLink system table names. */
    public void loadMobiLinkSystemTableHashMap()
    {
        String tableName;
        String shortTableName;
        String mlTableName;

        _mlTableNames = new TreeMap<String, String>();

        for( int i = 0; i < TABLE_NAME_COUNT; i++ )
        {
            tableName = TABLE_NAMES[ i ];
            mlTableName = _findMLTable( tableName );

            if( mlTableName == null )
            {
                shortTableName = SHORT_TABLE_NAMES[ i ];

                if( shortTableName != null )
                    mlTableName = _findMLTable( shortTableName );
            }
            
            _mlTableNames.put( tableName, mlTableName );
        }

        SQLQuery query = createQuery();
        String mlDatabase = getMLTableName( ML_DATABASE );
        String mlScript = getMLTableName( ML_SCRIPT );
        String mlSubscription = getMLTableName( ML_SUBSCRIPTION );
        String mlUser = getMLTableName( ML_USER );
        
        if( mlDatabase != null )
        {
            try
            {
                query.open( MessageText.format( SQL_SELECT_COLUMN_EXISTS, new Object[] { SQL_SCRIPT_LDT, mlDatabase } ) );
                _hasDatabaseScriptLastDownloadTime = true;
            }
            catch( MLException e )
            {
                _hasDatabaseScriptLastDownloadTime = false;
            }
            finally
            {
                query.close();
            }
           
            try
            {
                query.open( MessageText.format( SQL_SELECT_COLUMN_EXISTS, new Object[] { SQL_SYNC_KEY, mlDatabase } ) );
                _hasDatabaseSyncKey = true;
            }
            catch( MLException e )
            {
                _hasDatabaseSyncKey = false;
            }
            finally
            {
                query.close();
            }
        }
        
        if( mlScript != null )
        {
            try
            {
                query.open( MessageText.format( SQL_SELECT_COLUMN_EXISTS, new Object[] { SQL_CHECKSUM, mlScript } ) );
                _hasScriptChecksum = true;
            }
            catch( MLException e )
            {
                _hasScriptChecksum = false;
            }
            finally
            {
                query.close();
            }
        }
        
        if( mlSubscription != null )
        {
            try
            {
                query.open( MessageText.format( SQL_SELECT_COLUMN_EXISTS, new Object[] { SQL_SUBSCRIPTION_ID, mlSubscription } ) );
                _hasSubscriptionSubscriptionIdAndLastUploadAndDownloadTimes = true;
            }
            catch( MLException e )
            {
                _hasSubscriptionSubscriptionIdAndLastUploadAndDownloadTimes = false;
            }
            finally
            {
                query.close();
            }
            
            try
            {
                query.open( MessageText.format( SQL_SELECT_COLUMN_EXISTS, new Object[] { SQL_RID, mlSubscription } ) );
                _hasSubscriptionRemoteId = true;
            }
            catch( MLException e )
            {
                _hasSubscriptionRemoteId = false;
            }
            finally
            {
                query.close();
            }
        }
        
        if( mlUser != null )
        {
            try
            {
                query.open( MessageText.format( SQL_SELECT_COLUMN_EXISTS, new Object[] { SQL_COMMIT_STATE, mlUser } ) );
                _hasUserCommitStateAndProgress = true;
            }
            catch( MLException e )
            {
                _hasUserCommitStateAndProgress = false;
            }
            finally
            {
                query.close();
            }
            
            try
            {
                query.open( MessageText.format( SQL_SELECT_COLUMN_EXISTS, new Object[] { SQL_LAST_UPLOAD_TIME, mlUser } ) );
                _hasUserLastUploadAndDownloadTimes = true;
            }
            catch( MLException e )
            {
                _hasUserLastUploadAndDownloadTimes = false;
            }
            finally
            {
                query.close();
            }
        }
    }
    
    public void loadMobiLinkSystemProcedureHashMap()
    {
        String procedureName;
        String shortProcedureName;
        String mlProcedureName;

        if( _mlProcedureNames != null )
        {
            // Already initialized.
            return;
        }
        
        _mlProcedureNames = new TreeMap<String, String>();

        for( int i = 0; i < PROCEDURE_NAME_COUNT; i++ )
        {
            procedureName = PROCEDURE_NAMES[ i ];
            mlProcedureName = _findMLProcedure( procedureName );

            if( mlProcedureName == null )
            {
                shortProcedureName = SHORT_PROCEDURE_NAMES[ i ];

                if( shortProcedureName != null )
                    mlProcedureName = _findMLProcedure( shortProcedureName );
            }

            _mlProcedureNames.put( procedureName, mlProcedureName );
        }
    }
    
    // Returns the name under which the table exists (as given or in upper
    // case), or null if it does not exist.
    private String _findMLTable( String tableName )
    {
        SQLQuery query = null;
        SQLQuery queryUpper = null;
        
        try
        {
            query = createQuery();
            query.open( MessageText.format( SQL_SELECT_TABLE_EXISTS, new Object[] { tableName } ) );
        }
        catch( MLException e )
        {
            try
            {
                tableName = tableName.toUpperCase();
                queryUpper = createQuery();
                queryUpper.open( MessageText.format( SQL_SELECT_TABLE_EXISTS, new Object[] { tableName } ) );
            }
            catch( MLException e2 )
            {
                // Not MobiLink system table!
                tableName = null;
            }
        }
        finally
        {
            if( query != null )
                query.close();
            
            if( queryUpper != null )
                queryUpper.close();
        }
        
        return( tableName );
    }
    
    // Returns the name under which the procedure exists (as given or in upper
    // case), or null if it does not exist.
    private String _findMLProcedure( String procedureName )
    {
        SQLQuery query = null;
        SQLQuery queryUpper = null;
        
        try
        {
            query = createQuery();
            query.open( _databaseMetaData.getProcedures( null, null, procedureName ) );
            
            if( !query.next() )
            {
                procedureName = procedureName.toUpperCase();
                queryUpper = createQuery();
                queryUpper.open( _databaseMetaData.getProcedures( null, null, procedureName ) );
                    
                if( !queryUpper.next() )
                    procedureName = null;
            }
        }
        catch( SQLException e )
        {
            procedureName = null;
        }
        catch( MLException e )
        {
            procedureName = null;
        }
        finally
        {
            if( query != null )
                query.close();
            
            if( queryUpper != null )
                queryUpper.close();
        }
        
        return( procedureName );
    }
    
    protected void _dumpPassthroughScripts() throws MLException
    {
        PassthroughScript passthroughScript;
        String[] affectedPublications;
        String script;
        String description;
        int scriptNumber = 1;
               
        System.out.println( "Begin Passthrough Scripts" );
        getPassthroughScripts();
        
        for( _passthroughScripts.open(); _passthroughScripts.hasNext(); )
        {
            passthroughScript = _passthroughScripts.next();
            
            affectedPublications = passthroughScript.getAffectedPublications();
            script = passthroughScript.getScript( false );
            description = passthroughScript.getDescription();
            System.out.printf( "%d: %d, \"%s\", %s, %s, %s, %s\n", scriptNumber, passthroughScript.getScriptId(), passthroughScript.getScriptName(), passthroughScript.getFlags(), ((affectedPublications != null && affectedPublications.length > 0) ? ('"' + SQLAnyUtils.buildSQLKeywordList( affectedPublications ) + '"') : "null"), ((script != null && script.length() > 0) ? ('"' + script + '"') : "null"), ((description != null && description.length() > 0) ? ('"' + description + '"') : "null") );
            _dumpPassthroughDownloads( passthroughScript.getPassthroughDownloads() );
            scriptNumber++;
        }
        
        _passthroughScripts.close();
                
        System.out.println( "End Passthrough Scripts\n" );
    }
    
    protected void _dumpRemoteDatabases() throws MLException
    {
        RemoteDatabase remoteDatabase;
        Timestamp scriptLDT;
        int suggestedNextRunOrder;
        int remoteDatabaseNumber = 1;
        DateFormat dateFormat = DateFormat.getDateTimeInstance();
        
        System.out.println( "Begin Remote Databases" );
        getRemoteDatabases();
        
        for( _remoteDatabases.open(); _remoteDatabases.hasNext(); )
        {
            remoteDatabase = _remoteDatabases.next();
            scriptLDT = remoteDatabase.getScriptLastDownloadTime();
            suggestedNextRunOrder = PassthroughDownloadSet.getSuggestedNextRunOrder( this, remoteDatabase.getRemoteId() );
            System.out.printf( "%d: %d, \"%s\", %s, %d\n", remoteDatabaseNumber, remoteDatabase.getRId(), remoteDatabase.getRemoteId(), ((scriptLDT != null) ? dateFormat.format( scriptLDT ) : "null"), suggestedNextRunOrder );
            _dumpPassthroughDownloads( remoteDatabase.getPassthroughDownloads() );
            remoteDatabaseNumber++;
        }
        
        _remoteDatabases.close();
                
        System.out.println( "End Remote Databases\n" );
    }
    
    protected void _dumpPassthroughDownloads( PassthroughDownloadSet passthroughDownloads ) throws MLException
    {
        PassthroughDownload passthroughDownload;
        int passthroughDownloadNumber = 1;
        DateFormat dateFormat = DateFormat.getDateTimeInstance();
        
        for( passthroughDownloads.open(); passthroughDownloads.hasNext(); )
        {
            passthroughDownload = passthroughDownloads.next();
            Timestamp mlTableLastModifiedTime = passthroughDownload.getLastModifiedTime();
            Boolean scriptSuccess = passthroughDownload.wasSuccessful();
            Integer errorCode = passthroughDownload.getErrorCode();
            String errorMsg = passthroughDownload.getErrorText();
            Timestamp runAtRemoteAt = passthroughDownload.getRemoteRunTime();
            
            System.out.printf( "\t%d: \"%s\", %d, %d, \"%s\", %s, %s, %s, %s, %s\n", passthroughDownloadNumber, passthroughDownload.getRemoteId(), passthroughDownload.getRunOrder(), passthroughDownload.getScriptId(), passthroughDownload.getScriptName(), dateFormat.format( mlTableLastModifiedTime ), ((scriptSuccess != null) ? scriptSuccess.toString() : "null"), ((errorCode != null) ? errorCode.toString() : "null"), ((errorMsg != null && errorMsg.length() > 0) ? ('"' + errorMsg + '"') : "null"), ((runAtRemoteAt != null) ? dateFormat.format( runAtRemoteAt ) : "null") );
            passthroughDownloadNumber++;
        }
        
        passthroughDownloads.close();
    }
    
    protected void _dumpPublicationNames() throws MLException
    {
        System.out.println( "Begin Publication names" );
        
        for( String publicationName : SubscriptionSet.getPublicationNames( this ) )
            System.out.printf( "\"%s\"\n", publicationName );
        
        System.out.println( "End Publication names\n" );
    }
    
    protected void _dumpSuggestedNextRunOrders() throws MLException
    {
        System.out.println( "Begin Suggested Next Run Order objects" );
        
        for( PassthroughDownloadSet.SuggestedNextRunOrder suggestedNextRunOrder : PassthroughDownloadSet.getSuggestedNextRunOrders( this ) )
            System.out.printf( "\"%s\", %d\n", suggestedNextRunOrder.remoteDatabaseName, suggestedNextRunOrder.runOrder );
        
        System.out.println( "End Suggested Next Run Order objects\n" );
    }
    
    /** Disconnects from this database. */
    public void disconnect()
    {
        _isConnected = false;
        MLConnection.disconnectFromDatabase( this );
    }
    
    public MLConnection getMLConnection()
    {
        return( _mlConnection );
    }
    
    public Connection getConnection()
    {
        if( _mlConnection == null )
            return( null );
        
        return( _mlConnection.getConnection() );
    }
    
    public AbstractConnectionInfo getConnectionInfo()
    {
        if( _mlConnection == null )
            return( null );
        
        return( _mlConnection.getConnectionInfo() );
    }
    
    public DatabaseMetaData getDatabaseMetaData()
    {
        return( _databaseMetaData );
    }
        
    public String getDriverName()
    {
        return( _driverName );
    }
    
    public String getDriverVersion()
    {
        return( _driverVersion );
    }
    
    public String getProductName()
    {
        return( _productName );
    }
    
    public String getProductVersion()
    {
        return( _productVersion );
    }
    
    public byte getProductType()
    {
        return( _productType );
    }
    
    public String getCatalogName()
    {
        return( _catalogName );
    }
    
    public String getUserName()
    {
        return( _userName );
    }
    
    public String getODBCDataSourceName()
    {
        return( _odbcDataSourceName );
    }
    
    public String getODBCDataSourceFileName()
    {
        return( _odbcDataSourceFileName );
    }
    
    public String getUniqueName()
    {
        return( _uniqueName );
    }
    
    public String getDisplayName()
    {
        return( _displayName );
    }
    
    public String getServerName()
    {
        if( _productType != 1 )
            return( null );
        
        return( _serverName );
    }
    
    public String getDatabaseName()
    {
        if( _productType != 1 )
            return( null );
        
        return( _databaseName );
    }
    
    public boolean isLegacy()
    {
        if( _productType != 1 )
            return( false );
        
        return( _isLegacy );
    }

    /** Returns true if this database has a MobiLink system table with the
      * specified name.
      * If the <code>MLConnection</code> is not "registered", this method will
      * return {@code true} only if the specified name is
      * {@link #ML_USER 'ml_user'}. Unregistered connections are used when
      * creating a new MobiLink system database.
      * @param  mlTableName  the name of the MobiLink system table to look for. */
    public boolean hasMLTable( String mlTableName )
    {
        // An unregistered (temporary) connection is used to create a new
        // MobiLink system schema.
        if( !_mlConnection.isRegisteredConnection() )
            return( mlTableName.equals( ML_USER ) );
        
        return( _mlTableNames.get( mlTableName ) != null );     
    }
    
    /** Returns the actual name of the MobiLink system table, or null if it
      * was not found.
      * If the <code>MLConnection</code> is not "registered", this method will
      * return the same value specified in the {@code mlTableName} parameter.
      * Unregistered connections are used when creating a new MobiLink system
      * database.
      * @param  mlTableName  the name of the MobiLink system table 
      *                      to retrieve. */
    public String getMLTableName( String mlTableName )
    {
        // An unregistered (temporary) connection is used to create a new
        // MobiLink system schema. In this case, return the name passed.
        if( !_mlConnection.isRegisteredConnection() )
            return( mlTableName );
        
        return( _mlTableNames.get( mlTableName ) );     
    }
    
    /** Returns the actual name of the MobiLink system procedure, or null if
      * it was not found.
      * If the <code>MLConnection</code> is not "registered", this method will
      * return the same value specified in the {@code mlProcedureName} parameter.
      * @param  mlProcedureName  the name of the MobiLink system procedure 
      *                          to retrieve. */
    public String getMLProcedureName( String mlProcedureName )
    {
        // An unregistered (temporary) connection is used to create a new
        // MobiLink system schema. In this case, return the name passed.
        if( !_mlConnection.isRegisteredConnection() )
            return( mlProcedureName );
        
        return( _mlProcedureNames.get( mlProcedureName ) );     
    }
    
    /** Returns {@code true} if this MobiLink system database has the 
      * <code>ml_database.script_ldt</code> column. Some features associated
      * with this column will not be available if it doesn't exist. */
    public boolean hasDatabaseScriptLastDownloadTime()
    {
        return( _hasDatabaseScriptLastDownloadTime );
    }
    
    /** Returns {@code true} if this MobiLink system database has the 
      * <code>ml_database.sync_key</code> column. Some features associated
      * with this column will not be available if it doesn't exist. */
    public boolean hasDatabaseSyncKey()
    {
        return( _hasDatabaseSyncKey );
    }
    
    /** Returns {@code true} if this MobiLink system database has the 
      * <code>ml_script.checksum</code> column. Some features associated
      * with this column will not be available if it doesn't exist. */
    public boolean hasScriptChecksum()
    {
        return( _hasScriptChecksum );
    }
    
    /** Returns {@code true} if this MobiLink system database has the 
      * <code>ml_subscription.subscription_id</code>, 
      * <code>ml_subscription.last_upload_time</code> and
      * <code>ml_subscription.last_download_time</code> columns. 
      * Some features associated with these columns will not be available 
      * if they don't exist. */
    public boolean hasSubscriptionSubscriptionIdAndLastUploadAndDownloadTimes()
    {
        return( _hasSubscriptionSubscriptionIdAndLastUploadAndDownloadTimes );
    }
    
    /** Returns {@code true} if this MobiLink system database has the 
      * <code>ml_subscription.rid</code> column. 
      * Some features associated with this column will not be available 
      * if it doesn't exist. */
    public boolean hasSubscriptionRemoteId()
    {
        return( _hasSubscriptionRemoteId );
    }
    
    /** Returns {@code true} if this MobiLink system database has the 
      * <code>ml_user.commit_state</code> column. 
      * Some features associated with this column will not be available 
      * if it doesn't exist. */
    public boolean hasUserCommitStateAndProgress()
    {
        return( _hasUserCommitStateAndProgress );
    }
    
    /** Returns {@code true} if this MobiLink system database has the 
      * <code>ml_user.last_upload_time</code> and <code>ml_user.last_download_time</code> 
      * columns. Some features associated with these columns will not be available 
      * if they don't exist. */
    public boolean hasUserLastUploadAndDownloadTimes()
    {
        return( _hasUserLastUploadAndDownloadTimes );
    }
    
    /** Returns the global notification settings for this database, reloading
      * them if requested or not yet loaded. */
    public GlobalNotificationSettings getGlobalNotificationSettings( boolean reload ) throws MLException
    {
        if( _globalNotificationSettings == null || reload )
            _globalNotificationSettings = GlobalNotificationSettings.createGlobalNotificationSettings( this );
        
        return( _globalNotificationSettings );
    }
    
    /** Returns the {@link OwnerSet} for this database. */
    public OwnerSet getOwners()
    {
        if( _owners != null )
            return( _owners );
        
        _owners = new OwnerSet( this );
        return( _owners );
    }
    
    /** Returns the {@link ConnectionScriptSet} for this database. */
    public ConnectionScriptSet getConnectionScripts()
    {
        if( _connectionScripts != null )
            return( _connectionScripts );
        
        _connectionScripts = new ConnectionScriptSet( this );
        return( _connectionScripts );
    }
    
    /** Returns the {@link SyncTableSet} for this database. */
    public SyncTableSet getSyncTables()
    {
        if( _syncTables != null )
            return( _syncTables );
        
        _syncTables = new SyncTableSet( this );
        return( _syncTables );
    }
    
    /** Returns the {@link RemoteDatabaseSet} for this database. */
    public RemoteDatabaseSet getRemoteDatabases()
    {
        if( _remoteDatabases != null )
            return( _remoteDatabases );
        
        _remoteDatabases = new RemoteDatabaseSet( this );        
        return( _remoteDatabases );
    }
    
    /** Returns the {@link PassthroughScriptSet} for this database. */
    public PassthroughScriptSet getPassthroughScripts()
    {
        if( _passthroughScripts != null )
            return( _passthroughScripts );
        
        _passthroughScripts = new PassthroughScriptSet( this );        
        return( _passthroughScripts );
    }
    
    /** Returns the {@link UserSet} for this database. */
    public UserSet getUsers()
    {
        if( _users != null )
            return( _users );
        
        _users = new UserSet( this );
        return( _users );
    }
    
    /** Returns the {@link VersionSet} for this database. */
    public VersionSet getVersions()
    {
        if( _versions != null )
            return( _versions );
        
        _versions = new VersionSet( this );
        return( _versions );
    }

    /** Returns the {@link NotifierSet} for this database. */
    public NotifierSet getNotifiers()
    {
        if( _notifiers != null )
            return( _notifiers );
        
        _notifiers = new NotifierSet( this );
        return( _notifiers );
    }
    
    /** Returns the {@link SMTPGatewaySet} for this database. */
    public SMTPGatewaySet getSMTPGateways()
    {
        if( _smtpGateways != null )
            return( _smtpGateways );
        
        _smtpGateways = new SMTPGatewaySet( this );
        return( _smtpGateways );
    }

    /** Returns the {@link UDPGatewaySet} for this database. */
    public UDPGatewaySet getUDPGateways()
    {
        if( _udpGateways != null )
            return( _udpGateways );
        
        _udpGateways = new UDPGatewaySet( this );
        return( _udpGateways );
    }
    
    /** Returns the {@link SyncGatewaySet} for this database. */
    public SyncGatewaySet getSyncGateways()
    {
        if( _syncGateways != null )
            return( _syncGateways );
        
        _syncGateways = new SyncGatewaySet( this );
        return( _syncGateways );
    }
    
    /** Returns the {@link DeviceTrackerGatewaySet} for this database. */
    public DeviceTrackerGatewaySet getDeviceTrackerGateways()
    {
        if( _deviceTrackerGateways != null )
            return( _deviceTrackerGateways );

        _deviceTrackerGateways = new DeviceTrackerGatewaySet( this );
        return( _deviceTrackerGateways );
    }
    
    /** Returns the {@link CarrierSet} for this database. */
    public CarrierSet getCarriers()
    {
        if( _carriers != null )
            return( _carriers );
        
        _carriers = new CarrierSet( this );
        return( _carriers );
    }

    public String prepareIdentifier( String identifier )
    {
        return( _mlConnection.prepareIdentifier( identifier ) );
    }

    public String prepareString( String s )
    {
        return( _mlConnection.prepareString( s ) );
    }
    
    public String quoteIdentifier( String identifier )
    {
        return( _mlConnection.quoteIdentifier( identifier ) );
    }
    
    public String quoteString( String s )
    {
        return( _mlConnection.quoteString( s ) );
    }

    public SQLQuery createQuery()
    {
        return( _mlConnection.createQuery() );
    }

    public Statement createStatement() throws MLException
    {
        return( _mlConnection.createStatement() );
    }
    
    public PreparedStatement prepareStatement( String sql ) throws MLException
    {
        return( _mlConnection.prepareStatement( sql ) );
    }
    
    public String checkSyntax( String sql )
    {
        return( _mlConnection.checkSyntax( sql ) );
    }

    /** Executes a SQL statement. */
    public int execute( String sql ) throws MLException
    {
        return( _mlConnection.executeUpdate( sql, null ) );
    }

    /** Executes a SQL statement using the specified statement
      * object. */
    public int execute( String sql, Statement stmt ) throws MLException
    {
        return( _mlConnection.executeUpdate( sql, stmt ) );
    }
    
    /** Executes the specified SQL statements with auto-commit off and 
      * commits the statements. If an error occurs, the transaction is 
      * rolled back and the error is thrown to the caller. When all SQL 
      * statements have been executed, auto-commit is turned back on if it
      * was on before this method was called. */
    public boolean executeTransaction( String[] statements ) throws MLException
    {
        boolean isAutoCommit = _mlConnection.getAutoCommit();
        boolean hasEffect = false;
        boolean isCommitOK = false;

        try
        {
            if( isAutoCommit )
                _mlConnection.setAutoCommit( false );

            for( String statement : statements )
            {   
                if( statement != null && statement.length() > 0 )
                {
                    _mlConnection.executeUpdate( statement, null );
                    hasEffect = true;
                }
            }

            // NOTE: This catches (i.e. JUST IGNORES) the case where there is no
            //       changes/statements.
            if( hasEffect )
                _mlConnection.commit();
            
            isCommitOK = true;
        }
        finally
        {   
            // Rolls back on failure and restores auto-commit.
            if( !isCommitOK )
                _mlConnection.rollback();

            if( isAutoCommit )
                _mlConnection.setAutoCommit( true );
        }

        return( hasEffect );
    }
    
    public void commit() throws MLException
    {
        _mlConnection.commit();
    }
    
    public void rollback() throws MLException
    {
        _mlConnection.rollback();
    }
    
    /** Attempts to cancel executing statements. */
    public void cancelCurrentStatement()
    {   
        _mlConnection.cancelCurrentStatement();
    }
    
    public boolean wasLastStatementCancelled()
    {
        return( _mlConnection.wasLastStatementCancelled() );
    }
    
    public String getLastSQL()
    {   
        return( _mlConnection.getLastSQL() );
    }
    
    private void _dumpDebugInfo()
    {
    }
    
    private void _dumpMobiLinkSystemTableHashMap()
    {
    }
    
    private void _dumpMobiLinkSystemProcedureHashMap()
    {
    }
    
    /** Builds a hex string of a byte array.
      * 
      * For example, the following code:
      * <pre>
      *     byte[] bytes = new byte[] { 0x12, 0x34, 0x56, (byte)0x78, (byte)0x9a, (byte)0xbc, (byte)0xde, (byte)0xf0 };
      *     System.out.println( buildHexString( bytes ) );
      * </pre> 
      * will produce the following output for SQL Anywhere:
      * <pre>
      *     0x123456789abcdef0 
      * </pre> */
    public String buildHexString( byte[] bytes )
    {
        int length = bytes.length;
        StringBuilder sb = new StringBuilder( 12 + (length * 2) );
        String prefix;
        String suffix;

        switch( _mlConnection.getProductType() )
        {
            case -1:
            case 0:
            case 1:
            case 2:
            case 4:
            case 7:
            case 8:
                prefix = "0x";
                suffix = "";
                break;

            case 3:
                prefix = "HEXTORAW('";
                suffix = "')";
                break;

            case 5:
            case 6:
                prefix = "X'";
                suffix = "'";
                break;

            default:
                prefix = "0x";
                suffix = "";
                break;
        }

        sb.append( prefix );

        for( int i = 0; i < length; i++ )
        {    
            int b = bytes[ i ];

            if( b < 0 )
                b += 256;

            int hi = b >>> 4;
            int lo = b & 15;

            if( hi < 10 )
                sb.append( (char)('0' + hi) );
            else
                sb.append( (char)('a' + hi - 10) );

            if( lo < 10 )
                sb.append( (char)('0' + lo) );
            else
                sb.append( (char)('a' + lo - 10) );
        }

        sb.append( suffix );
        return( sb.toString() );
    }
    
    /** Builds a SELECT statement for viewing the table data. */
    public String buildSelectStatement( Table table )
    {
        StringBuilder sb = new StringBuilder( 128 );
        
        sb.append( "SELECT * FROM " );
            
        switch( _mlConnection.getProductType() )
        {
            case -1:
            case 0:
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
                sb.append( quoteIdentifier( table.getOwner().getName() ) );
                sb.append( '.' );
                sb.append( quoteIdentifier( table.getName() ) );
                break;

            case 2:
                sb.append( table.getOwner().getName() );
                sb.append( '.' );
                sb.append( table.getName() );
                break;

            case 7:
                sb.append( table.getName() );
                break;

            default:
                throw new AssertionError( "Unexpected product type: " + _mlConnection.getProductType() );
        }

        String sql = sb.toString();
        return( sql );
    }
    
    /** Returns the SELECT expression string placeholder for this data source. */
    public String getSelectStatementStringPlaceholder()
    {
        switch( _productType )
        {
            case 5:
            case 6:
                return( SQL_DB2_STRING_PLACEHOLDER );

            default:
                break;
        }

        return( SQL_NULL );
    }

    /** Returns the SELECT expression integer placeholder for this data source. */
    public String getSelectStatementIntegerPlaceholder()
    {
        switch( _productType )
        {
            case 5:
            case 6:
                return( SQL_DB2_INTEGER_PLACEHOLDER );

            default:
                break;
        }

        return( SQL_NULL );
    }

    /** Returns the SELECT expression timestamp placeholder for this data source. */
    public String getSelectStatementTimestampPlaceholder()
    {
        switch( _productType )
        {
            case 5:
            case 6:
                return( SQL_DB2_TIMESTAMP_PLACEHOLDER );

            default:
                break;
        }

        return( SQL_NULL );
    }

    public String getDummyTableName()
    {
        switch( _productType )
        {
            case 3:
                return( SQL_ORACLE_DUMMY_TABLE_NAME );

            case 5:
            case 6:
                return( SQL_DB2_DUMMY_TABLE_NAME );
        }

        return( null );
    }
}
