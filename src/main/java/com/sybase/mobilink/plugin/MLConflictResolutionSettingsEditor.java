package com.sybase.mobilink.plugin;

import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.Dbg;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.mapping.ColumnMapping;
import ianywhere.ml.design.mapping.ConflictResolution;
import ianywhere.ml.design.mapping.SyncSettings;
import ianywhere.ml.design.mapping.TableMapping;
import ianywhere.ml.design.schema.DColumn;
import ianywhere.ml.design.schema.DColumnReference;
import ianywhere.ml.design.schema.DTable;

import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

class MLConflictResolutionSettingsEditor extends SQLAnyGridBagPanel implements ItemListener {

  //------------------------------------------------------------------------------------------------------------------------- Variables

  private EventListenerList _listeners = new EventListenerList();
  private DatabaseSyncModel _databaseSyncModel;
  private MLTableMappingEditorMapping _mapping;
  private SyncSettings _syncSettings;
  private SQLAnyLabel _timestampColumnLabel;
  private SQLAnyComboBox _timestampColumnComboBox;
  private boolean _isLoading;

  //---------------------------------------------------------------------------------------- Constructor / Initializers / Finalizers

  /**
   * Create the sync settings editor.
   */
  MLConflictResolutionSettingsEditor () {
    super (SQLAnyPanelConstants.INSETS_NONE);
    _init ();
  }

  /**
   * Initialize the sync settings editor.
   */
  private void _init () {
    // Create the column panel.
    _timestampColumnComboBox = new SQLAnyComboBox ();
    _timestampColumnLabel = new SQLAnyLabel (Support.getString ("MAPPINGEDIT_CONFLICT_RESOLUTION_LBCM_TIMESTAMP_COLUMN"));
    // Create constraints.
    _timestampColumnLabel.setLabelFor (_timestampColumnComboBox);
    add (_timestampColumnLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
    add (_timestampColumnComboBox, 1, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
    add (Box.createGlue (), 0, 1, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
    // Add listeners.
    _timestampColumnComboBox.addItemListener (this);
  }

  /**
   * Clean up the sync settings editor.
   */
  public void destroy () {
    _timestampColumnComboBox.removeItemListener (this);
    _listeners = null;
    _databaseSyncModel = null;
    _mapping = null;
    _syncSettings = null;
    _timestampColumnLabel = null;
    _timestampColumnComboBox = null;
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
  }

  /**
   * Checks whether the sync setting is applicable.
   * @return True if the sync setting is applicable. 
   */
  boolean isApplicable () {
    return _mapping != null &&
           !_mapping.isMarkedForDeletion () &&
           MLTableMappingEditorTableModel.isConflictResolutionApplicable (_mapping) &&
           _syncSettings.getConflictResolution () == ConflictResolution.TIMESTAMP;
  }

  /**
   * Gets the timestamp column combo box.
   * @return The timestamp column combo box.
   */
  SQLAnyComboBox getTimestampColumnComboBox () {
    return _timestampColumnComboBox;
  }

  //------------------------------------------------------------------------------------------------------------------------- Actions

  /**
   * Loads the internal state of the editor from memory.
   */
  void loadFromMemory () {
    // Update state.
    _isLoading = true;
    if (_mapping != null && _mapping.isFullyDefined ()) {
      _populateTimestampComboBox ();
      setEnabled (isApplicable ());
    } else {
      _timestampColumnComboBox.clear ();
      setEnabled (false);
    }
    _isLoading = false;
  }

  /**
   * Saves the internal state of the editor to memory.
   */
  void saveToMemory () {
    if (!isApplicable ()) return;
    _syncSettings.setTimestampConflictColumn ((DColumnReference)_timestampColumnComboBox.getSelectedUserData ());
    fireStateChanged ();
  }

  /**
   * Verify the internal state of the editor.
   * @return True if the state is correct.
   */
  boolean verify () {
    return true; // Nothing to verify.
  }

  //---------------------------------------------------------------------------------------------------------- Selection Modification

  /**
   * Selects all items in the editor.
   */
  void selectAllItems () {
    // Currently not implemented.
  }

  /**
   * Deselects all items in the editor.
   */
  void deselectAllItems () {
    // Currently not implemented.
  }

  /**
   * Inverts the selected item in the editor.
   */
  void invertSelectedItems () {
    // Currently not implemented.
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

  //--------------------------------------------------------------------------------------------------------------- Visual Management

  /**
   * Overridden to update the enabled state of the sub-components.
   */
  @Override
  public void setEnabled (boolean value) {
    super.setEnabled (value);
    _enableComponents ();
  }

  //------------------------------------------------------------------------------------------------------------------------- ItemListener Members

  /**
   * Part of ItemListener interface.
   */
  public void itemStateChanged (ItemEvent event) {
    // No need to react if nothing to save or state change noise while loading.
    if (!isApplicable () || _isLoading) return;
    if (event.getSource () == _timestampColumnComboBox) {
      _syncSettings.setTimestampConflictColumn ((DColumnReference)_timestampColumnComboBox.getSelectedUserData ());
      fireStateChanged ();
    }
  }

  //------------------------------------------------------------------------------------------------------- Visual Enablement and State

  /**
   * Enables the sub-components.
   */
  private void _enableComponents () {
    boolean panelIsEnabled = isEnabled ();
    _timestampColumnLabel.setEnabled (panelIsEnabled);
    _timestampColumnComboBox.setEnabled (panelIsEnabled);
  }

  /**
   * Populate the timestamp combo box.
   */
  private void _populateTimestampComboBox () {
    Set<SQLAnyIconTextUserData> columns = new TreeSet<> ();
    TableMapping mapping = _mapping.getTableMapping ();
    DTable remoteTable = _databaseSyncModel.getASARemoteSchema ().findTable (mapping.getRemoteTable ());
    for (DColumn consolidatedColumn : _databaseSyncModel.getConsolidatedSchema ().findTable (mapping.getConsolidatedTable ()).getColumns ()) {
      DColumn remoteColumn = null;
      ColumnMapping columnMapping = mapping.findMapping (consolidatedColumn.asColumnReference ());
      // Is the consolidated column mapped to a remote column?
      if (columnMapping != null &&
          columnMapping.isEnabled ()) {
        // Get the remote column.
        remoteColumn = remoteTable.findColumn (columnMapping.getRemoteColumn (), false);
      }
      // Is the column a period?
      if (remoteColumn != null &&
          consolidatedColumn != null &&
          consolidatedColumn.getType ().getType ().isPeriod ()) {
        // Add to the combo.
        columns.add (new SQLAnyIconTextUserData (MLPluginImageConstants.ICON_CONSCOLUMN,
                                                 SQLAnyUtils.buildNameWithOwner (consolidatedColumn.getName (), consolidatedColumn.getType ().getTypeName ()),
                                                 consolidatedColumn.asColumnReference ()));
      }
    }
    // Populate the combo box.
    _timestampColumnComboBox.setModel (new DefaultComboBoxModel<> (columns.toArray ()));
    // Set to previous selection if still applicable.
    if (isApplicable ()) {
      _timestampColumnComboBox.setSelectedUserData (_syncSettings.getTimestampConflictColumn ());
    }
  }

  //--------------------------------------------------------------------------------------------------------------------- Utility Methods

  private boolean _isLoadSaveDebuggingEnabled () {
    return Dbg.isMessageTypeEnabled ("com.sybase.mobilink.plugin.MLConflictResolutionSettingsEditor.+loadSave");
  }

}
