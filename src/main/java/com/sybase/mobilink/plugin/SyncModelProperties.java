/*
 * Shows a modal, resizable property dialog for one synchronization model with a single General
 * page. showDialog wires a new controller into the dialog support and returns what render returns.
 * The page fills its fields from the model object, checks them in verify and writes them back in
 * deploy. The inner page shares the controller's _syncModelBO field, which releaseResources
 * clears, so the page can't use it after that.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;

import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.JSeparator;

// Property sheet of a synchronization model: name, file, publication name, script version and description.
class SyncModelProperties extends SQLAnyBasePropertiesDialogController {

    static boolean showDialog(Window parent, SyncModelBO syncModelBO) {
        final SCDialogSupport support = Support.createDialogSupport(parent);
        support.setDialogController(new SyncModelProperties(support, syncModelBO));
        // The title shows the model's name as it is before any edit.
        support.setTitle(MessageText.format(Support.getString("SYNCMODEL_PROP_WINT"), new Object[] { syncModelBO.getSyncModelName() }));
        support.setResizable(true);
        support.setStandardButtons(true);
        support.setModal(true);
        return support.render();
    }

    private SyncModelProperties(SCDialogSupport dialogSupport, SyncModelBO syncModelBO) {
        super(dialogSupport, null);
        _syncModelBO = syncModelBO;
        // The page is built here, and its constructor already reads _syncModelBO, so that field
        // must be assigned on the line before.
        _pageControllers = new SCPageController[] { new GeneralPage(dialogSupport) };
    }

    public void releaseResources() {
        _syncModelBO = null;
        super.releaseResources();
    }

    private class GeneralPage extends SQLAnyBasePropertiesPageController {
        private final SQLAnyTextField _name, _file, _publication, _version, _description;

        private GeneralPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, Support.getString("TABP_GENERAL"));
            // Each field starts with the model's current value. The file location is shown but
            // can't be edited, and deploy never writes it.
            _name = new SQLAnyTextField(this, _syncModelBO.getSyncModelName());
            _file = new SQLAnyTextField(this, _syncModelBO.getFileName());
            _file.setEditable(false);
            _publication = new SQLAnyTextField(this, _syncModelBO.getPublicationName());
            _version = new SQLAnyTextField(this, _syncModelBO.getScriptVersion());
            _description = new SQLAnyTextField(this, _syncModelBO.getDescription());
            _panel.add(new SQLAnyLabel(MLPluginImageConstants.ICON_SYNCMODEL_L), 0, 0, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_name, 1, 0, 1, 1, 1, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            // A grid width of 0 is GridBagConstraints.REMAINDER, so the separator spans the whole
            // row under the icon and name.
            _panel.add(new JSeparator(), 0, 1, 0, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _addRow(2, "LABC_LOCATION", _file);
            _addRow(3, "SYNCMODEL_WIZ_QUEM_PUBLICATION_NAME", _publication);
            _addRow(4, "SYNCMODEL_WIZ_QUEM_VERSION_NAME", _version);
            _addRow(5, "SYNCMODEL_WIZ_SNTM_COMMENT", _description);
            // The glue in row 6 has vertical weight 1, so it takes up extra height when the dialog
            // is resized and keeps rows 0 to 5 at the top.
            _panel.add(Box.createGlue(), 0, 6, 0, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
        }

        public void showHelp(boolean modal) {
            Support.showHelpIndex("HELP_ML_SYNCMODEL_TASK", _dialogSupport, modal);
        }

        /**
         * Puts a label from the resource key in column 0 and the field in column 1 of the given
         * row. Only the field has horizontal weight, so it alone widens with the dialog.
         */
        private void _addRow(int row, String key, SQLAnyTextField field) {
            final SQLAnyLabel label = new SQLAnyLabel(Support.getString(key));
            label.setLabelFor(field);
            _panel.add(label, 0, row, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(field, 1, row, 1, 1, 1, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
        }

        /**
         * Checks run in order and stop at the first failure, each showing one error: the trimmed
         * name is not empty, no other item of the parent holds that name, then the publication
         * name and script version are not empty. The description may be empty.
         */
        public boolean verify() {
            if (_name.getText().trim().isEmpty()) {
                Support.showError(getJDialog(), Support.getString("SYNCMODEL_ERRM_NAME_EMPTY"));
                return false;
            }
            // Finding this same model is allowed, so keeping the old name passes, while renaming
            // to a name another model already holds fails.
            Object other = _syncModelBO.getParent().findItem(_name.getText().trim());
            if (other != null && other != _syncModelBO) {
                Support.showError(getJDialog(), Support.getString("SYNCMODEL_ERRM_NAME_EXISTS"));
                return false;
            }
            if (_publication.getText().trim().isEmpty()) {
                Support.showError(getJDialog(), Support.getString("SYNCMODEL_ERRM_PUBLICATION_NAME_EMPTY"));
                return false;
            }
            if (_version.getText().trim().isEmpty()) {
                Support.showError(getJDialog(), Support.getString("SYNCMODEL_ERRM_SCRIPT_VERSION_EMPTY"));
                return false;
            }
            return true;
        }

        // the changes go into the model (saved with it, the project file too), the tree shows the new name
        public boolean deploy() {
            // An untouched page writes nothing and doesn't mark the model for saving.
            if (!isModified())
                return true;
            _syncModelBO.setSyncModelName(_name.getText().trim());
            _syncModelBO.setPublicationName(_publication.getText().trim());
            _syncModelBO.setScriptVersion(_version.getText().trim());
            // Unlike the other values, the description is stored untrimmed.
            _syncModelBO.setDescription(_description.getText());
            _syncModelBO.getSyncModel().setNeedsSaving(true);
            _syncModelBO.setDisplayName(_name.getText().trim());
            _syncModelBO.redisplay();
            // Clearing the flag makes another deploy call write nothing until the user edits
            // again.
            setModified(false);
            return true;
        }
    }

    private SyncModelBO _syncModelBO;
}
