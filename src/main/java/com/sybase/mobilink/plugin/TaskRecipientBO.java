/*
 * Represents one task assignment of an agent as a tree item, with column values and a context menu
 * to start or cancel the task. Menu commands go through onCommand to changeTask. changeTask calls
 * the admin API on the agent's admin connection inside a manual transaction, then refreshes the
 * agent so the list shows the new state.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import ianywhere.ml.admin.Admin;
import ianywhere.ml.admin.AdminConn;
import ianywhere.ml.admin.AdminException;
import ianywhere.ml.admin.TaskRecipient;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * A deployed task assigned to an agent, shown in the agent's Tasks tab.
 */
class TaskRecipientBO extends SQLAnyBaseItem {
	static final int CMD_CANCEL_TASK = 3260;
	static final int CMD_START_TASK = 3261;

	private AgentBO _agentBO;
	private TaskRecipient _recipient;

	TaskRecipientBO( AgentBO agentBO, TaskRecipient recipient ) {
		super( recipient.getTaskName(), agentBO );
		_agentBO = agentBO;
		_recipient = recipient;
	}

	public Icon getImage( boolean expanded ) {
		return MLPluginImageConstants.ICON_REMOTETASK;
	}

	public String getDisplayName( int columnIndex ) {
		// Any column index other than 10, 3, 5, 6, 7 and 8, such as 0, shows the task name.
		switch( columnIndex ) {
		case 10:
			return _recipient.getRemoteDBClassName();
		case 3:
			// The state code is appended to a resource key, so each state needs its own
			// TASKRECIPIENT_STATE_ string.
			return Support.getString( "TASKRECIPIENT_STATE_" + _recipient.getState() );
		case 5:
			return Integer.toString( _recipient.getNumberOfRuns() );
		case 6:
			return Integer.toString( _recipient.getNumberOfErrors() );
		case 7:
			return SQLAnyUtils.getDisplayTimestamp( _recipient.getAssignedTime(), false );
		case 8:
			return SQLAnyUtils.getDisplayTimestamp( _recipient.getLastModified(), false );
		default:
			return _recipient.getTaskName();
		}
	}

	public SCMenu getContextMenu( boolean popup, Enumeration menuHints ) {
		SQLAnyMenu menu = new SQLAnyMenu();
		// Start is enabled for every state except R, and cancel only for states A and R.
		menu.addItem( new SQLAnyMenuItem( CMD_START_TASK, null,
										  Support.getString( "TASKRECIPIENT_CTXT_MENU_START" ),
										  Support.getString( "TASKRECIPIENT_CTXT_MHNT_START" ), null, !_recipient.getState().equals( "R" ) ) );
		menu.addItem( new SQLAnyMenuItem( CMD_CANCEL_TASK, null,
										  Support.getString( "TASKRECIPIENT_CTXT_MENU_CANCEL" ),
										  Support.getString( "TASKRECIPIENT_CTXT_MHNT_CANCEL" ), null, _recipient.getState().matches( "[AR]" ) ) );
		return menu;
	}

	public void onCommand( JFrame parent, int menuID, Enumeration selectedBOs, int selectedNodeCount ) {
		if( menuID == CMD_START_TASK || menuID == CMD_CANCEL_TASK )
			changeTask( parent, menuID == CMD_START_TASK );
	}

	/** Starts the task now, or cancels it, for the agent. */
	private void changeTask( JFrame parent, boolean start ) {
		AdminConn adminConn = _agentBO.getAdminConn();
		Connection conn = adminConn.getConnection();
		String agentID = _agentBO.getAgentInfo().getID();
		String task = _recipient.getTaskName();
		try {
			// Autocommit is turned off so the admin call and the commit or rollback act as one
			// unit. The finally block turns it back on even when the call fails.
			conn.setAutoCommit( false );
			try {
				if( start )
					Admin.initiateRemoteTask( adminConn, agentID, task );
				else
					Admin.cancelTaskInstance( adminConn, agentID, task );
				conn.commit();
			} catch( AdminException e ) {
				// An admin failure is rolled back and reported with the agent's ID. A SQLException
				// from the transaction calls themselves goes to the outer handler instead.
				conn.rollback();
				Support.showAdminException( parent, MessageText.format( Support.getString( start ? "TASKTOGROUP_DLG_ERRM_INITIATE_FAILED"
																						   : "TASKTOGROUP_DLG_ERRM_CANCEL_FAILED" ),
																		new Object[] { agentID } ), e );
			} finally {
				conn.setAutoCommit( true );
			}
		} catch( SQLException e ) {
			Support.showSQLException( parent, e, Support.getString( "ERRM_DATABASE_ERROR" ) );
		}
		// The agent is refreshed whether the change worked or not.
		_agentBO.refresh();
	}

	public void releaseResources() {
		_agentBO = null;
		_recipient = null;
		super.releaseResources();
	}
}
