package com.sybase.mobilink.plugin;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.mapping.ColumnMapping;
import ianywhere.ml.design.mapping.TableMapping;
import ianywhere.ml.design.schema.DColumn;
import ianywhere.ml.design.schema.DTable;
import ianywhere.ml.design.schema.DTableReference;

// Builds the column mappings again when a table mapping gets another remote table: each consolidated column
// is paired with the remote column of the same name (case-insensitive, ignoring '_'); a registered column
// mapping editor is reloaded.
class ColumnRemapper {
	private MLColumnMappingEditor _columnMappingEditor;

	void register(MLTableMappingEditor tableMappingEditor) {
		register(tableMappingEditor, null);
	}

	void register(MLTableMappingEditor tableMappingEditor, MLColumnMappingEditor columnMappingEditor) {
		_columnMappingEditor = columnMappingEditor;
		tableMappingEditor.setColumnRemapper(this);
	}

	void unregister(MLTableMappingEditor tableMappingEditor) {
		if (tableMappingEditor != null) {
			tableMappingEditor.setColumnRemapper(null);
		}
		_columnMappingEditor = null;
	}

	// a copy of the table mapping with the given remote table and its columns mapped by name
	TableMapping remap(TableMapping tableMapping, DTableReference remoteTable, DatabaseSyncModel model) {
		TableMapping result = MLTableMappingEditorMapping.copyOf(tableMapping, remoteTable);
		DTable cons = model.getConsolidatedSchema() == null || tableMapping.getConsolidatedTable() == null ? null
			: model.getConsolidatedSchema().findTable(tableMapping.getConsolidatedTable());
		DTable remote = remoteTable == null || model.getASARemoteSchema() == null ? null : model.getASARemoteSchema().findTable(remoteTable);
		if (cons == null) {
			return result;
		}
		for (DColumn c : cons.getColumns()) {
			DColumn match = null;
			for (DColumn r : remote == null ? new DColumn[0] : remote.getColumns()) {
				if (_key(r.getName()).equals(_key(c.getName()))) {
					match = r;
					break;
				}
			}
			ColumnMapping cm = new ColumnMapping(c.asColumnReference(), match == null ? null : match.asColumnReference());
			cm.setEnabled(match != null);
			result.addMapping(cm);
		}
		if (_columnMappingEditor != null) {
			_columnMappingEditor.loadFromMemory();
		}
		return result;
	}

	private static String _key(String name) {
		return name.replace("_", "").toLowerCase();
	}
}
