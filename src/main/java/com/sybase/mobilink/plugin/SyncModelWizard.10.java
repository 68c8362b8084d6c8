package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.DialogUtils;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybRadioButton;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.common.StatusCallback;
import ianywhere.ml.design.mapping.DownloadSubset;
import ianywhere.ml.design.mapping.SyncSettings;
import ianywhere.ml.design.mapping.TableMapping;
import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;

class SyncModelWizard extends SQLAnyBaseWizardDialogController implements StatusCallback
{

    private DatabaseSyncModel _syncModel;
    private SyncSettings _syncSettings;
    private int _downloadSubsetUserPageIndex;
    private int _downloadSubsetRemotePageIndex;
    private int _downloadSubsetCustomPageIndex;
    private int _uploadConflictDetectionPageIndex;
    private DownloadSubset _downloadSubset;

    private interface Initializable
    {
        public void init();
    }

    private class SyncModelWizDownloadSubsetPage
        extends SQLAnyBaseWizardPageController
        implements ItemListener,
                   Initializable
    {

        private boolean _init;
        private SybRadioButton _sameRadioButton;
        private SybRadioButton _subsetRadioButton;
        private SQLAnyGridBagPanel _subsetSubPanel;
        private SybRadioButton _userRadioButton;
        private SybRadioButton _remoteRadioButton;
        private SybRadioButton _customRadioButton;
        private SybMultiLineLabel _subsetTypeQuesMultiLineLabel;
        private SybMultiLineLabel _userMultiLineLabel;
        private SybMultiLineLabel _remoteMultiLineLabel;
        private SybMultiLineLabel _customMultiLineLabel;
        private SybMultiLineLabel _subsetQuesMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_QUES_DOWNLOAD_SUBSET"));

        private SyncModelWizDownloadSubsetPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport,
                  MLPluginImageConstants.ICON_SYNCMODEL_WIZ,
                  Support.getString("SYNCMODEL_WIZ_WIZT_DOWNLOAD_SUBSET"),
                  Support.getString("SYNCMODEL_WIZ_WIZD_DOWNLOAD_SUBSET"),
                  16777312);

            _panel.add(_subsetQuesMultiLineLabel,
                       1, 0, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS,
                       0, 0);

            _sameRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_DOWNLOAD_SAME_YES"));
            _panel.add(_sameRadioButton,
                       1, 1, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS,
                       0, 0);

            _subsetRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_DOWNLOAD_SAME_NO"));
            _panel.add(_subsetRadioButton,
                       1, 2, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS,
                       0, 0);

