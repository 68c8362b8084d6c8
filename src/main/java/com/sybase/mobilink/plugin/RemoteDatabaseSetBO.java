/*
 * Builds one node in the MobiLink remote database tree and fills it from two sources: the
 * database's RemoteDatabaseSet, and the remote ID to class name map read through Admin.getRemotes.
 * One class plays three roles. The top-level container lists remotes that have no class, and
 * creates one subfolder per class name plus an agent databases folder. A subfolder lists only the
 * remotes of its own class, and the agent folder lists only agent databases. The top-level
 * container alone registers as a Project listener, so a change to its database's remotes refreshes
 * the tree.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.DefaultSCTaskItem;
import com.sybase.central.DefaultSCTaskList;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCTaskList;
import com.sybase.mobilink.MLException;
import com.sybase.mobilink.Project;
import com.sybase.mobilink.RemoteDatabase;
import com.sybase.mobilink.RemoteDatabaseSet;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyException;

import ianywhere.ml.admin.Admin;
import ianywhere.ml.admin.AdminException;
import ianywhere.ml.admin.RemoteInfo;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * The role is fixed at construction: _isRemoteDatabasesContainer marks the top level, and
 * _isTaskDatabasesContainer is set afterwards on the agent folder. A container with neither flag
 * is a class-name subfolder.
 */
