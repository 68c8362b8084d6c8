package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.ObjectRef;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybMultiLineLabel;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.common.StatusCallback;
import ianywhere.ml.design.common.StatusReport;
import ianywhere.ml.design.common.diff.Diff;
import ianywhere.ml.design.mapping.ColumnMapping;
import ianywhere.ml.design.mapping.ConflictDetection;
import ianywhere.ml.design.mapping.DownloadSubset;
import ianywhere.ml.design.mapping.DownloadType;
import ianywhere.ml.design.mapping.SyncSettings;
import ianywhere.ml.design.mapping.TableMapping;
import ianywhere.ml.design.schema.DColumnName;
import ianywhere.ml.design.schema.DColumnReference;
import ianywhere.ml.design.schema.DSchema;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.io.File;

import javax.swing.Box;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class SyncModelWizard extends SQLAnyBaseWizardDialogController implements StatusCallback {

    private interface Initializable {
        void init();
    }

    private enum WizardMode {
        CREATE_MODEL,
        UPDATE_SCHEMA,
        ADD_MAPPINGS
    }
    private WizardMode _wizardMode = WizardMode.CREATE_MODEL;

    // constructor params
    private ProjectBO _projectBO;
    private SyncModelSetBO _syncModelSetBO; // create mode only
    private ObjectRef _newItem; // create mode only
    private DatabaseSyncModel _syncModel;
    private boolean _autoSelectConsolidatedSchema; // update schema mode only

    private DatabaseSyncModel _newMappingsSyncModel;

    private SyncSettings _syncSettings;
    private String _fileName;

    // name page
    private String _modelName;
    private String _consolidatedUserName;
    private String _consolidatedDatabaseName;
    private DSchema _consolidatedDSchema;
    private String _remoteUserName;
    private DSchema _remoteDSchema;
    private TableMapping[] _tableMappings;
    // update schema mode only
    private Diff<DSchema> _consolidatedSchemaDiffList;
    private Diff<DSchema> _remoteSchemaDiffList;
    private boolean _updateConsolidatedSchema;
    private boolean _updateRemoteSchema;
    private boolean _updatesFound;
    private boolean _useExistingRemote;

    private DownloadType _downloadType;
    private DownloadSubset _downloadSubset;

    // conflict detection page
    private ConflictDetection _conflictDetection;

    private int _pkeyPageIndex;
    private int _consolidatedPageIndex;
    private int _remotePageIndex;
    private int _newRemoteTablesPageIndex;
    private int _existingRemoteTablesPageIndex;
    private int _downloadTypePageIndex;
    private int _downloadTypeTimestampPageIndex;
    private int _downloadDeletesPageIndex;
    private int _downloadSubsetUserPageIndex;
    private int _downloadSubsetRemotePageIndex;
    private int _downloadSubsetCustomPageIndex;
    private int _uploadConflictDetectionPageIndex;
    private int _uploadConflictResolutionPageIndex;
    private int _commentPageIndex;
    private int _updateSchemaCompletionPageIndex;

    private SQLAnyBaseWizardPageController _newRemoteTablesPage;
    private SQLAnyBaseWizardPageController _existingRemoteTablesPage;
    private SQLAnyBaseWizardPageController _tableMappingsPage;
    private SQLAnyBaseWizardPageController _downloadSubsetUserPage;
    private SQLAnyBaseWizardPageController _downloadSubsetRemotePage;
    private SQLAnyBaseWizardPageController _uploadConflictDetectionPage;
    private SQLAnyBaseWizardPageController _uploadConflictResolutionPage;
    private SQLAnyBaseWizardPageController _commentPage;
    private SQLAnyBaseWizardPageController _completionPage;
    private SQLAnyBaseWizardPageController _updateSchemaCompletionPage;

    static boolean showDialog(Window owner, ProjectBO projectBO, SyncModelSetBO syncModelSetBO) {
    	if (projectBO.getProject().getDatabases().length == 0) {
    		Support.showError(owner, Support.getString(
    		    "SYNCMODEL_WIZ_ERRM_CREATE_NO_CONSOLIDATED_DATABASES"));
    		return false;
    	}
        SCDialogSupport dialogSupport = Support.createDialogSupport(owner);
        ObjectRef newItem = new ObjectRef();
    	dialogSupport.setDialogController(new SyncModelWizard(
    	    dialogSupport, projectBO, syncModelSetBO, newItem));
        dialogSupport.setTitle(Support.getString("SYNCMODEL_WIZ_WINT_CREATE_MODEL"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);
        boolean ok = dialogSupport.render();
        if (ok && newItem.object != null) {
            DatabaseSyncModel syncModel = (DatabaseSyncModel) ((SyncModelBO) newItem.object).getSyncModel();
            if (!syncModel.isValidEventScripts()) {
                StringBuilder sb = new StringBuilder();
                sb.append(Support.getString("DEPLOY_SENC_SCRIPT_ERROR_DETAILS"));
                sb.append("\n");
                sb.append(SyncModelBO.listEventScriptsHavingErrors(syncModel));
                Support.showDetailsWarning(owner,
                	Support.getString("DEPLOY_WARN_GENERATED_SCRIPT_ERROR"), sb.toString());
            }
            ((SQLAnyBaseItem) newItem.object).select((byte) 1);
        }
        return ok;
    }
    
    static boolean showDialog(Window owner, ProjectBO projectBO, 
        DatabaseSyncModel syncModel, boolean autoSelectConsolidatedSchema) {
        SCDialogSupport dialogSupport = Support.createDialogSupport(owner);
        dialogSupport.setDialogController(new SyncModelWizard(dialogSupport, projectBO,
                syncModel, autoSelectConsolidatedSchema));
        dialogSupport.setTitle(Support.getString("SYNCMODEL_WIZ_WINT_UPDATE_SCHEMA"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);
        return dialogSupport.render();
    }

    private SyncModelWizard(SCDialogSupport dialogSupport, ProjectBO projectBO, 
            SyncModelSetBO syncModelSetBO, ObjectRef newItem) {
        super(dialogSupport, new SCPageController[18]);

        _projectBO = projectBO;
        _syncModelSetBO = syncModelSetBO;
        _newItem = newItem;
        _wizardMode = WizardMode.CREATE_MODEL;

        _syncModel = new DatabaseSyncModel();
        _syncSettings = _syncModel.getDefaultSyncSettings();

        int i = 0;
        _pageControllers[i++] = new SyncModelWizNamePage(dialogSupport);
        _pageControllers[i++] = new SyncModelWizPkeyPage(dialogSupport);
        _pkeyPageIndex = i;
        _pageControllers[i++] = new SyncModelWizConsolidatedPage(dialogSupport);
        _consolidatedPageIndex = i;
        _pageControllers[i++] = new SyncModelWizRemotePage(dialogSupport);
        _remotePageIndex = i;
        _pageControllers[i++] = _newRemoteTablesPage =
            new SyncModelWizNewRemoteTablesPage(dialogSupport);
        _newRemoteTablesPageIndex = i;
        _pageControllers[i++] = _existingRemoteTablesPage =
            new SyncModelWizExistingRemoteTablesPage(dialogSupport);
        _existingRemoteTablesPageIndex = i;
        _pageControllers[i++] = _tableMappingsPage =
            new SyncModelWizTableMappingsPage(dialogSupport);
        _pageControllers[i++] = new SyncModelWizDownloadTypePage(dialogSupport);
        _downloadTypePageIndex = i;
        _pageControllers[i++] = new SyncModelWizDownloadTypeTimestampPage(dialogSupport);
        _downloadTypeTimestampPageIndex = i;
        _pageControllers[i++] = new SyncModelWizDownloadDeletesPage(dialogSupport);
        _downloadDeletesPageIndex = i;
        _pageControllers[i++] = new SyncModelWizDownloadSubsetPage(dialogSupport);
        _pageControllers[i++] = _downloadSubsetUserPage =
            new SyncModelWizDownloadSubsetUserPage(dialogSupport);
        _downloadSubsetUserPageIndex = i;
        _pageControllers[i++] = _downloadSubsetRemotePage =
            new SyncModelWizDownloadSubsetRemotePage(dialogSupport);
        _downloadSubsetRemotePageIndex = i;
        _pageControllers[i++] = new SyncModelWizDownloadSubsetCustomPage(dialogSupport);
        _downloadSubsetCustomPageIndex = i;
        _pageControllers[i++] = _uploadConflictDetectionPage = 
            new SyncModelWizUploadConflictDetectionPage(dialogSupport);
        _uploadConflictDetectionPageIndex = i;
        _pageControllers[i++] = _uploadConflictResolutionPage = 
            new SyncModelWizUploadConflictResolutionPage(dialogSupport);
        _uploadConflictResolutionPageIndex = i;
        _pageControllers[i++] = _commentPage = new SyncModelWizCommentPage(dialogSupport);
        _commentPageIndex = i;
        _pageControllers[i++] = _completionPage =
            new SyncModelWizCompletionPage(dialogSupport);
        assert i == _pageControllers.length;
    }
    
    private SyncModelWizard(SCDialogSupport dialogSupport, ProjectBO projectBO,
            DatabaseSyncModel syncModel, boolean autoSelectConsolidatedSchema) {
        super(dialogSupport, new SCPageController[5]);
        
        _projectBO = projectBO;
        _syncModel = syncModel;

        _autoSelectConsolidatedSchema = autoSelectConsolidatedSchema;
        _wizardMode = WizardMode.UPDATE_SCHEMA;

        _consolidatedDSchema = _syncModel.getConsolidatedSchema();
        
        int i = 0;
        _pageControllers[i++] = new SyncModelWizUpdateSchemaPage(dialogSupport);
        _pageControllers[i++] = new SyncModelWizConsolidatedPage(dialogSupport);
        _consolidatedPageIndex = i;
        _pageControllers[i++] = new SyncModelWizRemotePage(dialogSupport);
        _remotePageIndex = i;
        _pageControllers[i++] = _newRemoteTablesPage =
            new SyncModelWizNewRemoteTablesPage(dialogSupport);
        _newRemoteTablesPageIndex = i;
        _pageControllers[i++] = _updateSchemaCompletionPage = 
            new SyncModelWizUpdateSchemaCompletionPage(dialogSupport);
        _updateSchemaCompletionPageIndex = i;
        assert i == _pageControllers.length;
    }

    public boolean deploy() {
    	// handle the Download Timestamp case
		for (TableMapping tableMapping : _syncModel.getTableMappings()) {
            SyncSettings syncSettings = tableMapping.getSyncSettings();
            if (syncSettings.getDownloadType() == DownloadType.TIMESTAMP) {
	            DColumnName downloadTimestampColumn = syncSettings.getDownloadTimestampColumn();
	            for (ColumnMapping cMapping : tableMapping.getMappings()) {
	            	DColumnReference consolidatedColumn = cMapping.getConsolidatedColumn();
	            	if (consolidatedColumn != null &&
	            		consolidatedColumn.matchesName(downloadTimestampColumn, false))
	            		cMapping.setEnabled(false);
	            }
            }
        }

        if (_wizardMode == WizardMode.CREATE_MODEL) {
            if (!SyncModelBO.regenerateEventScripts(getJDialog(), _syncModel, this))
                return false;

            try {
                if (SyncModelBO.saveSyncModel(_syncModel, _fileName)) {
                    SyncModelBO syncModelBO = new SyncModelBO(
                        _syncModelSetBO, _projectBO, _syncModel, _fileName);
                    _syncModelSetBO.addItem(syncModelBO, true);
                    _projectBO.getProject().addSyncModel(_syncModel.getName(), new File(_fileName));
                    _projectBO.save();
                    _newItem.object = syncModelBO;
                    return true;
                }
                return false;
            } catch (final Exception e) {
                if (e instanceof RuntimeException)
                    throw (RuntimeException)e;
                Support.showDetailsError(getJDialog(), e, Support.getString("SYNCMODEL_ERRM_SAVE_FAILED"));
                return false;
            }
        } else if (_wizardMode == WizardMode.UPDATE_SCHEMA) {
            if (_updateConsolidatedSchema && _consolidatedSchemaDiffList.size() > 0)
                _syncModel.setConsolidatedSchema(_consolidatedDSchema,
                    _consolidatedSchemaDiffList);
            if (_updateRemoteSchema && _remoteSchemaDiffList.size() > 0)
                _syncModel.setASARemoteSchema(_remoteDSchema,
                    _remoteSchemaDiffList);

        }

        return true;
    }

    @Override
    public void releaseResources() {
        _projectBO = null;
        _syncModelSetBO = null;
        _newItem = null;
        _syncModel = null;
        _fileName = null;
        _modelName = null;
        _consolidatedDSchema = null;
        _consolidatedUserName = null;
        _remoteDSchema = null;
        _tableMappings = null;
        _consolidatedSchemaDiffList = null;
        _remoteSchemaDiffList = null;
        super.releaseResources();
    }

    public void reportStatus(StatusReport errorReport, Object o) {
    }
    
    // -------------------------------------------------------------------------

    private class SyncModelWizNamePage extends SQLAnyBaseWizardPageController 
        implements DocumentListener, Initializable {

        private boolean _init;
        private SQLAnyTextField _nameTextField;
        private SybMultiLineLabel _welcomeTextMultiLineLabel = new SybMultiLineLabel(
            Support.getString("SYNCMODEL_WIZ_SENT_WELCOME"));
        private SybMultiLineLabel _introTextMultiLineLabel = new SybMultiLineLabel(
            Support.getString("SYNCMODEL_WIZ_SENT_INTRO"));
        private SybMultiLineLabel _intro2TextMultiLineLabel = new SybMultiLineLabel(
                Support.getString("SYNCMODEL_WIZ_SENT_INTRO2"));
        private SQLAnyLabel _nameTextLabel;
        private SQLAnyLabel _continueLabel;

        private SyncModelWizNamePage(SCDialogSupport dialogSupport) {
            super(dialogSupport, MLPluginImageConstants.ICON_SYNCMODEL_WIZ,
                  Support.getString("SYNCMODEL_WIZ_WIZT_NAME"),
                  Support.getString("SYNCMODEL_WIZ_WIZD_NAME"));
            int row = 0;
            _panel.add(_welcomeTextMultiLineLabel, 1,row++, 0,1, 1,0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0,0);
            _panel.add(_introTextMultiLineLabel, 1,row++, 0,1, 1,0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0,0);
            _panel.add(_intro2TextMultiLineLabel, 1,row++, 0,1, 1,0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0,0);
            _nameTextField = new SQLAnyTextField();
            _nameTextField.setPreferredWidth(600);
            _nameTextLabel = new SQLAnyLabel(
                Support.getString("SYNCMODEL_WIZ_QUEM_NAME"));
            _nameTextLabel.setLabelFor(_nameTextField);

            _panel.add(_nameTextLabel, 1,row++, 0,1, 0,0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0,0);
            _panel.add(_nameTextField, 1,row++, 0,1, 1,0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0,0);
            _panel.add(Box.createGlue(), 1,9, 0,1, 0,1, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE, 0,0);            
            _continueLabel = new SQLAnyLabel(
                Support.getString("SYNCMODEL_WIZ_SENT_TO_CONTINUE_CLICK_NEXT"));
            _panel.add(_continueLabel, 1,10, 0,1, 0,0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0,0);

            init();
        }
    
        public void init() {
            if (_init)
                return;

            _nameTextField.getDocument().addDocumentListener(this);

            _init = true;
        }
    
        @Override
        public void refresh() {
        }
        
        @Override
        public void enableComponents() {
            boolean enabled = !_nameTextField.getText().trim().isEmpty();
            setProceedButtonsEnabled(enabled);
        }

        public boolean verify() {
            String modelName = _nameTextField.getText().trim();
            try {
                if (_syncModelSetBO.getItem(modelName) != null) {
                    Support.showError(getJDialog(), Support.getString("SYNCMODEL_ERRM_NAME_EXISTS"));
                    _nameTextField.requestFocusInWindow();
                    return false;
                }
            } catch (SQLAnyException e) {
                Support.showSQLAnyException(getJDialog(), e);
                return false;
            }

            _modelName = modelName;

            File file = new File(_projectBO.getProject().getDirectory(),
                modelName + "." + "mlsm");
            _fileName = file.getPath();

            return true;
        }

        public boolean deploy() {
            _syncModel.setName(_nameTextField.getText().trim());
            return true;
        }

        public void showHelp(boolean isContextHelp) {
            Support.showHelpIndex("HELP_ML_SYNCMODEL_WIZ_NAME", _dialogSupport, isContextHelp);
        }

        @Override
        public int onWizardNext() {
            if (super.onWizardNext() == -1)
                return -1;
            int nextPageIndex;
            if (Support.getBooleanPreference(Support.getProfile(), "ShowSyncModelWizPkeyPage", true))
                nextPageIndex = _pkeyPageIndex;
            else
                nextPageIndex = _consolidatedPageIndex;
            return nextPageIndex;
        }

        @Override
        public void releaseResources() {
            _nameTextField.getDocument().removeDocumentListener(this);
            super.releaseResources();
        }

        public void changedUpdate(DocumentEvent e) {
            handleNameChange();
        }
    
        public void insertUpdate(DocumentEvent e) {
            handleNameChange();
        }
    
        public void removeUpdate(DocumentEvent e) {
            handleNameChange();
        }
    
        private void handleNameChange() {
            enableComponents();
            _commentPage.setRefresh();
            _completionPage.setRefresh();
        }
    }

}
