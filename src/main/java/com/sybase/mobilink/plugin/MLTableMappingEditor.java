/*
 * Shows the table mappings of a sync model as a sortable grid and lets the user edit direction,
 * remote table, download and conflict settings on the selected rows, or mark remote tables for
 * deletion. loadFromMemory builds one MLTableMappingEditorMapping per row into
 * MLTableMappingEditorTableModel, which supplies the cell values and the rules for which settings
 * apply. Each edit goes through _edit: it asks the editor listeners, snapshots every row for undo,
 * changes the rows and writes the synchronized ones back with saveToMemory. The sync model must be
 * set before loading or editing. Popup requests, header sorting and column resizing reach other
 * code only through the three listener kinds.
 */
package com.sybase.mobilink.plugin;

import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.util.SybListSelectionModel;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.mapping.ConflictDetection;
import ianywhere.ml.design.mapping.ConflictResolution;
import ianywhere.ml.design.mapping.DownloadDeleteSubset;
import ianywhere.ml.design.mapping.DownloadSubset;
import ianywhere.ml.design.mapping.DownloadType;
import ianywhere.ml.design.mapping.MappingDirection;
import ianywhere.ml.design.mapping.SyncSettings;
import ianywhere.ml.design.mapping.TableMapping;
import ianywhere.ml.design.schema.DSchema;
import ianywhere.ml.design.schema.DTable;
import ianywhere.ml.design.schema.DTableReference;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Objects;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;

// The table mappings grid of the mapping editor: one row per consolidated table, with its direction, remote
// table and (unless truncated, as in the wizard) its download and conflict settings. Edits act on the selected
// rows; each edit can be undone.
class MLTableMappingEditor extends JTable {
	/**
	 * Free remote tables listed directly in the remote table menu; beyond this count a "more" item
	 * opens the dialog.
	 */
	private static final int MAX_MENU_VALUES = 20;
	/**
	 * Undo snapshots kept; pushing the 51st drops the oldest.
	 */
	private static final int UNDO_LIMIT = 50;

	private final boolean _isFull;
	private final MLTableMappingEditorTableModel _model = new MLTableMappingEditorTableModel();
	private final EventListenerList _listeners = new EventListenerList();
	/**
	 * Newest snapshot at the head: push adds there, undo pops there, and the limit trims the tail.
	 */
	private final Deque<Vector<MLTableMappingEditorMapping>> _undo = new ArrayDeque<>();
	private final JScrollPane _scrollPane;
	private final PopupMenuButton _menuButton;
	private DatabaseSyncModel _databaseSyncModel;
	private ColumnRemapper _columnRemapper;
	private MLTableMappingEditorTableCellRenderer _cellRenderer;
	private MLTableMappingEditorTableHeaderRenderer _headerRenderer;
	/**
	 * The free remote tables of the last menu built, so a menu choice can be turned back into a
	 * table by its index.
	 */
	private List<DTableReference> _menuValues = new ArrayList<>();
	/**
	 * True while the current popup came from the menu button. It narrows the edited rows to
	 * _menuButtonRow, and any selection change or mouse popup clears it.
	 */
	private boolean _buttonCausedPopup;
	private int _menuButtonRow = -1;
	/**
	 * -1 means unsorted; otherwise the model column of the current sort, which is reapplied after
	 * each load.
	 */
	private int _sortColumn = -1;
	private boolean _ascending = true;

