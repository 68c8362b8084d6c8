/*
 * A deployment wizard in which one page lets the user choose to write a remote SQL script, a
 * remote database file, or both, and where each goes. The page fills its controls from a
 * DeploySettings object. It keeps the Next and Finish buttons in step with the check boxes and
 * file names through Swing listeners. Before leaving the page it creates missing target folders
 * and records the remote database file name on the wizard. It then writes the chosen items and
 * their locations back into the wizard's shared _deploySettings. The page reads the wizard's flags
 * and _remoteKind to decide whether it does anything at all.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.Platform;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybMultiLineLabel;
import ianywhere.ml.design.deploy.DeployItem;
import ianywhere.ml.design.deploy.DeploySettings;
import ianywhere.ml.design.deploy.FileLocation;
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

class DeployWizard extends SQLAnyBaseWizardDialogController {
    
    /**
     * Picks the shell dialect for the generated deploy script from the running platform: MSDOS on
     * Windows, SH elsewhere. This matches the bat or sh extension that deploy() gives the script
     * file.
     */
    private static final FileGenerator.ShellType SHELL_TYPE = Platform.isWindows() ? FileGenerator.ShellType.MSDOS
            : FileGenerator.ShellType.SH;

    private String _syncModelName;

    private String _syncModelDir;

    private String _ridFileName;

    /**
     * Console encoding, read once per wizard instance and used as the encoding of the generated
     * shell script. The SQL file itself is always written as utf-8.
     */
    private final String _encodingConsole = SQLAnyUtils.getConsoleEncoding();

    private DatabaseKind _remoteKind;

    private DeploySettings _deploySettings;

    /**
     * When true, both verify() and deploy() of the page return at once without checking or
     * changing anything.
     */
    private boolean _reuseLastDeploy;

    /**
     * verify() skips its checks unless this flag and _newRemote are both true. deploy() only
     * enables remote items when both are true.
     */
    private boolean _deployToRemote;

    private boolean _newRemote;

    /**
     * Page index that the page's onWizardNext returns in place of the base class result.
     */
    private int _userPageIndex;

    /**
     * verify() calls setRefresh on this page after a successful check, so it must be set before
     * the user can leave the page.
     */
    private SQLAnyBaseWizardPageController _sisListenerPage;

    /**
     * Lets the page re-apply only the enabled or disabled state of its items from a settings
     * object, leaving file names untouched.
     */
    interface CentralAdminSettings {

        void adjustCentralAdminSettings(DeploySettings settings);
    }

    /**
     * Lets the page load both the enabled flags and the file locations from a settings object.
     */
    interface InitializerFromDeploySettings {

        void initFromSettings(DeploySettings settings);
    }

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

}
