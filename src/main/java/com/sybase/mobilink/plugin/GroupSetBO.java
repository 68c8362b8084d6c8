/*
 * A container with one GroupBO child for each group in the owning project. Its three heading
 * entries carry the ids 1, 2 and 3, which are the column indexes GroupBO.getDisplayName answers
 * with name, description and member count.
 */
package com.sybase.mobilink.plugin;

import com.sybase.mobilink.Project;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.util.SQLAnyException;

import javax.swing.Icon;

/**
 * The project's folder of agent groups (kept in the project file).
 */
class GroupSetBO extends SQLAnyBaseContainer {
	GroupSetBO( ProjectBO projectBO ) {
		super( Support.getString( "GROUP_FOLD_FLDR_GROUPS" ), false, projectBO );
		setHeadingInfo( new SQLAnyHeader[] {
			SQLAnyHeader.getInstance( Support.getString( "GROUP_TABP_SORT_MENU_NAME" ), Support.getString( "GROUP_TABP_TBLH_ABRV_NAME" ), 1, 150 ),
			SQLAnyHeader.getInstance( Support.getString( "GROUP_TABP_SORT_MENU_DESCRIPTION" ), Support.getString( "GROUP_TABP_TBLH_ABRV_DESCRIPTION" ), 2, 250 ),
			SQLAnyHeader.getInstance( Support.getString( "GROUP_TABP_SORT_MENU_MEMBERS" ), Support.getString( "GROUP_TABP_TBLH_ABRV_MEMBERS" ), 3, 75, true )
		}, new int[] { 1, 2, 3 }, 1 );
	}

	public Icon getImage( boolean expanded ) {
		return MLPluginImageConstants.ICON_AGENT;
	}

	public void populate() throws SQLAnyException {
		// Clearing first means a repeated populate rebuilds the list instead of adding duplicates.
		clearItems();
		for( Project.GroupInfo group : Support.getProjectBO( this ).getProject().getGroups() )
			addItem( new GroupBO( this, group ) );
		setOpened( true );
	}
}
