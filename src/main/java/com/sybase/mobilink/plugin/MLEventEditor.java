package com.sybase.mobilink.plugin;

import com.sybase.sqlanywhere.util.SQLAnyEditor;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.event.MLEvent;
import ianywhere.ml.design.event.MLScript;
import ianywhere.ml.design.event.MLTableEvent;
import ianywhere.ml.design.generate.ScriptGenerationException;
import ianywhere.ml.design.schema.DTableReference;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

// The events tab: the model's events per remote table (and the connection events), the generated script of the
// chosen event and the user's own script, which replaces it when present; errors are shown at their lines.
class MLEventEditor extends JPanel implements DocumentListener {
	static final int FILTER_ALL = 0, FILTER_ERRORS = 1, FILTER_USER = 2;

	private final SyncModelBO _syncModelBO;
	private final JComboBox<Object> _tableComboBox = new JComboBox<>();
	private final DefaultListModel<MLEvent> _eventListModel = new DefaultListModel<>();
	private final JList<MLEvent> _eventList = new JList<>(_eventListModel);
	private final SQLAnyEditor _generatedEditor = new SQLAnyEditor();
	private final SQLAnyEditor _editor = new SQLAnyEditor();
	private final MLEventEditorLineHeader _lineHeader = new MLEventEditorLineHeader(_editor);
	private final MLEventEditorErrorPanel _errorPanel;
	// user script texts edited here and not yet saved to the model (null: no user script)
	private final Map<MLEvent, String> _edits = new IdentityHashMap<>();
	private MLEvent _current;
	private int _filter = FILTER_ALL;
	private boolean _isLoaded, _isLoading, _isModified;

