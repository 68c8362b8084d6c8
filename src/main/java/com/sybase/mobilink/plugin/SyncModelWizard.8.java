package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybRadioButton;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.common.StatusCallback;
import ianywhere.ml.design.jdbc.DatabaseKind;
import ianywhere.ml.design.mapping.DownloadType;
import ianywhere.ml.design.mapping.SyncSettings;
import ianywhere.ml.design.mapping.TableMapping;
import ianywhere.ml.design.schema.DColumnReference;
import ianywhere.ml.design.schema.DSchema;
import ianywhere.ml.design.schema.DTable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;

class SyncModelWizard extends SQLAnyBaseWizardDialogController implements StatusCallback
{
    private DatabaseSyncModel _syncModel;
    private SyncSettings _syncSettings;
    private DSchema _consolidatedDSchema;
    private DownloadType _downloadType;



    private static interface Initializable
    {
        public abstract void init();
    }

    private class SyncModelWizDownloadTypeTimestampPage extends SQLAnyBaseWizardPageController
        implements Initializable, ItemListener {

        private boolean _init;
        private SybRadioButton _timestampShadowRadioButton;
        private SybRadioButton _timestampColumnRadioButton;
        private SQLAnyLabel _timestampColumnLabel;
        private SQLAnyTextField _timestampColumnTextField;
        private SybCheckBox _timestampUseColumnDefaultCheckBox;
        private SybMultiLineLabel _timestampShadowDescMultiLineLabel;
        private SybMultiLineLabel _timestampColumnDescMultiLineLabel;
        private SybMultiLineLabel _timestampOptionsMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_TIMESTAMP_OPTIONS"));

        private SyncModelWizDownloadTypeTimestampPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport, MLPluginImageConstants.ICON_SYNCMODEL_WIZ, Support.getString("SYNCMODEL_WIZ_WIZT_DOWNLOAD_TYPE_TIMESTAMP"), Support.getString("SYNCMODEL_WIZ_WIZD_DOWNLOAD_TYPE_TIMESTAMP"), 16777312);
            _panel.add(_timestampOptionsMultiLineLabel, 0, 0, 0, 1, 1.0D, 0.0D, 17, 2, SQLAnyPanelConstants.INSETS, 0, 0);
            _timestampColumnLabel = new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_LBCM_TIMESTAMP_COLUMN_NAME"));
            _timestampColumnTextField = new SQLAnyTextField();
            _timestampColumnLabel.setLabelFor(_timestampColumnTextField);
            _panel.add(_timestampColumnLabel, 0, 1, 1, 1, 0.0D, 0.0D, 17, 0, SQLAnyPanelConstants.INSETS_LAST, 0, 0);
            _panel.add(_timestampColumnTextField, 1, 1, 0, 1, 1.0D, 0.0D, 17, 2, SQLAnyPanelConstants.INSETS_LAST, 0, 0);
            _timestampColumnRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_USE_TIMESTAMP_COLUMNS"));
            _timestampColumnDescMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_USE_TIMESTAMP_COLUMNS"));
            _panel.add(_timestampColumnRadioButton, 0, 2, 0, 1, 0.0D, 0.0D, 17, 0, SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
            _panel.add(_timestampColumnDescMultiLineLabel, 0, 3, 0, 1, 1.0D, 0.0D, 17, 2, SQLAnyPanelConstants.INSETS_INDENT_MIDDLE, 0, 0);
            _timestampUseColumnDefaultCheckBox = new SybCheckBox(Support.getString("SYNCMODEL_WIZ_CHKB_USE_COLUMN_DEFAULT"));
            _timestampUseColumnDefaultCheckBox.setSelected(false);
            _panel.add(_timestampUseColumnDefaultCheckBox, 0, 4, 0, 1, 1.0D, 0.0D, 17, 2, SQLAnyPanelConstants.INSETS_INDENT_MIDDLE, 0, 0);
            _timestampShadowRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_USE_SHADOW_TABLES"));
            _timestampShadowDescMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_USE_SHADOW_TABLES"));
            _panel.add(_timestampShadowRadioButton, 0, 5, 0, 1, 0.0D, 0.0D, 17, 0, SQLAnyPanelConstants.INSETS_MIDDLE, 0, 0);
            _panel.add(_timestampShadowDescMultiLineLabel, 0, 6, 0, 1, 1.0D, 0.0D, 17, 2, SQLAnyPanelConstants.INSETS_INDENT_MIDDLE, 0, 0);
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {
                _timestampColumnRadioButton, _timestampShadowRadioButton
            });
            _panel.add(Box.createGlue(), 1, 9, 0, 1, 0.0D, 1.0D, 10, 3, SQLAnyPanelConstants.INSETS_NONE, 0, 0);
            init();
        }

        @Override
        public void init()
        {
            if(_init)
            {
                return;
            }
            if(_syncSettings == null)
            {
                return;
            }
            _timestampColumnTextField.setText(_syncSettings.getDownloadTimestampColumn().getName());
            if(_syncSettings.isDownloadTimestampFromShadowTable())
            {
                _timestampShadowRadioButton.setSelected(true);
            } else
            {
                _timestampColumnRadioButton.setSelected(true);
            }
            DatabaseKind databaseKind = _consolidatedDSchema.getFactory().getDatabaseKind();
            if(databaseKind != DatabaseKind.ASE && databaseKind != DatabaseKind.MSS && databaseKind != DatabaseKind.ORA)
            {
                if(databaseKind == DatabaseKind.IQ)
                {
                    // For IQ, shadow tables stay enabled only when every table has its triggers unavailable
                    boolean allTriggersUnavailable = true;
                    DTable[] tables = _consolidatedDSchema.getTables();
                    for(DTable table : tables)
                    {
                        if(!table.getTriggersUnavailable())
                        {
                            allTriggersUnavailable = false;
                            break;
                        }
                    }
                    _timestampUseColumnDefaultCheckBox.setSelected(true);
                    _timestampShadowRadioButton.setEnabled(allTriggersUnavailable);
                    _timestampShadowDescMultiLineLabel.setEnabled(allTriggersUnavailable);
                } else
                if(databaseKind == DatabaseKind.SA)
                {
                    _timestampUseColumnDefaultCheckBox.setSelected(true);
                }
            } else
            {
                _timestampUseColumnDefaultCheckBox.setEnabled(false);
            }
            _timestampColumnRadioButton.addItemListener(this);
            _timestampUseColumnDefaultCheckBox.addItemListener(this);
            _timestampShadowRadioButton.addItemListener(this);
            _init = true;
        }

        public boolean verify()
        {
            if(_downloadType == DownloadType.TIMESTAMP && _timestampColumnTextField.getText().trim().length() == 0)
            {
                Support.showError(getJDialog(), Support.getString("SYNCMODEL_ERRM_COLUMN_NAME_EMPTY"));
                _timestampColumnTextField.requestFocusInWindow();
                return false;
            }
            return true;
        }

        @Override
        public boolean deploy()
        {
            TableMapping[] tableMappings = _syncModel.getTableMappings();
            if(_downloadType == DownloadType.TIMESTAMP)
            {
                DColumnReference reference = new DColumnReference(_timestampColumnTextField.getText().trim());
                boolean selected = _timestampShadowRadioButton.isSelected();
                _syncSettings.setDownloadTimestampColumn(reference);
                _syncSettings.setDownloadTimestampFromShadowTable(selected);
                TableMapping[] mappings = tableMappings;
                for(TableMapping mapping : mappings)
                {
                    SyncSettings syncSettings = mapping.getSyncSettings();
                    syncSettings.setDownloadTimestampColumn(reference);
                    syncSettings.setDownloadTimestampUseColumnDefault(_timestampUseColumnDefaultCheckBox.isSelected());
                    syncSettings.setDownloadTimestampFromShadowTable(selected);
                }
            }
            return true;
        }

        public void showHelp(boolean flag)
        {
            Support.showHelpIndex("HELP_ML_SYNCMODEL_WIZ_DOWNLOAD_TYPE_TIMESTAMP", _dialogSupport, flag);
        }

        @Override
        public void releaseResources()
        {
            _timestampColumnRadioButton.removeItemListener(this);
            _timestampUseColumnDefaultCheckBox.removeItemListener(this);
            _timestampShadowRadioButton.removeItemListener(this);
            super.releaseResources();
        }

        @Override
        public void itemStateChanged(ItemEvent event)
        {
            DatabaseKind databaseKind = _consolidatedDSchema.getFactory().getDatabaseKind();
            if(event.getSource() == _timestampColumnRadioButton && (databaseKind == DatabaseKind.SA || databaseKind == DatabaseKind.IQ || databaseKind == DatabaseKind.DB2 || databaseKind == DatabaseKind.MYS))
            {
                _timestampUseColumnDefaultCheckBox.setEnabled(true);
            } else
            if(event.getSource() == _timestampShadowRadioButton)
            {
                _timestampUseColumnDefaultCheckBox.setEnabled(false);
            }
            if(event.getSource() == _timestampUseColumnDefaultCheckBox && databaseKind == DatabaseKind.IQ && !_timestampUseColumnDefaultCheckBox.isSelected())
            {
                Support.showWarning(getJDialog(), Support.getString("SYNCMODEL_WARN_COLUMN_DEFAULT_CHKB_IQ"));
                _timestampUseColumnDefaultCheckBox.setSelected(true);
            }
        }
    }

        private class SyncModelWizDownloadDeletesPage extends SQLAnyBaseWizardPageController
        implements ItemListener, Initializable {

        private boolean _init;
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
        private SybMultiLineLabel _deleteQuesMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_QUES_DOWNLOAD_DELETES"));
    }


}