            // create button group with sameRadioButton, subsetRadioButton as peers
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] { _sameRadioButton, _subsetRadioButton });

            _subsetSubPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);

            _subsetTypeQuesMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_QUES_SUBSET_TYPE"));
            _subsetSubPanel.add(_subsetTypeQuesMultiLineLabel,
                                0, 0, 0, 1, 1.0, 0.0,
                                GridBagConstraints.WEST,
                                GridBagConstraints.HORIZONTAL,
                                SQLAnyPanelConstants.INSETS,
                                0, 0);

            _userRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_SUBSET_BY_USER"));
            _userMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_SUBSET_BY_USER"));
            _subsetSubPanel.add(_userRadioButton,
                                0, 1, 0, 1, 0.0, 0.0,
                                GridBagConstraints.WEST,
                                GridBagConstraints.NONE,
                                SQLAnyPanelConstants.INSETS_FIRST,
                                0, 0);
            _subsetSubPanel.add(_userMultiLineLabel,
                                0, 2, 0, 1, 1.0, 0.0,
                                GridBagConstraints.WEST,
                                GridBagConstraints.HORIZONTAL,
                                SQLAnyPanelConstants.INSETS_INDENT_LAST,
                                0, 0);

            _remoteRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_SUBSET_BY_REMOTE"));
            _remoteMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_SUBSET_BY_REMOTE"));
            _subsetSubPanel.add(_remoteRadioButton,
                                0, 3, 0, 1, 0.0, 0.0,
                                GridBagConstraints.WEST,
                                GridBagConstraints.NONE,
                                SQLAnyPanelConstants.INSETS_FIRST,
                                0, 0);
            _subsetSubPanel.add(_remoteMultiLineLabel,
                                0, 4, 0, 1, 1.0, 0.0,
                                GridBagConstraints.WEST,
                                GridBagConstraints.HORIZONTAL,
                                SQLAnyPanelConstants.INSETS_INDENT_LAST,
                                0, 0);

            _customRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_SUBSET_CUSTOM_SQL"));
            _customMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_SUBSET_CUSTOM_SQL"));
            _subsetSubPanel.add(_customRadioButton,
                                0, 5, 0, 1, 0.0, 0.0,
                                GridBagConstraints.WEST,
                                GridBagConstraints.NONE,
                                SQLAnyPanelConstants.INSETS_FIRST,
                                0, 0);
            _subsetSubPanel.add(_customMultiLineLabel,
                                0, 6, 0, 1, 1.0, 0.0,
                                GridBagConstraints.WEST,
                                GridBagConstraints.HORIZONTAL,
                                SQLAnyPanelConstants.INSETS_INDENT_LAST,
                                0, 0);

            // create button group with userRadioButton, remoteRadioButton, customRadioButton as peers
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {_userRadioButton, _remoteRadioButton,
                    _customRadioButton});

            _panel.add(_subsetSubPanel,
                       1, 3, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_INDENT_NONE,
                       0, 0);

            _panel.add(Box.createGlue(),
                       1, 4, 0, 1, 1.0, 1.0,
                       GridBagConstraints.CENTER,
                       GridBagConstraints.VERTICAL,
                       SQLAnyPanelConstants.INSETS_NONE,
                       0, 0);

            init();
        }

        @Override
        public void init()
        {
            if (_init)
            {
                return;
            }

            if (_syncSettings == null)
            {
                return;
            }

            DownloadSubset downloadSubset = _syncSettings.getDownloadSubset();
            if (downloadSubset == DownloadSubset.NONE)
            {
                _sameRadioButton.setSelected(true);
            }
            else
            {
                _subsetRadioButton.setSelected(true);
                if (downloadSubset == DownloadSubset.USER)
                {
                    _userRadioButton.setSelected(true);
                }
                else if (downloadSubset == DownloadSubset.REMOTE)
                {
                    _remoteRadioButton.setSelected(true);
                }
                else if (downloadSubset == DownloadSubset.CUSTOM)
                {
                    _customRadioButton.setSelected(true);
                }
                else
                {
                    throw new IllegalArgumentException();
                }
            }

            _sameRadioButton.addItemListener(this);
            _subsetRadioButton.addItemListener(this);
            _userRadioButton.addItemListener(this);
            _remoteRadioButton.addItemListener(this);
            _customRadioButton.addItemListener(this);

            _init = true;
        }

        @Override
        public void enableComponents()
        {
            boolean subsetSelected = _subsetRadioButton.isSelected();
            _subsetTypeQuesMultiLineLabel.setEnabled(subsetSelected);
            _userRadioButton.setEnabled(subsetSelected);
            _userMultiLineLabel.setEnabled(subsetSelected);
            _remoteRadioButton.setEnabled(subsetSelected);
            _remoteMultiLineLabel.setEnabled(subsetSelected);
            _customRadioButton.setEnabled(subsetSelected);
            _customMultiLineLabel.setEnabled(subsetSelected);
        }

        public boolean verify()
        {
            if (_sameRadioButton.isSelected())
            {
                _downloadSubset = DownloadSubset.NONE;
            }
            else if (_userRadioButton.isSelected())
            {
                _downloadSubset = DownloadSubset.USER;
            }
            else if (_remoteRadioButton.isSelected())
            {
                _downloadSubset = DownloadSubset.REMOTE;
            }
            else if (_customRadioButton.isSelected())
            {
                _downloadSubset = DownloadSubset.CUSTOM;
            }
            else
            {
                throw new IllegalArgumentException();
            }
            return true;
        }

        @Override
        public boolean deploy()
        {
            // _downloadSubset is set in verify()
            // set downloadSubset on all table mapping settings
            _syncSettings.setDownloadSubset(_downloadSubset);

            for (TableMapping tableMapping : _syncModel.getTableMappings())
            {
                assert tableMapping.getSyncSettings() != null;
                tableMapping.getSyncSettings().setDownloadSubset(_downloadSubset);
            }

            return true;
        }

        public void showHelp(boolean showAllPages)
        {
            Support.showHelpIndex("HELP_ML_SYNCMODEL_WIZ_DOWNLOAD_SUBSET", _dialogSupport, showAllPages);
        }

        @Override
        public int onWizardNext()
        {
            if (super.onWizardNext() == -1)
            {
                return -1;
            }
            int nextPageIndex;

            if (_sameRadioButton.isSelected())
            {
                nextPageIndex = _uploadConflictDetectionPageIndex;
            }
            else if (_userRadioButton.isSelected())
            {
                nextPageIndex = _downloadSubsetUserPageIndex;
            }
            else if (_remoteRadioButton.isSelected())
            {
                nextPageIndex = _downloadSubsetRemotePageIndex;
            }
            else if (_customRadioButton.isSelected())
            {
                nextPageIndex = _downloadSubsetCustomPageIndex;
            }
            else
            {
                assert false : "Unknown option for download subset";
                nextPageIndex = -1;
            }

            return nextPageIndex;
        }

        @Override
        public void releaseResources()
        {
            _sameRadioButton.removeItemListener(this);
            _subsetRadioButton.removeItemListener(this);
            _userRadioButton.removeItemListener(this);
            _remoteRadioButton.removeItemListener(this);
            _customRadioButton.removeItemListener(this);

            super.releaseResources();
        }

        @Override
        public void itemStateChanged(ItemEvent e)
        {
            enableComponents();
        }
    }

    private class SyncModelWizDownloadSubsetUserPage
        extends SQLAnyBaseWizardPageController
        implements ItemListener,
                   Initializable
    {

        private boolean _isSameTableColumn;
        private boolean _init;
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
        private SybMultiLineLabel _sameTableMultiLineLabel;
        private SybMultiLineLabel _sameTableNoteMultiLineLabel;
        private SybMultiLineLabel _joinedTableConditionMultiLineLabel;
        private SybMultiLineLabel _joinedTableConditionNoteMultiLineLabel;
        private SQLAnyGridBagPanel _conditionSubPanel;
        private SybMultiLineLabel _userQuesMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_QUES_SUBSET_USER"));

        private SyncModelWizDownloadSubsetUserPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport,
                  MLPluginImageConstants.ICON_SYNCMODEL_WIZ,
                  Support.getString("SYNCMODEL_WIZ_WIZT_DOWNLOAD_SUBSET_USER"),
                  Support.getString("SYNCMODEL_WIZ_WIZD_DOWNLOAD_SUBSET_USER"),
                  16777312);

            _panel.add(_userQuesMultiLineLabel,
                       1, 0, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS,
                       0, 0);

            _sameTableRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_SUBSET_USER_SAME_TABLE"));
            _sameTableMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_SUBSET_USER_SAME_TABLE"));
            _panel.add(_sameTableRadioButton,
                       1, 1, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_FIRST,
                       0, 0);
            _panel.add(_sameTableMultiLineLabel,
                       1, 2, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_INDENT_LAST,
                       0, 0);

            _sameTableColumnLabel = new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_LBCM_SUBSET_USER_SAME_COLUMN"));
            _sameTableColumnComboBox = new SQLAnyComboBox();
            _sameTableColumnLabel.setLabelFor(_sameTableColumnComboBox);
            _sameTableNoteMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_NOTE_SUBSET_USER_SAME_TABLE"));
            _panel.add(_sameTableColumnLabel,
                       1, 3, 1, 1, 0.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS_INDENT_LAST,
                       0, 0);
            _panel.add(_sameTableColumnComboBox,
                       2, 3, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_LAST,
                       0, 0);
            _panel.add(_sameTableNoteMultiLineLabel,
                       1, 4, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_INDENT_LAST,
                       0, 0);

            _joinedTableRadioButton = new SybRadioButton(Support.getString("SYNCMODEL_WIZ_RADB_SUBSET_USER_JOINED_TABLE"));
            _panel.add(_joinedTableRadioButton,
                       1, 5, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS,
                       0, 0);

            // create button group with sameTableRadioButton, joinedTableRadioButton as peers
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {_sameTableRadioButton, _joinedTableRadioButton});

            _joinedTableLabel = new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_LBCM_SUBSET_USER_TABLE_TO_JOIN"));
            _joinedTableComboBox = new SQLAnyComboBox();
            _joinedTableLabel.setLabelFor(_joinedTableComboBox);
            _panel.add(_joinedTableLabel,
                       1, 6, 1, 1, 0.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS_INDENT_LAST,
                       0, 0);
            _panel.add(_joinedTableComboBox,
                       2, 6, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_LAST,
                       0, 0);
            _joinedTableColumnLabel = new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_LBCM_SUBSET_USER_COLUMN_TO_MATCH"));
            _joinedTableColumnComboBox = new SQLAnyComboBox();
            _joinedTableColumnLabel.setLabelFor(_joinedTableColumnComboBox);
            _panel.add(_joinedTableColumnLabel,
                       1, 7, 1, 1, 0.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS_INDENT_LAST,
                       0, 0);
            _panel.add(_joinedTableColumnComboBox,
                       2, 7, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_LAST,
                       0, 0);
            _joinedTableConditionMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENC_SUBSET_USER_JOIN_CONDITION"));
            _panel.add(_joinedTableConditionMultiLineLabel,
                       1, 8, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_INDENT,
                       0, 0);
            _conditionSubPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _joinedTableConditionTDotLabel = new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_LBLM_SUBSET_USER_JOIN_CONDITION_T_DOT"));
            _joinedTableConditionLeftComboBox = new SQLAnyComboBox();
            _joinedTableConditionTDotLabel.setLabelFor(_joinedTableConditionLeftComboBox);
            _joinedTableConditionEqualsLabel = new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_LABL_SUBSET_USER_JOIN_CONDITION_EQUALS"));
            _joinedTableConditionRightLabel = new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_LABL_SUBSET_USER_JOIN_CONDITION_TABLE"));
            _joinedTableConditionDotLabel = new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_LABL_SUBSET_USER_JOIN_CONDITION_DOT"));
            _joinedTableConditionRightComboBox = new SQLAnyComboBox();

            DialogUtils.makeComponentsSameWidth(new SQLAnyComboBox[] {
                    _joinedTableConditionLeftComboBox, _joinedTableConditionRightComboBox });

            _conditionSubPanel.add(_joinedTableConditionTDotLabel,
                                   0, 1, 1, 1, 0.0, 0.0,
                                   GridBagConstraints.WEST,
                                   GridBagConstraints.NONE,
                                   SQLAnyPanelConstants.INSETS_INDENT_NONE,
                                   0, 0);
            _conditionSubPanel.add(_joinedTableConditionLeftComboBox,
                                   1, 1, 1, 1, 0.5, 0.0,
                                   GridBagConstraints.WEST,
                                   GridBagConstraints.HORIZONTAL,
                                   SQLAnyPanelConstants.INSETS_NONE,
                                   0, 0);
            _conditionSubPanel.add(_joinedTableConditionEqualsLabel,
                                   2, 1, 1, 1, 0.0, 0.0,
                                   GridBagConstraints.WEST,
                                   GridBagConstraints.NONE,
                                   SQLAnyPanelConstants.INSETS_NONE,
                                   0, 0);
            _conditionSubPanel.add(_joinedTableConditionRightLabel,
                                   3, 1, 1, 1, 0.0, 0.0,
                                   GridBagConstraints.WEST,
                                   GridBagConstraints.NONE,
                                   SQLAnyPanelConstants.INSETS_NONE,
                                   0, 0);
            _conditionSubPanel.add(_joinedTableConditionDotLabel,
                                   4, 1, 1, 1, 0.0, 0.0,
                                   GridBagConstraints.WEST,
                                   GridBagConstraints.NONE,
                                   SQLAnyPanelConstants.INSETS_NONE,
                                   0, 0);
            _conditionSubPanel.add(_joinedTableConditionRightComboBox,
                                   5, 1, 1, 1, 0.5, 0.0,
                                   GridBagConstraints.WEST,
                                   GridBagConstraints.HORIZONTAL,
                                   SQLAnyPanelConstants.INSETS_NONE,
                                   0, 0);

            _panel.add(_conditionSubPanel,
                       1, 9, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.BOTH,
                       SQLAnyPanelConstants.INSETS_LAST,
                       0, 0);

            _joinedTableConditionNoteMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_NOTE_SUBSET_USER_JOIN_CONDITION"));
            _panel.add(_joinedTableConditionNoteMultiLineLabel,
                       1, 10, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_INDENT_LAST,
                       0, 0);

            _panel.add(Box.createGlue(),
                       1, 11, 0, 1, 0.0, 1.0,
                       GridBagConstraints.CENTER,
                       GridBagConstraints.VERTICAL,
                       SQLAnyPanelConstants.INSETS_NONE,
                       0, 0);

            init();
        }
    }
}
