// Stands in for the sync-model design library's CompatibilitySchemaDiffer (outside library, not available): lists the
// changes between two schemas that matter for synchronization; ORDERED also reports moved columns.
package ianywhere.ml.design.schema.diff;

import ianywhere.ml.design.common.diff.Diff;
import ianywhere.ml.design.common.diff.DiffOp;
import ianywhere.ml.design.common.diff.Differ;
import ianywhere.ml.design.schema.DColumn;
import ianywhere.ml.design.schema.DSchema;
import ianywhere.ml.design.schema.DTable;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class CompatibilitySchemaDiffer implements Differ<DSchema> {
	public static final Differ<DSchema> ORDERED = new CompatibilitySchemaDiffer( true );
	public static final Differ<DSchema> UNORDERED = new CompatibilitySchemaDiffer( false );
	private final boolean _ordered;

	private CompatibilitySchemaDiffer( boolean ordered ) {
		_ordered = ordered;
	}

	@Override
	public Diff<DSchema> diff( DSchema oldSchema, DSchema newSchema ) {
		Diff<DSchema> diff = new Diff<>();
		DTable[] oldTables = oldSchema == null ? new DTable[0] : oldSchema.getTables();
		DTable[] newTables = newSchema == null ? new DTable[0] : newSchema.getTables();
		for ( DTable o : oldTables ) {
			DTable n = newSchema == null ? null : newSchema.findTable( o );
			if ( n == null ) op( diff, SchemaDiffType.TABLE_REMOVED, o.getFullName() );
			else diffTable( diff, o, n );
		}
		for ( DTable n : newTables ) {
			if ( oldSchema == null || oldSchema.findTable( n ) == null ) op( diff, SchemaDiffType.TABLE_ADDED, n.getFullName() );
		}
		return diff;
	}

	private void diffTable( Diff<DSchema> diff, DTable o, DTable n ) {
		String t = n.getFullName();
		List<DColumn> oldCols = Arrays.asList( o.getColumns() ), newCols = Arrays.asList( n.getColumns() );
		for ( DColumn oc : oldCols ) {
			DColumn nc = n.findColumn( oc, false );
			if ( nc == null ) {
				op( diff, SchemaDiffType.COLUMN_REMOVED, t, oc.getName() );
				continue;
			}
			if ( !oc.getType().equals( nc.getType() ) ) {
				op( diff, SchemaDiffType.COLUMN_TYPE_CHANGED, t, oc.getName(), oc.getType().toSQL(), nc.getType().toSQL() );
			}
			if ( oc.isPrimaryKey() != nc.isPrimaryKey() ) {
				op( diff, SchemaDiffType.COLUMN_KEY_CHANGED, t, oc.getName(), oc.isPrimaryKey(), nc.isPrimaryKey() );
			}
			if ( oc.isNullable() != nc.isNullable() ) {
				op( diff, SchemaDiffType.COLUMN_NULLABLE_CHANGED, t, oc.getName(), oc.isNullable(), nc.isNullable() );
			}
			if ( !Objects.equals( oc.getDefault(), nc.getDefault() ) ) {
				op( diff, SchemaDiffType.COLUMN_DEFAULT_CHANGED, t, oc.getName(), oc.getDefault(), nc.getDefault() );
			}
		}
		for ( DColumn nc : newCols ) {
			if ( o.findColumn( nc, false ) == null ) op( diff, SchemaDiffType.COLUMN_ADDED, t, nc.getName() );
		}
		if ( _ordered ) {
			List<DColumn> oldKept = oldCols.stream().filter( c -> n.findColumn( c, false ) != null ).toList();
			List<DColumn> newKept = newCols.stream().filter( c -> o.findColumn( c, false ) != null ).toList();
			for ( int i = 0; i < newKept.size(); i++ ) {
				int was = oldKept.indexOf( newKept.get( i ) );
				if ( was != i ) op( diff, SchemaDiffType.COLUMN_MOVED, t, newKept.get( i ).getName(), was + 1, i + 1 );
			}
		}
	}

	private static void op( Diff<DSchema> diff, SchemaDiffType type, Object... args ) {
		diff.add( new DiffOp( type.name(), args ) );
	}
}
