package com.sybase.mobilink.plugin;

import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.mobilink.Project;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseTablePanel;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.SybRowHeader;

import ianywhere.ml.admin.Admin;
import ianywhere.ml.admin.AdminConn;
import ianywhere.ml.admin.AdminException;
import ianywhere.ml.admin.AgentEvent;
import ianywhere.ml.admin.Command;
import ianywhere.ml.admin.SchemaNameCommand;
import ianywhere.ml.admin.Task;
import ianywhere.ml.admin.TaskRecipient;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

// this Plugin General Components component is used to display task results
// (aka command results)
class TaskResultsDetailsPanel
    extends SQLAnyBaseTablePanel
    implements ActionListener
{

    private static final String ALL_RUNS_PROFKEY_SUFFIX = ".allRuns";
    private static final String ONE_RUN_PROFKEY_SUFFIX = ".oneRun";

    private static final int DEFAULT_WIDTH_SUMMARY     = 300;
    private static final int DEFAULT_WIDTH_RUN         = 75;
    private static final int DEFAULT_WIDTH_RESULT_CODE = 75;
    private static final int DEFAULT_WIDTH_RESULT      = 150;

    private static final int[] DEFAULT_WIDTHS_ALL_RUNS = {
        DEFAULT_WIDTH_SUMMARY,
        DEFAULT_WIDTH_RUN,
        DEFAULT_WIDTH_RESULT_CODE,
        DEFAULT_WIDTH_RESULT
    };

    private static final int[] DEFAULT_WIDTHS_ONE_RUN = {
        DEFAULT_WIDTH_SUMMARY,
        DEFAULT_WIDTH_RESULT_CODE,
        DEFAULT_WIDTH_RESULT
    };

    // the task whose results are displayed in this panel
    private DeployedTaskBO _deployedTaskBO;

	// the details of the database containing the task's events; provides
    // the admin connection
    private Project.DatabaseInfo _databaseInfo;

    // the task whose results are displayed; null if it couldn't be loaded
    private Task _task;

    // the results of all runs of the selected recipient's command(s);
    // in event time order; may be null
    private AgentEvent[] _commandResults = null;

    // the commands executed by the task; may be null
    private Command[] _commands = null;

    // user interface components
    private SQLAnyGridBagPanel _panel;
    private RecipientComboBox _recipient;
    private SQLAnyLabel _commandsLabel;
    private SQLAnyLabel _runLabel;
    private RunComboBox _run;
    private ResultTableModel _model;
    private ResultTable _table;
    private JScrollPane _scrollPane;
    private JTableHeader _tableHeader;
    private SybRowHeader _rowHeader;

    private SQLAnyMenu _contextMenu;

    TaskResultsDetailsPanel(DeployedTaskBO t,
                            Project.DatabaseInfo info)
    {
		super(Support.getString("TABP_RESULTS"));
		
		_deployedTaskBO = t;
		_databaseInfo = info;

        // get the task whose results are displayed
		AdminConn conn = _databaseInfo.getAdminConn();
		try {
			_task = Admin.getTask(conn, t.getRemoteTask().getName());
		}
		catch (AdminException ae) {
			Support.showAdminException(null,
				Support.getString("REMOTETASK_ERRM_LOAD_FAILED"), ae);
			_task = null;
		}

        _panel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);

        _recipient = new RecipientComboBox();
        _recipient.addActionListener(this);
        SQLAnyLabel recipientLabel = new SQLAnyLabel(Support.getString("TASKRESULTVIEW_LBCM_RECIPIENT"));
        recipientLabel.setLabelFor(_recipient);

        _run = new RunComboBox();
        _run.addActionListener(this);
        _runLabel = new SQLAnyLabel(Support.getString("TASKRESULTVIEW_LBCM_RUN"));
        _runLabel.setLabelFor(_run);

        _model = new ResultTableModel();
        _table = new ResultTable(_model);
        _tableHeader = _table.getTableHeader();

        _scrollPane = new JScrollPane(_table);
        _rowHeader = new SybRowHeader(_table);
        _scrollPane.setRowHeaderView(_rowHeader);

        _commandsLabel = new SQLAnyLabel(Support.getString("TASKRESULTVIEW_LBCM_COMMANDS"));
        _commandsLabel.setLabelFor(_table);

        // bind VK_ENTER and VK_ENTER+SHIFT to the "openResultsDialog" action
        String actionName = "openResultsDialog";
        InputMap im = _table.getInputMap(JComponent.WHEN_FOCUSED);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), actionName);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_DOWN_MASK), actionName);

        // set the unique action for opening the command result dialog
        _table.getActionMap().put(actionName, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                openResultsDialog();
            }
        });

        // add the components to the panel
        _panel.add(recipientLabel,
                   0, 0,
                   1, 1,
                   0.0, 0.0,
                   GridBagConstraints.LINE_START,
                   GridBagConstraints.NONE,
                   new Insets(5, 5, 5, 0));
        _panel.add(_recipient,
                   1, 0,
                   1, 1,
                   1.0, 0.0,
                   GridBagConstraints.LINE_START,
                   GridBagConstraints.HORIZONTAL,
                   new Insets(5, 5, 5, 5));
        _panel.add(_runLabel,
                   2, 0,
                   1, 1,
                   0.0, 0.0,
                   GridBagConstraints.LINE_START,
                   GridBagConstraints.NONE,
                   new Insets(5, 5, 5, 0));
        _panel.add(_run,
                   3, 0,
                   1, 1,
                   1.0, 0.0,
                   GridBagConstraints.LINE_START,
                   GridBagConstraints.HORIZONTAL,
                   new Insets(5, 5, 5, 5));
        _panel.add(_commandsLabel,
                   0, 1,
                   0, 1,
                   1.0, 0.0,
                   GridBagConstraints.LINE_START,
                   GridBagConstraints.HORIZONTAL,
                   new Insets(5, 5, 5, 5));
        _panel.add(_scrollPane,
                   0, 2,
                   0, 1,
                   1.0, 1.0,
                   GridBagConstraints.LINE_START,
                   GridBagConstraints.BOTH,
                   new Insets(0, 0, 0, 0));
    }

    public void destroy()
    {
        super.destroy();

        if (_recipient != null) {
            _recipient.removeActionListener(this);
        }
        if (_run != null) {
            _run.removeActionListener(this);
        }

		_deployedTaskBO = null;
        _databaseInfo = null;
        _task = null;
        _commandResults = null;
        _commands = null;

        _panel = null;
        _recipient = null;
        _commandsLabel = null;
        _runLabel = null;
        _run = null;
        _model = null;
        _table = null;
        _scrollPane =  null;
        _tableHeader = null;
        _rowHeader = null;

        _contextMenu =  null;
    }

    // public methods required by SQLAnyBaseTablePanel
    // -----------------------------------------------------------------------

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
        return _tableHeader;
    }

    public SybRowHeader getSybRowHeader()
    {
        return _rowHeader;
    }

    public int[] getDefaultColumnWidths()
    {
        return _run.getSelectedRunNumber() == -1 ?
            DEFAULT_WIDTHS_ALL_RUNS :
            DEFAULT_WIDTHS_ONE_RUN;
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
        return getClass().getName() +
            (_run.getSelectedRunNumber() == -1 ?
                ALL_RUNS_PROFKEY_SUFFIX :
                ONE_RUN_PROFKEY_SUFFIX);
    }

    public boolean persistColumnWidths()
    {
        return true;
    }

    public boolean persistSortColumn()
    {
        return false;
    }

    public boolean populate()
    {
        return this._table.populateTable();
    }

    public int getSortColumn()
    {
        return -1;
    }

    public boolean isAscending()
    {
        return true;
    }

    public void sort(int tableColumnIndex,
                     boolean isAscending)
    {
    }

    public SCMenu getContextMenu(boolean invokedFromMenuItem,
                                 Enumeration selectedObjects)
    {
        if (_contextMenu != null) {
            return _contextMenu;
        }

        // create the context menu
        _contextMenu = new SQLAnyMenu();
        SQLAnyMenuItem item;

        // 3221 is the "result details" command id
        item = new SQLAnyMenuItem(3221,
            Support.getString("TASKRESULT_CTXT_MENU_DETAILS"), null);
        _contextMenu.addItem(item);

        return _contextMenu;
    }

    public int getEnabledViewerToolBarButtons(Enumeration selectedObjects)
    {
        return 0;
    }

    public void onCommand(JFrame frame,
                          int commandId,
                          Enumeration selectedObjects,
                          int clickCount)
    {
        switch (commandId) {
            case 3221:
                openResultsDialog();
                break;
            default:
                // unknown command; simply ignore it
                break;

        }
    }

    public void mouseClicked(MouseEvent e)
    {
        Object source = e.getSource();

        // open the event properties dialog on a double-click of the mouse
        // button on a table row or an entry in the row header

        if (e.getClickCount() == 2) {
            if (source == _table || source == _rowHeader) {
                openResultsDialog();
            }
        }

        super.mouseClicked(e);  // call the base class to select the row
    }

    // private methods
    // -----------------------------------------------------------------------

    // enables this panel's components if a recipient is selected; disables
    // them otherwise
    private void enableComponents()
    {
        boolean enable = (_recipient.getSelectedItem() != null);

        _runLabel.setEnabled(enable);
        _run.setEnabled(enable);
        _commandsLabel.setEnabled(enable);
        _table.setEnabled(enable);
    }

    // (re-) sets the run combo box's model data according to what exists 
    // for the selected recipient; also causes "(all)" to be the default 
    // selected item
    private void setRunComboBoxModelData()
    {
        // index of a trailing schema-name command within the task's commands;
        // its results are not shown
        int schemaNameIndex = -1;

        // get the selected recipient; if one is not selected set nothing
        Object item = _recipient.getSelectedItem();
        if (item == null) {
            return;
        }
        String recipient = item.toString();

        // get the admin connection; if it's not setup set nothing
        AdminConn ac = _databaseInfo.getAdminConn();
        if (ac == null) {
            return;
        }
        
		// if can't get the task details, we can't get the task results
		if (_task == null) {
			return;
		}
        
		String procCmdName = _deployedTaskBO.getRemoteTask().getName();

        try {
            // get the potential schema-name command
            int cmdCount = _task.getCommandCount();
            if (cmdCount > 0) {
            	Object c = _task.getCommand(cmdCount - 1);
            	if (c instanceof SchemaNameCommand) {
            		schemaNameIndex = cmdCount - 1;
            		cmdCount--;
            	}
            }

            // cache the command details so we don't have to keep refetching it
            _commands = new Command[cmdCount];
            for (int i = 0; i < cmdCount; i++) {
                _commands[i] = _task.getCommand(i);
            }

            // get the list of all results
            Vector results = Admin.getTaskResults(ac,
                                                  recipient,
                                                  procCmdName,
                                                  -1);

            AgentEvent cmdResult;

            // make a set of just the command results; if there were results
            // for schema-name command skip them
            List l = new ArrayList();

            for (Iterator i = results.iterator(); i.hasNext(); ) {

                cmdResult = (AgentEvent) i.next();

                switch (cmdResult.getEventType()) {

                case COMMAND_RESULT:
                case COMMAND_ERROR:
                case TASK_ABORT_COMMAND_ERROR:
                case TASK_ABORT_TIME_EXCEEDED:
                case TASK_ABORT_RETRY_COUNT_EXCEEDED:

                    // if the command whose results are being added was a 
                    // schema-name command whose results should not be shown
                    // then continue with the next result event
                    if (schemaNameIndex != -1 && cmdResult.getCommandNumber() - 1 == schemaNameIndex) {
                        continue;
                    }
					
                    // if we get here, it's an event we should include
                    l.add(cmdResult);

                }
            }

            // from the list, build an array of the command results
            AgentEvent[] commandResults = new AgentEvent[l.size()];
            l.toArray(commandResults);

            // sort the results by timestamp
            Arrays.sort(commandResults, new AgentTimestampComparator());

            _commandResults = commandResults;

            // set the run combo box
            _run.setModelFromEvents(commandResults);

        } catch (AdminException e) {
            _commandResults = new AgentEvent[0];
            _run.setModelFromEvents(_commandResults);
            Support.showAdminException(
                Support.getViewerFrame(),
                Support.getString("REMOTETASK_ERRM_LOAD_EVENTS_FAILED"),
                e);
        }
    }

    // (re-) sets the table model data according to what exists for the
    // selected run
    private void setTableModelData()
    {
        if (_commandResults == null) {
            return;
        }

        ArrayList data = new ArrayList();

        long selectedRunNumber = _run.getSelectedRunNumber();

        for (int i = 0; i < _commandResults.length; i++) {
            if (selectedRunNumber == -1 ||
                _commandResults[i].getRunNumber() == selectedRunNumber)
            {
                data.add(_commandResults[i]);
            }
        }

        _model.setData(data, (selectedRunNumber == -1));

        _loadColumnWidthsPreference();
    }

    private void openResultsDialog()
    {
        // create the dialog
        CommandResultsDialog crd = new CommandResultsDialog(Support.getViewerFrame());
        crd.setVisible(true);

        // on dismiss, release any lingering resources
        crd.releaseResources();
    }

    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();

        if (source == _recipient) {
            // the recipient combo box has changed; update the run combo box
            // and the table
            setRunComboBoxModelData();
            setTableModelData();
        }
        else if (source == _run) {
            // the run combo box has changed; update the table
            setTableModelData();
        }
    }
	
	class ResultTable
		extends JTable
	{
		ResultTable(ResultTableModel table)
		{
			super(table);
			
			// fixed column order, no auto-resizing, single row selection
			this.getTableHeader().setReorderingAllowed(false);
			this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}		
		
        public boolean populateTable()
        {
            if (_recipient.isModelSet() == false) {
                try {
                    // get the admin connection; if it's not setup then cannot 
                    // fetch the object(s) to populate the table with
                    AdminConn ac =_databaseInfo.getAdminConn();
                    if (ac == null) {
                        return false;
                    }
					
                    Vector recipients = 
                        Admin.getTaskRecipients(ac, 
                                                _deployedTaskBO.getRemoteTask().getName(), 
                                                false);

                    _recipient.setModelFromEvents(recipients);

                } catch (AdminException e) {
                    Support.showAdminException(null,
                        Support.getString("REMOTETASK_ERRM_LOAD_RECIPIENTS_FAILED"), e);
                    return false; 
                }
            }

            // assuming the recipient's model was set above, set the run
            // combo box's model data and default selected item; also sets
            // the table's data according to the run combo box's model data
            if (_model.isDataSet() == false) {
                setRunComboBoxModelData();
                setTableModelData();
            }

            enableComponents();
            
            return true;
        }

        AgentEvent getSelectedAgentEvent()
        {
            AgentEvent ae;

            int row = this.getSelectedRow();
            if (row == -1) {
                // no item selected
                ae = null;
            }
            else {
                // if the table has been sorted, row will be in terms of the 
                // view, not the model; get the model's index
                row = this.convertRowIndexToModel(row);
                ae = _model.getAgentEvent(row);
            }

            return ae;
        }
		
	}
	
    class ResultTableModel
        extends AbstractTableModel
    {
        private String[] _columnNames;
        private ArrayList<AgentEvent> _data;
        private boolean _showRunColumn = false;

        ResultTableModel()
        {
            _columnNames = new String[] {
                Support.getString("TBLH_SUMMARY"),
                Support.getString("TBLH_RUN"),
                Support.getString("TBLH_RESULT_CODE"),
                Support.getString("TBLH_RESULT")
            };

            _data = null;
        }

        // returns true if setData has been called with data; false otherwise
        boolean isDataSet()
        {
            return _data != null;
        }

        void setData(ArrayList<AgentEvent> data, boolean showRunColumn)
        {
            _data = data;

            boolean previousShowRunColumn = _showRunColumn;
            _showRunColumn = showRunColumn;

            if (_showRunColumn != previousShowRunColumn) {
                // the column names have changed; column names and count changed
                fireTableStructureChanged();
            }
            else {
                // the whole table has changed
                fireTableDataChanged();
            }
        }

        AgentEvent getAgentEvent(int row)
        {
            return _data.get(row);
        }

        public int getRowCount()
        {
            return _data == null ? 0 : _data.size();
        }

        public int getColumnCount()
        {
            return _showRunColumn ? 4 : 3;
        }

        public String getColumnName(int column)
        {
            if (_showRunColumn == false && column >= 1) {
                column++;
            }
            return _columnNames[column];
        }

        public Class getColumnClass(int column)
        {
            if (_showRunColumn == false && column >= 1) {
                column++;
            }
            
            if (column == 1 || column ==2) {
                return Long.class;
            }

            return String.class;
        }

        public Object getValueAt(int row, int column)
        {
            if (_data == null || row+1 > _data.size()) {
                return null;
            }

            if (_showRunColumn == false && column >= 1) {
                column++;
            }

            AgentEvent cr = _data.get(row);

            Object value;
            switch (column) {
            case 0:
                // get the command from the command-number; if the command 
                // number is 0 then it's not a command but an event
                int commandNumber = cr.getCommandNumber();
                if (commandNumber > 0) {
                    value = Support.getCommandSummary(_commands[commandNumber - 1]);
                }
                else {
                    value = Support.getEventSummary(cr);
                }
                break;
            case 1:
                value = new Long(cr.getRunNumber());
                break;
            case 2:
                value = new Long(cr.getResultCode());
                break;
            case 3:
                String resultText = cr.getResultText();
                if (resultText == null) {
                    value = "";
                }
                else {
                    if (resultText.length() > 256) {
                        resultText = resultText.substring(0, 256) + "...";
                    }
                    value = resultText.replaceAll("\r|\n", " ");
                }
                break;
            default:
                value = "";
            }

            return value;
        }
    }

    private class AgentTimestampComparator
        implements Comparator<AgentEvent>
    {
        public int compare(AgentEvent a1, AgentEvent a2)
        {
            return a1.getEventTime().compareTo(a2.getEventTime());
        }

        public boolean equals(Object obj)
        {
            return obj instanceof AgentTimestampComparator;
        }
    }

    private class RecipientComboBox
        extends SQLAnyComboBox
    {
        private boolean _isModelSet = false;

        void setModelFromEvents(Vector<TaskRecipient> recipients)
        {
            // the list holds each distinct agent id once, sorted
            Set<String> recipientSet = new HashSet<String>();

            for (TaskRecipient tr : recipients) {
                recipientSet.add(tr.getAgentID());
            }

            String[] array = new String[recipientSet.size()];
            recipientSet.toArray(array);

            Arrays.sort(array, Collator.getInstance());

            DefaultComboBoxModel model;
            model = new DefaultComboBoxModel(array);

            this.setModel(model);

            _isModelSet = true;
        }

        boolean isModelSet()
        {
            return _isModelSet;
        }

    }

    private class RunComboBox
        extends SQLAnyComboBox
    {
        RunComboBox()
        {
            super();

            RunComboBoxRenderer r = new RunComboBoxRenderer();

            this.setRenderer(r);
        }

        void setModelFromEvents(AgentEvent[] commandResults)
        {
            // included in the list is one item called "(all)" that if selected
            // will cause all runs to be included in the table; followed by the
            // first result of each new run number, in event time order
            Vector v = new Vector();
            v.add(null);  // for the "(all)" displayed element
            long runNumber = -1;
            int len = commandResults.length;

            for (int i = 0; i < len; i++) {
                if (commandResults[i].getRunNumber() > runNumber) {
                    runNumber = commandResults[i].getRunNumber();
                    v.add(commandResults[i]);
                }
            }

            DefaultComboBoxModel model;
            model = new DefaultComboBoxModel(v);

            this.setModel(model);
        }

        // returns the selected run number; -1 is the value returned to signify
        // all runs is selected
        long getSelectedRunNumber()
        {
            // get the run number of the selected item
            AgentEvent ce = (AgentEvent) this.getSelectedItem();
            if (ce == null) {
                return -1;
            }

            return ce.getRunNumber();
        }
    }

    // the plain cell renderer for the run combo box that also shows the event
    // time of the run's first result
    private class RunComboBoxRenderer
        extends DefaultListCellRenderer
    {
        private SimpleDateFormat _formatter;

        private Font _normalFont = this.getFont();
        private Font _specialFont = _normalFont.deriveFont(Font.ITALIC);

        RunComboBoxRenderer()
        {
            super();

            _formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }

        public Component getListCellRendererComponent(JList list,
            Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            String text;

            boolean textIsAll = (value == null);

            if (textIsAll) {
                // it's not a run, but the entry to indicate all runs
                text = Support.getString("MISC_ALL_PARENTHESIZED");
            }
            else {
                AgentEvent cr = (AgentEvent) value;
            	text = MessageText.format(Support.getString("TASKRESULT_DETAILS_DLG_CMBO_RUN_ON_EVENT_TIME"),

                    new Object[] {
                        Long.toString(cr.getRunNumber()),
                        _formatter.format(cr.getEventTime())
                    }
                );
            }

            Component comp = super.getListCellRendererComponent(
                list, text, index, isSelected, cellHasFocus);

            if (textIsAll) {
                comp.setFont(_specialFont);
            }
            else {
                comp.setFont(_normalFont);
            }

            return comp;
        }
    }

    private class CommandResultsDialog
        extends EventDetailsDialog
    {

        CommandResultsDialog(Window owner)
        {
            super(owner, Support.getString("TASKRESULT_DETAILS_DLG_WINT_COMMAND_RESULT"));
        }

        protected AgentEvent getSelectedAgentEvent()
        {
            return _table.getSelectedAgentEvent();
        }

        protected boolean canMoveBack()
        {
            return _table.getSelectedRow() > 0;
        }

        protected boolean canMoveForward()
        {
            int rowCount = _table.getRowCount();
            return _table.getSelectedRow() < rowCount-1;
        }

        protected void selectPreviousEvent()
        {
            int row = _table.getSelectedRow() - 1;
            _selectAndScrollToRow(row);
        }

        protected void selectNextEvent()
        {
            int row = _table.getSelectedRow() + 1;
            _selectAndScrollToRow(row);
        }

        protected Command[] getCommands()
        {
            return _commands;
        }

        protected boolean showAllDetails()
        {
            return true;
        }

        private void _selectAndScrollToRow(int row)
        {
            Rectangle currentCellRect = _table.getCellRect(row, 0, true);
            Rectangle visibleRect = _table.getVisibleRect();

            _table.setRowSelectionInterval(row, row);

            visibleRect.setBounds(visibleRect.x, currentCellRect.y,
                visibleRect.width, currentCellRect.height);
            _table.scrollRectToVisible(visibleRect);
        }
    }
}
