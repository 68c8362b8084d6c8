/*
 * Holds the rows of the table mapping grid as MLTableMappingEditorMapping objects and turns each
 * into cell values, texts, icons and validation messages. Static rule methods decide which
 * settings apply to a row. The grid's edit code and the text methods both consult them, so a
 * setting that does not apply shows as an empty cell. Any table event outside loading and sorting
 * marks the grid modified and the sync model as needing saving. A row's status is the worst status
 * among its getStatusMessages, which picks one of three icons.
 */
package com.sybase.mobilink.plugin;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.util.UIUtils;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.event.MLEvent;
import ianywhere.ml.design.event.MLTableEvent;
import ianywhere.ml.design.mapping.ConflictDetection;
import ianywhere.ml.design.mapping.DownloadSubset;
import ianywhere.ml.design.mapping.DownloadType;
import ianywhere.ml.design.mapping.MappingDirection;
import ianywhere.ml.design.mapping.SyncSettings;
import ianywhere.ml.design.mapping.TableMapping;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

// The rows of the table mapping editor and the texts, icons and rules of its cells. Columns: 0 status,
// 1 consolidated table, 2 direction, 3 remote table, 4 download type, 5 download deletes, 6 download subset,
// 7 download delete subset, 8 conflict detection, 9 conflict resolution.
class MLTableMappingEditorTableModel extends AbstractTableModel {
	static final int COLUMN_COUNT = 10;
	/**
	 * Statuses are ordered by severity, so _status can take the maximum; they also index
	 * STATUS_ICONS.
	 */
	static final int STATUS_OK = 0, STATUS_WARNING = 1, STATUS_ERROR = 2;
	static final Icon[] STATUS_ICONS = { MLPluginImageConstants.blank(16), new Dot(Color.ORANGE), new Dot(Color.RED) };
	private static final String[] HEADER_KEYS = { "TABP_STATUS", "TBLMAPEDIT_TBLH_CONSOLIDATED_TABLE", "MAPPINGEDIT_CTXT_MNAM_MAPPING_DIRECTION",
		"TBLMAPEDIT_TBLH_REMOTE_TABLE", "MAPPINGEDIT_CTXT_MNAM_DOWNLOAD_TYPE", "MAPPINGEDIT_CTXT_MENU_DOWNLOAD_DELETES",
		"MAPPINGEDIT_CTXT_MNAM_DOWNLOAD_SUBSET", "MAPPINGEDIT_CTXT_MNAM_DOWNLOAD_DELETE_SUBSET", "MAPPINGEDIT_CTXT_MNAM_CONFLICT_DETECTION",
		"MAPPINGEDIT_CTXT_MNAM_CONFLICT_RESOLUTION" };

	/**
	 * setDataVector replaces this vector rather than copying it; the editor reads and sorts this
	 * same vector through getDataVector.
	 */
	private Vector<MLTableMappingEditorMapping> _rows = new Vector<>();
	private DatabaseSyncModel _databaseSyncModel;
	/**
	 * The model column of the user edit being reported, and -1 at any other time.
	 */
	private int _userEditedColumn = -1;
	/**
	 * Set only while loading or sorting, so those events do not count as edits.
	 */
	private boolean _quiet;
	private boolean _modified;

	void setDatabaseSyncModel(DatabaseSyncModel model) {
		_databaseSyncModel = model;
	}

	Vector<MLTableMappingEditorMapping> getDataVector() {
		return _rows;
	}

	void setDataVector(Vector<MLTableMappingEditorMapping> rows) {
		// A null vector becomes an empty one, so getRowCount never meets null.
		_rows = rows == null ? new Vector<>() : rows;
		fireTableDataChanged();
	}

	// replaces the rows without counting it as an edit
	void loadDataVector(Vector<MLTableMappingEditorMapping> rows) {
		_quiet = true;
		try {
			setDataVector(rows);
		} finally {
			_quiet = false;
		}
	}

	MLTableMappingEditorMapping getRow(int row) {
		// Out-of-range indexes give null rather than an exception; getValueAt and the editor's
		// getTableMapping rely on this.
		return row < 0 || row >= _rows.size() ? null : _rows.get(row);
	}

	int getUserEditedColumn() {
		return _userEditedColumn;
	}

	// tells the listeners that the user changed a column of a row
	void fireUserEdit(int row, int column) {
		_userEditedColumn = column;
		// The finally resets the column even when a listener throws, so later events are not taken
		// as user edits.
		try {
			fireTableRowsUpdated(row, row);
		} finally {
			_userEditedColumn = -1;
		}
	}

