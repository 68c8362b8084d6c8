/*
 * Adds a managed remote database for one agent through a modal, single-page dialog. The user picks
 * a remote schema from the project's remote database names and enters a connection string.
 * showDialog builds the dialog support and controller, and the controller's constructor creates
 * the one DialogPage. DialogPage.deploy checks the input against the agent's existing remotes on
 * the AdminConn of dbInfo. It then runs the schema install and the agent registration in one
 * manually committed transaction, and restores autocommit before returning.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.mobilink.MLException;
import com.sybase.mobilink.Project;
import com.sybase.mobilink.Project.DatabaseInfo;
import com.sybase.mobilink.Project.RemoteDatabaseInfo;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybMessageFormat;

import ianywhere.ml.admin.Admin;
import ianywhere.ml.admin.AdminConn;
import ianywhere.ml.admin.AdminException;
import ianywhere.ml.admin.RemoteInfo;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.sql.SQLException;
import java.util.Iterator;

/**
 * Dialog to add a "Managed" remote database
 */
class AddManagedRemoteDBDialog extends SQLAnyBaseDialogController {

	/**
	 * Configures a modal, resizable dialog with standard buttons and no help button, and returns
	 * the boolean result of support.render().
	 */
	static boolean showDialog(	Window owner,
								Project project,
								DatabaseInfo dbInfo,
								String agentID) {
		SCDialogSupport support = Support.createDialogSupport(owner);
		AddManagedRemoteDBDialog controller = new AddManagedRemoteDBDialog(
				support, project, dbInfo, agentID);
		support.setDialogController(controller);
		support.setTitle(Support.getString("ADDMANAGEDREMOTEDB_DLG_WINT"));
		support.setResizable(true);
		support.setStandardButtons(true);
		support.setHelpButton(false);
		support.setModal(true);
		
		return support.render();
	}
	
	private AddManagedRemoteDBDialog(SCDialogSupport support,
									 Project project,
									 DatabaseInfo dbInfo,
									 String agentID) {
		super(support, null);
		// The page array holds exactly one page, so all input and validation live in DialogPage.
		_pageControllers = new SCPageController[] {
				new DialogPage(support, project, dbInfo, agentID),
		};
	}
	
	@Override
	public void releaseResources() {
		super.releaseResources();
	}
	
	class DialogPage extends SQLAnyBasePageController { 
		
		private SQLAnyComboBox _remoteSchemaName;
		private SQLAnyTextField _connectionString;
		private DatabaseInfo _dbInfo;
		private String _agentID;
		
		private DialogPage(SCDialogSupport support, 
						   Project project,
						   DatabaseInfo dbInfo,
						   String agentID) {
			super(support);
			_dbInfo = dbInfo;
			_agentID = agentID;
            
            int row = 0;
            // The combo is filled from project.getRemoteDatabaseNames(), and deploy casts the
            // selected item to RemoteDatabaseInfo, so the items must be of that type.
            _remoteSchemaName = new SQLAnyComboBox(project.getRemoteDatabaseNames());
            SQLAnyLabel remoteSchemaNameLabel = new SQLAnyLabel(Support.getString("ADDMANAGEDREMOTEDB_LBCM_REMOTE_SCHEMA_NAME"));
            remoteSchemaNameLabel.setLabelFor(_remoteSchemaName);
            _panel.add(remoteSchemaNameLabel, 0, row, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0,0,5,5));
            // Only the field column has a horizontal weight of 1.0, so resizing the dialog widens
            // the inputs while the label column keeps its width.
            _panel.add(_remoteSchemaName, 1, row++, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0,0,5,0));
		
