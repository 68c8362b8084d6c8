/*
 * Edits the download-subset part of one table mapping's sync settings in a single Swing panel. It
 * switches between a column/join layout for USER and REMOTE subsets and a
 * table-list/SQL-expression layout for CUSTOM. setDatabaseSyncModel and setMapping only store
 * references, and setMapping also caches the mapping's SyncSettings and DownloadSubset.
 * loadFromMemory then fills the controls from those settings while _isLoading stops the listeners
 * from writing back. After that, each item or document event writes its value straight into
 * SyncSettings and calls fireStateChanged, and saveToMemory writes the whole visible state at
 * once. Focus tracking picks the target for the clipboard methods, and destroy detaches every
 * listener and drops every reference.
 */
package com.sybase.mobilink.plugin;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyEditor;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.ClipboardManager;
import com.sybase.util.Dbg;
import com.sybase.util.DialogUtils;
import com.sybase.util.SybComboBox;
import com.sybase.util.SybRadioButton;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.mapping.DownloadSubset;
import ianywhere.ml.design.mapping.SyncSettings;
import ianywhere.ml.design.mapping.TableMapping;
import ianywhere.ml.design.schema.DColumn;
import ianywhere.ml.design.schema.DColumnName;
import ianywhere.ml.design.schema.DColumnReference;
import ianywhere.ml.design.schema.DTable;
import ianywhere.ml.design.schema.DTableReference;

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
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Used to create a download subset settings editor panel.
 * 
 * <p>Note: Uses {@link Support} to display errors.</p>
 */