	boolean isModified() {
		return _modified;
	}

	void setModified(boolean modified) {
		_modified = modified;
	}

	// every change of the rows (except loading and sorting) is an edit of the model
	public void fireTableChanged(TableModelEvent event) {
		// AbstractTableModel's fire methods all pass through here, so every row event outside a
		// quiet section sets both flags.
		if (!_quiet) {
			_modified = true;
			if (_databaseSyncModel != null) {
				_databaseSyncModel.setNeedsSaving(true);
			}
		}
		super.fireTableChanged(event);
	}

	void sortQuietly(java.util.Comparator<MLTableMappingEditorMapping> order) {
		_quiet = true;
		try {
			_rows.sort(order);
			fireTableDataChanged();
		} finally {
			_quiet = false;
		}
	}

	public int getRowCount() {
		return _rows.size();
	}

	public int getColumnCount() {
		return COLUMN_COUNT;
	}

	public String getColumnName(int column) {
		return UIUtils.stripMnemonic(Support.getString(HEADER_KEYS[column]));
	}

	public Object getValueAt(int row, int column) {
		MLTableMappingEditorMapping m = getRow(row);
		if (m == null) {
			return null;
		}
		switch (column) {
		case 0:
			// The status is recomputed from the validation messages on each call.
			return _status(m, _databaseSyncModel);
		case 1:
			return m.getTableMapping().getConsolidatedTable();
		case 2:
			return m.isSynchronized() ? m.getTableMapping().getDirection() : null;
		case 3:
			return m.getTableMapping().getRemoteTable();
		case 4:
			// Cells for settings that do not apply to the row are null.
			return isDownloadTypeApplicable(m) ? getDownloadTypeText(m) : null;
		case 5:
			return isDownloadDeletesApplicable(m) ? Boolean.valueOf(getDownloadDeletesValue(m)) : null;
		case 6:
			return isDownloadSubsetApplicable(m) ? getDownloadSubsetText(m) : null;
		case 7:
			return isDownloadDeleteSubsetApplicable(m) ? getDownloadDeleteSubsetText(m) : null;
		case 8:
			return isConflictDetectionApplicable(m) ? getConflictDetectionText(m) : null;
		default:
			// default covers column 9 and any larger index.
			return isConflictResolutionApplicable(m) ? getConflictResolutionText(m) : null;
		}
	}

	// rules ------------------------------------------------------------------------------------

	private static SyncSettings _settings(MLTableMappingEditorMapping m) {
		return m.getTableMapping().getSyncSettings();
	}

	private static boolean _defined(MLTableMappingEditorMapping m) {
		// A row is defined when it is not null, not marked for deletion, synchronized, and has
		// both tables and settings.
		return m != null && !m.isMarkedForDeletion() && m.isFullyDefined();
	}

	static boolean isDownloadTypeApplicable(MLTableMappingEditorMapping m) {
		return _defined(m) && m.getTableMapping().getDirection().isDownload();
	}

	/**
	 * The rules chain: download deletes and download subset both need the download type to apply.
	 * For example, a BOTH row with download type SNAPSHOT shows a download type and a subset but
	 * no download deletes and no delete subset.
	 */
	static boolean isDownloadDeletesApplicable(MLTableMappingEditorMapping m) {
		return isDownloadTypeApplicable(m) && _settings(m).getDownloadType() != DownloadType.SNAPSHOT;
	}

	static boolean isDownloadSubsetApplicable(MLTableMappingEditorMapping m) {
		return isDownloadTypeApplicable(m) && _settings(m).getDownloadType() != DownloadType.CUSTOM;
	}

	static boolean isDownloadDeleteSubsetApplicable(MLTableMappingEditorMapping m) {
		// The delete subset also needs download deletes switched on.
		return isDownloadSubsetApplicable(m) && _settings(m).getDownloadDeletes() && _settings(m).getDownloadType() != DownloadType.SNAPSHOT;
	}

	static boolean isConflictDetectionApplicable(MLTableMappingEditorMapping m) {
		// Conflict settings apply only to rows that synchronize both ways.
		return _defined(m) && m.getTableMapping().getDirection() == MappingDirection.BOTH;
	}

	static boolean isConflictResolutionApplicable(MLTableMappingEditorMapping m) {
		return isConflictDetectionApplicable(m) && _settings(m).getConflictDetection() != ConflictDetection.NONE;
	}

