/*
 * A table tab of events that agents uploaded to a consolidated database. populate fetches the
 * events for getAgentID (null means every agent) through Admin.getAgentEvents, passes them through
 * the subclass filter, replaces _events and rebuilds the table. The table model reads _events and
 * takes its columns from getSortMenuItems; the agent column exists only when _showAgent is true. A
 * double-click opens a Details dialog, which moves between events by changing the table's selected
 * row.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseTablePanel;
import com.sybase.util.SybRowHeader;

import ianywhere.ml.admin.Admin;
import ianywhere.ml.admin.AdminConn;
import ianywhere.ml.admin.AdminException;
import ianywhere.ml.admin.AgentEvent;
import ianywhere.ml.admin.Command;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * Events tab: the events agents uploaded to a consolidated database (error flag, time, task, remote schema name,
 * optionally the agent, summary); a double-click shows an event's details.
 */
abstract class BaseEventsDetailsPanel extends SQLAnyBaseTablePanel {

    private AdminConn _adminConn;
    private boolean _showAgent;
    private Vector<AgentEvent> _events = new Vector<AgentEvent>();
    private final EventTableModel _model = new EventTableModel();
    private JTable _table = new JTable(_model);
    private JScrollPane _scrollPane = new JScrollPane(_table);
    private SybRowHeader _rowHeader = new SybRowHeader(_table);
    private JPanel _panel = new JPanel(new BorderLayout());

    BaseEventsDetailsPanel(AdminConn adminConn, boolean showAgent, SQLAnyBaseContainer bo) {
        super(Support.getString("TABP_EVENTS"));
        _adminConn = adminConn;
        _showAgent = showAgent;
        // The details dialog works on one selected row and steps through rows one at a time, so
        // only single selection is allowed.
        _table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _scrollPane.setRowHeaderView(_rowHeader);
        _panel.add(_scrollPane, BorderLayout.CENTER);
    }

    // the events to show of those listed
    protected abstract Vector<AgentEvent> filterEventList(Vector<AgentEvent> eventList);

    // the agent whose events are shown; null for all agents
    protected abstract String getAgentID();

    // column titles: the sort menu texts without mnemonics
    public abstract String[] getSortMenuItems();

    public JPanel getJPanel() {
        return _panel;
    }

    public JTable getJTable() {
        return _table;
    }

    public SybRowHeader getSybRowHeader() {
        return _rowHeader;
    }

    public SCProfile getSCProfile() {
        return Support.getProfile();
    }

    public String getProfileKeyPrefix() {
        // Keying by the concrete class name lets each subclass store its own column widths.
        return getClass().getName();
    }

    public boolean persistColumnWidths() {
        return true;
    }

    public boolean populate() {
        try {
            // _events is replaced only after both the fetch and the filter succeed. On an
            // AdminException the previous list stays shown.
            _events = filterEventList(Admin.getAgentEvents(_adminConn, getAgentID()));
            // A structure change rebuilds the columns as well as the rows, so the column names and
            // classes are read again from the model.
            _model.fireTableStructureChanged();
            return true;
        } catch (AdminException e) {
            Support.showAdminException(null, Support.getString("REMOTETASK_ERRM_LOAD_EVENTS_FAILED"), e);
            return false;
        }
    }

    public SCMenu getContextMenu(boolean invokedFromMenuItem, Enumeration selectedObjects) {
        return null;
    }

    public void onCommand(JFrame frame, int commandId, Enumeration selectedObjects, int clickCount) {
    }

    public void mouseClicked(MouseEvent e) {
        super.mouseClicked(e);
        // The base handling runs first. The dialog opens only on a double-click with a row
        // selected.
        if (e.getClickCount() == 2 && _table.getSelectedRow() >= 0) {
            EventDetailsDialog d = new Details();
            d.setVisible(true);
            // The dialog's resources are released once setVisible returns.
            d.releaseResources();
        }
    }

    public void destroy() {
        super.destroy();
        _adminConn = null;
        // After the list is cleared, the model reports zero rows.
        _events.clear();
    }

    // the value of a column: error flag, time, task, remote schema name, [agent,] summary
    private Object getValue(AgentEvent e, int column) {
        // Without the agent column, view column 4 is the summary. Shifting it to 5 makes it fall
        // through to the default case. With the agent column shown, 4 is the agent and 5 is the
        // summary.
        if (!_showAgent && column >= 4) {
            column++;
        }
        switch (column) {
        case 0:
            // The error, abort, failure and expiry event types set the error flag; every other
            // type shows as no error.
            switch (e.getEventType()) {
            case COMMAND_ERROR:
            case TASK_ABORT_COMMAND_ERROR:
            case TASK_ABORT_TIME_EXCEEDED:
            case TASK_ABORT_RETRY_COUNT_EXCEEDED:
            case TASK_FAILURE:
            case TASK_EXPIRED:
                return Boolean.TRUE;
            default:
                return Boolean.FALSE;
            }
        case 1:
            // Formatted in the default time zone, for example 2-digit month and day with a 24-hour
            // clock.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(e.getEventTime());
        case 2:
            return e.getTaskName();
        case 3:
            return e.getRemoteDBClassName();
        case 4:
            return e.getAgentID();
        default:
            return Support.getEventSummary(e);
        }
    }

    private class EventTableModel extends AbstractTableModel {
        public int getRowCount() {
            return _events.size();
        }

        public int getColumnCount() {
            // The column count comes from the sort menu items. The getValue mapping expects 6
            // items when the agent column is shown and 5 when it is not.
            return getSortMenuItems().length;
        }

        public String getColumnName(int column) {
            // Removes the & mnemonic markers so the headers show plain text.
            return getSortMenuItems()[column].replace("&", "");
        }

        public Class getColumnClass(int column) {
            // The Boolean class makes JTable draw the error flag as a check box.
            return column == 0 ? Boolean.class : String.class;
        }

        public Object getValueAt(int row, int column) {
            return getValue(_events.get(row), column);
        }
    }

    private class Details extends EventDetailsDialog {
        Details() {
            super(Support.getViewerFrame(), Support.getString("EVENTDETAILS_DLG_WINT"));
        }

        protected AgentEvent getSelectedAgentEvent() {
            int row = _table.getSelectedRow();
            // The selected row is a view index. It is converted to a model index so the right
            // event is read even when the table is sorted.
            return row < 0 ? null : _events.get(_table.convertRowIndexToModel(row));
        }

        protected boolean canMoveBack() {
            // The bounds are in view order, so stepping follows the order shown in the table.
            return _table.getSelectedRow() > 0;
        }

        protected boolean canMoveForward() {
            return _table.getSelectedRow() < _table.getRowCount() - 1;
        }

        protected void selectPreviousEvent() {
            int row = _table.getSelectedRow() - 1;
            // Moving is done by changing the selection; the dialog then reads the newly selected
            // event through getSelectedAgentEvent.
            _table.setRowSelectionInterval(row, row);
        }

        protected void selectNextEvent() {
            int row = _table.getSelectedRow() + 1;
            _table.setRowSelectionInterval(row, row);
        }

        protected Command[] getCommands() {
            // These details have no commands to show.
            return null;
        }

        protected boolean showAllDetails() {
            return true;
        }
    }
}
