/*
 * Drives a multi-page wizard that collects MobiLink deploy options and writes them into a shared
 * DeploySettings object. Each page fills its controls from the settings in initFromSettings. It
 * checks its input in verify and copies its choices back into _deploySettings in deploy. The pages
 * share the outer fields _reuseLastDeploy, _deployToRemote, _deployToServer and _remoteKind. These
 * flags decide whether verify and deploy do any work and which stored page index onWizardNext
 * returns. Document and item listeners call enableComponents on every edit, so the proceed buttons
 * track the current input.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.Platform;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybRadioButton;
import ianywhere.ml.design.deploy.DeployItem;
import ianywhere.ml.design.deploy.DeploySettings;
import ianywhere.ml.design.deploy.MobiLinkClientVerbosity;
import ianywhere.ml.design.deploy.ShellFileLocation;
import ianywhere.ml.design.generate.FileGenerator;
import ianywhere.ml.design.jdbc.DatabaseKind;
import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Wizard dialog controller that owns the shared deploy state read and written by its inner page
 * classes.
 */
class DeployWizard extends SQLAnyBaseWizardDialogController {

    /**
     * Interface to be implemented by classes that can initialize themselves from settings.
     */
    interface InitializerFromDeploySettings {
        /**
         * Initialize page according to deploy settings.
         * @param deploySettings the deploy settings
         */
        public void initFromSettings(DeploySettings deploySettings);
    }

    //
    // Constants
    //

    private static final FileGenerator.ShellType SHELL_TYPE = Platform.isWindows() ? FileGenerator.ShellType.MSDOS
                                                                                    : FileGenerator.ShellType.SH;

    //
    // Member variables.
    //

    // sync model information.
    private String _syncModelName;
    /**
     * Together with _syncModelName, this builds the default start-script path when the settings
     * hold no server script location.
     */
    private String _syncModelDir;

    // console encoding.
    private final String _encodingConsole = SQLAnyUtils.getConsoleEncoding();

    // remote consolidated database info.
    private DatabaseKind _remoteKind;                   // remote database kind.

    // deploy settings
    private DeploySettings _deploySettings;              // deploy options for the wizard
    /**
     * When true, verify and deploy on these pages return at once and leave _deploySettings
     * untouched.
     */
    private boolean _reuseLastDeploy;
    private boolean _deployToRemote;                    // true if we will deploy to remote
    private boolean _deployToServer;                    // true if we will deploy to mlsrv

    // page numbers
    private int _remoteSAVerbosityPageIndex;
    /**
     * These indexes are the values onWizardNext returns, so they must hold the real page positions
     * before the user can press Next.
     */
    private int _remoteSAOptionsPageIndex;
    private int _remoteULOptionsPageIndex;
    private int _finishPageIndex;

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
}
