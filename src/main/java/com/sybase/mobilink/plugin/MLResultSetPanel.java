/*
 * Shows one database table's rows in an editable grid. The panel builds a SELECT for the table,
 * opens it under a cancelable loading task, and sends row edits through one of two nested table
 * clients picked by product type. When the product is SQL Anywhere it sets temporary options
 * (return_date_time_as_string, date_order) around each fetch and edit, and it turns autocommit off
 * around each edit statement. openQuery sets the query, statement and open flag that closeQuery
 * and cancelQuery later tear down, each ending with a commit. _task is shared between openQuery
 * and handleException, so errors after a cancel are not shown and a pending loading dialog can be
 * closed.
 */
package com.sybase.mobilink.plugin;

import com.sybase.mobilink.Database;
import com.sybase.mobilink.MLException;
import com.sybase.mobilink.SQLQuery;
import com.sybase.mobilink.Table;
import com.sybase.resultSetTable.GenericResultSetTableClient;
import com.sybase.resultSetTable.ResultSetTable;
import com.sybase.resultSetTable.ResultSetTableClient;
import com.sybase.resultSetTable.ResultSetTableEvent;
import com.sybase.resultSetTable.SAResultSetTableClient;
import com.sybase.resultSetTable.ScrollableResultSet;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyResultSetPanel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;
import javax.swing.RowSorter;
import javax.swing.SortOrder;

