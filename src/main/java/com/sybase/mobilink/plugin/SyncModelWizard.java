/*
 * Runs one modal multi-page wizard in three modes: building a new synchronization model, updating
 * the schemas stored in an existing model, and adding table mappings to an existing model. Each
 * static showDialog picks a constructor, and each constructor fills a different page array. The
 * framework calls a page's verify before leaving it, and its onWizardNext override returns the
 * next page index. On finish, each page's deploy and the outer deploy write the choices into the
 * model. Pages share state through the outer fields (loaded schemas, generated mappings, default
 * sync settings and earlier choices) and mark dependent pages with setRefresh when that state
 * changes.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.logon.AbstractConnectionInfo;
import com.sybase.mobilink.Database;
import com.sybase.mobilink.Project;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseTask;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseTaskDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskCancelledException;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskStatusDialog;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.ObjectRef;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyCheckTree;
import com.sybase.sqlanywhere.util.SQLAnyCheckTreeNode;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyEditor;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.sqlanywhere.util.TreeCheckEvent;
import com.sybase.sqlanywhere.util.TreeCheckListener;
import com.sybase.util.Dbg;
import com.sybase.util.DialogUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybRadioButton;
import com.sybase.util.UIUtils;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.common.PrettyPrinter;
import ianywhere.ml.design.common.StatusCallback;
import ianywhere.ml.design.common.StatusReport;
import ianywhere.ml.design.common.diff.Diff;
import ianywhere.ml.design.common.diff.DiffOp;
import ianywhere.ml.design.common.diff.Differ;
import ianywhere.ml.design.jdbc.DatabaseKind;
import ianywhere.ml.design.jdbc.JDBCType;
import ianywhere.ml.design.jdbc.LoaderPattern;
import ianywhere.ml.design.mapping.BestGuessMappingGenerator;
import ianywhere.ml.design.mapping.ColumnMapping;
import ianywhere.ml.design.mapping.ConflictDetection;
import ianywhere.ml.design.mapping.ConflictResolution;
import ianywhere.ml.design.mapping.DeleteTrackingMode;
import ianywhere.ml.design.mapping.DownloadSubset;
import ianywhere.ml.design.mapping.DownloadType;
import ianywhere.ml.design.mapping.IdentityMappingGenerator;
import ianywhere.ml.design.mapping.MappingDirection;
import ianywhere.ml.design.mapping.SyncSettings;
import ianywhere.ml.design.mapping.TableMapping;
import ianywhere.ml.design.mapping.TableMappingFailedException;
import ianywhere.ml.design.schema.ConnectionInfo;
import ianywhere.ml.design.schema.DColumn;
import ianywhere.ml.design.schema.DColumnName;
import ianywhere.ml.design.schema.DColumnReference;
import ianywhere.ml.design.schema.DSchema;
import ianywhere.ml.design.schema.DSchemaCopier;
import ianywhere.ml.design.schema.DTable;
import ianywhere.ml.design.schema.DTableName;
import ianywhere.ml.design.schema.DTableReference;
import ianywhere.ml.design.schema.Factory;
import ianywhere.ml.design.schema.FactoryLoader;
import ianywhere.ml.design.schema.asa.ASAFactory;
import ianywhere.ml.design.schema.diff.CompatibilitySchemaDiffer;
import ianywhere.ml.design.schema.diff.SchemaDiffType;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The wizard controller also acts as the StatusCallback handed to event-script regeneration in
 * deploy. Its reportStatus ignores every report, so regeneration problems surface only through the
 * scripts' own validity check in showDialog.
 */
class SyncModelWizard extends SQLAnyBaseWizardDialogController implements StatusCallback {

    /**
     * Implemented by pages whose controls are filled from _syncSettings. When the consolidated
     * page first creates settings, it calls init on every page that implements this, so each
     * implementation must tolerate repeat calls; each returns early once its _init flag is set.
     */
    private interface Initializable {
        void init();
    }

    /**
     * Chosen by the constructor that built the wizard. Pages test it to pick texts, help topics
     * and branches of verify, deploy and onWizardNext; ADD_MAPPINGS builds only the existing
     * remote tables and table mappings pages.
     */
    private enum WizardMode {
        CREATE_MODEL,
        UPDATE_SCHEMA,
        ADD_MAPPINGS
    }
    /**
     * Overwritten by every constructor; the CREATE_MODEL initializer only matters before a
     * constructor body runs, for example while field initializers of the outer instance execute.
     */
    private WizardMode _wizardMode = WizardMode.CREATE_MODEL;

    // constructor params
    private ProjectBO _projectBO;
    /**
     * Target set for the new model in create mode. The name page also checks it for duplicate
     * names, so that page only works where this is non-null.
     */
    private SyncModelSetBO _syncModelSetBO; // create mode only
    /**
     * Output slot read by the create-mode showDialog. deploy fills it only after the model file
     * and project have both been saved, so a null object means nothing was created.
     */
    private ObjectRef _newItem; // create mode only
    /**
     * The model being built (a fresh DatabaseSyncModel in create mode) or the caller's model in
     * the other two modes. Page deploys and the outer deploy write their choices into it.
     */
    private DatabaseSyncModel _syncModel;
    /**
     * When true, the update page preselects the consolidated option and moves focus to it the
     * first time the page is shown.
     */
    private boolean _autoSelectConsolidatedSchema; // update schema mode only

    /**
     * Interim model built by the existing remote tables page in add-mappings mode. The
     * add-mappings showDialog merges its mappings into the real model; it stays null if that page
     * never verified successfully, and then showDialog returns false.
     */
    private DatabaseSyncModel _newMappingsSyncModel;

    /**
     * Default settings that every settings page edits before copying the same value into each
     * table mapping's own settings. It is null until the consolidated page creates one, unless a
     * constructor got non-null default settings from the model. Pages whose init returns early
     * because of a null value are initialized again once it exists.
     */
    private SyncSettings _syncSettings;
    /**
     * Path of the model file, built by the name page's verify as the project directory plus the
     * model name and ".mlsm"; shown on the completion page and used by deploy to save.
     */
    private String _fileName;

    // name page
    private String _modelName;
    /**
     * User of the consolidated connection. The new remote tables page prechecks tables owned by
     * (or cataloged under) this user, and the owner subset dialog receives it.
     */
    private String _consolidatedUserName;
    /**
     * Display name of the consolidated connection; both check trees use it as the label of their
     * root node.
     */
    private String _consolidatedDatabaseName;
    /**
     * Consolidated schema the pages work from. In create mode it is loaded by the consolidated
     * page. In the other modes it starts as the schema stored in the model and is replaced when a
     * fresh one is loaded. The update-mode diff compares the stored schema against this.
     */
    private DSchema _consolidatedDSchema;
    private String _remoteUserName;
    /**
     * Remote schema of the model being built. It is copied from the checked consolidated tables
     * when a new remote is chosen, or loaded from a connected database when an existing remote is
     * used. Clearing it forces the remote pages to rebuild.
     */
    private DSchema _remoteDSchema;
    /**
     * Mappings produced by the remote-table pages. The subset, conflict and completion pages
     * iterate over it to apply per-table settings, and the remote page resets it to null whenever
     * its radio choice changes.
     */
    private TableMapping[] _tableMappings;
    // update schema mode only
    private Diff<DSchema> _consolidatedSchemaDiffList;
    /**
     * Differences between the stored and freshly loaded schemas, consolidated in the field above
     * and remote here. The update completion page lists them, and the outer deploy applies a list
     * only when it is non-empty and its update was chosen.
     */
    private Diff<DSchema> _remoteSchemaDiffList;
    /**
     * Set by the update page's verify; with neither remote nor consolidated selected, both flags
     * become true.
     */
    private boolean _updateConsolidatedSchema;
    private boolean _updateRemoteSchema;
    /**
     * Computed by the update completion page's refresh. The remote page's deploy skips writing
     * connection info when it is false, and the Finish button stays disabled.
     */
    private boolean _updatesFound;
    /**
     * Set by the remote page's verify from its radio buttons, and true from construction in
     * add-mappings mode. It decides whether the new or the existing remote tables page does its
     * work.
     */
    private boolean _useExistingRemote;

    /**
     * Chosen by the download type page's verify; the timestamp, deletes and subset pages read it
     * to decide which checks and settings apply.
     */
    private DownloadType _downloadType;
    /**
     * Chosen by the download subset page's verify. The user, remote and custom subset pages
     * compare against it, and do nothing in verify or deploy unless it matches their own kind.
     */
    private DownloadSubset _downloadSubset;

    // conflict detection page
    private ConflictDetection _conflictDetection;

    /**
     * Page numbers returned by onWizardNext overrides. Each one is read right after i++, so it
     * equals the array slot of the page just stored plus one. For example, the pkey page sits in
     * slot 1, so _pkeyPageIndex is 2. Fields not set by the running constructor stay 0.
     */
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

    /**
     * Pages kept by reference so other pages can call setRefresh on them after changing shared
     * state such as schemas or mappings. Fields for pages the current mode does not build stay
     * null.
     */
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

