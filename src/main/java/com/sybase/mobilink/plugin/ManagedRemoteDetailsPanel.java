/*
 * Shows, in a table, the remote databases that one agent manages, and offers commands on the
 * selected row. Admin.getRemotesForAgent fills _remoteDBs, and the inner DBTableModel reads that
 * list directly, so table row i is always element i of the list; refreshTableModel replaces the
 * list and the model together to keep them in step. The context menu items carry the same action
 * ids that onCommand switches on: set connection string, go to remote database, and unmanage. Both
 * writing commands run on the admin connection's JDBC Connection with auto-commit turned off, then
 * commit or roll back, then turn auto-commit back on.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseTablePanel;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.SybMessageFormat;
import com.sybase.util.SybRowHeader;
import com.sybase.util.UIUtils;

import ianywhere.ml.admin.Admin;
import ianywhere.ml.admin.AdminConn;
import ianywhere.ml.admin.AdminException;
import ianywhere.ml.admin.RemoteInfo;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Panel for displaying an agent's managed remotes.
 */
class ManagedRemoteDetailsPanel extends SQLAnyBaseTablePanel
{
    /**
     * Used for every read and write in this panel; the writing commands toggle auto-commit on its
     * underlying Connection, so that setting is shared with other users of the same AdminConn.
     */
    private AdminConn       _adminConn;
    private String          _agentID;
    private AgentBO         _agentBO;
    /**
     * Indexed by table row number, so any code that takes a selected row index reads this list
     * directly.
     */
    private Vector<RemoteInfo> _remoteDBs;  //Remotes the agent manages.
    private SQLAnyGridBagPanel _panel;
    private DBTableModel    _model;
    private DBTable         _table;
    private JScrollPane     _scrollPane;
    private SQLAnyMenu      _contextMenu;

    ManagedRemoteDetailsPanel(AdminConn adminConn,  // a connection to the ConfigDB.
                                String agentID,     // agent we are responsible for.
                                AgentBO agent   /*Agent we manage for.*/)
    {
        super( Support.getString( "TABP_MANAGEDREMOTE" ) );
        _adminConn = adminConn;
        _agentID = agentID;
        _agentBO = agent;
        _panel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);

        // Must run before the DBTable is built because the table's constructor takes _model;
        // _table is still null here, so refreshTableModel does not try to swap the model.
        refreshTableModel();
        _table = new DBTable(_model);
        _scrollPane = new JScrollPane(_table);

        // Weights of 1,1 with BOTH fill let the scroll pane take all the space in the grid panel.
        _panel.add(_scrollPane, 0, 0, 1, 1, 1, 1, GridBagConstraints.LINE_START,
                   GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
    }

    /*
    * refreshTableModel - reload the managed remotes and rebuild the table model.
    */
    private void refreshTableModel()
    {
        try
    {
            // Replaces the whole list, so row indexes taken before a refresh are no longer valid
            // after it.
            _remoteDBs = Admin.getRemotesForAgent( _adminConn, _agentID );
        }
        catch( AdminException ae )
        {
            // An empty list on failure keeps the model at zero rows instead of leaving it without
            // data; the error is still shown to the user.
            _remoteDBs = new Vector<RemoteInfo>();
            Support.showAdminException(null,
                    Support.getString( "MANAGEDREMOTE_ERRM_DB_LIST_COULD_NOT_BE_READ" ), ae);
        }

        // A fresh model is built on every refresh; once the table exists, setModel makes it redraw
        // from the new list.
        _model = new DBTableModel();
        if (_table != null)
            _table.setModel(_model);
    }

    /*
     * destroy - clean up all resources associated with this panel.
     */
    public void destroy()
    {
        // Drops every reference, so the getters and commands below must not be used afterwards;
        // getJTableHeader, for one, dereferences _table.
        super.destroy();
        _panel = null;
        _model = null;
        _table = null;
        _scrollPane = null;
        _contextMenu = null;
        _adminConn = null;
        _agentID = null;
        _agentBO = null;
        _remoteDBs = null;
    }

    public JPanel getJPanel()
    {
        return _panel;
    }

    public JTable getJTable()
    {
        return _table;
    }

    public JScrollPane getJScrollPane()
    {
        return _scrollPane;
    }

    public JTableHeader getJTableHeader()
    {
        return _table.getTableHeader();
    }

    /**
     * Returning null here and in the next two methods means the panel has no row header, no
     * default column widths and no sort menu.
     */
    public SybRowHeader getSybRowHeader()
    {
        return null;
    }

