/*
 * Edits the notifier settings of a database sync model in a Swing form. The form covers whether
 * notification is on, which remote table it uses, a polling interval taken from a preset list or
 * entered as hours, minutes and seconds, and an isolation level from 0 to 3. The constructor
 * builds and wires the controls. loadFromMemory fills them from the settings object and the
 * model's table mappings, and saveToMemory writes them back, so a load must come first or the save
 * does nothing. One instance listens for focus, item, change and document events. Focus events
 * choose the control that the edit commands act on, and the other events set a modified flag
 * unless a load is running.
 */
package com.sybase.mobilink.plugin;

import com.sybase.mobilink.IntervalHelper;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyIntegerSpinner;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextUserData;
import com.sybase.util.ClipboardManager;
import com.sybase.util.Dbg;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybRadioButton;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.mapping.DownloadType;
import ianywhere.ml.design.mapping.MappingDirection;
import ianywhere.ml.design.mapping.SyncSettings;
import ianywhere.ml.design.mapping.TableMapping;
import ianywhere.ml.design.notifier.NotifierSettings;
import ianywhere.ml.design.schema.DTableReference;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * The panel registers itself as every listener, so each handler tells its sources apart by
 * comparing the event source or document with its own fields.
 */
class MLNotificationEditor extends SQLAnyGridBagPanel implements FocusListener, ItemListener, ChangeListener, DocumentListener 
{

// Constants
// ---------------------------------------------------------------------------

private static final Toolkit TOOLKIT = Toolkit.getDefaultToolkit();

// Instance fields
// ---------------------------------------------------------------------------

private NotificationEditorPanel _notificationEditorPanel;
private SyncModelBO _syncModelBO;
private DatabaseSyncModel _databaseSyncModel;
/**
 * Taken from the sync model once, in the constructor; it can be null, and then loading shows the
 * disabled defaults and saving writes nothing.
 */
private NotifierSettings _notifierSettings;

private SybCheckBox            _enableNotificationCheckBox;
private SybMultiLineLabel      _enableNotificationMultiLineLabel;
private SQLAnyLabel            _remoteTableTextLabel;
private SQLAnyComboBox         _remoteTableComboBox;
private SQLAnyLabel            _pollingIntervalTextLabel;
private SybRadioButton         _predefinedPollingRadioButton;
private SQLAnyComboBox         _predefinedPollingComboBox;
private SybRadioButton         _customPollingRadioButton;
private SQLAnyGridBagPanel         _customPollingPanel;
private SQLAnyLabel                _everyTextLabel;
private SQLAnyIntegerSpinner       _hoursSpinner;
private SQLAnyLabel                _hoursTextLabel;
private SQLAnyIntegerSpinner       _minutesSpinner;
private SQLAnyLabel                _minutesTextLabel;
private SQLAnyIntegerSpinner       _secondsSpinner;
private SQLAnyLabel                _secondsTextLabel;
private SQLAnyLabel            _isolationLevelTextLabel;
private SybRadioButton         _level0RadioButton;
private SybRadioButton         _level1RadioButton;
private SybRadioButton         _level2RadioButton;
private SybRadioButton         _level3RadioButton;

/**
 * Top-level controls whose focus this panel reports through getFocusEventSources; the spinners'
 * inner text fields are not in this list.
 */
private Component[]            _focusEventSources;
/**
 * The three spinner text fields, the only text-editing controls in the form.
 */
private JTextComponent[]       _caretEventSources;
/**
 * Last control to gain permanent focus, or null after it loses focus; cut, copy, paste, delete and
 * the selection commands act on it only if it is a JTextComponent.
 */
private Component              _currentFocusedComponent;

/**
 * True only while loadFromMemory sets controls programmatically, so the item, change and document
 * handlers ignore the events those calls fire and do not mark the form modified.
 */
private boolean                _isLoading;
/**
 * Set at the end of a load (or through setLoaded); saveToMemory refuses to write until it is true,
 * so settings are never overwritten from controls that were never filled.
 */
private boolean                _isLoaded;
/**
 * Raised by any user change to a tracked control and cleared only by clearModified; a load does
 * not reset it.
 */
private boolean                _isModified;

// Constructors
// ---------------------------------------------------------------------------

MLNotificationEditor(NotificationEditorPanel notificationEditorPanel, SyncModelBO syncModelBO) {

    // Builds the panel without outer insets; the layout inside is added by _init.
    super(SQLAnyPanelConstants.INSETS_NONE);
    
    _notificationEditorPanel = notificationEditorPanel;
    _syncModelBO             = syncModelBO;
    _databaseSyncModel       = (DatabaseSyncModel)syncModelBO.getSyncModel();
    // The cast assumes the model held by the business object is a DatabaseSyncModel; any other
    // model type makes this throw ClassCastException.
    _notifierSettings        = _databaseSyncModel.getNotifierSettings(); // may return null

    // Creates, lays out and wires all controls, so every control field is non-null once the
    // constructor returns.
    _init();
    
}

// Public methods
// ---------------------------------------------------------------------------

/**
 * Called to finalize this object.
 */
public void destroy() {
    
    // Removes exactly the listeners _init added, control by control, so the removals must stay in
    // step with the registrations there. For each spinner, both the spinner and its text field's
    // document are detached.
    _enableNotificationCheckBox.removeFocusListener(this);
    _enableNotificationCheckBox.removeItemListener(this);
    
    _remoteTableComboBox.removeFocusListener(this);
    _remoteTableComboBox.removeItemListener(this);
    
    _predefinedPollingRadioButton.removeFocusListener(this);
    _predefinedPollingRadioButton.removeItemListener(this);
    
    _predefinedPollingComboBox.removeFocusListener(this);
    _predefinedPollingComboBox.removeItemListener(this);
    
    _customPollingRadioButton.removeFocusListener(this);
    _customPollingRadioButton.removeItemListener(this);
    
    _hoursSpinner.removeFocusListener(this);
    _hoursSpinner.removeChangeListener(this);
    _hoursSpinner.getTextField().removeFocusListener(this);
    _hoursSpinner.getTextField().getDocument().removeDocumentListener(this);
    
    _minutesSpinner.removeFocusListener(this);
    _minutesSpinner.removeChangeListener(this);
    _minutesSpinner.getTextField().removeFocusListener(this);
    _minutesSpinner.getTextField().getDocument().removeDocumentListener(this);
    
    _secondsSpinner.removeFocusListener(this);
    _secondsSpinner.removeChangeListener(this);
    _secondsSpinner.getTextField().removeFocusListener(this);
    _secondsSpinner.getTextField().getDocument().removeDocumentListener(this);
    
    _level0RadioButton.removeFocusListener(this);
    _level0RadioButton.removeItemListener(this);
    
    _level1RadioButton.removeFocusListener(this);
    _level1RadioButton.removeItemListener(this);
    
    _level2RadioButton.removeFocusListener(this);
    _level2RadioButton.removeItemListener(this);
    
    _level3RadioButton.removeFocusListener(this);
    _level3RadioButton.removeItemListener(this);
    
    // Clearing references after detaching leaves the panel unusable; any later call that touches a
    // control, including setEnabled, would hit a null field.
    _notificationEditorPanel = null;
    _syncModelBO             = null;
    _databaseSyncModel       = null;
    _notifierSettings        = null;
    
    _enableNotificationCheckBox      = null;
    _enableNotificationMultiLineLabel = null;
    _remoteTableTextLabel            = null;
    _remoteTableComboBox             = null;
    _pollingIntervalTextLabel        = null;
    _predefinedPollingRadioButton    = null;
    _predefinedPollingComboBox       = null;
    _customPollingRadioButton        = null;
    _customPollingPanel              = null;
    _everyTextLabel                  = null;
    _hoursSpinner                    = null;
    _hoursTextLabel                  = null;
    _minutesSpinner                  = null;
    _minutesTextLabel                = null;
    _secondsSpinner                  = null;
    _secondsTextLabel                = null;
    _isolationLevelTextLabel         = null;
    _level0RadioButton               = null;
    _level1RadioButton               = null;
    _level2RadioButton               = null;
    _level3RadioButton               = null;

    _focusEventSources               = null;
    _caretEventSources               = null;
    _currentFocusedComponent         = null;
    
}

// Getters/setters
// ---------------------------------------------------------------------------

NotificationEditorPanel getNotificationEditorPanel() {
    return _notificationEditorPanel;
}

SyncModelBO getSyncModelBO() {
    return _syncModelBO;
}

DatabaseSyncModel getDatabaseSyncModel() {
    return _databaseSyncModel;
}

/**
 * Returns the array built at the end of _init, not a copy, and null after destroy.
 */
Component[] getFocusEventSources() {
    return _focusEventSources;
}

JTextComponent[] getCaretEventSources() {
    return _caretEventSources;
}

boolean isLoaded() {
    return _isLoaded;
}

/**
 * Lets callers mark the form as loaded or unloaded, which controls whether saveToMemory writes
 * anything.
 */
void setLoaded(boolean isLoaded) {
    _isLoaded = isLoaded;
}

boolean isModified() {
    return _isModified;
}

/**
 * Only resets the flag; the controls keep whatever values they currently show.
 */
void clearModified() {
    _isModified = false;
}

// Package methods
// ---------------------------------------------------------------------------

void loadFromMemory() {
    
    DTableReference tableRef;
    MappingDirection mappingDirection;
    SyncSettings syncSettings;
    int tableIndex;
    String pollInterval;
    int intervalSecs;
    int[] intervalComps;
    int intervalIndex;
    boolean enableCheckBox;
    
    // Guards the whole load, so the selection and value changes below do not count as user edits;
    // the flag is cleared only at the end, after the last control is set.
    _isLoading = true;
    _remoteTableComboBox.clear();

    // Fills the remote table combo from the model's mappings in mapping order, storing each table
    // reference as user data so it can be found again and saved.
    for (TableMapping tableMapping : _databaseSyncModel.getTableMappings()) {
        
        mappingDirection = tableMapping.getDirection();
        syncSettings     = tableMapping.getSyncSettings();
        
        // Upload-only and snapshot mappings cannot be used as notification tables
        if (mappingDirection.equals(MappingDirection.UPLOAD) || ((syncSettings != null) && syncSettings.getDownloadType().equals(DownloadType.SNAPSHOT))) {
            continue;
        }
        
        // Mappings without a remote table are skipped, so the combo can end up empty, which keeps
        // the enable checkbox disabled.
        tableRef = tableMapping.getRemoteTable();
        
        if (tableRef != null) {
            _remoteTableComboBox.addItem(new SQLAnyIconTextUserData(MLPluginImageConstants.ICON_TABLESCRIPT , tableRef.getTableName(), tableRef));
        }
        
    }

    // Restores saved values only when settings exist and are enabled; otherwise the controls fall
    // back to the defaults in the else branch.
    if (_notifierSettings != null && _notifierSettings.isEnabled()) {
        
        tableRef = _notifierSettings.getTableName();
        
        // findUserData returns -1 when the stored table is not among the eligible mappings, for
        // example after its mapping became upload-only. In that case notification shows as off,
        // but the interval and isolation level are still loaded below.
        if (tableRef != null && ((tableIndex = _remoteTableComboBox.findUserData(tableRef)) != -1)) {
            enableCheckBox = true;
            _remoteTableComboBox.setSelectedIndex(tableIndex);
        } else {
            enableCheckBox = false;
        }
        
        // The stored interval is read twice: as total seconds to match a preset, and as hour,
        // minute and second parts for the spinners.
        pollInterval  = _notifierSettings.getPollInterval();
        intervalSecs  = IntervalHelper.intervalToSeconds(pollInterval);
        intervalComps = IntervalHelper.intervalToComponents(pollInterval);
        
        // A preset is selected only if one of the combo's Integer user values equals the computed
        // seconds. Any other interval falls back to the custom radio button, and the spinners
        // carry the exact value.
        if ((intervalIndex = _predefinedPollingComboBox.findUserData(Integer.valueOf(intervalSecs))) != -1) {
            _predefinedPollingRadioButton.setSelected(true);
            _predefinedPollingComboBox.setSelectedIndex(intervalIndex);
        } else {
            _customPollingRadioButton.setSelected(true);
        }
        
        // The spinners are filled even when a preset matched. For example, parts {1, 30, 0} show 1
        // hour, 30 minutes and 0 seconds, so switching to custom starts from the same interval.
        _hoursSpinner  .setValue(intervalComps[0]);
        _minutesSpinner.setValue(intervalComps[1]);
        _secondsSpinner.setValue(intervalComps[2]);

        // Levels outside 0 to 3 match no case, which leaves the isolation buttons as they were
        // before the load.
        switch (_notifierSettings.getIsolationLevel()) {
            case 0:  _level0RadioButton.setSelected(true);  break;
            case 1:  _level1RadioButton.setSelected(true);  break;
            case 2:  _level2RadioButton.setSelected(true);  break;
            case 3:  _level3RadioButton.setSelected(true);  break;
        }

    } else {
        
        // With no settings, or with notification disabled, the form shows unchecked with level 1
        // as the default isolation choice.
        enableCheckBox = false;
        _level1RadioButton.setSelected(true);
        
    }

    // The checkbox is set last so that its state reflects whether the stored table was actually
    // found in the combo.
    _enableNotificationCheckBox.setSelected(enableCheckBox);
    
    // Enablement is recomputed once here because the item handler that would normally do it is
    // suppressed while loading.
    _enableComponents();
    
    _isLoading = false;
    _isLoaded  = true;
    
}

void saveToMemory() {
    
    NotifierSettings notifierSettings;
    String pollInterval;
    
    // Nothing is written before a load, so settings are not overwritten with the controls' blank
    // initial state.
    if (!_isLoaded) {
        return;
    }
    
    notifierSettings = _notifierSettings;
    
    // With no settings object there is nowhere to save to, so the form's values are discarded.
    if (notifierSettings == null) {
        return;
    }
    
    // Only an enabled form writes the table, interval and isolation level; a disabled one flips
    // just the flag.
    if (_enableNotificationCheckBox.isSelected()) {

        notifierSettings.setEnabled(true);
        notifierSettings.setTableName((DTableReference)_remoteTableComboBox.getSelectedUserData());
        
        if (_predefinedPollingRadioButton.isSelected()) {
        
            // The selected preset's user data must be an Integer, which matches the Integer lookup
            // in loadFromMemory.
            pollInterval = IntervalHelper.secondsToInterval((Integer)_predefinedPollingComboBox.getSelectedUserData());
            
        } else {
            
            // The spinner bounds set in _init (0 to 23 hours, 0 to 59 minutes and seconds) limit
            // the custom interval to just under one day.
            pollInterval = IntervalHelper.componentsToInterval(_hoursSpinner.getIntValue(), _minutesSpinner.getIntValue(), _secondsSpinner.getIntValue());
            
        }
        
        notifierSettings.setPollInterval(pollInterval);
        
        // The four level buttons share one group, so at most one branch matches; if none is
        // selected, the stored level is left unchanged.
        if      (_level0RadioButton.isSelected()) notifierSettings.setIsolationLevel(0);
        else if (_level1RadioButton.isSelected()) notifierSettings.setIsolationLevel(1);
        else if (_level2RadioButton.isSelected()) notifierSettings.setIsolationLevel(2);
        else if (_level3RadioButton.isSelected()) notifierSettings.setIsolationLevel(3);

    } else {
        
        // The stored table, interval and level are kept, so turning notification back on and
        // reloading restores them.
        notifierSettings.setEnabled(false);
        
    }
    
}

/**
 * Returns true unconditionally, so this editor never blocks the caller's save.
 */
boolean verify() {
    return true;
}

/**
 * The edit commands below act only when the focused control is a text field, which in this form
 * means a spinner's editor; for any other focus they do nothing.
 */
void cut() {
    if (_currentFocusedComponent instanceof JTextComponent) {
        ((JTextComponent)_currentFocusedComponent).cut();
    }
}
void copy() {
    if (_currentFocusedComponent instanceof JTextComponent) {
        ((JTextComponent)_currentFocusedComponent).copy();
    }
}
/**
 * Replacing the selection with null removes the selected text without touching the clipboard.
 */
void delete() {
    if (_currentFocusedComponent instanceof JTextComponent) {
        ((JTextComponent)_currentFocusedComponent).replaceSelection(null);
    }
}
void paste() {
    if (_currentFocusedComponent instanceof JTextComponent) {
        ((JTextComponent)_currentFocusedComponent).paste();
    }
}
void selectAll() {
    if (_currentFocusedComponent instanceof JTextComponent) {
        ((JTextComponent)_currentFocusedComponent).selectAll();
    }
}
/**
 * Moving the caret to the start collapses any selection in the focused text field.
 */
void deselectAll() {
    if (_currentFocusedComponent instanceof JTextComponent) {
        ((JTextComponent)_currentFocusedComponent).setCaretPosition(0);
    }
}
void invertSelection() {
    if (_currentFocusedComponent instanceof JTextComponent) {
        ((JTextComponent)_currentFocusedComponent).setCaretPosition(0);
    }
}

/**
 * Reports whether cut or delete should be offered for the focused control.
 */
boolean canCutOrDelete() {
    
    int length;
    JTextComponent text;
    String textString;
    
    if (!(_currentFocusedComponent instanceof JTextComponent)) {
        return false;
    }
    
    text = (JTextComponent)_currentFocusedComponent;
    
    // A spinner field must never be emptied completely
    if (_currentFocusedComponent == _hoursSpinner    || _currentFocusedComponent == _hoursSpinner.getTextField() ||
        _currentFocusedComponent == _minutesSpinner  || _currentFocusedComponent == _minutesSpinner.getTextField() ||
        _currentFocusedComponent == _secondsSpinner  || _currentFocusedComponent == _secondsSpinner.getTextField()) {
        // In a spinner field, cut or delete is allowed only if some text stays behind. With text
        // "45", selecting both digits gives 2, which is not less than 2, so false; selecting "4"
        // gives 1 < 2, so true.
        if (((textString = text.getSelectedText()) != null) && ((length = textString.length()) > 0)) {
            return (length < text.getText().length());
        } else {
            return false;
        }
    } 
    
    // For any other text component, a non-empty selection (end past start) is enough.
    return (text.getSelectionEnd() > text.getSelectionStart());

}

/**
 * Copy needs a focused text component with a non-empty selection; copying never changes the field,
 * so no spinner rule applies.
 */
boolean canCopy() {
    
    JTextComponent text;
    
    if (!(_currentFocusedComponent instanceof JTextComponent)) {
        return false;
    }
    
    text = (JTextComponent)_currentFocusedComponent;
    
    return (text.getSelectionEnd() > text.getSelectionStart());

}

/**
 * Paste is offered only when a text component has focus and the system clipboard holds content
 * that can be read as a string.
 */
boolean canPaste() {
    
    ClipboardManager clipboardManager;
    Transferable     clipboardContents;

    if (!(_currentFocusedComponent instanceof JTextComponent)) {
        return false;
    }
    
    // Each step is checked for null before the next is used, so an unreadable or empty clipboard
    // yields false rather than an exception.
    return (
        (clipboardManager = ClipboardManager.getContents(TOOLKIT.getSystemClipboard())) != null &&
        (clipboardContents = clipboardManager.contents) != null &&
        clipboardContents.isDataFlavorSupported(DataFlavor.stringFlavor)
    );
    
}

// Overridden SQLAnyGridBagPanel methods
// ---------------------------------------------------------------------------

/** 
 * Called when the enablement status of this panel changes.
 */
public void setEnabled(boolean enabled) {
    // The panel's own state is set first because _enableComponents reads isEnabled(); disabling
    // the panel disables every child, whatever the checkbox shows.
    super.setEnabled(enabled);
    _enableComponents();
}

// FocusListener methods
// ---------------------------------------------------------------------------

public void focusGained(FocusEvent e) {
    
    Object source;
    
    // Temporary focus changes, such as when a menu or another window briefly takes focus, are
    // ignored so the last component stays the target of the edit commands.
    if (e.isTemporary()) {
        return;
    }
    
    source = e.getSource();
    
    // The spinners' inner text fields are matched as well as the spinners, because they are what
    // actually take keyboard focus and what the edit commands need.
    if (source == _enableNotificationCheckBox ||
        source == _remoteTableComboBox ||
        source == _predefinedPollingRadioButton ||
        source == _predefinedPollingComboBox ||
        source == _customPollingRadioButton ||
        source == _hoursSpinner ||
        source == _hoursSpinner.getTextField() ||
        source == _minutesSpinner ||
        source == _minutesSpinner.getTextField() ||
        source == _secondsSpinner ||
        source == _secondsSpinner.getTextField() ||
        source == _level0RadioButton ||
        source == _level1RadioButton ||
        source == _level2RadioButton ||
        source == _level3RadioButton) {
        
        // Recorded only for this form's own controls, so focus events from other sources cannot
        // redirect the edit commands.
        _currentFocusedComponent = (Component)source;
        
    }
    
}

public void focusLost(FocusEvent e) {
    
    Object source;
    
    if (e.isTemporary()) {
        return;
    }
    
    source = e.getSource();
    
    if (source == _enableNotificationCheckBox ||
        source == _remoteTableComboBox ||
        source == _predefinedPollingRadioButton ||
        source == _predefinedPollingComboBox ||
        source == _customPollingRadioButton ||
        source == _hoursSpinner ||
        source == _hoursSpinner.getTextField() ||
        source == _minutesSpinner ||
        source == _minutesSpinner.getTextField() ||
        source == _secondsSpinner ||
        source == _secondsSpinner.getTextField() ||
        source == _level0RadioButton ||
        source == _level1RadioButton ||
        source == _level2RadioButton ||
        source == _level3RadioButton) {
        
        // A permanent focus loss clears the target, which makes every canCut, canCopy and canPaste
        // check return false until another control here gains focus.
        _currentFocusedComponent = null;
        
    }
    
}

// ItemListener methods
// ---------------------------------------------------------------------------

public void itemStateChanged(ItemEvent e) {
    
    Object source;
    
    // Events fired by setSelected and setSelectedIndex during loadFromMemory are dropped here.
    if (_isLoading) {
        return;
    }
    
    source = e.getSource();
    
    // Checkbox and polling-mode radio changes alter which controls are usable, so they recompute
    // enablement as well as marking the form modified.
    if (source == _enableNotificationCheckBox) {
        
        _enableComponents();
        _isModified = true;
        
    } else if (source == _remoteTableComboBox) {
        
        // Table, preset and isolation changes mark the form modified without affecting enablement.
        _isModified = true;
        
    } else if (source == _predefinedPollingRadioButton) {
        
        _enableComponents();
        _isModified = true;
        
    } else if (source == _predefinedPollingComboBox) {
        
        _isModified = true;
        
    } else if (source == _customPollingRadioButton) {
        
        _enableComponents();
        _isModified = true;
        
    } else if (source == _level0RadioButton || source == _level1RadioButton || source == _level2RadioButton || source == _level3RadioButton) {
        
        _isModified = true;
        
    }
    
}

// ChangeListener methods
// ---------------------------------------------------------------------------

public void stateChanged(ChangeEvent e) {
    
    Object source;
    
    if (_isLoading) {
        return;
    }
    
    source = e.getSource();
    
    // Spinner value changes from the arrows or from a committed edit mark the form modified.
    if (source == _hoursSpinner || source == _minutesSpinner || source == _secondsSpinner) {
        _isModified = true;
    }
    
}

// DocumentListener methods
// ---------------------------------------------------------------------------

public void changedUpdate(DocumentEvent e) {
    // All three document callbacks share one handler, since any edit to a spinner's text counts as
    // a change.
    _handleDocumentEvent(e);
}

public void insertUpdate(DocumentEvent e) {
    _handleDocumentEvent(e);
}

public void removeUpdate(DocumentEvent e) {
    _handleDocumentEvent(e);
}

/**
 * Catches typing in a spinner field before the spinner commits the value, so the form is marked
 * modified as soon as text changes.
 */
private void _handleDocumentEvent(DocumentEvent e) {
    
    Document document;
    
    if (_isLoading) {
        return;
    }
    
    document = e.getDocument();
    
    // Documents are compared by identity, so this relies on each spinner keeping the same text
    // field and document it had when the listener was added in _init.
    if (document == _hoursSpinner.getTextField().getDocument() || document == _minutesSpinner.getTextField().getDocument() || document == _secondsSpinner.getTextField().getDocument()) {
        _isModified = true;
    }
    
}

private void _init() {
    
    // Display text comes from resource keys, so labels can be changed without touching this code.
    _enableNotificationCheckBox = new SybCheckBox(Support.getString("NOTIFYEDIT_CHKB_ENABLE_NOTIFICATION"));
    _enableNotificationMultiLineLabel  = new SybMultiLineLabel(Support.getString("NOTIFYEDIT_SENT_ENABLE_NOTIFICATION"));
    
    add(_enableNotificationCheckBox,  0,0, 0,1, 0,0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
    add(_enableNotificationMultiLineLabel,   0,1, 0,1, 1,0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT);

    _remoteTableComboBox = new SQLAnyComboBox();
    _remoteTableTextLabel = new SQLAnyLabel(Support.getString("NOTIFYEDIT_LBCM_DOWNLOAD_CURSOR"));
    _remoteTableTextLabel.setLabelFor(_remoteTableComboBox);
    
    add(_remoteTableTextLabel, 0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT);
    add(_remoteTableComboBox,  1, 2, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

    _pollingIntervalTextLabel     = new SQLAnyLabel(Support.getString("NOTIFYEDIT_LABC_POLLING_INTERVAL"));
    _predefinedPollingRadioButton = new SybRadioButton(Support.getString("NOTIFYEDIT_RADC_POLLING_PREDEFINED"));
    // Each preset pairs a display string with a NotifierBO constant as user data. loadFromMemory
    // and saveToMemory both treat that user data as an Integer count of seconds.
    _predefinedPollingComboBox    = new SQLAnyComboBox(new Object[] {
        new SQLAnyTextUserData(Support.getString("NOTIFICATION_INTERVAL_30SEC"), NotifierBO.POLL_30SEC),
        new SQLAnyTextUserData(Support.getString("NOTIFICATION_INTERVAL_1MIN"),  NotifierBO.POLL_1MIN),
        new SQLAnyTextUserData(Support.getString("NOTIFICATION_INTERVAL_5MIN"),  NotifierBO.POLL_5MIN),
        new SQLAnyTextUserData(Support.getString("NOTIFICATION_INTERVAL_10MIN"), NotifierBO.POLL_10MIN),
        new SQLAnyTextUserData(Support.getString("NOTIFICATION_INTERVAL_15MIN"), NotifierBO.POLL_15MIN),
        new SQLAnyTextUserData(Support.getString("NOTIFICATION_INTERVAL_20MIN"), NotifierBO.POLL_20MIN),
        new SQLAnyTextUserData(Support.getString("NOTIFICATION_INTERVAL_30MIN"), NotifierBO.POLL_30MIN),
        new SQLAnyTextUserData(Support.getString("NOTIFICATION_INTERVAL_1HR"),   NotifierBO.POLL_1HR),
        new SQLAnyTextUserData(Support.getString("NOTIFICATION_INTERVAL_2HR"),   NotifierBO.POLL_2HR),
        new SQLAnyTextUserData(Support.getString("NOTIFICATION_INTERVAL_4HR"),   NotifierBO.POLL_4HR),
        new SQLAnyTextUserData(Support.getString("NOTIFICATION_INTERVAL_8HR"),   NotifierBO.POLL_8HR),
        new SQLAnyTextUserData(Support.getString("NOTIFICATION_INTERVAL_12HR"),  NotifierBO.POLL_12HR)
    
    });
    _customPollingRadioButton     = new SybRadioButton(Support.getString("NOTIFYEDIT_RADC_POLLING_CUSTOM"));
    
    _customPollingPanel           = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
    _everyTextLabel               = new SQLAnyLabel(Support.getString("NOTIFYEDIT_LABL_POLLING_EVERY"));
    // Spinner bounds, 0 to 23 hours and 0 to 59 for minutes and seconds, keep each custom interval
    // part in range.
    _hoursSpinner                 = new SQLAnyIntegerSpinner(0, 0, 23);
    _hoursTextLabel               = new SQLAnyLabel(Support.getString("NOTIFYEDIT_LBLM_POLLING_HOURS"));
    _hoursTextLabel.setLabelFor(_hoursSpinner);
    _minutesSpinner               = new SQLAnyIntegerSpinner(0, 0, 59);
    _minutesTextLabel             = new SQLAnyLabel(Support.getString("NOTIFYEDIT_LBLM_POLLING_MINUTES"));
    _minutesTextLabel.setLabelFor(_minutesSpinner);
    _secondsSpinner               = new SQLAnyIntegerSpinner(0, 0, 59);
    _secondsTextLabel             = new SQLAnyLabel(Support.getString("NOTIFYEDIT_LBLM_POLLING_SECONDS"));
    _secondsTextLabel.setLabelFor(_secondsSpinner);
    
    // Groups the two polling-mode radio buttons, so exactly one of the preset or custom branches
    // in saveToMemory applies once a mode is chosen.
    SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {_predefinedPollingRadioButton, _customPollingRadioButton});
    
    add(_pollingIntervalTextLabel,     0, 3, 1,1, 0,0, GridBagConstraints.WEST,      GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_FIRST);
    add(_predefinedPollingRadioButton, 1, 3, 1,1, 0,0, GridBagConstraints.WEST,      GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
    add(_predefinedPollingComboBox,    2, 3, 0,1, 1,0, GridBagConstraints.WEST,      GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
    add(_customPollingRadioButton,     1, 4, 0,1, 1,0, GridBagConstraints.WEST,      GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
    add(_customPollingPanel,           1, 5, 0,1, 0,0, GridBagConstraints.WEST,      GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_NONE);

    _customPollingPanel.add(_everyTextLabel,   0, 0, 1,1, 0,0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_LAST);
    _customPollingPanel.add(_hoursSpinner,     1, 0, 1,1, 0,0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
    _customPollingPanel.add(_hoursTextLabel,   2, 0, 1,1, 0,0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
    _customPollingPanel.add(_minutesSpinner,   3, 0, 1,1, 0,0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
    _customPollingPanel.add(_minutesTextLabel, 4, 0, 1,1, 0,0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
    _customPollingPanel.add(_secondsSpinner,   5, 0, 1,1, 0,0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
    _customPollingPanel.add(_secondsTextLabel, 6, 0, 0,1, 0,0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
    
    _isolationLevelTextLabel = new SQLAnyLabel(Support.getString("NOTIFYEDIT_LABC_ISOLATION_LEVEL"));
    _level0RadioButton       = new SybRadioButton(Support.getString("NOTIFYEDIT_RADB_ISOLATION_LEVEL_0"));
    _level1RadioButton       = new SybRadioButton(Support.getString("NOTIFYEDIT_RADB_ISOLATION_LEVEL_1"));
    _level2RadioButton       = new SybRadioButton(Support.getString("NOTIFYEDIT_RADB_ISOLATION_LEVEL_2"));
    _level3RadioButton       = new SybRadioButton(Support.getString("NOTIFYEDIT_RADB_ISOLATION_LEVEL_3"));
    
    // Groups the four isolation level buttons so that only one level is selected at a time.
    SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {_level0RadioButton, _level1RadioButton, _level2RadioButton, _level3RadioButton});
    
    add(_isolationLevelTextLabel, 0, 6, 1,1, 0,0, GridBagConstraints.WEST,   GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_FIRST);
    add(_level0RadioButton,       1, 6, 0,1, 1,0, GridBagConstraints.WEST,   GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
    add(_level1RadioButton,       1, 7, 0,1, 1,0, GridBagConstraints.WEST,   GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
    add(_level2RadioButton,       1, 8, 0,1, 1,0, GridBagConstraints.WEST,   GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
    add(_level3RadioButton,       1, 9, 0,1, 1,0, GridBagConstraints.WEST,   GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);

    // This Box.createGlue() stops the controls from expanding to fill in any extra vertical real estate
    add(Box.createGlue(),         0, 10, 0,1, 0,1, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
    
    // Enablement is set before listeners are attached; at this point the combo is empty, so the
    // checkbox starts out disabled.
    _enableComponents();
    
    // Every control gets a focus listener for the edit commands and an item or change listener for
    // modification tracking; destroy removes these in the same pattern.
    _enableNotificationCheckBox.addFocusListener(this);
    _enableNotificationCheckBox.addItemListener(this);
    
    _remoteTableComboBox.addFocusListener(this);
    _remoteTableComboBox.addItemListener(this);
    
    _predefinedPollingRadioButton.addFocusListener(this);
    _predefinedPollingRadioButton.addItemListener(this);
    
    _predefinedPollingComboBox.addFocusListener(this);
    _predefinedPollingComboBox.addItemListener(this);
    
    _customPollingRadioButton.addFocusListener(this);
    _customPollingRadioButton.addItemListener(this);
    
    _hoursSpinner.addFocusListener(this);
    _hoursSpinner.addChangeListener(this);
    // The text field needs its own focus listener and document listener because it, not the
    // spinner, receives keystrokes and focus.
    _hoursSpinner.getTextField().addFocusListener(this);
    _hoursSpinner.getTextField().getDocument().addDocumentListener(this);
    
    _minutesSpinner.addFocusListener(this);
    _minutesSpinner.addChangeListener(this);
    _minutesSpinner.getTextField().addFocusListener(this);
    _minutesSpinner.getTextField().getDocument().addDocumentListener(this);
    
    _secondsSpinner.addFocusListener(this);
    _secondsSpinner.addChangeListener(this);
    _secondsSpinner.getTextField().addFocusListener(this);
    _secondsSpinner.getTextField().getDocument().addDocumentListener(this);
    
    _level0RadioButton.addFocusListener(this);
    _level0RadioButton.addItemListener(this);
    
    _level1RadioButton.addFocusListener(this);
    _level1RadioButton.addItemListener(this);
    
    _level2RadioButton.addFocusListener(this);
    _level2RadioButton.addItemListener(this);
    
    _level3RadioButton.addFocusListener(this);
    _level3RadioButton.addItemListener(this);
    
    // Lists only the top-level controls; the spinners' text fields appear separately in the caret
    // array below.
    _focusEventSources = new Component[] {
        _enableNotificationCheckBox,
        _remoteTableComboBox,
        _predefinedPollingRadioButton,
        _predefinedPollingComboBox,
        _customPollingRadioButton,
        _hoursSpinner,
        _minutesSpinner,
        _secondsSpinner,
        _level0RadioButton,
        _level1RadioButton,
        _level2RadioButton,
        _level3RadioButton
    };
    
    // These are the only components in the form whose caret and selection matter.
    _caretEventSources = new JTextComponent[] {
        _hoursSpinner.getTextField(),
        _minutesSpinner.getTextField(),
        _secondsSpinner.getTextField()
    };

}

private void _enableComponents() {
    
    boolean isEnableNotification;
    boolean isPredefinedPolling;
    
    // Notification counts as on only if the panel is enabled and the box is checked, so disabling
    // the panel greys out everything below the checkbox.
    isEnableNotification = isEnabled() && _enableNotificationCheckBox.isSelected();
    isPredefinedPolling  = _predefinedPollingRadioButton.isSelected();

    // The checkbox stays usable only while the combo has at least one eligible table, which
    // prevents turning notification on with no table to choose.
    _enableNotificationCheckBox.setEnabled(isEnabled() && _remoteTableComboBox.getItemCount() > 0);
    _enableNotificationMultiLineLabel.setEnabled(isEnableNotification);
    
    _remoteTableTextLabel.setEnabled(isEnableNotification);
    _remoteTableComboBox.setEnabled(isEnableNotification);

    _pollingIntervalTextLabel.setEnabled(isEnableNotification);
    _predefinedPollingRadioButton.setEnabled(isEnableNotification);
    
    // The preset combo and the custom spinners are mutually exclusive: the radio choice enables
    // one and disables the other.
    _predefinedPollingComboBox.setEnabled(isEnableNotification && isPredefinedPolling);
    _customPollingRadioButton.setEnabled(isEnableNotification);
    // The custom panel and each spinner and label in it are enabled one by one, so the panel's
    // state does not pass down to its children.
    _customPollingPanel.setEnabled(isEnableNotification && !isPredefinedPolling);
    
    _everyTextLabel.setEnabled(isEnableNotification && !isPredefinedPolling);
    _hoursSpinner.setEnabled(isEnableNotification && !isPredefinedPolling);
    _hoursTextLabel.setEnabled(isEnableNotification && !isPredefinedPolling);
    _minutesSpinner.setEnabled(isEnableNotification && !isPredefinedPolling);
    _minutesTextLabel.setEnabled(isEnableNotification && !isPredefinedPolling);
    _secondsSpinner.setEnabled(isEnableNotification && !isPredefinedPolling);
    _secondsTextLabel.setEnabled(isEnableNotification && !isPredefinedPolling);
    
    _isolationLevelTextLabel.setEnabled(isEnableNotification);
    _level0RadioButton.setEnabled(isEnableNotification);
    _level1RadioButton.setEnabled(isEnableNotification);
    _level2RadioButton.setEnabled(isEnableNotification);
    _level3RadioButton.setEnabled(isEnableNotification);

}

// Private methods
// ---------------------------------------------------------------------------

private boolean _isLoadSaveDebuggingEnabled() {
    // Checks whether the debug message type named for this class's load and save tracing is turned
    // on.
    return Dbg.isMessageTypeEnabled("com.sybase.mobilink.plugin.MLNotificationEditor.+loadSave");
}

}
