package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.SQLAnyCheckTree;
import com.sybase.sqlanywhere.util.SQLAnyCheckTreeNode;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.TreeCheckEvent;
import com.sybase.sqlanywhere.util.TreeCheckListener;
import com.sybase.util.Dbg;
import com.sybase.util.SybCheckBox;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.common.StatusCallback;
import ianywhere.ml.design.jdbc.DatabaseKind;
import ianywhere.ml.design.mapping.BestGuessMappingGenerator;
import ianywhere.ml.design.mapping.SyncSettings;
import ianywhere.ml.design.mapping.TableMapping;
import ianywhere.ml.design.mapping.TableMappingFailedException;
import ianywhere.ml.design.schema.DColumn;
import ianywhere.ml.design.schema.DSchema;
import ianywhere.ml.design.schema.DTable;
import ianywhere.ml.design.schema.DTableReference;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.Box;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Controller class for the Mobilink Synchronization Model wizard.
 * <p>
 * This wizard is used for the following tasks:
 * <ol>
 * <li>Create a new synchronization model
 * <li>Update the remote schema in a synchronization model
 * <li>Add table mappings
 * </ol>
 * Since the wizards for these tasks are so inter-related, this class tracks
 * their common data.
 */
class SyncModelWizard extends SQLAnyBaseWizardDialogController implements StatusCallback {

    /**
     * The overall mode of operation for this wizard.
     */
    private static enum WizardMode {
        CREATE_MODEL, UPDATE_SCHEMA, ADD_MAPPINGS
    };

    private DatabaseSyncModel _syncModel;

    private DatabaseSyncModel _newMappingsSyncModel;

    private WizardMode _wizardMode = WizardMode.CREATE_MODEL;

    private boolean _useExistingRemote;

    private SyncSettings _syncSettings;

    private String _consolidatedDatabaseName;

    private DSchema _consolidatedDSchema;

    private DSchema _remoteDSchema;

    private TableMapping[] _tableMappings;

    private int _downloadTypePageIndex;

    private int _updateSchemaCompletionPageIndex;

    private SQLAnyBaseWizardPageController _tableMappingsPage;

    private SQLAnyBaseWizardPageController _downloadSubsetUserPage;

    private SQLAnyBaseWizardPageController _downloadSubsetRemotePage;

    private SQLAnyBaseWizardPageController _uploadConflictResolutionPage;

    private SQLAnyBaseWizardPageController _completionPage;

    // --------------------------------------------------
    // Inner class definitions
    // --------------------------------------------------

    /**
     * Interface for wizard pages that have initial setup logic in the init()
     * method.
     */
    private static interface Initializable {

        /**
         * Perform one-time initialization for the wizard page.
         */
        public void init();
    }

