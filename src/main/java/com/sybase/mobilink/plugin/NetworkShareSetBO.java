/*
 * Folder node that lists a project's network shares as DirectoryBO children. It fills itself only
 * once, the first time it is opened, from Project.getNetworkShares. The creation menu, the toolbar
 * button and the first task all use action 3016, which onCommand handles by running the wizard,
 * saving the project and adding and selecting the new node. The creation menu, toolbar and details
 * panel are built on first request and kept in base-class fields.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.DefaultSCTaskItem;
import com.sybase.central.DefaultSCTaskList;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCTaskItem;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.mobilink.NetworkShare;
import com.sybase.mobilink.Project;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyException;

import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JFrame;

class NetworkShareSetBO extends SQLAnyBaseContainer
{
    // name, path.
    static final int COL_NAME = 1;
    static final int COL_PATH = 2;

    private Project _project = null;
    private ProjectBO _projectBO = null;

    // ctor and implementation methods

    NetworkShareSetBO( ProjectBO projectBO, Project p )
    {
        super( Support.getString( "NETWORKSHARE_FOLD_FLDR_NETWORK_SHARES" ), true, projectBO );

        _project = p;
        _projectBO = projectBO;

        // Each header takes a sort-menu label, a column title, its column id and a starting width:
        // 150 for the name, 350 for the path.
        SQLAnyHeader[] headers =
        {
            SQLAnyHeader.getInstance( Support.getString( "NETWORKSHARE_TABP_SORT_MENU_NAME" ),
                    Support.getString( "NETWORKSHARE_TABP_TBLH_ABRV_NAME" ), COL_NAME, 150 ),
            SQLAnyHeader.getInstance( Support.getString( "NETWORKSHARE_TABP_SORT_MENU_PATH" ),
                    Support.getString( "NETWORKSHARE_TABP_TBLH_ABRV_PATH" ), COL_PATH, 350 ),
        };

        // Shows name then path, with the name column as the default sort.
        setHeadingInfo( headers, new int[]
                            {
                                COL_NAME, COL_PATH
                            }, COL_NAME );
    }

    ProjectBO getProjectBO()
    {
        return _projectBO;
    }

    // overridden methods

    public void releaseResources()
    {
        _project = null;
        _projectBO = null;

        super.releaseResources();
    }

    public Icon getImage( boolean filter )
    {
        return MLPluginImageConstants.ICON_NETWORKSHARE;
    }

    public SCProfile getSCProfile()
    {
        return Support.getProfile();
    }

    public SCTaskList[] getSCTaskLists()
    {
        // The same 3016 id as the creation menu and toolbar, so all three reach the wizard case in
        // onCommand.
        SCTaskItem ti = new DefaultSCTaskItem( 3016,
                Support.getString( "TASK_ADD_NETWORK_SHARE" ), MLPluginImageConstants.ICON_NEW_NETWORKSHARE_TASK,
                null );

        SCTaskItem[] items =
            {
                ti
            };
        SCTaskList tasklist = new DefaultSCTaskList( Support.getString( "TSKL_NETWORK_SHARE" ),
                items, null, true );

        SCTaskList otherProjects = Support.getProviderBO().createOtherProjectsTaskList( this );

        // Action 3501 selects the project in onCommand; the label includes the project's display
        // name.
        ti = new DefaultSCTaskItem( 3501,
                MessageText.format( Support.getString( "TASK_WORK_WITH_PROJECT" ),
                        new Object[]
                            {
                                _projectBO.getDisplayName()
                            } ), _projectBO.getImage( true ), null );
        // Action 3422 has its own case in onCommand that does nothing, so it never reaches the
        // default handler.
        SCTaskItem ti2 = new DefaultSCTaskItem( 3422,
                Support.getString( "TASK_HELP_ON_NETWORK_SHARES" ), MLPluginImageConstants.ICON_HELP, null );
        SCTaskList defaultTasks = ProviderBO.getOtherTaskList( ti, ti2 );

        // Task lists appear in this order: this folder's tasks, other projects, then the general
        // tasks.
        SCTaskList[] lists =
            {
                tasklist, otherProjects, defaultTasks
            };
        return lists;
    }

    public SCMenu getCreationMenu()
    {
        // Built once and cached in the base-class field.
        if( _creationMenu == null )
        {
            _creationMenu = new SQLAnyMenu();

            SQLAnyMenuItem item = new SQLAnyMenuItem( 3016,
                    MLPluginImageConstants.ICON_NEW_NETWORKSHARE,
                    Support.getString( "NETWORKSHARE_TABP_CREA_MENE_NETWORK_SHARE" ),
                    Support.getString( "CREA_MHNT_NEW_NETWORK_SHARE" ) );
            _creationMenu.addItem( item );
        }
        return _creationMenu;
    }

    public SCToolBarButton[] getCreationToolBarButtons()
    {
        // Cached after the first call, so later calls return the same array.
        if( _creationToolBar != null )
            return (SCToolBarButton[]) _creationToolBar;

        _creationToolBar = new SQLAnyToolBarButton[] { new SQLAnyToolBarButton( 3016,
                MLPluginImageConstants.ICON_NEW_NETWORKSHARE,
                Support.getString( "CREA_TTIP_NEW_NETWORK_SHARE" ) ) };
        return (SCToolBarButton[]) _creationToolBar;
    }

    // SCBaseContainer methods

    public boolean open()
    {
        // Only the first open populates; a failure is shown and reported as false, and later calls
        // try again because the folder is still not opened.
        if( !isOpened() )
        {
            try
            {
                populate();
            }
            catch( SQLAnyException sqe )
            {
                Support.showDetailsError( sqe, Support.getString( "ERRM_UNKNOWN_ERROR" ) );
                return false;
            }
        }
        return true;
    }

    public void populate() throws SQLAnyException
    {
        if( !isOpened() )
        {
            // One DirectoryBO per share, added in the order of the project's array.
            Iterator<NetworkShare> it = java.util.Arrays.asList( _project.getNetworkShares() ).iterator();
            while( it.hasNext() )
            {
                NetworkShare ns = it.next();
                DirectoryBO db = new DirectoryBO( this, ns );
                addItem( db );
            }
            // Marked opened only after every share is added, which makes repeat calls do nothing
            // and keeps children from being added twice.
            setOpened( true );
        }
    }

    // SQLAnyBaseContainer methods
    public Object[] getDetailsPanels( JFrame parent )
    {
        // Built once and then reused on every later call.
        if( _detailsPanels != null )
            return _detailsPanels;

        _detailsPanels = new Object[] { Support.createDetailsListPanel(
                Support.getString( "TABP_NETWORK_SHARES" ) ) };

        return _detailsPanels;
    }

    public void onCommand( JFrame parent, int action, Enumeration selectedItems, int selectedCount )
    {
        switch( action )
        {
        case 3016:
            DirectoryBO db = NetworkShareWizard.showDialog( parent, _projectBO, this );
            // A null result from the wizard means no share was created, so nothing changes.
            if( db != null )
            {
                // The project is saved before the tree is updated.
                _projectBO.save();
                // An opened folder gets the new node added directly; otherwise open() loads every
                // share from the project, and the node is then found again by display name so the
                // one selected is the instance actually in the tree.
                if( isOpened() )
                    addItem( db, true );
                else
                {
                    open();
                    db = (DirectoryBO) findItem( db.getDisplayName() );
                }
                db.selectInTree( false );
            }
            break;

        case 3501:
            _projectBO.select();
            break;

        case 3422:
            break;
        // Any other action goes to the provider's shared container handling.
        default:
            // all other actions are default container actions.
            Support.getProviderBO().defaultOnCommand( this, parent, action, selectedItems, selectedCount );
        }
    }
}
