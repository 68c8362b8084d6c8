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

import com.sybase.asa.logon.UltraLiteConnectionInfo;
import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.logon.AbstractConnectionInfo;
import com.sybase.mobilink.Database;
import com.sybase.mobilink.DbmlsyncExtendedOptionData;
import com.sybase.mobilink.DbmlsyncExtendedOptions;
import com.sybase.mobilink.MLException;
import com.sybase.mobilink.Project;
import com.sybase.mobilink.SQLQuery;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseTask;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseTaskDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.plugin.SQLAnySupport;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskCancelledException;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskMessagesDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskStatusDialog;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyPropertyData;
import com.sybase.sqlanywhere.util.SQLAnyPropertyTable;
import com.sybase.sqlanywhere.util.SQLAnyPropertyTableChangeEvent;
import com.sybase.sqlanywhere.util.SQLAnyPropertyTableChangeListener;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.Dbg;
import com.sybase.util.Platform;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybRadioButton;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.ModelChecker;
import ianywhere.ml.design.deploy.ConnectionLocation;
import ianywhere.ml.design.deploy.DeployItem;
import ianywhere.ml.design.deploy.DeployLocation;
import ianywhere.ml.design.deploy.DeploySettings;
import ianywhere.ml.design.deploy.EncryptionType;
import ianywhere.ml.design.deploy.FileLocation;
import ianywhere.ml.design.deploy.MobiLinkClientVerbosity;
import ianywhere.ml.design.deploy.MobiLinkServerVerbosity;
import ianywhere.ml.design.deploy.ShellFileLocation;
import ianywhere.ml.design.deploy.StreamType;
import ianywhere.ml.design.generate.DeployException;
import ianywhere.ml.design.generate.FileGenerator;
import ianywhere.ml.design.generate.ScriptGenerationException;
import ianywhere.ml.design.jdbc.DatabaseKind;
import ianywhere.ml.design.jdbc.LoaderPattern;
import ianywhere.ml.design.mapping.TableMapping;
import ianywhere.ml.design.notifier.ActionType;
import ianywhere.ml.design.schema.ConnectionInfo;
import ianywhere.ml.design.schema.DColumn;
import ianywhere.ml.design.schema.DSchema;
import ianywhere.ml.design.schema.DSchemaCopier;
import ianywhere.ml.design.schema.DSpatialType;
import ianywhere.ml.design.schema.DStringType;
import ianywhere.ml.design.schema.DTable;
import ianywhere.ml.design.schema.DType;
import ianywhere.ml.design.schema.asa.ASAFactory;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Wizard dialog that deploys a database sync model.
 *
 * The deploy wizard executes a sequence of wizard steps to allow the user to specify the arguments required
 * to build or deploy the current synchronization model.
 *
 * Wizard that deploys a synchronization model. Holds the wizard's state and a page
 * that lets the user choose the kind of remote database to deploy to.
 *
 * DeployWizard implements the Deploy Wizard dialog.
 *
 * Holds the state that the wizard's pages share; inner pages read and write these fields directly,
 * not through accessors.
 *
 * Wizard dialog controller whose inner pages share its fields: pages read the deploy choices and
 * page indices held here and write their results into _deploySettings, so all pages work on the
 * same outer instance.
 *
 * Holds the state that all inner pages share: the deploy targets, the secure-stream choice, the
 * remote database kind, and the indices of the pages that onWizardNext can jump to.
 *
 * Holds the state that the inner page controllers share, so each page can see the deployment mode
 * and the index of the page that follows it.
 *
 * Wizard dialog controller that owns the shared deploy state read and written by its inner page
 * classes.
 *
 * Controller for the Mobile Link Deployment wizard.
 *
 * Holds the state shared by the pages; the inner pages read and write these fields through
 * DeployWizard.this rather than receiving them as arguments.
 */
class DeployWizard extends SQLAnyBaseWizardDialogController {

    //Shell type of the generated command files, chosen by platform
    /**
     * Chosen once when the class loads: MS-DOS batch syntax on Windows and sh everywhere else.
     * This matches the .bat or .sh extension that deploy gives the consolidated deploy script.
     */
    /**
     * Picks the shell dialect for the generated deploy script from the running platform: MSDOS on
     * Windows, SH elsewhere. This matches the bat or sh extension that deploy() gives the script
     * file.
     */
    /**
     * Chosen once when the class loads: MSDOS on Windows and SH elsewhere, matching the .bat or
     * .sh extension that deploy gives the generated script.
     */
    /**
     * This is fixed once when the class loads. It must stay in step with the ".bat" or ".sh"
     * extension that deploy() picks, because both use the same Platform.isWindows() test.
     */
    //
    // Constants
    //
    /**
     * Chosen once when the class loads: MSDOS on Windows, SH elsewhere. Every ShellFileLocation
     * that deploy writes carries this type, matching the bat or sh extension the pages pick with
     * the same Platform.isWindows() test.
     */
    /**
     * Chosen once when the class loads, from the host platform, so a listener script deployed on
     * Windows gets the MSDOS shell type and on any other platform the SH type.
     */
    private static final FileGenerator.ShellType SHELL_TYPE = Platform.isWindows() ? FileGenerator.ShellType.MSDOS
            : FileGenerator.ShellType.SH;

    /**
     * deploy() writes this value into the settings as the deployment name, overriding whatever
     * name they held.
     */
    /**
     * Saved settings are compared against this value to decide whether they can be reused as is.
     */
    private static final String CURRENT_DEPLOY_VERSION = DeploySettings.CURRENT_DEPLOY_VERSION;

    //The encoding for console output
    /**
     * The generated shell script is written in this console encoding, while the consolidated SQL
     * file is always written as utf-8.
     */
    /**
     * Console encoding, read once per wizard instance and used as the encoding of the generated
     * shell script. The SQL file itself is always written as utf-8.
     */
    /**
     * Captured once per wizard and used only as the encoding of the generated shell script; the
     * SQL script location is always given utf-8.
     */
    /**
     * Generated shell scripts use this console encoding. Generated database files always use
     * utf-8.
     */
    // console encoding.
    /**
     * Read once per wizard instance and passed into every ShellFileLocation that either page's
     * deploy stores, so both scripts share one encoding.
     */
    /**
     * Read once per wizard and used for both the listener script and its option file, so both
     * files share one encoding.
     */
    private final String _encodingConsole = SQLAnyUtils.getConsoleEncoding();

    //The encoding for non-console output
    private final String _encodingUTF8 = "utf-8";

    /**
     * Model objects and the names, paths and databases derived from them; releaseResources()
     * clears most of these to null, so none may be used after the dialog is released.
     */
    // Private data
    private ProjectBO _projectBO;
    private SyncModelBO _syncModelBO;
    /**
     * Model being deployed; verify checks the remote schema against it with ModelChecker unless a
     * new schema is to be created.
     */
    private DatabaseSyncModel _syncModel;
    /**
     * _syncModelName and _syncModelDir together form the default consolidated file path in
     * initFromSettings.
     */
    /**
     * Together with _syncModelDir, supplies the default remote SQL file path built in
     * initFromSettings.
     */
    //
    // Member variables.
    //
    // sync model information.
    private String _syncModelName;
    /**
     * Together with _syncModelName, this builds the default start-script path when the settings
     * hold no server script location.
     */
    /**
     * Together with _syncModelName, builds the default script path when the settings hold no
     * location for the script item.
     */
    private String _syncModelDir;
    /**
     * Set by the user page's verify from the trimmed user field, and read by its deploy, so deploy
     * must follow a successful verify.
     */
    private String _mlUserName;
    /**
     * Set by verify from the trimmed profile field, only when a remote target is chosen; deploy
     * writes it as the profile name and, for SA remotes, as the subscription name too.
     */
    /**
     * Substituted into the SA page's intro text each time that page's refresh runs.
     */
    private String _syncProfileName;
    /**
     * File-name part of the remote database's file path, set by verify; null when it cannot be
     * found or when only a SQL file is chosen.
     */
    /**
     * When non-null, refresh copies this path into the remote ID editor and enableComponents
     * disables that editor, so the user cannot change a fixed remote ID file.
     */
    private String _ridFileName;
    /**
     * Opened only by _reconnect and released by _destroyDatabases.
     */
    /**
     * The open connection to the chosen consolidated database. _connect sets it, _destroyDatabase
     * closes it, and deploy hands it to the deploy settings, so it must stay open until deployment
     * has used it.
     */
    private Database _consolidatedDatabase;
    /**
     * Remote database picked for connection; null until one is chosen, and enableComponents keeps
     * the proceed buttons off while the connect option is checked and this is still null.
     */
    // Components filled in/changed by the wizard.
    private Database _remoteDatabase;
    /**
     * Set only by verify when a new remote is chosen; when an existing remote is chosen it keeps
     * its previous value and is not read.
     */
    /**
     * The fields from here to _newRemote are outer state read by the pages. The UltraLite page's
     * verify and deploy store choices only when _deployToRemote and _newRemote are true and
     * _reuseLastDeploy is false; verify also requires _remoteKind to be DatabaseKind.UL.
     */
    /**
     * Written by verify, either from the live connection or from the kind combo box; a UL value
     * triggers the schema copy and the isULRemoteFullyMapped check.
     */
    /**
     * deploy() sends any value other than DatabaseKind.UL, including null, to the SA items.
     */
    /**
     * After the remote stream page, selects the next page when deploying to a remote: SA goes to
     * the SA verbosity page and UL goes to the UL options page.
     */
    // remote consolidated database info.
    // remote database kind.
    /**
     * Selects which page acts. The SA page verifies and deploys only for SA, the UL page only for
     * UL, and the page that does not match disables its own script item in deploy.
     */
    /**
     * Decides in refresh which file filter, default extension and run-button label the listener
     * page uses, and in enableComponents whether the Windows message field may be edited.
     */
    private DatabaseKind _remoteKind;

    /**
     * The settings that deploy() reads, stamps and, on success, adds to the model's list of deploy
     * settings.
     */
    /**
     * The settings the wizard currently works on. verify sets it to a copy of _newDeploySettings
     * or to the _lastDeploySettings object itself.
     */
    /**
     * Shared settings object that the page reads in initFromSettings and overwrites in deploy.
     */
    /**
     * This is the shared settings object that deploy() writes into. It is dereferenced whenever
     * _reuseLastDeploy is false, so it must be set by then.
     */
    /*
     * Attributes of the dialog
     */
    /**
     * Target that every page's deploy() writes into, except when _reuseLastDeploy is set.
     */
    /**
     * The one settings object that every page's deploy() writes into and that initFromSettings
     * reads from.
     */
    // deploy settings
    // deploy options for the wizard
    /**
     * Shared target of both pages' deploy methods. Each page writes only its own script item,
     * parameters and, for SA, the extended options.
     */
    /**
     * Written by the listener page's deploy; it is dereferenced there without a null check
     * whenever the last deploy is not reused.
     */
    private DeploySettings _deploySettings;
    //The deploy settings used for the most recent deploy operation (if any)
    /**
     * The previous deployment, or null when there is none; null disables both reuse and
     * start-from-last.
     */
    private DeploySettings _lastDeploySettings;
    //A fresh set of deploy settings created from the model
    /**
     * The template for the manual path; verify copies it before use and _init reads its target
     * flags.
     */
    private DeploySettings _newDeploySettings;

    //True if doing another deploy (reuse some settings from last deploy)
    // Data for page 1
    /**
     * When true, verify and deploy return at once and the saved settings stay as they are.
     */
    /**
     * Together with _deployToRemote this gates both verify and deploy: they act only when this is
     * false and _deployToRemote is true.
     */
    /**
     * When true, both verify() and deploy() of the page return at once without checking or
     * changing anything.
     */
    /**
     * If this, or _newRemote is set, or _deployToRemote is clear, verify passes the page with no
     * checks at all.
     */
    /**
     * When this is true, deploy() returns at once and leaves _deploySettings exactly as it was.
     */
    /*
     * Choices made on the wizard pages
     */
    /**
     * When true, every deploy() returns true at once and leaves _deploySettings untouched.
     */
    /**
     * When true, each page's deploy() returns early without changing the settings.
     */
    /**
     * When true, verify and deploy on these pages return at once and leave _deploySettings
     * untouched.
     */
    /**
     * When true, verify on both pages skips the directory check, and deploy returns true without
     * touching _deploySettings.
     */
    /**
     * When true, verify and deploy on the listener page return at once and leave the settings
     * untouched.
     */
    private boolean _reuseLastDeploy;

    //True if deploying to the consolidated database
    // Data for page 2
    private boolean _deployToConsolidated;

    //True if deploying to the remote database
    /**
     * Set by verify from the checkboxes or the last settings, read by onWizardNext for routing and
     * by deploy.
     */
    /**
     * verify() skips its checks unless this flag and _newRemote are both true. deploy() only
     * enables remote items when both are true.
     */
    /**
     * Deploy targets. When both are false the stream pages skip verification and writing settings,
     * and the common page's onWizardNext falls into its assert branch and returns -1.
     */
    // true if we will deploy to remote
    /**
     * When false, both pages' deploy methods disable their script item, and onWizardNext on either
     * page returns -1.
     */
    private boolean _deployToRemote;

    //True if deploying to the server
    /**
     * Chooses the page sequence; the pages shown here handle only the true case.
     */
    // true if we will deploy to mlsrv
    private boolean _deployToServer;

    //True if deploying to a new remote database
    private boolean _newRemote;

    //True if using secure stream to deploy
    /**
     * Set by the common stream page's verify: true for TLS and HTTPS, false for TCP/IP and HTTP.
     * The common page's onWizardNext and the secure type page's deploy read it, so it holds
     * whatever the last verify that got past its early return decided.
     */
    /**
     * Secure-stream deploy() methods store nothing unless this is true and their own target flag
     * is also set.
     */
    private boolean _secureStream;

    //Whether SIS is currently enabled, if so then we'll add SendDownloadAck=ON as default 
    /**
     * With _deployToRemote true, picks the index that onWizardNext returns: _sisListenerPageIndex
     * when set, otherwise _finishPageIndex.
     */
    private boolean _sisEnabled;

    //Indices of the wizard pages
    // Offsets of pages
    private int _consolidatedPageIndex;

    /**
     * One-based page indices. The range from _consolidatedPageIndex up to but not including
     * _finishPageIndex is walked in verify.
     */
    /**
     * Page indices that onWizardNext returns; the remote page is skipped when _deployToRemote is
     * false.
     */
    private int _remoteTypePageIndex;

    /**
     * These three indices are the values onWizardNext can return; they are assigned outside this
     * page.
     */
    private int _newSARemotePageIndex;

    private int _newULRemotePageIndex;

    private int _existingRemotePageIndex;

    /**
     * Page index that the page's onWizardNext returns in place of the base class result.
     */
    /**
     * onWizardNext of the UltraLite page returns this index, so Next jumps straight to that page
     * instead of the following one.
     */
    /**
     * onWizardNext() returns this index, so that the wizard moves to the user page.
     */
    private int _userPageIndex;

    /**
     * Targets that the user page's onWizardNext jumps to in place of the page its base class would
     * pick.
     */
    private int _commonStreamParmsPageIndex;

    /*
     * Indices of the pages the wizard can proceed to
     */
    private int _secureStreamTypePageIndex;

    /**
     * Page indices handed back by onWizardNext to choose the next page; -1 is the
     * stay-on-this-page value, as the checks on super.onWizardNext show.
     */
    private int _secureStreamServerPageIndex;

    /**
     * These indices are return values of onWizardNext, so each must hold the position of the
     * matching page in this wizard.
     */
    private int _secureStreamClientPageIndex;

    private int _remoteStreamParmsPageIndex;

    private int _serverStreamParmsPageIndex;

    /**
     * Index returned by the stream page's onWizardNext.
     */
    private int _serverVerbosityPageIndex;

    /**
     * Index returned by the verbosity page's onWizardNext.
     */
    private int _serverOptionsPageIndex;

    // page numbers
    private int _remoteSAVerbosityPageIndex;

    /**
     * These indexes are the values onWizardNext returns, so they must hold the real page positions
     * before the user can press Next.
     */
    private int _remoteSAOptionsPageIndex;

    private int _remoteULOptionsPageIndex;

    private int _sisListenerPageIndex;

    private int _finishPageIndex;
    
    /**
     * Page references kept next to their indices so those pages' controllers can be reached
     * directly.
     */
    /**
     * Told to refresh when the consolidated or remote target changes.
     */
    /**
     * verify marks this page for refresh on every gated pass, but marks _sisListenerPage only when
     * a new remote is picked.
     */
    /**
     * Told to refresh each time verify passes, so it rebuilds from the remote choice made here.
     */
    private SQLAnyBaseWizardPageController _userPage;
    private SQLAnyBaseWizardPageController _remoteSAOptionsPage;
    /**
     * verify() calls setRefresh on this page after a successful check, so it must be set before
     * the user can leave the page.
     */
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
        Collection localtables = Arrays.asList(_syncModel.getTableMappings());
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

        Collection localtables = Arrays.asList(_syncModel.getTableMappings());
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

    /*
     * Builds the first page of a wizard that collects deployment settings for a synchronization model.
     * The user can reuse the previous deployment as is, start from it, or pick consolidated, remote
     * and server targets by hand. verify chooses the settings object the wizard works on and
     * reconnects saved connections when reusing. It then walks later pages by index, either
     * initializing them from those settings or adjusting them for central-admin defaults. onWizardNext
     * routes to the first page for the chosen target, deploy writes the target flags back, and
     * releaseResources disconnects databases opened during reconnect.
     */
    /**
     * This implements the welcome page of the wizard.  It allows the user to specify which tool dialogs he wishes
     * to be presented with.
     */
    private class DeployWizWelcomePage extends SQLAnyBaseWizardPageController implements ItemListener
    {
        // Param constructor

        private DeployWizWelcomePage( SCDialogSupport dialogSupport )
        {
            // The wizard icon, title and description go to the base page controller; the rest of
            // the constructor fills _panel top to bottom in grid rows 0 to 6.
            super( dialogSupport
                 , MLPluginImageConstants.ICON_SYNCMODELDEPLOY_WIZ
                 , Support.getString( "DEPLOY_WIZ_WIZT_WELCOME" )
                 , Support.getString( "DEPLOY_WIZ_WIZD_WELCOME" )
                 );

            _introTextMultiLineLabel = new SybMultiLineLabel( Support.getString( "DEPLOY_WIZ_SENT_INTRO" ) );
            _questionTextMultiLineLabel = new SybMultiLineLabel( Support.getString( "DEPLOY_WIZ_QUES_WELCOME" ) );
            _panel.add( _introTextMultiLineLabel       , 0, 0, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0 );
            _panel.add( _questionTextMultiLineLabel    , 0, 1, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0 );

            // The three choice buttons sit on rows 2 to 4. _init selects exactly one of them, and
            // each later choice drives how verify builds _deploySettings.
            _reuseLastRadioButton = new SybRadioButton( Support.getString( "DEPLOY_WIZ_RADB_REUSE_LAST" ) );
            _panel.add( _reuseLastRadioButton           , 0, 2, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0 );

            _defaultToLastRadioButton = new SybRadioButton( Support.getString( "DEPLOY_WIZ_RADB_DEFAULT_TO_LAST" ) );
            _panel.add( _defaultToLastRadioButton       , 0, 3, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0 );

            _detailsRadioButton = new SybRadioButton( Support.getString( "DEPLOY_WIZ_RADC_DETAILS" ) );
            _panel.add( _detailsRadioButton             , 0, 4, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_FIRST, 0, 0 );

            SQLAnyButtonGroup.createButtonGroup( new SybRadioButton[] { _reuseLastRadioButton, _defaultToLastRadioButton, _detailsRadioButton } );

            // The target checkboxes live in their own nested panel on row 5. The central-admin box
            // gets an indented inset because it only applies when the remote box is checked.
            _detailsPanel = new SQLAnyGridBagPanel( SQLAnyPanelConstants.INSETS_INDENT_NONE );
            _consolidatedCheckBox = new SybCheckBox( Support.getString( "DEPLOY_WIZ_CHKB_CONSOLIDATED" ) );
            _remoteCheckBox = new SybCheckBox( Support.getString( "DEPLOY_WIZ_CHKB_REMOTE" ) );
            _useCentralAdminDefaultsCheckBox = new SybCheckBox( Support.getString( "DEPLOY_WIZ_CHKB__USE_CENTRAL_ADMIN_DEFAULTS" ) );
            _serverCheckBox = new SybCheckBox( Support.getString( "DEPLOY_WIZ_CHKB_ML_SERVER" ) );
            _detailsPanel.add( _consolidatedCheckBox         , 0, 1, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_MIDDLE, 0, 0 );
            _detailsPanel.add( _remoteCheckBox               , 0, 2, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_MIDDLE, 0, 0 );
            _detailsPanel.add( _useCentralAdminDefaultsCheckBox, 0, 3, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_MIDDLE, 0, 0 );
            _detailsPanel.add( _serverCheckBox               , 0, 4, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_LAST, 0, 0 );

            _panel.add( _detailsPanel, 0, 5, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE, 0, 0 );

            // The glue is the only component with vertical fill, so it takes up the leftover
            // height and keeps the controls above pinned to the top.
            _panel.add( Box.createGlue(), 0, 6, 0, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE, 0, 0 );

            // Called last, after every component exists, because _init reads and selects them.
            _init();
        }

        // Private methods

        private void _init()
        {
            // With no earlier deployment there is nothing to reuse or start from, so only the
            // manual details choice makes sense.
            if ( _lastDeploySettings == null )
            {
                _detailsRadioButton.setSelected( true );
            }
            // verify that consolidated DB still exists
            else if ( _lastDeploySettings.getDeploymentName().equals( CURRENT_DEPLOY_VERSION )
                    && ( ! _lastDeploySettings.isDeployToConsolidated()
                      || ! _lastDeploySettings.isDeployEnabled( DeployItem.CONSOLIDATED_CONNECTION )
                      || _projectBO.getProject().findDatabase( _lastDeploySettings.getProjectConsolidatedDatabaseName() ) != null
                       )
                    )
            {
                // Reuse is chosen when the saved settings carry the current deploy version and the
                // consolidated database is either not involved or still found in the project by
                // name. For example, a saved deployment to a consolidated database later removed
                // from the project falls to the else branch.
                _reuseLastRadioButton.setSelected( true );
            }
            else
            {
                // Any other saved settings, such as an older version, are only offered as a
                // starting point.
                _defaultToLastRadioButton.setSelected( true );
            }

            // The checkboxes start from _newDeploySettings rather than the last settings, so the
            // manual path begins from fresh targets.
            _consolidatedCheckBox.setSelected( _newDeploySettings.isDeployToConsolidated() );
            _remoteCheckBox.setSelected( _newDeploySettings.isDeployToRemote() );
            _serverCheckBox.setSelected( _newDeploySettings.isDeployToMobiLinkServer() );
            // Central-admin defaults start checked; enableComponents keeps the box disabled unless
            // details and remote are both selected.
            _useCentralAdminDefaultsCheckBox.setSelected( true );

            // Listeners are registered only after the initial selections. Otherwise the
            // setSelected calls above would fire itemStateChanged and set _needInit, refresh
            // _userPage or set _adjustForCentralAdmin before the user has done anything.
            _reuseLastRadioButton.addItemListener( this );
            _defaultToLastRadioButton.addItemListener( this );
            _detailsRadioButton.addItemListener( this );
            _consolidatedCheckBox.addItemListener( this );
            _remoteCheckBox.addItemListener( this );
            _useCentralAdminDefaultsCheckBox.addItemListener( this );
            _serverCheckBox.addItemListener( this );
        }

        // Overrides of SQLAnyBaseWizardPageController

        /**
         *  Enables or disables components on the page depending on the current situation.
         */
        @Override
        public void enableComponents()
        {
            // Uses the same test as _init, so reuse can only be picked while the saved settings
            // are current and their consolidated database is still resolvable.
            _reuseLastRadioButton.setEnabled( _lastDeploySettings != null
                                            && _lastDeploySettings.getDeploymentName().equals( CURRENT_DEPLOY_VERSION )
                                            && ( ! _lastDeploySettings.isDeployToConsolidated()
                                              || ! _lastDeploySettings.isDeployEnabled( DeployItem.CONSOLIDATED_CONNECTION )
                                              || _projectBO.getProject().findDatabase( _lastDeploySettings.getProjectConsolidatedDatabaseName()) != null
                                               )
                                            );
            // Starting from the last deployment only needs some saved settings, whatever their
            // version.
            _defaultToLastRadioButton.setEnabled( _lastDeploySettings != null );
            // The target checkboxes matter only on the manual path, so they are disabled whenever
            // reuse or start-from-last is selected.
            boolean detailsSelected = _detailsRadioButton.isSelected();
            _consolidatedCheckBox.setEnabled( detailsSelected );
            _remoteCheckBox.setEnabled( detailsSelected );
            _useCentralAdminDefaultsCheckBox.setEnabled(detailsSelected
                                                       && _remoteCheckBox.isSelected()
                                                       );
            _serverCheckBox.setEnabled( detailsSelected );

            // enable the proceed buttons only if:
            //    - the details radio button is not selected;
            // otherwise,
            //    - at least one of the consolidated, remote or MobiLink server checkboxes is checked;

            setProceedButtonMask( _reuseLastRadioButton.isSelected() ? SCDialogSupport.FINISH : SCDialogSupport.NEXT );
            // On the manual path at least one target must be checked. For example, details
            // selected with consolidated, remote and server all unchecked gives false and disables
            // proceeding; reuse or start-from-last always gives true.
            setProceedButtonsEnabled( ! detailsSelected || _consolidatedCheckBox.isSelected() || _remoteCheckBox.isSelected() || _serverCheckBox.isSelected() );
        }

        /**
         * Called when user presses Next button or when querying for Deploy operation.
         */
        public boolean verify()
        {
            // first step
            _reuseLastDeploy = false;

            // second step
            if ( _detailsRadioButton.isSelected() )
            {
                // The checkbox states are copied into wizard-level flags, which onWizardNext and
                // deploy read later.
                _deployToConsolidated = _consolidatedCheckBox.isSelected();
                _deployToRemote = _remoteCheckBox.isSelected();
                _deployToServer = _serverCheckBox.isSelected();
                // A new settings object is built from _newDeploySettings, so edits on later pages
                // do not touch that template.
                _deploySettings = new DeploySettings( _newDeploySettings );

                // With central-admin defaults on, remote database files and connections are turned
                // off and MobiLink credentials are set to the literal brace tokens. Automatic user
                // registration is also turned off.
                if ( _deployToRemote && _useCentralAdminDefaultsCheckBox.isSelected() )
                {
                    _deploySettings.setDeployEnabled( DeployItem.SA_REMOTE_DATABASE_FILE, false );
                    _deploySettings.setDeployEnabled( DeployItem.UL_REMOTE_DATABASE_FILE, false );
                    _deploySettings.setDeployEnabled( DeployItem.SA_REMOTE_CONNECTION, false );
                    _deploySettings.setDeployEnabled( DeployItem.UL_REMOTE_CONNECTION, false );
                    _deploySettings.setMobiLinkUser( "{ml_username}" );
                    _deploySettings.setMobiLinkPassword( "{ml_password}" );
                    _deploySettings.setAutoRegisterMobiLinkUser( false );
                }
            }
            else if ( _reuseLastRadioButton.isSelected() )
            {
                // The saved object itself becomes the working settings. _needInit is cleared
                // because pages are not re-initialized on this path.
                _deploySettings = _lastDeploySettings;
                _reuseLastDeploy = true;
                _needInit = false;
                _deployToConsolidated = _deploySettings.isDeployToConsolidated();

                // Reuse skips the later pages, so any saved connection that is closed must be
                // reopened now; a failed reconnect keeps the user on this page.
                if ( ! _reconnect() )
                {
                    return false;
                }
            }
            else
            {
                // Starting from the last deployment also shares the saved object, and the target
                // flags are taken from it instead of from the checkboxes.
                _deploySettings = _lastDeploySettings;
                _deployToConsolidated = _deploySettings.isDeployToConsolidated();
                _deployToRemote = _deploySettings.isDeployToRemote();
                _deployToServer = _deploySettings.isDeployToMobiLinkServer();
            }

            // _needInit starts true and is set again whenever start-from-last or details becomes
            // selected. Pages are therefore re-initialized only after a relevant choice change,
            // not on every Next.
            if ( _needInit )
            {
                // Page indices are one-based relative to _pageControllers, hence i-1. For example,
                // with _consolidatedPageIndex 2 and _finishPageIndex 6, controllers 1 to 4 are
                // initialized.
                for ( int i = _consolidatedPageIndex; i < _finishPageIndex; i++ )
                {
                    if ( _pageControllers[i-1] instanceof InitializerFromDeploySettings )
                    {
                        ((InitializerFromDeploySettings)_pageControllers[i-1]).initFromSettings( _deploySettings );
                    }
                    else
                    {
                        // A page in this range that cannot take settings is only reported through
                        // Dbg and then skipped.
                        Dbg.println( "Page " + i + " should be a InitializerFromDeploySettings!" );
                    }
                }
                // Cleared after a full pass, so going Back and Next without changing the choice
                // keeps edits made on later pages.
                _needInit = false;
            }
            // Runs after initialization so central-admin adjustments apply on top of freshly
            // loaded settings. Pages that do not implement the interface are skipped silently.
            if ( _adjustForCentralAdmin )
            {
                for ( int i = _consolidatedPageIndex; i < _finishPageIndex; i++ )
                {
                    if ( _pageControllers[i - 1] instanceof CentralAdminSettings)
                    {
                        ( ( CentralAdminSettings )_pageControllers[i - 1] ).adjustCentralAdminSettings( _deploySettings );
                    }
                }
                _adjustForCentralAdmin = false;
            }
            return true;
        }

        /**
         * Called when user presses Finish button or when querying for Deploy operation
         */
        @Override
        public boolean deploy()
        {
            // A reused deployment is left exactly as saved; the target flags and remote items are
            // not rewritten.
            if ( _reuseLastDeploy )
            {
                return true;
            }

            // These setters act on whichever object verify chose, which is the saved last settings
            // object on the start-from-last path.
            _deploySettings.setDeployToConsolidated( _deployToConsolidated );
            _deploySettings.setDeployToRemote( _deployToRemote );
            _deploySettings.setDeployToMobiLinkServer( _deployToServer );

            // Without a remote target, the remote file and deploy-script outputs for both remote
            // kinds are switched off, even if an initialized page left them enabled.
            if ( ! _deployToRemote )
            {
                _deploySettings.setDeployEnabled( DeployItem.SA_REMOTE_FILE, false );
                _deploySettings.setDeployEnabled( DeployItem.SA_REMOTE_DEPLOY_SCRIPT, false );
                _deploySettings.setDeployEnabled( DeployItem.UL_REMOTE_FILE, false );
                _deploySettings.setDeployEnabled( DeployItem.UL_REMOTE_DEPLOY_SCRIPT, false );
            }

            return true;
        }

        // Private methods

        private boolean _isNotConnected( DeployLocation loc )
        {
            // Defaults to not connected: a null location, one that is not a ConnectionLocation, or
            // a SQLException from isClosed all leave the answer true, which leads to a reconnect.
            boolean notConnected = true;

            if ( loc != null && loc instanceof ConnectionLocation )
            {
                try
                {
                    // The location's object is cast to a JDBC Connection, so a ConnectionLocation
                    // here must wrap one.
                    notConnected = ( (Connection) ( (ConnectionLocation) loc ).getLocation() ).isClosed();
                }
                catch ( SQLException e )
                {
                }
            }
            return notConnected;
        }

        /**
         * @return true, if reconnect successful.
         */
        private boolean _reconnect()
        {
            // Reconnecting the consolidated side needs three things: deploying there, its
            // connection item enabled, and the saved connection closed or missing.
            if ( _deploySettings.isDeployToConsolidated() && _deploySettings.isDeployEnabled( DeployItem.CONSOLIDATED_CONNECTION ) && _isNotConnected( _deploySettings.getDeployLocation( DeployItem.CONSOLIDATED_CONNECTION ) ) )
            {
                // The database is looked up by its saved project name, and a missing entry makes
                // the reconnect fail.
                Project.DatabaseInfo dbi = _projectBO.getProject().findDatabase( _deploySettings.getProjectConsolidatedDatabaseName() );
                if ( dbi == null )
                {
                    return false;
                }
                AbstractConnectionInfo abstractConnInfo = dbi.getConnectionInfo();

                // The dialog's current cursor is saved, a wait cursor is shown during
                // Support.connect, and the saved cursor is restored afterwards.
                Cursor waitCursor = getJDialog().getCursor();
                getJDialog().setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
                Database database = Support.connect( getJDialog(), abstractConnInfo, ! abstractConnInfo.canAttemptConnection(), false, true );
                getJDialog().setCursor( waitCursor );
                // A null Database means connecting did not succeed, so verify returns false.
                if ( database == null )
                {
                    return false;
                }
                DatabaseKind kind = DatabaseKind.kindOf( database.getConnection() );
                // Known consolidated kinds are accepted directly. Any other DBMS is kept only if
                // the yes/no question about its product name returns 0; any other answer fails the
                // reconnect.
                if ( kind.isSupportedConsolidated() || 0 == Support.showQuestionYesNo( getJDialog(), MessageText.format( Support.getString( "DEPLOY_WARN_GENERIC_DBMS" ), new Object[] { database.getProductName() } ), 1, 2 ) )
                {
                    // The new connection is kept in _consolidatedDatabase so _destroyDatabases can
                    // disconnect it later, and it replaces the saved deploy location.
                    _consolidatedDatabase = database;
                    _deploySettings.setDeployLocation( DeployItem.CONSOLIDATED_CONNECTION, new ConnectionLocation( database.getConnection() ) );
                }
                else
                {
                    database.disconnect();
                    return false;
                }
            }
            if ( _deploySettings.isDeployToRemote() )
            {
                DeployItem item;
                // The SA remote connection wins when both kinds are enabled. When neither is
                // enabled there is no remote connection to restore, so the reconnect succeeds.
                if ( _deploySettings.isDeployEnabled( DeployItem.SA_REMOTE_CONNECTION ) )
                {
                    item = DeployItem.SA_REMOTE_CONNECTION;
                }
                else if ( _deploySettings.isDeployEnabled( DeployItem.UL_REMOTE_CONNECTION ) )
                {
                    item = DeployItem.UL_REMOTE_CONNECTION;
                }
                else
                {
                    return true;
                }
                if ( _isNotConnected( _deploySettings.getDeployLocation( item ) ) )
                {
                    // Remote connection details come from the settings' remote connection info,
                    // not from a project database entry, and no wait cursor is shown here.
                    AbstractConnectionInfo abstractConnInfo = (AbstractConnectionInfo) _deploySettings.getRemoteConnectionInfo().getAbstractConnectionInfo();

                    Database database = Support.connect( getJDialog(), abstractConnInfo, ! abstractConnInfo.canAttemptConnection(), false, false );
                    if ( database == null )
                    {
                        return false;
                    }
                    DatabaseKind kind = DatabaseKind.kindOf( database.getConnection() );
                    // Only SA, ASA and UL are accepted as remote kinds; anything else shows an
                    // error naming the kind's long name and fails.
                    if ( kind != DatabaseKind.SA && kind != DatabaseKind.ASA && kind != DatabaseKind.UL )
                    {
                        Support.showError( getJDialog(), MessageText.format( Support.getString( "SYNCMODEL_ERRM_UNSUPPORTED_REMOTE" ), new Object[] { kind.getLongName() } ) );
                        database.disconnect();
                        return false;
                    }
                    // Kept in _remoteDatabase so releaseResources can disconnect it.
                    _remoteDatabase = database;
                    _deploySettings.setDeployLocation( item, new ConnectionLocation( database.getConnection() ) );
                }
            }
            return true;
        }

