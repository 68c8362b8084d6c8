/*
 * Runs a modal wizard that collects deploy settings for a database sync model and then deploys it.
 * showDialog first rejects models whose mappings or event scripts are invalid, then builds a
 * dialog whose controller fills a fixed array of twenty page controllers in display order,
 * recording an index for each page and keeping references to three of them. The controller holds
 * one deploy-settings object; deploy() stamps it with version and generator data, runs script
 * generation, property generation and the deploy as three tasks in a messages dialog, and records
 * the settings in the model only when all three succeed. Helper checks report UL remote mapping
 * gaps and column type problems as warnings or errors.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.mobilink.Database;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseTask;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnySupport;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskCancelledException;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskMessagesDialog;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.Platform;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.deploy.DeploySettings;
import ianywhere.ml.design.generate.DeployException;
import ianywhere.ml.design.generate.FileGenerator;
import ianywhere.ml.design.generate.ScriptGenerationException;
import ianywhere.ml.design.jdbc.DatabaseKind;
import ianywhere.ml.design.mapping.TableMapping;
import ianywhere.ml.design.schema.DColumn;
import ianywhere.ml.design.schema.DSchema;
import ianywhere.ml.design.schema.DSpatialType;
import ianywhere.ml.design.schema.DStringType;
import ianywhere.ml.design.schema.DTable;
import ianywhere.ml.design.schema.DType;
import java.awt.Window;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Wizard dialog that deploys a database sync model.
 */
class DeployWizard extends SQLAnyBaseWizardDialogController {

    //Shell type of the generated command files, chosen by platform
    private static final FileGenerator.ShellType SHELL_TYPE = Platform.isWindows() ? FileGenerator.ShellType.MSDOS
            : FileGenerator.ShellType.SH;

    /**
     * deploy() writes this value into the settings as the deployment name, overriding whatever
     * name they held.
     */
    private static final String CURRENT_DEPLOY_VERSION = DeploySettings.CURRENT_DEPLOY_VERSION;

    //The encoding for console output
    private final String _encodingConsole = SQLAnyUtils.getConsoleEncoding();

    //The encoding for non-console output
    private final String _encodingUTF8 = "utf-8";

    /**
     * Model objects and the names, paths and databases derived from them; releaseResources()
     * clears most of these to null, so none may be used after the dialog is released.
     */
    private ProjectBO _projectBO;
    private SyncModelBO _syncModelBO;
    private DatabaseSyncModel _syncModel;
    private String _syncModelName;
    private String _syncModelDir;
    private String _mlUserName;
    private String _syncProfileName;
    private String _ridFileName;
    private Database _consolidatedDatabase;
    private Database _remoteDatabase;
    private DatabaseKind _remoteKind;

    /**
     * The settings that deploy() reads, stamps and, on success, adds to the model's list of deploy
     * settings.
     */
    private DeploySettings _deploySettings;
    //The deploy settings used for the most recent deploy operation (if any)
    private DeploySettings _lastDeploySettings;
    //A fresh set of deploy settings created from the model
    private DeploySettings _newDeploySettings;

    //True if doing another deploy (reuse some settings from last deploy)
    private boolean _reuseLastDeploy;

    //True if deploying to the consolidated database
    private boolean _deployToConsolidated;

    //True if deploying to the remote database
    private boolean _deployToRemote;

    //True if deploying to the server
    private boolean _deployToServer;

    //True if deploying to a new remote database
    private boolean _newRemote;

    //True if using secure stream to deploy
    private boolean _secureStream;

    //Whether SIS is currently enabled, if so then we'll add SendDownloadAck=ON as default 
    private boolean _sisEnabled;

    //Indices of the wizard pages
    private int _consolidatedPageIndex;

    private int _remoteTypePageIndex;

    private int _newSARemotePageIndex;

    private int _newULRemotePageIndex;

    private int _existingRemotePageIndex;

    private int _userPageIndex;

    private int _commonStreamParmsPageIndex;

    private int _secureStreamTypePageIndex;

    private int _secureStreamServerPageIndex;

    private int _secureStreamClientPageIndex;

    private int _remoteStreamParmsPageIndex;

    private int _serverStreamParmsPageIndex;

    private int _serverVerbosityPageIndex;

    private int _serverOptionsPageIndex;

    private int _remoteSAVerbosityPageIndex;

