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
package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.mobilink.DbmlsyncExtendedOptionData;
import com.sybase.mobilink.DbmlsyncExtendedOptions;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyPropertyData;
import com.sybase.sqlanywhere.util.SQLAnyPropertyTable;
import com.sybase.sqlanywhere.util.SQLAnyPropertyTableChangeEvent;
import com.sybase.sqlanywhere.util.SQLAnyPropertyTableChangeListener;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.Platform;
import com.sybase.util.SybMultiLineLabel;
import ianywhere.ml.design.deploy.DeployItem;
import ianywhere.ml.design.deploy.DeploySettings;
import ianywhere.ml.design.deploy.ShellFileLocation;
import ianywhere.ml.design.generate.FileGenerator;
import ianywhere.ml.design.jdbc.DatabaseKind;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.io.File;

import javax.swing.Box;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Controller for the Mobile Link Deployment wizard.
 */
class DeployWizard extends SQLAnyBaseWizardDialogController {

    /**
     * Implemented by wizard pages that initialize themselves from
     * deployment settings.
     */
    interface InitializerFromDeploySettings {

        /**
         * Initialize the page from the given deployment settings.
         */
        public void initFromSettings(DeploySettings settings);
    }

    /**
     * Chosen once when the class loads: MSDOS on Windows, SH elsewhere. Every ShellFileLocation
     * that deploy writes carries this type, matching the bat or sh extension the pages pick with
     * the same Platform.isWindows() test.
     */
    private static final FileGenerator.ShellType SHELL_TYPE = Platform.isWindows() //
                        ? FileGenerator.ShellType.MSDOS
                        : FileGenerator.ShellType.SH;

    /**
     * Read once per wizard instance and passed into every ShellFileLocation that either page's
     * deploy stores, so both scripts share one encoding.
     */
    private final String _encodingConsole = SQLAnyUtils.getConsoleEncoding();
    /**
     * Substituted into the SA page's intro text each time that page's refresh runs.
     */
    private String _syncProfileName;
    /**
     * Together with _syncModelName, builds the default script path when the settings hold no
     * location for the script item.
     */
    private String _syncModelDir;
    private String _syncModelName;
    /**
     * When false, both pages' deploy methods disable their script item, and onWizardNext on either
     * page returns -1.
     */
    private boolean _deployToRemote;
    /**
     * Selects which page acts. The SA page verifies and deploys only for SA, the UL page only for
     * UL, and the page that does not match disables its own script item in deploy.
     */
    private DatabaseKind _remoteKind;
    /**
     * When true, verify on both pages skips the directory check, and deploy returns true without
     * touching _deploySettings.
     */
    private boolean _reuseLastDeploy;
    /**
     * Shared target of both pages' deploy methods. Each page writes only its own script item,
     * parameters and, for SA, the extended options.
     */
    private DeploySettings _deploySettings;

    /**
     * With _deployToRemote true, picks the index that onWizardNext returns: _sisListenerPageIndex
     * when set, otherwise _finishPageIndex.
     */
    private boolean _sisEnabled;
    private int _sisListenerPageIndex;
    private int _finishPageIndex;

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
}
