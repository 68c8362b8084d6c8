// Stands in for the sync-model design library's ModelChecker (outside library, not available): checks a model against
// a schema loaded from the database it is deployed to.
package ianywhere.ml.design;

import ianywhere.ml.design.mapping.ColumnMapping;
import ianywhere.ml.design.mapping.TableMapping;
import ianywhere.ml.design.schema.DColumn;
import ianywhere.ml.design.schema.DSchema;
import ianywhere.ml.design.schema.DTable;

public final class ModelChecker {
	private ModelChecker() {
	}

	/**
	 * Every mapped (remote, or else consolidated) table exists in the loaded schema, and every enabled mapped column
	 * exists there with a compatible type and the same primary-key membership. Extra tables and columns are allowed.
	 */
	public static boolean modelValid( DatabaseSyncModel model, DSchema loaded, boolean remote ) {
		DSchema modelSchema = remote ? model.getASARemoteSchema() : model.getConsolidatedSchema();
		for ( TableMapping tm : model.getTableMappings() ) {
			DTable mt = modelSchema.findTable( remote ? tm.getRemoteTable() : tm.getConsolidatedTable() );
			DTable lt = loaded.findTable( remote ? tm.getRemoteTable() : tm.getConsolidatedTable() );
			if ( mt == null || lt == null ) return false;
			for ( ColumnMapping cm : tm.getUploadMappings() ) {
				DColumn mc = mt.findColumn( remote ? cm.getRemoteColumn() : cm.getConsolidatedColumn(), false );
				DColumn lc = lt.findColumn( remote ? cm.getRemoteColumn() : cm.getConsolidatedColumn(), false );
				if ( mc == null || lc == null || !TableMapping.compatible( mc.getType(), lc.getType() ) || mc.isPrimaryKey() != lc.isPrimaryKey() ) {
					return false;
				}
			}
		}
		return true;
	}
}