	// texts ------------------------------------------------------------------------------------

	private static String _text(String key) {
		return UIUtils.stripMnemonic(Support.getString(key));
	}

	static String getDownloadTypeText(MLTableMappingEditorMapping m) {
		// The key ends with the enum constant's name, and the text is empty when the setting does
		// not apply.
		return isDownloadTypeApplicable(m) ? _text("MAPPINGEDIT_CTXT_MENU_DOWNLOAD_TYPE_" + _settings(m).getDownloadType().name()) : "";
	}

	static boolean getDownloadDeletesValue(MLTableMappingEditorMapping m) {
		return isDownloadDeletesApplicable(m) && _settings(m).getDownloadDeletes();
	}

	static String getDownloadDeletesToolTip(MLTableMappingEditorMapping m) {
		return _text("MAPPINGEDIT_CTXT_MHNT_DOWNLOAD_DELETES");
	}

	static String getDownloadSubsetText(MLTableMappingEditorMapping m) {
		return isDownloadSubsetApplicable(m) ? _text("MAPPINGEDIT_CTXT_MENU_DOWNLOAD_SUBSET_" + _settings(m).getDownloadSubset().name()) : "";
	}

	static String getDownloadDeleteSubsetText(MLTableMappingEditorMapping m) {
		return isDownloadDeleteSubsetApplicable(m)
			? _text("MAPPINGEDIT_CTXT_MENU_DOWNLOAD_DELETE_SUBSET_" + _settings(m).getDownloadDeleteSubset().name()) : "";
	}

	static String getConflictDetectionText(MLTableMappingEditorMapping m) {
		return isConflictDetectionApplicable(m) ? _text("MAPPINGEDIT_CTXT_MENU_CONFLICT_DETECTION_" + _settings(m).getConflictDetection().name()) : "";
	}

	static String getConflictResolutionText(MLTableMappingEditorMapping m) {
		return isConflictResolutionApplicable(m)
			? _text("MAPPINGEDIT_CTXT_MENU_CONFLICT_RESOLUTION_" + _settings(m).getConflictResolution().name()) : "";
	}

	private static String _directionKey(MLTableMappingEditorMapping m) {
		if (!m.isSynchronized()) {
			return "NOT_SYNCHRONIZED";
		}
		switch (m.getTableMapping().getDirection()) {
		case UPLOAD:
			return "UPLOAD_ONLY";
		case DOWNLOAD:
			return "DOWNLOAD_ONLY";
		// Every direction other than UPLOAD and DOWNLOAD, BOTH included, gets the bidirectional
		// key.
		default:
			return "BIDIRECTIONAL";
		}
	}

	static Icon getMappingDirectionIcon(MLTableMappingEditorMapping m) {
		switch (_directionKey(m)) {
		case "NOT_SYNCHRONIZED":
			return MLPluginImageConstants.ICON_SYNCDIS;
		case "UPLOAD_ONLY":
			return MLPluginImageConstants.ICON_UPLOAD_ONLY;
		case "DOWNLOAD_ONLY":
			return MLPluginImageConstants.ICON_DOWNLOAD_ONLY;
		default:
			return MLPluginImageConstants.ICON_BIDIRECTIONAL;
		}
	}

	static String getMappingDirectionToolTip(MLTableMappingEditorMapping m) {
		return _text("MAPPINGEDIT_CTXT_MENU_MAPPING_DIRECTION_" + _directionKey(m));
	}

	// status -----------------------------------------------------------------------------------