    /**
     * Create-mode entry point. It refuses to start when the project lists no consolidated
     * databases. After a successful finish it warns if any generated event script has errors, then
     * selects the new model item in the plugin tree. It returns the dialog's result.
     */
    static boolean showDialog(Window owner, ProjectBO projectBO, SyncModelSetBO syncModelSetBO) {
    	if (projectBO.getProject().getDatabases().length == 0) {
    		Support.showError(owner, Support.getString(
    		    "SYNCMODEL_WIZ_ERRM_CREATE_NO_CONSOLIDATED_DATABASES"));
    		return false;
    	}
        // Standard wizard dialog setup, the same in all three showDialog methods. Because the
        // dialog is modal, render returns only after the wizard closes.
        SCDialogSupport dialogSupport = Support.createDialogSupport(owner);
        ObjectRef newItem = new ObjectRef();
    	dialogSupport.setDialogController(new SyncModelWizard(
    	    dialogSupport, projectBO, syncModelSetBO, newItem));
        dialogSupport.setTitle(Support.getString("SYNCMODEL_WIZ_WINT_CREATE_MODEL"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);
        boolean ok = dialogSupport.render();
        // newItem.object is filled only by deploy's successful save path, so a finished wizard
        // whose save failed skips the warning and selection below.
        if (ok && newItem.object != null) {
            DatabaseSyncModel syncModel = (DatabaseSyncModel) ((SyncModelBO) newItem.object).getSyncModel();
            // Script errors do not cancel creation; the model is already saved and the user only
            // sees a warning that lists the failing scripts.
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
    
    /**
     * Update-schema entry point. It works on the caller's model in place; any changes are applied
     * by deploy through the computed schema diffs.
     */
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

    /**
     * Builds the 18 create-mode pages in display order and records the page numbers that
     * onWizardNext overrides jump to.
     */
    private SyncModelWizard(SCDialogSupport dialogSupport, ProjectBO projectBO, 
            SyncModelSetBO syncModelSetBO, ObjectRef newItem) {
        // The slot count must equal the number of pages stored below; the final assert checks this
        // when assertions are enabled.
        super(dialogSupport, new SCPageController[18]);

        _projectBO = projectBO;
        _syncModelSetBO = syncModelSetBO;
        _newItem = newItem;
        _wizardMode = WizardMode.CREATE_MODEL;

        // A fresh model; its default settings become the shared _syncSettings, which may still be
        // null here. In that case the consolidated page creates them after loading a schema.
        _syncModel = new DatabaseSyncModel();
        _syncSettings = _syncModel.getDefaultSyncSettings();

        // Pages whose number is recorded get the field assigned right after their slot is filled.
        // Pages reached only by default Next/Back order (name, table mappings, download subset)
        // have no index field.
        int i = 0;
        _pageControllers[i++] = new SyncModelWizNamePage(dialogSupport);
        _pageControllers[i++] = new SyncModelWizPkeyPage(dialogSupport);
        // The pkey page is slot 1 and _pkeyPageIndex is 2. The same slot-plus-one rule holds for
        // every index assignment below.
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
        // With assertions enabled, this fails if a page was added or removed without changing the
        // array size above.
        assert i == _pageControllers.length;
    }
    
    /**
     * Builds the five update-schema pages. It leaves _syncSettings null, so settings-dependent
     * pages never initialize in this mode unless the consolidated page creates settings.
     */
    private SyncModelWizard(SCDialogSupport dialogSupport, ProjectBO projectBO,
            DatabaseSyncModel syncModel, boolean autoSelectConsolidatedSchema) {
        // Five slots: update choice, consolidated, remote, new remote tables and update
        // completion; checked by the assert at the end.
        super(dialogSupport, new SCPageController[5]);
        
        _projectBO = projectBO;
        _syncModel = syncModel;

        _autoSelectConsolidatedSchema = autoSelectConsolidatedSchema;
        _wizardMode = WizardMode.UPDATE_SCHEMA;

        // Starting from the stored schema lets the new remote tables page build its tree when the
        // consolidated page is skipped (remote-only update).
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

    // Adds table mappings to an existing model: the user picks consolidated tables and maps them to the
    // model's remote tables; returns true when mappings were added to the model.
    static boolean showDialog(Window owner, DatabaseSyncModel syncModel) {
        // Unlike the other entry points this keeps a reference to the wizard, because the interim
        // model it builds is read after render returns.
        SCDialogSupport dialogSupport = Support.createDialogSupport(owner);
        SyncModelWizard wizard = new SyncModelWizard(dialogSupport, syncModel);
        dialogSupport.setDialogController(wizard);
        dialogSupport.setTitle(Support.getString("SYNCMODEL_WIZ_WINT_ADD_MAPPINGS"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);
        // Either a cancelled dialog or a finish without any verified table selection leaves the
        // model untouched.
        if (!dialogSupport.render() || wizard._newMappingsSyncModel == null)
            return false;
        // Copies the model's mappings into a growable list, then appends each new mapping that has
        // a remote table and is not already in it. contains uses TableMapping.equals, so an equal
        // mapping is not added twice.
        List<TableMapping> mappings = new ArrayList<TableMapping>(java.util.Arrays.asList(syncModel.getTableMappings()));
        for (TableMapping tableMapping : wizard._newMappingsSyncModel.getTableMappings())
            if (tableMapping.getRemoteTable() != null && !mappings.contains(tableMapping))
                mappings.add(tableMapping);
        syncModel.setTableMappings(mappings.toArray(new TableMapping[mappings.size()]));
        // Marks the model dirty so the caller's save logic picks up the added mappings; nothing is
        // written to disk here.
        syncModel.setNeedsSaving(true);
        return true;
    }

    /**
     * Add-mappings wizard with just two pages. No page numbers are set, because neither page
     * overrides onWizardNext in a way that needs them. The table mappings page gets a Finish
     * button in this mode.
     */
    private SyncModelWizard(SCDialogSupport dialogSupport, DatabaseSyncModel syncModel) {
        super(dialogSupport, new SCPageController[2]);
        _wizardMode = WizardMode.ADD_MAPPINGS;
        _syncModel = syncModel;
        // No remote page runs in this mode, so the existing remote path is assumed; the existing
        // remote tables page takes the remote schema from the model in refresh.
        _useExistingRemote = true;
        _syncSettings = syncModel.getDefaultSyncSettings();
        _consolidatedDSchema = syncModel.getConsolidatedSchema();
        // Root label for the table tree, since no connection is made in this mode.
        _consolidatedDatabaseName = syncModel.getProjectConsolidatedDatabaseName();
        // Slot 0 is the table selection, slot 1 the mapping editor; the remote schema is read from
        // the model when the first page refreshes.
        _pageControllers[0] = _existingRemoteTablesPage = new SyncModelWizExistingRemoteTablesPage(dialogSupport);
        _pageControllers[1] = _tableMappingsPage = new SyncModelWizTableMappingsPage(dialogSupport);
    }

    /**
     * Runs at finish for every mode. It first disables, for each mapping that uses TIMESTAMP
     * download, the column mapping whose consolidated column matches the timestamp column name. It
     * then saves (create), applies diffs (update) or does nothing further (add mappings, whose
     * merge happens in showDialog).
     */
    public boolean deploy() {
    	// handle the Download Timestamp case
		for (TableMapping tableMapping : _syncModel.getTableMappings()) {
            SyncSettings syncSettings = tableMapping.getSyncSettings();
            // Only TIMESTAMP mappings are touched; SNAPSHOT and CUSTOM mappings keep all their
            // column mappings.
            if (syncSettings.getDownloadType() == DownloadType.TIMESTAMP) {
	            DColumnName downloadTimestampColumn = syncSettings.getDownloadTimestampColumn();
	            for (ColumnMapping cMapping : tableMapping.getMappings()) {
	            	DColumnReference consolidatedColumn = cMapping.getConsolidatedColumn();
	            	// A column mapping without a consolidated column cannot match and is left
	            	// enabled.
	            	if (consolidatedColumn != null &&
	            		consolidatedColumn.matchesName(downloadTimestampColumn, false)) {
	            		// Disabled rather than removed when the remote already exists, so the
	            		// existing remote table keeps its column and the mapping stays in the
	            		// model.
	            		cMapping.setEnabled(false);
	            		// a new remote gets no timestamp column, also when it was named after the remote tables were made
	            		if (_wizardMode == WizardMode.CREATE_MODEL && !_useExistingRemote) {
	            			_remoteDSchema.findTable(tableMapping.getRemoteTable()).removeColumn(cMapping.getRemoteColumn(), false);
	            			tableMapping.removeMapping(cMapping);
	            		}
	            	}
	            }
            }
        }

        // Event scripts are generated before saving; if regeneration reports failure nothing is
        // saved and the wizard stays open.
        if (_wizardMode == WizardMode.CREATE_MODEL) {
            if (!SyncModelBO.regenerateEventScripts(getJDialog(), _syncModel, this))
                return false;

            try {
                // saveSyncModel returning false also keeps the wizard open, without an extra
                // message from this method.
                if (SyncModelBO.saveSyncModel(_syncModel, _fileName)) {
                    SyncModelBO syncModelBO = new SyncModelBO(
                        _syncModelSetBO, _projectBO, _syncModel, _fileName);
                    _syncModelSetBO.addItem(syncModelBO, true);
                    // The project records the model by name and file, then the project itself is
                    // saved, so a new model shows up the next time the project is opened.
                    _projectBO.getProject().addSyncModel(_syncModel.getName(), new File(_fileName));
                    _projectBO.save();
                    // Published for showDialog only after every step above succeeded.
                    _newItem.object = syncModelBO;
                    return true;
                }
                return false;
            } catch (final Exception e) {
                // Unchecked exceptions propagate unchanged; only checked exceptions from saving
                // become an error dialog and a false result.
                if (e instanceof RuntimeException)
                    throw (RuntimeException)e;
                Support.showDetailsError(getJDialog(), e, Support.getString("SYNCMODEL_ERRM_SAVE_FAILED"));
                return false;
            }
        } else if (_wizardMode == WizardMode.UPDATE_SCHEMA) {
            // Only the parts the user chose and that actually changed are applied; the diff list
            // is passed so the model can apply those changes.
            if (_updateConsolidatedSchema && _consolidatedSchemaDiffList.size() > 0)
                _syncModel.setConsolidatedSchema(_consolidatedDSchema,
                    _consolidatedSchemaDiffList);
            if (_updateRemoteSchema && _remoteSchemaDiffList.size() > 0)
                _syncModel.setASARemoteSchema(_remoteDSchema,
                    _remoteSchemaDiffList);

        }

        // Update mode with nothing to apply, and add-mappings mode, both end here with success.
        return true;
    }

    /**
     * Drops references to models, schemas and business objects so a closed wizard does not hold
     * them; the base class then releases the pages.
     */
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

    /**
     * Ignores every report; see the class comment.
     */
    public void reportStatus(StatusReport errorReport, Object o) {
    }
    
    // -------------------------------------------------------------------------

    private class SyncModelWizNamePage extends SQLAnyBaseWizardPageController 
        implements DocumentListener, Initializable {

        /**
         * First create-mode page: it asks for the model name and derives the file name from it.
         * _init keeps init from adding the document listener a second time.
         */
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

        /**
         * Lays out welcome texts, the name field and a continue hint. The glue at row 9 pushes the
         * hint at row 10 to the bottom when the dialog grows.
         */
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
    
        /**
         * Registers the document listener once, so every keystroke re-evaluates Next and marks the
         * name-dependent pages for refresh.
         */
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
            // Trimming means a name of only spaces keeps Next disabled.
            boolean enabled = !_nameTextField.getText().trim().isEmpty();
            setProceedButtonsEnabled(enabled);
        }

        /**
         * Rejects a name already used in the model set, moving focus back to the field. On success
         * it stores the trimmed name and derives the file path: a name "Sales" in project
         * directory D becomes D/Sales.mlsm.
         */
        public boolean verify() {
            String modelName = _nameTextField.getText().trim();
            try {
                // A lookup failure is shown as an error and also blocks moving on, the same as a
                // duplicate.
                if (_syncModelSetBO.getItem(modelName) != null) {
                    Support.showError(getJDialog(), Support.getString("SYNCMODEL_ERRM_NAME_EXISTS"));
                    _nameTextField.requestFocusInWindow();
                    return false;
                }
            } catch (SQLAnyException e) {
                Support.showSQLAnyException(getJDialog(), e);
                return false;
            }

            // _modelName feeds the comment page defaults and the completion page summary.
            _modelName = modelName;

            File file = new File(_projectBO.getProject().getDirectory(),
                modelName + "." + "mlsm");
            _fileName = file.getPath();

            return true;
        }

        /**
         * Reads the field again rather than _modelName; both hold the same trimmed text once
         * verify has passed.
         */
        public boolean deploy() {
            _syncModel.setName(_nameTextField.getText().trim());
            return true;
        }

        public void showHelp(boolean isContextHelp) {
            Support.showHelpIndex("HELP_ML_SYNCMODEL_WIZ_NAME", _dialogSupport, isContextHelp);
        }

        /**
         * Returns -1 when the base class refuses to move on. Otherwise it goes to the pkey
         * confirmation page, unless the user ticked its "do not show again" box earlier, which
         * stored false under ShowSyncModelWizPkeyPage.
         */
        @Override
        public int onWizardNext() {
            if (super.onWizardNext() == -1)
                return -1;
            int nextPageIndex;
            // The preference defaults to true, so the pkey page shows until the user opts out.
            if (Support.getBooleanPreference(Support.getProfile(), "ShowSyncModelWizPkeyPage", true))
                nextPageIndex = _pkeyPageIndex;
            else
                nextPageIndex = _consolidatedPageIndex;
            return nextPageIndex;
        }

        /**
         * Removes the listener added in init before the base class releases the page.
         */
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
    
        /**
         * The comment page defaults its publication and version to the name, and the completion
         * page shows it, so both are marked to rebuild on next display.
         */
        private void handleNameChange() {
            enableComponents();
            _commentPage.setRefresh();
            _completionPage.setRefresh();
        }
    }

	/**
	 * Page used when updating schema:
	 * 
	 * Presents the user with the option of updating the consolidated database,
	 * remote, or both schema(s).
	 */
	private class SyncModelWizUpdateSchemaPage extends
			SQLAnyBaseWizardPageController {

		/**
		 * Question text and three mutually exclusive choices: consolidated only, remote only, or
		 * both.
		 */
		private SybMultiLineLabel _questionTextMultiLineLabel;
		private SybRadioButton _consolidatedRadioButton;
		private SybRadioButton _remoteRadioButton;
		private SybRadioButton _bothRadioButton;
		/**
		 * One-shot flag that moves focus to the preselected consolidated option the first time the
		 * page becomes active.
		 */
		private boolean _doAutoSelectRequestFocus;

		private SyncModelWizUpdateSchemaPage(SCDialogSupport dialogSupport) {
			super(dialogSupport, MLPluginImageConstants.ICON_SYNCMODEL_WIZ,
					Support.getString("SYNCMODEL_WIZ_WIZT_UPDATE_SCHEMA"),
					Support.getString("SYNCMODEL_WIZ_WIZD_UPDATE_SCHEMA"));

			_questionTextMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_QUES_UPDATE_SCHEMA"));
			_panel.add(_questionTextMultiLineLabel, 1, 0, 0, 1, 1d, 0d,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS, 0, 0);

			_consolidatedRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_UPDATE_SCHEMA_CONSOLIDATED"));
			_panel.add(_consolidatedRadioButton, 1, 1, 0, 1, 1d, 0d,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS, 0, 0);

			_remoteRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_UPDATE_SCHEMA_REMOTE"));
			_panel.add(_remoteRadioButton, 1, 2, 0, 1, 1d, 0d,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS, 0, 0);

			_bothRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_UPDATE_SCHEMA_BOTH"));
			_panel.add(_bothRadioButton, 1, 3, 0, 1, 1d, 0d,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS, 0, 0);

			// Groups the three buttons so selecting one clears the others.
			SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {
					_consolidatedRadioButton, _remoteRadioButton,
					_bothRadioButton });

			// Preselect the consolidated option when the wizard asks for it.
			if (_autoSelectConsolidatedSchema) {
				_consolidatedRadioButton.setSelected(true);
				_doAutoSelectRequestFocus = true;
			}

			_panel.add(Box.createGlue(), 1, 4, 0, 1, 0d, 1d,
					GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
					SQLAnyPanelConstants.INSETS_NONE, 0, 0);
		}

		/**
		 * Turns the selected button into the two update flags that the consolidated, remote, new
		 * remote tables and completion pages consult.
		 */
		public boolean verify() {
			// Save the update options selected.
			if (_consolidatedRadioButton.isSelected()) {
				_updateConsolidatedSchema = true;
				_updateRemoteSchema = false;
			} else if (_remoteRadioButton.isSelected()) {
				_updateConsolidatedSchema = false;
				_updateRemoteSchema = true;
			} else {
				// Reached for the both option and also when no button is selected, so an untouched
				// page means update both.
				_updateConsolidatedSchema = true;
				_updateRemoteSchema = true;
			}

			// Make sure that a consolidated database exists when the user opted
			// to update it.
			if (_updateConsolidatedSchema
					&& _projectBO.getProject().getDatabases().length == 0) {
				Support.showError(getJDialog(), Support.getString("SYNCMODEL_WIZ_ERRM_UPDATE_NO_CONSOLIDATED_DATABASES"));
				return false;
			}

			return true;
		}

		/**
		 * Nothing to store; the update flags were already set in verify and are applied by the
		 * outer deploy.
		 */
		@Override
		public boolean deploy() {
			return true;
		}

		public void showHelp(boolean modal) {
			Support.showHelpIndex("HELP_ML_SYNCMODEL_WIZ_UPDATE_SCHEMA", _dialogSupport, modal);
		}

		/**
		 * Lets the base class activate the page first, then moves focus once to the preselected
		 * button.
		 */
		@Override
		public boolean onSetActive() {
			boolean success = super.onSetActive();

			if (_doAutoSelectRequestFocus) {
				_consolidatedRadioButton.requestFocusInWindow();
				_doAutoSelectRequestFocus = false;
			}

			return success;
		}

		/**
		 * Remote-only updates jump straight to the remote page. Consolidated and both go to the
		 * consolidated page, whose own onWizardNext continues to the remote page when a remote
		 * update is also chosen.
		 */
		@Override
		public int onWizardNext() {
			// Stop if the base class refuses to move on.
			if (super.onWizardNext() == -1) {
				return -1;
			}

			int nextPage;
			if (_remoteRadioButton.isSelected()) {
				nextPage = _remotePageIndex;
			} else {
				nextPage = _consolidatedPageIndex;
			}

			return nextPage;
		}
	}

	/**
	 * Page where users can verify that they know that their schema is in a
	 * specific state.
	 */
	private class SyncModelWizPkeyPage extends SQLAnyBaseWizardPageController implements
			ActionListener, Initializable {

		/**
		 * Guards init so the four action listeners are added only once.
		 */
		private boolean _init;

		private SybMultiLineLabel _pkeyQuestionMultiLineLabel;
		private SybCheckBox _existingPkeyCheckBox;
		private SybMultiLineLabel _existingPkeyMultiLineLabel;
		private SybCheckBox _noUpdateCheckBox;
		private SybMultiLineLabel _noUpdateMultiLineLabel;
		private SybCheckBox _uniquePkeyCheckBox;
		private SybMultiLineLabel _uniquePkeyMultiLineLabel;
		private SybMultiLineLabel _uniquePkey2MultiLineLabel;
		/**
		 * When ticked, deploy stores a preference that makes the name page skip this page in
		 * future wizards.
		 */
		private SybCheckBox _doNotShowCheckBox;

		/**
		 * Shows three confirmations about primary keys, each with an indented explanation, plus
		 * the opt-out box below the glue at row 8.
		 */
		private SyncModelWizPkeyPage(SCDialogSupport dialogSupport) {
			super(dialogSupport, MLPluginImageConstants.ICON_SYNCMODEL_WIZ, Support.getString("SYNCMODEL_WIZ_WIZT_PKEY"),
					Support.getString("SYNCMODEL_WIZ_WIZD_PKEY"));

			_pkeyQuestionMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_QUES_PKEY"));
			_panel.add(_pkeyQuestionMultiLineLabel, 1, 0, 0, 1, 1d, 0d,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS, 0, 0);

			_existingPkeyCheckBox = new SybCheckBox(Support.getString("SYNCMODEL_WIZ_CHKB_PKEY_EXISTS"));
			_existingPkeyMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_PKEY_EXISTS"));
			_panel.add(_existingPkeyCheckBox, 1, 1, 0, 1, 1d, 0d,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS, 0, 0);
			_panel.add(_existingPkeyMultiLineLabel, 1, 2, 0, 1, 1d, 0d,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

			_noUpdateCheckBox = new SybCheckBox(Support.getString("SYNCMODEL_WIZ_CHKB_PKEY_NO_UPDATE"));
			_noUpdateMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_PKEY_NO_UPDATE"));
			_panel.add(_noUpdateCheckBox, 1, 3, 0, 1, 1d, 0d,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS, 0, 0);
			_panel.add(_noUpdateMultiLineLabel, 1, 4, 0, 1, 1d, 0d,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

			_uniquePkeyCheckBox = new SybCheckBox(Support.getString("SYNCMODEL_WIZ_CHKB_PKEY_UNIQUE"));
			_uniquePkeyMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_PKEY_UNIQUE"));
			_uniquePkey2MultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_PKEY_UNIQUE2"));
			_panel.add(_uniquePkeyCheckBox, 1, 5, 0, 1, 1d, 0d,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS, 0, 0);
			_panel.add(_uniquePkeyMultiLineLabel, 1, 6, 0, 1, 1d, 0d,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);
			_panel.add(_uniquePkey2MultiLineLabel, 1, 7, 0, 1, 1d, 0d,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

			_panel.add(Box.createGlue(), 1, 8, 0, 1, 0d, 1d,
					GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
					SQLAnyPanelConstants.INSETS_NONE, 0, 0);

			_doNotShowCheckBox = new SybCheckBox(Support.getString("SYNCMODEL_WIZ_CHKB_PKEY_DO_NOT_SHOW_AGAIN"));
			_panel.add(_doNotShowCheckBox, 1, 9, 0, 1, 0d, 0d,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS, 0, 0);
			init();
		}

		/**
		 * Every box, including the opt-out box, reports clicks so the Next state is recomputed.
		 */
		@Override
		public void init() {
			if (_init) {
				return;
			}

			_existingPkeyCheckBox.addActionListener(this);
			_noUpdateCheckBox.addActionListener(this);
			_uniquePkeyCheckBox.addActionListener(this);
			_doNotShowCheckBox.addActionListener(this);

			_init = true;
		}

		/**
		 * Next is enabled only after all three primary key statements are confirmed; the opt-out
		 * box has no effect on it.
		 */
		@Override
		public void enableComponents() {
			setProceedButtonsEnabled(_existingPkeyCheckBox.isSelected()
					&& _noUpdateCheckBox.isSelected()
					&& _uniquePkeyCheckBox.isSelected());
		}

		/**
		 * The preference is only ever set to false here; this wizard never turns the page back on.
		 */
		@Override
		public boolean deploy() {
			if (_doNotShowCheckBox.isSelected()) {
				Support.setBooleanPreference(Support.getProfile(),
						"ShowSyncModelWizPkeyPage", false);
			}

			return true;
		}

		public void showHelp(boolean modal) {
			Support.showHelpIndex("HELP_ML_SYNCMODEL_WIZ_PKEY",
					_dialogSupport, modal);
		}

		@Override
		public void releaseResources() {
			_existingPkeyCheckBox.removeActionListener(this);
			_noUpdateCheckBox.removeActionListener(this);
			_uniquePkeyCheckBox.removeActionListener(this);
			_doNotShowCheckBox.removeActionListener(this);

			super.releaseResources();
		}

		/**
		 * Any click on one of the four boxes re-evaluates the Next button.
		 */
		@Override
		public void actionPerformed(ActionEvent event) {
			enableComponents();
		}
	}

	/**
	 * Lists the project's consolidated databases, connects to the chosen one, loads its schema in
	 * a background task, and in update mode diffs it against the stored schema. The connection and
	 * loaders it opens are closed in releaseResources.
	 */
	private class SyncModelWizConsolidatedPage extends SQLAnyBaseWizardPageController implements ListSelectionListener, Initializable {
		/**
		 * True after a successful load for the current selection. Selection changes and reconnects
		 * clear it so verify loads again.
		 */
		private boolean _verified;
		private boolean _init;
		/**
		 * One-shot warnings for update mode: the model records no consolidated database name, or
		 * the recorded name is not in the project. Each is shown on the first matching selection
		 * event and then cleared.
		 */
		private boolean _warnOldSyncModel;
		private boolean _warnNoConsFound;
		/**
		 * Owners picked in the owner subset dialog, passed to the schema loader as patterns; null
		 * means load all owners.
		 */
		private ArrayList<String> _ownerSubset;
		/**
		 * Project-level name of the chosen database, written to the model in create-mode deploy;
		 * reset to an empty string when connecting fails.
		 */
		private String _projectConsolidatedDatabaseName = "";
		/**
		 * Open connection owned by this page, closed by _destroyDatabase before reconnecting and
		 * on release.
		 */
		private Database _consolidatedDatabase;
		/**
		 * Background tasks and their status dialogs. Each pair is created together and dropped
		 * together by the matching _destroy method.
		 */
		private OwnerLoadTask _consolidatedOwnerTask;
		private SchemaLoadTask _consolidatedSchemaTask;
		private SQLAnyBaseTaskDialog _consolidatedOwnerLoader;
		private SQLAnyBaseTaskDialog _consolidatedLoader;
		private SybMultiLineLabel _consTextMultiLineLabel;
		private SybMultiLineLabel _consConnectOnNextMultiLineLabel;
		private SQLAnyLabel _databaseTextLabel;
		/**
		 * Single-selection table with one row per project database; column 0 carries the
		 * Project.DatabaseInfo as user data.
		 */
		private SQLAnyTable _pcdTable;

		/** Creates the consolidated database page */
		private SyncModelWizConsolidatedPage(SCDialogSupport dialogSupport) {
			// Title, description and the explanation keys differ between create and update mode.
			// This page is never built in add-mappings mode, so the else branch means update.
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

			// Four columns: name, product, version and description of each project database.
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

			// Each row's first cell keeps the DatabaseInfo as user data, which _connect and
			// valueChanged read back with getUserDataAt(row, 0).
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
				// In update mode the database recorded in the model is preselected by name. If
				// that name is missing from the project, or the model records none, a warning is
				// queued for the first selection event instead.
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

			// Added only after any preselection, so selecting the stored database here does not
			// trigger the type-change checks in valueChanged.
			_pcdTable.addListSelectionListener(this);
			_init = true;
		}

		@Override
		public void enableComponents() {
			// Next requires a selected database; connecting happens only when verify runs.
			setProceedButtonsEnabled(_pcdTable.getSelectedRow() != -1);
		}

		/**
		 * Connects, blocks on the load dialog until the schema task ends, rejects an empty schema,
		 * and on the first load creates default sync settings and runs every page's deferred init.
		 * It then marks dependent pages for refresh and, in update mode, computes the consolidated
		 * diff.
		 */
		public boolean verify() {
			// A remote-only update never uses this page's schema.
			if (_wizardMode == WizardMode.UPDATE_SCHEMA
					&& !_updateConsolidatedSchema) {
				return true;
			}

			// Going Back and Next again keeps the loaded schema instead of reconnecting, as long
			// as the selection has not changed.
			if (_verified) {
				if (_consolidatedDSchema != null) {
					Dbg.println("Skipping verify in consolidated page");
					return true;
				}
			}

			// Always reconnects to the currently selected row, first closing any earlier
			// connection and loader; a failed or cancelled connect leaves _consolidatedDatabase
			// null.
			_connect();
			if (_consolidatedDatabase == null) {
				_projectConsolidatedDatabaseName = "";
				_pcdTable.requestFocusInWindow();
				return false;
			}

			// _connect normally starts the loader already; this starts one if none is running.
			if (_consolidatedLoader == null) {
				_createLoader();
			}
			try {
				// display blocks until the loading task finishes or the user cancels, which is
				// reported through getResult below.
				_consolidatedLoader.display();
				DSchema schema = _consolidatedSchemaTask.getResult();
				// A null schema or one with no tables cannot produce a model, so the user must
				// pick another database.
				if (schema == null || schema.getTables().length == 0) {
					Support.showError(getJDialog(), Support.getString("SYNCMODEL_ERRM_EMPTY_SCHEMA"));
					_pcdTable.requestFocusInWindow();
					return false;
				}
				_consolidatedDSchema = schema;
				// Settings are created here, for the loaded database kind, only when none exist
				// yet. A second load keeps the settings the user may already have edited.
				if (_syncSettings == null) {	// for remote and table mapping pages
					_syncSettings = new SyncSettings(_consolidatedDSchema.getFactory().getDatabaseKind());

					_syncModel.setDefaultSyncSettings(_syncSettings);

					// Pages whose init returned early for lack of settings now fill their
					// controls; pages already initialized return at once.
					for (SCPageController pc : SyncModelWizard.this._pageControllers) {
						if (pc instanceof Initializable) {
							((Initializable) pc).init();
						}
					}
				}
			}
			catch (SQLAnyTaskCancelledException e) {
				// Cancelling the load or a load failure keeps the user on this page; the finally
				// block still tears down the loader.
				return false;
			}
			catch (SQLException e) {
				return false;
			}
			finally {
				// The loader is destroyed on every path, so the next verify starts a fresh load
				// after a new connect.
				_destroyLoader();
			}

			// The new remote tables page builds its tree from the consolidated schema, so it must
			// rebuild after any load.
			_newRemoteTablesPage.setRefresh();	// force page refresh

			if (_wizardMode == WizardMode.UPDATE_SCHEMA) {
				// UNORDERED comparison, while the remote pages use ORDERED; the resulting list
				// drives the completion page and the outer deploy.
				Differ differ = CompatibilitySchemaDiffer.UNORDERED;
				_consolidatedSchemaDiffList = differ.diff(_syncModel.getConsolidatedSchema(), _consolidatedDSchema);
				_updateSchemaCompletionPage.setRefresh();
			}
			else {	// creating new sync model or adding mappings to existing model
				// A new consolidated schema changes the best-guess table selection and the mapping
				// editor contents.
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

		/**
		 * Connects to the selected project database. On success it records names, lets the user
		 * restrict owners when there are several, and starts the schema load in the background.
		 * Whatever the outcome, it clears the verified flag and the previously loaded schema and
		 * refreshes the page.
		 */
		private void _connect() {
			assert _pcdTable.getSelectedRow() != -1;

			// The assert above documents the precondition; enableComponents keeps Next disabled
			// without a selection, so verify only calls this with a row selected.
			int row = _pcdTable.getSelectedRow();
			Project.DatabaseInfo dbInfo = (Project.DatabaseInfo) _pcdTable.getUserDataAt(row, 0);
			AbstractConnectionInfo connInfo = dbInfo.getConnectionInfo();

			// Old loader and connection are released before a new connect, so at most one
			// consolidated connection is open per page.
			_destroyLoader();
			_destroyDatabase();
			_ownerSubset = null;

			// Wait cursor while connecting; the previous cursor is restored on return of
			// Support.connect.
			Cursor old = getJDialog().getCursor();
			getJDialog().setCursor(new Cursor(Cursor.WAIT_CURSOR));
			Database db = Support.connect(getJDialog(), connInfo, false, false, true);
			getJDialog().setCursor(old);

			// A null result means the connect failed or was cancelled; the fields below then keep
			// their earlier values except the schema, which is cleared.
			if (db != null) {
				_projectConsolidatedDatabaseName = dbInfo.getName();
				_consolidatedDatabase = db;
				_consolidatedUserName = _consolidatedDatabase.getUserName();
				_consolidatedDatabaseName = _consolidatedDatabase.getDisplayName();
				// When no owner step took place (fewer than two owners, cancel or error), the
				// schema loader starts without an owner filter. Otherwise it starts with whatever
				// subset the owner step produced.
				if (!_createOwnerLoader()) {
					_createLoader();
				}
				else if (_consolidatedLoader == null) {
					_createLoader();
				}
			}
			// Any connect attempt invalidates the earlier load, so verify must load again.
			_verified = false;
			_consolidatedDSchema = null;
			refresh();
		}

		/**
		 * Loads the owner list in a status dialog and waits for it. With fewer than two owners it
		 * returns false, since there is nothing to choose. For the ORA database kind it then shows
		 * the owner subset dialog. It returns true whenever two or more owners were found,
		 * whatever the database kind.
		 */
		private boolean _createOwnerLoader() {
			_destroyLoader();

			if (_consolidatedDatabase == null) {
				return false;
			}

			String message = Support.getString("SYNCMODEL_WIZ_WINT_LOADING_CONSOLIDATED_OWNERS");
			_consolidatedOwnerTask = new OwnerLoadTask(message, _consolidatedDatabase, false);
			_consolidatedOwnerLoader = new SQLAnyTaskStatusDialog(getJDialog(), message, new SQLAnyBaseTask[]{_consolidatedOwnerTask});
			// The task is started and then displayed, and display waits until it ends, so
			// getResult below has a finished result.
			_consolidatedOwnerLoader.start();
			_consolidatedOwnerLoader.display();

			String[] owners = null;
			try {
				owners = _consolidatedOwnerTask.getResult();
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

			// A single owner, an empty list or a null result leaves _ownerSubset null, so the full
			// schema is loaded.
			if (owners == null || owners.length < 2) {
				return false;
			}

			// only do owner subsetting for Oracle now
			if (FactoryLoader.load(_consolidatedDatabase.getConnection()).getDatabaseKind().equals(DatabaseKind.ORA)) {

				// Filled by the dialog with the chosen owners. In update mode it is preseeded with
				// the owners already in the stored schema, sorted by the TreeSet.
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

				// Only a confirmed dialog sets the subset; cancelling keeps _ownerSubset null, so
				// all owners are loaded.
				if (OwnerSubsetDialog.showDialog(getJDialog(), owners, subset, _consolidatedUserName)) {
					_ownerSubset = subset;
				}
			}

			// Returning true tells _connect that the owner step ran; _connect then starts the
			// schema loader if none is running.
			return true;
		}

		/**
		 * Cancels the owner task, calls getResult and discards anything it returns or throws, then
		 * drops both references.
		 */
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

		/**
		 * Builds the schema task with owner patterns (or null when no subset) and starts it at
		 * once. verify later shows its dialog and waits, so loading can proceed while the user is
		 * still on the page.
		 */
		private void _createLoader() {
			assert _consolidatedLoader == null;
			String message = Support.getString("SYNCMODEL_WIZ_WINT_LOADING_CONSOLIDATED_SCHEMA");

			_consolidatedSchemaTask = new SchemaLoadTask(message, _consolidatedDatabase, "consolidatedSchema",
					LoaderPattern.makeSchemaPatternArray(_ownerSubset != null ? _ownerSubset.toArray(new String[_ownerSubset.size()]) : null), false);
			_consolidatedLoader = new SQLAnyTaskStatusDialog(getJDialog(), message, new SQLAnyBaseTask[]{_consolidatedSchemaTask});
			_consolidatedLoader.start();
		}

		/**
		 * Disconnects and forgets the consolidated connection; calling it with no connection does
		 * nothing.
		 */
		private void _destroyDatabase() {
			if (_consolidatedDatabase != null) {
				_consolidatedDatabase.disconnect();
				_consolidatedDatabase = null;
			}
		}
		
		/**
		 * Cancels the schema task, calls getResult ignoring any error, then drops the task and
		 * dialog. Both verify and _connect rely on this leaving no loader behind.
		 */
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

		/**
		 * Separate help topics for create and update mode.
		 */
		public void showHelp(boolean showContents) {
			if (_wizardMode == WizardMode.CREATE_MODEL) {
				Support.showHelpIndex("HELP_ML_SYNCMODEL_WIZ_CONSOLIDATED", _dialogSupport, showContents);
			}
			else {
				Support.showHelpIndex("HELP_ML_SYNCMODEL_WIZ_CONSOLIDATED_UPDATE_SCHEMA", _dialogSupport, showContents);
			}
		}

		/**
		 * In update mode with only the consolidated schema being updated, the remote pages are
		 * skipped and the summary page follows; otherwise the remote page comes next.
		 */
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

		/**
		 * Stops both background tasks before disconnecting, so no task is left reading from a
		 * closed connection, then removes the selection listener.
		 */
		@Override
		public void releaseResources() {
			_destroyOwnerLoader();
			_destroyLoader();
			_destroyDatabase();

			_pcdTable.removeListSelectionListener(this);
			super.releaseResources();
		}

		/**
		 * Any selection change invalidates the last load and updates Next. In update mode, once
		 * the selection settles, it warns about an old model without a recorded database, a change
		 * of database kind, or a recorded database that is missing.
		 */
		@Override
		public void valueChanged(ListSelectionEvent e) {
			enableComponents();
			_verified = false;

			// getValueIsAdjusting filters out the intermediate events of a mouse drag, so each
			// warning appears once per settled selection.
			if (_wizardMode == WizardMode.UPDATE_SCHEMA && !e.getValueIsAdjusting()) {
				DatabaseKind syncModelKind = _syncModel.getConsolidatedSchema().getFactory().getDatabaseKind();

				int row = _pcdTable.getSelectedRow();
				if (row >= 0) {
					// The old-model warning is shown once, on the first settled selection, and
					// that event skips the kind comparison.
					if (_warnOldSyncModel) {
						Support.showWarning(MessageText.format(Support.getString("SYNCMODEL_WARN_UPDATE_OLDER"),
								new Object[]{syncModelKind.getLongName()}));
						_warnOldSyncModel = false;
						return;
					}
					// Kinds are compared between the stored schema and the product of the selected
					// project database. For example, a model whose stored schema is of one kind
					// warns when a database of another kind is selected.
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
					// Shown when the selection is empty and the recorded database was missing from
					// the project; cleared after one showing.
					Support.showWarning(MessageText.format(Support.getString("SYNCMODEL_WARN_CONSOLIDATED_NOT_FOUND"),
							new Object[]{syncModelKind.getLongName(),
							_syncModel.getProjectConsolidatedDatabaseName()}));
					_warnNoConsFound = false;
				}
			}
		}
	}
         
    /**
     * Asks whether the remote database is new (built from consolidated tables on the next page) or
     * existing (connected through Choose and loaded in the background). In update mode the texts
     * change and an existing remote is diffed against the stored remote schema.
     */
    private class SyncModelWizRemotePage 
        extends SQLAnyBaseWizardPageController
        implements ItemListener, ActionListener, Initializable
    {
        /**
         * True after an existing remote schema was loaded; _connect clears it so the next verify
         * loads again.
         */
        private boolean _verified;
        private boolean _init;
        /**
         * Open remote connection, and the background schema task with its status dialog; all are
         * released in releaseResources.
         */
        private Database _remoteDatabase;
        private SchemaLoadTask _remoteSchemaTask;
        private SQLAnyBaseTaskDialog _remoteLoader;

        private SybRadioButton _newRemoteRadioButton;
        private SybRadioButton _existingRemoteRadioButton;
        private SybButton _chooseButton;
        
        private SQLAnyLabel _nameRowLabel;
        private SQLAnyLabel _userRowLabel;
        private SQLAnyLabel _productRowLabel;
        private SQLAnyLabel _versionRowLabel;
        private SQLAnyLabel _nameLabel;
        private SQLAnyLabel _userLabel;
        private SQLAnyLabel _productLabel;
        private SQLAnyLabel _versionLabel;
        
        /**
         * Sub panel showing name, user, product and version of the connected remote; refresh fills
         * it and enableComponents greys it out when a new remote is chosen.
         */
        private SQLAnyGridBagPanel _subPanel;
            
        private SybMultiLineLabel _haveExistingMultiLineLabel;
                
        private SybMultiLineLabel _newRemoteMultiLineLabel;
        private SybMultiLineLabel _existingRemoteMultiLineLabel;
        
        private boolean _doAutoSelectRequestFocus;

        /**
         * Builds the question, the two choices with explanations, the Choose button and the
         * connection summary, then registers listeners.
         */
        private SyncModelWizRemotePage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport, MLPluginImageConstants.ICON_SYNCMODEL_WIZ, 
                  Support.getString("SYNCMODEL_WIZ_WIZT_REMOTE"),
                  (_wizardMode == WizardMode.CREATE_MODEL) ? 
                  Support.getString("SYNCMODEL_WIZ_WIZD_REMOTE") : 
                  Support.getString("SYNCMODEL_WIZ_WIZD_REMOTE_UPDATE_SCHEMA"));

            String questionMsgNameStr;
            String haveNoMsgNameStr;
            String almostNoMsgNameStr;
            String haveYesMsgNameStr;
            String almostYesMsgNameStr;
            // Create mode asks about an existing remote database. Update mode asks whether to take
            // remote tables from the consolidated database (first choice) or from a remote
            // database (second choice).
            if(_wizardMode == WizardMode.CREATE_MODEL)
            {
                questionMsgNameStr = "SYNCMODEL_WIZ_QUES_EXISTING";
                haveNoMsgNameStr = "SYNCMODEL_WIZ_RADB_EXISTING_NO";
                almostNoMsgNameStr = "SYNCMODEL_WIZ_SENT_EXISTING_NO";
                haveYesMsgNameStr = "SYNCMODEL_WIZ_RADB_EXISTING_YES";
                almostYesMsgNameStr = "SYNCMODEL_WIZ_SENT_EXISTING_YES";
            }
            else
            {
                questionMsgNameStr = "SYNCMODEL_WIZ_QUES_EXISTING_UPDATE_SCHEMA";
                haveNoMsgNameStr = "SYNCMODEL_WIZ_RADB_EXISTING_UPDATE_SCHEMA_CONS";
                almostNoMsgNameStr = "SYNCMODEL_WIZ_SENT_EXISTING_UPDATE_SCHEMA_CONS";
                haveYesMsgNameStr = "SYNCMODEL_WIZ_RADB_EXISTING_UPDATE_SCHEMA_REMOTE";
                almostYesMsgNameStr = "SYNCMODEL_WIZ_SENT_EXISTING_UPDATE_SCHEMA_REMOTE";
            }

            // multi-line question label
            _haveExistingMultiLineLabel = 
                new SybMultiLineLabel(Support.getString(questionMsgNameStr));
            _panel.add(_haveExistingMultiLineLabel, 
                       1, 0, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, 
                       SQLAnyPanelConstants.INSETS, 0, 0);
            
            // First answer: no existing
            _newRemoteRadioButton = 
                new SybRadioButton(Support.getString(haveNoMsgNameStr));
            // no-wrap "almost a label" explaining the first choice
            _newRemoteMultiLineLabel = 
                new SybMultiLineLabel(Support.getString(almostNoMsgNameStr));
            // add radio button and "almost a label" to panel
            _panel.add(_newRemoteRadioButton, 1, 1, 0, 1, 1.0D, 0.0D, 
                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                       SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_newRemoteMultiLineLabel, 
                       1, 2, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST, 
                       GridBagConstraints.HORIZONTAL, 
                       SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            // Second answer: Yes, existing
            _existingRemoteRadioButton = 
                new SybRadioButton(Support.getString(haveYesMsgNameStr));
            // no-wrap "almost a label" explaining the second choice
            _existingRemoteMultiLineLabel = 
                new SybMultiLineLabel(Support.getString(almostYesMsgNameStr));
            // add radio button and "almost a label" to panel
            _panel.add(_existingRemoteRadioButton, 1, 3, 0, 1, 1.0D, 0.0D, 
                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                       SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_existingRemoteMultiLineLabel, 
                       1, 4, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST, 
                       GridBagConstraints.HORIZONTAL, 
                       SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);
            
            // button group for the two radio buttons
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {
                    _newRemoteRadioButton, _existingRemoteRadioButton});
            
            // add a "Choose" connect button for selecting an existing db
            _chooseButton = new SybButton(
                    Support.getString("SYNCMODEL_WIZ_BTTE_CHOOSE_REMOTE"));
            
            _panel.add(_chooseButton, 1, 5, 0, 1, 0.0D, 0.0D, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, 
                    SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);
            
            // create sub panel for connection info
            _subPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            
            // add rows for the different connection parameters into it
            Insets subInsets = SQLAnyPanelConstants.INSETS_MIDDLE;
            
            _nameRowLabel = 
                new SQLAnyLabel(Support.getString("LABC_NAME"));
            _nameLabel = new SQLAnyLabel();
            
            _subPanel.add(_nameRowLabel, 0, 0, 1, 1, 0.0D, 0.0D, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, 
                    subInsets, 0, 0);
            _subPanel.add(_nameLabel, 1, 0, 0, 1, 1.0D, 0.0D, 
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                    subInsets, 0, 0);
            
            _userRowLabel = 
                new SQLAnyLabel(Support.getString("LABC_USER"));
            _userLabel = new SQLAnyLabel();
            
            _subPanel.add(_userRowLabel, 0, 1, 1, 1, 0.0D, 0.0D, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, 
                    subInsets, 0, 0);
            _subPanel.add(_userLabel, 1, 1, 0, 1, 1.0D, 0.0D, 
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                    subInsets, 0, 0);
            
            _productRowLabel = 
                new SQLAnyLabel(Support.getString("LABC_PRODUCT"));
            _productLabel = new SQLAnyLabel();
            
            _subPanel.add(_productRowLabel, 0, 2, 1, 1, 0.0D, 0.0D, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, 
                    subInsets, 0, 0);
            _subPanel.add(_productLabel, 1, 2, 0, 1, 1.0D, 0.0D, 
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                    subInsets, 0, 0);
            
            _versionRowLabel = 
                new SQLAnyLabel(Support.getString("LABC_VERSION"));
            _versionLabel = new SQLAnyLabel();
            
            _subPanel.add(_versionRowLabel, 0, 3, 1, 1, 0.0D, 0.0D, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, 
                    subInsets, 0, 0);
            _subPanel.add(_versionLabel, 1, 3, 0, 1, 1.0D, 0.0D, 
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                    subInsets, 0, 0);
            
            // add sub panel to main panel
            _panel.add(_subPanel, 1, 6, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, 
                       SQLAnyPanelConstants.INSETS_INDENT_NONE, 0, 0);

            // add some glue so that everything squishes to the top 
            // when resized
            _panel.add(Box.createGlue(), 1, 7, 0, 1, 0.0D, 1.0D, 
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
                    SQLAnyPanelConstants.INSETS_NONE, 0, 0);
            
            // call init to add listeners, etc
            init();
        }
        
        // initialization method that gets called once during the 
        // lifetime of the dialog
        public void init()
        {
            if(_init)
                return;
            
            _newRemoteRadioButton.addItemListener(this);
            _existingRemoteRadioButton.addItemListener(this);
            _chooseButton.addActionListener(this);
            
            _init = true;
        }
        
        /**
         * Shows the current remote connection details, or blanks all four labels when there is
         * none.
         */
        public void refresh()
        {
            // update connection info labels
            if(_remoteDatabase != null)
            {
                // The ODBC data source name is preferred; an empty or missing name falls back to
                // the connection's unique name.
                String name = _remoteDatabase.getODBCDataSourceName();
                if(name == null || name.length() == 0)
                    name = _remoteDatabase.getUniqueName();
                _nameLabel.setText(name);
                
                _userLabel.setText(_remoteDatabase.getUserName());
                
                _productLabel.setText(_remoteDatabase.getProductName());
                _versionLabel.setText(_remoteDatabase.getProductVersion());
            }
            else
            {
                _nameLabel.setText("");
                _userLabel.setText("");
                _productLabel.setText("");
                _versionLabel.setText("");
            }            
        }

        /**
         * The Choose button and connection details are enabled only for the existing option. Next
         * is blocked only when the existing option lacks both a connection and a loaded schema;
         * with the new option, or no option selected, Next stays enabled.
         */
        public void enableComponents()
        {
            boolean enableProceed = true;
            boolean haveExisting = _existingRemoteRadioButton.isSelected();
            _chooseButton.setEnabled(haveExisting);
            _nameRowLabel.setEnabled(haveExisting);
            _nameLabel.setEnabled(haveExisting);
            _userRowLabel.setEnabled(haveExisting);
            _userLabel.setEnabled(haveExisting);
            _productRowLabel.setEnabled(haveExisting);
            _productLabel.setEnabled(haveExisting);
            _versionRowLabel.setEnabled(haveExisting);
            _versionLabel.setEnabled(haveExisting);
            
            // After a load the connection may still be open, but either a connection or a schema
            // is enough to proceed.
            if(haveExisting &&
               _remoteDatabase == null &&
               _remoteDSchema == null)
                enableProceed = false;
            
            setProceedButtonsEnabled(enableProceed);
        }
        
        /**
         * Records which remote option was chosen. An existing remote has its schema loaded
         * (waiting on the load dialog), checked for tables and converted when needed. Then the
         * update diff is computed, or the existing remote tables and mapping pages are marked for
         * refresh.
         */
        public boolean verify()
        {
            if((_wizardMode == WizardMode.UPDATE_SCHEMA) && 
                    (!_updateRemoteSchema))
            {
               return true; 
            }
            
            // get existing radio button setting
            _useExistingRemote = _existingRemoteRadioButton.isSelected();
            
            // already verified and schema loaded
            if(_verified && _remoteDSchema != null)
            {
                Dbg.println("Skipping verify in remote page");
                return true;
            }
            
            // new remote: no schema to load
            if(_newRemoteRadioButton.isSelected())
            {
                // The new remote schema is built by the next page, so nothing is loaded here and
                // the page stays unverified.
                _verified = false;
                return true;
            }
            
            // if existing need to load schema
            assert(_remoteDatabase != null);
            
            // create loader and wait for task to complete
            if(_remoteLoader == null)
                _createLoader();
            
            // A loader may already be running from _connect; otherwise one was just created, and
            // display waits until it ends.
            try
            {
                _remoteLoader.display();
                DSchema tempSchema = _remoteSchemaTask.getResult();
                
                // an empty schema cannot be used
                if(tempSchema == null || tempSchema.getTables().length == 0)
                {
                    Support.showError(getJDialog(),
                            Support.getString("SYNCMODEL_ERRM_EMPTY_SCHEMA"));
                    _chooseButton.requestFocusInWindow();
                    return false;
                }
                
                // copy UltraLite schemas into an ASA schema owned by the remote user
                if (tempSchema.getFactory().getDatabaseKind() == DatabaseKind.UL)
                {
                    DSchemaCopier dsc = new DSchemaCopier();
                    tempSchema = dsc.copy(tempSchema, ASAFactory.getInstance(), _remoteUserName);
                }
                // The loaded (and possibly converted) schema becomes the shared remote schema that
                // later pages and deploy use.
                _remoteDSchema = tempSchema;
            }
            catch(SQLAnyTaskCancelledException ignored)
            {
                // Cancel or load failure keeps the user on this page; the loader is still
                // destroyed below.
                return false;
            }
            catch(SQLException sqle)
            {
                return false;
            }
            finally
            {
                // clean up
                _destroyLoader();
            }
            
            // if we got here this was successful
            if(_wizardMode == WizardMode.UPDATE_SCHEMA)
            {
                // ORDERED comparison against the stored remote schema; the completion page shows
                // the result and the outer deploy applies it.
                Differ<DSchema> differ =
                    CompatibilitySchemaDiffer.ORDERED;
                _remoteSchemaDiffList = 
                    differ.diff(_syncModel.getASARemoteSchema(), 
                                _remoteDSchema);
                _updateSchemaCompletionPage.setRefresh();
            }
            else
            {
                // set so that later pages update accordingly
                _existingRemoteTablesPage.setRefresh();
                _tableMappingsPage.setRefresh();
            }
            
            // Skips the reload on a later Back/Next while nothing changed.
            _verified = true;
            
            return true;
        }
        
        /**
         * For an existing remote it stores the remote connection info in the model. Only create
         * mode also stores the loaded schema here; update mode applies the remote schema through
         * the diff in the outer deploy.
         */
        public boolean deploy()
        {
            // In update mode nothing is stored unless a remote update was chosen and the
            // completion page found differences.
            if((_wizardMode == WizardMode.UPDATE_SCHEMA) && 
                    (!_updateRemoteSchema || !_updatesFound))
            {
               return true; 
            }
            
            // deploy setting to and from components for radio button
            if(_existingRemoteRadioButton.isSelected())
            {
                // Wraps the live connection's info so the model can reconnect to this remote
                // later, for example as the default for the next update.
                AbstractConnectionInfo aci = _remoteDatabase.getConnectionInfo();
                ConnectionInfo connectionInfo = new ConnectionInfo(aci);
                _syncModel.setRemoteConnectionInfo(connectionInfo);
                
                // only change schema for mode is create model
                if(_wizardMode == WizardMode.CREATE_MODEL)
                    _syncModel.setASARemoteSchema(_remoteDSchema);
            }
            
            return true;
        }
        
        /**
         * Reconnects from scratch. In update mode the model's stored remote connection info
         * prefills the dialog. Only remote databases of kind SA, ASA or UL are kept; any other
         * kind is rejected with an error and disconnected. The schema is always cleared and the
         * page refreshed.
         */
        private void _connect()
        {
            _destroyLoader();
            _destroyDatabase();
            
            AbstractConnectionInfo aci = null;
            if(_wizardMode == WizardMode.UPDATE_SCHEMA)
            {
                ConnectionInfo ci = _syncModel.getRemoteConnectionInfo();
                if(ci != null)
                    aci = (AbstractConnectionInfo)ci.getAbstractConnectionInfo();
            }
            
            Database connectedDb = Support.connect(getJDialog(), aci, 
                                                   true, false, false);

            if(connectedDb != null)
            {
                // The kind is detected from the live connection, not from any project setting.
                DatabaseKind kind = DatabaseKind.kindOf(connectedDb.getConnection());
                if(kind != DatabaseKind.SA && 
                   kind != DatabaseKind.ASA &&
                   kind != DatabaseKind.UL)
                {
                    Support.showError(getJDialog(), 
                                      MessageText.format(Support.getString("SYNCMODEL_ERRM_UNSUPPORTED_REMOTE"),
                                                         new Object[] {kind.getLongName()}));
                    // Rejected connections are closed at once, leaving _remoteDatabase null, so
                    // Next stays disabled.
                    connectedDb.disconnect();
                }
                else
                {
                    // The remote user also names the owner of a UL schema after it is copied in
                    // verify.
                    _remoteDatabase = connectedDb;
                    _remoteUserName = _remoteDatabase.getUserName();
                    
                    // create the schema loader which will load 
                    // the schema in the background
                    _createLoader();
                }
            }
            
            // set false in any case
            _verified = false;
            // Any Choose click invalidates an earlier load, even a failed one.
            _remoteDSchema = null;
            
            // update display
            refresh();
        }
        
        /**
         * Starts the remote schema load in the background; verify displays it and waits. The
         * assert requires no loader to be running.
         */
        private void _createLoader()
        {
            assert(_remoteLoader == null);
            
            // create loader and start the task
            String dlgTitle = Support.getString("SYNCMODEL_WIZ_WINT_LOADING_REMOTE_SCHEMA");
            _remoteSchemaTask = 
                new SchemaLoadTask(dlgTitle, _remoteDatabase, "remoteSchema", false);
            _remoteLoader =
                new SQLAnyTaskStatusDialog(getJDialog(), dlgTitle, 
                                           new SQLAnyBaseTask[] {_remoteSchemaTask});
            _remoteLoader.start();
        }
        
        private void _destroyDatabase()
        {
            // disconnect if already connected
            if(_remoteDatabase != null)
            {
                _remoteDatabase.disconnect();
                _remoteDatabase = null;
            }
        }

        
        private void _destroyLoader()
        {
            if(_remoteLoader != null)
            {
                _remoteLoader.cancel();
                try
                {
                    _remoteSchemaTask.getResult();
                }
                catch(Throwable ignored) {}
                
                // does not matter if there is an error, we 
                // want to release the dialog
                _remoteLoader = null;
                _remoteSchemaTask = null;
            }
        }
        
        public void showHelp(boolean modal)
        {
            if(_wizardMode == WizardMode.CREATE_MODEL)
                Support.showHelpIndex("HELP_ML_SYNCMODEL_WIZ_REMOTE", _dialogSupport, modal);
            else
                Support.showHelpIndex("HELP_ML_SYNCMODEL_WIZ_REMOTE_UPDATE_SCHEMA", _dialogSupport, modal);
        }
        
        /**
         * Moves focus to the existing option once when the flag is set, after the base class
         * activated the page.
         */
        public boolean onSetActive()
        {
            boolean ret = super.onSetActive();
            if(_doAutoSelectRequestFocus)
            {
                _existingRemoteRadioButton.requestFocusInWindow();
                _doAutoSelectRequestFocus = false;
            }
            return ret;
        }
        
        /**
         * The new option goes to the new remote tables page. The existing option goes to the
         * update summary in update mode, or to the existing remote tables page in create mode.
         */
        public int onWizardNext()
        {
            int ret = super.onWizardNext();
            if(ret == -1)
                return ret;
            
            ret = _newRemoteTablesPageIndex;
            
            // jump over New Remote Tables if the existing 
            // radio button is selected
            if(_existingRemoteRadioButton.isSelected())
            {
                if(_wizardMode == WizardMode.UPDATE_SCHEMA)
                    ret = _updateSchemaCompletionPageIndex;
                else
                    ret = _existingRemoteTablesPageIndex;
            }
            return ret;
        }

        /**
         * Stops the loader before closing the connection, then removes the listeners added in
         * init.
         */
        public void releaseResources()
        {
            _destroyLoader();
            _destroyDatabase();

            _newRemoteRadioButton.removeItemListener(this);
            _existingRemoteRadioButton.removeItemListener(this);
            _chooseButton.removeActionListener(this);
            
            super.releaseResources();
        }

        // implementation of ItemListener
        public void itemStateChanged(ItemEvent e)
        {
            // Selecting one grouped button also fires DESELECTED for the other; only the SELECTED
            // event is handled, so each switch runs once.
            if(e.getStateChange() != ItemEvent.SELECTED)
                return;
            
            // Switching between new and existing invalidates both the remote schema and the
            // mappings derived from it.
            _remoteDSchema = null;
            _tableMappings = null;
            
            if(e.getSource() == _existingRemoteRadioButton)
            {
                // only have to load this if somehow the user
                // connected and then toggled between radio buttons
                if(_remoteDatabase != null && _remoteLoader == null)
                    _createLoader();
            }
            
            enableComponents();
        }

        // implementation of ActionListener
        public void actionPerformed(ActionEvent e)
        {
            // The Choose button opens a fresh connection, then enablement is updated for the new
            // state.
            _connect();
            enableComponents();
        }
    }
    
    /**
     * Builds a check tree of consolidated owners, tables and columns. The checked columns become a
     * new remote schema of kind SA, and in create mode identity mappings are generated between the
     * two schemas. In update mode the result is instead diffed against the stored remote schema.
     */
    private class SyncModelWizNewRemoteTablesPage 
        extends SQLAnyBaseWizardPageController
        implements TreeCheckListener, Initializable, ActionListener
    {
        /**
         * True after a remote schema was built from the current checks; any tree toggle clears it.
         */
        private boolean _verified;
        private boolean _init;
        /**
         * Mirrors the hide-shadow-tables checkbox; when true, shadow tables are left out of the
         * tree, and when false they appear unchecked.
         */
        private boolean _hideShadowTables = true;

        private SQLAnyCheckTree _tablesCheckTree;
        
        private SybMultiLineLabel _tablesTextMultiLineLabel;
        private SQLAnyLabel _selectTablesTextLabel;
        
        private SQLAnyGridBagPanel _subPanel;
        
        private SybCheckBox _hideShadowTablesCheckBox;
        
        /**
         * Snapshot of checked "owner-qualified table.column" strings, taken before a shadow-toggle
         * rebuild so the new tree keeps the user's checks; consumed and cleared by the next
         * populate.
         */
        private HashSet<String> _lastSelectedNodes = null;

        /**
         * Layout: intro text, the check tree inside a sub panel that takes the extra space, and
         * the hide-shadow checkbox.
         */
        private SyncModelWizNewRemoteTablesPage(com.sybase.central.SCDialogSupport i_dialogSupport)
        {
            super(i_dialogSupport, MLPluginImageConstants.ICON_SYNCMODEL_WIZ,
                    Support.getString("SYNCMODEL_WIZ_WIZT_NEW_REMOTE"), Support.getString("SYNCMODEL_WIZ_WIZD_NEW_REMOTE"));

            if(_wizardMode == WizardMode.UPDATE_SCHEMA)
            {
                _tablesTextMultiLineLabel = new com.sybase.util.SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_NEW_TABLES_INTRO_UPDATE"));
            }
            else
            {
                _tablesTextMultiLineLabel = new com.sybase.util.SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_NEW_TABLES_INTRO"));
            }
            _panel.add(_tablesTextMultiLineLabel, 1, 0, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

            _selectTablesTextLabel = new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_QUEM_WHICH_CONS_TABLES"));

            _panel.add(_selectTablesTextLabel, 1, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS, 0, 0);

            _subPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);

            _tablesCheckTree = new SQLAnyCheckTree();
            _selectTablesTextLabel.setLabelFor(_tablesCheckTree);


            // preferred size is 350x100
            _tablesCheckTree.getScrollPane().setPreferredSize(new java.awt.Dimension(350, 100));
            _subPanel.add(_tablesCheckTree.getScrollPane(), 0, 0, 1, 0, 1.0, 1.0,
                    GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS, 0, 0);
            _subPanel.add(Box.createGlue(), 1, 6, 1, 1, 0.0, 0.67,
                    GridBagConstraints.WEST, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            _panel.add(_subPanel, 1, 2, 0, 1, 1.0, 1.0,
                    GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE,
                    0, 0);
            
            // Starts checked, matching the _hideShadowTables default.
            _hideShadowTablesCheckBox = new com.sybase.util.SybCheckBox(Support.getString("SYNCMODEL_WIZ_LABL_NEW_REMOTE_HIDE_SHADOW_TABLES"));
            _hideShadowTablesCheckBox.setSelected(_hideShadowTables);
            _panel.add(_hideShadowTablesCheckBox, 1, 3, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

            init();
        }

        /**
         * Adds the tree and checkbox listeners once.
         */
        public void init()
        {
            if (_init)
            {
                return;
            }
            _tablesCheckTree.addTreeCheckListener(this);
            _hideShadowTablesCheckBox.addActionListener(this);
            _init = true;
        }

        /**
         * Does nothing when an existing remote is used, since this page is then skipped. It falls
         * back to the stored consolidated schema when none was loaded, as happens in a remote-only
         * update.
         */
        public void refresh()
        {
            if(_useExistingRemote)
            {
                return;
            }
            if (_consolidatedDSchema == null)
            {
                _consolidatedDSchema = _syncModel.getConsolidatedSchema();
            }
            _populateTableList();
        }

        /**
         * Rebuilds the tree as root (database name), owner, table, column, where a table's owner
         * is its catalog when it has one. It prechecks tables of the connected user, or mirrors
         * the stored remote schema when the model has one, or restores a snapshot.
         */
        private void _populateTableList()
        {
            DTable[] consTables = _consolidatedDSchema.getTables();
            // Null in create mode; in update mode it is the model's current remote schema, used to
            // precheck the columns already present.
            DSchema remote = _syncModel.getASARemoteSchema();
            DTable remoteTable = null;
            // Owner key to its tree node, sorted by owner name, so owners appear alphabetically
            // under the root.
            TreeMap<String, SQLAnyCheckTreeNode> ownerMap = new TreeMap<String, SQLAnyCheckTreeNode>();
            TreeMap<String, SQLAnyCheckTreeNode> tableMap = new TreeMap<String, SQLAnyCheckTreeNode>();
            DefaultTreeModel model = (DefaultTreeModel) _tablesCheckTree.getModel();
            String owner = null;
            // Check state for the columns of the current table; reassigned for every table below.
            boolean checked = true;
            // Becomes true as soon as any table has a non-empty catalog, and stays true. Every
            // table is then grouped and matched by catalog instead of owner.
            boolean isInstanceOf = false;
            String shadowRegex;
            DatabaseKind dbKind = _consolidatedDSchema.getFactory().getDatabaseKind();
            SyncSettings settings = _syncSettings;
            // With a single entry, ownerArray.length > 1 is false, so tables hang directly under
            // owner nodes. That places tables at tree level 2 and columns at level 3, which
            // actionPerformed relies on.
            String[] ownerArray = { "Table" };

            // The settings are only needed for the shadow table name pattern, so any available
            // settings, or fresh defaults for the database kind, will do.
            if(settings == null)
            {
                settings = _syncModel.getDefaultSyncSettings();
                
                if(settings == null)
                {
                    settings = new SyncSettings(dbKind);
                }
            }
            shadowRegex = settings.getShadowTableNameRegex(dbKind);


            // Clears the old tree before a new root is set, so a rebuild never mixes old and new
            // nodes.
            _tablesCheckTree.clear();

            /*
             * Create a root node and add it to a model
             */
            SQLAnyCheckTreeNode parent, child;
            // The root's user data is the plain database name, so the depth-first walk in verify
            // never treats it as a table.
            SQLAnyCheckTreeNode root = new SQLAnyCheckTreeNode(model,
                    new SQLAnyIconTextUserData(MLPluginImageConstants.ICON_CONSOLIDATEDDB, _consolidatedDatabaseName, _consolidatedDatabaseName));
            model.setRoot(root);

            // First pass collects the distinct owner keys; the map values are filled with nodes in
            // the second step.
            if (consTables != null)
            {
                for (DTable cTable : consTables)
                {/*find unique owners for this connection*/
                    owner = cTable.getCatalog();

                    if (!(owner == null || owner.isEmpty()))
                    {
                        isInstanceOf = true;
                    }
                    else
                    {
                        owner = cTable.getOwnerName();
                    }

                    // The sa_monitor_user owner (any letter case) gets no node, so its tables find
                    // no parent below and are skipped.
                    if (!owner.equalsIgnoreCase("sa_monitor_user"))
                    {
                        ownerMap.put(owner, null);
                    }
                }

                // No owners means an empty tree under the root, and Next stays disabled.
                if (ownerMap.size() < 1)
                {
                    return;
                }

                for (String ownerString : ownerMap.keySet())
                {
                    parent = new SQLAnyCheckTreeNode(model,
                            new SQLAnyIconTextUserData(MLPluginImageConstants.ICON_USER, ownerString, ownerString));
                    model.insertNodeInto(parent, root, root.getChildCount());
                    TreePath path = new TreePath(parent.getPath());
                    _tablesCheckTree.expandPath(path);
                    // Never true with the one-entry ownerArray; the else branch stores the owner
                    // node itself as the parent for tables.
                    if (ownerArray.length > 1)
                    {
                        child = new SQLAnyCheckTreeNode(model, new SQLAnyIconTextUserData(MLPluginImageConstants.ICON_CONSTABLE,
                                Support.getString("TABP_TABLES"), Support.getString("TABP_TABLES")));
                        model.insertNodeInto(child, parent, parent.getChildCount());

                        ownerMap.put(ownerString, child);

                    }
                    else
                    {
                        ownerMap.put(ownerString, parent);
                    }
                }

                // Second pass adds each table under its owner node, then adds its columns as
                // leaves.
                for (DTable cTable : consTables)
                {
                    if (isInstanceOf)
                    {/*check if filtering by catalog and schema*/
                        parent = ownerMap.get(cTable.getCatalog());
                    }
                    else
                    {/*filter by user name*/
                        parent = ownerMap.get(cTable.getOwnerName());
                    }

                    // Tables of the excluded monitor owner have no node and are left out.
                    if (null == parent)
                    {
                        continue;
                    }

                    // Shadow tables, recognized by the settings' name pattern, are skipped when
                    // hidden and shown unchecked otherwise.
                    if (cTable.getTableName().matches(shadowRegex))
                    {/* filter out shadow tables */
                        if (_hideShadowTables)
                        {
                            continue;
                        }
                        checked = false;
                    }
                    else if (isInstanceOf)
                    {/*check if the _consolidatedUserName is set and match it on catalog first*/
                        // With catalogs in use, tables of the connected user's catalog are
                        // prechecked. For example, user "alice" checks tables in catalog "alice"
                        // and leaves catalog "sales" unchecked.
                        checked = _consolidatedUserName != null && _consolidatedUserName.equals(cTable.getCatalog());
                    }
                    else
                    {
                        // Without catalogs the owner name is compared instead, so only the
                        // connected user's own tables start checked.
                        checked = _consolidatedUserName != null && _consolidatedUserName.equals(cTable.getOwnerName());
                    }

                    child = new SQLAnyCheckTreeNode(model,
                            new SQLAnyIconTextUserData(MLPluginImageConstants.ICON_CONSTABLE, cTable.getTableName(), cTable));

                    model.insertNodeInto(child, parent, parent.getChildCount());
                    // Indexed by full name so the column loop and the final all-children check can
                    // find this table's node.
                    tableMap.put(cTable.getFullName(), child);

                    remoteTable=null;
                    // When the model already has a remote schema, the default check is off and
                    // each column is checked only if the stored remote table has it. The tree then
                    // reflects the current model, with new consolidated columns unchecked.
                    if(remote != null)
                    {
                        checked=false;
                        remoteTable = remote.findTable(cTable);
                    }
                    
                    
                    for (DColumn column : cTable.getColumns())
                    {
                        // Looked up again for each column, because the loop variable parent was
                        // reused for owner nodes above.
                        parent = tableMap.get(cTable.getFullName());
                        boolean columnChecked = checked;
                        // The stored remote table decides a column's check; missing remote tables
                        // leave the table default in place.
                        if(remoteTable != null)
                        {
                            columnChecked = remoteTable.findColumn(column.asColumnReference(), true) != null;
                        }
                        
                        
                        // Primary key columns get their own icon; verify requires at least one of
                        // them to be checked per table.
                        if (column.isPrimaryKey())
                        {
                            child = new SQLAnyCheckTreeNode(model, new SQLAnyIconTextUserData(MLPluginImageConstants.ICON_CONSPKEY, column.getName(), column));
                        }
                        else
                        {
                            child = new SQLAnyCheckTreeNode(model, new SQLAnyIconTextUserData(MLPluginImageConstants.ICON_CONSCOLUMN, column.getName(), column));
                        }

                        child.setLeaf(true);
                        model.insertNodeInto(child, parent, parent.getChildCount());
                        
                        // A snapshot from the shadow toggle wins over every default, keyed as full
                        // table name, a dot, then column name.
                        if(_lastSelectedNodes == null)
                        {
                            child.setChecked(columnChecked);
                        }
                        else
                        {
                            child.setChecked(_lastSelectedNodes.contains(cTable.getFullName() + "." + column.getName()));
                        }
                    }

                    // A table node is shown checked only when every column is; partly checked
                    // tables appear greyed and still count in verify.
                    if (tableMap.get(cTable.getFullName()).allChildrenChecked())
                    {/*All columns checked*/
                        tableMap.get(cTable.getFullName()).setChecked(true);
                    }

                }/*end for tables*/

            }

            // The snapshot applies to one rebuild only; later refreshes use the defaults again.
            _lastSelectedNodes = null;
        }


        /**
         * Selects the first visible row whose second path element (the owner node) has the given
         * text. Rows inside collapsed owners are not counted by getRowCount, so only expanded
         * parts of the tree are searched.
         */
        private void _scrollToOwner(String i_ownerName)
        {
            TreePath path = null;
            int rows = _tablesCheckTree.getRowCount();

            for (int i = 0; i < rows; i++)
            {
                TreePath pathRow = _tablesCheckTree.getPathForRow(i);

                // Path element 0 is the root, element 1 the owner node, and its toString gives the
                // displayed owner name.
                if (pathRow.getPath().length > 1 && pathRow.getPath()[1].toString().equals(i_ownerName))
                {
                    path = pathRow;
                    break;
                }
            }

            if (path != null)
            {
                _tablesCheckTree.setSelectionPath(path);
            }
        }

        /**
         * Selects the owner row first, then the first visible row whose owner and table texts both
         * match; used to point at the table named in an error.
         */
        private void _scrollToTable(String i_ownerName, String i_tableName)
        {
            _scrollToOwner(i_ownerName);
            TreePath path = null;

            int rows = _tablesCheckTree.getRowCount();

            for (int i = 0; i < rows; i++)
            {
                TreePath pathRow = _tablesCheckTree.getPathForRow(i);

                // Element 2 of a row path is the table node; column rows also match, but the loop
                // stops at the first hit, which is the table row itself.
                if (pathRow.getPath().length > 2 &&
                        pathRow.getPath()[1].toString().equals(i_ownerName) &&
                        pathRow.getPath()[2].toString().equals(i_tableName))
                {
                    path = pathRow;
                    break;
                }
            }

            if (path != null)
            {
                _tablesCheckTree.setSelectionPath(path);
            }
        }

        /**
         * Next needs at least one selected leaf as counted by the check tree.
         */
        public void enableComponents()
        {
            setProceedButtonsEnabled(_tablesCheckTree.getSelectionLeafCount() > 0);
        }

        /**
         * Turns the checked tree into a new remote schema. It checks primary keys, supported
         * column types and case-insensitive name clashes, removes unchecked and tracking columns,
         * warns about defaults, then builds identity mappings (create) or a diff (update).
         */
        public boolean verify()
        {
            // Insertion order is kept, so the warning below lists the tables in tree order.
            HashSet<DTableName> tablesWithoutPrimaryKeys = new LinkedHashSet<DTableName>();
            // A consolidated-only update and the existing remote path both skip this page's work.
            if(_wizardMode == WizardMode.UPDATE_SCHEMA && !_updateRemoteSchema)
            {
                return true;
            }
            if(_useExistingRemote)
            {
                return true;
            }
            // Reuses the earlier result while nothing was toggled. Create mode also needs
            // mappings, while update mode needs only the schema.
            if(_verified && _remoteDSchema != null && (_tableMappings != null || _wizardMode == WizardMode.UPDATE_SCHEMA))
            {
                com.sybase.util.Dbg.println("Skipping verify in new remote page");
                return true;
            }
            // With nothing checked the remote schema is cleared so later pages do not use a stale
            // one.
            if (_tablesCheckTree.getSelectionLeafCount() <= 0)
            {
                _remoteDSchema = null;
                return false;
            }


            // Selected tables, the columns to strip after copying (pairs of table and column), and
            // uppercased table names for the clash check.
            List<DTable> tableSubset = new ArrayList<DTable>();
            List<Object[]> excludedColumns = new ArrayList<Object[]>();
            Set<String> tableNames = new HashSet<String>();
            // Depth-first order reaches every table node exactly once; owner and root nodes carry
            // no DTable and are ignored.
            Enumeration nodes = _tablesCheckTree.getRoot().depthFirstEnumeration();
            SQLAnyCheckTreeNode node;
            SQLAnyCheckTreeNode childNode;
            Object nodeObject;
            Set<String> columnNames;
            DColumn column;
            DTable table;
            DSchemaCopier copier;
            
            while (nodes.hasMoreElements())
            {
                node = (SQLAnyCheckTreeNode) nodes.nextElement();
                nodeObject = node.getUserData();

                // Greyed tables (some columns checked) are included, just like fully checked ones.
                if (nodeObject instanceof DTable && 
                        (node.isChecked() || node.isGreyed()))
                {
                    columnNames = new HashSet<String>();
                    table = (DTable) nodeObject;
                    
                    // Make sure we have at least one primary key column
                    tablesWithoutPrimaryKeys.add(table);
                    
                    // Children of a table node are its column leaves, so each user data is a
                    // DColumn.
                    for (int i = 0; i < node.getChildCount(); ++i)
                    {
                        childNode = (SQLAnyCheckTreeNode) node.getChildAt(i);
                        column = (DColumn) childNode.getUserData();

                        // Only checked columns are validated and copied; an unchecked primary key
                        // does not satisfy the key rule.
                        if (childNode.isChecked())
                        {
                            if(column.isPrimaryKey())
                            {
                                tablesWithoutPrimaryKeys.remove(table);
                            }
                            
                            // A checked column of an unsupported JDBC type stops verify with the
                            // offending table selected in the tree.
                            if (!JDBCType.isSupportedType(column.getType().getType()))
                            {
                                _scrollToTable(table.getOwnerName(), table.getTableName());
                                Support.showError(getJDialog(), com.sybase.sqlanywhere.util.MessageText.format(
                                        Support.getString("SYNCMODEL_ERRM_UNKNOWN_COLUMN_TYPE"),
                                        new Object[]
                                        {
                                            table.getFullName(), column.getName()
                                        }));
                                return false;
                            }
                            // Names are compared uppercased, so "Name" and "NAME" in one table are
                            // reported as a conflict.
                            if (!columnNames.add(column.getName().toUpperCase()))
                            {
                                _scrollToTable(table.getOwnerName(), table.getTableName());
                                Support.showError(getJDialog(), com.sybase.sqlanywhere.util.MessageText.format(
                                        Support.getString("SYNCMODEL_ERRM_COLUMN_NAME_CONFLICT"),
                                        new Object[]
                                        {
                                            table.getFullName(), column.getName()
                                        }));
                                return false;
                            }
                        }
                        else
                        {
                            /*
                             * remember all the unchecked columns for later removal
                             * after we've finished making the subset
                             */ 
                            excludedColumns.add(new Object[]{table, column});
                        }
                    }
                    // Table names are compared uppercased without owner, so owners a and b with
                    // tables "orders" and "ORDERS" conflict.
                    if (!tableNames.add(table.getTableName().toUpperCase()))
                    {
                        Support.showError(getJDialog(), com.sybase.sqlanywhere.util.MessageText.format(
                                Support.getString("SYNCMODEL_ERRM_TABLE_NAME_CONFLICT"),
                                new Object[]
                                {
                                    table.getFullName()
                                }));
                        return false;
                    }
                    // Kept for copying; the copier takes whole tables, and unchecked columns are
                    // removed afterwards.
                    tableSubset.add(table);
                }
            }
            // Tables without a checked primary key column block Next; the message lists them as
            // "message\nT1, T2, T3".
            if(!tablesWithoutPrimaryKeys.isEmpty())
            {
                StringBuilder msg = new StringBuilder();
                String separator = "\n";
                msg.append(Support.getString("SYNCMODEL_ERRM_PKEY_NOT_SELECTED"));
                for(DTableName tableWithoutPrimaryKey : tablesWithoutPrimaryKeys)
                {
                    msg.append(separator);
                    msg.append(tableWithoutPrimaryKey.getFullName());
                    
                    /* All tables past the first should be prefixed by commas */
                    separator = ", ";
                }
                Support.showWarning(getJDialog(), msg.toString());
                return false;
            }
            
            // The copied remote schema always uses the SA factory, whatever the consolidated kind.
            Factory factory = FactoryLoader.load(DatabaseKind.SA);
            copier = new DSchemaCopier(tableSubset);
            _remoteDSchema = copier.copy(_consolidatedDSchema, factory);
            com.sybase.util.Dbg.println("Created remote schema with " + _remoteDSchema.getTables().length + " tables");
            
            //now finish the exclude of the excluded columns
            for(DTable finishExcludeTable : _remoteDSchema.getTables())
            {
                for(Object[] eColumn : excludedColumns)
                {
                    if(((DTable)eColumn[0]).getFullName().equals(finishExcludeTable.getFullName()))
                    {
                        finishExcludeTable.removeColumn(((DColumn)eColumn[1]).asColumnReference(),true);
                    }
                }
                //Make sure download timestamp and delete tracking columns aren't added to remote schema
                TableMapping tm = _syncModel.getRemoteTableMapping(finishExcludeTable.asTableReference());
                // Uses the table's existing mapping settings when the model already maps this
                // remote table, otherwise the model defaults. On a first create-mode pass no
                // mapping exists yet, so the defaults name the columns.
                SyncSettings localSyncSettings = (tm==null)?_syncModel.getDefaultSyncSettings():tm.getSyncSettings();
                DColumnName dlColumn = localSyncSettings.getDownloadTimestampColumn();
                // The download timestamp column is dropped from the remote table and from any
                // existing mapping, so the remote never receives it.
                if(finishExcludeTable.findColumn(dlColumn, false) != null)
                {
                    finishExcludeTable.removeColumn(dlColumn, false);
                    if(tm != null)
                    {
                        ColumnMapping cm = tm.findMapping(dlColumn);
                        if(cm != null)
                        {
                            tm.removeMapping(cm);
                        }
                    }
                }
                // The delete tracking column is removed the same way as the timestamp column.
                DColumnName dtColumn = localSyncSettings.getDeleteTrackingColumn();
                if (finishExcludeTable.findColumn(dtColumn, false) != null)
                {
                    finishExcludeTable.removeColumn(dtColumn, false);
                    if (tm != null)
                    {
                        ColumnMapping cm = tm.findMapping(dtColumn);
                        if (cm != null)
                        {
                            tm.removeMapping(cm);
                        }
                    }
                }
            }
       
            // Shown before mappings are generated; it only warns, it never blocks.
            displayRemoteSchemaWarnings();
            
            // Identity mappings pair each consolidated table with its copy. The pages that read
            // _tableMappings are marked to rebuild from them.
            if (_wizardMode == WizardMode.CREATE_MODEL)
            {
                IdentityMappingGenerator mappingGen = new IdentityMappingGenerator();
                _tableMappings = mappingGen.generateTableMappings(_consolidatedDSchema,
                        _remoteDSchema, false);
                Dbg.println("Created identity mappings for " + _tableMappings.length + " pairs of tables");

                _downloadSubsetUserPage.setRefresh();
                _downloadSubsetRemotePage.setRefresh();
                _uploadConflictResolutionPage.setRefresh();
                _completionPage.setRefresh();
            }
            else if (_wizardMode == WizardMode.UPDATE_SCHEMA)
            {
                // Update mode compares with ORDERED, like the existing remote path of the remote
                // page.
                Differ differ = CompatibilitySchemaDiffer.ORDERED;
                _remoteSchemaDiffList = differ.diff(_syncModel.getASARemoteSchema(), _remoteDSchema);
                _updateSchemaCompletionPage.setRefresh();
            }

            _verified = true;
            return true;
        }

        @Override
        public boolean deploy() {
            // With an existing remote the other page owns the schema, and update mode applies
            // changes through the diff instead.
            if (_useExistingRemote || _wizardMode == WizardMode.UPDATE_SCHEMA) {
                return true;
            }

            // Stores the new remote schema and the identity mappings in the model, then gives each
            // mapping a copy of the current default settings.
            _syncModel.setASARemoteSchema(_remoteDSchema);
            _syncModel.setTableMappings(_tableMappings);

            for (TableMapping tableMapping : _tableMappings) {
                // each mapping gets its own copy of the settings
                tableMapping.setSyncSettings(new SyncSettings(_syncSettings));
            }

            return true;
        }

        /**
         * Displays warnings about remote table columns whose consolidated
         * database defaults have no SQL Anywhere equivalent.
         */
        private void displayRemoteSchemaWarnings() {
            // Gathers one line per column whose consolidated default has no equivalent according
            // to getASAEquivalentDefault, formatted "owner-qualified table.column: default". The
            // lines are shown together in one details warning.
            StringBuffer warning = new StringBuffer();

            // Iterates the remote tables and finds each one's consolidated counterpart; remote
            // tables without one are skipped.
            for (DTable consolidatedTable : _remoteDSchema.getTables()) {
                // get the consolidated database table
                DTable table = _consolidatedDSchema.findTable(consolidatedTable);
                if (table == null) {
                    continue;
                }

                DColumn[] consolidatedColumns = consolidatedTable.getColumns();
                for (DColumn consolidatedColumn : consolidatedColumns) {
                    // Columns are matched by the remote column; a consolidated table without that
                    // column is skipped.
                    DColumn column = table.findColumn(consolidatedColumn, false);
                    if (column == null) {
                        continue;
                    }

                    // check the defaults for incompatibilities
                    String defaultValue = column.getDefault();
                    String compatibleDefault = column.getASAEquivalentDefault();
                    // No default, or a default that has an equivalent, needs no warning.
                    if (defaultValue == null || compatibleDefault != null) {
                        // there was no default OR it was a
                        // compatible default
                        continue;
                    }

                    // Lines are joined with newlines, with no leading newline before the first.
                    if (warning.length() > 0) {
                        // add a line, unless this is the first error
                        warning.append("\n");
                    }
                    warning.append(table.getFullName());
                    warning.append(".");
                    warning.append(column.getName());
                    warning.append(": ");
                    warning.append(column.getDefault().trim());
                }
            }

            // Nothing is shown when every default carried over.
            if (warning.length() > 0) {
                String title = Support.getString("SYNCMODEL_WARN_UNSUPPORTED_SA_DEFAULT");
                Support.showDetailsWarning(getJDialog(), title, warning.toString());
            }
        }

        /**
         * Separate help topics for create and update mode.
         */
        public void showHelp(boolean modal) {
            if (_wizardMode == WizardMode.CREATE_MODEL) {
                Support.showHelpIndex(
                    "HELP_ML_SYNCMODEL_WIZ_NEW_REMOTE_TABLES", _dialogSupport, modal);
            } else {
                Support.showHelpIndex(
                    "HELP_ML_SYNCMODEL_WIZ_NEW_REMOTE_TABLES_UPDATE_SCHEMA",
                    _dialogSupport, modal);
            }
        }

        /**
         * Update mode goes to its summary page; create mode continues with the download type page.
         */
        public int onWizardNext() {
            if (super.onWizardNext() == -1) {
                return -1;
            }

            if (_wizardMode == WizardMode.UPDATE_SCHEMA) {
                return _updateSchemaCompletionPageIndex;
            }

            return _downloadTypePageIndex;
        }

        /**
         * Removes both listeners and destroys the check tree's resources before the base release.
         */
        public void releaseResources() {
            _tablesCheckTree.removeTreeCheckListener(this);
            _hideShadowTablesCheckBox.removeActionListener(this);
            _tablesCheckTree.destroy();

            super.releaseResources();
        }

        /**
         * Each check event toggles the clicked node, invalidates the built schema and re-evaluates
         * Next.
         */
        public void valueChanged(TreeCheckEvent event) {
            // toggle the node's state
            _verified = false;
            SQLAnyCheckTreeNode node = (SQLAnyCheckTreeNode) event.getPath()
                .getLastPathComponent();
            if (node == null) {
                return;
            }
            // The node toggles itself; the tree is expected to propagate the state to children and
            // parents.
            node.toggleChecked();
            enableComponents();
        }

        /**
         * Handles the hide-shadow checkbox. It records every checked column as "table full
         * name.column", then rebuilds the tree with the new setting and restores those checks.
         */
        public void actionPerformed(ActionEvent e) {
            Enumeration e2 = _tablesCheckTree.getRoot().preorderEnumeration();
            String parent = "";

            _hideShadowTables = _hideShadowTablesCheckBox.isSelected();
            _lastSelectedNodes = new HashSet<String>();

            while (e2.hasMoreElements()) {
                SQLAnyCheckTreeNode node = (SQLAnyCheckTreeNode) e2.nextElement();
                // Preorder visits a table (level 2) before its columns (level 3), so parent holds
                // the current table when its columns are reached.
                if (node.getLevel() == 2) {
                    // remember the name of the table
                    DTable t = (DTable) node.getUserData();
                    parent = t.getFullName();
                } else if (node.getLevel() == 3 && node.isChecked()) {
                    // this node is a column which is checked
                    DColumn c = (DColumn) node.getUserData();
                    // For a checked column "id" under table "alice.orders" the stored key is
                    // "alice.orders.id", the same form populate looks up.
                    _lastSelectedNodes.add(parent + "." + c.getName());
                }
            }

            // The rebuild consumes the snapshot and clears it.
            refresh();
        }
    }

    /**
     * The wizard page used to determine which tables in the consolidated
     * database should be in the synchronization model, when using an
     * existing remote database.
     */
    private class SyncModelWizExistingRemoteTablesPage extends
        SQLAnyBaseWizardPageController implements TreeCheckListener,
        Initializable, ActionListener {

        /**
         * Label and check tree of consolidated owners and tables; unlike the new remote page there
         * are no column nodes.
         */
        private SQLAnyLabel _selectTablesTextLabel;
        private SQLAnyGridBagPanel _subPanel;

        private SQLAnyCheckTree _tablesCheckTree;

        // shadow tables are hidden by default
        private boolean _hideShadowTables = true;

        /**
         * True after mappings were generated for the current checks; refresh and any toggle clear
         * it.
         */
        private boolean _verified;

        private boolean _init;

        private SybCheckBox _hideShadowTablesCheckBox;

        /**
         * Full names of checked tables, captured before a shadow-toggle rebuild and consumed by
         * the next populate.
         */
        private HashSet<String> _lastSelectedNodes = null;

        /**
         * Titles and the question depend on mode: create mode and add-mappings mode use different
         * keys.
         */
        private SyncModelWizExistingRemoteTablesPage(SCDialogSupport support) {
            super(support, MLPluginImageConstants.ICON_SYNCMODEL_WIZ,
                _wizardMode == WizardMode.CREATE_MODEL ? Support
                    .getString("SYNCMODEL_WIZ_WIZT_EXISTING_REMOTE") : Support
                    .getString("SYNCMODEL_WIZ_WIZT_EXISTING_REMOTE_ADD_MAPPINGS"),
                _wizardMode == WizardMode.CREATE_MODEL ? Support
                    .getString("SYNCMODEL_WIZ_WIZD_EXISTING_REMOTE") : Support
                    .getString("SYNCMODEL_WIZ_WIZD_EXISTING_REMOTE_ADD_MAPPINGS"));
            // Reads the mode through the outer instance, like the super call above.
            String msgKey = (SyncModelWizard.this._wizardMode == WizardMode.CREATE_MODEL)
                ? "SYNCMODEL_WIZ_QUEM_WHICH_CONSOLIDATED_TABLES"
                : "SYNCMODEL_WIZ_QUEM_WHICH_CONSOLIDATED_TABLES_ADD_MAPPINGS";
            _selectTablesTextLabel = new SQLAnyLabel(Support.getString(msgKey));
            _panel.add(_selectTablesTextLabel, 1, 0, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS,
                0,
                0);

            _subPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            // Initiate the trees.
            _tablesCheckTree = new SQLAnyCheckTree();
            _selectTablesTextLabel.setLabelFor(_tablesCheckTree);
            _tablesCheckTree.getScrollPane().setPreferredSize(
                new Dimension(350, 100));
            _subPanel.add(_tablesCheckTree.getScrollPane(), 0, 0, 1, 0, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                SQLAnyPanelConstants.INSETS,
                0,
                0);
            // Use up remaining space
            _subPanel.add(Box.createGlue(), 1, 6, 1, 1, 0, .67,
                GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                SQLAnyPanelConstants.INSETS_NONE,
                0,
                0);

            _panel.add(_subPanel, 1, 3, 0, 1, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE,
                0,
                0);

            _hideShadowTablesCheckBox = new SybCheckBox(Support.getString("SYNCMODEL_WIZ_LABL_EXISTING_REMOTE_HIDE_SHADOW_TABLES"));
            _hideShadowTablesCheckBox.setSelected(_hideShadowTables);

            _panel.add(_hideShadowTablesCheckBox, 1, 4, 0, 1, 1.0, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS,
                0,
                0);

            init();
        }

        public void init() {
            if (_init) {
                return;
            }

            _tablesCheckTree.addTreeCheckListener(this);
            _hideShadowTablesCheckBox.addActionListener(this);
            _init = true;
        }

        /**
         * In add-mappings mode no remote page runs, so the remote schema is taken from the model
         * each time the page refreshes. It then rebuilds the tree and invalidates the last result.
         */
        public void refresh() {
            if (_wizardMode == WizardMode.ADD_MAPPINGS) {
                // we have to repopulate this
                _remoteDSchema = _syncModel.getASARemoteSchema();
            }
            _populateTableList();
            _verified = false;
        }

        /**
         * Populate the tree with the consolidated tables, checking the tables
         * selected before or, failing that, those with a best-guess mapping.
         */
        private void _populateTableList() {
            // Every consolidated table is a candidate; tables already mapped are prechecked
            // through the best-guess pass below.
            List<DTable> tableList = _consolidatedDSchema.getTablesAsList();

            // create our own table mappings!
            BestGuessMappingGenerator generator = new BestGuessMappingGenerator();
            // Best-guess mappings for the whole consolidated schema against the remote one decide
            // which tables start checked.
            TableMapping[] tableMappings = generator.generateTableMappings(
                _consolidatedDSchema, _remoteDSchema, false);

            // NB: these table references refer to consolidated database tables
            Set<DTableReference> existingTables = new HashSet<DTableReference>();

            // map owner or database to nodes
            TreeMap<String, SQLAnyCheckTreeNode> ownerMap = new TreeMap<String, SQLAnyCheckTreeNode>();

            // Owner nodes are created on first use and kept in ownerMap, so each owner appears
            // once.
            DefaultTreeModel treeModel = (DefaultTreeModel) _tablesCheckTree.getModel();

            // The database kind selects the shadow table name pattern.
            DatabaseKind kind = _consolidatedDSchema.getFactory().getDatabaseKind();

            // let's try our best to find the shadow table name regex
            SyncSettings syncSettings = _syncSettings;
            // Same fallback as the new remote page: any available settings, else fresh defaults
            // for the kind.
            if (syncSettings == null) {
                syncSettings = _syncModel.getDefaultSyncSettings();
                if (syncSettings == null) {
                    syncSettings = new SyncSettings(kind);
                }
            }

            String shadowTableNameRegex = syncSettings.getShadowTableNameRegex(kind);
            // Only non-shadow consolidated tables that received a best-guess mapping are marked
            // for prechecking.
            if (tableMappings != null) {
                for (TableMapping tableMapping : tableMappings) {
                    DTableReference tableRef = tableMapping.getConsolidatedTable();

                    if (tableRef.getTableName().matches(shadowTableNameRegex)) {
                        // ignore tables that match the shadow table pattern
                        continue;
                    }

                    existingTables.add(tableRef);
                }
            }

            // The old tree is cleared before the new root is installed.
            _tablesCheckTree.clear();
            // Add a root node named for the consolidated schema.
            SQLAnyCheckTreeNode root = new SQLAnyCheckTreeNode(treeModel,
                new SQLAnyIconTextUserData(MLPluginImageConstants.ICON_CONSOLIDATEDDB,
                    _consolidatedDatabaseName, _consolidatedDatabaseName));

            treeModel.setRoot(root);

            // Tables are added in schema order under owner nodes.
            if (tableList != null) {
                for (DTable table : tableList) {

                    // Hidden shadow tables get no node at all; when shown, they can be checked
                    // only through a snapshot, since they were never added to existingTables.
                    if (_hideShadowTables
                        && (table.getTableName().matches(shadowTableNameRegex))) {
                        // ignore tables that match the shadow table pattern
                        continue;
                    }
                    // Owner can either be catalog (DB) or owner/user
                    String owner = table.getCatalog();
                    // The catalog is the owner key when present, otherwise the owner name,
                    // matching the grouping used on the new remote page.
                    if (owner == null || owner.length() == 0) {
                        owner = table.getOwnerName();
                    }

                    SQLAnyCheckTreeNode ownerNode = ownerMap.get(owner);
                    if (ownerNode == null) {
                        ownerNode = _tablesCheckTree.addNode(
                            new SQLAnyIconTextUserData(MLPluginImageConstants.ICON_USER, owner, owner),
                            root, false);
                        ownerMap.put(owner, ownerNode);
                    }

                    // Tables are added as leaves, so the tree counts them for
                    // getSelectionLeafCount.
                    SQLAnyCheckTreeNode childNode = _tablesCheckTree.addNode(
                        new SQLAnyIconTextUserData(MLPluginImageConstants.ICON_CONSTABLE,
                            table.getTableName(), table), ownerNode, true);

                    // restore the previous selection, or check the tables
                    // that have a best-guess mapping
                    if (_lastSelectedNodes != null) {
                        // A snapshot from the shadow toggle replaces the best-guess defaults for
                        // every table.
                        childNode.setChecked(_lastSelectedNodes.contains(table.getFullName()));
                    } else if (existingTables.contains(table.asTableReference())) {
                        childNode.setChecked(true);
                    }
                }
            }

            // The snapshot applies to this rebuild only.
            _lastSelectedNodes = null;

            // Expand all owners with one or more checked tables.
            for (int i = 0; i < root.getChildCount(); ++i) {

                SQLAnyCheckTreeNode ownerNode = (SQLAnyCheckTreeNode) root.getChildAt(i);
                // Owners with at least one checked table are expanded; others stay collapsed.
                if (ownerNode.isChecked() || ownerNode.isGreyed()) {
                    _tablesCheckTree.expandPath(new TreePath(ownerNode.getPath()));
                }
            }
        }

        /**
         * Next needs at least one checked table.
         */
        public void enableComponents() {
            setProceedButtonsEnabled(_tablesCheckTree.getSelectionLeafCount() > 0);
        }

        /**
         * Generates best-guess mappings between the checked consolidated tables and the existing
         * remote schema. It stores them in the model (create) or in the interim model (add
         * mappings), copies the default settings into each mapping, and marks the pages that
         * depend on the mappings.
         */
        public boolean verify() {
            // With a new remote this page is skipped, and the new remote tables page produces the
            // mappings.
            if (!_useExistingRemote) {
                return true;
            }

            // Since we don't have our own "set as verified" button, we'll assume
            // this was verified if the table mapping and remote model we want
            // are actually present
            if (_verified && _remoteDSchema != null && _tableMappings != null) {
                Dbg.println("Skipping verify in existing remote page");
                return true;
            }

            // With nothing checked the remote schema is cleared and Next is refused.
            if (_tablesCheckTree.getSelectionLeafCount() <= 0) {
                // no tables have been selected
                _remoteDSchema = null;
                return false;
            }

            // Only fully checked table nodes are used; owner nodes carry strings and are ignored.
            ArrayList<DTable> consolidatedTables = new ArrayList<DTable>();

            @SuppressWarnings("rawtypes")
            Enumeration en = _tablesCheckTree.getRoot().depthFirstEnumeration();

            while (en.hasMoreElements()) {
                SQLAnyCheckTreeNode node = (SQLAnyCheckTreeNode) en.nextElement();
                Object userObject = node.getUserData();
                if (userObject instanceof DTable && node.isChecked()) {
                    // Add the table to the list of selected tables.
                    consolidatedTables.add((DTable) userObject);
                }
            }

            try {
                BestGuessMappingGenerator generator = new BestGuessMappingGenerator();
                // Maps just the chosen tables. TableMappingFailedException is shown as the message
                // keyed TBLMAP_TASK_ERRM_OUT_OF_MEM and keeps the user on the page.
                _tableMappings = generator.generateTableMappings(consolidatedTables, _remoteDSchema, true);
                Dbg.println("Created best-guess mappings for "
                    + _tableMappings.length + " pairs of tables");

            } catch (TableMappingFailedException e) {
                Support.showInfo(getJDialog(), Support.getString("TBLMAP_TASK_ERRM_OUT_OF_MEM"));
                return false;
            }

            // Create mode writes both schemas and the mappings into the real model at once, so the
            // mapping editor and later pages read them from _syncModel.
            if (_wizardMode == WizardMode.CREATE_MODEL) {
                _syncModel.setASARemoteSchema(_remoteDSchema);
                _syncModel.setConsolidatedSchema(_consolidatedDSchema);
                _syncModel.setTableMappings(_tableMappings);
            } else {
                // set up our interim model for tracking new mappings
                _newMappingsSyncModel = new DatabaseSyncModel();
                // The interim model pairs the existing remote schema with the model's consolidated
                // schema; showDialog later copies only its mappings.
                _newMappingsSyncModel.setASARemoteSchema(_remoteDSchema);
                _newMappingsSyncModel.setConsolidatedSchema(_syncModel.getConsolidatedSchema());
                _newMappingsSyncModel.setTableMappings(_tableMappings);
            }

            for (TableMapping tableMapping : _tableMappings) {
                // each mapping gets its own copy of the settings
                tableMapping.setSyncSettings(new SyncSettings(_syncSettings));
            }

            // The mapping editor is bound to whichever model was just filled.
            _tableMappingsPage.setRefresh();

            // we have new table mappings, so the other pages
            // must be refreshed as well
            if (_wizardMode == WizardMode.CREATE_MODEL) {
                _downloadSubsetUserPage.setRefresh();
                _downloadSubsetRemotePage.setRefresh();
                _uploadConflictResolutionPage.setRefresh();
                _completionPage.setRefresh();
            }

            // Later passes reuse this result until the tree changes.
            _verified = true;
            return true;
        }

        /**
         * All work happens in verify, so deploy returns true on both paths.
         */
        public boolean deploy() {
            if (!_useExistingRemote) {
                return true;
            }
            return true;
        }

        /**
         * Only create mode has a help topic; in add-mappings mode the help request shows nothing.
         */
        public void showHelp(boolean modal) {
            if (_wizardMode == WizardMode.CREATE_MODEL) {
                Support.showHelpIndex("HELP_ML_SYNCMODEL_WIZ_EXISTING_REMOTE_TABLES",
                    _dialogSupport, modal);
            }
        }

        /**
         * Removes both listeners and destroys the tree before the base release.
         */
        public void releaseResources() {
            _tablesCheckTree.removeTreeCheckListener(this);
            _hideShadowTablesCheckBox.removeActionListener(this);
            _tablesCheckTree.destroy();

            super.releaseResources();
        }

        /**
         * Toggles the clicked node, clears the verified flag and re-evaluates Next.
         */
        public void valueChanged(TreeCheckEvent event) {
            // toggle the node's state
            _verified = false;
            SQLAnyCheckTreeNode node = (SQLAnyCheckTreeNode) event.getPath()
                .getLastPathComponent();
            if (node == null) {
                return;
            }
            node.toggleChecked();
            enableComponents();
        }

        /**
         * Handles the hide-shadow checkbox by recording every checked table's full name (level 2
         * nodes) and rebuilding the tree.
         */
        public void actionPerformed(ActionEvent e) {
            Enumeration e2 = _tablesCheckTree.getRoot().preorderEnumeration();
            _hideShadowTables = _hideShadowTablesCheckBox.isSelected();
            _lastSelectedNodes = new HashSet<String>();

            while (e2.hasMoreElements()) {
                SQLAnyCheckTreeNode node = (SQLAnyCheckTreeNode) e2.nextElement();
                // Tables sit at level 2 under root and owner; their full names are the snapshot
                // keys.
                if (node.getLevel() == 2 && node.isChecked()) {
                    // this node is a table which is checked
                    DTable t = (DTable) node.getUserData();
                    _lastSelectedNodes.add(t.getFullName());
                }
            }
            refresh();
        }
    }

    /**
     * The wizard page for editing the table mappings of this sync model.
     */
    private class SyncModelWizTableMappingsPage extends SQLAnyBaseWizardPageController implements MLTableMappingEditorEditorListener,
            MLTableMappingEditorPopupListener, ActionListener {

        /**
         * The last super argument picks the proceed button: Next in create mode, Finish in
         * add-mappings mode, where this is the final page.
         */
        private SyncModelWizTableMappingsPage(SCDialogSupport dialogSupport) {
            // Title shared; the description differs per mode.
            super(dialogSupport, MLPluginImageConstants.ICON_SYNCMODEL_WIZ,
                  Support.getString("SYNCMODEL_WIZ_WIZT_TABLE_MAPPINGS"),
                  _wizardMode == WizardMode.CREATE_MODEL ? Support.getString("SYNCMODEL_WIZ_WIZD_TABLE_MAPPINGS")
                          : Support.getString("SYNCMODEL_WIZ_WIZD_TABLE_MAPPINGS_ADD_MAPPINGS"),
                  _wizardMode == WizardMode.CREATE_MODEL ? SCDialogSupport.NEXT : SCDialogSupport.FINISH);

            _panel.add(_introMultiLineLabel, 1, 0, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS, 0, 0);

            // Registers this page as editor and popup listener, and attaches a column remapper to
            // the editor.
            _truncatedTableMappingEditor = new MLTableMappingEditor(false);
            _truncatedTableMappingEditor.addTableMappingEditorEditorListener(this);
            _truncatedTableMappingEditor.addTableMappingEditorPopupListener(this);
            // register a column remapper with the editor
            _columnRemapper = new ColumnRemapper();
            _columnRemapper.register(_truncatedTableMappingEditor);
            // halve the editor's preferred height
            Dimension dimension = _truncatedTableMappingEditor.getScrollPane().getPreferredSize();
            // Halves the editor's preferred height; for example 300 pixels become 150, leaving
            // room for the two texts below.
            dimension.height /= 2;
            _truncatedTableMappingEditor.getScrollPane().setPreferredSize(dimension);
            _panel.add(_truncatedTableMappingEditor.getScrollPane(), 1, 2, 0, 1, 1, 1, GridBagConstraints.WEST,
                       GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS, 0, 0);

            _columnMappingMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_TABLE_MAPPING_2ND"));
            _panel.add(_columnMappingMultiLineLabel, 1, 3, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                       SQLAnyPanelConstants.INSETS, 0, 0);

            _verifyColumnMappingMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_TABLE_MAPPING_3RD"));
            _panel.add(_verifyColumnMappingMultiLineLabel, 1, 4, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS, 0, 0);
            // Maps each popup menu item to its command id; rebuilt by every popup request and
            // cleared by destroyOldMenu.
            _menuItemMap = new HashMap<JMenuItem, Integer>();
        }

        /**
         * Overrides
         * {@link SQLAnyBaseWizardPageController#enableComponents()}.
         */
        public void enableComponents() {
            // enable the proceed buttons only if every table mapping has a
            // consolidated table
            DatabaseSyncModel syncModel = _truncatedTableMappingEditor.getDatabaseSyncModel();
            // Reads the editor's own model (the real or the interim model), so an empty mapping
            // list leaves the buttons enabled.
            TableMapping[] tableMappings = syncModel.getTableMappings();
            for (TableMapping tableMapping : tableMappings) {
                if (tableMapping.getConsolidatedTable() == null) {
                    setProceedButtonsEnabled(false);
                    return;
                }
            }
            setProceedButtonsEnabled(true);
        }

        /**
         * Overrides {@link SQLAnyBaseWizardPageController#refresh()}.
         */
        public void refresh() {
            // set the sync model
            if (_wizardMode == WizardMode.CREATE_MODEL) {
                // Create mode edits the real model. Add-mappings mode edits the interim model
                // filled by the previous page, so the real model changes only when showDialog
                // merges.
                _truncatedTableMappingEditor.setDatabaseSyncModel(_syncModel);
            } else {
                _truncatedTableMappingEditor.setDatabaseSyncModel(_newMappingsSyncModel);
            }
            // Loads the rows from the bound model, then re-checks that every row has a
            // consolidated table.
            _truncatedTableMappingEditor.loadFromMemory();
            enableComponents();
        }

        /**
         * Checks that every table mapping has a remote table when an existing
         * remote model is used.
         */
        public boolean verify() {
            // make sure new tables are assigned remote tables
            if (_useExistingRemote) {
                // With an existing remote each row must name a remote table; the first row without
                // one stops the wizard with an error.
                for (int i = 0; i < _truncatedTableMappingEditor.getRowCount(); i++) {
                    TableMapping tableMapping = _truncatedTableMappingEditor.getTableMapping(i);
                    if (tableMapping.getRemoteTable() == null) {
                        Support.showError(getJDialog(), Support.getString("SYNCMODEL_WIZ_ERRM_TABLE_MAPPINGS_UNFINISHED"));
                        _truncatedTableMappingEditor.requestFocusInWindow();
                        return false;
                    }
                }
            } else {
                // With a new remote the identity mappings cannot lack a remote table; only the
                // completion summary needs rebuilding.
                _completionPage.setRefresh();
            }
            return true;
        }

        /**
         * Overrides
         * {@link SQLAnyBaseWizardPageController#deploy() }.
         */
        public boolean deploy() {
            // remember the table mappings to be used
            if (_useExistingRemote) {
                // Writes the editor's rows back into its bound model, then takes the mapping array
                // for the later pages from _syncModel.
                _truncatedTableMappingEditor.saveToMemory();
                _tableMappings = _syncModel.getTableMappings();
            }
            return true;
        }

        /**
         * Overrides
         * {@link MLTableMappingEditorEditorListener
         * #editingStarting(
         *MLTableMappingEditorEditorEvent)}
         */
        public boolean editingStarting(MLTableMappingEditorEditorEvent mlte) {
            // Every editor veto callback returns true, so no edit, stop, cancel, commit or revert
            // is ever blocked by this page.
            return true;
        }

        /**
         * Overrides
         * {@link MLTableMappingEditorEditorListener
         * #editingStarted(
         *MLTableMappingEditorEditorEvent)}
         */
        public void editingStarted(MLTableMappingEditorEditorEvent mlte) {
        }

        /**
         * Overrides
         * {@link MLTableMappingEditorEditorListener
         * #editingStopping(
         *MLTableMappingEditorEditorEvent)}
         */
        public boolean editingStopping(MLTableMappingEditorEditorEvent mlte) {
            return true;
        }

        /**
         * Overrides
         * {@link MLTableMappingEditorEditorListener
         * #editingStopped(
         *MLTableMappingEditorEditorEvent)}
         */
        public void editingStopped(MLTableMappingEditorEditorEvent mlte) {
        }

        /**
         * Overrides
         * {@link MLTableMappingEditorEditorListener
         * #editingCanceling(
         *MLTableMappingEditorEditorEvent)}
         */
        public boolean editingCanceling(MLTableMappingEditorEditorEvent mlte) {
            return true;
        }

        /**
         * Overrides
         * {@link MLTableMappingEditorEditorListener
         * #editingCanceled(
         *MLTableMappingEditorEditorEvent)}
         */
        public void editingCanceled(MLTableMappingEditorEditorEvent mlte) {
        }

        /**
         * Overrides
         * {@link MLTableMappingEditorEditorListener
         * #editingCommitting(
         *MLTableMappingEditorEditorEvent)}
         */
        public boolean editingCommitting(MLTableMappingEditorEditorEvent mlte) {
            return true;
        }

        /**
         * Overrides
         * {@link MLTableMappingEditorEditorListener
         * #editingCommitted(
         *MLTableMappingEditorEditorEvent)}
         */
        public void editingCommitted(MLTableMappingEditorEditorEvent mlte) {
            // A committed edit can change a row's consolidated table, so the Next/Finish check
            // runs again.
            enableComponents();
        }

        /**
         * Overrides
         * {@link MLTableMappingEditorEditorListener
         * #editingReverting(
         *MLTableMappingEditorEditorEvent)}
         */
        public boolean editingReverting(MLTableMappingEditorEditorEvent mlte) {
            return true;
        }

        /**
         * Overrides
         * {@link MLTableMappingEditorEditorListener
         * #editingReverted(
         *MLTableMappingEditorEditorEvent)}
         */
        public void editingReverted(MLTableMappingEditorEditorEvent mlte) {
            // Reverting can restore a missing consolidated table, so the check runs again.
            enableComponents();
        }

        /**
         * Shows the help for this page when the wizard creates a model.
         */
        public void showHelp(boolean contextSensitive) {
            // Only create mode has a help topic.
            if (_wizardMode == WizardMode.CREATE_MODEL) {
                Support.showHelpIndex("HELP_ML_SYNCMODEL_WIZ_TABLE_MAPPINGS", _dialogSupport, contextSensitive);
            }
        }

        /**
         * Overrides
         * {@link SQLAnyBaseWizardPageController#releaseResources()}.
         */
        public void releaseResources() {
            // Detaches the remapper and popup listener and clears menu listeners before the base
            // release.
            _columnRemapper.unregister(_truncatedTableMappingEditor);
            _truncatedTableMappingEditor.removeTableMappingEditorPopupListener(this);
            destroyOldMenu();

            super.releaseResources();
        }

        /*****************************************************************
         * Methods from the MLTableMappingEditorPopupListener interface. *
         *****************************************************************/

        /**
         * Not used by this page.
         */
        public void popupMenuRequested(MLTableMappingEditorPopupEvent tmepe) {
        }

        /**
         * Builds and shows the context menu of remote tables.
         */
        public void popupMenuRequested(JComponent component) {
            // Remote table items are enabled only when exactly one row is selected, since a choice
            // applies to that row.
            boolean enable = _truncatedTableMappingEditor.getSelectedRowCount() == 1;
            // Each request builds a fresh menu; listeners on the old items are removed first.
            destroyOldMenu();
            _popupMenu = new JPopupMenu();
            // Items come from the editor; each one's command id is what actionPerformed
            // interprets.
            SQLAnyMenuItem[] remoteMenuItems = _truncatedTableMappingEditor.getRemoteTableMenuItems();
            // Without remote tables the menu shows a single disabled placeholder item.
            if (remoteMenuItems == null || remoteMenuItems.length == 0) {
                JMenuItem noRemoteTableMenuItem = new JMenuItem(Support.getString("MAPPINGEDIT_CTXT_MENU_NO_REMOTE_TABLES"));
                noRemoteTableMenuItem.setEnabled(false);
                _popupMenu.add(noRemoteTableMenuItem);
            } else {
                for (SQLAnyMenuItem menuItem : remoteMenuItems) {
                    JMenuItem item = new JMenuItem(menuItem.getName(), menuItem.getIcon());
                    item.addActionListener(this);
                    item.setEnabled(enable);
                    // Remembers the command id for actionPerformed, which looks it up by the
                    // clicked item.
                    _menuItemMap.put(item, menuItem.getCommandId());
                    _popupMenu.add(item);
                }
            }
            // A new Point is (0, 0), so the menu is placed relative to the component's top-left
            // corner.
            Point popupLocation = new Point();
            UIUtils.showJPopupMenu(_popupMenu, component, popupLocation);
        }

        public void actionPerformed(ActionEvent ae) {
            // Items not in the map, such as ones from a discarded menu, yield -1 and fall through
            // both branches without action.
            Integer maybeActionID = _menuItemMap.get(ae.getSource());
            int actionID = -1;
            if (maybeActionID != null) {
                actionID = maybeActionID;
            }
            // 3350 opens the dialog with more remote tables; ids from 5000 on
            // select one of up to 20 listed remote tables
            if (actionID == 3350) {
                _truncatedTableMappingEditor.displayMoreDialog(Support.getViewerFrame());
            } else {
                // For example, command 5003 gives index 3 and applies the fourth listed remote
                // table to the selected row. Command 5020 gives 20, fails the < 20 test, and does
                // nothing.
                int remoteIndex = actionID - 5000;
                if (actionID >= 5000 && remoteIndex < 20) {
                    _truncatedTableMappingEditor.setSelectedRowToValue(remoteIndex);
                }
            }
        }

        /**
         * Detaches this page from every item of the previous menu, empties the map and drops the
         * menu.
         */
        private void destroyOldMenu() {
            if (!_menuItemMap.isEmpty()) {
                for (JMenuItem item : _menuItemMap.keySet()) {
                    item.removeActionListener(this);
                }
                _menuItemMap.clear();
            }
            _popupMenu = null;
        }

        /** Column renaming function. */
        private ColumnRemapper _columnRemapper;

        /**
         * The table mapping editor used for defining one-to-one mappings from
         * local to remote tables.
         */
        private MLTableMappingEditor _truncatedTableMappingEditor;

        /**
         * Intro text placed at row 0 by the constructor.
         */
        private SybMultiLineLabel _introMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_TABLE_MAPPING_INTRO"));

        private SybMultiLineLabel _columnMappingMultiLineLabel;

        private SybMultiLineLabel _verifyColumnMappingMultiLineLabel;

        private Map<JMenuItem, Integer> _menuItemMap;

        /**
         * Current popup menu, replaced on each request and dropped by destroyOldMenu.
         */
        private JPopupMenu _popupMenu;
    }

    /**
     * The wizard page where the download type of the new synchronized tables
     * are chosen.
     */
    private class SyncModelWizDownloadTypePage extends SQLAnyBaseWizardPageController implements Initializable {

        /**
         * Offers three download types. The choice is stored by verify and applied by deploy to the
         * default settings and every mapping. onWizardNext routes to the timestamp, deletes or
         * conflict page.
         */
        private SyncModelWizDownloadTypePage(SCDialogSupport dialogSupport) {
            super(dialogSupport, MLPluginImageConstants.ICON_SYNCMODEL_WIZ,
                  Support.getString("SYNCMODEL_WIZ_WIZT_DOWNLOAD_TYPE"),
                  Support.getString("SYNCMODEL_WIZ_WIZD_DOWNLOAD_TYPE"), 16777312);

            _panel.add(_typeQuesMultiLineLabel, 1, 0, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS, 0, 0);

            // timestamp panel
            _timestampRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_TIMESTAMP_DOWNLOAD"));
            _timestampDescMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_TIMESTAMP_DOWNLOAD"));
            _panel.add(_timestampRadioButton, 1, 1, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
            _panel.add(_timestampDescMultiLineLabel, 1, 2, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            // snapshot panel
            _snapshotRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_SNAPSHOT_DOWNLOAD"));
            _snapshotDescMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_SNAPSHOT_DOWNLOAD"));
            _panel.add(_snapshotRadioButton, 1, 4, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
            _panel.add(_snapshotDescMultiLineLabel, 1, 5, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            // custom panel
            _customRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_CUSTOM_DOWNLOAD"));
            _customDescMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_CUSTOM_DOWNLOAD"));
            _panel.add(_customRadioButton, 1, 6, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
            _panel.add(_customDescMultiLineLabel, 1, 7, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            // setup mutually exclusive relation
            SybRadioButton[] radioButtons = { _timestampRadioButton, _snapshotRadioButton, _customRadioButton };
            // Groups the three buttons so only one type is selected.
            SQLAnyButtonGroup.createButtonGroup(radioButtons);

            _typeNoteMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_NOTE_DOWNLOAD_TYPE"));
            _panel.add(_typeNoteMultiLineLabel, 1, 8, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(Box.createGlue(), 1, 9, 0, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                       SQLAnyPanelConstants.INSETS_NONE, 0, 0);
            // init returns early while _syncSettings is null; the consolidated page calls it again
            // once settings exist.
            init();
        }

        /**
         * Overrides
         * {@link Initializable#init()}.
         */
        public void init() {
            // init the wizard's GUI with the sync model's current state
            if (_init) {
                return;
            }

            // the sync settings may not be available yet
            if (_syncSettings == null) {
                return; // initialization will have to occur later
            }

            // init the GUI state to match that of the sync model
            DownloadType dt = _syncSettings.getDownloadType();
            // Selects the button matching the stored type; any other DownloadType value throws
            // IllegalArgumentException.
            if (dt == DownloadType.TIMESTAMP) {
                _timestampRadioButton.setSelected(true);
            } else if (dt == DownloadType.SNAPSHOT) {
                _snapshotRadioButton.setSelected(true);
            } else if (dt == DownloadType.CUSTOM) {
                _customRadioButton.setSelected(true);
            } else {
                throw new IllegalArgumentException();
            }
            _init = true;
        }

        /**
         * Remembers the selected download type.
         */
        public boolean verify() {
            // Converts the selected button into _downloadType, which the timestamp, deletes and
            // outer deploy logic read. With no button selected it throws.
            if (_timestampRadioButton.isSelected()) {
                _downloadType = DownloadType.TIMESTAMP;
            } else if (_snapshotRadioButton.isSelected()) {
                _downloadType = DownloadType.SNAPSHOT;
            } else if (_customRadioButton.isSelected()) {
                _downloadType = DownloadType.CUSTOM;
            } else {
                throw new IllegalArgumentException();
            }
            return true;
        }

        /**
         * Overrides
         * {@link SQLAnyBaseWizardPageController#deploy()}.
         */
        public boolean deploy() {
            // Every mapping stored on the model gets the same type, as does the default settings
            // object.
            TableMapping[] tableMappings = _syncModel.getTableMappings();

            // apply the download type to the settings and every table mapping
            _syncSettings.setDownloadType(_downloadType);
            // The assert documents that mappings already carry their own settings copy, given by
            // whichever remote tables page created them.
            for (TableMapping tableMapping : tableMappings) {
                assert tableMapping.getSyncSettings() != null;
                tableMapping.getSyncSettings().setDownloadType(_downloadType);
            }
            return true;
        }

        /**
         * Shows the help for this page.
         */
        public void showHelp(boolean contextSensitive) {
            Support.showHelpIndex("HELP_ML_SYNCMODEL_WIZ_DOWNLOAD_TYPE", _dialogSupport, contextSensitive);
        }

        /**
         * Snapshot skips the timestamp page and goes to the deletes page; custom skips both.
         */
        public int onWizardNext() {
            if (super.onWizardNext() == -1) {
                return -1;
            }
            // custom goes to the upload conflict detection page, timestamp to
            // the timestamp page, snapshot to the download deletes page
            return _customRadioButton.isSelected() ? _uploadConflictDetectionPageIndex
                    : _timestampRadioButton.isSelected() ? _downloadTypeTimestampPageIndex : _downloadDeletesPageIndex;
        }

        private SybMultiLineLabel _typeQuesMultiLineLabel = new SybMultiLineLabel(
                Support.getString("SYNCMODEL_WIZ_QUES_DOWNLOAD_TYPE"));

        private SybMultiLineLabel _timestampDescMultiLineLabel;

        private SybMultiLineLabel _snapshotDescMultiLineLabel;

        private SybMultiLineLabel _customDescMultiLineLabel;

        private SybRadioButton _timestampRadioButton;

        private SybRadioButton _snapshotRadioButton;

        private SybRadioButton _customRadioButton;

        private SybMultiLineLabel _typeNoteMultiLineLabel;

        // A flag indicating whether the page has been initialized
        private boolean _init;
    }

    /**
     * Chooses where the download timestamp comes from (a column or shadow tables) and the column
     * name. Some options are enabled only for certain database kinds.
     */
    private class SyncModelWizDownloadTypeTimestampPage extends SQLAnyBaseWizardPageController
        implements Initializable, ItemListener {

        /**
         * Set when init completed; init returns early before settings exist.
         */
        private boolean _init;
        private SybRadioButton _timestampShadowRadioButton;
        private SybRadioButton _timestampColumnRadioButton;
        private SQLAnyLabel _timestampColumnLabel;
        private SQLAnyTextField _timestampColumnTextField;
        private SybCheckBox _timestampUseColumnDefaultCheckBox;
        private SybMultiLineLabel _timestampShadowDescMultiLineLabel;
        private SybMultiLineLabel _timestampColumnDescMultiLineLabel;
        private SybMultiLineLabel _timestampOptionsMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_TIMESTAMP_OPTIONS"));

        /**
         * Builds the column name field, the column option with its use-column-default box, and the
         * shadow table option.
         */
        private SyncModelWizDownloadTypeTimestampPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport, MLPluginImageConstants.ICON_SYNCMODEL_WIZ, Support.getString("SYNCMODEL_WIZ_WIZT_DOWNLOAD_TYPE_TIMESTAMP"), Support.getString("SYNCMODEL_WIZ_WIZD_DOWNLOAD_TYPE_TIMESTAMP"), 16777312);
            _panel.add(_timestampOptionsMultiLineLabel, 0, 0, 0, 1, 1.0D, 0.0D, 17, 2, SQLAnyPanelConstants.INSETS, 0, 0);
            _timestampColumnLabel = new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_LBCM_TIMESTAMP_COLUMN_NAME"));
            _timestampColumnTextField = new SQLAnyTextField();
            _timestampColumnLabel.setLabelFor(_timestampColumnTextField);
            _panel.add(_timestampColumnLabel, 0, 1, 1, 1, 0.0D, 0.0D, 17, 0, SQLAnyPanelConstants.INSETS_LAST, 0, 0);
            _panel.add(_timestampColumnTextField, 1, 1, 0, 1, 1.0D, 0.0D, 17, 2, SQLAnyPanelConstants.INSETS_LAST, 0, 0);
            _timestampColumnRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_USE_TIMESTAMP_COLUMNS"));
            _timestampColumnDescMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_USE_TIMESTAMP_COLUMNS"));
            _panel.add(_timestampColumnRadioButton, 0, 2, 0, 1, 0.0D, 0.0D, 17, 0, SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
            _panel.add(_timestampColumnDescMultiLineLabel, 0, 3, 0, 1, 1.0D, 0.0D, 17, 2, SQLAnyPanelConstants.INSETS_INDENT_MIDDLE, 0, 0);
            _timestampUseColumnDefaultCheckBox = new SybCheckBox(Support.getString("SYNCMODEL_WIZ_CHKB_USE_COLUMN_DEFAULT"));
            // Starts unchecked; init then checks it for the IQ and SA kinds.
            _timestampUseColumnDefaultCheckBox.setSelected(false);
            _panel.add(_timestampUseColumnDefaultCheckBox, 0, 4, 0, 1, 1.0D, 0.0D, 17, 2, SQLAnyPanelConstants.INSETS_INDENT_MIDDLE, 0, 0);
            _timestampShadowRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_USE_SHADOW_TABLES"));
            _timestampShadowDescMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_USE_SHADOW_TABLES"));
            _panel.add(_timestampShadowRadioButton, 0, 5, 0, 1, 0.0D, 0.0D, 17, 0, SQLAnyPanelConstants.INSETS_MIDDLE, 0, 0);
            _panel.add(_timestampShadowDescMultiLineLabel, 0, 6, 0, 1, 1.0D, 0.0D, 17, 2, SQLAnyPanelConstants.INSETS_INDENT_MIDDLE, 0, 0);
            // The two sources exclude each other.
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {
                _timestampColumnRadioButton, _timestampShadowRadioButton
            });
            _panel.add(Box.createGlue(), 1, 9, 0, 1, 0.0D, 1.0D, 10, 3, SQLAnyPanelConstants.INSETS_NONE, 0, 0);
            init();
        }

        @Override
        public void init()
        {
            // Fills the controls from the settings and applies kind-specific rules. Listeners are
            // added only at the end, so these programmatic changes do not trigger
            // itemStateChanged.
            if(_init)
            {
                return;
            }
            // Deferred until the consolidated page creates settings; until then the controls stay
            // empty.
            if(_syncSettings == null)
            {
                return;
            }
            // The stored column reference's name prefills the field.
            _timestampColumnTextField.setText(_syncSettings.getDownloadTimestampColumn().getName());
            // Stored preference decides which source is selected.
            if(_syncSettings.isDownloadTimestampFromShadowTable())
            {
                _timestampShadowRadioButton.setSelected(true);
            } else
            {
                _timestampColumnRadioButton.setSelected(true);
            }
            DatabaseKind databaseKind = _consolidatedDSchema.getFactory().getDatabaseKind();
            // For the ASE, MSS and ORA kinds the use-column-default box is disabled; IQ and SA
            // check it; any other kind leaves it unchecked and enabled.
            if(databaseKind != DatabaseKind.ASE && databaseKind != DatabaseKind.MSS && databaseKind != DatabaseKind.ORA)
            {
                if(databaseKind == DatabaseKind.IQ)
                {
                    // For IQ, shadow tables stay enabled only when every table has its triggers unavailable
                    boolean allTriggersUnavailable = true;
                    DTable[] tables = _consolidatedDSchema.getTables();
                    for(DTable table : tables)
                    {
                        if(!table.getTriggersUnavailable())
                        {
                            allTriggersUnavailable = false;
                            break;
                        }
                    }
                    // IQ always uses the column default; itemStateChanged refuses to clear this
                    // box for IQ.
                    _timestampUseColumnDefaultCheckBox.setSelected(true);
                    _timestampShadowRadioButton.setEnabled(allTriggersUnavailable);
                    _timestampShadowDescMultiLineLabel.setEnabled(allTriggersUnavailable);
                } else
                if(databaseKind == DatabaseKind.SA)
                {
                    // SA starts with the column default checked, but the user may clear it.
                    _timestampUseColumnDefaultCheckBox.setSelected(true);
                }
            } else
            {
                _timestampUseColumnDefaultCheckBox.setEnabled(false);
            }
            // Listeners come last so the selections above do not produce warnings or enablement
            // changes.
            _timestampColumnRadioButton.addItemListener(this);
            _timestampUseColumnDefaultCheckBox.addItemListener(this);
            _timestampShadowRadioButton.addItemListener(this);
            _init = true;
        }

        public boolean verify()
        {
            // Only the TIMESTAMP type needs the column name; an empty or blank name stops with an
            // error.
            if(_downloadType == DownloadType.TIMESTAMP && _timestampColumnTextField.getText().trim().length() == 0)
            {
                Support.showError(getJDialog(), Support.getString("SYNCMODEL_ERRM_COLUMN_NAME_EMPTY"));
                _timestampColumnTextField.requestFocusInWindow();
                return false;
            }
            return true;
        }

        @Override
        public boolean deploy()
        {
            // Writes column and source into the default settings and every mapping; the
            // use-column-default flag goes only into the mappings.
            TableMapping[] tableMappings = _syncModel.getTableMappings();
            // Nothing is written for other types, even if this page was visited earlier.
            if(_downloadType == DownloadType.TIMESTAMP)
            {
                DColumnReference reference = new DColumnReference(_timestampColumnTextField.getText().trim());
                boolean selected = _timestampShadowRadioButton.isSelected();
                // The same reference object is shared by the defaults and all mappings.
                _syncSettings.setDownloadTimestampColumn(reference);
                _syncSettings.setDownloadTimestampFromShadowTable(selected);
                TableMapping[] mappings = tableMappings;
                for(TableMapping mapping : mappings)
                {
                    SyncSettings syncSettings = mapping.getSyncSettings();
                    syncSettings.setDownloadTimestampColumn(reference);
                    // Read from the box as it stands, including when the box is disabled.
                    syncSettings.setDownloadTimestampUseColumnDefault(_timestampUseColumnDefaultCheckBox.isSelected());
                    syncSettings.setDownloadTimestampFromShadowTable(selected);
                }
            }
            return true;
        }

        public void showHelp(boolean flag)
        {
            Support.showHelpIndex("HELP_ML_SYNCMODEL_WIZ_DOWNLOAD_TYPE_TIMESTAMP", _dialogSupport, flag);
        }

        @Override
        public void releaseResources()
        {
            _timestampColumnRadioButton.removeItemListener(this);
            _timestampUseColumnDefaultCheckBox.removeItemListener(this);
            _timestampShadowRadioButton.removeItemListener(this);
            super.releaseResources();
        }

        @Override
        public void itemStateChanged(ItemEvent event)
        {
            // The database kind decides whether the column option may enable the
            // use-column-default box.
            DatabaseKind databaseKind = _consolidatedDSchema.getFactory().getDatabaseKind();
            // The column option enables the box for SA, IQ, DB2 and MYS; for other kinds selecting
            // it leaves the box as it was.
            if(event.getSource() == _timestampColumnRadioButton && (databaseKind == DatabaseKind.SA || databaseKind == DatabaseKind.IQ || databaseKind == DatabaseKind.DB2 || databaseKind == DatabaseKind.MYS))
            {
                _timestampUseColumnDefaultCheckBox.setEnabled(true);
            } else
            if(event.getSource() == _timestampShadowRadioButton)
            {
                // The shadow source never uses the column default, so the box is disabled.
                _timestampUseColumnDefaultCheckBox.setEnabled(false);
            }
            // IQ requires the column default: clearing the box shows a warning and checks it
            // again.
            if(event.getSource() == _timestampUseColumnDefaultCheckBox && databaseKind == DatabaseKind.IQ && !_timestampUseColumnDefaultCheckBox.isSelected())
            {
                Support.showWarning(getJDialog(), Support.getString("SYNCMODEL_WARN_COLUMN_DEFAULT_CHKB_IQ"));
                _timestampUseColumnDefaultCheckBox.setSelected(true);
            }
        }
    }

        /**
         * Asks whether deletes are downloaded and how they are tracked: shadow tables with a
         * timestamp column, or logical deletes with a flag column and two single-character values.
         * Snapshot downloads show a note instead of the tracking options.
         */
        private class SyncModelWizDownloadDeletesPage extends SQLAnyBaseWizardPageController
        implements ItemListener, Initializable {

        /**
         * Set when init completed; init returns early before settings exist.
         */
        private boolean _init;
        private SybMultiLineLabel _deleteSnapshotMultiLineLabel;
        private SQLAnyGridBagPanel _deleteSubPanel;
        private SQLAnyGridBagPanel _shadowTablesSubPanel;
        private SybRadioButton _deleteYesRadioButton;
        private SybRadioButton _deleteNoRadioButton;
        private SybRadioButton _shadowTablesRadioButton;
        private SybRadioButton _logicalDeletesRadioButton;
        private SybMultiLineLabel _deleteTrackMultiLineLabel;
        private SybMultiLineLabel _deleteTrackQuesMultiLineLabel;
        private SybMultiLineLabel _shadowTablesMultiLineLabel;
        private SybMultiLineLabel _logicalDeletesMultiLineLabel;
        private SQLAnyLabel _timestampColumnLabel;
        private SQLAnyLabel _logicalColumnLabel;
        private SQLAnyLabel _logicalDeletedValueLabel;
        private SQLAnyLabel _logicalNonDeletedValueLabel;
        private SQLAnyTextField _timestampColumnTextField;
        private SQLAnyTextField _logicalColumnTextField;
        private SQLAnyTextField _logicalDeletedValueTextField;
        private SQLAnyTextField _logicalNonDeletedValueTextField;
        private SQLAnyGridBagPanel _topSubPanel;
        /**
         * The question label; the constructor replaces this initial instance with an identical one
         * before adding it.
         */
        private SybMultiLineLabel _deleteQuesMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_QUES_DOWNLOAD_DELETES"));

        /**
         * Create a <code>SyncModelWizDownloadDeletesPage</code> with specified
         * dialog support.
         * 
         * @param dialogSupport
         *            DialogSupport associated with this page.
         */
        private SyncModelWizDownloadDeletesPage(SCDialogSupport dialogSupport) {
            // Builds the yes/no row, the snapshot note and the tracking sub panel, which share
            // grid row 2.
            super(dialogSupport, MLPluginImageConstants.ICON_SYNCMODEL_WIZ,
                    Support.getString("SYNCMODEL_WIZ_WIZT_DOWNLOAD_DELETES"),
                    Support.getString("SYNCMODEL_WIZ_WIZD_DOWNLOAD_DELETES"),
                    16777312);

            _deleteQuesMultiLineLabel = new SybMultiLineLabel(Support
                    .getString("SYNCMODEL_WIZ_QUES_DOWNLOAD_DELETES"));
            _panel.add(_deleteQuesMultiLineLabel, 1, 0, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            // Holds the yes and no buttons side by side, with glue taking the rest of the width.
            _topSubPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _deleteYesRadioButton = new SybRadioButton(Support
                    .getString("SYNCMODEL_WIZ_RADB_DOWNLOAD_DELETES_YES"));
            _topSubPanel.add(_deleteYesRadioButton, 0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            _deleteNoRadioButton = new SybRadioButton(Support
                    .getString("SYNCMODEL_WIZ_RADB_DOWNLOAD_DELETES_NO"));
            _topSubPanel.add(_deleteNoRadioButton, 1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            // Yes and no exclude each other.
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {
                    _deleteYesRadioButton, _deleteNoRadioButton });
            _topSubPanel.add(Box.createGlue(), 2, 0, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE, 0, 0);
            _panel.add(_topSubPanel, 1, 1, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            // Shares its grid cell with the delete sub panel; only one is visible
            _deleteSnapshotMultiLineLabel = new SybMultiLineLabel(Support
                    .getString("SYNCMODEL_WIZ_SENT_DELETES_SNAPSHOT"));
            _panel.add(_deleteSnapshotMultiLineLabel, 1, 2, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS, 0, 0);

            // Tracking options shown for non-snapshot downloads: explanation, question, shadow
            // option with its column field, and logical option with its three fields.
            _deleteSubPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _deleteTrackMultiLineLabel = new SybMultiLineLabel(Support
                    .getString("SYNCMODEL_WIZ_SENT_DELETES_TRACK"));
            _deleteTrackQuesMultiLineLabel = new SybMultiLineLabel(Support
                    .getString("SYNCMODEL_WIZ_QUES_DELETES_TRACK"));
            _deleteSubPanel.add(_deleteTrackMultiLineLabel, 0, 0, 0, 1, 1.0,
                    0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            _deleteSubPanel.add(_deleteTrackQuesMultiLineLabel, 0, 1, 0, 1, 1.0,
                    0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS, 0, 0);

            _shadowTablesRadioButton = new SybRadioButton(Support
                    .getString("SYNCMODEL_WIZ_RADB_DELETES_SHADOW_TABLES"));
            _shadowTablesMultiLineLabel = new SybMultiLineLabel(Support
                    .getString("SYNCMODEL_WIZ_SENT_DELETES_SHADOW_TABLES"));
            _deleteSubPanel.add(_shadowTablesRadioButton, 0, 2, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
            _deleteSubPanel.add(_shadowTablesMultiLineLabel, 0, 3, 0, 1, 1.0,
                    0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            // First sub panel, holding the shadow timestamp column field, placed at row 4.
            _shadowTablesSubPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_INDENT_NONE);
            _timestampColumnLabel = new SQLAnyLabel(Support
                    .getString("SYNCMODEL_WIZ_LBCM_DELETES_SHADOW_TABLES_COLUMN_NAME"));
            _timestampColumnTextField = new SQLAnyTextField();
            _timestampColumnLabel.setLabelFor(_timestampColumnTextField);
            _shadowTablesSubPanel.add(_timestampColumnLabel, 0, 0, 1, 1, 0.0,
                    0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);
            _shadowTablesSubPanel.add(_timestampColumnTextField, 1, 0, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);
            _deleteSubPanel.add(_shadowTablesSubPanel, 0, 4, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            _logicalDeletesRadioButton = new SybRadioButton(Support
                    .getString("SYNCMODEL_WIZ_RADB_DELETES_LOGICAL"));
            _logicalDeletesMultiLineLabel = new SybMultiLineLabel(Support
                    .getString("SYNCMODEL_WIZ_SENT_DELETES_LOGICAL"));
            _deleteSubPanel.add(_logicalDeletesRadioButton, 0, 5, 0, 1, 0.0,
                    0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
            _deleteSubPanel.add(_logicalDeletesMultiLineLabel, 0, 6, 0, 1, 1.0,
                    0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);
            // Shadow and logical tracking exclude each other.
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {
                    _shadowTablesRadioButton, _logicalDeletesRadioButton });

            // The field is reused for a second sub panel holding the logical column and values; it
            // is placed at row 7, while the first panel stays at row 4.
            _shadowTablesSubPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_INDENT_NONE);
            _logicalColumnLabel = new SQLAnyLabel(Support
                    .getString("SYNCMODEL_WIZ_LBCM_DELETES_LOGICAL_COLUMN_NAME"));
            _logicalColumnTextField = new SQLAnyTextField();
            _logicalColumnLabel.setLabelFor(_logicalColumnTextField);
            _shadowTablesSubPanel.add(_logicalColumnLabel, 0, 0, 1, 1, 0.0,
                    0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);
            _shadowTablesSubPanel.add(_logicalColumnTextField, 1, 0, 0, 1, 1.0,
                    0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);
            _logicalDeletedValueLabel = new SQLAnyLabel(Support
                    .getString("SYNCMODEL_WIZ_LBCM_DELETES_LOGICAL_DELETED_VALUE"));
            // Two columns wide, sized for the single-character values verify demands.
            _logicalDeletedValueTextField = new SQLAnyTextField(2);
            _logicalDeletedValueLabel
                    .setLabelFor(_logicalDeletedValueTextField);

            _shadowTablesSubPanel.add(_logicalDeletedValueLabel, 0, 1, 1, 1,
                    0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);
            _shadowTablesSubPanel.add(_logicalDeletedValueTextField, 1, 1, 0, 1,
                    0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);

            _logicalNonDeletedValueLabel = new SQLAnyLabel(Support
                    .getString("SYNCMODEL_WIZ_LBCM_DELETES_LOGICAL_EXISTING_VALUE"));
            _logicalNonDeletedValueTextField = new SQLAnyTextField(2);
            _logicalNonDeletedValueLabel
                    .setLabelFor(_logicalNonDeletedValueTextField);

            _shadowTablesSubPanel.add(_logicalNonDeletedValueLabel, 0, 2, 1, 1,
                    0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);
            _shadowTablesSubPanel.add(_logicalNonDeletedValueTextField, 1, 2, 0,
                    1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);

            _deleteSubPanel.add(_shadowTablesSubPanel, 0, 7, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            // Placed in the same cell as the snapshot note; enableComponents shows exactly one of
            // the two.
            _panel.add(_deleteSubPanel, 1, 2, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            _panel.add(Box.createGlue(), 1, 3, 0, 1, 0.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE, 0, 0);
            init();
        }

        /**
         * Fill the controls from the sync settings, once.
         */
        @Override
        public void init() {
            // Fills the controls from the settings and registers listeners once settings exist.
            // When deletes are off or the download is a snapshot, it also writes the implied
            // tracking mode back into the settings.
            if (_init)
                return;
            if (_syncSettings == null)
                return;
            // Starting mode; possibly replaced below depending on the download-deletes flag and
            // type.
            DeleteTrackingMode deleteTrackingMode = _syncSettings
                    .getDeleteTrackingMode();
            // Deletes off forces NONE, which is also written back into the default settings.
            if (!_syncSettings.getDownloadDeletes()) {
                _deleteNoRadioButton.setSelected(true);
                deleteTrackingMode = DeleteTrackingMode.NONE;
                _syncSettings.setDeleteTrackingMode(deleteTrackingMode);
            } else {
                // With deletes on, a snapshot download forces TRUNCATE. Otherwise LOGICAL, or the
                // IQ kind, selects the logical option, and everything else selects the shadow
                // option.
                _deleteYesRadioButton.setSelected(true);
                // _downloadType is null until the download type page verifies, so this branch
                // applies only when init first runs after a snapshot choice.
                if (_downloadType == DownloadType.SNAPSHOT) {
                    deleteTrackingMode = DeleteTrackingMode.TRUNCATE;
                    _syncSettings.setDeleteTrackingMode(deleteTrackingMode);
                } else {
                    if (deleteTrackingMode == DeleteTrackingMode.LOGICAL)
                        _logicalDeletesRadioButton.setSelected(true);
                    else if ((_consolidatedDSchema.getFactory()
                            .getDatabaseKind() == DatabaseKind.IQ))
                        _logicalDeletesRadioButton.setSelected(true);
                    else
                        _shadowTablesRadioButton.setSelected(true);
                }
            }
            // All four text fields are filled from the settings whichever option is selected.
            _timestampColumnTextField.setText(_syncSettings
                    .getDeleteTimestampColumn().getName());
            _logicalColumnTextField.setText(_syncSettings
                    .getDeleteTrackingColumn().getName());
            _logicalDeletedValueTextField.setText(_syncSettings
                    .getDeletedValue());
            _logicalNonDeletedValueTextField.setText(_syncSettings
                    .getNonDeletedValue());
            // Listeners are added last so the selections above do not trigger enableComponents
            // early.
            _deleteYesRadioButton.addItemListener(this);
            _deleteNoRadioButton.addItemListener(this);
            _shadowTablesRadioButton.addItemListener(this);
            _logicalDeletesRadioButton.addItemListener(this);

            _init = true;
        }

        /**
         * Enable/disable components.
         */
        @Override
        public void enableComponents() {
            // A snapshot download shows the note instead of the tracking options.
            boolean isSnapshot = (_downloadType == DownloadType.SNAPSHOT);
            _deleteSnapshotMultiLineLabel.setVisible(isSnapshot);
            _deleteSubPanel.setVisible(!isSnapshot);
            // For IQ it stays true only if every table reports getTriggersUnavailable(). One table
            // with triggers available sets it false and disables the shadow option and its column
            // field.
            boolean triggersAvailable = true;
            DatabaseKind databaseKind = _consolidatedDSchema.getFactory()
                    .getDatabaseKind();
            // Other kinds leave the flag true, so the shadow option is available.
            if (databaseKind == DatabaseKind.IQ) {
                DTable[] tables = _consolidatedDSchema.getTables();
                for (DTable table : tables) {
                    if (!table.getTriggersUnavailable()) {
                        triggersAvailable = false;
                        break;
                    }
                }
            }
            // Yes enables the tracking controls, and the chosen tracking option then enables its
            // own fields.
            boolean enabled = _deleteYesRadioButton.isSelected();
            boolean tablesEnabled = _shadowTablesRadioButton.isSelected();

            _deleteSnapshotMultiLineLabel.setEnabled(enabled);
            // The shadow option and its text also need the IQ condition above.
            _shadowTablesRadioButton.setEnabled(enabled && triggersAvailable);
            _logicalDeletesRadioButton.setEnabled(enabled);
            _deleteTrackMultiLineLabel.setEnabled(enabled);
            _deleteTrackQuesMultiLineLabel.setEnabled(enabled);
            _shadowTablesMultiLineLabel.setEnabled(enabled && triggersAvailable);
            _logicalDeletesMultiLineLabel.setEnabled(enabled);
            // The timestamp column field belongs to the shadow option; the logical fields are
            // enabled whenever the shadow option is not selected.
            _timestampColumnLabel.setEnabled(enabled && tablesEnabled
                    && triggersAvailable);
            _logicalColumnLabel.setEnabled(enabled && !tablesEnabled);
            _logicalDeletedValueLabel.setEnabled(enabled && !tablesEnabled);
            _logicalNonDeletedValueLabel.setEnabled(enabled && !tablesEnabled);
            _timestampColumnTextField.setEnabled(enabled && tablesEnabled
                    && triggersAvailable);
            _logicalColumnTextField.setEnabled(enabled && !tablesEnabled);
            _logicalDeletedValueTextField.setEnabled(enabled && !tablesEnabled);
            _logicalNonDeletedValueTextField.setEnabled(enabled
                    && !tablesEnabled);
        }

        /**
         * Verify input fields.
         */
        public boolean verify() {
            // Checks apply only to downloaded deletes outside snapshot mode; deletes off or
            // snapshot pass unchecked.
            if (_deleteYesRadioButton.isSelected()
                    && (_downloadType != DownloadType.SNAPSHOT)) {
                // Logical tracking needs a column name and two distinct single-character values.
                if (_logicalDeletesRadioButton.isSelected()) {
                    if (_logicalColumnTextField.getText().trim().length() == 0) {
                        Support.showError(getJDialog(), Support
                                .getString("SYNCMODEL_ERRM_COLUMN_NAME_EMPTY"));
                        _logicalColumnTextField.requestFocusInWindow();
                        return false;
                    }
                    // After trimming, the deleted value must be exactly one character; "" and "YN"
                    // are both rejected.
                    if (_logicalDeletedValueTextField.getText().trim().length() != 1) {
                        Support
                                .showError(
                                        getJDialog(),
                                        Support
                                                .getString("SYNCMODEL_ERRM_VALUE_NOT_SINGLE_CHARACTER"));
                        _logicalDeletedValueTextField.requestFocusInWindow();
                        return false;
                    }
                    if (_logicalNonDeletedValueTextField.getText().trim()
                            .length() != 1) {
                        Support
                                .showError(
                                        getJDialog(),
                                        Support
                                                .getString("SYNCMODEL_ERRM_VALUE_NOT_SINGLE_CHARACTER"));
                        _logicalNonDeletedValueTextField.requestFocusInWindow();
                        return false;
                    }
                    // Case is ignored, so "Y" for deleted and "y" for existing are rejected as the
                    // same value.
                    if (_logicalDeletedValueTextField.getText().trim()
                            .equalsIgnoreCase(
                                    _logicalNonDeletedValueTextField.getText()
                                            .trim())) {
                        Support
                                .showError(
                                        getJDialog(),
                                        Support
                                                .getString("SYNCMODEL_ERRM_SAME_VALUE_FOR_BOTH"));
                        _logicalDeletedValueTextField.requestFocusInWindow();
                        return false;
                    }
                } else {
                    // Shadow tracking only needs a timestamp column name.
                    if (_timestampColumnTextField.getText().trim().length() == 0) {
                        Support.showError(getJDialog(), Support
                                .getString("SYNCMODEL_ERRM_COLUMN_NAME_EMPTY"));
                        _timestampColumnTextField.requestFocusInWindow();
                        return false;
                    }
                }
            }
            return true;

        }

        /**
         * Deploy specified options.
         * 
         * @return true on success.
         */
        @Override
        public boolean deploy() {
            // Derives the download-deletes flag and tracking mode from the controls, writes them
            // to the defaults and every mapping, then stores the mode's column settings the same
            // way.
            boolean downloadDeletes = true;
            DeleteTrackingMode deleteTrackingMode;
            // No wins over everything; otherwise snapshot forces TRUNCATE, then the logical option
            // picks LOGICAL, else SHADOW.
            if (_deleteNoRadioButton.isSelected()) {
                downloadDeletes = false;
                deleteTrackingMode = DeleteTrackingMode.NONE;
            } else if (_downloadType == DownloadType.SNAPSHOT) {
                deleteTrackingMode = DeleteTrackingMode.TRUNCATE;
            } else if (_logicalDeletesRadioButton.isSelected()) {
                deleteTrackingMode = DeleteTrackingMode.LOGICAL;
            } else {
                deleteTrackingMode = DeleteTrackingMode.SHADOW;
            }
            // The defaults and each mapping get the same flag and mode.
            _syncSettings.setDownloadDeletes(downloadDeletes);
            _syncSettings.setDeleteTrackingMode(deleteTrackingMode);
            // Mappings are read from the model, so they must have been stored there by a remote
            // tables page.
            TableMapping[] tableMappings = _syncModel.getTableMappings();
            for (TableMapping tableMapping : tableMappings) {
                SyncSettings syncSettings = tableMapping.getSyncSettings();
                assert syncSettings != null;
                syncSettings.setDownloadDeletes(downloadDeletes);
                syncSettings.setDeleteTrackingMode(deleteTrackingMode);
            }
            // SHADOW stores only the timestamp column. Every other mode, including NONE and
            // TRUNCATE, takes the else branch and stores the logical column and values from the
            // text fields.
            if (deleteTrackingMode == DeleteTrackingMode.SHADOW) {
                DColumnReference columnRef = new DColumnReference(
                        _timestampColumnTextField.getText().trim());
                _syncSettings.setDeleteTimestampColumn(columnRef);
                TableMapping[] delTableMappings = _syncModel.getTableMappings();
                for (TableMapping tableMapping : delTableMappings) {
                    tableMapping.getSyncSettings().setDeleteTimestampColumn(
                            columnRef);
                }
            } else {
                // Text is trimmed but not checked here; verify checked it only for the logical
                // option.
                String trackingColumn = _logicalColumnTextField.getText().trim();
                String deletedValue = _logicalDeletedValueTextField.getText()
                        .trim();
                String nonDeletedValue = _logicalNonDeletedValueTextField
                        .getText().trim();
                _syncSettings.setDeleteTrackingColumn(trackingColumn);
                _syncSettings.setDeletedValue(deletedValue);
                _syncSettings.setNonDeletedValue(nonDeletedValue);
                TableMapping[] logTableMappings = _syncModel.getTableMappings();
                for (TableMapping tableMapping : logTableMappings) {
                    SyncSettings syncSettings = tableMapping.getSyncSettings();
                    syncSettings.setDeleteTrackingColumn(trackingColumn);
                    syncSettings.setDeletedValue(deletedValue);
                    syncSettings.setNonDeletedValue(nonDeletedValue);
                }
            }
            return true;
        }

        /**
         * Show help for this page.
         * 
         * @param modal
         *            Passed on to the help display.
         */
        public void showHelp(boolean modal) {
            Support.showHelpIndex(
                    "HELP_ML_SYNCMODEL_WIZ_DOWNLOAD_DELETES", _dialogSupport,
                    modal);
        }

        /**
         * Release the resources used by this page.
         */
        @Override
        public void releaseResources() {
            // Removes the four listeners added in init.
            _deleteYesRadioButton.removeItemListener(this);
            _deleteNoRadioButton.removeItemListener(this);
            _shadowTablesRadioButton.removeItemListener(this);
            _logicalDeletesRadioButton.removeItemListener(this);
            super.releaseResources();
        }

        /**
         * Event for the GUI components.
         * 
         * @param event
         *            Item event.
         */
        @Override
        public void itemStateChanged(ItemEvent event) {
            // Any radio change re-evaluates which controls are enabled.
            enableComponents();
        }
    }

    /**
     * Asks whether every remote gets the same rows or a subset, and if a subset, whether it is
     * chosen by user, by remote or by custom SQL. Routes to the matching detail page.
     */
    private class SyncModelWizDownloadSubsetPage
        extends SQLAnyBaseWizardPageController
        implements ItemListener,
                   Initializable
    {

        /**
         * Set when init completed; init returns early before settings exist.
         */
        private boolean _init;
        private SybRadioButton _sameRadioButton;
        private SybRadioButton _subsetRadioButton;
        private SQLAnyGridBagPanel _subsetSubPanel;
        private SybRadioButton _userRadioButton;
        private SybRadioButton _remoteRadioButton;
        private SybRadioButton _customRadioButton;
        private SybMultiLineLabel _subsetTypeQuesMultiLineLabel;
        private SybMultiLineLabel _userMultiLineLabel;
        private SybMultiLineLabel _remoteMultiLineLabel;
        private SybMultiLineLabel _customMultiLineLabel;
        private SybMultiLineLabel _subsetQuesMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_QUES_DOWNLOAD_SUBSET"));

        /**
         * Builds the same/subset choice and a sub panel with the three subset kinds.
         */
        private SyncModelWizDownloadSubsetPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport,
                  MLPluginImageConstants.ICON_SYNCMODEL_WIZ,
                  Support.getString("SYNCMODEL_WIZ_WIZT_DOWNLOAD_SUBSET"),
                  Support.getString("SYNCMODEL_WIZ_WIZD_DOWNLOAD_SUBSET"),
                  16777312);

            _panel.add(_subsetQuesMultiLineLabel,
                       1, 0, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS,
                       0, 0);

            _sameRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_DOWNLOAD_SAME_YES"));
            _panel.add(_sameRadioButton,
                       1, 1, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS,
                       0, 0);

            _subsetRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_DOWNLOAD_SAME_NO"));
            _panel.add(_subsetRadioButton,
                       1, 2, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS,
                       0, 0);

            // create button group with sameRadioButton, subsetRadioButton as peers
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] { _sameRadioButton, _subsetRadioButton });

            // Holds the subset-kind question and options; enableComponents greys it out unless
            // subset is chosen.
            _subsetSubPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);

            _subsetTypeQuesMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_QUES_SUBSET_TYPE"));
            _subsetSubPanel.add(_subsetTypeQuesMultiLineLabel,
                                0, 0, 0, 1, 1.0, 0.0,
                                GridBagConstraints.WEST,
                                GridBagConstraints.HORIZONTAL,
                                SQLAnyPanelConstants.INSETS,
                                0, 0);

            _userRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_SUBSET_BY_USER"));
            _userMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_SUBSET_BY_USER"));
            _subsetSubPanel.add(_userRadioButton,
                                0, 1, 0, 1, 0.0, 0.0,
                                GridBagConstraints.WEST,
                                GridBagConstraints.NONE,
                                SQLAnyPanelConstants.INSETS_FIRST,
                                0, 0);
            _subsetSubPanel.add(_userMultiLineLabel,
                                0, 2, 0, 1, 1.0, 0.0,
                                GridBagConstraints.WEST,
                                GridBagConstraints.HORIZONTAL,
                                SQLAnyPanelConstants.INSETS_INDENT_LAST,
                                0, 0);

            _remoteRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_SUBSET_BY_REMOTE"));
            _remoteMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_SUBSET_BY_REMOTE"));
            _subsetSubPanel.add(_remoteRadioButton,
                                0, 3, 0, 1, 0.0, 0.0,
                                GridBagConstraints.WEST,
                                GridBagConstraints.NONE,
                                SQLAnyPanelConstants.INSETS_FIRST,
                                0, 0);
            _subsetSubPanel.add(_remoteMultiLineLabel,
                                0, 4, 0, 1, 1.0, 0.0,
                                GridBagConstraints.WEST,
                                GridBagConstraints.HORIZONTAL,
                                SQLAnyPanelConstants.INSETS_INDENT_LAST,
                                0, 0);

            _customRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_SUBSET_CUSTOM_SQL"));
            _customMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_SUBSET_CUSTOM_SQL"));
            _subsetSubPanel.add(_customRadioButton,
                                0, 5, 0, 1, 0.0, 0.0,
                                GridBagConstraints.WEST,
                                GridBagConstraints.NONE,
                                SQLAnyPanelConstants.INSETS_FIRST,
                                0, 0);
            _subsetSubPanel.add(_customMultiLineLabel,
                                0, 6, 0, 1, 1.0, 0.0,
                                GridBagConstraints.WEST,
                                GridBagConstraints.HORIZONTAL,
                                SQLAnyPanelConstants.INSETS_INDENT_LAST,
                                0, 0);

            // create button group with userRadioButton, remoteRadioButton, customRadioButton as peers
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {_userRadioButton, _remoteRadioButton,
                    _customRadioButton});

            // Indented under the subset option.
            _panel.add(_subsetSubPanel,
                       1, 3, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_INDENT_NONE,
                       0, 0);

            _panel.add(Box.createGlue(),
                       1, 4, 0, 1, 1.0, 1.0,
                       GridBagConstraints.CENTER,
                       GridBagConstraints.VERTICAL,
                       SQLAnyPanelConstants.INSETS_NONE,
                       0, 0);

            init();
        }

        @Override
        public void init()
        {
            // Selects buttons from the stored subset kind and registers listeners once settings
            // exist.
            if (_init)
            {
                return;
            }

            if (_syncSettings == null)
            {
                return;
            }

            DownloadSubset downloadSubset = _syncSettings.getDownloadSubset();
            // NONE selects the same-data option; every other value selects subset plus its kind,
            // and an unknown value throws.
            if (downloadSubset == DownloadSubset.NONE)
            {
                _sameRadioButton.setSelected(true);
            }
            else
            {
                _subsetRadioButton.setSelected(true);
                if (downloadSubset == DownloadSubset.USER)
                {
                    _userRadioButton.setSelected(true);
                }
                else if (downloadSubset == DownloadSubset.REMOTE)
                {
                    _remoteRadioButton.setSelected(true);
                }
                else if (downloadSubset == DownloadSubset.CUSTOM)
                {
                    _customRadioButton.setSelected(true);
                }
                else
                {
                    throw new IllegalArgumentException();
                }
            }

            // Listeners come last so the selections above do not trigger events.
            _sameRadioButton.addItemListener(this);
            _subsetRadioButton.addItemListener(this);
            _userRadioButton.addItemListener(this);
            _remoteRadioButton.addItemListener(this);
            _customRadioButton.addItemListener(this);

            _init = true;
        }

        @Override
        public void enableComponents()
        {
            // The kind options are enabled only while subset is selected.
            boolean subsetSelected = _subsetRadioButton.isSelected();
            _subsetTypeQuesMultiLineLabel.setEnabled(subsetSelected);
            _userRadioButton.setEnabled(subsetSelected);
            _userMultiLineLabel.setEnabled(subsetSelected);
            _remoteRadioButton.setEnabled(subsetSelected);
            _remoteMultiLineLabel.setEnabled(subsetSelected);
            _customRadioButton.setEnabled(subsetSelected);
            _customMultiLineLabel.setEnabled(subsetSelected);
        }

        public boolean verify()
        {
            // Turns the buttons into _downloadSubset. Choosing subset without one of the three
            // kinds reaches the final else and throws.
            if (_sameRadioButton.isSelected())
            {
                _downloadSubset = DownloadSubset.NONE;
            }
            else if (_userRadioButton.isSelected())
            {
                _downloadSubset = DownloadSubset.USER;
            }
            else if (_remoteRadioButton.isSelected())
            {
                _downloadSubset = DownloadSubset.REMOTE;
            }
            else if (_customRadioButton.isSelected())
            {
                _downloadSubset = DownloadSubset.CUSTOM;
            }
            else
            {
                throw new IllegalArgumentException();
            }
            return true;
        }

        @Override
        public boolean deploy()
        {
            // _downloadSubset is set in verify()
            // set downloadSubset on all table mapping settings
            _syncSettings.setDownloadSubset(_downloadSubset);

            // The default settings and every model mapping receive the same subset kind.
            for (TableMapping tableMapping : _syncModel.getTableMappings())
            {
                assert tableMapping.getSyncSettings() != null;
                tableMapping.getSyncSettings().setDownloadSubset(_downloadSubset);
            }

            return true;
        }

        public void showHelp(boolean showAllPages)
        {
            Support.showHelpIndex("HELP_ML_SYNCMODEL_WIZ_DOWNLOAD_SUBSET", _dialogSupport, showAllPages);
        }

        @Override
        public int onWizardNext()
        {
            if (super.onWizardNext() == -1)
            {
                return -1;
            }
            int nextPageIndex;

            // Same data skips all detail pages. Each subset kind goes to its own detail page, and
            // each of those continues to conflict detection.
            if (_sameRadioButton.isSelected())
            {
                nextPageIndex = _uploadConflictDetectionPageIndex;
            }
            else if (_userRadioButton.isSelected())
            {
                nextPageIndex = _downloadSubsetUserPageIndex;
            }
            else if (_remoteRadioButton.isSelected())
            {
                nextPageIndex = _downloadSubsetRemotePageIndex;
            }
            else if (_customRadioButton.isSelected())
            {
                nextPageIndex = _downloadSubsetCustomPageIndex;
            }
            else
            {
                // Reached only with no subset kind selected; with assertions off, -1 is returned.
                assert false : "Unknown option for download subset";
                nextPageIndex = -1;
            }

            return nextPageIndex;
        }

        @Override
        public void releaseResources()
        {
            _sameRadioButton.removeItemListener(this);
            _subsetRadioButton.removeItemListener(this);
            _userRadioButton.removeItemListener(this);
            _remoteRadioButton.removeItemListener(this);
            _customRadioButton.removeItemListener(this);

            super.releaseResources();
        }

        @Override
        public void itemStateChanged(ItemEvent e)
        {
            enableComponents();
        }
    }

    /**
     * Configures subsetting by user. The filter is either a column of the synchronized table
     * itself, or a join to another consolidated table whose column is matched and whose join
     * condition is given by two columns.
     */
    private class SyncModelWizDownloadSubsetUserPage
        extends SQLAnyBaseWizardPageController
        implements ItemListener,
                   Initializable
    {

        /**
         * True when some upload-capable mapped table has a subset-capable column; without one the
         * same-table option is disabled and the joined option forced.
         */
        private boolean _isSameTableColumn;
        /**
         * Set when init completed; init returns early before settings exist.
         */
        private boolean _init;
        private SybRadioButton _sameTableRadioButton;
        private SybRadioButton _joinedTableRadioButton;
        private SQLAnyComboBox _sameTableColumnComboBox;
        private SQLAnyComboBox _joinedTableComboBox;
        private SQLAnyComboBox _joinedTableColumnComboBox;
        private SQLAnyComboBox _joinedTableConditionLeftComboBox;
        private SQLAnyComboBox _joinedTableConditionRightComboBox;
        private SQLAnyLabel _sameTableColumnLabel;
        private SQLAnyLabel _joinedTableLabel;
        private SQLAnyLabel _joinedTableColumnLabel;
        private SQLAnyLabel _joinedTableConditionTDotLabel;
        private SQLAnyLabel _joinedTableConditionEqualsLabel;
        private SQLAnyLabel _joinedTableConditionRightLabel;
        private SQLAnyLabel _joinedTableConditionDotLabel;
        private SybMultiLineLabel _sameTableMultiLineLabel;
        private SybMultiLineLabel _sameTableNoteMultiLineLabel;
        private SybMultiLineLabel _joinedTableConditionMultiLineLabel;
        private SybMultiLineLabel _joinedTableConditionNoteMultiLineLabel;
        private SQLAnyGridBagPanel _conditionSubPanel;
        private SybMultiLineLabel _userQuesMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_QUES_SUBSET_USER"));

        /**
         * Builds the same-table column row, the joined table and column rows, and the condition
         * row, which places the left combo, the equals label, a table label, a dot label and the
         * right combo in one line.
         */
        private SyncModelWizDownloadSubsetUserPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport,
                  MLPluginImageConstants.ICON_SYNCMODEL_WIZ,
                  Support.getString("SYNCMODEL_WIZ_WIZT_DOWNLOAD_SUBSET_USER"),
                  Support.getString("SYNCMODEL_WIZ_WIZD_DOWNLOAD_SUBSET_USER"),
                  16777312);

            _panel.add(_userQuesMultiLineLabel,
                       1, 0, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS,
                       0, 0);

            _sameTableRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_SUBSET_USER_SAME_TABLE"));
            _sameTableMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_SUBSET_USER_SAME_TABLE"));
            _panel.add(_sameTableRadioButton,
                       1, 1, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_FIRST,
                       0, 0);
            _panel.add(_sameTableMultiLineLabel,
                       1, 2, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_INDENT_LAST,
                       0, 0);

            // The same-table column combo is filled by _populateComboBox from the mapped tables.
            _sameTableColumnLabel = new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_LBCM_SUBSET_USER_SAME_COLUMN"));
            _sameTableColumnComboBox = new SQLAnyComboBox();
            _sameTableColumnLabel.setLabelFor(_sameTableColumnComboBox);
            _sameTableNoteMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_NOTE_SUBSET_USER_SAME_TABLE"));
            _panel.add(_sameTableColumnLabel,
                       1, 3, 1, 1, 0.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS_INDENT_LAST,
                       0, 0);
            _panel.add(_sameTableColumnComboBox,
                       2, 3, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_LAST,
                       0, 0);
            _panel.add(_sameTableNoteMultiLineLabel,
                       1, 4, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_INDENT_LAST,
                       0, 0);

            _joinedTableRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_SUBSET_USER_JOINED_TABLE"));
            _panel.add(_joinedTableRadioButton,
                       1, 5, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS,
                       0, 0);

            // create button group with sameTableRadioButton, joinedTableRadioButton as peers
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {_sameTableRadioButton, _joinedTableRadioButton});

            _joinedTableLabel = new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_LBCM_SUBSET_USER_TABLE_TO_JOIN"));
            _joinedTableComboBox = new SQLAnyComboBox();
            _joinedTableLabel.setLabelFor(_joinedTableComboBox);
            _panel.add(_joinedTableLabel,
                       1, 6, 1, 1, 0.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS_INDENT_LAST,
                       0, 0);
            _panel.add(_joinedTableComboBox,
                       2, 6, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_LAST,
                       0, 0);
            _joinedTableColumnLabel = new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_LBCM_SUBSET_USER_COLUMN_TO_MATCH"));
            _joinedTableColumnComboBox = new SQLAnyComboBox();
            _joinedTableColumnLabel.setLabelFor(_joinedTableColumnComboBox);
            _panel.add(_joinedTableColumnLabel,
                       1, 7, 1, 1, 0.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS_INDENT_LAST,
                       0, 0);
            _panel.add(_joinedTableColumnComboBox,
                       2, 7, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_LAST,
                       0, 0);
            _joinedTableConditionMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENC_SUBSET_USER_JOIN_CONDITION"));
            _panel.add(_joinedTableConditionMultiLineLabel,
                       1, 8, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_INDENT,
                       0, 0);
            _conditionSubPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _joinedTableConditionTDotLabel = new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_LBLM_SUBSET_USER_JOIN_CONDITION_T_DOT"));
            _joinedTableConditionLeftComboBox = new SQLAnyComboBox();
            _joinedTableConditionTDotLabel.setLabelFor(_joinedTableConditionLeftComboBox);
            _joinedTableConditionEqualsLabel = new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_LABL_SUBSET_USER_JOIN_CONDITION_EQUALS"));
            _joinedTableConditionRightLabel = new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_LABL_SUBSET_USER_JOIN_CONDITION_TABLE"));
            _joinedTableConditionDotLabel = new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_LABL_SUBSET_USER_JOIN_CONDITION_DOT"));
            _joinedTableConditionRightComboBox = new SQLAnyComboBox();

            // The two condition combos get the same width so the condition row lines up.
            DialogUtils.makeComponentsSameWidth(new SQLAnyComboBox[] {
                    _joinedTableConditionLeftComboBox, _joinedTableConditionRightComboBox });

            _conditionSubPanel.add(_joinedTableConditionTDotLabel,
                                   0, 1, 1, 1, 0.0, 0.0,
                                   GridBagConstraints.WEST,
                                   GridBagConstraints.NONE,
                                   SQLAnyPanelConstants.INSETS_INDENT_NONE,
                                   0, 0);
            _conditionSubPanel.add(_joinedTableConditionLeftComboBox,
                                   1, 1, 1, 1, 0.5, 0.0,
                                   GridBagConstraints.WEST,
                                   GridBagConstraints.HORIZONTAL,
                                   SQLAnyPanelConstants.INSETS_NONE,
                                   0, 0);
            _conditionSubPanel.add(_joinedTableConditionEqualsLabel,
                                   2, 1, 1, 1, 0.0, 0.0,
                                   GridBagConstraints.WEST,
                                   GridBagConstraints.NONE,
                                   SQLAnyPanelConstants.INSETS_NONE,
                                   0, 0);
            _conditionSubPanel.add(_joinedTableConditionRightLabel,
                                   3, 1, 1, 1, 0.0, 0.0,
                                   GridBagConstraints.WEST,
                                   GridBagConstraints.NONE,
                                   SQLAnyPanelConstants.INSETS_NONE,
                                   0, 0);
            _conditionSubPanel.add(_joinedTableConditionDotLabel,
                                   4, 1, 1, 1, 0.0, 0.0,
                                   GridBagConstraints.WEST,
                                   GridBagConstraints.NONE,
                                   SQLAnyPanelConstants.INSETS_NONE,
                                   0, 0);
            _conditionSubPanel.add(_joinedTableConditionRightComboBox,
                                   5, 1, 1, 1, 0.5, 0.0,
                                   GridBagConstraints.WEST,
                                   GridBagConstraints.HORIZONTAL,
                                   SQLAnyPanelConstants.INSETS_NONE,
                                   0, 0);

            // Condition row spans the page width below the joined table rows.
            _panel.add(_conditionSubPanel,
                       1, 9, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.BOTH,
                       SQLAnyPanelConstants.INSETS_LAST,
                       0, 0);

            _joinedTableConditionNoteMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_NOTE_SUBSET_USER_JOIN_CONDITION"));
            _panel.add(_joinedTableConditionNoteMultiLineLabel,
                       1, 10, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_INDENT_LAST,
                       0, 0);

            _panel.add(Box.createGlue(),
                       1, 11, 0, 1, 0.0, 1.0,
                       GridBagConstraints.CENTER,
                       GridBagConstraints.VERTICAL,
                       SQLAnyPanelConstants.INSETS_NONE,
                       0, 0);

            init();
        }

    /**
     * Restores the stored choice. Each stored join name is added as a plain item and selected, so
     * refresh can find the same text again after it rebuilds the combo models.
     */
    public void init() {
      if (_init)
        return;

      // Deferred until settings exist.
      if (_syncSettings == null)
        return;

      // Set the radio buttons
      if (_syncSettings.isUserDownloadSubsetJoin())
        _joinedTableRadioButton.setSelected(true);
      else
        _sameTableRadioButton.setSelected(true);

      // Set the same table column combo box
      _sameTableColumnComboBox.setSelectedUserData(
        _syncSettings.getUserDownloadSubsetNonJoinColumn());

      // Table label is owner-qualified through buildNameWithOwner, the same form
      // _populateJoinedTablesComboBox uses, so the text matches after the rebuild.
      DTableName joinedTableName
        = _syncSettings.getUserDownloadSubsetJoinTable();
      if (joinedTableName != null) {
        DTableReference joinedTableRef
          = joinedTableName.asTableReference();
        String tableName
          = SQLAnyUtils.buildNameWithOwner(
            joinedTableRef.getTableName(), joinedTableRef.getOwnerName());
        // A plain string item; refresh replaces the model and reselects by this text.
        _joinedTableComboBox.addItem(tableName);
        _joinedTableComboBox.setSelectedItem(tableName);
      }

      // Column combos hold the plain stored column name until refresh rebuilds them.
      DColumnName joinedTableColumnName
        = _syncSettings.getUserDownloadSubsetJoinColumn();
      if (joinedTableColumnName != null) {
        String columnName
          = joinedTableColumnName.asColumnReference().getName();
        _joinedTableColumnComboBox.addItem(columnName);
        _joinedTableColumnComboBox.setSelectedItem(columnName);
      }

      // Left side of the join condition, taken from the synchronized table.
      DColumnName joinLeft
        = _syncSettings.getUserDownloadSubsetJoinLeft();
      if (joinLeft != null) {
        String columnName = joinLeft.asColumnReference().getName();
        _joinedTableConditionLeftComboBox.addItem(columnName);
        _joinedTableConditionLeftComboBox.setSelectedItem(columnName);
      }

      // Right side of the join condition, taken from the joined table.
      DColumnName joinRight
        = _syncSettings.getUserDownloadSubsetJoinRight();
      if (joinRight != null) {
        String columnName = joinRight.asColumnReference().getName();
        _joinedTableConditionRightComboBox.addItem(columnName);
        _joinedTableConditionRightComboBox.setSelectedItem(columnName);
      }

      // Only the radio buttons and the joined table combo are listened to; column combos need no
      // reaction.
      _sameTableRadioButton.addItemListener(this);
      _joinedTableRadioButton.addItemListener(this);
      _joinedTableComboBox.addItemListener(this);

      _init = true;
    }

    /**
     * Enables the same-table controls only when that option is selected and candidate columns
     * exist. It forces the joined option when no candidate exists, and enables the join controls
     * whenever same-table is not in effect.
     */
    public void enableComponents() {
      boolean selectedSameTable
        = _sameTableRadioButton.isSelected();

      // The same-table option itself is disabled when no candidate column exists.
      _sameTableRadioButton.setEnabled(_isSameTableColumn);
      _sameTableColumnLabel.setEnabled(
        selectedSameTable && _isSameTableColumn);
      _sameTableColumnComboBox.setEnabled(
        selectedSameTable && _isSameTableColumn);

      // A same-table selection without candidates is switched to the joined option, and the rest
      // of this method treats it as joined.
      if (selectedSameTable && !_isSameTableColumn) {
        _joinedTableRadioButton.setSelected(true);
        selectedSameTable = false;
      }

      _joinedTableComboBox.setEnabled(!selectedSameTable);
      _joinedTableColumnComboBox.setEnabled(!selectedSameTable);
      _joinedTableConditionLeftComboBox.setEnabled(!selectedSameTable);
      _joinedTableConditionRightComboBox.setEnabled(!selectedSameTable);
      _joinedTableLabel.setEnabled(!selectedSameTable);
      _joinedTableColumnLabel.setEnabled(!selectedSameTable);
      _joinedTableConditionTDotLabel.setEnabled(!selectedSameTable);
      _joinedTableConditionEqualsLabel.setEnabled(!selectedSameTable);
      _joinedTableConditionRightLabel.setEnabled(!selectedSameTable);
      _joinedTableConditionDotLabel.setEnabled(!selectedSameTable);
      _joinedTableConditionMultiLineLabel.setEnabled(!selectedSameTable);
      _joinedTableConditionNoteMultiLineLabel.setEnabled(!selectedSameTable);
    }

    /**
     * Rebuild order matters: the joined table combo must be filled before its columns are read,
     * and the right label reads the selected joined table.
     */
    public void refresh() {
      _populateComboBox();
      _populateJoinedTablesComboBox();
      _populateJoinedTableColumnComboBoxes();
      _populateJoinConditionLeftComboBox();
      _updateJoinedTableConditionRightLabel();
    }

    /**
     * Rebuilds the joined table list from every consolidated table and reselects the previous
     * text.
     */
    private void _populateJoinedTablesComboBox() {
      // Captured before the model is replaced, so the user's or init's selection survives the
      // rebuild.
      String item = _joinedTableComboBox.getSelectedString();

      // Full path name is used for joined table.
      DTable[] tables = _consolidatedDSchema.getTables();
      int tableCount = tables.length;
      // One entry per consolidated table, labeled with owner and table name and carrying the table
      // reference as user data.
      SQLAnyIconTextUserData objects[] = new SQLAnyIconTextUserData[tableCount];
      int size = tableCount;
      for (int index = 0; index < size; index++) {
        DTableReference tableRef = tables[index].asTableReference();
        String tableName
          = SQLAnyUtils.buildNameWithOwner(
            tableRef.getTableName(), tableRef.getOwnerName());
        objects[index]
          = new SQLAnyIconTextUserData(
            MLPluginImageConstants.ICON_CONSTABLE, tableName, tableRef);
      }
      // Replacing the model fires a selection event on the combo, which itemStateChanged answers
      // by repopulating the column combos.
      _joinedTableComboBox.setModel(
                             new DefaultComboBoxModel<Object>(objects));

      // Reselects by text; an unknown text leaves the model's own default selection.
      if(item != null && item.length() > 0)
        _joinedTableComboBox.setSelectedItem(item);
    }

    /**
     * Fills the joined-column combo with subset-capable columns of the joined table, and the right
     * condition combo with all of its columns. Each keeps its previous text selection.
     */
    private void _populateJoinedTableColumnComboBoxes() {
      DColumn[] columns = _findJoinedTableColumns();
      // TreeSets sort and deduplicate the entries by SQLAnyIconTextUserData ordering.
      TreeSet<SQLAnyIconTextUserData> uniqueColumns
        = new TreeSet<SQLAnyIconTextUserData>();
      TreeSet<SQLAnyIconTextUserData> uniqueColumnsTR
        = new TreeSet<SQLAnyIconTextUserData>();

      // Texts saved before the models are replaced.
      String item = _joinedTableColumnComboBox.getSelectedString();
      String itemTR = _joinedTableConditionRightComboBox.getSelectedString();

      // No joined table (or one not found) leaves both combos empty.
      if (columns != null)
      for (DColumn column : columns) {
        // Only subset-capable types can be the matched column; the right condition side accepts
        // any type.
        if (column.getType().getType().isSupportedForSubset())
          uniqueColumns.add(
            new SQLAnyIconTextUserData(
              (column.isPrimaryKey()
               ? MLPluginImageConstants.ICON_CONSPKEY
               : MLPluginImageConstants.ICON_CONSCOLUMN),
              SQLAnyUtils.buildNameWithOwner(
                column.getName(), column.getType().getTypeName()),
              column.asColumnReference()));
        // Same entry shape as above, but unfiltered; primary key columns get their own icon in
        // both combos.
        uniqueColumnsTR.add(
          new SQLAnyIconTextUserData(
            (column.isPrimaryKey()
             ? MLPluginImageConstants.ICON_CONSPKEY
             : MLPluginImageConstants.ICON_CONSCOLUMN),
            SQLAnyUtils.buildNameWithOwner(
              column.getName(), column.getType().getTypeName()),
            column.asColumnReference()));
      }

      // Labels combine column name and type name through buildNameWithOwner, while the user data
      // is the column reference.
      _joinedTableColumnComboBox.setModel(
        new DefaultComboBoxModel<Object>(uniqueColumns.toArray()));
      _joinedTableConditionRightComboBox.setModel(
        new DefaultComboBoxModel<Object>(uniqueColumnsTR.toArray()));

      // Previous selections are restored by text when still present.
      if (item != null && item.length() > 0)
        _joinedTableColumnComboBox.setSelectedItem(item);

      if (itemTR != null && itemTR.length() > 0)
        _joinedTableConditionRightComboBox.setSelectedItem(itemTR);
    }

    /**
     * Returns the columns of the selected joined table, or null without a schema, a selection or a
     * matching table.
     */
    private DColumn[] _findJoinedTableColumns() {
      DSchema schema = _consolidatedDSchema;

      DTableReference tableRef
        = (DTableReference)_joinedTableComboBox.getSelectedUserData();

      // Order of checks only affects which null path is taken; all three give null.
      if (schema == null)
        return null;

      if (tableRef == null)
        return null;

      DTable table = schema.findTable(tableRef);
      if (table == null)
        return null;

      return (table.getColumns());
    }

    /**
     * Offers the subset-capable columns of every consolidated table whose mapping uploads. Their
     * presence decides _isSameTableColumn.
     */
    private void _populateComboBox() {
      // Sorted set of the columns to offer
      TreeSet<SQLAnyIconTextUserData> uniqueColumns
        = new TreeSet<SQLAnyIconTextUserData>();

      // Without mappings the combo and _isSameTableColumn keep their previous state.
      if (_tableMappings == null)
        return;

      // Previous text, restored after the rebuild if candidates exist.
      String item = _sameTableColumnComboBox.getSelectedString();

      // Get the union of all columns for all the mapped tables
      for (TableMapping map : _tableMappings) {
        // Only mappings in BOTH or UPLOAD direction contribute candidate columns.
        if (   map.getDirection()
            == ianywhere.ml.design.mapping.MappingDirection.BOTH
            || map.getDirection()
               == ianywhere.ml.design.mapping.MappingDirection.UPLOAD) {

          DTable table
            = _consolidatedDSchema.findTable(map.getConsolidatedTable());
          // Columns that share name and type in several tables collapse into one TreeSet entry.
          for (DColumn column : table.getColumns()) {
            if (column.getType().getType().isSupportedForSubset())
              uniqueColumns.add(
                new SQLAnyIconTextUserData(
                  MLPluginImageConstants.ICON_CONSCOLUMN,
                  SQLAnyUtils.buildNameWithOwner(
                    column.getName(), column.getType().getTypeName()),
                  column.asColumnReference()));
          }
        }
      }

      // Labeled like the joined-column combo: column name with type name, column reference as user
      // data.
      _sameTableColumnComboBox.setModel(
        new DefaultComboBoxModel<Object>(uniqueColumns.toArray()));

      // For example, mapped tables with only unsupported column types leave the set empty, which
      // disables the same-table option.
      _isSameTableColumn = !uniqueColumns.isEmpty();

      if (_isSameTableColumn && item != null && item.length() > 0)
        _sameTableColumnComboBox.setSelectedItem(item);
    }

    /**
     * Offers every column of each consolidated table whose mapping downloads, for the left side of
     * the join condition.
     */
    private void _populateJoinConditionLeftComboBox() {
      // Sorted set of the columns to offer
      TreeSet<SQLAnyIconTextUserData> uniqueColumns
        = new TreeSet<SQLAnyIconTextUserData>();

      if (_tableMappings == null)
        return;

      String item = _joinedTableConditionLeftComboBox.getSelectedString();

      // Get the union of all columns for all the mapped tables
      for (TableMapping map : _tableMappings) {
        // BOTH or DOWNLOAD mappings only; no type filter is applied here.
        if (   map.getDirection()
            == ianywhere.ml.design.mapping.MappingDirection.BOTH
            || map.getDirection()
               == ianywhere.ml.design.mapping.MappingDirection.DOWNLOAD) {

          DTable table
            = _consolidatedDSchema.findTable(map.getConsolidatedTable());
          for (DColumn column : table.getColumns())
            uniqueColumns.add(
              new SQLAnyIconTextUserData(
                MLPluginImageConstants.ICON_CONSCOLUMN,
                SQLAnyUtils.buildNameWithOwner(
                  column.getName(), column.getType().getTypeName()),
                column.asColumnReference()));
        }
      }
      // Previous text restored below when present.
      _joinedTableConditionLeftComboBox.setModel(
        new DefaultComboBoxModel<Object>(uniqueColumns.toArray()));

      if (item != null && item.length() > 0)
        _joinedTableConditionLeftComboBox.setSelectedItem(item);

    }

    /**
     * Shows the joined table's full name between the equals and dot labels of the condition row.
     */
    private void _updateJoinedTableConditionRightLabel() {
      DTableReference joinTable
        = (DTableReference)_joinedTableComboBox.getSelectedUserData();
      // Requires a selected joined table, since the user data is dereferenced without a null
      // check.
      _joinedTableConditionRightLabel.setText(joinTable.getFullName());
    }

    /**
     * Only a user subset by same-table column is checked: the chosen column must have a valid
     * name.
     */
    public boolean verify() {
      if (   _downloadSubset == DownloadSubset.USER
          && _sameTableRadioButton.isSelected()) {
        // The combo's user data is the column reference from _populateComboBox.
        DColumnReference columnRef
          = (DColumnReference)_sameTableColumnComboBox.getSelectedUserData();
        if (!columnRef.isColumnNameValid()) {
          Support.showError(getJDialog(),
                            Support.getString("SYNCMODEL_ERRM_COLUMN_NAME_EMPTY"));
          _sameTableColumnComboBox.requestFocusInWindow();
          return false;
        }
      }

      return true;
    }

    // Apply the settings to the sync settings.
    public boolean deploy() {
      // Writes nothing unless this page's subset kind was chosen.
      if (_downloadSubset != DownloadSubset.USER)
        return true;

      // The join flag goes to the defaults and every mapping first; per-table rules below may
      // clear it again.
      boolean isJoinedTable
        = _joinedTableRadioButton.isSelected();

      // Default settings keep the join choice even where individual tables fall back.
      _syncSettings.setUserDownloadSubsetJoin(isJoinedTable);
      for (TableMapping map : _tableMappings) {
        assert (map.getSyncSettings() != null);
        map.getSyncSettings().setUserDownloadSubsetJoin(isJoinedTable);
      }

      // Same-table filter: each mapping's consolidated table is checked for the chosen column.
      if (!isJoinedTable) {

        // Apply user input to syncSettings
        DColumnReference columnRef
          = (DColumnReference)_sameTableColumnComboBox.getSelectedUserData();
        // For example, with column "rep_id", a mapped Orders table that has it filters by it,
        // while a Regions table lacking it gets subset NONE.
        for (TableMapping map : _tableMappings) {
          DColumn column
            = _consolidatedDSchema.findTable(map.getConsolidatedTable()).
              findColumn(columnRef, false);
          SyncSettings settings
            = map.getSyncSettings();

          // Non-key filter columns are added as shadow table extra columns; key columns are not.
          if (column != null) {
            settings.setUserDownloadSubsetNonJoinColumn(columnRef);
            if (!column.isPrimaryKey())
              settings.addShadowTableExtraColumn(columnRef);
          } else
            settings.setDownloadSubset(DownloadSubset.NONE);
        }

      } else {

        // Joined filter: the join table, matched column and condition columns are read from the
        // combos and stored in the defaults.
        DTableReference table
          = (DTableReference)_joinedTableComboBox.getSelectedUserData();
        DColumnReference joinedColumn
          = (DColumnReference)_joinedTableColumnComboBox.getSelectedUserData();
        DColumnReference colLeft
          = (DColumnReference)_joinedTableConditionLeftComboBox.getSelectedUserData();
        DColumnReference colRight
          = (DColumnReference)_joinedTableConditionRightComboBox.getSelectedUserData();

        // Apply user input to syncSettings
        _syncSettings.setUserDownloadSubsetJoinTable(table);
        _syncSettings.setUserDownloadSubsetJoinColumn(joinedColumn);
        _syncSettings.setUserDownloadSubsetJoinLeft(colLeft);
        _syncSettings.setUserDownloadSubsetJoinRight(colRight);

        // Each mapping is adjusted: tables without the left condition column get no subset, the
        // joined table itself filters directly by the matched column, and every other table stores
        // the full join.
        for (TableMapping map : _tableMappings) {
          DTableReference consTable = map.getConsolidatedTable();
          DColumn column
            = _consolidatedDSchema.findTable(consTable).
              findColumn(colLeft, false);
          SyncSettings settings
            = map.getSyncSettings();

          // Missing left column: subset and join are both turned off for this table only.
          if (column == null) {
            settings.setDownloadSubset(DownloadSubset.NONE);
            settings.setUserDownloadSubsetJoin(false);
            continue;
          }

          // When the mapped table is the joined table, no join is needed; the matched column
          // filters it directly.
          if (consTable.equals(table)) {
            settings.setUserDownloadSubsetJoin(false);
            DColumn joinedTableColumn
              = _consolidatedDSchema.findTable(consTable).findColumn(joinedColumn, false);
            settings.setUserDownloadSubsetNonJoinColumn(joinedColumn);
            if (!joinedTableColumn.isPrimaryKey())
              settings.addShadowTableExtraColumn(joinedColumn);
          } else {
            // Every other table stores the join table, matched column and both condition columns;
            // a non-key left column becomes a shadow extra column.
            settings.setUserDownloadSubsetJoinTable(table);
            settings.setUserDownloadSubsetJoinColumn(joinedColumn);
            settings.setUserDownloadSubsetJoinLeft(colLeft);
            settings.setUserDownloadSubsetJoinRight(colRight);
            if (!column.isPrimaryKey())
              settings.addShadowTableExtraColumn(colLeft);
          }
        }

      }
      return true;
    }

    public void showHelp(boolean bool) {
      Support.showHelpIndex("HELP_ML_SYNCMODEL_WIZ_DOWNLOAD_SUBSET_USER",
                            _dialogSupport, bool);
    }

    /**
     * Always continues to upload conflict detection.
     */
    public int onWizardNext() {
      int index = super.onWizardNext();
      if (index == -1)
        return -1;

      return _uploadConflictDetectionPageIndex;
    }

    /**
     * Removes the three listeners added in init.
     */
    public void releaseResources() {
      _sameTableRadioButton.removeItemListener(this);
      _joinedTableRadioButton.removeItemListener(this);
      _joinedTableComboBox.removeItemListener(this);

      super.releaseResources();
    }

    public void itemStateChanged(ItemEvent itemevent) {
      // A new joined table changes the columns on offer; the radio
      // buttons change which components are enabled.
      if (itemevent.getSource() == _joinedTableComboBox) {
        _populateJoinedTableColumnComboBoxes();
        _updateJoinedTableConditionRightLabel();
      } else
        enableComponents();
    }
    }

  /**
   * Mirrors the user subset page for subsetting by remote: the filter is a column of the
   * synchronized table or a join to another consolidated table, and the result is written to the
   * remote-subset settings.
   */
  private class SyncModelWizDownloadSubsetRemotePage
    extends SQLAnyBaseWizardPageController
    implements ItemListener, Initializable

  {
    private SybRadioButton _sameTableRadioButton;
    private SybRadioButton _joinedTableRadioButton;
    private SQLAnyLabel _sameTableColumnLabel;
    private SQLAnyComboBox _sameTableColumnComboBox;
    private SQLAnyComboBox _joinedTableColumnComboBox;
    private SQLAnyComboBox _joinedTableConditionLeftComboBox;
    private SQLAnyComboBox _joinedTableConditionRightComboBox;
    private SybMultiLineLabel _remoteQuesMultiLineLabel
      = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_QUES_SUBSET_REMOTE"));
    private SQLAnyLabel _joinedTableLabel;
    private SQLAnyComboBox _joinedTableComboBox;
    private SQLAnyLabel _joinedTableColumnLabel;
    private SQLAnyLabel _joinedTableConditionTDotLabel;
    private SQLAnyLabel _joinedTableConditionEqualsLabel;
    private SQLAnyLabel _joinedTableConditionRightLabel;
    private SQLAnyLabel _joinedTableConditionDotLabel;
    private SybMultiLineLabel _sameTableMultiLineLabel;
    private SybMultiLineLabel _sameTableNoteMultiLineLabel;
    private SybMultiLineLabel _joinedTableConditionMultiLineLabel;
    private SybMultiLineLabel _joinedTableConditionNoteMultiLineLabel;
    private SQLAnyGridBagPanel _conditionSubPanel;
    /**
     * True when some upload-capable mapped table has a subset-capable column; otherwise the
     * same-table option is disabled and the joined option forced.
     */
    private boolean _isSameTableColumn;
    private boolean _init;

        /**
         * Same layout as the user page with remote-specific texts.
         */
        private SyncModelWizDownloadSubsetRemotePage(final SCDialogSupport scDialogSupport) {
            super(
                    scDialogSupport,
                    MLPluginImageConstants.ICON_SYNCMODEL_WIZ,
                    Support.getString("SYNCMODEL_WIZ_WIZT_DOWNLOAD_SUBSET_REMOTE"),
                    Support.getString("SYNCMODEL_WIZ_WIZD_DOWNLOAD_SUBSET_REMOTE"),
                    16777312);

            // Replaces the label created by the field initializer with an identical one before
            // placing it.
            _remoteQuesMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_QUES_SUBSET_REMOTE"));

            _panel.add(_remoteQuesMultiLineLabel, 1, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS,
                    0, 0);
            //
            //same table radio button
            //
            _sameTableRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_SUBSET_REMOTE_SAME_TABLE"));
            _sameTableMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_SUBSET_REMOTE_SAME_TABLE"));

            _panel.add(_sameTableRadioButton, 1, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
            _panel.add(_sameTableMultiLineLabel, 1, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            //same table column
            _sameTableColumnLabel = new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_LBCM_SUBSET_REMOTE_SAME_COLUMN"));
            _sameTableColumnComboBox = new SQLAnyComboBox();
            _sameTableColumnLabel.setLabelFor(_sameTableColumnComboBox);
            _sameTableNoteMultiLineLabel =
                    new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_NOTE_SUBSET_REMOTE_SAME_TABLE"));

            _panel.add(_sameTableColumnLabel, 1, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);
            _panel.add(_sameTableColumnComboBox, 2, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);
            _panel.add(_sameTableNoteMultiLineLabel, 1, 4, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);
            //
            //joined table radio button
            //
            _joinedTableRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_SUBSET_REMOTE_JOINED_TABLE"));
            _panel.add(_joinedTableRadioButton, 1, 5, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS, 0, 0);

            // Same-table and joined options exclude each other.
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{_sameTableRadioButton,
                    _joinedTableRadioButton});

            //
            //joined table
            //
            _joinedTableLabel = new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_LBCM_SUBSET_REMOTE_TABLE_TO_JOIN"));
            _joinedTableComboBox = new SQLAnyComboBox();
            _joinedTableLabel.setLabelFor(_joinedTableComboBox);

            _panel.add(_joinedTableLabel, 1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);
            _panel.add(_joinedTableComboBox, 2, 6, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);

            //joined table column
            final String label = Support.getString("SYNCMODEL_WIZ_LBCM_SUBSET_REMOTE_COLUMN_TO_MATCH");
            _joinedTableColumnLabel = new SQLAnyLabel(label);
            _joinedTableColumnComboBox = new SQLAnyComboBox();
            _joinedTableColumnLabel.setLabelFor(_joinedTableColumnComboBox);

            _panel.add(_joinedTableColumnLabel, 1, 7, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);
            _panel.add(_joinedTableColumnComboBox, 2, 7, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);

            //joined table condition
            _joinedTableConditionMultiLineLabel =
                    new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENC_SUBSET_REMOTE_JOIN_CONDITION"));

            _panel.add(_joinedTableConditionMultiLineLabel, 1, 8, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT, 0,
                    0);

            //conditionSubPanel
            _conditionSubPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);

            _joinedTableConditionTDotLabel =
                    new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_LBLM_SUBSET_REMOTE_JOIN_CONDITION_T_DOT"));
            _joinedTableConditionLeftComboBox = new SQLAnyComboBox();
            _joinedTableConditionTDotLabel.setLabelFor(_joinedTableConditionLeftComboBox);

            _joinedTableConditionEqualsLabel =
                    new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_LABL_SUBSET_REMOTE_JOIN_CONDITION_EQUALS"));
            _joinedTableConditionRightLabel =
                    new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_LABL_SUBSET_REMOTE_JOIN_CONDITION_TABLE"));
            _joinedTableConditionDotLabel =
                    new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_LABL_SUBSET_REMOTE_JOIN_CONDITION_DOT"));
            _joinedTableConditionRightComboBox = new SQLAnyComboBox();
            DialogUtils.makeComponentsSameWidth(new SQLAnyComboBox[]{_joinedTableConditionLeftComboBox,
                    _joinedTableConditionRightComboBox});

            _conditionSubPanel
                    .add(_joinedTableConditionTDotLabel, 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                            SQLAnyPanelConstants.INSETS_INDENT_NONE, 0, 0);
            _conditionSubPanel.add(_joinedTableConditionLeftComboBox, 1, 1, 1, 1, 0.5, 0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE, 0,
                    0);
            _conditionSubPanel.add(_joinedTableConditionEqualsLabel, 2, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_NONE, 0,
                    0);
            _conditionSubPanel.add(_joinedTableConditionRightLabel, 3, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_NONE, 0,
                    0);
            _conditionSubPanel.add(_joinedTableConditionDotLabel, 4, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_NONE, 0,
                    0);
            _conditionSubPanel.add(_joinedTableConditionRightComboBox, 5, 1, 1, 1, 0.5, 0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE, 0,
                    0);

            _panel.add(_conditionSubPanel, 1, 9, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);

            _joinedTableConditionNoteMultiLineLabel = new SybMultiLineLabel(
                    Support.getString("SYNCMODEL_WIZ_NOTE_SUBSET_REMOTE_JOIN_CONDITION"));

            _panel.add(_joinedTableConditionNoteMultiLineLabel, 1, 10, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST, 0,
                    0);

            _panel.add(Box.createGlue(), 1, 11, 0, 1, 0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            init();
        }

        @Override
        public void init() {
            // Restores the stored remote-subset choice once settings exist, adding each stored
            // name as a plain item so refresh can reselect it by text.
            if (_init) {
                return;
            }
            if (_syncSettings == null) {
                return;
            }

            // Join flag selects the joined option; otherwise same-table.
            if (_syncSettings.isRemoteDownloadSubsetJoin()) {
                _joinedTableRadioButton.setSelected(true);
            }
            else {
                _sameTableRadioButton.setSelected(true);
            }
            // Selects by user data; before refresh the combo may have no matching item.
            _sameTableColumnComboBox.setSelectedUserData(_syncSettings.getRemoteDownloadSubsetNonJoinColumn());

            // Owner-qualified name, in the same form as the rebuilt joined table list.
            final DTableName joinTableName = _syncSettings.getRemoteDownloadSubsetJoinTable();
            String joinTable;
            if (joinTableName != null) {
                final DTableReference temp = joinTableName.asTableReference();
                joinTable = SQLAnyUtils.buildNameWithOwner(temp.getTableName(), temp.getOwnerName());
                _joinedTableComboBox.addItem(joinTable);
                _joinedTableComboBox.setSelectedItem(joinTable);
            }

            final DColumnName joinColumnName = _syncSettings.getRemoteDownloadSubsetJoinColumn();
            if (joinColumnName != null) {
                String joinColumn = joinColumnName.asColumnReference().getName();
                _joinedTableColumnComboBox.addItem(joinColumn);
                _joinedTableColumnComboBox.setSelectedItem(joinColumn);
            }

            final DColumnName joinLeftName = _syncSettings.getRemoteDownloadSubsetJoinLeft();
            if (joinLeftName != null) {
                String joinLeft = joinLeftName.asColumnReference().getName();
                _joinedTableConditionLeftComboBox.addItem(joinLeft);
                _joinedTableConditionLeftComboBox.setSelectedItem(joinLeft);
            }

            final DColumnName joinRightName = _syncSettings.getRemoteDownloadSubsetJoinRight();
            if (joinRightName != null) {
                String joinRight = joinRightName.asColumnReference().getName();
                _joinedTableConditionRightComboBox.addItem(joinRight);
                _joinedTableConditionRightComboBox.setSelectedItem(joinRight);
            }

            // Listeners last, so the restoration above does not trigger events.
            _sameTableRadioButton.addItemListener(this);
            _joinedTableRadioButton.addItemListener(this);
            _joinedTableComboBox.addItemListener(this);
            _init = true;
        }

        @Override
        public void enableComponents() {
            // Same rules as the user page: the same-table controls need the option selected and
            // candidates, and a same-table choice without candidates is switched to joined.
            boolean sameTableRadioSelected = _sameTableRadioButton.isSelected();

            _sameTableRadioButton.setEnabled(_isSameTableColumn);

            _sameTableColumnLabel.setEnabled(sameTableRadioSelected && _isSameTableColumn);
            _sameTableColumnComboBox.setEnabled(sameTableRadioSelected && _isSameTableColumn);

            //if there are no same table selected possibilities,
            // force join table option if necessary
            if (sameTableRadioSelected && !_isSameTableColumn) {
                _joinedTableRadioButton.setSelected(true);
                //need to enable join table option
                sameTableRadioSelected = false;
            }

            _joinedTableComboBox.setEnabled(!sameTableRadioSelected);
            _joinedTableColumnComboBox.setEnabled(!sameTableRadioSelected);
            _joinedTableConditionLeftComboBox.setEnabled(!sameTableRadioSelected);
            _joinedTableConditionRightComboBox.setEnabled(!sameTableRadioSelected);

            _joinedTableLabel.setEnabled(!sameTableRadioSelected);
            _joinedTableColumnLabel.setEnabled(!sameTableRadioSelected);
            _joinedTableConditionTDotLabel.setEnabled(!sameTableRadioSelected);
            _joinedTableConditionEqualsLabel.setEnabled(!sameTableRadioSelected);
            _joinedTableConditionRightLabel.setEnabled(!sameTableRadioSelected);
            _joinedTableConditionDotLabel.setEnabled(!sameTableRadioSelected);
            _joinedTableConditionMultiLineLabel.setEnabled(!sameTableRadioSelected);
            _joinedTableConditionNoteMultiLineLabel.setEnabled(!sameTableRadioSelected);
        }

        @Override
        public void refresh() {

            // Same order as the user page: columns, tables, joined columns, left condition, then
            // the right label.
            _populateComboBox();
            _populateJoinedTablesComboBox();
            _populateJoinedTableColumnComboBoxes();
            _populateJoinConditionLeftComboBox();

            //need to refresh special condition right combobox label
            _updateJoinedTableConditionRightLabel();
        }

        /**
         * Rebuilds the joined table list from all consolidated tables, keeping the previous text
         * selection.
         */
        private void _populateJoinedTablesComboBox() {
            final String selectedTableName = _joinedTableComboBox.getSelectedString();

            final DTable[] tables = _consolidatedDSchema.getTables();
            final SQLAnyIconTextUserData[] data = new SQLAnyIconTextUserData[tables.length];
            int i = 0;

            for (final DTable element : tables) {
                final DTableReference column = element.asTableReference();
                data[i++] = new SQLAnyIconTextUserData(MLPluginImageConstants.ICON_CONSTABLE,
                        SQLAnyUtils.buildNameWithOwner(column.getTableName(), column.getOwnerName()), column);
            }
            _joinedTableComboBox.setModel(new DefaultComboBoxModel<>(data));

            if (selectedTableName != null && selectedTableName.length() > 0) {
                _joinedTableComboBox.setSelectedItem(selectedTableName);
            }
        }

        /**
         * Fills the matched-column combo with subset-capable columns and the right condition combo
         * with all columns of the joined table, restoring the previous selections.
         */
        private void _populateJoinedTableColumnComboBoxes() {
            final DColumn[] columns = _findJoinedTableColumns();
            final TreeSet<SQLAnyIconTextUserData> joinTableColumns = new TreeSet<>();
            final TreeSet<SQLAnyIconTextUserData> joinTableRightColumns = new TreeSet<>();
            final String selectedTableColumn = _joinedTableColumnComboBox.getSelectedString();
            final String selectedJoinCondition = _joinedTableConditionRightComboBox.getSelectedString();

            //populate table columns; no joined table means no columns
            if (columns != null) {
                for (final DColumn column : columns) {
                    //filter out not supported columns
                    if (column.getType().getType().isSupportedForSubset()) {
                        joinTableColumns.add(new SQLAnyIconTextUserData(
                                column.isPrimaryKey() ? MLPluginImageConstants.ICON_CONSPKEY
                                        : MLPluginImageConstants.ICON_CONSCOLUMN,
                                SQLAnyUtils.buildNameWithOwner(column.getName(), column.getType().getTypeName()), column
                                        .asColumnReference()));
                    }
                    joinTableRightColumns.add(new SQLAnyIconTextUserData(
                            column.isPrimaryKey() ? MLPluginImageConstants.ICON_CONSPKEY
                                    : MLPluginImageConstants.ICON_CONSCOLUMN,
                            SQLAnyUtils.buildNameWithOwner(column.getName(), column.getType().getTypeName()), column
                                    .asColumnReference()));
                }
            }

            _joinedTableColumnComboBox.setModel(new DefaultComboBoxModel<>(joinTableColumns.toArray()));
            _joinedTableConditionRightComboBox.setModel(new DefaultComboBoxModel<>(joinTableRightColumns.toArray()));

            if (selectedTableColumn != null && selectedTableColumn.length() > 0) {
                _joinedTableColumnComboBox.setSelectedItem(selectedTableColumn);
            }

            if (selectedJoinCondition != null && selectedJoinCondition.length() > 0) {
                _joinedTableConditionRightComboBox.setSelectedItem(selectedJoinCondition);
            }

        }

        /**
         * Null without a schema, a selected joined table or a matching table.
         */
        private DColumn[] _findJoinedTableColumns() {
            final DSchema consolidatedDSchema = _consolidatedDSchema;
            final DTableReference reference = (DTableReference) _joinedTableComboBox.getSelectedUserData();
            if (consolidatedDSchema == null) {
                return null;
            }
            if (reference == null) {
                return null;
            }
            final DTable table = consolidatedDSchema.findTable(reference);
            if (table == null) {
                return null;
            }
            return table.getColumns();
        }

        /**
         * Collects subset-capable columns of upload-capable mapped tables; their presence sets
         * _isSameTableColumn.
         */
        private void _populateComboBox() {
            final TreeSet<SQLAnyIconTextUserData> theList = new TreeSet<>();
            if (_tableMappings == null) {
                return;
            }
            final String selectedColumnName = _sameTableColumnComboBox.getSelectedString();

            // Returns above without mappings, leaving the combo and flag unchanged.
            for (final TableMapping tableMapping : _tableMappings) {

                //upload direction
                if (tableMapping.getDirection() == MappingDirection.BOTH
                        || tableMapping.getDirection() == MappingDirection.UPLOAD) {
                    final DTable table = _consolidatedDSchema.findTable(tableMapping.getConsolidatedTable());

                    for (final DColumn column : table.getColumns()) {
                        //filter out not supported columns
                        if (column.getType().getType().isSupportedForSubset()) {
                            theList.add(new SQLAnyIconTextUserData(MLPluginImageConstants.ICON_CONSCOLUMN,
                                    SQLAnyUtils.buildNameWithOwner(column.getName(), column.getType().getTypeName()),
                                    column.asColumnReference()));
                        }
                    }
                }
            }

            _sameTableColumnComboBox.setModel(new DefaultComboBoxModel<>(theList.toArray()));
            // An empty list disables the same-table option and forces the joined option.
            _isSameTableColumn = !theList.isEmpty();

            if (_isSameTableColumn && selectedColumnName != null && selectedColumnName.length() > 0) {
                _sameTableColumnComboBox.setSelectedItem(selectedColumnName);
            }
        }

        /**
         * Collects every column of download-capable mapped tables for the left condition side.
         */
        private void _populateJoinConditionLeftComboBox() {
            final TreeSet<SQLAnyIconTextUserData> theList = new TreeSet<>();
            if (_tableMappings == null) {
                return;
            }
            final String selectedColumnName = _joinedTableConditionLeftComboBox.getSelectedString();

            for (final TableMapping tableMapping : _tableMappings) {

                //download direction
                if (tableMapping.getDirection() == MappingDirection.BOTH
                        || tableMapping.getDirection() == MappingDirection.DOWNLOAD) {
                    final DTable table = _consolidatedDSchema.findTable(tableMapping.getConsolidatedTable());

                    for (final DColumn column : table.getColumns()) {
                        theList.add(new SQLAnyIconTextUserData(MLPluginImageConstants.ICON_CONSCOLUMN,
                                SQLAnyUtils.buildNameWithOwner(column.getName(), column.getType().getTypeName()),
                                column.asColumnReference()));
                    }
                }
            }

            _joinedTableConditionLeftComboBox.setModel(new DefaultComboBoxModel<>(theList.toArray()));

            if (selectedColumnName != null && selectedColumnName.length() > 0) {
                _joinedTableConditionLeftComboBox.setSelectedItem(selectedColumnName);
            }
        }

        /**
         * The selected joined table must exist; its full name appears between the equals and dot
         * labels.
         */
        private void _updateJoinedTableConditionRightLabel() {

            _joinedTableConditionRightLabel.setText(((DTableReference) _joinedTableComboBox
                    .getSelectedUserData())
                    .getFullName());
        }

        public boolean verify() {
            // Only the same-table filter of a remote subset is checked for a valid column name.
            if (_downloadSubset == DownloadSubset.REMOTE && _sameTableRadioButton.isSelected()) {
                DColumnReference columnRef = (DColumnReference) _sameTableColumnComboBox.getSelectedUserData();
                if (!columnRef.isColumnNameValid()) {
                    Support.showError(getJDialog(),
                            Support.getString("SYNCMODEL_ERRM_COLUMN_NAME_EMPTY"));
                    _sameTableColumnComboBox.requestFocusInWindow();
                    return false;
                }
            }

            return true;
        }

        @Override
        public boolean deploy() {
            // Writes nothing unless subsetting by remote was chosen.
            if (_downloadSubset != DownloadSubset.REMOTE) {
                return true;
            }

            // The join flag goes to the defaults and every mapping before the per-table rules.
            boolean join = _joinedTableRadioButton.isSelected();
            _syncSettings.setRemoteDownloadSubsetJoin(join);

            for (TableMapping tableMapping : _tableMappings) {
                assert (tableMapping.getSyncSettings() != null);
                tableMapping.getSyncSettings().setRemoteDownloadSubsetJoin(join);
            }

            // Same-table filter: tables with the chosen column filter by it, and others fall back
            // to no subset.
            if (!join) {

                // The column reference chosen in the combo, looked up by name in each mapped
                // table.
                DColumnReference remoteColumn = (DColumnReference) _sameTableColumnComboBox
                        .getSelectedUserData();
                // A non-key filter column is added to the shadow table extra columns.
                for (TableMapping tableMapping : _tableMappings) {
                    DColumn consolidatedColumn = _consolidatedDSchema.findTable(
                            tableMapping.getConsolidatedTable()).findColumn(remoteColumn, false);
                    SyncSettings syncSettings = tableMapping.getSyncSettings();
                    if (consolidatedColumn != null) {
                        syncSettings.setRemoteDownloadSubsetNonJoinColumn(remoteColumn);
                        if (!consolidatedColumn.isPrimaryKey()) {
                            syncSettings.addShadowTableExtraColumn(remoteColumn);
                        }
                    } else {
                        syncSettings.setDownloadSubset(DownloadSubset.NONE);
                    }
                }

            } else {

                // Joined filter: the four combo values are stored in the defaults, then adjusted
                // per table.
                DTableReference joinTable = (DTableReference) _joinedTableComboBox
                        .getSelectedUserData();

                DColumnReference joinColumn = (DColumnReference) _joinedTableColumnComboBox
                        .getSelectedUserData();

                DColumnReference left = (DColumnReference) _joinedTableConditionLeftComboBox
                        .getSelectedUserData();

                DColumnReference right = (DColumnReference) _joinedTableConditionRightComboBox
                        .getSelectedUserData();

                // The default settings keep the full join even where tables fall back below.
                _syncSettings.setRemoteDownloadSubsetJoinTable(joinTable);
                _syncSettings.setRemoteDownloadSubsetJoinColumn(joinColumn);
                _syncSettings.setRemoteDownloadSubsetJoinLeft(left);
                _syncSettings.setRemoteDownloadSubsetJoinRight(right);

                // Per table: without the left condition column there is no subset; the joined
                // table filters directly by the matched column; any other table stores the full
                // join.
                for (TableMapping tableMapping : _tableMappings) {

                    DTableReference consolidatedTableRef = tableMapping.getConsolidatedTable();
                    DTable consolidatedTable = _consolidatedDSchema
                            .findTable(consolidatedTableRef);

                    DColumn consolidatedColumn = consolidatedTable.findColumn(left, false);
                    SyncSettings syncSettings = tableMapping.getSyncSettings();

                    // Both the subset and the join are turned off for this table.
                    if (consolidatedColumn == null) {
                        syncSettings.setDownloadSubset(DownloadSubset.NONE);
                        syncSettings.setRemoteDownloadSubsetJoin(false);

                    } else if (consolidatedTableRef.equals(joinTable)) {

                        // The joined table needs no join with itself; its own matched column
                        // filters it, and a non-key column is added as a shadow extra column.
                        syncSettings.setRemoteDownloadSubsetJoin(false);

                        DColumn consJoinColumn = _consolidatedDSchema.findTable(
                                consolidatedTableRef).findColumn(joinColumn, false);

                        syncSettings.setRemoteDownloadSubsetNonJoinColumn(joinColumn);

                        if (!consJoinColumn.isPrimaryKey()) {
                            syncSettings.addShadowTableExtraColumn(joinColumn);
                        }

                    } else {

                        // Full join stored for this table; a non-key left column becomes a shadow
                        // extra column.
                        syncSettings.setRemoteDownloadSubsetJoinTable(joinTable);
                        syncSettings.setRemoteDownloadSubsetJoinColumn(joinColumn);
                        syncSettings.setRemoteDownloadSubsetJoinLeft(left);
                        syncSettings.setRemoteDownloadSubsetJoinRight(right);

                        if (!consolidatedColumn.isPrimaryKey()) {
                            syncSettings.addShadowTableExtraColumn(left);
                        }

                    }
                }

            }

            return true;
        }

        public void showHelp(boolean isTopic) {
            Support.showHelpIndex("HELP_ML_SYNCMODEL_WIZ_DOWNLOAD_SUBSET_REMOTE", _dialogSupport,
                    isTopic);
        }

        /**
         * Always continues to upload conflict detection.
         */
        @Override
        public int onWizardNext() {
            if (super.onWizardNext() == -1) {
                return -1;
            }
            return _uploadConflictDetectionPageIndex;
        }

        @Override
        public void releaseResources() {
            _sameTableRadioButton.removeItemListener(this);
            _joinedTableRadioButton.removeItemListener(this);
            _joinedTableComboBox.removeItemListener(this);

            super.releaseResources();
        }

        /**
         * A new joined table refreshes its column combos and the condition label; radio changes
         * only re-evaluate enablement.
         */
        @Override
        public void itemStateChanged(ItemEvent event) {
            Object source = event.getSource();
            if (source == _joinedTableComboBox) {
                _populateJoinedTableColumnComboBoxes();
                _updateJoinedTableConditionRightLabel();

            } else {
                enableComponents();
            }
        }
  }

    /**
     * Collects a table list and a SQL expression for a custom download subset; both are written to
     * the defaults and every mapping.
     */
    private class SyncModelWizDownloadSubsetCustomPage
        extends SQLAnyBaseWizardPageController implements Initializable {

        private boolean             _init;

        private SQLAnyTextField     _customTablesTextField;
        private SQLAnyEditor        _customExpressionEditor;

        private SybMultiLineLabel   _customMultiLineLabel;

        private SQLAnyLabel         _customTablesLabel;
        private SQLAnyLabel         _customExpressionLabel;

        /**
         * Label, table list field and a SQL editor that takes the extra height.
         */
        private SyncModelWizDownloadSubsetCustomPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, MLPluginImageConstants.ICON_SYNCMODEL_WIZ, Support
                    .getString("SYNCMODEL_WIZ_WIZT_DOWNLOAD_SUBSET_CUSTOM"), Support
                    .getString("SYNCMODEL_WIZ_WIZD_DOWNLOAD_SUBSET_CUSTOM"),
                    16777312);

            _customMultiLineLabel = new SybMultiLineLabel(Support
                            .getString("SYNCMODEL_WIZ_SENT_SUBSET_CUSTOM"));

            _panel.add(_customMultiLineLabel, 1, 0, 0, 1, 1.0, 0.0, 17,
                    2, SQLAnyPanelConstants.INSETS, 0, 0);

            _customTablesLabel = new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_LBCM_SUBSET_CUSTOM_SQL_TABLES"));
            _customTablesTextField = new SQLAnyTextField();
            _customTablesLabel.setLabelFor(_customTablesTextField);

            _panel.add(_customTablesLabel, 1, 1, 1, 1, 0.0, 0.0, 17,
                    0, SQLAnyPanelConstants.INSETS, 0, 0);

            _panel.add(_customTablesTextField, 1, 2, 0, 1, 1.0, 0.0, 17,
                    2, SQLAnyPanelConstants.INSETS, 0, 0);

            _customExpressionLabel = new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_LBCM_SUBSET_CUSTOM_SQL_EXPRESSION"));
            _customExpressionEditor = new SQLAnyEditor();
            _customExpressionLabel.setLabelFor(_customExpressionEditor);

            _panel.add(_customExpressionLabel, 1, 3, 1, 1, 0.0, 0.0, 17,
                    0, SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_customExpressionEditor.getScrollPane(), 1, 4, 0, 1, 1.0, 1.0,
                    17, 1,
                    SQLAnyPanelConstants.INSETS, 0, 0);

            init();
        }

        /**
         * Prefills both inputs from the settings once they exist.
         */
        @Override
        public void init() {
            if (_init)
                return;
            if (_syncSettings == null)
                return;

            // Stored values may be null; they are passed to the controls unchanged.
            _customTablesTextField.setText(_syncSettings.getCustomDownloadSubsetTableList());
            _customExpressionEditor.setText(_syncSettings.getCustomDownloadSubsetWhereClauses());

            _init = true;
        }

        /**
         * For a custom subset only the SQL expression is required; the table list may stay empty.
         */
        public boolean verify() {
            if (_downloadSubset == DownloadSubset.CUSTOM) {
                if (_customExpressionEditor.getText().trim().length() == 0) {
                    Support.showError(getJDialog(),
                            Support.getString("SYNCMODEL_ERRM_SQL_EXPRESSION_EMPTY"));
                    _customExpressionEditor.requestFocusInWindow();
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean deploy() {
            // Nothing is written unless the custom subset was chosen.
            if (_downloadSubset != DownloadSubset.CUSTOM)
                return true;

            // Both texts are trimmed; the table list is optional.
            String tableList = _customTablesTextField.getText().trim();
            String sql = _customExpressionEditor.getText().trim();

            // Empty text is stored as null.
            if (tableList.length() == 0)
                tableList = null;
            if (sql.length() == 0)
                sql = null;

            // The defaults and every mapping get the same two values.
            _syncSettings.setCustomDownloadSubsetTableList(tableList);
            _syncSettings.setCustomDownloadSubsetWhereClauses(sql);

            SyncSettings syncSettings;
            for (TableMapping tableMapping : _tableMappings) {
                syncSettings = tableMapping.getSyncSettings();
                syncSettings.setCustomDownloadSubsetTableList(tableList);
                syncSettings.setCustomDownloadSubsetWhereClauses(sql);
            }

            return true;
        }

        @Override
        public void releaseResources() {
            // The editor needs its own teardown before the base release.
            _customExpressionEditor.destroy();
            super.releaseResources();
        }

        public void showHelp(boolean isTopic) {
            Support.showHelpIndex("HELP_ML_SYNCMODEL_WIZ_DOWNLOAD_SUBSET_CUSTOM", _dialogSupport,
                    isTopic);
        }

        /**
         * Always continues to upload conflict detection.
         */
        @Override
        public int onWizardNext() {
            if (super.onWizardNext() == -1) {
                return -1;
            }
            return _uploadConflictDetectionPageIndex;
        }
    }

    /**
     * Chooses no, row-based or column-based upload conflict detection. Column-based detection
     * falls back to row-based for tables that upload a long column.
     */
    private class SyncModelWizUploadConflictDetectionPage
        extends SQLAnyBaseWizardPageController implements Initializable {

        private boolean           _init;

        private SybRadioButton              _noDetectionRadioButton;
        private SybRadioButton              _rowDetectionRadioButton;
        private SybRadioButton              _columnDetectionRadioButton;

        private SybMultiLineLabel _conflictMultiLineLabel;

        private SybMultiLineLabel _conflictDetectQuesMultiLineLabel;

        private SybMultiLineLabel _noDetectionMultiLineLabel;
        private SybMultiLineLabel _rowDetectionMultiLineLabel;
        private SybMultiLineLabel _columnDetectionMultiLineLabel;
        private SybMultiLineLabel _columnDetectionNoteMultiLineLabel;

        /**
         * Explanation, question and three options with their descriptions.
         */
        private SyncModelWizUploadConflictDetectionPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, MLPluginImageConstants.ICON_SYNCMODEL_WIZ, Support
                    .getString("SYNCMODEL_WIZ_WIZT_UPLOAD_CONFLICT_DETECTION"), Support
                    .getString("SYNCMODEL_WIZ_WIZD_UPLOAD_CONFLICT_DETECTION"),
                    16777312);

            _conflictMultiLineLabel = new SybMultiLineLabel(Support
                            .getString("SYNCMODEL_WIZ_SENT_UPLOAD_CONFLICT"));

            _panel.add(_conflictMultiLineLabel, 1, 0, 0, 1, 1.0, 0.0, 17,
                    2, SQLAnyPanelConstants.INSETS, 0, 0);

            _conflictDetectQuesMultiLineLabel = new SybMultiLineLabel(Support
                            .getString("SYNCMODEL_WIZ_QUES_UPLOAD_CONFLICT"));

            _panel.add(_conflictDetectQuesMultiLineLabel, 1, 1, 0, 1, 1.0, 0.0,
                    17, 2,
                    SQLAnyPanelConstants.INSETS, 0, 0);

            _noDetectionRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_CONFLICT_NONE"));
            _noDetectionMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_CONFLICT_NONE"));

            _panel.add(_noDetectionRadioButton, 1, 2, 0, 1, 0.0, 0.0, 17,
                    0, SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
            _panel.add(_noDetectionMultiLineLabel, 1, 3, 0, 1, 1.0, 0.0, 17,
                    2, SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            _rowDetectionRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_CONFLICT_ROW_BASED"));
            _rowDetectionMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_CONFLICT_ROW_BASED"));

            _panel.add(_rowDetectionRadioButton, 1, 4, 0, 1, 0.0, 0.0, 17,
                    0, SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
            _panel.add(_rowDetectionMultiLineLabel, 1, 5, 0, 1, 1.0, 0.0, 17,
                    2, SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            _columnDetectionRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_CONFLICT_COLUMN_BASED"));
            _columnDetectionMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_CONFLICT_COLUMN_BASED"));
            _columnDetectionNoteMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_NOTE_CONFLICT_COLUMN_BASED"));
            _panel.add(_columnDetectionRadioButton, 1, 6, 0, 1, 0.0, 0.0,
                    17, 0,
                    SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
            _panel.add(_columnDetectionMultiLineLabel, 1, 7, 0, 1, 1.0, 0.0,
                    17, 2,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);
            _panel.add(_columnDetectionNoteMultiLineLabel, 1, 8, 0, 1, 1.0, 0.0,
                    17, 2,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            // The three detection modes exclude each other.
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{
                    _noDetectionRadioButton,
                    _rowDetectionRadioButton,
                    _columnDetectionRadioButton});

            _panel.add(Box.createGlue(), 1, 9, 0, 1, 0.0, 1.0, 10,
                    3, SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            init();

        }

        @Override
        public void init() {

            // Selects the stored mode once settings exist; an unknown mode throws.
            if (_init)
                return;
            if (_syncSettings == null) {
                return;
            }
            ConflictDetection conflictDetection = _syncSettings.getConflictDetection();

            if (conflictDetection == ConflictDetection.NONE) {
                _noDetectionRadioButton.setSelected(true);
            } else if (conflictDetection == ConflictDetection.ROW_BASED) {
                _rowDetectionRadioButton.setSelected(true);
            } else if (conflictDetection == ConflictDetection.COLUMN_BASED) {
                _columnDetectionRadioButton.setSelected(true);
            } else {
                throw new IllegalArgumentException();
            }

            _init = true;

        }

        /**
         * Stores the chosen mode in _conflictDetection, which the resolution page reads and may
         * reset to NONE.
         */
        public boolean verify() {
            if (_noDetectionRadioButton.isSelected()) {
                _conflictDetection = ConflictDetection.NONE;
            } else if (_rowDetectionRadioButton.isSelected()) {
                _conflictDetection = ConflictDetection.ROW_BASED;
            } else if (_columnDetectionRadioButton.isSelected()) {
                _conflictDetection = ConflictDetection.COLUMN_BASED;
            } else {
                throw new IllegalArgumentException();
            }

            return true;
        }

        @Override
        public boolean deploy() {

            // The default settings get the chosen mode as-is; tables may differ below.
            _syncSettings.setConflictDetection(_conflictDetection);

            // Iterates _tableMappings, so a mapping array must have been produced by a remote
            // tables page.
            for (TableMapping tm : _tableMappings) {
                boolean userSpecified = false;
                // Only column-based detection is checked per table; other modes are copied
                // unchanged.
                if (_conflictDetection == ConflictDetection.COLUMN_BASED) {
                    // Look for long columns among the uploaded columns.
                    DTable remoteTable = _remoteDSchema.findTable(tm.getRemoteTable());
                    // Only the upload mappings matter, since conflicts arise on upload.
                    ColumnMapping[] cms = tm.getUploadMappings();
                    for (ColumnMapping cm : cms) {
                        // Each uploaded column's remote type is checked. For example, a table
                        // uploading one long text column gets ROW_BASED, while its neighbours keep
                        // COLUMN_BASED.
                        if (remoteTable.findColumn(cm.getRemoteColumn(), false)
                                .getType().getType().isLong()) {
                            // A long column was found: use row-based detection for this table.
                            tm.getSyncSettings().setConflictDetection(ConflictDetection.ROW_BASED);
                            userSpecified = true;
                            break;
                        }
                    }
                }
                // Tables without a long uploaded column take the chosen mode.
                if (!userSpecified) {
                    tm.getSyncSettings().setConflictDetection(_conflictDetection);
                }
            }

            return true;
        }

        public void showHelp(boolean isTopic) {
            Support.showHelpIndex("HELP_ML_SYNCMODEL_WIZ_UPLOAD_CONFLICT_DETECTION", _dialogSupport,
                    isTopic);
        }

        @Override
        public int onWizardNext() {
            if (super.onWizardNext() == -1) {
                return -1;
            }
            int panelIndex;
            // No detection skips conflict resolution and goes straight to the comment page.
            if (_noDetectionRadioButton.isSelected()) {
                panelIndex = _commentPageIndex;
            } else if (_rowDetectionRadioButton.isSelected()) {
                panelIndex = _uploadConflictResolutionPageIndex;
            } else if (_columnDetectionRadioButton.isSelected()) {
                panelIndex = _uploadConflictResolutionPageIndex;
            } else {
                assert (false) : "Unknown conflict detection option";
                panelIndex = -1;
            }
            return panelIndex;
        }
    }

    /**
     * Chooses how detected conflicts are resolved: consolidated wins, remote wins, by timestamp
     * column, or custom. The timestamp option is offered only when a suitable column exists.
     */
    private class SyncModelWizUploadConflictResolutionPage extends
            SQLAnyBaseWizardPageController implements ItemListener,
            Initializable {

        private SybRadioButton _consolidatedWinsRadioButton;
        private SybRadioButton _remoteWinsRadioButton;
        private SybRadioButton _timestampRadioButton;
        private SybRadioButton _customRadioButton;
        private SybMultiLineLabel _timestampMultiLineLabel;
        private SQLAnyLabel _timestampColumnLabel;
        private SQLAnyComboBox _timestampColumnComboBox;
        private SybMultiLineLabel _timestampNoteMultiLineLabel;
        private SybMultiLineLabel _conflictResolveQuesMultiLineLabel =
                new SybMultiLineLabel(
                        Support.getString("SYNCMODEL_WIZ_QUES_CONFLICT_RESOLVE"));
        private SybMultiLineLabel _consolidatedWinsMultiLineLabel;
        private SybMultiLineLabel _remoteWinsMultiLineLabel;
        private SybMultiLineLabel _customMultiLineLabel;
        private SQLAnyGridBagPanel _timestampSubPanel;
        /**
         * True when at least one mapped, uploadable consolidated column of period type has an
         * enabled remote mapping; set by _populateComboBox.
         */
        private boolean _isTimestampColumn;
        private boolean _init;

        /**
         * Builds four options; the timestamp option has a sub panel with the column combo and a
         * note.
         */
        private SyncModelWizUploadConflictResolutionPage(
                SCDialogSupport dialogSupport) {
            super(
                    dialogSupport,
                    MLPluginImageConstants.ICON_SYNCMODEL_WIZ,
                    Support.getString("SYNCMODEL_WIZ_WIZT_UPLOAD_CONFLICT_RESOLUTION"),
                    Support.getString("SYNCMODEL_WIZ_WIZD_UPLOAD_CONFLICT_RESOLUTION"),
                    16777312);

            _panel.add(_conflictResolveQuesMultiLineLabel, 1, 0, 0, 1, 1, 0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS, 0, 0);

            _consolidatedWinsRadioButton =
                    new SybRadioButton(
                            Support.getString("SYNCMODEL_WIZ_RADB_RESOLVE_CONSOLIDATED_WINS"));
            _consolidatedWinsMultiLineLabel =
                    new SybMultiLineLabel(
                            Support.getString("SYNCMODEL_WIZ_SENT_RESOLVE_CONSOLIDATED_WINS"));
            _panel.add(_consolidatedWinsRadioButton, 1, 1, 0, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
            _panel.add(_consolidatedWinsMultiLineLabel, 1, 2, 0, 1, 1, 0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            _remoteWinsRadioButton =
                    new SybRadioButton(
                            Support.getString("SYNCMODEL_WIZ_RADB_RESOLVE_REMOTE_WINS"));
            _remoteWinsMultiLineLabel =
                    new SybMultiLineLabel(
                            Support.getString("SYNCMODEL_WIZ_SENT_RESOLVE_REMOTE_WINS"));
            _panel.add(_remoteWinsRadioButton, 1, 3, 0, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
            _panel.add(_remoteWinsMultiLineLabel, 1, 4, 0, 1, 1, 0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            _timestampRadioButton =
                    new SybRadioButton(
                            Support.getString("SYNCMODEL_WIZ_RADB_RESOLVE_TIMESTAMP"));
            _timestampMultiLineLabel =
                    new SybMultiLineLabel(
                            Support.getString("SYNCMODEL_WIZ_SENT_RESOLVE_TIMESTAMP"));
            _panel.add(_timestampRadioButton, 1, 6, 0, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
            _panel.add(_timestampMultiLineLabel, 1, 7, 0, 1, 1, 0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            _timestampSubPanel =
                    new SQLAnyGridBagPanel(
                            SQLAnyPanelConstants.INSETS_INDENT_NONE);
            _timestampColumnLabel =
                    new SQLAnyLabel(
                            Support.getString("SYNCMODEL_WIZ_LBCM_RESOLVE_TIMESTAMP_COLUMN"));

            _timestampColumnComboBox = new SQLAnyComboBox();

            _timestampColumnLabel.setLabelFor(_timestampColumnComboBox);

            _timestampSubPanel.add(_timestampColumnLabel, 0, 1, 1, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);

            _timestampSubPanel.add(_timestampColumnComboBox, 1, 1, 0, 1, 1, 0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);

            _timestampNoteMultiLineLabel =
                    new SybMultiLineLabel(
                            Support.getString("SYNCMODEL_WIZ_NOTE_RESOLVE_TIMESTAMP"));

            _timestampSubPanel.add(_timestampNoteMultiLineLabel, 0, 2, 0, 1, 1,
                    0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);

            _panel.add(_timestampSubPanel, 1, 8, 0, 1, 1, 0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            _customRadioButton =
                    new SybRadioButton(
                            Support.getString("SYNCMODEL_WIZ_RADB_RESOLVE_CUSTOM"));
            _customMultiLineLabel =
                    new SybMultiLineLabel(
                            Support.getString("SYNCMODEL_WIZ_SENT_RESOLVE_CUSTOM"));
            _panel.add(_customRadioButton, 1, 9, 0, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
            _panel.add(_customMultiLineLabel, 1, 10, 0, 1, 1, 0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            // All four resolution options exclude each other.
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {
                    _remoteWinsRadioButton, _consolidatedWinsRadioButton,
                    _timestampRadioButton, _customRadioButton });

            _panel.add(Box.createGlue(), 1, 11, 0, 1, 0, 1,
                    GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            init();

        }

        /**
         * Selects the stored resolution once settings exist; an unknown value throws.
         */
        public void init() {
            if (_init) {
                return;
            }

            if (_syncSettings == null) {
                return;
            }

            // The stored resolution decides the initial button.
            ConflictResolution resolution =
                    _syncSettings.getConflictResolution();
            if (resolution == ConflictResolution.CONSOLIDATED) {
                _consolidatedWinsRadioButton.setSelected(true);
            } else if (resolution == ConflictResolution.REMOTE) {
                _remoteWinsRadioButton.setSelected(true);
            } else if (resolution == ConflictResolution.TIMESTAMP) {
                _timestampRadioButton.setSelected(true);
            } else if (resolution == ConflictResolution.CUSTOM) {
                _customRadioButton.setSelected(true);
            } else {
                throw new IllegalArgumentException();
            }

            // Listeners are added after the initial selection.
            _consolidatedWinsRadioButton.addItemListener(this);
            _remoteWinsRadioButton.addItemListener(this);
            _timestampRadioButton.addItemListener(this);
            _customRadioButton.addItemListener(this);

            _init = true;

        }

        /**
         * Timestamp controls are enabled only when candidate columns exist. A timestamp choice
         * without candidates is switched to consolidated wins.
         */
        public void enableComponents() {
            boolean timestampType = _timestampRadioButton.isSelected();
            // The option and its texts are disabled as a whole when no column qualifies.
            _timestampRadioButton.setEnabled(_isTimestampColumn);
            _timestampMultiLineLabel.setEnabled(_isTimestampColumn);
            _timestampNoteMultiLineLabel.setEnabled(_isTimestampColumn);
            _timestampColumnLabel
                    .setEnabled(timestampType && _isTimestampColumn);
            _timestampColumnComboBox.setEnabled(timestampType
                    && _isTimestampColumn);
            // Keeps the wizard from finishing with a timestamp resolution that has no column.
            if (timestampType && !_isTimestampColumn) {
                _consolidatedWinsRadioButton.setSelected(true);
            }
        }

        /**
         * Only the timestamp column list depends on upstream pages.
         */
        public void refresh() {
            _populateComboBox();
        }

        /**
         * Collects consolidated columns of period type in upload-capable mappings, kept only when
         * their column mapping is enabled and points to an existing remote column.
         */
        private void _populateComboBox() {
            TreeSet consolidatedColumns = new TreeSet();

            // Without mappings the combo and _isTimestampColumn keep their previous state.
            if (_tableMappings == null) {
                return;
            }

            // Previous selection, restored after the rebuild when candidates exist.
            String currentColumn =
                    _timestampColumnComboBox.getSelectedString();

            for (int i = 0; i < _tableMappings.length; ++i) {
                TableMapping tableMapping = _tableMappings[i];
                // Only BOTH and UPLOAD mappings can have upload conflicts.
                if (tableMapping.getDirection() == MappingDirection.BOTH
                        || tableMapping.getDirection() == MappingDirection.UPLOAD) {

                    // Remote and consolidated tables of the mapping, used to confirm that each
                    // column has a live counterpart.
                    DTable remoteTable =
                            _remoteDSchema.findTable(tableMapping.getRemoteTable());

                    DTable cTable =
                            _consolidatedDSchema.findTable(tableMapping.getConsolidatedTable());

                    for (DColumn cColumn : cTable.getColumns()) {

                        // Looks up the column mapping by consolidated column reference.
                        ColumnMapping mapping =
                                tableMapping.findMapping(cColumn.asColumnReference());

                        DColumn remoteColumn = null;
                        // Disabled mappings, such as the download timestamp column disabled in the
                        // outer deploy, do not qualify.
                        if (mapping != null && mapping.isEnabled()) {
                            remoteColumn =
                                    remoteTable.findColumn(
                                            mapping.getRemoteColumn(), false);
                        }

                        // For example, a period-typed "last_modified" column mapped to a remote
                        // column is offered; an unmapped one is not.
                        if (remoteColumn != null
                                && cColumn.getType().getType().isPeriod()) {

                            consolidatedColumns.add(new SQLAnyIconTextUserData(
                                    MLPluginImageConstants.ICON_CONSCOLUMN,
                                    SQLAnyUtils.buildNameWithOwner(
                                            cColumn.getName(),
                                            cColumn.getType().getTypeName()),
                                    cColumn.asColumnReference()));

                        }
                    }

                }
            }

            _timestampColumnComboBox
                    .setModel(new DefaultComboBoxModel(consolidatedColumns
                            .toArray()));

            // Empty means no timestamp resolution is possible, and enableComponents then disables
            // the option.
            _isTimestampColumn = !(consolidatedColumns.isEmpty());

            // Restored only when the combo has entries.
            if (_isTimestampColumn && currentColumn != null
                    && currentColumn.length() > 0) {
                _timestampColumnComboBox.setSelectedItem(currentColumn);
            }

        }

        /**
         * Checks the timestamp resolution when detection is on. With no column to select,
         * detection is turned off (with a warning) instead of blocking the wizard.
         */
        public boolean verify() {

            if (_conflictDetection != ConflictDetection.NONE) {

                // Only the timestamp option needs a column.
                if (_timestampRadioButton.isSelected()) {

                    DColumnReference columnRef =
                            (DColumnReference) _timestampColumnComboBox.getSelectedUserData();
                    // Null means the combo is empty.
                    if (columnRef == null) {

                        Support.showWarning(getJDialog(), Support
                                .getString("SYNCMODEL_WARN_TIMESTAMP_RESOLUTION_NOT_POSSIBLE"));
                        // Turns detection off and re-runs the detection page's deploy, so the
                        // defaults and every mapping are rewritten with NONE.
                        _conflictDetection = ConflictDetection.NONE;
                        _uploadConflictDetectionPage.deploy();

                        return true;

                    } else if (!columnRef.isColumnNameValid()) {
                        // A selected column with an invalid name blocks the wizard and moves focus
                        // to the combo.
                        Support.showError(getJDialog(), Support
                                .getString("SYNCMODEL_ERRM_COLUMN_NAME_EMPTY"));
                        _timestampColumnComboBox.requestFocusInWindow();
                        return false;
                    }

                }

            }

            return true;

        }

        /**
         * Writes the chosen resolution to the defaults and every mapping. For timestamp
         * resolution, a table that does not map the chosen column, or whose column is not of
         * period type, has its detection turned off instead.
         */
        public boolean deploy() {

            DColumnReference timestampCol = null;

            // No detection means no resolution; the detection page already wrote NONE.
            if (_conflictDetection == ConflictDetection.NONE) {
                return true;
            }

            ConflictResolution conflictResolution = null;

            // Turns the selected button into a ConflictResolution; no selection throws.
            if (_consolidatedWinsRadioButton.isSelected()) {
                conflictResolution = ConflictResolution.CONSOLIDATED;
            } else if (_remoteWinsRadioButton.isSelected()) {
                conflictResolution = ConflictResolution.REMOTE;
            } else if (_timestampRadioButton.isSelected()) {
                conflictResolution = ConflictResolution.TIMESTAMP;
                timestampCol =
                        (DColumnReference) _timestampColumnComboBox.getSelectedUserData();
            } else if (_customRadioButton.isSelected()) {
                conflictResolution = ConflictResolution.CUSTOM;
            } else {
                throw new IllegalArgumentException();
            }

            // The default settings always get the chosen resolution.
            _syncSettings.setConflictResolution(conflictResolution);

            for (int i = 0; i < _tableMappings.length; ++i) {

                TableMapping tableMapping = _tableMappings[i];
                SyncSettings syncSettings = tableMapping.getSyncSettings();

                // Timestamp resolution is applied per table, only where the chosen column is
                // mapped.
                if (conflictResolution == ConflictResolution.TIMESTAMP) {

                    DTable cTable =
                            _consolidatedDSchema.findTable(tableMapping.getConsolidatedTable());

                    // found becomes true only when one of the table's column mappings has exactly
                    // the chosen consolidated column reference.
                    boolean found = false;
                    ColumnMapping[] mappings = tableMapping.getMappings();
                    for (int j = 0; j < mappings.length; ++j) {

                        ColumnMapping mapping = mappings[j];
                        DColumnReference cColRef =
                                mapping.getConsolidatedColumn();

                        // equals on the reference decides; a table with a similar but distinct
                        // column does not match.
                        if (cColRef != null && cColRef.equals(timestampCol)) {
                            found = true;
                            break;
                        }

                    }

                    // The chosen column is looked up in this table to check its type.
                    DColumn timestampColumn =
                            cTable.findColumn(timestampCol, false);

                    // For example, with column "last_modified", table Orders that maps it keeps
                    // timestamp resolution, and table Regions without it gets detection NONE.
                    if (!found || !timestampColumn.getType().getType().isPeriod()) {
                        syncSettings
                                .setConflictDetection(ConflictDetection.NONE);
                    } else {
                        syncSettings.setConflictResolution(conflictResolution);
                        syncSettings.setTimestampConflictColumn(timestampCol);
                    }

                } else {
                    // Non-timestamp resolutions apply to every table unchanged.
                    syncSettings.setConflictResolution(conflictResolution);
                }

            }
            return true;
        }

        public void showHelp(boolean modalHint) {
            Support.showHelpIndex(
                    "HELP_ML_SYNCMODEL_WIZ_UPLOAD_CONFLICT_RESOLUTION",
                    _dialogSupport, modalHint);
        }

        /**
         * Removes the four listeners added in init.
         */
        public void releaseResources() {
            _consolidatedWinsRadioButton.removeItemListener(this);
            _remoteWinsRadioButton.removeItemListener(this);
            _timestampRadioButton.removeItemListener(this);
            _customRadioButton.removeItemListener(this);
            super.releaseResources();
        }

        /**
         * Any option change re-evaluates the timestamp controls.
         */
        public void itemStateChanged(ItemEvent e) {
            enableComponents();
        }

    }

    /**
     * Collects the publication name, script version and a free-text comment, all stored on the
     * model at finish.
     */
    private class SyncModelWizCommentPage extends SQLAnyBaseWizardPageController {

        private SQLAnyTextField _publicationTextField;
        private SQLAnyTextField _versionTextField;
        private SQLAnyTextArea _commentTextArea;
        private SybMultiLineLabel _publicationAndVersionTextMultiLineLabel =
                new SybMultiLineLabel(
                        Support.getString("SYNCMODEL_WIZ_SENT_PUBLICATION_AND_VERSION"));
        private SQLAnyLabel _publicationTextLabel;
        private SQLAnyLabel _versionTextLabel;
        private SQLAnyLabel _commentTextLabel;

        /**
         * Two text fields and a comment area, each with its label.
         */
        private SyncModelWizCommentPage(SCDialogSupport dialogSupport) {
            super(
                    dialogSupport,
                    MLPluginImageConstants.ICON_SYNCMODEL_WIZ,
                    Support.getString("SYNCMODEL_WIZ_WIZT_COMMENT"),
                    Support.getString("SYNCMODEL_WIZ_WIZD_COMMENT"),
                    16777312);

            _panel.add(_publicationAndVersionTextMultiLineLabel, 1, 0, 0, 1, 1,
                    0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS, 0, 0);

            _publicationTextField = new SQLAnyTextField();
            _publicationTextField
                    .setPreferredWidth(400);
            _publicationTextLabel =
                    new SQLAnyLabel(
                            Support.getString("SYNCMODEL_WIZ_QUEM_PUBLICATION_NAME"));
            _publicationTextLabel.setLabelFor(_publicationTextField);
            _panel.add(_publicationTextLabel, 1, 1, 0, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_publicationTextField, 1, 2, 0, 1, 1, 0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);

            _versionTextField = new SQLAnyTextField();
            _versionTextField
                    .setPreferredWidth(400);
            _versionTextLabel =
                    new SQLAnyLabel(
                            Support.getString("SYNCMODEL_WIZ_QUEM_VERSION_NAME"));
            _versionTextLabel.setLabelFor(_versionTextField);
            _panel.add(_versionTextLabel, 1, 3, 0, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_versionTextField, 1, 4, 0, 1, 1, 0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);

            _commentTextArea = new SQLAnyTextArea();
            _commentTextArea.getScrollPane().setPreferredSize(
                    new Dimension(
                            400, 100));
            _commentTextLabel =
                    new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_SNTM_COMMENT"));
            _commentTextLabel.setLabelFor(_commentTextArea);
            _panel.add(_commentTextLabel, 1, 5, 0, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_commentTextArea.getScrollPane(), 1, 6, 0, 1, 1, 1,
                    GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);
        }

        /**
         * Both fields are reset to the model name whenever the page is refreshed, which the name
         * page requests on every name edit. Earlier edits here are then overwritten.
         */
        public void refresh() {
            _publicationTextField.setText(_modelName);
            _versionTextField.setText(_modelName);
        }

        /**
         * Publication name and script version are required; blank values are rejected with focus
         * on the field.
         */
        public boolean verify() {

            if (_publicationTextField.getText().trim().length() == 0) {
                Support.showError(getJDialog(), Support
                        .getString("SYNCMODEL_ERRM_PUBLICATION_NAME_EMPTY"));
                _publicationTextField.requestFocusInWindow();
                return false;
            }

            if (_versionTextField.getText().trim().length() == 0) {
                Support.showError(getJDialog(), Support
                        .getString("SYNCMODEL_ERRM_SCRIPT_VERSION_EMPTY"));
                _versionTextField.requestFocusInWindow();
                return false;
            }

            return true;
        }

        /**
         * Stores trimmed publication and version; the comment is stored as typed, untrimmed.
         */
        public boolean deploy() {

            // set the publication name
            _syncModel.setPublicationName(_publicationTextField.getText()
                    .trim());

            // set the script version
            _syncModel.setScriptVersion(_versionTextField.getText().trim());

            // set the description/comment
            _syncModel.setDescription(_commentTextArea.getText());

            return true;
        }

        public void showHelp(boolean modalHint) {
            Support.showHelpIndex("HELP_ML_SYNCMODEL_WIZ_COMMENT",
                    _dialogSupport, modalHint);
        }

    }

    /**
     * Shows the model name and file, and a completion or problem message depending on whether
     * every mapping is valid.
     */
    private class SyncModelWizCompletionPage extends SQLAnyBaseWizardPageController
    {

        /**
         * Fills the name and file labels when known, then shows the completion text only if
         * mappings and a remote schema exist and every mapping passes isValid.
         */
        @Override
        public void refresh()
        {
            // Starts false, so missing mappings, a missing remote schema or an empty mapping array
            // all show the problem panel.
            boolean allValid = false;
            // Name and file labels keep their previous text until both values are known.
            if (_modelName != null && _fileName != null)
            {
                _nameTextMultiLineLabel.setText(MessageText.format(Support.getString("SYNCMODEL_WIZ_SNCM_COMPLETION_NAME"), new Object[] {
                    _modelName
                }));
                _fileTextLabel.setText(_fileName);
            }
            if (_tableMappings != null && _remoteDSchema != null)
            {
                for (TableMapping mapping : _tableMappings)
                {
                    // The first invalid mapping stops the loop and leaves allValid false.
                    allValid = mapping.isValid(_consolidatedDSchema, _remoteDSchema);
                    if (!allValid)
                    {
                        break;
                    }
                }
            }
            // Both sub panels occupy row 2; exactly one is visible.
            _completeSubPanel.setVisible(allValid);
            _incompleteSubPanel.setVisible(!allValid);
        }

        public void showHelp(boolean modal)
        {
            Support.showHelpIndex("HELP_ML_SYNCMODEL_WIZ_COMPLETION", _dialogSupport, modal);
        }

        /**
         * Moves focus to Finish so pressing Enter completes the wizard.
         */
        @Override
        public boolean onSetActive()
        {
            boolean onSetActive = super.onSetActive();
            _dialogSupport.getStandardButtonById(SCDialogSupport.FINISH).requestFocusInWindow();
            return onSetActive;
        }

        /**
         * Name, file path, the two alternative status panels sharing row 2, glue, and a closing
         * hint.
         */
        private SyncModelWizCompletionPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport, MLPluginImageConstants.ICON_SYNCMODEL_WIZ, Support.getString("SYNCMODEL_WIZ_WIZT_COMPLETION"), Support.getString("SYNCMODEL_WIZ_WIZD_COMPLETION"), SCDialogSupport.FINISH);
            _panel.add(_nameTextMultiLineLabel, 1, 0, 0, 1, 1.0D, 0.0D, 17, 2, SQLAnyPanelConstants.INSETS, 0, 0);
            _fileTextLabel = new SQLAnyLabel();
            _panel.add(_fileTextLabel, 1, 1, 0, 1, 0.0D, 0.0D, 17, 2, SQLAnyPanelConstants.INSETS_LAST, 0, 0);
            _completeSubPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _completeTextMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_COMPLETION_OK"));
            _completeSubPanel.add(_completeTextMultiLineLabel, 0, 0, 0, 1, 1.0D, 0.0D, 17, 2, SQLAnyPanelConstants.INSETS, 0, 0);
            // Completion panel, visible when every mapping is valid.
            _panel.add(_completeSubPanel, 1, 2, 0, 1, 1.0D, 0.0D, 17, 2, SQLAnyPanelConstants.INSETS_NONE, 0, 0);
            _incompleteSubPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _warningIconLabel = new SQLAnyLabel(new ImageIcon(Support.getWarningImage()));
            _incompleteSubPanel.add(_warningIconLabel, 0, 0, 1, 1, 0.0D, 0.0D, 17, 0, SQLAnyPanelConstants.INSETS, 0, 0);
            _incompleteTextMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_COMPLETION_PROBLEM"));
            _incompleteSubPanel.add(_incompleteTextMultiLineLabel, 1, 0, 0, 1, 1.0D, 0.0D, 17, 2, SQLAnyPanelConstants.INSETS, 0, 0);
            // Problem panel with a warning icon, placed in the same cell as the completion panel.
            _panel.add(_incompleteSubPanel, 1, 2, 0, 1, 1.0D, 0.0D, 17, 2, SQLAnyPanelConstants.INSETS_NONE, 0, 0);
            _panel.add(Box.createGlue(), 1, 3, 0, 1, 0.0D, 1.0D, 10, 3, SQLAnyPanelConstants.INSETS_NONE, 0, 0);
            _finishTextMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_COMPLETION_FINISH"));
            _panel.add(_finishTextMultiLineLabel, 1, 4, 0, 1, 1.0D, 0.0D, 17, 2, SQLAnyPanelConstants.INSETS, 0, 0);
        }

        /**
         * Text set by refresh from the model name.
         */
        private SybMultiLineLabel _nameTextMultiLineLabel = new SybMultiLineLabel();
        private SQLAnyLabel _fileTextLabel;
        private SQLAnyGridBagPanel _completeSubPanel;
        private SybMultiLineLabel _completeTextMultiLineLabel;
        private SQLAnyGridBagPanel _incompleteSubPanel;
        private SQLAnyLabel _warningIconLabel;
        private SybMultiLineLabel _incompleteTextMultiLineLabel;
        private SybMultiLineLabel _finishTextMultiLineLabel;
    }

    /**
     * Final update-schema page: lists the consolidated and remote differences found, or explains
     * that nothing changed, and enables Finish only when there is something to apply.
     */
    private class SyncModelWizUpdateSchemaCompletionPage extends SQLAnyBaseWizardPageController
    {

        /**
         * Decides whether there are updates, stores that in _updatesFound for Finish and the
         * remote page's deploy, and swaps between the difference list and the no-difference panel.
         */
        @Override
        public void refresh()
        {
            // True when a chosen schema has at least one difference. For example,
            // consolidated-only with three differences gives true, while remote-only with an empty
            // remote list gives false.
            boolean updatesFound = _updateConsolidatedSchema && _consolidatedSchemaDiffList.size() > 0 || _updateRemoteSchema && _remoteSchemaDiffList.size() > 0;
            _updatesFound = updatesFound;
            // The text is rebuilt only when something changed, and scrolled back to the top.
            if (updatesFound)
            {
                _diffTextArea.setText(_getDifferencesAsString());
                _diffTextArea.setCaretPosition(0);
            }
            // Difference widgets and the no-difference panel share rows 0 and 1; exactly one group
            // is visible.
            _diffTextLabel.setVisible(updatesFound);
            _diffTextArea.setVisible(updatesFound);
            _diffTextArea.getScrollPane().setVisible(updatesFound);
            _finishTextMultiLineLabel.setVisible(updatesFound);
            _noDiffSubPanel.setVisible(!updatesFound);
            _glue.setVisible(!updatesFound);
        }

        public void showHelp(boolean modal)
        {
            Support.showHelpIndex("HELP_ML_SYNCMODEL_WIZ_COMPLETION_UPDATE_SCHEMA", _dialogSupport, modal);
        }

        /**
         * Finish stays disabled when nothing would be applied.
         */
        @Override
        public void enableComponents()
        {
            setProceedButtonsEnabled(_updatesFound);
        }

        /**
         * Builds the summary: a header per chosen schema followed by its pretty-printed
         * differences, or an unchanged note. The two sections are separated by a newline when both
         * are chosen.
         */
        private String _getDifferencesAsString()
        {
            StringBuilder builder = new StringBuilder();
            // The consolidated section appears only when a consolidated update was chosen, even if
            // its list is empty.
            if (_updateConsolidatedSchema)
            {
                builder.append(Support.getString("SYNCMODEL_WIZ_SENC_COMPLETION_SCHEMA_UPDATE_CONS"));
                builder.append("\n");
                if (_consolidatedSchemaDiffList.size() > 0)
                {
                    // A fresh printer per section; each DiffOp writes itself into it using the
                    // schema diff resources.
                    PrettyPrinter pp = new PrettyPrinter(2, 2);
                    DiffOp op;
                    // The loop body assigns the next operation and the update clause prints it, so
                    // every operation is printed once, in iteration order.
                    for (Iterator iterator = _consolidatedSchemaDiffList.iterator(); iterator.hasNext(); op.toString(pp, SchemaDiffType.getResources())) { op = (DiffOp)iterator.next(); }
                    builder.append(pp.toString());
                } else
                {
                    builder.append(Support.getString("SYNCMODEL_WIZ_SENT_COMPLETION_SCHEMA_UPDATE_UNCHANGED"));
                }
                // Separates the two sections when both schemas are being updated.
                if (_updateRemoteSchema)
                {
                    builder.append("\n");
                }
            }
            // Remote section, built like the consolidated one.
            if (_updateRemoteSchema)
            {
                builder.append(Support.getString("SYNCMODEL_WIZ_SENC_COMPLETION_SCHEMA_UPDATE_REMOTE"));
                builder.append("\n");
                if (_remoteSchemaDiffList.size() > 0)
                {
                    PrettyPrinter pp = new PrettyPrinter(2, 2);
                    DiffOp op;
                    for (Iterator iterator1 = _remoteSchemaDiffList.iterator(); iterator1.hasNext(); op.toString(pp, SchemaDiffType.getResources())) { op = (DiffOp)iterator1.next(); }
                    builder.append(pp.toString());
                } else
                {
                    builder.append(Support.getString("SYNCMODEL_WIZ_SENT_COMPLETION_SCHEMA_UPDATE_UNCHANGED"));
                }
            }
            return builder.toString();
        }

        /**
         * Difference label and read-only text area, a finish hint, and the no-difference panel
         * with its glue in the same rows.
         */
        private SyncModelWizUpdateSchemaCompletionPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport, MLPluginImageConstants.ICON_SYNCMODEL_WIZ, Support.getString("SYNCMODEL_WIZ_WIZT_COMPLETION_SCHEMA_UPDATE"), Support.getString("SYNCMODEL_WIZ_WIZD_COMPLETION_SCHEMA_UPDATE"), SCDialogSupport.FINISH);
            _diffTextArea = new SQLAnyTextArea();
            _diffTextArea.getScrollPane().setPreferredSize(new Dimension(400, 100));
            _diffTextArea.setEditable(false);
            _panel.add(_diffTextLabel, 0, 0, 0, 1, 0.0D, 0.0D, 17, 0, SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_diffTextArea.getScrollPane(), 0, 1, 0, 1, 1.0D, 1.0D, 17, 1, SQLAnyPanelConstants.INSETS_LAST, 0, 0);
            _finishTextMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_COMPLETION_FINISH_SCHEMA_UPDATE"));
            _panel.add(_finishTextMultiLineLabel, 0, 2, 0, 1, 1.0D, 0.0D, 17, 2, SQLAnyPanelConstants.INSETS, 0, 0);
            _noDiffSubPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _informationIconLabel = new SQLAnyLabel(new ImageIcon(Support.getInformationImage()));
            _noDiffSubPanel.add(_informationIconLabel, 0, 0, 1, 1, 0.0D, 0.0D, 17, 0, SQLAnyPanelConstants.INSETS, 0, 0);
            _noDiffTextMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_COMPLETION_SCHEMA_UPDATE_PROBLEM"));
            _noDiffSubPanel.add(_noDiffTextMultiLineLabel, 1, 0, 0, 1, 1.0D, 0.0D, 17, 2, SQLAnyPanelConstants.INSETS, 0, 0);
            // Placed in the difference label's cell; refresh shows one or the other.
            _panel.add(_noDiffSubPanel, 0, 0, 0, 1, 1.0D, 0.0D, 17, 2, SQLAnyPanelConstants.INSETS_NONE, 0, 0);
            // Kept as a field so refresh can hide it while the difference area fills the space.
            _glue = Box.createGlue();
            _panel.add(_glue, 0, 1, 0, 1, 0.0D, 1.0D, 10, 3, SQLAnyPanelConstants.INSETS_NONE, 0, 0);
        }

        /**
         * Header above the difference list; hidden together with it when nothing changed.
         */
        private SQLAnyLabel _diffTextLabel = new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_SENC_COMPLETION_SCHEMA_UPDATE"));
        private SQLAnyTextArea _diffTextArea;
        private SQLAnyGridBagPanel _noDiffSubPanel;
        private SQLAnyLabel _informationIconLabel;
        private SybMultiLineLabel _noDiffTextMultiLineLabel;
        private SybMultiLineLabel _finishTextMultiLineLabel;
        private Component _glue;
    }

}
