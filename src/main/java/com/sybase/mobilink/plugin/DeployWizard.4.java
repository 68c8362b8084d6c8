/*
 * Lets the user pick the kind of remote database for a sync-model deploy and sends the wizard to
 * the matching next page. The outer controller's fields hold the state shared by the wizard's
 * pages. On this page, verify turns the radio choice into _newRemote and _remoteKind and marks
 * later pages for refresh. deploy then copies those values into _deploySettings, and onWizardNext
 * uses them to return a page index. Only verify sets _newRemote and _remoteKind, so the next-page
 * choice reflects whatever verify last recorded.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybRadioButton;
import ianywhere.ml.design.deploy.DeploySettings;
import ianywhere.ml.design.jdbc.DatabaseKind;

import java.awt.GridBagConstraints;

import javax.swing.Box;

/*
 * Wizard that deploys a synchronization model. Holds the wizard's state and a page
 * that lets the user choose the kind of remote database to deploy to.
 */
class DeployWizard extends SQLAnyBaseWizardDialogController {
    /**
     * Set only by verify when a new remote is chosen; when an existing remote is chosen it keeps
     * its previous value and is not read.
     */
    private DatabaseKind _remoteKind;
    private DeploySettings _deploySettings;
    /**
     * Together with _deployToRemote this gates both verify and deploy: they act only when this is
     * false and _deployToRemote is true.
     */
    private boolean _reuseLastDeploy;
    private boolean _deployToRemote;
    private boolean _newRemote;
    /**
     * These three indices are the values onWizardNext can return; they are assigned outside this
     * page.
     */
    private int _newSARemotePageIndex;
    private int _newULRemotePageIndex;
    private int _existingRemotePageIndex;
    /**
     * verify marks this page for refresh on every gated pass, but marks _sisListenerPage only when
     * a new remote is picked.
     */
    private SQLAnyBaseWizardPageController _userPage;
    private SQLAnyBaseWizardPageController _sisListenerPage;

    /**
     * Implemented by pages that preset their controls from previously saved deploy settings.
     */
    interface InitializerFromDeploySettings {
        public void initFromSettings(DeploySettings settings);
    }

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
}
