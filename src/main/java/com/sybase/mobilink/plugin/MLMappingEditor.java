/*
 * Builds a two-part mapping screen, split vertically: a grid of table mappings on top and a tabbed
 * panel of detail editors for one mapping below. Selecting a single grid row queues that mapping.
 * A one-shot 50 ms timer then pushes it into every detail editor through setMapping followed by
 * loadFromMemory. Edits flow back the other way: the column editor and the settings editors fire
 * events that make the grid repaint the selected row. The shared flag
 * _isProcessingTableMappingEditorModelChange keeps the two directions from triggering each other.
 * Focus, mouse and selection events track which sub-editor is current, and the select, deselect,
 * invert and help calls are dispatched to that sub-editor, with listeners told through change
 * events.
 */
package com.sybase.mobilink.plugin;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.Dbg;
import com.sybase.util.SybChangeNotificationListener;
import com.sybase.util.SybListSelectionModel;
import com.sybase.util.SybTabbedPane;
import com.sybase.util.SybTitledPanel;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.schema.DSchema;
import ianywhere.ml.design.schema.DTableReference;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * One instance is the listener for every sub-editor it builds, so table model, change, veto,
 * focus, mouse, list selection, caret and edit-commit events all arrive here. Each handler tells
 * sources apart by comparing the event source by identity against its own fields and the controls
 * those editors return. A source that matches nothing is ignored.
 */
