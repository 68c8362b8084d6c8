// Stands in for the sync-model design library's DSchemaCopier (outside library, not available): copies tables into a
// schema of another kind, converting types and defaults.
package ianywhere.ml.design.schema;

import ianywhere.ml.design.jdbc.DatabaseKind;

import java.util.List;

public class DSchemaCopier {
	private final List<DTable> _subset;

	/** Copies every table. */
	public DSchemaCopier() {
		this( null );
	}

	/** Copies the given tables only. */
	public DSchemaCopier( List<DTable> subset ) {
		_subset = subset;
	}

	public DSchema copy( DSchema schema, Factory factory ) {
		return copy( schema, factory, null );
	}

	/** owner, when not null, becomes the owner of every copied table. */
	public DSchema copy( DSchema schema, Factory factory, String owner ) {
		DSchema result = new DSchema( factory );
		DatabaseKind kind = factory.getDatabaseKind();
		boolean sa = kind == DatabaseKind.SA || kind == DatabaseKind.ASA || kind == DatabaseKind.UL;
		for ( DTable t : schema.getTables() ) {
			if ( _subset != null && _subset.stream().noneMatch( t::equals ) ) continue;
			DTable copy = new DTable( null, owner != null ? owner : t.getOwnerName(), t.getTableName() );
			for ( DColumn c : t.getColumns() ) {
				copy.addColumn( new DColumn( c.getName(), factory.convertType( c.getType() ), c.isPrimaryKey(), c.isNullable(),
						sa ? c.getASAEquivalentDefault() : c.getDefault(), sa ? DatabaseKind.SA : c.getDefaultKind() ) );
			}
			result.addTable( copy );
		}
		return result;
	}
}
