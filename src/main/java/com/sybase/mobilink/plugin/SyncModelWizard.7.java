package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybRadioButton;
import com.sybase.util.UIUtils;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.common.StatusCallback;
import ianywhere.ml.design.mapping.DownloadType;
import ianywhere.ml.design.mapping.SyncSettings;
import ianywhere.ml.design.mapping.TableMapping;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class SyncModelWizard extends SQLAnyBaseWizardDialogController implements StatusCallback {

    /**
     * A shared private interface used by certain inner page classes.
     */
    private interface Initializable {

        /**
         * Final initialization routine for the object.
         */
        public void init();
    }

    /**
     * An enumeration for the mode in which the wizard was accessed.
     */
    private enum WizardMode {

        /** The wizard creates a new model. */
        CREATE_MODEL,

        /** The wizard updates the schema. */
        UPDATE_SCHEMA,

        /** The wizard adds mappings. */
        ADD_MAPPINGS;
    }

    /**
     * Synchronization model object for this wizard.
     */
    private DatabaseSyncModel _syncModel;

    /**
     * The sync model of the added mappings.
     */
    private DatabaseSyncModel _newMappingsSyncModel;

    /**
     * Sync settings to be used for the wizard.
     */
    private SyncSettings _syncSettings;

    /**
     * The table mappings belonging to the sync model.
     */
    private TableMapping[] _tableMappings;

    /**
     * Download type of this synchronization model.
     */
    private DownloadType _downloadType;

    /**
     * Whether to create a new remote model or use the existing remote model.
     */
    private boolean _useExistingRemote;

    /** The wizard's mode. */
    private WizardMode _wizardMode = WizardMode.CREATE_MODEL;

    /** Index of the timestamp download type page. */
    private int _downloadTypeTimestampPageIndex;

    /** Index of the download deletes page. */
    private int _downloadDeletesPageIndex;

    /** Index of the upload conflict detection page. */
    private int _uploadConflictDetectionPageIndex;

    /** The completion page. */
    private SQLAnyBaseWizardPageController _completionPage;

    /**
     * The wizard page for editing the table mappings of this sync model.
     */
    private class SyncModelWizTableMappingsPage extends SQLAnyBaseWizardPageController implements MLTableMappingEditorEditorListener,
            MLTableMappingEditorPopupListener, ActionListener {

        private SyncModelWizTableMappingsPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, MLPluginImageConstants.ICON_SYNCMODEL_WIZ,
                  Support.getString("SYNCMODEL_WIZ_WIZT_TABLE_MAPPINGS"),
                  _wizardMode == WizardMode.CREATE_MODEL ? Support.getString("SYNCMODEL_WIZ_WIZD_TABLE_MAPPINGS")
                          : Support.getString("SYNCMODEL_WIZ_WIZD_TABLE_MAPPINGS_ADD_MAPPINGS"),
                  _wizardMode == WizardMode.CREATE_MODEL ? 32 : 16777280);

            _panel.add(_introMultiLineLabel, 1, 0, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS, 0, 0);

            _truncatedTableMappingEditor = new MLTableMappingEditor(false);
            _truncatedTableMappingEditor.addTableMappingEditorEditorListener(this);
            _truncatedTableMappingEditor.addTableMappingEditorPopupListener(this);
            // register a column remapper with the editor
            _columnRemapper = new ColumnRemapper();
            _columnRemapper.register(_truncatedTableMappingEditor);
            // halve the editor's preferred height
            Dimension dimension = _truncatedTableMappingEditor.getScrollPane().getPreferredSize();
            dimension.height /= 2;
            _truncatedTableMappingEditor.getScrollPane().setPreferredSize(dimension);
            _panel.add(_truncatedTableMappingEditor.getScrollPane(), 1, 2, 0, 1, 1, 1, GridBagConstraints.WEST,
                       GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS, 0, 0);

            _columnMappingMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_TABLE_MAPPING_2ND"));
            _panel.add(_columnMappingMultiLineLabel, 1, 3, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                       SQLAnyPanelConstants.INSETS, 0, 0);

            _verifyColumnMappingMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_TABLE_MAPPING_3RD"));
            _panel.add(_verifyColumnMappingMultiLineLabel, 1, 4, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS, 0, 0);
            _menuItemMap = new HashMap<JMenuItem, Integer>();
        }

        /**
         * Overrides
         * {@link SQLAnyBaseWizardPageController#enableComponents()}.
         */
        public void enableComponents() {
            // enable the proceed buttons only if every table mapping has a
            // consolidated table
            DatabaseSyncModel syncModel = _truncatedTableMappingEditor.getDatabaseSyncModel();
            TableMapping[] tableMappings = syncModel.getTableMappings();
            for (TableMapping tableMapping : tableMappings) {
                if (tableMapping.getConsolidatedTable() == null) {
                    setProceedButtonsEnabled(false);
                    return;
                }
            }
            setProceedButtonsEnabled(true);
        }

        /**
         * Overrides {@link SQLAnyBaseWizardPageController#refresh()}.
         */
        public void refresh() {
            // set the sync model
            if (_wizardMode == WizardMode.CREATE_MODEL) {
                _truncatedTableMappingEditor.setDatabaseSyncModel(_syncModel);
            } else {
                _truncatedTableMappingEditor.setDatabaseSyncModel(_newMappingsSyncModel);
            }
            _truncatedTableMappingEditor.loadFromMemory();
            enableComponents();
        }

        /**
         * Checks that every table mapping has a remote table when an existing
         * remote model is used.
         */
        public boolean verify() {
            // make sure new tables are assigned remote tables
            if (_useExistingRemote) {
                for (int i = 0; i < _truncatedTableMappingEditor.getRowCount(); i++) {
                    TableMapping tableMapping = _truncatedTableMappingEditor.getTableMapping(i);
                    if (tableMapping.getRemoteTable() == null) {
                        Support.showError(getJDialog(), Support.getString("SYNCMODEL_WIZ_ERRM_TABLE_MAPPINGS_UNFINISHED"));
                        _truncatedTableMappingEditor.requestFocusInWindow();
                        return false;
                    }
                }
            } else {
                _completionPage.setRefresh();
            }
            return true;
        }

        /**
         * Overrides
         * {@link SQLAnyBaseWizardPageController#deploy() }.
         */
        public boolean deploy() {
            // remember the table mappings to be used
            if (_useExistingRemote) {
                _truncatedTableMappingEditor.saveToMemory();
                _tableMappings = _syncModel.getTableMappings();
            }
            return true;
        }

        /**
         * Overrides
         * {@link MLTableMappingEditorEditorListener
         * #editingStarting(
         *MLTableMappingEditorEditorEvent)}
         */
        public boolean editingStarting(MLTableMappingEditorEditorEvent mlte) {
            return true;
        }

        /**
         * Overrides
         * {@link MLTableMappingEditorEditorListener
         * #editingStarted(
         *MLTableMappingEditorEditorEvent)}
         */
        public void editingStarted(MLTableMappingEditorEditorEvent mlte) {
        }

        /**
         * Overrides
         * {@link MLTableMappingEditorEditorListener
         * #editingStopping(
         *MLTableMappingEditorEditorEvent)}
         */
        public boolean editingStopping(MLTableMappingEditorEditorEvent mlte) {
            return true;
        }

        /**
         * Overrides
         * {@link MLTableMappingEditorEditorListener
         * #editingStopped(
         *MLTableMappingEditorEditorEvent)}
         */
        public void editingStopped(MLTableMappingEditorEditorEvent mlte) {
        }

        /**
         * Overrides
         * {@link MLTableMappingEditorEditorListener
         * #editingCanceling(
         *MLTableMappingEditorEditorEvent)}
         */
        public boolean editingCanceling(MLTableMappingEditorEditorEvent mlte) {
            return true;
        }

        /**
         * Overrides
         * {@link MLTableMappingEditorEditorListener
         * #editingCanceled(
         *MLTableMappingEditorEditorEvent)}
         */
        public void editingCanceled(MLTableMappingEditorEditorEvent mlte) {
        }

        /**
         * Overrides
         * {@link MLTableMappingEditorEditorListener
         * #editingCommitting(
         *MLTableMappingEditorEditorEvent)}
         */
        public boolean editingCommitting(MLTableMappingEditorEditorEvent mlte) {
            return true;
        }

        /**
         * Overrides
         * {@link MLTableMappingEditorEditorListener
         * #editingCommitted(
         *MLTableMappingEditorEditorEvent)}
         */
        public void editingCommitted(MLTableMappingEditorEditorEvent mlte) {
            enableComponents();
        }

        /**
         * Overrides
         * {@link MLTableMappingEditorEditorListener
         * #editingReverting(
         *MLTableMappingEditorEditorEvent)}
         */
        public boolean editingReverting(MLTableMappingEditorEditorEvent mlte) {
            return true;
        }

        /**
         * Overrides
         * {@link MLTableMappingEditorEditorListener
         * #editingReverted(
         *MLTableMappingEditorEditorEvent)}
         */
        public void editingReverted(MLTableMappingEditorEditorEvent mlte) {
            enableComponents();
        }

        /**
         * Shows the help for this page when the wizard creates a model.
         */
        public void showHelp(boolean contextSensitive) {
            if (_wizardMode == WizardMode.CREATE_MODEL) {
                Support.showHelpIndex("HELP_ML_SYNCMODEL_WIZ_TABLE_MAPPINGS", _dialogSupport, contextSensitive);
            }
        }

        /**
         * Overrides
         * {@link SQLAnyBaseWizardPageController#releaseResources()}.
         */
        public void releaseResources() {
            _columnRemapper.unregister(_truncatedTableMappingEditor);
            _truncatedTableMappingEditor.removeTableMappingEditorPopupListener(this);
            destroyOldMenu();

            super.releaseResources();
        }

        /*****************************************************************
         * Methods from the MLTableMappingEditorPopupListener interface. *
         *****************************************************************/

        /**
         * Not used by this page.
         */
        public void popupMenuRequested(MLTableMappingEditorPopupEvent tmepe) {
        }

        /**
         * Builds and shows the context menu of remote tables.
         */
        public void popupMenuRequested(JComponent component) {
            boolean enable = _truncatedTableMappingEditor.getSelectedRowCount() == 1;
            destroyOldMenu();
            _popupMenu = new JPopupMenu();
            SQLAnyMenuItem[] remoteMenuItems = _truncatedTableMappingEditor.getRemoteTableMenuItems();
            if (remoteMenuItems == null || remoteMenuItems.length == 0) {
                JMenuItem noRemoteTableMenuItem = new JMenuItem(Support.getString("MAPPINGEDIT_CTXT_MENU_NO_REMOTE_TABLES"));
                noRemoteTableMenuItem.setEnabled(false);
                _popupMenu.add(noRemoteTableMenuItem);
            } else {
                for (SQLAnyMenuItem menuItem : remoteMenuItems) {
                    JMenuItem item = new JMenuItem(menuItem.getName(), menuItem.getIcon());
                    item.addActionListener(this);
                    item.setEnabled(enable);
                    _menuItemMap.put(item, menuItem.getCommandId());
                    _popupMenu.add(item);
                }
            }
            Point popupLocation = new Point();
            UIUtils.showJPopupMenu(_popupMenu, component, popupLocation);
        }

        public void actionPerformed(ActionEvent ae) {
            Integer maybeActionID = _menuItemMap.get(ae.getSource());
            int actionID = -1;
            if (maybeActionID != null) {
                actionID = maybeActionID;
            }
            // 3350 opens the dialog with more remote tables; ids from 5000 on
            // select one of up to 20 listed remote tables
            if (actionID == 3350) {
                _truncatedTableMappingEditor.displayMoreDialog(Support.getViewerFrame());
            } else {
                int remoteIndex = actionID - 5000;
                if (actionID >= 5000 && remoteIndex < 20) {
                    _truncatedTableMappingEditor.setSelectedRowToValue(remoteIndex);
                }
            }
        }

        private void destroyOldMenu() {
            if (!_menuItemMap.isEmpty()) {
                for (JMenuItem item : _menuItemMap.keySet()) {
                    item.removeActionListener(this);
                }
                _menuItemMap.clear();
            }
            _popupMenu = null;
        }

        /** Column renaming function. */
        private ColumnRemapper _columnRemapper;

        /**
         * The table mapping editor used for defining one-to-one mappings from
         * local to remote tables.
         */
        private MLTableMappingEditor _truncatedTableMappingEditor;

        private SybMultiLineLabel _introMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_TABLE_MAPPING_INTRO"));

        private SybMultiLineLabel _columnMappingMultiLineLabel;

        private SybMultiLineLabel _verifyColumnMappingMultiLineLabel;

        private Map<JMenuItem, Integer> _menuItemMap;

        private JPopupMenu _popupMenu;
    }

    /**
     * The wizard page where the download type of the new synchronized tables
     * are chosen.
     */
    private class SyncModelWizDownloadTypePage extends SQLAnyBaseWizardPageController implements Initializable {

        private SyncModelWizDownloadTypePage(SCDialogSupport dialogSupport) {
            super(dialogSupport, MLPluginImageConstants.ICON_SYNCMODEL_WIZ,
                  Support.getString("SYNCMODEL_WIZ_WIZT_DOWNLOAD_TYPE"),
                  Support.getString("SYNCMODEL_WIZ_WIZD_DOWNLOAD_TYPE"), 16777312);

            _panel.add(_typeQuesMultiLineLabel, 1, 0, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS, 0, 0);

            // timestamp panel
            _timestampRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_TIMESTAMP_DOWNLOAD"));
            _timestampDescMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_TIMESTAMP_DOWNLOAD"));
            _panel.add(_timestampRadioButton, 1, 1, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
            _panel.add(_timestampDescMultiLineLabel, 1, 2, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            // snapshot panel
            _snapshotRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_SNAPSHOT_DOWNLOAD"));
            _snapshotDescMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_SNAPSHOT_DOWNLOAD"));
            _panel.add(_snapshotRadioButton, 1, 4, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
            _panel.add(_snapshotDescMultiLineLabel, 1, 5, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            // custom panel
            _customRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_CUSTOM_DOWNLOAD"));
            _customDescMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_CUSTOM_DOWNLOAD"));
            _panel.add(_customRadioButton, 1, 6, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
            _panel.add(_customDescMultiLineLabel, 1, 7, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            // setup mutually exclusive relation
            SybRadioButton[] radioButtons = { _timestampRadioButton, _snapshotRadioButton, _customRadioButton };
            SQLAnyButtonGroup.createButtonGroup(radioButtons);

            _typeNoteMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_NOTE_DOWNLOAD_TYPE"));
            _panel.add(_typeNoteMultiLineLabel, 1, 8, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(Box.createGlue(), 1, 9, 0, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                       SQLAnyPanelConstants.INSETS_NONE, 0, 0);
            init();
        }

        /**
         * Overrides
         * {@link Initializable#init()}.
         */
        public void init() {
            // init the wizard's GUI with the sync model's current state
            if (_init) {
                return;
            }

            // the sync settings may not be available yet
            if (_syncSettings == null) {
                return; // initialization will have to occur later
            }

            // init the GUI state to match that of the sync model
            DownloadType dt = _syncSettings.getDownloadType();
            if (dt == DownloadType.TIMESTAMP) {
                _timestampRadioButton.setSelected(true);
            } else if (dt == DownloadType.SNAPSHOT) {
                _snapshotRadioButton.setSelected(true);
            } else if (dt == DownloadType.CUSTOM) {
                _customRadioButton.setSelected(true);
            } else {
                throw new IllegalArgumentException();
            }
            _init = true;
        }

        /**
         * Remembers the selected download type.
         */
        public boolean verify() {
            if (_timestampRadioButton.isSelected()) {
                _downloadType = DownloadType.TIMESTAMP;
            } else if (_snapshotRadioButton.isSelected()) {
                _downloadType = DownloadType.SNAPSHOT;
            } else if (_customRadioButton.isSelected()) {
                _downloadType = DownloadType.CUSTOM;
            } else {
                throw new IllegalArgumentException();
            }
            return true;
        }

        /**
         * Overrides
         * {@link SQLAnyBaseWizardPageController#deploy()}.
         */
        public boolean deploy() {
            TableMapping[] tableMappings = _syncModel.getTableMappings();

            // apply the download type to the settings and every table mapping
            _syncSettings.setDownloadType(_downloadType);
            for (TableMapping tableMapping : tableMappings) {
                assert tableMapping.getSyncSettings() != null;
                tableMapping.getSyncSettings().setDownloadType(_downloadType);
            }
            return true;
        }

        /**
         * Shows the help for this page.
         */
        public void showHelp(boolean contextSensitive) {
            Support.showHelpIndex("HELP_ML_SYNCMODEL_WIZ_DOWNLOAD_TYPE", _dialogSupport, contextSensitive);
        }

        public int onWizardNext() {
            if (super.onWizardNext() == -1) {
                return -1;
            }
            // custom goes to the upload conflict detection page, timestamp to
            // the timestamp page, snapshot to the download deletes page
            return _customRadioButton.isSelected() ? _uploadConflictDetectionPageIndex
                    : _timestampRadioButton.isSelected() ? _downloadTypeTimestampPageIndex : _downloadDeletesPageIndex;
        }

        private SybMultiLineLabel _typeQuesMultiLineLabel = new SybMultiLineLabel(
                Support.getString("SYNCMODEL_WIZ_QUES_DOWNLOAD_TYPE"));

        private SybMultiLineLabel _timestampDescMultiLineLabel;

        private SybMultiLineLabel _snapshotDescMultiLineLabel;

        private SybMultiLineLabel _customDescMultiLineLabel;

        private SybRadioButton _timestampRadioButton;

        private SybRadioButton _snapshotRadioButton;

        private SybRadioButton _customRadioButton;

        private SybMultiLineLabel _typeNoteMultiLineLabel;

        // A flag indicating whether the page has been initialized
        private boolean _init;
    }
}
