/*
 * A tree item for one agent group from the project. Its columns show the name, the description and
 * the member count. Its context menu offers three commands, each of which opens TaskToGroupDialog
 * in the matching mode. After the dialog is confirmed, the item fires one task-assigned event on
 * the project for every pair of project database and group member.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCMenu;
import com.sybase.mobilink.Project;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * A group of agents kept in the project file. Deployed remote tasks can be assigned to, cancelled for or
 * started on all its members at once.
 */
class GroupBO extends SQLAnyBaseItem {
	/**
	 * Menu ids of the three group commands; onCommand maps each one to a dialog type.
	 */
	static final int CMD_ASSIGN_TASK = 3262;
	static final int CMD_CANCEL_TASK = 3263;
	static final int CMD_START_TASK = 3264;

	private Project.GroupInfo _group;

	GroupBO( SQLAnyBaseContainer parent, Project.GroupInfo group ) {
		super( group.getName(), parent );
		_group = group;
	}

	Project.GroupInfo getGroup() {
		return _group;
	}

	/**
	 * Column 2 gives the description ("" when null), column 3 the member count, and every other
	 * index, including 1, the name.
	 */
	public String getDisplayName( int columnIndex ) {
		switch( columnIndex ) {
		case 2:
			return _group.getDescription() == null ? "" : _group.getDescription();
		case 3:
			return Integer.toString( _group.getMembers().size() );
		default:
			return _group.getName();
		}
	}

	public Icon getImage( boolean expanded ) {
		return MLPluginImageConstants.ICON_AGENT;
	}

	public SCMenu getContextMenu( boolean popup, Enumeration menuHints ) {
		// The menu is built on the first request and then reused from the inherited field.
		if( _contextMenu == null ) {
			_contextMenu = new SQLAnyMenu();
			_contextMenu.addItem( new SQLAnyMenuItem( CMD_ASSIGN_TASK, null, Support.getString( "GROUP_CTXT_MENU_ASSIGN_TASK" ),
													  Support.getString( "GROUP_CTXT_MHNT_ASSIGN_TASK" ) ) );
			_contextMenu.addItem( new SQLAnyMenuItem( CMD_CANCEL_TASK, null, Support.getString( "GROUP_CTXT_MENU_CANCEL_TASK" ),
													  Support.getString( "GROUP_CTXT_MHNT_CANCEL_TASK" ) ) );
			_contextMenu.addItem( new SQLAnyMenuItem( CMD_START_TASK, null, Support.getString( "GROUP_CTXT_MENU_START_TASK" ),
													  Support.getString( "GROUP_CTXT_MHNT_START_TASK" ) ) );
		}
		return _contextMenu;
	}

	public void onCommand( JFrame parent, int menuID, Enumeration selectedBOs, int selectedNodeCount ) {
		// Any other id gives null, and the method returns without opening a dialog.
		TaskToGroupDialog.Type type = menuID == CMD_ASSIGN_TASK ? TaskToGroupDialog.Type.ASSIGN
			: menuID == CMD_CANCEL_TASK ? TaskToGroupDialog.Type.CANCEL
			: menuID == CMD_START_TASK ? TaskToGroupDialog.Type.INITIATE : null;
		// Also returns when showDialog reports false, so nothing is fired for a dialog that was
		// not confirmed.
		if( type == null || !TaskToGroupDialog.showDialog( parent, this, type ) )
			return;
		// the members' task lists changed
		ProjectBO projectBO = (ProjectBO) getAncestor( ProjectBO.class );
		// Example: two databases and three members fire six events, one for each database and
		// member name.
		for( Project.DatabaseInfo dbInfo : projectBO.getProject().getDatabases() )
			for( Project.GroupMember member : _group.getMembers() )
				projectBO.fireTaskAssigned( new ProjectBO.TaskAssignedEvent( dbInfo, member.getName() ) );
	}

	public void releaseResources() {
		_group = null;
		super.releaseResources();
	}
}