    public int[] getDefaultColumnWidths()
    {
        return null;
    }

    public String[] getSortMenuItems()
    {
        return null;
    }

    public SCProfile getSCProfile()
    {
        return Support.getProfile();
    }

    public String getProfileKeyPrefix()
    {
        // The fully qualified class name, so every instance of this panel shares one profile key
        // prefix.
        return this.getClass().getName();
    }

    public boolean persistColumnWidths()
    {
        return true;
    }

    public boolean persistSortColumn()
    {
        return false;
    }

    public boolean populate() {
        // There's nothing that needs to be populated here.
        return true;
    }

    public int getSortColumn()
    {
        // Together with sort() doing nothing, -1 reports that no column is sorted.
        return -1;
    }

    public boolean isAscending()
    {
        return true;
    }

    public void sort(int column, boolean ascending)
    {
        // No-op: Table does not sort on anything at this time.
    }

    /**
     * Built once and cached; the items argument is ignored, so the same three entries appear
     * whatever is selected.
     */
    public SCMenu getContextMenu(boolean popup, Enumeration items)
    {
        if (_contextMenu ==  null)
        {
            _contextMenu = new SQLAnyMenu();

            // The numeric ids here are the action codes that onCommand dispatches on; changing one
            // means changing the matching case there.
            SQLAnyMenuItem item = new SQLAnyMenuItem(3242, null,
                        Support.getString( "MANAGEDREMOTE_CTXT_MENU_SET_CONNECTION_STRING" ),
                        Support.getString( "MANAGEDREMOTE_CTXT_MHNT_SET_CONNECTION_STRING" )  );

            _contextMenu.addItem( item );

            item = new SQLAnyMenuItem(3106, null,
                        Support.getString( "MANAGEDREMOTE_CTXT_MENU_GO_TO_REMOTE_DB" ),
                        Support.getString( "MANAGEDREMOTE_CTXT_MHNT_GO_TO_REMOTE_DB" )  );

            _contextMenu.addItem( item );

            item = new SQLAnyMenuItem(106, Support.ICON_DELETE,
                        Support.getString( "MANAGEDREMOTE_CTXT_MENU_DELETE" ),
                        Support.getString( "MHNT_DELETE" )  );
            _contextMenu.addItem( item );
        }
        return _contextMenu;
    }

    /**
     * Setup the replication connection string for the selected remote.
     */
    private void setConnectionString(JFrame parent)
    {
        // DBTable allows single selection only, so at most one row is read; -1 means nothing is
        // selected.
        int row = _table.getSelectedRow();
        if (row == -1) return;

        // Get the current connection string for the remote database.
        RemoteInfo remoteInfo = _remoteDBs.get(row);
        String currentConnectionString = remoteInfo.getConnectionString();

        // Construct a dialog to get the new connection string.
        JTextField connectionString = new JTextField(32);
        connectionString.setText(currentConnectionString);
        // JOptionPane stacks the array's elements, placing the label above the text field, which
        // starts with the current string.
        Object[] paneMessage = {
            Support.getString("MANAGED_DB_SET_CONNECTION_STRING_LABL_ENTER_NEW_STRING"),
            connectionString};
        String title = Support.getString("MANAGED_DB_SET_CONNECTION_STRING_WINT");

        // Repeats only when the entered text is blank; an OK with text or a cancel always leaves
        // the loop.
        while (true)
        {

            int response = JOptionPane.showOptionDialog(parent, paneMessage, title,
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);

            // Cancel and closing the window both differ from OK_OPTION, so neither writes
            // anything.
            if (response != JOptionPane.OK_OPTION) return;

            // Make sure the new connection string isn't empty.
            String newConnectionString = connectionString.getText().trim();
            if (!newConnectionString.isEmpty())
            {
                Connection conn = _adminConn.getConnection();
                try
                {
                    // Turning auto-commit off makes the update and the commit below one
                    // transaction; if this fails, the method returns before writing anything.
                    conn.setAutoCommit(false);
                }
                catch (SQLException sqle)
                {
                    Support.showSQLException(parent, sqle,
                        Support.getString("ERRM_DATABASE_ERROR"));
                    return;
                }

                try
                {
                    // The remote is identified to Admin by the agent id and the RemoteInfo's class
                    // name, the value shown in column 1.
                    Admin.setConnStringForManagedRemote(_adminConn, _agentID, remoteInfo.getClassName(),
                        newConnectionString);
                    try
                    {
                        conn.commit();
                        // The table is reloaded only after a successful commit, so it never shows
                        // an uncommitted value.
                        refreshTableModel();
                    }
                    catch (SQLException sqle)
                    {
                        Support.showSQLException(parent, sqle,
                            Support.getString("ERRM_DATABASE_ERROR"));
                    }
                }
                catch (AdminException ae)
                {
                    String msg = MessageText.format(
                        Support.getString("AGENT_ERRM_AGENT_CONFIG_COULD_NOT_BE_UPDATED"),
                        new Object[] {_agentID});
                    Support.showAdminException(msg, ae);
                    try
                    {
                        // Undoes whatever the failed update wrote before it threw.
                        conn.rollback();
                    }
                    catch (SQLException sqle)
                    {
                        Support.showSQLException(parent, sqle,
                            Support.getString("ERRM_DATABASE_ERROR"));
                    }
                }

                // Restore auto-commit on the connection.
                try
                {
                    // Reached after success and after failure alike, so auto-commit is restored on
                    // both paths.
                    conn.setAutoCommit(true);
                }
                catch (SQLException sqle)
                {
                    Support.showSQLException(parent, sqle,
                        Support.getString("ERRM_DATABASE_ERROR"));
                }

                // One attempt per accepted input: success or failure, the dialog is not shown
                // again.
                return;
            }

            Support.showError(parent,
                Support.getString("MANAGED_DB_SET_CONNECTION_STRING_ERRM_EMPTY_STRING"));
            // Resets the field to the stored value before the loop reopens the dialog.
            connectionString.setText(currentConnectionString);
        }
    }

