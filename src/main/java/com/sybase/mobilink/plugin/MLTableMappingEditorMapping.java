package com.sybase.mobilink.plugin;

import ianywhere.ml.design.mapping.ColumnMapping;
import ianywhere.ml.design.mapping.SyncSettings;
import ianywhere.ml.design.mapping.TableMapping;
import ianywhere.ml.design.schema.DTableReference;

// One row of the table mapping editor: a table mapping with the row's edit state (not synchronized, remote
// table marked for deletion).
class MLTableMappingEditorMapping {
	private TableMapping _tableMapping;
	private boolean _synchronized;
	private boolean _markedForDeletion;

	MLTableMappingEditorMapping(TableMapping tableMapping, boolean isSynchronized) {
		_tableMapping = tableMapping;
		_synchronized = isSynchronized;
	}

	TableMapping getTableMapping() {
		return _tableMapping;
	}

	void setTableMapping(TableMapping tableMapping) {
		_tableMapping = tableMapping;
	}

	boolean isSynchronized() {
		return _synchronized;
	}

	void setSynchronized(boolean value) {
		_synchronized = value;
	}

	boolean isMarkedForDeletion() {
		return _markedForDeletion;
	}

	void setMarkedForDeletion(boolean value) {
		_markedForDeletion = value;
	}

	// true when the row is synchronized between a consolidated and a remote table and has settings
	boolean isFullyDefined() {
		return _synchronized && _tableMapping.getConsolidatedTable() != null && _tableMapping.getRemoteTable() != null
			&& _tableMapping.getSyncSettings() != null;
	}

	// a deep copy (the table mapping, its column mappings and settings are copied)
	MLTableMappingEditorMapping copy() {
		MLTableMappingEditorMapping copy = new MLTableMappingEditorMapping(copyOf(_tableMapping, _tableMapping.getRemoteTable()), _synchronized);
		for (ColumnMapping cm : _tableMapping.getMappings()) {
			ColumnMapping c = new ColumnMapping(cm.getConsolidatedColumn(), cm.getRemoteColumn());
			c.setEnabled(cm.isEnabled());
			copy._tableMapping.addMapping(c);
		}
		copy._markedForDeletion = _markedForDeletion;
		return copy;
	}

	// a table mapping like the given one (direction, settings) with another remote table and no column mappings
	static TableMapping copyOf(TableMapping tm, DTableReference remote) {
		TableMapping copy = new TableMapping(tm.getConsolidatedTable(), remote);
		copy.setDirection(tm.getDirection());
		copy.setSyncSettings(tm.getSyncSettings() == null ? null : new SyncSettings(tm.getSyncSettings()));
		return copy;
	}
}