class MLMappingEditor extends JPanel implements TableModelListener, ChangeListener, SybChangeNotificationListener,
  FocusListener, MouseListener, ListSelectionListener, CaretListener, MLTableMappingEditorEditorListener {

  // Definitions ----------------------------------------------------------------------

  // Editors
  static final byte TABLE_MAPPING_EDITOR = 0;                           // 0x00
  /**
   * These ids are the values stored in _currentEditor. selectAllItems, deselectAllItems,
   * invertSelectedItems and getHelpConstant switch on the literals 0 to 7, so renumbering a
   * constant here also means changing those case labels.
   */
  static final byte COLUMN_MAPPING_EDITOR = 1;                          // 0x01
  static final byte DOWNLOAD_TYPE_SETTINGS_EDITOR = 2;                  // 0x02
  static final byte DOWNLOAD_DELETES_SETTINGS_EDITOR = 3;               // 0x03
  static final byte DOWNLOAD_SUBSET_SETTINGS_EDITOR = 4;                // 0x04
  static final byte DOWNLOAD_DELETE_SUBSET_SETTINGS_EDITOR = 5;         // 0x05
  static final byte CONFLICT_RESOLUTION_SETTINGS_EDITOR = 6;            // 0x06
  static final byte STATUS_MESSAGES_VIEWER = 7;                         // 0x07

  // Tabs
  static final int TAB_COLUMN_MAPPINGS = 0;                             // 0x00
  /**
   * Tab indexes follow the order of the addTab calls in _init. verify switches on the same values
   * as literals. For each tab the matching editor id is the tab index plus one, for example
   * TAB_DOWNLOAD_SUBSET_SETTINGS 3 maps to DOWNLOAD_SUBSET_SETTINGS_EDITOR 4. focusGained relies
   * on that pairing.
   */
  static final int TAB_DOWNLOAD_TYPE_SETTINGS = 1;                      // 0x01
  static final int TAB_DOWNLOAD_DELETES_SETTINGS = 2;                   // 0x02
  static final int TAB_DOWNLOAD_SUBSET_SETTINGS = 3;                    // 0x03
  static final int TAB_DOWNLOAD_DELETE_SUBSET_SETTINGS = 4;             // 0x04
  static final int TAB_CONFLICT_RESOLUTION_SETTINGS = 5;                // 0x05
  static final int TAB_STATUS_MESSAGES = 6;                             // 0x06

  /**
   * Equals the number of addTab calls made in _init, indexes 0 through 6.
   */
  static final int DETAILS_TAB_COUNT = 7;

  /**
   * Delay in milliseconds between a grid selection change and the details reload. Each selection
   * change restarts the timer, so a burst of changes closer together than 50 ms produces a single
   * reload for the last selection.
   */
  private static final int DETAILS_REPOPULATE_DELAY = 50;               // 0x32

  // Variables ------------------------------------------------------------------------

  private EventListenerList _listeners
    = new EventListenerList();

  /**
   * Set once in the constructor. _databaseSyncModel is the BO's sync model cast to
   * DatabaseSyncModel, and _init hands it to every sub-editor.
   */
  private SyncModelBO _syncModelBO;
  private DatabaseSyncModel _databaseSyncModel;
  private MLTableMappingEditor _tableMappingEditor;
  private SybTitledPanel _tableMappingEditorTitledPanel;
  private SybTabbedPane _detailsTabbedPane;
  private SybTitledPanel _detailsTitledPanel;
  private MLColumnMappingEditor _columnMappingEditor;
  private MLDownloadTypeSettingsEditor _downloadTypeSettingsEditor;
  private MLDownloadDeletesSettingsEditor _downloadDeletesSettingsEditor;
  private MLDownloadSubsetSettingsEditor _downloadSubsetSettingsEditor;
  private MLDownloadDeleteSubsetSettingsEditor
                                 _downloadDeleteSubsetSettingsEditor;
  private MLShadowTableColumnSelectionEditor
                                 _shadowTableColumnSelectionEditor;
  private MLConflictResolutionSettingsEditor
                                 _conflictResolutionSettingsEditor;
  private MLStatusMessagesViewer _statusMessagesViewer;
  private JSplitPane _splitPane;
  /**
   * Holds one of the editor ids above. It starts as TABLE_MAPPING_EDITOR and is changed by
   * focusGained, mousePressed, mouseReleased and setCurrentEditor.
   */
  private byte _currentEditor;
  /**
   * Re-entrancy guard shared by tableChanged, stateChanged, loadFromMemory and
   * _populateDetailsTabbedPane. While it is true, grid, column-editor and settings change events
   * are dropped, so this class reloading or repainting a model does not come back as a user edit
   * that switches tabs or repaints again.
   */
  private boolean _isProcessingTableMappingEditorModelChange;
  /**
   * True from mousePressed to mouseReleased. During that time focusGained returns at once and
   * leaves editor tracking to the mouse handlers.
   */
  private boolean _isMousePressed;
  /**
   * Set by loadFromMemory or setLoaded. Until it is true, isModified reports false, and
   * clearModified, saveToMemory, backupStateToMemory, saveRemoteSchemaDeletionsToMemory and
   * restoreStateFromMemory do nothing.
   */
  private boolean _isLoaded;
  /**
   * Single-shot timer created in _init. On expiry it calls _populateDetailsTabbedPane(false).
   */
  private Timer _timer;
  /**
   * _currentTableMapping is the mapping the details now show. _pendingTableMapping is the one
   * queued by the latest selection. The two can differ between a selection change and the timer
   * firing, and _populateDetailsTabbedPane compares them by reference.
   */
  private MLTableMappingEditorMapping _currentTableMapping;
  /**
   * Null when zero rows or several rows are selected, and the details are then cleared and
   * disabled.
   */
  private MLTableMappingEditorMapping _pendingTableMapping;
  /**
   * Registered with the grid and the column editor at the end of _init, and unregistered from the
   * grid first in destroy.
   */
  private ColumnRemapper _columnRemapper;
  // Backup information for restoreStateFromMemory
  private DSchema _oldRemoteSchema;
  /**
   * Filled by backupStateToMemory with one copy of each grid row, so edits made to the live
   * mappings after the backup do not reach it.
   */
  private Vector<MLTableMappingEditorMapping>
                                 _oldMappings;
  /**
   * Grid row indexes selected at backup time. restoreStateFromMemory reads them, so a backup must
   * come before any restore; without one this array is null.
   */
  private int[] _oldSelectedRows;

  // Constructors ---------------------------------------------------------------------

  MLMappingEditor(SyncModelBO syncModelBO) {
    // Only stores references; _init builds all components. The cast below throws
    // ClassCastException if the BO's sync model is not a DatabaseSyncModel.
    super();

    _syncModelBO = syncModelBO;
    _databaseSyncModel = (DatabaseSyncModel) _syncModelBO.getSyncModel();
    // _init must run after _databaseSyncModel is set, because it passes that model to each editor
    // it creates.
    _init();
  }

  // Life Cycle -----------------------------------------------------------------------

  private void _init() {
    // Create Main Mapping Editor Components.
    _tableMappingEditor = new MLTableMappingEditor(true);
    // The grid gets both the BO and the database model. The details editors get only the model.
    _tableMappingEditor.setSyncModelBO(_syncModelBO);
    _tableMappingEditor.setDatabaseSyncModel(_databaseSyncModel);
    // The titled panel wraps the grid's scroll pane rather than the grid. That is why _init also
    // registers a mouse listener on the scroll pane.
    _tableMappingEditorTitledPanel
      = new SybTitledPanel(_tableMappingEditor.getScrollPane(),
          Support.getString("TPNL_TABLE_MAPPINGS"),
          false);

    // Create Details Components.
    _detailsTabbedPane = new SybTabbedPane(SwingConstants.BOTTOM);
    // The last argument of the SybTitledPanel constructors is false in both places.
    _detailsTabbedPane.setOpaque(true);
    _detailsTitledPanel = new SybTitledPanel(_detailsTabbedPane,
      Support.getString("TPNL_DETAILS"),
      false);
    // A matte border of 0 on top and 5 on the other sides, painted in the title bar's background
    // colour, frames the tabs. The inner titled panel's own border is set to empty so the two
    // borders do not stack.
    _detailsTitledPanel.setBorder(
      new MatteBorder(0, 5, 5, 5,
        _detailsTitledPanel.getTitledPanel().getBackground()));
    _detailsTitledPanel.getTitledPanel().setBorder(new EmptyBorder(0, 0, 0, 0));

    // Add Column Mapping Editor.
    _columnMappingEditor = new MLColumnMappingEditor();
    // The column editor is added as its scroll pane with an empty border. The other detail editors
    // are added as components directly.
    _columnMappingEditor.getScrollPane().setBorder(new EmptyBorder(0, 0, 0, 0));
    _columnMappingEditor.setDatabaseSyncModel(_databaseSyncModel);
    // The addTab order fixes the TAB_ indexes: column mappings is 0, then 1 through 6 in the order
    // of the calls below. Reordering these calls changes the indexes.
    _detailsTabbedPane.addTab(Support.getString("TABP_COLUMN_MAPPINGS"),
      _columnMappingEditor.getScrollPane());

    // Add Download Type Settings Editor.
    _downloadTypeSettingsEditor = new MLDownloadTypeSettingsEditor();
    _downloadTypeSettingsEditor.setDatabaseSyncModel(_databaseSyncModel);
    _detailsTabbedPane.addTab(Support.getString("TABP_DOWNLOAD_TYPE_SETTINGS"),
      _downloadTypeSettingsEditor);

    // Add Download Deletes Settings Editor.
    _downloadDeletesSettingsEditor = new MLDownloadDeletesSettingsEditor();
    _downloadDeletesSettingsEditor.setDatabaseSyncModel(_databaseSyncModel);
    _detailsTabbedPane.addTab(Support.getString("TABP_DOWNLOAD_DELETES_SETTINGS"),
      _downloadDeletesSettingsEditor);

    // Add Download Subset Settings Editor.
    _downloadSubsetSettingsEditor = new MLDownloadSubsetSettingsEditor();
    _downloadSubsetSettingsEditor.setDatabaseSyncModel(_databaseSyncModel);
    _detailsTabbedPane.addTab(Support.getString("TABP_DOWNLOAD_SUBSET_SETTINGS"),
      _downloadSubsetSettingsEditor);

    // Add Download Delete Subset Settings Editor.
    _downloadDeleteSubsetSettingsEditor
      = new MLDownloadDeleteSubsetSettingsEditor();
    _downloadDeleteSubsetSettingsEditor.setDatabaseSyncModel
      (_databaseSyncModel);
    _detailsTabbedPane.addTab(Support.getString("TABP_DOWNLOAD_DELETE_SUBSET_SETTINGS"),
      _downloadDeleteSubsetSettingsEditor);
    // The shadow-column selector is not a tab. It is the table panel inside the delete-subset
    // editor, and this class keeps its own reference so it can wire, load, save and verify that
    // panel separately.
    _shadowTableColumnSelectionEditor
      = _downloadDeleteSubsetSettingsEditor.getTablePanel();
    _shadowTableColumnSelectionEditor.setDatabaseSyncModel
      (_databaseSyncModel);

    // Add Conflict Resolution Settings Editor.
    _conflictResolutionSettingsEditor
      = new MLConflictResolutionSettingsEditor();
    _conflictResolutionSettingsEditor.setDatabaseSyncModel(_databaseSyncModel);
    _detailsTabbedPane.addTab(Support.getString("TABP_CONFLICT_RESOLUTION_SETTINGS"),
      _conflictResolutionSettingsEditor);

    // Add Status Messages Editor.
    _statusMessagesViewer = new MLStatusMessagesViewer();
    // The status viewer is the last tab added, index 6, matching TAB_STATUS_MESSAGES.
    _statusMessagesViewer.setDatabaseSyncModel(_databaseSyncModel);
    _detailsTabbedPane
      .addTab(Support.getString("TABP_STATUS"), _statusMessagesViewer);

    // Add Split Pane.
    _splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
      _tableMappingEditorTitledPanel, _detailsTitledPanel);
    setLayout(new BorderLayout());
    add(_splitPane, BorderLayout.CENTER);

    // Enable the table mapping editor.  Disable all others.
    _currentEditor = MLMappingEditor.TABLE_MAPPING_EDITOR;
    // Starts with the grid current and every detail component disabled. _populateDetailsTabbedPane
    // enables only the details titled panel, and only once a mapping with a consolidated table is
    // loaded.
    _detailsTitledPanel.setEnabled(false);
    _columnMappingEditor.setEnabled(false);
    _downloadTypeSettingsEditor.setEnabled(false);
    _downloadDeletesSettingsEditor.setEnabled(false);
    _downloadSubsetSettingsEditor.setEnabled(false);
    _downloadDeleteSubsetSettingsEditor.setEnabled(false);
    _shadowTableColumnSelectionEditor.setEnabled(false);
    _conflictResolutionSettingsEditor.setEnabled(false);
    _statusMessagesViewer.setEnabled(false);

    // Create timer for delaying the details panel's population.
    _timer = new Timer(MLMappingEditor.DETAILS_REPOPULATE_DELAY,
      new ActionListener() {

        // Runs on the event-dispatch thread when the delay elapses. Passing false reloads the
        // details only if the pending mapping is a different object from the one already shown.
        public void actionPerformed(ActionEvent event) {
          _populateDetailsTabbedPane(false);
        }
      }
    );
    // One-shot: _asynchPopulateDetailsTabbedPane stops and restarts the timer on each selection
    // change, so each burst of changes gives one reload.
    _timer.setRepeats(false);

    // Create column remapper.
    _columnRemapper = new ColumnRemapper();

    // Add event listeners for table model and text events.
    // "Current Editor" (tabbed pane) changed monitors
    //   Swing table model events
    _tableMappingEditor.getModel().addTableModelListener(this);
    //   Swing change listened events
    ((SybListSelectionModel) _tableMappingEditor.getSelectionModel())
      .addChangeNotificationListener(this);
    //   Swing focus listener events
    _tableMappingEditor.addFocusListener(this);
    //   Swing mouse listener events
    _tableMappingEditor.addMouseListener(this);
    // A press on the scroll pane's empty area, below the last row, also makes the grid the current
    // editor.
    _tableMappingEditor.getScrollPane().addMouseListener(this);
    // Grid selection changes reach valueChanged, which updates menu state and queues the details
    // reload. The SybListSelectionModel registration above routes selection changes that are in
    // progress to notifyChange, where they can be vetoed.
    _tableMappingEditor.getSelectionModel().addListSelectionListener(this);
    //   MLTableMappingEditor (like) events
    _tableMappingEditor
      .addTableMappingEditorEditorListener(this);
    //   Menu Button mouse listener
    _tableMappingEditor.getMenuButton().addMouseListener(this);
    //   Menu Button focus listener
    _tableMappingEditor.getMenuButton().addFocusListener(this);

    // Details panel changed monitors.
    //   Swing change listened events
    _detailsTabbedPane.addChangeNotificationListener(this);
    //   Swing focus listener events
    _detailsTabbedPane.addFocusListener(this);
    //   Swing table model events
    _columnMappingEditor.getModel().addTableModelListener(this);
    //   Swing focus listener events
    _columnMappingEditor.addFocusListener(this);
    //   Swing mouse listener events
    _columnMappingEditor.addMouseListener(this);
    // The column editor gets the same focus, mouse, scroll-pane and selection wiring as the grid,
    // so it can become the current editor by click or by focus.
    _columnMappingEditor.getScrollPane().addMouseListener(this);
    _columnMappingEditor.getSelectionModel().addListSelectionListener
      (this);
    //   Menu button mouse listener.
    _columnMappingEditor.getMenuButton().addMouseListener(this);
    //   Menu button focus listener.
    _columnMappingEditor.getMenuButton().addFocusListener(this);

    //   Download Type Settings Editor events
    _downloadTypeSettingsEditor.addChangeListener(this);
    // Text fields get a caret listener as well as a focus listener. caretUpdate refreshes menu
    // state while the user types or moves the caret, and focusGained sets the current editor.
    _downloadTypeSettingsEditor.getTimestampColumnTextField()
      .addFocusListener(this);
    _downloadTypeSettingsEditor.getTimestampColumnTextField().addCaretListener(this);
    _downloadTypeSettingsEditor.getTimestampColumnRadioButton()
      .addFocusListener(this);
    _downloadTypeSettingsEditor.getTimestampUseColumnDefaultCheckBox()
      .addFocusListener(this);
    _downloadTypeSettingsEditor.getTimestampShadowRadioButton()
      .addFocusListener(this);

    //   Download Deletes Settings Editor events
    _downloadDeletesSettingsEditor.addChangeListener(this);
    // The controls registered here must match the download-deletes branch of focusGained. A
    // focused control that is not listed there leaves _currentEditor unchanged.
    _downloadDeletesSettingsEditor.getShadowTablesRadioButton()
      .addFocusListener(this);
    _downloadDeletesSettingsEditor.getTimestampColumnTextField()
      .addFocusListener(this);
    _downloadDeletesSettingsEditor.getTimestampColumnTextField()
      .addCaretListener(this);
    _downloadDeletesSettingsEditor.getLogicalDeletesRadioButton()
      .addFocusListener(this);
    _downloadDeletesSettingsEditor.getLogicalColumnTextField()
      .addFocusListener(this);
    _downloadDeletesSettingsEditor.getLogicalColumnTextField()
      .addCaretListener(this);
    _downloadDeletesSettingsEditor.getLogicalDeletedValueTextField()
      .addFocusListener(this);
    _downloadDeletesSettingsEditor.getLogicalDeletedValueTextField()
      .addCaretListener(this);
    _downloadDeletesSettingsEditor.getLogicalNonDeletedValueTextField()
      .addFocusListener(this);
    _downloadDeletesSettingsEditor.getLogicalNonDeletedValueTextField()
      .addCaretListener(this);

    //   Download Subset Settings Editor events
    _downloadSubsetSettingsEditor.addChangeListener(this);
    // Each focusable control of the subset editor is registered on its own. Focus events report
    // the control that got focus, not the enclosing editor, so focusGained matches these exact
    // objects.
    _downloadSubsetSettingsEditor.getSameTableRadioButton()
      .addFocusListener(this);
    _downloadSubsetSettingsEditor.getSameTableColumnComboBox()
      .addFocusListener(this);
    _downloadSubsetSettingsEditor.getJoinedTableRadioButton()
      .addFocusListener(this);
    _downloadSubsetSettingsEditor.getJoinedTableComboBox()
      .addFocusListener(this);
    _downloadSubsetSettingsEditor.getJoinedTableColumnComboBox()
      .addFocusListener(this);
    _downloadSubsetSettingsEditor.getJoinedTableConditionLeftComboBox()
      .addFocusListener(this);
    _downloadSubsetSettingsEditor.getJoinedTableConditionRightComboBox()
      .addFocusListener(this);
    _downloadSubsetSettingsEditor.getCustomTablesTextField()
      .addFocusListener(this);
    _downloadSubsetSettingsEditor.getCustomTablesTextField()
      .addCaretListener(this);
    _downloadSubsetSettingsEditor.getCustomExpressionEditor()
      .addFocusListener(this);
    _downloadSubsetSettingsEditor.getCustomExpressionEditor()
      .addCaretListener(this);

    //   Download Delete Subset Settings Editor events
    _downloadDeleteSubsetSettingsEditor.addChangeListener(this);
    // Only the two custom-text controls of the delete-subset editor get focus and caret listeners.
    // Its embedded shadow-column selector is wired separately below.
    _downloadDeleteSubsetSettingsEditor.getCustomTablesTextField()
      .addFocusListener(this);
    _downloadDeleteSubsetSettingsEditor.getCustomTablesTextField()
      .addCaretListener(this);
    _downloadDeleteSubsetSettingsEditor.getCustomExpressionEditor()
      .addFocusListener(this);
    _downloadDeleteSubsetSettingsEditor.getCustomExpressionEditor()
      .addCaretListener(this);

    //   Shadow Table Column Selection Editor events
    _shadowTableColumnSelectionEditor.addChangeListener(this);
    // Only the shadow selector's check table is watched for focus. focusGained maps it to
    // DOWNLOAD_DELETE_SUBSET_SETTINGS_EDITOR because the table sits inside that tab.
    _shadowTableColumnSelectionEditor.getCheckTable().addFocusListener
      (this);

    //   Conflict Resolution Settings Editor events
    _conflictResolutionSettingsEditor.addChangeListener(this);
    // The conflict editor reports focus only through its timestamp combo box and has no caret
    // listeners.
    _conflictResolutionSettingsEditor.getTimestampColumnComboBox()
      .addFocusListener(this);

    //   Status Messages Viewer events.
    _statusMessagesViewer.getMessagesTable().addFocusListener(this);

    // Connect the column remapper.
    _columnRemapper.register(_tableMappingEditor,
      _columnMappingEditor);
  }

  /**
   * Reverses _init: it unregisters the remapper and every listener added there, destroys the child
   * editors, stops the timer and nulls the component references. Of the handlers, only focusGained
   * checks for the nulled fields.
   */
  public void destroy() {
    // Disconnect the column remapper.
    _columnRemapper.unregister(_tableMappingEditor);

    // Remove event listeners for table model and text events.
    // "Current Editor" (tabbed pane) changed monitors.
    //   Swing table model events
    _tableMappingEditor.getModel().removeTableModelListener(this);
    //   Swing change listened events
    ((SybListSelectionModel) _tableMappingEditor.getSelectionModel())
      .removeChangeNotificationListener(this);
    //   Swing focus listener events
    _tableMappingEditor.removeFocusListener(this);
    //   Swing mouse listener events
    _tableMappingEditor.removeMouseListener(this);
    _tableMappingEditor.getScrollPane().removeMouseListener(this);
    _tableMappingEditor.getSelectionModel()
      .removeListSelectionListener(this);
    //   MLTableMappingEditor (like) events
    _tableMappingEditor
      .removeTableMappingEditorEditorListener(this);
    //   Menu Button mouse listener
    _tableMappingEditor.getMenuButton().removeMouseListener(this);
    //   Menu Button focus listener
    _tableMappingEditor.getMenuButton().removeFocusListener(this);

    // Details Changed Monitors
    //   Swing change listened events
    _detailsTabbedPane.removeChangeNotificationListener(this);
    //   Swing focus listener events
    _detailsTabbedPane.removeFocusListener(this);
    //   Swing table model events
    _columnMappingEditor.getModel().removeTableModelListener(this);
    //   Swing focus listener events
    _columnMappingEditor.removeFocusListener(this);
    //   Swing mouse listener events
    _columnMappingEditor.removeMouseListener(this);
    _columnMappingEditor.getScrollPane().removeMouseListener(this);
    _columnMappingEditor.getSelectionModel()
      .removeListSelectionListener(this);
    //   Menu Button mouse listener
    _columnMappingEditor.getMenuButton().removeMouseListener(this);
    //   Menu Button focus listener
    _columnMappingEditor.getMenuButton().removeFocusListener(this);

    //   Download Type Settings Editor events
    _downloadTypeSettingsEditor.removeChangeListener(this);
    _downloadTypeSettingsEditor.getTimestampColumnTextField()
      .removeFocusListener(this);
    _downloadTypeSettingsEditor.getTimestampColumnTextField()
      .removeCaretListener(this);
    _downloadTypeSettingsEditor.getTimestampColumnRadioButton()
      .removeFocusListener(this);
    _downloadTypeSettingsEditor.getTimestampUseColumnDefaultCheckBox()
      .removeFocusListener(this);
    _downloadTypeSettingsEditor.getTimestampShadowRadioButton()
      .removeFocusListener(this);

    //   Download Deletes Settings Editor events
    _downloadDeletesSettingsEditor.removeChangeListener(this);
    _downloadDeletesSettingsEditor.getShadowTablesRadioButton()
      .removeFocusListener(this);
    _downloadDeletesSettingsEditor.getTimestampColumnTextField()
      .removeFocusListener(this);
    _downloadDeletesSettingsEditor.getTimestampColumnTextField()
      .removeCaretListener(this);
    _downloadDeletesSettingsEditor.getLogicalDeletesRadioButton()
      .removeFocusListener(this);
    _downloadDeletesSettingsEditor.getLogicalColumnTextField()
      .removeFocusListener(this);
    _downloadDeletesSettingsEditor.getLogicalColumnTextField()
      .removeCaretListener(this);
    _downloadDeletesSettingsEditor.getLogicalDeletedValueTextField()
      .removeFocusListener(this);
    _downloadDeletesSettingsEditor.getLogicalDeletedValueTextField()
      .removeCaretListener(this);
    _downloadDeletesSettingsEditor.getLogicalNonDeletedValueTextField()
      .removeFocusListener(this);
    _downloadDeletesSettingsEditor.getLogicalNonDeletedValueTextField()
      .removeCaretListener(this);

    //   Download Subset Settings Editor events
    _downloadSubsetSettingsEditor.removeChangeListener(this);
    _downloadSubsetSettingsEditor.getSameTableRadioButton()
      .removeFocusListener(this);
    _downloadSubsetSettingsEditor.getSameTableColumnComboBox()
      .removeFocusListener(this);
    _downloadSubsetSettingsEditor.getJoinedTableRadioButton()
      .removeFocusListener(this);
    _downloadSubsetSettingsEditor.getJoinedTableComboBox()
      .removeFocusListener(this);
    _downloadSubsetSettingsEditor.getJoinedTableColumnComboBox()
      .removeFocusListener(this);
    _downloadSubsetSettingsEditor.getJoinedTableConditionLeftComboBox()
      .removeFocusListener(this);
    _downloadSubsetSettingsEditor.getJoinedTableConditionRightComboBox()
      .removeFocusListener(this);
    _downloadSubsetSettingsEditor.getCustomTablesTextField()
      .removeFocusListener(this);
    _downloadSubsetSettingsEditor.getCustomTablesTextField()
      .removeCaretListener(this);
    _downloadSubsetSettingsEditor.getCustomExpressionEditor()
      .removeFocusListener(this);
    _downloadSubsetSettingsEditor.getCustomExpressionEditor()
      .removeCaretListener(this);

    //   Download Delete Subset Settings Editor events
    _downloadDeleteSubsetSettingsEditor.removeChangeListener(this);
    _downloadDeleteSubsetSettingsEditor.getCustomTablesTextField()
      .removeFocusListener(this);
    _downloadDeleteSubsetSettingsEditor.getCustomTablesTextField()
      .removeCaretListener(this);
    _downloadDeleteSubsetSettingsEditor.getCustomExpressionEditor()
      .removeFocusListener(this);
    _downloadDeleteSubsetSettingsEditor.getCustomExpressionEditor()
      .removeCaretListener(this);
    // Shadow Table Column Selection Editor events
    _shadowTableColumnSelectionEditor.removeChangeListener(this);
    _shadowTableColumnSelectionEditor.getCheckTable().removeFocusListener(this);

    //   Conflict Resolution Settings Editor events
    _conflictResolutionSettingsEditor.removeChangeListener(this);
    _conflictResolutionSettingsEditor
      .getTimestampColumnComboBox().removeFocusListener(this);

    //   Status Messages Viewer Focus
    _statusMessagesViewer.getMessagesTable().removeFocusListener(this);

    // Clean up the editors.
    if (_tableMappingEditor != null) {
      // The grid and the details editors are destroyed. The two titled panels release resources
      // instead. The shadow selector is reached only through its enclosing delete-subset editor.
      _tableMappingEditor.destroy();
    }
    if (_tableMappingEditorTitledPanel != null) {
      _tableMappingEditorTitledPanel.releaseResources();
    }
    if (_detailsTitledPanel != null) {
      _detailsTitledPanel.releaseResources();
    }
    if (_columnMappingEditor != null) {
      _columnMappingEditor.destroy();
    }
    if (_downloadTypeSettingsEditor != null) {
      _downloadTypeSettingsEditor.destroy();
    }
    if (_downloadDeletesSettingsEditor != null) {
      _downloadDeletesSettingsEditor.destroy();
    }
    if (_downloadSubsetSettingsEditor != null) {
      _downloadSubsetSettingsEditor.destroy();
    }
    if (_downloadDeleteSubsetSettingsEditor != null) {
      _downloadDeleteSubsetSettingsEditor.destroy();
    }
    if (_conflictResolutionSettingsEditor != null) {
      _conflictResolutionSettingsEditor.destroy();
    }
    if (_statusMessagesViewer != null) {
      _statusMessagesViewer.destroy();
    }

    // Stop the details timer (if running).
    if (_timer != null && _timer.isRunning()) {
      _timer.stop();
    }

    // Nullify the variables.
    _listeners = null;
    _syncModelBO = null;
    _databaseSyncModel = null;
    _tableMappingEditor = null;
    _tableMappingEditorTitledPanel = null;
    _detailsTabbedPane = null;
    _detailsTitledPanel = null;
    _columnMappingEditor = null;
    _downloadTypeSettingsEditor = null;
    _downloadDeletesSettingsEditor = null;
    _downloadSubsetSettingsEditor = null;
    _downloadDeleteSubsetSettingsEditor = null;
    _shadowTableColumnSelectionEditor = null;
    _conflictResolutionSettingsEditor = null;
    _statusMessagesViewer = null;
    _splitPane = null;
    _timer = null;
    _currentTableMapping = null;
    _pendingTableMapping = null;
  }

  // Accessor Methods -----------------------------------------------------------------

  SyncModelBO getSyncModelBO() {
    return _syncModelBO;
  }

  DatabaseSyncModel getDatabaseSyncModel() {
    return _databaseSyncModel;
  }

  MLTableMappingEditor getTableMappingEditor() {
    return _tableMappingEditor;
  }

  /**
   * The field's SybTabbedPane type is widened to JTabbedPane here, so callers do not see its
   * change-notification methods.
   */
  JTabbedPane getDetailsTabbedPane() {
    return _detailsTabbedPane;
  }

  MLColumnMappingEditor getColumnMappingEditor() {
    return _columnMappingEditor;
  }

  MLDownloadTypeSettingsEditor getDownloadTypeSettingsEditor() {
    return _downloadTypeSettingsEditor;
  }

  MLDownloadDeletesSettingsEditor getDownloadDeletesSettingsEditor() {
    return _downloadDeletesSettingsEditor;
  }

  MLDownloadSubsetSettingsEditor getDownloadSubsetSettingsEditor() {
    return _downloadSubsetSettingsEditor;
  }

  MLDownloadDeleteSubsetSettingsEditor
    getDownloadDeleteSubsetSettingsEditor() {
    return _downloadDeleteSubsetSettingsEditor;
  }

  /**
   * This is the panel embedded in the delete-subset editor, the same object that
   * getDownloadDeleteSubsetSettingsEditor().getTablePanel() returned in _init.
   */
  MLShadowTableColumnSelectionEditor getShadowTableColumnSelectionEditor() {
    return _shadowTableColumnSelectionEditor;
  }

  MLConflictResolutionSettingsEditor getConflictResolutionSettingsEditor() {
    return _conflictResolutionSettingsEditor;
  }

  MLStatusMessagesViewer getStatusMessagesViewer() {
    return _statusMessagesViewer;
  }

  JSplitPane getSplitPane() {
    return _splitPane;
  }

  // Property getter and setter methods -----------------------------------------------

  byte getCurrentEditor() {
    // Returns one of the editor ids 0 to 7 while the handlers are the only writers.
    return _currentEditor;
  }

  /**
   * Only stores the id. Unlike the focus and mouse handlers, it does not fire
   * currentEditorChanged. An id outside 0 to 7 makes getHelpConstant throw and the select,
   * deselect and invert dispatchers do nothing.
   */
  void setCurrentEditor(byte editor) {
    _currentEditor = editor;
  }

  boolean isLoaded() {
    return _isLoaded;
  }

  /**
   * Setting false turns the loaded-gated operations into no-ops and lets loadFromMemory run again.
   * Setting true skips the grid load that loadFromMemory would do.
   */
  void setLoaded(boolean loaded) {
    _isLoaded = loaded;
  }

  /**
   * Only the grid and the column editor are asked. Edits held in the settings editors do not make
   * this return true.
   */
  boolean isModified() {
    // Ignore all events if the model isn't loaded.
    if (!_isLoaded) {
      return false;
    }

    return _tableMappingEditor.isModified()
      || _columnMappingEditor.isModified();
  }

  /**
   * The flag is passed on to the grid only. The column editor's clearModified takes no argument.
   */
  void clearModified(boolean value) {
    // Ignore all events if the model isn't loaded.
    if (!_isLoaded) {
      return;
    }

    _tableMappingEditor.clearModified(value);
    _columnMappingEditor.clearModified();
  }

  // Operation Methods ----------------------------------------------------------------

  void loadFromMemory() {
    // Process only if not already loaded.
    if (_isLoaded) {
      // A second call is a no-op until setLoaded(false) is called.
      return;
    }

    // Suppress model change processing while the table mapping editor loads.
    _isProcessingTableMappingEditorModelChange = true;

    // The guard is raised around the grid load so the tableChanged events it fires are dropped
    // instead of switching tabs and repopulating. Only the grid loads here; the details fill in
    // when a row is selected. If the load throws, the reset below is skipped and the guard stays
    // true.
    _tableMappingEditor.loadFromMemory();
    _isProcessingTableMappingEditorModelChange = false;

    // Indicating that the view has been loaded.
    _isLoaded = true;
  }

  /**
   * Saves the grid first, then every detail editor in tab order. The shadow selector is saved as
   * its own step, right after its enclosing delete-subset editor.
   */
  void saveToMemory() {
    // Ignore all events if the model isn't loaded.
    if (!_isLoaded) {
      return;
    }

    // Saves the table mapping editor.
    _tableMappingEditor.saveToMemory();

    // Save the details panel.
    _columnMappingEditor.saveToMemory();
    _downloadTypeSettingsEditor.saveToMemory();
    _downloadDeletesSettingsEditor.saveToMemory();
    _downloadSubsetSettingsEditor.saveToMemory();
    _downloadDeleteSubsetSettingsEditor.saveToMemory();
    _shadowTableColumnSelectionEditor.saveToMemory();
    _conflictResolutionSettingsEditor.saveToMemory();
    _statusMessagesViewer.saveToMemory();
  }

  /**
   * Records the remote schema as the model returns it, a copy of each grid mapping and the
   * selected row indexes. Each call replaces the previous backup, and restoreStateFromMemory uses
   * whichever backup came last.
   */
  void backupStateToMemory() {
    // Ignore all events if the model isn't loaded.
    if (!_isLoaded) {
      return;
    }

    // Backup the schema and mappings, and the currently selected rows.
    _oldRemoteSchema = _databaseSyncModel.getASARemoteSchema();
    _oldMappings = new Vector<>();
    for (MLTableMappingEditorMapping mapping :
      ((MLTableMappingEditorTableModel) _tableMappingEditor.getModel())
        .getDataVector()) {
      // Store a *copy* so the mapping is not modified.
      _oldMappings.add(mapping.copy());
    }

    // JTable.getSelectedRows returns the selected indexes in ascending order, or an empty array
    // when nothing is selected.
    _oldSelectedRows = _tableMappingEditor.getSelectedRows();
  }

  /**
   * Clears the grid selection before the grid writes its schema deletions. If rows were selected,
   * clearing them fires valueChanged, which queues a null mapping and so clears the details after
   * the timer delay.
   */
  void saveRemoteSchemaDeletionsToMemory() {
    // Ignore all events if the model isn't loaded.
    if (!_isLoaded) {
      return;
    }

    // Clears the table's selection and saves the remote schema deletions.
    _tableMappingEditor.clearSelection();
    _tableMappingEditor.saveRemoteSchemaDeletionsToMemory();
  }

  /**
   * Puts the backed-up schema back on the model, then replaces the grid rows with the backed-up
   * mapping list.
   */
  void restoreStateFromMemory() {
    // Ignore all events if the model isn't loaded.
    if (!_isLoaded) {
      return;
    }

    // Restores the remote schema and the mappings.
    _databaseSyncModel.setASARemoteSchema(_oldRemoteSchema);
    ((MLTableMappingEditorTableModel) _tableMappingEditor.getModel())
      .setDataVector(_oldMappings);

    // Restore the selection.
    for (int row : _oldSelectedRows) {
      // Each saved index is added with addRowSelectionInterval(row, row). This adds to the current
      // selection instead of replacing it. Each index must still be a valid row of the restored
      // data.
      _tableMappingEditor.addRowSelectionInterval(row, row);
    }
  }

  /**
   * Checks only the visible tab. The literal cases equal the TAB_ constants. An index outside 0 to
   * 6, such as -1 when no tab is selected, falls through to true.
   */
  boolean verify() {
    // Determine the editor to verify.
    switch (_detailsTabbedPane.getSelectedIndex()) {

      // TAB_COLUMN_MAPPINGS (no verification).
      case 0:
        // The column mappings tab never blocks, so a selection change or tab switch away from it
        // is always allowed.
        return true;

      // TAB_DOWNLOAD_TYPE_SETTINGS (requires verification).
      case 1:
        return _downloadTypeSettingsEditor.verify();

      // TAB_DOWNLOAD_DELETES_SETTINGS (requires verification).
      case 2:
        return _downloadDeletesSettingsEditor.verify();

      // TAB_DOWNLOAD_SUBSET_SETTINGS (requires verification).
      case 3:
        return _downloadSubsetSettingsEditor.verify();

      // TAB_DOWNLOAD_DELETE_SUBSET_SETTINGS (requires verification).
      case 4:
        // The delete-subset tab holds two editors. The && short-circuits, so the shadow selector
        // is verified only if the delete-subset editor passes.
        return _downloadDeleteSubsetSettingsEditor.verify()
          && _shadowTableColumnSelectionEditor.verify();

      // TAB_CONFLICT_RESOLUTION_SETTINGS (requires verification).
      case 5:
        return _conflictResolutionSettingsEditor.verify();

      // TAB_STATUS_MESSAGES (requires verification).
      case 6:
        return _statusMessagesViewer.verify();
    }

    return true;
  }

  /**
   * Dispatches to the sub-editor named by _currentEditor. The literal cases match the editor ids.
   * An id outside 0 to 7 does nothing.
   */
  public void selectAllItems() {
    switch (_currentEditor) {

      // TABLE_MAPPING_EDITOR
      case 0:
        _tableMappingEditor.selectAllItems();
        break;

      // COLUMN_MAPPING_EDITOR
      case 1:
        _columnMappingEditor.selectAllItems();
        break;

      // DOWNLOAD_TYPE_SETTINGS_EDITOR
      case 2:
        _downloadTypeSettingsEditor.selectAllItems();
        break;

      // DOWNLOAD_DELETES_SETTINGS_EDITOR
      case 3:
        _downloadDeletesSettingsEditor.selectAllItems();
        break;

      // DOWNLOAD_SUBSET_SETTINGS_EDITOR
      case 4:
        _downloadSubsetSettingsEditor.selectAllItems();
        break;

      // DOWNLOAD_DELETE_SUBSET_SETTINGS_EDITOR
      case 5:
        // The delete-subset tab holds two targets. If the delete-subset editor reports a focused
        // component, it takes the action; a null result sends the action to the embedded shadow
        // selector instead.
        if (_downloadDeleteSubsetSettingsEditor.getFocusedComponent()
          != null) {
          _downloadDeleteSubsetSettingsEditor.selectAllItems();
        } else {
          _shadowTableColumnSelectionEditor.selectAllItems();
        }
        break;

      // CONFLICT_RESOLUTION_SETTINGS_EDITOR
      case 6:
        _conflictResolutionSettingsEditor.selectAllItems();
        break;

      // STATUS_MESSAGES_VIEWER
      case 7:
        _statusMessagesViewer.selectAllItems();
        break;
    }
  }

  /**
   * Same dispatch as selectAllItems, including the split for id 5.
   */
  public void deselectAllItems() {
    switch (_currentEditor) {

      // TABLE_MAPPING_EDITOR
      case 0:
        _tableMappingEditor.deselectAllItems();
        break;

      // COLUMN_MAPPING_EDITOR
      case 1:
        _columnMappingEditor.deselectAllItems();
        break;

      // DOWNLOAD_TYPE_SETTINGS_EDITOR
      case 2:
        _downloadTypeSettingsEditor.deselectAllItems();
        break;

      // DOWNLOAD_DELETES_SETTINGS_EDITOR
      case 3:
        _downloadDeletesSettingsEditor.deselectAllItems();
        break;

      // DOWNLOAD_SUBSET_SETTINGS_EDITOR
      case 4:
        _downloadSubsetSettingsEditor.deselectAllItems();
        break;

      // DOWNLOAD_DELETE_SUBSET_SETTINGS_EDITOR
      case 5:
        // Same rule as in selectAllItems: a non-null focused component in the delete-subset editor
        // wins, otherwise the shadow selector is used.
        if (_downloadDeleteSubsetSettingsEditor.getFocusedComponent()
          != null) {
          _downloadDeleteSubsetSettingsEditor.deselectAllItems();
        } else {
          _shadowTableColumnSelectionEditor.deselectAllItems();
        }
        break;

      // CONFLICT_RESOLUTION_SETTINGS_EDITOR
      case 6:
        _conflictResolutionSettingsEditor.deselectAllItems();
        break;

      // STATUS_MESSAGES_VIEWER
      case 7:
        _statusMessagesViewer.deselectAllItems();
        break;
    }
  }

  /**
   * Same dispatch as selectAllItems, calling invertSelectedItems on the chosen editor.
   */
  public void invertSelectedItems() {
    switch (_currentEditor) {

      // TABLE_MAPPING_EDITOR
      case 0:
        _tableMappingEditor.invertSelectedItems();
        break;

      // COLUMN_MAPPING_EDITOR
      case 1:
        _columnMappingEditor.invertSelectedItems();
        break;

      // DOWNLOAD_TYPE_SETTINGS_EDITOR
      case 2:
        _downloadTypeSettingsEditor.invertSelectedItems();
        break;

      // DOWNLOAD_DELETES_SETTINGS_EDITOR
      case 3:
        _downloadDeletesSettingsEditor.invertSelectedItems();
        break;

      // DOWNLOAD_SUBSET_SETTINGS_EDITOR
      case 4:
        _downloadSubsetSettingsEditor.invertSelectedItems();
        break;

      // DOWNLOAD_DELETE_SUBSET_SETTINGS_EDITOR
      case 5:
        // Same focused-component split for the delete-subset tab as in the other dispatchers.
        if (_downloadDeleteSubsetSettingsEditor.getFocusedComponent()
          != null) {
          _downloadDeleteSubsetSettingsEditor.invertSelectedItems();
        } else {
          _shadowTableColumnSelectionEditor.invertSelectedItems();
        }
        break;

      // CONFLICT_RESOLUTION_SETTINGS_EDITOR
      case 6:
        _conflictResolutionSettingsEditor.invertSelectedItems();
        break;

      // STATUS_MESSAGES_VIEWER
      case 7:
        _statusMessagesViewer.invertSelectedItems();
        break;
    }
  }

  /**
   * Maps the current editor id to a help key string. The two halves of the delete-subset tab share
   * one key.
   */
  public String getHelpConstant() {
    switch (_currentEditor) {

      // TABLE_MAPPING_EDITOR
      case 0:
        return "HELP_ML_TABLE_MAPPING_EDITOR";

      // COLUMN_MAPPING_EDITOR
      case 1:
        return "HELP_ML_COLUMN_MAPPING_EDITOR";

      // DOWNLOAD_TYPE_SETTINGS_EDITOR
      case 2:
        return "HELP_ML_DOWNLOAD_TYPE_SETTINGS_EDITOR";

      // DOWNLOAD_DELETES_SETTINGS_EDITOR
      case 3:
        return "HELP_ML_DOWNLOAD_DELETES_SETTINGS_EDITOR";

      // DOWNLOAD_SUBSET_SETTINGS_EDITOR
      case 4:
        return "HELP_ML_DOWNLOAD_SUBSET_SETTINGS_EDITOR";

      // DOWNLOAD_DELETE_SUBSET_SETTINGS_EDITOR
      case 5:
        return "HELP_ML_DOWNLOAD_DELETE_SUBSET_SETTINGS_EDITOR";

      // CONFLICT_RESOLUTION_SETTINGS_EDITOR
      case 6:
        return "HELP_ML_CONFLICT_RESOLUTION_SETTINGS_EDITOR";

      // STATUS_MESSAGES_VIEWER
      case 7:
        return "HELP_ML_STATUS_MESSAGES_VIEWER";
    }

    // Reached only when _currentEditor is outside 0 to 7, which can only come about through
    // setCurrentEditor.
    throw new AssertionError("Unexpected current editor: "
      + _currentEditor);
  }

  // MLMappingEditorChangeListener Methods --------------------------------------------

  void addChangeListener(MLMappingEditorChangeListener listener) {
    // Listeners are keyed by MLMappingEditorChangeListener.class, which the two fire methods below
    // filter on. Both this and removeChangeListener go through _listeners, which destroy sets to
    // null.
    _listeners.add(MLMappingEditorChangeListener.class, listener);
  }

  void removeChangeListener(MLMappingEditorChangeListener listener) {
    _listeners.remove(MLMappingEditorChangeListener.class, listener);
  }

  /**
   * EventListenerList stores pairs of class and listener, so the loop steps back two at a time
   * from the end and notifies the newest listener first. One ChangeEvent is created on the first
   * match and shared by all listeners, so with no listeners registered none is allocated. Example:
   * three listeners give an array of length 6, and i takes the values 4, 2 and 0.
   */
  protected void fireMappingEditorCurrentEditorChanged() {
    Object[] listenerList = _listeners.getListenerList();
    ChangeEvent event = null;

    for (int i = listenerList.length - 2; i >= 0; i -= 2) {
      if (listenerList[i] == MLMappingEditorChangeListener.class) {
        if (event == null) {
          event = new ChangeEvent(this);
        }
        ((MLMappingEditorChangeListener) listenerList[i + 1])
          .currentEditorChanged(event);
      }
    }
  }

  /**
   * Same pattern as the method above, calling menuStateChanged. It is fired on grid and
   * column-editor selection changes and on caret updates in the settings text fields.
   */
  protected void fireMappingEditorMenuStateChanged() {
    Object[] listenerList = _listeners.getListenerList();
    ChangeEvent event = null;

    for (int i = listenerList.length - 2; i >= 0; i -= 2) {
      if (listenerList[i] == MLMappingEditorChangeListener.class) {
        if (event == null) {
          event = new ChangeEvent(this);
        }
        ((MLMappingEditorChangeListener) listenerList[i + 1])
          .menuStateChanged(event);
      }
    }
  }

  // TableModelListener Methods -------------------------------------------------------

  public void tableChanged(TableModelEvent event) {

    // Ignore all events from this event source if table mapping editor is processing
    // changes to the model.
    Object source = event.getSource();
    // Grid edits are handled here. An event raised while this class is already changing models
    // returns at once. The guard stays up during the tab switch and the repopulate, so events they
    // cause come back and are dropped.
    if (source == (_tableMappingEditor.getModel())) {
      MLTableMappingEditorTableModel tableModel
        = (MLTableMappingEditorTableModel) event.getSource();

      if (_isProcessingTableMappingEditorModelChange) {
        return;
      }
      _isProcessingTableMappingEditorModelChange = true;

      // If a row is selected, then ...
      int selectedRow;
      // getSelectedRow returns the lowest selected index, or -1 when nothing is selected. With no
      // selection, only the repopulate below runs.
      if ((selectedRow = _tableMappingEditor.getSelectedRow()) != -1) {

        // Process the modified item.
        int userEditedColumn = tableModel.getUserEditedColumn();
        // Maps the grid column the user edited to the tab that shows that setting: 2 and 3 to
        // column mappings, 4 to download type, 5 to deletes, 6 to subset, 7 to delete subset, and
        // 9 to conflict resolution. Any other column, or a null cell value, leaves the tab as it
        // is. Example: a non-null edit in column 5 selects tab 2.
        switch (userEditedColumn) {

          case 2:
            if (tableModel.getValueAt(selectedRow,
              userEditedColumn) == null) {
              break;
            }

            // If a column was modified, then show the matching details tab.
            _detailsTabbedPane.setSelectedIndex(TAB_COLUMN_MAPPINGS);
            break;

          case 3:
            if (tableModel.getValueAt(selectedRow,
              userEditedColumn) == null) {
              break;
            }

            // If a column was modified, then show the matching details tab.
            _detailsTabbedPane.setSelectedIndex(TAB_COLUMN_MAPPINGS);
            break;

          case 4:
            if (tableModel.getValueAt(selectedRow,
              userEditedColumn) == null) {
              break;
            }

            // If a column was modified, then show the matching details tab.
            _detailsTabbedPane.setSelectedIndex(TAB_DOWNLOAD_TYPE_SETTINGS);
            break;

          case 5:
            if (tableModel.getValueAt(selectedRow,
              userEditedColumn) == null) {
              break;
            }

            // If a column was modified, then show the matching details tab.
            _detailsTabbedPane.setSelectedIndex(TAB_DOWNLOAD_DELETES_SETTINGS);
            break;

          case 6:
            if (tableModel.getValueAt(selectedRow,
              userEditedColumn) == null) {
              break;
            }

            // If a column was modified, then show the matching details tab.
            _detailsTabbedPane.setSelectedIndex(TAB_DOWNLOAD_SUBSET_SETTINGS);
            break;

          case 7:
            if (tableModel.getValueAt(selectedRow,
              userEditedColumn) == null) {
              break;
            }

            // If a column was modified, then show the matching details tab.
            _detailsTabbedPane.setSelectedIndex(TAB_DOWNLOAD_DELETE_SUBSET_SETTINGS);
            break;

          case 9:
            if (tableModel.getValueAt(selectedRow,
              userEditedColumn) == null) {
              break;
            }

            // If a column was modified, then show the matching details tab.
            _detailsTabbedPane.setSelectedIndex
              (TAB_CONFLICT_RESOLUTION_SETTINGS);
            break;
        }
      }

      // Repopulate the details panel tabbed pane.
      _populateDetailsTabbedPane(true);
      // The populate call above passes true to force a reload even when the pending mapping is the
      // same object, because its contents changed. That call raises and clears this same guard
      // itself, so the guard is already false here.
      _isProcessingTableMappingEditorModelChange = false;

    } else if (source == (_columnMappingEditor.getModel())) {

      // Ignore all events from this event source if table mapping editor is processing
      // changes to the model.
      if (_isProcessingTableMappingEditorModelChange) {
        return;
      }
      _isProcessingTableMappingEditorModelChange = true;

      // If a row is selected, then ...
      int selectedRow;
      // A column-mapping edit repaints the selected grid row with fireTableRowsUpdated. The grid's
      // tableChanged runs but returns at once because the guard is set. The status viewer is then
      // reloaded from memory. With no row selected, the edit changes nothing here.
      if ((selectedRow = _tableMappingEditor.getSelectedRow()) != -1) {

        ((AbstractTableModel) _tableMappingEditor.getModel())
          .fireTableRowsUpdated(selectedRow, selectedRow);

        // Update the status messages.
        _statusMessagesViewer.loadFromMemory();
      }

      _isProcessingTableMappingEditorModelChange = false;
    }
  }

  // ChangeListener Methods -----------------------------------------------------------

  public void stateChanged(ChangeEvent event) {

    // Ignore all events from the settings editors if table mapping editor is processing
    // changes to the model.
    Object source = event.getSource();
    // Only these four settings editors are handled. Change events from the delete-subset editor
    // and the shadow selector arrive here too, but they match none of these sources and cause no
    // action.
    if ((source == _downloadTypeSettingsEditor)
      || (source == _downloadDeletesSettingsEditor)
      || (source == _downloadSubsetSettingsEditor)
      || (source == _conflictResolutionSettingsEditor)) {
      if (_isProcessingTableMappingEditorModelChange) {
        return;
      }
      _isProcessingTableMappingEditorModelChange = true;

      // If a row is selected, then ...
      int selectedRow;
      // Repaints the selected grid row, whose tableChanged is dropped by the guard. It then
      // reloads the delete-subset editor and the shadow selector, so those two are refreshed
      // whenever one of the four editors above changes.
      if ((selectedRow = _tableMappingEditor.getSelectedRow()) != -1) {

        ((AbstractTableModel) _tableMappingEditor.getModel())
          .fireTableRowsUpdated(selectedRow, selectedRow);

        // Update the download delete subset settings editor.
        _downloadDeleteSubsetSettingsEditor.loadFromMemory();

        // Update the shadow table column selection editor
        _shadowTableColumnSelectionEditor.loadFromMemory();
      }

      _isProcessingTableMappingEditorModelChange = false;
    }
  }

  // SybChangeNotificationListener Methods --------------------------------------------

  public boolean notifyChange(ChangeEvent event) {

    // Return veto code.
    Object source = event.getSource();
    // The boolean is the veto code the notifier receives. A grid selection change that is in
    // progress goes through only if the visible details tab passes verify. A selection event that
    // is not changing returns true.
    if (source == _tableMappingEditor.getSelectionModel()) {
      if (((SybListSelectionModel) source).isSelectionChanging()) {
        return verify();
      }
    } else if (source == _detailsTabbedPane) {
      // For a details-tab switch, the selected tab is verified. Column mappings returns true
      // directly, which matches what verify gives for index 0, and any other index reaches the
      // final true.
      switch (_detailsTabbedPane.getSelectedIndex()) {

        case TAB_COLUMN_MAPPINGS:
          return true;

        case TAB_DOWNLOAD_TYPE_SETTINGS:
        case TAB_DOWNLOAD_DELETES_SETTINGS:
        case TAB_DOWNLOAD_SUBSET_SETTINGS:
        case TAB_DOWNLOAD_DELETE_SUBSET_SETTINGS:
        case TAB_CONFLICT_RESOLUTION_SETTINGS:
        case TAB_STATUS_MESSAGES:
          return verify();
      }
    }

    return true;
  }

  // FocusListener Methods ------------------------------------------------------------

  public void focusGained(FocusEvent event) {

    // Ignore focus events if a mouse button is pressed as the mouse listener will notify
    // of the change.
    Object source = event.getSource();
    // While a mouse button is held, mousePressed and mouseReleased decide the current editor, so
    // focus moves that the click causes are ignored here.
    if (_isMousePressed) {
      return;
    }

    // Ignore events from all sources if MLMappingEditor isn't initialized.
    if (_tableMappingEditor == null) {
      // Events that arrive after destroy find this field null and are ignored.
      return;
    }

    // If the menu button, then get the parent table.
    if (source instanceof PopupMenuButton) {
      // A popup menu button stands in for its table, so focusing the menu button of the grid or
      // the column editor makes that editor current.
      source = ((PopupMenuButton) source).getParentTable();
    }

    // Determine the new editor, and notify listeners.
    if (source == _tableMappingEditor) {
      _currentEditor = MLMappingEditor.TABLE_MAPPING_EDITOR;
      fireMappingEditorCurrentEditorChanged();

    } else if (source == _detailsTabbedPane) {
      // Focus on the tab strip itself maps the selected tab to editor id tab+1. For example, tab
      // 3, download subset, becomes DOWNLOAD_SUBSET_SETTINGS_EDITOR 4. An index outside 0 to 6
      // changes nothing.
      switch (_detailsTabbedPane.getSelectedIndex()) {

        case TAB_COLUMN_MAPPINGS:
          _currentEditor = MLMappingEditor.COLUMN_MAPPING_EDITOR;
          fireMappingEditorCurrentEditorChanged();
          break;

        case TAB_DOWNLOAD_TYPE_SETTINGS:
          _currentEditor = MLMappingEditor.DOWNLOAD_TYPE_SETTINGS_EDITOR;
          fireMappingEditorCurrentEditorChanged();
          break;

        case TAB_DOWNLOAD_DELETES_SETTINGS:
          _currentEditor = MLMappingEditor.DOWNLOAD_DELETES_SETTINGS_EDITOR;
          fireMappingEditorCurrentEditorChanged();
          break;

        case TAB_DOWNLOAD_SUBSET_SETTINGS:
          _currentEditor = MLMappingEditor.DOWNLOAD_SUBSET_SETTINGS_EDITOR;
          fireMappingEditorCurrentEditorChanged();
          break;

        case TAB_DOWNLOAD_DELETE_SUBSET_SETTINGS:
          _currentEditor = MLMappingEditor.DOWNLOAD_DELETE_SUBSET_SETTINGS_EDITOR;
          fireMappingEditorCurrentEditorChanged();
          break;

        case TAB_CONFLICT_RESOLUTION_SETTINGS:
          _currentEditor = MLMappingEditor.CONFLICT_RESOLUTION_SETTINGS_EDITOR;
          fireMappingEditorCurrentEditorChanged();
          break;

        case TAB_STATUS_MESSAGES:
          _currentEditor = MLMappingEditor.STATUS_MESSAGES_VIEWER;
          fireMappingEditorCurrentEditorChanged();
          break;
      }
    } else if (source == _columnMappingEditor) {
      // The remaining branches match the source against the controls registered in _init. The
      // lists here and there must stay in step, because a control missing from these checks leaves
      // _currentEditor unchanged and fires nothing.
      _currentEditor = MLMappingEditor.COLUMN_MAPPING_EDITOR;
      fireMappingEditorCurrentEditorChanged();

    } else if ((source
      == _downloadTypeSettingsEditor.getTimestampColumnTextField())
      || (source
      == _downloadTypeSettingsEditor.getTimestampColumnRadioButton())
      || (source
      == _downloadTypeSettingsEditor.getTimestampShadowRadioButton())
      || (source
      == _downloadTypeSettingsEditor.getTimestampUseColumnDefaultCheckBox())) {

      // TAB_DOWNLOAD_TYPE_SETTINGS
      _currentEditor = MLMappingEditor.DOWNLOAD_TYPE_SETTINGS_EDITOR;
      fireMappingEditorCurrentEditorChanged();

    } else if ((source
      == _downloadDeletesSettingsEditor.getShadowTablesRadioButton())
      || (source
      == _downloadDeletesSettingsEditor.getTimestampColumnTextField())
      || (source
      == _downloadDeletesSettingsEditor.getLogicalDeletesRadioButton())
      || (source
      == _downloadDeletesSettingsEditor.getLogicalColumnTextField())
      || (source
      == _downloadDeletesSettingsEditor.getLogicalDeletedValueTextField())
      || (source
      == _downloadDeletesSettingsEditor
      .getLogicalNonDeletedValueTextField())) {

      // TAB_DOWNLOAD_DELETES_SETTINGS
      _currentEditor = MLMappingEditor.DOWNLOAD_DELETES_SETTINGS_EDITOR;
      fireMappingEditorCurrentEditorChanged();

    } else if ((source
      == _downloadSubsetSettingsEditor.getSameTableRadioButton())
      || (source
      == _downloadSubsetSettingsEditor.getSameTableColumnComboBox())
      || (source
      == _downloadSubsetSettingsEditor.getJoinedTableRadioButton())
      || (source
      == _downloadSubsetSettingsEditor.getJoinedTableComboBox())
      || (source
      == _downloadSubsetSettingsEditor.getJoinedTableColumnComboBox())
      || (source
      == _downloadSubsetSettingsEditor
      .getJoinedTableConditionLeftComboBox())
      || (source
      == _downloadSubsetSettingsEditor
      .getJoinedTableConditionRightComboBox())
      || (source
      == _downloadSubsetSettingsEditor.getCustomTablesTextField())
      || (source
      == _downloadSubsetSettingsEditor.getCustomExpressionEditor())) {

      // TAB_DOWNLOAD_SUBSET_SETTINGS.
      _currentEditor = MLMappingEditor.DOWNLOAD_SUBSET_SETTINGS_EDITOR;
      fireMappingEditorCurrentEditorChanged();

    } else if ((source
      == _downloadDeleteSubsetSettingsEditor.getCustomTablesTextField())
      || (source
      == _downloadDeleteSubsetSettingsEditor.getCustomExpressionEditor())
      || (source
      == _shadowTableColumnSelectionEditor.getCheckTable())) {

      // TAB_DOWNLOAD_DELETE_SUBSET_SETTINGS.
      _currentEditor
        = MLMappingEditor.DOWNLOAD_DELETE_SUBSET_SETTINGS_EDITOR;
      // The shadow selector's check table lies inside the delete-subset tab, so it shares that
      // tab's editor id. The dispatchers then tell the two apart with getFocusedComponent.
      fireMappingEditorCurrentEditorChanged();

    } else if (source
      == _conflictResolutionSettingsEditor.getTimestampColumnComboBox()) {
      _currentEditor = MLMappingEditor.CONFLICT_RESOLUTION_SETTINGS_EDITOR;
      fireMappingEditorCurrentEditorChanged();

    } else if (source == _statusMessagesViewer.getMessagesTable()) {
      // Focus on the status messages table is the only way, apart from the tab strip, that the
      // status viewer becomes current.
      _currentEditor = MLMappingEditor.STATUS_MESSAGES_VIEWER;
      fireMappingEditorCurrentEditorChanged();
    }
  }

  /**
   * Losing focus leaves _currentEditor at the last editor that gained focus or was clicked.
   */
  public void focusLost(FocusEvent event) {
  }

  // MouseListener Methods ------------------------------------------------------------

  public void mousePressed(MouseEvent event) {

    // Flags the mouse as pressed so focusGained ignores focus changes while the
    // mouse listener determines the current editor.
    Object source = event.getSource();
    // Menu buttons are first mapped to their table. Only the grid, the column editor and their
    // scroll panes change the current editor here; any other source just sets the flag.
    if (source instanceof PopupMenuButton) {
      source = ((PopupMenuButton) source).getParentTable();
    }
    // Set before listeners are notified, so focus events triggered by the press are ignored in
    // focusGained.
    _isMousePressed = true;

    // Determine what changed.
    if ((source == _tableMappingEditor)
      || (source == _tableMappingEditor.getScrollPane())) {

      // TABLE_MAPPING_EDITOR.
      _currentEditor = MLMappingEditor.TABLE_MAPPING_EDITOR;
      fireMappingEditorCurrentEditorChanged();

    } else if ((source == _columnMappingEditor)
      || (source == _columnMappingEditor.getScrollPane())) {
      _currentEditor = MLMappingEditor.COLUMN_MAPPING_EDITOR;
      fireMappingEditorCurrentEditorChanged();
    }
  }

  /**
   * Clears the pressed flag and fires currentEditorChanged again for the same source, so listeners
   * hear it on both press and release.
   */
  public void mouseReleased(MouseEvent event) {

    // Clears the mouse pressed flag so focusGained handles focus changes again.
    Object source = event.getSource();
    if (source instanceof PopupMenuButton) {
      source = ((PopupMenuButton) source).getParentTable();
    }
    _isMousePressed = false;

    // Determine what changed.
    if ((source == _tableMappingEditor)
      || (source == _tableMappingEditor.getScrollPane())) {

      // TABLE_MAPPING_EDITOR.
      _currentEditor = MLMappingEditor.TABLE_MAPPING_EDITOR;
      fireMappingEditorCurrentEditorChanged();

    } else if ((source == _columnMappingEditor)
      || (source == _columnMappingEditor.getScrollPane())) {
      _currentEditor = MLMappingEditor.COLUMN_MAPPING_EDITOR;
      fireMappingEditorCurrentEditorChanged();
    }
  }

  /**
   * The clicked, entered and exited hooks take no action; press and release are enough for editor
   * tracking.
   */
  public void mouseClicked(MouseEvent event) {
  }

  public void mouseEntered(MouseEvent event) {
  }

  public void mouseExited(MouseEvent event) {
  }

  // ListSelectionListener Methods ----------------------------------------------------

  public void valueChanged(ListSelectionEvent event) {
    // Runs for every grid selection update, including the adjusting ones during a drag. Each call
    // restarts the details timer, so the details settle on the last selection.
    Object source = event.getSource();

    // TABLE SELECTION LISTENER
    if (source == _tableMappingEditor.getSelectionModel()) {

      // Process the selection event.
      fireMappingEditorMenuStateChanged();

      // If a row is selected, then ...
      if ((_tableMappingEditor.getSelectedRow() > -1)
        && (!_tableMappingEditor.isSelectedMappingDirectionNotSynchronized())) {

        // Get the associated rows (if there are any).
        TableModel model = _tableMappingEditor.getModel();
        // A row whose mapping direction is not synchronized is skipped. For other rows a non-zero
        // status selects the status tab before the delayed reload fills it. A zero status keeps
        // the current tab.
        if (model instanceof MLTableMappingEditorTableModel) {
          MLTableMappingEditorTableModel mtmModel
            = (MLTableMappingEditorTableModel) model;
          MLTableMappingEditorMapping rowData
            = mtmModel.getRow(_tableMappingEditor.getSelectedRow());

          // If the mapping has a status, then show the status messages tab.
          MLTableMappingEditorTableModel
            .getStatusIcon(rowData, _tableMappingEditor);
          if (MLTableMappingEditorTableModel.getStatus(rowData)
            != 0) {
            _detailsTabbedPane.setSelectedIndex(TAB_STATUS_MESSAGES);
          }
        }
      }

      // Populate the details panel after a short delay.
      _asynchPopulateDetailsTabbedPane();

      // COLUMN SELECTION LISTENER
    } else if (source == _columnMappingEditor.getSelectionModel()) {
      // Column-editor selection only refreshes menu state. It does not change the details or the
      // current editor.
      fireMappingEditorMenuStateChanged();
    }
  }

  // CaretListener Methods ------------------------------------------------------------

  public void caretUpdate(CaretEvent event) {
    Object source = event.getSource();
    // A caret move or text change in any listed text field or expression editor refreshes menu
    // state. The current editor is not changed here.
    if ((source == _downloadTypeSettingsEditor.getTimestampColumnTextField())
      || (source
        == _downloadDeletesSettingsEditor.getTimestampColumnTextField())
      || (source
        == _downloadDeletesSettingsEditor.getLogicalColumnTextField())
      || (source
        == _downloadDeletesSettingsEditor.getLogicalDeletedValueTextField())
      || (source
        == _downloadDeletesSettingsEditor.getLogicalNonDeletedValueTextField())
      || (source
        == _downloadSubsetSettingsEditor.getCustomTablesTextField())
      || (source
        == _downloadSubsetSettingsEditor.getCustomExpressionEditor())
      || (source
        == _downloadDeleteSubsetSettingsEditor.getCustomTablesTextField())
      || (source
        == _downloadDeleteSubsetSettingsEditor.getCustomExpressionEditor())) {

      fireMappingEditorMenuStateChanged();
    }
  }

  // MLTableMappingEditorEditorListener Methods ---------------------------------------

  public boolean editingCommitting(
    MLTableMappingEditorEditorEvent event) {

    // If a table mapping is displayed in the details panel, then ...
    if (_currentTableMapping != null) {

      // Save the settings editors and status messages tab data to memory.
      _downloadTypeSettingsEditor.saveToMemory();
      _downloadDeletesSettingsEditor.saveToMemory();
      _downloadSubsetSettingsEditor.saveToMemory();
      _downloadDeleteSubsetSettingsEditor.saveToMemory();
      _shadowTableColumnSelectionEditor.saveToMemory();
      _conflictResolutionSettingsEditor.saveToMemory();
      _statusMessagesViewer.saveToMemory();
    }

    // Always lets the grid commit. When details are shown, the settings editors, the shadow
    // selector and the status viewer first write their values into the displayed mapping. The
    // column editor is not saved at this point.
    return true;
  }

  /**
   * The other editing hooks take no action. The boolean ones return true, so they never veto.
   */
  public void editingCommitted(MLTableMappingEditorEditorEvent event) {
  }

  public boolean editingReverting(MLTableMappingEditorEditorEvent event) {
    return true;
  }

  public void editingReverted(MLTableMappingEditorEditorEvent event) {
  }

  public boolean editingStarting(MLTableMappingEditorEditorEvent event) {
    return true;
  }

  public void editingStarted(MLTableMappingEditorEditorEvent event) {
  }

  public boolean editingStopping(MLTableMappingEditorEditorEvent event) {
    return true;
  }

  public void editingStopped(MLTableMappingEditorEditorEvent event) {
  }

  public boolean editingCanceling(MLTableMappingEditorEditorEvent event) {
    return true;
  }

  public void editingCanceled(MLTableMappingEditorEditorEvent event) {
  }

  // Internal Support Methods ---------------------------------------------------------

  private void _asynchPopulateDetailsTabbedPane() {

    // Stop the timer.
    if ((_timer != null) && (_timer.isRunning())) {
      // Stopping and then restarting the timer restarts the 50 ms delay, so several selection
      // changes in a row lead to one reload.
      _timer.stop();
    }

    // One row is selected, then set the details panel to populate the table mapping.
    int selectedRow;
    // The mapping is captured now, at selection time, not when the timer fires. Only a single
    // selected row is shown; zero or several rows queue null, which clears and disables the
    // details. An index at or beyond the current row count also queues null.
    if ((_tableMappingEditor.getSelectedRowCount() == 1)
      && ((selectedRow = _tableMappingEditor.getSelectedRow())
        < _tableMappingEditor.getRowCount())) {

      _pendingTableMapping
        = ((MLTableMappingEditorTableModel) _tableMappingEditor.getModel())
        .getRow(selectedRow);

    // Otherwise, ...
    } else {
      _pendingTableMapping = null;
    }

    // Start the timer.
    if (_timer != null) {
      // Started even when the pending mapping is null, so clearing the selection also empties the
      // details after the delay.
      _timer.start();
    }
  }

  /**
   * Reloads every detail editor from _pendingTableMapping. With mappingUpdate false, nothing
   * happens when the pending mapping is the same object as the one shown. Example: select row 3,
   * the timer fires and loads it; select row 3 again, and the next call finds pending == current
   * and returns.
   */
  private void _populateDetailsTabbedPane(boolean mappingUpdate) {

    // Only updates the details panel when the table model changes or the table
    // selection changes to a new item.
    boolean selected = _pendingTableMapping != null;
    // Setting _currentTableMapping at the end of this block is what makes a later call for the
    // same mapping, with false, a no-op.
    if (mappingUpdate || (_pendingTableMapping != _currentTableMapping)) {

      // Suppress model change processing while the details editors reload.
      _isProcessingTableMappingEditorModelChange = true;

      // Update each details item.
      _columnMappingEditor.setMapping(_pendingTableMapping);
      // Each editor gets setMapping and then loadFromMemory. A null mapping is passed through
      // unchanged when no single row is selected.
      _columnMappingEditor.loadFromMemory();

      _downloadTypeSettingsEditor.setMapping(_pendingTableMapping);
      _downloadTypeSettingsEditor.loadFromMemory();

      _downloadDeletesSettingsEditor.setMapping(_pendingTableMapping);
      _downloadDeletesSettingsEditor.loadFromMemory();

      _downloadSubsetSettingsEditor.setMapping(_pendingTableMapping);
      _downloadSubsetSettingsEditor.loadFromMemory();

      _downloadDeleteSubsetSettingsEditor.setMapping(_pendingTableMapping);
      // Both parts of the delete-subset tab receive the mapping before either of them loads.
      _shadowTableColumnSelectionEditor.setMapping(_pendingTableMapping);
      _downloadDeleteSubsetSettingsEditor.loadFromMemory();
      _shadowTableColumnSelectionEditor.loadFromMemory();

      _conflictResolutionSettingsEditor.setMapping(_pendingTableMapping);
      _conflictResolutionSettingsEditor.loadFromMemory();

      _statusMessagesViewer.setMapping(_pendingTableMapping);
      _statusMessagesViewer.loadFromMemory();

      // If any loadFromMemory above throws, this reset is skipped and the guard stays true.
      _isProcessingTableMappingEditorModelChange = false;

      // If a mapping is selected, then ...
      if (selected) {

        // Get the consolidated table.  If non-null, then ...
        DTableReference remoteTable;
        // The title shows the consolidated table's owner-qualified name through the
        // TPNL_DETAILS_FOR_REMOTE_TABLE pattern. A mapping without a consolidated table, or no
        // mapping, gets the default title, and the titled panel is disabled.
        if ((remoteTable
          = _pendingTableMapping.getTableMapping().getConsolidatedTable()) != null) {

          // Format the title for the table mapping tab.
          String pTitle
            = Support.getString("TPNL_DETAILS_FOR_REMOTE_TABLE");

          // Set the titled panel title.
          _detailsTitledPanel.setTitle(
            MessageText.format(pTitle,
            new Object[] {
              SQLAnyUtils.buildNameWithOwner
                (remoteTable.getTableName(), remoteTable.getOwnerName())}));

          // Enable the details tabbed pane.
          _detailsTitledPanel.setEnabled(true);
        } else {

          // Set the title using the default text.
          _detailsTitledPanel.setTitle(
            Support.getString("TPNL_DETAILS"));

          // Disable the details tabbed pane.
          _detailsTitledPanel.setEnabled(false);
        }
      } else {

        // Set the title using the default text.
        _detailsTitledPanel.setTitle(Support.getString("TPNL_DETAILS"));
        // Nothing is selected, so the details keep the default title and stay disabled.
        _detailsTitledPanel.setEnabled(false);
      }

      // Set the current object to be new object.
      _currentTableMapping = _pendingTableMapping;
    }
  }

  // Debugging Methods ----------------------------------------------------------------

  private boolean _isCurrentEditorDebuggingEnabled() {
    // Returns Dbg.isMessageTypeEnabled for the class's currentEditor message key.
    return Dbg.isMessageTypeEnabled(
      "com.sybase.mobilink.plugin.MLMappingEditor.+currentEditor");
  }

  private boolean _isSelectionTimerDebuggingEnabled() {
    // Same check as above, for the selectionTimer message key.
    return Dbg.isMessageTypeEnabled(
      "com.sybase.mobilink.plugin.MLMappingEditor.+selectionTimer");
  }

  private boolean _isLoadSaveDebuggingEnabled() {
    // Same check as above, for the loadSave message key.
    return Dbg.isMessageTypeEnabled(
      "com.sybase.mobilink.plugin.MLMappingEditor.+loadSave");
  }
}