    public int getEnabledViewerToolBarButtons(Enumeration items)
    {
        return 32;
    }

    public void onCommand( JFrame parent, int action, Enumeration selectedItems, int flags )
    {
        switch (action)
        {
            case 106:
                unmanageDatabases(parent);
                break;
            case 3106:
                goToRemoteDB();
                break;
            case 3242:
                setConnectionString(parent);
                break;
        }
    }

    public void mouseClicked(MouseEvent e)
    {
        Object source = e.getSource();
        // A double-click on the table runs the same action as the menu item; super still receives
        // every click.
        if (e.getClickCount() == 2 && source == _table)
        {
            goToRemoteDB();
        }
        super.mouseClicked(e);
    }

    /*
     * Unmanage the selected remote databases from the agent.
     */
    private void unmanageDatabases(JFrame frame)
    {
        // Continues only when the question dialog returns 0.
        if (Support.showQuestionYesNo(Support.getViewerFrame(),
                Support.getString("MANAGEDREMOTE_QUES_DELETE_REMOTE_DBS")) != 0)
            return;

        ArrayList<RemoteInfo> dbs = new ArrayList<RemoteInfo>();
        // The selected remotes are copied out before any write, so later changes to the list
        // cannot shift them.
        int selected[] = _table.getSelectedRows();
        for( int i = 0; i < selected.length;  i++)
        {
            RemoteInfo db = _remoteDBs.get( selected[i] );
            dbs.add( db );
        }

        /*
         * Commit any pending work before starting the unmanage transaction.
         */
        try
    {
            // Commits before turning auto-commit off; if either step fails, nothing is unmanaged.
            _adminConn.getConnection().commit();
            _adminConn.getConnection().setAutoCommit(false);
        }
        catch( SQLException e )
        {
            Support.showSQLException( e, Support.getString("MANAGEDREMOTE_ERRM_COULD_NOT_COMMIT") );
            return;
        }

        // Each failure is reported on its own and the loop goes on, so the remotes that did
        // succeed are still committed below.
        for (RemoteInfo db : dbs)
        {
            String remoteID = db.getClassName();
            try
            {
                Admin.unmanageRemoteDB(_adminConn, _agentID, remoteID);
            } catch (AdminException ae)
            {
                Support.showAdminException(
                    SybMessageFormat.format(Support.getString("MANAGEDREMOTE_ERRM_COULD_NOT_UNMANAGE_DB"),
                        new Object[] { remoteID }), ae );
            }
        }

        try
        {
            // On a failed commit, the rollback and restore are tried, their own errors are
            // ignored, and the agent is not refreshed.
            _adminConn.getConnection().commit();
            _adminConn.getConnection().setAutoCommit(true);
        }
        catch( SQLException e )
        {
            Support.showSQLException( e,
                Support.getString("MANAGEDREMOTE_ERRM_COULD_NOT_UNMANAGE_DBS_COMMIT_FAILED") );
            try
            {
                _adminConn.getConnection().rollback();
                _adminConn.getConnection().setAutoCommit(true);
            }
            catch( SQLException re )
            {
            }
            return;
        }
        // Refreshes the agent object; this method does not call refreshTableModel itself.
        _agentBO.refresh();
    }


