/*
 * _rows holds the selected table mapping's column mappings, possibly sorted, and the table model
 * reads from it. Each edit builds new ColumnMapping objects, puts them into both _rows and the
 * table mapping through _replace, and first pushes a copy of the previous list onto _undo. Popup
 * listeners are told when a row is right-clicked or the small button on the remote-column cell is
 * released. _buttonCausedPopup and _menuButtonRow record which path opened the menu, so a later
 * command acts on the button's row or on the selection. Header clicks sort the grid, and they and
 * column width changes notify the header listeners.
 */
package com.sybase.mobilink.plugin;

import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.util.SybListSelectionModel;
import com.sybase.util.UIUtils;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.mapping.ColumnMapping;
import ianywhere.ml.design.mapping.TableMapping;
import ianywhere.ml.design.schema.DColumn;
import ianywhere.ml.design.schema.DColumnReference;
import ianywhere.ml.design.schema.DTable;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.AbstractTableModel;

// The column mappings grid of the selected table mapping: per consolidated column whether it is synchronized
// and the remote column, or the value (remote user, remote id, custom), that it is uploaded from. Edits act on
// the selected rows (or on the row of the cell's menu button) and can be undone.
class MLColumnMappingEditor extends JTable {
	/**
	 * At most 20 remote columns appear directly in the menu; any further ones are reached through
	 * the "More" item, id 3350.
	 */
	private static final int MAX_MENU_VALUES = 20;
	private static final String[] HEADER_KEYS = { "COLMAPEDIT_TBLH_SYNCHRONIZED", "COLMAPEDIT_TBLH_CONSOLIDATED_COLUMN",
		"COLMAPEDIT_TBLH_REMOTE_COLUMN" };

	private final Model _model = new Model();
	private final EventListenerList _listeners = new EventListenerList();
	/**
	 * Each entry is a copy of the mapping list as it was before one edit. The history is cleared
	 * when a different mapping object is set.
	 */
	private final Deque<List<ColumnMapping>> _undo = new ArrayDeque<>();
	private final JScrollPane _scrollPane;
	private final PopupMenuButton _menuButton;
	private DatabaseSyncModel _databaseSyncModel;
	private MLTableMappingEditorMapping _mapping;
	/**
	 * Built from the mapping's own array, so it holds the same ColumnMapping objects; _replace
	 * depends on this to find each row's position in the mapping.
	 */
	private List<ColumnMapping> _rows = new ArrayList<>();
	/**
	 * The remote columns listed by the last menu build; entry i belongs to menu id 5000 + i.
	 */
	private List<DColumnReference> _menuValues = new ArrayList<>();
	private boolean _buttonCausedPopup;
	private int _menuButtonRow = -1;
	private boolean _modified;
	/**
	 * -1 means unsorted; loadFromMemory re-sorts when it is 0 or more.
	 */
	private int _sortColumn = -1;
	private boolean _ascending = true;

