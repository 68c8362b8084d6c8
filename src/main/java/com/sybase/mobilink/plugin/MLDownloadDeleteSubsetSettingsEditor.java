package com.sybase.mobilink.plugin;

import com.sybase.sqlanywhere.util.SQLAnyEditor;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.ClipboardManager;
import com.sybase.util.Dbg;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.mapping.DownloadDeleteSubset;
import ianywhere.ml.design.mapping.DownloadSubset;
import ianywhere.ml.design.mapping.DownloadType;
import ianywhere.ml.design.mapping.SyncSettings;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

class MLDownloadDeleteSubsetSettingsEditor extends SQLAnyGridBagPanel implements FocusListener, DocumentListener {

  //------------------------------------------------------------------------------------------------------------------------- Variables

  private static final Toolkit TOOLKIT = Toolkit.getDefaultToolkit ();

  private DatabaseSyncModel _databaseSyncModel;
  private MLTableMappingEditorMapping _mapping;
  private SyncSettings _syncSettings;
  private DownloadDeleteSubset _deleteSubset;
  private EventListenerList _listeners = new EventListenerList ();
  private MLShadowTableColumnSelectionEditor _tablePanel;
  private SQLAnyLabel _customTablesLabel;
  private SQLAnyTextField _customTablesTextField;
  private SQLAnyLabel _customExpressionLabel;
  private SQLAnyEditor _customExpressionEditor;
  private Component _currentFocusedComponent;
  private boolean _isLoading;

  //---------------------------------------------------------------------------------------- Constructor / Initializers / Finalizers

  /**
   * Creates the sync subset settings editor.
   */
  MLDownloadDeleteSubsetSettingsEditor () {
    super (SQLAnyPanelConstants.INSETS_NONE);
    _init ();
  }
  
