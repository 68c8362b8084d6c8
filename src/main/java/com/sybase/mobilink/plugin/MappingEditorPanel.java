/*
 * Hosts the mapping editor in a details panel and connects it to the viewer framework. It keeps
 * the viewer manager's selected details item matched to whichever sub-editor is current, builds
 * that item's context and popup menus, and routes menu and toolbar commands either to the matching
 * sub-editor or on to SyncModelBO. Activation and deactivation work as a pair: onSetActive reloads
 * the editor, restores layout preferences, row selections and focus, and only then registers
 * listeners; onKillActive removes those listeners before saving the same state. Column widths and
 * sort order go to the shared profile as soon as a header reports a change. destroy releases every
 * item and clears all references.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCDetailsContainer;
import com.sybase.central.SCDetailsPanel7;
import com.sybase.central.SCItem;
import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCToolBarButton;
import com.sybase.central.SCViewerManager;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDetailsContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.UIUtils;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.mapping.ConflictDetection;
import ianywhere.ml.design.mapping.ConflictResolution;
import ianywhere.ml.design.mapping.DownloadDeleteSubset;
import ianywhere.ml.design.mapping.DownloadSubset;
import ianywhere.ml.design.mapping.DownloadType;
import ianywhere.ml.design.mapping.MappingDirection;
import ianywhere.ml.design.mapping.TableMapping;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

/**
 * One instance listens to the table grid and the column grid at once. The overloaded header and
 * popup handlers below are told apart by their event types, so each handler knows which grid fired
 * without checking the source.
 */
