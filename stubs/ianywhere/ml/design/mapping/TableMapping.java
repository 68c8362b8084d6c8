// Stands in for the sync-model design library's TableMapping (outside library, not available): a consolidated table
// paired with a remote table, its column mappings, direction and sync settings.
package ianywhere.ml.design.mapping;

import ianywhere.ml.design.jdbc.JDBCType;
import ianywhere.ml.design.schema.DColumn;
import ianywhere.ml.design.schema.DColumnName;
import ianywhere.ml.design.schema.DSchema;
import ianywhere.ml.design.schema.DTable;
import ianywhere.ml.design.schema.DTableReference;
import ianywhere.ml.design.schema.DType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TableMapping {
	private final DTableReference _consolidated;
	private final DTableReference _remote;
	private MappingDirection _direction = MappingDirection.BOTH;
	private final List<ColumnMapping> _mappings = new ArrayList<>();
	private SyncSettings _settings;

	public TableMapping( DTableReference consolidated, DTableReference remote ) {
		_consolidated = consolidated;
		_remote = remote;
	}

	public DTableReference getConsolidatedTable() {
		return _consolidated;
	}

	public DTableReference getRemoteTable() {
		return _remote;
	}

	public MappingDirection getDirection() {
		return _direction;
	}

	public void setDirection( MappingDirection direction ) {
		_direction = direction;
	}

	public SyncSettings getSyncSettings() {
		return _settings;
	}

	public void setSyncSettings( SyncSettings settings ) {
		_settings = settings;
	}

	public void addMapping( ColumnMapping mapping ) {
		_mappings.add( mapping );
	}

	public void removeMapping( ColumnMapping mapping ) {
		_mappings.remove( mapping );
	}

	public ColumnMapping[] getMappings() {
		return _mappings.toArray( new ColumnMapping[0] );
	}

	/** The enabled mappings with both columns set. */
	public ColumnMapping[] getUploadMappings() {
		return _mappings.stream().filter( m -> m.isEnabled() && m.getConsolidatedColumn() != null && m.getRemoteColumn() != null )
				.toArray( ColumnMapping[]::new );
	}

	/** The mapping of a consolidated column. */
	public ColumnMapping findMapping( DColumnName consolidatedColumn ) {
		for ( ColumnMapping m : _mappings ) {
			if ( consolidatedColumn.matchesName( m.getConsolidatedColumn(), false ) ) return m;
		}
		return null;
	}

	/** Every column of the remote table has an enabled mapping. */
	public boolean isFullyMapped( DSchema remote ) {
		DTable table = remote == null ? null : remote.findTable( _remote );
		if ( table == null ) return false;
		for ( DColumn c : table.getColumns() ) {
			if ( _mappings.stream().noneMatch( m -> m.isEnabled() && c.matchesName( m.getRemoteColumn(), false ) ) ) return false;
		}
		return true;
	}

	/**
	 * Both tables exist, every remote primary-key column is mapped and enabled, and every enabled mapping joins existing
	 * columns of compatible types.
	 */
	public boolean isValid( DSchema consolidated, DSchema remote ) {
		DTable ct = _consolidated == null ? null : consolidated.findTable( _consolidated );
		DTable rt = _remote == null ? null : remote.findTable( _remote );
		if ( ct == null || rt == null ) return false;
		for ( DColumn c : rt.getColumns() ) {
			if ( c.isPrimaryKey() && _mappings.stream().noneMatch( m -> m.isEnabled() && c.matchesName( m.getRemoteColumn(), false ) ) ) {
				return false;
			}
		}
		for ( ColumnMapping m : getUploadMappings() ) {
			DColumn cc = ct.findColumn( m.getConsolidatedColumn(), false ), rc = rt.findColumn( m.getRemoteColumn(), false );
			if ( cc == null || rc == null || !compatible( cc.getType(), rc.getType() ) ) return false;
		}
		return true;
	}

	/** Types of the same family (numbers, text, dates and times, binary). */
	public static boolean compatible( DType a, DType b ) {
		return family( a.getType() ) == family( b.getType() );
	}

	private static int family( JDBCType t ) {
		switch ( t ) {
		case BIT: case BOOLEAN: case TINYINT: case SMALLINT: case INTEGER: case BIGINT: case REAL: case FLOAT: case DOUBLE:
		case NUMERIC: case DECIMAL:
			return 1;
		case CHAR: case VARCHAR: case LONGVARCHAR: case CLOB: case NCHAR: case NVARCHAR: case LONGNVARCHAR: case NCLOB: case SQLXML:
			return 2;
		case DATE: case TIME: case TIMESTAMP: case TIMESTAMP_WITH_TIMEZONE:
			return 3;
		case BINARY: case VARBINARY: case LONGVARBINARY: case BLOB:
			return 4;
		default:
			return t.ordinal() + 10;
		}
	}

	@Override
	public boolean equals( Object o ) {
		if ( !( o instanceof TableMapping ) ) return false;
		TableMapping t = (TableMapping) o;
		return Objects.equals( _consolidated, t._consolidated ) && Objects.equals( _remote, t._remote ) && _direction == t._direction
				&& _mappings.equals( t._mappings ) && Objects.equals( _settings, t._settings );
	}

	@Override
	public int hashCode() {
		return Objects.hash( _consolidated, _remote );
	}
}
