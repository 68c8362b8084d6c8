/*
 * Represents one synchronization agent as a container node beneath an agent set, whose child items
 * are the agent's task recipients loaded through Admin.getTasksForAgent. The constructor finds the
 * enclosing database node for the admin connection and registers with the ProjectBO for
 * task-assignment events, and releaseResources undoes that registration before dropping its
 * references. Menu and toolbar command IDs arrive in onCommand, which either forwards them to the
 * parent or database node or runs a private handler. Each handler that writes to the database
 * reads the selected agents' current settings, prompts for a value, then writes per agent with
 * autocommit off, committing or rolling back each change and restoring autocommit at the end.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.DefaultSCTaskItem;
import com.sybase.central.DefaultSCTaskList;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.mobilink.Project;
import com.sybase.sqlanywhere.plugin.DeleteObjectsDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIntegerTextField;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybMessageFormat;
import com.sybase.util.SybOptionPane;

import ianywhere.ml.admin.Admin;
import ianywhere.ml.admin.AdminConn;
import ianywhere.ml.admin.AdminException;
import ianywhere.ml.admin.AgentConfig;
import ianywhere.ml.admin.AgentInfo;
import ianywhere.ml.admin.RemoteInfo;
import ianywhere.ml.admin.TaskRecipient;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * A business object that represents a single agent.
 **/