class MappingEditorPanel
    extends  SQLAnyGridBagPanel
    implements SCDetailsPanel7,
               MLMappingEditorChangeListener,
               TableModelListener,
               MLTableMappingEditorHeaderListener,
               MLTableMappingEditorPopupListener,
               MLColumnMappingEditorHeaderListener,
               MLColumnMappingEditorPopupListener {
    // private constants

    private static final String PROFKEY_PREFIX=
        MappingEditorPanel.class.getName();
    /**
     * Profile keys are the class name plus a suffix, so every panel instance reads and writes the
     * same keys. The divider location, for example, is stored under the fully qualified class name
     * followed by ".divider".
     */
    private static final String PROFKEY_DIVIDER=
        PROFKEY_PREFIX+".divider";
    /**
     * Holds the selected details tab as a decimal index string; _loadDetailsTabSelectionPreference
     * falls back to DEFVAL_DETAILS_TAB when the stored text is unusable.
     */
    private static final String PROFKEY_DETAILS_TAB=
        PROFKEY_PREFIX+".tab";
    /**
     * Width keys hold a list of integers, one per view column in column-model order.
     * _saveHeaderWidthsPreference writes them and _loadHeaderWidthsPreference reads them back,
     * with clamping.
     */
    private static final String PROFKEY_TABLE_WIDTHS=
        PROFKEY_PREFIX+".TableMappings.widths";
    /**
     * Sort keys hold one signed integer: 0 when no column is sorted, column+1 for ascending and
     * -(column+1) for descending, as built in _saveSortIndexPreference.
     */
    private static final String PROFKEY_TABLE_SORT=
        PROFKEY_PREFIX+".TableMappings.sort";
    private static final String PROFKEY_COLUMN_WIDTHS=
        PROFKEY_PREFIX+".ColumnMappings.widths";
    private static final String PROFKEY_COLUMN_SORT=
        PROFKEY_PREFIX+".ColumnMappings.sort";

    /**
     * Split-pane divider position used when the profile has no value or a value that does not
     * parse as an integer.
     */
    private static final int DEFVAL_DIVIDER=                  150;
    /**
     * Details tab index used when the stored value is missing, not numeric, or 7 or more.
     */
    private static final int DEFVAL_DETAILS_TAB=              0;

    // private members
    private SyncModelBO _syncModelBO;
    /**
     * Obtained by casting the BO's sync model in the constructor, so that model must be a
     * DatabaseSyncModel or construction fails. ColumnMappingEditorItem reads the remote schema
     * from it to judge whether a table is fully mapped.
     */
    private DatabaseSyncModel _databaseSyncModel;
    /**
     * The wrapped Swing editor. It owns the table and column grids, the settings editors, the
     * split pane and the details tabs, which the rest of the class reaches through its getters.
     */
    private MLMappingEditor _mappingEditor;
    private TableMappingEditorItem _tableMappingEditorItem;
    /**
     * Each item has a matching single-element array built once in the constructor. updateSelection
     * hands these arrays to the viewer manager, so every selection change reuses the same array
     * instead of allocating a new one.
     */
    private SCItem[] _tableMappingEditorItemArray;
    private ColumnMappingEditorItem _columnMappingEditorItem;
    private SCItem[] _columnMappingEditorItemArray;
    private DownloadTypeSettingsEditorItem _downloadTypeSettingsEditorItem;
    private SCItem[] _downloadTypeSettingsEditorItemArray;
    private DownloadDeletesSettingsEditorItem _downloadDeletesSettingsEditorItem;
    private SCItem[] _downloadDeletesSettingsEditorItemArray;
    private DownloadSubsetSettingsEditorItem _downloadSubsetSettingsEditorItem;
    private SCItem[] _downloadSubsetSettingsEditorItemArray;
    private DownloadDeleteSubsetSettingsEditorItem _downloadDeleteSubsetSettingsEditorItem;
    private SCItem[] _downloadDeleteSubsetSettingsEditorItemArray;
    private ConflictResolutionSettingsEditorItem _conflictResolutionSettingsEditorItem;
    private SCItem[] _conflictResolutionSettingsEditorItemArray;
    private StatusMessagesViewerItem _statusMessagesViewerItem;
    private SCItem[] _statusMessagesViewerItemArray;
    /**
     * Details container returned to the framework through getSCDetailsContainer. Every item's
     * getEnabledContextCmdIds delegates to it.
     */
    private MappingEditorDetailsContainer _detailsContainer;
    private String _panelName;
    /**
     * Set by the framework through setViewerManager. Until then, updateSelection and the popup
     * code have no manager to talk to.
     */
    private SCViewerManager _viewerManager;

    /**
     * Menu item references are kept in pairs. The Popup fields are assigned when
     * TableMappingEditorItem builds an ordinary right-click menu, and the Context fields when it
     * builds the non-popup menu. This lets the enable and check states be applied to the copy that
     * was just built.
     */
    private SQLAnyMenuItem _goToEventsPopupMenuItem;
    private SQLAnyMenuItem _goToEventsContextMenuItem;
    private SQLAnyMenuItem _mappingDirectionNotSynchronizedPopupMenuItem;
    private SQLAnyMenuItem _mappingDirectionNotSynchronizedContextMenuItem;
    private SQLAnyMenuItem _mappingDirectionBidirectionalPopupMenuItem;
    private SQLAnyMenuItem _mappingDirectionBidirectionalContextMenuItem;
    private SQLAnyMenuItem _mappingDirectionDownloadOnlyPopupMenuItem;
    private SQLAnyMenuItem _mappingDirectionDownloadOnlyContextMenuItem;
    private SQLAnyMenuItem _mappingDirectionUploadOnlyPopupMenuItem;
    private SQLAnyMenuItem _mappingDirectionUploadOnlyContextMenuItem;
    private SQLAnyMenuItem _downloadTypeTimestampPopupMenuItem;
    private SQLAnyMenuItem _downloadTypeTimestampContextMenuItem;
    private SQLAnyMenuItem _downloadTypeSnapshotPopupMenuItem;
    private SQLAnyMenuItem _downloadTypeSnapshotContextMenuItem;
    private SQLAnyMenuItem _downloadTypeCustomPopupMenuItem;
    private SQLAnyMenuItem _downloadTypeCustomContextMenuItem;
    private SQLAnyMenuItem _downloadDeletesPopupMenuItem;
    private SQLAnyMenuItem _downloadDeletesContextMenuItem;
    private SQLAnyMenuItem _downloadSubsetNonePopupMenuItem;
    private SQLAnyMenuItem _downloadSubsetNoneContextMenuItem;
    private SQLAnyMenuItem _downloadSubsetUserPopupMenuItem;
    private SQLAnyMenuItem _downloadSubsetUserContextMenuItem;
    private SQLAnyMenuItem _downloadSubsetRemotePopupMenuItem;
    private SQLAnyMenuItem _downloadSubsetRemoteContextMenuItem;
    private SQLAnyMenuItem _downloadSubsetCustomPopupMenuItem;
    private SQLAnyMenuItem _downloadSubsetCustomContextMenuItem;
    private SQLAnyMenuItem _downloadDeleteSubsetNonePopupMenuItem;
    private SQLAnyMenuItem _downloadDeleteSubsetNoneContextMenuItem;
    private SQLAnyMenuItem _downloadDeleteSubsetSamePopupMenuItem;
    private SQLAnyMenuItem _downloadDeleteSubsetSameContextMenuItem;
    private SQLAnyMenuItem _downloadDeleteSubsetCustomPopupMenuItem;
    private SQLAnyMenuItem _downloadDeleteSubsetCustomContextMenuItem;
    private SQLAnyMenuItem _conflictDetectionNonePopupMenuItem;
    private SQLAnyMenuItem _conflictDetectionNoneContextMenuItem;
    private SQLAnyMenuItem _conflictDetectionRowBasedPopupMenuItem;
    private SQLAnyMenuItem _conflictDetectionRowBasedContextMenuItem;
    private SQLAnyMenuItem _conflictDetectionColumBasedPopupMenuItem;
    private SQLAnyMenuItem _conflictDetectionColumBasedContextMenuItem;
    private SQLAnyMenuItem _conflictResolutionConsolidatedPopupMenuItem;
    private SQLAnyMenuItem _conflictResolutionConsolidatedContextMenuItem;
    private SQLAnyMenuItem _conflictResolutionRemotePopupMenuItem;
    private SQLAnyMenuItem _conflictResolutionRemoteContextMenuItem;
    private SQLAnyMenuItem _conflictResolutionTimestampPopupMenuItem;
    private SQLAnyMenuItem _conflictResolutionTimestampContextMenuItem;
    private SQLAnyMenuItem _conflictResolutionCustomPopupMenuItem;
    private SQLAnyMenuItem _conflictResolutionCustomContextMenuItem;
    private SQLAnyMenuItem _deleteRemoteTablePopupMenuItem;
    private SQLAnyMenuItem _deleteRemoteTableContextMenuItem;

    /**
     * Row indexes captured by onKillActive and reapplied by onSetActive. They stay null until the
     * panel has been deactivated once, and the restore methods then do nothing.
     */
    private int[] _prevTableMappingEditorSelectedRowIndexes;
    private int[] _prevColumnMappingEditorSelectedRowIndexes;
    /**
     * Whatever component owned keyboard focus when the panel was deactivated. It can be null, and
     * then nothing is refocused on activation.
     */
    private Component _prevFocusedComponent;

    /**
     * Set at the end of destroy, so a second call returns at once and areResourcesReleased can
     * report the state.
     */
    private boolean _isDestroyed;

    // package-private constructor
    MappingEditorPanel(SyncModelBO syncModelBO) {
        // No insets, so the editor added below fills the panel edge to edge.
        super(SQLAnyPanelConstants.INSETS_NONE);

        _syncModelBO=syncModelBO;

        _databaseSyncModel=(DatabaseSyncModel)syncModelBO.getSyncModel();

        // The editor is built from the same BO that the items and the details container reach
        // through _syncModelBO.
        _mappingEditor=new MLMappingEditor(syncModelBO);

        // Placed at grid cell 0,0 with weight 1.0 both ways and BOTH fill, so the editor takes all
        // the space the panel is given.
        add(_mappingEditor,
            0,0,
            0,0,
            1.0,1.0,
            GridBagConstraints.CENTER,GridBagConstraints.BOTH,
            SQLAnyPanelConstants.INSETS_NONE,
            0,0);

        // Items are created only after _syncModelBO has been assigned, because each item's
        // constructor passes the outer _syncModelBO to its superclass. Moving these lines above
        // that assignment would hand null to every item.
        _tableMappingEditorItem=new TableMappingEditorItem();
        _tableMappingEditorItemArray=
            new SCItem[] {_tableMappingEditorItem};

        _columnMappingEditorItem=new ColumnMappingEditorItem();
        _columnMappingEditorItemArray=
            new SCItem[] {_columnMappingEditorItem};

        _downloadTypeSettingsEditorItem=new DownloadTypeSettingsEditorItem();
        _downloadTypeSettingsEditorItemArray=
            new SCItem[] {_downloadTypeSettingsEditorItem};

        _downloadDeletesSettingsEditorItem=new DownloadDeletesSettingsEditorItem();
        _downloadDeletesSettingsEditorItemArray=
            new SCItem[] {_downloadDeletesSettingsEditorItem};

        _downloadSubsetSettingsEditorItem=new DownloadSubsetSettingsEditorItem();
        _downloadSubsetSettingsEditorItemArray=
            new SCItem[] {_downloadSubsetSettingsEditorItem};

        _downloadDeleteSubsetSettingsEditorItem=new DownloadDeleteSubsetSettingsEditorItem();
        _downloadDeleteSubsetSettingsEditorItemArray=
            new SCItem[] {_downloadDeleteSubsetSettingsEditorItem};

        _conflictResolutionSettingsEditorItem=new ConflictResolutionSettingsEditorItem();
        _conflictResolutionSettingsEditorItemArray=
            new SCItem[] {_conflictResolutionSettingsEditorItem};

        _statusMessagesViewerItem=new StatusMessagesViewerItem();
        _statusMessagesViewerItemArray=
            new SCItem[] {_statusMessagesViewerItem};

        // The details container's constructor reads the outer _panelName field.
        _detailsContainer=new MappingEditorDetailsContainer();

        // Default panel name comes from the string resource; setPanelName can replace it later.
        _panelName=Support.getString("TABP_MAPPINGS");
    }

    // package-private destroy
    void destroy() {
        // Makes destroy idempotent, so repeated calls release nothing twice.
        if(_isDestroyed) {
            return;
        }

        // The editor and each item release their own resources first; every release is guarded by
        // a null check.
        if(_mappingEditor!= null) {
            _mappingEditor.destroy();
        }

        if(_tableMappingEditorItem!= null) {
            _tableMappingEditorItem.releaseResources();
        }

        if(_columnMappingEditorItem!= null) {
            _columnMappingEditorItem.releaseResources();
        }

        if(_downloadTypeSettingsEditorItem!= null) {
            _downloadTypeSettingsEditorItem.releaseResources();
        }

        if(_downloadDeletesSettingsEditorItem!= null) {
            _downloadDeletesSettingsEditorItem.releaseResources();
        }

        if(_downloadSubsetSettingsEditorItem!= null) {
            _downloadSubsetSettingsEditorItem.releaseResources();
        }

        if(_downloadDeleteSubsetSettingsEditorItem!= null) {
            _downloadDeleteSubsetSettingsEditorItem.releaseResources();
        }

        if(_conflictResolutionSettingsEditorItem!= null) {
            _conflictResolutionSettingsEditorItem.releaseResources();
        }

        if(_statusMessagesViewerItem!= null) {
            _statusMessagesViewerItem.releaseResources();
        }

        if(_detailsContainer!= null) {
            _detailsContainer.releaseResources();
        }

        // Every reference is dropped, menu items included. The wrapped editor, the items and the
        // menus then stay reachable only through other holders, if any.
        _syncModelBO=null;
        _databaseSyncModel=null;
        _mappingEditor=null;
        _tableMappingEditorItem=null;
        _tableMappingEditorItemArray=null;
        _columnMappingEditorItem=null;
        _columnMappingEditorItemArray=null;
        _downloadTypeSettingsEditorItem=null;
        _downloadTypeSettingsEditorItemArray=null;
        _downloadDeletesSettingsEditorItem=null;
        _downloadDeletesSettingsEditorItemArray=null;
        _downloadSubsetSettingsEditorItem=null;
        _downloadSubsetSettingsEditorItemArray=null;
        _downloadDeleteSubsetSettingsEditorItem=null;
        _downloadDeleteSubsetSettingsEditorItemArray=null;
        _conflictResolutionSettingsEditorItem=null;
        _conflictResolutionSettingsEditorItemArray=null;
        _statusMessagesViewerItem=null;
        _statusMessagesViewerItemArray=null;
        _detailsContainer=null;
        _panelName=null;
        _viewerManager=null;
        _goToEventsPopupMenuItem=null;
        _goToEventsContextMenuItem=null;
        _mappingDirectionNotSynchronizedPopupMenuItem=null;
        _mappingDirectionNotSynchronizedContextMenuItem=null;
        _mappingDirectionBidirectionalPopupMenuItem=null;
        _mappingDirectionBidirectionalContextMenuItem=null;
        _mappingDirectionDownloadOnlyPopupMenuItem=null;
        _mappingDirectionDownloadOnlyContextMenuItem=null;
        _mappingDirectionUploadOnlyPopupMenuItem=null;
        _mappingDirectionUploadOnlyContextMenuItem=null;
        _downloadTypeTimestampPopupMenuItem=null;
        _downloadTypeTimestampContextMenuItem=null;
        _downloadTypeSnapshotPopupMenuItem=null;
        _downloadTypeSnapshotContextMenuItem=null;
        _downloadTypeCustomPopupMenuItem=null;
        _downloadTypeCustomContextMenuItem=null;
        _downloadDeletesPopupMenuItem=null;
        _downloadDeletesContextMenuItem=null;
        _downloadSubsetNonePopupMenuItem=null;
        _downloadSubsetNoneContextMenuItem=null;
        _downloadSubsetUserPopupMenuItem=null;
        _downloadSubsetUserContextMenuItem=null;
        _downloadSubsetRemotePopupMenuItem=null;
        _downloadSubsetRemoteContextMenuItem=null;
        _downloadSubsetCustomPopupMenuItem=null;
        _downloadSubsetCustomContextMenuItem=null;
        _downloadDeleteSubsetNonePopupMenuItem=null;
        _downloadDeleteSubsetNoneContextMenuItem=null;
        _downloadDeleteSubsetSamePopupMenuItem=null;
        _downloadDeleteSubsetSameContextMenuItem=null;
        _downloadDeleteSubsetCustomPopupMenuItem=null;
        _downloadDeleteSubsetCustomContextMenuItem=null;
        _conflictDetectionNonePopupMenuItem=null;
        _conflictDetectionNoneContextMenuItem=null;
        _conflictDetectionRowBasedPopupMenuItem=null;
        _conflictDetectionRowBasedContextMenuItem=null;
        _conflictDetectionColumBasedPopupMenuItem=null;
        _conflictDetectionColumBasedContextMenuItem=null;
        _conflictResolutionConsolidatedPopupMenuItem=null;
        _conflictResolutionConsolidatedContextMenuItem=null;
        _conflictResolutionRemotePopupMenuItem=null;
        _conflictResolutionRemoteContextMenuItem=null;
        _conflictResolutionTimestampPopupMenuItem=null;
        _conflictResolutionTimestampContextMenuItem=null;
        _conflictResolutionCustomPopupMenuItem=null;
        _conflictResolutionCustomContextMenuItem=null;
        _deleteRemoteTablePopupMenuItem=null;
        _deleteRemoteTableContextMenuItem=null;

        // From here on areResourcesReleased reports true and any further destroy call returns
        // early.
        _isDestroyed=true;
    }

    // package-private getters
    SyncModelBO getSyncModelBO() {
        return _syncModelBO;
    }

    DatabaseSyncModel getDatabaseSyncModel() {
        return _databaseSyncModel;
    }

    MLMappingEditor getMappingEditor() {
        return _mappingEditor;
    }

    TableMappingEditorItem getTableMappingEditorItem() {
        return _tableMappingEditorItem;
    }

    ColumnMappingEditorItem getColumnMappingEditorItem() {
        return _columnMappingEditorItem;
    }

    DownloadTypeSettingsEditorItem getDownloadTypeSettingsEditorItem() {
        return _downloadTypeSettingsEditorItem;
    }

    DownloadDeletesSettingsEditorItem getDownloadDeletesSettingsEditorItem() {
        return _downloadDeletesSettingsEditorItem;
    }

    DownloadSubsetSettingsEditorItem getDownloadSubsetSettingsEditorItem() {
        return _downloadSubsetSettingsEditorItem;
    }

    DownloadDeleteSubsetSettingsEditorItem getDownloadDeleteSubsetSettingsEditorItem() {
        return _downloadDeleteSubsetSettingsEditorItem;
    }

    ConflictResolutionSettingsEditorItem getConflictResolutionSettingsEditorItem() {
        return _conflictResolutionSettingsEditorItem;
    }

    StatusMessagesViewerItem getStatusMessagesViewerItem() {
        return _statusMessagesViewerItem;
    }

    // package-private utility methods
    void updateSelection() {
        // Returns quietly after destroy, because _mappingEditor is null from then on.
        if(_mappingEditor== null) {
            return;
        }

        SCItem[] selectedItems;

        // The current-editor code decides which details item the viewer sees. Code 0 is the table
        // grid and 1 the column grid, the codes the popup handlers set. Codes 2 to 7 are the
        // settings editors and the status viewer, in the order of the cases below. Any other code
        // clears the selection.
        switch(_mappingEditor.getCurrentEditor()) {
            case 0:
                // A grid counts as selected when it has a selected row or a row whose menu button
                // is active; null is passed only when both report -1. For example, selected row -1
                // with menu-button row 3 still gives the table item array, so that item's menu can
                // be built for the button.
                selectedItems=
                    _mappingEditor.getTableMappingEditor().getSelectedRow()== -1
                    && _mappingEditor.getTableMappingEditor().getMenuButtonRow() == -1 
                       ? null : _tableMappingEditorItemArray;
                break;

            case 1:
                // Same rule as the table grid, applied to the column grid's selected row and
                // menu-button row.
                selectedItems=
                    _mappingEditor.getColumnMappingEditor().getSelectedRow()== -1
                    && _mappingEditor.getColumnMappingEditor().getMenuButtonRow() == -1 
                        ? null : _columnMappingEditorItemArray;
                break;

            case 2:
                selectedItems=_downloadTypeSettingsEditorItemArray;
                break;

            case 3:
                selectedItems=_downloadDeletesSettingsEditorItemArray;
                break;

            case 4:
                selectedItems=_downloadSubsetSettingsEditorItemArray;
                break;

            case 5:
                selectedItems=_downloadDeleteSubsetSettingsEditorItemArray;
                break;

            case 6:
                selectedItems=_conflictResolutionSettingsEditorItemArray;
                break;

            case 7:
                selectedItems=_statusMessagesViewerItemArray;
                break;

            default:
                selectedItems=null;
                break;
        }

        // Null tells the viewer manager that nothing is selected. A non-null array makes that item
        // the one whose menus, toolbar state and commands the viewer uses.
        _viewerManager.setSelectedDetailsItems(selectedItems);
    }

    //implementation of SCDetailsPanel7
    public void setViewerManager(SCViewerManager viewerManager) {
        // Must be called before updateSelection or any popup request. Without it the popup methods
        // return early and updateSelection has no manager to notify.
        _viewerManager=viewerManager;
    }

    //implementation of SCDetailsPanel7
    public void onSetActive() {
        // Reloads the editor first, so the preferences and saved selections below apply to current
        // rows.
        _mappingEditor.loadFromMemory();

        // Layout state comes from the profile; each loader falls back to its default or leaves the
        // view unchanged when the stored value is missing or unusable.
        _loadDividerLocationPreference();
        _loadDetailsTabSelectionPreference();
        _loadHeaderWidthsPreference(PROFKEY_TABLE_WIDTHS,
                                    _mappingEditor.getTableMappingEditor());
        _loadSortIndexPreference(PROFKEY_TABLE_SORT,
                                 _mappingEditor.getTableMappingEditor());
        _loadHeaderWidthsPreference(PROFKEY_COLUMN_WIDTHS,
                                    _mappingEditor.getColumnMappingEditor());
        _loadSortIndexPreference(PROFKEY_COLUMN_SORT,
                                 _mappingEditor.getColumnMappingEditor());

        // Selections are reapplied after loadFromMemory and the sort preference, because the saved
        // values are row positions rather than row identities.
        _restoreTableMappingEditorSelectedRowIndexes();
        _restoreColumnMappingEditorSelectedRowIndexes();
        _restoreFocusedComponent();

        // Listeners are attached last. The width, sort and selection changes made above therefore
        // never reach this panel's handlers and are not written straight back to the profile.
        _mappingEditor.addChangeListener(this);
        _mappingEditor.getTableMappingEditor().getModel().addTableModelListener(this);
        _mappingEditor.getTableMappingEditor().addTableMappingEditorHeaderListener(this);
        _mappingEditor.getTableMappingEditor().addTableMappingEditorPopupListener(this);
        _mappingEditor.getColumnMappingEditor().getModel().addTableModelListener(this);
        _mappingEditor.getColumnMappingEditor().addColumnMappingEditorHeaderListener(this);
        _mappingEditor.getColumnMappingEditor().addColumnMappingEditorPopupListener(this);
    }

    //implementation of SCDetailsPanel7
    public void onKillActive() {
        // Deactivation after destroy is a no-op, since the editor reference is gone.
        if(_mappingEditor== null) {
            return;
        }

        // Listeners are removed before state is saved, so nothing triggered by the save steps or
        // by saveToMemory reaches this panel while it is inactive. onSetActive adds the same seven
        // listeners back.
        _mappingEditor.removeChangeListener(this);
        _mappingEditor.getTableMappingEditor().getModel().removeTableModelListener(this);
        _mappingEditor.getTableMappingEditor().removeTableMappingEditorHeaderListener(this);
        _mappingEditor.getTableMappingEditor().removeTableMappingEditorPopupListener(this);
        _mappingEditor.getColumnMappingEditor().getModel().removeTableModelListener(this);
        _mappingEditor.getColumnMappingEditor().removeColumnMappingEditorHeaderListener(this);
        _mappingEditor.getColumnMappingEditor().removeColumnMappingEditorPopupListener(this);

        // The selection and focus captured here are what the next onSetActive restores.
        _saveTableMappingEditorSelectedRowIndexes();
        _saveColumnMappingEditorSelectedRowIndexes();
        _saveFocusedComponent();
        _saveDividerLocationPreference();
        _saveDetailsTabSelectionPreference();

        // Editor contents are pushed last, mirroring onSetActive, which calls loadFromMemory
        // first.
        _mappingEditor.saveToMemory();
    }

    //implementation of SCDetailsPanel7
    public String getPanelName() {
        return _panelName;
    }

    //implementation of SCDetailsPanel7
    public void setPanelName(String panelName) {
        _panelName=panelName;
    }

    //implementation of SCDetailsPanel7
    public void onOpen(SCContainer container) {
        // do nothing
    }

    //implementation of SCDetailsPanel7
    public void refresh() {
        // do nothing
    }

    //implementation of SCDetailsPanel7
    public void releaseResources() {
        // do nothing
    }

    //implementation of SCDetailsPanel7
    public JComponent getJComponent() {
        return this;
    }

    //implementation of SCDetailsPanel7
    public void redisplayItem(SCItem item) {
        // do nothing
    }

    //implementation of SCDetailsPanel7
    public void addItem(SCItem item) {
        // do nothing
    }

    //implementation of SCDetailsPanel7
    public void deleteItem(SCItem item) {
        // do nothing
    }

    //implementation of SCDetailsPanel7
    public boolean onKillActiveNotification() {
        // Leaving the panel is allowed without checks when the BO is gone or a revert is under
        // way, and also after destroy. Otherwise the answer is whatever the editor's verify
        // returns.
        if(_syncModelBO== null
           || _syncModelBO.isReverting()) {
            return true;
        }

        if(_mappingEditor== null) {
            return true;
        }

        return _mappingEditor.verify();
    }

    //implementation of SCDetailsPanel7
    public SCDetailsContainer getSCDetailsContainer() {
        return _detailsContainer;
    }

    //implementation of SCDetailsPanel7
    public void selectAllItems() {
        // Selection commands are passed straight to the editor, which applies them to its current
        // sub-editor.
        _mappingEditor.selectAllItems();
    }

    //implementation of SCDetailsPanel7
    public void invertSelectedItems() {
        _mappingEditor.invertSelectedItems();
    }

    //implementation of SCDetailsPanel7
    public void setSCDetailsContainer(SCDetailsContainer container) {
        // do nothing
    }

    //implementation of SCDetailsPanel7
    public void selectFirstItem() {
        // do nothing
    }

    //implementation of SCDetailsPanel7
    public boolean selectItemByName(String name) {
        return false;
    }

    //implementation of SCDetailsPanel7
    public Icon getIcon() {
        return null;
    }

    //implementation of SCDetailsPanel7
    public void deselectAllItems() {
        _mappingEditor.deselectAllItems();
    }

    //implementation of SCDetailsPanel7
    public boolean areResourcesReleased() {
        // Reports true only after destroy has run, not after the no-op releaseResources.
        return _isDestroyed;
    }

    //implementation of SCDetailsPanel7
    public String[] getColumnNames() {
        return null;
    }

    //implementation of SCDetailsPanel7
    public String[] getColumnNameHints() {
        return null;
    }

    //implementation of SCDetailsPanel7
    public char[] getColumnMnemonics() {
        return null;
    }

    //implementation of SCDetailsPanel7
    public int[] getColumnMnemonicIndexes() {
        return null;
    }

    //implementation of SCDetailsPanel7
    public int getSortedColumn() {
        return 0;
    }

    //implementation of SCDetailsPanel7
    public void onCommand(int commandId,
                          int itemsWhere) {
        // do nothing
    }

    //implementation of MLMappingEditorChangeListener
    public void currentEditorChanged(ChangeEvent e) {
        // Switching sub-editors changes which details item should be selected, so the selection is
        // worked out again.
        updateSelection();
    }

    //implementation of MLMappingEditorChangeListener
    public void menuStateChanged(ChangeEvent e) {
        // The menu state feeds the menu-button row checks in updateSelection, so a change there
        // can switch between a null and a non-null selection.
        updateSelection();
    }

    //implementation of TableModelListener
    public void tableChanged(TableModelEvent e) {
        // Only events from the two grid models cause a recompute. Inserting or removing rows can
        // change whether any row is selected in the grid that is current.
        Object source=e.getSource();

        if(source== _mappingEditor.getTableMappingEditor().getModel()
           || source== _mappingEditor.getColumnMappingEditor().getModel()) {
            updateSelection();
        }
    }

    //implementation of MLTableMappingEditorHeaderListener
    public void columnWidthsChanged(MLTableMappingEditorHeaderEvent e) {
        // Widths are written to the profile on every header change, not only on deactivation, so a
        // resize survives even if onKillActive never runs.
        _saveHeaderWidthsPreference(PROFKEY_TABLE_WIDTHS,
                                    _mappingEditor.getTableMappingEditor());
    }

    //implementation of MLTableMappingEditorHeaderListener
    public void sortingChanged(MLTableMappingEditorHeaderEvent e) {
        // Sort state is saved as soon as it changes, using the signed encoding described for the
        // sort keys.
        _saveSortIndexPreference(PROFKEY_TABLE_SORT,
                                 _mappingEditor.getTableMappingEditor());
    }

    //implementation of MLTableMappingEditorPopupListener
    public void popupMenuRequested(MLTableMappingEditorPopupEvent e) {
        // Makes the table grid current before recomputing the selection, so the viewer manager
        // builds the table item's menu. Byte 0 matches case 0 in updateSelection.
        _mappingEditor.setCurrentEditor((byte) 0);
        updateSelection();
        _showPopupMenu(e.getMouseEvent());
    }

    //implementation of MLColumnMappingEditorHeaderListener
    public void columnWidthsChanged(MLColumnMappingEditorHeaderEvent e) {
        _saveHeaderWidthsPreference(PROFKEY_COLUMN_WIDTHS,
                                    _mappingEditor.getColumnMappingEditor());
    }

    //implementation of MLColumnMappingEditorHeaderListener
    public void sortingChanged(MLColumnMappingEditorHeaderEvent e) {
        _saveSortIndexPreference(PROFKEY_COLUMN_SORT,
                                 _mappingEditor.getColumnMappingEditor());
    }

    //implementation of MLColumnMappingEditorPopupListener
    public void popupMenuRequested(MLColumnMappingEditorPopupEvent e) {
        // Byte 1 makes the column grid current, matching case 1 in updateSelection, before the
        // column item's menu is built.
        _mappingEditor.setCurrentEditor((byte) 1);
        updateSelection();
        _showPopupMenu(e.getMouseEvent());
    }

    /**
     * Variant without a mouse event. The editor that is already current decides the selection, and
     * the menu opens at the component's top-left corner.
     */
    public void popupMenuRequested(JComponent comp) {
        updateSelection();

        _showPopupMenu(comp);
    }

    // utility methods
    private void _showPopupMenu(MouseEvent e) {
        // The mouse event supplies both the component that was clicked and the point in that
        // component's own coordinates, where the menu is placed.
        _showPopupMenu((JComponent)e.getSource(),
                       e.getPoint());
    }

    void _showPopupMenu(JComponent comp) {
        // new Point() is 0,0, the top-left corner of comp.
        _showPopupMenu(comp,
                       new Point());
    }

    void _showPopupMenu(JComponent comp,
                                Point pt) {
        // No menu can be built before setViewerManager has run, or after destroy has cleared the
        // manager.
        if(_viewerManager== null) {
            return;
        }

        // The entries come from the viewer manager, which builds them from the selected details
        // item. Each popupMenuRequested handler calls updateSelection first so that item is
        // current. A null array shows nothing.
        JMenuItem[] menuItems=_viewerManager.buildContextMenuItems();

        if(menuItems== null) {
            return;
        }

        JPopupMenu popupMenu=
            new JPopupMenu(null);

        // A null entry in the array becomes a separator; every other entry is added in order.
        for(JMenuItem menuItem : menuItems) {
            if(menuItem== null) {
                popupMenu.addSeparator();
            }
            else {
                popupMenu.add(menuItem);
            }
        }

        // The manager is given the popup before it is shown.
        _viewerManager.setPopupMenu(popupMenu);

        // startWait and endWait bracket the display call, with endWait running once showJPopupMenu
        // returns.
        _viewerManager.startWait();

        UIUtils.showJPopupMenu(popupMenu,
                               comp,
                               pt);

        _viewerManager.endWait();
    }

    private void _saveTableMappingEditorSelectedRowIndexes() {
        // JTable.getSelectedRows returns view indexes in ascending order, or an empty array when
        // nothing is selected.
        _prevTableMappingEditorSelectedRowIndexes=
            _mappingEditor.getTableMappingEditor().getSelectedRows();
    }

    private void _restoreTableMappingEditorSelectedRowIndexes() {
        // Null means the panel has never been deactivated, so there is nothing to restore.
        if(_prevTableMappingEditorSelectedRowIndexes== null) {
            return;
        }

        final MLTableMappingEditor tableMappingEditor=
            _mappingEditor.getTableMappingEditor();
        int rowCount=
            tableMappingEditor.getRowCount();

        // Indexes are ascending, so the first index past the end means every later one is past the
        // end too, and the loop stops there. For example, saved 1, 4, 7 with 5 rows selects rows 1
        // and 4 and stops at 7. addRowSelectionInterval adds to the current selection instead of
        // replacing it.
        for(int rowIndex : _prevTableMappingEditorSelectedRowIndexes) {
            if(rowIndex >= rowCount) {
                break;
            }

            tableMappingEditor.addRowSelectionInterval(rowIndex,
                                                       rowIndex);
        }
    }

    private void _saveColumnMappingEditorSelectedRowIndexes() {
        _prevColumnMappingEditorSelectedRowIndexes=
            _mappingEditor.getColumnMappingEditor().getSelectedRows();
    }

    private void _restoreColumnMappingEditorSelectedRowIndexes() {
        if(_prevColumnMappingEditorSelectedRowIndexes== null) {
            return;
        }

        final MLColumnMappingEditor columnMappingEditor=
            _mappingEditor.getColumnMappingEditor();
        int rowCount=
            columnMappingEditor.getRowCount();

        // Same ascending-order cutoff as the table grid. Rows that no longer exist are skipped,
        // and surviving indexes are added to whatever the column grid already has selected.
        for(int rowIndex : _prevColumnMappingEditorSelectedRowIndexes) {
            if(rowIndex >= rowCount) {
                break;
            }

            columnMappingEditor.addRowSelectionInterval(rowIndex,
                                                        rowIndex);
        }
    }

    private void _saveFocusedComponent() {
        // Captured from the global focus manager. The owner may be outside this panel or null.
        _prevFocusedComponent=
            KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    }

    private void _restoreFocusedComponent() {
        if(_prevFocusedComponent== null) {
            return;
        }

        // The focus request is queued with invokeLater, so it runs after the activation work now
        // on the event thread has finished. requestFocusInWindow does nothing if the component
        // cannot take focus in its window.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                _prevFocusedComponent.requestFocusInWindow();
            }
        });
    }

    private void _loadDividerLocationPreference() {
        // Starts from the default and only replaces it with a stored value that parses as an
        // integer.
        int dividerLocation=DEFVAL_DIVIDER;
        String dividerLocationAsStr=
            Support.getProfile().readString(PROFKEY_DIVIDER);

        // A missing key keeps the default. Non-numeric text is caught and also keeps it.
        if(dividerLocationAsStr!= null) {
            try {
                dividerLocation=
                    Integer.parseInt(dividerLocationAsStr);
            }
            catch(NumberFormatException nfe) {
                // keep the default
            }
        }

        // Applied straight to the editor's split pane, with no range check in this method.
        _mappingEditor.getSplitPane().setDividerLocation(dividerLocation);
    }

    private void _saveDividerLocationPreference() {
        // Stores the current pixel location as decimal text, read back by
        // _loadDividerLocationPreference.
        Support.getProfile()
               .writeString(PROFKEY_DIVIDER,
                            String.valueOf(_mappingEditor.getSplitPane().getDividerLocation()));
    }

    private void _loadDetailsTabSelectionPreference() {
        // Starts from tab 0 and only takes a stored value that parses and passes the upper bound
        // check.
        int detailsTabIndex=DEFVAL_DETAILS_TAB;
        String detailsTabAsStr=
            Support.getProfile().readString(PROFKEY_DETAILS_TAB);

        if(detailsTabAsStr!= null) {
            try {
                detailsTabIndex=
                    Integer.parseInt(detailsTabAsStr);

                // Indexes of 7 or more fall back to tab 0. A stored 9 becomes 0, while a stored 3
                // is used as it is.
                if(detailsTabIndex >= 7) {
                    detailsTabIndex=DEFVAL_DETAILS_TAB;
                }
            }
            catch(NumberFormatException nfe) {
                // keep the default
            }
        }

        _mappingEditor.getDetailsTabbedPane().setSelectedIndex(detailsTabIndex);
    }

    private void _saveDetailsTabSelectionPreference() {
        // Stores the selected tab index as text so the next activation reopens the same tab.
        Support.getProfile()
               .writeString(PROFKEY_DETAILS_TAB,
                            String.valueOf(_mappingEditor.getDetailsTabbedPane()
                                                          .getSelectedIndex()));
    }

    private void _loadHeaderWidthsPreference(String profKey,
                                             JTable view) {
        // A null view leaves nothing to size, so the method returns before touching the profile.
        if(view== null) {
            return;
        }

        String itemsAsStr=
            Support.getProfile().readString(profKey);

        // No stored list means the view keeps its current widths.
        if(itemsAsStr== null) {
            return;
        }

        // The stored text is turned into integers by the shared profile helper, the same helper
        // family that writes the list in _saveHeaderWidthsPreference.
        int[] items=
            SQLAnyUtils.parseProfileIntegerList(itemsAsStr);
        int itemCount=
            items.length;
        int viewColumnCount=
            view.getColumnCount();
        TableColumnModel columnModel=
            view.getColumnModel();

        // When more widths are stored than the view has columns, the array is cut to the column
        // count and the extra values are ignored. When fewer are stored, the remaining columns
        // keep their current widths.
        if(itemCount > viewColumnCount) {
            int[] itemsCopy=
                new int[viewColumnCount];

            System.arraycopy(items,
                             0,
                             itemsCopy,
                             0,
                             viewColumnCount);

            items=itemsCopy;
        }

        // range is the smaller of the two counts, so every index i is valid in both the array and
        // the column model.
        for(int i=0,
            range=Math.min(itemCount,
                           viewColumnCount);
            i < range;
            i++) {

            int width=items[i];

            // Each width is clamped to 15 through 4000. A stored list of 10, 200, 5000 for a
            // three-column view sets widths 15, 200 and 4000.
            if(width < 15) {
                width=15;
            }
            else if(width > 4000) {
                width=4000;
            }

            // Preferred width is used rather than current width, matching what
            // _saveHeaderWidthsPreference reads back.
            columnModel.getColumn(i)
                       .setPreferredWidth(width);
        }
    }

    private void _saveHeaderWidthsPreference(String profKey,
                                             JTable view) {
        // Widths are read in column-model order. A column that has been dragged to a new position
        // therefore saves its width at its new index, and loading applies widths by index in the
        // same way.
        TableColumnModel columnModel=
            view.getColumnModel();
        int columnCount=
            columnModel.getColumnCount();
        int[] items=
            new int[columnCount];

        for(int i=0;
            i < columnCount;
            i++) {
            items[i]=
                columnModel.getColumn(i)
                           .getPreferredWidth();
        }

        // The whole list overwrites the key, so one changed column rewrites every width.
        Support.getProfile()
               .writeString(profKey,
                            SQLAnyUtils.buildProfileIntegerList(items));
    }

    private void _loadSortIndexPreference(String profKey,
                                          JTable view) {
        // No stored value leaves the current sort untouched.
        String sortValueStr=
            Support.getProfile().readString(profKey);

        if(sortValueStr== null) {
            return;
        }

        int sortValue;

        try {
            sortValue=
                Integer.parseInt(sortValueStr);

            // Values whose magnitude exceeds the column count are ignored, as is non-numeric text.
            // With 5 columns, 5 and -5 pass and mean column 4, while 6 is rejected.
            if(Math.abs(sortValue) > view.getColumnCount()) {
                return;
            }
        }
        catch(NumberFormatException nfe) {
            return;
        }

        int column;
        boolean ascending;

        // Zero decodes to column -1 ascending, the column value that _saveSortIndexPreference
        // encodes as 0. Otherwise the magnitude minus one is the column and the sign is the
        // direction: -3 gives column 2 descending, and 1 gives column 0 ascending.
        if(sortValue== 0) {
            column= -1;
            ascending=true;
        }
        else {
            column=
                Math.abs(sortValue)-1;
            ascending=
                sortValue > 0;
        }

        // Only the two mapping grid types can sort; any other JTable is left as it is.
        if(view instanceof MLTableMappingEditor) {
            MLTableMappingEditor tableMappingEditor=
                (MLTableMappingEditor)view;

            tableMappingEditor.sort(column,
                                    ascending);
        }
        else if(view instanceof MLColumnMappingEditor) {
            MLColumnMappingEditor columnMappingEditor=
                (MLColumnMappingEditor)view;

            columnMappingEditor.sort(column,
                                     ascending);
        }
    }

    private void _saveSortIndexPreference(String profKey,
                                          JTable view) {
        int column;
        boolean ascending;

        // The sort state is read from whichever mapping grid type the view is; other tables save
        // nothing.
        if(view instanceof MLTableMappingEditor) {
            MLTableMappingEditor tableMappingEditor=
                (MLTableMappingEditor)view;

            column=
                tableMappingEditor.getSortColumn();
            ascending=
                tableMappingEditor.isAscending();
        }
        else if(view instanceof MLColumnMappingEditor) {
            MLColumnMappingEditor columnMappingEditor=
                (MLColumnMappingEditor)view;

            column=
                columnMappingEditor.getSortColumn();
            ascending=
                columnMappingEditor.isAscending();
        }
        else {
            return;
        }

        // Column -1 becomes 0, and column c becomes c+1 when ascending or -(c+1) when descending.
        // Adding one keeps column 0 apart from the unsorted value: column 0 descending is stored
        // as -1, not as -0.
        int sortValue=
            column== -1 ? 0 : (ascending ? column+1 : -column-1);

        Support.getProfile()
               .writeString(profKey,
                            String.valueOf(sortValue));
    }

    // member classes
    class TableMappingEditorItem
        extends SQLAnyBaseItem {
        /**
         * Passes an empty name and the outer panel's BO, which must already be assigned when the
         * outer constructor creates this item.
         */
        TableMappingEditorItem() {
            super("",
                  _syncModelBO);
        }

        /**
         * Rebuilds the whole menu on every call, unlike the settings items, which cache theirs.
         * There are three results: a non-popup menu that starts with the save, save-as, revert,
         * update-schema and deploy commands and then the full mapping menu; a popup opened by a
         * row's button, holding only the remote-table choices; and an ordinary popup holding the
         * full mapping menu. Item references are then copied into the outer fields and their
         * enable and check states set from the current selection.
         */
        public SCMenu getContextMenu(boolean makePopupMenu,
                                     Enumeration selectedItems) {
            // These start as null because a button-opened popup never creates them; in that case
            // they are left unused.
            SQLAnyMenuItem goToEventsMenuItem=null;
            SQLAnyMenuItem mappingDirectionNotSynchronizedMenuItem=null;
            SQLAnyMenuItem mappingDirectionBidirectionalMenuItem=null;
            SQLAnyMenuItem mappingDirectionDownloadOnlyMenuItem=null;
            SQLAnyMenuItem mappingDirectionUploadOnlyMenuItem=null;
            SQLAnyMenuItem downloadTypeTimestampMenuItem=null;
            SQLAnyMenuItem downloadTypeSnapshotMenuItem=null;
            SQLAnyMenuItem downloadTypeCustomMenuItem=null;
            SQLAnyMenuItem downloadDeletesMenuItem=null;
            SQLAnyMenuItem downloadSubsetNoneMenuItem=null;
            SQLAnyMenuItem downloadSubsetUserMenuItem=null;
            SQLAnyMenuItem downloadSubsetRemoteMenuItem=null;
            SQLAnyMenuItem downloadSubsetCustomMenuItem=null;
            SQLAnyMenuItem downloadDeleteSubsetNoneMenuItem=null;
            SQLAnyMenuItem downloadDeleteSubsetSameMenuItem=null;
            SQLAnyMenuItem downloadDeleteSubsetCustomMenuItem=null;
            SQLAnyMenuItem conflictDetectionNoneMenuItem=null;
            SQLAnyMenuItem conflictDetectionRowBasedMenuItem=null;
            SQLAnyMenuItem conflictDetectionColumnBasedMenuItem=null;
            SQLAnyMenuItem conflictResolutionConsolidatedMenuItem=null;
            SQLAnyMenuItem conflictResolutionRemoteMenuItem=null;
            SQLAnyMenuItem conflictResolutionTimestampMenuItem=null;
            SQLAnyMenuItem conflictResolutionCustomMenuItem=null;
            SQLAnyMenuItem deleteRemoteTableMenuItem=null;

            // All selection state is read once up front from the table grid, so every item in the
            // menu reflects the same snapshot.
            MLTableMappingEditor tableMappingEditor=
                _mappingEditor.getTableMappingEditor();
            // Any selection enables most groups; exactly one selected row is needed for the remote
            // table choices.
            boolean tableMappingsSelected=
                tableMappingEditor.getSelectedRowCount() > 0;
            boolean oneTableMappingSelected=
                tableMappingEditor.getSelectedRowCount() == 1;
            boolean selectedMappingDirectionNotSynchronized=
                tableMappingEditor.isSelectedMappingDirectionNotSynchronized();
            MappingDirection selectedMappingDirection=
                tableMappingEditor.getSelectedMappingDirection();
            boolean selectedDownloadTypeApplicable=
                tableMappingEditor.isSelectedDownloadTypeApplicable();
            boolean selectedDownloadDeletesApplicable=
                tableMappingEditor.isSelectedDownloadDeletesApplicable();
            boolean selectedDownloadSubsetApplicable=
                tableMappingEditor.isSelectedDownloadSubsetApplicable();
            boolean selectedDownloadDeleteSubsetApplicable=
                tableMappingEditor.isSelectedDownloadDeleteSubsetApplicable();
            boolean selectedConflictDetectionApplicable=
                tableMappingEditor.isSelectedConflictDetectionApplicable();
            boolean selectedConflictResolutionApplicable=
                tableMappingEditor.isSelectedConflictResolutionApplicable();
            DownloadType selectedDownloadType=
                tableMappingEditor.getSelectedDownloadType();
            Boolean selectedDownloadDeletes=
                tableMappingEditor.getSelectedDownloadDeletes();
            DownloadSubset selectedDownloadSubset=
                tableMappingEditor.getSelectedDownloadSubset();
            DownloadDeleteSubset selectedDownloadDeleteSubset=
                tableMappingEditor.getSelectedDownloadDeleteSubset();
            ConflictDetection selectedConflictDetection=
                tableMappingEditor.getSelectedConflictDetection();
            ConflictResolution selectedConflictResolution=
                tableMappingEditor.getSelectedConflictResolution();

            SQLAnyMenu menu=
                new SQLAnyMenu();

            // Only the non-popup menu carries the file-level commands. Save gets the platform menu
            // shortcut key plus S.
            if(!makePopupMenu) {
                menu.addItem(new SQLAnyMenuItem(3301,
                                                Support.ICON_SAVE,
                                                Support.getString("MAPPINGEDIT_CTXT_MENU_SAVE"),
                                                Support.getString("SYNCMODEL_CTXT_MHNT_SAVE"),
                                                KeyStroke.getKeyStroke(KeyEvent.VK_S,
                                                                       Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
                menu.addItem(new SQLAnyMenuItem(3302,
                                                Support.getString("MAPPINGEDIT_CTXT_MENE_SAVE_AS"),
                                                Support.getString("SYNCMODEL_CTXT_MHNT_SAVE_AS")));
                menu.addItem(new SQLAnyMenuItem(3303,
                                                Support.getString("MAPPINGEDIT_CTXT_MENU_REVERT"),
                                                Support.getString("SYNCMODEL_CTXT_MHNT_REVERT")));
                menu.addItem(new SQLAnyMenuItem());
                menu.addItem(new SQLAnyMenuItem(3304,
                                                Support.getString("MAPPINGEDIT_CTXT_MENE_UPDATE_SCHEMA"),
                                                Support.getString("SYNCMODEL_CTXT_MHNT_UPDATE_SCHEMA")));
                menu.addItem(new SQLAnyMenuItem(3305,
                                                Support.getString("MAPPINGEDIT_CTXT_MENE_DEPLOY"),
                                                Support.getString("SYNCMODEL_CTXT_MHNT_DEPLOY")));
                menu.addItem(new SQLAnyMenuItem());
            }

            // A popup opened by a row button shows only the remote tables, added directly at the
            // top level. A null or empty list gives one disabled placeholder with command 3000, so
            // the menu is never empty. The non-popup menu always takes the full branch, whatever
            // opened the last popup.
            if(makePopupMenu
               && tableMappingEditor.buttonCausedPopup()) {
                SQLAnyMenuItem[] remoteTableMenuItems=
                    tableMappingEditor.getRemoteTableMenuItems();

                if(remoteTableMenuItems== null
                   || remoteTableMenuItems.length == 0) {
                    SQLAnyMenuItem menuItem=
                        new SQLAnyMenuItem(3000,
                                           Support.getString("MAPPINGEDIT_CTXT_MENU_NO_REMOTE_TABLES"),
                                           Support.getString("MAPPINGEDIT_CTXT_MHNT_NO_REMOTE_TABLES"));

                    menuItem.setEnabled(false);

                    menu.addItem(menuItem);
                }
                else {
                    for(SQLAnyMenuItem remoteTableMenuItem : remoteTableMenuItems) {
                        menu.addItem(remoteTableMenuItem);
                    }
                }
            }
            else {
                // Go to events uses the platform menu shortcut key plus G; its enabled state is
                // set further down.
                goToEventsMenuItem=
                    new SQLAnyMenuItem(3105,
                                       Support.getString("MAPPINGEDIT_CTXT_MENU_GO_TO_EVENTS"),
                                       Support.getString("MAPPINGEDIT_CTXT_MHNT_GO_TO_EVENTS"),
                                       KeyStroke.getKeyStroke(KeyEvent.VK_G,
                                                              Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));

                menu.addItem(goToEventsMenuItem);
                menu.addItem(new SQLAnyMenuItem());

                SQLAnyMenu mappingDirectionsMenu=
                    new SQLAnyMenu(Support.getString("MAPPINGEDIT_CTXT_MNAM_MAPPING_DIRECTION"));

                // The ids 3321 and 3323 to 3325 are the cases TableMappingEditorItem.onCommand
                // turns into a null, BOTH, DOWNLOAD or UPLOAD mapping direction.
                mappingDirectionNotSynchronizedMenuItem=
                    new SQLAnyMenuItem(3,
                                       3321,
                                       MLPluginImageConstants.ICON_SYNCDIS,
                                       Support.getString("MAPPINGEDIT_CTXT_MENU_MAPPING_DIRECTION_NOT_SYNCHRONIZED"),
                                       Support.getString("MAPPINGEDIT_CTXT_MHNT_MAPPING_DIRECTION_NOT_SYNCHRONIZED"));

                mappingDirectionsMenu.addItem(mappingDirectionNotSynchronizedMenuItem);

                mappingDirectionBidirectionalMenuItem=
                    new SQLAnyMenuItem(3,
                                       3323,
                                       MLPluginImageConstants.ICON_BIDIRECTIONAL,
                                       Support.getString("MAPPINGEDIT_CTXT_MENU_MAPPING_DIRECTION_BIDIRECTIONAL"),
                                       Support.getString("MAPPINGEDIT_CTXT_MHNT_MAPPING_DIRECTION_BIDIRECTIONAL"));

                mappingDirectionsMenu.addItem(mappingDirectionBidirectionalMenuItem);

                mappingDirectionDownloadOnlyMenuItem=
                    new SQLAnyMenuItem(3,
                                       3324,
                                       MLPluginImageConstants.ICON_DOWNLOAD_ONLY,
                                       Support.getString("MAPPINGEDIT_CTXT_MENU_MAPPING_DIRECTION_DOWNLOAD_ONLY"),
                                       Support.getString("MAPPINGEDIT_CTXT_MHNT_MAPPING_DIRECTION_DOWNLOAD_ONLY"));

                mappingDirectionsMenu.addItem(mappingDirectionDownloadOnlyMenuItem);

                mappingDirectionUploadOnlyMenuItem=
                    new SQLAnyMenuItem(3,
                                       3325,
                                       MLPluginImageConstants.ICON_UPLOAD_ONLY,
                                       Support.getString("MAPPINGEDIT_CTXT_MENU_MAPPING_DIRECTION_UPLOAD_ONLY"),
                                       Support.getString("MAPPINGEDIT_CTXT_MHNT_MAPPING_DIRECTION_UPLOAD_ONLY"));

                mappingDirectionsMenu.addItem(mappingDirectionUploadOnlyMenuItem);

                menu.addItem(mappingDirectionsMenu);

                SQLAnyMenu remoteTablesMenu=
                    new SQLAnyMenu(Support.getString("MAPPINGEDIT_CTXT_MNAM_REMOTE_TABLES"));
                // The same remote table list as the button popup, here placed inside a submenu.
                SQLAnyMenuItem[] remoteTableMenuItems=
                    tableMappingEditor.getRemoteTableMenuItems();

                if(remoteTableMenuItems== null
                   || remoteTableMenuItems.length == 0) {
                    SQLAnyMenuItem menuItem=
                        new SQLAnyMenuItem(3000,
                                           Support.getString("MAPPINGEDIT_CTXT_MENU_NO_REMOTE_TABLES"),
                                           Support.getString("MAPPINGEDIT_CTXT_MHNT_NO_REMOTE_TABLES"));

                    menuItem.setEnabled(false);

                    remoteTablesMenu.addItem(menuItem);
                }
                else {
                    for(SQLAnyMenuItem remoteTableMenuItem : remoteTableMenuItems) {
                        remoteTablesMenu.addItem(remoteTableMenuItem);

                        // Picking a remote table needs exactly one selected mapping that is
                        // synchronized. With two rows selected, or one row marked not
                        // synchronized, every entry is disabled.
                        remoteTableMenuItem.setEnabled(oneTableMappingSelected
                                                       && !selectedMappingDirectionNotSynchronized);
                    }
                }

                menu.addItem(remoteTablesMenu);

                SQLAnyMenu downloadTypeMenu=
                    new SQLAnyMenu(Support.getString("MAPPINGEDIT_CTXT_MNAM_DOWNLOAD_TYPE"));

                // Ids 3326 to 3328 map to the TIMESTAMP, SNAPSHOT and CUSTOM download types in
                // onCommand.
                downloadTypeTimestampMenuItem=
                    new SQLAnyMenuItem(3,
                                       3326,
                                       null,
                                       Support.getString("MAPPINGEDIT_CTXT_MENU_DOWNLOAD_TYPE_TIMESTAMP"),
                                       Support.getString("MAPPINGEDIT_CTXT_MHNT_DOWNLOAD_TYPE_TIMESTAMP"));

                downloadTypeMenu.addItem(downloadTypeTimestampMenuItem);

                downloadTypeSnapshotMenuItem=
                    new SQLAnyMenuItem(3,
                                       3327,
                                       null,
                                       Support.getString("MAPPINGEDIT_CTXT_MENU_DOWNLOAD_TYPE_SNAPSHOT"),
                                       Support.getString("MAPPINGEDIT_CTXT_MHNT_DOWNLOAD_TYPE_SNAPSHOT"));

                downloadTypeMenu.addItem(downloadTypeSnapshotMenuItem);

                downloadTypeCustomMenuItem=
                    new SQLAnyMenuItem(3,
                                       3328,
                                       null,
                                       Support.getString("MAPPINGEDIT_CTXT_MENU_DOWNLOAD_TYPE_CUSTOM"),
                                       Support.getString("MAPPINGEDIT_CTXT_MHNT_DOWNLOAD_TYPE_CUSTOM"));

                downloadTypeMenu.addItem(downloadTypeCustomMenuItem);

                menu.addItem(downloadTypeMenu);

                // This item is built with a different first argument from its radio-style siblings
                // and with no icon. Command 3329 toggles the setting rather than setting a fixed
                // value.
                downloadDeletesMenuItem=
                    new SQLAnyMenuItem(4,
                                       3329,
                                       Support.getString("MAPPINGEDIT_CTXT_MENU_DOWNLOAD_DELETES"),
                                       Support.getString("MAPPINGEDIT_CTXT_MHNT_DOWNLOAD_DELETES"));

                menu.addItem(downloadDeletesMenuItem);

                SQLAnyMenu downloadSubsetMenu=
                    new SQLAnyMenu(Support.getString("MAPPINGEDIT_CTXT_MNAM_DOWNLOAD_SUBSET"));

                // Ids 3330 to 3333 map to the NONE, USER, REMOTE and CUSTOM download subsets.
                downloadSubsetNoneMenuItem=
                    new SQLAnyMenuItem(3,
                                       3330,
                                       null,
                                       Support.getString("MAPPINGEDIT_CTXT_MENU_DOWNLOAD_SUBSET_NONE"),
                                       Support.getString("MAPPINGEDIT_CTXT_MHNT_DOWNLOAD_SUBSET_NONE"));

                downloadSubsetMenu.addItem(downloadSubsetNoneMenuItem);

                downloadSubsetUserMenuItem=
                    new SQLAnyMenuItem(3,
                                       3331,
                                       null,
                                       Support.getString("MAPPINGEDIT_CTXT_MENU_DOWNLOAD_SUBSET_USER"),
                                       Support.getString("MAPPINGEDIT_CTXT_MHNT_DOWNLOAD_SUBSET_USER"));

                downloadSubsetMenu.addItem(downloadSubsetUserMenuItem);

                downloadSubsetRemoteMenuItem=
                    new SQLAnyMenuItem(3,
                                       3332,
                                       null,
                                       Support.getString("MAPPINGEDIT_CTXT_MENU_DOWNLOAD_SUBSET_REMOTE"),
                                       Support.getString("MAPPINGEDIT_CTXT_MHNT_DOWNLOAD_SUBSET_REMOTE"));

                downloadSubsetMenu.addItem(downloadSubsetRemoteMenuItem);

                downloadSubsetCustomMenuItem=
                    new SQLAnyMenuItem(3,
                                       3333,
                                       null,
                                       Support.getString("MAPPINGEDIT_CTXT_MENU_DOWNLOAD_SUBSET_CUSTOM"),
                                       Support.getString("MAPPINGEDIT_CTXT_MHNT_DOWNLOAD_SUBSET_CUSTOM"));

                downloadSubsetMenu.addItem(downloadSubsetCustomMenuItem);

                menu.addItem(downloadSubsetMenu);

                SQLAnyMenu downloadDeleteSubsetMenu=
                    new SQLAnyMenu(Support.getString("MAPPINGEDIT_CTXT_MNAM_DOWNLOAD_DELETE_SUBSET"));

                // Ids 3334 to 3336 map to the NONE, SAME and CUSTOM download delete subsets.
                downloadDeleteSubsetNoneMenuItem=
                    new SQLAnyMenuItem(3,
                                       3334,
                                       null,
                                       Support.getString("MAPPINGEDIT_CTXT_MENU_DOWNLOAD_DELETE_SUBSET_NONE"),
                                       Support.getString("MAPPINGEDIT_CTXT_MHNT_DOWNLOAD_DELETE_SUBSET_NONE"));

                downloadDeleteSubsetMenu.addItem(downloadDeleteSubsetNoneMenuItem);

                downloadDeleteSubsetSameMenuItem=
                    new SQLAnyMenuItem(3,
                                       3335,
                                       null,
                                       Support.getString("MAPPINGEDIT_CTXT_MENU_DOWNLOAD_DELETE_SUBSET_SAME"),
                                       Support.getString("MAPPINGEDIT_CTXT_MHNT_DOWNLOAD_DELETE_SUBSET_SAME"));

                downloadDeleteSubsetMenu.addItem(downloadDeleteSubsetSameMenuItem);

                downloadDeleteSubsetCustomMenuItem=
                    new SQLAnyMenuItem(3,
                                       3336,
                                       null,
                                       Support.getString("MAPPINGEDIT_CTXT_MENU_DOWNLOAD_DELETE_SUBSET_CUSTOM"),
                                       Support.getString("MAPPINGEDIT_CTXT_MHNT_DOWNLOAD_DELETE_SUBSET_CUSTOM"));

                downloadDeleteSubsetMenu.addItem(downloadDeleteSubsetCustomMenuItem);

                menu.addItem(downloadDeleteSubsetMenu);

                SQLAnyMenu conflictDetectionMenu=
                    new SQLAnyMenu(Support.getString("MAPPINGEDIT_CTXT_MNAM_CONFLICT_DETECTION"));

                // Ids 3337 to 3339 map to the NONE, ROW_BASED and COLUMN_BASED conflict detection
                // values.
                conflictDetectionNoneMenuItem=
                    new SQLAnyMenuItem(3,
                                       3337,
                                       null,
                                       Support.getString("MAPPINGEDIT_CTXT_MENU_CONFLICT_DETECTION_NONE"),
                                       Support.getString("MAPPINGEDIT_CTXT_MHNT_CONFLICT_DETECTION_NONE"));

                conflictDetectionMenu.addItem(conflictDetectionNoneMenuItem);

                conflictDetectionRowBasedMenuItem=
                    new SQLAnyMenuItem(3,
                                       3338,
                                       null,
                                       Support.getString("MAPPINGEDIT_CTXT_MENU_CONFLICT_DETECTION_ROW_BASED"),
                                       Support.getString("MAPPINGEDIT_CTXT_MHNT_CONFLICT_DETECTION_ROW_BASED"));

                conflictDetectionMenu.addItem(conflictDetectionRowBasedMenuItem);

                conflictDetectionColumnBasedMenuItem=
                    new SQLAnyMenuItem(3,
                                       3339,
                                       null,
                                       Support.getString("MAPPINGEDIT_CTXT_MENU_CONFLICT_DETECTION_COLUMN_BASED"),
                                       Support.getString("MAPPINGEDIT_CTXT_MHNT_CONFLICT_DETECTION_COLUMN_BASED"));

                conflictDetectionMenu.addItem(conflictDetectionColumnBasedMenuItem);

                menu.addItem(conflictDetectionMenu);

                SQLAnyMenu conflictResolutionMenu=
                    new SQLAnyMenu(Support.getString("MAPPINGEDIT_CTXT_MNAM_CONFLICT_RESOLUTION"));

                // Consolidated uses 3341 and remote uses 3340, the reverse of their order in the
                // menu. onCommand maps each id to its own value, so the display order does not
                // affect behaviour.
                conflictResolutionConsolidatedMenuItem=
                    new SQLAnyMenuItem(3,
                                       3341,
                                       null,
                                       Support.getString("MAPPINGEDIT_CTXT_MENU_CONFLICT_RESOLUTION_CONSOLIDATED"),
                                       Support.getString("MAPPINGEDIT_CTXT_MHNT_CONFLICT_RESOLUTION_CONSOLIDATED"));

                conflictResolutionMenu.addItem(conflictResolutionConsolidatedMenuItem);

                conflictResolutionRemoteMenuItem=
                    new SQLAnyMenuItem(3,
                                       3340,
                                       null,
                                       Support.getString("MAPPINGEDIT_CTXT_MENU_CONFLICT_RESOLUTION_REMOTE"),
                                       Support.getString("MAPPINGEDIT_CTXT_MHNT_CONFLICT_RESOLUTION_REMOTE"));

                conflictResolutionMenu.addItem(conflictResolutionRemoteMenuItem);

                conflictResolutionTimestampMenuItem=
                    new SQLAnyMenuItem(3,
                                       3342,
                                       null,
                                       Support.getString("MAPPINGEDIT_CTXT_MENU_CONFLICT_RESOLUTION_TIMESTAMP"),
                                       Support.getString("MAPPINGEDIT_CTXT_MHNT_CONFLICT_RESOLUTION_TIMESTAMP"));

                conflictResolutionMenu.addItem(conflictResolutionTimestampMenuItem);

                conflictResolutionCustomMenuItem=
                    new SQLAnyMenuItem(3,
                                       3343,
                                       null,
                                       Support.getString("MAPPINGEDIT_CTXT_MENU_CONFLICT_RESOLUTION_CUSTOM"),
                                       Support.getString("MAPPINGEDIT_CTXT_MHNT_CONFLICT_RESOLUTION_CUSTOM"));

                conflictResolutionMenu.addItem(conflictResolutionCustomMenuItem);

                menu.addItem(conflictResolutionMenu);
                menu.addItem(new SQLAnyMenuItem());

                // Reuses command 106, which onCommand sends to the table grid's delete() followed
                // by a selection recompute.
                deleteRemoteTableMenuItem=
                    new SQLAnyMenuItem(106,
                                       Support.ICON_DELETE,
                                       Support.getString("MAPPINGEDIT_CTXT_MENU_DELETE_REMOTE_TABLE"),
                                       Support.getString("MAPPINGEDIT_CTXT_MHNT_DELETE_REMOTE_TABLE"));

                menu.addItem(deleteRemoteTableMenuItem);
            }

            // Non-popup menu: the menu and its items go into the Context fields, and _contextMenu
            // is what this method returns for non-popup calls.
            if(!makePopupMenu) {
                _contextMenu=
                    menu;

                _goToEventsContextMenuItem=
                    goToEventsMenuItem;
                _mappingDirectionNotSynchronizedContextMenuItem=
                    mappingDirectionNotSynchronizedMenuItem;
                _mappingDirectionBidirectionalContextMenuItem=
                    mappingDirectionBidirectionalMenuItem;
                _mappingDirectionDownloadOnlyContextMenuItem=
                    mappingDirectionDownloadOnlyMenuItem;
                _mappingDirectionUploadOnlyContextMenuItem=
                    mappingDirectionUploadOnlyMenuItem;
                _downloadTypeTimestampContextMenuItem=
                    downloadTypeTimestampMenuItem;
                _downloadTypeSnapshotContextMenuItem=
                    downloadTypeSnapshotMenuItem;
                _downloadTypeCustomContextMenuItem=
                    downloadTypeCustomMenuItem;
                _downloadDeletesContextMenuItem=
                    downloadDeletesMenuItem;
                _downloadSubsetNoneContextMenuItem=
                    downloadSubsetNoneMenuItem;
                _downloadSubsetUserContextMenuItem=
                    downloadSubsetUserMenuItem;
                _downloadSubsetRemoteContextMenuItem=
                    downloadSubsetRemoteMenuItem;
                _downloadSubsetCustomContextMenuItem=
                    downloadSubsetCustomMenuItem;
                _downloadDeleteSubsetNoneContextMenuItem=
                    downloadDeleteSubsetNoneMenuItem;
                _downloadDeleteSubsetSameContextMenuItem=
                    downloadDeleteSubsetSameMenuItem;
                _downloadDeleteSubsetCustomContextMenuItem=
                    downloadDeleteSubsetCustomMenuItem;
                _conflictDetectionNoneContextMenuItem=
                    conflictDetectionNoneMenuItem;
                _conflictDetectionRowBasedContextMenuItem=
                    conflictDetectionRowBasedMenuItem;
                _conflictDetectionColumBasedContextMenuItem=
                    conflictDetectionColumnBasedMenuItem;
                _conflictResolutionConsolidatedContextMenuItem=
                    conflictResolutionConsolidatedMenuItem;
                _conflictResolutionRemoteContextMenuItem=
                    conflictResolutionRemoteMenuItem;
                _conflictResolutionTimestampContextMenuItem=
                    conflictResolutionTimestampMenuItem;
                _conflictResolutionCustomContextMenuItem=
                    conflictResolutionCustomMenuItem;
                _deleteRemoteTableContextMenuItem=
                    deleteRemoteTableMenuItem;

            }
            else if(!tableMappingEditor.buttonCausedPopup()) {
                // Ordinary popup: the Popup fields now point at the items just built, replacing
                // the previous popup's items.
                _popupMenu=
                    menu;

                _goToEventsPopupMenuItem=
                    goToEventsMenuItem;
                _mappingDirectionNotSynchronizedPopupMenuItem=
                    mappingDirectionNotSynchronizedMenuItem;
                _mappingDirectionBidirectionalPopupMenuItem=
                    mappingDirectionBidirectionalMenuItem;
                _mappingDirectionDownloadOnlyPopupMenuItem=
                    mappingDirectionDownloadOnlyMenuItem;
                _mappingDirectionUploadOnlyPopupMenuItem=
                    mappingDirectionUploadOnlyMenuItem;
                _downloadTypeTimestampPopupMenuItem=
                    downloadTypeTimestampMenuItem;
                _downloadTypeSnapshotPopupMenuItem=
                    downloadTypeSnapshotMenuItem;
                _downloadTypeCustomPopupMenuItem=
                    downloadTypeCustomMenuItem;
                _downloadDeletesPopupMenuItem=
                    downloadDeletesMenuItem;
                _downloadSubsetNonePopupMenuItem=
                    downloadSubsetNoneMenuItem;
                _downloadSubsetUserPopupMenuItem=
                    downloadSubsetUserMenuItem;
                _downloadSubsetRemotePopupMenuItem=
                    downloadSubsetRemoteMenuItem;
                _downloadSubsetCustomPopupMenuItem=
                    downloadSubsetCustomMenuItem;
                _downloadDeleteSubsetNonePopupMenuItem=
                    downloadDeleteSubsetNoneMenuItem;
                _downloadDeleteSubsetSamePopupMenuItem=
                    downloadDeleteSubsetSameMenuItem;
                _downloadDeleteSubsetCustomPopupMenuItem=
                    downloadDeleteSubsetCustomMenuItem;
                _conflictDetectionNonePopupMenuItem=
                    conflictDetectionNoneMenuItem;
                _conflictDetectionRowBasedPopupMenuItem=
                    conflictDetectionRowBasedMenuItem;
                _conflictDetectionColumBasedPopupMenuItem=
                    conflictDetectionColumnBasedMenuItem;
                _conflictResolutionConsolidatedPopupMenuItem=
                    conflictResolutionConsolidatedMenuItem;
                _conflictResolutionRemotePopupMenuItem=
                    conflictResolutionRemoteMenuItem;
                _conflictResolutionTimestampPopupMenuItem=
                    conflictResolutionTimestampMenuItem;
                _conflictResolutionCustomPopupMenuItem=
                    conflictResolutionCustomMenuItem;
                _deleteRemoteTablePopupMenuItem=
                    deleteRemoteTableMenuItem;
            }
            else {
                // Button popup: only _popupMenu is replaced. The Popup item fields keep pointing
                // at the last full popup, and the state block below is skipped for this kind of
                // menu.
                _popupMenu=
                    menu;
            }

            if(!makePopupMenu) {
                // Go to events needs at least one selected row that is synchronized.
                _goToEventsContextMenuItem.setEnabled(tableMappingsSelected
                                                      && !selectedMappingDirectionNotSynchronized);

                boolean mappingDirectionEnabled=
                    tableMappingsSelected
                    && !selectedMappingDirectionNotSynchronized;

                // The not-synchronized item only gets its check state here. The three direction
                // items are enabled whenever any row is selected, and each is checked when the
                // selection's direction equals its enum value.
                _mappingDirectionNotSynchronizedContextMenuItem.setSelected(selectedMappingDirectionNotSynchronized);
                _mappingDirectionBidirectionalContextMenuItem.setEnabled(tableMappingsSelected);
                _mappingDirectionBidirectionalContextMenuItem.setSelected(selectedMappingDirection== MappingDirection.BOTH);
                _mappingDirectionDownloadOnlyContextMenuItem.setEnabled(tableMappingsSelected);
                _mappingDirectionDownloadOnlyContextMenuItem.setSelected(selectedMappingDirection== MappingDirection.DOWNLOAD);
                _mappingDirectionUploadOnlyContextMenuItem.setEnabled(tableMappingsSelected);
                _mappingDirectionUploadOnlyContextMenuItem.setSelected(selectedMappingDirection== MappingDirection.UPLOAD);

                // Each settings group is enabled only when rows are selected and the grid reports
                // the setting applicable to them. The checked item is the one whose value equals
                // the selection's value, so a null value checks none of them.
                boolean downloadTypeEnabled=
                    tableMappingsSelected
                    && selectedDownloadTypeApplicable;

                _downloadTypeTimestampContextMenuItem.setEnabled(downloadTypeEnabled);
                _downloadTypeTimestampContextMenuItem.setSelected(selectedDownloadType== DownloadType.TIMESTAMP);
                _downloadTypeSnapshotContextMenuItem.setEnabled(downloadTypeEnabled);
                _downloadTypeSnapshotContextMenuItem.setSelected(selectedDownloadType== DownloadType.SNAPSHOT);
                _downloadTypeCustomContextMenuItem.setEnabled(downloadTypeEnabled);
                _downloadTypeCustomContextMenuItem.setSelected(selectedDownloadType== DownloadType.CUSTOM);

                boolean downloadDeletesEnabled=
                    tableMappingsSelected
                    && selectedDownloadDeletesApplicable;

                _downloadDeletesContextMenuItem.setEnabled(downloadDeletesEnabled);
                // The checkbox is checked only for a TRUE value; null or FALSE leaves it
                // unchecked.
                _downloadDeletesContextMenuItem.setSelected(selectedDownloadDeletes== Boolean.TRUE);

                boolean downloadSubsetEnabled=
                    tableMappingsSelected
                    && selectedDownloadSubsetApplicable;

                _downloadSubsetNoneContextMenuItem.setEnabled(downloadSubsetEnabled);
                _downloadSubsetNoneContextMenuItem.setSelected(selectedDownloadSubset== DownloadSubset.NONE);
                _downloadSubsetUserContextMenuItem.setEnabled(downloadSubsetEnabled);
                _downloadSubsetUserContextMenuItem.setSelected(selectedDownloadSubset== DownloadSubset.USER);
                _downloadSubsetRemoteContextMenuItem.setEnabled(downloadSubsetEnabled);
                _downloadSubsetRemoteContextMenuItem.setSelected(selectedDownloadSubset== DownloadSubset.REMOTE);
                _downloadSubsetCustomContextMenuItem.setEnabled(downloadSubsetEnabled);
                _downloadSubsetCustomContextMenuItem.setSelected(selectedDownloadSubset== DownloadSubset.CUSTOM);

                boolean downloadDeleteSubsetEnabled=
                    tableMappingsSelected
                    && selectedDownloadDeleteSubsetApplicable;

                _downloadDeleteSubsetNoneContextMenuItem.setEnabled(downloadDeleteSubsetEnabled);
                _downloadDeleteSubsetNoneContextMenuItem.setSelected(selectedDownloadDeleteSubset== DownloadDeleteSubset.NONE);
                _downloadDeleteSubsetSameContextMenuItem.setEnabled(downloadDeleteSubsetEnabled);
                _downloadDeleteSubsetSameContextMenuItem.setSelected(selectedDownloadDeleteSubset== DownloadDeleteSubset.SAME);
                _downloadDeleteSubsetCustomContextMenuItem.setEnabled(downloadDeleteSubsetEnabled);
                _downloadDeleteSubsetCustomContextMenuItem.setSelected(selectedDownloadDeleteSubset== DownloadDeleteSubset.CUSTOM);

                boolean conflictDetectionEnabled=
                    tableMappingsSelected
                    && selectedConflictDetectionApplicable;

                _conflictDetectionNoneContextMenuItem.setEnabled(conflictDetectionEnabled);
                _conflictDetectionNoneContextMenuItem.setSelected(selectedConflictDetection== ConflictDetection.NONE);
                _conflictDetectionRowBasedContextMenuItem.setEnabled(conflictDetectionEnabled);
                _conflictDetectionRowBasedContextMenuItem.setSelected(selectedConflictDetection== ConflictDetection.ROW_BASED);
                _conflictDetectionColumBasedContextMenuItem.setEnabled(conflictDetectionEnabled);
                _conflictDetectionColumBasedContextMenuItem.setSelected(selectedConflictDetection== ConflictDetection.COLUMN_BASED);

                boolean conflictResolutionEnabled=
                    tableMappingsSelected
                    && selectedConflictResolutionApplicable;

                _conflictResolutionConsolidatedContextMenuItem.setEnabled(conflictResolutionEnabled);
                _conflictResolutionConsolidatedContextMenuItem.setSelected(selectedConflictResolution== ConflictResolution.CONSOLIDATED);
                _conflictResolutionRemoteContextMenuItem.setEnabled(conflictResolutionEnabled);
                _conflictResolutionRemoteContextMenuItem.setSelected(selectedConflictResolution== ConflictResolution.REMOTE);
                _conflictResolutionTimestampContextMenuItem.setEnabled(conflictResolutionEnabled);
                _conflictResolutionTimestampContextMenuItem.setSelected(selectedConflictResolution== ConflictResolution.TIMESTAMP);
                _conflictResolutionCustomContextMenuItem.setEnabled(conflictResolutionEnabled);
                _conflictResolutionCustomContextMenuItem.setSelected(selectedConflictResolution== ConflictResolution.CUSTOM);
                // Delete depends only on having a selection, with no applicability check.
                _deleteRemoteTableContextMenuItem.setEnabled(tableMappingsSelected);
            }
            else if(!tableMappingEditor.buttonCausedPopup()) {
                // Same rules as the non-popup branch, applied to the Popup item fields built by
                // the ordinary popup path.
                _goToEventsPopupMenuItem.setEnabled(tableMappingsSelected
                                                    && !selectedMappingDirectionNotSynchronized);

                boolean mappingDirectionEnabled=
                    tableMappingsSelected
                    && !selectedMappingDirectionNotSynchronized;

                _mappingDirectionNotSynchronizedPopupMenuItem.setSelected(selectedMappingDirectionNotSynchronized);
                _mappingDirectionBidirectionalPopupMenuItem.setEnabled(tableMappingsSelected);
                _mappingDirectionBidirectionalPopupMenuItem.setSelected(selectedMappingDirection== MappingDirection.BOTH);
                _mappingDirectionDownloadOnlyPopupMenuItem.setEnabled(tableMappingsSelected);
                _mappingDirectionDownloadOnlyPopupMenuItem.setSelected(selectedMappingDirection== MappingDirection.DOWNLOAD);
                _mappingDirectionUploadOnlyPopupMenuItem.setEnabled(tableMappingsSelected);
                _mappingDirectionUploadOnlyPopupMenuItem.setSelected(selectedMappingDirection== MappingDirection.UPLOAD);

                boolean downloadTypeEnabled=
                    tableMappingsSelected
                    && selectedDownloadTypeApplicable;

                _downloadTypeTimestampPopupMenuItem.setEnabled(downloadTypeEnabled);
                _downloadTypeTimestampPopupMenuItem.setSelected(selectedDownloadType== DownloadType.TIMESTAMP);
                _downloadTypeSnapshotPopupMenuItem.setEnabled(downloadTypeEnabled);
                _downloadTypeSnapshotPopupMenuItem.setSelected(selectedDownloadType== DownloadType.SNAPSHOT);
                _downloadTypeCustomPopupMenuItem.setEnabled(downloadTypeEnabled);
                _downloadTypeCustomPopupMenuItem.setSelected(selectedDownloadType== DownloadType.CUSTOM);

                boolean downloadDeletesEnabled=
                    tableMappingsSelected
                    && selectedDownloadDeletesApplicable;

                _downloadDeletesPopupMenuItem.setEnabled(downloadDeletesEnabled);
                _downloadDeletesPopupMenuItem.setSelected(selectedDownloadDeletes== Boolean.TRUE);

                boolean downloadSubsetEnabled=
                    tableMappingsSelected
                    && selectedDownloadSubsetApplicable;

                _downloadSubsetNonePopupMenuItem.setEnabled(downloadSubsetEnabled);
                _downloadSubsetNonePopupMenuItem.setSelected(selectedDownloadSubset== DownloadSubset.NONE);
                _downloadSubsetUserPopupMenuItem.setEnabled(downloadSubsetEnabled);
                _downloadSubsetUserPopupMenuItem.setSelected(selectedDownloadSubset== DownloadSubset.USER);
                _downloadSubsetRemotePopupMenuItem.setEnabled(downloadSubsetEnabled);
                _downloadSubsetRemotePopupMenuItem.setSelected(selectedDownloadSubset== DownloadSubset.REMOTE);
                _downloadSubsetCustomPopupMenuItem.setEnabled(downloadSubsetEnabled);
                _downloadSubsetCustomPopupMenuItem.setSelected(selectedDownloadSubset== DownloadSubset.CUSTOM);

                boolean downloadDeleteSubsetEnabled=
                    tableMappingsSelected
                    && selectedDownloadDeleteSubsetApplicable;

                _downloadDeleteSubsetNonePopupMenuItem.setEnabled(downloadDeleteSubsetEnabled);
                _downloadDeleteSubsetNonePopupMenuItem.setSelected(selectedDownloadDeleteSubset== DownloadDeleteSubset.NONE);
                _downloadDeleteSubsetSamePopupMenuItem.setEnabled(downloadDeleteSubsetEnabled);
                _downloadDeleteSubsetSamePopupMenuItem.setSelected(selectedDownloadDeleteSubset== DownloadDeleteSubset.SAME);
                _downloadDeleteSubsetCustomPopupMenuItem.setEnabled(downloadDeleteSubsetEnabled);
                _downloadDeleteSubsetCustomPopupMenuItem.setSelected(selectedDownloadDeleteSubset== DownloadDeleteSubset.CUSTOM);

                boolean conflictDetectionEnabled=
                    tableMappingsSelected
                    && selectedConflictDetectionApplicable;

                _conflictDetectionNonePopupMenuItem.setEnabled(conflictDetectionEnabled);
                _conflictDetectionNonePopupMenuItem.setSelected(selectedConflictDetection== ConflictDetection.NONE);
                _conflictDetectionRowBasedPopupMenuItem.setEnabled(conflictDetectionEnabled);
                _conflictDetectionRowBasedPopupMenuItem.setSelected(selectedConflictDetection== ConflictDetection.ROW_BASED);
                _conflictDetectionColumBasedPopupMenuItem.setEnabled(conflictDetectionEnabled);
                _conflictDetectionColumBasedPopupMenuItem.setSelected(selectedConflictDetection== ConflictDetection.COLUMN_BASED);

                boolean conflictResolutionEnabled=
                    tableMappingsSelected
                    && selectedConflictResolutionApplicable;

                _conflictResolutionConsolidatedPopupMenuItem.setEnabled(conflictResolutionEnabled);
                _conflictResolutionConsolidatedPopupMenuItem.setSelected(selectedConflictResolution== ConflictResolution.CONSOLIDATED);
                _conflictResolutionRemotePopupMenuItem.setEnabled(conflictResolutionEnabled);
                _conflictResolutionRemotePopupMenuItem.setSelected(selectedConflictResolution== ConflictResolution.REMOTE);
                _conflictResolutionTimestampPopupMenuItem.setEnabled(conflictResolutionEnabled);
                _conflictResolutionTimestampPopupMenuItem.setSelected(selectedConflictResolution== ConflictResolution.TIMESTAMP);
                _conflictResolutionCustomPopupMenuItem.setEnabled(conflictResolutionEnabled);
                _conflictResolutionCustomPopupMenuItem.setSelected(selectedConflictResolution== ConflictResolution.CUSTOM);
                _deleteRemoteTablePopupMenuItem.setEnabled(tableMappingsSelected);
            }

            // Returns the field just assigned, so the caller receives the menu built in this call.
            return makePopupMenu ? _popupMenu
                                 : _contextMenu;
        }

        /**
         * Returns a bit mask of toolbar buttons to enable, or 0 after destroy. The bits are ORed
         * independently, so when both undo and delete are possible the result is 0x80 | 0x20 =
         * 0xA0.
         */
        public int getEnabledViewerToolBarButtons(Enumeration selectedItems) {
            if(_mappingEditor==null) {
                return 0;
            }

            int enabledButtons=
                0;
            MLTableMappingEditor tableMappingEditor=
                _mappingEditor.getTableMappingEditor();

            if(tableMappingEditor.canUndo()) {
                enabledButtons |= 
                    0x80;
            }

            if(tableMappingEditor.canDelete()) {
                enabledButtons|= 
                    0x20;
            }

            return enabledButtons;
        }

        /**
         * Delegates to the details container, so every item reports the same enabled command ids.
         */
        public int[] getEnabledContextCmdIds() {
            return _detailsContainer.getEnabledContextCmdIds();
        }

        public void onCommand(JFrame viewerFrame, 
                              int command, 
                              Enumeration selectedItems, 
                              int dataId) {
            SyncModelBO syncModelBO= _syncModelBO;

            switch(command) {
                // Undo and delete change rows, so the selection is worked out again to keep the
                // viewer's selected item in step.
                case 109:
                    _mappingEditor.getTableMappingEditor().undo();
                    updateSelection();
                    break;

                case 106:
                    _mappingEditor.getTableMappingEditor().delete();
                    updateSelection();
                    break;

                // 3320 is also the id of the creation menu and toolbar entry in
                // MappingEditorDetailsContainer; here it adds table mappings.
                case 3320:
                    _mappingEditor.getTableMappingEditor().addTableMappings();
                    break;

                case 3321:
                    // The not-synchronized choice, 3321, is applied as a null mapping direction;
                    // the context menu reads the same state back through
                    // isSelectedMappingDirectionNotSynchronized.
                    _mappingEditor.getTableMappingEditor()
                                  .setSelectedMappingDirection(null);
                    break;

                case 3323:
                    _mappingEditor.getTableMappingEditor()
                                  .setSelectedMappingDirection(MappingDirection.BOTH);
                    break;

                case 3324:
                    _mappingEditor.getTableMappingEditor()
                                  .setSelectedMappingDirection(MappingDirection.DOWNLOAD);
                    break;

                case 3325:
                    _mappingEditor.getTableMappingEditor()
                                  .setSelectedMappingDirection(MappingDirection.UPLOAD);
                    break;

                case 3326:
                    _mappingEditor.getTableMappingEditor()
                                  .setSelectedDownloadType(DownloadType.TIMESTAMP);
                    break;

                case 3327:
                    _mappingEditor.getTableMappingEditor()
                                  .setSelectedDownloadType(DownloadType.SNAPSHOT);
                    break;

                case 3328:
                    _mappingEditor.getTableMappingEditor()
                                  .setSelectedDownloadType(DownloadType.CUSTOM);
                    break;

                case 3329:
                    // Toggle: a null or FALSE current value sets true, and a TRUE value sets
                    // false.
                    Boolean selectedDownloadDeletes=
                        _mappingEditor.getTableMappingEditor()
                                      .getSelectedDownloadDeletes();

                    _mappingEditor.getTableMappingEditor()
                                  .setSelectedDownloadDeletes(selectedDownloadDeletes== null
                                                              || selectedDownloadDeletes== Boolean.FALSE);
                    break;

                case 3330:
                    _mappingEditor.getTableMappingEditor()
                                  .setSelectedDownloadSubset(DownloadSubset.NONE);
                    break;

                case 3331:
                    _mappingEditor.getTableMappingEditor()
                                  .setSelectedDownloadSubset(DownloadSubset.USER);
                    break;

                case 3332:
                    _mappingEditor.getTableMappingEditor()
                                  .setSelectedDownloadSubset(DownloadSubset.REMOTE);
                    break;

                case 3333:
                    _mappingEditor.getTableMappingEditor()
                                  .setSelectedDownloadSubset(DownloadSubset.CUSTOM);
                    break;

                case 3334:
                    _mappingEditor.getTableMappingEditor()
                                  .setSelectedDownloadDeleteSubset(DownloadDeleteSubset.NONE);
                    break;

                case 3335:
                    _mappingEditor.getTableMappingEditor()
                                  .setSelectedDownloadDeleteSubset(DownloadDeleteSubset.SAME);
                    break;

                case 3336:
                    _mappingEditor.getTableMappingEditor()
                                  .setSelectedDownloadDeleteSubset(DownloadDeleteSubset.CUSTOM);
                    break;

                case 3337:
                    _mappingEditor.getTableMappingEditor()
                                  .setSelectedConflictDetection(ConflictDetection.NONE);
                    break;

                case 3338:
                    _mappingEditor.getTableMappingEditor()
                                  .setSelectedConflictDetection(ConflictDetection.ROW_BASED);
                    break;

                case 3339:
                    _mappingEditor.getTableMappingEditor()
                                  .setSelectedConflictDetection(ConflictDetection.COLUMN_BASED);
                    break;

                case 3340:
                    _mappingEditor.getTableMappingEditor()
                                  .setSelectedConflictResolution(ConflictResolution.REMOTE);
                    break;

                case 3341:
                    _mappingEditor.getTableMappingEditor()
                                  .setSelectedConflictResolution(ConflictResolution.CONSOLIDATED);
                    break;

                case 3342:
                    _mappingEditor.getTableMappingEditor()
                                  .setSelectedConflictResolution(ConflictResolution.TIMESTAMP);
                    break;

                case 3343:
                    _mappingEditor.getTableMappingEditor()
                                  .setSelectedConflictResolution(ConflictResolution.CUSTOM);
                    break;

                // 3350 opens the grid's more dialog, with the viewer frame passed in.
                case 3350:
                    _mappingEditor.getTableMappingEditor()
                                  .displayMoreDialog(viewerFrame);
                    break;

                // Any id not listed above lands here, whether it picks a value from a list or
                // belongs to the BO.
                default:
                    // commands 5000 to 5019 pick a value for the selected row
                    int itemIndex=
                        command- 5000;

                    // 5003 gives index 3 and sets the selected row to choice 3. 5020 gives 20 and
                    // 4999 is below the range, so both go to SyncModelBO, as does any unlisted id
                    // such as the save command 3301.
                    if(command < 5000
                       || itemIndex >= 20) {

                        syncModelBO.onCommand(viewerFrame, command, selectedItems, dataId);
                    }
                    else {
                        _mappingEditor.getTableMappingEditor()
                                      .setSelectedRowToValue(itemIndex);
                    }
                    break;
            }
        }

        /**
         * The item serves as its own duplicate, so the framework gets back this same instance.
         */
        public SCItem4 getDuplicateItem() {
            return this;
        }
    }

    class ColumnMappingEditorItem
        extends SQLAnyBaseItem {
        /**
         * Same construction rule as the table item: the outer _syncModelBO must already be set.
         */
        ColumnMappingEditorItem() {
            super("",
                  _syncModelBO);
        }

        /**
         * Builds a new menu on each call. Items acting on column mappings carry one of two ids,
         * one higher when a popup was opened by a row button, so onCommand can pass that fact on
         * as a boolean. The remote-user item, for example, is 3345 for a button popup and 3344
         * otherwise.
         */
        public SCMenu getContextMenu(boolean makePopupMenu,
                                     Enumeration selectedItems) {
            MLTableMappingEditor tableMappingEditor=
                _mappingEditor.getTableMappingEditor();
            MLColumnMappingEditor columnMappingEditor=
                _mappingEditor.getColumnMappingEditor();
            // The column menu depends on the direction of the table mapping selected in the table
            // grid, not only on the column selection.
            MappingDirection selectedTableMappingDirection=
                tableMappingEditor.getSelectedMappingDirection();
            boolean oneColumnMappingSelected=
                columnMappingEditor.getSelectedRowCount() == 1;
            // The value-substitution items need the selected table mapping to upload. A null
            // direction, the not-synchronized state, disables them.
            boolean isToUpload=
                selectedTableMappingDirection != null
                && selectedTableMappingDirection.isUpload();

            SQLAnyMenu menu=
                new SQLAnyMenu();

            if(!makePopupMenu) {
                // As with the table item, only the non-popup menu starts with the file-level
                // commands.
                menu.addItem(new SQLAnyMenuItem(3301,
                                                Support.ICON_SAVE,
                                                Support.getString("MAPPINGEDIT_CTXT_MENU_SAVE"),
                                                Support.getString("SYNCMODEL_CTXT_MHNT_SAVE"),
                                                KeyStroke.getKeyStroke(KeyEvent.VK_S,
                                                                       Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
                menu.addItem(new SQLAnyMenuItem(3302,
                                                Support.getString("MAPPINGEDIT_CTXT_MENE_SAVE_AS"),
                                                Support.getString("SYNCMODEL_CTXT_MHNT_SAVE_AS")));
                menu.addItem(new SQLAnyMenuItem(3303,
                                                Support.getString("MAPPINGEDIT_CTXT_MENU_REVERT"),
                                                Support.getString("SYNCMODEL_CTXT_MHNT_REVERT")));
                menu.addItem(new SQLAnyMenuItem());
                menu.addItem(new SQLAnyMenuItem(3304,
                                                Support.getString("MAPPINGEDIT_CTXT_MENE_UPDATE_SCHEMA"),
                                                Support.getString("SYNCMODEL_CTXT_MHNT_UPDATE_SCHEMA")));
                menu.addItem(new SQLAnyMenuItem(3305,
                                                Support.getString("MAPPINGEDIT_CTXT_MENE_DEPLOY"),
                                                Support.getString("SYNCMODEL_CTXT_MHNT_DEPLOY")));
                menu.addItem(new SQLAnyMenuItem());
            }

            // popupCausedByButton can only be true for a popup, so the non-popup menu always uses
            // the plain ids even if the grid's last popup came from a button.
            boolean buttonCausedPopup=
                columnMappingEditor.buttonCausedPopup();
            boolean popupCausedByButton=
                buttonCausedPopup && makePopupMenu;

            // 3321 and 3322 both clear the column's synchronize setting; the button variant passes
            // true as the second argument.
            menu.addItem(new SQLAnyMenuItem(popupCausedByButton ? 3322
                                                                : 3321,
                                            MLPluginImageConstants.ICON_SYNCDIS,
                                            Support.getString("MAPPINGEDIT_CTXT_MENU_MAPPING_DIRECTION_NONE"),
                                            Support.getString("MAPPINGEDIT_CTXT_MHNT_MAPPING_DIRECTION_NONE")));
            menu.addItem(new SQLAnyMenuItem());

            SQLAnyMenuItem remoteUserMenuItem=
                new SQLAnyMenuItem(popupCausedByButton ? 3345
                                                       : 3344,
                                   MLPluginImageConstants.ICON_USER,
                                   Support.getString("MAPPINGEDIT_CTXT_MENU_USE_REMOTE_USER"),
                                   Support.getString("MAPPINGEDIT_CTXT_MHNT_USE_REMOTE_USER"));

            remoteUserMenuItem.setEnabled(isToUpload);

            menu.addItem(remoteUserMenuItem);

            SQLAnyMenuItem remoteIdMenuItem=
                new SQLAnyMenuItem(popupCausedByButton ? 3347
                                                       : 3346,
                                   MLPluginImageConstants.ICON_REMOTEDB,
                                   Support.getString("MAPPINGEDIT_CTXT_MENU_USE_REMOTE_ID"),
                                   Support.getString("MAPPINGEDIT_CTXT_MHNT_USE_REMOTE_ID"));

            remoteIdMenuItem.setEnabled(isToUpload);

            menu.addItem(remoteIdMenuItem);

            SQLAnyMenuItem customMappingValueMenuItem=
                new SQLAnyMenuItem(popupCausedByButton ? 3349
                                                       : 3348,
                                   MLPluginImageConstants.ICON_SCRIPT_VALUE,
                                   Support.getString("MAPPINGEDIT_CTXT_MENU_CUSTOM_MAPPING_VALUE"),
                                   Support.getString("MAPPINGEDIT_CTXT_MHNT_CUSTOM_MAPPING_VALUE"));

            customMappingValueMenuItem.setEnabled(isToUpload);

            menu.addItem(customMappingValueMenuItem);
            menu.addItem(new SQLAnyMenuItem());

            SQLAnyMenu remoteColumnsMenu=
                null;

            // In a popup the remote columns go straight into the top-level menu; in the non-popup
            // menu they get their own submenu.
            if(makePopupMenu) {
                remoteColumnsMenu=
                    menu;
            }
            else {
                remoteColumnsMenu=
                    new SQLAnyMenu(Support.getString("MAPPINGEDIT_CTXT_MENU_REMOTE_COLUMNS"));
                menu.addItem(remoteColumnsMenu);
            }

            // Remote columns are listed unless this is the non-popup menu and the grid's last
            // popup came from a button. In that case the submenu is still added but stays empty.
            // getRemoteColumnMenuItems is told whether a button was involved.
            if(!buttonCausedPopup
               || makePopupMenu) {
                SQLAnyMenuItem[] remoteColumnMenuItems=
                    _mappingEditor.getColumnMappingEditor().getRemoteColumnMenuItems(buttonCausedPopup);

                // A null or empty list gives a single disabled placeholder with command 3000.
                if(remoteColumnMenuItems== null
                   || remoteColumnMenuItems.length <= 0) {
                    SQLAnyMenuItem menuItem=
                        new SQLAnyMenuItem(3000,
                                           Support.getString("MAPPINGEDIT_CTXT_MENU_NO_REMOTE_COLUMNS"),
                                           Support.getString("MAPPINGEDIT_CTXT_MHNT_NO_REMOTE_COLUMNS"));

                    menuItem.setEnabled(false);
                    remoteColumnsMenu.addItem(menuItem);
                }
                else {
                    for(SQLAnyMenuItem remoteColumnMenuItem : remoteColumnMenuItems) {
                        // Enabled when exactly one column mapping is selected, or always in a
                        // popup opened by a row button.
                        remoteColumnMenuItem.setEnabled(oneColumnMappingSelected
                                                        || popupCausedByButton);

                        remoteColumnsMenu.addItem(remoteColumnMenuItem);
                    }
                }
            }

            // Stores the menu just built so the return below hands back the menu for the requested
            // kind.
            if(makePopupMenu) {
                _popupMenu=menu;
            }
            else {
               _contextMenu=menu;
           }

            return makePopupMenu ? _popupMenu
                                 : _contextMenu;
        }

        /**
         * Only undo is reported for the column grid, using the same 0x80 bit as the table item; 0
         * after destroy.
         */
        public int getEnabledViewerToolBarButtons(Enumeration selectedItems) {
            if(_mappingEditor== null) {
                return 0;
            }

            int enabledButtons=
                0;

            if(_mappingEditor.getColumnMappingEditor().canUndo()) {
                enabledButtons |= 
                    0x80;
            }

            return enabledButtons;
        }

        public int[] getEnabledContextCmdIds() {
            return _detailsContainer.getEnabledContextCmdIds();
        }

        /**
         * Whether a table is fully mapped is judged against the sync model's remote schema. The
         * table mapping passed in must not be null.
         */
        private boolean isTableFullyMapped(TableMapping tableMapping) {
            return tableMapping.isFullyMapped(_databaseSyncModel.getULRemoteSchema());
        }

        /**
         * Records whether the selected table mapping was fully mapped before running the command
         * and checks again afterwards. If the command turned a fully mapped table into a partly
         * mapped one, a warning is shown that the user can suppress through the profile key
         * WarnExcludeColumnFromSync. The table mapping comes from the table grid's selected row,
         * which must yield a non-null mapping.
         */
        public void onCommand(JFrame viewerFrame, 
                              int command, 
                              Enumeration selectedItems, 
                              int dataId) {
            MLTableMappingEditor tableMappingEditor=
                _mappingEditor.getTableMappingEditor();
            TableMapping tableMapping=
                tableMappingEditor.getTableMapping(tableMappingEditor.getSelectedRow());
            SyncModelBO syncModelBO= _syncModelBO;
            boolean fullyMappedTableFlag=
                isTableFullyMapped(tableMapping);

            switch(command) {
                case 109:
                    _mappingEditor.getColumnMappingEditor().undo();
                    updateSelection();
                    break;

                case 106:
                    assert(false);
                    break;

                case 3321:
                    // Clears the synchronize setting of the selected column mappings; the second
                    // argument is false because this id comes from a menu not opened by a row
                    // button.
                    _mappingEditor.getColumnMappingEditor()
                                  .setSelectedSynchronize(false,
                                                          false);
                    break;

                case 3322:
                    // Button-popup variant of the clear, passing true as the second argument.
                    _mappingEditor.getColumnMappingEditor()
                                  .setSelectedSynchronize(false,
                                                          true);
                    break;

                case 3323:
                case 3324:
                case 3325:
                    assert(false);
                    break;

                case 3344:
                    // Sets the selected column mappings to the {ml s.username} placeholder value.
                    // The button variant, 3345, passes true.
                    _mappingEditor.getColumnMappingEditor()
                                  .setSelectedRowsToValue("{ml s.username}",
                                                          false);
                    break;

                case 3345:
                    _mappingEditor.getColumnMappingEditor()
                                  .setSelectedRowsToValue("{ml s.username}",
                                                          true);
                    break;

                case 3346:
                    // Same pattern with the {ml s.remote_id} placeholder; 3347 is the button
                    // variant.
                    _mappingEditor.getColumnMappingEditor()
                                  .setSelectedRowsToValue("{ml s.remote_id}",
                                                          false);
                    break;

                case 3347:
                    _mappingEditor.getColumnMappingEditor()
                                  .setSelectedRowsToValue("{ml s.remote_id}",
                                                          true);
                    break;

                case 3348:
                    // Opens editing for the selected rows, owned by the viewer frame; 3349 is the
                    // button variant.
                    _mappingEditor.getColumnMappingEditor()
                                  .editSelectedRows(viewerFrame,
                                                    false);
                    break;

                case 3349:
                    _mappingEditor.getColumnMappingEditor()
                                  .editSelectedRows(viewerFrame,
                                                    true);
                    break;

                case 3350:
                    _mappingEditor.getColumnMappingEditor()
                                  .displayMoreDialog(viewerFrame);
                    break;

                // Ids 5000 to 5019 pick a value for the selected column mapping, and all others go
                // to SyncModelBO, as in the table item.
                default:
                    // commands 5000 to 5019 pick a value for the selected row
                    int itemIndex=
                        command- 5000;

                    if(command < 5000
                       || itemIndex >= 20) {
                        syncModelBO.onCommand(viewerFrame, command, selectedItems, dataId);
                    }
                    else {
                        _mappingEditor.getColumnMappingEditor()
                                      .setSelectedRowToValue(itemIndex);
                    }
                    break;
            }

            // Warns only on a change from fully mapped to not fully mapped. A table that was
            // already partly mapped, or that becomes fully mapped, shows nothing.
            if(fullyMappedTableFlag
               && !isTableFullyMapped(tableMapping)) {
                DoNotShowAgainDialog.showWarningDialog(Support.getViewerFrame(),
                                                       Support.getString("MAPPINGEDIT_WARN_EXCLUDE_COLUMN_FROM_SYNC"),
                                                       Support.getProfile(),
                                                       "WarnExcludeColumnFromSync");
            }
        }

        public SCItem4 getDuplicateItem() {
            return this;
        }
    }

    class DownloadTypeSettingsEditorItem
        extends SQLAnyBaseItem {
        /**
         * Like the grid items, it relies on _syncModelBO being set before the outer constructor
         * creates it.
         */
        DownloadTypeSettingsEditorItem() {
            super("",
                  _syncModelBO);
        }

        /**
         * Each kind of menu is built once and cached behind a null check, so later calls return
         * the same object. The non-popup menu holds only the file commands; the popup menu is
         * created with no entries.
         */
        public SCMenu getContextMenu(boolean makePopupMenu, 
                                     Enumeration selectedItems) {
            if((makePopupMenu && _popupMenu== null)
               || (!makePopupMenu && _contextMenu== null)) {
                SQLAnyMenu menu=
                    new SQLAnyMenu();

                if(!makePopupMenu) {
                    menu.addItem(new SQLAnyMenuItem(3301,
                                                    Support.ICON_SAVE,
                                                    Support.getString("MAPPINGEDIT_CTXT_MENU_SAVE"),
                                                    Support.getString("SYNCMODEL_CTXT_MHNT_SAVE"),
                                                    KeyStroke.getKeyStroke(KeyEvent.VK_S,
                                                                           Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
                    menu.addItem(new SQLAnyMenuItem(3302,
                                                    Support.getString("MAPPINGEDIT_CTXT_MENE_SAVE_AS"),
                                                    Support.getString("SYNCMODEL_CTXT_MHNT_SAVE_AS")));
                    menu.addItem(new SQLAnyMenuItem(3303,
                                                    Support.getString("MAPPINGEDIT_CTXT_MENU_REVERT"),
                                                    Support.getString("SYNCMODEL_CTXT_MHNT_REVERT")));
                    menu.addItem(new SQLAnyMenuItem());
                    menu.addItem(new SQLAnyMenuItem(3304,
                                                    Support.getString("MAPPINGEDIT_CTXT_MENE_UPDATE_SCHEMA"),
                                                    Support.getString("SYNCMODEL_CTXT_MHNT_UPDATE_SCHEMA")));
                    menu.addItem(new SQLAnyMenuItem(3305,
                                                    Support.getString("MAPPINGEDIT_CTXT_MENE_DEPLOY"),
                                                    Support.getString("SYNCMODEL_CTXT_MHNT_DEPLOY")));
                    menu.addItem(new SQLAnyMenuItem());
                }

                if(makePopupMenu) {
                    _popupMenu=menu;
                }
                else {
                   _contextMenu=menu;
               }
            }

            return makePopupMenu ? _popupMenu
                                 : _contextMenu;
        }

        /**
         * 0x2c is set as one unit when cut, copy and delete are all allowed, and 0x10 is added for
         * paste; 0 after destroy.
         */
        public int getEnabledViewerToolBarButtons(Enumeration selectedItems) {
            if(_mappingEditor== null) {
                return 0;
            }

            int enabledButtons=
                0;
            MLDownloadTypeSettingsEditor downloadTypeSettingsEditor=
                _mappingEditor.getDownloadTypeSettingsEditor();

            if(downloadTypeSettingsEditor.canCutCopyDelete()) {
                enabledButtons |= 
                    0x2c;
            }

            if(downloadTypeSettingsEditor.canPaste()) {
                enabledButtons|= 
                    0x10;
            }

            return enabledButtons;
        }

        public int[] getEnabledContextCmdIds() {
            return _detailsContainer.getEnabledContextCmdIds();
        }

        /**
         * Ids 101 to 103 and 106 go to the settings editor's cut, copy, paste and delete, each
         * followed by a selection recompute. Every other id goes to SyncModelBO.
         */
        public void onCommand(JFrame viewerFrame, 
                              int command, 
                              Enumeration selectedItems, 
                              int dataId) {
            SyncModelBO syncModelBO= _syncModelBO;

            switch(command) {
                case 101:
                    _mappingEditor.getDownloadTypeSettingsEditor().cut();
                    updateSelection();
                    break;

                case 102:
                    _mappingEditor.getDownloadTypeSettingsEditor().copy();
                    updateSelection();
                    break;

                case 103:
                    _mappingEditor.getDownloadTypeSettingsEditor().paste();
                    updateSelection();
                    break;

                case 106:
                    _mappingEditor.getDownloadTypeSettingsEditor().delete();
                    updateSelection();
                    break;

                default:
                    syncModelBO.onCommand(viewerFrame, command, selectedItems, dataId);
                    break;
            }
        }

        public SCItem4 getDuplicateItem() {
            return this;
        }
    }

    class DownloadDeletesSettingsEditorItem
        extends SQLAnyBaseItem {
        DownloadDeletesSettingsEditorItem() {
            super("",
                  _syncModelBO);
        }

        /**
         * Same caching rule as the download type item: built once per kind, with file commands
         * only in the non-popup menu.
         */
        public SCMenu getContextMenu(boolean makePopupMenu, 
                                     Enumeration selectedItems) {
            if((makePopupMenu && _popupMenu== null)
               || (!makePopupMenu && _contextMenu== null)) {
                SQLAnyMenu menu=
                    new SQLAnyMenu();

                if(!makePopupMenu) {
                    menu.addItem(new SQLAnyMenuItem(3301,
                                                    Support.ICON_SAVE,
                                                    Support.getString("MAPPINGEDIT_CTXT_MENU_SAVE"),
                                                    Support.getString("SYNCMODEL_CTXT_MHNT_SAVE"),
                                                    KeyStroke.getKeyStroke(KeyEvent.VK_S,
                                                                           Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
                    menu.addItem(new SQLAnyMenuItem(3302,
                                                    Support.getString("MAPPINGEDIT_CTXT_MENE_SAVE_AS"),
                                                    Support.getString("SYNCMODEL_CTXT_MHNT_SAVE_AS")));
                    menu.addItem(new SQLAnyMenuItem(3303,
                                                    Support.getString("MAPPINGEDIT_CTXT_MENU_REVERT"),
                                                    Support.getString("SYNCMODEL_CTXT_MHNT_REVERT")));
                    menu.addItem(new SQLAnyMenuItem());
                    menu.addItem(new SQLAnyMenuItem(3304,
                                                    Support.getString("MAPPINGEDIT_CTXT_MENE_UPDATE_SCHEMA"),
                                                    Support.getString("SYNCMODEL_CTXT_MHNT_UPDATE_SCHEMA")));
                    menu.addItem(new SQLAnyMenuItem(3305,
                                                    Support.getString("MAPPINGEDIT_CTXT_MENE_DEPLOY"),
                                                    Support.getString("SYNCMODEL_CTXT_MHNT_DEPLOY")));
                    menu.addItem(new SQLAnyMenuItem());
                }

                if(makePopupMenu) {
                    _popupMenu=menu;
                }
                else {
                   _contextMenu=menu;
               }
            }

            return makePopupMenu ? _popupMenu
                                 : _contextMenu;
        }

        /**
         * Same mask rule as the download type item, read from the download deletes settings
         * editor.
         */
        public int getEnabledViewerToolBarButtons(Enumeration selectedItems) {
            if(_mappingEditor== null) {
                return 0;
            }

            int enabledButtons=
                0;
            MLDownloadDeletesSettingsEditor downloadDeletesSettingsEditor=
                _mappingEditor.getDownloadDeletesSettingsEditor();

            if(downloadDeletesSettingsEditor.canCutCopyDelete()) {
                enabledButtons |= 
                    0x2c;
            }

            if(downloadDeletesSettingsEditor.canPaste()) {
                enabledButtons|= 
                    0x10;
            }

            return enabledButtons;
        }

        public int[] getEnabledContextCmdIds() {
            return _detailsContainer.getEnabledContextCmdIds();
        }

        /**
         * Clipboard and delete ids go to the download deletes settings editor, and everything else
         * goes to the BO.
         */
        public void onCommand(JFrame viewerFrame, 
                              int command, 
                              Enumeration selectedItems, 
                              int dataId) {
            SyncModelBO syncModelBO= _syncModelBO;

            switch(command) {
                case 101:
                    _mappingEditor.getDownloadDeletesSettingsEditor().cut();
                    updateSelection();
                    break;

                case 102:
                    _mappingEditor.getDownloadDeletesSettingsEditor().copy();
                    updateSelection();
                    break;

                case 103:
                    _mappingEditor.getDownloadDeletesSettingsEditor().paste();
                    updateSelection();
                    break;

                case 106:
                    _mappingEditor.getDownloadDeletesSettingsEditor().delete();
                    updateSelection();
                    break;

                default:
                    syncModelBO.onCommand(viewerFrame, command, selectedItems, dataId);
                    break;
            }
        }

        public SCItem4 getDuplicateItem() {
            return this;
        }
    }

    class DownloadSubsetSettingsEditorItem
        extends SQLAnyBaseItem {
        DownloadSubsetSettingsEditorItem() {
            super("",
                  _syncModelBO);
        }

        /**
         * Cached per kind, with the same contents as the other settings items.
         */
        public SCMenu getContextMenu(boolean makePopupMenu, 
                                     Enumeration selectedItems) {
            if((makePopupMenu && _popupMenu== null)
               || (!makePopupMenu && _contextMenu== null)) {
                SQLAnyMenu menu=
                    new SQLAnyMenu();

                if(!makePopupMenu) {
                    menu.addItem(new SQLAnyMenuItem(3301,
                                                    Support.ICON_SAVE,
                                                    Support.getString("MAPPINGEDIT_CTXT_MENU_SAVE"),
                                                    Support.getString("SYNCMODEL_CTXT_MHNT_SAVE"),
                                                    KeyStroke.getKeyStroke(KeyEvent.VK_S,
                                                                           Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
                    menu.addItem(new SQLAnyMenuItem(3302,
                                                    Support.getString("MAPPINGEDIT_CTXT_MENE_SAVE_AS"),
                                                    Support.getString("SYNCMODEL_CTXT_MHNT_SAVE_AS")));
                    menu.addItem(new SQLAnyMenuItem(3303,
                                                    Support.getString("MAPPINGEDIT_CTXT_MENU_REVERT"),
                                                    Support.getString("SYNCMODEL_CTXT_MHNT_REVERT")));
                    menu.addItem(new SQLAnyMenuItem());
                    menu.addItem(new SQLAnyMenuItem(3304,
                                                    Support.getString("MAPPINGEDIT_CTXT_MENE_UPDATE_SCHEMA"),
                                                    Support.getString("SYNCMODEL_CTXT_MHNT_UPDATE_SCHEMA")));
                    menu.addItem(new SQLAnyMenuItem(3305,
                                                    Support.getString("MAPPINGEDIT_CTXT_MENE_DEPLOY"),
                                                    Support.getString("SYNCMODEL_CTXT_MHNT_DEPLOY")));
                    menu.addItem(new SQLAnyMenuItem());
                }

                if(makePopupMenu) {
                    _popupMenu=menu;
                }
                else {
                   _contextMenu=menu;
               }
            }

            return makePopupMenu ? _popupMenu
                                 : _contextMenu;
        }

        /**
         * Cut, copy and delete share the 0x2c mask here too, and paste adds 0x10.
         */
        public int getEnabledViewerToolBarButtons(Enumeration selectedItems) {
            if(_mappingEditor== null) {
                return 0;
            }

            int enabledButtons=
                0;
            MLDownloadSubsetSettingsEditor downloadSubsetSettingsEditor=
                _mappingEditor.getDownloadSubsetSettingsEditor();

            if(downloadSubsetSettingsEditor.canCutCopyDelete()) {
                enabledButtons |= 
                    0x2c;
            }

            if(downloadSubsetSettingsEditor.canPaste()) {
                enabledButtons|= 
                    0x10;
            }

            return enabledButtons;
        }

        public int[] getEnabledContextCmdIds() {
            return _detailsContainer.getEnabledContextCmdIds();
        }

        /**
         * Clipboard and delete ids act on the download subset settings editor; any other id
         * reaches the BO.
         */
        public void onCommand(JFrame viewerFrame, 
                              int command, 
                              Enumeration selectedItems, 
                              int dataId) {
            SyncModelBO syncModelBO= _syncModelBO;

            switch(command) {
                case 101:
                    _mappingEditor.getDownloadSubsetSettingsEditor().cut();
                    updateSelection();
                    break;

                case 102:
                    _mappingEditor.getDownloadSubsetSettingsEditor().copy();
                    updateSelection();
                    break;

                case 103:
                    _mappingEditor.getDownloadSubsetSettingsEditor().paste();
                    updateSelection();
                    break;

                case 106:
                    _mappingEditor.getDownloadSubsetSettingsEditor().delete();
                    updateSelection();
                    break;

                default:
                    syncModelBO.onCommand(viewerFrame, command, selectedItems, dataId);
                    break;
            }
        }

        public SCItem4 getDuplicateItem() {
            return this;
        }
    }

    class DownloadDeleteSubsetSettingsEditorItem
        extends SQLAnyBaseItem {
        DownloadDeleteSubsetSettingsEditorItem() {
            super("",
                  _syncModelBO);
        }

        /**
         * Cached per kind, with file commands only in the non-popup menu, as for the sibling
         * settings items.
         */
        public SCMenu getContextMenu(boolean makePopupMenu, 
                                     Enumeration selectedItems) {
            if((makePopupMenu && _popupMenu== null)
               || (!makePopupMenu && _contextMenu== null)) {
                SQLAnyMenu menu=
                    new SQLAnyMenu();

                if(!makePopupMenu) {
                    menu.addItem(new SQLAnyMenuItem(3301,
                                                    Support.ICON_SAVE,
                                                    Support.getString("MAPPINGEDIT_CTXT_MENU_SAVE"),
                                                    Support.getString("SYNCMODEL_CTXT_MHNT_SAVE"),
                                                    KeyStroke.getKeyStroke(KeyEvent.VK_S,
                                                                           Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
                    menu.addItem(new SQLAnyMenuItem(3302,
                                                    Support.getString("MAPPINGEDIT_CTXT_MENE_SAVE_AS"),
                                                    Support.getString("SYNCMODEL_CTXT_MHNT_SAVE_AS")));
                    menu.addItem(new SQLAnyMenuItem(3303,
                                                    Support.getString("MAPPINGEDIT_CTXT_MENU_REVERT"),
                                                    Support.getString("SYNCMODEL_CTXT_MHNT_REVERT")));
                    menu.addItem(new SQLAnyMenuItem());
                    menu.addItem(new SQLAnyMenuItem(3304,
                                                    Support.getString("MAPPINGEDIT_CTXT_MENE_UPDATE_SCHEMA"),
                                                    Support.getString("SYNCMODEL_CTXT_MHNT_UPDATE_SCHEMA")));
                    menu.addItem(new SQLAnyMenuItem(3305,
                                                    Support.getString("MAPPINGEDIT_CTXT_MENE_DEPLOY"),
                                                    Support.getString("SYNCMODEL_CTXT_MHNT_DEPLOY")));
                    menu.addItem(new SQLAnyMenuItem());
                }

                if(makePopupMenu) {
                    _popupMenu=menu;
                }
                else {
                   _contextMenu=menu;
               }
            }

            return makePopupMenu ? _popupMenu
                                 : _contextMenu;
        }

        /**
         * Unlike the other settings items, copy is tested separately from cut and delete: 8 for
         * copy and 0x24 for cut and delete. Both together give 0x2c, the mask the sibling items
         * set in one step. The null check wraps the body, so 0 is returned after destroy.
         */
        public int getEnabledViewerToolBarButtons(Enumeration selectedItems) {
            int enabledButtons=
                0;

            if(_mappingEditor != null) {
                MLDownloadDeleteSubsetSettingsEditor downloadDeleteSubsetSettingsEditor=
                    _mappingEditor.getDownloadDeleteSubsetSettingsEditor();

                if(downloadDeleteSubsetSettingsEditor.canCopy()) {
                    enabledButtons |= 
                        8;
                }

                if(downloadDeleteSubsetSettingsEditor.canCutDelete()) {
                    enabledButtons |= 
                        0x24;
                }

                if(downloadDeleteSubsetSettingsEditor.canPaste()) {
                    enabledButtons|= 
                        0x10;
                }
            }

            return enabledButtons;
        }

        public int[] getEnabledContextCmdIds() {
            return _detailsContainer.getEnabledContextCmdIds();
        }

        /**
         * Clipboard and delete ids act on the download delete subset settings editor; any other id
         * goes to SyncModelBO.
         */
        public void onCommand(JFrame viewerFrame, 
                              int command, 
                              Enumeration selectedItems, 
                              int dataId) {
            SyncModelBO syncModelBO= _syncModelBO;

            switch(command) {
                case 101:
                    _mappingEditor.getDownloadDeleteSubsetSettingsEditor().cut();
                    updateSelection();
                    break;

                case 102:
                    _mappingEditor.getDownloadDeleteSubsetSettingsEditor().copy();
                    updateSelection();
                    break;

                case 103:
                    _mappingEditor.getDownloadDeleteSubsetSettingsEditor().paste();
                    updateSelection();
                    break;

                case 106:
                    _mappingEditor.getDownloadDeleteSubsetSettingsEditor().delete();
                    updateSelection();
                    break;

                default:
                    syncModelBO.onCommand(viewerFrame, command, selectedItems, dataId);
                    break;
            }
        }

        public SCItem4 getDuplicateItem() {
            return this;
        }
    }

    class ConflictResolutionSettingsEditorItem
        extends SQLAnyBaseItem {
        ConflictResolutionSettingsEditorItem() {
            super("",
                  _syncModelBO);
        }

        /**
         * Cached per kind like the other settings items, with an empty popup menu.
         */
        public SCMenu getContextMenu(boolean makePopupMenu, 
                                     Enumeration selectedItems) {
            if((makePopupMenu && _popupMenu== null)
               || (!makePopupMenu && _contextMenu== null)) {
                SQLAnyMenu menu=
                    new SQLAnyMenu();

                if(!makePopupMenu) {
                    menu.addItem(new SQLAnyMenuItem(3301,
                                                    Support.ICON_SAVE,
                                                    Support.getString("MAPPINGEDIT_CTXT_MENU_SAVE"),
                                                    Support.getString("SYNCMODEL_CTXT_MHNT_SAVE"),
                                                    KeyStroke.getKeyStroke(KeyEvent.VK_S,
                                                                           Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
                    menu.addItem(new SQLAnyMenuItem(3302,
                                                    Support.getString("MAPPINGEDIT_CTXT_MENE_SAVE_AS"),
                                                    Support.getString("SYNCMODEL_CTXT_MHNT_SAVE_AS")));
                    menu.addItem(new SQLAnyMenuItem(3303,
                                                    Support.getString("MAPPINGEDIT_CTXT_MENU_REVERT"),
                                                    Support.getString("SYNCMODEL_CTXT_MHNT_REVERT")));
                    menu.addItem(new SQLAnyMenuItem());
                    menu.addItem(new SQLAnyMenuItem(3304,
                                                    Support.getString("MAPPINGEDIT_CTXT_MENE_UPDATE_SCHEMA"),
                                                    Support.getString("SYNCMODEL_CTXT_MHNT_UPDATE_SCHEMA")));
                    menu.addItem(new SQLAnyMenuItem(3305,
                                                    Support.getString("MAPPINGEDIT_CTXT_MENE_DEPLOY"),
                                                    Support.getString("SYNCMODEL_CTXT_MHNT_DEPLOY")));
                    menu.addItem(new SQLAnyMenuItem());
                }

                if(makePopupMenu) {
                    _popupMenu=menu;
                }
                else {
                   _contextMenu=menu;
               }
            }

            return makePopupMenu ? _popupMenu
                                 : _contextMenu;
        }

        /**
         * No toolbar buttons are enabled for this item, whatever the editor's state.
         */
        public int getEnabledViewerToolBarButtons(Enumeration selectedItems) {
            return 0;
        }

        public int[] getEnabledContextCmdIds() {
            return _detailsContainer.getEnabledContextCmdIds();
        }

        /**
         * Every command is forwarded to the BO; this item handles none itself.
         */
        public void onCommand(JFrame viewerFrame, 
                              int command, 
                              Enumeration selectedItems, 
                              int dataId) {
            _syncModelBO.onCommand(viewerFrame, command, selectedItems, dataId);
        }

        public SCItem4 getDuplicateItem() {
            return this;
        }
    }

    class StatusMessagesViewerItem
        extends SQLAnyBaseItem {
        StatusMessagesViewerItem() {
            super("",
                  _syncModelBO);
        }

        /**
         * Same cached menu pattern as the settings items.
         */
        public SCMenu getContextMenu(boolean makePopupMenu, 
                                    Enumeration selectedItems) {
            if((makePopupMenu && _popupMenu== null)
               || (!makePopupMenu && _contextMenu== null)) {
                SQLAnyMenu menu=
                    new SQLAnyMenu();

                if(!makePopupMenu) {
                    menu.addItem(new SQLAnyMenuItem(3301,
                                                    Support.ICON_SAVE,
                                                    Support.getString("MAPPINGEDIT_CTXT_MENU_SAVE"),
                                                    Support.getString("SYNCMODEL_CTXT_MHNT_SAVE"),
                                                    KeyStroke.getKeyStroke(KeyEvent.VK_S,
                                                                           Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
                    menu.addItem(new SQLAnyMenuItem(3302,
                                                    Support.getString("MAPPINGEDIT_CTXT_MENE_SAVE_AS"),
                                                    Support.getString("SYNCMODEL_CTXT_MHNT_SAVE_AS")));
                    menu.addItem(new SQLAnyMenuItem(3303,
                                                    Support.getString("MAPPINGEDIT_CTXT_MENU_REVERT"),
                                                    Support.getString("SYNCMODEL_CTXT_MHNT_REVERT")));
                    menu.addItem(new SQLAnyMenuItem());
                    menu.addItem(new SQLAnyMenuItem(3304,
                                                    Support.getString("MAPPINGEDIT_CTXT_MENE_UPDATE_SCHEMA"),
                                                    Support.getString("SYNCMODEL_CTXT_MHNT_UPDATE_SCHEMA")));
                    menu.addItem(new SQLAnyMenuItem(3305,
                                                    Support.getString("MAPPINGEDIT_CTXT_MENE_DEPLOY"),
                                                    Support.getString("SYNCMODEL_CTXT_MHNT_DEPLOY")));
                    menu.addItem(new SQLAnyMenuItem());
                }

                if(makePopupMenu) {
                    _popupMenu=menu;
                }
                else {
                   _contextMenu=menu;
               }
            }

            return makePopupMenu ? _popupMenu
                                 : _contextMenu;
        }

        /**
         * Nothing can be cut, pasted or undone here, so no toolbar button is enabled.
         */
        public int getEnabledViewerToolBarButtons(Enumeration selectedItems) {
            return 0;
        }

        public int[] getEnabledContextCmdIds() {
            return _detailsContainer.getEnabledContextCmdIds();
        }

        /**
         * All commands, including any clipboard ids, go to the BO unchanged.
         */
        public void onCommand(JFrame viewerFrame, 
                              int command, 
                              Enumeration selectedItems, 
                              int dataId) {
            SyncModelBO syncModelBO= _syncModelBO;

            syncModelBO.onCommand(viewerFrame, command, selectedItems, dataId);
        }

        public SCItem4 getDuplicateItem() {
            return this;
        }
    }

    /**
     * Container handed to the framework through getSCDetailsContainer. It supplies the creation
     * menu, the creation and context toolbars, and the enabled command list shared by all items.
     */
    class MappingEditorDetailsContainer
        extends SQLAnyBaseDetailsContainer {
        MappingEditorDetailsContainer() {
            super(_panelName,
                  null);
        }

        /**
         * Always reports a successful open; populate has nothing to load, since the editor fills
         * itself in onSetActive.
         */
        public boolean open() {
            return true;
        }

        public void populate()
            throws SQLAnyException {
            // do nothing
        }

        /**
         * Uses the same shared profile as the panel's layout preferences.
         */
        public SCProfile getSCProfile() {
            return Support.getProfile();
        }

        public SCMenu getContextMenu(boolean makePopupMenu, 
                                     Enumeration selectedItems) {
            // The container's context menu comes from the BO, not from the items above.
            return _syncModelBO.getContextMenu(makePopupMenu, selectedItems);
        }

        /**
         * Built on first use and cached. 3320 is also handled by TableMappingEditorItem.onCommand,
         * where it adds table mappings.
         */
        public SCMenu getCreationMenu() {
            if(_creationMenu!= null) {
                return _creationMenu;
            }

            _creationMenu=
                new SQLAnyMenu();

            _creationMenu.addItem(new SQLAnyMenuItem(3320,
                                                     MLPluginImageConstants.ICON_NEW_TABLE_MAPPING,
                                                     Support.getString("MAPPING_TABP_CREA_MENE_TABLE_MAPPINGS"),
                                                     Support.getString("CREA_MHNT_NEW_TABLE_MAPPINGS")));
            _creationMenu.addItem(new SQLAnyMenuItem());
            _creationMenu.addItem(new SQLAnyMenuItem(3019,
                                                     MLPluginImageConstants.ICON_NEW_SYNCMODEL,
                                                     Support.getString("MAPPING_TABP_CREA_MENE_SYNCHRONIZATION_MODEL"),
                                                     Support.getString("CREA_MHNT_NEW_SYNCHRONIZATION_MODEL")));

            return _creationMenu;
        }

        /**
         * Built on first use and cached. The null slot sits between the sync model button and the
         * table mapping button.
         */
        public SCToolBarButton[] getCreationToolBarButtons() {
            if(_creationToolBar!= null) {
                return _creationToolBar;
            }

            _creationToolBar=
                new SQLAnyToolBarButton[] {new SQLAnyToolBarButton(3019,
                                                                   MLPluginImageConstants.ICON_NEW_SYNCMODEL,
                                                                   Support.getString("CREA_TTIP_NEW_SYNCHRONIZATION_MODEL")),
                                           null,
                                           new SQLAnyToolBarButton(3320,
                                                                   MLPluginImageConstants.ICON_NEW_TABLE_MAPPING,
                                                                   Support.getString("CREA_TTIP_NEW_TABLE_MAPPINGS"))};

            return _creationToolBar;
        }

        public SCToolBarButton[] getContextToolBarButtons() {
            if(_contextToolBar!= null) {
                return _contextToolBar;
            }

            // The only context toolbar button is save, id 3301, matching the sole id listed in
            // getEnabledContextCmdIds.
            _contextToolBar=
                new SQLAnyToolBarButton[] {new SQLAnyToolBarButton(3301,
                                                                   Support.ICON_SAVE,
                                                                   Support.getString("TTIP_SAVE"))};

            return _contextToolBar;
        }
        /**
         * Only save is listed. Every item's getEnabledContextCmdIds returns this result, so 3301
         * is the only context command reported as enabled, whatever is selected.
         */
        public int[] getEnabledContextCmdIds() {
            return new int[] {3301};
        }

        public void onCommand(JFrame viewerFrame, 
                              int command, 
                              Enumeration selectedItems, 
                              int dataId) {
            // Commands reaching the container itself are all forwarded to the BO.
            _syncModelBO.onCommand(viewerFrame, command, selectedItems, dataId);
        }

        public void onHelp() {
            // The help topic comes from the editor, so it can differ depending on the sub-editor
            // that is current.
            Support.showHelpIndex(_mappingEditor.getHelpConstant(),
                                  Support.getViewerFrame(),
                                  true);
        }
    }
}