    /**
     * This method implements the go to remote database command.
     * This selects the remote database corresponding to the selected row.
     * It is also set to be the default action for when the table is double clicked.
     *
     */
    private void goToRemoteDB()
    {
        int row = _table.getSelectedRow();
        if (row == -1) return;

        RemoteInfo remoteInfo = _remoteDBs.get(row);
        // Two-level lookup: the class name finds the child of the remote database set, and the ID
        // finds the database under that child.
        String remoteID = remoteInfo.getClassName();
        String dbName = remoteInfo.getID();

        // Assumes the agent sits under a DatabaseBO in the tree; the cast and the calls after it
        // rely on that.
        DatabaseBO databaseBO = (DatabaseBO) _agentBO.getAncestor(DatabaseBO.class);
        RemoteDatabaseSetBO dbSetBO = databaseBO.getRemoteDatabaseSetBO();
        // Each level is selected in turn, so the tree ends on the deepest node found; a missing
        // child stops the walk silently.
        dbSetBO.selectInTree();
        SQLAnyBaseContainer classBO = (SQLAnyBaseContainer) dbSetBO.findItem(remoteID);
        if (classBO != null)
        {
            classBO.selectInTree();
            SQLAnyBaseContainer remoteBO = (SQLAnyBaseContainer) classBO.findItem(dbName);
            if (remoteBO != null)
            {
                remoteBO.selectInTree();
            }
        }
    }


    /**
     * Fixed column order, no auto-resize and single selection keep selected row indexes equal to
     * list indexes; columns are then sized to fit their contents.
     */
    class DBTable extends JTable
    {
        DBTable( DBTableModel model )
        {
            super( model );
            getTableHeader().setReorderingAllowed( false );
            setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
            setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
            setDefaultRenderer( String.class, new DBTableCellRenderer() );
            UIUtils.sizeTableColumnsToFit( this, Integer.MAX_VALUE, Integer.MAX_VALUE,
                                      0 );
        }           //ctor
    }

    /**
     * One renderer instance is reused for every cell, so the icon must be set or cleared each
     * time; otherwise the column 0 icon would show up in other columns.
     */
    class DBTableCellRenderer extends DefaultTableCellRenderer
    {
        DBTableCellRenderer()
        {
            super();
        }

        public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
                                                        boolean hasFocus, int row, int column )
        {
            if (column == 0)
                setIcon( MLPluginImageConstants.ICON_REMOTEDB );
            else
                setIcon( null );
            return super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
        }
    }

    class DBTableModel extends AbstractTableModel
    {
        /**
         * The order here must match the branches in getValueAt: 0 ID, 1 class name, 2 connection
         * string, 3 description.
         */
        private final String[] _columnNames =
        {
            Support.getString("TBLH_REMOTE_ID"),
            Support.getString("TBLH_REMOTE_SCHEMA_NAME"),
            Support.getString("TBLH_CONNECTION_STRING"),
            Support.getString("TBLH_DESCRIPTION")
        };

        public int getRowCount()
        {
            // Null after destroy, when the model reports no rows.
            return (_remoteDBs == null ? 0 : _remoteDBs.size());
        }

        public int getColumnCount()
        {
            return _columnNames.length;
        }

        public String getColumnName( int column )
        {
            return _columnNames[column];
        }

        public Class getColumnClass( int column )
        {
            // Reporting String for every column makes DBTable's String renderer apply to all of
            // them.
            return String.class;
        }

        public Object getValueAt( int row, int column )
        {
            String text;
            // Reads the outer list live; any column index above 2 falls through to the
            // description.
            RemoteInfo db = _remoteDBs.get(row);
            if (column == 0)
                text = db.getID();
            else if (column == 1)
                text = db.getClassName();
            else if (column == 2)
                text = db.getConnectionString();
            else
                text = db.getDescription();
            // Null fields become "" so the cell renders blank.
            if (text == null)
                text = "";
            return text;
        }
    }
}
