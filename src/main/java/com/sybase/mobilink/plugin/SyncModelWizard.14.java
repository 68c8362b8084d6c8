package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybRadioButton;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.common.StatusCallback;
import ianywhere.ml.design.mapping.ColumnMapping;
import ianywhere.ml.design.mapping.ConflictDetection;
import ianywhere.ml.design.mapping.ConflictResolution;
import ianywhere.ml.design.mapping.MappingDirection;
import ianywhere.ml.design.mapping.SyncSettings;
import ianywhere.ml.design.mapping.TableMapping;
import ianywhere.ml.design.schema.DColumn;
import ianywhere.ml.design.schema.DColumnReference;
import ianywhere.ml.design.schema.DSchema;
import ianywhere.ml.design.schema.DTable;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.TreeSet;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;

class SyncModelWizard extends SQLAnyBaseWizardDialogController
        implements StatusCallback {

    private DatabaseSyncModel _syncModel;
    private SyncSettings _syncSettings;
    private String _modelName;
    private DSchema _consolidatedDSchema;
    private DSchema _remoteDSchema;
    private TableMapping[] _tableMappings;
    private ConflictDetection _conflictDetection;
    private SQLAnyBaseWizardPageController _uploadConflictDetectionPage;

    private class SyncModelWizUploadConflictResolutionPage extends
            SQLAnyBaseWizardPageController implements ItemListener,
            Initializable {

        private SybRadioButton _consolidatedWinsRadioButton;
        private SybRadioButton _remoteWinsRadioButton;
        private SybRadioButton _timestampRadioButton;
        private SybRadioButton _customRadioButton;
        private SybMultiLineLabel _timestampMultiLineLabel;
        private SQLAnyLabel _timestampColumnLabel;
        private SQLAnyComboBox _timestampColumnComboBox;
        private SybMultiLineLabel _timestampNoteMultiLineLabel;
        private SybMultiLineLabel _conflictResolveQuesMultiLineLabel =
                new SybMultiLineLabel(
                        Support.getString("SYNCMODEL_WIZ_QUES_CONFLICT_RESOLVE"));
        private SybMultiLineLabel _consolidatedWinsMultiLineLabel;
        private SybMultiLineLabel _remoteWinsMultiLineLabel;
        private SybMultiLineLabel _customMultiLineLabel;
        private SQLAnyGridBagPanel _timestampSubPanel;
        private boolean _isTimestampColumn;
        private boolean _init;

        private SyncModelWizUploadConflictResolutionPage(
                SCDialogSupport dialogSupport) {
            super(
                    dialogSupport,
                    MLPluginImageConstants.ICON_SYNCMODEL_WIZ,
                    Support.getString("SYNCMODEL_WIZ_WIZT_UPLOAD_CONFLICT_RESOLUTION"),
                    Support.getString("SYNCMODEL_WIZ_WIZD_UPLOAD_CONFLICT_RESOLUTION"),
                    16777312);

            _panel.add(_conflictResolveQuesMultiLineLabel, 1, 0, 0, 1, 1, 0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS, 0, 0);

            _consolidatedWinsRadioButton =
                    new SybRadioButton(
                            Support.getString("SYNCMODEL_WIZ_RADB_RESOLVE_CONSOLIDATED_WINS"));
            _consolidatedWinsMultiLineLabel =
                    new SybMultiLineLabel(
                            Support.getString("SYNCMODEL_WIZ_SENT_RESOLVE_CONSOLIDATED_WINS"));
            _panel.add(_consolidatedWinsRadioButton, 1, 1, 0, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
            _panel.add(_consolidatedWinsMultiLineLabel, 1, 2, 0, 1, 1, 0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            _remoteWinsRadioButton =
                    new SybRadioButton(
                            Support.getString("SYNCMODEL_WIZ_RADB_RESOLVE_REMOTE_WINS"));
            _remoteWinsMultiLineLabel =
                    new SybMultiLineLabel(
                            Support.getString("SYNCMODEL_WIZ_SENT_RESOLVE_REMOTE_WINS"));
            _panel.add(_remoteWinsRadioButton, 1, 3, 0, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
            _panel.add(_remoteWinsMultiLineLabel, 1, 4, 0, 1, 1, 0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            _timestampRadioButton =
                    new SybRadioButton(
                            Support.getString("SYNCMODEL_WIZ_RADB_RESOLVE_TIMESTAMP"));
            _timestampMultiLineLabel =
                    new SybMultiLineLabel(
                            Support.getString("SYNCMODEL_WIZ_SENT_RESOLVE_TIMESTAMP"));
            _panel.add(_timestampRadioButton, 1, 6, 0, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
            _panel.add(_timestampMultiLineLabel, 1, 7, 0, 1, 1, 0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            _timestampSubPanel =
                    new SQLAnyGridBagPanel(
                            SQLAnyPanelConstants.INSETS_INDENT_NONE);
            _timestampColumnLabel =
                    new SQLAnyLabel(
                            Support.getString("SYNCMODEL_WIZ_LBCM_RESOLVE_TIMESTAMP_COLUMN"));

            _timestampColumnComboBox = new SQLAnyComboBox();

            _timestampColumnLabel.setLabelFor(_timestampColumnComboBox);

            _timestampSubPanel.add(_timestampColumnLabel, 0, 1, 1, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);

            _timestampSubPanel.add(_timestampColumnComboBox, 1, 1, 0, 1, 1, 0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);

            _timestampNoteMultiLineLabel =
                    new SybMultiLineLabel(
                            Support.getString("SYNCMODEL_WIZ_NOTE_RESOLVE_TIMESTAMP"));

            _timestampSubPanel.add(_timestampNoteMultiLineLabel, 0, 2, 0, 1, 1,
                    0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);

            _panel.add(_timestampSubPanel, 1, 8, 0, 1, 1, 0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            _customRadioButton =
                    new SybRadioButton(
                            Support.getString("SYNCMODEL_WIZ_RADB_RESOLVE_CUSTOM"));
            _customMultiLineLabel =
                    new SybMultiLineLabel(
                            Support.getString("SYNCMODEL_WIZ_SENT_RESOLVE_CUSTOM"));
            _panel.add(_customRadioButton, 1, 9, 0, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
            _panel.add(_customMultiLineLabel, 1, 10, 0, 1, 1, 0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {
                    _remoteWinsRadioButton, _consolidatedWinsRadioButton,
                    _timestampRadioButton, _customRadioButton });

            _panel.add(Box.createGlue(), 1, 11, 0, 1, 0, 1,
                    GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            init();

        }

        public void init() {
            if (_init) {
                return;
            }

            if (_syncSettings == null) {
                return;
            }

            ConflictResolution resolution =
                    _syncSettings.getConflictResolution();
            if (resolution == ConflictResolution.CONSOLIDATED) {
                _consolidatedWinsRadioButton.setSelected(true);
            } else if (resolution == ConflictResolution.REMOTE) {
                _remoteWinsRadioButton.setSelected(true);
            } else if (resolution == ConflictResolution.TIMESTAMP) {
                _timestampRadioButton.setSelected(true);
            } else if (resolution == ConflictResolution.CUSTOM) {
                _customRadioButton.setSelected(true);
            } else {
                throw new IllegalArgumentException();
            }

            _consolidatedWinsRadioButton.addItemListener(this);
            _remoteWinsRadioButton.addItemListener(this);
            _timestampRadioButton.addItemListener(this);
            _customRadioButton.addItemListener(this);

            _init = true;

        }

        public void enableComponents() {
            boolean timestampType = _timestampRadioButton.isSelected();
            _timestampRadioButton.setEnabled(_isTimestampColumn);
            _timestampMultiLineLabel.setEnabled(_isTimestampColumn);
            _timestampNoteMultiLineLabel.setEnabled(_isTimestampColumn);
            _timestampColumnLabel
                    .setEnabled(timestampType && _isTimestampColumn);
            _timestampColumnComboBox.setEnabled(timestampType
                    && _isTimestampColumn);
            if (timestampType && !_isTimestampColumn) {
                _consolidatedWinsRadioButton.setSelected(true);
            }
        }

        public void refresh() {
            _populateComboBox();
        }

        private void _populateComboBox() {
            TreeSet consolidatedColumns = new TreeSet();

            if (_tableMappings == null) {
                return;
            }

            String currentColumn =
                    _timestampColumnComboBox.getSelectedString();

            for (int i = 0; i < _tableMappings.length; ++i) {
                TableMapping tableMapping = _tableMappings[i];
                if (tableMapping.getDirection() == MappingDirection.BOTH
                        || tableMapping.getDirection() == MappingDirection.UPLOAD) {

                    DTable remoteTable =
                            _remoteDSchema.findTable(tableMapping.getRemoteTable());

                    DTable cTable =
                            _consolidatedDSchema.findTable(tableMapping.getConsolidatedTable());

                    for (DColumn cColumn : cTable.getColumns()) {

                        ColumnMapping mapping =
                                tableMapping.findMapping(cColumn.asColumnReference());

                        DColumn remoteColumn = null;
                        if (mapping != null && mapping.isEnabled()) {
                            remoteColumn =
                                    remoteTable.findColumn(
                                            mapping.getRemoteColumn(), false);
                        }

                        if (remoteColumn != null
                                && cColumn.getType().getType().isPeriod()) {

                            consolidatedColumns.add(new SQLAnyIconTextUserData(
                                    MLPluginImageConstants.ICON_CONSCOLUMN,
                                    SQLAnyUtils.buildNameWithOwner(
                                            cColumn.getName(),
                                            cColumn.getType().getTypeName()),
                                    cColumn.asColumnReference()));

                        }
                    }

                }
            }

            _timestampColumnComboBox
                    .setModel(new DefaultComboBoxModel(consolidatedColumns
                            .toArray()));

            _isTimestampColumn = !(consolidatedColumns.isEmpty());

            if (_isTimestampColumn && currentColumn != null
                    && currentColumn.length() > 0) {
                _timestampColumnComboBox.setSelectedItem(currentColumn);
            }

        }

        public boolean verify() {

            if (_conflictDetection != ConflictDetection.NONE) {

                if (_timestampRadioButton.isSelected()) {

                    DColumnReference columnRef =
                            (DColumnReference) _timestampColumnComboBox.getSelectedUserData();
                    if (columnRef == null) {

                        Support.showWarning(getJDialog(), Support
                                .getString("SYNCMODEL_WARN_TIMESTAMP_RESOLUTION_NOT_POSSIBLE"));
                        _conflictDetection = ConflictDetection.NONE;
                        _uploadConflictDetectionPage.deploy();

                        return true;

                    } else if (!columnRef.isColumnNameValid()) {
                        Support.showError(getJDialog(), Support
                                .getString("SYNCMODEL_ERRM_COLUMN_NAME_EMPTY"));
                        _timestampColumnComboBox.requestFocusInWindow();
                        return false;
                    }

                }

            }

            return true;

        }

        public boolean deploy() {

            DColumnReference timestampCol = null;

            if (_conflictDetection == ConflictDetection.NONE) {
                return true;
            }

            ConflictResolution conflictResolution = null;

            if (_consolidatedWinsRadioButton.isSelected()) {
                conflictResolution = ConflictResolution.CONSOLIDATED;
            } else if (_remoteWinsRadioButton.isSelected()) {
                conflictResolution = ConflictResolution.REMOTE;
            } else if (_timestampRadioButton.isSelected()) {
                conflictResolution = ConflictResolution.TIMESTAMP;
                timestampCol =
                        (DColumnReference) _timestampColumnComboBox.getSelectedUserData();
            } else if (_customRadioButton.isSelected()) {
                conflictResolution = ConflictResolution.CUSTOM;
            } else {
                throw new IllegalArgumentException();
            }

            _syncSettings.setConflictResolution(conflictResolution);

            for (int i = 0; i < _tableMappings.length; ++i) {

                TableMapping tableMapping = _tableMappings[i];
                SyncSettings syncSettings = tableMapping.getSyncSettings();

                if (conflictResolution == ConflictResolution.TIMESTAMP) {

                    DTable cTable =
                            _consolidatedDSchema.findTable(tableMapping.getConsolidatedTable());

                    boolean found = false;
                    ColumnMapping[] mappings = tableMapping.getMappings();
                    for (int j = 0; j < mappings.length; ++j) {

                        ColumnMapping mapping = mappings[j];
                        DColumnReference cColRef =
                                mapping.getConsolidatedColumn();

                        if (cColRef != null && cColRef.equals(timestampCol)) {
                            found = true;
                            break;
                        }

                    }

                    DColumn timestampColumn =
                            cTable.findColumn(timestampCol, false);

                    if (!found || !timestampColumn.getType().getType().isPeriod()) {
                        syncSettings
                                .setConflictDetection(ConflictDetection.NONE);
                    } else {
                        syncSettings.setConflictResolution(conflictResolution);
                        syncSettings.setTimestampConflictColumn(timestampCol);
                    }

                } else {
                    syncSettings.setConflictResolution(conflictResolution);
                }

            }
            return true;
        }

        public void showHelp(boolean modalHint) {
            Support.showHelpIndex(
                    "HELP_ML_SYNCMODEL_WIZ_UPLOAD_CONFLICT_RESOLUTION",
                    _dialogSupport, modalHint);
        }

        public void releaseResources() {
            _consolidatedWinsRadioButton.removeItemListener(this);
            _remoteWinsRadioButton.removeItemListener(this);
            _timestampRadioButton.removeItemListener(this);
            _customRadioButton.removeItemListener(this);
            super.releaseResources();
        }

        public void itemStateChanged(ItemEvent e) {
            enableComponents();
        }

    }

    private class SyncModelWizCommentPage extends SQLAnyBaseWizardPageController {

        private SQLAnyTextField _publicationTextField;
        private SQLAnyTextField _versionTextField;
        private SQLAnyTextArea _commentTextArea;
        private SybMultiLineLabel _publicationAndVersionTextMultiLineLabel =
                new SybMultiLineLabel(
                        Support.getString("SYNCMODEL_WIZ_SENT_PUBLICATION_AND_VERSION"));
        private SQLAnyLabel _publicationTextLabel;
        private SQLAnyLabel _versionTextLabel;
        private SQLAnyLabel _commentTextLabel;

        private SyncModelWizCommentPage(SCDialogSupport dialogSupport) {
            super(
                    dialogSupport,
                    MLPluginImageConstants.ICON_SYNCMODEL_WIZ,
                    Support.getString("SYNCMODEL_WIZ_WIZT_COMMENT"),
                    Support.getString("SYNCMODEL_WIZ_WIZD_COMMENT"),
                    16777312);

            _panel.add(_publicationAndVersionTextMultiLineLabel, 1, 0, 0, 1, 1,
                    0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS, 0, 0);

            _publicationTextField = new SQLAnyTextField();
            _publicationTextField
                    .setPreferredWidth(400);
            _publicationTextLabel =
                    new SQLAnyLabel(
                            Support.getString("SYNCMODEL_WIZ_QUEM_PUBLICATION_NAME"));
            _publicationTextLabel.setLabelFor(_publicationTextField);
            _panel.add(_publicationTextLabel, 1, 1, 0, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_publicationTextField, 1, 2, 0, 1, 1, 0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);

            _versionTextField = new SQLAnyTextField();
            _versionTextField
                    .setPreferredWidth(400);
            _versionTextLabel =
                    new SQLAnyLabel(
                            Support.getString("SYNCMODEL_WIZ_QUEM_VERSION_NAME"));
            _versionTextLabel.setLabelFor(_versionTextField);
            _panel.add(_versionTextLabel, 1, 3, 0, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_versionTextField, 1, 4, 0, 1, 1, 0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);

            _commentTextArea = new SQLAnyTextArea();
            _commentTextArea.getScrollPane().setPreferredSize(
                    new Dimension(
                            400, 100));
            _commentTextLabel =
                    new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_SNTM_COMMENT"));
            _commentTextLabel.setLabelFor(_commentTextArea);
            _panel.add(_commentTextLabel, 1, 5, 0, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_commentTextArea.getScrollPane(), 1, 6, 0, 1, 1, 1,
                    GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);
        }

        public void refresh() {
            _publicationTextField.setText(_modelName);
            _versionTextField.setText(_modelName);
        }

        public boolean verify() {

            if (_publicationTextField.getText().trim().length() == 0) {
                Support.showError(getJDialog(), Support
                        .getString("SYNCMODEL_ERRM_PUBLICATION_NAME_EMPTY"));
                _publicationTextField.requestFocusInWindow();
                return false;
            }

            if (_versionTextField.getText().trim().length() == 0) {
                Support.showError(getJDialog(), Support
                        .getString("SYNCMODEL_ERRM_SCRIPT_VERSION_EMPTY"));
                _versionTextField.requestFocusInWindow();
                return false;
            }

            return true;
        }

        public boolean deploy() {

            // set the publication name
            _syncModel.setPublicationName(_publicationTextField.getText()
                    .trim());

            // set the script version
            _syncModel.setScriptVersion(_versionTextField.getText().trim());

            // set the description/comment
            _syncModel.setDescription(_commentTextArea.getText());

            return true;
        }

        public void showHelp(boolean modalHint) {
            Support.showHelpIndex("HELP_ML_SYNCMODEL_WIZ_COMMENT",
                    _dialogSupport, modalHint);
        }

    }

    private interface Initializable {
        void init();
    }

}
