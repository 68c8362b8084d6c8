package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.logon.AbstractConnectionInfo;
import com.sybase.mobilink.Database;
import com.sybase.mobilink.Project;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseTask;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseTaskDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskCancelledException;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskStatusDialog;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.util.Dbg;
import com.sybase.util.SybMultiLineLabel;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.common.StatusCallback;
import ianywhere.ml.design.common.diff.Diff;
import ianywhere.ml.design.common.diff.Differ;
import ianywhere.ml.design.jdbc.DatabaseKind;
import ianywhere.ml.design.jdbc.LoaderPattern;
import ianywhere.ml.design.mapping.SyncSettings;
import ianywhere.ml.design.schema.DSchema;
import ianywhere.ml.design.schema.DTable;
import ianywhere.ml.design.schema.FactoryLoader;
import ianywhere.ml.design.schema.diff.CompatibilitySchemaDiffer;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SyncModelWizard extends SQLAnyBaseWizardDialogController implements StatusCallback {

	// 
	// Fields
	//
	private ProjectBO _projectBO;
	private DatabaseSyncModel _syncModel;
	private SyncSettings _syncSettings;

	private String _consolidatedUserName;
	private String _consolidatedDatabaseName;
	private DSchema _consolidatedDSchema;
	private Diff<DSchema> _consolidatedSchemaDiffList;
	private boolean _updateConsolidatedSchema;
	private boolean _updateRemoteSchema;

	private enum WizardMode {CREATE_MODEL, UPDATE_SCHEMA, ADD_MAPPINGS};
	private WizardMode _wizardMode = WizardMode.CREATE_MODEL;

	private int _remotePageIndex;
	private int _updateSchemaCompletionPageIndex;

	private SQLAnyBaseWizardPageController _newRemoteTablesPage;
	private SQLAnyBaseWizardPageController _existingRemoteTablesPage;
	private SQLAnyBaseWizardPageController _tableMappingsPage;
	private SQLAnyBaseWizardPageController _updateSchemaCompletionPage;
	
	private interface Initializable {
		void init();
	}

	private class SyncModelWizConsolidatedPage extends SQLAnyBaseWizardPageController implements ListSelectionListener, Initializable {
		private boolean _verified;
		private boolean _init;
		private boolean _warnOldSyncModel;
		private boolean _warnNoConsFound;
		private ArrayList<String> _ownerSubset;
		private String _projectConsolidatedDatabaseName = "";
		private Database _consolidatedDatabase;
		private OwnerLoadTask _consolidatedOwnerTask;
		private SchemaLoadTask _consolidatedSchemaTask;
		private SQLAnyBaseTaskDialog _consolidatedOwnerLoader;
		private SQLAnyBaseTaskDialog _consolidatedLoader;
		private SybMultiLineLabel _consTextMultiLineLabel;
		private SybMultiLineLabel _consConnectOnNextMultiLineLabel;
		private SQLAnyLabel _databaseTextLabel;
		private SQLAnyTable _pcdTable;

		/** Creates the consolidated database page */
		private SyncModelWizConsolidatedPage(SCDialogSupport dialogSupport) {
			super(dialogSupport, MLPluginImageConstants.ICON_SYNCMODEL_WIZ,
					Support.getString("SYNCMODEL_WIZ_WIZT_CONSOLIDATED"),
					_wizardMode == WizardMode.CREATE_MODEL
						? Support.getString("SYNCMODEL_WIZ_WIZD_CONSOLIDATED")
						: Support.getString("SYNCMODEL_WIZ_WIZD_CONSOLIDATED_UPDATE_SCHEMA"));

			String consTextKey;
			String databaseTextKey;

			if (_wizardMode == WizardMode.CREATE_MODEL) {
				consTextKey = "SYNCMODEL_WIZ_SENT_CONS";
				databaseTextKey = "SYNCMODEL_WIZ_QUES_WHICH_CONS";
			} else { // UPDATE_SCHEMA
				consTextKey = "SYNCMODEL_WIZ_SENT_CONS_UPDATE";
				databaseTextKey = "SYNCMODEL_WIZ_QUES_WHICH_CONS_UPDATE";
			}

			_consTextMultiLineLabel = new SybMultiLineLabel(Support.getString(consTextKey));
			_panel.add(_consTextMultiLineLabel, 1, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

			_databaseTextLabel = new SQLAnyLabel(Support.getString(databaseTextKey));
			_panel.add(_databaseTextLabel, 1, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);

			SQLAnyTableColumnInfo[] columnInfo = {
					new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")),
					new SQLAnyTableColumnInfo(Support.getString("TBLH_TYPE"), Support.getString("TBLH_TYPE_TTIP")),
					new SQLAnyTableColumnInfo(Support.getString("TBLH_VERSION"), Support.getString("TBLH_VERSION_TTIP")),
					new SQLAnyTableColumnInfo(Support.getString("TBLH_DESCRIPTION"), Support.getString("TBLH_DESCRIPTION_TTIP"))};
			_pcdTable = new SQLAnyTable(columnInfo);
			_pcdTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			_pcdTable.getScrollPane().setPreferredSize(new Dimension(500, 100));

			_databaseTextLabel.setLabelFor(_pcdTable);
			_panel.add(_pcdTable.getScrollPane(), 1, 2, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS, 0, 0);

			_consConnectOnNextMultiLineLabel = new SybMultiLineLabel(Support.getString(
					"SYNCMODEL_WIZ_SENT_CONNECT_ON_NEXT"));
			_panel.add(_consConnectOnNextMultiLineLabel, 1, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

			init();
		}

		// populates the table
		@Override
		public void init() {
			if (_init) {
				return;
			}

			for (Project.DatabaseInfo dbInfo : _projectBO.getProject().getDatabases()) {
				_pcdTable.addRow(new Object[]{new SQLAnyIconTextUserData(MLPluginImageConstants.ICON_CONSOLIDATEDDB,
						dbInfo.getName(), dbInfo),
						dbInfo.getDatabaseProductForDisplay(),
						dbInfo.getDatabaseVersion(),
						dbInfo.getDescription()});
			}

			_warnOldSyncModel = false;  // may have been true on a previous initialization..
			_warnNoConsFound = false;

			// select previous database if exists
			if (_wizardMode == WizardMode.UPDATE_SCHEMA) {
				String projectConsolidatedDatabaseName = _syncModel.getProjectConsolidatedDatabaseName();
				if (projectConsolidatedDatabaseName != null) {
					int row = _pcdTable.findRow(projectConsolidatedDatabaseName);
					if (row != -1) {
						_pcdTable.selectRow(row);
					}
					else {
						_warnNoConsFound = true;
					}
				}
				else {	// sync model does not record its consolidated database
					_warnOldSyncModel = true;
				}
			}

			_pcdTable.addListSelectionListener(this);
			_init = true;
		}

		@Override
		public void enableComponents() {
			setProceedButtonsEnabled(_pcdTable.getSelectedRow() != -1);
		}

		public boolean verify() {
			if (_wizardMode == WizardMode.UPDATE_SCHEMA
					&& !_updateConsolidatedSchema) {
				return true;
			}

			if (_verified) {
				if (_consolidatedDSchema != null) {
					Dbg.println("Skipping verify in consolidated page");
					return true;
				}
			}

			_connect();
			if (_consolidatedDatabase == null) {
				_projectConsolidatedDatabaseName = "";
				_pcdTable.requestFocusInWindow();
				return false;
			}

			if (_consolidatedLoader == null) {
				_createLoader();
			}
			try {
				_consolidatedLoader.display();
				DSchema schema = (DSchema) _consolidatedSchemaTask.getResult();
				if (schema == null || schema.getTables().length == 0) {
					Support.showError(getJDialog(), Support.getString("SYNCMODEL_ERRM_EMPTY_SCHEMA"));
					_pcdTable.requestFocusInWindow();
					return false;
				}
				_consolidatedDSchema = schema;
				if (_syncSettings == null) {	// for remote and table mapping pages
					_syncSettings = new SyncSettings(_consolidatedDSchema.getFactory().getDatabaseKind());

					_syncModel.setDefaultSyncSettings(_syncSettings);

					for (SCPageController pc : SyncModelWizard.this._pageControllers) {
						if (pc instanceof Initializable) {
							((Initializable) pc).init();
						}
					}
				}
			}
			catch (SQLAnyTaskCancelledException e) {
				return false;
			}
			catch (SQLException e) {
				return false;
			}
			finally {
				_destroyLoader();
			}

			_newRemoteTablesPage.setRefresh();	// force page refresh

			if (_wizardMode == WizardMode.UPDATE_SCHEMA) {
				Differ differ = CompatibilitySchemaDiffer.UNORDERED;
				_consolidatedSchemaDiffList = differ.diff(_syncModel.getConsolidatedSchema(), _consolidatedDSchema);
				_updateSchemaCompletionPage.setRefresh();
			}
			else {	// creating new sync model or adding mappings to existing model
				_existingRemoteTablesPage.setRefresh();
				_tableMappingsPage.setRefresh();
			}

			_verified = true;
			return true;
		}

		/** Called when the wizard's FINISH button is pressed.
		 * When a new sync model is created, stores the chosen
		 * consolidated database name and schema in the sync model.
		 * Always returns true.
		 */
		@Override
		public boolean deploy() {
			if (_wizardMode == WizardMode.CREATE_MODEL) {
				_syncModel.setProjectConsolidatedDatabaseName(_projectConsolidatedDatabaseName);
				_syncModel.setConsolidatedSchema(_consolidatedDSchema);
			}
			return true;
		}

		private void _connect() {
			assert _pcdTable.getSelectedRow() != -1;

			int row = _pcdTable.getSelectedRow();
			Project.DatabaseInfo dbInfo = (Project.DatabaseInfo) _pcdTable.getUserDataAt(row, 0);
			AbstractConnectionInfo connInfo = dbInfo.getConnectionInfo();

			_destroyLoader();
			_destroyDatabase();
			_ownerSubset = null;

			Cursor old = getJDialog().getCursor();
			getJDialog().setCursor(new Cursor(Cursor.WAIT_CURSOR));
			Database db = Support.connect(getJDialog(), connInfo, false, false, true);
			getJDialog().setCursor(old);

			if (db != null) {
				_projectConsolidatedDatabaseName = dbInfo.getName();
				_consolidatedDatabase = db;
				_consolidatedUserName = _consolidatedDatabase.getUserName();
				_consolidatedDatabaseName = _consolidatedDatabase.getDisplayName();
				if (!_createOwnerLoader()) {
					_createLoader();
				}
				else if (_consolidatedLoader == null) {
					_createLoader();
				}
			}
			_verified = false;
			_consolidatedDSchema = null;
			refresh();
		}

		private boolean _createOwnerLoader() {
			_destroyLoader();

			if (_consolidatedDatabase == null) {
				return false;
			}

			String message = Support.getString("SYNCMODEL_WIZ_WINT_LOADING_CONSOLIDATED_OWNERS");
			_consolidatedOwnerTask = new OwnerLoadTask(message, _consolidatedDatabase, false);
			_consolidatedOwnerLoader = new SQLAnyTaskStatusDialog(getJDialog(), message, new SQLAnyBaseTask[]{_consolidatedOwnerTask});
			_consolidatedOwnerLoader.start();
			_consolidatedOwnerLoader.display();

			String[] owners = null;
			try {
				owners = (String[]) _consolidatedOwnerTask.getResult();
			}
			catch (SQLAnyTaskCancelledException e) {
				return false;
			}
			catch (SQLException e) {
				return false;
			}
			finally {
				_destroyOwnerLoader();
			}

			if (owners == null || owners.length < 2) {
				return false;
			}

			// only do owner subsetting for Oracle now
			if (FactoryLoader.load(_consolidatedDatabase.getConnection()).getDatabaseKind().equals(DatabaseKind.ORA)) {

				ArrayList<String> subset = new ArrayList<String>();
				// when creating a sync model no owners are preselected
				if (_wizardMode == WizardMode.UPDATE_SCHEMA) {
					// build ordered list of previously added owners
					Set<String> ownerSubset = new TreeSet<String>();
					for (DTable table : _syncModel.getConsolidatedSchema().getTables()) {
						ownerSubset.add(table.getOwnerName());
					}
					if (ownerSubset.size() > 0) {
						subset.addAll(ownerSubset);
					}
				}

				if (OwnerSubsetDialog.showDialog(getJDialog(), owners, subset, _consolidatedUserName)) {
					_ownerSubset = subset;
				}
			}

			return true;
		}

		private void _destroyOwnerLoader() {
			if (_consolidatedOwnerLoader != null) {
				_consolidatedOwnerLoader.cancel();
				try {
					_consolidatedOwnerTask.getResult();
				}
				catch (Throwable ignored) {
				}
				_consolidatedOwnerLoader = null;
				_consolidatedOwnerTask = null;
			}
		}

		private void _createLoader() {
			assert _consolidatedLoader == null;
			String message = Support.getString("SYNCMODEL_WIZ_WINT_LOADING_CONSOLIDATED_SCHEMA");

			_consolidatedSchemaTask = new SchemaLoadTask(message, _consolidatedDatabase, "consolidatedSchema",
					LoaderPattern.makeSchemaPatternArray(_ownerSubset != null ? _ownerSubset.toArray(new String[_ownerSubset.size()]) : null), false);
			_consolidatedLoader = new SQLAnyTaskStatusDialog(getJDialog(), message, new SQLAnyBaseTask[]{_consolidatedSchemaTask});
			_consolidatedLoader.start();
		}

		private void _destroyDatabase() {
			if (_consolidatedDatabase != null) {
				_consolidatedDatabase.disconnect();
				_consolidatedDatabase = null;
			}
		}
		
		private void _destroyLoader() {
			if (_consolidatedLoader != null) {
				_consolidatedLoader.cancel();
				try {
					_consolidatedSchemaTask.getResult();
				}
				catch (Throwable ignored) {
				}
				_consolidatedLoader = null;
				_consolidatedSchemaTask = null;
			}
		}

		public void showHelp(boolean showContents) {
			if (_wizardMode == WizardMode.CREATE_MODEL) {
				Support.showHelpIndex("HELP_ML_SYNCMODEL_WIZ_CONSOLIDATED", _dialogSupport, showContents);
			}
			else {
				Support.showHelpIndex("HELP_ML_SYNCMODEL_WIZ_CONSOLIDATED_UPDATE_SCHEMA", _dialogSupport, showContents);
			}
		}

		@Override
		public int onWizardNext() {
			if (super.onWizardNext() == -1) {
				return -1;
			}

			int next;
			if (_wizardMode == WizardMode.UPDATE_SCHEMA
					&& !_updateRemoteSchema) {
				next = _updateSchemaCompletionPageIndex;
			}
			else {
				next = _remotePageIndex;
			}

			return next;
		}

		@Override
		public void releaseResources() {
			_destroyOwnerLoader();
			_destroyLoader();
			_destroyDatabase();

			_pcdTable.removeListSelectionListener(this);
			super.releaseResources();
		}

		@Override
		public void valueChanged(ListSelectionEvent e) {
			enableComponents();
			_verified = false;

			if (_wizardMode == WizardMode.UPDATE_SCHEMA && !e.getValueIsAdjusting()) {
				DatabaseKind syncModelKind = _syncModel.getConsolidatedSchema().getFactory().getDatabaseKind();

				int row = _pcdTable.getSelectedRow();
				if (row >= 0) {
					if (_warnOldSyncModel) {
						Support.showWarning(MessageText.format(Support.getString("SYNCMODEL_WARN_UPDATE_OLDER"),
								new Object[]{syncModelKind.getLongName()}));
						_warnOldSyncModel = false;
						return;
					}
					Project.DatabaseInfo dbInfo = (Project.DatabaseInfo) _pcdTable.getUserDataAt(row, 0);
					DatabaseKind consolidatedKind = DatabaseKind.kindOf(dbInfo.getDatabaseProduct());
					if (consolidatedKind != syncModelKind) {
						Support.showWarning(MessageText.format(Support.getString("SYNCMODEL_WARN_DBTYPE_CHANGE"),
								new Object[]{dbInfo.getName(),
								syncModelKind.getLongName(),
								consolidatedKind.getLongName()}));
					}
				}
				else if (_warnNoConsFound) {
					Support.showWarning(MessageText.format(Support.getString("SYNCMODEL_WARN_CONSOLIDATED_NOT_FOUND"),
							new Object[]{syncModelKind.getLongName(),
							_syncModel.getProjectConsolidatedDatabaseName()}));
					_warnNoConsFound = false;
				}
			}
		}
	}

}
