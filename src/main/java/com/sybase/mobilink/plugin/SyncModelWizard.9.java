package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybRadioButton;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.common.StatusCallback;
import ianywhere.ml.design.jdbc.DatabaseKind;
import ianywhere.ml.design.mapping.DeleteTrackingMode;
import ianywhere.ml.design.mapping.DownloadType;
import ianywhere.ml.design.mapping.SyncSettings;
import ianywhere.ml.design.mapping.TableMapping;
import ianywhere.ml.design.schema.DColumnReference;
import ianywhere.ml.design.schema.DSchema;
import ianywhere.ml.design.schema.DTable;
import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;

/**
 * Wizard for creating a synchronization model.
 */
class SyncModelWizard extends SQLAnyBaseWizardDialogController implements
        StatusCallback {

    /** The <code>DatabaseSyncModel</code> being built. */
    private DatabaseSyncModel _syncModel;

    /** The default <code>SyncSettings</code> of the model. */
    private SyncSettings _syncSettings;

    /** Consolidated database schema. */
    private DSchema _consolidatedDSchema;

    /** Download type. */
    private DownloadType _downloadType;

    /** A wizard page whose controls are filled in from the settings. */
    private interface Initializable {
        void init();
    }

    private class SyncModelWizDownloadDeletesPage extends
            SQLAnyBaseWizardPageController implements Initializable,
            ItemListener {

        private boolean _init;

        private SybMultiLineLabel _deleteQuesMultiLineLabel;

        private SybMultiLineLabel _deleteSnapshotMultiLineLabel;

        private SQLAnyGridBagPanel _deleteSubPanel;

        private SQLAnyGridBagPanel _shadowTablesSubPanel;

        private SybRadioButton _deleteYesRadioButton;

        private SybRadioButton _deleteNoRadioButton;

        private SybRadioButton _shadowTablesRadioButton;

        private SybRadioButton _logicalDeletesRadioButton;

        private SybMultiLineLabel _deleteTrackMultiLineLabel;

        private SybMultiLineLabel _deleteTrackQuesMultiLineLabel;

        private SybMultiLineLabel _shadowTablesMultiLineLabel;

        private SybMultiLineLabel _logicalDeletesMultiLineLabel;

        private SQLAnyLabel _timestampColumnLabel;

        private SQLAnyLabel _logicalColumnLabel;

        private SQLAnyLabel _logicalDeletedValueLabel;

        private SQLAnyLabel _logicalNonDeletedValueLabel;

        private SQLAnyTextField _timestampColumnTextField;

        private SQLAnyTextField _logicalColumnTextField;

        private SQLAnyTextField _logicalDeletedValueTextField;

        private SQLAnyTextField _logicalNonDeletedValueTextField;

        private SQLAnyGridBagPanel _topSubPanel;

        /**
         * Create a <code>SyncModelWizDownloadDeletesPage</code> with specified
         * dialog support.
         * 
         * @param dialogSupport
         *            DialogSupport associated with this page.
         */
        private SyncModelWizDownloadDeletesPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, MLPluginImageConstants.ICON_SYNCMODEL_WIZ,
                    Support.getString("SYNCMODEL_WIZ_WIZT_DOWNLOAD_DELETES"),
                    Support.getString("SYNCMODEL_WIZ_WIZD_DOWNLOAD_DELETES"),
                    16777312);

            _deleteQuesMultiLineLabel = new SybMultiLineLabel(Support
                    .getString("SYNCMODEL_WIZ_QUES_DOWNLOAD_DELETES"));
            _panel.add(_deleteQuesMultiLineLabel, 1, 0, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            _topSubPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _deleteYesRadioButton = new SybRadioButton(Support
                    .getString("SYNCMODEL_WIZ_RADB_DOWNLOAD_DELETES_YES"));
            _topSubPanel.add(_deleteYesRadioButton, 0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            _deleteNoRadioButton = new SybRadioButton(Support
                    .getString("SYNCMODEL_WIZ_RADB_DOWNLOAD_DELETES_NO"));
            _topSubPanel.add(_deleteNoRadioButton, 1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {
                    _deleteYesRadioButton, _deleteNoRadioButton });
            _topSubPanel.add(Box.createGlue(), 2, 0, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE, 0, 0);
            _panel.add(_topSubPanel, 1, 1, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            // Shares its grid cell with the delete sub panel; only one is visible
            _deleteSnapshotMultiLineLabel = new SybMultiLineLabel(Support
                    .getString("SYNCMODEL_WIZ_SENT_DELETES_SNAPSHOT"));
            _panel.add(_deleteSnapshotMultiLineLabel, 1, 2, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS, 0, 0);

            _deleteSubPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _deleteTrackMultiLineLabel = new SybMultiLineLabel(Support
                    .getString("SYNCMODEL_WIZ_SENT_DELETES_TRACK"));
            _deleteTrackQuesMultiLineLabel = new SybMultiLineLabel(Support
                    .getString("SYNCMODEL_WIZ_QUES_DELETES_TRACK"));
            _deleteSubPanel.add(_deleteTrackMultiLineLabel, 0, 0, 0, 1, 1.0,
                    0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            _deleteSubPanel.add(_deleteTrackQuesMultiLineLabel, 0, 1, 0, 1, 1.0,
                    0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS, 0, 0);

            _shadowTablesRadioButton = new SybRadioButton(Support
                    .getString("SYNCMODEL_WIZ_RADB_DELETES_SHADOW_TABLES"));
            _shadowTablesMultiLineLabel = new SybMultiLineLabel(Support
                    .getString("SYNCMODEL_WIZ_SENT_DELETES_SHADOW_TABLES"));
            _deleteSubPanel.add(_shadowTablesRadioButton, 0, 2, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
            _deleteSubPanel.add(_shadowTablesMultiLineLabel, 0, 3, 0, 1, 1.0,
                    0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            _shadowTablesSubPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_INDENT_NONE);
            _timestampColumnLabel = new SQLAnyLabel(Support
                    .getString("SYNCMODEL_WIZ_LBCM_DELETES_SHADOW_TABLES_COLUMN_NAME"));
            _timestampColumnTextField = new SQLAnyTextField();
            _timestampColumnLabel.setLabelFor(_timestampColumnTextField);
            _shadowTablesSubPanel.add(_timestampColumnLabel, 0, 0, 1, 1, 0.0,
                    0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);
            _shadowTablesSubPanel.add(_timestampColumnTextField, 1, 0, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);
            _deleteSubPanel.add(_shadowTablesSubPanel, 0, 4, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            _logicalDeletesRadioButton = new SybRadioButton(Support
                    .getString("SYNCMODEL_WIZ_RADB_DELETES_LOGICAL"));
            _logicalDeletesMultiLineLabel = new SybMultiLineLabel(Support
                    .getString("SYNCMODEL_WIZ_SENT_DELETES_LOGICAL"));
            _deleteSubPanel.add(_logicalDeletesRadioButton, 0, 5, 0, 1, 0.0,
                    0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
            _deleteSubPanel.add(_logicalDeletesMultiLineLabel, 0, 6, 0, 1, 1.0,
                    0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {
                    _shadowTablesRadioButton, _logicalDeletesRadioButton });

            _shadowTablesSubPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_INDENT_NONE);
            _logicalColumnLabel = new SQLAnyLabel(Support
                    .getString("SYNCMODEL_WIZ_LBCM_DELETES_LOGICAL_COLUMN_NAME"));
            _logicalColumnTextField = new SQLAnyTextField();
            _logicalColumnLabel.setLabelFor(_logicalColumnTextField);
            _shadowTablesSubPanel.add(_logicalColumnLabel, 0, 0, 1, 1, 0.0,
                    0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);
            _shadowTablesSubPanel.add(_logicalColumnTextField, 1, 0, 0, 1, 1.0,
                    0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);
            _logicalDeletedValueLabel = new SQLAnyLabel(Support
                    .getString("SYNCMODEL_WIZ_LBCM_DELETES_LOGICAL_DELETED_VALUE"));
            _logicalDeletedValueTextField = new SQLAnyTextField(2);
            _logicalDeletedValueLabel
                    .setLabelFor(_logicalDeletedValueTextField);

            _shadowTablesSubPanel.add(_logicalDeletedValueLabel, 0, 1, 1, 1,
                    0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);
            _shadowTablesSubPanel.add(_logicalDeletedValueTextField, 1, 1, 0, 1,
                    0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);

            _logicalNonDeletedValueLabel = new SQLAnyLabel(Support
                    .getString("SYNCMODEL_WIZ_LBCM_DELETES_LOGICAL_EXISTING_VALUE"));
            _logicalNonDeletedValueTextField = new SQLAnyTextField(2);
            _logicalNonDeletedValueLabel
                    .setLabelFor(_logicalNonDeletedValueTextField);

            _shadowTablesSubPanel.add(_logicalNonDeletedValueLabel, 0, 2, 1, 1,
                    0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);
            _shadowTablesSubPanel.add(_logicalNonDeletedValueTextField, 1, 2, 0,
                    1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);

            _deleteSubPanel.add(_shadowTablesSubPanel, 0, 7, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            _panel.add(_deleteSubPanel, 1, 2, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            _panel.add(Box.createGlue(), 1, 3, 0, 1, 0.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE, 0, 0);
            init();
        }

        /**
         * Fill the controls from the sync settings, once.
         */
        @Override
        public void init() {
            if (_init)
                return;
            if (_syncSettings == null)
                return;
            DeleteTrackingMode deleteTrackingMode = _syncSettings
                    .getDeleteTrackingMode();
            if (!_syncSettings.getDownloadDeletes()) {
                _deleteNoRadioButton.setSelected(true);
                deleteTrackingMode = DeleteTrackingMode.NONE;
                _syncSettings.setDeleteTrackingMode(deleteTrackingMode);
            } else {
                _deleteYesRadioButton.setSelected(true);
                if (_downloadType == DownloadType.SNAPSHOT) {
                    deleteTrackingMode = DeleteTrackingMode.TRUNCATE;
                    _syncSettings.setDeleteTrackingMode(deleteTrackingMode);
                } else {
                    if (deleteTrackingMode == DeleteTrackingMode.LOGICAL)
                        _logicalDeletesRadioButton.setSelected(true);
                    else if ((_consolidatedDSchema.getFactory()
                            .getDatabaseKind() == DatabaseKind.IQ))
                        _logicalDeletesRadioButton.setSelected(true);
                    else
                        _shadowTablesRadioButton.setSelected(true);
                }
            }
            _timestampColumnTextField.setText(_syncSettings
                    .getDeleteTimestampColumn().getName());
            _logicalColumnTextField.setText(_syncSettings
                    .getDeleteTrackingColumn().getName());
            _logicalDeletedValueTextField.setText(_syncSettings
                    .getDeletedValue());
            _logicalNonDeletedValueTextField.setText(_syncSettings
                    .getNonDeletedValue());
            _deleteYesRadioButton.addItemListener(this);
            _deleteNoRadioButton.addItemListener(this);
            _shadowTablesRadioButton.addItemListener(this);
            _logicalDeletesRadioButton.addItemListener(this);

            _init = true;
        }

        /**
         * Enable/disable components.
         */
        @Override
        public void enableComponents() {
            boolean isSnapshot = (_downloadType == DownloadType.SNAPSHOT);
            _deleteSnapshotMultiLineLabel.setVisible(isSnapshot);
            _deleteSubPanel.setVisible(!isSnapshot);
            boolean triggersAvailable = true;
            DatabaseKind databaseKind = _consolidatedDSchema.getFactory()
                    .getDatabaseKind();
            if (databaseKind == DatabaseKind.IQ) {
                DTable[] tables = _consolidatedDSchema.getTables();
                for (DTable table : tables) {
                    if (!table.getTriggersUnavailable()) {
                        triggersAvailable = false;
                        break;
                    }
                }
            }
            boolean enabled = _deleteYesRadioButton.isSelected();
            boolean tablesEnabled = _shadowTablesRadioButton.isSelected();

            _deleteSnapshotMultiLineLabel.setEnabled(enabled);
            _shadowTablesRadioButton.setEnabled(enabled && triggersAvailable);
            _logicalDeletesRadioButton.setEnabled(enabled);
            _deleteTrackMultiLineLabel.setEnabled(enabled);
            _deleteTrackQuesMultiLineLabel.setEnabled(enabled);
            _shadowTablesMultiLineLabel.setEnabled(enabled && triggersAvailable);
            _logicalDeletesMultiLineLabel.setEnabled(enabled);
            _timestampColumnLabel.setEnabled(enabled && tablesEnabled
                    && triggersAvailable);
            _logicalColumnLabel.setEnabled(enabled && !tablesEnabled);
            _logicalDeletedValueLabel.setEnabled(enabled && !tablesEnabled);
            _logicalNonDeletedValueLabel.setEnabled(enabled && !tablesEnabled);
            _timestampColumnTextField.setEnabled(enabled && tablesEnabled
                    && triggersAvailable);
            _logicalColumnTextField.setEnabled(enabled && !tablesEnabled);
            _logicalDeletedValueTextField.setEnabled(enabled && !tablesEnabled);
            _logicalNonDeletedValueTextField.setEnabled(enabled
                    && !tablesEnabled);
        }

        /**
         * Verify input fields.
         */
        public boolean verify() {
            if (_deleteYesRadioButton.isSelected()
                    && (_downloadType != DownloadType.SNAPSHOT)) {
                if (_logicalDeletesRadioButton.isSelected()) {
                    if (_logicalColumnTextField.getText().trim().length() == 0) {
                        Support.showError(getJDialog(), Support
                                .getString("SYNCMODEL_ERRM_COLUMN_NAME_EMPTY"));
                        _logicalColumnTextField.requestFocusInWindow();
                        return false;
                    }
                    if (_logicalDeletedValueTextField.getText().trim().length() != 1) {
                        Support
                                .showError(
                                        getJDialog(),
                                        Support
                                                .getString("SYNCMODEL_ERRM_VALUE_NOT_SINGLE_CHARACTER"));
                        _logicalDeletedValueTextField.requestFocusInWindow();
                        return false;
                    }
                    if (_logicalNonDeletedValueTextField.getText().trim()
                            .length() != 1) {
                        Support
                                .showError(
                                        getJDialog(),
                                        Support
                                                .getString("SYNCMODEL_ERRM_VALUE_NOT_SINGLE_CHARACTER"));
                        _logicalNonDeletedValueTextField.requestFocusInWindow();
                        return false;
                    }
                    if (_logicalDeletedValueTextField.getText().trim()
                            .equalsIgnoreCase(
                                    _logicalNonDeletedValueTextField.getText()
                                            .trim())) {
                        Support
                                .showError(
                                        getJDialog(),
                                        Support
                                                .getString("SYNCMODEL_ERRM_SAME_VALUE_FOR_BOTH"));
                        _logicalDeletedValueTextField.requestFocusInWindow();
                        return false;
                    }
                } else {
                    if (_timestampColumnTextField.getText().trim().length() == 0) {
                        Support.showError(getJDialog(), Support
                                .getString("SYNCMODEL_ERRM_COLUMN_NAME_EMPTY"));
                        _timestampColumnTextField.requestFocusInWindow();
                        return false;
                    }
                }
            }
            return true;

        }

        /**
         * Deploy specified options.
         * 
         * @return true on success.
         */
        @Override
        public boolean deploy() {
            boolean downloadDeletes = true;
            DeleteTrackingMode deleteTrackingMode;
            if (_deleteNoRadioButton.isSelected()) {
                downloadDeletes = false;
                deleteTrackingMode = DeleteTrackingMode.NONE;
            } else if (_downloadType == DownloadType.SNAPSHOT) {
                deleteTrackingMode = DeleteTrackingMode.TRUNCATE;
            } else if (_logicalDeletesRadioButton.isSelected()) {
                deleteTrackingMode = DeleteTrackingMode.LOGICAL;
            } else {
                deleteTrackingMode = DeleteTrackingMode.SHADOW;
            }
            _syncSettings.setDownloadDeletes(downloadDeletes);
            _syncSettings.setDeleteTrackingMode(deleteTrackingMode);
            TableMapping[] tableMappings = _syncModel.getTableMappings();
            for (TableMapping tableMapping : tableMappings) {
                SyncSettings syncSettings = tableMapping.getSyncSettings();
                assert syncSettings != null;
                syncSettings.setDownloadDeletes(downloadDeletes);
                syncSettings.setDeleteTrackingMode(deleteTrackingMode);
            }
            if (deleteTrackingMode == DeleteTrackingMode.SHADOW) {
                DColumnReference columnRef = new DColumnReference(
                        _timestampColumnTextField.getText().trim());
                _syncSettings.setDeleteTimestampColumn(columnRef);
                TableMapping[] delTableMappings = _syncModel.getTableMappings();
                for (TableMapping tableMapping : delTableMappings) {
                    tableMapping.getSyncSettings().setDeleteTimestampColumn(
                            columnRef);
                }
            } else {
                String trackingColumn = _logicalColumnTextField.getText().trim();
                String deletedValue = _logicalDeletedValueTextField.getText()
                        .trim();
                String nonDeletedValue = _logicalNonDeletedValueTextField
                        .getText().trim();
                _syncSettings.setDeleteTrackingColumn(trackingColumn);
                _syncSettings.setDeletedValue(deletedValue);
                _syncSettings.setNonDeletedValue(nonDeletedValue);
                TableMapping[] logTableMappings = _syncModel.getTableMappings();
                for (TableMapping tableMapping : logTableMappings) {
                    SyncSettings syncSettings = tableMapping.getSyncSettings();
                    syncSettings.setDeleteTrackingColumn(trackingColumn);
                    syncSettings.setDeletedValue(deletedValue);
                    syncSettings.setNonDeletedValue(nonDeletedValue);
                }
            }
            return true;
        }

        /**
         * Show help for this page.
         * 
         * @param modal
         *            Passed on to the help display.
         */
        public void showHelp(boolean modal) {
            Support.showHelpIndex(
                    "HELP_ML_SYNCMODEL_WIZ_DOWNLOAD_DELETES", _dialogSupport,
                    modal);
        }

        /**
         * Release the resources used by this page.
         */
        @Override
        public void releaseResources() {
            _deleteYesRadioButton.removeItemListener(this);
            _deleteNoRadioButton.removeItemListener(this);
            _shadowTablesRadioButton.removeItemListener(this);
            _logicalDeletesRadioButton.removeItemListener(this);
            super.releaseResources();
        }

        /**
         * Event for the GUI components.
         * 
         * @param event
         *            Item event.
         */
        @Override
        public void itemStateChanged(ItemEvent event) {
            enableComponents();
        }
    }

}
