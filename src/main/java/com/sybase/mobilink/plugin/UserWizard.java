/*
 * Runs a one-page modal wizard that creates a synchronization user in the database of a users
 * folder. The page checks the name and password in verify and copies them into the wizard's _name
 * and _password fields in deploy. The wizard's own deploy then builds a User from those fields,
 * creates it and tells the project that this database's users changed. The page listens to its
 * name field and password check box, so the Finish button and the password fields follow the
 * input.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.mobilink.Database;
import com.sybase.mobilink.MLException;
import com.sybase.mobilink.User;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyPasswordField;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybCheckBox;

import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Wizard that creates a synchronization user (a row of ml_user) with a name and an optional password.
 */
class UserWizard extends SQLAnyBaseWizardDialogController {
    /**
     * {0} is replaced with the database's name for ml_user, while the user name itself is bound as
     * a parameter.
     */
    private static final String SQL_COUNT_USERS_NAMED = "SELECT COUNT(*) FROM {0} WHERE name = ?";

    private UserSetBO _userSetBO;
    private String _name;
    private String _password;

    /**
     * @param source 1 when started from a user, 2 from the users folder; the user goes to the folder's database
     */
    static boolean showDialog(JFrame parent, UserSetBO userSetBO, byte source) {
        SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
        dialogSupport.setDialogController(new UserWizard(dialogSupport, userSetBO));
        dialogSupport.setTitle(Support.getString("USER_WIZ_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);
        // Returns what render returns. The help button is turned off for this wizard.
        return dialogSupport.render();
    }

    private UserWizard(SCDialogSupport dialogSupport, UserSetBO userSetBO) {
        super(dialogSupport, null);
        _userSetBO = userSetBO;
        _pageControllers = new SCPageController[] { new UserWizNamePage(dialogSupport) };
    }

    /**
     * Reads _name and _password, so it depends on the page's deploy having stored them first. If
     * create fails, the error is shown and false is returned, and nothing is announced to the
     * project.
     */
    public boolean deploy() {
        DatabaseBO databaseBO = _userSetBO.getDatabaseBO();
        User user = new User(databaseBO.getDatabase());
        user.setName(_name);
        user.setPassword(_password);
        try {
            user.create();
        } catch(MLException e) {
            Support.showMLException(getJDialog(), e, Support.getString("USER_ERRM_CREATE_FAILED"));
            return false;
        }
        // The change is announced for this database only after a successful create.
        Support.getProjectBO(databaseBO).getProject().fireUsersAddedOrRemoved(databaseBO.getDatabaseInfo());
        return true;
    }

    public void releaseResources() {
        _userSetBO = null;
        super.releaseResources();
    }

    /**
     * Whether ml_user already has a user of the name (compared as the database compares names).
     */
    private boolean _isNameUsed(String name) throws SQLException {
        Database db = _userSetBO.getDatabaseBO().getDatabase();
        String sql = MessageText.format(SQL_COUNT_USERS_NAMED, new Object[] { db.getMLTableName("ml_user") });
        try (PreparedStatement stmt = db.getConnection().prepareStatement(sql)) {
            stmt.setString(1, name);
            try (ResultSet rs = stmt.executeQuery()) {
                // If the query yields no row, the name counts as unused.
                return rs.next() && rs.getInt(1) > 0;
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    //////////////////////////////// UserWizNamePage ///////////////////////////
    ////////////////////////////////////////////////////////////////////////////

    private class UserWizNamePage extends SQLAnyBaseWizardPageController
        implements DocumentListener, ItemListener {
        private SQLAnyTextField _nameTextField = new SQLAnyTextField();
        private SybCheckBox _passwordCheckBox = new SybCheckBox(Support.getString("USER_PROP_CHKB_PASSWORD"));
        private SQLAnyLabel _passwordTextLabel = new SQLAnyLabel(Support.getString("USER_PROP_LBCM_PASSWORD"));
        private SQLAnyPasswordField _passwordTextField = new SQLAnyPasswordField();
        private SQLAnyLabel _confirmPasswordTextLabel =
            new SQLAnyLabel(Support.getString("USER_PROP_LBCM_CONFIRM_PASSWORD"));
        private SQLAnyPasswordField _confirmPasswordTextField = new SQLAnyPasswordField();

        private UserWizNamePage(SCDialogSupport dialogSupport) {
            super(dialogSupport, MLPluginImageConstants.ICON_USER_L, Support.getString("USER_WIZ_WIZT_NAME"),
                  Support.getString("USER_WIZ_WIZD_NAME"), SCDialogSupport.FINISH);

            SQLAnyLabel nameLabel = new SQLAnyLabel(Support.getString("USER_WIZ_QUEM_NAME"));
            nameLabel.setLabelFor(_nameTextField);
            _passwordTextLabel.setLabelFor(_passwordTextField);
            _confirmPasswordTextLabel.setLabelFor(_confirmPasswordTextField);
            _passwordTextField.setPreferredWidth(250);
            _confirmPasswordTextField.setPreferredWidth(250);

            _panel.add(nameLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_nameTextField, 1, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);
            // Grid width 0 is GridBagConstraints.REMAINDER, so the check box takes a whole row.
            // The password labels below it use indented insets.
            _panel.add(_passwordCheckBox, 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_passwordTextLabel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS_INDENT, 0, 0);
            _panel.add(_passwordTextField, 1, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_confirmPasswordTextLabel, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT, 0, 0);
            _panel.add(_confirmPasswordTextField, 1, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);
            // The glue in row 4 has weight in both directions, so spare space gathers below the
            // fields when the dialog grows.
            _panel.add(Box.createGlue(), 0, 4, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                       SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            // With these listeners, every edit of the name and every toggle of the box re-runs
            // enableComponents. releaseResources removes them.
            _nameTextField.getDocument().addDocumentListener(this);
            _passwordCheckBox.addItemListener(this);
        }

        /**
         * The password label and field pairs follow the check box. Finish is enabled only for a
         * name that is not blank after trimming, so a name of three spaces keeps it disabled.
         */
        public void enableComponents() {
            boolean enabled = _passwordCheckBox.isSelected();
            _passwordTextLabel.setEnabled(enabled);
            _passwordTextField.setEnabled(enabled);
            _confirmPasswordTextLabel.setEnabled(enabled);
            _confirmPasswordTextField.setEnabled(enabled);
            setProceedButtonsEnabled(_nameTextField.getText().trim().length() > 0);
        }

        /**
         * Checks run in order and stop at the first failure: a blank name, a name already in
         * ml_user, then, only with the box checked, a password that differs from its confirmation.
         * Focus goes back to the field at fault.
         */
        public boolean verify() {
            String name = _nameTextField.getText().trim();
            if (name.length() == 0) {
                Support.showError(getJDialog(), Support.getString("USER_ERRM_NAME_EMPTY"));
                _nameTextField.requestFocusInWindow();
                return false;
            }
            try {
                if (_isNameUsed(name)) {
                    Support.showError(getJDialog(), MessageText.format(Support.getString("USER_ERRM_NAME_EXISTS"),
                                                                       new Object[] { name }));
                    _nameTextField.requestFocusInWindow();
                    return false;
                }
            } catch(SQLException e) {
                // A failed lookup blocks the page, so a name whose use could not be checked does
                // not pass.
                Support.showSQLException(e, Support.getString("ERRM_DATABASE_ERROR"));
                return false;
            }
            if (_passwordCheckBox.isSelected()
                    && !_passwordTextField.getPasswordString().equals(_confirmPasswordTextField.getPasswordString())) {
                Support.showError(getJDialog(), Support.getString("ERRM_PASSWORD_CONFIRM_FAILED"));
                _passwordTextField.requestFocusInWindow();
                return false;
            }
            return true;
        }

        public boolean deploy() {
            _name = _nameTextField.getText().trim();
            // An unchecked box stores null, so any text typed earlier in the disabled fields is
            // dropped. A checked box with empty fields stores an empty string.
            _password = _passwordCheckBox.isSelected() ? _passwordTextField.getPasswordString() : null;
            return true;
        }

        public void releaseResources() {
            // Removes exactly the two listeners the constructor added.
            _nameTextField.getDocument().removeDocumentListener(this);
            _passwordCheckBox.removeItemListener(this);
            super.releaseResources();
        }

        /**
         * All three document events and the item event lead to the same refresh.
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
}
