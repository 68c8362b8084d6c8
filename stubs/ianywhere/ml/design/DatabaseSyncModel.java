// Stands in for the sync-model design library's DatabaseSyncModel (outside library, not available): a sync model
// between a consolidated database and remote databases: schemas, mappings, settings, events and deployments.
package ianywhere.ml.design;

import ianywhere.ml.design.common.StatusCallback;
import ianywhere.ml.design.common.diff.Diff;
import ianywhere.ml.design.deploy.DeploySettings;
import ianywhere.ml.design.event.MLEvent;
import ianywhere.ml.design.event.MLTableEvent;
import ianywhere.ml.design.generate.ScriptGenerationException;
import ianywhere.ml.design.generate.ScriptGenerator;
import ianywhere.ml.design.generate.report.MessageReport;
import ianywhere.ml.design.jdbc.DatabaseKind;
import ianywhere.ml.design.mapping.ColumnMapping;
import ianywhere.ml.design.mapping.SyncSettings;
import ianywhere.ml.design.mapping.TableMapping;
import ianywhere.ml.design.notifier.NotifierSettings;
import ianywhere.ml.design.schema.ConnectionInfo;
import ianywhere.ml.design.schema.DSchema;
import ianywhere.ml.design.schema.DSchemaCopier;
import ianywhere.ml.design.schema.DTable;
import ianywhere.ml.design.schema.DTableReference;
import ianywhere.ml.design.schema.FactoryLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class DatabaseSyncModel extends SyncModel {
	DSchema _consolidated, _remote;
	SyncSettings _defaults;
	List<TableMapping> _mappings = new ArrayList<>();
	NotifierSettings _notifier = new NotifierSettings();
	ConnectionInfo _remoteConnectionInfo;
	String _projectConsolidatedDatabaseName;
	List<MLEvent> _events = new ArrayList<>();
	final List<DeploySettings> _deploySettings = new ArrayList<>();
	final Map<String, String> _properties = new LinkedHashMap<>();
	private DatabaseKind _deployRemoteKind = DatabaseKind.SA;

	public DSchema getConsolidatedSchema() { return _consolidated; }
	public void setConsolidatedSchema( DSchema schema ) { _consolidated = schema; }
	public DSchema getASARemoteSchema() { return _remote; }
	public void setASARemoteSchema( DSchema schema ) { _remote = schema; }
	public SyncSettings getDefaultSyncSettings() { return _defaults; }
	public void setDefaultSyncSettings( SyncSettings settings ) { _defaults = settings; }
	public NotifierSettings getNotifierSettings() { return _notifier; }
	public ConnectionInfo getRemoteConnectionInfo() { return _remoteConnectionInfo; }
	public void setRemoteConnectionInfo( ConnectionInfo info ) { _remoteConnectionInfo = info; }
	public String getProjectConsolidatedDatabaseName() { return _projectConsolidatedDatabaseName; }
	public void setProjectConsolidatedDatabaseName( String name ) { _projectConsolidatedDatabaseName = name; }
	public void setDeployRemoteKind( DatabaseKind kind ) { _deployRemoteKind = kind; }

	/** Replaces the consolidated schema and drops the mappings whose consolidated table or column is gone. */
	public void setConsolidatedSchema( DSchema schema, Diff<DSchema> diff ) {
		_consolidated = schema;
		reconcile( true );
	}

	/** Replaces the remote schema and drops the mappings whose remote table or column is gone. */
	public void setASARemoteSchema( DSchema schema, Diff<DSchema> diff ) {
		_remote = schema;
		reconcile( false );
	}

	private void reconcile( boolean consolidated ) {
		DSchema schema = consolidated ? _consolidated : _remote;
		_mappings.removeIf( tm -> ( consolidated ? tm.getConsolidatedTable() : tm.getRemoteTable() ) != null
				&& schema.findTable( consolidated ? tm.getConsolidatedTable() : tm.getRemoteTable() ) == null );
		for ( TableMapping tm : _mappings ) {
			DTable t = consolidated ? schema.findTable( tm.getConsolidatedTable() ) : schema.findTable( tm.getRemoteTable() );
			for ( ColumnMapping cm : tm.getMappings() ) {
				if ( t != null && t.findColumn( consolidated ? cm.getConsolidatedColumn() : cm.getRemoteColumn(), false ) == null ) {
					tm.removeMapping( cm );
				}
			}
		}
		setNeedsSaving( true );
	}

	public TableMapping[] getTableMappings() {
		return _mappings.toArray( new TableMapping[0] );
	}

	public void setTableMappings( TableMapping[] mappings ) {
		_mappings = new ArrayList<>( List.of( mappings ) );
	}

	public TableMapping getRemoteTableMapping( DTableReference remote ) {
		for ( TableMapping tm : _mappings ) {
			if ( tm.getRemoteTable() != null && tm.getRemoteTable().matches( remote ) ) return tm;
		}
		return null;
	}

	/** The remote schema converted to the UL kind. */
	public DSchema getULRemoteSchema() {
		return _remote == null ? null : new DSchemaCopier().copy( _remote, FactoryLoader.load( DatabaseKind.UL ) );
	}

	/** The remote schema of the kind being deployed. */
	public DSchema getDeployRemoteSchema() {
		return _deployRemoteKind == DatabaseKind.UL ? getULRemoteSchema() : _remote;
	}

	public boolean isValidMappings() {
		return _mappings.stream().allMatch( tm -> tm.isValid( _consolidated, _remote ) );
	}

	public List<MLEvent> getEvents() {
		return _events;
	}

	public List<MLEvent> getEventsHavingErrors() {
		return _events.stream().filter( e -> e.getScript() != null && e.getScript().hasError() ).collect( Collectors.toList() );
	}

	public boolean isValidEventScripts() {
		return getEventsHavingErrors().isEmpty();
	}

	/** Regenerates the scripts of every mapping; user scripts are kept. */
	public void generateEventScripts( StatusCallback callback ) throws ScriptGenerationException {
		if ( _consolidated == null ) throw new ScriptGenerationException( "The model has no consolidated schema." );
		List<MLEvent> events = new ArrayList<>();
		for ( MLTableEvent ev : ScriptGenerator.generate( this ) ) {
			if ( callback != null ) {
				callback.reportStatus( new MessageReport( ev.getTable().getTableName() + ": " + ev.getEventID().getEventName() ), this );
			}
			for ( MLEvent old : _events ) {
				if ( same( old, ev ) && old.getUserScript() != null ) ev.setUserScript( old.getUserScript().getText() );
			}
			events.add( ev );
		}
		for ( MLEvent old : _events ) {
			if ( old.getUserScript() != null && events.stream().noneMatch( e -> same( e, old ) ) ) {
				old.setGeneratedScript( null );
				events.add( old );
			}
		}
		_events = events;
	}

	private static boolean same( MLEvent a, MLEvent b ) {
		return a.getEventID() == b.getEventID() && java.util.Objects.equals( a instanceof MLTableEvent ? ( (MLTableEvent) a ).getTable() : null,
				b instanceof MLTableEvent ? ( (MLTableEvent) b ).getTable() : null );
	}

	/** Regenerates the server properties (ml_property rows) of the notifier settings. */
	public void generateProperties( StatusCallback callback ) {
		_properties.clear();
		_properties.put( "enable", _notifier.isEnabled() ? "yes" : "no" );
		_properties.put( "poll_every", _notifier.getPollInterval() );
		_properties.put( "isolation", String.valueOf( _notifier.getIsolationLevel() ) );
		if ( _notifier.getTableName() != null ) _properties.put( "table", _notifier.getTableName().getTableName() );
		if ( callback != null ) callback.reportStatus( new MessageReport( "Notifier(" + getName() + ")" ), this );
	}

	/** The generated server properties, by name. */
	public Map<String, String> getProperties() {
		return _properties;
	}

	/** Records the settings of a deploy; the most recent comes first. */
	public void addDeploySettings( DeploySettings settings ) {
		_deploySettings.add( 0, settings );
		setNeedsSaving( true );
	}

	public List<DeploySettings> listDeploySettings() {
		return _deploySettings;
	}
}
