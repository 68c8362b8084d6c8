package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyEditor;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybRadioButton;
import ianywhere.ml.design.common.StatusCallback;
import ianywhere.ml.design.mapping.ColumnMapping;
import ianywhere.ml.design.mapping.ConflictDetection;
import ianywhere.ml.design.mapping.DownloadSubset;
import ianywhere.ml.design.mapping.SyncSettings;
import ianywhere.ml.design.mapping.TableMapping;
import ianywhere.ml.design.schema.DColumn;
import ianywhere.ml.design.schema.DColumnReference;
import ianywhere.ml.design.schema.DSchema;
import ianywhere.ml.design.schema.DTable;
import ianywhere.ml.design.schema.DTableReference;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;

/*
 * Wizard for creating synchronization models. Holds, among others, the pages
 * for the download subset and upload conflict detection.
 */
class SyncModelWizard extends SQLAnyBaseWizardDialogController
    implements StatusCallback {

    private SyncSettings      _syncSettings;

    // Schema of the consolidated database.
    private DSchema           _consolidatedDSchema;

    // Schema of the remote database.
    private DSchema           _remoteDSchema;

    // Mappings of the tables to synchronize.
    private TableMapping[]    _tableMappings;

    private DownloadSubset    _downloadSubset;

    private ConflictDetection _conflictDetection;

    // Indices of wizard pages.
    private int               _uploadConflictDetectionPageIndex;
    private int               _uploadConflictResolutionPageIndex;
    private int               _commentPageIndex;

    //-------------------------------------------------------------------------
    // Initializable
    //-------------------------------------------------------------------------

    private static interface Initializable {

        public void init(); // Initialize the page from the sync settings
    }

    private class SyncModelWizDownloadSubsetRemotePage
        extends SQLAnyBaseWizardPageController implements ItemListener, Initializable {

        private SybRadioButton _sameTableRadioButton;
        private SybRadioButton _joinedTableRadioButton;

        private SQLAnyComboBox _sameTableColumnComboBox;

        private SQLAnyComboBox _joinedTableComboBox;

        private SQLAnyComboBox _joinedTableColumnComboBox;
        private SQLAnyComboBox _joinedTableConditionLeftComboBox;
        private SQLAnyComboBox _joinedTableConditionRightComboBox;

        private SQLAnyLabel    _joinedTableConditionRightLabel;

        private void _updateJoinedTableConditionRightLabel() {

            _joinedTableConditionRightLabel.setText(((DTableReference) _joinedTableComboBox
                    .getSelectedUserData())
                    .getFullName());
        }

        public boolean verify() {
            if (_downloadSubset == DownloadSubset.REMOTE && _sameTableRadioButton.isSelected()) {
                DColumnReference columnRef = (DColumnReference) _sameTableColumnComboBox.getSelectedUserData();
                if (!columnRef.isColumnNameValid()) {
                    Support.showError(getJDialog(),
                            Support.getString("SYNCMODEL_ERRM_COLUMN_NAME_EMPTY"));
                    _sameTableColumnComboBox.requestFocusInWindow();
                    return false;
                }
            }

            return true;
        }

        @Override
        public boolean deploy() {
            if (_downloadSubset != DownloadSubset.REMOTE) {
                return true;
            }

            boolean join = _joinedTableRadioButton.isSelected();
            _syncSettings.setRemoteDownloadSubsetJoin(join);

            for (TableMapping tableMapping : _tableMappings) {
                assert (tableMapping.getSyncSettings() != null);
                tableMapping.getSyncSettings().setRemoteDownloadSubsetJoin(join);
            }

            if (!join) {

                DColumnReference remoteColumn = (DColumnReference) _sameTableColumnComboBox
                        .getSelectedUserData();
                for (TableMapping tableMapping : _tableMappings) {
                    DColumn consolidatedColumn = _consolidatedDSchema.findTable(
                            tableMapping.getConsolidatedTable()).findColumn(remoteColumn, false);
                    SyncSettings syncSettings = tableMapping.getSyncSettings();
                    if (consolidatedColumn != null) {
                        syncSettings.setRemoteDownloadSubsetNonJoinColumn(remoteColumn);
                        if (!consolidatedColumn.isPrimaryKey()) {
                            syncSettings.addShadowTableExtraColumn(remoteColumn);
                        }
                    } else {
                        syncSettings.setDownloadSubset(DownloadSubset.NONE);
                    }
                }

            } else {

                DTableReference joinTable = (DTableReference) _joinedTableComboBox
                        .getSelectedUserData();

                DColumnReference joinColumn = (DColumnReference) _joinedTableColumnComboBox
                        .getSelectedUserData();

                DColumnReference left = (DColumnReference) _joinedTableConditionLeftComboBox
                        .getSelectedUserData();

                DColumnReference right = (DColumnReference) _joinedTableConditionRightComboBox
                        .getSelectedUserData();

                _syncSettings.setRemoteDownloadSubsetJoinTable(joinTable);
                _syncSettings.setRemoteDownloadSubsetJoinColumn(joinColumn);
                _syncSettings.setRemoteDownloadSubsetJoinLeft(left);
                _syncSettings.setRemoteDownloadSubsetJoinRight(right);

                for (TableMapping tableMapping : _tableMappings) {

                    DTableReference consolidatedTableRef = tableMapping.getConsolidatedTable();
                    DTable consolidatedTable = _consolidatedDSchema
                            .findTable(consolidatedTableRef);

                    DColumn consolidatedColumn = consolidatedTable.findColumn(left, false);
                    SyncSettings syncSettings = tableMapping.getSyncSettings();

                    if (consolidatedColumn == null) {
                        syncSettings.setDownloadSubset(DownloadSubset.NONE);
                        syncSettings.setRemoteDownloadSubsetJoin(false);

                    } else if (consolidatedTableRef.equals(joinTable)) {

                        syncSettings.setRemoteDownloadSubsetJoin(false);

                        DColumn consJoinColumn = _consolidatedDSchema.findTable(
                                consolidatedTableRef).findColumn(joinColumn, false);

                        syncSettings.setRemoteDownloadSubsetNonJoinColumn(joinColumn);

                        if (!consJoinColumn.isPrimaryKey()) {
                            syncSettings.addShadowTableExtraColumn(joinColumn);
                        }

                    } else {

                        syncSettings.setRemoteDownloadSubsetJoinTable(joinTable);
                        syncSettings.setRemoteDownloadSubsetJoinColumn(joinColumn);
                        syncSettings.setRemoteDownloadSubsetJoinLeft(left);
                        syncSettings.setRemoteDownloadSubsetJoinRight(right);

                        if (!consolidatedColumn.isPrimaryKey()) {
                            syncSettings.addShadowTableExtraColumn(left);
                        }

                    }
                }

            }

            return true;
        }

        public void showHelp(boolean isTopic) {
            Support.showHelpIndex("HELP_ML_SYNCMODEL_WIZ_DOWNLOAD_SUBSET_REMOTE", _dialogSupport,
                    isTopic);
        }

        @Override
        public int onWizardNext() {
            if (super.onWizardNext() == -1) {
                return -1;
            }
            return _uploadConflictDetectionPageIndex;
        }

        @Override
        public void releaseResources() {
            _sameTableRadioButton.removeItemListener(this);
            _joinedTableRadioButton.removeItemListener(this);
            _joinedTableComboBox.removeItemListener(this);

            super.releaseResources();
        }

        @Override
        public void itemStateChanged(ItemEvent event) {
            Object source = event.getSource();
            if (source == _joinedTableComboBox) {
                _populateJoinedTableColumnComboBoxes();
                _updateJoinedTableConditionRightLabel();

            } else {
                enableComponents();
            }
        }
    }

    private class SyncModelWizDownloadSubsetCustomPage
        extends SQLAnyBaseWizardPageController implements Initializable {

        private boolean             _init;

        private SQLAnyTextField     _customTablesTextField;
        private SQLAnyEditor        _customExpressionEditor;

        private SybMultiLineLabel   _customMultiLineLabel;

        private SQLAnyLabel         _customTablesLabel;
        private SQLAnyLabel         _customExpressionLabel;

        private SyncModelWizDownloadSubsetCustomPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, MLPluginImageConstants.ICON_SYNCMODEL_WIZ, Support
                    .getString("SYNCMODEL_WIZ_WIZT_DOWNLOAD_SUBSET_CUSTOM"), Support
                    .getString("SYNCMODEL_WIZ_WIZD_DOWNLOAD_SUBSET_CUSTOM"),
                    16777312);

            _customMultiLineLabel = new SybMultiLineLabel(Support
                            .getString("SYNCMODEL_WIZ_SENT_SUBSET_CUSTOM"));

            _panel.add(_customMultiLineLabel, 1, 0, 0, 1, 1.0, 0.0, 17,
                    2, SQLAnyPanelConstants.INSETS, 0, 0);

            _customTablesLabel = new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_LBCM_SUBSET_CUSTOM_SQL_TABLES"));
            _customTablesTextField = new SQLAnyTextField();
            _customTablesLabel.setLabelFor(_customTablesTextField);

            _panel.add(_customTablesLabel, 1, 1, 1, 1, 0.0, 0.0, 17,
                    0, SQLAnyPanelConstants.INSETS, 0, 0);

            _panel.add(_customTablesTextField, 1, 2, 0, 1, 1.0, 0.0, 17,
                    2, SQLAnyPanelConstants.INSETS, 0, 0);

            _customExpressionLabel = new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_LBCM_SUBSET_CUSTOM_SQL_EXPRESSION"));
            _customExpressionEditor = new SQLAnyEditor();
            _customExpressionLabel.setLabelFor(_customExpressionEditor);

            _panel.add(_customExpressionLabel, 1, 3, 1, 1, 0.0, 0.0, 17,
                    0, SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_customExpressionEditor.getScrollPane(), 1, 4, 0, 1, 1.0, 1.0,
                    17, 1,
                    SQLAnyPanelConstants.INSETS, 0, 0);

            init();
        }

        @Override
        public void init() {
            if (_init)
                return;
            if (_syncSettings == null)
                return;

            _customTablesTextField.setText(_syncSettings.getCustomDownloadSubsetTableList());
            _customExpressionEditor.setText(_syncSettings.getCustomDownloadSubsetWhereClauses());

            _init = true;
        }

        public boolean verify() {
            if (_downloadSubset == DownloadSubset.CUSTOM) {
                if (_customExpressionEditor.getText().trim().length() == 0) {
                    Support.showError(getJDialog(),
                            Support.getString("SYNCMODEL_ERRM_SQL_EXPRESSION_EMPTY"));
                    _customExpressionEditor.requestFocusInWindow();
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean deploy() {
            if (_downloadSubset != DownloadSubset.CUSTOM)
                return true;

            String tableList = _customTablesTextField.getText().trim();
            String sql = _customExpressionEditor.getText().trim();

            // Empty text is stored as null.
            if (tableList.length() == 0)
                tableList = null;
            if (sql.length() == 0)
                sql = null;

            _syncSettings.setCustomDownloadSubsetTableList(tableList);
            _syncSettings.setCustomDownloadSubsetWhereClauses(sql);

            SyncSettings syncSettings;
            for (TableMapping tableMapping : _tableMappings) {
                syncSettings = tableMapping.getSyncSettings();
                syncSettings.setCustomDownloadSubsetTableList(tableList);
                syncSettings.setCustomDownloadSubsetWhereClauses(sql);
            }

            return true;
        }

        @Override
        public void releaseResources() {
            _customExpressionEditor.destroy();
            super.releaseResources();
        }

        public void showHelp(boolean isTopic) {
            Support.showHelpIndex("HELP_ML_SYNCMODEL_WIZ_DOWNLOAD_SUBSET_CUSTOM", _dialogSupport,
                    isTopic);
        }

        @Override
        public int onWizardNext() {
            if (super.onWizardNext() == -1) {
                return -1;
            }
            return _uploadConflictDetectionPageIndex;
        }
    }

    private class SyncModelWizUploadConflictDetectionPage
        extends SQLAnyBaseWizardPageController implements Initializable {

        private boolean           _init;

        private SybRadioButton              _noDetectionRadioButton;
        private SybRadioButton              _rowDetectionRadioButton;
        private SybRadioButton              _columnDetectionRadioButton;

        private SybMultiLineLabel _conflictMultiLineLabel;

        private SybMultiLineLabel _conflictDetectQuesMultiLineLabel;

        private SybMultiLineLabel _noDetectionMultiLineLabel;
        private SybMultiLineLabel _rowDetectionMultiLineLabel;
        private SybMultiLineLabel _columnDetectionMultiLineLabel;
        private SybMultiLineLabel _columnDetectionNoteMultiLineLabel;

        private SyncModelWizUploadConflictDetectionPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, MLPluginImageConstants.ICON_SYNCMODEL_WIZ, Support
                    .getString("SYNCMODEL_WIZ_WIZT_UPLOAD_CONFLICT_DETECTION"), Support
                    .getString("SYNCMODEL_WIZ_WIZD_UPLOAD_CONFLICT_DETECTION"),
                    16777312);

            _conflictMultiLineLabel = new SybMultiLineLabel(Support
                            .getString("SYNCMODEL_WIZ_SENT_UPLOAD_CONFLICT"));

            _panel.add(_conflictMultiLineLabel, 1, 0, 0, 1, 1.0, 0.0, 17,
                    2, SQLAnyPanelConstants.INSETS, 0, 0);

            _conflictDetectQuesMultiLineLabel = new SybMultiLineLabel(Support
                            .getString("SYNCMODEL_WIZ_QUES_UPLOAD_CONFLICT"));

            _panel.add(_conflictDetectQuesMultiLineLabel, 1, 1, 0, 1, 1.0, 0.0,
                    17, 2,
                    SQLAnyPanelConstants.INSETS, 0, 0);

            _noDetectionRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_CONFLICT_NONE"));
            _noDetectionMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_CONFLICT_NONE"));

            _panel.add(_noDetectionRadioButton, 1, 2, 0, 1, 0.0, 0.0, 17,
                    0, SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
            _panel.add(_noDetectionMultiLineLabel, 1, 3, 0, 1, 1.0, 0.0, 17,
                    2, SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            _rowDetectionRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_CONFLICT_ROW_BASED"));
            _rowDetectionMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_CONFLICT_ROW_BASED"));

            _panel.add(_rowDetectionRadioButton, 1, 4, 0, 1, 0.0, 0.0, 17,
                    0, SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
            _panel.add(_rowDetectionMultiLineLabel, 1, 5, 0, 1, 1.0, 0.0, 17,
                    2, SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            _columnDetectionRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_CONFLICT_COLUMN_BASED"));
            _columnDetectionMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_CONFLICT_COLUMN_BASED"));
            _columnDetectionNoteMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_NOTE_CONFLICT_COLUMN_BASED"));
            _panel.add(_columnDetectionRadioButton, 1, 6, 0, 1, 0.0, 0.0,
                    17, 0,
                    SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
            _panel.add(_columnDetectionMultiLineLabel, 1, 7, 0, 1, 1.0, 0.0,
                    17, 2,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);
            _panel.add(_columnDetectionNoteMultiLineLabel, 1, 8, 0, 1, 1.0, 0.0,
                    17, 2,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{
                    _noDetectionRadioButton,
                    _rowDetectionRadioButton,
                    _columnDetectionRadioButton});

            _panel.add(Box.createGlue(), 1, 9, 0, 1, 0.0, 1.0, 10,
                    3, SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            init();

        }

        @Override
        public void init() {

            if (_init)
                return;
            if (_syncSettings == null) {
                return;
            }
            ConflictDetection conflictDetection = _syncSettings.getConflictDetection();

            if (conflictDetection == ConflictDetection.NONE) {
                _noDetectionRadioButton.setSelected(true);
            } else if (conflictDetection == ConflictDetection.ROW_BASED) {
                _rowDetectionRadioButton.setSelected(true);
            } else if (conflictDetection == ConflictDetection.COLUMN_BASED) {
                _columnDetectionRadioButton.setSelected(true);
            } else {
                throw new IllegalArgumentException();
            }

            _init = true;

        }

        public boolean verify() {
            if (_noDetectionRadioButton.isSelected()) {
                _conflictDetection = ConflictDetection.NONE;
            } else if (_rowDetectionRadioButton.isSelected()) {
                _conflictDetection = ConflictDetection.ROW_BASED;
            } else if (_columnDetectionRadioButton.isSelected()) {
                _conflictDetection = ConflictDetection.COLUMN_BASED;
            } else {
                throw new IllegalArgumentException();
            }

            return true;
        }

        @Override
        public boolean deploy() {

            _syncSettings.setConflictDetection(_conflictDetection);

            for (TableMapping tm : _tableMappings) {
                boolean userSpecified = false;
                if (_conflictDetection == ConflictDetection.COLUMN_BASED) {
                    // Look for long columns among the uploaded columns.
                    DTable remoteTable = _remoteDSchema.findTable(tm.getRemoteTable());
                    ColumnMapping[] cms = tm.getUploadMappings();
                    for (ColumnMapping cm : cms) {
                        if (remoteTable.findColumn(cm.getRemoteColumn(), false)
                                .getType().getType().isLong()) {
                            // A long column was found: use row-based detection for this table.
                            tm.getSyncSettings().setConflictDetection(ConflictDetection.ROW_BASED);
                            userSpecified = true;
                            break;
                        }
                    }
                }
                if (!userSpecified) {
                    tm.getSyncSettings().setConflictDetection(_conflictDetection);
                }
            }

            return true;
        }

        public void showHelp(boolean isTopic) {
            Support.showHelpIndex("HELP_ML_SYNCMODEL_WIZ_UPLOAD_CONFLICT_DETECTION", _dialogSupport,
                    isTopic);
        }

        @Override
        public int onWizardNext() {
            if (super.onWizardNext() == -1) {
                return -1;
            }
            int panelIndex;
            if (_noDetectionRadioButton.isSelected()) {
                panelIndex = _commentPageIndex;
            } else if (_rowDetectionRadioButton.isSelected()) {
                panelIndex = _uploadConflictResolutionPageIndex;
            } else if (_columnDetectionRadioButton.isSelected()) {
                panelIndex = _uploadConflictResolutionPageIndex;
            } else {
                assert (false) : "Unknown conflict detection option";
                panelIndex = -1;
            }
            return panelIndex;
        }
    }

}