    private int _remoteSAOptionsPageIndex;

    private int _remoteULOptionsPageIndex;

    private int _sisListenerPageIndex;

    private int _finishPageIndex;
    
    /**
     * Page references kept next to their indices so those pages' controllers can be reached
     * directly.
     */
    private SQLAnyBaseWizardPageController _userPage;
    private SQLAnyBaseWizardPageController _remoteSAOptionsPage;
    private SQLAnyBaseWizardPageController _sisListenerPage;

    /**
     * Show this wizard.
     * 
     * @param parent The parent window.
     * @param projectBO The project.
     * @param syncModelBO The sync model to deploy.
     * @return true if this operation finishes without being canceled.
     */
    static boolean showDialog(Window parent, ProjectBO projectBO, SyncModelBO syncModelBO) {
        // Callers must pass a database sync model; with assertions disabled a wrong type fails at
        // the cast below instead.
        assert syncModelBO.getSyncModel() instanceof DatabaseSyncModel;
        DatabaseSyncModel m = (DatabaseSyncModel) syncModelBO.getSyncModel();

        // Validation happens before any dialog is built, so an invalid model shows only an error
        // and the wizard never opens.
        if (!m.isValidMappings()) {
            Support.showError(parent, Support
                    .getString("DEPLOY_ERRM_INVALID_MAPPING"));
            return false;
        }
        // Scripts are regenerated first and then checked; if regeneration fails, the check is
        // skipped by short-circuit and the same error path runs, listing every script that has
        // errors.
        if (!SyncModelBO.regenerateEventScripts(parent, m, null) || !m.isValidEventScripts()) {
            StringBuilder sb = new StringBuilder();
            sb.append(Support.getString("DEPLOY_SENC_SCRIPT_ERROR_DETAILS"));
            sb.append("\n").append(SyncModelBO.listEventScriptsHavingErrors(m));
            Support.showDetailsError(parent, new DeployException(sb.toString()), Support
                    .getString("DEPLOY_ERRM_SCRIPT_ERROR"));
            return false;
        }

        // The controller is attached before the title and buttons are set; render() shows the
        // modal dialog and its result is returned as the finished-without-cancel flag.
        SCDialogSupport support = Support.createDialogSupport(parent);
        support.setDialogController(new DeployWizard(support, projectBO, syncModelBO));

        support.setTitle(Support.getString("DEPLOY_WIZ_WINT"));
        support.setResizable(true);
        support.setStandardButtons(true);
        support.setModal(true);
        return support.render();
    }

