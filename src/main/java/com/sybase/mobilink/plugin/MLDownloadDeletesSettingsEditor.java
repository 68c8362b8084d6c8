/*
 * Swing panel that edits how one table mapping tracks deleted rows for download: either shadow
 * tables with a timestamp column, or logical deletes with a flag column and two one-character
 * values. The caller sets the sync model and mapping, then calls loadFromMemory, which copies the
 * mapping's SyncSettings into the components while _isLoading suppresses the listeners. After
 * that, each radio click or keystroke is written straight into SyncSettings and announced to
 * ChangeListeners. saveToMemory writes everything at once, and verify checks the enabled fields.
 * Focus tracking lets the edit commands act on the text field that last had permanent focus, and
 * _enableComponents decides which controls are usable.
 */
package com.sybase.mobilink.plugin;

import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.ClipboardManager;
import com.sybase.util.Dbg;
import com.sybase.util.SybRadioButton;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.jdbc.DatabaseKind;
import ianywhere.ml.design.mapping.DeleteTrackingMode;
import ianywhere.ml.design.mapping.DownloadType;
import ianywhere.ml.design.mapping.SyncSettings;
import ianywhere.ml.design.schema.DSchema;

import java.awt.Component;
import java.awt.Dimension;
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
import javax.swing.event.EventListenerList;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * A panel allows editing of download_deletes settings for a specific MLTableMappingEditorMapping.
 */

