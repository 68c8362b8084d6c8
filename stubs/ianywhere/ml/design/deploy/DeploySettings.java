// Stands in for the sync-model design library's DeploySettings (outside library, not available): what a deploy
// produces and where. Values are kept by property name so the model file can store them (connections excepted).
package ianywhere.ml.design.deploy;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.jdbc.DatabaseKind;
import ianywhere.ml.design.notifier.ActionType;
import ianywhere.ml.design.schema.ConnectionInfo;

import java.io.File;
import java.util.Date;
import java.util.EnumMap;
import java.util.Map;
import java.util.TreeMap;

public class DeploySettings {
	public enum SchemaDeployType { NO_SCHEMA_DEPLOY, DEPLOY_SCHEMA_NO_OVERWRITE, DEPLOY_SCHEMA_AND_OVERWRITE }

	public static final String CURRENT_DEPLOY_VERSION = "5";
	private final Map<String, Object> _p = new TreeMap<>();
	private final EnumMap<DeployItem, Boolean> _enabled = new EnumMap<>( DeployItem.class );
	private final EnumMap<DeployItem, DeployLocation> _locations = new EnumMap<>( DeployItem.class );
	private final RemoteDeploy _remoteDeploy = new RemoteDeploy();

	public DeploySettings() {
		for ( String k : new String[] { "projectConsolidatedDatabaseName", "deploymentName", "syncUser", "syncPassword",
				"syncProfileName", "subscriptionName", "subscriptionExtendedOptions", "clientStreamParams", "serverStreamParams",
				"clientCertificateCompany", "clientCertificateUnit", "clientCertificateName", "serverName", "serverParams",
				"dbmlsyncParams", "ulsyncParams", "listenerWindowsClassName", "listenerParams", "generatedBy" } ) {
			_p.put( k, "" );
		}
		_p.put( "deployToConsolidated", true );
		_p.put( "deployToRemote", true );
		_p.put( "deployToSyncServer", true );
		_p.put( "createNewRemote", true );
		_p.put( "remoteDatabaseKind", DatabaseKind.SA );
		_p.put( "streamType", StreamType.TCPIP );
		_p.put( "streamPortNumber", 2439 );
		_p.put( "streamEncryptionType", EncryptionType.RSA );
		_p.put( "serverHostName", "localhost" );
		_p.put( "serverVerbosity", MobiLinkServerVerbosity.MINIMAL );
		_p.put( "dbmlsyncVerbosity", MobiLinkClientVerbosity.MINIMAL );
		_p.put( "listenerWindowsMessage", "ml_sync_now" );
		_p.put( "listenerActionType", ActionType.RUN );
		_p.put( "deployInstallationVersion", 0 );
		_p.put( "remoteConnectionInfo", new ConnectionInfo( null ) );
	}

	/** Fresh settings for deploying the model. */
	public DeploySettings( DatabaseSyncModel model ) {
		this();
		set( "deploymentName", CURRENT_DEPLOY_VERSION );
		set( "projectConsolidatedDatabaseName", model.getProjectConsolidatedDatabaseName() == null ? "" : model.getProjectConsolidatedDatabaseName() );
		if ( model.getRemoteConnectionInfo() != null ) {
			set( "remoteConnectionInfo", model.getRemoteConnectionInfo() );
			set( "createNewRemote", false );
		}
		set( "syncProfileName", model.getName() );
		set( "subscriptionName", model.getPublicationName() );
	}

	/** A deep copy. */
	public DeploySettings( DeploySettings other ) {
		_p.putAll( other._p );
		_enabled.putAll( other._enabled );
		_locations.putAll( other._locations );
		_remoteDeploy.setSchemaDeploy( other._remoteDeploy.getSchemaDeploy() );
	}

	/** The stored values by property name (for the model file). */
	public Map<String, Object> properties() {
		return _p;
	}

	public Map<DeployItem, Boolean> enabledItems() {
		return _enabled;
	}

	public Map<DeployItem, DeployLocation> locations() {
		return _locations;
	}

	private void set( String key, Object value ) {
		if ( value == null ) _p.remove( key );
		else _p.put( key, value );
	}

	private boolean flag( String key ) {
		return Boolean.TRUE.equals( _p.get( key ) );
	}

