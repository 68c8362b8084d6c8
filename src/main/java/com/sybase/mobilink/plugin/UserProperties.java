/*
 * Shows a modal properties dialog for one user, where the name and password can be edited and the
 * ID, commit state, progress and last upload and download times are shown read-only. showDialog
 * builds the dialog around a controller whose constructor calls beginModify on the user. Edits on
 * the single General page are staged onto that User object. The controller's deploy commits them
 * with doModify, and its cancel discards them with cancelModify. The page tracks whether a
 * password field or the password check box changed, so an untouched password is left as stored.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.mobilink.Database;
import com.sybase.mobilink.MLException;
import com.sybase.mobilink.User;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyPasswordField;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybCheckBox;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.JSeparator;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

class UserProperties extends SQLAnyBasePropertiesDialogController {
    /**
     * Returns whatever render reports once the modal dialog closes. The title uses the node's
     * display name at opening time, and deploy rebuilds it after a save.
     */
    static boolean showDialog(Window window, UserBO userBO) {
        SCDialogSupport dialogSupport = Support.createDialogSupport(window);

        dialogSupport.setDialogController(new UserProperties(dialogSupport,
                                                             userBO));
        dialogSupport.setTitle(
            MessageText.format(Support.getString("USER_PROP_WINT"),
                               new Object[] { userBO.getDisplayName() }));

        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);

        return dialogSupport.render();
    }

    /**
     * super gets a one-slot page array that this constructor fills. beginModify opens the edit
     * session that the page's setName and setPassword calls write into, and that deploy or cancel
     * closes.
     */
    private UserProperties(SCDialogSupport dialogSupport,
                           UserBO userBO) {
        super(dialogSupport, new SCPageController[1]);

        _userBO = userBO;
        _user = userBO.getUser();
        // The page must be created after _user and _userBO are set, because its constructor runs
        // _init, which reads both straight away.
        _pageControllers[0] = new UserPropGeneralPage(dialogSupport);
        _user.beginModify();
    }

    /**
     * An MLException from doModify is shown against this dialog and false is returned, so
     * clearModified is skipped and the page stays marked modified. On success, clearModified runs
     * whether or not doModify reported a change.
     */
    public boolean deploy() {
        try {
            // The node is renamed and redrawn only when doModify returns true. The title update
            // below runs either way and re-reads the node's display name.
            if (_user.doModify()) {
                _userBO.setDisplayName(_user.getName());
                _userBO.redisplay();
            }

            clearModified();

            _dialogSupport.setTitle(
                MessageText.format(Support.getString("USER_PROP_WINT"),
                                   new Object[] { _userBO.getDisplayName() }));
            return true;
        } catch(MLException e) {
            Support.showMLException(getJDialog(), e,
                                    Support.getString("USER_ERRM_MODIFY_FAILED")
                                    );
            return false;
        }
    }

    /**
     * Discards whatever was staged on _user since beginModify in the constructor, and always
     * returns true.
     */
    public boolean cancel() {
        _user.cancelModify();
        return true;
    }

    public void releaseResources() {
        _userBO = null;
        _user = null;
        super.releaseResources();
    }

    private UserBO _userBO;
    private User _user;


    ////////////////////////////////////////////////////////////////////////////
    //////////////////////////// UserPropGeneralPage ///////////////////////////
    ////////////////////////////////////////////////////////////////////////////

    private class UserPropGeneralPage extends SQLAnyBasePropertiesPageController
        implements DocumentListener, ItemListener {
        /**
         * Lays out a grid in which a gridwidth of 0, GridBagConstraints.REMAINDER, makes a
         * component fill to the end of its row. Row 0 holds the icon and name field, rows 2 and 3
         * the type and ID, row 5 the check box, and row 6 a nested panel with the two password
         * fields. Rows 9 to 12 hold the status pairs and row 13 the glue. _init runs last because
         * it fills controls built above.
         */
        private UserPropGeneralPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, Support.getString("TABP_GENERAL"));

            // _userIconLabel, _userNameTextField, separator
            _panel.add(_userIconLabel,
                       0, 0, 1, 1, 0.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS, 0, 0);

            // A horizontal weight of 1.0 with HORIZONTAL fill makes the name field take all the
            // width left over after the icon when the resizable dialog grows.
            _panel.add(_userNameTextField,
                       1, 0, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS, 0, 0);

            _panel.add(new JSeparator(),
                       0, 1, 0, 1, 0.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS, 0, 0);

            // Type: user-name
            _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
            _typeLabel = new SQLAnyLabel(Support.getString("LABL_USER"));

            _panel.add(_typeTextLabel,
                       0, 2, 1, 1, 0.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS, 0, 0);

            _panel.add(_typeLabel,
                       1, 2, 1, 1, 0.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS, 0, 0);

            // ID: x
            _idTextLabel = new SQLAnyLabel(Support.getString("LABC_ID"));
            _idLabel = new SQLAnyLabel();

            _panel.add(_idTextLabel,
                       0, 3, 1, 1, 0.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS, 0, 0);

            _panel.add(_idLabel,
                       1, 3, 1, 1, 0.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(new JSeparator(),
                       0, 4, 0, 1, 0.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS, 0, 0);

            //  Password check box; Password, Confirm password, separator
            _passwordCheckBox = new SybCheckBox(
                Support.getString("USER_PROP_CHKB_PASSWORD"));

            _panel.add(_passwordCheckBox,
                       0, 5, 0, 1, 0.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS, 0, 0);

            // The two password rows get their own grid, so their labels share a column sized only
            // to those two labels rather than to the outer grid's column 0.
            SQLAnyGridBagPanel passwordPanel;
            passwordPanel = new SQLAnyGridBagPanel(
                SQLAnyPanelConstants.INSETS_NONE);
            _passwordTextField = new SQLAnyPasswordField();
            _passwordTextField.setPreferredWidth(250);

            _passwordTextLabel =
                new SQLAnyLabel(Support.getString("USER_PROP_LBCM_PASSWORD"));
            _passwordTextLabel.setLabelFor(_passwordTextField);

            passwordPanel.add(_passwordTextLabel,
                              0, 0, 1, 1, 0.0, 0.0,
                              GridBagConstraints.WEST,
                              GridBagConstraints.NONE,
                              SQLAnyPanelConstants.INSETS, 0, 0);

            passwordPanel.add(_passwordTextField,
                              1, 0, 0, 1, 1.0, 0.0,
                              GridBagConstraints.WEST,
                              GridBagConstraints.HORIZONTAL,
                              SQLAnyPanelConstants.INSETS, 0, 0);

            _confirmPasswordTextField = new SQLAnyPasswordField();
            _confirmPasswordTextField.setPreferredWidth(250);

            _confirmPasswordTextLabel = new SQLAnyLabel(
                Support.getString("USER_PROP_LBCM_CONFIRM_PASSWORD"));
            _confirmPasswordTextLabel.setLabelFor(
                _confirmPasswordTextField);

            passwordPanel.add(_confirmPasswordTextLabel,
                              0, 1, 1, 1, 0.0, 0.0,
                              GridBagConstraints.WEST,
                              GridBagConstraints.NONE,
                              SQLAnyPanelConstants.INSETS, 0, 0);

            passwordPanel.add(_confirmPasswordTextField,
                              1, 1, 0, 1, 1.0, 0.0,
                              GridBagConstraints.WEST,
                              GridBagConstraints.HORIZONTAL,
                              SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(passwordPanel,
                       0, 6, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_INDENT_NONE, 0, 0);

            // Kept in a field, unlike the other separators, because _init hides it when neither
            // status group is shown.
            _passwordSeparator = new JSeparator();
            _panel.add(_passwordSeparator,
                       0, 8, 0, 1, 0.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS, 0, 0);

            // Commit state: x
            _commitStateTextLabel = new SQLAnyLabel(
                Support.getString("LABC_COMMIT_STATE"));
            _commitStateLabel = new SQLAnyLabel();
            _panel.add(_commitStateTextLabel,
                       0, 9, 1, 1, 0.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS, 0, 0);

            _panel.add(_commitStateLabel,
                       1, 9, 1, 1, 0.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS, 0, 0);

            // Progress: x
            _progressTextLabel = new SQLAnyLabel(
                Support.getString("LABC_PROGRESS"));
            _progressLabel = new SQLAnyLabel();

            _panel.add(_progressTextLabel,
                       0, 10, 1, 1, 0.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS, 0, 0);

            _panel.add(_progressLabel,
                       1, 10, 1, 1, 0.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS, 0, 0);

            // Last upload time: x
            _lastUploadTimeTextLabel = new SQLAnyLabel(
                Support.getString("LABC_LAST_UPLOAD_TIME"));
            _lastUploadTimeLabel = new SQLAnyLabel();

            _panel.add(_lastUploadTimeTextLabel,
                       0, 11, 1, 1, 0.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS, 0, 0);

            _panel.add(_lastUploadTimeLabel,
                       1, 11, 1, 1, 0.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS, 0, 0);

            // Last download time:
            _lastDownloadTimeTextLabel = new SQLAnyLabel(
                Support.getString("LABC_LAST_DOWNLOAD_TIME"));
            _lastDownloadTimeLabel = new SQLAnyLabel();

            _panel.add(_lastDownloadTimeTextLabel,
                       0, 12, 1, 1, 0.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS, 0, 0);

            _panel.add(_lastDownloadTimeLabel,
                       1, 12, 1, 1, 0.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS, 0, 0);

            // Glue in the last row, with weights 1.0 and BOTH fill, takes all spare space, so the
            // rows above stay packed at the top when the dialog is enlarged.
            _panel.add(Box.createGlue(),
                       0, 13, 0, 1, 1.0, 1.0,
                       GridBagConstraints.CENTER,
                       GridBagConstraints.BOTH,
                       SQLAnyPanelConstants.INSETS_NONE, 0, 0);
            _init();
        }

        /**
         * Fills the controls from _user and hides the status rows the database cannot report.
         * Listeners are attached only at the end, so setText and setSelected here neither mark the
         * page modified nor set _passwordModified. If they were attached earlier, selecting the
         * box here would make deploy call setPassword from the still-empty password fields.
         */
        private void _init() {
            Database db = _user.getDatabase();
            boolean hasCommitStateAndProgress = db.hasUserCommitStateAndProgress();
            boolean hasLastUploadAndDownloadTimes = db.hasUserLastUploadAndDownloadTimes();

            _userIconLabel.setIcon(_userBO.getLargeImage());
            _userNameTextField.setText(_user.getName());
            _idLabel.setText(String.valueOf(_user.getId()));

            // Only the hashed password is read, and the password fields are not filled from it.
            // The check box alone shows whether a password exists: null or a zero-length array
            // leaves it clear.
            byte[] password = _user.getHashedPassword();
            _passwordCheckBox.setSelected(password != null && password.length > 0);

            // With both status groups hidden, this separator would sit only above the glue, so it
            // is hidden as well.
            if (!hasCommitStateAndProgress && !hasLastUploadAndDownloadTimes) {
                _passwordSeparator.setVisible(false);
            }

            // Each status group is hidden as whole label pairs when the database lacks it, rather
            // than being shown blank.
            if (hasCommitStateAndProgress) {
                _commitStateLabel.setText(String.valueOf(_userBO.getDisplayCommitState()));
                _progressLabel.setText(_userBO.getDisplayProgress());
            } else {
                _commitStateTextLabel.setVisible(false);
                _commitStateLabel.setVisible(false);
                _progressTextLabel.setVisible(false);
                _progressLabel.setVisible(false);
            }

            if (hasLastUploadAndDownloadTimes) {
                _lastUploadTimeLabel.setText(_userBO.getDisplayTimestamp(_user.getLastUploadTime(), true));
                _lastDownloadTimeLabel.setText(_userBO.getDisplayTimestamp(_user.getLastDownloadTime(), true));
            } else {
                _lastUploadTimeTextLabel.setVisible(false);
                _lastUploadTimeLabel.setVisible(false);
                _lastDownloadTimeTextLabel.setVisible(false);
                _lastDownloadTimeLabel.setVisible(false);
            }

            _userNameTextField.getDocument().addDocumentListener(this);
            _passwordCheckBox.addItemListener(this);
            _passwordTextField.getDocument().addDocumentListener(this);
            _confirmPasswordTextField.getDocument().
                addDocumentListener(this);
        }

        /**
         * The password labels and fields follow the check box. itemStateChanged calls this after
         * each toggle, so clearing the box greys out the fields without emptying them.
         */
        public void enableComponents() {
            boolean enabled = _passwordCheckBox.isSelected();

            _passwordTextLabel.setEnabled(enabled);
            _passwordTextField.setEnabled(enabled);
            _confirmPasswordTextLabel.setEnabled(enabled);
            _confirmPasswordTextField.setEnabled(enabled);
        }

        /**
         * Stops at the first failure, shows the error and focuses the field concerned. A name of
         * only spaces counts as empty, matching deploy's trim. The confirm check runs only when a
         * password field or the box changed and the box is checked. For example, "abc" against
         * "abd" fails, while any mismatch is ignored with the box clear, because deploy then sets
         * a null password.
         */
        public boolean verify() {
            if (_userNameTextField.getText().trim().length() == 0) {
                Support.showError(getJDialog(),
                                  Support.getString("USER_ERRM_NAME_EMPTY"));
                _userNameTextField.requestFocusInWindow();
                return false;
            }

            if (_passwordModified && _passwordCheckBox.isSelected()) {
                String password = _passwordTextField.getPasswordString();

                if (!_confirmPasswordTextField.getPasswordString().equals(
                         password)) {
                    Support.showError(getJDialog(),
                                      Support.getString(
                                          "ERRM_PASSWORD_CONFIRM_FAILED"));
                    _passwordTextField.requestFocusInWindow();
                    return false;
                }
            }

            return true;
        }

        /**
         * The trimmed name is always written back, so "  bob " is saved as "bob". The password is
         * touched only when _passwordModified is set: a checked box writes the first field's text,
         * and a cleared box passes null. An unmodified page leaves the stored hash as it was.
         * Nothing is committed here; the dialog's deploy does that with doModify.
         */
        public boolean deploy() {
            _user.setName(_userNameTextField.getText().trim());

            if (_passwordModified) {
                if (_passwordCheckBox.isSelected()) {
                    _user.setPassword(new String(_passwordTextField.getPassword()));
                } else {
                    _user.setPassword(null);
                }
            }

            return true;
        }

        public void showHelp(boolean modal) {
            Support.showHelpIndex("HELP_ML_USER_PROP_GENERAL", _dialogSupport,
                                  modal);
        }

        /**
         * Listeners are removed first because removing them needs the component references that
         * the following lines set to null.
         */
        public void releaseResources() {
            _userNameTextField.getDocument().removeDocumentListener(this);
            _passwordCheckBox.removeItemListener(this);
            _passwordTextField.getDocument().removeDocumentListener(this);
            _confirmPasswordTextField.getDocument().
                removeDocumentListener(this);
            _userIconLabel = null;
            _userNameTextField = null;
            _typeTextLabel = null;
            _typeLabel = null;
            _idTextLabel = null;
            _idLabel = null;
            _passwordCheckBox = null;
            _passwordTextLabel = null;
            _passwordTextField = null;
            _confirmPasswordTextLabel = null;
            _confirmPasswordTextField = null;
            _passwordSeparator = null;
            _commitStateTextLabel = null;
            _commitStateLabel = null;
            _progressTextLabel = null;
            _progressLabel = null;
            _lastDownloadTimeTextLabel = null;
            _lastDownloadTimeLabel = null;
            super.releaseResources();
        }

        ////////////////////////////
        // DocumentListener implementation
        ////////////////////////////
        private void _handleDocumentEvent(DocumentEvent e) {
            // All three DocumentListener callbacks funnel here. Only edits to either password
            // field set _passwordModified, while name edits just mark the page modified. The flag
            // is never cleared on this page, so typing and then deleting a password still counts
            // as a change.
            Document document = e.getDocument();

            if (document == _passwordTextField.getDocument() ||
                document == _confirmPasswordTextField.getDocument()) {
                _passwordModified = true;
            }

            setModified(true);
        }

        public void changedUpdate(DocumentEvent e) {
            _handleDocumentEvent(e);
        }

        public void insertUpdate(DocumentEvent e) {
            _handleDocumentEvent(e);
        }

        public void removeUpdate(DocumentEvent e) {
            _handleDocumentEvent(e);
        }

        ////////////////////////////
        // ItemListener implementation
        ////////////////////////////
        public void itemStateChanged(ItemEvent e) {
            // Any toggle counts as a password change, even when the box ends where it started.
            // enableComponents then syncs the fields with the new state.
            _passwordModified = true;
            setModified(true);
            enableComponents();
        }

        // UI components
        private SQLAnyLabel _userIconLabel = new SQLAnyLabel();
        private SQLAnyTextField _userNameTextField = new SQLAnyTextField();
        private SQLAnyLabel _typeTextLabel;
        private SQLAnyLabel _typeLabel;
        private SQLAnyLabel _idTextLabel;
        private SQLAnyLabel _idLabel;
        private SybCheckBox _passwordCheckBox;
        private SQLAnyLabel _passwordTextLabel;
        private SQLAnyPasswordField _passwordTextField;
        private SQLAnyLabel _confirmPasswordTextLabel;
        private SQLAnyPasswordField _confirmPasswordTextField;
        private JSeparator _passwordSeparator;
        private SQLAnyLabel _commitStateTextLabel;
        private SQLAnyLabel _commitStateLabel;
        private SQLAnyLabel _progressTextLabel;
        private SQLAnyLabel _progressLabel;
        private SQLAnyLabel _lastUploadTimeTextLabel;
        private SQLAnyLabel _lastUploadTimeLabel;
        private SQLAnyLabel _lastDownloadTimeTextLabel;
        private SQLAnyLabel _lastDownloadTimeLabel;
        /**
         * False until a password field is edited or the check box toggles. While it stays false,
         * deploy leaves the stored password alone.
         */
        private boolean _passwordModified;
    }
}
