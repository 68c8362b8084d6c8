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
package com.sybase.mobilink.plugin;
import com.sybase.central.SCDialogSupport;
import com.sybase.logon.AbstractConnectionInfo;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseTaskDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.Platform;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybMultiLineLabel;
import ianywhere.ml.design.deploy.DeployItem;
import ianywhere.ml.design.deploy.DeploySettings;
import ianywhere.ml.design.deploy.FileLocation;
import ianywhere.ml.design.deploy.ShellFileLocation;
import ianywhere.ml.design.generate.FileGenerator;
import ianywhere.ml.design.jdbc.DatabaseKind;
import java.awt.GridBagConstraints;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DeployWizard extends SQLAnyBaseWizardDialogController {

    /**
     * Chosen once when the class loads: MSDOS on Windows and SH elsewhere, matching the .bat or
     * .sh extension that deploy gives the generated script.
     */
    private static final FileGenerator.ShellType SHELL_TYPE = (Platform.isWindows() ? FileGenerator.ShellType.MSDOS : FileGenerator.ShellType.SH);

    private String _syncModelName;
    private String _syncModelDir;
    private String _ridFileName;

    /**
     * Captured once per wizard and used only as the encoding of the generated shell script; the
     * SQL script location is always given utf-8.
     */
    private final String _encodingConsole = SQLAnyUtils.getConsoleEncoding() ;

    /**
     * The fields from here to _newRemote are outer state read by the pages. The UltraLite page's
     * verify and deploy store choices only when _deployToRemote and _newRemote are true and
     * _reuseLastDeploy is false; verify also requires _remoteKind to be DatabaseKind.UL.
     */
    private DatabaseKind _remoteKind;
    private DeploySettings _deploySettings;
    private boolean _reuseLastDeploy;
    private boolean _deployToRemote;
    private boolean _newRemote;

    /**
     * onWizardNext of the UltraLite page returns this index, so Next jumps straight to that page
     * instead of the following one.
     */
    private int _userPageIndex;
    private SQLAnyBaseWizardPageController _sisListenerPage;

    /**
     * Lets a page re-read only its enable flags from an outside DeploySettings, without touching
     * file names it already shows.
     */
    interface CentralAdminSettings {
        void adjustCentralAdminSettings(DeploySettings deploySettings);
    }

    /**
     * Lets a page fill all of its widgets, paths included, from a stored DeploySettings.
     */
    interface InitializerFromDeploySettings {
        void initFromSettings(DeploySettings deploySettings);
    }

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
    private class DeployWizExistingRemotePage extends SQLAnyBaseWizardPageController
        implements ActionListener, DocumentListener, ItemListener, InitializerFromDeploySettings, CentralAdminSettings
    {
        private boolean _verified;
        private boolean _createSchema;
        private AbstractConnectionInfo _aci;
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
    }
}
