/*
 * Shows a modal dialog in which the user picks one DTable from a given array, with the tables laid
 * out in a tree grouped under their owner names. getSelectedTable builds the dialog support and
 * the controller, blocks in render, and reads the controller's _value only when render returns
 * true. The single page builds the tree and listens for selection changes. Its verify enables OK
 * only while the selected node carries a DTable, and deploy copies that selection into the
 * dialog's _value.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTree;
import com.sybase.sqlanywhere.util.SQLAnyTreeNode;

import ianywhere.ml.design.schema.DTable;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The Table Selection Dialog.
 *
 */
class MLTableMappingEditorTableSelectionDialog
    extends SQLAnyBaseDialogController
{
    /**
     * Preferred size, in pixels, of the scroll pane around the tree; the dialog is resizable, so
     * this only sets the starting size.
     */
    static final int DEFAULT_WIDTH = 100;
    static final int DEFAULT_HEIGHT = 350;

    private DTable[] _tables;
    /**
     * Set only by the page's deploy; stays null until OK is accepted.
     */
    private DTable _value;

    /**
     * Displays a TableSelectionDialog. The method will block until the dialog is
     * dismissed.
     *
     * @param parent The parent frame.
     * @param tables The tables object to display.
     * @return null if the selection is cancelled.
     */
    static DTable getSelectedTable(JFrame parent,
    							  DTable[] tables)
    {
        // Stays null when render returns false, so cancelling yields null.
        DTable         value = null;

        SCDialogSupport support = Support.createDialogSupport(parent);
        MLTableMappingEditorTableSelectionDialog dialogController = new MLTableMappingEditorTableSelectionDialog(support, tables);

        support.setDialogController(dialogController);
        support.setTitle(Support.getString("MAPPINGEDIT_SELECT_TABLE_DLG_WINT"));
        support.setResizable(true);
        support.setStandardButtons(true);
        support.setModal(true);
        // Because the dialog is modal, render blocks until it is dismissed, and by then deploy has
        // run if OK was accepted.
        if (support.render())
            value = dialogController._value;

        return value;
    }

    /**
     * Constructs a TableSelector.
     */
    private MLTableMappingEditorTableSelectionDialog(SCDialogSupport dialogSupport,
    								DTable[] tables)
    {
    	// The page array has one slot, which is filled below once _tables is set.
    	super(dialogSupport, new SCPageController[1]);
        // Must be assigned before the page is constructed, because the page's init iterates
        // _tables straight away. A null array would fail there, and an empty one leaves an empty
        // tree with OK never enabled.
        _tables = tables;
        _value = null;
        _pageControllers[0] = new TableSelectorGeneralPage(dialogSupport);
    }

    /**
     * Releases resources held by this dialog controller.
     */
    public void releaseResources()
    {
        _tables = null;

        super.releaseResources();
    }

    /**
     * General tab.
     */
    private class TableSelectorGeneralPage
        extends SQLAnyBasePageController
        implements TreeSelectionListener
    {
        private SQLAnyTree _tablesTree;
        /**
         * User data of the selected node. This is a DTable for table nodes and the owner name
         * string for owner nodes.
         */
        private Object         _selectedData;

        /**
         * Constructs a GeneralPage.
         */
        private TableSelectorGeneralPage (SCDialogSupport support) {
            super (support);
            _tablesTree = new SQLAnyTree();
            _selectedData = null;
            init();
        }

        /**
         * Initialize the page
         */
        private void init()
        {
            // Maps each owner name to its tree node, so every owner gets one node and tables
            // sharing an owner are added under it in array order.
            Map hashMap = new HashMap();
            SQLAnyIconTextUserData rootData = new SQLAnyIconTextUserData(MLPluginImageConstants.ICON_CONSOLIDATEDDB,
                    null, "root");

            SQLAnyTreeNode root = new SQLAnyTreeNode(rootData);

            ((DefaultTreeModel) _tablesTree.getModel()).setRoot(root);
            // With the root hidden and root handles shown, the owner nodes appear as expandable
            // top-level entries.
            _tablesTree.setRootVisible(false);
            _tablesTree.setShowsRootHandles(true);

            for (DTable table : _tables)
            {
                String ownerName = table.getOwnerName();
                SQLAnyTreeNode ownerNode = (SQLAnyTreeNode) hashMap.get(ownerName);

                if(ownerNode == null)
                {
                    SQLAnyIconTextUserData ownerData = new SQLAnyIconTextUserData(MLPluginImageConstants.ICON_USER,
                                                                     ownerName, ownerName);
                    ownerNode = _tablesTree.addNode(ownerData, root, false);
                    hashMap.put(ownerName, ownerNode);
                }

                // The node's user data is the DTable itself, which is what verify looks for and
                // deploy returns.
                SQLAnyIconTextUserData tableData = new SQLAnyIconTextUserData(MLPluginImageConstants.ICON_REMTABLE,
                        table.getTableName(), table);
                _tablesTree.addNode(tableData, ownerNode, true);
            }

            // Single selection keeps exactly one candidate for deploy.
            _tablesTree.getSelectionModel().setSelectionMode(
                TreeSelectionModel.SINGLE_TREE_SELECTION);

            _tablesTree.getScrollPane().setPreferredSize(new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT));
            _panel.add(_tablesTree.getScrollPane(), 0,
                0, 0, 1, 1.0, 1.0,
                GridBagConstraints.WEST,
                GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS, 0, 0);

            // Registered only after the tree is filled, so building the nodes does not trigger
            // verify.
            _tablesTree.addTreeSelectionListener(this);
        }

        /**
         * Determines whether to enable the OK Button.
         */
        public boolean verify()
        {
            TreePath path = _tablesTree.getSelectionPath();
            if(path != null)
            {
                SQLAnyTreeNode selectedNode = (SQLAnyTreeNode)path.getLastPathComponent();
                _selectedData = selectedNode.getUserData();
            }
            else
                _selectedData = null;

            boolean enableOkButton = true;
            // An owner node carries a String, so selecting one keeps OK disabled. Only a table
            // node enables it.
            if((_selectedData == null) || !(_selectedData instanceof DTable))
                enableOkButton = false;

            _dialogSupport.getStandardButtonById(SCDialogSupport.OK).setEnabled(enableOkButton);
            // Always reports the page as valid; whether the user may finish is governed only by
            // the OK button's enabled state.
            return true;
        }

        /**
         * Stores the data on the page.
         */
        public boolean deploy()
        {
            // The cast holds because OK is enabled only while _selectedData is a DTable.
            _value = (DTable) _selectedData;

            return true;
        }

        /**
         * Shows the help.
         */
        public void showHelp(boolean modal)
        {
        	Support.showHelpIndex("HELP_ML_SELECT_REMOTE_TABLE_DLG", _dialogSupport, modal);
        }

        /**
         * Updates the page when it is set active.
         */
        public boolean onSetActive()
        {
            boolean b = super.onSetActive();

            // Sets the initial OK state when the page is shown; with nothing selected, OK starts
            // disabled.
            verify();

            return b;
        }

        /**
         * Removes any listeners from the components on the page and prepares the page for
         * destruction.
         */
        public void releaseResources()
        {
            // The listener is removed before the tree reference is cleared, so no further
            // selection event can reach verify.
            _tablesTree.removeTreeSelectionListener(this);
            _tablesTree = null;

            super.releaseResources();
        }

        /**
         * Each selection change re-runs verify, which refreshes _selectedData and the OK button's
         * state.
         */
        public void valueChanged(TreeSelectionEvent event)
        {
            verify();
        }
    }
}
