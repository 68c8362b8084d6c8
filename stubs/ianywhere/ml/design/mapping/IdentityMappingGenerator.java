// Stands in for the sync-model design library's IdentityMappingGenerator (outside library, not available): pairs
// tables and columns of the same names.
package ianywhere.ml.design.mapping;

import ianywhere.ml.design.schema.DColumn;
import ianywhere.ml.design.schema.DSchema;
import ianywhere.ml.design.schema.DTable;

import java.util.ArrayList;
import java.util.List;

public class IdentityMappingGenerator {
	/** One mapping per remote table that has a consolidated table of the same name; unmatched ones too if asked. */
	public TableMapping[] generateTableMappings( DSchema consolidated, DSchema remote, boolean includeUnmatched ) {
		List<TableMapping> result = new ArrayList<>();
		for ( DTable rt : remote.getTables() ) {
			DTable ct = consolidated.findTable( rt );
			if ( ct == null && !includeUnmatched ) continue;
			TableMapping tm = new TableMapping( ct == null ? null : ct.asTableReference(), rt.asTableReference() );
			for ( DColumn rc : rt.getColumns() ) {
				DColumn cc = ct == null ? null : ct.findColumn( rc, false );
				if ( cc != null ) tm.addMapping( new ColumnMapping( cc.asColumnReference(), rc.asColumnReference() ) );
			}
			result.add( tm );
		}
		return result.toArray( new TableMapping[0] );
	}
}