class RemoteDatabaseSetBO extends SQLAnyBaseContainer
	implements Project.ProjectListener {

	/**
	 * Column ids for the list headings. COL_REMOTE_ID is also the default sort column, and
	 * getDisplayName(int) returns the name for it.
	 */
	static final int COL_REMOTE_ID = 1;
	static final int COL_SCRIPT_LAST_DOWNLOAD_TIME = 2;
	static final int COL_SYNC_KEY = 3;

	private DatabaseBO _databaseBO;
	private RemoteDatabaseSet _remoteDatabases;
	private Project _project;
	private boolean _isRemoteDatabasesContainer;
	private boolean _isTaskDatabasesContainer;
	/**
	 * Null for the top-level container. In a subfolder it holds the class name that populate
	 * matches remotes against.
	 */
	private String _remoteSchemaName;

	RemoteDatabaseSetBO(DatabaseBO databaseBO) {
		super(Support.getString("REMOTEDB_FOLD_FLDR_REMOTE_DATABASES"), true,
			databaseBO);
		_isRemoteDatabasesContainer = true;
		_init(databaseBO);
	}

	/**
	 * Builds a subfolder. userName is both the display name and the class name used for matching,
	 * so a subfolder for class "A" keeps only remotes whose class is "A".
	 */
	RemoteDatabaseSetBO(DatabaseBO databaseBO, String userName) {
		super(userName, true, databaseBO);
		_isRemoteDatabasesContainer = false;
		_remoteSchemaName = userName;
		_init(databaseBO);
	}

	/**
	 * Call this before the folder is opened, because populate, getImage and getContextMenu read
	 * the flag.
	 */
	void setIsTaskDatabasesContainer() {
		_isTaskDatabasesContainer = true;
	}

	private void _init(DatabaseBO databaseBO) {
		_databaseBO = databaseBO;
		_remoteDatabases = databaseBO.getDatabase().getRemoteDatabases();

		ProjectBO projectBO = Support.getProjectBO(databaseBO);
		_project = projectBO.getProject();
		if (_isRemoteDatabasesContainer) {
			// Only the top-level container registers as a listener, and releaseResources removes
			// only that registration.
			_project.addProjectListener(this);
		}

		SQLAnyHeader[] headings = new SQLAnyHeader[] {
			SQLAnyHeader.getInstance(
				Support.getString("REMOTEDB_TABP_SORT_MENU_REMOTE_ID"),
				Support.getString("REMOTEDB_TABP_TBLH_ABRV_REMOTE_ID"),
				COL_REMOTE_ID, 250),
			SQLAnyHeader.getInstance(Support
				.getString("REMOTEDB_TABP_SORT_MENU_SCRIPT_LAST_DOWNLOAD_TIME"),
				Support
					.getString("REMOTEDB_TABP_TBLH_ABRV_SCRIPT_LAST_DOWNLOAD_TIME"),
				COL_SCRIPT_LAST_DOWNLOAD_TIME, 150),
			SQLAnyHeader.getInstance(
				Support.getString("REMOTEDB_TABP_SORT_MENU_SYNC_KEY"),
				Support.getString("REMOTEDB_TABP_TBLH_ABRV_SYNC_KEY"),
				COL_SYNC_KEY, 150)
		};
		// Sort types match the three headings by position.
		int[] sortTypes = new int[] {
			1, 2, 3
		};
		setHeadingInfo(headings, sortTypes, COL_REMOTE_ID);
	}

	DatabaseBO getDatabaseBO() {
		return _databaseBO;
	}

	RemoteDatabaseSet getRemoteDatabases() {
		return _remoteDatabases;
	}

	/**
	 * Returns true when the node is already open. A load failure is shown to the user and yields
	 * false rather than an exception.
	 */
	public boolean open() {
		if (isOpened()) {
			return true;
		}
		try {
			populate();
		} catch (SQLAnyException e) {
			Support.showSQLAnyException(e);
			return false;
		}
		return true;
	}

	/**
	 * Runs once per open, since setOpened(true) at the end makes later calls return at once.
	 * Remotes with no class go straight into this node only when this is the top level. Classed
	 * remotes whose class matches this subfolder's name go straight in as well. All other classed
	 * remotes are grouped by class name.
	 */
	public void populate() throws SQLAnyException {
		if (isOpened()) {
			return;
		}

		// remote id -> remote database class name
		Hashtable subfolders = new Hashtable();

		Vector remotes = null;
		try {
			// A remote that is missing from the map, or that has a null class, counts as unclassed
			// below.
			remotes = Admin.getRemotes(_databaseBO.getDatabaseInfo()
				.getAdminConn());
			Enumeration e = remotes.elements();
			while (e.hasMoreElements()) {
				RemoteInfo remoteInfo = (RemoteInfo) e.nextElement();
				String className = remoteInfo.getClassName();
				if (className != null) {
					subfolders.put(remoteInfo.getID(), className);
				}
			}
		} catch (AdminException ae) {
			// class names only affect grouping, so carry on without them
		}

		Hashtable databasesBySchema = new Hashtable();
		String schemaName;
		ArrayList taskDatabases = new ArrayList();
		try {
			_remoteDatabases.open();

			while (_remoteDatabases.hasNext()) {
				RemoteDatabase remoteDB = _remoteDatabases.next();
				String remoteId = remoteDB.getRemoteId();
				// Agent databases are taken out before class grouping, so a class never hides
				// them.
				if (Support.isAgentDatabase(remoteId)) {
					taskDatabases.add(remoteDB);
				} else {
					schemaName = (String) subfolders.get(remoteId);
					// Example: remotes R1 (class A) and R2 (no class). At the top level only R2 is
					// added here and R1 is grouped under A. In subfolder "A", R1 matches and is
					// added, while R2 matches neither branch and is dropped.
					if ((schemaName == null && _remoteSchemaName == null)
						|| (_remoteSchemaName != null && schemaName != null && schemaName
							.equals(_remoteSchemaName))) {
						RemoteDatabaseBO remoteDatabaseBO = new RemoteDatabaseBO(
							this, remoteDB);
						// Direct remote entries get sort type 30, the agent folder 20 and class
						// folders 10, so each kind of node has its own sort group.
						remoteDatabaseBO.setSortingType(30);
						addItem(remoteDatabaseBO);
					} else if (schemaName != null) {
						ArrayList databases = (ArrayList) databasesBySchema
							.get(schemaName);
						if (databases == null) {
							databases = new ArrayList();
							databasesBySchema.put(schemaName, databases);
						}
						databases.add(remoteDB);
					}
				}
			}

			if (taskDatabases.size() > 0) {
				// Create task database folder.
				if (_isRemoteDatabasesContainer) {
					RemoteDatabaseSetBO tasksRemoteDatabaseSetBO = new RemoteDatabaseSetBO(
						_databaseBO, Support
							.getString("REMOTEDB_FOLD_FLDR_AGENT_DATABASES"));
					tasksRemoteDatabaseSetBO.setIsTaskDatabasesContainer();
					tasksRemoteDatabaseSetBO.setSortingType(20);
					addItem(tasksRemoteDatabaseSetBO);

					// setItems marks the child as opened before filling it, so opening the child
					// later skips populate and keeps these items.
					tasksRemoteDatabaseSetBO.setItems(taskDatabases);
				} else if (_isTaskDatabasesContainer) {
					setItems(taskDatabases);
				}
			}

			Set schemaNameSet = databasesBySchema.keySet();
			String[] schemaNames = new String[schemaNameSet.size()];
			schemaNameSet.toArray(schemaNames);
			// The class folders are ordered with the default locale's Collator, not by raw string
			// comparison.
			Arrays.sort(schemaNames, Collator.getInstance());

			for (int i = 0; i < schemaNames.length; i++) {
				schemaName = schemaNames[i];
				if (_isRemoteDatabasesContainer) {
					RemoteDatabaseSetBO remoteDatabaseSetBO = new RemoteDatabaseSetBO(
						_databaseBO, schemaName);
					remoteDatabaseSetBO
						.setItems((ArrayList) databasesBySchema.get(schemaName));
					remoteDatabaseSetBO.setSortingType(10);
					addItem(remoteDatabaseSetBO);
				} else if (schemaName.equals(getDisplayName())) {
					setItems((ArrayList) databasesBySchema.get(schemaName));
				}
			}
		} catch (MLException mle) {
			// Partial items are cleared so a failed load does not leave a half-filled node, and
			// the cause is kept in the wrapped exception.
			clearItems();
			throw new SQLAnyException(Support
				.getString("REMOTEDB_ERRM_LOAD_SET_FAILED"), mle);
		} finally {
			try {
				// The set is closed on every path. A close failure is ignored so that it cannot
				// hide the original result.
				_remoteDatabases.close();
			} catch (MLException e) {
			}
		}
		setOpened(true);
	}

	/**
	 * Wraps each RemoteDatabase in a RemoteDatabaseBO owned by this container. Items are appended,
	 * so calling it twice adds duplicates.
	 */
	private void setItems(ArrayList databasesList) {
		setOpened(true);
		for (int i = 0; i < databasesList.size(); i++) {
			RemoteDatabase remoteDatabase = (RemoteDatabase) databasesList
				.get(i);
			RemoteDatabaseBO remoteDatabaseBO = new RemoteDatabaseBO(this,
				remoteDatabase);
			addItem(remoteDatabaseBO);
		}
	}

	public SCProfile getSCProfile() {
		return Support.getProfile();
	}

	public Object[] getDetailsPanels(JFrame parentFrame) {
		// Built once and cached in the inherited field.
		if (_detailsPanels != null) {
			return _detailsPanels;
		}

		Object detailsListPanel = Support
			.createDetailsListPanel(Support.getString("TABP_REMOTE_DATABASES"));
		_detailsPanels = new Object[] {
			detailsListPanel
		};
		return _detailsPanels;
	}

	public SCTaskList[] getSCTaskLists() {
		String databaseName = _databaseBO.getDatabase().getDisplayName();
		String workWithDBTaskText = MessageText.format(Support
			.getString("TASK_WORK_WITH_DB"), new Object[] {
			databaseName
		});

		// Task 3502 selects the owning database node and 3412 opens help; onCommand handles both
		// ids.
		DefaultSCTaskList otherTasks = ProviderBO
			.getOtherTaskList(new DefaultSCTaskItem(
				3502,
				workWithDBTaskText, _databaseBO.getImage(true), null),
				new DefaultSCTaskItem(
					3412,
					Support.getString("TASK_HELP_ON_REMOTE_DATABASES"),
					MLPluginImageConstants.ICON_HELP, null));

		return new DefaultSCTaskList[] {
			otherTasks
		};
	}

	public Icon getImage(boolean large) {
		if (_isRemoteDatabasesContainer) {
			return MLPluginImageConstants.ICON_REMOTEDB;
		}

		if (_isTaskDatabasesContainer) {
			return MLPluginImageConstants.ICON_AGENT;
		}
		return MLPluginImageConstants.ICON_REMOTESCHEMA;
	}

	/**
	 * Columns 0 and 1 both give the folder name, and every other column is blank.
	 */
	public String getDisplayName(int column) {
		switch (column) {
		case 0:
		case 1:
			return getDisplayName();
		default:
			return "";
		}
	}

	public SCMenu getContextMenu(boolean singleSelection, Enumeration selected) {
		// Only class-name subfolders offer the go-to command (3102), and the menu is cached. The
		// top-level and agent folders return no menu.
		if (!_isRemoteDatabasesContainer && !_isTaskDatabasesContainer) {
			if (_contextMenu != null) {
				return _contextMenu;
			}
			_contextMenu = new SQLAnyMenu();
			_contextMenu.addItem(new SQLAnyMenuItem(
				3102, Support
					.getString("REMOTESCHEMA_CTXT_MENU_GO_TO_REMOTE_SCHEMA_NAME"),
				Support
					.getString("REMOTESCHEMA_CTXT_MHNT_GO_TO_REMOTE_SCHEMA_NAME"),
				KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit
					.getDefaultToolkit().getMenuShortcutKeyMask())));
			return _contextMenu;
		}
		return null;
	}

	public String getItemScript() {
		return null;
	}

	public void releaseResources() {
		if (_project != null) {
			// Only the top-level remote databases container registers as a listener.
			if (_isRemoteDatabasesContainer) {
				_project.removeProjectListener(this);
			}
			_project = null;
		}
		_databaseBO = null;
		_remoteDatabases = null;
		super.releaseResources();
	}

	public void onCommand(JFrame frame, int actionId, Enumeration selected,
		int detailHint) {

		switch (actionId) {
		case 3102:
			_goToRemoteSchemaName();
			break;

		case 3412:
			Support.showHelpIndex("HELP_ML_REMOTEDB_TASK", frame, true);
			break;
		case 3502:
			_databaseBO.select();
			break;
		case 3405:
		case 3504:
			// These two ids are handed on to the provider's own handler, and everything unmatched
			// goes to its default handler.
			Support.getProviderBO().onCommand(frame, actionId, selected,
				detailHint);
			break;
		default:
			Support.getProviderBO().defaultOnCommand(this, frame, actionId,
				selected, detailHint);
			break;
		}
	}

	// ProjectListener
	public void consolidatedDatabaseAdded(Project.ProjectEvent event) {
	}

	public void consolidatedDatabaseModified(Project.ProjectEvent event) {
	}

	public void consolidatedDatabaseConnected(Project.ProjectEvent event) {
	}

	public void consolidatedDatabaseDisconnected(Project.ProjectEvent event) {
	}

	public void consolidatedDatabaseRemoved(Project.ProjectEvent event) {
	}

	public void agentsAddedOrRemoved(Project.ProjectEvent event) {
	}

	public void usersAddedOrRemoved(Project.ProjectEvent event) {
	}

	public void remoteDatabasesAddedOrRemoved(Project.ProjectEvent event) {
		if (isOpened()) {
			// The refresh happens only when the node is already open and the event names this same
			// DatabaseInfo object, compared by identity.
			if (event.getDatabaseInfo() == _databaseBO.getDatabaseInfo()) {
				refresh();
			}
		}
	}

	/**
	 * Finds this subfolder's class name in the project's remote schema name list. If it exists,
	 * the list folder is selected in the tree and then the entry; if not, an error naming the
	 * class is shown.
	 */
	private void _goToRemoteSchemaName() {
		ProjectBO projectBO = (ProjectBO) _databaseBO.getAncestor(
			ProjectBO.class);
		RemoteSchemaNameSetBO remoteSchemaNameSetBO =
			projectBO.getRemoteSchemaNameSetBO();
		RemoteSchemaNameBO remoteSchemaNameBO;
		try {
			remoteSchemaNameBO = (RemoteSchemaNameBO) remoteSchemaNameSetBO
				.getItem(_remoteSchemaName);
			if (remoteSchemaNameBO != null) {
				remoteSchemaNameSetBO.selectInTree();
				remoteSchemaNameSetBO.selectListItem(remoteSchemaNameBO);
			}
			else {
				Object[] args = new Object[]{_remoteSchemaName};
				Support.showError(MessageText.format(Support.getString(
					"REMOTESCHEMA_ERRM_DOES_NOT_EXIST_IN_PROJECT"), args));
			}
		} catch (SQLAnyException e) {
			Support.showSQLAnyException(e);
		}
	}
}