        /**
         * Disconnects only connections opened by _reconnect and nulls each field, so a second call
         * does nothing.
         */
        private void _destroyDatabases()
        {
            if ( _consolidatedDatabase != null )
            {
                _consolidatedDatabase.disconnect();
                _consolidatedDatabase = null;
            }

            if ( _remoteDatabase != null )
            {
                _remoteDatabase.disconnect();
                _remoteDatabase = null;
            }
        }

        // Overridden methods ----------------------------------------------------------------------------------

        /**
         * Called when Help button is clicked or F1 is pressed.
         *
         * @param active  Indicates whether or not the help is to be made active.
         *                Active help modes interpret clicks on objects in the dialog.
         *                If false, the main user manual is displayed in a suitable
         *                viewer.  If true the user is presented with context sensitive
         *                help.
         */
        public void showHelp( boolean active )
        {
            // The help topic key is fixed to the welcome page regardless of which option is
            // selected.
            Support.showHelpIndex( "HELP_ML_DEPLOY_WIZ_WELCOME", _dialogSupport, active );
        }

        /**
         * Routing depends on the flags that verify set, in priority order: consolidated, then
         * remote, then server. If none is set, the result is -1, as it is when the base class
         * refuses to move on.
         */
        @Override
        public int onWizardNext()
        {
            // A -1 from the base class is passed straight back without choosing a target page.
            if ( super.onWizardNext() == -1 )
            {
                return -1;
            }
            else
            {
                int nextIndex;
                // For example, remote and server both set but not consolidated goes to
                // _remoteTypePageIndex; the server pages come later through the remote pages.
                if ( _deployToConsolidated )
                {
                    nextIndex = _consolidatedPageIndex;
                }
                else if ( _deployToRemote )
                {
                    nextIndex = _remoteTypePageIndex;
                }
                else if ( _deployToServer )
                {
                    nextIndex = _commonStreamParmsPageIndex;
                }
                else
                {
                    nextIndex = -1;
                }
                return nextIndex;
            }
        }

        /**
         * Teardown mirrors _init: open databases are closed first, then every listener added there
         * is removed before the base class releases its own resources.
         */
        @Override
        public void releaseResources()
        {
            _destroyDatabases();
            _reuseLastRadioButton.removeItemListener( this );
            _defaultToLastRadioButton.removeItemListener( this );
            _detailsRadioButton.removeItemListener( this );
            _consolidatedCheckBox.removeItemListener( this );
            _remoteCheckBox.removeItemListener( this );
            _useCentralAdminDefaultsCheckBox.removeItemListener( this );
            _serverCheckBox.removeItemListener( this );
            super.releaseResources();
        }

        /**
         * Called when item state of a checkbox or radio button changes.
         *
         * @param e The item event
         */
        public void itemStateChanged( ItemEvent e )
        {
            // Each branch only records what must be redone later; the actual work happens in
            // verify and on _userPage.
            Object source = e.getSource();
            if ( source == _consolidatedCheckBox )
            {
                // Changing the consolidated target makes _userPage refresh its content.
                _userPage.setRefresh();
            }
            else if ( source == _remoteCheckBox )
            {
                // Toggling the remote target also affects central-admin adjustments, so both the
                // refresh and the adjustment flag are set.
                _userPage.setRefresh();
                _adjustForCentralAdmin = true;
            }
            else if ( source == _useCentralAdminDefaultsCheckBox )
            {
                _adjustForCentralAdmin = true;
            }
            else
            {
                // Only a newly selected start-from-last or details button asks for
                // re-initialization. Deselect events and reuse selection are ignored because reuse
                // clears _needInit in verify.
                if ( e.getStateChange() == ItemEvent.SELECTED && ( source == _defaultToLastRadioButton || source == _detailsRadioButton ) )
                {
                    _needInit = true;
                }
            }
            // Enabled states and the proceed buttons are recomputed after every change so they
            // always match the current selection.
            enableComponents();
        }

        // Private data

        private boolean _needInit = true;
        /**
         * Set when the remote or central-admin checkbox changes, read and cleared by verify.
         */
        private boolean _adjustForCentralAdmin;
        private SybMultiLineLabel _introTextMultiLineLabel;
        private SybMultiLineLabel _questionTextMultiLineLabel;
        private SybRadioButton _reuseLastRadioButton;
        private SybRadioButton _defaultToLastRadioButton;
        private SybRadioButton _detailsRadioButton;
        private SQLAnyGridBagPanel _detailsPanel;
        private SybCheckBox _consolidatedCheckBox;
        private SybCheckBox _remoteCheckBox;
        private SybCheckBox _useCentralAdminDefaultsCheckBox;
        private SybCheckBox _serverCheckBox;
    }  // end DeployWizWelcomePage

    /**
     * Implemented by later pages that load their fields from a settings object; verify calls it
     * for each page in the consolidated-to-finish range when _needInit is set.
     */
    /**
     * Implemented by pages that can refill their controls from previously saved DeploySettings.
     */
    /**
     * Implemented by pages that preset their controls from previously saved deploy settings.
     */
    /**
     * Lets the page load both the enabled flags and the file locations from a settings object.
     */
    /**
     * Lets a page fill all of its widgets, paths included, from a stored DeploySettings.
     */
    /**
     * Lets the wizard fill a page from a whole DeploySettings, including file name and kind.
     */
    /**
     * Lets a page fill its controls from stored DeploySettings, as the user page does in
     * initFromSettings.
     */
    /**
     * Implemented by wizard pages that can initialize their GUI components
     * from the settings of a previous deploy.
     */
    /**
     * Lets a page load its controls from a settings object separately from deploy(), which writes
     * values back into _deploySettings.
     */
    /**
     * Lets the wizard refill any page from a DeploySettings object without knowing which page it
     * is.
     */
    /**
     * Interface to be implemented by classes that can initialize themselves from settings.
     */
    /**
     * Implemented by wizard pages that initialize themselves from
     * deployment settings.
     */
    /**
     * Implemented by pages that must load their controls from existing settings before they are
     * shown.
     */
    interface InitializerFromDeploySettings
    {
        /**
         * Performs initialization for a wizard page based on previous settings.
         *
         * @param settings A DeploySettings object that contains the settings
         * from the previous deploy.
         */
        /**
         * Initialize page according to deploy settings.
         * @param deploySettings the deploy settings
         */
        /**
         * Initialize the page from the given deployment settings.
         */
        public void initFromSettings(DeploySettings settings);
    }

    /**
     * Implemented by later pages that react to the central-admin choice; verify calls it after any
     * re-initialization when _adjustForCentralAdmin is set.
     */
    /**
     * Lets the page re-apply only the enabled or disabled state of its items from a settings
     * object, leaving file names untouched.
     */
    /**
     * Lets a page re-read only its enable flags from an outside DeploySettings, without touching
     * file names it already shows.
     */
    /**
     * Lets the wizard push a changed DeploySettings onto a page; the remote page applies only the
     * file and connection checkboxes from it.
     */
    /**
     * Implemented by the user page: passes a non-null DeploySettings on to initFromSettings and
     * ignores null.
     */
    interface CentralAdminSettings
    {
        public void adjustCentralAdminSettings(DeploySettings settings);
    }