	private String str( String key ) {
		return (String) _p.get( key );
	}

	public boolean isDeployEnabled( DeployItem item ) { return Boolean.TRUE.equals( _enabled.get( item ) ); }
	public void setDeployEnabled( DeployItem item, boolean enabled ) { _enabled.put( item, enabled ); }
	public DeployLocation getDeployLocation( DeployItem item ) { return _locations.get( item ); }
	public void setDeployLocation( DeployItem item, DeployLocation location ) { _locations.put( item, location ); }
	public RemoteDeploy getRemoteDeploy() { return _remoteDeploy; }

	public boolean isDeployToConsolidated() { return flag( "deployToConsolidated" ); }
	public void setDeployToConsolidated( boolean v ) { set( "deployToConsolidated", v ); }
	public boolean isDeployToRemote() { return flag( "deployToRemote" ); }
	public void setDeployToRemote( boolean v ) { set( "deployToRemote", v ); }
	public boolean isDeployToMobiLinkServer() { return flag( "deployToSyncServer" ); }
	public void setDeployToMobiLinkServer( boolean v ) { set( "deployToSyncServer", v ); }
	public boolean isCreateNewRemote() { return flag( "createNewRemote" ); }
	public void setCreateNewRemote( boolean v ) { set( "createNewRemote", v ); }
	public DatabaseKind getRemoteDatabaseKind() { return (DatabaseKind) _p.get( "remoteDatabaseKind" ); }
	public void setRemoteDatabaseKind( DatabaseKind v ) { set( "remoteDatabaseKind", v ); }
	public ConnectionInfo getRemoteConnectionInfo() { return (ConnectionInfo) _p.get( "remoteConnectionInfo" ); }
	public void setRemoteConnectionInfo( ConnectionInfo v ) { set( "remoteConnectionInfo", v == null ? new ConnectionInfo( null ) : v ); }
	public String getProjectConsolidatedDatabaseName() { return str( "projectConsolidatedDatabaseName" ); }
	public void setProjectConsolidatedDatabaseName( String v ) { set( "projectConsolidatedDatabaseName", v == null ? "" : v ); }
	public String getDeploymentName() { return str( "deploymentName" ); }
	public void setDeploymentName( String v ) { set( "deploymentName", v ); }
	public void setDeployInstallationVersion( int v ) { set( "deployInstallationVersion", v ); }
	public void setGeneratedBy( String v ) { set( "generatedBy", v ); }
	public void setDeployTime( Date v ) { set( "deployTime", v ); }
	public String getMobiLinkUser() { return str( "syncUser" ); }
	public void setMobiLinkUser( String v ) { set( "syncUser", v ); }
	public String getMobiLinkPassword() { return str( "syncPassword" ); }
	public void setMobiLinkPassword( String v ) { set( "syncPassword", v ); }
	public boolean isAutoRegisterMobiLinkUser() { return flag( "autoRegisterSyncUser" ); }
	public void setAutoRegisterMobiLinkUser( boolean v ) { set( "autoRegisterSyncUser", v ); }
	public String getSyncProfileName() { return str( "syncProfileName" ); }
	public void setSyncProfileName( String v ) { set( "syncProfileName", v ); }
	public String getSubscriptionName() { return str( "subscriptionName" ); }
	public void setSubscriptionName( String v ) { set( "subscriptionName", v ); }
	public String getSubscriptionExtendedOptions() { return str( "subscriptionExtendedOptions" ); }
	public void setSubscriptionExtendedOptions( String v ) { set( "subscriptionExtendedOptions", v ); }
	public StreamType getStreamType() { return (StreamType) _p.get( "streamType" ); }
	public void setStreamType( StreamType v ) { set( "streamType", v ); }
	public int getStreamPortNumber() { return (Integer) _p.get( "streamPortNumber" ); }
	public void setStreamPortNumber( int v ) { set( "streamPortNumber", v ); }
	public EncryptionType getStreamEncryptionType() { return (EncryptionType) _p.get( "streamEncryptionType" ); }
	public void setStreamEncryptionType( EncryptionType v ) { set( "streamEncryptionType", v ); }
	public String getServerHostName() { return str( "serverHostName" ); }
	public void setServerHostName( String v ) { set( "serverHostName", v ); }
	public String getClientStreamParams() { return str( "clientStreamParams" ); }
	public void setClientStreamParams( String v ) { set( "clientStreamParams", v ); }
	public String getServerStreamParams() { return str( "serverStreamParams" ); }
	public void setServerStreamParams( String v ) { set( "serverStreamParams", v ); }
	public boolean isClientUseCertificateStore() { return flag( "clientUseCertificateStore" ); }
	public void setClientUseCertificateStore( boolean v ) { set( "clientUseCertificateStore", v ); }
	public File getClientRootCertificateFile() { return (File) _p.get( "clientRootCertificateFile" ); }
	public void setClientRootCertificateFile( File v ) { set( "clientRootCertificateFile", v ); }
	public String getClientCertificateCompany() { return str( "clientCertificateCompany" ); }
	public void setClientCertificateCompany( String v ) { set( "clientCertificateCompany", v ); }
	public String getClientCertificateUnit() { return str( "clientCertificateUnit" ); }
	public void setClientCertificateUnit( String v ) { set( "clientCertificateUnit", v ); }
	public String getClientCertificateName() { return str( "clientCertificateName" ); }
	public void setClientCertificateName( String v ) { set( "clientCertificateName", v ); }
	public File getServerIdentityCertificateFile() { return (File) _p.get( "serverIdentityCertificateFile" ); }
	public void setServerIdentityCertificateFile( File v ) { set( "serverIdentityCertificateFile", v ); }
	public MobiLinkServerVerbosity getServerVerbosity() { return (MobiLinkServerVerbosity) _p.get( "serverVerbosity" ); }
	public void setServerVerbosity( MobiLinkServerVerbosity v ) { set( "serverVerbosity", v ); }
	public boolean isServerSaveLog() { return flag( "serverSaveLog" ); }
	public void setServerSaveLog( boolean v ) { set( "serverSaveLog", v ); }
	public File getServerLogFile() { return (File) _p.get( "serverLogFile" ); }
	public void setServerLogFile( File v ) { set( "serverLogFile", v ); }
	public String getServerName() { return str( "serverName" ); }
	public void setServerName( String v ) { set( "serverName", v ); }
	public String getServerParams() { return str( "serverParams" ); }
	public void setServerParams( String v ) { set( "serverParams", v ); }
	public MobiLinkClientVerbosity getDbmlsyncVerbosity() { return (MobiLinkClientVerbosity) _p.get( "dbmlsyncVerbosity" ); }
	public void setDbmlsyncVerbosity( MobiLinkClientVerbosity v ) { set( "dbmlsyncVerbosity", v ); }
	public boolean isDbmlsyncSaveLog() { return flag( "dbmlsyncSaveLog" ); }
	public void setDbmlsyncSaveLog( boolean v ) { set( "dbmlsyncSaveLog", v ); }
	public File getDbmlsyncLogFile() { return (File) _p.get( "dbmlsyncLogFile" ); }
	public void setDbmlsyncLogFile( File v ) { set( "dbmlsyncLogFile", v ); }
	public String getDbmlsyncParams() { return str( "dbmlsyncParams" ); }
	public void setDbmlsyncParams( String v ) { set( "dbmlsyncParams", v ); }
	public String getUlsyncParams() { return str( "ulsyncParams" ); }
	public void setUlsyncParams( String v ) { set( "ulsyncParams", v ); }
	public File getListenerRIDFile() { return (File) _p.get( "listenerRIDFile" ); }
	public void setListenerRIDFile( File v ) { set( "listenerRIDFile", v ); }
	public String getListenerWindowsMessage() { return str( "listenerWindowsMessage" ); }
	public void setListenerWindowsMessage( String v ) { set( "listenerWindowsMessage", v ); }
	public String getListenerWindowsClassName() { return str( "listenerWindowsClassName" ); }
	public void setListenerWindowsClassName( String v ) { set( "listenerWindowsClassName", v ); }
	public String getListenerParams() { return str( "listenerParams" ); }
	public void setListenerParams( String v ) { set( "listenerParams", v ); }
	public ActionType getListenerActionType() { return (ActionType) _p.get( "listenerActionType" ); }
	public void setListenerActionType( ActionType v ) { set( "listenerActionType", v ); }
}
