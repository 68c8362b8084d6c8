/*
 * Collects stream settings for a deploy through two wizard pages that share this dialog
 * controller's fields and write into one DeploySettings object. The common stream page offers
 * TCP/IP, TLS, HTTP and HTTPS, each with its own port field. Its verify parses and range-checks
 * the port and sets the shared _secureStream flag for TLS and HTTPS. Its onWizardNext then sends
 * secure streams to the encryption type page and others to a remote or server parameter page. The
 * type page chooses RSA, RSA with FIPS, or ECC. verify must run before deploy, since deploy writes
 * the port that verify stored.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybRadioButton;
import ianywhere.ml.design.deploy.DeploySettings;
import ianywhere.ml.design.deploy.EncryptionType;
import ianywhere.ml.design.deploy.StreamType;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;

/**
 * Wizard dialog controller whose inner pages share its fields: pages read the deploy choices and
 * page indices held here and write their results into _deploySettings, so all pages work on the
 * same outer instance.
 */
class DeployWizard extends SQLAnyBaseWizardDialogController {

    /*
     * Attributes of the dialog
     */
    private DeploySettings _deploySettings;

    /*
     * Choices made on the wizard pages
     */
    private boolean _reuseLastDeploy;
    /**
     * Deploy targets. When both are false the stream pages skip verification and writing settings,
     * and the common page's onWizardNext falls into its assert branch and returns -1.
     */
    private boolean _deployToRemote;
    private boolean _deployToServer;
    /**
     * Set by the common stream page's verify: true for TLS and HTTPS, false for TCP/IP and HTTP.
     * The common page's onWizardNext and the secure type page's deploy read it, so it holds
     * whatever the last verify that got past its early return decided.
     */
    private boolean _secureStream;

    /*
     * Indices of the pages the wizard can proceed to
     */
    private int _secureStreamTypePageIndex;
    /**
     * Page indices handed back by onWizardNext to choose the next page; -1 is the
     * stay-on-this-page value, as the checks on super.onWizardNext show.
     */
    private int _secureStreamServerPageIndex;
    private int _secureStreamClientPageIndex;
    private int _remoteStreamParmsPageIndex;
    private int _serverStreamParmsPageIndex;

    /**
     * Implemented by wizard pages that can initialize their GUI components
     * from the settings of a previous deploy.
     */
    interface InitializerFromDeploySettings {
        /**
         * Performs initialization for a wizard page based on previous settings.
         *
         * @param settings A DeploySettings object that contains the settings
         * from the previous deploy.
         */
        public void initFromSettings(DeploySettings settings);
    }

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

            // TLS, HTTPS or no selection get mask 32; TCP/IP and HTTP get the wider constructor
            // mask. Proceed buttons are enabled in both branches, so this method never blocks
            // moving on by itself.
            if (!_tcpipRadioButton.isSelected() && !_httpRadioButton.isSelected()) {
                setProceedButtonMask(32);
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
            // Built with proceed mask 32, the same value the common stream page switches to for
            // TLS and HTTPS.
            super(dialogSupport, MLPluginImageConstants.ICON_SYNCMODELDEPLOY_WIZ,
                    Support.getString("DEPLOY_WIZ_WIZT_SECURE_STREAM_PARMS_TYPE"), // NOI18n
                    Support.getString("DEPLOY_WIZ_WIZD_SECURE_STREAM_PARMS_TYPE"), // NOI18n
                    32);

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

}