    /** Used by showDialog() */
    private DeployWizard(SCDialogSupport support, ProjectBO projectBO, SyncModelBO syncModelBO) {
        // Exactly twenty slots, one per page added below; the closing assert checks that the count
        // of pages matches this size.
        super(support, new SCPageController[20]);

        _projectBO = projectBO;
        _syncModelBO = syncModelBO;

        assert syncModelBO.getSyncModel() instanceof DatabaseSyncModel;
        _syncModel = (DatabaseSyncModel) syncModelBO.getSyncModel();

        _syncModelName = _syncModel.getName();
        // When the model file's path has no directory part, the provider's save directory is used
        // so generated files still have a location.
        _syncModelDir = SQLAnyUtils.getDirectoryFromPath(_syncModelBO.getFileName());
        if (_syncModelDir == null || _syncModelDir.length() <= 0) 
            _syncModelDir = Support.getProviderBO().getSaveDirectory();

        //If there was at least one successful deploy, then load the most recent
        List l = _syncModel.listDeploySettings();
        // Only the first entry of the stored list is copied, and copying keeps edits in this
        // wizard from changing the model's stored settings; with no prior deploy the field stays
        // null.
        if (l.size() >= 1) {
            _lastDeploySettings = new DeploySettings((DeploySettings) l.get(0));
        }

        //Always create a fresh set of deploy settings
        _newDeploySettings = new DeploySettings(_syncModel);

        // With notification enabled, the fresh settings get SendDownloadAck=ON as their
        // subscription extended options by default.
        _sisEnabled = _syncModel.getNotifierSettings().isEnabled();
        if (_sisEnabled)
            _newDeploySettings.setSubscriptionExtendedOptions("SendDownloadAck=ON");

        // Each index field is set right after its page is stored and i is incremented, so the page
        // order here defines both the array order and the index values.
        int i = 0;
        _pageControllers[i++] = new DeployWizWelcomePage(support);

        _pageControllers[i++] = new DeployWizConsolidatedPage(support);
        _consolidatedPageIndex = i;
        _pageControllers[i++] = new DeployWizRemoteTypePage(support);
        _remoteTypePageIndex = i;
        _pageControllers[i++] = new DeployWizNewSARemotePage(support);
        _newSARemotePageIndex = i;
        _pageControllers[i++] = new DeployWizNewULRemotePage(support);
        _newULRemotePageIndex = i;
        _pageControllers[i++] = new DeployWizExistingRemotePage(support);
        _existingRemotePageIndex = i;
        _pageControllers[i++] = _userPage = new DeployWizUserPage(support);
        _userPageIndex = i;

        _pageControllers[i++] = new DeployWizCommonStreamParmsPage(support);
        _commonStreamParmsPageIndex = i;
        _pageControllers[i++] = new DeployWizSecureStreamTypePage(support);
        _secureStreamTypePageIndex = i;
        _pageControllers[i++] = new DeployWizSecureStreamServerPage(support);
        _secureStreamServerPageIndex = i;
        _pageControllers[i++] = new DeployWizSecureStreamClientPage(support);
        _secureStreamClientPageIndex = i;
        _pageControllers[i++] = new DeployWizRemoteStreamParmsPage(support);
        _remoteStreamParmsPageIndex = i;
        _pageControllers[i++] = new DeployWizServerStreamParmsPage(support);
        _serverStreamParmsPageIndex = i;

        _pageControllers[i++] = new DeployWizServerVerbosityPage(support);
        _serverVerbosityPageIndex = i;
        _pageControllers[i++] = new DeployWizServerOptionsPage(support);
        _serverOptionsPageIndex = i;
        _pageControllers[i++] = new DeployWizRemoteSAVerbosityPage(support);
        _remoteSAVerbosityPageIndex = i;
        _pageControllers[i++] = _remoteSAOptionsPage = new DeployWizRemoteSAOptionsPage(support);
        _remoteSAOptionsPageIndex = i;
        _pageControllers[i++] = new DeployWizRemoteULOptionsPage(support);
        _remoteULOptionsPageIndex = i;
        _pageControllers[i++] = _sisListenerPage = new DeployWizSISListenerPage(support);
        _sisListenerPageIndex = i;

        //This page will be shown last:
        _pageControllers[i++] = new DeployWizFinishPage(support);
        _finishPageIndex = i;

        // i counts the pages stored, so this fails if a page is added or removed without changing
        // the array size above.
        assert i == _pageControllers.length;
    }

    /**
     * Performs the deploy according to the settings provided by this wizard. Shows the progress in
     * a task messages dialog.
     * 
     * @return true on success, false on cancel or error
     */
    public boolean deploy() {
        //Force this deploy to use the kind of remote DB selected in this dialog
        _syncModel.setDeployRemoteKind(_deploySettings.getRemoteDatabaseKind());

        // The installation version and generator name are stamped on every deploy, overwriting any
        // values copied from earlier settings.
        _deploySettings.setDeployInstallationVersion(12);
        _deploySettings.setGeneratedBy(Support.getString("MLPLUGIN_NAME"));
        //Force the deployment name to the current version
        _deploySettings.setDeploymentName(CURRENT_DEPLOY_VERSION);

        // The three tasks are handed to the messages dialog in this order, which runs them while
        // it is displayed; the deploy task uses the settings stamped above.
        ScriptGenerationTask sg = new ScriptGenerationTask(_syncModel);
        PropertyGenerationTask pg = new PropertyGenerationTask(_syncModel);
        DeployTask dg = new DeployTask(_deploySettings, _syncModel, _consolidatedDatabase, false);
        SQLAnyTaskMessagesDialog tmd = new SQLAnyTaskMessagesDialog(Support.getProfile(),
                "AutoCloseMessagesWindow", getJDialog(),
                Support.getString("DEPLOY_TASK_SENE_GENERATING"), new SQLAnyBaseTask[] {
                        sg, pg, dg });
        tmd.display();
        SQLAnyTaskCancelledException ce = null;
        ScriptGenerationException sge = null;
        DeployException de = null;
        // Results are fetched in task order, so the first task that was cancelled or failed throws
        // and the later results are never fetched.
        try {
            sg.getResult();
            pg.getResult();
            dg.getResult();
        } catch (SQLAnyTaskCancelledException ex) {
            ce = ex;
        } catch (ScriptGenerationException ex) {
            sge = ex;
        } catch (DeployException ex) {
            de = ex;
        }

        // Cancel and task failure both yield false, and in either case the settings are not
        // recorded in the model.
        if (ce != null)
            return false;

        //Exceptions from the tasks
        if (sge != null || de != null)
            return false;

        //If successful, save this new set of deploy settings
        _syncModel.addDeploySettings(_deploySettings);

        // Reached only when all three tasks returned results without throwing.
        return true;
    }