    /*
     * Builds the wizard page where the user chooses how a synchronization model is deployed to its
     * consolidated database: by writing a SQL file plus a matching shell script, by connecting to one
     * of the project's databases, or both. The page lays out its controls, fills a table from the
     * project's databases, and restores earlier choices through initFromSettings. Checkbox, table and
     * text listeners call enableComponents, which gates the Next button. On Next, verify creates the
     * target directory, connects, loads the live schema in a background task and checks it against the
     * model. deploy then writes the result into the wizard's shared _deploySettings, and onWizardNext
     * picks the following page from the outer wizard's flags and stored page indices.
     */
    /**
     * Wizard page that captures the consolidated database deployment settings
     */
    private class DeployWizConsolidatedPage extends SQLAnyBaseWizardPageController
      implements DocumentListener, ItemListener,
                 InitializerFromDeploySettings, ListSelectionListener
    {

        private SybMultiLineLabel _questionTextMultiLineLabel;


        private SybCheckBox       _consFileCheckBox;
        private SQLAnyFileNameEditor _consFileNameEditor;
        private SybCheckBox       _consDatabaseCheckBox;
        private SybMultiLineLabel _consTextMultiLineLabel;

        private SQLAnyTable _pcdTable;
        private SybMultiLineLabel _consConnectOnNextMultiLineLabel;

        /**
         * Set only after a successful connect, schema load and compatibility check. Any checkbox
         * or table selection change and every new connection attempt clear it, so verify repeats
         * the database check.
         */
        private boolean     _verified;
        /**
         * Name of the project database that is currently connected, or "" when there is none.
         * _connect compares against it so that picking the same row again keeps the existing
         * connection.
         */
        private String      _projectConsolidatedDatabaseName = "";
        /**
         * The schema task and its status dialog are always created together in _createLoader and
         * cleared together in _destroyLoader.
         */
        private SchemaLoadTask _consolidatedSchemaTask;
        private SQLAnyBaseTaskDialog _consolidatedLoader;

    
        
        private DeployWizConsolidatedPage(SCDialogSupport dialogSupport)
        {
            // Supplies the page icon, title and description text to the base page controller.
            super(dialogSupport, 
                  MLPluginImageConstants.ICON_SYNCMODELDEPLOY_WIZ,
                  Support.getString("DEPLOY_WIZ_WIZT_CONSOLIDATED"),
                  Support.getString("DEPLOY_WIZ_WIZD_CONSOLIDATED"));


            // line 1

            _questionTextMultiLineLabel =
              new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_QUES_CONSOLIDATED"));
            _panel.add(_questionTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS, 0, 0);

            // line 2
            _consFileCheckBox =
              new SybCheckBox(Support.getString("DEPLOY_WIZ_CHKC_CONS_FILE"));
            // Controls are stacked down a single column by increasing row index, from 0 for the
            // question text to 7 for the trailing glue.
            _panel.add(_consFileCheckBox, 0, 1, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS, 0, 0);

            // line 3
            _consFileNameEditor =
              new SQLAnyFileNameEditor(Support.getString("DEPLOY_WIZ_BTTN_CONS_BROWSE_FILE"),
                                       4, 64L, "sql");
            _consFileNameEditor.getTextField().setPreferredWidth(400);
            _panel.add(_consFileNameEditor, 0, 2, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_INDENT_NONE, 0, 0);

            // line 4
            _consDatabaseCheckBox =
              new SybCheckBox(Support.getString("DEPLOY_WIZ_CHKB_CONS_CONNECT"));
            _panel.add(_consDatabaseCheckBox, 0, 3, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS, 0, 0);

            // line 5
            _consTextMultiLineLabel =
              new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_QUEM_WHICH_CONS"));
            _panel.add(_consTextMultiLineLabel, 0, 4, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            //Create the table
            _pcdTable = new SQLAnyTable(new SQLAnyTableColumnInfo[] 
             {
                new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"),
                                          Support.getString("TBLH_NAME_TTIP")),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_TYPE"),
                                          Support.getString("TBLH_TYPE_TTIP")),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_VERSION"),
                                          Support.getString("TBLH_VERSION_TTIP")),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_DESCRIPTION"),
                                          Support.getString("TBLH_DESCRIPTION_TTIP")), 
             });
            // Single selection is required because _connect and enableComponents read one selected
            // row as the target database.
            _pcdTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            _pcdTable.getScrollPane().setPreferredSize(new Dimension(500, 100));
            _consTextMultiLineLabel.setLabelFor(_pcdTable);
            // The table's scroll pane is the only component with vertical weight and BOTH fill, so
            // it takes up the extra height when the dialog grows.
            _panel.add(_pcdTable.getScrollPane(), 0, 5, 0, 1, 1.0, 1.0,
                       GridBagConstraints.WEST, GridBagConstraints.BOTH,
                       SQLAnyPanelConstants.INSETS, 0, 0);

        
             // line 6
            _consConnectOnNextMultiLineLabel =
                new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_SENT_CONNECT_ON_NEXT"));
            _panel.add(_consConnectOnNextMultiLineLabel, 0, 6, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS, 0, 0);

            // Glue in the last row soaks up any remaining vertical space so the rows above stay
            // packed at the top.
            _panel.add(Box.createGlue(), 0, 7, 0, 1, 0.0, 1.0,
                       GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                       SQLAnyPanelConstants.INSETS_NONE, 0, 0);

        
            // Runs only after every component exists, because it attaches listeners to them and
            // fills the table.
            _init();
        }

        /**
         * Adds one table row per project database. The DatabaseInfo itself is kept as user data in
         * column 0, which is how _connect later gets the connection info for the selected row.
         * Afterwards it preselects the row whose name matches the model's recorded consolidated
         * database; when there is no name or no match, findRow yields -1 and nothing is selected.
         */
        private void _init()
        {
            Project project = _projectBO.getProject();
            Project.DatabaseInfo[] dis = project.getDatabases();
         

            _consFileNameEditor.setDialogSupport(_dialogSupport);

            // listen to state changes
            _consFileCheckBox.addItemListener(this);
            _consDatabaseCheckBox.addItemListener(this);

            _consFileNameEditor.addDocumentListener(this);
            _pcdTable.addListSelectionListener(this);

          
        
            for (Project.DatabaseInfo di : dis)
            {
                // add row to table
                Object[] row = new Object[4];
                row[0] = new SQLAnyIconTextUserData(MLPluginImageConstants.ICON_CONSOLIDATEDDB,
                                                                                 di.getName(),
                                                                                 di);
                row[1] = di.getDatabaseProductForDisplay();
                row[2] = di.getDatabaseVersion();
                row[3] = di.getDescription();
                _pcdTable.addRow(row);
            }
            String projectConsolidatedDatabaseName = _syncModel.getProjectConsolidatedDatabaseName();
            if (projectConsolidatedDatabaseName != null)
            {
                int row = _pcdTable.findRow(projectConsolidatedDatabaseName);
                if (row != -1)
                {
                    _pcdTable.selectRow(row);
                }
            }
        }


        /**
         * Restores both checkbox states from the settings. The file path comes from the saved
         * location when that is non-empty; otherwise a default is built. For example, with
         * directory /work, model sales and the SUBT_CONSOLIDATED text written as S, the default on
         * a "/" separator system is /work/sales/S/sales_S.sql.
         */
        public void initFromSettings(DeploySettings deploySettings)
        {
            String dfile = null;
            _consFileCheckBox.setSelected(deploySettings.
                                          isDeployEnabled(DeployItem.CONSOLIDATED_FILE));
            _consDatabaseCheckBox.setSelected(deploySettings.
                                              isDeployEnabled(DeployItem.CONSOLIDATED_CONNECTION));
            if (deploySettings.getDeployLocation(DeployItem.CONSOLIDATED_FILE) != null)
                dfile = deploySettings.getDeployLocation(DeployItem.CONSOLIDATED_FILE).toString();
            String consFile = null;
            if (dfile != null && dfile.length() > 0)
                consFile = dfile;
            else
                consFile = _syncModelDir + System.getProperty("file.separator") +
                           _syncModelName + System.getProperty("file.separator") +
                           Support.getString("SUBT_CONSOLIDATED") +
                           System.getProperty("file.separator") +
                           _syncModelName + "_" + 
                           Support.getString("SUBT_CONSOLIDATED") +
                           "." + "sql";
            _consFileNameEditor.setFileName(consFile);

            // A saved database name is used only when non-empty and still present in the table;
            // otherwise the selection made in _init stays.
            if (!deploySettings.getProjectConsolidatedDatabaseName().equals(""))
            {
                    int row = _pcdTable.findRow(deploySettings.getProjectConsolidatedDatabaseName());
                    if (row != -1)
                    {
                        _pcdTable.selectRow(row);
                    }
            }

        }

        /**
         * Recomputes control state from the current checkboxes, file name and table selection. The
         * file editor is enabled only while the file checkbox is checked.
         */
        public void enableComponents()
        {

            boolean deployCons = _consFileCheckBox.isSelected();
            boolean deployConsDB = _consDatabaseCheckBox.isSelected();
            boolean consFile = deployCons && _consFileNameEditor.getFileName().length() > 0;
            boolean oneDBSelected = deployConsDB && 
                _pcdTable.getSelectedRow() !=-1;
           



            // enable/disable components
            _consFileNameEditor.setEnabled(deployCons);
            
        

            // do not let user proceed if no options are selected
            boolean proceed;
         
                // Next is allowed in three cases: file only, with a non-empty name; database only,
                // with a row selected; or both, when each is valid. For example, if both boxes are
                // checked, the file name is empty and a row is selected, consFile is false and
                // deployCons is true, so all three terms are false and Next stays disabled. With
                // neither box checked, nothing is allowed.
                proceed = (consFile && !deployConsDB) ||
                    (oneDBSelected && !deployCons) ||
                    (consFile && oneDBSelected);
               
            setProceedButtonsEnabled(proceed);

        }



        /**
         * Returns false to keep the wizard on this page. All checks are skipped when the last
         * deployment is reused or consolidated deployment is off.
         */
        public boolean verify()
        {
            
            if (!_reuseLastDeploy && _deployToConsolidated)
            {

                if (_consFileCheckBox.isSelected())
                {
                    // get directory, and see if it exists
                    String consDir =
                        SQLAnyUtils.getDirectoryFromPath(_consFileNameEditor.getFileName().trim());



                    // try to create directory (if user wants to)
                    if (!SQLAnyUtils.isExistingDirectory(consDir))
                    {
                        String prompt =
                            MessageText.format(Support.getString("QUES_CONFIRM_CREATE_DIRECTORY"),
                                               new Object[]{consDir});
                        // Declining to create the directory, or failing to create it, keeps the
                        // user on the page. On failure, focus goes back to the file name.
                        if (Support.showQuestionYesNo(getJDialog(), prompt) != JOptionPane.YES_OPTION)
                            return false;

                        if (!SQLAnyUtils.createDirectory(consDir))
                        {
                            String errorMsg = MessageText.format(Support.getString("ERRM_CREATE_DIRECTORY_FAILED"),
                                                                 new Object[]{consDir});
                            Support.showError(getJDialog(), errorMsg);
                            _consFileNameEditor.getTextField().requestFocusInWindow();
                            return false;
                        }
                    }

                    
                }

                if (_consDatabaseCheckBox.isSelected())
                {

                    // Skips reconnecting and reloading when nothing relevant has changed since the
                    // last successful check.
                    if (_verified && _consolidatedDatabase != null)
                    {
                        Dbg.println("Skipping verify in consolidated page");
                        return true;
                    }
                    // try database connection (which caches the jdbc
                    // connection)
                    _connect();
                    // A null database covers a cancelled or failed connection, a declined
                    // generic-DBMS warning, and a declined setup mismatch, which closes the
                    // connection in _connect.
                    if (_consolidatedDatabase == null)
                    {
                        // user cancelled or connection failed
                        _projectConsolidatedDatabaseName = "";
                        _pcdTable.requestFocusInWindow();
                        return false;
                    }

                    // No loader exists here when _connect returned early because the same database
                    // was already connected, since the finally block of every earlier verify has
                    // already destroyed the loader.
                    if (_consolidatedLoader == null)
                        _createLoader();
                    DSchema consolidatedSchema;
                    try
                    {
                        // Shows the status dialog for the background schema task; its result is
                        // then read as the consolidated database's schema.
                        _consolidatedLoader.display();
                        consolidatedSchema =
                            _consolidatedSchemaTask.getResult();



                        // see if there is a schema at all
                        if (consolidatedSchema == null || 
                            consolidatedSchema.getTables().length == 0)
                        {
                            // no schema in consolidated database
                            Support.showError(getJDialog(),
                                              Support.getString("DEPLOY_ERRM_EMPTY_SCHEMA"));
                            _pcdTable.requestFocusInWindow();
                            return false;
                        }
                    }
                    catch (SQLAnyTaskCancelledException ignore)
                    {
                        return false;
                    }
                    catch (SQLException e)
                    {
                        return false;
                    }
                    finally
                    {
                        // The loader is always torn down after one use, whatever the outcome, so
                        // the next verify starts from a fresh load.
                        _destroyLoader();
                    }

                    // if a schema is present check for compatibility
                    if (!ModelChecker.modelValid(_syncModel, consolidatedSchema, false))
                    {
                        // compatibility error
                        Support.showError(getJDialog(),
                                          Support.getString("DEPLOY_ERRM_INCOMPATIBLE_CONSOLIDATED_SCHEMA"));
                        _pcdTable.requestFocusInWindow();
                        return false;
                    }
                    _verified = true;
                }
                

            }
            return true;

        }

        /**
         * Copies the page's choices into the shared settings. Unchecked options are explicitly
         * disabled so that stale values from earlier settings are not carried over.
         */
        public boolean deploy()
        {
            if (_reuseLastDeploy)
            {
                // use last deployment settings
                return true;
            }

            // consolidated file
            if (_deployToConsolidated && _consFileCheckBox.isSelected())
            {
                // The SQL file and its deploy script are always switched on and off together.
                _deploySettings.setDeployEnabled(DeployItem.CONSOLIDATED_FILE, 
                                                 true);
                _deploySettings.setDeployEnabled(DeployItem.CONSOLIDATED_DEPLOY_SCRIPT,
                                                 true);
                String consFileName = _consFileNameEditor.getFileName();
                // The SQL file is always written as utf-8.
                _deploySettings.setDeployLocation(DeployItem.CONSOLIDATED_FILE,
                                                  new FileLocation(new File(consFileName), "utf-8"));

                String consFileDir = 
                    SQLAnyUtils.getDirectoryFromPath(consFileName);
                String consFileNoExtension = 
                    SQLAnyUtils.getFileWithoutExtensionFromPath(consFileName);

                // add consolidated deployment script based on file deployment
                String consDeployScriptName = consFileDir + System.getProperty("file.separator")
                                              + consFileNoExtension + "." +
                                              (Platform.isWindows() ? "bat"
                                                                    : "sh");
                _deploySettings.setDeployLocation(DeployItem.CONSOLIDATED_DEPLOY_SCRIPT,
                                                  new ShellFileLocation(new File(consDeployScriptName),
                                                                        _encodingConsole,
                                                                        SHELL_TYPE));
            }
            else
            {
                _deploySettings.setDeployEnabled(DeployItem.CONSOLIDATED_FILE, 
                                                 false);
                _deploySettings.setDeployEnabled(DeployItem.CONSOLIDATED_DEPLOY_SCRIPT, 
                                                 false);
            }

            // connect to consolidated
            if (_deployToConsolidated && _consDatabaseCheckBox.isSelected())
            {
                _deploySettings.setDeployEnabled(DeployItem.CONSOLIDATED_CONNECTION, 
                                                 true);
                // Relies on verify having left an open connection in _consolidatedDatabase. The
                // database name is saved so that initFromSettings can reselect the row later.
                _deploySettings.setDeployLocation(DeployItem.CONSOLIDATED_CONNECTION,
                                                  new ConnectionLocation(_consolidatedDatabase.getConnection()));
                _deploySettings.setProjectConsolidatedDatabaseName(_projectConsolidatedDatabaseName);

            }
            else
            {
                _deploySettings.setDeployEnabled(DeployItem.CONSOLIDATED_CONNECTION, 
                                                 false);
                _deploySettings.setProjectConsolidatedDatabaseName("");
            }

           
            return true;
        }

       

        /**
         * Precondition: a row is selected, which enableComponents requires before Next is enabled.
         * The method connects to the selected project database and, on success, starts the schema
         * load at once. It returns early, keeping the current connection and loader, when that
         * database is already connected.
         */
        private void _connect() 
        {

            assert _pcdTable.getSelectedRow() != -1;
            Project.DatabaseInfo projdi = null; 
            boolean unsupportedDBMS = false;
           
            
             
            int row = _pcdTable.getSelectedRow();
            projdi = (Project.DatabaseInfo)_pcdTable.getUserDataAt(row, 0);
            if (_projectConsolidatedDatabaseName.equals(projdi.getName()))
                return;

            AbstractConnectionInfo connectionInfo = projdi.getConnectionInfo();



            // disconnect current connection
            _destroyLoader();
            _destroyDatabase();

            // connect
            Cursor savedCursor = getJDialog().getCursor();
            // The wait cursor is shown only while the blocking connect call runs; the saved cursor
            // is restored afterwards whatever the outcome.
            getJDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            Database db = Support.connect(getJDialog(),
                                          connectionInfo, false, 
                                          false, true);
            getJDialog().setCursor(savedCursor);
            if (db == null)
            {
                // connection aborted
               
                    _verified = false;
                    refresh();
             
                return;
            }

            // verify database type
            DatabaseKind dbKind = DatabaseKind.kindOf(db.getConnection());
            // A database kind not supported as a consolidated database triggers a yes/no warning;
            // answering no leaves _consolidatedDatabase unset so verify fails.
            if (!dbKind.isSupportedConsolidated())
            {
                // not a targeted database, probably generic jdbc
                unsupportedDBMS = true;
                String prompt =
                    MessageText.format(Support.getString("DEPLOY_WARN_GENERIC_DBMS"),
                                       new Object[]{db.getProductName()});
                if (JOptionPane.YES_OPTION != Support.showQuestionYesNo(getJDialog(), prompt, 1, 2))
                {
                        db.disconnect();
                        _verified = false;
                        refresh();
                    return;
                }
            }

            // remember type, config, and DBConnection
            _projectConsolidatedDatabaseName = projdi.getName();
            _consolidatedDatabase = db;


            // check mobilink setup in database
            if (!unsupportedDBMS &&
                !DatabaseBO.upgradeMLSystem(getJDialog(), 
                                            _consolidatedDatabase, 
                                            false, 
                                            true))
            {
                // the mobilink setup in the database is not the same as the
                // current ml plugin version

                int msgRet = Support.showQuestionYesNo(getJDialog(),
                                                       Support.getString("DEPLOY_WARN_UNMATCHED_MLSETUP"),
                                                       1,
                                                       2);
                if (JOptionPane.YES_OPTION != msgRet)
                {
                    _destroyLoader();
                    _destroyDatabase();
                }
                else
                {
                    _createLoader();
                    
                }
            }
            else
            {
                _createLoader();
               
            }
        
            
            // A new connection always needs a fresh verify, and refresh updates the page state.
            _verified = false;
            refresh();

        }

        /**
         * Precondition: no loader is running. Creates the schema load task and its status dialog
         * for the current connection, and starts the task straight away.
         */
        private void _createLoader()
        {
            assert _consolidatedLoader == null;


            Comparator<LoaderPattern> comparator = new
            Comparator<LoaderPattern>() 
            {
                public int compare(LoaderPattern a, LoaderPattern b) 
                {
                  return a.compareTo(b);
                }
              };
              // The TreeSet orders patterns by LoaderPattern.compareTo and keeps only one of any
              // patterns that compare equal.
              TreeSet<LoaderPattern> lpset= new TreeSet<LoaderPattern>(comparator);
            LoaderPattern[] loaderPatterns = null;
            
            // One pattern is built for each table in the model's consolidated schema, so only
            // those tables are requested from the live database.
            for (DTable dt : _syncModel.getConsolidatedSchema().getTables())
            {
                lpset.add(new LoaderPattern(dt, true, true, false));
            
            }
            // When the model has no consolidated tables, loaderPatterns stays null and is passed
            // to the task as null.
            if (lpset.size() > 0)
            {
                   loaderPatterns = new LoaderPattern[lpset.size()];
            
                    lpset.toArray(loaderPatterns);
            }

        

            // create loader
            String loadingTitle = Support.getString("DEPLOY_WIZ_WINT_LOADING_CONSOLIDATED_SCHEMA");               

            _consolidatedSchemaTask = new SchemaLoadTask(loadingTitle,
                                                              _consolidatedDatabase,
                                                              "consolidatedSchema",
                                                              loaderPatterns,
                                                              false);

            _consolidatedLoader = new SQLAnyTaskStatusDialog(getJDialog(),
                                                  loadingTitle,
                                                  new SQLAnyBaseTask[] {_consolidatedSchemaTask});
           
            _consolidatedLoader.start();
        

        }

        /**
         * Closes and forgets the connection; calling it again when no connection is held does
         * nothing.
         */
        private void _destroyDatabase()
        {
            if (_consolidatedDatabase != null)
            {
                // close db connection
                _consolidatedDatabase.disconnect();
                _consolidatedDatabase = null;
            }
        }

        /**
         * Cancels a running load, then calls getResult on the cancelled task, swallowing any
         * exception including cancellation, before dropping both references. Calling it again when
         * nothing is loaded does nothing.
         */
        private void _destroyLoader()
        {
            if (_consolidatedLoader != null)
            {
                // stop loader
                _consolidatedLoader.cancel();
            
                // collect the result of the cancelled task, ignoring any failure
                try
                {
                    _consolidatedSchemaTask.getResult();
                }
                catch (Throwable ignore)
                {}
               
                // destroy reference
                _consolidatedLoader = null;
                _consolidatedSchemaTask = null;
                
            }
        }

        public void showHelp(boolean primary)
        {
             Support.showHelpIndex("HELP_ML_DEPLOY_WIZ_CONSOLIDATED", 
                                    _dialogSupport, 
                                    primary);
        }



        /**
         * A -1 from the base class means stay on this page. Otherwise the next page is the
         * remote-type page when remote deployment was chosen, or else the user page directly. The
         * assertion records that this page is only reached when consolidated deployment is on.
         */
        public int onWizardNext()
        {
            if (super.onWizardNext() == -1)
            {
                return -1;
            }
            else
            {
                assert _deployToConsolidated;

                //skip remote page if not checked
                int nextPage;
                if (_deployToRemote)
                    nextPage = _remoteTypePageIndex;
                else
                    nextPage = _userPageIndex;

                return nextPage;
            }
        }

        /**
         * Closes any loader and connection and detaches every listener added in _init before the
         * base class releases its own resources.
         */
        public void releaseResources()
        {
            _destroyLoader();
            _destroyDatabase();

            _consFileCheckBox.removeItemListener(this);
            _consDatabaseCheckBox.removeItemListener(this);

            _consFileNameEditor.removeDocumentListener(this);
            _pcdTable.removeListSelectionListener(this);
        
            
            super.releaseResources();
        }

        /**
         * Checkbox changes may change what needs connecting, so they clear _verified as well as
         * updating the buttons.
         */
        public void itemStateChanged(ItemEvent event)
        {
            enableComponents();

            _verified = false;
        }

        /**
         * Picking another database makes the earlier verification meaningless, so _verified is
         * cleared.
         */
        public void valueChanged(ListSelectionEvent event)
        {
            enableComponents();

            _verified = false;
        }

        /**
         * Text edits only re-evaluate the buttons; _verified is left alone because verify rechecks
         * the file directory on every call.
         */
        public void changedUpdate(DocumentEvent event)
        {
            enableComponents();
        }

        public void insertUpdate(DocumentEvent event)
        {
            enableComponents();
        }

        public void removeUpdate(DocumentEvent event)
        {
            enableComponents();
        }


    }

    /*
     * Lets the user pick the kind of remote database for a sync-model deploy and sends the wizard to
     * the matching next page. The outer controller's fields hold the state shared by the wizard's
     * pages. On this page, verify turns the radio choice into _newRemote and _remoteKind and marks
     * later pages for refresh. deploy then copies those values into _deploySettings, and onWizardNext
     * uses them to return a page index. Only verify sets _newRemote and _remoteKind, so the next-page
     * choice reflects whatever verify last recorded.
     */
    private class DeployWizRemoteTypePage extends SQLAnyBaseWizardPageController implements InitializerFromDeploySettings {

        /**
         * Built at field initialisation, so it already exists when the constructor adds it as the
         * first row.
         */
        private SybMultiLineLabel _questionTextMultiLineLabel = new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_QUES_REMOTE_TYPE"));
        private SybMultiLineLabel _newSATextMultiLineLabel;
        private SybMultiLineLabel _newULTextMultiLineLabel;
        private SybMultiLineLabel _existingTextMultiLineLabel;
        private SybMultiLineLabel _noteTextMultiLineLabel;
        private SybRadioButton _newSARadioButton;
        private SybRadioButton _newULRadioButton;
        private SybRadioButton _existingRadioButton;

        private DeployWizRemoteTypePage(SCDialogSupport dialogSupport) {
            super(dialogSupport, MLPluginImageConstants.ICON_SYNCMODELDEPLOY_WIZ, Support.getString("DEPLOY_WIZ_WIZT_REMOTE_TYPE"),
                  Support.getString("DEPLOY_WIZ_WIZD_REMOTE_TYPE"));

            // Each option takes two rows, the radio button and then its description indented under
            // it; e.g. the SA option uses rows 1 and 2 and the note lands on row 7.
            int gridy = 0;
            _panel.add(_questionTextMultiLineLabel, 0, gridy++, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

            _newSARadioButton = new SybRadioButton(Support.getString("DEPLOY_WIZ_RADB_REMOTE_NEW_SA"));
            _newSATextMultiLineLabel = new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_SENT_REMOTE_NEW_SA"));
            _panel.add(_newSARadioButton, 0, gridy++, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_newSATextMultiLineLabel, 0, gridy++, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            _newULRadioButton = new SybRadioButton(Support.getString("DEPLOY_WIZ_RADB_REMOTE_NEW_UL"));
            _newULTextMultiLineLabel = new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_SENT_REMOTE_NEW_UL"));
            _panel.add(_newULRadioButton, 0, gridy++, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_newULTextMultiLineLabel, 0, gridy++, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            _existingRadioButton = new SybRadioButton(Support.getString("DEPLOY_WIZ_RADB_REMOTE_EXISTING"));
            _existingTextMultiLineLabel = new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_SENT_REMOTE_EXISTING"));
            _panel.add(_existingRadioButton, 0, gridy++, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_existingTextMultiLineLabel, 0, gridy++, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            // Grouping the buttons leaves exactly one remote kind chosen once any is selected.
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {
                _newSARadioButton,
                _newULRadioButton,
                _existingRadioButton
            });

            _noteTextMultiLineLabel = new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_NOTE_REMOTE_TYPE"));
            _panel.add(_noteTextMultiLineLabel, 0, gridy++, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS, 0, 0);

            /* Fill the remaining vertical space below the content */
            _panel.add(Box.createGlue(), 0, gridy++, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                       SQLAnyPanelConstants.INSETS_NONE, 0, 0);
        }

        /**
         * Any stored kind other than SA selects the UL button, so a new remote with kind UL, or
         * any unexpected kind, shows UL.
         */
        public void initFromSettings(DeploySettings settings) {
            if (settings.isCreateNewRemote()) {

                if (settings.getRemoteDatabaseKind() == DatabaseKind.SA) {
                    _newSARadioButton.setSelected(true);
                } else {
                    _newULRadioButton.setSelected(true);
                }
            } else {
                _existingRadioButton.setSelected(true);
            }
        }

        /**
         * Always returns true, so it never blocks the page; its job is to record the choice in the
         * shared fields.
         */
        public boolean verify() {
            if (!_reuseLastDeploy && _deployToRemote) {
                if (_newSARadioButton.isSelected()) {
                    _newRemote = true;
                    _remoteKind = DatabaseKind.SA;
                    _sisListenerPage.setRefresh(); /* when going Back, refresh next page */
                } else if (_newULRadioButton.isSelected()) {
                    _newRemote = true;
                    _remoteKind = DatabaseKind.UL;
                    _sisListenerPage.setRefresh(); /* when going Back, refresh next page */
                } else {
                    // Leaves _remoteKind untouched, which is harmless because it is read only when
                    // _newRemote is true.
                    _newRemote = false;
                }

                // The user page depends on whether the remote is new, so it is refreshed for every
                // choice.
                _userPage.setRefresh(); /* when going Back, refresh next page */
            }
            return true;
        }

        /**
         * Writes the kind only for a new remote, so an existing remote keeps the kind already in
         * the settings.
         */
        public boolean deploy() {
            if (!_reuseLastDeploy && _deployToRemote) {
                _deploySettings.setCreateNewRemote(_newRemote);
                if (_newRemote) {
                    _deploySettings.setRemoteDatabaseKind(_remoteKind);

                    // A newly created remote always gets its schema deployed with overwrite.
                    _deploySettings.getRemoteDeploy().setSchemaDeploy(DeploySettings.SchemaDeployType.DEPLOY_SCHEMA_AND_OVERWRITE);
                }
            }
            return true;
        }

        public void showHelp(boolean modal) {
            Support.showHelpIndex("HELP_ML_DEPLOY_WIZ_REMOTE_TYPE", _dialogSupport, modal);
        }

        /**
         * Returns -1 to stay on this page, otherwise the index of the next page.
         */
        public int onWizardNext() {
            if (super.onWizardNext() == -1) {
                return -1;
            }

            // Only the new UltraLite choice checks that the remote is fully mapped and shows
            // schema warnings; if either check returns false, the wizard stays here.
            if (_newULRadioButton.isSelected() && (!isULRemoteFullyMapped() || !displayULRemoteSchemaWarnings())) {
                return -1;
            }

            int pageIndex = -1;

            // If verify skipped its work, _newRemote keeps its earlier value, which starts as
            // false, so the existing-remote page is chosen.
            if (_newRemote) {
                if (_remoteKind == DatabaseKind.SA) {
                    pageIndex = _newSARemotePageIndex;
                } else if (_remoteKind == DatabaseKind.UL) {
                    pageIndex = _newULRemotePageIndex;
                } else {
                    // With assertions disabled an unknown kind falls through and returns -1,
                    // keeping the wizard on this page.
                    assert (false) : "Unknown remote kind";
                }
            } else {
                pageIndex = _existingRemotePageIndex;
            }

            return pageIndex;
        }

        /**
         * Adds nothing beyond the superclass cleanup.
         */
        public void releaseResources() {
            super.releaseResources();
        }
    }

    /*
     * A deployment wizard in which one page lets the user choose to write a remote SQL script, a
     * remote database file, or both, and where each goes. The page fills its controls from a
     * DeploySettings object. It keeps the Next and Finish buttons in step with the check boxes and
     * file names through Swing listeners. Before leaving the page it creates missing target folders
     * and records the remote database file name on the wizard. It then writes the chosen items and
     * their locations back into the wizard's shared _deploySettings. The page reads the wizard's flags
     * and _remoteKind to decide whether it does anything at all.
     */
    /**
     * Wizard page for a new SA remote. It listens to its own check boxes and file-name editors so
     * that every edit or toggle recomputes which controls and buttons are enabled.
     */
    private class DeployWizNewSARemotePage extends SQLAnyBaseWizardPageController implements DocumentListener,
            ItemListener, InitializerFromDeploySettings, CentralAdminSettings {

        private SybMultiLineLabel _questionTextMultiLineLabel = new SybMultiLineLabel(
                Support.getString("DEPLOY_WIZ_QUES_NEW_SA_REMOTE"));

        private SybMultiLineLabel _sqlFileTextMultiLineLabel;

        private SybMultiLineLabel _dbFileTextMultiLineLabel;


        private SybCheckBox _sqlFileCheckBox;

        private SybCheckBox _dbFileCheckBox;

        private SQLAnyFileNameEditor _sqlFileNameEditor;

        private SQLAnyFileNameEditor _dbFileNameEditor;

        private SQLAnyLabel _sqlFileLabel;

        private SQLAnyLabel _dbFileLabel;

        private DeployWizNewSARemotePage(SCDialogSupport dialogSupport) {
            super(dialogSupport, MLPluginImageConstants.ICON_SYNCMODELDEPLOY_WIZ, Support
                    .getString("DEPLOY_WIZ_WIZT_NEW_SA_REMOTE"), Support.getString("DEPLOY_WIZ_WIZD_NEW_SA_REMOTE"));

            // Components are added row by row from 0 to 10. Each check box sits above its
            // description and then its label and file editor, and glue on row 10 takes up the
            // spare vertical space.
            _panel.add(_questionTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

            _sqlFileCheckBox = new SybCheckBox(Support.getString("DEPLOY_WIZ_CHKB_NEW_SA_REMOTE_SQL_FILE"));

            _sqlFileTextMultiLineLabel = new SybMultiLineLabel(Support
                    .getString("DEPLOY_WIZ_SENT_NEW_SA_REMOTE_SQL_FILE"));

            _panel.add(_sqlFileCheckBox, 0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

            _panel.add(_sqlFileTextMultiLineLabel, 0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            _sqlFileLabel = new SQLAnyLabel(Support.getString("DEPLOY_WIZ_LBCM_NEW_SA_REMOTE_SQL_FILE_NAME"));

            _sqlFileNameEditor = new SQLAnyFileNameEditor(Support
                    .getString("DEPLOY_WIZ_BTTN_NEW_SA_REMOTE_SQL_BROWSE_FILE"), 4,
                    64L, "sql");
            _sqlFileNameEditor.getTextField().setPreferredWidth(400);

            _sqlFileLabel.setLabelFor(_sqlFileNameEditor);

            _panel.add(_sqlFileLabel, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_INDENT_FIRST, 0, 0);

            _panel.add(_sqlFileNameEditor, 0, 4, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_NONE, 0, 0);

            _dbFileCheckBox = new SybCheckBox(Support.getString("DEPLOY_WIZ_CHKB_NEW_SA_REMOTE_DB"));

            _dbFileTextMultiLineLabel = new SybMultiLineLabel(Support
                    .getString("DEPLOY_WIZ_SENT_NEW_SA_REMOTE_DB"));

            _panel.add(_dbFileCheckBox, 0, 5, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

            _panel.add(_dbFileTextMultiLineLabel, 0, 6, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            _dbFileLabel = new SQLAnyLabel(Support.getString("DEPLOY_WIZ_LBCM_NEW_SA_REMOTE_DB_FILE_NAME"));

            _dbFileNameEditor = new SQLAnyFileNameEditor(Support
                    .getString("DEPLOY_WIZ_BTTN_NEW_SA_REMOTE_DB_BROWSE_FILE"), 4,
                    4294967296L, "db");
            _dbFileNameEditor.getTextField().setPreferredWidth(400);

            _dbFileLabel.setLabelFor(_dbFileNameEditor);

            _panel.add(_dbFileLabel, 0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_INDENT_FIRST, 0, 0);

            _panel.add(_dbFileNameEditor, 0, 8, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_NONE, 0, 0);

            _panel.add(Box.createGlue(), 0, 10, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            // Listeners are attached only after every component exists, because enableComponents
            // reads all four controls.
            _init();
        }

        private void _init() {
            // The file editors need the dialog support to open their browse dialogs.
            _sqlFileNameEditor.setDialogSupport(_dialogSupport);

            _dbFileNameEditor.setDialogSupport(_dialogSupport);

            // These four registrations are undone in releaseResources. Keep the two lists in step
            // so that the page is not notified after it is released.
            _sqlFileCheckBox.addItemListener(this);
            _sqlFileNameEditor.addDocumentListener(this);
            _dbFileCheckBox.addItemListener(this);
            _dbFileNameEditor.addDocumentListener(this);

        }

        /**
         * Each file name comes from the stored location when one exists and is not empty.
         * Otherwise a default is built under the sync model folder: with separator /,
         * _syncModelDir /work, _syncModelName sales and SUBT_REMOTE text R, the SQL default is
         * /work/sales/R/sales_R.sql.
         */
        public void initFromSettings(DeploySettings deploySettings) {
            String s;

            s = null;
            _sqlFileCheckBox.setSelected(deploySettings.isDeployEnabled(DeployItem.SA_REMOTE_FILE));
            _dbFileCheckBox.setSelected(deploySettings.isDeployEnabled(DeployItem.SA_REMOTE_DATABASE_FILE));

            if (deploySettings.getDeployLocation(DeployItem.SA_REMOTE_FILE) != null)
                s = deploySettings.getDeployLocation(DeployItem.SA_REMOTE_FILE).toString();

            if ((s == null) || (s.length() <= 0)) {

                s = DeployWizard.this._syncModelDir + System.getProperty("file.separator") + DeployWizard.this._syncModelName
                        + System.getProperty("file.separator") + Support.getString("SUBT_REMOTE")
                        + System.getProperty("file.separator") + DeployWizard.this._syncModelName + "_"
                        + Support.getString("SUBT_REMOTE") + "." + "sql";
            }
            _sqlFileNameEditor.setFileName(s);

            // s still holds the SQL path here. It must be reset to null when no database location
            // exists, or the SQL path would pass the empty check below and be shown as the
            // database file name.
            if (deploySettings.getDeployLocation(DeployItem.SA_REMOTE_DATABASE_FILE) != null)
                s = deploySettings.getDeployLocation(DeployItem.SA_REMOTE_DATABASE_FILE).toString();
            else {
                s = null;
            }
            if ((s == null) || (s.length() <= 0)) {
                s = DeployWizard.this._syncModelDir + System.getProperty("file.separator") + DeployWizard.this._syncModelName
                        + System.getProperty("file.separator") + Support.getString("SUBT_REMOTE")
                        + System.getProperty("file.separator") + DeployWizard.this._syncModelName + "_"
                        + Support.getString("SUBT_REMOTE") + "." + "db";
            }

            _dbFileNameEditor.setFileName(s);
        }

        /**
         * A null settings object leaves both check boxes as they are.
         */
        public void adjustCentralAdminSettings(DeploySettings deploySettings) {
            if (deploySettings != null) {
                _sqlFileCheckBox.setSelected(deploySettings.isDeployEnabled(DeployItem.SA_REMOTE_FILE));
                _dbFileCheckBox.setSelected(deploySettings.isDeployEnabled(DeployItem.SA_REMOTE_DATABASE_FILE));
            }
        }

        /**
         * Each editor and its label are enabled only while their check box is ticked. A ticked
         * item counts as ready only if its file name is not empty.
         */
        public void enableComponents() {
            boolean flag = _sqlFileCheckBox.isSelected();
            boolean flag1 = _dbFileCheckBox.isSelected();

            boolean flag2 = (flag) && (_sqlFileNameEditor.getFileName().length() > 0);
            boolean flag3 = (flag1) && (_dbFileNameEditor.getFileName().length() > 0);

            _sqlFileNameEditor.setEnabled(flag);
            _sqlFileLabel.setEnabled(flag);
            _dbFileNameEditor.setEnabled(flag1);
            _dbFileLabel.setEnabled(flag1);

            // Proceed is allowed when at least one box is ticked and every ticked box has a file
            // name. With both ticked and the database name empty, flag3 is false and no term
            // holds. With neither ticked, all terms are false.
            setProceedButtonsEnabled(((flag2 && !flag1)) || ((flag3 && !flag)) || ((flag2 && flag3)));
        }

        /**
         * Runs before leaving the page and returns false to keep the user on it. The checks only
         * apply for a new SA remote that is being deployed and not reused.
         */
        public boolean verify() {
            if ((DeployWizard.this._reuseLastDeploy) || (!DeployWizard.this._deployToRemote) || (!DeployWizard.this._newRemote))
                return true;
            if (DeployWizard.this._remoteKind != DatabaseKind.SA) {
                return true;
            }
            Object obj;
            String s1;
            if (_sqlFileCheckBox.isSelected()) {
                String s = _sqlFileNameEditor.getFileName().trim();
                // Only the parent folder is checked. If it is missing, the user is asked before it
                // is created, and declining or a failed create keeps the page open.
                s = SQLAnyUtils.getDirectoryFromPath(s);

                if (!SQLAnyUtils.isExistingDirectory(s)) {
                    String temp = Support.getString("QUES_CONFIRM_CREATE_DIRECTORY");
                    obj = MessageText.format(temp, new Object[] { s });

                    int i = Support.showQuestionYesNo(getJDialog(), ((String) obj));

                    if (i != JOptionPane.YES_OPTION) {
                        return false;
                    }
                    if (!SQLAnyUtils.createDirectory(s)) {
                        temp = Support.getString("ERRM_CREATE_DIRECTORY_FAILED");
                        s1 = MessageText.format(temp, new Object[] { s });

                        Support.showError(getJDialog(), s1);
                        // Focus is moved back to the SQL file name so the user can correct the
                        // path that failed.
                        _sqlFileNameEditor.getTextField().requestFocusInWindow();
                        return false;
                    }
                }

                // With only the SQL box ticked, the wizard's remote database name is the fixed
                // string remote.db. If the database box is also ticked, the next block replaces it
                // with that file's name.
                DeployWizard.this._ridFileName = "remote.db";
            }

            if (_dbFileCheckBox.isSelected()) {
                String s = _dbFileNameEditor.getFileName().trim();
                obj = SQLAnyUtils.getDirectoryFromPath(s);

                if (!SQLAnyUtils.isExistingDirectory(((String) obj))) {
                    String temp = Support.getString("QUES_CONFIRM_CREATE_DIRECTORY");
                    s1 = MessageText.format(temp, new Object[] { ((String) obj) });

                    int j = Support.showQuestionYesNo(getJDialog(), s1);

                    if (j != JOptionPane.YES_OPTION) {
                        return false;
                    }
                    if (!SQLAnyUtils.createDirectory(((String) obj))) {
                        temp = Support.getString("ERRM_CREATE_DIRECTORY_FAILED");
                        s1 = MessageText.format(temp, new Object[] { ((String) obj) });

                        Support.showError(getJDialog(), s1);
                        _dbFileNameEditor.getTextField().requestFocusInWindow();
                        return false;
                    }
                }

                // Only the file name part, without folders, is stored on the wizard.
                DeployWizard.this._ridFileName = SQLAnyUtils.getFileFromPath(s);
            }

            // Reached only when every ticked item has an existing or newly created folder.
            DeployWizard.this._sisListenerPage.setRefresh();

            return true;
        }

        /**
         * Copies the page's choices into the shared _deploySettings and always returns true.
         */
        public boolean deploy() {
            if (DeployWizard.this._reuseLastDeploy) {
                return true;
            }
            // Items are only turned on for an SA remote. For any other kind they are switched off,
            // as long as the new-remote branch is taken.
            boolean flag = DeployWizard.this._remoteKind == DatabaseKind.SA;

            if ((DeployWizard.this._deployToRemote) && (DeployWizard.this._newRemote)) {
                if ((flag) && (_sqlFileCheckBox.isSelected())) {
                    DeployWizard.this._deploySettings.setDeployEnabled(DeployItem.SA_REMOTE_FILE, true);
                    // The SQL file and its deploy script are always enabled or disabled together.
                    DeployWizard.this._deploySettings.setDeployEnabled(DeployItem.SA_REMOTE_DEPLOY_SCRIPT, true);

                    String s = _sqlFileNameEditor.getFileName();
                    FileLocation fl = new FileLocation(new File(s), "utf-8");
                    DeployWizard.this._deploySettings.setDeployLocation(DeployItem.SA_REMOTE_FILE, fl);

                    // The script goes next to the SQL file with the same base name. For example,
                    // /work/r/sales_R.sql becomes /work/r/sales_R.sh on a non-Windows system, or
                    // sales_R.bat on Windows.
                    String s2 = SQLAnyUtils.getDirectoryFromPath(s)
                            + System.getProperty("file.separator")
                            + SQLAnyUtils.getFileWithoutExtensionFromPath(s)
                            + "."
                            + (Platform.isWindows() ? "bat" : "sh");

                    ShellFileLocation shellFileLocation = new ShellFileLocation(new File(s2),
                            DeployWizard.this._encodingConsole, DeployWizard.SHELL_TYPE);
                    DeployWizard.this._deploySettings.setDeployLocation(DeployItem.SA_REMOTE_DEPLOY_SCRIPT,
                            shellFileLocation);
                } else {
                    // The SQL file and script flags are only cleared inside the new-remote branch.
                    // When the wizard is not deploying a new remote, their earlier values are left
                    // as they were.
                    DeployWizard.this._deploySettings.setDeployEnabled(DeployItem.SA_REMOTE_FILE, false);
                    DeployWizard.this._deploySettings.setDeployEnabled(DeployItem.SA_REMOTE_DEPLOY_SCRIPT, false);
                }

            }

            // Unlike the SQL items, the database file flag is cleared whenever any of these
            // conditions fails.
            if ((DeployWizard.this._deployToRemote) && (DeployWizard.this._newRemote) && (flag)
                    && (_dbFileCheckBox.isSelected())) {
                DeployWizard.this._deploySettings.setDeployEnabled(DeployItem.SA_REMOTE_DATABASE_FILE, true);

                String s1 = _dbFileNameEditor.getFileName();
                SADatabaseFileLocation saDatabaseFileLocation = new SADatabaseFileLocation(new File(s1));
                DeployWizard.this._deploySettings.setDeployLocation(DeployItem.SA_REMOTE_DATABASE_FILE,
                        saDatabaseFileLocation);
            } else {
                DeployWizard.this._deploySettings.setDeployEnabled(DeployItem.SA_REMOTE_DATABASE_FILE, false);
            }

            return true;
        }

        public void showHelp(boolean flag) {
            Support.showHelpIndex("HELP_ML_DEPLOY_WIZ_NEW_SA_REMOTE", this._dialogSupport, flag);
        }

        public int onWizardNext() {
            // A result of -1 from the base class is passed on unchanged, which keeps the wizard on
            // this page.
            if (super.onWizardNext() == -1) {
                return -1;
            }
            return DeployWizard.this._userPageIndex;
        }

        /**
         * Removes the listeners added in _init before the base class releases its own resources.
         */
        public void releaseResources() {
            _sqlFileCheckBox.removeItemListener(this);
            _sqlFileNameEditor.removeDocumentListener(this);
            _dbFileCheckBox.removeItemListener(this);
            _dbFileNameEditor.removeDocumentListener(this);

            super.releaseResources();
        }

        /**
         * All three document callbacks, and the item callback below, just recompute the enabled
         * state, so typing in either file name updates the buttons at once.
         */
        public void changedUpdate(DocumentEvent documentevent) {
            enableComponents();
        }

        public void insertUpdate(DocumentEvent documentevent) {
            enableComponents();
        }

        public void removeUpdate(DocumentEvent documentevent) {
            enableComponents();
        }

        public void itemStateChanged(ItemEvent itemevent) {
            enableComponents();
        }
    }

    /*
     * Drives a sync-model deployment wizard whose outer controller holds state shared by its inner
     * page controllers: the model name and directory, the remote database kind, the DeploySettings
     * being built, and flags for reusing the last deployment, deploying to a remote and creating a new
     * remote. The UltraLite page lets the user choose an UltraLite create script, a database file, or
     * both. It pre-fills their paths from DeploySettings, keeps Next enabled only while every checked
     * item has a name, and creates missing directories in verify. In deploy it writes the choices back
     * into DeploySettings and then jumps to the page at _userPageIndex. Both pages implement the two
     * small interfaces so the wizard can load or resync them from a DeploySettings.
     */
    /**
     * Page for a new UltraLite remote. It offers two independent checkboxes, each with a file-name
     * editor for the create script and the database file. Every checkbox or text change runs
     * enableComponents, which keeps the editors and the Next button in step with the choices.
     */
    private class DeployWizNewULRemotePage extends SQLAnyBaseWizardPageController
        implements DocumentListener, ItemListener, InitializerFromDeploySettings, CentralAdminSettings
    {
        private SybMultiLineLabel _questionTextMultiLineLabel;
        private SybMultiLineLabel _sqlFileTextMultiLineLabel;
        private SybMultiLineLabel _dbFileTextMultiLineLabel;
        private SybCheckBox _sqlFileCheckBox;
        private SybCheckBox _dbFileCheckBox;
        private SQLAnyFileNameEditor _sqlFileNameEditor;
        private SQLAnyFileNameEditor _dbFileNameEditor;
        private SQLAnyLabel _sqlFileLabel;
        private SQLAnyLabel _dbFileLabel;

        /**
         * Rows follow a fixed order: question at row 0, the script block in rows 1 to 4, the
         * database block in rows 5 to 8, and glue at row 10.
         */
        private DeployWizNewULRemotePage(SCDialogSupport support) {
             super(support, MLPluginImageConstants.ICON_SYNCMODELDEPLOY_WIZ,
                   Support.getString("DEPLOY_WIZ_WIZT_NEW_UL_REMOTE"),
                   Support.getString("DEPLOY_WIZ_WIZD_NEW_UL_REMOTE"));

            _questionTextMultiLineLabel = new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_QUES_NEW_UL_REMOTE"));
            _panel.add(_questionTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS, 0, 0);

            _sqlFileCheckBox = new SybCheckBox(Support.getString("DEPLOY_WIZ_CHKB_NEW_UL_REMOTE_SQL_FILE"));
            _sqlFileTextMultiLineLabel = new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_SENT_NEW_UL_REMOTE_SQL_FILE"));
            _panel.add(_sqlFileCheckBox, 0, 1, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_sqlFileTextMultiLineLabel, 0, 2, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            _sqlFileLabel = new SQLAnyLabel(Support.getString("DEPLOY_WIZ_LBCM_NEW_UL_REMOTE_SQL_FILE_NAME"));
            _sqlFileNameEditor = new SQLAnyFileNameEditor(Support.getString("DEPLOY_WIZ_BTTN_NEW_UL_REMOTE_SQL_BROWSE_FILE"),
                                                          4, 64L, "sql");
            // Both editors get the same preferred width, so the two path fields line up.
            _sqlFileNameEditor.getTextField().setPreferredWidth(400);
            _sqlFileLabel.setLabelFor(_sqlFileNameEditor);
            _panel.add(_sqlFileLabel, 0, 3, 1, 1, 0.0, 0.0,
                       GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS_INDENT_FIRST, 0, 0);
            _panel.add(_sqlFileNameEditor, 0, 4, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_INDENT_NONE, 0, 0);

            _dbFileCheckBox = new SybCheckBox(Support.getString("DEPLOY_WIZ_CHKB_NEW_UL_REMOTE_DB"));
            _dbFileTextMultiLineLabel = new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_SENT_NEW_UL_REMOTE_DB"));
            _panel.add(_dbFileCheckBox, 0, 5, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_dbFileTextMultiLineLabel, 0, 6, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            _dbFileLabel = new SQLAnyLabel(Support.getString("DEPLOY_WIZ_LBCM_NEW_UL_REMOTE_DB_FILE_NAME"));
            _dbFileNameEditor = new SQLAnyFileNameEditor(Support.getString("DEPLOY_WIZ_BTTN_NEW_UL_REMOTE_DB_BROWSE_FILE"),
                                                         4, 562949953421312L, "udb");
            _dbFileNameEditor.getTextField().setPreferredWidth(400);
            _dbFileLabel.setLabelFor(_dbFileNameEditor);
            _panel.add(_dbFileLabel, 0, 7, 1, 1, 0.0, 0.0,
                       GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS_INDENT_FIRST, 0, 0);
            _panel.add(_dbFileNameEditor, 0, 8, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_INDENT_NONE, 0, 0);

            // The glue has weighty 1.0 and fill BOTH, so it takes all spare height and keeps the
            // rows above pinned to the top.
            _panel.add(Box.createGlue(), 0, 10, 0, 1, 0.0, 1.0,
                       GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                       SQLAnyPanelConstants.INSETS_NONE, 0, 0);
            // Listeners are attached only after every widget exists, because each event calls
            // enableComponents, which reads all the checkboxes, editors and labels.
            _init();
        }

        private void _init() {
            _sqlFileNameEditor.setDialogSupport(_dialogSupport);
            _dbFileNameEditor.setDialogSupport(_dialogSupport);
            _sqlFileCheckBox.addItemListener(this);
            _sqlFileNameEditor.addDocumentListener(this);
            _dbFileCheckBox.addItemListener(this);
            _dbFileNameEditor.addDocumentListener(this);
        }

        /**
         * Checkbox states come straight from the settings, and each path falls back to a default
         * under the model directory when the stored location is missing or empty. For example,
         * with _syncModelDir C:\m, _syncModelName Sales and SUBT_REMOTE yielding remote, the
         * script default is C:\m\Sales\remote\Sales_remote.sql.
         */
        public void initFromSettings(DeploySettings deploySettings) {
            _sqlFileCheckBox.setSelected(deploySettings.isDeployEnabled(DeployItem.UL_REMOTE_FILE));
            _dbFileCheckBox.setSelected(deploySettings.isDeployEnabled(DeployItem.UL_REMOTE_DATABASE_FILE));
            // getDeployLocation is called twice, once for the null test and once for toString, so
            // a null location becomes a null name and then the default.
            String sqlFileName = deploySettings.getDeployLocation(DeployItem.UL_REMOTE_FILE) != null ?
                deploySettings.getDeployLocation(DeployItem.UL_REMOTE_FILE).toString() : null;
            if (sqlFileName == null || sqlFileName.length() <= 0) {
                sqlFileName = _syncModelDir + System.getProperty("file.separator")
                              + _syncModelName + System.getProperty("file.separator")
                              + Support.getString("SUBT_REMOTE") + System.getProperty("file.separator")
                              + _syncModelName + "_" + Support.getString("SUBT_REMOTE")
                              + "." + "sql";
            }
            _sqlFileNameEditor.setFileName(sqlFileName);
            // Built the same way as the script default but ending in udb, so both defaults share
            // one folder and base name.
            String dbFileName = deploySettings.getDeployLocation(DeployItem.UL_REMOTE_DATABASE_FILE) != null ?
                 deploySettings.getDeployLocation(DeployItem.UL_REMOTE_DATABASE_FILE).toString() : null;
            if (dbFileName == null || dbFileName.length() <= 0) {
                dbFileName = _syncModelDir + System.getProperty("file.separator")
                             + _syncModelName + System.getProperty("file.separator")
                             + Support.getString("SUBT_REMOTE") + System.getProperty("file.separator")
                             + _syncModelName + "_" + Support.getString("SUBT_REMOTE")
                             + "." + "udb";
            }
            _dbFileNameEditor.setFileName(dbFileName);
        }

        /**
         * A null settings object is ignored. Only the two checkboxes change, and their item events
         * refresh the enabled state.
         */
        public void adjustCentralAdminSettings(DeploySettings deploySettings) {
            if (deploySettings != null) {
                _sqlFileCheckBox.setSelected(deploySettings.isDeployEnabled(DeployItem.UL_REMOTE_FILE));
                _dbFileCheckBox.setSelected(deploySettings.isDeployEnabled(DeployItem.UL_REMOTE_DATABASE_FILE));
            }
        }

        /**
         * A name only counts as set when its checkbox is ticked, so an unticked editor's text
         * never affects Next.
         */
        public void enableComponents() {
            boolean sqlFileEnable = _sqlFileCheckBox.isSelected();
            boolean dbFileEnable = _dbFileCheckBox.isSelected();
            boolean sqlFileSet = sqlFileEnable ? _sqlFileNameEditor.getFileName().length() > 0 : false;
            boolean dbFileSet = dbFileEnable ? _dbFileNameEditor.getFileName().length() > 0 : false;

            _sqlFileNameEditor.setEnabled(sqlFileEnable);
            _sqlFileLabel.setEnabled(sqlFileEnable);
            _dbFileNameEditor.setEnabled(dbFileEnable);
            _dbFileLabel.setEnabled(dbFileEnable);

            // Next is allowed when at least one box is ticked and every ticked box has a non-empty
            // name. Traces: script ticked with a name and database unticked gives true. Both
            // ticked with an empty database name gives false. Neither ticked gives false.
            setProceedButtonsEnabled((sqlFileSet && !dbFileEnable) ||
                                     (dbFileSet && !sqlFileEnable) ||
                                     (sqlFileSet && dbFileSet));
        }

        /**
         * Returns false to keep the wizard on this page, either when the user declines to create a
         * missing directory or when creating it fails.
         */
        public boolean verify() {
            //do nothing if the user has requested to reuse the last deployment
            //options or the option is to deploy to a server or existing remote
            //or the remote type is not UltraLite
            if ( _reuseLastDeploy || ! _deployToRemote ||
                 ! _newRemote || _remoteKind != DatabaseKind.UL ) {
                return true;
            }
            String fileName;
            String dirName;
            // The parent directory of the trimmed path is checked; the user is asked before
            // anything is created.
            if ( _sqlFileCheckBox.isSelected() ) {
                fileName = _sqlFileNameEditor.getFileName().trim();
                dirName = SQLAnyUtils.getDirectoryFromPath(fileName);
                if (!SQLAnyUtils.isExistingDirectory(dirName)) {
                    int result;
                    // If no, then return to redisplay wizard page
                    String message = MessageText.format(Support.getString("QUES_CONFIRM_CREATE_DIRECTORY"),
                                                                          new Object[] { dirName });
                    result = Support.showQuestionYesNo(getJDialog(), message);
                    if (result != JOptionPane.YES_OPTION) {
                        return false;
                    }
                    // On failure an error is shown and focus goes back to the script path, so the
                    // user can correct it right away.
                    if (!SQLAnyUtils.createDirectory(dirName)) {
                        Support.showError(getJDialog(), MessageText.format(Support.getString("ERRM_CREATE_DIRECTORY_FAILED"),
                                                                           new Object[] { dirName } ));
                        _sqlFileNameEditor.getTextField().requestFocusInWindow();
                        return false;
                    }
                }
                //hard code a rid file name since the user has not selected a db file to be deployed
                _ridFileName = "remote.udb";
            }
            // This block runs after the script block, so when both boxes are ticked the database
            // file name replaces the fixed remote.udb in _ridFileName.
            if ( _dbFileCheckBox.isSelected() ) {
                fileName = _dbFileNameEditor.getFileName().trim();
                dirName = SQLAnyUtils.getDirectoryFromPath(fileName);
                if (!SQLAnyUtils.isExistingDirectory(dirName)) {
                    int result;
                    // If no, then return to redisplay wizard page
                    String message = MessageText.format(Support.getString("QUES_CONFIRM_CREATE_DIRECTORY"),
                                                                          new Object[] { dirName });
                    result = Support.showQuestionYesNo(getJDialog(), message);
                    if (result != JOptionPane.YES_OPTION) {
                        return false;
                    }
                    if (!SQLAnyUtils.createDirectory(dirName)) {
                        Support.showError(getJDialog(), MessageText.format(Support.getString("ERRM_CREATE_DIRECTORY_FAILED"),
                                                                           new Object[] { dirName } ));
                        _dbFileNameEditor.getTextField().requestFocusInWindow();
                        return false;
                    }
                }
                //get the rid file name from the db file name provided by the user
               _ridFileName = SQLAnyUtils.getFileFromPath(fileName);
            }
            // Reached only after both ticked items have passed their directory checks.
            _sisListenerPage.setRefresh();
            return true;
        }

        /**
         * Always returns true. It records, turns on or turns off the UltraLite items in
         * _deploySettings according to the current remote flags and checkboxes.
         */
        public boolean deploy() {
            // Do nothing if user has requested to reuse last deploy options,
            // because the deployment has previously been specified
            if ( _reuseLastDeploy ) {
                return true;
            }

            DatabaseKind crdbKind = _remoteKind;
            boolean isUltralite = ( crdbKind == DatabaseKind.UL );

            // Store new deployment options.
            if ( _deployToRemote && _newRemote ) {
                String sqlFileName;
                String fileName;
                // The script entry and its companion deploy script are turned on or off together,
                // so a script location is never enabled without its runner.
                if ( isUltralite && _sqlFileCheckBox.isSelected() ) {
                    // Specify UltraLite create script as deployment item.
                    _deploySettings.setDeployEnabled(DeployItem.UL_REMOTE_FILE, true);
                    _deploySettings.setDeployEnabled(DeployItem.UL_REMOTE_DEPLOY_SCRIPT, true);
                    sqlFileName = _sqlFileNameEditor.getFileName();
                    // The create script is always given utf-8, independent of the console encoding
                    // used for the runner script.
                    FileLocation fileLoc = new FileLocation(new File(sqlFileName), "utf-8");
                    _deploySettings.setDeployLocation(DeployItem.UL_REMOTE_FILE, fileLoc);
                    // The runner script sits beside the SQL script with the same base name. For
                    // example, C:\m\Sales_remote.sql becomes C:\m\Sales_remote.bat on Windows and
                    // C:\m\Sales_remote.sh elsewhere.
                    fileName = SQLAnyUtils.getDirectoryFromPath(sqlFileName) +
                               System.getProperty("file.separator") +
                               SQLAnyUtils.getFileWithoutExtensionFromPath(sqlFileName) +
                               "." + (Platform.isWindows() ? "bat" : "sh");
                    ShellFileLocation shellFileLoc = new ShellFileLocation(new File(fileName),
                                                                           _encodingConsole, SHELL_TYPE);
                    _deploySettings.setDeployLocation(DeployItem.UL_REMOTE_DEPLOY_SCRIPT, shellFileLoc);
                } else {
                    // Covers a non-UltraLite remote or an unticked script box; any stored
                    // locations stay as they were and only the enable flags are cleared.
                    _deploySettings.setDeployEnabled(DeployItem.UL_REMOTE_FILE, false);
                    _deploySettings.setDeployEnabled(DeployItem.UL_REMOTE_DEPLOY_SCRIPT, false);
                }
            }
            // This test stands apart from the block above. When the remote is not new, the
            // database file entry is still turned off, while the script entries are left
            // unchanged.
            if ( _deployToRemote && _newRemote && isUltralite && _dbFileCheckBox.isSelected() ) {
                // Specify UltraLite database file as deployment item.
                _deploySettings.setDeployEnabled(DeployItem.UL_REMOTE_DATABASE_FILE, true);
                String dbFileName = _dbFileNameEditor.getFileName();
                ULDatabaseFileLocation dbFileLoc = new ULDatabaseFileLocation(new File(dbFileName));
                _deploySettings.setDeployLocation(DeployItem.UL_REMOTE_DATABASE_FILE, dbFileLoc);
            } else {
                _deploySettings.setDeployEnabled(DeployItem.UL_REMOTE_DATABASE_FILE, false);
            }

            //ensure this page returns true
            return true;
        }

        public void showHelp(boolean modal) {
            Support.showHelpIndex("HELP_ML_DEPLOY_WIZ_NEW_UL_REMOTE", _dialogSupport, modal);
        }

        /**
         * A -1 from the base class, meaning do not advance, is passed on unchanged; otherwise the
         * wizard goes to _userPageIndex.
         */
        public int onWizardNext() {
            if ( super.onWizardNext() == -1 ) {
                return -1;
            }
            return _userPageIndex;
        }

        /**
         * Removes exactly the listeners that _init added before the base class releases its own
         * resources.
         */
        public void releaseResources() {
            _sqlFileCheckBox.removeItemListener(this);
            _sqlFileNameEditor.removeDocumentListener(this);
            _dbFileCheckBox.removeItemListener(this);
            _dbFileNameEditor.removeDocumentListener(this);
            super.releaseResources();
        }

        /**
         * Every document change in either path field, as well as every checkbox toggle below, has
         * the same effect: the enabled state is recomputed.
         */
        public void changedUpdate(DocumentEvent e) {
            enableComponents();
        }

        public void insertUpdate(DocumentEvent e) {
            enableComponents();
        }

        public void removeUpdate(DocumentEvent e) {
            enableComponents();
        }

        public void itemStateChanged(ItemEvent e) {
            enableComponents();
        }
    }

    /**
     * Page for an existing remote. It holds flags for verification and schema creation, connection
     * information, a schema-load task with its task dialog, and the widgets for the remote file,
     * the database kind and the chosen connection's details.
     */
    /**
     * Only the two checkboxes decide the path: file only, connection only, or both; the connection
     * path takes the kind and create-schema answer from the live database, while the file-only
     * path takes them from the user's widgets.
     */
    //--------------------------------------------------------------------------
    private class DeployWizExistingRemotePage extends SQLAnyBaseWizardPageController
        implements ActionListener, DocumentListener, ItemListener, InitializerFromDeploySettings, CentralAdminSettings
    {
        /**
         * Set once a connected database has passed verify; later verify calls with a database
         * still chosen skip the schema load and only flag the user page for refresh.
         */
        /**
         * This is cleared after every connect attempt and every checkbox change.
         */
        private boolean _verified;
        /**
         * True when the remote schema is to be created rather than matched: taken from the loaded
         * schema when connected, otherwise from the create-schema checkbox.
         */
        /**
         * deploy() uses this to choose between DEPLOY_SCHEMA_NO_OVERWRITE and NO_SCHEMA_DEPLOY.
         */
        private boolean _createSchema;
        /**
         * This is filled lazily from the sync model on the first connect. After that it is handed
         * to every connect dialog.
         */
        private AbstractConnectionInfo _aci;
        /**
         * This field and _remoteLoader are set together by _createLoader() and cleared together by
         * _destroyLoader().
         */
        private SchemaLoadTask _remoteSchemaTask;
        private SQLAnyBaseTaskDialog _remoteLoader;

        /**
         * Unlike the other widgets, the question label is created as the field initializer runs,
         * before any constructor body.
         */
        private SybMultiLineLabel _questionTextMultiLineLabel = new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_QUES_REMOTE"));
        private SybCheckBox _remoteFileCheckBox;
        private SQLAnyFileNameEditor _remoteFileNameEditor;
        private SybCheckBox _createSchemaCheckBox;
        private SQLAnyLabel _remoteKindLabel;
        private SQLAnyComboBox _remoteKindComboBox;
        private SybCheckBox _remoteDatabaseCheckBox;
        private SybMultiLineLabel _remoteTextMultiLineLabel;
        private SybButton _chooseButton;
        private SQLAnyLabel _nameRowLabel;
        private SQLAnyLabel _userRowLabel;
        /**
         * The row labels hold captions, while _nameLabel through _versionLabel below hold the
         * matching values of the chosen remote database.
         */
        private SQLAnyLabel _productRowLabel;
        private SQLAnyLabel _versionRowLabel;
        private SQLAnyLabel _nameLabel;
        private SQLAnyLabel _userLabel;
        private SQLAnyLabel _productLabel;
        private SQLAnyLabel _versionLabel;
        private SQLAnyGridBagPanel _subPanel;


        /*
         * Drives the remote-database page of a wizard that deploys a synchronization model. The page lets
         * the user write the remote setup to a SQL file, apply it to a connected remote database, or both,
         * and checks that choice before the wizard moves on. The enclosing wizard holds the shared state:
         * the sync model, the chosen remote Database, the deploy settings and several flags, which the
         * page both reads and writes. Settings come in through initFromSettings and
         * adjustCentralAdminSettings, refresh shows the chosen database's details, enableComponents gates
         * the proceed buttons, and verify loads and checks the remote schema, records the remote kind and
         * file name, then marks the user and SIS listener pages for refresh.
         */
        /**
         * Lays out, top to bottom: question text, file checkbox, file editor, create-schema
         * checkbox, kind row, connect checkbox, its text, choose button, the
         * name/user/product/version sub-panel and a glue row that takes the spare space.
         */
        private DeployWizExistingRemotePage( SCDialogSupport dialogSupport )
        {
            super( dialogSupport,
                   MLPluginImageConstants.ICON_SYNCMODELDEPLOY_WIZ,
                   Support.getString( "DEPLOY_WIZ_WIZT_REMOTE" ),
                   Support.getString( "DEPLOY_WIZ_WIZD_REMOTE" ) );
            _questionTextMultiLineLabel = new SybMultiLineLabel( Support.getString( "DEPLOY_WIZ_QUES_REMOTE" ) );
            this._panel.add( this._questionTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0, 17, 2, SQLAnyPanelConstants.INSETS, 0, 0 );
            _remoteFileCheckBox = new SybCheckBox( Support.getString( "DEPLOY_WIZ_CHKC_REMOTE_FILE" ) );
            this._panel.add( _remoteFileCheckBox, 0, 1, 0, 1, 1.0, 0.0, 17, 2, SQLAnyPanelConstants.INSETS, 0, 0 );
            _remoteFileNameEditor = new SQLAnyFileNameEditor( Support.getString( "DEPLOY_WIZ_BTTN_REMOTE_BROWSE_FILE" ), 4, 64L, "sql" );
            _remoteFileNameEditor.getTextField().setPreferredWidth( 400 );
            this._panel.add( _remoteFileNameEditor, 0, 2, 0, 1, 1.0, 0.0, 17, 2, SQLAnyPanelConstants.INSETS_INDENT_NONE, 0, 0 );
            _createSchemaCheckBox = new SybCheckBox( Support.getString( "DEPLOY_WIZ_CHKB_REMOTE_CREATE_SCHEMA" ) );
            this._panel.add( _createSchemaCheckBox, 0, 3, 0, 1, 1.0, 0.0, 17, 2, SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0 );
            _remoteKindLabel = new SQLAnyLabel( Support.getString( "DEPLOY_WIZ_LBCM_REMOTE_TYPE" ) );
            _remoteKindComboBox = new SQLAnyComboBox();
            _remoteKindComboBox.setPopupExpandable( true );
            _remoteKindLabel.setLabelFor( _remoteKindComboBox );
            this._panel.add( _remoteKindLabel, 0, 4, 1, 1, 0.0, 0.0, 17, 2, SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0 );
            this._panel.add( _remoteKindComboBox, 1, 4, 0, 1, 1.0, 0.0, 17, 2, SQLAnyPanelConstants.INSETS_LAST, 0, 0 );
            _remoteDatabaseCheckBox = new SybCheckBox( Support.getString( "DEPLOY_WIZ_CHKB_REMOTE_CONNECT" ) );
            this._panel.add( _remoteDatabaseCheckBox, 0, 5, 0, 1, 1.0, 0.0, 17, 2, SQLAnyPanelConstants.INSETS, 0, 0 );
            _remoteTextMultiLineLabel = new SybMultiLineLabel( Support.getString( "DEPLOY_WIZ_QUES_WHICH_REMOTE" ) );
            this._panel.add( _remoteTextMultiLineLabel, 0, 6, 0, 1, 1.0, 0.0, 17, 2, SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0 );
            _chooseButton = new SybButton( Support.getString( "DEPLOY_WIZ_BTTE_CHOOSE_REMOTE" ) );
            this._panel.add( _chooseButton, 0, 7, 0, 1, 0.0, 0.0, 17, 0, SQLAnyPanelConstants.INSETS_INDENT, 0, 0 );
            _subPanel = new SQLAnyGridBagPanel( SQLAnyPanelConstants.INSETS_NONE );
            _nameRowLabel = new SQLAnyLabel( Support.getString( "LABC_NAME" ) );
            _nameLabel = new SQLAnyLabel();
            _subPanel.add( _nameRowLabel, 0, 0, 1, 1, 0.0, 0.0, 17, 0, SQLAnyPanelConstants.INSETS_MIDDLE, 0, 0 );
            _subPanel.add( _nameLabel, 1, 0, 0, 1, 1.0, 0.0, 17, 2, SQLAnyPanelConstants.INSETS_MIDDLE, 0, 0 );
            _userRowLabel = new SQLAnyLabel( Support.getString( "LABC_USER" ) );
            _userLabel = new SQLAnyLabel();
            _subPanel.add( _userRowLabel, 0, 1, 1, 1, 0.0, 0.0, 17, 0, SQLAnyPanelConstants.INSETS_MIDDLE, 0, 0 );
            _subPanel.add( _userLabel, 1, 1, 0, 1, 1.0, 0.0, 17, 2, SQLAnyPanelConstants.INSETS_MIDDLE, 0, 0 );
            _productRowLabel = new SQLAnyLabel( Support.getString( "LABC_PRODUCT" ) );
            _productLabel = new SQLAnyLabel();
            _subPanel.add( _productRowLabel, 0, 2, 1, 1, 0.0, 0.0, 17, 0, SQLAnyPanelConstants.INSETS_MIDDLE, 0, 0 );
            _subPanel.add( _productLabel, 1, 2, 0, 1, 1.0, 0.0, 17, 2, SQLAnyPanelConstants.INSETS_MIDDLE, 0, 0 );
            _versionRowLabel = new SQLAnyLabel( Support.getString( "LABC_VERSION" ) );
            _versionLabel = new SQLAnyLabel();
            _subPanel.add( _versionRowLabel, 0, 3, 1, 1, 0.0, 0.0, 17, 0, SQLAnyPanelConstants.INSETS_MIDDLE, 0, 0 );
            _subPanel.add( _versionLabel, 1, 3, 0, 1, 1.0, 0.0, 17, 2, SQLAnyPanelConstants.INSETS_MIDDLE, 0, 0 );
            this._panel.add( _subPanel, 0, 8, 0, 1, 1.0, 0.0, 17, 2, SQLAnyPanelConstants.INSETS_INDENT_NONE, 0, 0 );
            this._panel.add( Box.createGlue(), 0, 9, 0, 1, 0.0, 1.0, 10, 3, SQLAnyPanelConstants.INSETS_NONE, 0, 0 );
            // Runs last because it fills the combo box and attaches listeners to components that
            // must already exist.
            _init();
        }

        private void _init()
        {
            // Each entry carries its DatabaseKind as user data, so
            // setSelectedUserData(DatabaseKind.SA or UL) elsewhere selects the matching entry.
            _remoteKindComboBox.setModel( new DefaultComboBoxModel<>( new SQLAnyTextUserData[] {
                    new SQLAnyTextUserData( Support.getString( "DEPLOY_WIZ_CMBO_REMOTE_TYPE_SA" ), DatabaseKind.SA ),
                    new SQLAnyTextUserData( Support.getString( "DEPLOY_WIZ_CMBO_REMOTE_TYPE_UL" ), DatabaseKind.UL ) } ) );
            _remoteFileNameEditor.setDialogSupport( _dialogSupport );
            // The page listens to both checkboxes and the file name text, so every change can
            // re-run the enable rules.
            _remoteFileCheckBox.addItemListener( this );
            _remoteDatabaseCheckBox.addItemListener( this );
            _remoteFileNameEditor.addDocumentListener( this );
            _chooseButton.addActionListener( this );
        }


        public void initFromSettings( final DeploySettings ds )
        {
            String fileName = null;

            // Any kind other than UL is read through the SA deploy items, so SA is the fallback.
            if( ds.getRemoteDatabaseKind() != DatabaseKind.UL ) {
                _remoteFileCheckBox.setSelected( ds.isDeployEnabled( DeployItem.SA_REMOTE_FILE ) );
                _remoteDatabaseCheckBox.setSelected( ds.isDeployEnabled( DeployItem.SA_REMOTE_CONNECTION ) );
                _remoteKindComboBox.setSelectedUserData( DatabaseKind.SA );
                if( ds.getDeployLocation( DeployItem.SA_REMOTE_FILE ) != null ) {
                    fileName = ds.getDeployLocation( DeployItem.SA_REMOTE_FILE ).toString();
                }
            } else {
                _remoteFileCheckBox.setSelected( ds.isDeployEnabled( DeployItem.UL_REMOTE_FILE ) );
                _remoteDatabaseCheckBox.setSelected( ds.isDeployEnabled( DeployItem.UL_REMOTE_CONNECTION ) );
                _remoteKindComboBox.setSelectedUserData( DatabaseKind.UL );
                if( ds.getDeployLocation( DeployItem.UL_REMOTE_FILE ) != null ) {
                    fileName = ds.getDeployLocation( DeployItem.UL_REMOTE_FILE ).toString();
                }
            }

            // With no stored location the path defaults to dir/name/R/name_R.sql, where R is the
            // SUBT_REMOTE string; for dir "/m" and model "Shop" that gives /m/Shop/R/Shop_R.sql.
            if( fileName == null || fileName.length() <= 0 ) {
                fileName = DeployWizard.this._syncModelDir + System.getProperty( "file.separator" ) + DeployWizard.this._syncModelName + System.getProperty( "file.separator" )
                        + Support.getString( "SUBT_REMOTE" ) + System.getProperty( "file.separator" ) + DeployWizard.this._syncModelName + "_" + Support.getString( "SUBT_REMOTE" ) + "."
                        + "sql";
            }

            _remoteFileNameEditor.setFileName( fileName );
            _createSchemaCheckBox.setSelected( ds.getRemoteDeploy().isDeploySchema() );
            // The connection info is read from the wizard's _deploySettings field, not from ds.
            _aci = _deploySettings.getRemoteConnectionInfo() == null ? null
                    : (AbstractConnectionInfo) _deploySettings.getRemoteConnectionInfo().getAbstractConnectionInfo();
        }

        public void adjustCentralAdminSettings( final DeploySettings ds )
        {
            // A null ds leaves the page untouched; unlike initFromSettings, the file name, kind
            // and create-schema box are not changed here.
            if( ds != null ) {
                if( ds.getRemoteDatabaseKind() != DatabaseKind.UL ) {
                    _remoteFileCheckBox.setSelected( ds.isDeployEnabled( DeployItem.SA_REMOTE_FILE ) );
                    _remoteDatabaseCheckBox.setSelected( ds.isDeployEnabled( DeployItem.SA_REMOTE_CONNECTION ) );
                } else {
                    _remoteFileCheckBox.setSelected( ds.isDeployEnabled( DeployItem.UL_REMOTE_FILE ) );
                    _remoteDatabaseCheckBox.setSelected( ds.isDeployEnabled( DeployItem.UL_REMOTE_CONNECTION ) );
                }
            }
        }

        @Override
        public void refresh()
        {
            if( _remoteDatabase != null ) {
                // Shows the ODBC data source name, falling back to the unique name when that is
                // null or empty.
                String name = _remoteDatabase.getODBCDataSourceName();
                if( name == null || name.length() == 0 )
                    name = _remoteDatabase.getUniqueName();
                this._nameLabel.setText( name );
                this._userLabel.setText( _remoteDatabase.getUserName() );
                this._productLabel.setText( _remoteDatabase.getProductName() );
                this._versionLabel.setText( _remoteDatabase.getProductVersion() );
                // Only while the connect option is checked does the live connection override the
                // kind chosen in the combo box.
                if( this._remoteDatabaseCheckBox.isSelected() )
                    _remoteKindComboBox.setSelectedUserData( DatabaseKind.kindOf( _remoteDatabase.getConnection() ) );
            } else {
                // No database chosen yet, so the detail labels are blanked rather than left
                // showing an earlier choice.
                this._nameLabel.setText( "" );
                this._userLabel.setText( "" );
                this._productLabel.setText( "" );
                this._versionLabel.setText( "" );
            }
        }

        @Override
        public void enableComponents()
        {
            final boolean fileSelected = this._remoteFileCheckBox.isSelected();
            final boolean dbSelected = this._remoteDatabaseCheckBox.isSelected();
            // A file choice counts only with a non-empty name, and a connection choice only once a
            // database has been picked.
            final boolean fileOK = fileSelected && this._remoteFileNameEditor.getFileName().length() > 0;
            final boolean dbOK = dbSelected && DeployWizard.this._remoteDatabase != null;
            this._remoteFileNameEditor.setEnabled( fileSelected );
            // if a database has been selected for connection,
            // the schema is loaded
            this._createSchemaCheckBox.setEnabled( fileSelected && ( !dbSelected || DeployWizard.this._remoteDatabase == null ) );
            // Kind and create-schema are asked for only when a file is chosen and no connected
            // database supplies them.
            this._remoteKindLabel.setEnabled( fileSelected && ( !dbSelected || DeployWizard.this._remoteDatabase == null ) );
            this._remoteKindComboBox.setEnabled( fileSelected && ( !dbSelected || DeployWizard.this._remoteDatabase == null ) );
            this._chooseButton.setEnabled( dbSelected );
            this._nameRowLabel.setEnabled( dbSelected );
            this._nameLabel.setEnabled( dbSelected );
            this._userRowLabel.setEnabled( dbSelected );
            this._userLabel.setEnabled( dbSelected );
            this._productRowLabel.setEnabled( dbSelected );
            this._productLabel.setEnabled( dbSelected );
            this._versionRowLabel.setEnabled( dbSelected );
            this._versionLabel.setEnabled( dbSelected );
            // Proceed is allowed when every checked option is complete and at least one is
            // checked: file "a.sql" with connect unchecked gives true, both checked with no
            // database gives false, neither checked gives false.
            this.setProceedButtonsEnabled( ( fileOK && !dbSelected ) || ( dbOK && !fileSelected ) || ( fileOK && dbOK ) );
        }

        public boolean verify()
        {
            final boolean moveForward = true;
            // These three wizard flags mean this page's remote choice is not used, so nothing is
            // checked.
            if( _reuseLastDeploy || !_deployToRemote || _newRemote ) {
                return moveForward;
            }
            if( this._remoteFileCheckBox.isSelected() ) {
                // The directory of the trimmed file name must exist; the user may create it here,
                // and declining or a failed create keeps the wizard on this page.
                final String dirname = SQLAnyUtils.getDirectoryFromPath( this._remoteFileNameEditor.getFileName().trim() );
                if( !SQLAnyUtils.isExistingDirectory( dirname ) ) {
                    String message = MessageText.format( Support.getString( "QUES_CONFIRM_CREATE_DIRECTORY" ), new Object[] { dirname } );
                    int response = Support.showQuestionYesNo( this.getJDialog(), message );
                    // Any answer other than 0 from the yes/no question cancels moving on.
                    if( response != 0 ) {
                        return false;
                    }
                    final boolean ok = SQLAnyUtils.createDirectory( dirname );
                    if( !ok ) {
                        message = MessageText.format( Support.getString( "ERRM_CREATE_DIRECTORY_FAILED" ), new Object[] { dirname } );
                        Support.showError( this.getJDialog(), message );
                        this._remoteFileNameEditor.getTextField().requestFocusInWindow();
                        return false;
                    }
                }
                // reset because it needs to be newly set
                DeployWizard.this._ridFileName = null;
            }

            // it is UL or SA, but not both, we need to check schema when setting remote db connection
            if( this._remoteDatabaseCheckBox.isSelected() ) {
                // A database verified earlier is not checked again.
                if( _verified && DeployWizard.this._remoteDatabase != null ) {
                    Dbg.println( "Skipping verify in remote page" );
                    DeployWizard.this._userPage.setRefresh();
                    return moveForward;
                }
                // enableComponents only allows proceeding with the connect option checked once a
                // database is chosen, so it is set here.
                assert( DeployWizard.this._remoteDatabase != null );
                final Database database = DeployWizard.this._remoteDatabase;
                final Connection connection = database.getConnection();
                DeployWizard.this._remoteKind = DatabaseKind.kindOf( connection );
                // This task loads the schema
                if( _remoteLoader == null ) {
                    _createLoader();
                }
                DSchema schema;
                try {
                    // Displays the loader dialog, then reads the loaded schema from
                    // _remoteSchemaTask; a cancel or an SQLException keeps the user on this page,
                    // and the loader is torn down in every case.
                    _remoteLoader.display();
                    schema = _remoteSchemaTask.getResult();

                    // With no tables found, a schema is to be created
                    _createSchema = ( schema == null || schema.getTables().length == 0 );
                } catch( SQLAnyTaskCancelledException e ) {
                    return false;
                } catch( SQLException e ) {
                    return false;
                } finally {
                    _destroyLoader();
                }

                // transform schema into proper schema for UL
                if( DeployWizard.this._remoteKind == DatabaseKind.UL ) {
                    // A UL schema is copied through the ASA factory under the connection's user
                    // name, so it can be checked like an SA schema.
                    schema = new DSchemaCopier().copy( schema, ASAFactory.getInstance(), database.getUserName() );
                }
                // An empty remote is to be created, so only a remote that already has tables must
                // be compatible with the model.
                if( !_createSchema && !ModelChecker.modelValid( DeployWizard.this._syncModel, schema, true ) ) {
                    Support.showError( this.getJDialog(), Support.getString( "DEPLOY_ERRM_INCOMPATIBLE_REMOTE_SCHEMA" ) );
                    _chooseButton.requestFocusInWindow();
                    return false;
                }
                // UL reads the file from its connection info; SA asks the server for its database
                // file, and a failed query just leaves the file name null.
                if( DeployWizard.this._remoteKind == DatabaseKind.UL ) {
                    final UltraLiteConnectionInfo uli = (UltraLiteConnectionInfo) database
                            .getConnectionInfo();
                    DeployWizard.this._ridFileName = SQLAnyUtils.getFileFromPath( uli.getDatabaseFileName() );
                } else {
                    final SQLQuery query = database.createQuery();
                    try {
                        query.open( "SELECT DB_PROPERTY( 'File' )" );
                        query.next();
                        String fileName = query.getString( 1 );
                        if( fileName != null ) {
                            DeployWizard.this._ridFileName = SQLAnyUtils.getFileFromPath( fileName );
                        } else {
                            DeployWizard.this._ridFileName = null;
                        }
                    } catch( MLException e ) {
                        // This is not interesting.
                        DeployWizard.this._ridFileName = null;
                    } finally {
                        // Closed in finally, whether the query gave a file name, returned null or
                        // threw MLException.
                        query.close();
                    }
                }
                // successful
                _verified = true;
            } else {
                // Without a connection, the user's checkbox and combo box choices stand in for
                // what the schema load would decide.
                this._createSchema = this._createSchemaCheckBox.isSelected();
                DeployWizard.this._remoteKind = (DatabaseKind) this._remoteKindComboBox.getSelectedUserData();
            }
            // Checked on both paths, so a UL remote that isULRemoteFullyMapped rejects is stopped
            // here whichever way the kind was chosen.
            if( DeployWizard.this._remoteKind == DatabaseKind.UL ) {
                if( DeployWizard.this.isULRemoteFullyMapped() == false ) {
                    return false;
                }
            }
            // Both dependent pages are flagged only after every check has passed.
            DeployWizard.this._userPage.setRefresh();
            DeployWizard.this._sisListenerPage.setRefresh();
            return moveForward;
        }
        
        /*
         * A wizard page for an existing remote database lets the user connect to that database, loads its
         * schema with a background task, and then records the chosen remote deployment options in the
         * shared DeploySettings. deploy() combines the page's own state (_createSchema, two checkboxes and
         * a file name) with the outer flags _reuseLastDeploy, _deployToRemote and _newRemote. For each
         * output it enables one of two item groups, SA or UL, according to _remoteKind. _connect() and
         * releaseResources() both tear down the loader first and the connection second, so at most one
         * connection and one schema task exist at a time. The listener callbacks refresh the components,
         * and checkbox changes also clear _verified.
         */
        @Override
        public boolean deploy()
        {
            if ( _reuseLastDeploy )
            {
                // Don't change last settings.
                return true;
            }
            
            // Set remote deployment information.
            if ( _deployToRemote && ! _newRemote )
            {
                if ( _createSchema )
                {
                    // Deploy the schema without overwriting existing objects.
                    _deploySettings.getRemoteDeploy().setSchemaDeploy(DeploySettings.SchemaDeployType.DEPLOY_SCHEMA_NO_OVERWRITE);
                }
                else
                {
                     _deploySettings.getRemoteDeploy().setSchemaDeploy(DeploySettings.SchemaDeployType.NO_SCHEMA_DEPLOY);
                }

                _deploySettings.setRemoteDatabaseKind(_remoteKind);
            }

            // Only the file items are handled here. When the outer condition fails, the file items
            // keep whatever values they already had.
            if ( _deployToRemote && ! _newRemote )
            {
                if ( _remoteFileCheckBox.isSelected() )
                {
                    final String    fileName = _remoteFileNameEditor.getFileName();
                    // For a file name such as .../remote.db, the script is named remote.sh in the
                    // same directory, or remote.bat on Windows.
                    final String    scriptName = SQLAnyUtils.getDirectoryFromPath(fileName) + System.getProperty("file.separator") + SQLAnyUtils.getFileWithoutExtensionFromPath(fileName) + "." + (Platform.isWindows() ? "bat" : "sh");

                    // The SA and UL pairs exclude each other. Enabling one pair always disables
                    // the other, so that values left over from a database of the other kind are
                    // never deployed.
                    if ( _remoteKind != DatabaseKind.UL )
                    {                   
                        _deploySettings.setDeployEnabled(DeployItem.SA_REMOTE_FILE, true);
                        _deploySettings.setDeployEnabled(DeployItem.SA_REMOTE_DEPLOY_SCRIPT, true);
                        // The database file is written as utf-8, while the script next to it uses
                        // the console encoding and the platform shell type.
                        _deploySettings.setDeployLocation(DeployItem.SA_REMOTE_FILE, new FileLocation(new File(fileName), "utf-8"));
                        _deploySettings.setDeployLocation(DeployItem.SA_REMOTE_DEPLOY_SCRIPT, new ShellFileLocation(new File(scriptName), _encodingConsole, SHELL_TYPE));
                        
                        _deploySettings.setDeployEnabled(DeployItem.UL_REMOTE_FILE, false);
                        _deploySettings.setDeployEnabled(DeployItem.UL_REMOTE_DEPLOY_SCRIPT, false);
                    }
                    else
                    {
                        _deploySettings.setDeployEnabled(DeployItem.UL_REMOTE_FILE, true);
                        _deploySettings.setDeployEnabled(DeployItem.UL_REMOTE_DEPLOY_SCRIPT, true);
                        _deploySettings.setDeployLocation(DeployItem.UL_REMOTE_FILE, new FileLocation(new File(fileName), "utf-8"));
                        _deploySettings.setDeployLocation(DeployItem.UL_REMOTE_DEPLOY_SCRIPT, new ShellFileLocation(new File(scriptName), _encodingConsole, SHELL_TYPE));

                        _deploySettings.setDeployEnabled(DeployItem.SA_REMOTE_FILE, false);
                        _deploySettings.setDeployEnabled(DeployItem.SA_REMOTE_DEPLOY_SCRIPT, false);
                    }
                }
                else
                {
                    // When the file checkbox is unchecked, all four file items are turned off,
                    // whatever the database kind.
                    _deploySettings.setDeployEnabled(DeployItem.SA_REMOTE_FILE, false);
                    _deploySettings.setDeployEnabled(DeployItem.SA_REMOTE_DEPLOY_SCRIPT, false);
                    _deploySettings.setDeployEnabled(DeployItem.UL_REMOTE_FILE, false);
                    _deploySettings.setDeployEnabled(DeployItem.UL_REMOTE_DEPLOY_SCRIPT, false);                
                }
            }

            // This depends on a live _remoteDatabase, because its connection and connection info
            // are read below.
            if ( _deployToRemote && ! _newRemote && _remoteDatabaseCheckBox.isSelected() )
            {
                if ( _remoteKind != DatabaseKind.UL )
                {                   
                    _deploySettings.setDeployEnabled(DeployItem.SA_REMOTE_CONNECTION, true);
                    _deploySettings.setDeployLocation(DeployItem.SA_REMOTE_CONNECTION, new ConnectionLocation(_remoteDatabase.getConnection()));
                    _deploySettings.setDeployEnabled(DeployItem.UL_REMOTE_CONNECTION, false);
                }
                else
                {
                    _deploySettings.setDeployEnabled(DeployItem.UL_REMOTE_CONNECTION, true);
                    _deploySettings.setDeployLocation(DeployItem.UL_REMOTE_CONNECTION, new ConnectionLocation(_remoteDatabase.getConnection()));
                    _deploySettings.setDeployEnabled(DeployItem.SA_REMOTE_CONNECTION, false);
                }

                // The info is wrapped in a new ConnectionInfo instead of storing the database's
                // own object.
                _deploySettings.setRemoteConnectionInfo(new ConnectionInfo(_remoteDatabase.getConnectionInfo()));
            }
            else
            {
                // This branch also runs when nothing is deployed to the remote or when the remote
                // is new. In those cases the connection items are always cleared, unlike the file
                // items above.
                _deploySettings.setDeployEnabled(DeployItem.SA_REMOTE_CONNECTION, false);
                _deploySettings.setDeployEnabled(DeployItem.UL_REMOTE_CONNECTION, false);
                _deploySettings.setRemoteConnectionInfo(null);
            }

            return true;
        }

        private void _connect()
        {
            // The loader is cancelled before the database it reads from is disconnected. The page
            // therefore starts each attempt with no task and no connection.
            _destroyLoader();
            _destroyDatabase();
            
            // If we have settings available from the Synchronization model,
            // pre-fill the connect dialog with these settings.
            if ( _aci == null )
            {
                // This runs only while _aci is still null, so model settings only pre-fill the
                // first connect dialog.
                final ConnectionInfo connectionInfo = _syncModel.getRemoteConnectionInfo();
                
                if ( connectionInfo != null )
                {
                    _aci = (AbstractConnectionInfo)connectionInfo.getAbstractConnectionInfo();
                }
            }
            
            // A null result leaves the page with no connection, because _remoteDatabase was
            // already cleared above.
            final Database  database = Support.connect(getJDialog(), _aci, true, false, false);
            
            if ( database != null )
            {
                final DatabaseKind  kind = DatabaseKind.kindOf(database.getConnection());

                // Only these three kinds are stored and have their schema loaded. Any other kind
                // produces an error message and leaves _remoteDatabase null.
                if ( kind == DatabaseKind.SA || kind == DatabaseKind.ASA || kind == DatabaseKind.UL )
                {
                    _remoteDatabase = database;

                    // Load remote database schema.
                    _createLoader();
                }
                else
                {
                    Support.showError(getJDialog(), MessageText.format(Support.getString("SYNCMODEL_ERRM_UNSUPPORTED_REMOTE"), new Object[]{kind.getLongName()}));
                    database.disconnect();
                }
            }

            // Every attempt, whether it succeeds, fails or is cancelled, clears the verified state
            // before the page refreshes.
            _verified = false;
            refresh();
        }
        
        private void _createLoader()
        {
            // The caller must have run _destroyLoader() first. _connect() does this, so the
            // previous task is never orphaned.
            assert _remoteLoader == null;

            final String    title = Support.getString("DEPLOY_WIZ_WINT_LOADING_REMOTE_SCHEMA");
            _remoteSchemaTask = new SchemaLoadTask(title, _remoteDatabase, "remoteSchema", false);
            _remoteLoader = new SQLAnyTaskStatusDialog(getJDialog(), title, new SQLAnyBaseTask[] { _remoteSchemaTask });
            
            // The task runs inside the status dialog. Its outcome is only read back through
            // _remoteSchemaTask.getResult().
            _remoteLoader.start();
        }
        
        private void _destroyDatabase()
        {
            if ( _remoteDatabase != null )
            {
                _remoteDatabase.disconnect();
                _remoteDatabase = null;
            }
        }
        
        private void _destroyLoader()
        {
            if ( _remoteLoader != null )
            {
                // After cancelling, getResult() is still called, and any Throwable it raises,
                // including one caused by the cancellation, is swallowed. This way teardown always
                // reaches the lines that reset both fields to null.
                _remoteLoader.cancel();
                
                try
                {
                    _remoteSchemaTask.getResult();
                }
                catch ( Throwable ignore )
                {
                }
                
                _remoteLoader = null;
                _remoteSchemaTask = null;
            }
        }

        //--------------------------------------------------------------------------
        public void showHelp(final boolean modal)
        {
            Support.showHelpIndex("HELP_ML_DEPLOY_WIZ_REMOTE", _dialogSupport, modal);
        }

        // Continues with the user page after this one.
        @Override
        public int onWizardNext()
        {
            // A -1 from the base class keeps the wizard on this page. Any other result is replaced
            // by _userPageIndex.
            if ( super.onWizardNext() == -1 )
            {
                return -1;
            }
           
           return _userPageIndex;
        }
        
        //--------------------------------------------------------------------------
        @Override
        public void releaseResources()
        {
            // The order is the same as in _connect(): the task is stopped before its database is
            // disconnected.
            _destroyLoader();
            _destroyDatabase();

            // Each listener is detached from the component it was registered on, so a closed page
            // gets no further callbacks.
            _remoteFileCheckBox.removeItemListener(this);
            _remoteDatabaseCheckBox.removeItemListener(this);
            _remoteFileNameEditor.removeDocumentListener(this);
            _chooseButton.removeActionListener(this);

            super.releaseResources();
        }
        
        // ItemListener interface.
        @Override
        public void itemStateChanged(final ItemEvent    event)
        {
            // Any toggle of either checkbox changes what deploy() would write, so the earlier
            // verification no longer holds.
            enableComponents();
            refresh();
            _verified = false;
        }

        // ActionListener interface.
        @Override
        public void actionPerformed(final ActionEvent    event)
        {
            // Every action event starts a new connection. That attempt disconnects any current
            // database and restarts the schema load.
            _connect();
            enableComponents();
        }

        // DocumentListener interface.
        @Override
        public void changedUpdate(final DocumentEvent    event)
        {
            // Edits to the file name only refresh the enabled state. Unlike checkbox changes, they
            // leave _verified unchanged.
            enableComponents();
        }

        @Override
        public void insertUpdate(final DocumentEvent    event)
        {
            enableComponents();
        }
        
        @Override
        public void removeUpdate(final DocumentEvent    event)
        {
            enableComponents();
        }
    } // class DeployWizExistingRemotePage

  /*
   * Defines a deployment wizard dialog and its page for the MobiLink user, password and
   * synchronization profile name. The page shares the outer wizard's fields: it reads the deployment
   * targets (_deployToRemote, _deployToConsolidated, _deployToServer, _reuseLastDeploy) and writes
   * the accepted names to _mlUserName and _syncProfileName. Calls run in a fixed order: verify
   * checks the entries and keeps the trimmed names, then deploy copies them into _deploySettings.
   * Document and item listeners keep the buttons' enabled state current and tie the profile name to
   * the user name.
   */
  /**
   * Listens to its own text fields and check box, so any edit re-runs enableComponents and keeps
   * the profile name in step with the user name.
   */
  private class DeployWizUserPage extends SQLAnyBaseWizardPageController implements
          DocumentListener, ItemListener, InitializerFromDeploySettings, CentralAdminSettings {
    private SybMultiLineLabel _userTextMultiLineLabel;
    private SybMultiLineLabel _passwordTextMultiLineLabel;
    private SybMultiLineLabel _passwordNoteTextMultiLineLabel;
    private SQLAnyTextField _userTextField = new SQLAnyTextField();
    private SQLAnyTextField _passwordTextField;
    private SybCheckBox _addCheckBox;
    private SybMultiLineLabel _profileNameMultiLineLabel;
    private SQLAnyTextField _profileNameTextField;
    private SybMultiLineLabel _profileNameNoteMultiLineLabel;

    // True while the synchronization profile name follows the MobiLink user name
    // automatically as "<publication name>_<user name>".
    // (1) Each time the MobiLink user name is edited while _coupling is true, the
    // synchronization profile name is set to "<publication name>_<user name>".
    // (2) _coupling becomes false when the synchronization profile name is changed so that
    // it no longer matches "<publication name>_<user name>".
    // (3) _coupling becomes true when the synchronization profile name is changed so that
    // it matches "<publication name>_<user name>" again.
    private boolean _coupling;

    /**
     * The profile note is formatted with _syncModel.getPublicationName(), so the outer _syncModel
     * must be set before this page is built.
     */
    private DeployWizUserPage(SCDialogSupport support) {
      super(support, MLPluginImageConstants.ICON_SYNCMODELDEPLOY_WIZ,
              Support.getString("DEPLOY_WIZ_WIZT_USER"),
              Support.getString("DEPLOY_WIZ_WIZD_USER"),
              16777312);

      _userTextField.setPreferredWidth(450);
      _userTextMultiLineLabel = new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_QUEM_USER"));
      _userTextMultiLineLabel.setLabelFor(_userTextField);
      // Components stack in one column on rows 0 to 8; the glue in row 9 takes all the vertical
      // weight so these rows stay at the top.
      _panel.add(_userTextMultiLineLabel, 0, 0, 0, 1, 1, 0, GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
      _panel.add(_userTextField, 0, 1, 0, 1, 1, 0, GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_LAST, 0, 0);

      _passwordTextField = new SQLAnyTextField();
      _passwordTextField.setPreferredWidth(600);
      _passwordTextMultiLineLabel = new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_QUEM_USER_PASSWORD"));
      _passwordTextMultiLineLabel.setLabelFor(_passwordTextField);
      _panel.add(_passwordTextMultiLineLabel, 0, 2, 0, 1, 1, 0, GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
      _panel.add(_passwordTextField, 0, 3, 0, 1, 1, 0, GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_MIDDLE, 0, 0);

      _passwordNoteTextMultiLineLabel = new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_NOTE_USER"));
      _panel.add(_passwordNoteTextMultiLineLabel, 0, 4, 0, 1, 1, 0, GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_LAST, 0, 0);

      _addCheckBox = new SybCheckBox(Support.getString("DEPLOY_WIZ_CHKB_USER_ADD"));
      _panel.add(_addCheckBox, 0, 5, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
              SQLAnyPanelConstants.INSETS, 0, 0);

      _profileNameMultiLineLabel = new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_QUEM_USER_SYNC_PROFILE"));
      _profileNameTextField = new SQLAnyTextField();
      _profileNameTextField.setPreferredWidth(450);
      _profileNameMultiLineLabel.setLabelFor(_profileNameTextField);
      _profileNameNoteMultiLineLabel = new SybMultiLineLabel(
              MessageText
                      .format(Support.getString("DEPLOY_WIZ_SENT_NOTE_SUBSCRIPTION"),
                              new Object[] { _syncModel.getPublicationName() }));
      _panel.add(_profileNameMultiLineLabel, 0, 6, 0, 1, 1, 0, GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
      _panel.add(_profileNameTextField, 0, 7, 0, 1, 1, 0, GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_MIDDLE, 0, 0);
      _panel.add(_profileNameNoteMultiLineLabel, 0, 8, 0, 1, 1, 0, GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_LAST, 0, 0);

      _panel.add(Box.createGlue(), 0, 9, 0, 1, 0, 1, GridBagConstraints.CENTER,
              GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE, 0, 0);

      _init();
    }

    private void _init() {
      // Listeners are added before the profile text is set, so that setText fires insertUpdate,
      // which compares the text with the derived name and finds it coupled.
      _userTextField.getDocument().addDocumentListener(this);
      _passwordTextField.getDocument().addDocumentListener(this);
      _profileNameTextField.getDocument().addDocumentListener(this);

      _addCheckBox.addItemListener(this);

      _coupling = true;

      // With an empty user field and a publication named "Pub", the profile starts as "Pub_".
      _profileNameTextField.setText(_syncModel.getPublicationName() + "_" + _userTextField.getText());
    }

    public void initFromSettings(DeploySettings settings) {
      String mobiLinkUser = settings.getMobiLinkUser();
      String syncProfileName = settings.getSyncProfileName();

      // Coupling holds only for remote deployment when the stored profile is null, empty, or the
      // derived name; for example publication "Pub", user "bob" and profile "Pub_bob" couple, but
      // "custom" does not.
      if (settings.isDeployToRemote()
              && ((syncProfileName == null || syncProfileName.length() <= 0) || syncProfileName
                      .equals(_syncModel.getPublicationName() + "_" + mobiLinkUser))) {
        _coupling = true;
      } else {
        _coupling = false;
      }

      // Setting the user text fires the user document's listener, which under coupling rewrites
      // the profile to the derived name, so a coupled profile needs no explicit set.
      _userTextField.setText(mobiLinkUser);
      _passwordTextField.setText(settings.getMobiLinkPassword());

      // Without coupling the stored profile is set after the user name, so the user listener has
      // no derived value left to overwrite it with.
      if (!_coupling) {
        _profileNameTextField.setText(syncProfileName);
      }

      _addCheckBox.setSelected(settings.isAutoRegisterMobiLinkUser());
    }

    public void adjustCentralAdminSettings(DeploySettings settings) {
      if (settings != null)
        initFromSettings(settings);
    }

    public void refresh() {
      // The profile note shows only for remote deployment to an SA database, the same case in
      // which deploy also sets the subscription name.
      _profileNameNoteMultiLineLabel.setVisible(_deployToRemote && _remoteKind == DatabaseKind.SA);

      enableComponents();

      // Clearing the text fires removeUpdate, which recomputes _coupling; it is then forced to
      // false so that later user edits leave the empty profile alone.
      if (!_deployToRemote) {
        _profileNameTextField.setText("");
        _coupling = false;
      }
    }

    public void enableComponents() {
      // The user name and password count only when a remote is deployed or the consolidated
      // database is to register the user; otherwise they are disabled and Next/Finish stays
      // enabled.
      boolean b1 = _deployToRemote || _addCheckBox.isSelected();

      _userTextField.setEnabled(b1);
      _passwordTextField.setEnabled(b1);
      _profileNameTextField.setEnabled(_deployToRemote);
      _addCheckBox.setEnabled(_deployToConsolidated);

      // When the fields count, an all-blank user name such as "   " keeps the proceed buttons
      // disabled.
      setProceedButtonsEnabled(b1 ? _userTextField.getText().trim().length() > 0 : true);
    }

    public boolean verify() {
      // A reused deployment, or one with neither a remote nor a consolidated target, needs nothing
      // from this page and passes at once.
      if (!_reuseLastDeploy && (_deployToRemote || _deployToConsolidated)) {
        // Called whenever this page is verified with a target chosen, even when validation then
        // fails.
        _remoteSAOptionsPage.setRefresh();

        // The user name is needed unless the target is consolidated only and auto-register is off;
        // the 128 limit counts bytes in the platform default charset of the untrimmed text, so
        // multibyte characters reach it sooner.
        if ((!_deployToRemote && !_addCheckBox.isSelected())
                || (_userTextField.getText().getBytes().length <= 128 && _userTextField
                        .getText().length() > 0)) {
          // Stored trimmed, while the byte and length checks above apply to the raw text.
          _mlUserName = _userTextField.getText().trim();

          // The profile is checked only for remote deployment, with the same 128-byte and
          // non-empty rules as the user name.
          if (_deployToRemote
                  && (_profileNameTextField.getText().getBytes().length > 128 || _profileNameTextField
                          .getText().length() <= 0)) {
            // The synchronization profile name is longer than 128 bytes or empty.
            Support.showError(getJDialog(), Support.getString("DEPLOY_ERRM_SYNC_PROFILE_NAME"));

            _profileNameTextField.requestFocusInWindow();

            return false;
          }

          _syncProfileName = _profileNameTextField.getText().trim();

          return true;
        } else {
          // The user name is longer than 128 bytes or empty.
          Support.showError(getJDialog(), Support.getString("DEPLOY_ERRM_USER_NAME"));

          _userTextField.requestFocusInWindow();

          return false;
        }
      }

      return true;
    }

    /**
     * Relies on verify having set _mlUserName and _syncProfileName; with a reused deployment it
     * writes nothing.
     */
    public boolean deploy() {
      if (_reuseLastDeploy) {
        return true;
      }

      if (_deployToRemote || _deployToConsolidated) {
        _deploySettings.setMobiLinkUser(_mlUserName);
        // The password is read straight from the field, untrimmed and unchecked by verify.
        _deploySettings.setMobiLinkPassword(_passwordTextField.getText());

        if (_deployToRemote) {
          _deploySettings.setSyncProfileName(_syncProfileName);

          if (_remoteKind == DatabaseKind.SA)
            _deploySettings.setSubscriptionName(_syncProfileName);
        }
      }

      if (_deployToConsolidated) {
        // The auto-register choice is stored only when the consolidated database is a target.
        _deploySettings.setAutoRegisterMobiLinkUser(_addCheckBox.isSelected());
      }

      return true;
    }

    public void showHelp(boolean forceNewWindow) {
      Support.showHelpIndex("HELP_ML_DEPLOY_WIZ_USER", _dialogSupport, forceNewWindow);
    }

    public int onWizardNext() {
      // A -1 from the base class means the move is refused, and that is passed on unchanged.
      int nextPageIndex = super.onWizardNext();

      if (nextPageIndex == -1) {
        return -1;
      }
      
      // With no remote and no server target there are no stream settings to ask for, so the wizard
      // goes straight to the finish page.
      if (!_deployToRemote && !_deployToServer) { // neither remote nor server deployment
        nextPageIndex = _finishPageIndex;
      } else { // deploy to remote or to server
        nextPageIndex = _commonStreamParmsPageIndex;
      }

      return nextPageIndex;
    }

    /**
     * Removes exactly the listeners _init added, before the base class releases its own resources.
     */
    public void releaseResources() {
      _userTextField.getDocument().removeDocumentListener(this);
      _passwordTextField.getDocument().removeDocumentListener(this);
      _profileNameTextField.getDocument().removeDocumentListener(this);

      _addCheckBox.removeItemListener(this);

      super.releaseResources();
    }

    // DocumentListener methods

    public void changedUpdate(DocumentEvent e) {
      enableComponents();

      // An edit to the profile field itself recomputes coupling: typing "Pub_bob2" while the user
      // is "bob" breaks it, and typing back to "Pub_bob" restores it.
      if (e.getDocument().equals(_profileNameTextField.getDocument())) {
        _coupling = _profileNameTextField.getText().equals(
                _syncModel.getPublicationName() + "_" + _userTextField.getText());
      } else if (_coupling) {
        // Changing the profile document fires this listener again for that document, which finds
        // the text equal to the derived name and keeps _coupling true.
        _profileNameTextField.setText(_syncModel.getPublicationName() + "_"
                + _userTextField.getText());
      }
    }

    public void insertUpdate(DocumentEvent e) {
      enableComponents();

      // Same rule as changedUpdate: a profile edit recomputes coupling, and a user edit under
      // coupling rewrites the profile.
      if (e.getDocument().equals(_profileNameTextField.getDocument())) {
        _coupling = _profileNameTextField.getText().equals(
                _syncModel.getPublicationName() + "_" + _userTextField.getText());
      } else if (_coupling) {
        _profileNameTextField.setText(_syncModel.getPublicationName() + "_"
                + _userTextField.getText());
      }
    }

    public void removeUpdate(DocumentEvent e) {
      enableComponents();

      // Same rule as changedUpdate; deleting characters from a coupled profile breaks coupling
      // unless the result still matches.
      if (e.getDocument().equals(_profileNameTextField.getDocument())) {
        _coupling = _profileNameTextField.getText().equals(
                _syncModel.getPublicationName() + "_" + _userTextField.getText());
      } else if (_coupling) {
        _profileNameTextField.setText(_syncModel.getPublicationName() + "_"
                + _userTextField.getText());
      }
    }

    // ItemListener methods

    public void itemStateChanged(ItemEvent e) {
      // Toggling auto-register only changes which fields are enabled and whether a user name is
      // needed to proceed.
      enableComponents();
    }

  }

    /*
     * Collects stream settings for a deploy through two wizard pages that share this dialog
     * controller's fields and write into one DeploySettings object. The common stream page offers
     * TCP/IP, TLS, HTTP and HTTPS, each with its own port field. Its verify parses and range-checks
     * the port and sets the shared _secureStream flag for TLS and HTTPS. Its onWizardNext then sends
     * secure streams to the encryption type page and others to a remote or server parameter page. The
     * type page chooses RSA, RSA with FIPS, or ECC. verify must run before deploy, since deploy writes
     * the port that verify stored.
     */
    /****************************************************************************************/

    private class DeployWizCommonStreamParmsPage
            extends
                SQLAnyBaseWizardPageController
            implements
                ItemListener,
                InitializerFromDeploySettings {

        /*
         * GUI components
         */
        private SybMultiLineLabel _questionTextMultiLineLabel;
        private SybMultiLineLabel _tcpipTextMultiLineLabel;
        private SybMultiLineLabel _tlsTextMultiLineLabel;
        private SybMultiLineLabel _httpTextMultiLineLabel;
        private SybMultiLineLabel _httpsTextMultiLineLabel;
        private SybMultiLineLabel _noteTextMultiLineLabel;
        private SQLAnyLabel _tcpipPortTextLabel;
        private SQLAnyLabel _tlsPortTextLabel;
        private SQLAnyLabel _httpPortTextLabel;
        private SQLAnyLabel _httpsPortTextLabel;
        private SybRadioButton _tcpipRadioButton;
        private SybRadioButton _tlsRadioButton;
        private SybRadioButton _httpRadioButton;
        private SybRadioButton _httpsRadioButton;
        private SQLAnyTextField _tcpipPortTextField;
        private SQLAnyTextField _tlsPortTextField;
        private SQLAnyTextField _httpPortTextField;
        private SQLAnyTextField _httpsPortTextField;

        /*
         * Results
         */
        private int _port = -1;

        /**************************************************************************************/

        private DeployWizCommonStreamParmsPage(SCDialogSupport dialogSupport) {
            // The last argument is the proceed button mask; enableComponents restores this same
            // value for TCP/IP and HTTP and switches to 32, the secure type page's mask, for TLS
            // and HTTPS.
            super(dialogSupport, MLPluginImageConstants.ICON_SYNCMODELDEPLOY_WIZ,
                    Support.getString("DEPLOY_WIZ_WIZT_COMMON_STREAM_PARMS"), // NOI18n
                    Support.getString("DEPLOY_WIZ_WIZD_COMMON_STREAM_PARMS"), // NOI18n
                    16777312);

            _questionTextMultiLineLabel = new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_QUES_COMMON_STREAM_PARMS")); // NOI18n
            // A grid width of 0 is GridBagConstraints.REMAINDER, so the question text spans the
            // whole row above the three-column option rows.
            _panel.add(_questionTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS, 0, 0);

            /*
             * "TCP/IP" option
             */
            _tcpipRadioButton = new SybRadioButton(Support.getString("DEPLOY_WIZ_RADB_COMMON_STREAM_PARMS_TCPIP")); // NOI18n
            _tcpipPortTextLabel = new SQLAnyLabel(Support.getString("DEPLOY_WIZ_LBCM_COMMON_STREAM_PARMS_PORT")); // NOI18n
            // Default port text shown until initFromSettings or the user changes it: TCP/IP and
            // TLS both start at 2439, HTTP at 80 and HTTPS at 443.
            _tcpipPortTextField = new SQLAnyTextField("2439"); // NOI18n
            _tcpipPortTextField.setPreferredWidth(50);
            _tcpipPortTextLabel.setLabelFor(_tcpipPortTextField);

            _tcpipTextMultiLineLabel = new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_SENT_COMMON_STREAM_PARMS_TCPIP")); // NOI18n
            // Each option row gives 0.9 of the spare width to the radio button and 0.1 to the port
            // field, with the label between them taking none.
            _panel.add(_tcpipRadioButton, 0, 1, 1, 1, 0.9, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_tcpipPortTextLabel, 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_tcpipPortTextField, 2, 1, 1, 1, 0.1, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_MIDDLE, 0, 0);

            // The explanatory sentence gets its own full-width row below its option, indented by
            // INSETS_INDENT_LAST.
            _panel.add(_tcpipTextMultiLineLabel, 0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            /*
             * "TLS" option
             */
            _tlsRadioButton = new SybRadioButton(Support.getString("DEPLOY_WIZ_RADB_COMMON_STREAM_PARMS_TLS")); // NOI18n
            _tlsPortTextLabel = new SQLAnyLabel(Support.getString("DEPLOY_WIZ_LBCM_COMMON_STREAM_PARMS_PORT")); // NOI18n
            _tlsPortTextField = new SQLAnyTextField("2439"); // NOI18n
            _tlsPortTextField.setPreferredWidth(50);
            _tlsPortTextLabel.setLabelFor(_tlsPortTextField);

            _tlsTextMultiLineLabel = new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_SENT_COMMON_STREAM_PARMS_TLS")); // NOI18n
            _panel.add(_tlsRadioButton, 0, 3, 1, 1, 0.9, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_tlsPortTextLabel, 1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_tlsPortTextField, 2, 3, 1, 1, 0.1, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_MIDDLE, 0, 0);

            _panel.add(_tlsTextMultiLineLabel, 0, 4, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            /*
             * "HTTP" option
             */
            _httpRadioButton = new SybRadioButton(Support.getString("DEPLOY_WIZ_RADB_COMMON_STREAM_PARMS_HTTP")); // NOI18n
            _httpPortTextLabel = new SQLAnyLabel(Support.getString("DEPLOY_WIZ_LBCM_COMMON_STREAM_PARMS_PORT")); // NOI18n
            _httpPortTextField = new SQLAnyTextField("80"); // NOI18n
            _httpPortTextField.setPreferredWidth(50);
            _httpPortTextLabel.setLabelFor(_httpPortTextField);

            _httpTextMultiLineLabel = new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_SENT_COMMON_STREAM_PARMS_HTTP")); // NOI18n
            _panel.add(_httpRadioButton, 0, 5, 1, 1, 0.9, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_httpPortTextLabel, 1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_httpPortTextField, 2, 5, 1, 1, 0.1, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_MIDDLE, 0, 0);

            _panel.add(_httpTextMultiLineLabel, 0, 6, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            /*
             * "HTTPS" option
             */
            _httpsRadioButton = new SybRadioButton(Support.getString("DEPLOY_WIZ_RADB_COMMON_STREAM_PARMS_HTTPS")); // NOI18n
            _httpsPortTextLabel = new SQLAnyLabel(Support.getString("DEPLOY_WIZ_LBCM_COMMON_STREAM_PARMS_PORT")); // NOI18n
            _httpsPortTextField = new SQLAnyTextField("443"); // NOI18n
            _httpsPortTextField.setPreferredWidth(50);
            _httpsPortTextLabel.setLabelFor(_httpsPortTextField);

            _httpsTextMultiLineLabel = new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_SENT_COMMON_STREAM_PARMS_HTTPS")); // NOI18n
            _panel.add(_httpsRadioButton, 0, 7, 1, 1, 0.9, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_httpsPortTextLabel, 1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_httpsPortTextField, 2, 7, 1, 1, 0.1, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_MIDDLE, 0, 0);

            _panel.add(_httpsTextMultiLineLabel, 0, 8, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            /*
             * Only one stream type can be selected
             */
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{_tcpipRadioButton, _tlsRadioButton, _httpRadioButton,
                    _httpsRadioButton});

            _noteTextMultiLineLabel = new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_NOTE_COMMON_STREAM_PARMS")); // NOI18n
            _panel.add(_noteTextMultiLineLabel, 0, 9, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS, 0, 0);

            // Glue with vertical weight 1.0 takes all leftover height, so the rows stay packed at
            // the top of the page.
            _panel.add(Box.createGlue(), 0, 10, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            // Listeners are attached only after every component exists, because itemStateChanged
            // touches all four port labels and fields.
            _init();
        }

        /*
         * Add listeners
         */
        private void _init() {
            _tcpipRadioButton.addItemListener(this);
            _tlsRadioButton.addItemListener(this);
            _httpRadioButton.addItemListener(this);
            _httpsRadioButton.addItemListener(this);
        }

        /**
         * Initialize the GUI elements on this page from <code>settings</code>.
         * 
         * @param settings Details of a previous deploy
         */
        public void initFromSettings(DeploySettings settings) {
            // Only the field of the matching stream type gets the previous port; the other three
            // keep their defaults. For example, HTTPS on 8443 selects the HTTPS button and shows
            // 8443, while the TCP/IP field still shows 2439.
            StreamType streamType = settings.getStreamType();
            int streamPortNumber = settings.getStreamPortNumber();

            if (streamType == StreamType.TCPIP) {
                _tcpipRadioButton.setSelected(true);
                _tcpipPortTextField.setText(Integer.toString(streamPortNumber));
            } else if (streamType == StreamType.TLS) {
                _tlsRadioButton.setSelected(true);
                _tlsPortTextField.setText(Integer.toString(streamPortNumber));
            } else if (streamType == StreamType.HTTP) {
                _httpRadioButton.setSelected(true);
                _httpPortTextField.setText(Integer.toString(streamPortNumber));
            } else if (streamType == StreamType.HTTPS) {
                _httpsRadioButton.setSelected(true);
                _httpsPortTextField.setText(Integer.toString(streamPortNumber));
            } else {
                // With assertions disabled an unknown type leaves the page as it was, with no
                // button selected unless one already was.
                assert false : "Unexpected stream type";
            }
        }

        /*
         * Disable/enable the port fields based on which radio button is checked, and set the proceed
         * buttons for the chosen stream type: TCP/IP and HTTP get a wider button mask than the secure types.
         */
        public void enableComponents() {

            // Only the selected option's label and port field are enabled; with no button
            // selected, all four pairs are disabled.
            boolean enabled = _tcpipRadioButton.isSelected();
            _tcpipPortTextLabel.setEnabled(enabled);
            _tcpipPortTextField.setEnabled(enabled);

            enabled = _tlsRadioButton.isSelected();
            _tlsPortTextLabel.setEnabled(enabled);
            _tlsPortTextField.setEnabled(enabled);

            enabled = _httpRadioButton.isSelected();
            _httpPortTextLabel.setEnabled(enabled);
            _httpPortTextField.setEnabled(enabled);

            enabled = _httpsRadioButton.isSelected();
            _httpsPortTextLabel.setEnabled(enabled);
            _httpsPortTextField.setEnabled(enabled);

            // TLS, HTTPS or no selection get mask NEXT; TCP/IP and HTTP get the wider constructor
            // mask. Proceed buttons are enabled in both branches, so this method never blocks
            // moving on by itself.
            if (!_tcpipRadioButton.isSelected() && !_httpRadioButton.isSelected()) {
                setProceedButtonMask(SCDialogSupport.NEXT);
                setProceedButtonsEnabled(true);
            } else {
                setProceedButtonMask(16777312);
                setProceedButtonsEnabled(true);
            }

        }

        /**
         * Shows an error and returns false if the port number the user specified is out of range
         */
        public boolean verify() {

            // -1 doubles as the not-parsed marker and an out-of-range value, so a failed parse is
            // reported by the same range check below.
            int portNumber = -1;

            // Nothing is checked when the last deploy is reused or no target is chosen;
            // _secureStream and _port then keep their earlier values.
            if (_reuseLastDeploy || (!_deployToRemote && !_deployToServer)) {
                return true;
            }

            /*
             * Is the selected stream type secure or insecure?
             */
            SQLAnyTextField pwTextField;
            // Picks the port field of the selected option and records whether that option is a
            // secure stream.
            if (_tcpipRadioButton.isSelected()) {
                _secureStream = false;
                pwTextField = _tcpipPortTextField;
            } else if (_tlsRadioButton.isSelected()) {
                _secureStream = true;
                pwTextField = _tlsPortTextField;
            } else if (_httpRadioButton.isSelected()) {
                _secureStream = false;
                pwTextField = _httpPortTextField;
            } else if (_httpsRadioButton.isSelected()) {
                _secureStream = true;
                pwTextField = _httpsPortTextField;
            } else {
                // This shouldn't happen
                return false;
            }

            // Empty or non-numeric text throws NumberFormatException, which is swallowed so
            // portNumber stays -1; for example "abc" and "" both end up rejected by the range
            // check.
            try {
                portNumber = Integer.parseInt(pwTextField.getText());
            } catch (NumberFormatException e) {
            }
            // Accepted range is 0 to 65535 inclusive: "0" and "65535" pass, "65536" and "-5" fail.
            // On failure the error is shown over the wizard's dialog and focus moves to the
            // offending field so the user can correct it.
            if (portNumber < 0 || portNumber > 65535) {
                Support.showError(getJDialog(), Support.getString("ERRM_INVALID_PORT")); // NOI18n
                pwTextField.requestFocus();
                // Resetting _port keeps a rejected value from lingering for deploy to write.
                _port = -1;
                return false;
            } else {
                // deploy reads this stored value instead of parsing the field again, so it depends
                // on verify having run with the same selection.
                _port = portNumber;
            }

            return true;
        }

        /**
         * {@inheritDoc}
         */
        public boolean deploy() {
            // Same skip condition as verify, so stream type and port are written only when verify
            // also ran its checks.
            if (_reuseLastDeploy || (!_deployToRemote && !_deployToServer)) {
                return true;
            }

            /*
             * Set the stream type
             */
            if (_tcpipRadioButton.isSelected()) {
                _deploySettings.setStreamType(StreamType.TCPIP);
            } else if (_tlsRadioButton.isSelected()) {
                _deploySettings.setStreamType(StreamType.TLS);
            } else if (_httpRadioButton.isSelected()) {
                _deploySettings.setStreamType(StreamType.HTTP);
            } else if (_httpsRadioButton.isSelected()) {
                _deploySettings.setStreamType(StreamType.HTTPS);
            } else {
                // This shouldn't happen
                assert false : "Unexpected stream type";
                // Reached only with assertions disabled and no button selected; the settings are
                // then left unchanged.
                return false;
            }

            /*
             * Set the port number
             */
            _deploySettings.setStreamPortNumber(_port);

            return true;
        }

        /*
         * Show help on this topic.
         */
        public void showHelp(boolean modal) {
            // Opens the help topic for this page through the dialog support, passing modal through
            // unchanged.
            Support.showHelpIndex("HELP_ML_DEPLOY_WIZ_COMMON_STREAM_PARMS", _dialogSupport, modal); // NOI18n
        }

        /*
         * Override to determine where to proceed.
         */
        public int onWizardNext() {

            /*
             * If the base class refuses to proceed, stay on this page
             */
            if (super.onWizardNext() == -1) {
                // The base class's -1 means stay on this page, so routing is worked out only once
                // it agrees to move on.
                return -1;
            }

            int nextPage;

            // A secure stream always goes to the encryption type page first; otherwise the remote
            // page wins over the server page when both targets are chosen. Example: TCP/IP with
            // both targets goes to _remoteStreamParmsPageIndex.
            if (_secureStream) {
                nextPage = _secureStreamTypePageIndex;
            } else if (_deployToRemote) {
                nextPage = _remoteStreamParmsPageIndex;
            } else if (_deployToServer) {
                nextPage = _serverStreamParmsPageIndex;
            } else {
                // This should not happen
                assert false : "Unexpected options for next page";
                // -1 keeps the wizard on this page, which is also the result when no target is
                // chosen and assertions are off.
                nextPage = -1;
            }

            return nextPage;
        }

        /*
         * Remove our listeners on the way out
         */
        public void releaseResources() {
            // Undoes the four registrations made in _init before the base class releases its own
            // resources, so the page stops reacting to the buttons.
            _tcpipRadioButton.removeItemListener(this);
            _tlsRadioButton.removeItemListener(this);
            _httpRadioButton.removeItemListener(this);
            _httpsRadioButton.removeItemListener(this);
            super.releaseResources();
        }

        /**************************************************************************************
         * Implementation of ItemListener
         *************************************************************************************/

        public void itemStateChanged(ItemEvent event) {
            // Any selection change, in either direction, re-runs enableComponents; it reads the
            // current state of all buttons, so repeated events give the same result.
            enableComponents();
        }
    }

    /****************************************************************************************/

    /*
     * Page that chooses the encryption type of a secure stream.
     */
    private class DeployWizSecureStreamTypePage
            extends
                SQLAnyBaseWizardPageController
            implements
                ItemListener,
                InitializerFromDeploySettings {
        /*
         * GUI components
         */
        private SybRadioButton _rsaRadioButton;
        /**
         * RSA and ECC are exclusive through the button group below; the FIPS checkbox is
         * independent and only takes effect with RSA.
         */
        private SybRadioButton _eccRadioButton;
        private SybCheckBox _fipsCheckBox;

        /**
         * Built in the field initializer, so it already exists when the constructor adds it to the
         * panel.
         */
        private SybMultiLineLabel _typeTextMultiLineLabel = new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_QUES_SECURE_STREAM_PARMS_TYPE")); // NOI18N
        private SybMultiLineLabel _fipsTextMultiLineLabel;
        private SybMultiLineLabel _eccTextMultiLineLabel;

        private DeployWizSecureStreamTypePage(SCDialogSupport dialogSupport) {
            // Built with proceed mask NEXT, the same value the common stream page switches to for
            // TLS and HTTPS.
            super(dialogSupport, MLPluginImageConstants.ICON_SYNCMODELDEPLOY_WIZ,
                    Support.getString("DEPLOY_WIZ_WIZT_SECURE_STREAM_PARMS_TYPE"), // NOI18n
                    Support.getString("DEPLOY_WIZ_WIZD_SECURE_STREAM_PARMS_TYPE"), // NOI18n
                    SCDialogSupport.NEXT);

            _panel.add(_typeTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS, 0, 0);

            _rsaRadioButton = new SybRadioButton(Support.getString("DEPLOY_WIZ_RADB_SECURE_STREAM_PARMS_RSA")); // NOI18N
            _fipsCheckBox = new SybCheckBox(Support.getString("DEPLOY_WIZ_CHKB_SECURE_STREAM_PARMS_RSA_FIPS")); // NOI18N
            _fipsTextMultiLineLabel = new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_NOTE_SECURE_STREAM_PARMS_RSA_FIPS")); // NOI18N
            _panel.add(_rsaRadioButton, 0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_fipsCheckBox, 0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);
            // The FIPS note is indented by the sum of the INSETS_INDENT_LAST and
            // INSETS_INDENT_NONE left insets, so it sits further right than the checkbox above it
            // while keeping the other three insets of INSETS_INDENT_LAST.
            _panel.add(_fipsTextMultiLineLabel, 0, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(SQLAnyPanelConstants.INSETS_INDENT_LAST.top, SQLAnyPanelConstants.INSETS_INDENT_LAST.left
                            + SQLAnyPanelConstants.INSETS_INDENT_NONE.left, SQLAnyPanelConstants.INSETS_INDENT_LAST.bottom,
                            SQLAnyPanelConstants.INSETS_INDENT_LAST.right), 0, 0);

            _eccRadioButton = new SybRadioButton(Support.getString("DEPLOY_WIZ_RADB_SECURE_STREAM_PARMS_ECC")); // NOI18N
            _eccTextMultiLineLabel = new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_NOTE_SECURE_STREAM_PARMS_ECC")); // NOI18N
            _panel.add(_eccRadioButton, 0, 4, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_eccTextMultiLineLabel, 0, 5, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            // Groups only the two radio buttons; the FIPS checkbox stays outside the group and
            // keeps its own state when ECC is chosen.
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{_rsaRadioButton, _eccRadioButton});

            _panel.add(Box.createGlue(), 0, 6, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            _init();
        }

        private void _init() {
            // The checkbox gets no listener, since only radio changes alter what is enabled.
            _rsaRadioButton.addItemListener(this);
            _eccRadioButton.addItemListener(this);
        }

        /**
         * Initialize the GUI elements on this page from <code>settings</code>.
         * 
         * @param settings Details of a previous deploy
         */
        public void initFromSettings(DeploySettings settings) {
            // RSA and RSA_FIPS both select the RSA button and differ only in the checkbox state
            // they set.
            EncryptionType encryptionType = settings.getStreamEncryptionType();

            if (encryptionType == EncryptionType.RSA) {
                _rsaRadioButton.setSelected(true);
                _fipsCheckBox.setSelected(false);
            } else if (encryptionType == EncryptionType.RSA_FIPS) {
                _rsaRadioButton.setSelected(true);
                _fipsCheckBox.setSelected(true);
            } else if (encryptionType == EncryptionType.ECC) {
                // ECC leaves the FIPS checkbox as it was; deploy ignores the checkbox when ECC is
                // selected.
                _eccRadioButton.setSelected(true);
            } else {
                // With assertions disabled an unknown type changes nothing on the page.
                assert false : "Unexpected encryption type from previous deploy settings";
            }
        }

        /*
         * Disable or enable the FIPS checkbox based on whether the rsaRadioButton is checked.
         */
        public void enableComponents() {
            // The checkbox and its note are enabled only while RSA is selected; with ECC or no
            // choice both are disabled.
            boolean enabled = _rsaRadioButton.isSelected();
            _fipsCheckBox.setEnabled(enabled);
            _fipsTextMultiLineLabel.setEnabled(enabled);
        }

        public boolean verify() {
            // The radio buttons and checkbox cannot hold an out-of-range value, so this page
            // always lets the user proceed.
            return true;
        }

        /**
         * {@inheritDoc}
         */
        public boolean deploy() {
            // Skips writing when reusing the last deploy, when the common page chose a non-secure
            // stream, or when there is no target, so an encryption type is set only for TLS or
            // HTTPS.
            if (_reuseLastDeploy || !_secureStream || (!_deployToRemote && !_deployToServer)) {
                return true;
            }

            // FIPS refines RSA: RSA with the box checked becomes RSA_FIPS, unchecked becomes RSA.
            if (_rsaRadioButton.isSelected()) {
                if (_fipsCheckBox.isSelected()) {
                    _deploySettings.setStreamEncryptionType(EncryptionType.RSA_FIPS);
                } else {
                    _deploySettings.setStreamEncryptionType(EncryptionType.RSA);
                }
            } else if (_eccRadioButton.isSelected()) {
                _deploySettings.setStreamEncryptionType(EncryptionType.ECC);
            } else {
                // This should never happen
                assert false : "Unexpected choice of encryption type";
            }

            // Returns true even when no button was selected, leaving the encryption type in
            // _deploySettings unchanged.
            return true;
        }

        public void showHelp(boolean modal) {
            Support.showHelpIndex("HELP_ML_DEPLOY_WIZ_SECURE_STREAM_PARMS_TYPE", _dialogSupport, modal); // NOI18n
        }

        public int onWizardNext() {
            if (super.onWizardNext() == -1) {
                // Stay on this page when the base class refuses to move on.
                return -1;
            }

            int nextPage;

            // Here the server page wins over the client page when both targets are chosen, the
            // reverse of the order the common page uses for its parameter pages.
            if (_deployToServer) {
                nextPage = _secureStreamServerPageIndex;
            } else if (_deployToRemote) {
                nextPage = _secureStreamClientPageIndex;
            } else {
                // This should never happen
                assert false : "Unexpected option for determining next page";
                nextPage = -1;
            }

            return nextPage;
        }

        /*
         * Remove our radio button listeners on the way out
         */
        public void releaseResources() {
            // Mirrors _init, removing the two radio button listeners before the base class
            // cleanup.
            _rsaRadioButton.removeItemListener(this);
            _eccRadioButton.removeItemListener(this);
            super.releaseResources();
        }

        /*****************************************************************
         * Implementation of ItemListener
         ****************************************************************/
        public void itemStateChanged(ItemEvent event) {
            // Re-evaluates the FIPS checkbox state on every radio change.
            enableComponents();
        }
    }

    /*
     * Builds the deployment wizard pages that collect stream and secure-stream settings, then copies
     * what the user entered into one shared DeploySettings object. Each page fills its controls from a
     * DeploySettings through InitializerFromDeploySettings.initFromSettings. Document and item
     * listeners call enableComponents, which turns the proceed buttons on or off. On commit, each
     * page's deploy writes its values into the outer _deploySettings unless _reuseLastDeploy is set.
     * The pages read the outer flags in onWizardNext to pick the index of the next page, so the visit
     * order depends on which targets are being deployed.
     */
    /**
     * Asks for the server host name and any extra client stream parameters. Proceed stays disabled
     * until the host field has non-blank text.
     */
    private class DeployWizRemoteStreamParmsPage
              extends SQLAnyBaseWizardPageController
              implements DocumentListener, InitializerFromDeploySettings {

	private SybMultiLineLabel _hostQuesMultiLineLabel;
	private SybMultiLineLabel _additionalParmsMultiLineLabel;
	private SQLAnyLabel _hostTextLabel;
	private SQLAnyLabel _additionalParmsTextLabel;
	private SQLAnyTextField _hostTextField;
	private SQLAnyTextField _additionalParmsTextField;

	private DeployWizRemoteStreamParmsPage(SCDialogSupport dialogSupport) {
	    super(dialogSupport, MLPluginImageConstants.ICON_SYNCMODELDEPLOY_WIZ,
		  Support.getString("DEPLOY_WIZ_WIZT_REMOTE_STREAM_PARMS"), //$NON-NLS-1$
		  Support.getString("DEPLOY_WIZ_WIZD_REMOTE_STREAM_PARMS"), //$NON-NLS-1$
		  16777312);

	    // Prepare components
	    _hostQuesMultiLineLabel = new SybMultiLineLabel(
		      Support.getString("DEPLOY_WIZ_QUES_REMOTE_STREAM_PARMS_HOST")); //$NON-NLS-1$
	    _hostTextField = new SQLAnyTextField();
	    // The extra-parameters field below is set wider, at 450.
	    _hostTextField.setPreferredWidth(400);
	    _hostTextLabel = new SQLAnyLabel(Support.getString("DEPLOY_WIZ_LBCM_REMOTE_STREAM_PARMS_HOST")); //$NON-NLS-1$
	    _hostTextLabel.setLabelFor(_hostTextField);
	    _additionalParmsMultiLineLabel = new SybMultiLineLabel(
		      Support.getString("DEPLOY_WIZ_SENT_REMOTE_STREAM_PARMS_ADDITIONAL")); //$NON-NLS-1$
	    _additionalParmsTextField = new SQLAnyTextField();
	    _additionalParmsTextField.setPreferredWidth(450);
	    _additionalParmsTextLabel = new SQLAnyLabel(
		      Support.getString("DEPLOY_WIZ_LBCM_REMOTE_STREAM_PARMS_ADDITIONAL")); //$NON-NLS-1$
	    _additionalParmsTextLabel.setLabelFor(_additionalParmsTextField);

	    // Place components in proper position
	    _panel.add(_hostQuesMultiLineLabel, 0, 0,
	               0, 1, 1.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS,
	               0, 0);
	    // Width 1 keeps the host label in column 0 so the host field can share row 1 from column
	    // 1.
	    _panel.add(_hostTextLabel, 0, 1,
	               1, 1, 0.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS,
	               0, 0);
	    _panel.add(_hostTextField, 1, 1,
	               0, 1, 1.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS,
	               0, 0);
	    _panel.add(_additionalParmsMultiLineLabel, 0, 2,
	               0, 1, 1.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS,
	               0, 0);
	    _panel.add(_additionalParmsTextLabel, 0, 3,
	               0, 1, 0.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS,
	               0, 0);
	    _panel.add(_additionalParmsTextField, 0, 4,
	               0, 1, 1.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS_LAST,
	               0, 0);
	    // The only component with a vertical weight (1.0), so it takes all spare height and keeps
	    // the rows above packed at the top.
	    _panel.add(Box.createGlue(), 0, 5,
	               0, 1, 0.0, 1.0,
	               GridBagConstraints.CENTER,
	               GridBagConstraints.BOTH,
	               SQLAnyPanelConstants.INSETS_NONE,
	               0, 0);

	    // Initialize
	    _init();
	}

	/**
	 * Only the host field is listened to, because only its contents decide whether proceed is
	 * enabled.
	 */
	private void _init() {
	    _hostTextField.getDocument().addDocumentListener(this);
	}

	/**
	 * Loads the host name and the client stream parameters from the given settings. Setting the
	 * host text fires the document listener, so the proceed state is recomputed.
	 */
	public void initFromSettings(DeploySettings deploySettings) {
	    // Initialize text fields
	    _hostTextField.setText(deploySettings.getServerHostName());
	    _additionalParmsTextField.setText(deploySettings.getClientStreamParams());
	}

	/**
	 * Trims the host text, so a host of only spaces, such as "   ", has length 0 and disables
	 * proceed.
	 */
	public void enableComponents() {
	    // Determine buttons enabled state
	    boolean minimumRequirementsMet = _hostTextField.getText().trim().length() > 0;

	    // Enable buttons based on state
	    setProceedButtonsEnabled(minimumRequirementsMet);
	}

	/**
	 * Always accepts. The only check on this page is the non-blank host rule in enableComponents.
	 */
	public boolean verify() {
	    return true;
	}

	/**
	 * Stores both fields trimmed, so " myhost " is saved as "myhost".
	 */
	public boolean deploy() {
	    // Check if reusing settings
	    if(_reuseLastDeploy) {
		return true;
	    }

	    // Apply new deploy settings based on text fields
	    _deploySettings.setServerHostName(_hostTextField.getText().trim());
	    _deploySettings.setClientStreamParams(_additionalParmsTextField.getText().trim());
	    return true;
	}

	public void showHelp(boolean modal) {
	    Support.showHelpIndex("HELP_ML_DEPLOY_WIZ_REMOTE_STREAM_PARMS", //$NON-NLS-1$
			          _dialogSupport,
			          modal);
	}

	/**
	 * With both targets selected, this page leads to the server stream page, so the remote-only SA
	 * and UL pages are not reached from here. When no branch matches and assertions are disabled,
	 * -1 is returned, the same value that signals a cancelled move.
	 */
	public int onWizardNext() {
	    // Check if superclass canceled page change
	    if(super.onWizardNext() == -1) {
		return -1;
	    }

	    // Determine which page to switch to
	    int pageIndex = -1;
	    if(_deployToServer) {
		pageIndex = _serverStreamParmsPageIndex;
	    } else if(_deployToRemote && _remoteKind == DatabaseKind.SA) {
		pageIndex = _remoteSAVerbosityPageIndex;
	    } else if(_deployToRemote && _remoteKind == DatabaseKind.UL) {
		pageIndex = _remoteULOptionsPageIndex;
	    } else {
		assert(false) : "Unexpected option for determining next page"; //$NON-NLS-1$
	    }
	    return pageIndex;
	}

	/**
	 * Removes the listener added in _init before the base class releases its own resources.
	 */
	public void releaseResources() {
	    _hostTextField.getDocument().removeDocumentListener(this);
	    super.releaseResources();
	}

	/**
	 * All three document callbacks recompute the proceed state, so typing, deleting and attribute
	 * changes are all covered.
	 */
	public void changedUpdate(DocumentEvent e) {
	    enableComponents();
	}

	public void insertUpdate(DocumentEvent e) {
	    enableComponents();
	}

	public void removeUpdate(DocumentEvent e) {
	    enableComponents();
	}
    }

    /**
     * Collects how the client verifies the server: through the certificate store or a
     * trusted-roots file, plus the company, unit and name to accept. Only file mode needs more
     * input before proceed is enabled.
     */
    private class DeployWizSecureStreamClientPage
              extends SQLAnyBaseWizardPageController
              implements DocumentListener, ItemListener, InitializerFromDeploySettings {

	private SybMultiLineLabel _trustListTextMultiLineLabel;
	private SybMultiLineLabel _certAcceptTextMultiLineLabel;
	private SybRadioButton _storeRadioButton;
	private SybRadioButton _fileRadioButton;
	private SQLAnyFileNameEditor _trustedRootsFileNameEditor;
	private SQLAnyLabel _trustedRootsFileLabel;
	private SQLAnyLabel _companyLabel;
	private SQLAnyLabel _unitLabel;
	private SQLAnyLabel _nameLabel;
	private SQLAnyTextField _companyTextField;
	private SQLAnyTextField _unitTextField;
	private SQLAnyTextField _nameTextField;

	private DeployWizSecureStreamClientPage(SCDialogSupport dialogSupport) {
	    super(dialogSupport, MLPluginImageConstants.ICON_SYNCMODELDEPLOY_WIZ,
		  Support.getString("DEPLOY_WIZ_WIZT_SECURE_STREAM_PARMS_CLI"), //$NON-NLS-1$
		  Support.getString("DEPLOY_WIZ_WIZD_SECURE_STREAM_PARMS_CLI"), //$NON-NLS-1$
		  16777312);

	    // Prepare components
	    _trustListTextMultiLineLabel = new SybMultiLineLabel(
		      Support.getString("DEPLOY_WIZ_QUES_SECURE_STREAM_PARMS_CLI_ROOT")); //$NON-NLS-1$
	    _storeRadioButton = new SybRadioButton(
		      Support.getString("DEPLOY_WIZ_RADB_SECURE_STREAM_PARMS_CLI_ROOT_STORE")); //$NON-NLS-1$
	    _fileRadioButton = new SybRadioButton(
		      Support.getString("DEPLOY_WIZ_RADB_SECURE_STREAM_PARMS_CLI_ROOT_FILE")); //$NON-NLS-1$
	    // Puts the two radio buttons in one group so that only one can be selected at a time.
	    SQLAnyButtonGroup.createButtonGroup(
		      new SybRadioButton[] { _storeRadioButton, _fileRadioButton });
	    // Builds the file chooser for the trusted-roots file. It uses a "cer" extension, and its
	    // browse button takes its label from the server page's browse string.
	    _trustedRootsFileNameEditor = new SQLAnyFileNameEditor(
		      Support.getString("DEPLOY_WIZ_BTTN_SECURE_STREAM_PARMS_SERVER_BROWSE"), //$NON-NLS-1$
		      4,
		      4096L,
		      "cer", //$NON-NLS-1$
		      true);
	    _trustedRootsFileNameEditor.getTextField().setPreferredWidth(400);
	    _trustedRootsFileLabel = new SQLAnyLabel(
		      Support.getString("DEPLOY_WIZ_LBCM_SECURE_STREAM_PARMS_CLI_ROOT_FILE")); //$NON-NLS-1$
	    _trustedRootsFileLabel.setLabelFor(_trustedRootsFileNameEditor);
	    _certAcceptTextMultiLineLabel = new SybMultiLineLabel(
		      Support.getString("DEPLOY_WIZ_SENT_SECURE_STREAM_PARMS_CLI_CERT")); //$NON-NLS-1$
	    _companyTextField = new SQLAnyTextField();
	    _companyTextField.setPreferredWidth(200);
	    _companyLabel = new SQLAnyLabel(
		      Support.getString("DEPLOY_WIZ_LBCM_SECURE_STREAM_PARMS_CLI_COMPANY")); //$NON-NLS-1$
	    _companyLabel.setLabelFor(_companyTextField);
	    _unitTextField = new SQLAnyTextField();
	    _unitTextField.setPreferredWidth(200);
	    _unitLabel = new SQLAnyLabel(
		      Support.getString("DEPLOY_WIZ_LBCM_SECURE_STREAM_PARMS_CLI_UNIT")); //$NON-NLS-1$
	    _unitLabel.setLabelFor(_unitTextField);
	    _nameTextField = new SQLAnyTextField();
	    _nameTextField.setPreferredWidth(200);
	    _nameLabel = new SQLAnyLabel(
		      Support.getString("DEPLOY_WIZ_LBCM_SECURE_STREAM_PARMS_CLI_NAME")); //$NON-NLS-1$
	    _nameLabel.setLabelFor(_nameTextField);

	    // Place components in proper position
	    int line = 0;
	    _panel.add(_trustListTextMultiLineLabel, 0, line++,
	               0, 1, 1.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS,
	               0, 0);
	    _panel.add(_storeRadioButton, 0, line++,
	               0, 1, 1.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS,
	               0, 0);
	    _panel.add(_fileRadioButton, 0, line++,
	               0, 1, 1.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS,
	               0, 0);
	    // Indented insets set the file label under the file radio button.
	    _panel.add(_trustedRootsFileLabel, 0, line++,
	               0, 1, 0.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS_INDENT_MIDDLE,
	               0, 0);
	    _panel.add(_trustedRootsFileNameEditor, 0, line++,
	               0, 1, 1.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS_INDENT_NONE,
	               0, 0);
	    _panel.add(_certAcceptTextMultiLineLabel, 0, line++,
	               0, 1, 1.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS,
	               0, 0);
	    // The company, unit and name labels use width 1 so their text fields can fill column 1
	    // onward on the same row.
	    _panel.add(_companyLabel, 0, line,
	               1, 1, 0.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS,
	               0, 0);
	    _panel.add(_companyTextField, 1, line++,
	               0, 1, 1.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS,
	               0, 0);
	    _panel.add(_unitLabel, 0, line,
	               1, 1, 0.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS_LAST,
	               0, 0);
	    _panel.add(_unitTextField, 1, line++,
	               0, 1, 1.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS_LAST,
	               0, 0);
	    _panel.add(_nameLabel, 0, line,
	               1, 1, 0.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS_LAST,
	               0, 0);
	    _panel.add(_nameTextField, 1, line++,
	               0, 1, 1.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS_LAST,
	               0, 0);
	    _panel.add(Box.createGlue(), 0, line,
	               0, 1, 0.0, 1.0,
	               GridBagConstraints.CENTER,
	               GridBagConstraints.BOTH,
	               SQLAnyPanelConstants.INSETS_NONE,
	               0, 0);

	    // Initialize
	    _init();
	}

	/**
	 * The editor gets the dialog support first, then the listeners are attached. releaseResources
	 * removes the same listeners.
	 */
	private void _init() {
	    // Initialize file name editor
	    _trustedRootsFileNameEditor.setDialogSupport(_dialogSupport);

	    // Add listeners
	    _trustedRootsFileNameEditor.addDocumentListener(this);
	    _storeRadioButton.addItemListener(this);
	    _fileRadioButton.addItemListener(this);
	}

	/**
	 * Selects a radio button from the store flag, which fires itemStateChanged. A null
	 * root-certificate file becomes an empty name, so proceed is disabled while file mode is
	 * selected.
	 */
	public void initFromSettings(DeploySettings deploySettings) {
	    File clientRootCertsFile = deploySettings.getClientRootCertificateFile();

	    // Initialize radio buttons
	    if(deploySettings.isClientUseCertificateStore()) {
		_storeRadioButton.setSelected(true);
	    } else {
		_fileRadioButton.setSelected(true);
	    }

	    // Initialize text fields
	    if(clientRootCertsFile != null) {
		_trustedRootsFileNameEditor.setFileName(clientRootCertsFile.getPath());
	    } else {
		_trustedRootsFileNameEditor.setFileName(""); //$NON-NLS-1$
	    }
	    _companyTextField.setText(deploySettings.getClientCertificateCompany());
	    _unitTextField.setText(deploySettings.getClientCertificateUnit());
	    _nameTextField.setText(deploySettings.getClientCertificateName());
	}

	/**
	 * The file label and editor are enabled only in file mode. In store mode proceed is always
	 * allowed. In file mode the name must be non-empty, and it is not trimmed.
	 */
	public void enableComponents() {
	    // Determine enabled state
	    boolean enabled = _fileRadioButton.isSelected();

	    // Update UI state
	    _trustedRootsFileLabel.setEnabled(enabled);
	    _trustedRootsFileNameEditor.setEnabled(enabled);

	    // Determine buttons enabled state
	    boolean minimumRequirementsMet = true;
	    if(enabled) {
		minimumRequirementsMet = _trustedRootsFileNameEditor.getFileName().length() > 0;
	    }

	    // Enable buttons based on state
	    setProceedButtonsEnabled(minimumRequirementsMet);
	}

	public boolean verify() {
	    return true;
	}

	/**
	 * Writes nothing when settings are reused or when secure streaming to a remote is not
	 * selected.
	 */
	public boolean deploy() {
	    // Check if reusing settings or not doing secure stream for remote
	    if(_reuseLastDeploy || !_secureStream || !_deployToRemote) {
		return true;
	    }

	    // Apply new deploy settings based on UI
	    if(_storeRadioButton.isSelected()) {
		_deploySettings.setClientUseCertificateStore(true);
	    } else {
		_deploySettings.setClientUseCertificateStore(false);
		_deploySettings.setClientRootCertificateFile(new File(_trustedRootsFileNameEditor.getFileName()));
	    }
	    // The company, unit and name are saved in both modes and without trimming.
	    _deploySettings.setClientCertificateCompany(_companyTextField.getText());
	    _deploySettings.setClientCertificateUnit(_unitTextField.getText());
	    _deploySettings.setClientCertificateName(_nameTextField.getText());
	    return true;
	}

	public void showHelp(boolean modal) {
	    Support.showHelpIndex("HELP_ML_DEPLOY_WIZ_SECURE_STREAM_PARMS_CLI", //$NON-NLS-1$
			          _dialogSupport,
			          modal);
	}

	/**
	 * Always leads to the remote stream page. Together with the server page, a run that deploys to
	 * both targets goes server certificate, then client trust, then remote stream, then server
	 * stream.
	 */
	public int onWizardNext() {
	    // Check if superclass canceled page change
	    if(super.onWizardNext() == -1) {
		return -1;
	    }

	    // Determine which page to switch to
	    int pageIndex = -1;
	    if(_deployToRemote) {
		pageIndex = _remoteStreamParmsPageIndex;
	    } else {
		assert(false) : "Unexpected option for determining next page"; //$NON-NLS-1$
	    }
	    return pageIndex;
	}

	/**
	 * Removes all three listeners registered in _init, then lets the base class release its own
	 * resources.
	 */
	public void releaseResources() {
	    // Remove listeners
	    _trustedRootsFileNameEditor.removeDocumentListener(this);
	    _storeRadioButton.removeItemListener(this);
	    _fileRadioButton.removeItemListener(this);
	    super.releaseResources();
	}

	public void changedUpdate(DocumentEvent e) {
	    enableComponents();
	}

	public void insertUpdate(DocumentEvent e) {
	    enableComponents();
	}

	public void removeUpdate(DocumentEvent e) {
	    enableComponents();
	}

	/**
	 * Switching between store and file mode re-runs enableComponents, which enables or disables
	 * the file controls and the proceed buttons.
	 */
	public void itemStateChanged(ItemEvent e) {
	    enableComponents();
	}
    }

    /**
     * Asks for the server identity certificate file. Proceed is enabled only when a file name has
     * been entered.
     */
    private class DeployWizSecureStreamServerPage
	      extends SQLAnyBaseWizardPageController
	      implements DocumentListener, InitializerFromDeploySettings {

	private SybMultiLineLabel _certQuesMultiLineLabel;
	private SybMultiLineLabel _certNoteMultiLineLabel;
	private SQLAnyLabel _certFileLabel;
	private SQLAnyFileNameEditor _certFileNameEditor;

	private DeployWizSecureStreamServerPage(SCDialogSupport dialogSupport) {
	    super(dialogSupport, MLPluginImageConstants.ICON_SYNCMODELDEPLOY_WIZ,
		  Support.getString("DEPLOY_WIZ_WIZT_SECURE_STREAM_PARMS_SERVER"), //$NON-NLS-1$
		  Support.getString("DEPLOY_WIZ_WIZD_SECURE_STREAM_PARMS_SERVER"), //$NON-NLS-1$
		  16777312);

	    // Prepare components
	    _certQuesMultiLineLabel = new SybMultiLineLabel(
		      Support.getString("DEPLOY_WIZ_QUES_SECURE_STREAM_PARMS_SERVER_CERT")); //$NON-NLS-1$
	    // Builds the certificate file chooser with a "cer" extension and its own option value. The
	    // extension is not appended automatically, so a name is kept exactly as typed.
	    _certFileNameEditor = new SQLAnyFileNameEditor(
		      Support.getString("DEPLOY_WIZ_BTTN_SECURE_STREAM_PARMS_SERVER_BROWSE"), //$NON-NLS-1$
		      4,
		      69632L,
		      "cer", //$NON-NLS-1$
		      true);
	    // Do not automatically append the default extension
	    _certFileNameEditor.setAutoAppendDefaultExtensionEnabled(false);
	    _certFileNameEditor.getTextField().setPreferredWidth(400);
	    _certFileLabel = new SQLAnyLabel(
		      Support.getString("DEPLOY_WIZ_LBCM_SECURE_STREAM_PARMS_SERVER_CERT")); //$NON-NLS-1$
	    _certFileLabel.setLabelFor(_certFileNameEditor);
	    _certNoteMultiLineLabel = new SybMultiLineLabel(
		      Support.getString("DEPLOY_WIZ_NOTE_SECURE_STREAM_PARMS_SERVER_CERT")); //$NON-NLS-1$

	    // Place components in proper position
	    int line = 0;
	    _panel.add(_certQuesMultiLineLabel, 0, line++,
	               0, 1, 1.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS,
	               0, 0);
	    // Width 1 is set, but the row counter advances, so the editor goes on the next row rather
	    // than beside the label.
	    _panel.add(_certFileLabel, 0, line++,
	               1, 1, 0.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS_LAST,
	               0, 0);
	    _panel.add(_certFileNameEditor, 0, line++,
	               0, 1, 1.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS_NONE,
	               0, 0);
	    _panel.add(_certNoteMultiLineLabel, 0, line++,
	               0, 1, 1.0, 0.0,
	               GridBagConstraints.WEST,
	               GridBagConstraints.HORIZONTAL,
	               SQLAnyPanelConstants.INSETS,
	               0, 0);
	    _panel.add(Box.createGlue(), 0, line,
	               0, 1, 0.0, 1.0,
	               GridBagConstraints.CENTER,
	               GridBagConstraints.BOTH,
	               SQLAnyPanelConstants.INSETS_NONE,
	               0, 0);

	    // Initialize
	    _init();
	}

	private void _init() {
	    // Initialize file name editor
	    _certFileNameEditor.setDialogSupport(_dialogSupport);

	    // Listen for text changes
	    _certFileNameEditor.addDocumentListener(this);
	}

	/**
	 * A null certificate file becomes an empty name, which disables proceed until the user enters
	 * a file.
	 */
	public void initFromSettings(DeploySettings deploySettings) {
	    // Initialize text fields
	    File serverIdentityCertificateFile = deploySettings.getServerIdentityCertificateFile();
	    if(serverIdentityCertificateFile != null) {
		_certFileNameEditor.setFileName(serverIdentityCertificateFile.getPath());
	    } else {
		_certFileNameEditor.setFileName(""); //$NON-NLS-1$
	    }
	}

	/**
	 * The file name is checked without trimming, so a name of only spaces still enables proceed.
	 */
	public void enableComponents() {
	    // Determine buttons enabled state
	    boolean minimumRequirementsMet = _certFileNameEditor.getFileName().length() > 0;

	    // Enable buttons based on state
	    setProceedButtonsEnabled(minimumRequirementsMet);

	    _certFileNameEditor.repaint();
	}

	public boolean verify() {
	    return true;
	}

	/**
	 * Stores the typed name as a File only when secure streaming to the server is selected and
	 * settings are not reused.
	 */
	public boolean deploy() {
	    // Check if reusing settings or not doing secure stream for server
	    if(_reuseLastDeploy || !_secureStream || !_deployToServer) {
		return true;
	    }

	    // Apply new deploy settings based on UI
	    _deploySettings.setServerIdentityCertificateFile(new File(_certFileNameEditor.getFileName()));
	    return true;
	}

	public void showHelp(boolean modal) {
	    Support.showHelpIndex("HELP_ML_DEPLOY_WIZ_SECURE_STREAM_PARMS_SERVER", //$NON-NLS-1$
			          _dialogSupport,
			          modal);
	}

	/**
	 * Goes to the client trust page whenever a remote is a target, even if the server is also a
	 * target. Only a server-only run goes straight to the server stream page.
	 */
	public int onWizardNext() {
	    // Check if superclass canceled page change
	    if(super.onWizardNext() == -1) {
		return -1;
	    }

	    // Determine which page to switch to
	    int pageIndex = -1;
	    if(_deployToRemote) {
		pageIndex = _secureStreamClientPageIndex;
	    } else if(_deployToServer) {
		pageIndex = _serverStreamParmsPageIndex;
	    } else {
		assert(false) : "Unexpected option for determining next page"; //$NON-NLS-1$
	    }
	    return pageIndex;
	}

	/**
	 * Removes the document listener added in _init before the base class releases its own
	 * resources.
	 */
	public void releaseResources() {
	    // Remove listeners
	    _certFileNameEditor.removeDocumentListener(this);
	    super.releaseResources();
	}

	public void changedUpdate(DocumentEvent e) {
	    enableComponents();
	}

	public void insertUpdate(DocumentEvent e) {
	    enableComponents();
	}

	public void removeUpdate(DocumentEvent e) {
	    enableComponents();
	}
    }

   /*
    * Two pages of a deployment wizard collect server startup settings and write them into a shared
    * DeploySettings object. Each page fills its controls from existing settings through
    * initFromSettings, lets the user edit them, and copies the values back in deploy() unless the
    * outer wizard flags reuse of the last deployment. Both pages read the outer wizard's
    * _deploySettings, _reuseLastDeploy, _deployToServer and page-index fields. onWizardNext chains
    * them: the stream-parameters page leads to the verbosity page, which leads to the server-options
    * page. The verbosity page listens to its own check box and file-name editor so that it can enable
    * or disable the proceed buttons as the user types.
    */
   /**
    * Page with a single free-text field for extra server stream parameters.
    */
   private class DeployWizServerStreamParmsPage
           extends SQLAnyBaseWizardPageController
           implements InitializerFromDeploySettings
   {
      /**
       * The field initializers have already run by the time this body executes, because they run
       * right after super(); that is why the label and text field are non-null at the
       * setPreferredWidth and setLabelFor calls.
       */
      private DeployWizServerStreamParmsPage(SCDialogSupport dialogSupport)
      {
         super(dialogSupport,
               MLPluginImageConstants.ICON_SYNCMODELDEPLOY_WIZ,
               Support.getString("DEPLOY_WIZ_WIZT_SERVER_STREAM_PARMS"),
               Support.getString("DEPLOY_WIZ_WIZD_SERVER_STREAM_PARMS"),
               16777312);

         _additionalParmsTextField.setPreferredWidth(450);
         // Ties the label to the text field so that focus and accessibility requests on the label
         // reach the field.
         _additionalParmsTextLabel.setLabelFor(_additionalParmsTextField);

         _panel.add(_additionalParmsMultiLineLabel,
                    0,
                    0,
                    0,
                    1,
                    1.0,
                    0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS,
                    0,
                    0);
         _panel.add(_additionalParmsTextLabel,
                    0,
                    1,
                    0,
                    1,
                    0.0,
                    0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS,
                    0,
                    0);
         _panel.add(_additionalParmsTextField,
                    0,
                    2,
                    0,
                    1,
                    1.0,
                    0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_LAST,
                    0,
                    0);
         // The last row gets all the vertical weight, so spare height collects below the field and
         // the earlier rows stay packed at the top.
         _panel.add(Box.createGlue(),
                    0,
                    3,
                    0,
                    1,
                    0.0,
                    1.0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE,
                    0,
                    0);
      } // end constructor


      /**
       * Overwrites whatever the field holds with the stored stream parameters, so calling it again
       * replaces any edits the user made.
       */
      public void initFromSettings(DeploySettings deploySettings)
      {
         _additionalParmsTextField.setText(deploySettings.getServerStreamParams());
      } // end initFromSettings(DeploySettings)


      /**
       * This page has no dependent controls to toggle, so the body is empty.
       */
      public void enableComponents()
      {
      } // end enableComponents()


      /**
       * Any text is accepted, including an empty string.
       */
      public boolean verify()
      {
         return true;
      } // end verify()


      /**
       * Writes the edited parameters back into the shared settings that will drive the deployment.
       */
      public boolean deploy()
      {
         // When the last deployment is being reused, the stored settings stay exactly as they were
         // and the field's text is discarded.
         if (_reuseLastDeploy)
         {
            return true;
         } // end if

         // Only surrounding blanks are removed, so "  -x 1  " is stored as "-x 1" and a field
         // holding only spaces is stored as an empty string.
         _deploySettings.setServerStreamParams(_additionalParmsTextField.getText().trim());

         return true;
      } // end deploy()


      public void showHelp(boolean modal)
      {
         Support.showHelpIndex("HELP_ML_DEPLOY_WIZ_SERVER_STREAM_PARMS",
                               _dialogSupport,
                               modal);

      } // end showHelp(boolean)


      /**
       * Returns the index of the next page, or -1 to keep the wizard where it is.
       */
      public int onWizardNext()
      {
         // If the base controller vetoes moving on, that veto is passed through unchanged.
         if (super.onWizardNext() == -1)
         {
            return -1;
         } // end if

         int nextWizardPageIndex;

         // Only the deploy-to-server mode reaches this page, so it always continues to the
         // verbosity page.
         if (_deployToServer)
         {
            nextWizardPageIndex = _serverVerbosityPageIndex;
         }
         else
         {
            // With assertions disabled, execution falls through and -1 is returned, which keeps
            // the wizard on this page.
            assert false : "Unexpected option for determining next page";
            nextWizardPageIndex = -1;
         } // end if..else

         return nextWizardPageIndex;
      } // end onWizardNext()


      public void releaseResources()
      {
         super.releaseResources();
      } // end releaseResources()


      private SybMultiLineLabel _additionalParmsMultiLineLabel = new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_SENT_SERVER_STREAM_PARMS_ADDITIONAL"));
      private SQLAnyLabel _additionalParmsTextLabel = new SQLAnyLabel(Support.getString("DEPLOY_WIZ_LBCM_SERVER_STREAM_PARMS_ADDITIONAL"));
      private SQLAnyTextField _additionalParmsTextField = new SQLAnyTextField();

   } // end class DeployWizServerStreamParmsPage..


   /**
    * Page that picks one of four server verbosity levels and can also name a file to save the
    * server log to.
    */
   private class DeployWizServerVerbosityPage
           extends SQLAnyBaseWizardPageController
           implements DocumentListener, ItemListener, InitializerFromDeploySettings
   {
      private DeployWizServerVerbosityPage(SCDialogSupport dialogSupport)
      {
         super(dialogSupport,
               MLPluginImageConstants.ICON_SYNCMODELDEPLOY_WIZ,
               Support.getString("DEPLOY_WIZ_WIZT_SERVER_VERBOSITY"),
               Support.getString("DEPLOY_WIZ_WIZD_SERVER_VERBOSITY"),
               16777312);

         _panel.add(_questionTextMultiLineLabel,
                    0,
                    0,
                    0,
                    1,
                    1.0,
                    0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS,
                    0,
                    0);
         _noneRadioButton = new SybRadioButton(Support.getString("DEPLOY_WIZ_RADB_SERVER_VERBOSITY_NONE"));
         _panel.add(_noneRadioButton,
                    0,
                    1,
                    0,
                    1,
                    1.0,
                    0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_MIDDLE,
                    0,
                    0);
         _minimumRadioButton = new SybRadioButton(Support.getString("DEPLOY_WIZ_RADB_SERVER_VERBOSITY_MINIMUM"));
         _panel.add(_minimumRadioButton,
                    0,
                    2,
                    0,
                    1,
                    1.0,
                    0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_MIDDLE,
                    0,
                    0);
         _debugRadioButton = new SybRadioButton(Support.getString("DEPLOY_WIZ_RADB_SERVER_VERBOSITY_DEBUG"));
         _panel.add(_debugRadioButton,
                    0,
                    3,
                    0,
                    1,
                    1.0,
                    0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_MIDDLE,
                    0,
                    0);
         _maximumRadioButton = new SybRadioButton(Support.getString("DEPLOY_WIZ_RADB_SERVER_VERBOSITY_MAXIMUM"));
         _panel.add(_maximumRadioButton,
                    0,
                    4,
                    0,
                    1,
                    1.0,
                    0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_LAST,
                    0,
                    0);
         // Grouping the buttons makes them mutually exclusive, so deploy() finds at most one of
         // them selected.
         SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{_noneRadioButton,
                                                                  _minimumRadioButton,
                                                                  _debugRadioButton,
                                                                  _maximumRadioButton});

         _noteTextMultiLineLabel = new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_NOTE_SERVER_VERBOSITY"));
         _panel.add(_noteTextMultiLineLabel,
                    0,
                    5,
                    0,
                    1,
                    1.0,
                    0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS,
                    0,
                    0);
         _saveFileCheckBox = new SybCheckBox(Support.getString("DEPLOY_WIZ_CHKC_SERVER_VERBOSITY_FILE"));
         // The last argument is the file extension the browse dialog works with.
         _saveFileNameEditor = new SQLAnyFileNameEditor(Support.getString("DEPLOY_WIZ_BTTN_SERVER_VERBOSITY_BROWSE"),
                                                        4,
                                                        4503599627370496L,
                                                        "mls");
         _panel.add(_saveFileCheckBox,
                    0,
                    6,
                    0,
                    1,
                    1.0,
                    0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS,
                    0,
                    0);
         _panel.add(_saveFileNameEditor,
                    0,
                    7,
                    0,
                    1,
                    1.0,
                    0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_NONE,
                    0,
                    0);
         _panel.add(Box.createGlue(),
                    0,
                    8,
                    0,
                    1,
                    0.0,
                    1.0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE,
                    0,
                    0);

         // Listeners are registered only after every control has been created and placed.
         _init();
      } // end constructor


      /**
       * Gives the file editor the dialog support it needs for its browse dialog, then subscribes
       * this page to changes in the check box and the file name.
       */
      private void _init()
      {
         _saveFileNameEditor.setDialogSupport(_dialogSupport);
         _saveFileCheckBox.addItemListener(this);
         _saveFileNameEditor.addDocumentListener(this);
      } // end _init()


      /**
       * Maps the stored verbosity onto the matching radio button and restores the save-log choice
       * together with the file path.
       */
      public void initFromSettings(DeploySettings deploySettings)
      {
         MobiLinkServerVerbosity verbosity = deploySettings.getServerVerbosity();
         File logFile = deploySettings.getServerLogFile();

         if (verbosity == MobiLinkServerVerbosity.NONE)
         {
            _noneRadioButton.setSelected(true);
         }
         else if (verbosity == MobiLinkServerVerbosity.MINIMAL)
         {
            _minimumRadioButton.setSelected(true);
         }
         else if (verbosity == MobiLinkServerVerbosity.DEBUG)
         {
            _debugRadioButton.setSelected(true);
         }
         else if (verbosity == MobiLinkServerVerbosity.MAXIMAL)
         {
            _maximumRadioButton.setSelected(true);
         }
         else
         {
            // If the stored verbosity matches none of the four constants and assertions are
            // disabled, no button is changed, and deploy() can later return false if none ends up
            // selected.
            assert false : "Unexpected value for MobiLink server verbosity from settings";
         } // end if..elseif..else

         // Setting the check box fires itemStateChanged, so enableComponents runs here as a side
         // effect.
         _saveFileCheckBox.setSelected(deploySettings.isServerSaveLog());
         // A missing log file is shown as an empty name rather than left at the editor's earlier
         // text.
         if (logFile != null)
         {
            _saveFileNameEditor.setFileName(logFile.getPath());
         }
         else
         {
            _saveFileNameEditor.setFileName("");
         } // end if..else
      } // end initFromSettings(DeploySettings)


      /**
       * Proceed is blocked only when saving the log is requested but no file name has been
       * entered. For example, with the box checked and an empty name, proceed is disabled; with
       * the box unchecked, proceed is enabled whatever the name says.
       */
      public void enableComponents()
      {
         boolean selected = _saveFileCheckBox.isSelected();

         _saveFileNameEditor.setEnabled(selected);

         // The length test does not trim, so a name made only of spaces still counts as entered.
         setProceedButtonsEnabled(!selected || (_saveFileNameEditor.getFileName().length() > 0));
      } // end enableComponents()


      public boolean verify()
      {
         return true;
      } // end verify()


      public boolean deploy()
      {
         // Unlike the stream page, this page also skips writing when the deployment does not go to
         // a server.
         if (_reuseLastDeploy || !_deployToServer)
         {
            return true;
         } // end if

         // The checks run in on-screen order, and the first selected button decides the stored
         // level.
         if (_noneRadioButton.isSelected())
         {
            _deploySettings.setServerVerbosity(MobiLinkServerVerbosity.NONE);
         }
         else if (_minimumRadioButton.isSelected())
         {
            _deploySettings.setServerVerbosity(MobiLinkServerVerbosity.MINIMAL);
         }
         else if (_debugRadioButton.isSelected())
         {
            _deploySettings.setServerVerbosity(MobiLinkServerVerbosity.DEBUG);
         }
         else if (_maximumRadioButton.isSelected())
         {
            _deploySettings.setServerVerbosity(MobiLinkServerVerbosity.MAXIMAL);
         }
         else
         {
            // Returning false reports that deploy could not complete because no level was chosen.
            assert false : "Unexpected choice for MobiLink server verbosity";
            return false;
         } // end if..elseif..else

         if (_saveFileCheckBox.isSelected())
         {
            _deploySettings.setServerSaveLog(true);
            // The editor text is wrapped in a File as it stands; it is not checked here for
            // existence or for the file extension.
            _deploySettings.setServerLogFile(new File(_saveFileNameEditor.getFileName()));
         }
         else
         {
            // When saving is off, only the flag is cleared, and any log file stored earlier
            // remains in the settings.
            _deploySettings.setServerSaveLog(false);
         } // end if..else

         return true;
      } // end deploy()


      public void showHelp(boolean modal)
      {
         Support.showHelpIndex("HELP_ML_DEPLOY_WIZ_SERVER_VERBOSITY",
                               _dialogSupport,
                               modal);

      } // end showHelp(boolean)


      /**
       * Same chaining rule as the stream page, except it continues to the server-options page.
       */
      public int onWizardNext()
      {
         if (super.onWizardNext() == -1)
         {
            return -1;
         } // end if

         int nextWizardPageIndex;

         if (_deployToServer)
         {
            nextWizardPageIndex = _serverOptionsPageIndex;
         }
         else
         {
            assert false : "Unexpected option for determining next page";
            nextWizardPageIndex = -1;
         } // end if..else

         return nextWizardPageIndex;
      } // end onWizardNext()


      /**
       * The listeners are removed before the base release so that later events from these controls
       * no longer call back into this page.
       */
      public void releaseResources()
      {
         _saveFileCheckBox.removeItemListener(this);
         _saveFileNameEditor.removeDocumentListener(this);

         super.releaseResources();
      } // end releaseResources()


      /**
       * Every kind of change to the file-name text recomputes which controls and buttons are
       * enabled.
       */
      public void changedUpdate(DocumentEvent event)
      {
         enableComponents();
      } // end changedUpdate(DocumentEvent)


      public void insertUpdate(DocumentEvent event)
      {
         enableComponents();
      } // end insertUpdate(DocumentEvent)


      public void removeUpdate(DocumentEvent event)
      {
         enableComponents();
      } // end removeUpdate(DocumentEvent)


      /**
       * Fires when the save-log box is checked or unchecked, so the file editor's enabled state
       * follows the box.
       */
      public void itemStateChanged(ItemEvent event)
      {
         enableComponents();
      } // end itemStateChanged(ItemEvent)


      /**
       * Created at declaration, unlike the other controls, so it already exists when the
       * constructor places it on row 0.
       */
      private SybMultiLineLabel _questionTextMultiLineLabel = new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_QUES_SERVER_VERBOSITY"));

      private SybMultiLineLabel _noteTextMultiLineLabel;

      private SybRadioButton _noneRadioButton;
      private SybRadioButton _minimumRadioButton;
      private SybRadioButton _debugRadioButton;
      private SybRadioButton _maximumRadioButton;

      private SybCheckBox _saveFileCheckBox;
      private SQLAnyFileNameEditor _saveFileNameEditor;
   } // end class DeployWizServerVerbosityPage..

    /*
     * Drives a multi-page wizard that collects MobiLink deploy options and writes them into a shared
     * DeploySettings object. Each page fills its controls from the settings in initFromSettings. It
     * checks its input in verify and copies its choices back into _deploySettings in deploy. The pages
     * share the outer fields _reuseLastDeploy, _deployToRemote, _deployToServer and _remoteKind. These
     * flags decide whether verify and deploy do any work and which stored page index onWizardNext
     * returns. Document and item listeners call enableComponents on every edit, so the proceed buttons
     * track the current input.
     */
    /**
     * Page that asks for the MobiLink server name, extra server parameters and the path of the
     * start script to generate. It is used both to route to the remote pages and to finish a
     * server-only deploy.
     */
    private class DeployWizServerOptionsPage extends SQLAnyBaseWizardPageController implements DocumentListener,
                                                                                              InitializerFromDeploySettings {
        //
        // Methods.
        //

        /**
         * Creates a new DeployWizServerOptionsPage.
         */
        private DeployWizServerOptionsPage(SCDialogSupport dialogSupport) {
            // Sets the icon, title and description from resources; the constructor then lays out
            // components in grid rows 0 to 8 from top to bottom.
            super(dialogSupport, MLPluginImageConstants.ICON_SYNCMODELDEPLOY_WIZ,
                  Support.getString("DEPLOY_WIZ_WIZT_SERVER_OPTIONS"),
                  Support.getString("DEPLOY_WIZ_WIZD_SERVER_OPTIONS"),
                  16777312);

            // The field exists already because field initializers run right after the super call.
            // Its accessible label is the question label, not the sentence label above it.
            _serverNameTextField.setPreferredWidth(400);
            _serverNameQuesMultiLineLabel.setLabelFor(_serverNameTextField);

            // Rows 0 to 2 hold the server name block: explanation, question, then the text field
            // with the last-row insets.
            _panel.add(_serverNameMultiLineLabel, 0, 0, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

            _panel.add(_serverNameQuesMultiLineLabel, 0, 1, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

            _panel.add(_serverNameTextField, 0, 2, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_LAST, 0, 0);

            // Unlike the server name components, the parameter and batch file components are
            // created here, so they must be built before they are added below.
            _additionalParmsMultiLineLabel = new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_SENT_SERVER_OPTIONS_ADDITIONAL"));
            _additionalParmsTextLabel = new SQLAnyLabel(Support.getString("DEPLOY_WIZ_LBCM_SERVER_OPTIONS_ADDITIONAL"));
            _additionalParmsTextField = new SQLAnyTextField();
            _additionalParmsTextField.setPreferredWidth(450);
            _additionalParmsTextLabel.setLabelFor(_additionalParmsTextField);

            _panel.add(_additionalParmsMultiLineLabel, 0, 3, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);
            // The short label takes no horizontal weight, while the text field below it stretches.
            _panel.add(_additionalParmsTextLabel, 0, 4, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_additionalParmsTextField, 0, 5, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_LAST, 0, 0);

            _batchFileMultiLineLabel = new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_QUEM_SERVER_OPTIONS_BATCH_FILE"));

            // The editor's browse button and extension follow the platform: bat on Windows and sh
            // elsewhere, matching SHELL_TYPE and the default name built in initFromSettings.
            _batchFileNameEditor = new SQLAnyFileNameEditor(Support.getString("DEPLOY_WIZ_BTTN_SERVER_OPTIONS_BROWSE"),
                                                            4,
                                                            Platform.isWindows() ? 8192L : 4L,
                                                            Platform.isWindows() ? "bat" : "sh");

            _batchFileMultiLineLabel.setLabelFor(_batchFileNameEditor);

            _panel.add(_batchFileMultiLineLabel, 0, 6, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
            _panel.add(_batchFileNameEditor, 0, 7, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE, 0, 0);
            // The glue in row 8 takes all extra vertical space (weighty 1.0), so the rows above
            // stay packed at the top.
            _panel.add(Box.createGlue(), 0, 8, GridBagConstraints.REMAINDER, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                       GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            // Runs last because it wires the batch file editor, which only exists once the code
            // above has run.
            _init();
        }

        private void _init() {
            // The editor needs the dialog support for its browse dialog. The page listens to its
            // text so each edit re-runs enableComponents.
            _batchFileNameEditor.setDialogSupport(_dialogSupport);
            _batchFileNameEditor.addDocumentListener(this);
        }

        /**
         * Initializes the wizard page according to the deploy settings provided.
         * @param deploySettings the deploy settings to be used for the wizard
         */
        public void initFromSettings(DeploySettings deploySettings) {
            // Copies the server name and parameters straight from the settings, then picks a
            // script path. The stored location is used when present and non-empty; otherwise a
            // default is built under the sync model folder.
            String batchFile = null;
            _serverNameTextField.setText(deploySettings.getServerName());
            _additionalParmsTextField.setText(deploySettings.getServerParams());
            if (deploySettings.getDeployLocation(DeployItem.MOBILINK_SERVER_SCRIPT) != null) {
                batchFile = deploySettings.getDeployLocation(DeployItem.MOBILINK_SERVER_SCRIPT).toString();
            }
            // A missing location and an empty one are treated the same. Example: directory D,
            // model M and sub-folder text T give D/M/T/M_T.sh on a non-Windows platform.
            if (batchFile == null || batchFile.length() <= 0) {
                batchFile = _syncModelDir + System.getProperty("file.separator") + _syncModelName +
                            System.getProperty("file.separator") + Support.getString("SUBT_MLSRV") +
                            System.getProperty("file.separator") + _syncModelName +
                            "_" + Support.getString("SUBT_MLSRV") + "." + (Platform.isWindows() ? "bat" : "sh");
            }
            _batchFileNameEditor.setFileName(batchFile);
        }

        public void enableComponents() {
            // Proceed stays disabled while the script path is empty, so deploy never receives a
            // blank file name from this page.
            setProceedButtonsEnabled(_batchFileNameEditor.getFileName().length() > 0);
        }

        /**
         * Skips all checks when the last deploy is reused or no server script is wanted, since
         * deploy will then ignore this page's fields.
         */
        public boolean verify() {
            if (_reuseLastDeploy || !_deployToServer) {
                return true;
            }
            // Only the directory part of the trimmed path is checked; the file itself may or may
            // not exist yet.
            String dir = SQLAnyUtils.getDirectoryFromPath(_batchFileNameEditor.getFileName().trim());
            if (!SQLAnyUtils.isExistingDirectory(dir)) {
                String question = MessageText.format(Support.getString("QUES_CONFIRM_CREATE_DIRECTORY"), new Object[]{dir});
                // Any answer other than Yes, including closing the question box, keeps the user on
                // the page.
                if (Support.showQuestionYesNo(getJDialog(), question) != JOptionPane.YES_OPTION) {
                    return false;
                }
                // If the user agrees but the directory cannot be created, an error is shown and
                // focus returns to the path field so it can be corrected.
                if (!SQLAnyUtils.createDirectory(dir)) {
                    Support.showError(getJDialog(), MessageText.format(Support.getString("ERRM_CREATE_DIRECTORY_FAILED"),
                                                                       new Object[]{dir}));
                    _batchFileNameEditor.getTextField().requestFocusInWindow();
                    return false;
                }
            }
            return true;
        }

        /**
         * Writes this page's choices into the shared _deploySettings; a true result lets the
         * wizard continue.
         */
        public boolean deploy() {
            // check if user wants to reuse the deploy from the last run.
            if (_reuseLastDeploy) {
                return true;
            }

            // Name and parameters are trimmed before storing. When server deploy is off, only the
            // enabled flag is cleared, and the old name, parameters and location stay in the
            // settings.
            if (_deployToServer) {
                _deploySettings.setServerName(_serverNameTextField.getText().trim());
                _deploySettings.setServerParams(_additionalParmsTextField.getText().trim());
                _deploySettings.setDeployEnabled(DeployItem.MOBILINK_SERVER_SCRIPT, true);
                String mlsrvStartFName = _batchFileNameEditor.getFileName();
                // The location pairs the chosen file with the console encoding and the platform
                // shell type, so the generated script suits the machine it runs on.
                _deploySettings.setDeployLocation(DeployItem.MOBILINK_SERVER_SCRIPT,
                                                  new ShellFileLocation(new File(mlsrvStartFName), _encodingConsole, SHELL_TYPE));
            } else {
                _deploySettings.setDeployEnabled(DeployItem.MOBILINK_SERVER_SCRIPT, false);
            }

            return true;
        }

        public void showHelp(boolean showContents) {
            Support.showHelpIndex("HELP_ML_DEPLOY_WIZ_SERVER_OPTIONS", _dialogSupport, showContents);
        }

        /**
         * A -1 from the base class keeps the wizard on this page. Otherwise the remote choice wins
         * over the server choice: an SA remote goes to the verbosity page, an UltraLite remote
         * goes to its options page, and a server-only deploy goes straight to the finish page.
         */
        public int onWizardNext() {
            // default behavior
            if (super.onWizardNext() == -1) {
                return -1;
            }

            int page;
            if (_deployToRemote && (_remoteKind == DatabaseKind.SA)) {
                page = _remoteSAVerbosityPageIndex;
            } else if (_deployToRemote && (_remoteKind == DatabaseKind.UL)) {
                page = _remoteULOptionsPageIndex;
            } else if (_deployToServer) {
                page = _finishPageIndex;
            } else {
                // At least one of the two deploy targets is expected to be chosen before this page
                // is reached; with neither, -1 is returned.
                assert (false) : "Unexpected option for determining next page";
                page = -1;
            }

            return page;
        }

        public void releaseResources() {
            // Detaches the page from the editor before the base class releases its own resources,
            // so later edits no longer call back into a released page.
            _batchFileNameEditor.removeDocumentListener(this);
            super.releaseResources();
        }

        /**
         * All three document events re-check the path, so typing, pasting and deleting all update
         * the buttons.
         */
        public void changedUpdate(DocumentEvent docEvent) {
            enableComponents();
        }

        public void insertUpdate(DocumentEvent docEvent) {
            enableComponents();
        }

        public void removeUpdate(DocumentEvent docEvent) {
            enableComponents();
        }

        //
        // Member variables.
        //

        private SybMultiLineLabel _serverNameMultiLineLabel = new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_SENT_SERVER_OPTIONS_NAME"));
        /**
         * Initialized at declaration, so these exist when the constructor body starts; the other
         * components are created in the constructor.
         */
        private SybMultiLineLabel _serverNameQuesMultiLineLabel = new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_QUEM_SERVER_OPTIONS_NAME"));
        private SybMultiLineLabel _additionalParmsMultiLineLabel;
        private SybMultiLineLabel _batchFileMultiLineLabel;
        private SQLAnyLabel _additionalParmsTextLabel;
        private SQLAnyTextField _serverNameTextField = new SQLAnyTextField();
        private SQLAnyTextField _additionalParmsTextField;
        private SQLAnyFileNameEditor _batchFileNameEditor;
    }

    /**
     * Page shown only for SQL Anywhere remotes. It collects the dbmlsync verbosity level and
     * whether to save its output to a log file.
     */
    private class DeployWizRemoteSAVerbosityPage extends SQLAnyBaseWizardPageController implements DocumentListener,
                                                                                                  ItemListener,
                                                                                                  InitializerFromDeploySettings {
        //
        // Methods.
        //

        /**
         * Creates a new DeployWizRemoteSAVerbosityPage.
         */
        private DeployWizRemoteSAVerbosityPage(SCDialogSupport dialogSupport) {
            // Rows are laid out from 0 to 8; the question text is at the top and glue is at the
            // bottom.
            super(dialogSupport, MLPluginImageConstants.ICON_SYNCMODELDEPLOY_WIZ,
                  Support.getString("DEPLOY_WIZ_WIZT_REMOTE_SA_VERBOSITY"),
                  Support.getString("DEPLOY_WIZ_WIZD_REMOTE_SA_VERBOSITY"),
                  16777312);

            _panel.add(_questionTextMultiLineLabel, 0, 0, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

            _minimumRadioButton = new SybRadioButton(Support.getString("DEPLOY_WIZ_RADB_REMOTE_SA_VERBOSITY_MINIMUM"));
            _panel.add(_minimumRadioButton, 0, 2, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_MIDDLE, 0, 0);

            _mediumRadioButton = new SybRadioButton(Support.getString("DEPLOY_WIZ_RADB_REMOTE_SA_VERBOSITY_MEDIUM"));
            _panel.add(_mediumRadioButton, 0, 3, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_MIDDLE, 0, 0);

            _debugRadioButton = new SybRadioButton(Support.getString("DEPLOY_WIZ_RADB_REMOTE_SA_VERBOSITY_DEBUG"));
            _panel.add(_debugRadioButton, 0, 4, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_LAST, 0, 0);

            // The three verbosity buttons are grouped together; deploy reads them in the order
            // minimum, medium, debug and takes the first one selected.
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{_minimumRadioButton, _mediumRadioButton, _debugRadioButton});

            _noteTextMultiLineLabel = new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_NOTE_REMOTE_SA_VERBOSITY"));
            _panel.add(_noteTextMultiLineLabel, 0, 5, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

            _saveFileCheckBox = new SybCheckBox(Support.getString("DEPLOY_WIZ_CHKC_REMOTE_SA_VERBOSITY_FILE"));

            // Browse editor for the log file path, using the dbs extension.
            _saveFileNameEditor = new SQLAnyFileNameEditor(Support.getString("DEPLOY_WIZ_BTTN_REMOTE_SA_VERBOSITY_BROWSE"),
                                                           4, 9007199254740992L, "dbs");

            _panel.add(_saveFileCheckBox, 0, 6, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_saveFileNameEditor, 0, 7, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_NONE, 0, 0);

            _panel.add(Box.createGlue(), 0, 8, GridBagConstraints.REMAINDER, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                       GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            // Registers the listeners after the checkbox and editor are built.
            _init();
        }

        /**
         * Initializes the wizard page according to the deploy settings provided.
         * @param deploySettings the deploy settings to be used for the wizard
         */
        public void initFromSettings(DeploySettings deploySettings) {
            // Selects the radio button that matches the stored verbosity. An unknown value trips
            // the assertion and leaves the buttons as they were.
            MobiLinkClientVerbosity verbosity = deploySettings.getDbmlsyncVerbosity();
            File logFile = deploySettings.getDbmlsyncLogFile();

            if (verbosity == MobiLinkClientVerbosity.MINIMAL) {
                _minimumRadioButton.setSelected(true);
            } else if (verbosity == MobiLinkClientVerbosity.MEDIUM) {
                _mediumRadioButton.setSelected(true);
            } else if (verbosity == MobiLinkClientVerbosity.DEBUG) {
                _debugRadioButton.setSelected(true);
            } else {
                assert (false) : "Unexpected value for dbmlsync verbosity from settings";
            }

            // The checkbox and the path are restored separately, so a stored log path is shown
            // even when saving is off; a null path becomes an empty field.
            _saveFileCheckBox.setSelected(deploySettings.isDbmlsyncSaveLog());

            if (logFile != null) {
                _saveFileNameEditor.setFileName(logFile.getPath());
            } else {
                _saveFileNameEditor.setFileName("");
            }
        }

        /**
         * The path editor is enabled only while saving is checked. Proceed is blocked only in one
         * case: checked with an empty path. Unchecked, or checked with any name, both allow it.
         */
        public void enableComponents() {
            boolean savingLog = _saveFileCheckBox.isSelected();
            _saveFileNameEditor.setEnabled(savingLog);
            setProceedButtonsEnabled(!savingLog || _saveFileNameEditor.getFileName().length() > 0);
        }

        /**
         * The page listens to both the checkbox and the path text, because either one can change
         * the result of enableComponents.
         */
        private void _init() {
            _saveFileNameEditor.setDialogSupport(_dialogSupport);
            _saveFileCheckBox.addItemListener(this);
            _saveFileNameEditor.addDocumentListener(this);
        }

        /**
         * No checks are made here; a log file directory is not checked or created the way the
         * server page does for its script.
         */
        public boolean verify() {
            return true;
        }

        /**
         * Acts only when this deploy targets an SA remote and the last deploy is not reused; in
         * every other case the settings are left unchanged.
         */
        public boolean deploy() {
            // check if user wants to reuse the deploy from the last run.
            if (_reuseLastDeploy || !_deployToRemote || (_remoteKind != DatabaseKind.SA)) {
                return true;
            }

            if (_minimumRadioButton.isSelected()) {
                _deploySettings.setDbmlsyncVerbosity(MobiLinkClientVerbosity.MINIMAL);
            } else if (_mediumRadioButton.isSelected()) {
                _deploySettings.setDbmlsyncVerbosity(MobiLinkClientVerbosity.MEDIUM);
            } else if (_debugRadioButton.isSelected()) {
                _deploySettings.setDbmlsyncVerbosity(MobiLinkClientVerbosity.DEBUG);
            } else {
                // we should never reach here.
                assert (false) : "Unexpected choice for dbmlsync verbosity";
                // Reached only when no verbosity button is selected. With assertions off, the
                // false result stops the deploy.
                return false;
            }

            // The path is stored only when saving is checked. Unchecking clears the flag but keeps
            // any earlier log file in the settings.
            if (_saveFileCheckBox.isSelected()) {
                _deploySettings.setDbmlsyncSaveLog(true);
                _deploySettings.setDbmlsyncLogFile(new File(_saveFileNameEditor.getFileName()));
            } else {
                _deploySettings.setDbmlsyncSaveLog(false);
            }

            return true;
        }

        public void showHelp(boolean showContents) {
            Support.showHelpIndex("HELP_ML_DEPLOY_WIZ_REMOTE_SA_VERBOSITY", _dialogSupport, showContents);
        }

        /**
         * This page is reached only on the SA remote path, so the SA options page is the only
         * valid next page; any other state returns -1.
         */
        public int onWizardNext() {
            // default behavior
            if (super.onWizardNext() == -1) {
                return -1;
            }

            int page;
            if (_deployToRemote && (_remoteKind == DatabaseKind.SA)) {
                page = _remoteSAOptionsPageIndex;
            } else {
                assert (false) : "Unexpected option for determining next page";
                page = -1;
            }

            return page;
        }

        public void releaseResources() {
            // Both listeners added in _init are removed before the base class releases the page.
            _saveFileCheckBox.removeItemListener(this);
            _saveFileNameEditor.removeDocumentListener(this);

            super.releaseResources();
        }

        public void changedUpdate(DocumentEvent docEvent) {
            enableComponents();
        }

        public void insertUpdate(DocumentEvent docEvent) {
            enableComponents();
        }

        public void removeUpdate(DocumentEvent docEvent) {
            enableComponents();
        }

        /**
         * Toggling the save checkbox enables or disables the path editor and re-checks whether
         * proceeding is allowed.
         */
        public void itemStateChanged(ItemEvent itemEvent) {
            enableComponents();
        }

        //
        // Member variables.
        //

        private SybMultiLineLabel _questionTextMultiLineLabel = new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_QUES_REMOTE_SA_VERBOSITY"));
        /**
         * Created in the constructor; only the question label is built at declaration.
         */
        private SybMultiLineLabel _noteTextMultiLineLabel;
        private SybRadioButton _minimumRadioButton;
        private SybRadioButton _mediumRadioButton;
        private SybRadioButton _debugRadioButton;
        private SybCheckBox _saveFileCheckBox;
        private SQLAnyFileNameEditor _saveFileNameEditor;
    }

    /*
     * Collects deployment options for a remote database of kind SA or UL in two wizard pages, each
     * showing command-line parameters and a script file path; the SA page also shows a table of
     * extended subscription options. Each page fills itself from a DeploySettings in initFromSettings,
     * checks and creates the script's directory in verify, and writes its values into the shared
     * _deploySettings in deploy. Both pages read the outer fields _deployToRemote, _remoteKind,
     * _reuseLastDeploy, _sisEnabled and the page indices to decide whether they act and which page
     * comes next. On the SA page, initFromSettings must run before verify or deploy, because only it
     * creates _extendedOptions.
     */
    /**
     * Page for the SA remote kind: the extended-option table, dbmlsync command-line parameters and
     * the DBMLSYNC_SCRIPT file path.
     */
    private class DeployWizRemoteSAOptionsPage extends SQLAnyBaseWizardPageController implements DocumentListener,
        SQLAnyPropertyTableChangeListener, InitializerFromDeploySettings {

        private SybMultiLineLabel _extendedIntroMultiLineLabel;
        private SybMultiLineLabel _extendedMultiLineLabel;
        private SQLAnyPropertyTable _extendedPropertyTable;
        private SQLAnyFileNameEditor _batchFileNameEditor;
        private SybMultiLineLabel _cmdLineParmsMultiLineLabel;
        private SybMultiLineLabel _batchFileMultiLineLabel;
        private SQLAnyTextField _cmdLineParmsTextField;
        /**
         * Parsed from the settings' subscription option string in initFromSettings.
         * _updateExtendedOptions writes table edits into it and deploy serialises it back, so it
         * stays null until initFromSettings has run.
         */
        private DbmlsyncExtendedOptions _extendedOptions;

        private DeployWizRemoteSAOptionsPage(SCDialogSupport dialogSupport) {

            super(dialogSupport,
                    MLPluginImageConstants.ICON_SYNCMODELDEPLOY_WIZ,
                    Support.getString("DEPLOY_WIZ_WIZT_REMOTE_SA_OPTIONS"),
                    Support.getString("DEPLOY_WIZ_WIZD_REMOTE_SA_OPTIONS"),
                    16777312);

            _extendedIntroMultiLineLabel = new SybMultiLineLabel(
                    Support.getString("DEPLOY_WIZ_SENT_REMOTE_SA_OPTIONS_EXTENDED"));
            _extendedMultiLineLabel = new SybMultiLineLabel(
                    Support.getString("DEPLOY_WIZ_LBCM_REMOTE_SA_OPTIONS_EXTENDED"));
            // Two columns, name and value. _updateExtendedOptions reads column 1 back as the value
            // of each option.
            _extendedPropertyTable = new SQLAnyPropertyTable(
                    new SQLAnyTableColumnInfo[] {
                            new SQLAnyTableColumnInfo(
                                    Support.getString("TBLH_NAME"),
                                    Support.getString("TBLH_NAME_TTIP")),
                            new SQLAnyTableColumnInfo(
                                    Support.getString("TBLH_VALUE"),
                                    Support.getString("TBLH_VALUE_TTIP")) });
            // Fixes the table viewport's preferred size at 450 by 150 pixels, so the page does not
            // size itself to the number of options.
            _extendedPropertyTable.getScrollPane().setPreferredSize(
                    new Dimension(450, 150));

            _extendedMultiLineLabel.setLabelFor(_extendedPropertyTable);
            // Components fill grid rows 0 to 6 in one column. Only the table's scroll pane has a
            // vertical weight of 1.0, so it takes any extra height when the dialog grows.
            _panel.add(_extendedIntroMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_extendedMultiLineLabel, 0, 1, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_extendedPropertyTable.getScrollPane(), 0, 2, 0, 1, 1.0,
                    1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);

            _cmdLineParmsMultiLineLabel = new SybMultiLineLabel(
                    Support.getString("DEPLOY_WIZ_SNTM_REMOTE_SA_OPTIONS_CMD_LINE"));
            _cmdLineParmsTextField = new SQLAnyTextField();
            _cmdLineParmsTextField.setPreferredWidth(450);

            _cmdLineParmsMultiLineLabel.setLabelFor(_cmdLineParmsTextField);
            _panel.add(_cmdLineParmsMultiLineLabel, 0, 3, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_cmdLineParmsTextField, 0, 4, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);

            _batchFileMultiLineLabel = new SybMultiLineLabel(
                    Support.getString("DEPLOY_WIZ_QUEM_REMOTE_SA_OPTIONS_BATCH_FILE"));
            // The file editor is told the extension bat on Windows and sh elsewhere, in line with
            // the extension used for the default path in initFromSettings.
            _batchFileNameEditor = new SQLAnyFileNameEditor(
                    Support.getString("DEPLOY_WIZ_BTTN_REMOTE_SA_OPTIONS_BROWSE"),
                    4, Platform.isWindows()
                            ? 8192L
                            : 4L,
                    Platform.isWindows() ? "bat" : "sh");

            _batchFileMultiLineLabel.setLabelFor(_batchFileNameEditor);
            _panel.add(_batchFileMultiLineLabel, 0, 5, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
            _panel.add(_batchFileNameEditor, 0, 6, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            // Wires the file editor to the dialog and registers this page for its document events,
            // so typing in the path updates the buttons through enableComponents.
            _init();
        }

        private void _init() {
            _batchFileNameEditor.setDialogSupport(_dialogSupport);
            _batchFileNameEditor.addDocumentListener(this);
        }

        public void initFromSettings(DeploySettings settings) {

            String batchFileName = null;

            // Rebuilt from the settings string on each call, replacing any earlier option object.
            _extendedOptions = new DbmlsyncExtendedOptions(
                    settings.getSubscriptionExtendedOptions());

            int count = _extendedOptions.getOptionCount();
            _extendedPropertyTable.clear();
            // Adds one row per option: its long name, and a property cell holding its type,
            // current value and allowed choices. Row i is filled from option i, and
            // _updateExtendedOptions depends on that order to write values back.
            for (int ii = 0; ii < count; ++ii) {
                DbmlsyncExtendedOptionData optionData = _extendedOptions.getOptionData(ii);

                _extendedPropertyTable.addRow(new Object[] {
                        optionData.getLongName(),
                        new SQLAnyPropertyData(optionData.getType(),
                                _extendedOptions.getOptionValue(ii),
                                optionData.getOptions()) });
            }
            _cmdLineParmsTextField.setText(settings.getDbmlsyncParams());

            // A null location means the settings hold no saved script path. Then batchFileName
            // stays null and the default below is used.
            if (settings.getDeployLocation(DeployItem.DBMLSYNC_SCRIPT) != null) {
                batchFileName = settings.getDeployLocation(
                        DeployItem.DBMLSYNC_SCRIPT).toString();
            }
            // A missing or empty location falls back to a path under the model directory. For
            // example, with _syncModelDir C:\models and _syncModelName Sales on Windows the result
            // is C:\models\Sales\, then the SUBT_REMOTE text, then Sales_ plus the SUBT_DBMLSYNC
            // text and .bat.
            if (batchFileName == null || batchFileName.length() <= 0) {
                batchFileName = _syncModelDir
                        + System.getProperty("file.separator")
                        + _syncModelName
                        + System.getProperty("file.separator")
                        + Support.getString("SUBT_REMOTE")
                        + System.getProperty("file.separator")
                        + _syncModelName
                        + "_"
                        + Support.getString("SUBT_DBMLSYNC")
                        + '.'
                        + ((Platform.isWindows()) ? "bat" : "sh");
            }
            _batchFileNameEditor.setFileName(batchFileName);
        }

        /**
         * Re-formats the intro text with the current profile name each time the page is refreshed,
         * so a profile chosen on an earlier page shows here.
         */
        public void refresh() {
            _extendedIntroMultiLineLabel.setText(MessageText.format(
                    Support.getString("DEPLOY_WIZ_SENT_REMOTE_SA_OPTIONS_EXTENDED"),
                    new Object[] { _syncProfileName }));
        }

        /**
         * Proceed buttons are enabled only when the path field is non-empty. The length is checked
         * before trimming, and verify trims later.
         */
        public void enableComponents() {
            setProceedButtonsEnabled(_batchFileNameEditor.getFileName().length() > 0);
        }

        /**
         * Acts only when this page's settings will be used: not reusing the last deploy, deploying
         * to a remote, and the kind is SA. Otherwise it returns true at once.
         */
        public boolean verify() {
            if ((!_reuseLastDeploy) && _deployToRemote
                    && _remoteKind == DatabaseKind.SA) {
                // The trimmed path is reduced to its directory part, which must exist or be
                // created before the script can be written there.
                String batchFileDirectory = SQLAnyUtils.getDirectoryFromPath(_batchFileNameEditor.getFileName().trim());

                if (!SQLAnyUtils.isExistingDirectory(batchFileDirectory)) {
                    String message = MessageText.format(
                            Support.getString("QUES_CONFIRM_CREATE_DIRECTORY"),
                            new Object[] { batchFileDirectory });
                    // Any answer other than 0 from the yes/no question leaves the wizard on this
                    // page without creating anything.
                    if (Support.showQuestionYesNo(getJDialog(), message) != 0) {
                        return false;
                    }
                    if (!SQLAnyUtils.createDirectory(batchFileDirectory)) {
                        Support.showError(
                                getJDialog(),
                                MessageText.format(
                                        Support.getString("ERRM_CREATE_DIRECTORY_FAILED"),
                                        new Object[] { batchFileDirectory }));
                        // After a failed create, focus goes back to the path field so the user can
                        // correct it before trying again.
                        _batchFileNameEditor.getTextField().requestFocusInWindow();
                        return false;
                    }
                }
                // Table edits are copied into _extendedOptions only after the directory check
                // passes, so deploy later serialises the values the user confirmed.
                _updateExtendedOptions();
            }
            return true;
        }

        /**
         * Returns true in every branch. It only records choices in _deploySettings and does no
         * file work itself.
         */
        public boolean deploy() {
            if (_reuseLastDeploy) {
                return true;
            }

            if (_deployToRemote && _remoteKind == DatabaseKind.SA) {
                // The option object is serialised back to one trimmed string, including values
                // copied from the table by _updateExtendedOptions during verify.
                _deploySettings.setSubscriptionExtendedOptions(_extendedOptions.getOptions().trim());
                _deploySettings.setDbmlsyncParams(_cmdLineParmsTextField.getText().trim());
                _deploySettings.setDeployEnabled(DeployItem.DBMLSYNC_SCRIPT,
                        true);
                String batchFileName = _batchFileNameEditor.getFileName();
                // The untrimmed field text becomes the script's file, tagged with the console
                // encoding and the platform shell type.
                _deploySettings.setDeployLocation(
                        DeployItem.DBMLSYNC_SCRIPT,
                        new ShellFileLocation(new File(batchFileName),
                                _encodingConsole, SHELL_TYPE));
            } else {
                // For a UL kind, or when not deploying to a remote, the dbmlsync script is
                // switched off, so a choice made on an earlier run does not carry over.
                _deploySettings.setDeployEnabled(DeployItem.DBMLSYNC_SCRIPT,
                        false);
            }
            return true;
        }

        private void _updateExtendedOptions() {
            // Don't allow phantom editing
            _extendedPropertyTable.stopCellEditing();

            int count = _extendedOptions.getOptionCount();
            for (int ii = 0; ii < count; ++ii) {
                // Visible row ii is mapped to its model row before reading column 1. The loop runs
                // over the option count, which matches the rows that initFromSettings added.
                int modelRow = _extendedPropertyTable.convertRowIndexToModel(ii);
                _extendedOptions.setOptionValue(ii,
                        _extendedPropertyTable.getValueAt(modelRow, 1).toString());
            }
        }

        public void showHelp(boolean helpViewParentDialog) {
            Support.showHelpIndex("HELP_ML_DEPLOY_WIZ_REMOTE_SA_OPTIONS",
                    _dialogSupport, helpViewParentDialog);
        }

        /**
         * A -1 from the base class blocks the move and is passed on. Otherwise the page jumps
         * straight to the listener page or the finish page instead of the base result.
         */
        public int onWizardNext() {
            int result = super.onWizardNext();
            if (result == -1) {
                return -1;
            }

            if (_deployToRemote) {
                if (_sisEnabled) {
                    result = _sisListenerPageIndex;
                } else {
                    result = _finishPageIndex;
                }
            } else {
                // Reached only when not deploying to a remote. With assertions disabled, the -1
                // result keeps the wizard on this page.
                assert false : "Unexpected option for determining next page";
                result = -1;
            }

            return result;
        }

        /**
         * Removes the listener added in _init before the base class releases the page, so the
         * editor holds no reference to a released page.
         */
        public void releaseResources() {
            _batchFileNameEditor.removeDocumentListener(this);
            super.releaseResources();
        }

        // From DocumentListener interface
        public void changedUpdate(DocumentEvent e) {
            enableComponents();
        }

        // From DocumentListener interface
        public void insertUpdate(DocumentEvent e) {
            enableComponents();
        }

        // From DocumentListener interface
        public void removeUpdate(DocumentEvent e) {
            enableComponents();
        }

        // From SQLAnyPropertyTableChangeListener
        public void valueChanged(SQLAnyPropertyTableChangeEvent event) {
            enableComponents();
        }
    }

    /**
     * Page for the UL remote kind. It mirrors the SA page's path handling and navigation, with
     * ulsync parameters and the ULSYNC_SCRIPT item, and has no extended-option table.
     */
    private class DeployWizRemoteULOptionsPage extends
        SQLAnyBaseWizardPageController implements DocumentListener,
        InitializerFromDeploySettings {

        private SybMultiLineLabel _cmdLineParmsIntroMultiLineLabel;
        private SybMultiLineLabel _cmdLineParmsMultiLineLabel;
        private SybMultiLineLabel _batchFileMultiLineLabel;
        private SQLAnyTextField _cmdLineParmsTextField;
        private SQLAnyFileNameEditor _batchFileNameEditor;

        private DeployWizRemoteULOptionsPage(SCDialogSupport dialogSupport) {

            super(dialogSupport,
                    MLPluginImageConstants.ICON_SYNCMODELDEPLOY_WIZ,
                    Support.getString("DEPLOY_WIZ_WIZT_REMOTE_UL_OPTIONS"),
                    Support.getString("DEPLOY_WIZ_WIZD_REMOTE_UL_OPTIONS"),
                    16777312);

            _cmdLineParmsIntroMultiLineLabel = new SybMultiLineLabel(
                    Support.getString("DEPLOY_WIZ_SENT_REMOTE_UL_OPTIONS_CMD_LINE"));
            _cmdLineParmsMultiLineLabel = new SybMultiLineLabel(
                    Support.getString("DEPLOY_WIZ_LBLM_REMOTE_UL_OPTIONS_CMD_LINE"));
            _cmdLineParmsTextField = new SQLAnyTextField();
            _cmdLineParmsTextField.setPreferredWidth(450);

            _cmdLineParmsMultiLineLabel.setLabelFor(_cmdLineParmsTextField);
            // The layout starts at grid row 1 and runs to row 6. Glue in the last row takes the
            // extra height that the SA page gives to its table.
            _panel.add(_cmdLineParmsIntroMultiLineLabel, 0, 1, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_cmdLineParmsMultiLineLabel, 0, 2, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_cmdLineParmsTextField, 0, 3, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);

            _batchFileMultiLineLabel = new SybMultiLineLabel(
                    Support.getString("DEPLOY_WIZ_QUEM_REMOTE_UL_OPTIONS_BATCH_FILE"));
            // The extension passed here, bat on Windows and sh elsewhere, matches the default path
            // built in initFromSettings.
            _batchFileNameEditor = new SQLAnyFileNameEditor(
                    Support.getString("DEPLOY_WIZ_BTTN_REMOTE_UL_OPTIONS_BROWSE"),
                    4, Platform.isWindows()
                            ? 8192L
                            : 4L,
                    Platform.isWindows() ? "bat" : "sh");

            _batchFileMultiLineLabel.setLabelFor(_batchFileNameEditor);
            _panel.add(_batchFileMultiLineLabel, 0, 4, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
            _panel.add(_batchFileNameEditor, 0, 5, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE, 0, 0);
            _panel.add(Box.createGlue(), 0, 6, 0, 1, 0.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            // Registers this page for document events on the path field, so buttons update as the
            // user types.
            _init();
        }

        private void _init() {
            _batchFileNameEditor.setDialogSupport(_dialogSupport);
            _batchFileNameEditor.addDocumentListener(this);
        }

        public void initFromSettings(DeploySettings settings) {
            String batchFileName = null;

            // The text field is loaded with the ulsync parameters as saved in the settings.
            _cmdLineParmsTextField.setText(settings.getUlsyncParams());
            if (settings.getDeployLocation(DeployItem.ULSYNC_SCRIPT) != null) {
                batchFileName = settings.getDeployLocation(
                        DeployItem.ULSYNC_SCRIPT).toString();
            }
            // Same default as the SA page but with the SUBT_ULSYNC suffix. For example, model
            // Sales in /models on a non-Windows system gives /models/Sales/, then the SUBT_REMOTE
            // text, then Sales_ plus the SUBT_ULSYNC text and .sh.
            if (batchFileName == null || batchFileName.length() <= 0) {
                batchFileName = _syncModelDir
                        + System.getProperty("file.separator")
                        + _syncModelName + System.getProperty("file.separator")
                        + Support.getString("SUBT_REMOTE")
                        + System.getProperty("file.separator") + _syncModelName
                        + "_" + Support.getString("SUBT_ULSYNC") + '.'
                        + ((Platform.isWindows()) ? "bat" : "sh");
            }
            _batchFileNameEditor.setFileName(batchFileName);
        }

        /**
         * Proceed buttons stay disabled while the path field is empty.
         */
        public void enableComponents() {
            setProceedButtonsEnabled(_batchFileNameEditor.getFileName().length() > 0);
        }

        /**
         * Same directory check as the SA page, but it acts only for the UL kind and has no option
         * table to copy back.
         */
        public boolean verify() {
            if ((!_reuseLastDeploy) && _deployToRemote
                    && _remoteKind == DatabaseKind.UL) {
                String batchFileDirectory = SQLAnyUtils.getDirectoryFromPath(_batchFileNameEditor.getFileName().trim());

                if (!SQLAnyUtils.isExistingDirectory(batchFileDirectory)) {
                    String message = MessageText.format(
                            Support.getString("QUES_CONFIRM_CREATE_DIRECTORY"),
                            new Object[] { batchFileDirectory });
                    if (Support.showQuestionYesNo(getJDialog(), message) != 0) {
                        return false;
                    }
                    if (!SQLAnyUtils.createDirectory(batchFileDirectory)) {
                        Support.showError(
                                getJDialog(),
                                MessageText.format(
                                        Support.getString("ERRM_CREATE_DIRECTORY_FAILED"),
                                        new Object[] { batchFileDirectory }));
                        _batchFileNameEditor.getTextField().requestFocusInWindow();
                        return false;
                    }
                }
            }
            return true;
        }

        public boolean deploy() {
            if (_reuseLastDeploy) {
                return true;
            }

            // Only for a UL remote are the trimmed parameters and the script location stored. Any
            // other case disables the ULSYNC_SCRIPT item.
            if (_deployToRemote && _remoteKind == DatabaseKind.UL) {
                _deploySettings.setUlsyncParams(_cmdLineParmsTextField.getText().trim());
                _deploySettings.setDeployEnabled(DeployItem.ULSYNC_SCRIPT, true);
                String batchFileName = _batchFileNameEditor.getFileName();
                _deploySettings.setDeployLocation(DeployItem.ULSYNC_SCRIPT,
                        new ShellFileLocation(new File(batchFileName),
                                _encodingConsole, SHELL_TYPE));
            } else {
                _deploySettings.setDeployEnabled(DeployItem.ULSYNC_SCRIPT,
                        false);
            }
            return true;
        }

        public void showHelp(boolean helpViewParentDialog) {
            Support.showHelpIndex("HELP_ML_DEPLOY_WIZ_REMOTE_UL_OPTIONS",
                    _dialogSupport, helpViewParentDialog);
        }

        /**
         * Navigation follows the same rules as the SA page: a blocked base result stays -1,
         * otherwise the page goes to the listener or finish page index depending on _sisEnabled.
         */
        public int onWizardNext() {
            int result = super.onWizardNext();
            if (result == -1) {
                return -1;
            }

            if (_deployToRemote) {
                if (_sisEnabled) {
                    result = _sisListenerPageIndex;
                } else {
                    result = _finishPageIndex;
                }
            } else {
                // Reached only when not deploying to a remote. With assertions disabled, the
                // wizard stays on this page.
                assert false : "Unexpected option for determining next page";
                result = -1;
            }

            return result;
        }

        /**
         * Undoes the listener registration from _init before the base class releases the page.
         */
        public void releaseResources() {
            _batchFileNameEditor.removeDocumentListener(this);
            super.releaseResources();
        }

        // From DocumentListener interface
        public void changedUpdate(DocumentEvent e) {
            // Path edits of any kind re-run the button check.
            enableComponents();
        }

        // From DocumentListener interface
        public void insertUpdate(DocumentEvent e) {
            enableComponents();
        }

        // From DocumentListener interface
        public void removeUpdate(DocumentEvent e) {
            enableComponents();
        }
    }

	/*
	 * Builds the pages of a deployment wizard that gather how a remote site's SIS listener is set up
	 * and record the choices in a shared DeploySettings object. The listener page fills its controls
	 * from stored settings in initFromSettings, adjusts the file filter and labels to the remote
	 * database kind in refresh, and recomputes enablement on every text or radio change. On deploy it
	 * writes the remote ID file, Windows message and class, extra parameters, action type and two
	 * output file locations back into the settings. Both verify and deploy read the outer wizard's
	 * flags for reusing the last deploy, deploying to the remote and SIS being enabled, so those flags
	 * must be set before the page is validated. The finish page only shows closing text and focuses
	 * one of its buttons.
	 */
	/**
	 * Collects the SIS listener options; it listens to its own radio buttons and text sources so
	 * the proceed buttons track whether the required fields are filled.
	 */
	private class DeployWizSISListenerPage extends SQLAnyBaseWizardPageController implements DocumentListener,
			ItemListener, DeployWizard.InitializerFromDeploySettings {
		private SybMultiLineLabel _ridFileNameMultiLineLabel = new SybMultiLineLabel(
				Support.getString("DEPLOY_WIZ_SENT_SIS_LISTENER_REMOTE_ID_FILE"));
		private SybMultiLineLabel _actionQuesMultiLineLabel;
		private SybMultiLineLabel _batchFileMultiLineLabel;
		private SybMultiLineLabel _noteMultiLineLabel;
		private SQLAnyLabel _ridFileNameLabel = new SQLAnyLabel(
				Support.getString("DEPLOY_WIZ_LBCM_SIS_LISTENER_REMOTE_ID_FILE"));
		private SQLAnyLabel _wmsgTextLabel;
		private SQLAnyLabel _wclassTextLabel;
		private SQLAnyLabel _additionalParmsTextLabel;
		private SybRadioButton _runRadioButton;
		private SybRadioButton _postRadioButton;
		private SQLAnyTextField _wmsgTextField;
		private SQLAnyTextField _wclassTextField;
		private SQLAnyTextField _additionalParmsTextField;
		/**
		 * Starts with the same filter value and "db" extension that refresh applies to remotes
		 * that are not UL, so the editor is consistent before refresh first runs.
		 */
		private SQLAnyFileNameEditor _ridFileNameEditor = new SQLAnyFileNameEditor(
				Support.getString("DEPLOY_WIZ_BTTN_SIS_LISTENER_REMOTE_ID_FILE_BROWSE"), 4, 4294967296L, "db");
		private SQLAnyFileNameEditor _batchFileNameEditor;

		private DeployWizSISListenerPage(SCDialogSupport initDialogSupport) {
			super(initDialogSupport, MLPluginImageConstants.ICON_SYNCMODELDEPLOY_WIZ,
					Support.getString("DEPLOY_WIZ_WIZT_SIS_LISTENER"),
					Support.getString("DEPLOY_WIZ_WIZD_SIS_LISTENER"), 16777312);

			this._ridFileNameEditor.getTextField().setPreferredWidth(400);
			this._ridFileNameLabel.setLabelFor(this._ridFileNameEditor);

			this._panel.add(this._ridFileNameMultiLineLabel, 0, 0, 0, 1, 1.0D, 0.0D, 17, 2,
					SQLAnyPanelConstants.INSETS_LAST, 0, 0);
			this._panel.add(this._ridFileNameLabel, 0, 1, 1, 1, 0.0D, 0.0D, 17, 2,
					SQLAnyPanelConstants.INSETS_MIDDLE, 0, 0);
			this._panel.add(this._ridFileNameEditor, 0, 2, 0, 1, 1.0D, 0.0D, 17, 2,
					SQLAnyPanelConstants.INSETS_NONE, 0, 0);

			this._actionQuesMultiLineLabel = new SybMultiLineLabel(
					Support.getString("DEPLOY_WIZ_QUES_SIS_LISTENER_ACTION"));
			this._panel.add(this._actionQuesMultiLineLabel, 0, 3, 0, 1, 1.0D, 0.0D, 17, 2,
					SQLAnyPanelConstants.INSETS, 0, 0);

			this._runRadioButton = new SybRadioButton(
					Support.getString("DEPLOY_WIZ_RADB_SIS_LISTENER_ACTION_RUN_SA"));
			this._panel.add(this._runRadioButton, 0, 4, 0, 1, 1.0D, 0.0D, 17, 2,
					SQLAnyPanelConstants.INSETS_LAST, 0, 0);
			this._postRadioButton = new SybRadioButton(
					Support.getString("DEPLOY_WIZ_RADB_SIS_LISTENER_ACTION_POST"));
			this._panel.add(this._postRadioButton, 0, 5, 0, 1, 1.0D, 0.0D, 17, 2,
					SQLAnyPanelConstants.INSETS_LAST, 0, 0);
			// Grouping makes the two buttons mutually exclusive, which the if/else in deploy and
			// the isPostActive test in enableComponents rely on.
			SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] { this._runRadioButton, this._postRadioButton });

			this._wmsgTextLabel = new SQLAnyLabel(
					Support.getString("DEPLOY_WIZ_LBCM_SIS_LISTENER_ACTION_POST_MSG"));
			this._wmsgTextField = new SQLAnyTextField();

			this._wmsgTextLabel.setLabelFor(this._wmsgTextField);

			this._panel.add(this._wmsgTextLabel, 0, 6, 1, 1, 0.0D, 0.0D, 17, 2,
					SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

			this._panel.add(this._wmsgTextField, 1, 6, 0, 1, 1.0D, 0.0D, 17, 2,
					SQLAnyPanelConstants.INSETS_LAST, 0, 0);

			this._wclassTextLabel = new SQLAnyLabel(
					Support.getString("DEPLOY_WIZ_LBCM_SIS_LISTENER_ACTION_POST_CLASS"));
			this._wclassTextField = new SQLAnyTextField();

			this._wclassTextLabel.setLabelFor(this._wclassTextField);

			this._panel.add(this._wclassTextLabel, 0, 7, 1, 1, 0.0D, 0.0D, 17, 2,
					SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

			this._panel.add(this._wclassTextField, 1, 7, 0, 1, 1.0D, 0.0D, 17, 2,
					SQLAnyPanelConstants.INSETS_LAST, 0, 0);

			this._additionalParmsTextLabel = new SQLAnyLabel(
					Support.getString("DEPLOY_WIZ_LBCM_SIS_LISTENER_CMD_LINE"));
			this._additionalParmsTextField = new SQLAnyTextField();
			this._additionalParmsTextField.setPreferredWidth(450);

			this._additionalParmsTextLabel.setLabelFor(this._additionalParmsTextField);

			this._panel.add(this._additionalParmsTextLabel, 0, 8, 0, 1, 0.0D, 0.0D, 17, 2,
					SQLAnyPanelConstants.INSETS, 0, 0);

			this._panel.add(this._additionalParmsTextField, 0, 9, 0, 1, 1.0D, 0.0D, 17, 2,
					SQLAnyPanelConstants.INSETS_LAST, 0, 0);

			this._batchFileMultiLineLabel = new SybMultiLineLabel(
					Support.getString("DEPLOY_WIZ_QUEM_SIS_LISTENER_BATCH_FILE"));

			this._batchFileNameEditor = new SQLAnyFileNameEditor(
					Support.getString("DEPLOY_WIZ_BTTN_SIS_LISTENER_BATCH_FILE_BROWSE"), 4, 8192L, "bat");

			this._batchFileMultiLineLabel.setLabelFor(this._batchFileNameEditor);

			this._panel.add(this._batchFileMultiLineLabel, 0, 10, 0, 1, 1.0D, 0.0D, 17, 2,
					SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
			this._panel.add(this._batchFileNameEditor, 0, 11, 0, 1, 1.0D, 0.0D, 17, 2,
					SQLAnyPanelConstants.INSETS_NONE, 0, 0);

			this._noteMultiLineLabel = new SybMultiLineLabel(
					Support.getString("DEPLOY_WIZ_NOTE_SIS_LISTENER_BATCH_FILE"));

			this._panel.add(this._noteMultiLineLabel, 0, 12, 0, 1, 1.0D, 0.0D, 17, 2,
					SQLAnyPanelConstants.INSETS_LAST, 0, 0);

			// Glue with vertical weight 1.0 takes all spare height, keeping the rows above it
			// packed at the top of the page.
			this._panel.add(Box.createGlue(), 0, 13, 0, 1, 0.0D, 1.0D, 10, 3, SQLAnyPanelConstants.INSETS_NONE, 0, 0);

			// Listeners are attached only after every component exists, since _init dereferences
			// the editors, buttons and text fields.
			_init();
		}

		private void _init() {
			this._ridFileNameEditor.setDialogSupport(this._dialogSupport);
			this._batchFileNameEditor.setDialogSupport(this._dialogSupport);

			this._runRadioButton.addItemListener(this);
			this._postRadioButton.addItemListener(this);

			// Edits to the two file names and the two Windows fields all lead to enableComponents;
			// the extra-parameters field is not registered, and enableComponents never reads it.
			this._ridFileNameEditor.addDocumentListener(this);
			this._batchFileNameEditor.addDocumentListener(this);

			this._wmsgTextField.getDocument().addDocumentListener(this);
			this._wclassTextField.getDocument().addDocumentListener(this);
		}

		public void initFromSettings(DeploySettings s) {
			String batchFileName = null;

			File ridFile = s.getListenerRIDFile();

			// A null RID file leaves whatever the editor already holds.
			if (ridFile != null) {
				this._ridFileNameEditor.setFileName(ridFile.getPath());
			}

			this._wmsgTextField.setText(s.getListenerWindowsMessage());
			this._wclassTextField.setText(s.getListenerWindowsClassName());

			this._additionalParmsTextField.setText(s.getListenerParams());

			// Any action type other than RUN, including null, selects the Post button.
			if (s.getListenerActionType() == ActionType.RUN) {
				this._runRadioButton.setSelected(true);
			} else {
				this._postRadioButton.setSelected(true);
			}

			if (s.getDeployLocation(DeployItem.SIS_LISTENER_SCRIPT) != null) {
				batchFileName = s.getDeployLocation(DeployItem.SIS_LISTENER_SCRIPT).toString();
			}

			// A missing or empty stored location falls back to a default under the model folder;
			// for example, directory D and model M give D/M/<SUBT_REMOTE>/M_<SUBT_DBLSN>.bat,
			// using the platform separator and the two resource strings.
			if ((batchFileName == null) || (batchFileName.length() <= 0)) {
				batchFileName = DeployWizard.this._syncModelDir + System.getProperty("file.separator") + DeployWizard.this._syncModelName
						+ System.getProperty("file.separator") + Support.getString("SUBT_REMOTE")
						+ System.getProperty("file.separator") + DeployWizard.this._syncModelName + "_"
						+ Support.getString("SUBT_DBLSN") + "." + "bat";
			}

			this._batchFileNameEditor.setFileName(batchFileName);
		}

		public void refresh() {
			if (DeployWizard.this._ridFileName != null) {
				this._ridFileNameEditor.setFileName(DeployWizard.this._ridFileName);
			}

			// UL remotes get their own filter value, the "udb" extension and the UL run label; all
			// other kinds get the database filter and "db".
			if (DeployWizard.this._remoteKind == DatabaseKind.UL) {
				this._ridFileNameEditor.setFileFilter(562949953421312L);
				this._ridFileNameEditor.setDefaultExtension("udb");
				this._runRadioButton.setText(Support.getString("DEPLOY_WIZ_RADB_SIS_LISTENER_ACTION_RUN_UL"));
			} else {
				this._ridFileNameEditor.setFileFilter(4294967296L);
				this._ridFileNameEditor.setDefaultExtension("db");
				this._runRadioButton.setText(Support.getString("DEPLOY_WIZ_RADB_SIS_LISTENER_ACTION_RUN_SA"));

				// For remotes that are not UL the Windows message is always reset to the
				// DeploySettings default, and enableComponents keeps that field disabled for them,
				// so the user cannot override it.
				this._wmsgTextField.setText(new DeploySettings().getListenerWindowsMessage());
			}

			enableComponents();
		}

		public void enableComponents() {
			// The remote ID editor is editable only when the outer wizard supplied no fixed file
			// name.
			this._ridFileNameEditor.setEnabled(DeployWizard.this._ridFileName == null);

			boolean isPostActive = this._postRadioButton.isSelected();

			this._wmsgTextLabel.setEnabled(isPostActive);
			this._wmsgTextField.setEnabled((isPostActive) && (DeployWizard.this._remoteKind == DatabaseKind.UL));
			this._wclassTextLabel.setEnabled(isPostActive);
			this._wclassTextField.setEnabled(isPostActive);

			// Both file names must be non-empty; the two Windows fields are required only for
			// Post. For example, Run with both names set enables the buttons even with empty
			// Windows fields, while Post with an empty class name disables them.
			boolean nextFinishOK = (this._ridFileNameEditor.getFileName().length() > 0)
					&& (this._batchFileNameEditor.getFileName().length() > 0)
					&& ((!isPostActive) || ((this._wmsgTextField.getText().length() > 0)
							&& (this._wclassTextField.getText().length() > 0)));

			setProceedButtonsEnabled(nextFinishOK);
		}

		public boolean verify() {
			// No check is needed when the listener files will not be written at all.
			if ((DeployWizard.this._reuseLastDeploy) || (!DeployWizard.this._deployToRemote)
					|| (!DeployWizard.this._sisEnabled)) {
				return true;
			}

			// The directory is taken from the trimmed batch file name; only that directory is
			// checked, not the file itself.
			String batchDir = SQLAnyUtils.getDirectoryFromPath(this._batchFileNameEditor.getFileName().trim());

			if (!SQLAnyUtils.isExistingDirectory(batchDir)) {
				String message = MessageText.format(Support.getString("QUES_CONFIRM_CREATE_DIRECTORY"),
						new Object[] { batchDir });

				// Any answer other than 0 keeps the user on this page without creating the
				// directory.
				if (Support.showQuestionYesNo(getJDialog(), message) != 0) {
					return false;
				}

				if (!SQLAnyUtils.createDirectory(batchDir)) {
					Support.showError(getJDialog(),
							MessageText.format(Support.getString("ERRM_CREATE_DIRECTORY_FAILED"),
									new Object[] { batchDir }));

					// Focus returns to the batch file field so the user can pick another location.
					this._batchFileNameEditor.getTextField().requestFocusInWindow();

					return false;
				}

			}

			return true;
		}

		public boolean deploy() {
			if (DeployWizard.this._reuseLastDeploy) {
				return true;
			}

			// Disabling both items ensures neither the listener script nor its option file is
			// written when SIS is off or the remote is not a target.
			if ((!DeployWizard.this._deployToRemote) || (!DeployWizard.this._sisEnabled)) {
				DeployWizard.this._deploySettings.setDeployEnabled(DeployItem.SIS_LISTENER_SCRIPT, false);
				DeployWizard.this._deploySettings.setDeployEnabled(DeployItem.SIS_LISTENER_OPTION_FILE, false);
				return true;
			}

			DeployWizard.this._deploySettings.setListenerRIDFile(new File(this._ridFileNameEditor.getFileName()));

			DeployWizard.this._deploySettings.setListenerWindowsMessage(this._wmsgTextField.getText());
			DeployWizard.this._deploySettings.setListenerWindowsClassName(this._wclassTextField.getText());

			DeployWizard.this._deploySettings.setListenerParams(this._additionalParmsTextField.getText());

			// The button group guarantees exactly one of the two is selected once initFromSettings
			// has run.
			if (this._runRadioButton.isSelected()) {
				DeployWizard.this._deploySettings.setListenerActionType(ActionType.RUN);
			} else if (this._postRadioButton.isSelected()) {
				DeployWizard.this._deploySettings.setListenerActionType(ActionType.POST);
			} else {
				assert (false) : "Unexpected choice for listener action type";
			}

			DeployWizard.this._deploySettings.setDeployEnabled(DeployItem.SIS_LISTENER_SCRIPT, true);
			DeployWizard.this._deploySettings.setDeployEnabled(DeployItem.SIS_LISTENER_OPTION_FILE, true);

			// The same untrimmed name is used both for the script location and to derive the
			// option file's directory.
			String batchFileName = this._batchFileNameEditor.getFileName();

			DeployWizard.this._deploySettings.setDeployLocation(DeployItem.SIS_LISTENER_SCRIPT,
					new ShellFileLocation(new File(batchFileName), DeployWizard.this._encodingConsole,
							DeployWizard.SHELL_TYPE));

			// The listener option file sits next to the batch file.
			String optionFileName = SQLAnyUtils.getDirectoryFromPath(batchFileName)
					+ System.getProperty("file.separator") + "dblsn.txt";

			// For example, a batch file at D/r/M_x.bat puts the option file at D/r/dblsn.txt; it
			// uses a plain FileLocation with the console encoding and no shell type.
			DeployWizard.this._deploySettings.setDeployLocation(DeployItem.SIS_LISTENER_OPTION_FILE,
					new FileLocation(new File(optionFileName), DeployWizard.this._encodingConsole));

			return true;
		}

		public void showHelp(boolean useBrowser) {
			Support.showHelpIndex("HELP_ML_DEPLOY_WIZ_SIS_LISTENER", this._dialogSupport, useBrowser);
		}

		public int onWizardNext() {
			if (super.onWizardNext() == -1) {
				return -1;
			}

			return super.onWizardNext();
		}

		/**
		 * Removes exactly the listeners _init added, so the two methods must be kept in step when
		 * a listener is added or dropped.
		 */
		public void releaseResources() {
			this._runRadioButton.removeItemListener(this);
			this._postRadioButton.removeItemListener(this);

			this._ridFileNameEditor.removeDocumentListener(this);
			this._batchFileNameEditor.removeDocumentListener(this);

			this._wmsgTextField.getDocument().removeDocumentListener(this);
			this._wclassTextField.getDocument().removeDocumentListener(this);

			super.releaseResources();
		}

		/**
		 * Every document change, whatever its kind, re-evaluates enablement and the proceed
		 * buttons.
		 */
		public void changedUpdate(DocumentEvent e) {
			enableComponents();
		}

		public void insertUpdate(DocumentEvent e) {
			enableComponents();
		}

		public void removeUpdate(DocumentEvent e) {
			enableComponents();
		}

		/**
		 * Fires for both selection and deselection of either radio button, so enableComponents may
		 * run twice per switch; it depends only on current state, so repeats do no harm.
		 */
		public void itemStateChanged(ItemEvent e) {
			enableComponents();
		}
	}

	/**
	 * Final page with a fixed message and no inputs; it writes nothing to the deploy settings.
	 */
	private class DeployWizFinishPage extends SQLAnyBaseWizardPageController {
		private SybMultiLineLabel _finishTextMultiLineLabel = new SybMultiLineLabel(
				Support.getString("DEPLOY_WIZ_SENT_FINISH"));

		private DeployWizFinishPage(SCDialogSupport initDialogSupport) {
			super(initDialogSupport, MLPluginImageConstants.ICON_SYNCMODELDEPLOY_WIZ,
					Support.getString("DEPLOY_WIZ_WIZT_FINISH"), Support.getString("DEPLOY_WIZ_WIZD_FINISH"),
					SCDialogSupport.FINISH);

			this._panel.add(this._finishTextMultiLineLabel, 0, 0, 0, 1, 1.0D, 0.0D, 17, 2,
					SQLAnyPanelConstants.INSETS, 0, 0);

			this._panel.add(Box.createGlue(), 0, 1, 0, 1, 0.0D, 1.0D, 10, 3, SQLAnyPanelConstants.INSETS_NONE, 0, 0);
		}

		public void showHelp(boolean useBrowser) {
			Support.showHelpIndex("HELP_ML_DEPLOY_WIZ_FINISH", this._dialogSupport, useBrowser);
		}

		public void releaseResources() {
			super.releaseResources();
		}

		public boolean onSetActive() {
			boolean retVal = super.onSetActive();

			// Focus goes to the button looked up by the same id passed to the superclass
			// constructor; it runs after super.onSetActive so the page is already active when
			// focus is requested.
			this._dialogSupport.getStandardButtonById(SCDialogSupport.FINISH).requestFocusInWindow();

			return retVal;
		}
	}
}