class AgentBO extends SQLAnyBaseContainer
	implements ProjectBO.TaskAssignedListener {
	//************************************************************
	//member variables
	private AgentSetBO _agentSetBO;
	/**
	 * Agent record shown by this node; replaced wholesale by refreshAgentProperties, so other code
	 * should not hold on to an old copy.
	 */
	private AgentInfo _agentInfo;
	/**
	 * Shared database info for the enclosing database; taskAssigned compares it by identity, and
	 * every Admin call gets its AdminConn through it.
	 */
	private Project.DatabaseInfo _databaseInfo;
	private Connection _connection;

	//************************************************************
	//constructor
	AgentBO( AgentSetBO agentSetObj, AgentInfo agentInfo ) {
		// The agent ID becomes the node's name and the agent set its parent; getAncestor just
		// below climbs from this parent, so the super call must come first.
		super( agentInfo.getID(), false, agentSetObj );
		_agentSetBO = agentSetObj;
		_agentInfo = agentInfo;
		// The enclosing database node supplies the database info and JDBC connection this node
		// keeps for its lifetime.
		DatabaseBO databaseBO = (DatabaseBO) getAncestor( DatabaseBO.class );
		_databaseInfo = databaseBO.getDatabaseInfo();
		_connection = databaseBO.getDatabase().getConnection();

		// third argument is the task recipient column index
		SQLAnyHeader[] headers = new SQLAnyHeader[] {
			SQLAnyHeader.getInstance( Support.getString( "TASKRECIPIENT_TABP_SORT_MENU_TASK" ),
									  Support.getString( "TASKRECIPIENT_TABP_TBLH_ABRV_TASK" ),
									  1, 100 ),
			SQLAnyHeader.getInstance( Support.getString( "TASKRECIPIENT_TABP_SORT_MENU_REMOTE_SCHEMA_NAME" ),
									  Support.getString( "TASKRECIPIENT_TABP_TBLH_ABRV_REMOTE_SCHEMA_NAME" ),
									  10, 100 ),
			SQLAnyHeader.getInstance( Support.getString( "TASKRECIPIENT_TABP_SORT_MENU_STATE" ),
									  Support.getString( "TASKRECIPIENT_TABP_TBLH_ABRV_STATE" ),
									  3, 75 ),
			SQLAnyHeader.getInstance(
									  Support.getString( "TASKRECIPIENT_TABP_SORT_MENU_NUMBER_OF_RUNS" ),
									  Support.getString( "TASKRECIPIENT_TABP_TBLH_ABRV_NUMBER_OF_RUNS" ),
									  5, 50, true ),
			SQLAnyHeader.getInstance(
									  Support.getString( "TASKRECIPIENT_TABP_SORT_MENU_NUMBER_OF_ERRORS" ),
									  Support.getString( "TASKRECIPIENT_TABP_TBLH_ABRV_NUMBER_OF_ERRORS" ),
									  6, 50, true ),
			SQLAnyHeader.getInstance( Support.getString( "TASKRECIPIENT_TABP_SORT_MENU_ASSIGNED" ),
									  Support.getString( "TASKRECIPIENT_TABP_TBLH_ABRV_ASSIGNED" ),
									  7, 150 ),
			SQLAnyHeader.getInstance( Support.getString( "TASKRECIPIENT_TABP_SORT_MENU_LAST_UPDATED" ),
									  Support.getString( "TASKRECIPIENT_TABP_TBLH_ABRV_LAST_UPDATED" ),
									  8, 150 )
		};
		// The int array lists the same column indexes the headers were built with, in display
		// order: task, remote schema name, state, runs, errors, assigned, last updated.
		setHeadingInfo( headers, new int[] { 1, 10, 3, 5, 6, 7, 8 }, 1 );
		
		// listen for task assignments
		ProjectBO projectBO = (ProjectBO) agentSetObj.getAncestor( ProjectBO.class );
		// The project keeps this node as a listener until releaseResources removes it.
		projectBO.addTaskAssignedListener( this );
	}

	@Override
	public void releaseResources() {
		// The project is found through _agentSetBO, so this lookup must run before that field is
		// nulled below.
		ProjectBO projectBO = (ProjectBO) _agentSetBO.getAncestor( ProjectBO.class );
		projectBO.removeTaskAssignedListener( this );

		_agentSetBO = null;
		_agentInfo = null;
		_connection = null;
		_databaseInfo = null;
		super.releaseResources();
	}

	/**
	 * Read from the database info on every call rather than cached, so callers always get whatever
	 * connection that info currently holds.
	 */
	AdminConn getAdminConn() {
		return _databaseInfo.getAdminConn();
	}


	//************************************************************
	//TaskAssignedListener methods
	@Override
	public void taskAssigned( ProjectBO.TaskAssignedEvent event ) {
		// Refresh this task set contents after a task is assigned
		if( event.getDatabaseInfo() == _databaseInfo ) {
			// An event is ignored unless it is for the same database info object and the same
			// agent ID.
			if( event.getAgentID().equals( _agentInfo.getID() ) ) {
				// A node that has never been opened is skipped because populate loads the current
				// recipients on its first open anyway.
				if( isOpened() )
					refresh();
			}
		}
	}
	
	public SCProfile getSCProfile() {
		return Support.getProfile();
	}

	//************************************************************
	//public methods
	AgentInfo getAgentInfo() {
		return _agentInfo;
	}

	/**
	 * Returns null only when both times are null; if only one is set, that one is returned.
	 * Example: download 10:00 and upload 10:05 gives 10:05.
	 */
	Timestamp getLastSeenTimestamp() {
		// use the later of the last upload and download time of the agent
		Timestamp lastSeenTimestamp = _agentInfo.getLastDownloadTime();
		if( lastSeenTimestamp == null )
			lastSeenTimestamp = _agentInfo.getLastUploadTime();
		else {
			Timestamp uploadTimestamp = _agentInfo.getLastUploadTime();
			if( uploadTimestamp != null ) {
				if( uploadTimestamp.getTime() > lastSeenTimestamp.getTime() )
					lastSeenTimestamp = uploadTimestamp;
			}
		}
		return lastSeenTimestamp;
	}

	String getDisplayLastSeen( boolean showMilliseconds ) {
		Timestamp lastSeenTimestamp = getLastSeenTimestamp();
		// With no known time, the localized unknown marker is shown instead of a formatted
		// timestamp.
		return ( lastSeenTimestamp != null )
			? SQLAnyUtils.getDisplayTimestamp( lastSeenTimestamp, showMilliseconds )
			: Support.getString( "MISC_UNKNOWN_PARENTHESIZED" );
	}


	//************************************************************
	//AbstractBusinessObject
	public boolean open() {
		// Repeated opens do nothing once the recipients have been loaded.
		if( isOpened() )
			return true;

		try {
			populate();
		} catch( SQLAnyException e ) {
			// A load failure is reported here and signalled by false instead of being propagated.
			Support.showSQLAnyException( e );
			return false;
		}

		return true;
	}

	public void populate() throws SQLAnyException {
		// populate is a no-op once opened; a reload happens only after something clears the opened
		// flag.
		if( isOpened() )
			return;

		// Removes any stale children so a reload does not duplicate recipients.
		clearItems();

		try {
			// Each recipient returned for this agent becomes a TaskRecipientBO child with this
			// node as its parent.
			Vector recipients = Admin.getTasksForAgent( _databaseInfo.getAdminConn(), _agentInfo.getID(), false );
			for( Iterator iter = recipients.iterator(); iter.hasNext(); )
				addItem( new TaskRecipientBO( this, (TaskRecipient) iter.next() ) );

		} catch( AdminException e ) {
			// The AdminException is wrapped so open can show it through the SQLAnyException path.
			throw new SQLAnyException( Support.getString( "REMOTETASK_ERRM_LOAD_RECIPIENTS_FAILED" ), e );
		}

		// Only reached on success, so after a failed load the node stays unopened and the next
		// open tries again.
		setOpened( true );
	}

	public Object[] getDetailsPanels( JFrame parent ) {
		// The three panels are built once and cached in _detailsPanels: agent events, the task
		// recipient list, and managed remotes.
		if( _detailsPanels == null ) {
			_detailsPanels = new Object[] {
				new AgentEventsDetailsPanel( _databaseInfo.getAdminConn(), _agentInfo.getID(), this ),
				Support.createDetailsListPanel( Support.getString( "TABP_TASKS" ) ),
				new ManagedRemoteDetailsPanel( _databaseInfo.getAdminConn(), _agentInfo.getID(), this )
			};
		}
		return _detailsPanels;
	}

	@Override
	public SCTaskList[] getSCTaskLists() {
		// Item 3502 is handled by the database node and 3419 by the parent, both through
		// onCommand.
		DefaultSCTaskList otherList = ProviderBO.getOtherTaskList(
			new DefaultSCTaskItem( 3502,
								   MessageText.format( Support.getString( "TASK_WORK_WITH_DB" ),
													   new Object[] { _agentSetBO.getDatabaseBO().getDatabase().getDisplayName() } ),
								   _agentSetBO.getDatabaseBO().getImage( true ), null ),
			new DefaultSCTaskItem( 3419,
								   Support.getString( "TASK_HELP_ON_AGENTS" ),
								   MLPluginImageConstants.ICON_HELP, null ) );

		return new DefaultSCTaskList[] { otherList };
	}

	///////////////////////////////////////////////////////////////////
	// CommandListener interface
	@Override
	public boolean isOkToBatch( int menuID ) {
		// Only these IDs may be applied to a multi-node selection: delete, the IDs 101 and 102,
		// and the four Set submenu commands 3216 to 3219.
		return ( menuID == 106
				 || menuID == 101
				 || menuID == 102
				 || menuID == 3216
				 || menuID == 3217
				 || menuID == 3218
				 || menuID == 3219
				 ?  true : false
				  );
	}

	/**
	 * Every element of objs must be an AgentBO, since each one is cast below. Each agent is
	 * deleted in its own transaction, so agents deleted before a failure stay deleted.
	 */
	public void deleteItems( JFrame parent, ArrayList objs, boolean needsConfirm ) {
		boolean deletedAny = false;
		Project.DatabaseInfo databaseInfo = _databaseInfo;	// this agent may be among those removed
		AdminConn adminConn = _databaseInfo.getAdminConn();
		// All commit and rollback calls below act on this JDBC connection behind the admin
		// connection.
		Connection conn = adminConn.getConnection();

		if( needsConfirm ) {
			String msg = Support.getString( "AGENT_CONFIRM_DELETE" );
		
			if( !DeleteObjectsDialog.showDialog( parent, objs, false, msg ) )
				return;
		}

		try {
			// Autocommit is turned off so each deleteAgent call can be committed or rolled back on
			// its own; if that fails, nothing is deleted.
			conn.setAutoCommit(false);
		} catch( SQLException e ) {
			Support.showSQLException( e, Support.getString( "AGENT_ERRM_DELETE_FAILED" ) );
			return;
		}

		ProjectBO projectBO = (ProjectBO) getAncestor(ProjectBO.class );
		Project project = projectBO.getProject();
		// iEnd is read once before the loop, so the list size is fixed at that value.
		for( int i = 0, iEnd = objs.size(); i < iEnd; i++ ) {
			AgentBO agentBO = (AgentBO) objs.get( i );
			String remoteID = agentBO.getAgentInfo().getID();
			boolean deletedRemote = false;
			try {
				Admin.deleteAgent( adminConn, remoteID );
				// The tree node is removed only after the database delete succeeded.
				agentBO.remove();
				deletedAny = true;
				deletedRemote = true;
			} catch( AdminException e ) {
				Support.showAdminException( Support.getViewerFrame(), MessageText.format( Support.getString( "AGENT_ERRM_DELETE_FAILED_CANT_REMOVE_FROM_DATABASE" ),
																						  new Object[] { remoteID } ), e );
			}

			try {
				if( deletedRemote ) {
					// Commit on success, rollback on failure, one agent at a time.
					conn.commit();
				} else {
					conn.rollback();
				}
			} catch( SQLException e ) {
				if( !deletedRemote ) {
					Support.showSQLException( Support.getViewerFrame(), e, MessageText.format( Support.getString( "AGENT_ERRM_DELETE_FAILED_CANT_ROLLBACK" ),
																							   new Object[] { remoteID } ) );
					// A failed rollback stops the loop, leaving the remaining agents untouched.
					break;
				}

				// A failed commit is only reported and the loop moves on to the next agent.
				Support.showSQLException( Support.getViewerFrame(), e, MessageText.format( Support.getString( "AGENT_ERRM_DELETE_FAILED_CANT_FINALIZE" ),
																						   new Object[] { remoteID } ) );
			}

			// Once any delete has succeeded, the event fires after this and every later iteration,
			// using the database info saved before the loop.
			if( deletedAny )
				project.fireAgentsAddedOrRemoved( databaseInfo );
		}

		try {
			// Autocommit is restored even when some deletes failed; the only path that skips this
			// is the early return above.
			conn.setAutoCommit(true);
		} catch( SQLException e ) {
			Support.showSQLException( e, Support.getString( "AGENT_ERRM_DELETE_FAILED" ) );
		}
	}

	///////////////////////////////////////////////////////////////////
	// AgentBO
	public Icon getLargeImage() {
		return MLPluginImageConstants.ICON_AGENT_L;
	}

	public Icon getImage( boolean expanded ) {
		return MLPluginImageConstants.ICON_AGENT;
	}

	/**
	 * Column 2 shows the assigned task count, 3 the last seen time without milliseconds, 4 the
	 * description, and any other index the agent ID. For example, index 1 gives the ID.
	 */
	public String getDisplayName( int columnIndex ) {
		String display;
		switch( columnIndex ) {
		case 2:
			display = Integer.toString( _agentInfo.getAssignedTaskCount() );
			break;
		case 3:
			display = getDisplayLastSeen( false );
			break;
		case 4:
			display = _agentInfo.getDescription();
			break;
		default:
			display = _agentInfo.getID();
			break;
		}
		return display;
	}

	public Comparable getComparable( int columnIndex ) {
		Comparable comparable = null;
		// Only column 3 supplies a value here, the raw Timestamp, so sorting on last seen follows
		// time order rather than the display text; every other column gets null.
		switch( columnIndex ) {
		case 3:
			comparable = getLastSeenTimestamp();
			break;
		default:
			break;
		}
		return comparable;
	}

	@Override
	public SCMenu getContextMenu( boolean popup, Enumeration menuHints ) {
		// Built on first request and cached in _contextMenu, so later calls return the same menu.
		if( _contextMenu == null ) {
			_contextMenu = new SQLAnyMenu();
			// The Set submenu holds commands 3216 to 3219, the same IDs isOkToBatch allows on
			// multi-node selections.
			SQLAnyMenu setPropertiesMenu = new SQLAnyMenu( Support.getString( "AGENT_CTXT_MNAM_SET" ) );
			setPropertiesMenu.addItem(
				new SQLAnyMenuItem( 3216,
									Support.getString( "AGENT_CTXT_MENU_SET_MAX_STATUS_LATENCY" ),
									Support.getString( "MHNT_SET_MAX_STATUS_LATENCY" ) ) );
			setPropertiesMenu.addItem(
				new SQLAnyMenuItem( 3217,
									Support.getString( "AGENT_CTXT_MENU_SET_MAX_SIRT_LATENCY" ),
									Support.getString( "MHNT_SET_MAX_SIRT_LATENCY" ) ) );
			setPropertiesMenu.addItem(
				new SQLAnyMenuItem( 3218,
									Support.getString( "AGENT_CTXT_MENU_SET_ML_CLIENT_NETWORK_PROTOCOL_OPTIONS" ),
									Support.getString( "MHNT_SET_ML_CLIENT_NETWORK_PROTOCOL_OPTIONS" ) ) );
			setPropertiesMenu.addItem(
				new SQLAnyMenuItem( 3219,
									Support.getString( "AGENT_CTXT_MENU_SET_MANAGED_DATABASES" ),
									Support.getString( "MHNT_SET_MANAGED_DATABASES" ) ) );
      _contextMenu.addItem( setPropertiesMenu );
			_contextMenu.addItem( new SQLAnyMenuItem( 3236,
													  Support.getString( "AGENT_CTXT_MENU_ADD_MANAGED_REMOTE_DB" ),
													  Support.getString( "AGENT_CTXT_MHNT_ADD_MANAGED_REMOTE_DB" ) ) );
			_contextMenu.addItem( new SQLAnyMenuItem( 3220,
													  Support.getString( "AGENT_CTXT_MENU_SYNCHRONIZE" ),
													  Support.getString( "MHNT_SYNCHRONIZE" ) ) );
			_contextMenu.addItem( new SQLAnyMenuItem( 106,
													  Support.ICON_DELETE,
													  Support.getString( "AGENT_CTXT_MENU_DELETE" ),
													  Support.getString( "MHNT_DELETE" ) ) );
			_contextMenu.addItem( new SQLAnyMenuItem() );
			_contextMenu.addItem( new SQLAnyMenuItem( 107,
													  Support.ICON_PROPERTIES,
													  Support.getString( "AGENT_CTXT_MENU_PROPERTIES" ),
													  Support.getString( "MHNT_PROPERTIES" ) ) );
		}
		return _contextMenu;
	}

	@Override
	public SCMenu getCreationMenu() {
		// Created once; its single command 3013 is forwarded to the parent by onCommand.
		if( _creationMenu == null ) {
			_creationMenu = new SQLAnyMenu();
			_creationMenu.addItem( new SQLAnyMenuItem( 3013,
										   MLPluginImageConstants.ICON_NEW_AGENT,
										   Support.getString( "AGENT_CREA_MENE_AGENT" ),
										   Support.getString( "AGENT_CREA_MHNT_AGENT" ) ) );
		}
		return _creationMenu;
	}

	@Override
	public SCToolBarButton[] getCreationToolBarButtons() {
		// Cached like the creation menu and using the same command ID 3013.
		if( _creationToolBar == null ) {
			_creationToolBar = new SQLAnyToolBarButton[] {
				new SQLAnyToolBarButton  ( 3013,
										  MLPluginImageConstants.ICON_NEW_AGENT,
										  Support.getString( "CREA_TTIP_NEW_AGENT" ) ) };
		}
		return _creationToolBar;
	}

	public int getEnabledViewerToolBarButtons( Enumeration selectedBusinessObjects ) {
		// bit flags of the enabled viewer toolbar buttons
		int enabledButtons = 96;
		return enabledButtons;
	}

	/**
	 * Starts a synchronization for this node's agent only, whatever else is selected, in a single
	 * transaction on the admin connection.
	 */
	private void synchronize() {
		AdminConn adminConn = _databaseInfo.getAdminConn();
		try {
			// If autocommit cannot be turned off, the request is never sent.
			adminConn.getConnection().setAutoCommit(false);
		} catch( SQLException e ) {
 			Support.showSQLException( e, Support.getString( "ERRM_DATABASE_ERROR" ) );
			return;
		}

		String agentID = _agentInfo.getID();
		boolean success = true;
		try {
			// A failure here is shown and recorded in success, which picks rollback below instead
			// of commit.
			Admin.initiateAgentSync( adminConn, agentID );
		} catch( AdminException e ) {
			success = false;
			Support.showAdminException( MessageText.format( Support.getString( "AGENT_ERRM_COULD_NOT_SYNC" ), new Object[] { agentID } ), e );
		}

		try {
			if( success ) {
				adminConn.getConnection().commit();
			} else {
				adminConn.getConnection().rollback();
			}
		} catch( SQLException e ) {
 			Support.showSQLException( e, Support.getString( "ERRM_DATABASE_ERROR" ) );
		}

		try {
			// Autocommit is turned back on whether the request succeeded or not.
			adminConn.getConnection().setAutoCommit(true);
		} catch( SQLException e ) {
 			Support.showSQLException( e, Support.getString( "ERRM_DATABASE_ERROR" ) );
			return;
		}
	}

	/**
	 * Pairs an agent ID with the full config read at the start, so a setter can change one field
	 * and write the whole config back with updateAgentConfig.
	 */
	static class AgentIDAndConfig {
		String _id;
		AgentConfig _config;

		AgentIDAndConfig( String id, AgentConfig config ) {
			_id = id;
			_config = config;
		}
	}

	/**
	 * Consumes the enumeration and skips entries that are not AgentBO nodes. It returns an empty
	 * list when no agents are selected, and null after showing an error on the first config that
	 * cannot be read; callers then abort without writing anything.
	 */
	private ArrayList/*<AgentIDAndConfig>*/ createAgentArrayList( AdminConn adminConn, Enumeration selected ) {
		ArrayList/*<AgentIDAndConfig>*/ retVal = new ArrayList();
		while( selected.hasMoreElements() ) {
			Object obj = selected.nextElement();
			if( obj instanceof AgentBO ) {
				String id = ((AgentBO) obj)._agentInfo.getID();
				try {
					AgentConfig config = Admin.getAgentConfig( adminConn, id );
					retVal.add( new AgentIDAndConfig( id, config ) );
				} catch( AdminException e ) {
					Support.showAdminException( MessageText.format( Support.getString( "AGENT_ERRM_AGENT_CONFIG_COULD_NOT_BE_READ" ),
																	new Object[] { id } ), e );
					return null;
				}
			}
		}

		return retVal;
	}

	/**
	 * Sets the max task DB latency in seconds on every selected agent. It must be at least as
	 * large as the largest max notification latency among those agents.
	 */
	private void setSynchronizationInterval( JFrame parent, Enumeration selected ) {
		AdminConn adminConn = _databaseInfo.getAdminConn();

		// Read in the information for all the selected agents
		ArrayList/*<AgentIDAndConfig>*/ agents = createAgentArrayList( adminConn, selected );
		if( agents == null )
			return;

		// Figure out what the current value of the property is in the selected agents
		int currentValue = -1;
		for( Iterator agentIter = agents.iterator(); agentIter.hasNext(); ) {
			AgentIDAndConfig idAndConfig = (AgentIDAndConfig) agentIter.next();
			int value = idAndConfig._config.getMaxTaskDBLatency();
			if( currentValue == -1 ) {
				// This is the first
				currentValue = value;
			} else {
				if( currentValue != value ) {
					// There are two or more values
					currentValue = -1;
					break;
				}
			}
		}

		int newValue;
		// Repeats until the user cancels or enters a value that satisfies the constraint against
		// notification latency.
		while(true) {
			newValue = promptForNewPropertyValue( parent,
												  Support.getString( "AGENT_WINT_SET_SYNC_INTERVAL" ),
												  Support.getString( "AGENT_ENTER_MAX_STATUS_LATENCY" ),
												  currentValue );
			// -1 from the prompt means the user cancelled.
			if( newValue == -1 )
				return;

			// The largest notification latency across the selection; with an empty selection it
			// stays 0, so any positive value passes.
			int maxAdminPolling = 0;
			for( Iterator agentIter = agents.iterator(); agentIter.hasNext(); ) {
				AgentIDAndConfig idAndConfig = (AgentIDAndConfig) agentIter.next();
				maxAdminPolling = Math.max( maxAdminPolling, idAndConfig._config.getMaxNotificationLatency() );
			}

			if( newValue >= maxAdminPolling )
				break;

			String units;
			// Picks the largest unit that divides evenly for the error text. Example: 7200 is not
			// a multiple of 86400 but is of 3600, so it shows as 2 hours.
			if( maxAdminPolling % ( 60 * 60 * 24 ) == 0 ) {
				units = Support.getString( "AGENT_DAYS" );
				maxAdminPolling /= ( 60 * 60 * 24 );
			} else if( maxAdminPolling % ( 60 * 60 ) == 0 ) {
				units = Support.getString( "AGENT_HOURS" );
				maxAdminPolling /= ( 60 * 60 );
			} else if( maxAdminPolling % 60 == 0 ) {
				units = Support.getString( "AGENT_MINUTES" );
				maxAdminPolling /= 60;
			} else {
				units = Support.getString( "AGENT_SECONDS" );
			}

			Support.showError( SybMessageFormat.format( Support.getString( "AGENT_ERRM_SYNC_INTERVAL_GE_ADMIN_POLLING_INTERVAL" ),
														new Object[] { new Integer( maxAdminPolling ), units } ) );
		}

		// The value to set has been found.  Set it in all selected agents
		try {
			adminConn.getConnection().setAutoCommit(false);
		} catch( SQLException e ) {
 			Support.showSQLException( e, Support.getString( "ERRM_DATABASE_ERROR" ) );
			return;
		}

		// Each agent is updated and committed on its own; on the first update failure that change
		// is rolled back and the loop stops, leaving earlier agents committed.
		for( Iterator agentIter = agents.iterator(); agentIter.hasNext(); ) {
			AgentIDAndConfig idAndConfig = (AgentIDAndConfig) agentIter.next();
			// Changes the config object read earlier, so updateAgentConfig writes back every other
			// field exactly as it was read.
			idAndConfig._config.setMaxTaskDBLatency( newValue );
			try {
				Admin.updateAgentConfig( adminConn, idAndConfig._id, idAndConfig._config );
			} catch( AdminException e ) {
				Support.showAdminException( MessageText.format( Support.getString( "AGENT_ERRM_AGENT_CONFIG_COULD_NOT_BE_UPDATED" ),
															   new Object[] { idAndConfig._id } ), e );

				try {
					adminConn.getConnection().rollback();
				} catch( SQLException e2 ) {
		 			Support.showSQLException( e2, Support.getString( "ERRM_DATABASE_ERROR" ) );
				}

				break;
			}

			try {
				adminConn.getConnection().commit();
			} catch( SQLException e ) {
	 			Support.showSQLException( e, Support.getString( "ERRM_DATABASE_ERROR" ) );
				break;
			}
		}

		try {
			// Autocommit is restored after the loop whether it ran to the end or stopped early.
			adminConn.getConnection().setAutoCommit(true);
		} catch( SQLException e ) {
 			Support.showSQLException( e, Support.getString( "ERRM_DATABASE_ERROR" ) );
			return;
		}
	}

	/**
	 * Sets the max notification latency in seconds on every selected agent. It must not exceed the
	 * smallest max task DB latency among them, the reverse of the check in
	 * setSynchronizationInterval.
	 */
	private void setAdminPollingInterval( JFrame parent, Enumeration selected ) {
		AdminConn adminConn = _databaseInfo.getAdminConn();

		// Read in the information for all the selected agents
		ArrayList/*<AgentIDAndConfig>*/ agents = createAgentArrayList( adminConn, selected );
		if( agents == null )
			return;

		// Figure out what the current value of the property is in the selected agents
		int currentValue = -1;
		for( Iterator agentIter = agents.iterator(); agentIter.hasNext(); ) {
			AgentIDAndConfig idAndConfig = (AgentIDAndConfig) agentIter.next();
			int value = idAndConfig._config.getMaxNotificationLatency();
			if( currentValue == -1 ) {
				// This is the first
				currentValue = value;
			} else {
				if( currentValue != value ) {
					// There are two or more values
					currentValue = -1;
					break;
				}
			}
		}

		int newValue;
		while(true) {
			newValue = promptForNewPropertyValue( parent,
												  Support.getString( "AGENT_WINT_SET_ADMIN_POLLING_INTERVAL" ),
												  Support.getString( "AGENT_ENTER_MAX_SIRT_LATENCY" ),
												  currentValue );
			if( newValue == -1 )
				return;

			// Starts at Integer.MAX_VALUE so that with no agents any entered value passes the
			// check.
			int minSyncInterval = Integer.MAX_VALUE;
			for( Iterator agentIter = agents.iterator(); agentIter.hasNext(); ) {
				AgentIDAndConfig idAndConfig = (AgentIDAndConfig) agentIter.next();
				minSyncInterval = Math.min( minSyncInterval, idAndConfig._config.getMaxTaskDBLatency() );
			}

			if( newValue <= minSyncInterval )
				break;

			String units;
			// Same unit choice as in the sync interval error. Example: 90 divides by neither
			// 86400, 3600 nor 60, so it shows as 90 seconds.
			if( minSyncInterval % ( 60 * 60 * 24 ) == 0 ) {
				units = Support.getString( "AGENT_DAYS" );
				minSyncInterval /= ( 60 * 60 * 24 );
			} else if( minSyncInterval % ( 60 * 60 ) == 0 ) {
				units = Support.getString( "AGENT_HOURS" );
				minSyncInterval /= ( 60 * 60 );
			} else if( minSyncInterval % 60 == 0 ) {
				units = Support.getString( "AGENT_MINUTES" );
				minSyncInterval /= 60;
			} else {
				units = Support.getString( "AGENT_SECONDS" );
			}

			Support.showError( SybMessageFormat.format( Support.getString( "AGENT_ERRM_ADMIN_POLLING_INTERVAL_LE_SYNC_INTERVAL" ),
												   new Object[] { new Integer( minSyncInterval ), units } ) );
		}

		// The value to set has been found.  Set it in all selected agents
		try {
			adminConn.getConnection().setAutoCommit(false);
		} catch( SQLException e ) {
 			Support.showSQLException( e, Support.getString( "ERRM_DATABASE_ERROR" ) );
			return;
		}

		// Each agent is written in its own transaction; on a failed update only the current change
		// is rolled back and the rest of the selection is skipped.
		for( Iterator agentIter = agents.iterator(); agentIter.hasNext(); ) {
			AgentIDAndConfig idAndConfig = (AgentIDAndConfig) agentIter.next();
			idAndConfig._config.setMaxNotificationLatency( newValue );
			try {
				Admin.updateAgentConfig( adminConn, idAndConfig._id, idAndConfig._config );
			} catch( AdminException e ) {
				Support.showAdminException( parent, MessageText.format( Support.getString( "AGENT_ERRM_AGENT_CONFIG_COULD_NOT_BE_UPDATED" ),
															   new Object[] { idAndConfig._id } ), e );

				try {
					adminConn.getConnection().rollback();
				} catch( SQLException e2 ) {
		 			Support.showSQLException( e2, Support.getString( "ERRM_DATABASE_ERROR" ) );
				}

				break;
			}

			try {
				adminConn.getConnection().commit();
			} catch( SQLException e ) {
	 			Support.showSQLException( e, Support.getString( "ERRM_DATABASE_ERROR" ) );
				break;
			}
		}

		try {
			adminConn.getConnection().setAutoCommit(true);
		} catch( SQLException e ) {
 			Support.showSQLException( e, Support.getString( "ERRM_DATABASE_ERROR" ) );
		}
	}

	/**
	 * Returns a positive number of seconds, or -1 when the dialog is cancelled. A currentValue of
	 * -1 leaves the field empty and the units box at its default.
	 */
	private int promptForNewPropertyValue( JFrame parent, String title, String message, int currentValue ) {
		int retVal = -1;
		SQLAnyIntegerTextField valueField = new SQLAnyIntegerTextField( 8 );
		SQLAnyComboBox unitsCmbo = new SQLAnyComboBox( new String[] {
			Support.getString( "AGENT_WIZ_AGENT_CONFIG_CMBO_SECONDS" ),
			Support.getString( "AGENT_WIZ_AGENT_CONFIG_CMBO_MINUTES" ),
			Support.getString( "AGENT_WIZ_AGENT_CONFIG_CMBO_HOURS" ),
			Support.getString( "AGENT_WIZ_AGENT_CONFIG_CMBO_DAYS" )
		} );

		if( currentValue != -1 ) {
			// Prefills with the largest unit that divides evenly. Example: 172800 seconds is a
			// multiple of 86400, so it shows as 2 days.
			if( currentValue % ( 60 * 60 * 24 ) == 0 ) {
				unitsCmbo.setSelectedIndex( 3 );
				valueField.setValue( currentValue / ( 60 * 60 * 24 ) );
			} else if( currentValue % ( 60 * 60 ) == 0 ) {
				unitsCmbo.setSelectedIndex( 2 );
				valueField.setValue( currentValue / ( 60 * 60 ) );
			} else if( currentValue % 60 == 0 ) {
				unitsCmbo.setSelectedIndex( 1 );
				valueField.setValue( currentValue / 60 );
			} else {
				unitsCmbo.setSelectedIndex( 0 );
				valueField.setValue( currentValue );
			}
		}

		// The panel is built once and shown again on each retry, so what the user typed stays in
		// the field after an error.
		SQLAnyGridBagPanel messagePanel = new SQLAnyGridBagPanel( new Insets( 0, 0, 0, 0 ) );
		messagePanel.add( new SQLAnyLabel( message ), 0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets( 0, 0, 5, 0 ) );
		messagePanel.add( valueField, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets( 0, 0, 5, 5 ) );
		messagePanel.add( unitsCmbo, 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets( 0, 0, 5, 0 ) );

		while(true) {
			int buttonCode = SybOptionPane.showConfirmDialog( parent,
														   messagePanel,
														   title,
														   JOptionPane.OK_CANCEL_OPTION,
														   JOptionPane.PLAIN_MESSAGE );
			if( buttonCode != JOptionPane.OK_OPTION )
				return -1;

			retVal = valueField.getValue();
			// Zero or negative input shows an error and the dialog opens again; only a positive
			// value leaves the loop.
			if( retVal > 0 )
				break;

			Support.showError( parent, Support.getString( "AGENT_ERRM_VALUE_MUST_BE_INTEGER_GREATER_THAN_ZERO" ) );
		}

		// Converts the entered count to seconds using the chosen unit. Example: 3 with Hours
		// selected gives 3 * 3600 = 10800.
		switch( unitsCmbo.getSelectedIndex() ) {
		case 1:
			// Minutes
			retVal *= 60;
			break;
		case 2:
			// Hours
			retVal *= ( 60*60 );
			break;
		case 3:
			// Days
			retVal *= ( 60*60*24 );
			break;
		case 0:
			// Seconds
		default:
			// do nothing
			break;
		};	

		return retVal;
	}

	/**
	 * Sets the MobiLink client connection parameters string on every selected agent, accepting
	 * only a non-empty string that passes the ping dialog.
	 */
	private void setMLClientNetworkProtocolOptions( JFrame parent, Enumeration selected ) {
		AdminConn adminConn = _databaseInfo.getAdminConn();
		
		// Read in the information for all the selected agents
		ArrayList/*<AgentIDAndConfig>*/ agents = createAgentArrayList( adminConn, selected );
		if( agents == null )
			return;

		// Figure out what the current value of the property is in the selected agents
		String currentValue = null;
		for( Iterator agentIter = agents.iterator(); agentIter.hasNext(); ) {
			AgentIDAndConfig idAndConfig = (AgentIDAndConfig) agentIter.next();
			String value = idAndConfig._config.getMLConnectionParms();
			if( currentValue == null ) {
				// This is the first
				currentValue = value;
			} else {
				if( !currentValue.equals( value ) ) {
					// There are two or more values
					currentValue = null;
					break;
				}
			}
		}
		
		String newValue;
		if( currentValue == null )
			currentValue = "";
		while(true) {
			newValue = SybOptionPane.showInputDialog( parent,
												   Support.getString( "AGENT_ENTER_ML_NETWORK_PARMS" ),
												   currentValue );
			// A null result from the input dialog means cancel, and nothing is written.
			if( newValue == null )
				return;

			// An empty string is rejected; a non-empty one is stored only if MLPingDialog returns
			// true, otherwise the prompt opens again.
			if( !newValue.isEmpty() ) {
				// Make sure the string works
				if( MLPingDialog.showDialog( parent, newValue ) )
					break;
			} else {
				Support.showError( parent, Support.getString( "AGENT_ERRM_VALUE_CANNOT_BE_EMPTY" ) );
			}
		}

		// The value to set has been found.  Set it in all selected agents
		try {
			adminConn.getConnection().setAutoCommit(false);
		} catch( SQLException e ) {
 			Support.showSQLException( e, Support.getString( "ERRM_DATABASE_ERROR" ) );
			return;
		}

		// Writes and commits one agent at a time and stops at the first failed update after
		// rolling back that change.
		for( Iterator agentIter = agents.iterator(); agentIter.hasNext(); ) {
			AgentIDAndConfig idAndConfig = (AgentIDAndConfig) agentIter.next();
			idAndConfig._config.setMLConnectionParms( newValue );
			try {
				Admin.updateAgentConfig( adminConn, idAndConfig._id, idAndConfig._config );
			} catch( AdminException e ) {
				Support.showAdminException( MessageText.format( Support.getString( "AGENT_ERRM_AGENT_CONFIG_COULD_NOT_BE_UPDATED" ),
															   new Object[] { idAndConfig._id } ), e );

				try {
					adminConn.getConnection().rollback();
				} catch( SQLException e2 ) {
		 			Support.showSQLException( e2, Support.getString( "ERRM_DATABASE_ERROR" ) );
				}

				break;
			}

			try {
				adminConn.getConnection().commit();
			} catch( SQLException e ) {
	 			Support.showSQLException( e, Support.getString( "ERRM_DATABASE_ERROR" ) );
				break;
			}
		}

		try {
			adminConn.getConnection().setAutoCommit(true);
		} catch( SQLException e ) {
 			Support.showSQLException( e, Support.getString( "ERRM_DATABASE_ERROR" ) );
			return;
		}
	}

	/**
	 * One agent ID with the managed remote databases read for it at the start.
	 */
	private class AgentIDAndRemoteDBs {
		String _id;
		Vector/*<RemoteInfo>*/ _remoteDBs;

		AgentIDAndRemoteDBs( String id, Vector/*<RemoteInfo>*/ remoteDBs ) {
			_id = id;
			_remoteDBs = remoteDBs;
		}
	}

	/**
	 * Lets the user set connection strings for the remote databases managed by the selected
	 * agents. Each distinct remote class name is offered once, prefilled with its string when
	 * every agent that manages it uses the same one.
	 */
	private void setManagedDatabaseConnectionStrings( JFrame parent, Enumeration selected ) {
		AdminConn adminConn = _databaseInfo.getAdminConn();

		// just a list of pairs of <agentID,vector-of-managed-remotes>
		ArrayList/*<AgentIDAndRemoteDBs>*/ dbsPerAgent = new ArrayList();

		while( selected.hasMoreElements() ) {
			Object obj = selected.nextElement();
			if( obj instanceof AgentBO ) {
				String id = ((AgentBO) obj)._agentInfo.getID();
				try {
					Vector remoteDBs = Admin.getRemotesForAgent( adminConn, id );
					dbsPerAgent.add( new AgentIDAndRemoteDBs( id, remoteDBs ) );
				} catch( AdminException e ) {
					Support.showAdminException( MessageText.format( Support.getString( "AGENT_ERRM_AGENT_DB_LIST_COULD_NOT_BE_READ" ),
																	new Object[] { id } ), e );
					// If any agent's remote list cannot be read, the whole operation is abandoned
					// before any dialog is shown.
					return;
				}
			}
		}

		// Distinct remote class names in first-seen order; its indexes line up with
		// remoteDBConnectionStringDefaultList built below.
		ArrayList/*<String>*/ remoteDBNameList = new ArrayList();
		for( Iterator agentIter = dbsPerAgent.iterator(); agentIter.hasNext(); ) {
			AgentIDAndRemoteDBs agentInfo = (AgentIDAndRemoteDBs) agentIter.next();
			for( Iterator dbIter = agentInfo._remoteDBs.iterator(); dbIter.hasNext(); ) {
				RemoteInfo remoteInfo = (RemoteInfo) dbIter.next();
				String className = remoteInfo.getClassName();
				if( !remoteDBNameList.contains( className ) )
					remoteDBNameList.add( className );
			}
		}

		// now, figure out for each remote database whether the selected agents that manage it all use the same
		// connection string.  If they do set it as the default value.  Otherwise set the default value to null
		ArrayList/*<String>*/ remoteDBConnectionStringDefaultList = new ArrayList();
		for( Iterator nameIter = remoteDBNameList.iterator(); nameIter.hasNext(); ) {
			String className = (String) nameIter.next();
			String connStr = null;
			boolean differs = false;
			// Once two different strings are found for a name, differs ends the agent loop and the
			// default stays null. Example: two agents with the same string for a name give that
			// string; two different strings give null.
			for( Iterator agentIter = dbsPerAgent.iterator(); !differs && agentIter.hasNext(); ) {
				AgentIDAndRemoteDBs agentInfo = (AgentIDAndRemoteDBs) agentIter.next();
				for( Iterator dbIter = agentInfo._remoteDBs.iterator(); dbIter.hasNext(); ) {
					RemoteInfo remoteInfo = (RemoteInfo) dbIter.next();
					if( remoteInfo.getClassName().equals( className ) ) {
						if( connStr == null ) {
							connStr = remoteInfo.getConnectionString();
						} else if( !connStr.equals( remoteInfo.getConnectionString() ) ) {
							connStr = null;
							differs = true;
							break;
						}
					}
				}
			}

			// Added at the same index as its name in remoteDBNameList.
			remoteDBConnectionStringDefaultList.add( connStr );
		}

		if( RemoteDBConnectionStringDialog.showDialog( parent, remoteDBNameList, remoteDBConnectionStringDefaultList ) ) {
			// Go through the databases and update.  The values will have been updated for the ones that got changed.
			// Go through each one anyway even though that results in many unnecessary db operations.
			try {
				adminConn.getConnection().setAutoCommit( false );
			} catch( SQLException e ) {
				Support.showSQLException( e, Support.getString( "ERRM_DATABASE_ERROR" ) );
				return;
			}

			boolean succeeded = true;
			// succeeded is checked in every loop condition, so after a failure no further agent,
			// remote or name is processed.
			for( Iterator agentIter = dbsPerAgent.iterator(); succeeded && agentIter.hasNext(); ) {
				AgentIDAndRemoteDBs agentInfo = (AgentIDAndRemoteDBs) agentIter.next();
				for( Iterator dbIter = agentInfo._remoteDBs.iterator(); succeeded && dbIter.hasNext(); ) {
					RemoteInfo remoteInfo = (RemoteInfo) dbIter.next();
					String className = remoteInfo.getClassName();
					for( int i = 0; succeeded && i < remoteDBNameList.size(); i++ ) {
						if( ((String) remoteDBNameList.get( i )).equals( className ) ) {
							String connStr = (String) remoteDBConnectionStringDefaultList.get( i );
							// A null entry leaves that remote's string unchanged for every agent.
							if( connStr != null ) {
								// Set it!
								try {
									// Each set is committed on its own, so strings written before
									// a failure stay written.
									Admin.setConnStringForManagedRemote( adminConn, agentInfo._id, className, connStr );
								} catch( AdminException e ) {
									Support.showAdminException( MessageText.format( Support.getString( "AGENT_ERRM_AGENT_CONFIG_COULD_NOT_BE_UPDATED" ),
																				   new Object[] { agentInfo._id } ), e );
									
									succeeded = false;
									try {
										adminConn.getConnection().rollback();
									} catch( SQLException e2 ) {
										Support.showSQLException( e2, Support.getString( "ERRM_DATABASE_ERROR" ) );
										// Taken when the rollback itself fails; succeeded is
										// already false, so the loops end anyway.
										continue;
									}
									
									break;
								}
								
								try {
									adminConn.getConnection().commit();
								} catch( SQLException e ) {
									Support.showSQLException( e, Support.getString( "ERRM_DATABASE_ERROR" ) );
									succeeded = false;
									break;
								}
							}
						}
					}
				}
			}

			try {
				// Autocommit is restored only on the path where the dialog was confirmed, which is
				// the only path that turned it off.
				adminConn.getConnection().setAutoCommit( true );
			} catch( SQLException e ) {
	 			Support.showSQLException( e, Support.getString( "ERRM_DATABASE_ERROR" ) );
				return;
			}
		}
	}

	private void addManagedRemoteDB( JFrame parent ) {
		ProjectBO projectBO = (ProjectBO) getAncestor(ProjectBO.class );
		Project project = projectBO.getProject();

		// Without any remote database names in the project there is nothing to assign, so an error
		// is shown and no dialog opens.
		if( project.getRemoteDatabaseNames().length == 0 ) {
			Support.showError( Support.getViewerFrame(), Support.getString( "AGENT_ERRM_UNKNOWN_REMOTE_SCHEMA_NAME" ) );
			return;
		}

		if( AddManagedRemoteDBDialog.showDialog( parent, project, _databaseInfo, _agentInfo.getID() ) ) {
			// something was added.  Need to refresh our contents
			refresh();
		}
	}

	// Re-reads the agent properties from the database and redisplays this object
	// without refreshing the whole tree.
	private boolean refreshAgentProperties() {
		// The agent ID is used as the lookup key for the fresh record.
		String agentName = _agentInfo.getID();
		AdminConn adminConn = _databaseInfo.getAdminConn();
		try {
			// On success the whole record is replaced; on failure the old _agentInfo is kept and
			// false is returned.
			_agentInfo = Admin.getAgent( adminConn, agentName );
			redisplay();
		} catch( AdminException e ) {
			Support.showAdminException( Support.getString( "AGENT_ERRM_COULD_NOT_READ_PROPERTIES" ), e );
			return false;
		}
		return true;
	}
	
	@Override
	public void onCommand( JFrame parent, int menuID, Enumeration selectedBOs, int selectedNodeCount ) {
		// Command IDs not listed here are ignored.
		switch( menuID ) {
		case 3220:
			// synchronize
			synchronize();
			break;
		// Creating an agent is forwarded to the parent node, as is help (3419) below.
		case 3013:
			// new agent, handled by the parent
			getParent().onCommand( parent, menuID, selectedBOs, selectedNodeCount );
			break;
		case 100:
		case 107:
			// properties
			refreshAgentProperties();
			if( AgentProperties.showDialog( parent, this ) )
				refreshAgentProperties();
			break;
		case 3216:
			setSynchronizationInterval( parent, selectedBOs );
			break;
		case 3217:
			setAdminPollingInterval( parent, selectedBOs );
			break;
		case 3218:
			setMLClientNetworkProtocolOptions( parent, selectedBOs );
			break;
		case 3219:
			setManagedDatabaseConnectionStrings( parent, selectedBOs );
			break;
		// Delete is handed to deleteItems(parent, selectedBOs) with the selection enumeration.
		case 106:
			// delete
			deleteItems( parent, selectedBOs );
			break;
		case 3236:
			addManagedRemoteDB( parent );
			break;
		case 3419:
			getParent().onCommand( parent, menuID, selectedBOs, selectedNodeCount );
			break;
		case 3502:
		// These IDs, including the 3502 task item, are forwarded to the enclosing database node.
		case 3504:
		case 3405:
			_agentSetBO.getDatabaseBO().onCommand( parent, menuID, selectedBOs, selectedNodeCount );
			break;
		}
	}
}
