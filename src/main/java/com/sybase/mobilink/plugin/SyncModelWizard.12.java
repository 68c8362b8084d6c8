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
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.DialogUtils;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybRadioButton;
import ianywhere.ml.design.common.StatusCallback;
import ianywhere.ml.design.mapping.MappingDirection;
import ianywhere.ml.design.mapping.SyncSettings;
import ianywhere.ml.design.mapping.TableMapping;
import ianywhere.ml.design.schema.DColumn;
import ianywhere.ml.design.schema.DColumnName;
import ianywhere.ml.design.schema.DSchema;
import ianywhere.ml.design.schema.DTable;
import ianywhere.ml.design.schema.DTableName;
import ianywhere.ml.design.schema.DTableReference;
import java.awt.GridBagConstraints;
import java.awt.event.ItemListener;
import java.util.TreeSet;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;

class SyncModelWizard extends SQLAnyBaseWizardDialogController implements StatusCallback {
    private SyncSettings _syncSettings;
    private DSchema _consolidatedDSchema;
    private TableMapping[] _tableMappings;

    private interface Initializable {
        void init();
    }

    private class SyncModelWizDownloadSubsetRemotePage extends SQLAnyBaseWizardPageController implements ItemListener,
            Initializable {
        private SybMultiLineLabel _remoteQuesMultiLineLabel;
        private SQLAnyGridBagPanel _conditionSubPanel;
        private SQLAnyLabel _sameTableColumnLabel;
        private SQLAnyLabel _joinedTableLabel;
        private SQLAnyLabel _joinedTableColumnLabel;
        private SQLAnyLabel _joinedTableConditionTDotLabel;
        private SQLAnyLabel _joinedTableConditionEqualsLabel;
        private SQLAnyLabel _joinedTableConditionRightLabel;
        private SQLAnyLabel _joinedTableConditionDotLabel;
        private SybMultiLineLabel _sameTableMultiLineLabel;
        private SybMultiLineLabel _sameTableNoteMultiLineLabel;
        private SybMultiLineLabel _joinedTableConditionMultiLineLabel;
        private SybMultiLineLabel _joinedTableConditionNoteMultiLineLabel;
        private SQLAnyComboBox _sameTableColumnComboBox;
        private SQLAnyComboBox _joinedTableComboBox;
        private SQLAnyComboBox _joinedTableColumnComboBox;
        private SQLAnyComboBox _joinedTableConditionLeftComboBox;
        private SQLAnyComboBox _joinedTableConditionRightComboBox;
        private SybRadioButton _sameTableRadioButton;
        private SybRadioButton _joinedTableRadioButton;
        private boolean _init;
        private boolean _isSameTableColumn;

        private SyncModelWizDownloadSubsetRemotePage(final SCDialogSupport scDialogSupport) {
            super(
                    scDialogSupport,
                    MLPluginImageConstants.ICON_SYNCMODEL_WIZ,
                    Support.getString("SYNCMODEL_WIZ_WIZT_DOWNLOAD_SUBSET_REMOTE"),
                    Support.getString("SYNCMODEL_WIZ_WIZD_DOWNLOAD_SUBSET_REMOTE"),
                    16777312);

            _remoteQuesMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_QUES_SUBSET_REMOTE"));

            _panel.add(_remoteQuesMultiLineLabel, 1, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS,
                    0, 0);
            //
            //same table radio button
            //
            _sameTableRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_SUBSET_REMOTE_SAME_TABLE"));
            _sameTableMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_SUBSET_REMOTE_SAME_TABLE"));

            _panel.add(_sameTableRadioButton, 1, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
            _panel.add(_sameTableMultiLineLabel, 1, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            //same table column
            _sameTableColumnLabel = new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_LBCM_SUBSET_REMOTE_SAME_COLUMN"));
            _sameTableColumnComboBox = new SQLAnyComboBox();
            _sameTableColumnLabel.setLabelFor(_sameTableColumnComboBox);
            _sameTableNoteMultiLineLabel =
                    new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_NOTE_SUBSET_REMOTE_SAME_TABLE"));

            _panel.add(_sameTableColumnLabel, 1, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);
            _panel.add(_sameTableColumnComboBox, 2, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);
            _panel.add(_sameTableNoteMultiLineLabel, 1, 4, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);
            //
            //joined table radio button
            //
            _joinedTableRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_SUBSET_REMOTE_JOINED_TABLE"));
            _panel.add(_joinedTableRadioButton, 1, 5, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS, 0, 0);

            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{_sameTableRadioButton,
                    _joinedTableRadioButton});

            //
            //joined table
            //
            _joinedTableLabel = new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_LBCM_SUBSET_REMOTE_TABLE_TO_JOIN"));
            _joinedTableComboBox = new SQLAnyComboBox();
            _joinedTableLabel.setLabelFor(_joinedTableComboBox);

            _panel.add(_joinedTableLabel, 1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);
            _panel.add(_joinedTableComboBox, 2, 6, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);

            //joined table column
            final String label = Support.getString("SYNCMODEL_WIZ_LBCM_SUBSET_REMOTE_COLUMN_TO_MATCH");
            _joinedTableColumnLabel = new SQLAnyLabel(label);
            _joinedTableColumnComboBox = new SQLAnyComboBox();
            _joinedTableColumnLabel.setLabelFor(_joinedTableColumnComboBox);

            _panel.add(_joinedTableColumnLabel, 1, 7, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);
            _panel.add(_joinedTableColumnComboBox, 2, 7, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);

            //joined table condition
            _joinedTableConditionMultiLineLabel =
                    new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENC_SUBSET_REMOTE_JOIN_CONDITION"));

            _panel.add(_joinedTableConditionMultiLineLabel, 1, 8, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT, 0,
                    0);

            //conditionSubPanel
            _conditionSubPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);

            _joinedTableConditionTDotLabel =
                    new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_LBLM_SUBSET_REMOTE_JOIN_CONDITION_T_DOT"));
            _joinedTableConditionLeftComboBox = new SQLAnyComboBox();
            _joinedTableConditionTDotLabel.setLabelFor(_joinedTableConditionLeftComboBox);

            _joinedTableConditionEqualsLabel =
                    new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_LABL_SUBSET_REMOTE_JOIN_CONDITION_EQUALS"));
            _joinedTableConditionRightLabel =
                    new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_LABL_SUBSET_REMOTE_JOIN_CONDITION_TABLE"));
            _joinedTableConditionDotLabel =
                    new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_LABL_SUBSET_REMOTE_JOIN_CONDITION_DOT"));
            _joinedTableConditionRightComboBox = new SQLAnyComboBox();
            DialogUtils.makeComponentsSameWidth(new SQLAnyComboBox[]{_joinedTableConditionLeftComboBox,
                    _joinedTableConditionRightComboBox});

            _conditionSubPanel
                    .add(_joinedTableConditionTDotLabel, 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                            SQLAnyPanelConstants.INSETS_INDENT_NONE, 0, 0);
            _conditionSubPanel.add(_joinedTableConditionLeftComboBox, 1, 1, 1, 1, 0.5, 0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE, 0,
                    0);
            _conditionSubPanel.add(_joinedTableConditionEqualsLabel, 2, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_NONE, 0,
                    0);
            _conditionSubPanel.add(_joinedTableConditionRightLabel, 3, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_NONE, 0,
                    0);
            _conditionSubPanel.add(_joinedTableConditionDotLabel, 4, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_NONE, 0,
                    0);
            _conditionSubPanel.add(_joinedTableConditionRightComboBox, 5, 1, 1, 1, 0.5, 0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE, 0,
                    0);

            _panel.add(_conditionSubPanel, 1, 9, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS_LAST, 0, 0);

            _joinedTableConditionNoteMultiLineLabel = new SybMultiLineLabel(
                    Support.getString("SYNCMODEL_WIZ_NOTE_SUBSET_REMOTE_JOIN_CONDITION"));

            _panel.add(_joinedTableConditionNoteMultiLineLabel, 1, 10, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST, 0,
                    0);

            _panel.add(Box.createGlue(), 1, 11, 0, 1, 0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            init();
        }

        @Override
        public void init() {
            if (_init) {
                return;
            }
            if (_syncSettings == null) {
                return;
            }

            if (_syncSettings.isRemoteDownloadSubsetJoin()) {
                _joinedTableRadioButton.setSelected(true);
            }
            else {
                _sameTableRadioButton.setSelected(true);
            }
            _sameTableColumnComboBox.setSelectedUserData(_syncSettings.getRemoteDownloadSubsetNonJoinColumn());

            final DTableName joinTableName = _syncSettings.getRemoteDownloadSubsetJoinTable();
            String joinTable;
            if (joinTableName != null) {
                final DTableReference temp = joinTableName.asTableReference();
                joinTable = SQLAnyUtils.buildNameWithOwner(temp.getTableName(), temp.getOwnerName());
                _joinedTableComboBox.addItem(joinTable);
                _joinedTableComboBox.setSelectedItem(joinTable);
            }

            final DColumnName joinColumnName = _syncSettings.getRemoteDownloadSubsetJoinColumn();
            if (joinColumnName != null) {
                String joinColumn = joinColumnName.asColumnReference().getName();
                _joinedTableColumnComboBox.addItem(joinColumn);
                _joinedTableColumnComboBox.setSelectedItem(joinColumn);
            }

            final DColumnName joinLeftName = _syncSettings.getRemoteDownloadSubsetJoinLeft();
            if (joinLeftName != null) {
                String joinLeft = joinLeftName.asColumnReference().getName();
                _joinedTableConditionLeftComboBox.addItem(joinLeft);
                _joinedTableConditionLeftComboBox.setSelectedItem(joinLeft);
            }

            final DColumnName joinRightName = _syncSettings.getRemoteDownloadSubsetJoinRight();
            if (joinRightName != null) {
                String joinRight = joinRightName.asColumnReference().getName();
                _joinedTableConditionRightComboBox.addItem(joinRight);
                _joinedTableConditionRightComboBox.setSelectedItem(joinRight);
            }

            _sameTableRadioButton.addItemListener(this);
            _joinedTableRadioButton.addItemListener(this);
            _joinedTableComboBox.addItemListener(this);
            _init = true;
        }

        @Override
        public void enableComponents() {
            boolean sameTableRadioSelected = _sameTableRadioButton.isSelected();

            _sameTableRadioButton.setEnabled(_isSameTableColumn);

            _sameTableColumnLabel.setEnabled(sameTableRadioSelected && _isSameTableColumn);
            _sameTableColumnComboBox.setEnabled(sameTableRadioSelected && _isSameTableColumn);

            //if there are no same table selected possibilities,
            // force join table option if necessary
            if (sameTableRadioSelected && !_isSameTableColumn) {
                _joinedTableRadioButton.setSelected(true);
                //need to enable join table option
                sameTableRadioSelected = false;
            }

            _joinedTableComboBox.setEnabled(!sameTableRadioSelected);
            _joinedTableColumnComboBox.setEnabled(!sameTableRadioSelected);
            _joinedTableConditionLeftComboBox.setEnabled(!sameTableRadioSelected);
            _joinedTableConditionRightComboBox.setEnabled(!sameTableRadioSelected);

            _joinedTableLabel.setEnabled(!sameTableRadioSelected);
            _joinedTableColumnLabel.setEnabled(!sameTableRadioSelected);
            _joinedTableConditionTDotLabel.setEnabled(!sameTableRadioSelected);
            _joinedTableConditionEqualsLabel.setEnabled(!sameTableRadioSelected);
            _joinedTableConditionRightLabel.setEnabled(!sameTableRadioSelected);
            _joinedTableConditionDotLabel.setEnabled(!sameTableRadioSelected);
            _joinedTableConditionMultiLineLabel.setEnabled(!sameTableRadioSelected);
            _joinedTableConditionNoteMultiLineLabel.setEnabled(!sameTableRadioSelected);
        }

        @Override
        public void refresh() {

            _populateComboBox();
            _populateJoinedTablesComboBox();
            _populateJoinedTableColumnComboBoxes();
            _populateJoinConditionLeftComboBox();

            //need to refresh special condition right combobox label
            _updateJoinedTableConditionRightLabel();
        }

        private void _populateJoinedTablesComboBox() {
            final String selectedTableName = _joinedTableComboBox.getSelectedString();

            final DTable[] tables = _consolidatedDSchema.getTables();
            final SQLAnyIconTextUserData[] data = new SQLAnyIconTextUserData[tables.length];
            int i = 0;

            for (final DTable element : tables) {
                final DTableReference column = element.asTableReference();
                data[i++] = new SQLAnyIconTextUserData(MLPluginImageConstants.ICON_CONSTABLE,
                        SQLAnyUtils.buildNameWithOwner(column.getTableName(), column.getOwnerName()), column);
            }
            _joinedTableComboBox.setModel(new DefaultComboBoxModel<>(data));

            if (selectedTableName != null && selectedTableName.length() > 0) {
                _joinedTableComboBox.setSelectedItem(selectedTableName);
            }
        }

        private void _populateJoinedTableColumnComboBoxes() {
            final DColumn[] columns = _findJoinedTableColumns();
            final TreeSet<SQLAnyIconTextUserData> joinTableColumns = new TreeSet<>();
            final TreeSet<SQLAnyIconTextUserData> joinTableRightColumns = new TreeSet<>();
            final String selectedTableColumn = _joinedTableColumnComboBox.getSelectedString();
            final String selectedJoinCondition = _joinedTableConditionRightComboBox.getSelectedString();

            //populate table columns; no joined table means no columns
            if (columns != null) {
                for (final DColumn column : columns) {
                    //filter out not supported columns
                    if (column.getType().getType().isSupportedForSubset()) {
                        joinTableColumns.add(new SQLAnyIconTextUserData(
                                column.isPrimaryKey() ? MLPluginImageConstants.ICON_CONSPKEY
                                        : MLPluginImageConstants.ICON_CONSCOLUMN,
                                SQLAnyUtils.buildNameWithOwner(column.getName(), column.getType().getTypeName()), column
                                        .asColumnReference()));
                    }
                    joinTableRightColumns.add(new SQLAnyIconTextUserData(
                            column.isPrimaryKey() ? MLPluginImageConstants.ICON_CONSPKEY
                                    : MLPluginImageConstants.ICON_CONSCOLUMN,
                            SQLAnyUtils.buildNameWithOwner(column.getName(), column.getType().getTypeName()), column
                                    .asColumnReference()));
                }
            }

            _joinedTableColumnComboBox.setModel(new DefaultComboBoxModel<>(joinTableColumns.toArray()));
            _joinedTableConditionRightComboBox.setModel(new DefaultComboBoxModel<>(joinTableRightColumns.toArray()));

            if (selectedTableColumn != null && selectedTableColumn.length() > 0) {
                _joinedTableColumnComboBox.setSelectedItem(selectedTableColumn);
            }

            if (selectedJoinCondition != null && selectedJoinCondition.length() > 0) {
                _joinedTableConditionRightComboBox.setSelectedItem(selectedJoinCondition);
            }

        }

        private DColumn[] _findJoinedTableColumns() {
            final DSchema consolidatedDSchema = _consolidatedDSchema;
            final DTableReference reference = (DTableReference) _joinedTableComboBox.getSelectedUserData();
            if (consolidatedDSchema == null) {
                return null;
            }
            if (reference == null) {
                return null;
            }
            final DTable table = consolidatedDSchema.findTable(reference);
            if (table == null) {
                return null;
            }
            return table.getColumns();
        }

        private void _populateComboBox() {
            final TreeSet<SQLAnyIconTextUserData> theList = new TreeSet<>();
            if (_tableMappings == null) {
                return;
            }
            final String selectedColumnName = _sameTableColumnComboBox.getSelectedString();

            for (final TableMapping tableMapping : _tableMappings) {

                //upload direction
                if (tableMapping.getDirection() == MappingDirection.BOTH
                        || tableMapping.getDirection() == MappingDirection.UPLOAD) {
                    final DTable table = _consolidatedDSchema.findTable(tableMapping.getConsolidatedTable());

                    for (final DColumn column : table.getColumns()) {
                        //filter out not supported columns
                        if (column.getType().getType().isSupportedForSubset()) {
                            theList.add(new SQLAnyIconTextUserData(MLPluginImageConstants.ICON_CONSCOLUMN,
                                    SQLAnyUtils.buildNameWithOwner(column.getName(), column.getType().getTypeName()),
                                    column.asColumnReference()));
                        }
                    }
                }
            }

            _sameTableColumnComboBox.setModel(new DefaultComboBoxModel<>(theList.toArray()));
            _isSameTableColumn = !theList.isEmpty();

            if (_isSameTableColumn && selectedColumnName != null && selectedColumnName.length() > 0) {
                _sameTableColumnComboBox.setSelectedItem(selectedColumnName);
            }
        }

        private void _populateJoinConditionLeftComboBox() {
            final TreeSet<SQLAnyIconTextUserData> theList = new TreeSet<>();
            if (_tableMappings == null) {
                return;
            }
            final String selectedColumnName = _joinedTableConditionLeftComboBox.getSelectedString();

            for (final TableMapping tableMapping : _tableMappings) {

                //download direction
                if (tableMapping.getDirection() == MappingDirection.BOTH
                        || tableMapping.getDirection() == MappingDirection.DOWNLOAD) {
                    final DTable table = _consolidatedDSchema.findTable(tableMapping.getConsolidatedTable());

                    for (final DColumn column : table.getColumns()) {
                        theList.add(new SQLAnyIconTextUserData(MLPluginImageConstants.ICON_CONSCOLUMN,
                                SQLAnyUtils.buildNameWithOwner(column.getName(), column.getType().getTypeName()),
                                column.asColumnReference()));
                    }
                }
            }

            _joinedTableConditionLeftComboBox.setModel(new DefaultComboBoxModel<>(theList.toArray()));

            if (selectedColumnName != null && selectedColumnName.length() > 0) {
                _joinedTableConditionLeftComboBox.setSelectedItem(selectedColumnName);
            }
        }

    }

}
