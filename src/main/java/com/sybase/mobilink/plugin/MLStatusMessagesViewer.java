/*
 * Shows the validation messages of one table-mapping row in a two-column table of status icon and
 * message text. The owner sets the sync model and the row with the setters, then calls
 * loadFromMemory. That call fetches the {status, text} pairs from the table model's static
 * getStatusMessages into the list that the inner table model reads. Nothing is written back, so
 * saveToMemory and verify do no work.
 */
package com.sybase.mobilink.plugin;

import ianywhere.ml.design.DatabaseSyncModel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

// The status tab of the mapping editor: the validation messages of the selected table mapping.
class MLStatusMessagesViewer extends JPanel {
	private final List<Object[]> _messages = new ArrayList<>();
	private final AbstractTableModel _model = new AbstractTableModel() {
		public int getRowCount() {
			return _messages.size();
		}

		public int getColumnCount() {
			return 2;
		}

		public String getColumnName(int column) {
			return Support.getString(column == 0 ? "TABP_STATUS" : "STATUSVIEW_TBLH_MESSAGE");
		}

		public Class<?> getColumnClass(int column) {
			return column == 0 ? Icon.class : String.class;
		}

		public Object getValueAt(int row, int column) {
			Object[] message = _messages.get(row);
			// Column 0 turns the message's status number (0 OK, 1 warning, 2 error) into an icon
			// through the shared STATUS_ICONS array, so a status of 2 shows the red dot.
			return column == 0 ? MLTableMappingEditorTableModel.STATUS_ICONS[(Integer) message[0]] : message[1];
		}
	};
	private final JTable _messagesTable = new JTable(_model);
	private DatabaseSyncModel _databaseSyncModel;
	private MLTableMappingEditorMapping _mapping;

	MLStatusMessagesViewer() {
		super(new BorderLayout());
		add(new JScrollPane(_messagesTable), BorderLayout.CENTER);
		// Only the icon column is capped at 60 pixels; the message column takes the rest of the
		// width.
		_messagesTable.getColumnModel().getColumn(0).setMaxWidth(60);
	}

	void destroy() {
		_databaseSyncModel = null;
		_mapping = null;
	}

	JTable getMessagesTable() {
		return _messagesTable;
	}

	void setDatabaseSyncModel(DatabaseSyncModel model) {
		_databaseSyncModel = model;
	}

	void setMapping(MLTableMappingEditorMapping mapping) {
		_mapping = mapping;
	}


	void loadFromMemory() {
		_messages.clear();
		_messages.addAll(MLTableMappingEditorTableModel.getStatusMessages(_mapping, _databaseSyncModel));
		// The event must follow the list change, or the JTable keeps painting the old row count.
		_model.fireTableDataChanged();
	}

	void saveToMemory() {
	}

	boolean verify() {
		return true;
	}

	void selectAllItems() {
		_messagesTable.selectAll();
	}

	void deselectAllItems() {
		_messagesTable.clearSelection();
	}

	void invertSelectedItems() {
		// Toggles each row on its own, so with rows 0 and 2 of 4 selected the result is rows 1 and
		// 3.
		for (int i = 0; i < _messagesTable.getRowCount(); i++) {
			if (_messagesTable.isRowSelected(i)) {
				_messagesTable.removeRowSelectionInterval(i, i);
			} else {
				_messagesTable.addRowSelectionInterval(i, i);
			}
		}
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		_messagesTable.setEnabled(enabled);
	}
}