public class MLResultSetPanel
    extends SQLAnyResultSetPanel
{

    /**
     * Returns whether the Data details tab is selected.
     */
    public static boolean isDataDetailsTabSelected()
    {
        // This is the same localized title the constructor passes to the superclass, so it matches
        // this panel's tab when that tab is the selected details tab.
        String tabTitle = Support.getString("TABP_DATA");
        return Support.isDetailsTabSelected(tabTitle);
    }

    protected Table _dbTable;

    protected String _objectName;
    protected String _objectOwner;

    protected Database _database;
    /**
     * True only when the database product type equals 1, and it decides whether the SQL Anywhere
     * temporary option statements run.
     */
    protected boolean _isSQLAnywhere;

    /**
     * _query and _statement are created in openQuery; _statement is read and replaced under this
     * object's monitor so cancelQuery can cancel it while a fetch runs.
     */
    protected SQLQuery _query;
    protected Statement _statement;

    /**
     * _isQueryOpening is true for the whole run of openQuery, so a second call made while the
     * loading task runs returns at once.
     */
    protected boolean _isQueryOpen, _isQueryOpening;

    /**
     * Non-null only while openQuery runs its loading task; handleException reads its flags and its
     * runner dialog.
     */
    protected CancelableTask _task;


    /**
     * Data result set panel constructor.
     */
    public MLResultSetPanel(Table table)
    {
        super(Support.getString("TABP_DATA"));

        _dbTable = table;
        _objectName = _dbTable.getName();
        _objectOwner = _dbTable.getOwner().getName();
        _database = _dbTable.getDatabase();
        _isSQLAnywhere = _database.getProductType() == 1;

    }

    /**
     * Destroy result set panel.
     */
    public synchronized void destroy()
    {
        // Repeated calls return here, so teardown and the nulling below happen once.
        if( _isDestroyed )
            return;

        super.destroy();

        _dbTable = null;

        _objectName = null;
        _objectOwner = null;

        _database = null;
        _query = null;
        _statement = null;

        _task = null;
    }

    public Database getDatabase()
    {
        return _database;
    }

    public boolean isQueryOpen()
    {
        return _isQueryOpen;
    }

    public ResultSetTableClient getResultSetTableClient()
    {
        // SQL Anywhere or product type 7 gets the SQL Anywhere client with confirmation prompts
        // and option handling; any other product gets the generic client. The cast gives the
        // conditional expression a common type.
        return _isSQLAnywhere || _database.getProductType() == 7 ?
            (ResultSetTableClient)new MLPluginSAResultSetTableClient() :
            new MLPluginGenericResultSetTableClient();
    }

    public void initTable()
    {
        // A missing setting or "SYSTEM" selects font mode 0, "EDITOR" mode 1, and any other value
        // is parsed as a font description for mode 2.
        String fontSetting = Support.getProfile().readString( "TableDataFont" );
        if( fontSetting == null || fontSetting.equals( "SYSTEM" ) )
        {
            _table.setFont( 0, null );
        }
        else if( fontSetting.equals( "EDITOR" ) )
        {
            _table.setFont( 1, null );
        }
        else
        {
            _table.setFont( 2, PluginPreferencesProperties.parseFontDescription( fontSetting ) );
        }
    }

    public void addListeners( boolean disk16X16SQLActionsOnly )
    {
        // When the flag is true the panel is not registered with Support, so no further Support
        // listeners are added for it.
        if( disk16X16SQLActionsOnly )
            return;

        Support.addResultSetPanel( this );
    }

    public void removeListeners( boolean disk16X16SQLActionsOnly )
    {
        if( disk16X16SQLActionsOnly )
            return;

        Support.removeResultSetPanel( this );
    }

    /**
     * Open query.
     */
    public void openQuery(final RowSorter.SortKey sortKey, boolean refetchRow)
    {
        // A call made while the query is already open or still opening does nothing, so a second
        // statement is never left orphaned.
        if( _isQueryOpen || _isQueryOpening )
            return;

        StringBuilder select = new StringBuilder( 128 );

        try
        {
            _isQueryOpening = true;

            select.append( _database.buildSelectStatement( _dbTable ) );

            if( sortKey != null )
            {
                // The sort key column is zero-based and SQL ORDER BY ordinals are one-based, so
                // column 2 descending becomes " ORDER BY 3 DESC"; ascending or unsorted keys add
                // no direction.
                select.append( " ORDER BY " ).append( String.valueOf( sortKey.getColumn() + 1 ) );
                if( sortKey.getSortOrder() == SortOrder.DESCENDING )
                {
                    select.append( " DESC" );
                }
            }

            final ResultSet resultSet;

            try
            {
                // Dates are returned as strings only while the query opens; the finally block
                // turns the option off again even if open throws.
                _setReturnDateTimeAsString( true );

                _query = _database.createQuery();

                // Statement creation and open happen under the monitor that cancelQuery uses, so a
                // cancel never sees a statement without its result set.
                synchronized(this)
                {
                    _statement = _database.createStatement();
                    resultSet = _query.open( select.toString(), _statement );
                }

                // Set only after open returned, so closeQuery and cancelQuery act only on a query
                // that really opened.
                _isQueryOpen = true;
            }
            finally
            {
                _setReturnDateTimeAsString( false );
            }

            ScrollableResultSet srs = new ScrollableResultSet(
                _database.getConnection(), resultSet, -1, 2 );

            // The grid allows edits only when the scrollable wrapper reports the result set as
            // editable.
            boolean resultSetUpdatableIfNecessary = srs.isEditable();
            _table.setEditable( resultSetUpdatableIfNecessary );

            // The task hands the result set to the grid, then blocks on _dataAvailableLock until
            // it is notified; an interrupt just ends the wait. Any non-Exception throwable is
            // wrapped so it fits run's throws clause.
            _task = new CancelableTask()
            {
                public void run() throws Exception
                {
                    try {
                        synchronized(_dataAvailableLock)
                        {
                            try {
                                _table.setResultSet( _database.getConnection(), resultSet, _objectOwner, _objectName, null, true );
                                _dataAvailableLock.wait();
                            } catch(InterruptedException ie)
                            {}
                        }
                    } catch(Throwable t)
                    {
                        if( t instanceof Exception )
                            throw (Exception)t;
                        throw new Exception( t );
                    }
                }

                // Cancelling from the loading dialog goes through cancelQuery, which cancels the
                // running JDBC statement.
                public void cancel()
                {
                    cancelQuery();
                }
            };

            CancelableTaskRunner.runTask( Support.getViewerFrame(), Support.getString("DATA_TABP_WINT_LOADING_DATA"), Support.getString("LBLE_LOADING"), _task );
        } catch(MLException e)
        {
            Support.showMLException( e, Support.getString( "ERRM_CANNOT_GET_ROW" ) );
        }
        finally
        {
            // The grid is shown only if the task finished, succeeded and was not cancelled;
            // clearing _task stops handleException from consulting it, and the opening flag is
            // reset for the next call.
            _table.setVisible( _task != null && _task.hasCompleted.get() && _task.wasSuccessful.get() && !_task.wasCancelled.get() );
            _task = null;
            _isQueryOpening = false;
        }
    }

    /**
     * Close query.
     */
    public void closeQuery()
    {
        // After destroy the table and query are gone, so nothing is closed.
        if( _isDestroyed )
            return;

        if( _isQueryOpen )
        {
            try
            {
                // If a pending cell edit cannot be completed, focus returns to the grid and the
                // query stays open, though the finally block still commits.
                if( !_table.completeEditing() )
                {
                    _table.requestFocusInWindow();
                } else
                {
                    _table.interrupt();
                    _table.setVisible( false );

                    // The open flag is cleared only when a query object exists to close.
                    if( _query != null )
                    {
                        _query.close();
                        _isQueryOpen = false;

                        _query = null;
                    }
                }
            } finally
            {
                // Committing here ends the transaction used by the fetch, whether or not the query
                // was closed.
                clearDatabaseLocks();
            }
        }
    }

    /**
     * Cancel query.
     */
    public void cancelQuery()
    {
        if( _isDestroyed )
            return;

        if( _isQueryOpen )
        {
            try
            {
                if( !_table.completeEditing() )
                {
                    _table.requestFocusInWindow();
                } else
                {
                    _table.interrupt();
                    _table.setVisible( false );

                    // Cancel runs first to stop a fetch in progress; any error from it is ignored,
                    // then the query and statement are closed and the statement is nulled even if
                    // closing fails.
                    synchronized(this)
                    {
                        if( _statement != null )
                        {
                            try
                            {
                                _statement.cancel();
                            }
                            catch(Throwable e)
                            {
                                // ignore
                            }
                            finally
                            {
                                try
                                {
                                    if( _query != null )
                                        _query.close();
                                    _statement.close();
                                }
                                catch(Throwable e)
                                {
                                    // ignore
                                }
                                _statement = null;
                            }
                        }
                    }

                    // Unlike closeQuery, the open flag is cleared here whatever state the
                    // statement was in.
                    _isQueryOpen = false;

                    _query = null;
                }
            } finally
            {
                clearDatabaseLocks();
            }
        }
    }

    public void clearDatabaseLocks()
    {
        // Skipped when the panel is destroyed (no database) or disconnected; commit failures are
        // ignored.
        if( _database != null && _database.isConnected() )
        {
            try
            {
                _database.commit();
            } catch(MLException me)
            {
                // ignore
            }
        }
    }

    public boolean isEditable()
    {
        return _table.isEditable();
    }

    public boolean confirmOperation( int operationID )
    {
        // Ids 0 and 2 share the update question and its "ConfirmUpdateRow" profile key, 1 asks
        // about delete and 3 about cancel; each key lets the user suppress that dialog. Any other
        // id throws AssertionError.
        switch( operationID )
        {
            case 0:
            case 2:
                return DoNotShowAgainDialog.showQuestionYesNoDialog(
                           _viewerManager.getViewerFrame(),
                           Support.getString( "DATA_TABP_QUES_CONFIRM_UPDATE" ),
                           Support.getProfile(), "ConfirmUpdateRow", true );

            case 1:
                return DoNotShowAgainDialog.showQuestionYesNoDialog
                    (_viewerManager.getViewerFrame(), Support.getString( "DATA_TABP_QUES_CONFIRM_DELETE" ),
                     Support.getProfile(), "ConfirmDeleteRow", true );

            case 3:
                return DoNotShowAgainDialog.showQuestionYesNoDialog
                    (_viewerManager.getViewerFrame(), Support.getString( "DATA_TABP_QUES_CONFIRM_CANCEL" ),
                     Support.getProfile(), "ConfirmCancelRow", true );
        }

        throw new AssertionError( "Unexpected operation type: " + operationID );
    }

    protected void _setAutoCommit( boolean autoCommit )
    {
        try
        {
            // A failure to change autocommit is ignored, so the edit still runs in whatever mode
            // the connection has.
            _database.getMLConnection().setAutoCommit( autoCommit );
        } catch(MLException me)
        {
            // ignore
        }
    }

    protected String _getDateOrder()
    {
        // Returns null for other products, and also when reading the connection property fails;
        // the query is closed in every case.
        if( !_isSQLAnywhere )
            return null;

        SQLQuery sq = _database.createQuery();
        String dateOrder; // may be null

        try
        {
            sq.open( "SELECT CONNECTION_PROPERTY( 'date_order' )" );
            sq.next();
            dateOrder = sq.getString( 1 );
        } catch(MLException ignore)
        {
            dateOrder = null;
        } finally
        {
            sq.close();
        }

        return dateOrder;
    }

    protected void _setDateOrder( String dateOrder )
    {
        if( !_isSQLAnywhere )
            return;

        try
        {
            // A null order builds "SET TEMPORARY OPTION date_order =" with no value, used to reset
            // the option to its default; "DMY" would build "... date_order = 'DMY'".
            _database.execute( "SET TEMPORARY OPTION date_order ="
                                + (dateOrder != null ? " '" + dateOrder + '\'' : "") );
        } catch(MLException me)
        {
            // ignore
        }
    }

    protected void _setReturnDateTimeAsString( boolean status )
    {
        if( !_isSQLAnywhere )
            return;

        try
        {
            // true sends 'On' and false sends 'Off'; other products skip the statement.
            _database.execute( "SET TEMPORARY OPTION \"return_date_time_as_string\" = '"
                               + (status ? "On" : "Off") + '\'' );
        } catch(MLException me)
        {
            // ignore
        }
    }

    protected boolean _isSystemObject()
    {
        // An object counts as a system object if its name is a MobiLink system table or, on SQL
        // Anywhere, its owner is "dbo".
        if( Database.isMobiLinkSystemTable( _objectName ) )
            return true;

        if( _isSQLAnywhere && _objectOwner.equals( "dbo" ) )
            return true;

        return false;
    }

    protected boolean _promptForSystemTableChange()
    {
        // Only an explicit Yes allows the change; No or closing the dialog refuses it.
        return Support.showQuestionYesNo( Support.getString( "DATA_TABP_QUES_CONFIRM_SYS_TABLE_CHANGE" ) ) == JOptionPane.YES_OPTION;
    }

    protected void _logSQLStatement( String sql )
    {
        // trace the SQL only while a database is set
        if( _database != null )
        {
            // Each statement is added to the connection's SQL trace before it is executed.
            _database.getMLConnection().addTracedSQL( sql, null, null, false, false );
        }
    }

    /**
     * Always returns true, whether the error is suppressed after a cancelled load or shown to the
     * user.
     */
    public boolean handleException( ResultSetTableEvent rste )
    {
        if( _task != null && _task.wasCancelled.get() )
        {
            // errors after a cancelled load are not reported
            return true;
        }

        Exception e = rste.getException();

        String errorMessage = Support.getString( "ERRM_CANNOT_GET_ROW" );

        if( _database != null && e instanceof SQLException )
        {
            SQLException se = (SQLException)e;
            Support.showSQLException( se, errorMessage );

            String state = se.getSQLState();
            int code = se.getErrorCode();

            // Only SQL state "HY000" with error code -660 triggers a rollback; a failed rollback
            // is reported as an unknown error.
            if(     "HY000".equals( state ) && code == -660)
            {
                try
                {
                    _database.rollback();
                }
                catch( MLException me )
                {
                    Support.showMLException( me, Support.getString( "ERRM_UNKNOWN_ERROR" ) );
                }
            }
        } else
        {
            Support.showDetailsError( e, errorMessage );
        }

        // While the load is still running, cancelling its dialog lets the blocked openQuery finish
        // and hide the grid.
        if( _task != null && !_task.hasCompleted.get() && _task.runner != null && _task.runner._dialog != null )
        {
            // close the loading dialog
            _task.runner._dialog._cancel();
        }

        return true;
    }

    protected class MLPluginSAResultSetTableClient extends SAResultSetTableClient
    {
        protected MLPluginSAResultSetTableClient()
        {
            super( _database.getMLConnection().getConnection(), Support.getViewerFrame() );
        }

        public ResultSetTableClient.NextAction executeSQL( ResultSetTable rst, ResultSetTableClient.Operation opid,
                                                           String sql, Object[] sourceRows,
                                                           int[] rowModifierAttributes )
        {

            // For system objects the system table question decides; for other tables the matching
            // confirmOperation id decides. Deleting from a "dbo"-owned SQL Anywhere table and
            // answering No therefore gives CANCEL.
            final Boolean proceed;
            if( opid == ResultSetTableClient.Operation.DELETE || opid == ResultSetTableClient.Operation.MULTIPLE_DELETE )
            {
                proceed = _isSystemObject() && _promptForSystemTableChange()
                          || !_isSystemObject() && confirmOperation( 1 );
            }
            else if( opid == ResultSetTableClient.Operation.INSERT )
            {
                proceed = _isSystemObject() && _promptForSystemTableChange()
                          || !_isSystemObject() && confirmOperation( 0 );
            }
            else if( opid == ResultSetTableClient.Operation.UPDATE )
            {
                proceed = _isSystemObject() && _promptForSystemTableChange()
                          || !_isSystemObject() && confirmOperation( 2 );
            }
            else
            {
                proceed = Boolean.TRUE;
            }

            final ResultSetTableClient.NextAction nextAction;
            if( proceed == null )
            {
                nextAction = ResultSetTableClient.NextAction.RETRY;
            }
            else if( !proceed )
            {
                nextAction = ResultSetTableClient.NextAction.CANCEL;
            }
            else
            {
                try
                {
                    // Autocommit stays off for the edit so the later commit or rollback is
                    // explicit; the outer finally turns it back on even if the statement throws.
                    _setAutoCommit( false );

                    // now change the date_order
                    String dateOrderOld = _getDateOrder();
                    try
                    {
                        // The session date_order is saved, cleared for the edit, and restored in
                        // the inner finally, so the user's setting survives a failing statement.
                        _setDateOrder( null ); // reset date_order to its default

                        _logSQLStatement( sql );
                        nextAction = super.executeSQL( rst, opid, sql, sourceRows, rowModifierAttributes );
                    } finally
                    {
                        _setDateOrder( dateOrderOld ); // revert
                    }
                } finally
                {
                    _setAutoCommit( true );
                }
            }

            // A completed edit is committed at once, and any result but RETRY refreshes the viewer
            // selection.
            if( nextAction == ResultSetTableClient.NextAction.COMPLETE )
            {
                clearDatabaseLocks();
            }

            if( nextAction != ResultSetTableClient.NextAction.RETRY )
            {
                _updateViewerSelection();
            }

            return nextAction;
        }

        public boolean executeRefetchSQL( ResultSetTable rst, ResultSetTableClient.Operation opid, String sql, ResultSetTableClient.RefetchCallback rc )
        {
            // The refetch uses the same date_order reset as edits plus string dates; the options
            // are restored in reverse order of setting, each in its own finally block.
            String dfOld = _getDateOrder();
            try
            {
                _setDateOrder( null ); // reset date_order to its default
                try
                {
                    _setReturnDateTimeAsString( true );
                    _logSQLStatement( sql );
                    return super.executeRefetchSQL( rst, opid, sql, rc );
                } finally
                {
                    _setReturnDateTimeAsString( false );
                }
            } finally
            {
                _setDateOrder( dfOld );
            }
        }
    }

    /**
     * The client for other products has no confirmation prompts or date options; it only traces
     * the SQL and turns autocommit off for the edit.
     */
    protected class MLPluginGenericResultSetTableClient extends GenericResultSetTableClient
    {
        protected MLPluginGenericResultSetTableClient()
        {
            super( _database.getMLConnection().getConnection(), Support.getViewerFrame() );
        }

        public ResultSetTableClient.NextAction executeSQL( ResultSetTable rst, ResultSetTableClient.Operation opid,
                                                           String sql, Object[] sourceRows,
                                                           int[] rowModifierAttributes )
        {

            try
            {
                _setAutoCommit( false );

                _logSQLStatement( sql );
                return super.executeSQL( rst, opid, sql, sourceRows, rowModifierAttributes );
            } finally
            {
                _setAutoCommit( true );
            }
        }
    }
}