	MLColumnMappingEditor() {
		setModel(_model);
		setSelectionModel(new SybListSelectionModel());
		_scrollPane = new JScrollPane(this);
		_menuButton = new PopupMenuButton(this);
		// The button is a child of the grid and stays hidden until valueChanged places it on a
		// single selected row.
		_menuButton.setVisible(false);
		add(_menuButton);
		// the menu opens on release: on the press the mapping editor makes this grid the current editor
		_menuButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent event) {
				_buttonCausedPopup = true;
				// Records the row at release time, so a later menu command edits this row even if
				// the selection changes meanwhile.
				_menuButtonRow = getSelectedRow();
				for (MLColumnMappingEditorPopupListener l : _listeners.getListeners(MLColumnMappingEditorPopupListener.class)) {
					l.popupMenuRequested((JComponent) _menuButton);
				}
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
				// Converts the view column to the model column, so sorting still picks the right
				// column after the columns are reordered.
				int column = convertColumnIndexToModel(columnAtPoint(event.getPoint()));
				if (column >= 0) {
					// Clicking the sorted column again reverses the order; a new column starts
					// ascending.
					sort(column, column == _sortColumn ? !_ascending : true);
					for (MLColumnMappingEditorHeaderListener l : _listeners.getListeners(MLColumnMappingEditorHeaderListener.class)) {
						l.sortingChanged(new MLColumnMappingEditorHeaderEvent(MLColumnMappingEditor.this));
					}
				}
			}
		});
		getColumnModel().addColumnModelListener(new TableColumnModelListener() {
			public void columnMarginChanged(ChangeEvent event) {
				for (MLColumnMappingEditorHeaderListener l : _listeners.getListeners(MLColumnMappingEditorHeaderListener.class)) {
					l.columnWidthsChanged(new MLColumnMappingEditorHeaderEvent(MLColumnMappingEditor.this));
				}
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
		_databaseSyncModel = null;
		_mapping = null;
		_undo.clear();
	}

	JScrollPane getScrollPane() {
		return _scrollPane;
	}

	PopupMenuButton getMenuButton() {
		return _menuButton;
	}

	int getMenuButtonRow() {
		// Gives -1 when the menu came from a right click rather than the button.
		return _buttonCausedPopup ? _menuButtonRow : -1;
	}

	boolean buttonCausedPopup() {
		return _buttonCausedPopup;
	}

	void setDatabaseSyncModel(DatabaseSyncModel model) {
		_databaseSyncModel = model;
	}

	void setMapping(MLTableMappingEditorMapping mapping) {
		// The undo history belongs to one mapping object; setting the same object again keeps it.
		if (mapping != _mapping) {
			_undo.clear();
		}
		_mapping = mapping;
	}

	private TableMapping _tableMapping() {
		// An unsynchronized mapping counts as none, so the grid is empty and edits and undo do
		// nothing.
		return _mapping == null || !_mapping.isSynchronized() ? null : _mapping.getTableMapping();
	}

	void loadFromMemory() {
		TableMapping tm = _tableMapping();
		// A copy, so sorting reorders the grid without reordering the mapping.
		_rows = tm == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(tm.getMappings()));
		if (_sortColumn >= 0) {
			_sortRows();
		}
		_model.fireTableDataChanged();
	}

	// edits go straight to the table mapping; nothing is left to save
	void saveToMemory() {
	}

	boolean isModified() {
		return _modified;
	}

	void clearModified() {
		_modified = false;
	}

	void selectAllItems() {
		selectAll();
	}

	void deselectAllItems() {
		clearSelection();
	}

	/**
	 * Example: of five rows with 1 and 3 selected, rows 0, 2 and 4 end up selected.
	 */
	void invertSelectedItems() {
		List<Integer> rows = new ArrayList<>();
		for (int i = 0; i < getRowCount(); i++) {
			if (!isRowSelected(i)) {
				rows.add(i);
			}
		}
		clearSelection();
		for (int row : rows) {
			addRowSelectionInterval(row, row);
		}
	}

	// edits ------------------------------------------------------------------------------------

	private int[] _targetRows(boolean buttonCaused) {
		// The button's row is used only when it is still in range; otherwise the current selection
		// is used.
		if (buttonCaused && _menuButtonRow >= 0 && _menuButtonRow < _rows.size()) {
			return new int[] { _menuButtonRow };
		}
		return getSelectedRows();
	}

	// replaces rows of the table mapping (in place, keeping the order) and tells the listeners
	private void _replace(int[] rows, java.util.function.Function<ColumnMapping, ColumnMapping> change) {
		TableMapping tm = _tableMapping();
		if (tm == null || rows.length == 0) {
			return;
		}
		List<ColumnMapping> all = new ArrayList<>(Arrays.asList(tm.getMappings()));
		// The snapshot holds new objects, so later edits that replace entries do not touch the
		// saved state.
		_undo.push(_copy(all));
		for (int row : rows) {
			ColumnMapping old = _rows.get(row), now = change.apply(old);
			// Replaces the entry at the old object's position in the mapping, so the mapping keeps
			// its own order even when the grid is sorted; for example, grid row 0 may be entry 4
			// of the mapping.
			all.set(all.indexOf(old), now);
			_rows.set(row, now);
		}
		// The whole list is written back through removeMapping/addMapping.
		_setAll(tm, all);
		_modified = true;
		// Only the edited rows are repainted.
		for (int row : rows) {
			_model.fireTableRowsUpdated(row, row);
		}
	}

	private static void _setAll(TableMapping tm, List<ColumnMapping> all) {
		for (ColumnMapping cm : tm.getMappings()) {
			tm.removeMapping(cm);
		}
		for (ColumnMapping cm : all) {
			tm.addMapping(cm);
		}
	}

	private static List<ColumnMapping> _copy(List<ColumnMapping> mappings) {
		List<ColumnMapping> copy = new ArrayList<>();
		for (ColumnMapping cm : mappings) {
			ColumnMapping c = new ColumnMapping(cm.getConsolidatedColumn(), cm.getRemoteColumn());
			// The enabled flag is copied too, so undo restores it along with both columns.
			c.setEnabled(cm.isEnabled());
			copy.add(c);
		}
		return copy;
	}

	boolean canUndo() {
		return !_undo.isEmpty() && _tableMapping() != null;
	}

	void undo() {
		TableMapping tm = _tableMapping();
		if (tm == null || _undo.isEmpty()) {
			return;
		}
		// Restores the most recent snapshot and rebuilds _rows from the mapping, keeping the
		// current sort.
		_setAll(tm, _undo.pop());
		_modified = true;
		loadFromMemory();
	}

	// synchronize: whether the selected columns take part in synchronization
	void setSelectedSynchronize(boolean synchronize, boolean buttonCaused) {
		_replace(_targetRows(buttonCaused), cm -> {
			ColumnMapping c = new ColumnMapping(cm.getConsolidatedColumn(), cm.getRemoteColumn());
			// A row is enabled only when synchronize is requested and it has a remote column; rows
			// without one stay disabled.
			c.setEnabled(synchronize && cm.getRemoteColumn() != null);
			return c;
		});
	}

	// uploads the given value (e.g. {ml s.username}) into the selected consolidated columns
	void setSelectedRowsToValue(String value, boolean buttonCaused) {
		_replace(_targetRows(buttonCaused), cm -> new ColumnMapping(cm.getConsolidatedColumn(), new DColumnReference(value)));
	}

	void editSelectedRows(JFrame frame, boolean buttonCaused) {
		int[] rows = _targetRows(buttonCaused);
		if (rows.length == 0) {
			return;
		}
		ColumnMapping first = _rows.get(rows[0]);
		// Pre-fills the dialog with the first target row's remote name when it is not a valid
		// column name (an existing custom value); otherwise the field starts empty.
		String current = first.getRemoteColumn() != null && !first.getRemoteColumn().isColumnNameValid() ? first.getRemoteColumn().getName() : "";
		String value = (String) JOptionPane.showInputDialog(frame, Support.getString("COLMAPEDIT_LBCM_CUSTOM_VALUE"),
			UIUtils.stripMnemonic(Support.getString("MAPPINGEDIT_CTXT_MENU_CUSTOM_MAPPING_VALUE")), JOptionPane.PLAIN_MESSAGE, null, null, current);
		// A cancelled (null) or blank entry changes nothing. The trimmed value is applied to every
		// target row.
		if (value != null && !value.isBlank()) {
			_replace(rows, cm -> new ColumnMapping(cm.getConsolidatedColumn(), new DColumnReference(value.trim())));
		}
	}

	// remote columns ---------------------------------------------------------------------------

	private List<DColumnReference> _remoteColumns() {
		List<DColumnReference> columns = new ArrayList<>();
		TableMapping tm = _tableMapping();
		// With no mapping, no remote table name or no remote schema, the list is empty and no
		// column items are offered.
		DTable remote = tm == null || tm.getRemoteTable() == null || _databaseSyncModel.getASARemoteSchema() == null ? null
			: _databaseSyncModel.getASARemoteSchema().findTable(tm.getRemoteTable());
		for (DColumn c : remote == null ? new DColumn[0] : remote.getColumns()) {
			columns.add(c.asColumnReference());
		}
		return columns;
	}

	SQLAnyMenuItem[] getRemoteColumnMenuItems(boolean buttonCaused) {
		_menuValues = _remoteColumns();
		List<SQLAnyMenuItem> items = new ArrayList<>();
		// Example: with 25 remote columns the menu gets ids 5000 to 5019 for the first 20,
		// followed by a More item with id 3350.
		for (int i = 0; i < Math.min(MAX_MENU_VALUES, _menuValues.size()); i++) {
			items.add(new SQLAnyMenuItem(5000 + i, MLPluginImageConstants.ICON_CONSCOLUMN, _menuValues.get(i).getName(), null));
		}
		if (_menuValues.size() > MAX_MENU_VALUES) {
			items.add(new SQLAnyMenuItem(3350, Support.getString("MAPPINGEDIT_CTXT_MENU_MORE"), null));
		}
		return items.toArray(new SQLAnyMenuItem[0]);
	}

	void setSelectedRowToValue(int index) {
		// The index refers to _menuValues as listed by the last getRemoteColumnMenuItems call; an
		// out-of-range index is ignored.
		if (index >= 0 && index < _menuValues.size()) {
			_setRemoteColumn(_menuValues.get(index));
		}
	}

	private void _setRemoteColumn(DColumnReference column) {
		// Uses _buttonCausedPopup as it stands at the time of the call, that is, how the current
		// menu was opened.
		_replace(_targetRows(_buttonCausedPopup), cm -> new ColumnMapping(cm.getConsolidatedColumn(), column));
	}

	void displayMoreDialog(JFrame frame) {
		// Lists every remote column, not just the first MAX_MENU_VALUES.
		JList<DColumnReference> list = new JList<>(_remoteColumns().toArray(new DColumnReference[0]));
		if (JOptionPane.showConfirmDialog(frame, new JScrollPane(list), Support.getString("MAPPINGEDIT_MORE_DLG_WINT"),
			JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION && list.getSelectedValue() != null) {
			_setRemoteColumn(list.getSelectedValue());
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
		if (column >= 0) {
			_sortRows();
			_model.fireTableDataChanged();
		}
	}

	private void _sortRows() {
		// Compares the string form of each value, ignoring case. For column 0 the texts are
		// "false" and "true", so ascending puts unsynchronized rows first.
		Comparator<ColumnMapping> order = Comparator.comparing(cm -> String.valueOf(_value(cm, _sortColumn)), String.CASE_INSENSITIVE_ORDER);
		_rows.sort(_ascending ? order : order.reversed());
	}

	private static Object _value(ColumnMapping cm, int column) {
		switch (column) {
		case 0:
			return cm.isEnabled();
		case 1:
			return cm.getConsolidatedColumn() == null ? "" : cm.getConsolidatedColumn().getName();
		default:
			return cm.getRemoteColumn() == null ? "" : cm.getRemoteColumn().getName();
		}
	}

	// events -----------------------------------------------------------------------------------

	public void valueChanged(ListSelectionEvent event) {
		super.valueChanged(event);
		// JTable can call valueChanged while it is being set up, before _menuButton is assigned;
		// the check skips the button work then.
		if (_menuButton == null) {
			return;
		}
		// Any change of selection means a later menu no longer comes from the button.
		_buttonCausedPopup = false;
		int row = getSelectedRow();
		if (row >= 0 && getSelectedRowCount() == 1) {
			Rectangle cell = getCellRect(row, convertColumnIndexToView(2), false);
			// A square of cell height at the right edge of the remote-column cell; for example, a
			// cell at x=300 that is 200 wide and 18 high gives bounds (482, y, 18, 18).
			_menuButton.setBounds(cell.x + cell.width - cell.height, cell.y, cell.height, cell.height);
			_menuButton.setVisible(true);
		} else {
			_menuButton.setVisible(false);
		}
	}

	private void _mouse(MouseEvent event) {
		if (!event.isPopupTrigger()) {
			return;
		}
		int row = rowAtPoint(event.getPoint());
		// A right click on an unselected row selects just that row; on a row that is already
		// selected it keeps the multi-row selection.
		if (row >= 0 && !isRowSelected(row)) {
			setRowSelectionInterval(row, row);
		}
		_buttonCausedPopup = false;
		for (MLColumnMappingEditorPopupListener l : _listeners.getListeners(MLColumnMappingEditorPopupListener.class)) {
			l.popupMenuRequested(new MLColumnMappingEditorPopupEvent(this, event));
		}
	}

	void addColumnMappingEditorHeaderListener(MLColumnMappingEditorHeaderListener l) {
		_listeners.add(MLColumnMappingEditorHeaderListener.class, l);
	}

	void removeColumnMappingEditorHeaderListener(MLColumnMappingEditorHeaderListener l) {
		_listeners.remove(MLColumnMappingEditorHeaderListener.class, l);
	}

	void addColumnMappingEditorPopupListener(MLColumnMappingEditorPopupListener l) {
		_listeners.add(MLColumnMappingEditorPopupListener.class, l);
	}

	void removeColumnMappingEditorPopupListener(MLColumnMappingEditorPopupListener l) {
		_listeners.remove(MLColumnMappingEditorPopupListener.class, l);
	}

	private class Model extends AbstractTableModel {
		public int getRowCount() {
			return _rows.size();
		}

		public int getColumnCount() {
			return HEADER_KEYS.length;
		}

		public String getColumnName(int column) {
			return Support.getString(HEADER_KEYS[column]);
		}

		public Class<?> getColumnClass(int column) {
			// Reporting Boolean for column 0 makes JTable draw that column as check boxes.
			return column == 0 ? Boolean.class : String.class;
		}

		public Object getValueAt(int row, int column) {
			return _value(_rows.get(row), column);
		}
	}
}
