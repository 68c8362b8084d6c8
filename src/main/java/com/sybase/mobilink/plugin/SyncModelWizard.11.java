package com.sybase.mobilink.plugin;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybRadioButton;
import ianywhere.ml.design.common.StatusCallback;
import ianywhere.ml.design.mapping.DownloadSubset;
import ianywhere.ml.design.mapping.SyncSettings;
import ianywhere.ml.design.mapping.TableMapping;
import ianywhere.ml.design.schema.DColumn;
import ianywhere.ml.design.schema.DColumnName;
import ianywhere.ml.design.schema.DColumnReference;
import ianywhere.ml.design.schema.DSchema;
import ianywhere.ml.design.schema.DTable;
import ianywhere.ml.design.schema.DTableName;
import ianywhere.ml.design.schema.DTableReference;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.TreeSet;
import javax.swing.DefaultComboBoxModel;

class SyncModelWizard extends SQLAnyBaseWizardDialogController
  implements StatusCallback

{
  private SyncSettings _syncSettings;
  private DSchema _consolidatedDSchema;
  private TableMapping[] _tableMappings;
  private DownloadSubset _downloadSubset;
  private int _uploadConflictDetectionPageIndex;

  private class SyncModelWizDownloadSubsetUserPage
    extends SQLAnyBaseWizardPageController
    implements ItemListener, Initializable

  {
    private SybRadioButton _sameTableRadioButton;
    private SybRadioButton _joinedTableRadioButton;
    private SQLAnyComboBox _sameTableColumnComboBox;
    private SQLAnyComboBox _joinedTableComboBox;
    private SQLAnyComboBox _joinedTableColumnComboBox;
    private SQLAnyComboBox _joinedTableConditionLeftComboBox;
    private SQLAnyComboBox _joinedTableConditionRightComboBox;
    private SQLAnyLabel _sameTableColumnLabel;
    private SQLAnyLabel _joinedTableLabel;
    private SQLAnyLabel _joinedTableColumnLabel;
    private SQLAnyLabel _joinedTableConditionTDotLabel;
    private SQLAnyLabel _joinedTableConditionEqualsLabel;
    private SQLAnyLabel _joinedTableConditionRightLabel;
    private SQLAnyLabel _joinedTableConditionDotLabel;
    private SybMultiLineLabel _joinedTableConditionMultiLineLabel;
    private SybMultiLineLabel _joinedTableConditionNoteMultiLineLabel;
    private boolean _isSameTableColumn;
    private boolean _init;

    public void init() {
      if (_init)
        return;

      if (_syncSettings == null)
        return;

      // Set the radio buttons
      if (_syncSettings.isUserDownloadSubsetJoin())
        _joinedTableRadioButton.setSelected(true);
      else
        _sameTableRadioButton.setSelected(true);

      // Set the same table column combo box
      _sameTableColumnComboBox.setSelectedUserData(
        _syncSettings.getUserDownloadSubsetNonJoinColumn());

      DTableName joinedTableName
        = _syncSettings.getUserDownloadSubsetJoinTable();
      if (joinedTableName != null) {
        DTableReference joinedTableRef
          = joinedTableName.asTableReference();
        String tableName
          = SQLAnyUtils.buildNameWithOwner(
            joinedTableRef.getTableName(), joinedTableRef.getOwnerName());
        _joinedTableComboBox.addItem(tableName);
        _joinedTableComboBox.setSelectedItem(tableName);
      }

      DColumnName joinedTableColumnName
        = _syncSettings.getUserDownloadSubsetJoinColumn();
      if (joinedTableColumnName != null) {
        String columnName
          = joinedTableColumnName.asColumnReference().getName();
        _joinedTableColumnComboBox.addItem(columnName);
        _joinedTableColumnComboBox.setSelectedItem(columnName);
      }

      DColumnName joinLeft
        = _syncSettings.getUserDownloadSubsetJoinLeft();
      if (joinLeft != null) {
        String columnName = joinLeft.asColumnReference().getName();
        _joinedTableConditionLeftComboBox.addItem(columnName);
        _joinedTableConditionLeftComboBox.setSelectedItem(columnName);
      }

      DColumnName joinRight
        = _syncSettings.getUserDownloadSubsetJoinRight();
      if (joinRight != null) {
        String columnName = joinRight.asColumnReference().getName();
        _joinedTableConditionRightComboBox.addItem(columnName);
        _joinedTableConditionRightComboBox.setSelectedItem(columnName);
      }

      _sameTableRadioButton.addItemListener(this);
      _joinedTableRadioButton.addItemListener(this);
      _joinedTableComboBox.addItemListener(this);

      _init = true;
    }

    public void enableComponents() {
      boolean selectedSameTable
        = _sameTableRadioButton.isSelected();

      _sameTableRadioButton.setEnabled(_isSameTableColumn);
      _sameTableColumnLabel.setEnabled(
        selectedSameTable && _isSameTableColumn);
      _sameTableColumnComboBox.setEnabled(
        selectedSameTable && _isSameTableColumn);

      if (selectedSameTable && !_isSameTableColumn) {
        _joinedTableRadioButton.setSelected(true);
        selectedSameTable = false;
      }

      _joinedTableComboBox.setEnabled(!selectedSameTable);
      _joinedTableColumnComboBox.setEnabled(!selectedSameTable);
      _joinedTableConditionLeftComboBox.setEnabled(!selectedSameTable);
      _joinedTableConditionRightComboBox.setEnabled(!selectedSameTable);
      _joinedTableLabel.setEnabled(!selectedSameTable);
      _joinedTableColumnLabel.setEnabled(!selectedSameTable);
      _joinedTableConditionTDotLabel.setEnabled(!selectedSameTable);
      _joinedTableConditionEqualsLabel.setEnabled(!selectedSameTable);
      _joinedTableConditionRightLabel.setEnabled(!selectedSameTable);
      _joinedTableConditionDotLabel.setEnabled(!selectedSameTable);
      _joinedTableConditionMultiLineLabel.setEnabled(!selectedSameTable);
      _joinedTableConditionNoteMultiLineLabel.setEnabled(!selectedSameTable);
    }

    public void refresh() {
      _populateComboBox();
      _populateJoinedTablesComboBox();
      _populateJoinedTableColumnComboBoxes();
      _populateJoinConditionLeftComboBox();
      _updateJoinedTableConditionRightLabel();
    }

    private void _populateJoinedTablesComboBox() {
      String item = _joinedTableComboBox.getSelectedString();

      // Full path name is used for joined table.
      DTable[] tables = _consolidatedDSchema.getTables();
      int tableCount = tables.length;
      SQLAnyIconTextUserData objects[] = new SQLAnyIconTextUserData[tableCount];
      int size = tableCount;
      for (int index = 0; index < size; index++) {
        DTableReference tableRef = tables[index].asTableReference();
        String tableName
          = SQLAnyUtils.buildNameWithOwner(
            tableRef.getTableName(), tableRef.getOwnerName());
        objects[index]
          = new SQLAnyIconTextUserData(
            MLPluginImageConstants.ICON_CONSTABLE, tableName, tableRef);
      }
      _joinedTableComboBox.setModel(
                             new DefaultComboBoxModel<Object>(objects));

      if(item != null && item.length() > 0)
        _joinedTableComboBox.setSelectedItem(item);
    }

    private void _populateJoinedTableColumnComboBoxes() {
      DColumn[] columns = _findJoinedTableColumns();
      TreeSet<SQLAnyIconTextUserData> uniqueColumns
        = new TreeSet<SQLAnyIconTextUserData>();
      TreeSet<SQLAnyIconTextUserData> uniqueColumnsTR
        = new TreeSet<SQLAnyIconTextUserData>();

      String item = _joinedTableColumnComboBox.getSelectedString();
      String itemTR = _joinedTableConditionRightComboBox.getSelectedString();

      for (DColumn column : columns) {
        if (column.getType().getType().isSupportedForSubset())
          uniqueColumns.add(
            new SQLAnyIconTextUserData(
              (column.isPrimaryKey()
               ? MLPluginImageConstants.ICON_CONSPKEY
               : MLPluginImageConstants.ICON_CONSCOLUMN),
              SQLAnyUtils.buildNameWithOwner(
                column.getName(), column.getType().getTypeName()),
              column.asColumnReference()));
        uniqueColumnsTR.add(
          new SQLAnyIconTextUserData(
            (column.isPrimaryKey()
             ? MLPluginImageConstants.ICON_CONSPKEY
             : MLPluginImageConstants.ICON_CONSCOLUMN),
            SQLAnyUtils.buildNameWithOwner(
              column.getName(), column.getType().getTypeName()),
            column.asColumnReference()));
      }

      _joinedTableColumnComboBox.setModel(
        new DefaultComboBoxModel<Object>(uniqueColumns.toArray()));
      _joinedTableConditionRightComboBox.setModel(
        new DefaultComboBoxModel<Object>(uniqueColumnsTR.toArray()));

      if (item != null && item.length() > 0)
        _joinedTableColumnComboBox.setSelectedItem(item);

      if (itemTR != null && itemTR.length() > 0)
        _joinedTableConditionRightComboBox.setSelectedItem(itemTR);
    }

    private DColumn[] _findJoinedTableColumns() {
      DSchema schema = _consolidatedDSchema;

      DTableReference tableRef
        = (DTableReference)_joinedTableComboBox.getSelectedUserData();

      if (schema == null)
        return null;

      if (tableRef == null)
        return null;

      DTable table = schema.findTable(tableRef);
      if (table == null)
        return null;

      return (table.getColumns());
    }

    private void _populateComboBox() {
      // Sorted set of the columns to offer
      TreeSet<SQLAnyIconTextUserData> uniqueColumns
        = new TreeSet<SQLAnyIconTextUserData>();

      if (_tableMappings == null)
        return;

      String item = _sameTableColumnComboBox.getSelectedString();

      // Get the union of all columns for all the mapped tables
      for (TableMapping map : _tableMappings) {
        if (   map.getDirection()
            == ianywhere.ml.design.mapping.MappingDirection.BOTH
            || map.getDirection()
               == ianywhere.ml.design.mapping.MappingDirection.UPLOAD) {

          DTable table
            = _consolidatedDSchema.findTable(map.getConsolidatedTable());
          for (DColumn column : table.getColumns()) {
            if (column.getType().getType().isSupportedForSubset())
              uniqueColumns.add(
                new SQLAnyIconTextUserData(
                  MLPluginImageConstants.ICON_CONSCOLUMN,
                  SQLAnyUtils.buildNameWithOwner(
                    column.getName(), column.getType().getTypeName()),
                  column.asColumnReference()));
          }
        }
      }

      _sameTableColumnComboBox.setModel(
        new DefaultComboBoxModel<Object>(uniqueColumns.toArray()));

      _isSameTableColumn = !uniqueColumns.isEmpty();

      if (_isSameTableColumn && item != null && item.length() > 0)
        _sameTableColumnComboBox.setSelectedItem(item);
    }

    private void _populateJoinConditionLeftComboBox() {
      // Sorted set of the columns to offer
      TreeSet<SQLAnyIconTextUserData> uniqueColumns
        = new TreeSet<SQLAnyIconTextUserData>();

      if (_tableMappings == null)
        return;

      String item = _joinedTableConditionLeftComboBox.getSelectedString();

      // Get the union of all columns for all the mapped tables
      for (TableMapping map : _tableMappings) {
        if (   map.getDirection()
            == ianywhere.ml.design.mapping.MappingDirection.BOTH
            || map.getDirection()
               == ianywhere.ml.design.mapping.MappingDirection.DOWNLOAD) {

          DTable table
            = _consolidatedDSchema.findTable(map.getConsolidatedTable());
          for (DColumn column : table.getColumns())
            uniqueColumns.add(
              new SQLAnyIconTextUserData(
                MLPluginImageConstants.ICON_CONSCOLUMN,
                SQLAnyUtils.buildNameWithOwner(
                  column.getName(), column.getType().getTypeName()),
                column.asColumnReference()));
        }
      }
      _joinedTableConditionLeftComboBox.setModel(
        new DefaultComboBoxModel<Object>(uniqueColumns.toArray()));

      if (item != null && item.length() > 0)
        _joinedTableConditionLeftComboBox.setSelectedItem(item);

    }

    private void _updateJoinedTableConditionRightLabel() {
      DTableReference joinTable
        = (DTableReference)_joinedTableComboBox.getSelectedUserData();
      _joinedTableConditionRightLabel.setText(joinTable.getFullName());
    }

    public boolean verify() {
      if (   _downloadSubset == DownloadSubset.USER
          && _sameTableRadioButton.isSelected()) {
        DColumnReference columnRef
          = (DColumnReference)_sameTableColumnComboBox.getSelectedUserData();
        if (!columnRef.isColumnNameValid()) {
          Support.showError(getJDialog(),
                            Support.getString("SYNCMODEL_ERRM_COLUMN_NAME_EMPTY"));
          _sameTableColumnComboBox.requestFocusInWindow();
          return false;
        }
      }

      return true;
    }

    // Apply the settings to the sync settings.
    public boolean deploy() {
      if (_downloadSubset != DownloadSubset.USER)
        return true;

      boolean isJoinedTable
        = _joinedTableRadioButton.isSelected();

      _syncSettings.setUserDownloadSubsetJoin(isJoinedTable);
      for (TableMapping map : _tableMappings) {
        assert (map.getSyncSettings() != null);
        map.getSyncSettings().setUserDownloadSubsetJoin(isJoinedTable);
      }

      if (!isJoinedTable) {

        // Apply user input to syncSettings
        DColumnReference columnRef
          = (DColumnReference)_sameTableColumnComboBox.getSelectedUserData();
        for (TableMapping map : _tableMappings) {
          DColumn column
            = _consolidatedDSchema.findTable(map.getConsolidatedTable()).
              findColumn(columnRef, false);
          SyncSettings settings
            = map.getSyncSettings();

          if (column != null) {
            settings.setUserDownloadSubsetNonJoinColumn(columnRef);
            if (!column.isPrimaryKey())
              settings.addShadowTableExtraColumn(columnRef);
          } else
            settings.setDownloadSubset(DownloadSubset.NONE);
        }

      } else {

        DTableReference table
          = (DTableReference)_joinedTableComboBox.getSelectedUserData();
        DColumnReference joinedColumn
          = (DColumnReference)_joinedTableColumnComboBox.getSelectedUserData();
        DColumnReference colLeft
          = (DColumnReference)_joinedTableConditionLeftComboBox.getSelectedUserData();
        DColumnReference colRight
          = (DColumnReference)_joinedTableConditionRightComboBox.getSelectedUserData();

        // Apply user input to syncSettings
        _syncSettings.setUserDownloadSubsetJoinTable(table);
        _syncSettings.setUserDownloadSubsetJoinColumn(joinedColumn);
        _syncSettings.setUserDownloadSubsetJoinLeft(colLeft);
        _syncSettings.setUserDownloadSubsetJoinRight(colRight);

        for (TableMapping map : _tableMappings) {
          DTableReference consTable = map.getConsolidatedTable();
          DColumn column
            = _consolidatedDSchema.findTable(consTable).
              findColumn(colLeft, false);
          SyncSettings settings
            = map.getSyncSettings();

          if (column == null) {
            settings.setDownloadSubset(DownloadSubset.NONE);
            settings.setUserDownloadSubsetJoin(false);
            continue;
          }

          if (consTable.equals(table)) {
            settings.setUserDownloadSubsetJoin(false);
            DColumn joinedTableColumn
              = _consolidatedDSchema.findTable(consTable).findColumn(joinedColumn, false);
            settings.setUserDownloadSubsetNonJoinColumn(joinedColumn);
            if (!joinedTableColumn.isPrimaryKey())
              settings.addShadowTableExtraColumn(joinedColumn);
          } else {
            settings.setUserDownloadSubsetJoinTable(table);
            settings.setUserDownloadSubsetJoinColumn(joinedColumn);
            settings.setUserDownloadSubsetJoinLeft(colLeft);
            settings.setUserDownloadSubsetJoinRight(colRight);
            if (!column.isPrimaryKey())
              settings.addShadowTableExtraColumn(colLeft);
          }
        }

      }
      return true;
    }

    public void showHelp(boolean bool) {
      Support.showHelpIndex("HELP_ML_SYNCMODEL_WIZ_DOWNLOAD_SUBSET_USER",
                            _dialogSupport, bool);
    }

    public int onWizardNext() {
      int index = super.onWizardNext();
      if (index == -1)
        return -1;

      return _uploadConflictDetectionPageIndex;
    }

    public void releaseResources() {
      _sameTableRadioButton.removeItemListener(this);
      _joinedTableRadioButton.removeItemListener(this);
      _joinedTableComboBox.removeItemListener(this);

      super.releaseResources();
    }

    public void itemStateChanged(ItemEvent itemevent) {
      // A new joined table changes the columns on offer; the radio
      // buttons change which components are enabled.
      if (itemevent.getSource() == _joinedTableComboBox) {
        _populateJoinedTableColumnComboBoxes();
        _updateJoinedTableConditionRightLabel();
      } else
        enableComponents();
    }
  }

  private class SyncModelWizDownloadSubsetRemotePage
    extends SQLAnyBaseWizardPageController
    implements ItemListener, Initializable

  {
    private SybRadioButton _sameTableRadioButton;
    private SybRadioButton _joinedTableRadioButton;
    private SQLAnyLabel _sameTableColumnLabel;
    private SQLAnyComboBox _sameTableColumnComboBox;
    private SQLAnyComboBox _joinedTableColumnComboBox;
    private SQLAnyComboBox _joinedTableConditionLeftComboBox;
    private SQLAnyComboBox _joinedTableConditionRightComboBox;
    private SybMultiLineLabel _remoteQuesMultiLineLabel
      = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_QUES_SUBSET_REMOTE"));
    private SQLAnyLabel _joinedTableLabel;
    private SQLAnyComboBox _joinedTableComboBox;
    private SQLAnyLabel _joinedTableColumnLabel;
    private SQLAnyLabel _joinedTableConditionTDotLabel;
    private SQLAnyLabel _joinedTableConditionEqualsLabel;
    private SQLAnyLabel _joinedTableConditionRightLabel;
    private SQLAnyLabel _joinedTableConditionDotLabel;
    private SybMultiLineLabel _sameTableMultiLineLabel;
    private SybMultiLineLabel _sameTableNoteMultiLineLabel;
    private SybMultiLineLabel _joinedTableConditionMultiLineLabel;
    private SybMultiLineLabel _joinedTableConditionNoteMultiLineLabel;
    private SQLAnyGridBagPanel _conditionSubPanel;
    private boolean _isSameTableColumn;
    private boolean _init;
  }

  private interface Initializable

  {
    public void init();
  }

}
