/*
 * loadFromMemory fills the panel once until setLoaded(false) is called: it picks a radio button by
 * whether an authenticate_user event with a user script exists, and copies that script into the
 * editor. saveToMemory either writes the editor text back as the user script or, for the built-in
 * choice, clears the script and removes the event. Radio and text changes mark the panel and the
 * model as needing saving, except while a load is running.
 */
package com.sybase.mobilink.plugin;

import com.sybase.sqlanywhere.util.SQLAnyEditor;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybRadioButton;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.event.MLEvent;
import ianywhere.ml.design.event.MLEventID;
import ianywhere.ml.design.event.MLTableEvent;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

// The authentication tab: how the synchronization server checks users. Either its built-in check (user names
// and passwords in the ml_user table) or the model's own authenticate_user connection script, kept as the
// user script of the model's authenticate_user event.
class MLAuthenticationEditor extends JPanel implements DocumentListener {
	private final SyncModelBO _syncModelBO;
	private final SybRadioButton _builtInRadioButton = new SybRadioButton(Support.getString("AUTHEDIT_RADB_BUILT_IN"));
	private final SybRadioButton _scriptRadioButton = new SybRadioButton(Support.getString("AUTHEDIT_RADB_SCRIPT"));
	private final SQLAnyEditor _scriptEditor = new SQLAnyEditor();
	/**
	 * _isLoading is true only during loadFromMemory, so changes made by the load itself do not
	 * count as edits.
	 */
	private boolean _isLoaded, _isLoading, _isModified;

	MLAuthenticationEditor(SyncModelBO syncModelBO) {
		super(new BorderLayout());
		_syncModelBO = syncModelBO;
		ButtonGroup group = new ButtonGroup();
		group.add(_builtInRadioButton);
		group.add(_scriptRadioButton);
		JPanel top = new JPanel();
		top.setLayout(new BoxLayout(top, BoxLayout.Y_AXIS));
		top.add(new SybMultiLineLabel(Support.getString("AUTHEDIT_SENT_INTRO")));
		top.add(_builtInRadioButton);
		top.add(_scriptRadioButton);
		add(top, BorderLayout.NORTH);
		add(_scriptEditor.getScrollPane(), BorderLayout.CENTER);
		// Item listeners fire on both select and deselect, so one switch calls _changed twice; the
		// effect is the same.
		_builtInRadioButton.addItemListener(e -> _changed());
		_scriptRadioButton.addItemListener(e -> _changed());
		_scriptEditor.getDocument().addDocumentListener(this);
	}

	private DatabaseSyncModel _model() {
		return (DatabaseSyncModel) _syncModelBO.getSyncModel();
	}

	// the model's authenticate_user event, or null
	private MLEvent _event(boolean create) {
		List<MLEvent> events = _model().getEvents();
		for (MLEvent e : events) {
			// Table-level events are skipped; only the model-wide authenticate_user event counts.
			if (!(e instanceof MLTableEvent) && e.getEventID() == MLEventID.AUTHENTICATE_USER) {
				return e;
			}
		}
		if (!create) {
			return null;
		}
		// A new event is added to the model's event list itself, so it becomes part of the model
		// immediately.
		MLEvent e = new MLEvent(MLEventID.AUTHENTICATE_USER);
		events.add(e);
		return e;
	}

	void setLoaded(boolean loaded) {
		_isLoaded = loaded;
	}

	boolean isModified() {
		// Nothing counts as modified while the panel is not loaded.
		return _isLoaded && _isModified;
	}

	void clearModified() {
		_isModified = false;
	}

	void loadFromMemory() {
		// Loads only once; setLoaded(false) forces the next call to re-read the model.
		if (_isLoaded) {
			return;
		}
		_isLoading = true;
		MLEvent e = _event(false);
		boolean script = e != null && e.getUserScript() != null;
		(script ? _scriptRadioButton : _builtInRadioButton).setSelected(true);
		_scriptEditor.setText(script ? e.getUserScript().getText() : "");
		_scriptEditor.setEnabled(script);
		_isLoading = false;
		_isLoaded = true;
	}

	void saveToMemory() {
		if (!_isLoaded) {
			return;
		}
		// An event is created only when the script option is chosen. With the built-in choice and
		// no event, nothing changes.
		MLEvent e = _event(_scriptRadioButton.isSelected());
		if (e != null) {
			e.setUserScript(_scriptRadioButton.isSelected() ? _scriptEditor.getText() : null);
			// With the built-in choice the script is set to null, and the event is then removed
			// from the model.
			if (e.getUserScript() == null) {
				_model().getEvents().remove(e);
			}
		}
	}

	// a chosen script must not be empty or malformed
	boolean verify() {
		// The built-in choice, or a panel never loaded, always passes.
		if (!_isLoaded || !_scriptRadioButton.isSelected()) {
			return true;
		}
		String text = _scriptEditor.getText();
		List<MLEventEditorError> errors = MLEventEditorError.check(text);
		// A blank text is reported before any syntax error, and only the first error is shown.
		if (text.isBlank() || !errors.isEmpty()) {
			Support.showError(text.isBlank() ? Support.getString("AUTHEDIT_ERRM_EMPTY_SCRIPT") : errors.get(0).getMessage());
			_scriptEditor.requestFocusInWindow();
			return false;
		}
		return true;
	}

	private void _changed() {
		// The editor follows the radio buttons even during a load; only the flags are skipped
		// then.
		_scriptEditor.setEnabled(_scriptRadioButton.isSelected());
		if (!_isLoading) {
			_isModified = true;
			_model().setNeedsSaving(true);
		}
	}

	public void insertUpdate(DocumentEvent e) {
		_changed();
	}

	public void removeUpdate(DocumentEvent e) {
		_changed();
	}

	/**
	 * Attribute changes do not alter the script text.
	 */
	public void changedUpdate(DocumentEvent e) {
	}
}