    /**
     * The wizard page used to determine which tables in the consolidated
     * database are part of the synchronization model, when using a new remote
     * database.
     */
    private class SyncModelWizNewRemoteTablesPage extends SQLAnyBaseWizardPageController implements
        TreeCheckListener, Initializable, ActionListener {
        private SQLAnyCheckTree _tablesCheckTree;

        // shadow tables are hidden by default
        private boolean _hideShadowTables = true;

        private boolean _verified;

        private SybCheckBox _hideShadowTablesCheckBox;

        private HashSet<String> _lastSelectedNodes = null;

        @Override
        public boolean deploy() {
            if (_useExistingRemote || _wizardMode == WizardMode.UPDATE_SCHEMA) {
                return true;
            }

            _syncModel.setASARemoteSchema(_remoteDSchema);
            _syncModel.setTableMappings(_tableMappings);

            for (TableMapping tableMapping : _tableMappings) {
                // each mapping gets its own copy of the settings
                tableMapping.setSyncSettings(new SyncSettings(_syncSettings));
            }

            return true;
        }

        /**
         * Displays warnings about remote table columns whose consolidated
         * database defaults have no SQL Anywhere equivalent.
         */
        private void displayRemoteSchemaWarnings() {
            StringBuffer warning = new StringBuffer();

            for (DTable consolidatedTable : _remoteDSchema.getTables()) {
                // get the consolidated database table
                DTable table = _consolidatedDSchema.findTable(consolidatedTable);
                if (table == null) {
                    continue;
                }

                DColumn[] consolidatedColumns = consolidatedTable.getColumns();
                for (DColumn consolidatedColumn : consolidatedColumns) {
                    DColumn column = table.findColumn(consolidatedColumn, false);
                    if (column == null) {
                        continue;
                    }

                    // check the defaults for incompatibilities
                    String defaultValue = column.getDefault();
                    String compatibleDefault = column.getASAEquivalentDefault();
                    if (defaultValue == null || compatibleDefault != null) {
                        // there was no default OR it was a
                        // compatible default
                        continue;
                    }

                    if (warning.length() > 0) {
                        // add a line, unless this is the first error
                        warning.append("\n");
                    }
                    warning.append(table.getFullName());
                    warning.append(".");
                    warning.append(column.getName());
                    warning.append(": ");
                    warning.append(column.getDefault().trim());
                }
            }

            if (warning.length() > 0) {
                String title = Support.getString("SYNCMODEL_WARN_UNSUPPORTED_SA_DEFAULT");
                Support.showDetailsWarning(getJDialog(), title, warning.toString());
            }
        }

        public void showHelp(boolean modal) {
            if (_wizardMode == WizardMode.CREATE_MODEL) {
                Support.showHelpIndex(
                    "HELP_ML_SYNCMODEL_WIZ_NEW_REMOTE_TABLES", _dialogSupport, modal);
            } else {
                Support.showHelpIndex(
                    "HELP_ML_SYNCMODEL_WIZ_NEW_REMOTE_TABLES_UPDATE_SCHEMA",
                    _dialogSupport, modal);
            }
        }

        public int onWizardNext() {
            if (super.onWizardNext() == -1) {
                return -1;
            }

            if (_wizardMode == WizardMode.UPDATE_SCHEMA) {
                return _updateSchemaCompletionPageIndex;
            }

            return _downloadTypePageIndex;
        }

        public void releaseResources() {
            _tablesCheckTree.removeTreeCheckListener(this);
            _hideShadowTablesCheckBox.removeActionListener(this);
            _tablesCheckTree.destroy();

            super.releaseResources();
        }

        public void valueChanged(TreeCheckEvent event) {
            // toggle the node's state
            _verified = false;
            SQLAnyCheckTreeNode node = (SQLAnyCheckTreeNode) event.getPath()
                .getLastPathComponent();
            if (node == null) {
                return;
            }
            node.toggleChecked();
            enableComponents();
        }

        public void actionPerformed(ActionEvent e) {
            Enumeration e2 = _tablesCheckTree.getRoot().preorderEnumeration();
            String parent = "";

            _hideShadowTables = _hideShadowTablesCheckBox.isSelected();
            _lastSelectedNodes = new HashSet<String>();

            while (e2.hasMoreElements()) {
                SQLAnyCheckTreeNode node = (SQLAnyCheckTreeNode) e2.nextElement();
                if (node.getLevel() == 2) {
                    // remember the name of the table
                    DTable t = (DTable) node.getUserData();
                    parent = t.getFullName();
                } else if (node.getLevel() == 3 && node.isChecked()) {
                    // this node is a column which is checked
                    DColumn c = (DColumn) node.getUserData();
                    _lastSelectedNodes.add(parent + "." + c.getName());
                }
            }

            refresh();
        }
    }

