/*
 * Panel for editing the timestamp download settings of one table mapping: the timestamp column
 * name, whether the timestamp comes from a shadow table or from that column, and whether the
 * column default is used. setDatabaseSyncModel and setMapping supply the context, and
 * loadFromMemory copies the mapping's SyncSettings into the widgets. Edits flow back into the same
 * settings object in two ways: at once through the document and item listeners, or all together
 * through saveToMemory. Each write then notifies the registered ChangeListeners. The _isLoading
 * flag stops programmatic widget updates from being written back, and focus tracking lets the
 * edit-menu operations act on the focused text field.
 */
package com.sybase.mobilink.plugin;

import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.ClipboardManager;
import com.sybase.util.Dbg;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.jdbc.DatabaseKind;
import ianywhere.ml.design.mapping.DownloadType;
import ianywhere.ml.design.mapping.SyncSettings;
import ianywhere.ml.design.schema.DSchema;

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
import javax.swing.event.EventListenerList;
import javax.swing.text.JTextComponent;

class MLDownloadTypeSettingsEditor extends SQLAnyGridBagPanel
  implements FocusListener, DocumentListener, ItemListener
{
  /**
   * Used only by canPaste to reach the system clipboard.
   */
  private static final Toolkit TOOLKIT=Toolkit.getDefaultToolkit();
  /**
   * Holds ChangeListener pairs for fireStateChanged; destroy sets it to null, so listeners cannot
   * be added, removed or notified afterward.
   */
  private EventListenerList _listeners;
  /**
   * Supplies the consolidated schema that _enableComponents reads whenever the panel is enabled,
   * so it must be set before setEnabled(true) or loadFromMemory.
   */
  private DatabaseSyncModel _databaseSyncModel;
  private MLTableMappingEditorMapping _mapping;
  /**
   * Derived from the mapping in setMapping; this is the live settings object of the table mapping,
   * so every listener write changes the mapping directly.
   */
  private SyncSettings _syncSettings;
  private SQLAnyLabel _timestampColumnLabel;
  private SQLAnyTextField _timestampColumnTextField;
  private SybRadioButton _timestampColumnRadioButton;
  private SybCheckBox _timestampUseColumnDefaultCheckBox;
  private SybRadioButton _timestampShadowRadioButton;
  private SybRadioButton _invisibleRadioButton;
  /**
   * Child that last gained permanent focus, or null once it loses it; the edit operations use it
   * only when it is a text component.
   */
  private Component _currentFocusedComponent;
  /**
   * True only inside loadFromMemory, so the listener callbacks set off by its setText and
   * setSelected calls return without writing into _syncSettings or firing change events.
   */
  private boolean _isLoading;

  MLDownloadTypeSettingsEditor()
  {
    super(SQLAnyPanelConstants.INSETS_NONE);
    _listeners=new EventListenerList();
    _init();
  }

  private void _init()
  {
    // The text field is created before the label so setLabelFor can bind the label to it.
    _timestampColumnTextField=new SQLAnyTextField();
    _timestampColumnLabel=new SQLAnyLabel(
        Support.getString("MAPPINGEDIT_DOWNLOAD_TYPE_LBCM_TIMESTAMP_COLUMN_NAME"));
    _timestampColumnLabel.setLabelFor(_timestampColumnTextField);
    add(_timestampColumnLabel,0,0,1,1,0.0,0.0,GridBagConstraints.WEST,
        GridBagConstraints.NONE,SQLAnyPanelConstants.INSETS);
    add(_timestampColumnTextField,1,0,0,1,1.0,0.0,GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL,SQLAnyPanelConstants.INSETS);
    _timestampUseColumnDefaultCheckBox=new SybCheckBox(
        Support.getString("MAPPINGEDIT_DOWNLOAD_TYPE_CHKB_USE_COLUMN_DEFAULT"));
    add(_timestampUseColumnDefaultCheckBox,0,2,0,1,1.0,0.0,GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL,SQLAnyPanelConstants.INSETS_INDENT_MIDDLE,0,0);
    _timestampColumnRadioButton=new SybRadioButton(
        Support.getString("MAPPINGEDIT_DOWNLOAD_TYPE_RADB_USE_TIMESTAMP_COLUMN"));
    _timestampShadowRadioButton=new SybRadioButton(
        Support.getString("MAPPINGEDIT_DOWNLOAD_TYPE_RADB_USE_SHADOW_TABLE"));
    // Selecting this hidden group member deselects both visible radio buttons, which is how
    // loadFromMemory shows "no choice" when there is no defined mapping.
    _invisibleRadioButton=new SybRadioButton();  // for initial group selection
    _invisibleRadioButton.setVisible(false);
    SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {
        _timestampColumnRadioButton,
        _timestampShadowRadioButton,
        _invisibleRadioButton
    });
    add(_timestampColumnRadioButton,0,1,0,1,0.0,0.0,GridBagConstraints.WEST,
        GridBagConstraints.NONE,SQLAnyPanelConstants.INSETS_FIRST);
    add(_timestampShadowRadioButton,0,3,0,1,0.0,0.0,GridBagConstraints.WEST,
        GridBagConstraints.NONE,SQLAnyPanelConstants.INSETS_LAST);
    // Vertical weight 1.0 lets the glue take up extra height, so the controls stay packed at the
    // top.
    add(Box.createGlue(),1,4,0,1,0.0,1.0,GridBagConstraints.CENTER,
        GridBagConstraints.VERTICAL,SQLAnyPanelConstants.INSETS_NONE);

    // The panel listens to its own children: focus events track the edit-menu target, and document
    // and item events write edits into _syncSettings. The hidden radio button has no listener, so
    // selecting it triggers nothing here.
    _timestampColumnTextField.addFocusListener(this);
    _timestampColumnTextField.getDocument().addDocumentListener(this);
    _timestampColumnRadioButton.addFocusListener(this);
    _timestampColumnRadioButton.addItemListener(this);
    _timestampUseColumnDefaultCheckBox.addFocusListener(this);
    _timestampUseColumnDefaultCheckBox.addItemListener(this);
    _timestampShadowRadioButton.addFocusListener(this);
    _timestampShadowRadioButton.addItemListener(this);
  }

  /**
   * Removes every listener added in _init and drops all references; no other method may be called
   * afterward, because they dereference these fields.
   */
  public void destroy()
  {
    _timestampColumnTextField.removeFocusListener(this);
    _timestampColumnTextField.getDocument().removeDocumentListener(this);
    _timestampColumnRadioButton.removeFocusListener(this);
    _timestampColumnRadioButton.removeItemListener(this);
    _timestampUseColumnDefaultCheckBox.removeFocusListener(this);    
    _timestampUseColumnDefaultCheckBox.removeItemListener(this);    
    _timestampShadowRadioButton.removeFocusListener(this);
    _timestampShadowRadioButton.removeItemListener(this);
    _listeners=null;
    _databaseSyncModel=null;
    _mapping=null;
    _syncSettings=null;
    _timestampColumnLabel=null;
    _timestampColumnTextField=null;
    _timestampColumnRadioButton=null;
    _timestampUseColumnDefaultCheckBox=null;
    _timestampShadowRadioButton=null;
    _invisibleRadioButton=null;
    _currentFocusedComponent=null;
  }

  DatabaseSyncModel getDatabaseSyncModel()
  {
    return _databaseSyncModel;
  }

  void setDatabaseSyncModel(DatabaseSyncModel model)
  {
    _databaseSyncModel=model;
  }

  MLTableMappingEditorMapping getMapping()
  {
    return _mapping;
  }

  /**
   * A null mapping clears both fields, which makes isApplicable false and turns every write path
   * into a no-op.
   */
  void setMapping(MLTableMappingEditorMapping mapping)
  {
    _mapping=mapping;
    _syncSettings=(_mapping!=null
        ? _mapping.getTableMapping().getSyncSettings()
        : null);
  }

  /**
   * True only when a mapping is set, is not marked for deletion, passes the table model's
   * download-type check, and uses the TIMESTAMP download type. For example, a mapping with any
   * other download type leaves the panel disabled and skips all writes. It relies on _syncSettings
   * being non-null whenever _mapping is, which setMapping ensures.
   */
  boolean isApplicable()
  {
    return (_mapping!=null &&
        !_mapping.isMarkedForDeletion() &&
        MLTableMappingEditorTableModel.isDownloadTypeApplicable(_mapping) &&
        _syncSettings.getDownloadType() == DownloadType.TIMESTAMP);
  }

  SQLAnyTextField getTimestampColumnTextField()
  {
    return _timestampColumnTextField;
  }

  SybRadioButton getTimestampColumnRadioButton()
  {
    return _timestampColumnRadioButton;
  }

  SybRadioButton getTimestampShadowRadioButton()
  {
    return _timestampShadowRadioButton;
  }

  SybCheckBox getTimestampUseColumnDefaultCheckBox()
  {
    return _timestampUseColumnDefaultCheckBox;
  }

  void loadFromMemory()
  {
    // Set before any widget change so that the listeners fired by the updates below return early.
    _isLoading=true;
    if (_mapping!=null && _mapping.isFullyDefined())
    {
      _timestampColumnTextField.setText(_syncSettings.
          getDownloadTimestampColumn().getName());

      if (_syncSettings.isDownloadTimestampFromShadowTable())
      {
        _timestampShadowRadioButton.setSelected(true);
      }
      else
      {
        _timestampColumnRadioButton.setSelected(true);
      }
      _timestampUseColumnDefaultCheckBox.setSelected(
          _syncSettings.getDownloadTimestampUseColumnDefault());
      // setEnabled runs _enableComponents, which may force selections for IQ tables without
      // triggers. Because _isLoading is still true here, those forced selections are not written
      // back.
      setEnabled(isApplicable());
    }
    else
    {
      _timestampColumnTextField.setText("");
      _invisibleRadioButton.setSelected(true);
      setEnabled(false);
    }
    _isLoading=false;
  }

  /**
   * Writes all three widget values at once and returns early when the panel is not applicable. The
   * column name is trimmed, so "  ts " is stored as "ts".
   */
  void saveToMemory()
  {
    if (!isApplicable())
    {
      return;
    }
    _syncSettings.setDownloadTimestampColumn(
        _timestampColumnTextField.getText().trim());
    _syncSettings.setDownloadTimestampFromShadowTable(
        _timestampShadowRadioButton.isSelected());
    _syncSettings.setDownloadTimestampUseColumnDefault(
        _timestampUseColumnDefaultCheckBox.isSelected());
    fireStateChanged();
  }

  /**
   * Fails only when the text field is enabled and holds nothing but whitespace. It shows an error
   * and moves focus to the field so the user can correct it.
   */
  boolean verify()
  {
    if (_timestampColumnTextField.isEnabled() &&
        _timestampColumnTextField.getText().trim().length()==0)
    {
      Support.showError(
          Support.getString("SYNCMODEL_ERRM_COLUMN_NAME_EMPTY"));
      _timestampColumnTextField.requestFocusInWindow();
      return false;
    }
    return true;
  }
  
  //Cut
  void cut() 
  {
    // The edit operations act only when a text component has focus; when a radio button or the
    // checkbox has focus they do nothing.
    if (_currentFocusedComponent instanceof JTextComponent)
    {
      ((JTextComponent)_currentFocusedComponent).cut();
    }
  }

  //Copy
  void copy()
  {
    if (_currentFocusedComponent instanceof JTextComponent)
    {
      ((JTextComponent)_currentFocusedComponent).copy();
    }
  }

  //Delete
  void delete() 
  {
    // Replacing the selection with null removes the selected text without inserting anything.
    if (_currentFocusedComponent instanceof JTextComponent)
    {
      ((JTextComponent)_currentFocusedComponent).replaceSelection(null);
    }
  }

  //Paste
  void paste() 
  {
    if (_currentFocusedComponent instanceof JTextComponent)
    {
      ((JTextComponent)_currentFocusedComponent).paste();
    }
  }

  //Select all
  void selectAllItems()
  {
    if (_currentFocusedComponent instanceof JTextComponent)
    {
      ((JTextComponent)_currentFocusedComponent).selectAll();
    }
  }

  //Deselect all
  void deselectAllItems()
  {
    // Moving the caret to the start collapses any selection.
    if (_currentFocusedComponent instanceof JTextComponent)
    {
      ((JTextComponent)_currentFocusedComponent).setCaretPosition(0);
    }
  }

  /**
   * Behaves exactly like deselectAllItems and collapses the selection to the start.
   */
  void invertSelectedItems()
  {
    if (_currentFocusedComponent instanceof JTextComponent)
    {
      ((JTextComponent)_currentFocusedComponent).setCaretPosition(0);
    }
  }
        
  //check if Cut-Copy-Delete should be enabled or disabled in the edit menu
  //depending on the selection in the focused text field
  boolean canCutCopyDelete()
  {
    boolean enableCut=false;
    if (_currentFocusedComponent instanceof JTextComponent)
    {
      JTextComponent component=(JTextComponent)_currentFocusedComponent;
      // True only for a non-empty selection; a bare caret, such as start 3 and end 3, gives false.
      enableCut=(component.getSelectionEnd()>component.getSelectionStart());
    }
    return enableCut;
  }

  //check if Paste should be enabled or disabled in the edit menu depending on the value in
  //paste buffer
  boolean canPaste()
  {
    boolean enablePaste=false;
    if (_currentFocusedComponent instanceof JTextComponent)
    {
      ClipboardManager clipboardManager;
      Transferable transferable;
      // Reads the system clipboard through ClipboardManager; a null manager or null contents gives
      // false, and otherwise paste is allowed only if the contents offer the string flavor.
      enablePaste=((clipboardManager=ClipboardManager.getContents(
          TOOLKIT.getSystemClipboard()))!=null &&
          (transferable=clipboardManager.contents)!=null &&
          transferable.isDataFlavorSupported(
              DataFlavor.stringFlavor));
    }
    return enablePaste;
  }

  void addChangeListener(ChangeListener listener)
  {
    _listeners.add(ChangeListener.class,listener);
  }

  void removeChangeListener(ChangeListener listener)
  {
    _listeners.remove(ChangeListener.class,listener);
  }

  protected void fireStateChanged()
  {
    // The array alternates listener class and listener, so the walk starts at length-2 and steps
    // back by 2. With one listener the length is 2 and only i=0 is visited. A single event is
    // created lazily and shared by all ChangeListeners.
    Object[] listeners=_listeners.getListenerList();
    ChangeEvent changeEvent=null;
    for (int i=listeners.length-2;i>=0;i-=2)
    {
      if (listeners[i]==ChangeListener.class)
      {
        if (changeEvent==null)
        {
          changeEvent=new ChangeEvent(this);
        }
        ((ChangeListener)listeners[i+1]).stateChanged(changeEvent);
      }
    }
  }

  /**
   * Overridden so that enabling or disabling the panel also reaches each child and reapplies the
   * database-specific rules.
   */
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    _enableComponents();
  }

  // FocusListener
  public void focusGained(FocusEvent event)
  {
    // Temporary focus changes, such as opening a menu, are ignored so the last focused child stays
    // the target when an edit-menu command runs.
    if (event.isTemporary())
    {
      return;
    }
    Object source=event.getSource();
    if (source==_timestampColumnTextField ||
        source==_timestampColumnRadioButton ||
        source==_timestampShadowRadioButton ||
        source==_timestampUseColumnDefaultCheckBox)
    {
      _currentFocusedComponent=(Component)source;
    }
  }

  public void focusLost(FocusEvent event)
  {
    if (event.isTemporary())
    {
      return;
    }
    Object source=event.getSource();
    if (source==_timestampColumnTextField ||
        source==_timestampColumnRadioButton ||
        source==_timestampShadowRadioButton ||
        source==_timestampUseColumnDefaultCheckBox)
    {
      _currentFocusedComponent=null;
    }
  }

  // DocumentListener
  public void changedUpdate(DocumentEvent event)
  {
    _handleDocumentEvent(event);
  }

  public void insertUpdate(DocumentEvent event)
  {
    _handleDocumentEvent(event);
  }

  public void removeUpdate(DocumentEvent event)
  {
    _handleDocumentEvent(event);
  }

  /**
   * Each insert, remove or attribute change writes the trimmed text into _syncSettings and
   * notifies listeners, so every keystroke becomes a model change.
   */
  private void _handleDocumentEvent(DocumentEvent event)
  {
    if (!isApplicable())
    {
      return;
    }
    if (_isLoading)
    {
      return;
    }
    // Only the timestamp text field's document is registered, so this check passes for every event
    // it receives.
    if (event.getDocument()==_timestampColumnTextField.getDocument())
    {
      _syncSettings.setDownloadTimestampColumn(
          _timestampColumnTextField.getText().trim());
      fireStateChanged();
    }
  }

  // ItemListener
  public void itemStateChanged(ItemEvent event)
  {
    if (!isApplicable())
    {
      return;
    }
    if (_isLoading)
    {
      return;
    }
    Object source=event.getSource();
    if (source==_timestampColumnRadioButton ||
        source==_timestampShadowRadioButton)
    {
      // Both flags are read from the current widget state rather than from the event, so the
      // result is the same whichever radio button raised it.
      _syncSettings.setDownloadTimestampFromShadowTable(
          _timestampShadowRadioButton.isSelected());
      _syncSettings.setDownloadTimestampUseColumnDefault(
          _timestampUseColumnDefaultCheckBox.isSelected());
      fireStateChanged();
      // Enablement is recomputed because the checkbox state depends on which radio button is
      // selected.
      _enableComponents();
    }
    else if (source==_timestampUseColumnDefaultCheckBox)
    {
      _syncSettings.setDownloadTimestampUseColumnDefault(
          _timestampUseColumnDefaultCheckBox.isSelected());
      fireStateChanged();
      _enableComponents();
    }
  }

  /**
   * Sets every child to the panel's enabled state, then refines that state by database kind. For
   * IQ with a mapping set, the checkbox and shadow option are limited by whether the consolidated
   * table has triggers. For every other case the checkbox is enabled only while the column radio
   * button is selected and the kind is SA, DB2, MYS or IQ.
   */
  private void _enableComponents()
  {
    boolean enabled=isEnabled();
    _timestampColumnLabel.setEnabled(enabled);
    _timestampColumnTextField.setEnabled(enabled);
    _timestampColumnRadioButton.setEnabled(enabled);
    _timestampShadowRadioButton.setEnabled(enabled);
    _timestampUseColumnDefaultCheckBox.setEnabled(enabled);
    if (!enabled)
    {
      // no need to check other components since the entire pane is disabled
      return;
    }
    // Reached only when the panel is enabled, so _databaseSyncModel must be set by then.
    DSchema schema=_databaseSyncModel.getConsolidatedSchema();
    DatabaseKind databaseKind=schema.getFactory().getDatabaseKind();
    if (databaseKind==DatabaseKind.IQ &&
        _mapping!=null && _syncSettings!=null)
    {
      // without triggers only the timestamp column can be used
      boolean triggersAvailable=
          !schema.findTable(
              _mapping.getTableMapping().getConsolidatedTable()).
              getTriggersUnavailable();
      if (triggersAvailable)
      {
        _timestampUseColumnDefaultCheckBox.setEnabled(
            !_timestampShadowRadioButton.isSelected());
        _timestampShadowRadioButton.setEnabled(true);
      }
      else
      {
        _timestampUseColumnDefaultCheckBox.setEnabled(false);
        _timestampShadowRadioButton.setEnabled(false);
        // Outside loading, these setSelected calls fire itemStateChanged, which writes the forced
        // values into _syncSettings and re-enters this method. That second pass finds both already
        // selected and changes nothing more.
        _timestampUseColumnDefaultCheckBox.setSelected(true);
        _timestampColumnRadioButton.setSelected(true);
      }
    }
    else
    {
      // The column default only applies to the column option, so choosing the shadow table
      // disables the checkbox.
      _timestampUseColumnDefaultCheckBox.setEnabled(
          _timestampColumnRadioButton.isSelected() &&
          (databaseKind==DatabaseKind.SA ||
           databaseKind==DatabaseKind.DB2 ||
           databaseKind==DatabaseKind.MYS ||
           databaseKind==DatabaseKind.IQ));
    }
  }

  private boolean _isLoadSaveDebuggingEnabled()
  {
    return Dbg.isMessageTypeEnabled(
      "com.sybase.mobilink.plugin."
      + "MLDownloadTypeSettingsEditor.+loadSave");
  }
}
