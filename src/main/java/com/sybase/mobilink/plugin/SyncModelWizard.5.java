package com.sybase.mobilink.plugin;

import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.SQLAnyCheckTree;
import com.sybase.sqlanywhere.util.SQLAnyCheckTreeNode;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.TreeCheckListener;
import com.sybase.util.Dbg;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.common.diff.Diff;
import ianywhere.ml.design.common.diff.Differ;
import ianywhere.ml.design.jdbc.DatabaseKind;
import ianywhere.ml.design.jdbc.JDBCType;
import ianywhere.ml.design.mapping.ColumnMapping;
import ianywhere.ml.design.mapping.IdentityMappingGenerator;
import ianywhere.ml.design.mapping.SyncSettings;
import ianywhere.ml.design.mapping.TableMapping;
import ianywhere.ml.design.schema.DColumn;
import ianywhere.ml.design.schema.DColumnName;
import ianywhere.ml.design.schema.DSchema;
import ianywhere.ml.design.schema.DSchemaCopier;
import ianywhere.ml.design.schema.DTable;
import ianywhere.ml.design.schema.DTableName;
import ianywhere.ml.design.schema.Factory;
import ianywhere.ml.design.schema.FactoryLoader;
import ianywhere.ml.design.schema.diff.CompatibilitySchemaDiffer;
import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.Box;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Wizard for creating a synchronization model, updating its remote schema or adding mappings.
 */
