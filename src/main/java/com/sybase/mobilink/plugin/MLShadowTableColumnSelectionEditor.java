/*
 * Shows a check table of the mapped consolidated table's non-key columns and keeps the ticks in
 * step with the shadow-table extra column list of the mapping's sync settings. The owner sets the
 * sync model and the mapping, then calls loadFromMemory to rebuild the rows. Each tick the user
 * edits is written back at once by saveToMemory, which notifies change listeners only when the
 * list really changed. The select, deselect and invert methods work on row selection, not on
 * ticks.
 */
package com.sybase.mobilink.plugin;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.mapping.DeleteTrackingMode;
import ianywhere.ml.design.mapping.SyncSettings;
import ianywhere.ml.design.schema.DColumn;
import ianywhere.ml.design.schema.DColumnReference;
import ianywhere.ml.design.schema.DTable;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.table.AbstractTableModel;

// The columns kept in the delete shadow table besides the primary key (needed when a delete subset filters on
// them): a check list of the consolidated table's other columns.
class MLShadowTableColumnSelectionEditor extends JPanel {
	private final EventListenerList _listeners = new EventListenerList();
	/**
	 * Parallel lists: row i shows _columns.get(i) with the tick _checked.get(i). Both lists are
	 * always cleared and refilled together in loadFromMemory, so their sizes match.
	 */
	private final List<DColumn> _columns = new ArrayList<>();
	private final List<Boolean> _checked = new ArrayList<>();
	private final AbstractTableModel _model = new AbstractTableModel() {
		public int getRowCount() {
			return _columns.size();
		}

		public int getColumnCount() {
			return 2;
		}

		public String getColumnName(int column) {
			return Support.getString(column == 0 ? "COLMAPEDIT_TBLH_SYNCHRONIZED" : "COLMAPEDIT_TBLH_CONSOLIDATED_COLUMN");
		}

		public Class<?> getColumnClass(int column) {
			return column == 0 ? Boolean.class : String.class;
		}

		// Only the tick column can be edited, and only while the panel is enabled; setEnabled also
		// disables the table itself.
		public boolean isCellEditable(int row, int column) {
			return column == 0 && MLShadowTableColumnSelectionEditor.this.isEnabled();
		}

		public Object getValueAt(int row, int column) {
			return column == 0 ? _checked.get(row) : _columns.get(row).getName();
		}

		// Writes every tick back to the sync settings immediately, so there is no separate apply
		// step. Listeners may hear of the change before the row is repainted.
		public void setValueAt(Object value, int row, int column) {
			_checked.set(row, (Boolean) value);
			saveToMemory();
			fireTableRowsUpdated(row, row);
		}
	};
	private final JTable _checkTable = new JTable(_model);
	private DatabaseSyncModel _databaseSyncModel;
	private MLTableMappingEditorMapping _mapping;

	MLShadowTableColumnSelectionEditor() {
		super(new BorderLayout());
		add(new JLabel(Support.getString("SHADOWCOLEDIT_LBCM_EXTRA_COLUMNS")), BorderLayout.NORTH);
		add(new JScrollPane(_checkTable), BorderLayout.CENTER);
		// Caps the tick column at 60 pixels so the column name gets the remaining width.
		_checkTable.getColumnModel().getColumn(0).setMaxWidth(60);
	}

	/**
	 * After this, _settings() returns null, so loadFromMemory yields no rows and saveToMemory does
	 * nothing.
	 */
	void destroy() {
		_databaseSyncModel = null;
		_mapping = null;
	}

	JTable getCheckTable() {
		return _checkTable;
	}

	void setDatabaseSyncModel(DatabaseSyncModel model) {
		_databaseSyncModel = model;
	}

	void setMapping(MLTableMappingEditorMapping mapping) {
		_mapping = mapping;
	}

	/**
	 * Null when no mapping is set or the mapping is not fully defined; loading and saving then
	 * leave the settings alone.
	 */
	private SyncSettings _settings() {
		return _mapping == null || !_mapping.isFullyDefined() ? null : _mapping.getTableMapping().getSyncSettings();
	}

	// the delete shadow table is used when deletes are downloaded through shadow tables
	boolean shadowTableIsUsed() {
		SyncSettings s = _settings();
		return s != null && s.getDownloadDeletes() && s.getDeleteTrackingMode() == DeleteTrackingMode.SHADOW;
	}

	void loadFromMemory() {
		_columns.clear();
		_checked.clear();
		SyncSettings s = _settings();
		// When settings exist, setDatabaseSyncModel must already have been called, because
		// _databaseSyncModel is read here. Missing settings, a missing schema or a table not found
		// all give null, and so no rows.
		DTable table = s == null || _databaseSyncModel.getConsolidatedSchema() == null ? null
			: _databaseSyncModel.getConsolidatedSchema().findTable(_mapping.getTableMapping().getConsolidatedTable());
		// Key columns are left out. For a table with id (key), name and region, this gives two
		// rows, name and region, each ticked when its column reference is already in the extra
		// list.
		for (DColumn c : table == null ? new DColumn[0] : table.getColumns()) {
			if (!c.isPrimaryKey()) {
				_columns.add(c);
				_checked.add(s.getShadowTableExtraColumns().contains(c.asColumnReference()));
			}
		}
		_model.fireTableDataChanged();
	}

	void saveToMemory() {
		SyncSettings s = _settings();
		// An empty row list means nothing was loaded, so the settings stay as they are.
		if (s == null || _columns.isEmpty()) {
			return;
		}
		List<DColumnReference> extra = s.getShadowTableExtraColumns();
		boolean changed = false;
		for (int i = 0; i < _columns.size(); i++) {
			DColumnReference ref = _columns.get(i).asColumnReference();
			// A ticked column not yet listed is added, and an unticked one is dropped if remove()
			// finds it. Columns already in the wanted state leave changed false, so saving
			// identical ticks fires no event.
			if (_checked.get(i) && !extra.contains(ref)) {
				s.addShadowTableExtraColumn(ref);
				changed = true;
			} else if (!_checked.get(i) && extra.remove(ref)) {
				changed = true;
			}
		}
		if (changed) {
			_fireStateChanged();
		}
	}

	/**
	 * Always true: any combination of ticks is accepted.
	 */
	boolean verify() {
		return true;
	}

	/**
	 * Selection helpers change only which rows are selected; the ticks and sync settings are
	 * untouched.
	 */
	void selectAllItems() {
		_checkTable.selectAll();
	}

	void deselectAllItems() {
		_checkTable.clearSelection();
	}

	/**
	 * Flips the selection row by row; for example, rows 0 and 2 selected out of four becomes rows
	 * 1 and 3 selected.
	 */
	void invertSelectedItems() {
		for (int i = 0; i < _checkTable.getRowCount(); i++) {
			if (_checkTable.isRowSelected(i)) {
				_checkTable.removeRowSelectionInterval(i, i);
			} else {
				_checkTable.addRowSelectionInterval(i, i);
			}
		}
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		_checkTable.setEnabled(enabled);
	}

	void addChangeListener(ChangeListener l) {
		_listeners.add(ChangeListener.class, l);
	}

	void removeChangeListener(ChangeListener l) {
		_listeners.remove(ChangeListener.class, l);
	}

	/**
	 * getListeners returns an array, so a listener removed while this loop runs is still called
	 * this time. Each listener gets its own ChangeEvent.
	 */
	private void _fireStateChanged() {
		for (ChangeListener l : _listeners.getListeners(ChangeListener.class)) {
			l.stateChanged(new ChangeEvent(this));
		}
	}
}