	// the validation messages of a row: {status, text} pairs
	static List<Object[]> getStatusMessages(MLTableMappingEditorMapping m, DatabaseSyncModel model) {
		List<Object[]> messages = new ArrayList<>();
		// Null and unsynchronized rows have no messages, which _status turns into STATUS_OK.
		if (m == null || !m.isSynchronized()) {
			return messages;
		}
		TableMapping tm = m.getTableMapping();
		String name = tm.getConsolidatedTable() == null ? "" : tm.getConsolidatedTable().getFullName();
		// A marked row reports only the deletion warning, and a row without a remote table reports
		// only that error.
		if (m.isMarkedForDeletion()) {
			messages.add(new Object[] { STATUS_WARNING, MessageText.format(Support.getString("TBLMAPEDIT_STAT_MARKED_FOR_DELETION"),
				new Object[] { tm.getRemoteTable() }) });
			return messages;
		}
		if (tm.getRemoteTable() == null) {
			messages.add(new Object[] { STATUS_ERROR, MessageText.format(Support.getString("TBLMAPEDIT_STAT_NO_REMOTE_TABLE"), new Object[] { name }) });
			return messages;
		}
		// The mapping is validated against the schemas only when the model has both of them.
		if (model != null && model.getConsolidatedSchema() != null && model.getASARemoteSchema() != null
			&& !tm.isValid(model.getConsolidatedSchema(), model.getASARemoteSchema())) {
			messages.add(new Object[] { STATUS_ERROR, MessageText.format(Support.getString("TBLMAPEDIT_STAT_INVALID_MAPPING"), new Object[] { name }) });
		}
		SyncSettings s = tm.getSyncSettings();
		// WHERE clauses are checked only for custom subsets that apply to the row.
		if (s != null && isDownloadSubsetApplicable(m) && s.getDownloadSubset() == DownloadSubset.CUSTOM) {
			_checkWhere(messages, name, s.getCustomDownloadSubsetWhereClauses());
		}
		if (s != null && isDownloadDeleteSubsetApplicable(m) && s.getDownloadDeleteSubset() == ianywhere.ml.design.mapping.DownloadDeleteSubset.CUSTOM) {
			_checkWhere(messages, name, s.getCustomDownloadDeleteSubsetWhereClauses());
		}
		// Each error of each erroneous table event on the row's remote table becomes a warning
		// prefixed with the event's name.
		for (MLEvent e : model == null ? new ArrayList<MLEvent>() : model.getEventsHavingErrors()) {
			if (e instanceof MLTableEvent && ((MLTableEvent) e).getTable().matches(tm.getRemoteTable())) {
				for (String error : e.getScript().getErrors()) {
					messages.add(new Object[] { STATUS_WARNING, e.getEventID().getEventName() + ": " + error });
				}
			}
		}
		return messages;
	}

	private static void _checkWhere(List<Object[]> messages, String name, String where) {
		// A blank clause is passed to check as null and also gets an explicit empty-clause error;
		// any errors that check returns are added after it.
		List<MLEventEditorError> errors = MLEventEditorError.check(where == null || where.isBlank() ? null : where);
		if (where == null || where.isBlank()) {
			messages.add(new Object[] { STATUS_ERROR, MessageText.format(Support.getString("TBLMAPEDIT_STAT_INVALID_WHERE"),
				new Object[] { name, Support.getString("TBLMAPEDIT_STAT_EMPTY_WHERE") }) });
		}
		for (MLEventEditorError e : errors) {
			messages.add(new Object[] { STATUS_ERROR, MessageText.format(Support.getString("TBLMAPEDIT_STAT_INVALID_WHERE"),
				new Object[] { name, e.getMessage() }) });
		}
	}

	static int getStatus(MLTableMappingEditorMapping m) {
		// Uses the model cached by the last getStatusIcon call; before any such call it is null,
		// and the schema and event checks are skipped.
		return _status(m, _model);
	}

	private static int _status(MLTableMappingEditorMapping m, DatabaseSyncModel model) {
		int status = STATUS_OK;
		for (Object[] message : getStatusMessages(m, model)) {
			// The worst message wins: one warning and one error give 2, the red dot.
			status = Math.max(status, (Integer) message[0]);
		}
		return status;
	}

	static Icon getStatusIcon(MLTableMappingEditorMapping m, MLTableMappingEditor editor) {
		// Caches the editor's model for getStatus.
		_model = editor.getDatabaseSyncModel();
		return STATUS_ICONS[_status(m, editor.getDatabaseSyncModel())];
	}

	static String getStatusToolTip(MLTableMappingEditorMapping m, MLTableMappingEditor editor) {
		StringBuilder text = new StringBuilder();
		for (Object[] message : getStatusMessages(m, editor.getDatabaseSyncModel())) {
			text.append(text.length() == 0 ? "" : "\n").append(message[1]);
		}
		// Messages are joined with newlines; the result is null when there are none.
		return text.length() == 0 ? null : text.toString();
	}

	// the model of the editor asked last (getStatus has no editor argument)
	private static DatabaseSyncModel _model;

	private static class Dot implements Icon {
		private final Color _color;

		Dot(Color color) {
			_color = color;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.setColor(_color);
			// A 10-pixel dot inset by 3 in the 16-pixel square, so it sits centred.
			g.fillOval(x + 3, y + 3, 10, 10);
		}

		public int getIconWidth() {
			return 16;
		}

		public int getIconHeight() {
			return 16;
		}
	}
}
