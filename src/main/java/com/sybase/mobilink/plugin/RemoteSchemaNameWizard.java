/*
 * Runs a one-page modal wizard that adds a remote schema name to the project. NamePage collects a
 * trimmed name and a database type, chosen as SQL Anywhere or UltraLite. Its verify rejects a name
 * the project already uses, and its deploy copies the values into the outer _name and _type
 * fields. The wizard's deploy reads those fields to add the entry, wraps it in a
 * RemoteSchemaNameBO and saves the project. The wizard's deploy therefore depends on the page's
 * deploy having run first. showDialog returns that BO when render returns true, and null
 * otherwise.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.mobilink.Project;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyRadioButton;
import com.sybase.sqlanywhere.util.SQLAnyTextField;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.SystemColor;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class RemoteSchemaNameWizard extends SQLAnyBaseWizardDialogController {

    private ProjectBO _projectBO;

    private RemoteSchemaNameSetBO _remoteSchemaNameSetBO;

    /**
     * Stays null unless the wizard's deploy ran; showDialog returns it to the caller.
     */
    private RemoteSchemaNameBO _remoteSchemaNameBO = null;

    // values set by the wizard pages
    private String _name;

    /**
     * Set only by NamePage.deploy; null before that.
     */
    private Project.RemoteDatabaseInfo.Type _type;

    static RemoteSchemaNameBO showDialog(Window parent,
            RemoteSchemaNameSetBO dataBO) {
        SCDialogSupport dlgSupp = Support.createDialogSupport(parent);
        RemoteSchemaNameWizard remdbWiz = new RemoteSchemaNameWizard(dlgSupp,
                dataBO);
        dlgSupp.setDialogController(remdbWiz);
        dlgSupp.setTitle(Support.getString("REMOTESCHEMA_WIZ_WINT"));
        dlgSupp.setResizable(true);
        dlgSupp.setStandardButtons(true);
        dlgSupp.setHelpButton(false);
        dlgSupp.setModal(true);
        RemoteSchemaNameBO rdnBO = null;

        if (dlgSupp.render()) {
            // The BO is handed to the caller and the wizard's own reference is cleared.
            rdnBO = remdbWiz._remoteSchemaNameBO;
            remdbWiz._remoteSchemaNameBO = null;
        }

        return rdnBO;
    }

    private RemoteSchemaNameWizard(SCDialogSupport dlgSupp,
            RemoteSchemaNameSetBO dataBO) {
        super(dlgSupp, null);

        // init members
        _projectBO = (ProjectBO) dataBO.getParent();
        _remoteSchemaNameSetBO = dataBO;
        // create page controllers
        _pageControllers = new SCPageController[] { new NamePage(dlgSupp) };
    }

    public void releaseResources() {
        _projectBO = null;
        _remoteSchemaNameSetBO = null;
        super.releaseResources();
    }

    /**
     * Always returns true; nothing here catches a failure from adding the entry or saving.
     */
    public boolean deploy() {
        // add the name to the project
        Project.RemoteDatabaseInfo rdn = _projectBO.getProject()
                .addRemoteDatabaseName(_name, _type);
        _remoteSchemaNameBO = new RemoteSchemaNameBO(_remoteSchemaNameSetBO, rdn);

        // save the project
        _projectBO.save();

        return true;
    }

    private class NamePage extends SQLAnyBaseWizardPageController
            implements DocumentListener {

        private SQLAnyTextField _nameField;

        private SQLAnyRadioButton _sqlAnywhere;

        private SQLAnyRadioButton _ultralite;

        private NamePage(SCDialogSupport dlgSupp) {
            super(dlgSupp,
                    MLPluginImageConstants.ICON_REMOTESCHEMA_WIZ,
                    Support
                            .getString("REMOTESCHEMA_WIZ_WIZT_NAME"), Support
                            .getString("REMOTESCHEMA_WIZ_WIZD_NAME"),
                    SCDialogSupport.FINISH);

            _nameField = new SQLAnyTextField(32);
            // Listening to the document keeps the Finish button in step with every edit;
            // releaseResources removes this listener.
            _nameField.getDocument().addDocumentListener(this);
            SQLAnyLabel nameL = new SQLAnyLabel(Support
                    .getString("REMOTESCHEMA_WIZ_QUEM_NAME"));
            nameL.setLabelFor(_nameField);
            SQLAnyLabel exmp = new SQLAnyLabel(Support
                    .getString("REMOTESCHEMA_WIZ_LABL_EXAMPLE"));
            exmp.setForeground(SystemColor.controlDkShadow);
            _panel.add(nameL, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_nameField, 0, 1, 0, 1, 1.0, 0.0,
                    GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(exmp, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);

            SQLAnyLabel typeQ = new SQLAnyLabel(Support
                    .getString("REMOTESCHEMA_WIZ_QUES_DATABASE_TYPE"));
            _sqlAnywhere = new SQLAnyRadioButton(Support
                    .getString("REMOTESCHEMA_WIZ_RADB_SQL_ANYWHERE"));
            _ultralite = new SQLAnyRadioButton(Support
                    .getString("REMOTESCHEMA_WIZ_RADB_ULTRALITE"));
            ButtonGroup bGrp = new ButtonGroup();
            bGrp.add(_sqlAnywhere);
            bGrp.add(_ultralite);
            // SQL Anywhere starts selected, so one of the two buttons is always on; in deploy,
            // anything other than SQL Anywhere maps to UltraLite.
            _sqlAnywhere.setSelected(true);

            _panel
                    .add(typeQ, 0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                            GridBagConstraints.NONE,
                            SQLAnyPanelConstants.INSETS);
            _panel.add(_sqlAnywhere, 0, 4, 0, 1, 0.0, 0.0,
                    GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_MIDDLE);
            _panel.add(_ultralite, 0, 5, 0, 1, 0.0, 0.0,
                    GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST);

            Component box = Box.createVerticalGlue();
            // Glue at row 99 takes the spare height and pushes the finish sentence at row 100 to
            // the bottom.
            _panel.add(box, 0, 99, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                    GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE);

            SQLAnyLabel finishL = new SQLAnyLabel(Support
                    .getString("REMOTESCHEMA_WIZ_SENT_FINISH"));
            _panel.add(finishL, 0, 100, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_WIZARD_FINISH, 0, 0);
        }

        /**
         * Removes the listener before dropping the field so the text document no longer refers to
         * this page; the null check makes a second call harmless.
         */
        public void releaseResources() {
            if (_nameField != null) {
                _nameField.getDocument().removeDocumentListener(this);
                _nameField = null;
            }
            _sqlAnywhere = null;
            _ultralite = null;
            super.releaseResources();
        }

        public void enableComponents() {
            // Trims first, so a name of only spaces, e.g. "   ", keeps the proceed buttons
            // disabled.
            setProceedButtonsEnabled(!_nameField.getText().trim().isEmpty());
        }

        public boolean verify() {
            // Trimmed the same way as in deploy, so the checked name is exactly the one stored; "
            // abc " is checked and saved as "abc".
            String name = _nameField.getText().trim();

            // On a clash the error is shown over the wizard dialog, focus returns to the field and
            // false keeps the wizard open.
            if (_projectBO.getProject().isRemoteDatabaseNameUsed(name)) {
                Support
                        .showError(
                                getJDialog(),
                                MessageText
                                        .format(
                                                Support
                                                        .getString("REMOTESCHEMA_ERRM_NAME_EXISTS"),
                                                new Object[] { name }));
                _nameField.requestFocusInWindow();
                return false;
            }

            return true;
        }

        public boolean deploy() {
            // store data
            _name = _nameField.getText().trim();

            Project.RemoteDatabaseInfo.Type type;

            if (_sqlAnywhere.isSelected()) {
                type = Project.RemoteDatabaseInfo.Type.SQLANYWHERE;
            } else {
                type = Project.RemoteDatabaseInfo.Type.ULTRALITE;
            }

            _type = type;

            return true;
        }

        /**
         * All three document events re-run the same enable check, so insert, remove and attribute
         * changes are treated alike.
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
    };
}