    /**
     * Check whether every table mapping is fully mapped in the deploy remote schema. If not, warn
     * the user with the list of tables that are not.
     */
    private boolean isULRemoteFullyMapped() {
        // Every mapping is checked, not just until the first gap, so the warning lists all tables
        // at once, one full table name per line.
        boolean missingMapping = false;
        StringBuffer sb = new StringBuffer();
        assert _remoteKind == DatabaseKind.UL;
        Collection localtables = _syncModel.getTableMappings();
        TableMapping tableMap;
        for (Iterator i = localtables.iterator(); i.hasNext();) {
            tableMap = (TableMapping) i.next();
            DSchema s = _syncModel.getDeployRemoteSchema();
            // A gap is judged against the deploy remote schema; the table name shown comes from
            // that same schema.
            if (!tableMap.isFullyMapped(s)) {
                missingMapping = true;
                DTable t = s.findTable(tableMap.getRemoteTable());
                sb.append(t.getFullName()).append("\n");
            }
        }
        // One warning dialog is shown for all gaps; the method returns false exactly when that
        // warning appeared.
        if (missingMapping) {
            String reason = Support.getString("DEPLOY_ERRM_UL_COLUMN_SUBSET");
            Support.showDetailsWarning(getJDialog(), reason, sb.toString());
        }

        return !missingMapping;
    }
    
    /**
     * Display unsupported, national character, spatial subset and VARBIT warnings.
     * 
     * @return true if displayed without unsupported warnings, false otherwise.
     */
    private boolean displayULRemoteSchemaWarnings()
    {
        // Each builder gathers one category of problem so that each category becomes a single
        // dialog after the scan.
        StringBuilder skippedDefaults = new StringBuilder();
        StringBuilder unsupportedDetails = new StringBuilder();
        StringBuilder ncharDetails = new StringBuilder();
        StringBuilder spatialDetails = new StringBuilder();
        StringBuilder varbitDetails = new StringBuilder();
        
        assert _remoteKind == DatabaseKind.UL;

        Collection localtables = _syncModel.getTableMappings();
        for (Iterator i = localtables.iterator(); i.hasNext();) {
            
            TableMapping tableMap = (TableMapping)i.next();
            // The same remote table name is looked up in two schemas: the deploy remote schema
            // supplies the columns to check, and getASARemoteSchema supplies the column types and
            // defaults that are classified.
            DTable newRemoteTable = _syncModel.getDeployRemoteSchema().findTable(tableMap.getRemoteTable());
            DTable oldRemoteTable = _syncModel.getASARemoteSchema().findTable(tableMap.getRemoteTable());
            
            // Check old remote tables if they exist (they should).
            if (oldRemoteTable != null) {
                
                // Check the columns that also exist in the old remote table.
                for (DColumn newRemoteColumn : newRemoteTable.getColumns()) {
                    // Columns missing from the old table are skipped, so only columns present in
                    // both schemas are classified.
                    DColumn oldRemoteColumn = oldRemoteTable.findColumn(newRemoteColumn, false);
                    if (oldRemoteColumn != null) {
                        DType t = oldRemoteColumn.getType();
                        String col = formatColumn(oldRemoteTable, oldRemoteColumn, t);
                        // Each column lands in at most one type category; an unrecognised support
                        // value stops the scan with an exception instead of being ignored.
                        switch (t.getULSupport()) {
                        case SUPPORTED:
                            break;
                        case UNSUPPORTED:
                            unsupportedDetails.append(col);
                            break;
                        case NCHAR_TOO_LONG:
                            ncharDetails.append(col);
                            break;
                        case SPATIAL_SUBSET_SUPPORTED:
                            spatialDetails.append(col);
                            break;
                        case VARBIT_CONVERTED:
                            varbitDetails.append(col);
                            break;
                        default:
                            throw new IllegalArgumentException("column " + oldRemoteColumn.getName() + " of type " + t.getTypeName() + " has an unknown ULSupport");
                        }
                        // A default with no UL equivalent is listed as table.column: default, with
                        // entries joined by newlines and none trailing, unlike formatColumn
                        // entries, which each end with a line separator.
                        if (oldRemoteColumn.getDefault() != null && oldRemoteColumn.getULEquivalentDefault() == null) {
                            if (skippedDefaults.length() > 0)
                                skippedDefaults.append("\n");
                            skippedDefaults.append(oldRemoteTable.getFullName());
                            skippedDefaults.append(".").append(oldRemoteColumn.getName());
                            skippedDefaults.append(": ").append(oldRemoteColumn.getDefault().trim());
                        }
                    }
                }
            }
        }
        
        // The three type warnings and the defaults warning are shown first and do not change the
        // result; the national-character message is formatted with 32767 as its argument.
        if (ncharDetails.length() > 0) {
            warnDetailsSB(ncharDetails, "DEPLOY_WARN_UL_NATIONAL_CHAR", 32767);            
        }
        
        if (spatialDetails.length() > 0) {
            warnDetailsSB(spatialDetails, "DEPLOY_WARN_UL_SPATIAL_SUBSET");
        }
        
        if (varbitDetails.length() > 0) {
            warnDetailsSB(varbitDetails, "DEPLOY_WARN_UL_VARBIT_CONVERTED");            
        }
        
        if (skippedDefaults.length() > 0) {
            warnDetailsSB(skippedDefaults, "DEPLOY_WARN_UNSUPPORTED_UL_DEFAULT");
        }
        
        // Unsupported types are reported last, as an error rather than a warning, and are the only
        // category that makes the method return false.
        if (unsupportedDetails.length() > 0) {
            final String head = Support.getString("DEPLOY_ERRM_NON_UL_TYPE");
            SQLAnySupport.getViewerSupport().showDetailsErrorDialog(getJDialog(), 
                    head, unsupportedDetails.toString());
            return false;
        }
        return true;
    }