class SyncModelWizard extends SQLAnyBaseWizardDialogController implements ianywhere.ml.design.common.StatusCallback
{
    /**
     * Page that lets the user choose consolidated tables and columns, builds the remote
     * schema from that choice, and applies the mappings or schema diff for the wizard mode.
     */
    private class SyncModelWizNewRemoteTablesPage extends SQLAnyBaseWizardPageController implements TreeCheckListener,
            Initializable, java.awt.event.ActionListener
    {
        private SyncModelWizNewRemoteTablesPage(com.sybase.central.SCDialogSupport i_dialogSupport)
        {
            super(i_dialogSupport, MLPluginImageConstants.ICON_SYNCMODEL_WIZ,
                    Support.getString("SYNCMODEL_WIZ_WIZT_NEW_REMOTE"), Support.getString("SYNCMODEL_WIZ_WIZD_NEW_REMOTE"));

            if(_wizardMode == WizardMode.UPDATE_SCHEMA)
            {
                _tablesTextMultiLineLabel = new com.sybase.util.SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_NEW_TABLES_INTRO_UPDATE"));
            }
            else
            {
                _tablesTextMultiLineLabel = new com.sybase.util.SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_NEW_TABLES_INTRO"));
            }
            _panel.add(_tablesTextMultiLineLabel, 1, 0, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

            _selectTablesTextLabel = new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_QUEM_WHICH_CONS_TABLES"));

            _panel.add(_selectTablesTextLabel, 1, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS, 0, 0);

            _subPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);

            _tablesCheckTree = new SQLAnyCheckTree();
            _selectTablesTextLabel.setLabelFor(_tablesCheckTree);


            // preferred size is 350x100
            _tablesCheckTree.getScrollPane().setPreferredSize(new java.awt.Dimension(350, 100));
            _subPanel.add(_tablesCheckTree.getScrollPane(), 0, 0, 1, 0, 1.0, 1.0,
                    GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS, 0, 0);
            _subPanel.add(Box.createGlue(), 1, 6, 1, 1, 0.0, 0.67,
                    GridBagConstraints.WEST, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            _panel.add(_subPanel, 1, 2, 0, 1, 1.0, 1.0,
                    GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE,
                    0, 0);
            
            _hideShadowTablesCheckBox = new com.sybase.util.SybCheckBox(Support.getString("SYNCMODEL_WIZ_LABL_NEW_REMOTE_HIDE_SHADOW_TABLES"));
            _hideShadowTablesCheckBox.setSelected(_hideShadowTables);
            _panel.add(_hideShadowTablesCheckBox, 1, 3, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

            init();
        }

        public void init()
        {
            if (_init)
            {
                return;
            }
            _tablesCheckTree.addTreeCheckListener(this);
            _hideShadowTablesCheckBox.addActionListener(this);
            _init = true;
        }

        public void refresh()
        {
            if(_useExistingRemote)
            {
                return;
            }
            if (_consolidatedDSchema == null)
            {
                _consolidatedDSchema = _syncModel.getConsolidatedSchema();
            }
            _populateTableList();
        }

        private void _populateTableList()
        {
            DTable[] consTables = _consolidatedDSchema.getTables();
            DSchema remote = _syncModel.getASARemoteSchema();
            DTable remoteTable = null;
            TreeMap<String, SQLAnyCheckTreeNode> ownerMap = new TreeMap<String, SQLAnyCheckTreeNode>();
            TreeMap<String, SQLAnyCheckTreeNode> tableMap = new TreeMap<String, SQLAnyCheckTreeNode>();
            DefaultTreeModel model = (DefaultTreeModel) _tablesCheckTree.getModel();
            String owner = null;
            boolean checked = true;
            boolean isInstanceOf = false;
            String shadowRegex;
            DatabaseKind dbKind = _consolidatedDSchema.getFactory().getDatabaseKind();
            SyncSettings settings = _syncSettings;
            String[] ownerArray = { "Table" };

            if(settings == null)
            {
                settings = _syncModel.getDefaultSyncSettings();
                
                if(settings == null)
                {
                    settings = new SyncSettings(dbKind);
                }
            }
            shadowRegex = settings.getShadowTableNameRegex(dbKind);


            _tablesCheckTree.clear();

            /*
             * Create a root node and add it to a model
             */
            SQLAnyCheckTreeNode parent, child;
            SQLAnyCheckTreeNode root = new SQLAnyCheckTreeNode(model,
                    new SQLAnyIconTextUserData(MLPluginImageConstants.ICON_CONSOLIDATEDDB, _consolidatedDatabaseName, _consolidatedDatabaseName));
            model.setRoot(root);

            if (consTables != null)
            {
                for (DTable cTable : consTables)
                {/*find unique owners for this connection*/
                    owner = cTable.getCatalog();

                    if (!(owner == null || owner.isEmpty()))
                    {
                        isInstanceOf = true;
                    }
                    else
                    {
                        owner = cTable.getOwnerName();
                    }

                    if (!owner.equalsIgnoreCase("sa_monitor_user"))
                    {
                        ownerMap.put(owner, null);
                    }
                }

                if (ownerMap.size() < 1)
                {
                    return;
                }

                for (String ownerString : (Set<String>) ownerMap.keySet())
                {
                    parent = new SQLAnyCheckTreeNode(model,
                            new SQLAnyIconTextUserData(MLPluginImageConstants.ICON_USER, ownerString, ownerString));
                    model.insertNodeInto(parent, root, root.getChildCount());
                    TreePath path = new TreePath(parent.getPath());
                    _tablesCheckTree.expandPath(path);
                    if (ownerArray.length > 1)
                    {
                        child = new SQLAnyCheckTreeNode(model, new SQLAnyIconTextUserData(MLPluginImageConstants.ICON_CONSTABLE,
                                Support.getString("TABP_TABLES"), Support.getString("TABP_TABLES")));
                        model.insertNodeInto(child, parent, parent.getChildCount());

                        ownerMap.put(ownerString, child);

                    }
                    else
                    {
                        ownerMap.put(ownerString, parent);
                    }
                }

                for (DTable cTable : consTables)
                {
                    if (isInstanceOf)
                    {/*check if filtering by catalog and schema*/
                        parent = (SQLAnyCheckTreeNode) ownerMap.get(cTable.getCatalog());
                    }
                    else
                    {/*filter by user name*/
                        parent = (SQLAnyCheckTreeNode) ownerMap.get(cTable.getOwnerName());
                    }

                    if (null == parent)
                    {
                        continue;
                    }

                    if (cTable.getTableName().matches(shadowRegex))
                    {/* filter out shadow tables */
                        if (_hideShadowTables)
                        {
                            continue;
                        }
                        checked = false;
                    }
                    else if (isInstanceOf)
                    {/*check if the _consolidatedUserName is set and match it on catalog first*/
                        checked = _consolidatedUserName != null && _consolidatedUserName.equals(cTable.getCatalog());
                    }
                    else
                    {
                        checked = _consolidatedUserName != null && _consolidatedUserName.equals(cTable.getOwnerName());
                    }

                    child = new SQLAnyCheckTreeNode(model,
                            new SQLAnyIconTextUserData(MLPluginImageConstants.ICON_CONSTABLE, cTable.getTableName(), cTable));

                    model.insertNodeInto(child, parent, parent.getChildCount());
                    tableMap.put(cTable.getFullName(), child);

                    remoteTable=null;
                    if(remote != null)
                    {
                        checked=false;
                        remoteTable = remote.findTable(cTable);
                    }
                    
                    
                    for (DColumn column : cTable.getColumns())
                    {
                        parent = (SQLAnyCheckTreeNode) tableMap.get(cTable.getFullName());
                        boolean columnChecked = checked;
                        if(remoteTable != null)
                        {
                            columnChecked = remoteTable.findColumn(column.asColumnReference(), true) != null;
                        }
                        
                        
                        if (column.isPrimaryKey())
                        {
                            child = new SQLAnyCheckTreeNode(model, new SQLAnyIconTextUserData(MLPluginImageConstants.ICON_CONSPKEY, column.getName(), column));
                        }
                        else
                        {
                            child = new SQLAnyCheckTreeNode(model, new SQLAnyIconTextUserData(MLPluginImageConstants.ICON_CONSCOLUMN, column.getName(), column));
                        }

                        child.setLeaf(true);
                        model.insertNodeInto(child, parent, parent.getChildCount());
                        
                        if(_lastSelectedNodes == null)
                        {
                            child.setChecked(columnChecked);
                        }
                        else
                        {
                            child.setChecked(_lastSelectedNodes.contains(cTable.getFullName() + "." + column.getName()));
                        }
                    }

                    if (((SQLAnyCheckTreeNode) tableMap.get(cTable.getFullName())).allChildrenChecked())
                    {/*All columns checked*/
                        ((SQLAnyCheckTreeNode) tableMap.get(cTable.getFullName())).setChecked(true);
                    }

                }/*end for tables*/

            }

            _lastSelectedNodes = null;
        }


        private void _scrollToOwner(String i_ownerName)
        {
            TreePath path = null;
            int rows = _tablesCheckTree.getRowCount();

            for (int i = 0; i < rows; i++)
            {
                TreePath pathRow = _tablesCheckTree.getPathForRow(i);

                if (pathRow.getPath().length > 1 && pathRow.getPath()[1].toString().equals(i_ownerName))
                {
                    path = pathRow;
                    break;
                }
            }

            if (path != null)
            {
                _tablesCheckTree.setSelectionPath(path);
            }
        }

        private void _scrollToTable(String i_ownerName, String i_tableName)
        {
            _scrollToOwner(i_ownerName);
            TreePath path = null;

            int rows = _tablesCheckTree.getRowCount();

            for (int i = 0; i < rows; i++)
            {
                TreePath pathRow = _tablesCheckTree.getPathForRow(i);

                if (pathRow.getPath().length > 2 &&
                        pathRow.getPath()[1].toString().equals(i_ownerName) &&
                        pathRow.getPath()[2].toString().equals(i_tableName))
                {
                    path = pathRow;
                    break;
                }
            }

            if (path != null)
            {
                _tablesCheckTree.setSelectionPath(path);
            }
        }

        public void enableComponents()
        {
            setProceedButtonsEnabled(_tablesCheckTree.getSelectionLeafCount() > 0);
        }

        public boolean verify()
        {
            HashSet<DTableName> tablesWithoutPrimaryKeys = new LinkedHashSet<DTableName>();
            if(_wizardMode == WizardMode.UPDATE_SCHEMA && !_updateRemoteSchema)
            {
                return true;
            }
            if(_useExistingRemote)
            {
                return true;
            }
            if(_verified && _remoteDSchema != null && (_tableMappings != null || _wizardMode == WizardMode.UPDATE_SCHEMA))
            {
                com.sybase.util.Dbg.println("Skipping verify in new remote page");
                return true;
            }
            if (_tablesCheckTree.getSelectionLeafCount() <= 0)
            {
                _remoteDSchema = null;
                return false;
            }


            List<DTable> tableSubset = new ArrayList<DTable>();
            List<Object[]> excludedColumns = new ArrayList<Object[]>();
            Set<String> tableNames = new HashSet<String>();
            Enumeration nodes = _tablesCheckTree.getRoot().depthFirstEnumeration();
            SQLAnyCheckTreeNode node;
            SQLAnyCheckTreeNode childNode;
            Object nodeObject;
            Set<String> columnNames;
            DColumn column;
            DTable table;
            DSchemaCopier copier;
            
            while (nodes.hasMoreElements())
            {
                node = (SQLAnyCheckTreeNode) nodes.nextElement();
                nodeObject = node.getUserData();

                if (nodeObject instanceof DTable && 
                        (node.isChecked() || node.isGreyed()))
                {
                    columnNames = new HashSet<String>();
                    table = (DTable) nodeObject;
                    
                    // Make sure we have at least one primary key column
                    tablesWithoutPrimaryKeys.add(table);
                    
                    for (int i = 0; i < node.getChildCount(); ++i)
                    {
                        childNode = (SQLAnyCheckTreeNode) node.getChildAt(i);
                        column = (DColumn) childNode.getUserData();

                        if (childNode.isChecked())
                        {
                            if(column.isPrimaryKey())
                            {
                                tablesWithoutPrimaryKeys.remove(table);
                            }
                            
                            if (!JDBCType.isSupportedType(column.getType().getType()))
                            {
                                _scrollToTable(table.getOwnerName(), table.getTableName());
                                Support.showError(getJDialog(), com.sybase.sqlanywhere.util.MessageText.format(
                                        Support.getString("SYNCMODEL_ERRM_UNKNOWN_COLUMN_TYPE"),
                                        new Object[]
                                        {
                                            table.getFullName(), column.getName()
                                        }));
                                return false;
                            }
                            if (!columnNames.add(column.getName().toUpperCase()))
                            {
                                _scrollToTable(table.getOwnerName(), table.getTableName());
                                Support.showError(getJDialog(), com.sybase.sqlanywhere.util.MessageText.format(
                                        Support.getString("SYNCMODEL_ERRM_COLUMN_NAME_CONFLICT"),
                                        new Object[]
                                        {
                                            table.getFullName(), column.getName()
                                        }));
                                return false;
                            }
                        }
                        else
                        {
                            /*
                             * remember all the unchecked columns for later removal
                             * after we've finished making the subset
                             */ 
                            excludedColumns.add(new Object[]{table, column});
                        }
                    }
                    if (!tableNames.add(table.getTableName().toUpperCase()))
                    {
                        Support.showError(getJDialog(), com.sybase.sqlanywhere.util.MessageText.format(
                                Support.getString("SYNCMODEL_ERRM_TABLE_NAME_CONFLICT"),
                                new Object[]
                                {
                                    table.getFullName()
                                }));
                        return false;
                    }
                    tableSubset.add(table);
                }
            }
            if(!tablesWithoutPrimaryKeys.isEmpty())
            {
                StringBuilder msg = new StringBuilder();
                String separator = "\n";
                msg.append(Support.getString("SYNCMODEL_ERRM_PKEY_NOT_SELECTED"));
                for(DTableName tableWithoutPrimaryKey : tablesWithoutPrimaryKeys)
                {
                    msg.append(separator);
                    msg.append(tableWithoutPrimaryKey.getFullName());
                    
                    /* All tables past the first should be prefixed by commas */
                    separator = ", ";
                }
                Support.showWarning(getJDialog(), msg.toString());
                return false;
            }
            
            Factory factory = FactoryLoader.load(DatabaseKind.SA);
            copier = new DSchemaCopier(tableSubset);
            _remoteDSchema = copier.copy(_consolidatedDSchema, factory);
            com.sybase.util.Dbg.println("Created remote schema with " + _remoteDSchema.getTables().length + " tables");
            
            //now finish the exclude of the excluded columns
            for(DTable finishExcludeTable : _remoteDSchema.getTables())
            {
                for(Object[] eColumn : excludedColumns)
                {
                    if(((DTable)eColumn[0]).getFullName().equals(finishExcludeTable.getFullName()))
                    {
                        finishExcludeTable.removeColumn(((DColumn)eColumn[1]).asColumnReference(),true);
                    }
                }
                //Make sure download timestamp and delete tracking columns aren't added to remote schema
                TableMapping tm = _syncModel.getRemoteTableMapping(finishExcludeTable.asTableReference());
                SyncSettings localSyncSettings = (tm==null)?_syncModel.getDefaultSyncSettings():tm.getSyncSettings();
                DColumnName dlColumn = localSyncSettings.getDownloadTimestampColumn();
                if(finishExcludeTable.findColumn(dlColumn, false) != null)
                {
                    finishExcludeTable.removeColumn(dlColumn, false);
                    if(tm != null)
                    {
                        ColumnMapping cm = tm.findMapping(dlColumn);
                        if(cm != null)
                        {
                            tm.removeMapping(cm);
                        }
                    }
                }
                DColumnName dtColumn = localSyncSettings.getDeleteTrackingColumn();
                if (finishExcludeTable.findColumn(dtColumn, false) != null)
                {
                    finishExcludeTable.removeColumn(dtColumn, false);
                    if (tm != null)
                    {
                        ColumnMapping cm = tm.findMapping(dtColumn);
                        if (cm != null)
                        {
                            tm.removeMapping(cm);
                        }
                    }
                }
            }
       
            displayRemoteSchemaWarnings();
            
            if (_wizardMode == WizardMode.CREATE_MODEL)
            {
                IdentityMappingGenerator mappingGen = new IdentityMappingGenerator();
                _tableMappings = mappingGen.generateTableMappings(_consolidatedDSchema,
                        _remoteDSchema, false);
                Dbg.println("Created identity mappings for " + _tableMappings.length + " pairs of tables");

                _downloadSubsetUserPage.setRefresh();
                _downloadSubsetRemotePage.setRefresh();
                _uploadConflictResolutionPage.setRefresh();
                _completionPage.setRefresh();
            }
            else if (_wizardMode == WizardMode.UPDATE_SCHEMA)
            {
                Differ differ = CompatibilitySchemaDiffer.ORDERED;
                _remoteSchemaDiffList = differ.diff(_syncModel.getASARemoteSchema(), _remoteDSchema);
                _updateSchemaCompletionPage.setRefresh();
            }

            _verified = true;
            return true;
        }

        private boolean _init,  _verified;
        private boolean _hideShadowTables =true;
        private SQLAnyCheckTree _tablesCheckTree;
        private com.sybase.util.SybMultiLineLabel _tablesTextMultiLineLabel;
        private SQLAnyLabel _selectTablesTextLabel;
        private SQLAnyGridBagPanel _subPanel;
        private com.sybase.util.SybCheckBox _hideShadowTablesCheckBox;
        private HashSet<String> _lastSelectedNodes = null;
    } 

    private interface Initializable
    {

        public void init();
    }
    private DatabaseSyncModel _syncModel;
    private SyncSettings _syncSettings;
    private String _consolidatedUserName,  _consolidatedDatabaseName;
    private DSchema _consolidatedDSchema,  _remoteDSchema;
    private TableMapping[] _tableMappings;
    private Diff<DSchema> _remoteSchemaDiffList;
    private boolean _updateRemoteSchema;
    private boolean _useExistingRemote;
    private enum WizardMode
    {

        CREATE_MODEL, UPDATE_SCHEMA, ADD_MAPPINGS
    };
    private WizardMode _wizardMode = WizardMode.CREATE_MODEL;
    private SQLAnyBaseWizardPageController _downloadSubsetUserPage;

    private SQLAnyBaseWizardPageController _downloadSubsetRemotePage;

    private SQLAnyBaseWizardPageController _uploadConflictResolutionPage;
    private SQLAnyBaseWizardPageController _completionPage;

    private SQLAnyBaseWizardPageController _updateSchemaCompletionPage;
}