class MLDownloadDeletesSettingsEditor extends SQLAnyGridBagPanel
       implements FocusListener, ItemListener, DocumentListener
{
   //
   // Private data
   //

   /** A system default toolkit. */
   private static final Toolkit TOOLKIT = Toolkit.getDefaultToolkit();

   /** Listeners to change events. */
   private EventListenerList _listeners = new EventListenerList();

   /** The model holding all the top-level sync stuff (server connections, mapped tables, etc.) */
   private DatabaseSyncModel _databaseSyncModel;

   /** A mapping that at the given moment is being edited. */
   private MLTableMappingEditorMapping _mapping;

   /** SyncSettings for the current _mapping. */
   private SyncSettings _syncSettings;

   /** A radio button to indicate to use shadow tables. */
   private SybRadioButton _shadowTablesRadioButton;

   /** A label for the text field for timestamp column name. */
   private SQLAnyLabel _timestampColumnLabel;

   /** A text field to enter timestamp column name. */
   private SQLAnyTextField _timestampColumnTextField;

   /** A radio button to indicate to use logical deletes. */
   private SybRadioButton _logicalDeletesRadioButton;

   /** A label for the text field for logical column name. */
   private SQLAnyLabel _logicalColumnLabel;

   /** A text field to enter logical column name. */
   private SQLAnyTextField _logicalColumnTextField;

   /** A label for the text field for value that is stored in the logical column when a row is deleted. */
   private SQLAnyLabel _logicalDeletedValueLabel;

   /** A text field to enter value that is stored in the logical column when a row is deleted. */
   private SQLAnyTextField _logicalDeletedValueTextField;

   /** A label for the text field for value that is stored in the logical column when a row is not deleted. */
   private SQLAnyLabel _logicalNonDeletedValueLabel;

   /** A text field to enter value that is stored in the logical column when a row is not deleted. */
   private SQLAnyTextField _logicalNonDeletedValueTextField;

   /** An invisible radio button - just to make sure we can leave everything unselected. */
   private SybRadioButton _invisibleRadioButton;

   /** Component that currently has focus. */
   private Component _currentFocusedComponent;

   /** If true, we are loading data into our components - thus limit firing of document events. */
   private boolean _isLoading;

   //
   // Construction
   //

   MLDownloadDeletesSettingsEditor() {
     // No outer insets; each component below supplies its own.
     super(SQLAnyPanelConstants.INSETS_NONE);
     _init();
   }

   //
   // Private methods
   //

   private void _init() {
     // Rows run top to bottom: shadow radio (0), timestamp column (1), logical radio (2), logical
     // column (3), deleted value (4), non-deleted value (5) and glue (6); the labels sit in column
     // 0 and the fields in column 1.
     _shadowTablesRadioButton = new SybRadioButton(Support.getString("MAPPINGEDIT_DOWNLOAD_DELETES_RADB_USE_SHADOW_TABLE"));
     add(_shadowTablesRadioButton, 0, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
         SQLAnyPanelConstants.INSETS_FIRST);

     _timestampColumnTextField = new SQLAnyTextField();
     _timestampColumnLabel = new SQLAnyLabel(Support.getString("MAPPINGEDIT_DOWNLOAD_DELETES_LBCM_TIMESTAMP_COLUMN_NAME"));
     _timestampColumnLabel.setLabelFor(_timestampColumnTextField);
     add(_timestampColumnLabel, 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
         SQLAnyPanelConstants.INSETS_INDENT_MIDDLE);
     // A horizontal weight of 1 with HORIZONTAL fill lets the column name field take all spare
     // width, unlike the two short value fields below.
     add(_timestampColumnTextField, 1, 1, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
         SQLAnyPanelConstants.INSETS_MIDDLE);

     _logicalDeletesRadioButton = new SybRadioButton(Support.getString("MAPPINGEDIT_DOWNLOAD_DELETES_RADB_USE_LOGICAL_DELETES"));
     add(_logicalDeletesRadioButton, 0, 2, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
         SQLAnyPanelConstants.INSETS_FIRST);

     _logicalColumnTextField = new SQLAnyTextField();
     _logicalColumnLabel = new SQLAnyLabel(Support.getString("MAPPINGEDIT_DOWNLOAD_DELETES_LBCM_COLUMN_NAME"));
     _logicalColumnLabel.setLabelFor(_logicalColumnTextField);
     add(_logicalColumnLabel, 0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
         SQLAnyPanelConstants.INSETS_INDENT_LAST);
     add(_logicalColumnTextField, 1, 3, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
         SQLAnyPanelConstants.INSETS_LAST);

     // Keep the value field's minimum width at its preferred width of 2 columns.
     _logicalDeletedValueTextField = new SQLAnyTextField(2);
     // GridBagLayout falls back to minimum sizes when the panel is narrower than preferred, so
     // raising the minimum width stops the two-column field from collapsing.
     _logicalDeletedValueTextField.setMinimumSize(new Dimension(_logicalDeletedValueTextField.getPreferredSize().width,
                                                                _logicalDeletedValueTextField.getMinimumSize().height));

     _logicalDeletedValueLabel = new SQLAnyLabel(Support.getString("MAPPINGEDIT_DOWNLOAD_DELETES_LBCM_VALUE_IF_ROW_DELETED"));
     _logicalDeletedValueLabel.setLabelFor(_logicalDeletedValueTextField);
     add(_logicalDeletedValueLabel, 0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
         SQLAnyPanelConstants.INSETS_INDENT_LAST);
     // Weight 0 and fill NONE keep the value field at its two-column width instead of stretching.
     add(_logicalDeletedValueTextField, 1, 4, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
         SQLAnyPanelConstants.INSETS_LAST);

     // Keep the value field's minimum width at its preferred width of 2 columns.
     _logicalNonDeletedValueLabel =  new SQLAnyLabel(Support.getString("MAPPINGEDIT_DOWNLOAD_DELETES_LBCM_VALUE_IF_ROW_NOT_DELETED"));
     // Same minimum-width treatment as the deleted-value field.
     _logicalNonDeletedValueTextField = new SQLAnyTextField(2);
     _logicalNonDeletedValueTextField.setMinimumSize(new Dimension(_logicalNonDeletedValueTextField.getPreferredSize().width,
                                                                   _logicalNonDeletedValueTextField.getMinimumSize().height));
     _logicalNonDeletedValueLabel.setLabelFor(_logicalNonDeletedValueTextField);
     add(_logicalNonDeletedValueLabel, 0, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
         SQLAnyPanelConstants.INSETS_INDENT_LAST);
     add(_logicalNonDeletedValueTextField, 1, 5, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
         SQLAnyPanelConstants.INSETS_LAST);

     // Just to make sure radio buttons can be unselected.
     _invisibleRadioButton = new SybRadioButton();
     _invisibleRadioButton.setVisible(false);

     // A button group never lets the user deselect every member, so loadFromMemory selects the
     // hidden third member to show neither visible choice as chosen.
     SQLAnyButtonGroup.createButtonGroup(
       new SybRadioButton[] { _shadowTablesRadioButton, _logicalDeletesRadioButton, _invisibleRadioButton });

     // Puff up the panel - we want vertical space to go to waste, to absorb addl space allocated to the panel.
     add(Box.createGlue(), 1, 6, 0, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
         SQLAnyPanelConstants.INSETS_NONE);

     // Only the four fields and two visible radios get listeners, and destroy removes exactly this
     // set; labels and the hidden radio need none.
     _shadowTablesRadioButton.addFocusListener(this);
     _shadowTablesRadioButton.addItemListener(this);
     _timestampColumnTextField.addFocusListener(this);
     _timestampColumnTextField.getDocument().addDocumentListener(this);
     _logicalDeletesRadioButton.addFocusListener(this);
     _logicalDeletesRadioButton.addItemListener(this);
     _logicalColumnTextField.addFocusListener(this);
     _logicalColumnTextField.getDocument().addDocumentListener(this);
     _logicalDeletedValueTextField.addFocusListener(this);
     _logicalDeletedValueTextField.getDocument().addDocumentListener(this);
     _logicalNonDeletedValueTextField.addFocusListener(this);
     _logicalNonDeletedValueTextField.getDocument().addDocumentListener(this);
   }

   //
   // Public instance methods
   //

   public void destroy() {
     // Listeners come off the text field documents as well as the components, because each
     // document is a separate object that holds its own reference to this panel.
     _shadowTablesRadioButton.removeFocusListener(this);
     _shadowTablesRadioButton.removeItemListener(this);
     _timestampColumnTextField.removeFocusListener(this);
     _timestampColumnTextField.getDocument().removeDocumentListener(this);
     _logicalDeletesRadioButton.removeFocusListener(this);
     _logicalDeletesRadioButton.removeItemListener(this);
     _logicalColumnTextField.removeFocusListener(this);
     _logicalColumnTextField.getDocument().removeDocumentListener(this);
     _logicalDeletedValueTextField.removeFocusListener(this);
     _logicalDeletedValueTextField.getDocument().removeDocumentListener(this);
     _logicalNonDeletedValueTextField.removeFocusListener(this);
     _logicalNonDeletedValueTextField.getDocument().removeDocumentListener(this);

     // Once these fields are nulled, the panel must not be loaded, saved or enabled again, because
     // those paths dereference them.
     _listeners = null;
     _databaseSyncModel = null;
     _mapping = null;
     _syncSettings = null;
     _shadowTablesRadioButton = null;
     _timestampColumnLabel = null;
     _timestampColumnTextField = null;
     _logicalDeletesRadioButton = null;
     _logicalColumnLabel = null;
     _logicalColumnTextField = null;
     _logicalDeletedValueLabel = null;
     _logicalDeletedValueTextField = null;
     _logicalNonDeletedValueLabel = null;
     _logicalNonDeletedValueTextField = null;
     _invisibleRadioButton = null;
     _currentFocusedComponent = null;
   }

   DatabaseSyncModel getDatabaseSyncModel() {
     return _databaseSyncModel;
   }

   void setDatabaseSyncModel(DatabaseSyncModel databaseSyncModel) {
     _databaseSyncModel = databaseSyncModel;
   }

   MLTableMappingEditorMapping getMapping() {
     return _mapping;
   }

   void setMapping(MLTableMappingEditorMapping mapping) {
     _mapping = mapping;
     // The settings are cached here once, so a null mapping leaves _syncSettings null; the load
     // and save paths check the mapping first.
     _syncSettings = _mapping != null ? _mapping.getTableMapping().getSyncSettings() : null;
   }

   boolean isApplicable() {
     // All five conditions must hold: a mapping exists, it is not marked for deletion, download
     // deletes apply to it and are switched on (identity comparison with Boolean.TRUE), and its
     // download type is TIMESTAMP. For example, a mapping with download deletes on but a different
     // download type yields false, so edits are not written.
     return _mapping != null
            && !_mapping.isMarkedForDeletion()
            && MLTableMappingEditorTableModel.isDownloadDeletesApplicable(_mapping)
            && MLTableMappingEditorTableModel.getDownloadDeletesValue(_mapping) == Boolean.TRUE
            && _mapping.getTableMapping().getSyncSettings().getDownloadType() == DownloadType.TIMESTAMP;
   }

   SybRadioButton getShadowTablesRadioButton() {
     return _shadowTablesRadioButton;
   }

   SQLAnyTextField getTimestampColumnTextField() {
     return _timestampColumnTextField;
   }

   SybRadioButton getLogicalDeletesRadioButton() {
     return _logicalDeletesRadioButton;
   }

   SQLAnyTextField getLogicalColumnTextField() {
     return _logicalColumnTextField;
   }

   SQLAnyTextField getLogicalDeletedValueTextField() {
     return _logicalDeletedValueTextField;
   }

   SQLAnyTextField getLogicalNonDeletedValueTextField() {
     return _logicalNonDeletedValueTextField;
   }

   void loadFromMemory() {
     // Setting the radios and text below fires item and document events; the flag makes both
     // handlers return early, so loading does not write values back or fire state changes.
     _isLoading = true;

     if (_mapping != null && _mapping.isFullyDefined()) {
       DeleteTrackingMode tm = _syncSettings.getDeleteTrackingMode();
       // For any mode other than SHADOW or LOGICAL, the radio selection is left as it was.
       if (tm == DeleteTrackingMode.SHADOW) {
         _shadowTablesRadioButton.setSelected(true);
       } else if (tm == DeleteTrackingMode.LOGICAL) {
         _logicalDeletesRadioButton.setSelected(true);
       }

       _timestampColumnTextField.setText(_syncSettings.getDeleteTimestampColumn().getName());
       _logicalColumnTextField.setText(_syncSettings.getDeleteTrackingColumn().getName());
       _logicalDeletedValueTextField.setText(_syncSettings.getDeletedValue());
       _logicalNonDeletedValueTextField.setText(_syncSettings.getNonDeletedValue());

       // setEnabled cascades into _enableComponents, which picks field states from the radio just
       // selected.
       setEnabled(isApplicable() && _syncSettings.getDownloadType() == DownloadType.TIMESTAMP);
     } else {
       // Selecting the hidden radio clears both visible radios for a mapping that is missing or
       // not fully defined.
       _invisibleRadioButton.setSelected(true);
       _timestampColumnTextField.setText("");
       _logicalColumnTextField.setText("");
       _logicalDeletedValueTextField.setText("");
       _logicalNonDeletedValueTextField.setText("");

       setEnabled(false);
     }

     _isLoading = false;
   }

   void saveToMemory() {
     if (!isApplicable()) {
       return;
     }

     // Any state other than shadow selected, including the hidden radio, is saved as LOGICAL.
     if (_shadowTablesRadioButton.isSelected()) {
       _syncSettings.setDeleteTrackingMode(DeleteTrackingMode.SHADOW);
     } else {
       _syncSettings.setDeleteTrackingMode(DeleteTrackingMode.LOGICAL);
     }

     // All four values are stored trimmed, matching what the live document handler writes.
     _syncSettings.setDeleteTimestampColumn(_timestampColumnTextField.getText().trim());
     _syncSettings.setDeleteTrackingColumn(_logicalColumnTextField.getText().trim());
     _syncSettings.setDeletedValue(_logicalDeletedValueTextField.getText().trim());
     _syncSettings.setNonDeletedValue(_logicalNonDeletedValueTextField.getText().trim());

     // Listeners are notified once for the whole save, not once per field.
     fireStateChanged();
   }

   boolean verify() {
     // The checks run in order and stop at the first failure, which shows an error, moves focus to
     // the offending field and returns false. Disabled fields are skipped, so the timestamp column
     // is not checked while logical deletes are selected.
     if (_timestampColumnTextField.isEnabled() && _timestampColumnTextField.getText().trim().length() == 0) {
       Support.showError(Support.getString("SYNCMODEL_ERRM_COLUMN_NAME_EMPTY"));
       _timestampColumnTextField.requestFocusInWindow();
       return false;
     }
     if (_logicalColumnTextField.isEnabled() && _logicalColumnTextField.getText().trim().length() == 0) {
       Support.showError(Support.getString("SYNCMODEL_ERRM_COLUMN_NAME_EMPTY"));
       _logicalColumnTextField.requestFocusInWindow();
       return false;
     }
     // The trimmed text must be exactly one character: " Y " passes, while "" or "YN" fails.
     if (_logicalDeletedValueTextField.isEnabled() && _logicalDeletedValueTextField.getText().trim().length() != 1) {
       Support.showError(Support.getString("SYNCMODEL_ERRM_VALUE_NOT_SINGLE_CHARACTER"));
       _logicalDeletedValueTextField.requestFocusInWindow();
       return false;
     }
     if (_logicalNonDeletedValueTextField.isEnabled() && _logicalNonDeletedValueTextField.getText().trim().length() != 1) {
       Support.showError(Support.getString("SYNCMODEL_ERRM_VALUE_NOT_SINGLE_CHARACTER"));
       _logicalNonDeletedValueTextField.requestFocusInWindow();
       return false;
     }
     // _enableComponents enables both value fields together, so reaching here means both hold one
     // character. The comparison ignores case, so "y" and "Y" are rejected as the same value.
     if (_logicalDeletedValueTextField.isEnabled() || _logicalNonDeletedValueTextField.isEnabled()) {
       // At least one text field is enabled - the valid values settings apply.
       // Make sure they are not the same.
       String deletedValue = _logicalDeletedValueTextField.getText().trim();
       String nonDeletedValue = _logicalNonDeletedValueTextField.getText().trim();
       if (deletedValue.equalsIgnoreCase(nonDeletedValue)) {
         Support.showError(Support.getString("SYNCMODEL_ERRM_SAME_VALUE_FOR_BOTH"));
         _logicalDeletedValueTextField.requestFocusInWindow();
         return false;
       }
     }
     return true;
   }

   //
   // Cut/Copy/Paste on the focused text component.
   //

   void cut() {
     // Edit commands act only on a focused text field; a focused radio button is tracked too but
     // ignored here.
     if (_currentFocusedComponent instanceof JTextComponent) {
       ((JTextComponent)_currentFocusedComponent).cut();
     }
   }

   void copy() {
     if (_currentFocusedComponent instanceof JTextComponent) {
       ((JTextComponent)_currentFocusedComponent).copy();
     }
   }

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

   void selectAllItems() {
     if (_currentFocusedComponent instanceof JTextComponent) {
       ((JTextComponent)_currentFocusedComponent).selectAll();
     }
   }

   void deselectAllItems() {
     // Moving the caret to 0 collapses any selection, which is how deselection is done.
     if (_currentFocusedComponent instanceof JTextComponent) {
       ((JTextComponent)_currentFocusedComponent).setCaretPosition(0);
     }
   }

   void invertSelectedItems() {
     // Uses the same caret move to position 0 as deselectAllItems.
     if (_currentFocusedComponent instanceof JTextComponent) {
       ((JTextComponent)_currentFocusedComponent).setCaretPosition(0);
     }
   }

   // Work out whether Cut/Copy/Delete can be done on the focused text component.
   boolean canCutCopyDelete() {
     if (!(_currentFocusedComponent instanceof JTextComponent)) {
       return false;
     }

     JTextComponent textComponent = (JTextComponent)_currentFocusedComponent;
     // True only for a non-empty selection; a bare caret has equal start and end.
     return textComponent.getSelectionEnd() > textComponent.getSelectionStart();
   }

   boolean canPaste() {
     if (!(_currentFocusedComponent instanceof JTextComponent)) {
       return false;
     }

     // A null result from ClipboardManager means there is nothing to paste.
     ClipboardManager contents = ClipboardManager.getContents(TOOLKIT.getSystemClipboard());
     if (contents == null) return false;

     Transferable transferable = contents.contents;
     // Only string content can be pasted into these text fields.
     return transferable != null && transferable.isDataFlavorSupported(DataFlavor.stringFlavor);
   }

   //
   // Event handlers
   //

   void addChangeListener(ChangeListener l) {
     _listeners.add(ChangeListener.class, l);
   }

   void removeChangeListener(ChangeListener l) {
     _listeners.remove(ChangeListener.class, l);
   }

   protected void fireStateChanged() {
     // EventListenerList stores alternating class and listener entries, so the loop walks pairs
     // from the end and notifies the most recently added listener first. One ChangeEvent is
     // created lazily and shared by all listeners.
     Object[] listeners = _listeners.getListenerList();
     ChangeEvent e = null;
     for (int i = listeners.length - 2; i >= 0; i -= 2) {
       if (listeners[i] == ChangeListener.class) {
         if (e == null) e = new ChangeEvent(this);
         ((ChangeListener)listeners[i + 1]).stateChanged(e);
       }
     }
   }

   public void setEnabled(boolean enabled) {
     // Enabling the panel itself does not change its children, so the children are recomputed
     // right after.
     super.setEnabled(enabled);
     _enableComponents();
   }

   //
   // FocusListener
   //

   public void focusGained(FocusEvent event) {
     // Temporary focus changes, such as opening a menu, are ignored, so the field stays recorded
     // while an edit menu command runs.
     if (event.isTemporary()) {
       return;
     }

     Object source = event.getSource();
     if (source == _shadowTablesRadioButton ||
         source == _timestampColumnTextField ||
         source == _logicalDeletesRadioButton  ||
         source == _logicalColumnTextField ||
         source == _logicalDeletedValueTextField ||
         source == _logicalNonDeletedValueTextField) {
       _currentFocusedComponent = (Component)source;
     }
   }

   public void focusLost(FocusEvent event) {
     if (event.isTemporary()) {
       return;
     }

     Object source = event.getSource();
     if (source == _shadowTablesRadioButton ||
         source == _timestampColumnTextField ||
         source == _logicalDeletesRadioButton  ||
         source == _logicalColumnTextField ||
         source == _logicalDeletedValueTextField ||
         source == _logicalNonDeletedValueTextField) {
       // Only a permanent focus loss clears the record, after which the edit commands and the
       // can-do checks do nothing.
       _currentFocusedComponent = null;
     }
   }

   //
   // ItemListener
   //

   public void itemStateChanged(ItemEvent event) {
     // Changes are written only while the mapping is applicable and no load is running.
     if (!isApplicable() || _isLoading) {
       return;
     }

     Object source = event.getSource();
     // The state change is not checked, so a deselection event also writes its source's mode; the
     // newly selected button's selection event comes after the old button's deselection and
     // decides the final mode.
     if (source == _shadowTablesRadioButton) {
       _syncSettings.setDeleteTrackingMode(DeleteTrackingMode.SHADOW);
       fireStateChanged();
       // Switching mode flips which group of fields is usable.
       _enableComponents();
     } else if (source == _logicalDeletesRadioButton) {
       _syncSettings.setDeleteTrackingMode(DeleteTrackingMode.LOGICAL);
       fireStateChanged();
       _enableComponents();
     }
   }

   //
   // DocumentListener
   //

   public void changedUpdate(DocumentEvent e) {
     // All three document callbacks share one handler, so any text change is treated the same way.
     _handleDocumentEvent(e);
   }

   public void insertUpdate(DocumentEvent e) {
     _handleDocumentEvent(e);
   }

   public void removeUpdate(DocumentEvent e) {
     _handleDocumentEvent(e);
   }

   //
   // Private methods
   //

   private void _handleDocumentEvent(DocumentEvent event) {
     // Same guard as itemStateChanged: loading and non-applicable mappings are ignored.
     if (!isApplicable() || _isLoading) {
       return;
     }

     Document document = event.getDocument();
     // The field is identified by its document, because the event carries the document rather than
     // the text field.
     if (document == _timestampColumnTextField.getDocument()) {
       // Each keystroke writes the trimmed text straight into the settings and notifies listeners,
       // so the model follows the field without waiting for saveToMemory.
       _syncSettings.setDeleteTimestampColumn(_timestampColumnTextField.getText().trim());
       fireStateChanged();
     } else if (document == _logicalColumnTextField.getDocument()) {
       _syncSettings.setDeleteTrackingColumn(_logicalColumnTextField.getText().trim());
       fireStateChanged();
     } else if (document == _logicalDeletedValueTextField.getDocument()) {
       _syncSettings.setDeletedValue(_logicalDeletedValueTextField.getText().trim());
       fireStateChanged();
     } else if (document == _logicalNonDeletedValueTextField.getDocument()) {
       _syncSettings.setNonDeletedValue(_logicalNonDeletedValueTextField.getText().trim());
       fireStateChanged();
     }
   }

   private void _enableComponents() {
     // The panel's own enabled state gates every child.
     boolean isEnabled = isEnabled();
     boolean shadowsSelected = _shadowTablesRadioButton.isSelected();

     // Disable shadow table selection for IQ if table has no triggers available.
     boolean shadowTablesAllowed = true;
     if (_mapping != null && _databaseSyncModel != null) {
       DSchema consolidatedSchema = _databaseSyncModel.getConsolidatedSchema();
       // Only an IQ consolidated database can forbid shadow tables, and it does so when the mapped
       // consolidated table reports its triggers are unavailable.
       if (consolidatedSchema.getFactory().getDatabaseKind() == DatabaseKind.IQ) {
         shadowTablesAllowed = !consolidatedSchema.findTable(_mapping.getTableMapping().getConsolidatedTable()).getTriggersUnavailable();
         if (!shadowTablesAllowed) {
           // If shadow tables are not allowed, force radio button selection to be logical deletes.
           _logicalDeletesRadioButton.setSelected(true);
           shadowsSelected = false;
         }
       }
     }

     // Example: panel enabled, shadow selected and allowed enables the shadow radio and timestamp
     // label and field, and disables the four logical components. The logical radio follows only
     // the panel state, so at least one choice stays usable.
     _shadowTablesRadioButton.setEnabled(isEnabled && shadowTablesAllowed);
     _timestampColumnLabel.setEnabled(isEnabled && shadowsSelected && shadowTablesAllowed);
     _timestampColumnTextField.setEnabled(isEnabled && shadowsSelected && shadowTablesAllowed);
     _logicalDeletesRadioButton.setEnabled(isEnabled);
     // The logical components are enabled whenever shadow is not selected, including when the
     // hidden radio is selected.
     _logicalColumnLabel.setEnabled(isEnabled && !shadowsSelected);
     _logicalColumnTextField.setEnabled(isEnabled && !shadowsSelected);
     _logicalDeletedValueLabel.setEnabled(isEnabled && !shadowsSelected);
     _logicalDeletedValueTextField.setEnabled(isEnabled && !shadowsSelected);
     _logicalNonDeletedValueLabel.setEnabled(isEnabled && !shadowsSelected);
     _logicalNonDeletedValueTextField.setEnabled(isEnabled && !shadowsSelected);
   }

   private boolean _isLoadSaveDebuggingEnabled() {
     // Asks Dbg whether the message type named after this class's load and save tracing is
     // enabled.
     return Dbg.isMessageTypeEnabled("com.sybase.mobilink.plugin.MLDownloadDeletesSettingsEditor.+loadSave");
   }
}