class MLDownloadSubsetSettingsEditor extends SQLAnyGridBagPanel implements FocusListener,
                                                                           ItemListener,
                                                                           DocumentListener {

  /**
   * Shared AWT toolkit; canPaste uses it to reach the system clipboard.
   */
  private static final Toolkit TOOLKIT = Toolkit.getDefaultToolkit();

  /**
   * Holds the ChangeListeners that fireStateChanged notifies. destroy sets it to null, so adding,
   * removing or firing after destroy has no list to work with.
   */
  private EventListenerList _listeners;

  /**
   * Supplies the consolidated schema that every populate method reads. It must be set before
   * loadFromMemory runs on a fully defined mapping, because those methods dereference it without a
   * null check.
   */
  private DatabaseSyncModel _databaseSyncModel;
  /**
   * The mapping being edited. When it is null, isApplicable is false, the item and document
   * handlers return at once, and loadFromMemory clears every control.
   */
  private MLTableMappingEditorMapping _mapping;
  /**
   * This will be the same instance as <code>_mapping.getTableMapping().getSyncSettings()</code>.
   * It is saved to prevent multiple layers of get calls.
   */
  private SyncSettings _syncSettings;
  /**
   * This will be the same instance as <code>_syncSettings.getDownloadSubset()</code>.
   * It is saved to prevent multiple layers of get calls.
   */
  private DownloadSubset _downloadSubset;

  /**
   * Same-table choice: one column of the consolidated table decides the subset. It shares a button
   * group with the joined-table button and the hidden button.
   */
  private SybRadioButton _sameTableRadioButton;
  private SQLAnyLabel _sameTableColumnLabel;
  private SQLAnyComboBox _sameTableColumnComboBox;

  /**
   * Joined-table choice: a second table, a column to match in it, and a left = right join
   * condition.
   */
  private SybRadioButton _joinedTableRadioButton;
  private SQLAnyLabel _joinedTableLabel;
  private SQLAnyComboBox _joinedTableComboBox;
  private SQLAnyLabel _joinedTableColumnLabel;
  private SQLAnyComboBox _joinedTableColumnComboBox;
  private SQLAnyLabel _joinedTableConditionTextLabel;
  private SQLAnyTextField _joinedTableConditionLeftReadOnlyTextField;
  private SQLAnyComboBox _joinedTableConditionLeftComboBox;
  private SQLAnyLabel _joinedTableConditionEqualsLabel;
  private SQLAnyTextField _joinedTableConditionRightReadOnlyTextField;
  private SQLAnyComboBox _joinedTableConditionRightComboBox;

  /**
   * Selecting this hidden button is the only way to leave neither visible button selected, because
   * the group allows exactly one selected member. loadFromMemory selects it when there is no
   * mapping or the subset is NONE.
   */
  private SybRadioButton _invisibleRadioButton; // used solely to deselect the other buttons
  /**
   * Its vertical weight of 1.0 takes up spare height below the join rows. It is hidden together
   * with them for a CUSTOM subset.
   */
  private Component _glue; // only for spacing

  /**
   * Controls for the CUSTOM layout. They sit in rows below the join rows, and _enableComponents
   * shows exactly one of the two layouts.
   */
  private SQLAnyLabel _customTablesLabel;
  private SQLAnyTextField _customTablesTextField;
  private SQLAnyLabel _customExpressionLabel;
  private SQLAnyEditor _customExpressionEditor;

  /**
   * Last tracked control to gain non-temporary focus, or null after it loses focus. The clipboard
   * methods act only when this is a JTextComponent.
   */
  private Component _currentFocusedComponent;
  /**
   * True only while loadFromMemory runs. Programmatic setSelected, setModel and setText calls
   * raise the same events as user edits, and this flag makes the handlers ignore them so loading
   * never rewrites the settings or fires change events.
   */
  private boolean _isLoading;

  /**
   * Constructor for the download subset settings editor.
   */
  MLDownloadSubsetSettingsEditor() {
    // The panel adds no outer insets; each child supplies its own insets in add().
    super( SQLAnyPanelConstants.INSETS_NONE );

    _init();
  }

  /**
   * Builds the children, places them in grid rows 0 to 11, and only then registers this object as
   * a listener, so building the layout triggers no handler. Rows 0 to 7 hold the radio and join
   * controls plus the glue, and rows 8 to 11 hold the custom controls.
   */
  private void _init() {

    _listeners = new EventListenerList();

    _sameTableRadioButton =
        new SybRadioButton( Support.getString( "MAPPINGEDIT_DOWNLOAD_SUBSET_RADB_USE_COLUMN_IN_CONSOLIDATED" ) );//$NON-NLS-1$
    // Placed in row 0 across the remaining width with horizontal stretch.
    add( _sameTableRadioButton,
         0,
         0,
         GridBagConstraints.REMAINDER,
         1,
         1.0,
         0.0,
         GridBagConstraints.WEST,
         GridBagConstraints.HORIZONTAL,
         SQLAnyPanelConstants.INSETS_FIRST );

    _sameTableColumnComboBox = new SQLAnyComboBox();
    _sameTableColumnLabel = new SQLAnyLabel( Support.getString( "MAPPINGEDIT_DOWNLOAD_SUBSET_LBCM_COLUMN_NAME" ) );//$NON-NLS-1$
    // Ties the label to the combo box, so the label's mnemonic moves focus to it.
    _sameTableColumnLabel.setLabelFor( _sameTableColumnComboBox );
    add( _sameTableColumnLabel,
         0,
         1,
         1,
         1,
         0.0,
         0.0,
         GridBagConstraints.WEST,
         GridBagConstraints.NONE,
         SQLAnyPanelConstants.INSETS_INDENT_MIDDLE );
    add( _sameTableColumnComboBox,
         1,
         1,
         GridBagConstraints.REMAINDER,
         1,
         1.0,
         0.0,
         GridBagConstraints.WEST,
         GridBagConstraints.HORIZONTAL,
         SQLAnyPanelConstants.INSETS_MIDDLE );

    _joinedTableRadioButton =
        new SybRadioButton( Support.getString( "MAPPINGEDIT_DOWNLOAD_SUBSET_RADB_USE_COLUMN_IN_JOINED" ) );//$NON-NLS-1$
    add( _joinedTableRadioButton,
         0,
         2,
         GridBagConstraints.REMAINDER,
         1,
         1.0,
         0.0,
         GridBagConstraints.WEST,
         GridBagConstraints.HORIZONTAL,
         SQLAnyPanelConstants.INSETS_FIRST );

    // Joined-table rows 3 and 4 use INSETS_INDENT_LAST, the same insets as the label rows below
    // them.
    _joinedTableComboBox = new SQLAnyComboBox();
    _joinedTableLabel =
        new SQLAnyLabel( Support.getString( "MAPPINGEDIT_DOWNLOAD_SUBSET_LBCM_TABLE_TO_JOIN" ) );//$NON-NLS-1$
    _joinedTableLabel.setLabelFor( _joinedTableComboBox );
    add( _joinedTableLabel,
         0,
         3,
         1,
         1,
         0.0,
         0.0,
         GridBagConstraints.WEST,
         GridBagConstraints.NONE,
         SQLAnyPanelConstants.INSETS_INDENT_LAST );
    add( _joinedTableComboBox,
         1,
         3,
         GridBagConstraints.REMAINDER,
         1,
         1.0,
         0.0,
         GridBagConstraints.WEST,
         GridBagConstraints.HORIZONTAL,
         SQLAnyPanelConstants.INSETS_LAST );

    _joinedTableColumnComboBox = new SQLAnyComboBox();
    _joinedTableColumnLabel =
        new SQLAnyLabel( Support.getString( "MAPPINGEDIT_DOWNLOAD_SUBSET_LBCM_COLUMN_TO_MATCH" ) );//$NON-NLS-1$
    _joinedTableColumnLabel.setLabelFor( _joinedTableColumnComboBox );
    add( _joinedTableColumnLabel,
         0,
         4,
         1,
         1,
         0.0,
         0.0,
         GridBagConstraints.WEST,
         GridBagConstraints.NONE,
         SQLAnyPanelConstants.INSETS_INDENT_LAST );
    add( _joinedTableColumnComboBox,
         1,
         4,
         GridBagConstraints.REMAINDER,
         1,
         1.0,
         0.0,
         GridBagConstraints.WEST,
         GridBagConstraints.HORIZONTAL,
         SQLAnyPanelConstants.INSETS_LAST );

    // Builds the join condition as two columns separated by an equals label. Each side has a
    // read-only field naming its table above a combo box of that table's columns.
    _joinedTableConditionTextLabel =
        new SQLAnyLabel( Support.getString( "MAPPINGEDIT_DOWNLOAD_SUBSET_LBCM_JOIN_CONDITION" ) );//$NON-NLS-1$
    // Read-only field that shows the remote table's owner and name.
    // _updateJoinedTableConditionLeftReadOnlyTextField fills it.
    _joinedTableConditionLeftReadOnlyTextField = new SQLAnyTextField( true );
    _joinedTableConditionLeftReadOnlyTextField.setColumns( 10 );
    _joinedTableConditionLeftComboBox = new SQLAnyComboBox();
    // Sets the minimum width to 100 and keeps the combo's own minimum height, so the box does not
    // collapse when the panel is narrow.
    _joinedTableConditionLeftComboBox.setMinimumSize( new Dimension( 100,
                                                                     _joinedTableConditionLeftComboBox.getMinimumSize().height ) );
    _joinedTableConditionEqualsLabel =
        new SQLAnyLabel( Support.getString( "MAPPINGEDIT_DOWNLOAD_SUBSET_LBCM_EQUALS" ) );//$NON-NLS-1$
    // Read-only field that shows the selected joined table.
    // _updateJoinedTableConditionRightReadOnlyTextField fills it.
    _joinedTableConditionRightReadOnlyTextField = new SQLAnyTextField( true );
    _joinedTableConditionRightReadOnlyTextField.setColumns( 10 );
    _joinedTableConditionRightComboBox = new SQLAnyComboBox();
    _joinedTableConditionRightComboBox.setMinimumSize( new Dimension( 100,
                                                                      _joinedTableConditionRightComboBox.getMinimumSize().height ) );
    // The single label for the condition points at the left combo box, the first editable part of
    // the condition.
    _joinedTableConditionTextLabel.setLabelFor( _joinedTableConditionLeftComboBox );

    // Gives both condition combo boxes one width, so the two halves of the condition line up under
    // their read-only fields.
    DialogUtils.makeComponentsSameWidth( new JComponent[] {
        _joinedTableConditionLeftComboBox, _joinedTableConditionRightComboBox } );

    // NORTHWEST anchoring keeps the label level with the read-only row rather than centred across
    // both condition rows.
    add( _joinedTableConditionTextLabel,
         0,
         5,
         1,
         1,
         0.0,
         0.0,
         GridBagConstraints.NORTHWEST,
         GridBagConstraints.NONE,
         SQLAnyPanelConstants.INSETS_INDENT_MIDDLE );
    add( _joinedTableConditionLeftReadOnlyTextField,
         1,
         5,
         1,
         1,
         0.5,
         0.0,
         GridBagConstraints.WEST,
         GridBagConstraints.HORIZONTAL,
         SQLAnyPanelConstants.INSETS_MIDDLE );
    add( _joinedTableConditionLeftComboBox,
         1,
         6,
         1,
         1,
         0.5,
         0.0,
         GridBagConstraints.WEST,
         GridBagConstraints.HORIZONTAL,
         SQLAnyPanelConstants.INSETS_LAST );
    // Column 2 spans rows 5 and 6, so the equals sign sits centred between the left and right
    // halves.
    add( _joinedTableConditionEqualsLabel,
         2,
         5,
         1,
         2,
         0.0,
         0.0,
         GridBagConstraints.CENTER,
         GridBagConstraints.NONE,
         SQLAnyPanelConstants.INSETS_NONE );
    add( _joinedTableConditionRightReadOnlyTextField,
         3,
         5,
         GridBagConstraints.REMAINDER,
         1,
         0.5,
         0.0,
         GridBagConstraints.WEST,
         GridBagConstraints.HORIZONTAL,
         SQLAnyPanelConstants.INSETS_MIDDLE );
    add( _joinedTableConditionRightComboBox,
         3,
         6,
         GridBagConstraints.REMAINDER,
         1,
         0.5,
         0.0,
         GridBagConstraints.WEST,
         GridBagConstraints.HORIZONTAL,
         SQLAnyPanelConstants.INSETS_LAST );

    _invisibleRadioButton = new SybRadioButton();
    // It is never shown. It exists only as the third member of the button group.
    _invisibleRadioButton.setVisible( false );

    // One group means selecting either visible button deselects the other. Swing reports both
    // changes as ItemEvents, which itemStateChanged receives.
    SQLAnyButtonGroup.createButtonGroup( new SybRadioButton[] { _sameTableRadioButton,
        _joinedTableRadioButton,
        _invisibleRadioButton } );

    _glue = Box.createGlue(); // only for spacing
    add( _glue,
         0,
         7,
         GridBagConstraints.REMAINDER,
         1,
         0.0,
         1.0,
         GridBagConstraints.CENTER,
         GridBagConstraints.VERTICAL,
         SQLAnyPanelConstants.INSETS_NONE );

    _customTablesLabel =
        new SQLAnyLabel( Support.getString( "MAPPINGEDIT_DOWNLOAD_SUBSET_LBCM_TABLES_TO_ADD" ) );//$NON-NLS-1$
    // Free-text list of extra tables for a CUSTOM subset. Its trimmed text is stored on every
    // edit.
    _customTablesTextField = new SQLAnyTextField();
    _customTablesLabel.setLabelFor( _customTablesTextField );
    add( _customTablesLabel,
         0,
         8,
         GridBagConstraints.REMAINDER,
         1,
         0.0,
         0.0,
         GridBagConstraints.WEST,
         GridBagConstraints.NONE,
         SQLAnyPanelConstants.INSETS_FIRST );
    add( _customTablesTextField,
         0,
         9,
         GridBagConstraints.REMAINDER,
         1,
         1.0,
         0.0,
         GridBagConstraints.WEST,
         GridBagConstraints.HORIZONTAL,
         SQLAnyPanelConstants.INSETS );

    _customExpressionLabel =
        new SQLAnyLabel( Support.getString( "MAPPINGEDIT_DOWNLOAD_SUBSET_LBCM_SQL_EXPRESSION_TO_USE" ) );//$NON-NLS-1$
    // Editor for the SQL expression. Its scroll pane, not the editor itself, goes into the layout,
    // and _enableComponents shows or hides that scroll pane.
    _customExpressionEditor = new SQLAnyEditor();
    _customExpressionLabel.setLabelFor( _customExpressionEditor );
    add( _customExpressionLabel,
         0,
         10,
         GridBagConstraints.REMAINDER,
         1,
         0.0,
         0.0,
         GridBagConstraints.WEST,
         GridBagConstraints.NONE,
         SQLAnyPanelConstants.INSETS_FIRST );
    // Row 11 has both weights at 1.0 and fills in both directions, so in the CUSTOM layout the
    // expression editor takes all spare space.
    add( _customExpressionEditor.getScrollPane(),
         0,
         11,
         GridBagConstraints.REMAINDER,
         1,
         1.0,
         1.0,
         GridBagConstraints.WEST,
         GridBagConstraints.BOTH,
         SQLAnyPanelConstants.INSETS );

    // Each interactive control reports focus, for clipboard targeting, and either item changes or
    // document edits, for writing settings.
    _sameTableRadioButton.addFocusListener( this );
    _sameTableRadioButton.addItemListener( this );

    _sameTableColumnComboBox.addFocusListener( this );
    _sameTableColumnComboBox.addItemListener( this );

    _joinedTableRadioButton.addFocusListener( this );
    _joinedTableRadioButton.addItemListener( this );

    _joinedTableComboBox.addFocusListener( this );
    _joinedTableComboBox.addItemListener( this );

    _joinedTableColumnComboBox.addFocusListener( this );
    _joinedTableColumnComboBox.addItemListener( this );

    _joinedTableConditionLeftComboBox.addFocusListener( this );
    _joinedTableConditionLeftComboBox.addItemListener( this );

    _joinedTableConditionRightComboBox.addFocusListener( this );
    _joinedTableConditionRightComboBox.addItemListener( this );

    _customTablesTextField.addFocusListener( this );
    // The listener is attached to the current Document. If the field's document were replaced, its
    // edits would no longer reach _handleDocumentEvent.
    _customTablesTextField.getDocument().addDocumentListener( this );

    _customExpressionEditor.addFocusListener( this );
    _customExpressionEditor.getDocument().addDocumentListener( this );

  }

  /**
   * Removes the listeners and releases all references held by this panel.
   */
  public void destroy() {
    // Listeners are removed in the same pairs as in _init, and before the fields are set to null,
    // because removal needs the live components.
    _sameTableRadioButton.removeFocusListener( this );
    _sameTableRadioButton.removeItemListener( this );
    _sameTableColumnComboBox.removeFocusListener( this );
    _sameTableColumnComboBox.removeItemListener( this );
    _joinedTableRadioButton.removeFocusListener( this );
    _joinedTableRadioButton.removeItemListener( this );
    _joinedTableComboBox.removeFocusListener( this );
    _joinedTableComboBox.removeItemListener( this );
    _joinedTableColumnComboBox.removeFocusListener( this );
    _joinedTableColumnComboBox.removeItemListener( this );
    _joinedTableConditionLeftComboBox.removeFocusListener( this );
    _joinedTableConditionLeftComboBox.removeItemListener( this );
    _joinedTableConditionRightComboBox.removeFocusListener( this );
    _joinedTableConditionRightComboBox.removeItemListener( this );
    _customTablesTextField.removeFocusListener( this );
    _customTablesTextField.getDocument().removeDocumentListener( this );
    _customExpressionEditor.removeFocusListener( this );
    _customExpressionEditor.getDocument().removeDocumentListener( this );

    // Lets the SQL editor release its own resources before the reference is dropped.
    _customExpressionEditor.destroy();

    // From here on every reference is cleared. Any later call that touches a component or
    // _listeners finds null.
    _listeners = null;

    _databaseSyncModel = null;
    _mapping = null;
    _syncSettings = null;
    _downloadSubset = null;

    _sameTableRadioButton = null;
    _sameTableColumnLabel = null;
    _sameTableColumnComboBox = null;

    _joinedTableRadioButton = null;
    _joinedTableLabel = null;
    _joinedTableComboBox = null;
    _joinedTableColumnLabel = null;
    _joinedTableColumnComboBox = null;
    _joinedTableConditionTextLabel = null;
    _joinedTableConditionLeftReadOnlyTextField = null;
    _joinedTableConditionLeftComboBox = null;
    _joinedTableConditionEqualsLabel = null;
    _joinedTableConditionRightReadOnlyTextField = null;
    _joinedTableConditionRightComboBox = null;

    _invisibleRadioButton = null;
    _glue = null;

    _customTablesLabel = null;
    _customTablesTextField = null;
    _customExpressionLabel = null;
    _customExpressionEditor = null;

    _currentFocusedComponent = null;
  }

  /**
   * Gets the database sync model.
   * @return the database sync model.
   */
  DatabaseSyncModel getDatabaseSyncModel() {
    // Returns whatever setDatabaseSyncModel last stored, possibly null.
    return _databaseSyncModel;
  }

  /**
   * Sets the database sync model to be edited. This does <b>not</b> do anything with the new model beyond storing the reference to it.
   * 
   * @param databaseSyncModel the new database sync model to edit.
   */
  void setDatabaseSyncModel( DatabaseSyncModel databaseSyncModel ) {
    // The controls are not refreshed here; loadFromMemory must run to reflect the new model.
    _databaseSyncModel = databaseSyncModel;
  }

  /**
   * Gets the mapping (for which this download subset settings editor is currently editing).
   * @return the mapping (for which this download subset settings editor is currently editing).
   */
  MLTableMappingEditorMapping getMapping() {
    // Returns whatever setMapping last stored, possibly null.
    return _mapping;
  }

  /**
   * Sets the mapping (for which this download subset settings editor is to edit).
   * @param mapping the mapping (for which this download subset settings editor is to edit).
   */
  void setMapping( MLTableMappingEditorMapping mapping ) {
    // Only caches references and does not touch the controls, so loadFromMemory has to follow for
    // the panel to show the new mapping.
    _mapping = mapping;
    // A null mapping gives null settings, and in turn a null subset, so the whole chain stays
    // consistent.
    _syncSettings = (_mapping != null) ? _mapping.getTableMapping().getSyncSettings() : null;
    _downloadSubset = (_syncSettings != null) ? _syncSettings.getDownloadSubset() : null;
  }

  /**
   * Determines whether this download subset settings editor panel is applicable or not for the
   * current mapping for which this panel is editing.
   * <p>
   * In order for the panel to be applicable, the mapping must be non-null, not be marked for deletion, be "download subset applicable",
   * and have a download subset value other than {@link DownloadSubset#NONE}.
   * </p>
   * 
   * @return <code>true</code> if this download subset settings editor panel is applicable
   */
  boolean isApplicable() {
    // The check on _mapping comes first, so a null mapping stops evaluation before any method is
    // called on it. NONE is excluded, so the handlers and saveToMemory only ever deal with USER,
    // REMOTE or CUSTOM.
    return ((_mapping != null) && !_mapping.isMarkedForDeletion()
            && MLTableMappingEditorTableModel.isDownloadSubsetApplicable( _mapping ) && (_downloadSubset != DownloadSubset.NONE));
  }

  /**
   * Gets the same table radio button.
   * @return the same table radio button.
   */
  SybRadioButton getSameTableRadioButton() {
    return _sameTableRadioButton;
  }

  /**
   * Gets the same table column combo box.
   * @return the same table column combo box.
   */
  SQLAnyComboBox getSameTableColumnComboBox() {
    return _sameTableColumnComboBox;
  }

  /**
   * Gets the joined table radio button.
   * @return the joined table radio button.
   */
  SybRadioButton getJoinedTableRadioButton() {
    return _joinedTableRadioButton;
  }

  /**
   * Gets the joined table combo box.
   * @return the joined table combo box.
   */
  SybComboBox getJoinedTableComboBox() {
    return _joinedTableComboBox;
  }

  /**
   * Gets the joined table column combo box.
   * @return the joined table column combo box.
   */
  SybComboBox getJoinedTableColumnComboBox() {
    return _joinedTableColumnComboBox;
  }

  /**
   * Gets the joined table condition left combo box.
   * @return the joined table condition left combo box.
   */
  SybComboBox getJoinedTableConditionLeftComboBox() {
    return _joinedTableConditionLeftComboBox;
  }

  /**
   * Gets the joined table condition right combo box.
   * @return the joined table condition right combo box.
   */
  SybComboBox getJoinedTableConditionRightComboBox() {
    return _joinedTableConditionRightComboBox;
  }

  /**
   * Gets the custom tables text field.
   * @return the custom tables text field.
   */
  SQLAnyTextField getCustomTablesTextField() {
    return _customTablesTextField;
  }

  /**
   * Gets the custom expression editor.
   * @return the custom expression editor.
   */
  SQLAnyEditor getCustomExpressionEditor() {
    return _customExpressionEditor;
  }

  /**
   * Loads data from memory into this download subset settings editor panel.
   */
  void loadFromMemory() {
    // Set first so that every selection and text change below is ignored by the event handlers.
    _isLoading = true;

    // Without a usable mapping the panel is reset to empty and disabled, and no schema lookup is
    // attempted.
    if ((_mapping == null) || !_mapping.isFullyDefined()) {

      // Leaves neither visible choice selected, so no stale same/join state shows.
      _invisibleRadioButton.setSelected( true );

      _sameTableColumnComboBox.clear();
      _joinedTableComboBox.clear();
      _joinedTableColumnComboBox.clear();
      _joinedTableConditionLeftComboBox.clear();
      _joinedTableConditionRightComboBox.clear();

      _customTablesTextField.setText( "" ); //$NON-NLS-1$
      _customExpressionEditor.setText( "" ); //$NON-NLS-1$

      // With no mapping the cached subset is null rather than CUSTOM, so _enableComponents shows
      // the join layout, greyed out.
      setEnabled( false ); // this already does _enableComponents()

    }
    else { // _mapping != null && _mapping.isFullyDefined()

      // For NONE the lists are filled but nothing is selected from the settings. isApplicable is
      // false for NONE, so the panel is shown disabled.
      if (_downloadSubset == DownloadSubset.NONE) {

        _invisibleRadioButton.setSelected( true );

        _populateSameTableColumnComboBox();
        _populateJoinedTableComboBox();
        _populateLeftColumnComboBox();
        _populateJoinedColumnComboBoxes();
      }
      else if (_downloadSubset == DownloadSubset.USER) {

        // Order matters: the joined table must be selected before _populateJoinedColumnComboBoxes
        // runs, because that method lists the columns of whichever table is selected. The joined
        // and right columns are therefore chosen only after it.
        _populateSameTableColumnComboBox();
        _sameTableColumnComboBox.setSelectedUserData( _syncSettings.getUserDownloadSubsetNonJoinColumn() );
        _populateJoinedTableComboBox();
        _joinedTableComboBox.setSelectedUserData( _syncSettings.getUserDownloadSubsetJoinTable() );
        _populateLeftColumnComboBox();
        _joinedTableConditionLeftComboBox.setSelectedUserData( _syncSettings.getUserDownloadSubsetJoinLeft() );
        _populateJoinedColumnComboBoxes();
        _joinedTableColumnComboBox.setSelectedUserData( _syncSettings.getUserDownloadSubsetJoinColumn() );
        _joinedTableConditionRightComboBox.setSelectedUserData( _syncSettings.getUserDownloadSubsetJoinRight() );

        // The radio choice is made after all lists are filled. _isLoading stops its ItemEvents
        // from saving the half-loaded state.
        if (!_syncSettings.isUserDownloadSubsetJoin()) {
          _sameTableRadioButton.setSelected( true );
        }
        else {
          _joinedTableRadioButton.setSelected( true );
        }

      }
      else if (_downloadSubset == DownloadSubset.REMOTE) {

        // Same sequence as USER but using the remote-specific settings. The custom fields are also
        // loaded even though _enableComponents hides them for REMOTE.
        _populateSameTableColumnComboBox();
        _sameTableColumnComboBox.setSelectedUserData( _syncSettings.getRemoteDownloadSubsetNonJoinColumn() );
        _populateJoinedTableComboBox();
        _joinedTableComboBox.setSelectedUserData( _syncSettings.getRemoteDownloadSubsetJoinTable() );
        _populateLeftColumnComboBox();
        _joinedTableConditionLeftComboBox.setSelectedUserData( _syncSettings.getRemoteDownloadSubsetJoinLeft() );
        _populateJoinedColumnComboBoxes();
        _joinedTableColumnComboBox.setSelectedUserData( _syncSettings.getRemoteDownloadSubsetJoinColumn() );
        _joinedTableConditionRightComboBox.setSelectedUserData( _syncSettings.getRemoteDownloadSubsetJoinRight() );

        if (!_syncSettings.isRemoteDownloadSubsetJoin()) {
          _sameTableRadioButton.setSelected( true );
        }
        else {
          _joinedTableRadioButton.setSelected( true );
        }

        _customTablesTextField.setText( _syncSettings.getCustomDownloadSubsetTableList() );
        _customExpressionEditor.setText( _syncSettings.getCustomDownloadSubsetWhereClauses() );

      }
      else if (_downloadSubset == DownloadSubset.CUSTOM) {

        // Only the custom fields are loaded. The combo boxes keep whatever models they already
        // had, hidden.
        _customTablesTextField.setText( _syncSettings.getCustomDownloadSubsetTableList() );
        _customExpressionEditor.setText( _syncSettings.getCustomDownloadSubsetWhereClauses() );

      }

      // Enabling follows applicability, and _enableComponents then picks the layout and
      // per-control states from the radio selection made above.
      setEnabled( isApplicable() ); // this already does _enableComponents()

    }

    // Both condition labels are refreshed on every path. The left one falls back to placeholder
    // text when there is no mapping or remote table, and the right one does the same when no
    // joined table is selected.
    _updateJoinedTableConditionLeftReadOnlyTextField();
    _updateJoinedTableConditionRightReadOnlyTextField();

    _isLoading = false;
  }

  /**
   * Saves data from the panel into memory.
   */
  void saveToMemory() {
    // Nothing is written and no change event fires for a missing, deleted, non-applicable or NONE
    // mapping.
    if (!isApplicable()) {
      return;
    }

    // Read once so the join flag and the choice of fields below always agree.
    boolean joinedTableRadioButtonSelected = _joinedTableRadioButton.isSelected();

    // Only the fields of the active mode are written. For example, with the same-table button
    // selected, the stored join table and join columns are left as they were, so switching back to
    // join can restore them.
    if (_downloadSubset == DownloadSubset.USER) {

      _syncSettings.setUserDownloadSubsetJoin( joinedTableRadioButtonSelected );
      if (!joinedTableRadioButtonSelected) {
        _syncSettings.setUserDownloadSubsetNonJoinColumn( (DColumnName)_sameTableColumnComboBox.getSelectedUserData() );
      }
      else {
        _syncSettings.setUserDownloadSubsetJoinTable( (DTableReference)_joinedTableComboBox.getSelectedUserData() );
        _syncSettings.setUserDownloadSubsetJoinColumn( (DColumnReference)_joinedTableColumnComboBox.getSelectedUserData() );
        _syncSettings.setUserDownloadSubsetJoinLeft( (DColumnReference)_joinedTableConditionLeftComboBox.getSelectedUserData() );
        _syncSettings.setUserDownloadSubsetJoinRight( (DColumnReference)_joinedTableConditionRightComboBox.getSelectedUserData() );
      }
      fireStateChanged();

    }
    else if (_downloadSubset == DownloadSubset.REMOTE) {

      // The REMOTE branch writes to the remote-specific setters, so USER and REMOTE keep separate
      // selections in the same SyncSettings.
      _syncSettings.setRemoteDownloadSubsetJoin( joinedTableRadioButtonSelected );
      if (!joinedTableRadioButtonSelected) {
        _syncSettings.setRemoteDownloadSubsetNonJoinColumn( (DColumnName)_sameTableColumnComboBox.getSelectedUserData() );
      }
      else {
        _syncSettings.setRemoteDownloadSubsetJoinTable( (DTableReference)_joinedTableComboBox.getSelectedUserData() );
        _syncSettings.setRemoteDownloadSubsetJoinColumn( (DColumnReference)_joinedTableColumnComboBox.getSelectedUserData() );
        _syncSettings.setRemoteDownloadSubsetJoinLeft( (DColumnReference)_joinedTableConditionLeftComboBox.getSelectedUserData() );
        _syncSettings.setRemoteDownloadSubsetJoinRight( (DColumnReference)_joinedTableConditionRightComboBox.getSelectedUserData() );
      }
      fireStateChanged();

    }
    else if (_downloadSubset == DownloadSubset.CUSTOM) {

      // Trims surrounding whitespace, so text typed as "  t1, t2 " is stored as "t1, t2".
      _syncSettings.setCustomDownloadSubsetTableList( _customTablesTextField.getText().trim() );
      _syncSettings.setCustomDownloadSubsetWhereClauses( _customExpressionEditor.getText().trim() );
      fireStateChanged();

    }
  }

  /**
   * Verifies anything necessary for the current mapping for which this panel is editing.
   * 
   * @return <code>true</code> to move to next, <code>false</code> to remain on current window.
   */
  boolean verify() {
    // If a joined table was chosen, it must not be the consolidated table of the current TableMapping.
    if (_joinedTableRadioButton.isSelected()
        && _mapping.getTableMapping()
                   .getConsolidatedTable()
                   .equals( (DTableReference)_joinedTableComboBox.getSelectedUserData() )) {
      // The error text is looked up through Support, and Support shows the message.
      Support.showError( Support.getString( "SYNCMODEL_ERRM_JOINED_TABLE_NAME_CONFLICT" ) ); //$NON-NLS-1$
      /* Focus on _joinedTableComboBox
       * so the user may choose a different table. */
      _joinedTableComboBox.requestFocusInWindow();
      return false;
    }
    // Also true when the same-table button is selected, whatever the joined combo box holds.
    return true;
  }

  /**
   * Cuts text from the focused panel component.
   */
  void cut() {
    // Among the tracked controls, only those that are JTextComponent instances respond. The radio
    // buttons and combo boxes fall through and nothing happens.
    if (_currentFocusedComponent instanceof JTextComponent) {
      ((JTextComponent)_currentFocusedComponent).cut();
    }
  }

  /**
   * Copies text from the focused panel component.
   */
  void copy() {
    if (_currentFocusedComponent instanceof JTextComponent) {
      ((JTextComponent)_currentFocusedComponent).copy();
    }
  }

  /**
   * Deletes text from the focused panel component.
   */
  void delete() {
    // Replacing the selection with null removes the selected text without putting it on the
    // clipboard, unlike cut.
    if (_currentFocusedComponent instanceof JTextComponent) {
      ((JTextComponent)_currentFocusedComponent).replaceSelection( null );
    }
  }

  /**
   * Pastes text from the clipboard (if any) to the focused panel component.
   */
  void paste() {
    if (_currentFocusedComponent instanceof JTextComponent) {
      ((JTextComponent)_currentFocusedComponent).paste();
    }
  }

  /**
   * Selects all items in the focused panel component.
   */
  void selectAllItems() {
    if (_currentFocusedComponent instanceof JTextComponent) {
      ((JTextComponent)_currentFocusedComponent).selectAll();
    }
  }

  /**
   * Deselects all items in the focused panel component.
   */
  void deselectAllItems() {
    // Moving the caret to position 0 collapses any selection, which is the text-component form of
    // deselecting.
    if (_currentFocusedComponent instanceof JTextComponent) {
      ((JTextComponent)_currentFocusedComponent).setCaretPosition( 0 );
    }
  }

  /**
   * Text components cannot invert a selection, so this clears the selection in the focused panel component.
   */
  void invertSelectedItems() {
    // Uses the same caret move as deselectAllItems, so the selection ends up empty.
    if (_currentFocusedComponent instanceof JTextComponent) {
      ((JTextComponent)_currentFocusedComponent).setCaretPosition( 0 );
    }
  }

  /**
   * Determines whether cut, copy, or delete are currently available operations.
   * @return <code>true</code> if cut, copy, or delete are currently available operations.
   */
  boolean canCutCopyDelete() {
    // Also false when focus is on a combo box or radio button, or when nothing is focused.
    if (!(_currentFocusedComponent instanceof JTextComponent)) {
      return false;
    }
    JTextComponent textComponent = (JTextComponent)_currentFocusedComponent;
    // A non-empty selection is needed. For example, start 3 and end 7 gives true, while a bare
    // caret at 5 (start 5, end 5) gives false.
    return (textComponent.getSelectionEnd() > textComponent.getSelectionStart());
  }

  /**
   * Determines whether the paste operation should be enabled or not. For this to be the case:
   * <p>
   * (1) There must be data available in the clipboard, <b>and</b>
   * </p>
   * <p>
   * (2) That data must be available as a string.
   * </p>
   * 
   * @return <code>true</code> if paste operation should be enabled
   */
  boolean canPaste() {
    if (!(_currentFocusedComponent instanceof JTextComponent)) {
      return false;
    }
    // Reads the system clipboard each time it is called, so the answer reflects the current
    // contents. Both a null manager and null contents count as nothing to paste.
    ClipboardManager contents = ClipboardManager.getContents( TOOLKIT.getSystemClipboard() );
    Transferable xferable;
    // Only content that can be read as a string enables paste; for example, an image alone does
    // not.
    return ((contents != null) && ((xferable = contents.contents) != null) && xferable.isDataFlavorSupported( DataFlavor.stringFlavor ));
  }

  /**
   * Adds a change listener to receive notification when the state of this panel has changed.
   * @param listener the change listener to add.
   */
  void addChangeListener( ChangeListener listener ) {
    // The same listener added twice is kept twice and notified twice.
    _listeners.add( ChangeListener.class, listener );
  }

  /**
   * Removes a change listener so it will no longer receive notification when the state of this panel has changed.
   * @param listener the change listener to remove.
   */
  void removeChangeListener( ChangeListener listener ) {
    // Removes one registration of the listener.
    _listeners.remove( ChangeListener.class, listener );
  }

  /**
   * Notifies all change-listeners that this panel's state has changed.
   */
  protected void fireStateChanged() {
    // EventListenerList stores pairs of class and listener in a flat array. With two listeners the
    // array has length 4, and the loop visits index 2 and then 0, so the most recently added
    // listener is told first.
    Object[] listeners = _listeners.getListenerList();
    // The event is created lazily, only when there is at least one ChangeListener, and then shared
    // by all of them.
    ChangeEvent evt = null;
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == ChangeListener.class) {
        if (evt == null) {
          evt = new ChangeEvent( this );
        }
        ((ChangeListener)listeners[i + 1]).stateChanged( evt );
      }
    }
  }

  /**
   * Sets whether this download subset settings editor panel is enabled or not.
   * @param enabled whether this download subset settings editor panel is enabled or not.
   */
  public void setEnabled( boolean enabled ) {
    // Every change to the panel's enabled state also recomputes each child's visibility and
    // enabled state, so callers never need to call _enableComponents themselves.
    super.setEnabled( enabled );
    _enableComponents();
  }

  /**
   * This method is used to record the currently focused component.
   */
  public void focusGained( FocusEvent evt ) {
    // Temporary focus changes, such as switching windows, are skipped, so the clipboard target
    // survives a round trip away from the window.
    if (evt.isTemporary()) {
      return;
    }

    Object source = evt.getSource();
    // Only the nine controls that registered this listener are recorded.
    if ((source == _sameTableRadioButton) || (source == _sameTableColumnComboBox)
        || (source == _joinedTableRadioButton) || (source == _joinedTableComboBox)
        || (source == _joinedTableColumnComboBox)
        || (source == _joinedTableConditionLeftComboBox)
        || (source == _joinedTableConditionRightComboBox)
        || (source == _customTablesTextField) || (source == _customExpressionEditor)) {
      _currentFocusedComponent = (Component)source;
    }
  }

  /**
   * Called when a component loses focus, this method clears the currently focused component.
   */
  public void focusLost( FocusEvent evt ) {
    if (evt.isTemporary()) {
      return;
    }

    Object source = evt.getSource();
    if ((source == _sameTableRadioButton) || (source == _sameTableColumnComboBox)
        || (source == _joinedTableRadioButton) || (source == _joinedTableComboBox)
        || (source == _joinedTableColumnComboBox)
        || (source == _joinedTableConditionLeftComboBox)
        || (source == _joinedTableConditionRightComboBox)
        || (source == _customTablesTextField) || (source == _customExpressionEditor)) {
      // Clearing on permanent focus loss keeps the clipboard methods from acting on a control the
      // user has left.
      _currentFocusedComponent = null;
    }
  }

  /**
   * Handles the radio button and combo box selection.
   * 
   */
  public void itemStateChanged( ItemEvent evt ) {

    // if download subset settings editor is not applicable or we are currently loading
    // then there is nothing to do here
    if (!isApplicable() || _isLoading) {
      // Both guards matter: without _isLoading, the programmatic selections in loadFromMemory
      // would be written straight back into the settings.
      return;
    }

    Object source = evt.getSource();
    // Selecting either radio button also deselects the other, and each change raises an ItemEvent.
    // The handler ignores the state change, so the final result comes from the last event, which
    // Swing's button group delivers as the deselection followed by the selection.
    if (source == _sameTableRadioButton) {

      // Only the join flag is cleared; the stored same-table column is written separately by the
      // column combo box branch.
      if (_downloadSubset == DownloadSubset.USER) {
        _syncSettings.setUserDownloadSubsetJoin( false );
        fireStateChanged();
      }
      else if (_downloadSubset == DownloadSubset.REMOTE) {
        _syncSettings.setRemoteDownloadSubsetJoin( false );
        fireStateChanged();
      }
      _enableComponents();

    }
    else if (source == _joinedTableRadioButton) {

      // saveToMemory reads isSelected() rather than the event. Selecting the join button therefore
      // sets the join flag to true and stores all four join selections in one step.
      saveToMemory();
      _enableComponents();

    }
    else if (source == _sameTableColumnComboBox) {

      // Writes the selected same-table column for whichever of USER or REMOTE is active. CUSTOM
      // never shows this control.
      if (_downloadSubset == DownloadSubset.USER) {
        _syncSettings.setUserDownloadSubsetNonJoinColumn( (DColumnName)_sameTableColumnComboBox.getSelectedUserData() );
        fireStateChanged();
      }
      else if (_downloadSubset == DownloadSubset.REMOTE) {
        _syncSettings.setRemoteDownloadSubsetNonJoinColumn( (DColumnName)_sameTableColumnComboBox.getSelectedUserData() );
        fireStateChanged();
      }

    }
    else if (source == _joinedTableComboBox) {

      // The column lists must be rebuilt for the newly chosen table before anything else, and the
      // right-hand label must be renamed to match.
      _populateJoinedColumnComboBoxes();
      _updateJoinedTableConditionRightReadOnlyTextField();

      if (_downloadSubset == DownloadSubset.USER) {
        _syncSettings.setUserDownloadSubsetJoinTable( (DTableReference)_joinedTableComboBox.getSelectedUserData() );
        fireStateChanged();
      }
      else if (_downloadSubset == DownloadSubset.REMOTE) {
        _syncSettings.setRemoteDownloadSubsetJoinTable( (DTableReference)_joinedTableComboBox.getSelectedUserData() );
        fireStateChanged();
      }

    }
    else if (source == _joinedTableColumnComboBox) {

      // Each join combo box stores only its own value, so the other join fields keep what was last
      // written.
      if (_downloadSubset == DownloadSubset.USER) {
        _syncSettings.setUserDownloadSubsetJoinColumn( (DColumnReference)_joinedTableColumnComboBox.getSelectedUserData() );
        fireStateChanged();
      }
      else if (_downloadSubset == DownloadSubset.REMOTE) {
        _syncSettings.setRemoteDownloadSubsetJoinColumn( (DColumnReference)_joinedTableColumnComboBox.getSelectedUserData() );
        fireStateChanged();
      }

    }
    else if (source == _joinedTableConditionLeftComboBox) {

      if (_downloadSubset == DownloadSubset.USER) {
        _syncSettings.setUserDownloadSubsetJoinLeft( (DColumnReference)_joinedTableConditionLeftComboBox.getSelectedUserData() );
        fireStateChanged();
      }
      else if (_downloadSubset == DownloadSubset.REMOTE) {
        _syncSettings.setRemoteDownloadSubsetJoinLeft( (DColumnReference)_joinedTableConditionLeftComboBox.getSelectedUserData() );
        fireStateChanged();
      }

    }
    else if (source == _joinedTableConditionRightComboBox) {

      if (_downloadSubset == DownloadSubset.USER) {
        _syncSettings.setUserDownloadSubsetJoinRight( (DColumnReference)_joinedTableConditionRightComboBox.getSelectedUserData() );
        fireStateChanged();
      }
      else if (_downloadSubset == DownloadSubset.REMOTE) {
        _syncSettings.setRemoteDownloadSubsetJoinRight( (DColumnReference)_joinedTableConditionRightComboBox.getSelectedUserData() );
        fireStateChanged();
      }

    }

  }

  /**
   * All three document callbacks, including attribute-only changes, go to one handler, so every
   * edit rewrites the stored text.
   */
  public void changedUpdate( DocumentEvent evt ) {
    _handleDocumentEvent( evt );
  }

  public void insertUpdate( DocumentEvent evt ) {
    _handleDocumentEvent( evt );
  }

  public void removeUpdate( DocumentEvent evt ) {
    _handleDocumentEvent( evt );
  }

  /**
   * Handles the following specific operations:
   * 
   * (1) Custom table list.
   * 
   * (2) SQL WHERE clause(s).
   * 
   * @param evt the document event that caused this operation to be executed.
   */
  private void _handleDocumentEvent( DocumentEvent evt ) {

    // if this panel is not applicable or we are currently loading
    // then there is nothing to do here
    if (!isApplicable() || _isLoading) {
      // Text set by loadFromMemory is skipped in the same way item changes are.
      return;
    }

    // The source is identified by comparing Document identity, because both text controls report
    // to this same listener.
    Document document = evt.getDocument();

    if (document == _customTablesTextField.getDocument()) {
      // Called on every keystroke. The trimmed value is stored each time, so the settings always
      // match the field.
      _syncSettings.setCustomDownloadSubsetTableList( _customTablesTextField.getText().trim() );
      fireStateChanged();
    }
    else if (document == _customExpressionEditor.getDocument()) {
      _syncSettings.setCustomDownloadSubsetWhereClauses( _customExpressionEditor.getText().trim() );
      fireStateChanged();
    }
  }

  // helper methods

  /**
   * Used to enable or disable the appropriate components based on the current download subset.
   */
  private void _enableComponents() {

    // The panel's own enabled state is the upper limit for every child.
    boolean desiredEnabledState = isEnabled();
    boolean customDownloadSubset = (_downloadSubset == DownloadSubset.CUSTOM);
    // The enabled state of the join controls depends only on this button. When the hidden button
    // is selected, the join controls follow the panel's state just as they do in join mode.
    boolean sameTableRadioButtonSelected = _sameTableRadioButton.isSelected();

    // Visibility depends only on whether the subset is CUSTOM. A null subset, with no mapping,
    // counts as not CUSTOM and shows the join layout.
    _sameTableRadioButton.setVisible( !customDownloadSubset );
    _sameTableColumnLabel.setVisible( !customDownloadSubset );
    _sameTableColumnComboBox.setVisible( !customDownloadSubset );
    _joinedTableRadioButton.setVisible( !customDownloadSubset );
    _joinedTableLabel.setVisible( !customDownloadSubset );
    _joinedTableComboBox.setVisible( !customDownloadSubset );
    _joinedTableColumnLabel.setVisible( !customDownloadSubset );
    _joinedTableColumnComboBox.setVisible( !customDownloadSubset );
    _joinedTableConditionTextLabel.setVisible( !customDownloadSubset );
    _joinedTableConditionLeftReadOnlyTextField.setVisible( !customDownloadSubset );
    _joinedTableConditionLeftComboBox.setVisible( !customDownloadSubset );
    _joinedTableConditionEqualsLabel.setVisible( !customDownloadSubset );
    _joinedTableConditionRightReadOnlyTextField.setVisible( !customDownloadSubset );
    _joinedTableConditionRightComboBox.setVisible( !customDownloadSubset );
    _glue.setVisible( !customDownloadSubset );

    _customTablesLabel.setVisible( customDownloadSubset );
    _customTablesTextField.setVisible( customDownloadSubset );
    _customExpressionLabel.setVisible( customDownloadSubset );
    _customExpressionEditor.getScrollPane().setVisible( customDownloadSubset );

    // Only the visible layout's enabled states are updated. Hidden controls keep the states they
    // last had.
    if (!customDownloadSubset) {
      _sameTableRadioButton.setEnabled( desiredEnabledState );
      // For example, with the panel enabled and the same-table button selected, only the column
      // label and combo box in this group are enabled, and every join control is disabled.
      _sameTableColumnLabel.setEnabled( desiredEnabledState && sameTableRadioButtonSelected );
      _sameTableColumnComboBox.setEnabled( desiredEnabledState && sameTableRadioButtonSelected );
      _joinedTableRadioButton.setEnabled( desiredEnabledState );
      _joinedTableLabel.setEnabled( desiredEnabledState && !sameTableRadioButtonSelected );
      _joinedTableComboBox.setEnabled( desiredEnabledState && !sameTableRadioButtonSelected );
      _joinedTableColumnLabel.setEnabled( desiredEnabledState && !sameTableRadioButtonSelected );
      _joinedTableColumnComboBox.setEnabled( desiredEnabledState && !sameTableRadioButtonSelected );
      _joinedTableConditionTextLabel.setEnabled( desiredEnabledState && !sameTableRadioButtonSelected );
      _joinedTableConditionLeftReadOnlyTextField.setEnabled( desiredEnabledState
                                                            && !sameTableRadioButtonSelected );
      _joinedTableConditionLeftComboBox.setEnabled( desiredEnabledState
                                                    && !sameTableRadioButtonSelected );
      _joinedTableConditionEqualsLabel.setEnabled( desiredEnabledState
                                                   && !sameTableRadioButtonSelected );
      _joinedTableConditionRightReadOnlyTextField.setEnabled( desiredEnabledState
                                                              && !sameTableRadioButtonSelected );
      _joinedTableConditionRightComboBox.setEnabled( desiredEnabledState
                                                     && !sameTableRadioButtonSelected );
    }
    else {
      _customTablesLabel.setEnabled( desiredEnabledState );
      _customTablesTextField.setEnabled( desiredEnabledState );
      _customExpressionLabel.setEnabled( desiredEnabledState );
      _customExpressionEditor.setEnabled( desiredEnabledState );
    }
  }

  /**
   * Populates <code>_sameTableColumnComboBox</code>.
   */
  private void _populateSameTableColumnComboBox() {

    // TreeSet sorts the entries by SQLAnyIconTextUserData's natural ordering and drops any that
    // compare equal, so the list comes out ordered.
    Set<SQLAnyIconTextUserData> itemData = new TreeSet<SQLAnyIconTextUserData>();

    TableMapping tableMapping = _mapping.getTableMapping();
    // findTable's result is used without a null check, so the mapping's consolidated table must
    // exist in the consolidated schema.
    DTable consolidatedTable = _databaseSyncModel.getConsolidatedSchema().findTable( tableMapping.getConsolidatedTable() );

    for (DColumn consolidatedColumn : consolidatedTable.getColumns()) {
      // Only columns whose type supports subsetting are offered; others are left out of the list.
      if (consolidatedColumn.getType().getType().isSupportedForSubset()) {
        // Key columns get the key icon. The display text is built from the column name and its
        // type name, and each entry carries the column's reference as user data.
        itemData.add( new SQLAnyIconTextUserData(
            (consolidatedColumn.isPrimaryKey()
                ? MLPluginImageConstants.ICON_CONSPKEY
                : MLPluginImageConstants.ICON_CONSCOLUMN),
            SQLAnyUtils.buildNameWithOwner( consolidatedColumn.getName(),
                                            consolidatedColumn.getType().getTypeName() ),
            consolidatedColumn.asColumnReference() ) );
      }
    }

    _sameTableColumnComboBox.setModel( new DefaultComboBoxModel<>( itemData.toArray() ) );
  }

  /**
   * Populates <code>_joinedTableComboBox</code>.
   */
  private void _populateJoinedTableComboBox() {

    // Lists every consolidated table, including the mapping's own consolidated table; verify
    // rejects that choice when the join option is selected.
    Set<SQLAnyIconTextUserData> itemData = new TreeSet<SQLAnyIconTextUserData>();

    for (DTable consolidatedTable : _databaseSyncModel.getConsolidatedSchema().getTables()) {
      itemData.add( new SQLAnyIconTextUserData( MLPluginImageConstants.ICON_CONSTABLE,
                                                SQLAnyUtils.buildNameWithOwner( consolidatedTable.getTableName(),
                                                                                consolidatedTable.getOwnerName() ),
                                                consolidatedTable.asTableReference() ) );
    }

    _joinedTableComboBox.setModel( new DefaultComboBoxModel<>( itemData.toArray() ) );
  }

  /**
   * Populates <code>_joinedTableColumnComboBox</code> and <code>_joinedTableConditionRightComboBox</code>
   * from the table selected in <code>_joinedTableComboBox</code>.
   */
  private void _populateJoinedColumnComboBoxes() {

    Set<SQLAnyIconTextUserData> itemData1 = new TreeSet<SQLAnyIconTextUserData>();
    Set<SQLAnyIconTextUserData> itemData2 = new TreeSet<SQLAnyIconTextUserData>();

    // Columns come from whatever table is selected at this moment. A missing table or failed
    // lookup gives null, and both lists are then left empty.
    DTableReference tableRef = (DTableReference)_joinedTableComboBox.getSelectedUserData();
    DTable table = _databaseSyncModel.getConsolidatedSchema().findTable( tableRef );

    // The current selections are captured before the models are replaced, because setModel
    // discards them.
    String columnSelection1 = _joinedTableColumnComboBox.getSelectedString();
    String columnSelection2 = _joinedTableConditionRightComboBox.getSelectedString();

    if (table != null)
    for (DColumn column : table.getColumns()) {
      // The match-column list is limited to types supported for subsetting, while the right
      // join-condition list gets every column of the table.
      if (column.getType().getType().isSupportedForSubset()) {
        itemData1.add( new SQLAnyIconTextUserData(
            (column.isPrimaryKey() ? MLPluginImageConstants.ICON_CONSPKEY
                                   : MLPluginImageConstants.ICON_CONSCOLUMN),
            SQLAnyUtils.buildNameWithOwner( column.getName(), column.getType().getTypeName() ),
            column.asColumnReference() ) );
      }
      itemData2.add( new SQLAnyIconTextUserData(
          (column.isPrimaryKey() ? MLPluginImageConstants.ICON_CONSPKEY
                                 : MLPluginImageConstants.ICON_CONSCOLUMN),
          SQLAnyUtils.buildNameWithOwner( column.getName(), column.getType().getTypeName() ),
          column.asColumnReference() ) );
    }

    _joinedTableColumnComboBox.setModel( new DefaultComboBoxModel<>( itemData1.toArray() ) );
    _joinedTableConditionRightComboBox.setModel( new DefaultComboBoxModel<>( itemData2.toArray() ) );

    // The strings captured before the rebuild are passed back to setSelectedItem. In
    // loadFromMemory the stored selections are applied after this call, so they take precedence.
    _joinedTableColumnComboBox.setSelectedItem( columnSelection1 );
    _joinedTableConditionRightComboBox.setSelectedItem( columnSelection2 );
  }

  /**
   * Populates <code>_joinedTableConditionLeftComboBox</code>.
   */
  private void _populateLeftColumnComboBox() {

    Set<SQLAnyIconTextUserData> itemData = new TreeSet<SQLAnyIconTextUserData>();

    // The left side of the join condition always lists the mapping's own consolidated table, with
    // no type filter.
    DTableReference tableRef = _mapping.getTableMapping().getConsolidatedTable();
    // As in _populateSameTableColumnComboBox, the table found here is dereferenced without a null
    // check.
    DTable consolidatedTable = _databaseSyncModel.getConsolidatedSchema().findTable( tableRef );

    for (DColumn consolidatedColumn : consolidatedTable.getColumns()) {
      itemData.add( new SQLAnyIconTextUserData(
          (consolidatedColumn.isPrimaryKey() ? MLPluginImageConstants.ICON_CONSPKEY
                                             : MLPluginImageConstants.ICON_CONSCOLUMN),
          SQLAnyUtils.buildNameWithOwner( consolidatedColumn.getName(),
                                          consolidatedColumn.getType().getTypeName() ),
          consolidatedColumn.asColumnReference() ) );
    }

    _joinedTableConditionLeftComboBox.setModel( new DefaultComboBoxModel<>( itemData.toArray() ) );
  }

  /**
   * Populates <code>_joinedTableConditionLeftReadOnlyTextField</code>.
   */
  private void _updateJoinedTableConditionLeftReadOnlyTextField() {
    if (_mapping != null) {
      // The remote table's owner and name fill the format's two arguments, in that order.
      DTableReference remoteTableReference = _mapping.getTableMapping().getRemoteTable();
      if (remoteTableReference != null) {
        _joinedTableConditionLeftReadOnlyTextField.setText( MessageText.format( Support.getString( "SYNCMODEL_WIZ_LABL_SUBSET_USER_JOIN_CONDITION_TABLE" ),//$NON-NLS-1$
                                                                               new Object[] {
                                                                                   remoteTableReference.getOwnerName(),
                                                                                   remoteTableReference.getTableName() } ) );
        return;
      }
    }
    // With no mapping or no remote table, placeholder owner and name strings stand in for the real
    // values.
    _joinedTableConditionLeftReadOnlyTextField.setText( MessageText.format( Support.getString( "SYNCMODEL_WIZ_LABL_SUBSET_USER_JOIN_CONDITION_TABLE" ),//$NON-NLS-1$
                                                                            new Object[] {
                                                                                Support.getString( "SUBT_REMOTE_TABLE_OWNER" ),//$NON-NLS-1$
                                                                                Support.getString( "SUBT_REMOTE_TABLE_NAME" ) } ) );//$NON-NLS-1$
  }

  /**
   * Populates <code>_joinedTableConditionRightReadOnlyTextField</code>.
   */
  private void _updateJoinedTableConditionRightReadOnlyTextField() {
    // Uses the table currently selected in the joined combo box, so it must run after that
    // selection changes.
    DTableReference selection = (DTableReference)_joinedTableComboBox.getSelectedUserData();
    if (selection != null) {
      _joinedTableConditionRightReadOnlyTextField.setText( MessageText.format( Support.getString( "SYNCMODEL_WIZ_LABL_SUBSET_USER_JOIN_CONDITION_TABLE" ),//$NON-NLS-1$
                                                                              new Object[] {
                                                                                  selection.getOwnerName(),
                                                                                  selection.getTableName() } ) );
    }
    else {
      // With no joined table selected, placeholder owner and name strings are used instead.
      _joinedTableConditionRightReadOnlyTextField.setText( MessageText.format( Support.getString( "SYNCMODEL_WIZ_LABL_SUBSET_USER_JOIN_CONDITION_TABLE" ),//$NON-NLS-1$
                                                                               new Object[] {
                                                                                   Support.getString( "SUBT_JOINED_TABLE_OWNER" ),//$NON-NLS-1$
                                                                                   Support.getString( "SUBT_JOINED_TABLE_NAME" ) } ) );//$NON-NLS-1$
    }
  }

  /**
   * Used to determine if verbose load/save debugging is enabled or not.
   * 
   * @return <code>true</code> if the load/save debugging message type is enabled.
   */
  private boolean _isLoadSaveDebuggingEnabled() {
    // Asks Dbg whether this class's named load/save message type is switched on.
    return Dbg.isMessageTypeEnabled( "com.sybase.mobilink.plugin.MLDownloadSubsetSettingsEditor.+loadSave" ); //$NON-NLS-1$
  }
}