	MLTableMappingEditor(boolean isFull) {
		_isFull = isFull;
		setModel(_model);
		setSelectionModel(new SybListSelectionModel());
		// Columns are built by hand below, so the model's 10 columns are not all added
		// automatically.
		setAutoCreateColumnsFromModel(false);
		_cellRenderer = new MLTableMappingEditorTableCellRenderer(this);
		_headerRenderer = new MLTableMappingEditorTableHeaderRenderer(this);
		// The truncated grid stops after model column 3 (status, consolidated table, direction,
		// remote table). The narrow 50-pixel columns are status, direction and download deletes.
		for (int i = 0; i < (_isFull ? MLTableMappingEditorTableModel.COLUMN_COUNT : 4); i++) {
			TableColumn column = new TableColumn(i, i == 0 || i == 2 || i == 5 ? 50 : 150, _cellRenderer, null);
			column.setHeaderValue(_model.getColumnName(i));
			column.setHeaderRenderer(_headerRenderer);
			addColumn(column);
		}
		_scrollPane = new JScrollPane(this);
		// The button is a child of the grid; valueChanged places it over the remote table cell.
		_menuButton = new PopupMenuButton(this);
		_menuButton.setVisible(false);
		add(_menuButton);
		// the menu opens on release: on the press the mapping editor makes this grid the current editor
		_menuButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent event) {
				_buttonCausedPopup = true;
				_menuButtonRow = getSelectedRow();
				_firePopup(null);
			}
		});
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent event) {
				_mouse(event);
			}

			public void mouseReleased(MouseEvent event) {
				_mouse(event);
			}
		});
		getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {
				// Converting to the model index keeps sorting right after the user drags columns;
				// a click off any column gives -1 and does nothing.
				int column = convertColumnIndexToModel(columnAtPoint(event.getPoint()));
				if (column >= 0) {
					// Clicking the sorted column again flips the order; a new column starts
					// ascending.
					sort(column, column == _sortColumn ? !_ascending : true);
					_fireHeader(false);
				}
			}
		});
		getColumnModel().addColumnModelListener(new TableColumnModelListener() {
			public void columnMarginChanged(ChangeEvent event) {
				// Only margin changes, that is column resizing, are reported; adding, moving or
				// removing columns is not.
				_fireHeader(true);
			}

			public void columnAdded(TableColumnModelEvent event) {
			}

			public void columnRemoved(TableColumnModelEvent event) {
			}

			public void columnMoved(TableColumnModelEvent event) {
			}

			public void columnSelectionChanged(ListSelectionEvent event) {
			}
		});
	}

	void destroy() {
		_cellRenderer.destroy();
		_headerRenderer.destroy();
		_databaseSyncModel = null;
		_columnRemapper = null;
		_undo.clear();
	}

	JScrollPane getScrollPane() {
		return _scrollPane;
	}

	PopupMenuButton getMenuButton() {
		return _menuButton;
	}

	int getMenuButtonRow() {
		// Gives -1 unless the open popup came from the menu button, so mouse popups never report a
		// button row.
		return _buttonCausedPopup ? _menuButtonRow : -1;
	}

	boolean buttonCausedPopup() {
		return _buttonCausedPopup;
	}

	// the table mappings come from the model (setDatabaseSyncModel): nothing is needed of its folder
	void setSyncModelBO(SyncModelBO syncModelBO) {
	}

	void setDatabaseSyncModel(DatabaseSyncModel model) {
		_databaseSyncModel = model;
		_model.setDatabaseSyncModel(model);
	}

	DatabaseSyncModel getDatabaseSyncModel() {
		return _databaseSyncModel;
	}

	void setColumnRemapper(ColumnRemapper remapper) {
		_columnRemapper = remapper;
	}

	TableMapping getTableMapping(int row) {
		MLTableMappingEditorMapping m = _model.getRow(row);
		// An out-of-range row gives a null row from the model, and so a null mapping here.
		return m == null ? null : m.getTableMapping();
	}

	int getColumnAlignment(int visualColumn) {
		int column = convertColumnIndexToModel(visualColumn);
		// The centred columns are the same three narrow ones as in the constructor: status,
		// direction and download deletes.
		return column == 0 || column == 2 || column == 5 ? SwingConstants.CENTER : SwingConstants.LEFT;
	}

	String getColumnToolTip(int visualColumn) {
		return getColumnName(visualColumn);
	}

	// load and save ----------------------------------------------------------------------------

	// one row per table mapping of the model; the full editor adds a not synchronized row for every other
	// consolidated table
	void loadFromMemory() {
		Vector<MLTableMappingEditorMapping> rows = new Vector<>();
		// Without a sync model the grid is emptied.
		if (_databaseSyncModel != null) {
			for (TableMapping tm : _databaseSyncModel.getTableMappings()) {
				rows.add(new MLTableMappingEditorMapping(tm, true));
			}
			DSchema cons = _databaseSyncModel.getConsolidatedSchema();
			if (_isFull && cons != null) {
				for (DTable t : cons.getTables()) {
					// A consolidated table gets an extra row only when no model mapping already
					// uses it and its name does not match the shadow table pattern. Its settings
					// are built from the model's defaults, or left null when there are none.
					if (rows.stream().noneMatch(r -> t.matches(r.getTableMapping().getConsolidatedTable()))
						&& !t.getTableName().matches(_shadowRegex())) {
						TableMapping tm = new TableMapping(t.asTableReference(), null);
						tm.setSyncSettings(_databaseSyncModel.getDefaultSyncSettings() == null ? null
							: new SyncSettings(_databaseSyncModel.getDefaultSyncSettings()));
						rows.add(new MLTableMappingEditorMapping(tm, false));
					}
				}
			}
		}
		// Loading discards the undo history, since the snapshots describe rows that were just
		// replaced; loadDataVector does not mark the grid modified.
		_undo.clear();
		_model.loadDataVector(rows);
		// A sort chosen before the reload is reapplied to the new rows.
		if (_sortColumn >= 0) {
			sort(_sortColumn, _ascending);
		}
	}

	private String _shadowRegex() {
		SyncSettings s = _databaseSyncModel.getDefaultSyncSettings();
		// Without default settings or a schema factory the pattern is (?!), which matches no name,
		// so no table is filtered out. The caller has already checked that the consolidated schema
		// is not null.
		return s == null || _databaseSyncModel.getConsolidatedSchema().getFactory() == null ? "(?!)"
			: s.getShadowTableNameRegex(_databaseSyncModel.getConsolidatedSchema().getFactory().getDatabaseKind());
	}

	// the synchronized rows become the model's table mappings
	void saveToMemory() {
		if (_databaseSyncModel == null) {
			return;
		}
		List<TableMapping> mappings = new ArrayList<>();
		// Rows that are not synchronized, including the extra rows of the full editor, are left
		// out of the model.
		for (MLTableMappingEditorMapping m : _model.getDataVector()) {
			if (m.isSynchronized()) {
				mappings.add(m.getTableMapping());
			}
		}
		TableMapping[] array = mappings.toArray(new TableMapping[0]);
		// Arrays.equals compares the arrays element by element, so the model is flagged for saving
		// only when the mappings differ; they are set either way.
		if (!java.util.Arrays.equals(array, _databaseSyncModel.getTableMappings())) {
			_databaseSyncModel.setNeedsSaving(true);
		}
		_databaseSyncModel.setTableMappings(array);
	}

	// removes the remote tables marked for deletion from the remote schema, with their mappings
	void saveRemoteSchemaDeletionsToMemory() {
		DSchema remote = _databaseSyncModel == null ? null : _databaseSyncModel.getASARemoteSchema();
		boolean changed = false;
		for (MLTableMappingEditorMapping m : new ArrayList<>(_model.getDataVector())) {
			// Each marked row loses its remote table from the schema, when there is one. It then
			// becomes unsynchronized and gets a mapping with no remote table and no column
			// mappings, so the saveToMemory below drops it from the model's mappings.
			if (m.isMarkedForDeletion()) {
				if (remote != null) {
					remote.removeTable(m.getTableMapping().getRemoteTable());
				}
				m.setMarkedForDeletion(false);
				m.setSynchronized(false);
				m.setTableMapping(MLTableMappingEditorMapping.copyOf(m.getTableMapping(), null));
				changed = true;
			}
		}
		// When no row was marked nothing is saved; otherwise the data event also marks the grid
		// modified.
		if (changed) {
			saveToMemory();
			_model.fireTableDataChanged();
		}
	}

	boolean isModified() {
		return _model.isModified();
	}

	void clearModified(boolean resetMappingSuccessfullyDeployed) {
		_model.setModified(false);
	}

	// selection --------------------------------------------------------------------------------

	void selectAllItems() {
		selectAll();
	}

	void deselectAllItems() {
		clearSelection();
	}

	void invertSelectedItems() {
		ListSelectionModel selection = getSelectionModel();
		List<Integer> rows = new ArrayList<>();
		// The unselected rows are collected before clearing, because clearing changes what
		// isSelectedIndex reports.
		for (int i = 0; i < getRowCount(); i++) {
			if (!selection.isSelectedIndex(i)) {
				rows.add(i);
			}
		}
		clearSelection();
		for (int row : rows) {
			addRowSelectionInterval(row, row);
		}
	}

	private List<MLTableMappingEditorMapping> _selected() {
		List<MLTableMappingEditorMapping> rows = new ArrayList<>();
		// A popup from the menu button edits only the row recorded when the button was released;
		// the range check covers rows that went away since.
		if (_buttonCausedPopup && _menuButtonRow >= 0 && _menuButtonRow < getRowCount()) {
			rows.add(_model.getRow(_menuButtonRow));
			return rows;
		}
		for (int row : getSelectedRows()) {
			rows.add(_model.getRow(row));
		}
		return rows;
	}

	// the value shared by the selected rows that have it, else null
	private <T> T _shared(java.util.function.Predicate<MLTableMappingEditorMapping> applicable,
		java.util.function.Function<MLTableMappingEditorMapping, T> value) {
		// Rows the value does not apply to are skipped. The result is null when none apply or two
		// differ: directions BOTH, BOTH, UPLOAD give null, while one unsynchronized row with two
		// BOTH rows gives BOTH.
		T result = null;
		boolean first = true;
		for (MLTableMappingEditorMapping m : _selected()) {
			if (!applicable.test(m)) {
				continue;
			}
			T v = value.apply(m);
			if (first) {
				result = v;
				first = false;
			} else if (!Objects.equals(result, v)) {
				return null;
			}
		}
		return result;
	}

	private boolean _any(java.util.function.Predicate<MLTableMappingEditorMapping> applicable) {
		return _selected().stream().anyMatch(applicable);
	}

	boolean isSelectedMappingDirectionNotSynchronized() {
		List<MLTableMappingEditorMapping> rows = _selected();
		// An empty selection gives false, not true.
		return !rows.isEmpty() && rows.stream().noneMatch(MLTableMappingEditorMapping::isSynchronized);
	}

	MappingDirection getSelectedMappingDirection() {
		return _shared(MLTableMappingEditorMapping::isSynchronized, m -> m.getTableMapping().getDirection());
	}

	boolean isSelectedDownloadTypeApplicable() {
		return _any(MLTableMappingEditorTableModel::isDownloadTypeApplicable);
	}

	boolean isSelectedDownloadDeletesApplicable() {
		return _any(MLTableMappingEditorTableModel::isDownloadDeletesApplicable);
	}

	boolean isSelectedDownloadSubsetApplicable() {
		return _any(MLTableMappingEditorTableModel::isDownloadSubsetApplicable);
	}

	boolean isSelectedDownloadDeleteSubsetApplicable() {
		return _any(MLTableMappingEditorTableModel::isDownloadDeleteSubsetApplicable);
	}

	boolean isSelectedConflictDetectionApplicable() {
		return _any(MLTableMappingEditorTableModel::isConflictDetectionApplicable);
	}

	boolean isSelectedConflictResolutionApplicable() {
		return _any(MLTableMappingEditorTableModel::isConflictResolutionApplicable);
	}

	DownloadType getSelectedDownloadType() {
		return _shared(MLTableMappingEditorTableModel::isDownloadTypeApplicable, m -> m.getTableMapping().getSyncSettings().getDownloadType());
	}

	Boolean getSelectedDownloadDeletes() {
		return _shared(MLTableMappingEditorTableModel::isDownloadDeletesApplicable, m -> m.getTableMapping().getSyncSettings().getDownloadDeletes());
	}

	DownloadSubset getSelectedDownloadSubset() {
		return _shared(MLTableMappingEditorTableModel::isDownloadSubsetApplicable, m -> m.getTableMapping().getSyncSettings().getDownloadSubset());
	}

	DownloadDeleteSubset getSelectedDownloadDeleteSubset() {
		return _shared(MLTableMappingEditorTableModel::isDownloadDeleteSubsetApplicable,
			m -> m.getTableMapping().getSyncSettings().getDownloadDeleteSubset());
	}

	ConflictDetection getSelectedConflictDetection() {
		return _shared(MLTableMappingEditorTableModel::isConflictDetectionApplicable,
			m -> m.getTableMapping().getSyncSettings().getConflictDetection());
	}

	ConflictResolution getSelectedConflictResolution() {
		return _shared(MLTableMappingEditorTableModel::isConflictResolutionApplicable,
			m -> m.getTableMapping().getSyncSettings().getConflictResolution());
	}

	// edits ------------------------------------------------------------------------------------

	// applies an edit to the selected rows for which it applies; the state before is kept for undo
	private void _edit(int column, java.util.function.Predicate<MLTableMappingEditorMapping> applicable, Consumer<MLTableMappingEditorMapping> edit) {
		List<MLTableMappingEditorMapping> rows = new ArrayList<>(_selected());
		// Null rows and rows the edit does not apply to are dropped. When none remain, no listener
		// is told and no undo snapshot is taken.
		rows.removeIf(m -> m == null || !applicable.test(m));
		if (rows.isEmpty()) {
			return;
		}
		MLTableMappingEditorEditorEvent event = new MLTableMappingEditorEditorEvent(this);
		// A false from any listener cancels the edit before any change or snapshot.
		if (!_fire(l -> l.editingCommitting(event))) {
			return;
		}
		// The snapshot is taken before the first change, so undo restores all rows as they were.
		_pushUndo();
		for (MLTableMappingEditorMapping m : rows) {
			edit.accept(m);
			// indexOf finds the very row object, since the edited rows come from the data vector.
			// The column tells the model's listeners which cell the user changed.
			int row = _model.getDataVector().indexOf(m);
			_model.fireUserEdit(row, column);
		}
		// Each edit goes straight into the sync model's table mappings.
		saveToMemory();
		_fire(l -> {
			l.editingCommitted(event);
			return true;
		});
	}

	private void _pushUndo() {
		// Each row is deep-copied, so later edits to the live rows leave the snapshot as it was.
		Vector<MLTableMappingEditorMapping> copy = new Vector<>();
		for (MLTableMappingEditorMapping m : _model.getDataVector()) {
			copy.add(m.copy());
		}
		_undo.push(copy);
		if (_undo.size() > UNDO_LIMIT) {
			_undo.removeLast();
		}
	}

	boolean canUndo() {
		return !_undo.isEmpty();
	}

	void undo() {
		if (_undo.isEmpty()) {
			return;
		}
		MLTableMappingEditorEditorEvent event = new MLTableMappingEditorEditorEvent(this);
		if (!_fire(l -> l.editingReverting(event))) {
			return;
		}
		// Selection is restored by position, not by row object, and positions past the restored
		// row count are skipped.
		int[] selected = getSelectedRows();
		// setDataVector is not quiet, so an undo marks the grid modified like any edit.
		_model.setDataVector(_undo.pop());
		for (int row : selected) {
			if (row < getRowCount()) {
				addRowSelectionInterval(row, row);
			}
		}
		saveToMemory();
		_fire(l -> {
			l.editingReverted(event);
			return true;
		});
	}

	// null: not synchronized
	void setSelectedMappingDirection(MappingDirection direction) {
		// Rows marked for deletion are left alone. A non-null direction needs the sync model set,
		// since its default settings fill in rows that have none.
		_edit(2, m -> !m.isMarkedForDeletion(), m -> {
			// A null direction only clears the flag: the old direction and settings stay in the
			// row's mapping.
			m.setSynchronized(direction != null);
			if (direction != null) {
				m.getTableMapping().setDirection(direction);
				if (m.getTableMapping().getSyncSettings() == null && _databaseSyncModel.getDefaultSyncSettings() != null) {
					m.getTableMapping().setSyncSettings(new SyncSettings(_databaseSyncModel.getDefaultSyncSettings()));
				}
			}
		});
	}

	/**
	 * The column numbers passed to _edit are the model columns listed in the table model's header
	 * comment, 4 download type through 9 conflict resolution.
	 */
	void setSelectedDownloadType(DownloadType type) {
		_edit(4, MLTableMappingEditorTableModel::isDownloadTypeApplicable, m -> m.getTableMapping().getSyncSettings().setDownloadType(type));
	}

	void setSelectedDownloadDeletes(boolean value) {
		_edit(5, MLTableMappingEditorTableModel::isDownloadDeletesApplicable, m -> m.getTableMapping().getSyncSettings().setDownloadDeletes(value));
	}

	void setSelectedDownloadSubset(DownloadSubset subset) {
		_edit(6, MLTableMappingEditorTableModel::isDownloadSubsetApplicable, m -> m.getTableMapping().getSyncSettings().setDownloadSubset(subset));
	}

	void setSelectedDownloadDeleteSubset(DownloadDeleteSubset subset) {
		_edit(7, MLTableMappingEditorTableModel::isDownloadDeleteSubsetApplicable,
			m -> m.getTableMapping().getSyncSettings().setDownloadDeleteSubset(subset));
	}

	void setSelectedConflictDetection(ConflictDetection detection) {
		_edit(8, MLTableMappingEditorTableModel::isConflictDetectionApplicable,
			m -> m.getTableMapping().getSyncSettings().setConflictDetection(detection));
	}

	void setSelectedConflictResolution(ConflictResolution resolution) {
		_edit(9, MLTableMappingEditorTableModel::isConflictResolutionApplicable,
			m -> m.getTableMapping().getSyncSettings().setConflictResolution(resolution));
	}

	// deleting marks the remote tables of the selected rows; they go when the model is saved
	boolean canDelete() {
		return _selected().stream().anyMatch(m -> m != null && m.getTableMapping().getRemoteTable() != null && !m.isMarkedForDeletion());
	}

	void delete() {
		// Marking only flags the row and repaints column 3; saveRemoteSchemaDeletionsToMemory
		// removes the remote table from the schema later.
		_edit(3, m -> m.getTableMapping().getRemoteTable() != null && !m.isMarkedForDeletion(), m -> m.setMarkedForDeletion(true));
	}

	// remote tables ----------------------------------------------------------------------------

	// the remote tables not mapped by another row
	private List<DTableReference> _freeRemoteTables() {
		List<DTableReference> tables = new ArrayList<>();
		DSchema remote = _databaseSyncModel == null ? null : _databaseSyncModel.getASARemoteSchema();
		for (DTable t : remote == null ? new DTable[0] : remote.getTables()) {
			boolean used = false;
			for (MLTableMappingEditorMapping m : _model.getDataVector()) {
				// A remote table counts as used only through synchronized rows, so the remote
				// table of an unsynchronized row is offered again.
				used |= m.isSynchronized() && t.matches(m.getTableMapping().getRemoteTable());
			}
			if (!used) {
				tables.add(t.asTableReference());
			}
		}
		return tables;
	}

	// menu items 5000.. for up to 20 free remote tables, then "more..." (3350) when there are more
	SQLAnyMenuItem[] getRemoteTableMenuItems() {
		// Each menu build replaces _menuValues. With 23 free tables the menu shows ids 5000 to
		// 5019 and the more item, while all 23 stay reachable by index.
		_menuValues = _freeRemoteTables();
		List<SQLAnyMenuItem> items = new ArrayList<>();
		for (int i = 0; i < Math.min(MAX_MENU_VALUES, _menuValues.size()); i++) {
			items.add(new SQLAnyMenuItem(5000 + i, MLPluginImageConstants.ICON_REMTABLE, _menuValues.get(i).getFullName(), null));
		}
		if (_menuValues.size() > MAX_MENU_VALUES) {
			items.add(new SQLAnyMenuItem(3350, Support.getString("MAPPINGEDIT_CTXT_MENU_MORE"), null));
		}
		return items.toArray(new SQLAnyMenuItem[0]);
	}

	// maps the selected row to the n-th remote table of the last menu
	void setSelectedRowToValue(int index) {
		// Indexes outside the last menu's list are ignored.
		if (index >= 0 && index < _menuValues.size()) {
			_setSelectedRemoteTable(_menuValues.get(index));
		}
	}

	private void _setSelectedRemoteTable(DTableReference remote) {
		// Every selected row not marked for deletion is remapped to the same remote table and
		// becomes synchronized; a new ColumnRemapper is used when none was set.
		_edit(3, m -> !m.isMarkedForDeletion(), m -> {
			TableMapping tm = m.getTableMapping();
			m.setTableMapping(_columnRemapper != null ? _columnRemapper.remap(tm, remote, _databaseSyncModel)
				: new ColumnRemapper().remap(tm, remote, _databaseSyncModel));
			m.setSynchronized(true);
		});
	}

	// lets the user pick any free remote table
	void displayMoreDialog(Window owner) {
		List<DTableReference> tables = _freeRemoteTables();
		JList<DTableReference> list = new JList<>(tables.toArray(new DTableReference[0]));
		// Cancelling, or pressing OK with nothing chosen, changes nothing.
		if (JOptionPane.showConfirmDialog(owner, new JScrollPane(list), Support.getString("MAPPINGEDIT_MORE_DLG_WINT"),
			JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION && list.getSelectedValue() != null) {
			_setSelectedRemoteTable(list.getSelectedValue());
		}
	}

	// new table mappings: the sync model wizard (add mappings mode) adds them to the model; the rows follow
	void addTableMappings() {
		// Saving first lets the wizard start from the rows as edited. After it succeeds, the
		// reload clears undo, and the grid is marked modified by hand because loading is quiet.
		saveToMemory();
		if (SyncModelWizard.showDialog(Support.getViewerFrame(), _databaseSyncModel)) {
			loadFromMemory();
			_model.setModified(true);
		}
	}

	// sorting ----------------------------------------------------------------------------------

	int getSortColumn() {
		return _sortColumn;
	}

	boolean isAscending() {
		return _ascending;
	}

	void sort(int column, boolean ascending) {
		_sortColumn = column;
		_ascending = ascending;
		// A negative column only clears the sort state and leaves the rows in their current order.
		if (column < 0) {
			return;
		}
		List<MLTableMappingEditorMapping> selected = _selected();
		Vector<MLTableMappingEditorMapping> rows = _model.getDataVector();
		// Keys are read before sorting, because getValueAt looks rows up by position and the sort
		// changes positions; the IdentityHashMap keys on the row objects themselves. Cells compare
		// as text, so an unsynchronized direction (null) sorts as the text null.
		java.util.Map<MLTableMappingEditorMapping, String> keys = new java.util.IdentityHashMap<>();
		for (int i = 0; i < rows.size(); i++) {
			keys.put(rows.get(i), String.valueOf(_model.getValueAt(i, column)));
		}
		Comparator<MLTableMappingEditorMapping> order = Comparator.comparing(keys::get, String.CASE_INSENSITIVE_ORDER);
		// sortQuietly reorders the same vector held in rows, so indexOf below finds the new
		// positions. The data event clears the JTable selection, hence the reselection.
		_model.sortQuietly(ascending ? order : order.reversed());
		for (MLTableMappingEditorMapping m : selected) {
			int row = rows.indexOf(m);
			addRowSelectionInterval(row, row);
		}
		getTableHeader().repaint();
	}

	// events -----------------------------------------------------------------------------------

	public void valueChanged(ListSelectionEvent event) {
		super.valueChanged(event);
		// Selection changes can arrive while the constructor still runs, before _menuButton
		// exists.
		if (_menuButton == null) {
			return;
		}
		_buttonCausedPopup = false;
		int row = getSelectedRow();
		// The button goes in model column 3, wherever the user moved it. It is a square as tall as
		// the row, at the cell's right edge, and shows only for a single selected row while that
		// column is visible.
		int column = convertColumnIndexToView(3);
		if (row >= 0 && column >= 0 && getSelectedRowCount() == 1) {
			Rectangle cell = getCellRect(row, column, false);
			int size = cell.height;
			_menuButton.setBounds(cell.x + cell.width - size, cell.y, size, size);
			_menuButton.setVisible(true);
		} else {
			_menuButton.setVisible(false);
		}
	}

	private void _mouse(MouseEvent event) {
		// Both press and release are checked, because platforms differ on which one is the popup
		// trigger.
		if (!event.isPopupTrigger()) {
			return;
		}
		int row = rowAtPoint(event.getPoint());
		// A popup on an unselected row selects only that row; on a selected row the multi-row
		// selection is kept, so the menu acts on all of it.
		if (row >= 0 && !isRowSelected(row)) {
			setRowSelectionInterval(row, row);
		}
		_buttonCausedPopup = false;
		_firePopup(event);
	}

	void addTableMappingEditorEditorListener(MLTableMappingEditorEditorListener l) {
		_listeners.add(MLTableMappingEditorEditorListener.class, l);
	}

	void removeTableMappingEditorEditorListener(MLTableMappingEditorEditorListener l) {
		_listeners.remove(MLTableMappingEditorEditorListener.class, l);
	}

	void addTableMappingEditorHeaderListener(MLTableMappingEditorHeaderListener l) {
		_listeners.add(MLTableMappingEditorHeaderListener.class, l);
	}

	void removeTableMappingEditorHeaderListener(MLTableMappingEditorHeaderListener l) {
		_listeners.remove(MLTableMappingEditorHeaderListener.class, l);
	}

	void addTableMappingEditorPopupListener(MLTableMappingEditorPopupListener l) {
		_listeners.add(MLTableMappingEditorPopupListener.class, l);
	}

	void removeTableMappingEditorPopupListener(MLTableMappingEditorPopupListener l) {
		_listeners.remove(MLTableMappingEditorPopupListener.class, l);
	}

	private boolean _fire(java.util.function.Predicate<MLTableMappingEditorEditorListener> call) {
		boolean ok = true;
		for (MLTableMappingEditorEditorListener l : _listeners.getListeners(MLTableMappingEditorEditorListener.class)) {
			// &= does not short-circuit: every listener is called even after one refuses, and a
			// single false makes the result false.
			ok &= call.test(l);
		}
		return ok;
	}

	private void _fireHeader(boolean widths) {
		MLTableMappingEditorHeaderEvent event = new MLTableMappingEditorHeaderEvent(this);
		for (MLTableMappingEditorHeaderListener l : _listeners.getListeners(MLTableMappingEditorHeaderListener.class)) {
			if (widths) {
				l.columnWidthsChanged(event);
			} else {
				l.sortingChanged(event);
			}
		}
	}

	private void _firePopup(MouseEvent mouseEvent) {
		for (MLTableMappingEditorPopupListener l : _listeners.getListeners(MLTableMappingEditorPopupListener.class)) {
			// A null mouse event means the menu button asked, and the listeners get the button
			// component instead of an event.
			if (mouseEvent == null) {
				l.popupMenuRequested((JComponent) _menuButton);
			} else {
				l.popupMenuRequested(new MLTableMappingEditorPopupEvent(this, mouseEvent));
			}
		}
	}
}
