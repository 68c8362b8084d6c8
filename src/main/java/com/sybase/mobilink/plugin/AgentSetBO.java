/*
 * The agents folder for one consolidated database. populate loads the agents with Admin.getAgents
 * and wraps each in an AgentBO. The folder registers itself as a project listener when it is
 * constructed and unregisters in releaseResources. Of the listener callbacks, only
 * agentsAddedOrRemoved does anything: it refreshes an opened folder when the event is for this
 * folder's database. Command 3013 opens AgentWizard, which fires that event after it creates an
 * agent.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCToolBarButton;
import com.sybase.mobilink.Project;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.SQLAnyException;

import ianywhere.ml.admin.Admin;
import ianywhere.ml.admin.AdminException;
import ianywhere.ml.admin.AgentInfo;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * The agents folder of a consolidated database.
 */
class AgentSetBO extends SQLAnyBaseContainer implements Project.ProjectListener {
	private DatabaseBO _databaseBO;
	private Project _project;

	AgentSetBO( DatabaseBO databaseBO ) {
		super( Support.getString( "AGENT_FOLD_FLDR_AGENTS" ), true, databaseBO );
		_databaseBO = databaseBO;
		// the column indexes are those of AgentBO.getDisplayName
		setHeadingInfo( new SQLAnyHeader[] {
			SQLAnyHeader.getInstance( Support.getString( "AGENT_TABP_SORT_MENU_ID" ),
									  Support.getString( "AGENT_TABP_TBLH_ABRV_ID" ), 1, 150 ),
			SQLAnyHeader.getInstance( Support.getString( "AGENT_TABP_SORT_MENU_ASSIGNED_TASKS" ),
									  Support.getString( "AGENT_TABP_TBLH_ABRV_ASSIGNED_TASKS" ), 2, 75, true ),
			SQLAnyHeader.getInstance( Support.getString( "AGENT_TABP_SORT_MENU_LAST_SEEN" ),
									  Support.getString( "AGENT_TABP_TBLH_ABRV_LAST_SEEN" ), 3, 150 ),
			SQLAnyHeader.getInstance( Support.getString( "AGENT_TABP_SORT_MENU_DESCRIPTION" ),
									  Support.getString( "AGENT_TABP_TBLH_ABRV_DESCRIPTION" ), 4, 250 )
		}, new int[] { 1, 2, 3, 4 }, 1 );
		// The project is kept so releaseResources can remove this same listener later.
		_project = Support.getProjectBO( databaseBO ).getProject();
		_project.addProjectListener( this );
	}

	DatabaseBO getDatabaseBO() {
		return _databaseBO;
	}

	public Icon getImage( boolean expanded ) {
		return MLPluginImageConstants.ICON_AGENT;
	}

	public boolean open() {
		// An already-populated folder is not reloaded. A load error is shown to the user and
		// reported as false.
		if( isOpened() )
			return true;
		try {
			populate();
		} catch( SQLAnyException e ) {
			Support.showSQLAnyException( e );
			return false;
		}
		return true;
	}

	public void populate() throws SQLAnyException {
		// Existing items are cleared first. If a load failed halfway, the agents it added are
		// removed here on the next attempt, because setOpened was never reached.
		if( isOpened() )
			return;
		clearItems();
		try {
			for( AgentInfo agentInfo : Admin.getAgents( _databaseBO.getDatabaseInfo().getAdminConn() ) )
				addItem( new AgentBO( this, agentInfo ) );
		} catch( AdminException e ) {
			// The AdminException is wrapped so callers handle one exception type. The folder stays
			// unopened.
			throw new SQLAnyException( Support.getString( "AGENT_ERRM_LOAD_FAILED" ), e );
		}
		setOpened( true );
	}

	public SCToolBarButton[] getCreationToolBarButtons() {
		// The button is built on first request and then reused. Its id 3013 is the command that
		// onCommand handles.
		if( _creationToolBar == null ) {
			_creationToolBar = new SQLAnyToolBarButton[] {
				new SQLAnyToolBarButton( 3013, MLPluginImageConstants.ICON_NEW_AGENT, Support.getString( "CREA_TTIP_NEW_AGENT" ) ) };
		}
		return _creationToolBar;
	}

	public void onCommand( JFrame parent, int menuID, Enumeration selectedBOs, int selectedNodeCount ) {
		// 3013 is the new-agent command from the toolbar; 3419 opens the agents help topic.
		if( menuID == 3013 ) {
			AgentWizard.showDialog( parent, this );
		} else if( menuID == 3419 ) {
			Support.showHelpIndex( "HELP_ML_AGENTS", parent, false );
		}
	}

	public void releaseResources() {
		if( _project != null ) {
			// Removes the listener before _databaseBO is cleared, so agentsAddedOrRemoved never
			// runs on a released folder.
			_project.removeProjectListener( this );
			_project = null;
		}
		_databaseBO = null;
		super.releaseResources();
	}

	//************************************************************
	//Project.ProjectListener
	public void agentsAddedOrRemoved( Project.ProjectEvent event ) {
		// DatabaseInfo is compared by identity. An unopened folder skips the refresh because
		// populate loads current data when it opens.
		if( isOpened() && event.getDatabaseInfo() == _databaseBO.getDatabaseInfo() )
			refresh();
	}

	/**
	 * The other project events do not change the agent list, so they are ignored.
	 */
	public void consolidatedDatabaseAdded( Project.ProjectEvent event ) { }

	public void consolidatedDatabaseConnected( Project.ProjectEvent event ) { }

	public void consolidatedDatabaseDisconnected( Project.ProjectEvent event ) { }

	public void consolidatedDatabaseRemoved( Project.ProjectEvent event ) { }

	public void consolidatedDatabaseModified( Project.ProjectEvent event ) { }

	public void usersAddedOrRemoved( Project.ProjectEvent event ) { }

	public void remoteDatabasesAddedOrRemoved( Project.ProjectEvent event ) { }
}