    /**
     * Format the details of a column in preparation for showing a warning to users.
     * 
     * @param table Column's table
     * @param column Column
     * @param type Column's type
     */
    private String formatColumn(DTable table, DColumn column, DType type)
    {
        // For a string type named varchar with length 10 in table T, column c, the result is T.c:
        // varchar(10) plus a line separator; a spatial type with SRID 3 gives its name followed by
        // (srid=3).
        String currentString = type.getTypeName();
        if (type instanceof DStringType) {
            DStringType st = (DStringType) type;
            currentString = currentString + "(" + st.getLength() + ")";
        } else if (type instanceof DSpatialType) {
            DSpatialType st = (DSpatialType) type;
            Integer srid = st.getSRID();
            // A spatial type without an SRID shows its bare type name; other types always show
            // only their name.
            if (srid != null)
               currentString = currentString + "(srid=" + srid + ")";
        }
        
        return String.format("%s.%s: %s%n", table.getFullName(), column.getName(), currentString);        
    }

    /**
     * Convenience routine to avoid repeating a code.
     * @param details A StringBuilder of detailed messages
     * @param lsid The LSID of the warning message
     */
    private void warnDetailsSB(StringBuilder details, String lsid, Object ... options) {
        // The localized text for lsid is formatted with the optional arguments, which may be
        // empty; the details go below it in a warning attached to this wizard's dialog.
        final String head = MessageText.format(Support.getString(lsid), options);
        Support.showDetailsWarning(getJDialog(), head, details.toString());
    }
    
    /**
     * @see com.sybase.central.SCController#releaseResources()
     */
    @Override
    public void releaseResources() {
        // Clearing the references lets the model and settings be reclaimed once the dialog goes
        // away; the superclass releases its own resources last.
        _projectBO = null;
        _syncModelBO = null;
        _syncModel = null;
        _syncModelName = null;
        _syncModelDir = null;
        _mlUserName = null;
        _syncProfileName = null;
        _ridFileName = null;
        _remoteKind = null;
        _deploySettings = null;
        _lastDeploySettings = null;
        _newDeploySettings = null;
        _syncModel = null;

        super.releaseResources();
    }
}