	MLEventEditor(SyncModelBO syncModelBO) {
		super(new BorderLayout());
		_syncModelBO = syncModelBO;
		_generatedEditor.setEditable(false);
		_errorPanel = new MLEventEditorErrorPanel(this);
		JPanel left = new JPanel(new BorderLayout());
		left.add(_tableComboBox, BorderLayout.NORTH);
		left.add(new JScrollPane(_eventList), BorderLayout.CENTER);
		JPanel user = new JPanel(new BorderLayout());
		user.add(new JLabel(Support.getString("EVENTEDIT_LABL_USER_SCRIPT")), BorderLayout.NORTH);
		_editor.getScrollPane().setRowHeaderView(_lineHeader);
		user.add(_editor.getScrollPane(), BorderLayout.CENTER);
		user.add(_errorPanel, BorderLayout.EAST);
		JPanel generated = new JPanel(new BorderLayout());
		generated.add(new JLabel(Support.getString("EVENTEDIT_LABL_GENERATED_SCRIPT")), BorderLayout.NORTH);
		generated.add(_generatedEditor.getScrollPane(), BorderLayout.CENTER);
		add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, new JSplitPane(JSplitPane.VERTICAL_SPLIT, generated, user)), BorderLayout.CENTER);
		_tableComboBox.addActionListener(e -> _fillEvents());
		_eventList.addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting()) {
				_show(_eventList.getSelectedValue());
			}
		});
		_editor.getDocument().addDocumentListener(this);
		_eventList.setCellRenderer(new javax.swing.DefaultListCellRenderer() {
			public java.awt.Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
				MLEvent e = (MLEvent) value;
				return super.getListCellRendererComponent(list, e.getEventID().getEventName() + (_userText(e) != null ? " *" : ""), index,
					selected, focus);
			}
		});
	}

	void destroy() {
		_errorPanel.destroy();
		_editor.getDocument().removeDocumentListener(this);
		_edits.clear();
	}

	SQLAnyEditor getEditor() {
		return _editor;
	}

	JList<MLEvent> getEventList() {
		return _eventList;
	}

	MLEventEditorLineHeader getLineHeader() {
		return _lineHeader;
	}

	private DatabaseSyncModel _model() {
		return (DatabaseSyncModel) _syncModelBO.getSyncModel();
	}

	// the errors of the shown event: those of its generated script (when it is used) and of the user script
	List<MLEventEditorError> getErrors() {
		List<MLEventEditorError> errors = new ArrayList<>();
		if (_current == null) {
			return errors;
		}
		String user = _userText(_current);
		if (user == null) {
			MLScript generated = _current.getGeneratedScript();
			for (String message : generated == null ? List.<String>of() : generated.getErrors()) {
				errors.add(new MLEventEditorError(0, message));
			}
		}
		errors.addAll(MLEventEditorError.check(user));
		return errors;
	}

	private String _userText(MLEvent event) {
		if (_edits.containsKey(event)) {
			return _edits.get(event);
		}
		return event.getUserScript() == null ? null : event.getUserScript().getText();
	}

	private boolean _hasErrors(MLEvent event) {
		String user = _userText(event);
		return user == null ? event.getGeneratedScript() != null && event.getGeneratedScript().hasError() : !MLEventEditorError.check(user).isEmpty();
	}

	// load and save ----------------------------------------------------------------------------

	void setLoaded(boolean loaded) {
		_isLoaded = loaded;
	}

	boolean isModified() {
		return _isLoaded && _isModified;
	}

	void clearModified() {
		_isModified = false;
	}

	void loadFromMemory() {
		if (_isLoaded) {
			return;
		}
		_edits.clear();
		Object selected = _tableComboBox.getSelectedItem();
		_isLoading = true;
		_tableComboBox.removeAllItems();
		Set<Object> tables = new LinkedHashSet<>();
		for (MLEvent e : _model().getEvents()) {
			tables.add(e instanceof MLTableEvent ? ((MLTableEvent) e).getTable() : Support.getString("EVENTEDIT_ITEM_CONNECTION"));
		}
		for (Object t : tables) {
			_tableComboBox.addItem(t);
		}
		_isLoading = false;
		if (selected != null && tables.contains(selected)) {
			_tableComboBox.setSelectedItem(selected);
		} else if (!tables.isEmpty()) {
			_tableComboBox.setSelectedIndex(0);
		}
		_fillEvents();
		_isLoaded = true;
	}

	// the edited user scripts go into the model's events
	void saveToMemory() {
		if (!_isLoaded) {
			return;
		}
		for (Map.Entry<MLEvent, String> e : _edits.entrySet()) {
			String old = _userText0(e.getKey());
			if (old == null ? e.getValue() != null : !old.equals(e.getValue())) {
				e.getKey().setUserScript(e.getValue());
				_model().setNeedsSaving(true);
			}
		}
		_edits.clear();
	}

	private static String _userText0(MLEvent event) {
		return event.getUserScript() == null ? null : event.getUserScript().getText();
	}

	boolean verify() {
		return true;
	}

	// display ----------------------------------------------------------------------------------

	private void _fillEvents() {
		if (_isLoading) {
			return;
		}
		Object table = _tableComboBox.getSelectedItem();
		_eventListModel.clear();
		for (MLEvent e : _model().getEvents()) {
			Object t = e instanceof MLTableEvent ? ((MLTableEvent) e).getTable() : Support.getString("EVENTEDIT_ITEM_CONNECTION");
			if (t.equals(table) && (_filter == FILTER_ALL || _filter == FILTER_ERRORS && _hasErrors(e) || _filter == FILTER_USER && _userText(e) != null)) {
				_eventListModel.addElement(e);
			}
		}
		if (!_eventListModel.isEmpty()) {
			_eventList.setSelectedIndex(0);
		} else {
			_show(null);
		}
	}

	private void _show(MLEvent event) {
		_current = event;
		_isLoading = true;
		MLScript generated = event == null ? null : event.getGeneratedScript();
		_generatedEditor.setText(generated == null || generated.getText() == null ? "" : generated.getText());
		String user = event == null ? null : _userText(event);
		_editor.setText(user == null ? "" : user);
		_editor.setCaretPosition(0);
		_editor.setEnabled(event != null);
		_isLoading = false;
		_errorPanel.repaint();
	}

	// shows the events of a remote table
	void goToEvents(DTableReference table) {
		loadFromMemory();
		for (int i = 0; i < _tableComboBox.getItemCount(); i++) {
			if (_tableComboBox.getItemAt(i) instanceof DTableReference && ((DTableReference) _tableComboBox.getItemAt(i)).matches(table)) {
				_tableComboBox.setSelectedIndex(i);
				return;
			}
		}
	}

	// commands ---------------------------------------------------------------------------------

	// regenerates the scripts of the model (user scripts stay)
	void regenerate() {
		saveToMemory();
		try {
			_model().generateEventScripts(null);
		} catch (ScriptGenerationException e) {
			Support.showError(e.getMessage());
			return;
		}
		_isLoaded = false;
		loadFromMemory();
	}

	// starts a user script from the generated one
	void useOwnScript() {
		if (_current != null && _userText(_current) == null) {
			_editor.setText(_generatedEditor.getText());
		}
	}

	// drops the user script: the generated one is used again
	void useGeneratedScript() {
		if (_current != null) {
			_edits.put(_current, null);
			_isModified = true;
			_show(_current);
		}
	}

	// selects the next (or previous) event of the table that has errors
	void goToEventWithErrors(boolean next) {
		int n = _eventListModel.size();
		for (int k = 1; k <= n; k++) {
			int i = Math.floorMod(_eventList.getSelectedIndex() + (next ? k : -k), n);
			if (_hasErrors(_eventListModel.get(i))) {
				_eventList.setSelectedIndex(i);
				return;
			}
		}
	}

	// moves the caret to the next error of the user script
	void goToNextError() {
		for (MLEventEditorError e : getErrors()) {
			if (e.getOffset() > _editor.getCaretPosition()) {
				_editor.setCaretPosition(Math.min(e.getOffset(), _editor.getDocument().getLength()));
				return;
			}
		}
	}

	void setFilter(int filter) {
		_filter = filter;
		_fillEvents();
	}

	void goToEvent(boolean next) {
		int n = _eventListModel.size();
		if (n > 0) {
			_eventList.setSelectedIndex(Math.floorMod(_eventList.getSelectedIndex() + (next ? 1 : -1), n));
		}
	}

	// DocumentListener: typing edits the user script of the shown event (an empty text removes it)
	public void insertUpdate(DocumentEvent e) {
		_changed();
	}

	public void removeUpdate(DocumentEvent e) {
		_changed();
	}

	public void changedUpdate(DocumentEvent e) {
	}

	private void _changed() {
		if (_isLoading || _current == null) {
			return;
		}
		String text = _editor.getText();
		_edits.put(_current, text.isBlank() ? null : text);
		_isModified = true;
		_model().setNeedsSaving(true);
	}
}
