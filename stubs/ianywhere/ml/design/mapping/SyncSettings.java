// Stands in for the sync-model design library's SyncSettings (outside library, not available): how one table (or the
// model's defaults) is synchronized. Values are kept by property name so the model file can store them all.
package ianywhere.ml.design.mapping;

import ianywhere.ml.design.jdbc.DatabaseKind;
import ianywhere.ml.design.schema.DColumnName;
import ianywhere.ml.design.schema.DColumnReference;
import ianywhere.ml.design.schema.DTableName;
import ianywhere.ml.design.schema.DTableReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SyncSettings {
	/** Suffixes of the download and delete shadow tables the generated scripts use. */
	public static final String TS_SHADOW = "_mlts", DEL_SHADOW = "_mldel";
	private final Map<String, Object> _p = new TreeMap<>();
	private final List<DColumnReference> _extra = new ArrayList<>();

	public SyncSettings( DatabaseKind kind ) {
		_p.put( "downloadType", DownloadType.TIMESTAMP );
		_p.put( "downloadTimestampColumn", new DColumnReference( "last_modified" ) );
		_p.put( "downloadTimestampUseColumnDefault", true );
		_p.put( "downloadTimestampFromShadowTable", false );
		_p.put( "downloadDeletes", true );
		_p.put( "deleteTrackingMode", DeleteTrackingMode.SHADOW );
		_p.put( "deleteTimestampColumn", new DColumnReference( "deleted_time" ) );
		_p.put( "deleteTrackingColumn", new DColumnReference( "deleted" ) );
		_p.put( "deletedValue", "Y" );
		_p.put( "nonDeletedValue", "N" );
		_p.put( "downloadSubset", DownloadSubset.NONE );
		_p.put( "downloadDeleteSubset", DownloadDeleteSubset.SAME );
		_p.put( "userDownloadSubsetJoin", false );
		_p.put( "remoteDownloadSubsetJoin", false );
		_p.put( "customDownloadSubsetTableList", "" );
		_p.put( "customDownloadSubsetWhereClauses", "" );
		_p.put( "customDownloadDeleteSubsetTableList", "" );
		_p.put( "customDownloadDeleteSubsetWhereClauses", "" );
		_p.put( "conflictDetection", ConflictDetection.NONE );
		_p.put( "conflictResolution", ConflictResolution.CONSOLIDATED );
		_p.put( "timestampConflictColumn", new DColumnReference( "last_modified" ) );
	}

	/** A deep copy. */
	public SyncSettings( SyncSettings other ) {
		_p.putAll( other._p );
		_extra.addAll( other._extra );
	}

	/** The stored values by property name (for the model file). */
	public Map<String, Object> properties() {
		return _p;
	}

	private void set( String key, Object value ) {
		if ( value == null ) _p.remove( key );
		else _p.put( key, value );
	}

	private boolean flag( String key ) {
		return Boolean.TRUE.equals( _p.get( key ) );
	}

	private DColumnName col( String key ) {
		return (DColumnName) _p.get( key );
	}

	private static DColumnReference ref( DColumnName c ) {
		return c == null ? null : c.asColumnReference();
	}

	private static DColumnReference ref( String name ) {
		return name == null ? null : new DColumnReference( name );
	}

	/** Regular expression matching the names of the shadow tables the generated scripts use. */
	public String getShadowTableNameRegex( DatabaseKind kind ) {
		return "(?i).*(" + TS_SHADOW + "|" + DEL_SHADOW + ")";
	}

	/** Columns besides the primary key kept in the delete shadow table (for subsets). */
	public void addShadowTableExtraColumn( DColumnReference column ) {
		if ( !_extra.contains( column ) ) _extra.add( column );
	}

	public List<DColumnReference> getShadowTableExtraColumns() {
		return _extra;
	}

	public DownloadType getDownloadType() { return (DownloadType) _p.get( "downloadType" ); }
	public void setDownloadType( DownloadType v ) { set( "downloadType", v ); }
	public DColumnName getDownloadTimestampColumn() { return col( "downloadTimestampColumn" ); }
	public void setDownloadTimestampColumn( DColumnName v ) { set( "downloadTimestampColumn", ref( v ) ); }
	public void setDownloadTimestampColumn( String v ) { set( "downloadTimestampColumn", ref( v ) ); }
	public boolean getDownloadTimestampUseColumnDefault() { return flag( "downloadTimestampUseColumnDefault" ); }
	public void setDownloadTimestampUseColumnDefault( boolean v ) { set( "downloadTimestampUseColumnDefault", v ); }
	public boolean isDownloadTimestampFromShadowTable() { return flag( "downloadTimestampFromShadowTable" ); }
	public void setDownloadTimestampFromShadowTable( boolean v ) { set( "downloadTimestampFromShadowTable", v ); }
	public boolean getDownloadDeletes() { return flag( "downloadDeletes" ); }
	public void setDownloadDeletes( boolean v ) { set( "downloadDeletes", v ); }
	public DeleteTrackingMode getDeleteTrackingMode() { return (DeleteTrackingMode) _p.get( "deleteTrackingMode" ); }
	public void setDeleteTrackingMode( DeleteTrackingMode v ) { set( "deleteTrackingMode", v ); }
	public DColumnName getDeleteTimestampColumn() { return col( "deleteTimestampColumn" ); }
	public void setDeleteTimestampColumn( DColumnName v ) { set( "deleteTimestampColumn", ref( v ) ); }
	public void setDeleteTimestampColumn( String v ) { set( "deleteTimestampColumn", ref( v ) ); }
	public DColumnName getDeleteTrackingColumn() { return col( "deleteTrackingColumn" ); }
	public void setDeleteTrackingColumn( String v ) { set( "deleteTrackingColumn", ref( v ) ); }
	public String getDeletedValue() { return (String) _p.get( "deletedValue" ); }
	public void setDeletedValue( String v ) { set( "deletedValue", v ); }
	public String getNonDeletedValue() { return (String) _p.get( "nonDeletedValue" ); }
	public void setNonDeletedValue( String v ) { set( "nonDeletedValue", v ); }
	public DownloadSubset getDownloadSubset() { return (DownloadSubset) _p.get( "downloadSubset" ); }
	public void setDownloadSubset( DownloadSubset v ) { set( "downloadSubset", v ); }
	public DownloadDeleteSubset getDownloadDeleteSubset() { return (DownloadDeleteSubset) _p.get( "downloadDeleteSubset" ); }
	public void setDownloadDeleteSubset( DownloadDeleteSubset v ) { set( "downloadDeleteSubset", v ); }
	public String getCustomDownloadSubsetTableList() { return (String) _p.get( "customDownloadSubsetTableList" ); }
	public void setCustomDownloadSubsetTableList( String v ) { set( "customDownloadSubsetTableList", v ); }
	public String getCustomDownloadSubsetWhereClauses() { return (String) _p.get( "customDownloadSubsetWhereClauses" ); }
	public void setCustomDownloadSubsetWhereClauses( String v ) { set( "customDownloadSubsetWhereClauses", v ); }
	public String getCustomDownloadDeleteSubsetTableList() { return (String) _p.get( "customDownloadDeleteSubsetTableList" ); }
	public void setCustomDownloadDeleteSubsetTableList( String v ) { set( "customDownloadDeleteSubsetTableList", v ); }
	public String getCustomDownloadDeleteSubsetWhereClauses() { return (String) _p.get( "customDownloadDeleteSubsetWhereClauses" ); }
	public void setCustomDownloadDeleteSubsetWhereClauses( String v ) { set( "customDownloadDeleteSubsetWhereClauses", v ); }
	public ConflictDetection getConflictDetection() { return (ConflictDetection) _p.get( "conflictDetection" ); }
	public void setConflictDetection( ConflictDetection v ) { set( "conflictDetection", v ); }
	public ConflictResolution getConflictResolution() { return (ConflictResolution) _p.get( "conflictResolution" ); }
	public void setConflictResolution( ConflictResolution v ) { set( "conflictResolution", v ); }
	public DColumnName getTimestampConflictColumn() { return col( "timestampConflictColumn" ); }
	public void setTimestampConflictColumn( DColumnName v ) { set( "timestampConflictColumn", ref( v ) ); }
	public boolean isUserDownloadSubsetJoin() { return flag( "userDownloadSubsetJoin" ); }
	public void setUserDownloadSubsetJoin( boolean v ) { set( "userDownloadSubsetJoin", v ); }
	public DTableName getUserDownloadSubsetJoinTable() { return (DTableName) _p.get( "userDownloadSubsetJoinTable" ); }
	public void setUserDownloadSubsetJoinTable( DTableReference v ) { set( "userDownloadSubsetJoinTable", v ); }
	public DColumnName getUserDownloadSubsetJoinColumn() { return col( "userDownloadSubsetJoinColumn" ); }
	public void setUserDownloadSubsetJoinColumn( DColumnName v ) { set( "userDownloadSubsetJoinColumn", ref( v ) ); }
	public DColumnName getUserDownloadSubsetJoinLeft() { return col( "userDownloadSubsetJoinLeft" ); }
	public void setUserDownloadSubsetJoinLeft( DColumnName v ) { set( "userDownloadSubsetJoinLeft", ref( v ) ); }
	public DColumnName getUserDownloadSubsetJoinRight() { return col( "userDownloadSubsetJoinRight" ); }
	public void setUserDownloadSubsetJoinRight( DColumnName v ) { set( "userDownloadSubsetJoinRight", ref( v ) ); }
	public DColumnName getUserDownloadSubsetNonJoinColumn() { return col( "userDownloadSubsetNonJoinColumn" ); }
	public void setUserDownloadSubsetNonJoinColumn( DColumnName v ) { set( "userDownloadSubsetNonJoinColumn", ref( v ) ); }
	public boolean isRemoteDownloadSubsetJoin() { return flag( "remoteDownloadSubsetJoin" ); }
	public void setRemoteDownloadSubsetJoin( boolean v ) { set( "remoteDownloadSubsetJoin", v ); }
	public DTableName getRemoteDownloadSubsetJoinTable() { return (DTableName) _p.get( "remoteDownloadSubsetJoinTable" ); }
	public void setRemoteDownloadSubsetJoinTable( DTableReference v ) { set( "remoteDownloadSubsetJoinTable", v ); }
	public DColumnName getRemoteDownloadSubsetJoinColumn() { return col( "remoteDownloadSubsetJoinColumn" ); }
	public void setRemoteDownloadSubsetJoinColumn( DColumnName v ) { set( "remoteDownloadSubsetJoinColumn", ref( v ) ); }
	public DColumnName getRemoteDownloadSubsetJoinLeft() { return col( "remoteDownloadSubsetJoinLeft" ); }
	public void setRemoteDownloadSubsetJoinLeft( DColumnName v ) { set( "remoteDownloadSubsetJoinLeft", ref( v ) ); }
	public DColumnName getRemoteDownloadSubsetJoinRight() { return col( "remoteDownloadSubsetJoinRight" ); }
	public void setRemoteDownloadSubsetJoinRight( DColumnName v ) { set( "remoteDownloadSubsetJoinRight", ref( v ) ); }
	public DColumnName getRemoteDownloadSubsetNonJoinColumn() { return col( "remoteDownloadSubsetNonJoinColumn" ); }
	public void setRemoteDownloadSubsetNonJoinColumn( DColumnName v ) { set( "remoteDownloadSubsetNonJoinColumn", ref( v ) ); }

	@Override
	public boolean equals( Object o ) {
		return o instanceof SyncSettings && _p.equals( ( (SyncSettings) o )._p ) && _extra.equals( ( (SyncSettings) o )._extra );
	}

	@Override
	public int hashCode() {
		return _p.hashCode();
	}
}