  /**
   * Initializes the sync subset settings editor.
   */
  private void _init () {
    int row = 0;

    // Create the shadow column panel.
    _tablePanel = new MLShadowTableColumnSelectionEditor ();
    _customTablesLabel = new SQLAnyLabel (Support.getString ("MAPPINGEDIT_DOWNLOAD_DELETE_SUBSET_LBCM_TABLES_TO_ADD"));
    _customTablesTextField = new SQLAnyTextField ();
    // Create constraints.
    _customTablesLabel.setLabelFor (_customTablesTextField);
    add (_customTablesLabel,         0, row,   1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,       SQLAnyPanelConstants.INSETS_FIRST);
    add (_customTablesTextField,     0, ++row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
    // Create the custom where clause panel.
    _customExpressionLabel = new SQLAnyLabel (Support.getString ("MAPPINGEDIT_DOWNLOAD_DELETE_SUBSET_LBCM_SQL_EXPRESSION_TO_USE"));
    _customExpressionEditor = new SQLAnyEditor ();
    // Create constraints.
    _customExpressionLabel.setLabelFor (_customExpressionEditor);
    add (_customExpressionLabel,                      0, ++row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,  SQLAnyPanelConstants.INSETS_FIRST);
    add (_customExpressionEditor.getScrollPane (),    0, ++row, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,  SQLAnyPanelConstants.INSETS);
    // Create constraints.
    add (_tablePanel,  1, 0,  1, ++row, 2.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,  SQLAnyPanelConstants.INSETS_NONE);
    // Add listeners.
    _customTablesTextField.addFocusListener (this);
    _customTablesTextField.getDocument ().addDocumentListener (this);
    _customExpressionEditor.addFocusListener (this);
    _customExpressionEditor.getDocument ().addDocumentListener (this);
  }
  
  /**
   * Cleans up the sync settings editor.
   */
  public void destroy () {
    // Clean up the custom subset fields.
    _customTablesTextField.removeFocusListener (this);
    _customTablesTextField.getDocument ().removeDocumentListener (this);
    _customExpressionEditor.removeFocusListener (this);
    _customExpressionEditor.getDocument ().removeDocumentListener (this);
    _customExpressionEditor.destroy ();
    // Clean up the shadow table panel.
    _tablePanel.destroy ();
    // Clean up the sync subset panel.
    _listeners = null;
    _tablePanel = null;
    _customTablesLabel = null;
    _customTablesTextField = null;
    _customExpressionLabel = null;
    _customExpressionEditor = null;
    _currentFocusedComponent = null;

  }

  //------------------------------------------------------------------------------------------------------------------------- Methods

  /**
   * Gets the database sync model for the sync settings editor.
   * @return The database sync model.
   */
  DatabaseSyncModel getDatabaseSyncModel () {
    return _databaseSyncModel;
  }

  /**
   * Sets the database sync model for the sync settings editor.
   * @param databaseSyncModel The database sync model.
   */
  void setDatabaseSyncModel (DatabaseSyncModel databaseSyncModel) {
    _databaseSyncModel = databaseSyncModel;
  }

  /**
   * Gets the mapping for the sync settings editor.
   * @return The mapping.
   */
  MLTableMappingEditorMapping getMapping () {
    return _mapping;
  }

  /**
   * Sets the mapping for the sync settings editor.
   * @param mapping The mapping.
   */
  void setMapping (MLTableMappingEditorMapping mapping) {
    _mapping = mapping;
    _syncSettings = _mapping != null ? _mapping.getTableMapping ().getSyncSettings () : null;
    _deleteSubset = _syncSettings != null ? _syncSettings.getDownloadDeleteSubset () : null;
  }

  /**
   * Checks whether the sync setting is applicable.
   * @return True if the sync setting is applicable. 
   */
  boolean isApplicable () {
    return _mapping != null &&
           !_mapping.isMarkedForDeletion () &&
           MLTableMappingEditorTableModel.isDownloadDeleteSubsetApplicable (_mapping) &&
           _syncSettings != null &&
           _deleteSubset != DownloadDeleteSubset.NONE &&
           _syncSettings.getDownloadSubset () != DownloadSubset.NONE &&
           _syncSettings.getDownloadType () == DownloadType.TIMESTAMP;
  }

  /**
   * Gets the custom tables JTextField.
   * @return The custom tables JTextField.
   */
  SQLAnyTextField getCustomTablesTextField () {
    return _customTablesTextField;
  }

  /**
   * Gets the custom expression SQLAnyEditor.
   * @return The custom expression SQLAnyEditor.
   */
  SQLAnyEditor getCustomExpressionEditor () {
    return _customExpressionEditor;
  }

  /**
   * Gets the shadow table panel.
   * @return The shadow table panel.
   */
  MLShadowTableColumnSelectionEditor getTablePanel () {
    return _tablePanel;
  }

  /**
   * Gets the focused component.
   * @return The focused component.
   */
  Component getFocusedComponent () {
    return _currentFocusedComponent;
  }

  //------------------------------------------------------------------------------------------------------------------------- Actions

  /**
   * Loads the internal state of the editor from memory.
   */
  void loadFromMemory () {
    // Update state.
    _isLoading = true;
    if (!isApplicable ()) {
      setEnabled (false);
    } else {
      _customTablesTextField.setText (_syncSettings.getCustomDownloadDeleteSubsetTableList ());
      _customExpressionEditor.setText (_syncSettings.getCustomDownloadDeleteSubsetWhereClauses ());
      setEnabled (true);
    }
    _isLoading = false;
  }

  /**
   * Saves the internal state of the editor to memory.
   */
  void saveToMemory () {
    // The save can be triggered incidently, so only save if this is relevent.
    if (!isApplicable ()) return;
    if (_deleteSubset == DownloadDeleteSubset.CUSTOM) {
      // Save the custom subset values.
      _syncSettings.setCustomDownloadDeleteSubsetTableList (_customTablesTextField.getText ().trim ());
      _syncSettings.setCustomDownloadDeleteSubsetWhereClauses (_customExpressionEditor.getText ().trim ());
    }
    // Fire state change.
    fireStateChanged ();
  }

  /**
   * Verify the internal state of the editor.
   * @return True if the state is correct.
   */
  public boolean verify () {
    return true; // Nothing to verify.
  }

  //---------------------------------------------------------------------------------------------------------------- Cutting and Pasting

  /**
   * Cuts the selected lines.
   */
  void cut () {
    if (_currentFocusedComponent instanceof JTextComponent) {
      ((JTextComponent)_currentFocusedComponent).cut ();
    }
  }

  /**
   * Copies the selected lines.
   */
  void copy () {
    if (_currentFocusedComponent instanceof JTextComponent) {
      ((JTextComponent)_currentFocusedComponent).copy ();
    }
  }

  /**
   * Delete the selected lines.
   */
  void delete () {
    if (_currentFocusedComponent instanceof JTextComponent) {
      ((JTextComponent)_currentFocusedComponent).replaceSelection (null);
    }
  }

  /**
   * Pastes the clipboard contents into the currently focused component.
   */
  void paste () {
    if (_currentFocusedComponent instanceof JTextComponent) {
      ((JTextComponent)_currentFocusedComponent).paste ();
    }
  }

  //---------------------------------------------------------------------------------------------------------- Selection Modification

  /**
   * Selects all items in the editor.
   */
  void selectAllItems () {
    if (_currentFocusedComponent instanceof JTextComponent) {
      ((JTextComponent)_currentFocusedComponent).selectAll ();
    }
  }

  /**
   * Deselects all items in the editor.
   */
  void deselectAllItems () {
    if (_currentFocusedComponent instanceof JTextComponent) {
      ((JTextComponent)_currentFocusedComponent).setCaretPosition (0);
    }
  }

  /**
   * Inverts the selected item in the editor.
   */
  void invertSelectedItems () {
    if (_currentFocusedComponent instanceof JTextComponent) {
      ((JTextComponent)_currentFocusedComponent).setCaretPosition (0);
    }
  }

  //---------------------------------------------------------------------------------------------- Editor Actions Enablement and State

  /**
   * Return true if the copy and cut actions are enabled.
   * @return True if the copy and cut actions are enabled.
   */
  boolean canCopy () {
    if (!(_currentFocusedComponent instanceof JTextComponent)) {
      return false;
    }
    JTextComponent textComponent = (JTextComponent)_currentFocusedComponent;
    return (textComponent.getSelectionEnd () > textComponent.getSelectionStart ());
  }

  /**
   * Return true if the cut and delete actions are enabled.
   * @return True if the cut and delete actions are enabled.
   */
  boolean canCutDelete () {
    return canCopy () && ((JTextComponent)_currentFocusedComponent).isEditable ();
  }

  /**
   * Return true if the paste action is enabled.
   * @return True if the paste action is enabled.
   */
  boolean canPaste () {
    // Return false if not a text component.
    if (!(_currentFocusedComponent instanceof JTextComponent)) {
      return false;
    }
    // Return false if the component is not editable.
    if (!((JTextComponent)_currentFocusedComponent).isEditable ()) {
      return false;
    }
    // If the clipboard is empty or not a string then return false.
    ClipboardManager clipboardManager = ClipboardManager.getContents (TOOLKIT.getSystemClipboard ());
    if (clipboardManager == null) {
      return false;
    }
    Transferable contents = clipboardManager.contents;
    if (contents == null || !contents.isDataFlavorSupported (DataFlavor.stringFlavor)) {
      return false;
    }
    return true;
  }

  //---------------------------------------------------------------------------------------------------------- Focus Change Listener

  /**
   * Part of FocusListener interface.
   */
  public void focusGained (FocusEvent event) {
    // Do nothing if the event is temporary.
    if (event.isTemporary ()) return;
    // Update the state of the current component.
    Object source = event.getSource ();
    if (source == _customTablesTextField ||
        source == _customExpressionEditor) {
      _currentFocusedComponent = (Component)source;
    }
  }

  /**
   * Part of FocusListener interface.
   */
  public void focusLost (FocusEvent event) {
    // Do nothing if the event is temporary.
    if (event.isTemporary ()) return;
    // Update the state of the current component.
    Object source = event.getSource ();
    if (source == _customTablesTextField ||
        source == _customExpressionEditor) {
      _currentFocusedComponent = null;
    }
  }

  //---------------------------------------------------------------------------------------------------------- Document Change Listener

  /**
   * Part of DocumentListener interface.
   */
  public void changedUpdate (DocumentEvent event) {
    _handleDocumentEvent (event);
  }

  /**
   * Part of DocumentListener interface.
   */
  public void insertUpdate (DocumentEvent event) {
    _handleDocumentEvent (event);
  }

  /**
   * Part of DocumentListener interface.
   */
  public void removeUpdate (DocumentEvent event) {
    _handleDocumentEvent (event);
  }

  /**
   * Handle the document change events.
   * @param event The update event.
   */
  private void _handleDocumentEvent (DocumentEvent event) {
    // No need to react if nothing to save or state change noise while loading.
    if (!isApplicable () || _isLoading || _deleteSubset != DownloadDeleteSubset.CUSTOM) return;
    // Update the associated editing object.
    Document document = event.getDocument ();
    if (document == _customTablesTextField.getDocument ()) {
      _syncSettings.setCustomDownloadDeleteSubsetTableList (_customTablesTextField.getText ().trim ());
      fireStateChanged ();
    } else if (document == _customExpressionEditor.getDocument ()) {
      _syncSettings.setCustomDownloadDeleteSubsetWhereClauses (_customExpressionEditor.getText ().trim ());
      fireStateChanged ();
    }
  }

  //--------------------------------------------------------------------------------------------------------------- Visual Management

  /**
   * Overridden to update the enabled state of the sub-components.
   */
  @Override
  public void setEnabled (boolean value) {
    super.setEnabled (value);
    _enableComponents ();
  }

  //--------------------------------------------------------------------------------------------------------------- Event Management

  /**
   * Adds the specified change listener.
   * @param listener The change listener.
   */
  void addChangeListener (ChangeListener listener) {
    _listeners.add (ChangeListener.class, listener);
  }

  /**
   * Removes the specified change listener.
   * @param listener The change listener.
   */
  void removeChangeListener (ChangeListener listener) {
    _listeners.remove (ChangeListener.class, listener);
  }

  /**
   * Notifies change listeners of a change in state.
   */
  protected void fireStateChanged () {
    Object[] listeners = _listeners.getListenerList ();
    ChangeEvent event = null;
    for (int index = listeners.length - 2; index >= 0; index -= 2) {
      if (listeners[index] == ChangeListener.class) {
        if (event == null) {
          // Create the change event lazily.
          event = new ChangeEvent (this);
        }
        ((ChangeListener)listeners[index+1]).stateChanged (event);
      }
    }
  }

  //------------------------------------------------------------------------------------------------------- Visual Enablement and State

  /**
   * Enables the sub-components.
   */
  private void _enableComponents () {
    // Are the custom fields enabled?
    boolean customEnabled = isEnabled () && _deleteSubset == DownloadDeleteSubset.CUSTOM;
    // Enable the text panel.
    _customTablesLabel.setEnabled (customEnabled);
    _customTablesTextField.setEnabled (customEnabled);
    // Enable the expression panel.
    _customExpressionLabel.setEnabled (customEnabled);
    _customExpressionEditor.setEditable (customEnabled);
    // If not enabled then fill in values from the download subset settings.
    if (!customEnabled) {
      if (_deleteSubset == DownloadDeleteSubset.SAME && _syncSettings.getDownloadSubset () == DownloadSubset.CUSTOM) {
        _customTablesTextField.setText (_syncSettings.getCustomDownloadSubsetTableList ());
        _customExpressionEditor.setText (_syncSettings.getCustomDownloadSubsetWhereClauses ());
      } else {
        _customTablesTextField.setText ("");
        _customExpressionEditor.setText ("");
      }
    }
    // Show the shadow table panel only when a shadow table is used.
    _tablePanel.setVisible (_tablePanel.shadowTableIsUsed ());
  }

  //--------------------------------------------------------------------------------------------------------------------- Utility Methods

  private boolean _isLoadSaveDebuggingEnabled () {
    return Dbg.isMessageTypeEnabled ("com.sybase.mobilink.plugin.MLDownloadDeleteSubsetSettingsEditor.+loadSave");
  }

}