    /**
     * The wizard page used to determine which tables in the consolidated
     * database should be in the synchronization model, when using an
     * existing remote database.
     */
    private class SyncModelWizExistingRemoteTablesPage extends
        SQLAnyBaseWizardPageController implements TreeCheckListener,
        Initializable, ActionListener {

        private SQLAnyLabel _selectTablesTextLabel;
        private SQLAnyGridBagPanel _subPanel;

        private SQLAnyCheckTree _tablesCheckTree;

        // shadow tables are hidden by default
        private boolean _hideShadowTables = true;

        private boolean _verified;

        private boolean _init;

        private SybCheckBox _hideShadowTablesCheckBox;

        private HashSet<String> _lastSelectedNodes = null;

        private SyncModelWizExistingRemoteTablesPage(SCDialogSupport support) {
            super(support, MLPluginImageConstants.ICON_SYNCMODEL_WIZ,
                _wizardMode == WizardMode.CREATE_MODEL ? Support
                    .getString("SYNCMODEL_WIZ_WIZT_EXISTING_REMOTE") : Support
                    .getString("SYNCMODEL_WIZ_WIZT_EXISTING_REMOTE_ADD_MAPPINGS"),
                _wizardMode == WizardMode.CREATE_MODEL ? Support
                    .getString("SYNCMODEL_WIZ_WIZD_EXISTING_REMOTE") : Support
                    .getString("SYNCMODEL_WIZ_WIZD_EXISTING_REMOTE_ADD_MAPPINGS"));
            String msgKey = (SyncModelWizard.this._wizardMode == WizardMode.CREATE_MODEL)
                ? "SYNCMODEL_WIZ_QUEM_WHICH_CONSOLIDATED_TABLES"
                : "SYNCMODEL_WIZ_QUEM_WHICH_CONSOLIDATED_TABLES_ADD_MAPPINGS";
            _selectTablesTextLabel = new SQLAnyLabel(Support.getString(msgKey));
            _panel.add(_selectTablesTextLabel, 1, 0, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS,
                0,
                0);

            _subPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            // Initiate the trees.
            _tablesCheckTree = new SQLAnyCheckTree();
            _selectTablesTextLabel.setLabelFor(_tablesCheckTree);
            _tablesCheckTree.getScrollPane().setPreferredSize(
                new Dimension(350, 100));
            _subPanel.add(_tablesCheckTree.getScrollPane(), 0, 0, 1, 0, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                SQLAnyPanelConstants.INSETS,
                0,
                0);
            // Use up remaining space
            _subPanel.add(Box.createGlue(), 1, 6, 1, 1, 0, .67,
                GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                SQLAnyPanelConstants.INSETS_NONE,
                0,
                0);

            _panel.add(_subPanel, 1, 3, 0, 1, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE,
                0,
                0);

            _hideShadowTablesCheckBox = new SybCheckBox(Support.getString("SYNCMODEL_WIZ_LABL_EXISTING_REMOTE_HIDE_SHADOW_TABLES"));
            _hideShadowTablesCheckBox.setSelected(_hideShadowTables);

            _panel.add(_hideShadowTablesCheckBox, 1, 4, 0, 1, 1.0, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS,
                0,
                0);

            init();
        }

        public void init() {
            if (_init) {
                return;
            }

            _tablesCheckTree.addTreeCheckListener(this);
            _hideShadowTablesCheckBox.addActionListener(this);
            _init = true;
        }

        public void refresh() {
            if (_wizardMode == WizardMode.ADD_MAPPINGS) {
                // we have to repopulate this
                _remoteDSchema = _syncModel.getASARemoteSchema();
            }
            _populateTableList();
            _verified = false;
        }

        /**
         * Populate the tree with the consolidated tables, checking the tables
         * selected before or, failing that, those with a best-guess mapping.
         */
        private void _populateTableList() {
            List<DTable> tableList = _consolidatedDSchema.getTablesAsList();

            // create our own table mappings!
            BestGuessMappingGenerator generator = new BestGuessMappingGenerator();
            TableMapping[] tableMappings = generator.generateTableMappings(
                _consolidatedDSchema, _remoteDSchema, false);

            // NB: these table references refer to consolidated database tables
            Set<DTableReference> existingTables = new HashSet<DTableReference>();

            // map owner or database to nodes
            TreeMap<String, SQLAnyCheckTreeNode> ownerMap = new TreeMap<String, SQLAnyCheckTreeNode>();

            DefaultTreeModel treeModel = (DefaultTreeModel) _tablesCheckTree.getModel();

            DatabaseKind kind = _consolidatedDSchema.getFactory().getDatabaseKind();

            // let's try our best to find the shadow table name regex
            SyncSettings syncSettings = _syncSettings;
            if (syncSettings == null) {
                syncSettings = _syncModel.getDefaultSyncSettings();
                if (syncSettings == null) {
                    syncSettings = new SyncSettings(kind);
                }
            }

            String shadowTableNameRegex = syncSettings.getShadowTableNameRegex(kind);
            if (tableMappings != null) {
                for (TableMapping tableMapping : tableMappings) {
                    DTableReference tableRef = tableMapping.getConsolidatedTable();

                    if (tableRef.getTableName().matches(shadowTableNameRegex)) {
                        // ignore tables that match the shadow table pattern
                        continue;
                    }

                    existingTables.add(tableRef);
                }
            }

            _tablesCheckTree.clear();
            // Add a root node named for the consolidated schema.
            SQLAnyCheckTreeNode root = new SQLAnyCheckTreeNode(treeModel,
                new SQLAnyIconTextUserData(MLPluginImageConstants.ICON_CONSOLIDATEDDB,
                    _consolidatedDatabaseName, _consolidatedDatabaseName));

            treeModel.setRoot(root);

            if (tableList != null) {
                for (DTable table : tableList) {

                    if (_hideShadowTables
                        && (table.getTableName().matches(shadowTableNameRegex))) {
                        // ignore tables that match the shadow table pattern
                        continue;
                    }
                    // Owner can either be catalog (DB) or owner/user
                    String owner = table.getCatalog();
                    if (owner == null || owner.length() == 0) {
                        owner = table.getOwnerName();
                    }

                    SQLAnyCheckTreeNode ownerNode = ownerMap.get(owner);
                    if (ownerNode == null) {
                        ownerNode = _tablesCheckTree.addNode(
                            new SQLAnyIconTextUserData(MLPluginImageConstants.ICON_USER, owner, owner),
                            root, false);
                        ownerMap.put(owner, ownerNode);
                    }

                    SQLAnyCheckTreeNode childNode = _tablesCheckTree.addNode(
                        new SQLAnyIconTextUserData(MLPluginImageConstants.ICON_CONSTABLE,
                            table.getTableName(), table), ownerNode, true);

                    // restore the previous selection, or check the tables
                    // that have a best-guess mapping
                    if (_lastSelectedNodes != null) {
                        childNode.setChecked(_lastSelectedNodes.contains(table.getFullName()));
                    } else if (existingTables.contains(table.asTableReference())) {
                        childNode.setChecked(true);
                    }
                }
            }

            _lastSelectedNodes = null;

            // Expand all owners with one or more checked tables.
            for (int i = 0; i < root.getChildCount(); ++i) {

                SQLAnyCheckTreeNode ownerNode = (SQLAnyCheckTreeNode) root.getChildAt(i);
                if (ownerNode.isChecked() || ownerNode.isGreyed()) {
                    _tablesCheckTree.expandPath(new TreePath(ownerNode.getPath()));
                }
            }
        }

        public void enableComponents() {
            setProceedButtonsEnabled(_tablesCheckTree.getSelectionLeafCount() > 0);
        }

        public boolean verify() {
            if (!_useExistingRemote) {
                return true;
            }

            // Since we don't have our own "set as verified" button, we'll assume
            // this was verified if the table mapping and remote model we want
            // are actually present
            if (_verified && _remoteDSchema != null && _tableMappings != null) {
                Dbg.println("Skipping verify in existing remote page");
                return true;
            }

            if (_tablesCheckTree.getSelectionLeafCount() <= 0) {
                // no tables have been selected
                _remoteDSchema = null;
                return false;
            }

            ArrayList<DTable> consolidatedTables = new ArrayList<DTable>();

            @SuppressWarnings("rawtypes")
            Enumeration en = _tablesCheckTree.getRoot().depthFirstEnumeration();

            while (en.hasMoreElements()) {
                SQLAnyCheckTreeNode node = (SQLAnyCheckTreeNode) en.nextElement();
                Object userObject = node.getUserData();
                if (userObject instanceof DTable && node.isChecked()) {
                    // Add the table to the list of selected tables.
                    consolidatedTables.add((DTable) userObject);
                }
            }

            try {
                BestGuessMappingGenerator generator = new BestGuessMappingGenerator();
                _tableMappings = generator.generateTableMappings(consolidatedTables, _remoteDSchema, true);
                Dbg.println("Created best-guess mappings for "
                    + _tableMappings.length + " pairs of tables");

            } catch (TableMappingFailedException e) {
                Support.showInfo(getJDialog(), Support.getString("TBLMAP_TASK_ERRM_OUT_OF_MEM"));
            }

            if (_wizardMode == WizardMode.CREATE_MODEL) {
                _syncModel.setASARemoteSchema(_remoteDSchema);
                _syncModel.setConsolidatedSchema(_consolidatedDSchema);
                _syncModel.setTableMappings(_tableMappings);
            } else {
                // set up our interim model for tracking new mappings
                _newMappingsSyncModel = new DatabaseSyncModel();
                _newMappingsSyncModel.setASARemoteSchema(_remoteDSchema);
                _newMappingsSyncModel.setConsolidatedSchema(_syncModel.getConsolidatedSchema());
                _newMappingsSyncModel.setTableMappings(_tableMappings);
            }

            for (TableMapping tableMapping : _tableMappings) {
                // each mapping gets its own copy of the settings
                tableMapping.setSyncSettings(new SyncSettings(_syncSettings));
            }

            _tableMappingsPage.setRefresh();

            // we have new table mappings, so the other pages
            // must be refreshed as well
            if (_wizardMode == WizardMode.CREATE_MODEL) {
                _downloadSubsetUserPage.setRefresh();
                _downloadSubsetRemotePage.setRefresh();
                _uploadConflictResolutionPage.setRefresh();
                _completionPage.setRefresh();
            }

            _verified = true;
            return true;
        }

        public boolean deploy() {
            if (!_useExistingRemote) {
                return true;
            }
            return true;
        }

        public void showHelp(boolean modal) {
            if (_wizardMode == WizardMode.CREATE_MODEL) {
                Support.showHelpIndex("HELP_ML_SYNCMODEL_WIZ_EXISTING_REMOTE_TABLES",
                    _dialogSupport, modal);
            }
        }

        public void releaseResources() {
            _tablesCheckTree.removeTreeCheckListener(this);
            _hideShadowTablesCheckBox.removeActionListener(this);
            _tablesCheckTree.destroy();

            super.releaseResources();
        }

        public void valueChanged(TreeCheckEvent event) {
            // toggle the node's state
            _verified = false;
            SQLAnyCheckTreeNode node = (SQLAnyCheckTreeNode) event.getPath()
                .getLastPathComponent();
            if (node == null) {
                return;
            }
            node.toggleChecked();
            enableComponents();
        }

        public void actionPerformed(ActionEvent e) {
            Enumeration e2 = _tablesCheckTree.getRoot().preorderEnumeration();
            _hideShadowTables = _hideShadowTablesCheckBox.isSelected();
            _lastSelectedNodes = new HashSet<String>();

            while (e2.hasMoreElements()) {
                SQLAnyCheckTreeNode node = (SQLAnyCheckTreeNode) e2.nextElement();
                if (node.getLevel() == 2 && node.isChecked()) {
                    // this node is a table which is checked
                    DTable t = (DTable) node.getUserData();
                    _lastSelectedNodes.add(t.getFullName());
                }
            }
            refresh();
        }
    }
}