            _connectionString = new SQLAnyTextField(32);
            SQLAnyLabel connectionStringLabel = new SQLAnyLabel(Support.getString("ADDMANAGEDREMOTEDB_LBCM_CONN_STR"));
            connectionStringLabel.setLabelFor(_connectionString);
            _panel.add(connectionStringLabel, 0, row, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0,0,5,5));
            _panel.add(_connectionString, 1, row++, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0,0,5,0));
		}
		
		@Override
		public void releaseResources() {
			// Clears the references before the superclass releases its resources; deploy cannot
			// run after this because it dereferences these fields.
			_remoteSchemaName = null;
			_connectionString = null;
			_dbInfo = null;
			super.releaseResources();
		}
		
		public boolean deploy() {
			String connectionString = _connectionString.getText();
			
			// isEmpty checks only the length, so a connection string made only of spaces passes
			// this check.
			if( connectionString.isEmpty()) {
				Support.showError(getJDialog(), Support.getString("ADDMANAGEDREMOTEDB_ERRM_EMPTY_CONN_STR"));
				_connectionString.requestFocusInWindow();
				return false;
			}
			
			RemoteDatabaseInfo rdbInfo = (RemoteDatabaseInfo)_remoteSchemaName.getSelectedItem();
			
			AdminConn conn = _dbInfo.getAdminConn();
			try {
				// Rejects a schema already managed by this agent by comparing each remote's class
				// name with the selected name, e.g. picking "S1" when the agent already has a
				// remote of class "S1" shows the error and refocuses the combo.
				Iterator iterator = Admin.getRemotesForAgent(conn, _agentID).iterator();
				while (iterator.hasNext()) {
					RemoteInfo ri = (RemoteInfo) iterator.next();
					if (rdbInfo.getName().equals(ri.getClassName())) {
						Support.showError(getJDialog(), 
								SybMessageFormat.format(Support.getString("ADDMANAGEDREMOTEDB_ERRM_DUP_REMOTE_SCHEMA_NAME"),
										new Object[] { rdbInfo.getName() }));
						_remoteSchemaName.requestFocusInWindow();
						return false;
					}
				}
			} catch (AdminException e) {
				Support.showAdminException(getJDialog(), Support.getString("ADDMANAGEDREMOTEDB_ERRM_CANT_ADD_REMOTE_SCHEMA_NAME"), e);
				return false;
			}	
			
			try {
				// Committing first ends any open transaction on the shared connection, so a later
				// rollback undoes only this dialog's work.
				conn.getConnection().commit();
				conn.getConnection().setAutoCommit(false);
			} catch (SQLException e) {
				Support.showSQLException(getJDialog(), e, Support.getString("ADDMANAGEDREMOTEDB_ERRM_COMMIT_FAILED"));
				return false;
			}
				
			// Becomes true only when both the install and the agent registration succeed; either
			// failure leaves it false and leads to the rollback below.
			boolean commit = false;
			try {
				rdbInfo.install(_dbInfo);
				try {
					Admin.manageRemoteDB(conn, _agentID, rdbInfo.getName(), connectionString);
					commit = true;
				} catch (AdminException e) {
					Support.showAdminException(getJDialog(), Support.getString("ADDMANAGEDREMOTEDB_ERRM_COULDNT_UPDATE_AGENT_CONFIG"), e);
				}			
			} catch (MLException e) {
				Support.showMLException(getJDialog(), e, Support.getString("ADDMANAGEDREMOTEDB_ERRM_CANT_ADD_REMOTE_SCHEMA_NAME"));
			}
			
			if (commit) {
				try {
					// all done, commit
					conn.getConnection().commit();
				} catch (SQLException e) {
					Support.showSQLException(getJDialog(), e, Support.getString("ADDMANAGEDREMOTEDB_ERRM_FINAL_COMMIT_FAILED"));
					// A failed final commit clears the flag so the rollback branch still runs.
					commit = false;
				}
			}
			if (!commit) {
				try {
					conn.getConnection().rollback();
				} catch (SQLException e) {
					Support.showSQLException(getJDialog(), e, 
							SybMessageFormat.format(Support.getString("ADDMANAGEDREMOTEDB_ERRM_ROLLBACK_FAILED"),
									new Object[] { _agentID }));
				}
			}
		
			try {
				// Autocommit is restored on every path that turned it off; if this fails the
				// method reports failure even when the changes were committed.
				conn.getConnection().setAutoCommit(true);
			} catch (SQLException e) {
				Support.showSQLException(getJDialog(), e, Support.getString("ADDMANAGEDREMOTEDB_ERRM_ENABLE_AUTOCOMMIT_FAILED"));
				return false;
			}
			
			// True only when the install and registration were both committed.
			return commit;
		}
	}
}
