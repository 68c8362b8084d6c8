package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.util.SybMultiLineLabel;
import ianywhere.ml.design.common.PrettyPrinter;
import ianywhere.ml.design.common.StatusCallback;
import ianywhere.ml.design.common.diff.Diff;
import ianywhere.ml.design.common.diff.DiffOp;
import ianywhere.ml.design.mapping.TableMapping;
import ianywhere.ml.design.schema.DSchema;
import ianywhere.ml.design.schema.diff.SchemaDiffType;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.ImageIcon;

class SyncModelWizard extends SQLAnyBaseWizardDialogController
    implements StatusCallback
{

    private interface Initializable
    {

        public abstract void init();
    }

    private class SyncModelWizCompletionPage extends SQLAnyBaseWizardPageController
    {

        @Override
        public void refresh()
        {
            boolean allValid = false;
            if (_modelName != null && _fileName != null)
            {
                _nameTextMultiLineLabel.setText(MessageText.format(Support.getString("SYNCMODEL_WIZ_SNCM_COMPLETION_NAME"), new Object[] {
                    _modelName
                }));
                _fileTextLabel.setText(_fileName);
            }
            if (_tableMappings != null && _remoteDSchema != null)
            {
                for (TableMapping mapping : _tableMappings)
                {
                    allValid = mapping.isValid(_consolidatedDSchema, _remoteDSchema);
                    if (!allValid)
                    {
                        break;
                    }
                }
            }
            _completeSubPanel.setVisible(allValid);
            _incompleteSubPanel.setVisible(!allValid);
        }

        public void showHelp(boolean modal)
        {
            Support.showHelpIndex("HELP_ML_SYNCMODEL_WIZ_COMPLETION", _dialogSupport, modal);
        }

        @Override
        public boolean onSetActive()
        {
            boolean onSetActive = super.onSetActive();
            _dialogSupport.getStandardButtonById(16777280).requestFocusInWindow();
            return onSetActive;
        }

        private SyncModelWizCompletionPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport, MLPluginImageConstants.ICON_SYNCMODEL_WIZ, Support.getString("SYNCMODEL_WIZ_WIZT_COMPLETION"), Support.getString("SYNCMODEL_WIZ_WIZD_COMPLETION"), 16777280);
            _panel.add(_nameTextMultiLineLabel, 1, 0, 0, 1, 1.0D, 0.0D, 17, 2, SQLAnyPanelConstants.INSETS, 0, 0);
            _fileTextLabel = new SQLAnyLabel();
            _panel.add(_fileTextLabel, 1, 1, 0, 1, 0.0D, 0.0D, 17, 2, SQLAnyPanelConstants.INSETS_LAST, 0, 0);
            _completeSubPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _completeTextMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_COMPLETION_OK"));
            _completeSubPanel.add(_completeTextMultiLineLabel, 0, 0, 0, 1, 1.0D, 0.0D, 17, 2, SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_completeSubPanel, 1, 2, 0, 1, 1.0D, 0.0D, 17, 2, SQLAnyPanelConstants.INSETS_NONE, 0, 0);
            _incompleteSubPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _warningIconLabel = new SQLAnyLabel(new ImageIcon(Support.getWarningImage()));
            _incompleteSubPanel.add(_warningIconLabel, 0, 0, 1, 1, 0.0D, 0.0D, 17, 0, SQLAnyPanelConstants.INSETS, 0, 0);
            _incompleteTextMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_COMPLETION_PROBLEM"));
            _incompleteSubPanel.add(_incompleteTextMultiLineLabel, 1, 0, 0, 1, 1.0D, 0.0D, 17, 2, SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_incompleteSubPanel, 1, 2, 0, 1, 1.0D, 0.0D, 17, 2, SQLAnyPanelConstants.INSETS_NONE, 0, 0);
            _panel.add(Box.createGlue(), 1, 3, 0, 1, 0.0D, 1.0D, 10, 3, SQLAnyPanelConstants.INSETS_NONE, 0, 0);
            _finishTextMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_COMPLETION_FINISH"));
            _panel.add(_finishTextMultiLineLabel, 1, 4, 0, 1, 1.0D, 0.0D, 17, 2, SQLAnyPanelConstants.INSETS, 0, 0);
        }

        private SybMultiLineLabel _nameTextMultiLineLabel = new SybMultiLineLabel();
        private SQLAnyLabel _fileTextLabel;
        private SQLAnyGridBagPanel _completeSubPanel;
        private SybMultiLineLabel _completeTextMultiLineLabel;
        private SQLAnyGridBagPanel _incompleteSubPanel;
        private SQLAnyLabel _warningIconLabel;
        private SybMultiLineLabel _incompleteTextMultiLineLabel;
        private SybMultiLineLabel _finishTextMultiLineLabel;
    }

    private class SyncModelWizUpdateSchemaCompletionPage extends SQLAnyBaseWizardPageController
    {

        @Override
        public void refresh()
        {
            boolean updatesFound = _updateConsolidatedSchema && _consolidatedSchemaDiffList.size() > 0 || _updateRemoteSchema && _remoteSchemaDiffList.size() > 0;
            _updatesFound = updatesFound;
            if (updatesFound)
            {
                _diffTextArea.setText(_getDifferencesAsString());
                _diffTextArea.setCaretPosition(0);
            }
            _diffTextLabel.setVisible(updatesFound);
            _diffTextArea.setVisible(updatesFound);
            _diffTextArea.getScrollPane().setVisible(updatesFound);
            _finishTextMultiLineLabel.setVisible(updatesFound);
            _noDiffSubPanel.setVisible(!updatesFound);
            _glue.setVisible(!updatesFound);
        }

        public void showHelp(boolean modal)
        {
            Support.showHelpIndex("HELP_ML_SYNCMODEL_WIZ_COMPLETION_UPDATE_SCHEMA", _dialogSupport, modal);
        }

        @Override
        public void enableComponents()
        {
            setProceedButtonsEnabled(_updatesFound);
        }

        private String _getDifferencesAsString()
        {
            StringBuilder builder = new StringBuilder();
            if (_updateConsolidatedSchema)
            {
                builder.append(Support.getString("SYNCMODEL_WIZ_SENC_COMPLETION_SCHEMA_UPDATE_CONS"));
                builder.append("\n");
                if (_consolidatedSchemaDiffList.size() > 0)
                {
                    PrettyPrinter pp = new PrettyPrinter(2, 2);
                    DiffOp op;
                    for (Iterator iterator = _consolidatedSchemaDiffList.iterator(); iterator.hasNext(); op.toString(pp, SchemaDiffType.getResources())) { op = (DiffOp)iterator.next(); }
                    builder.append(pp.toString());
                } else
                {
                    builder.append(Support.getString("SYNCMODEL_WIZ_SENT_COMPLETION_SCHEMA_UPDATE_UNCHANGED"));
                }
                if (_updateRemoteSchema)
                {
                    builder.append("\n");
                }
            }
            if (_updateRemoteSchema)
            {
                builder.append(Support.getString("SYNCMODEL_WIZ_SENC_COMPLETION_SCHEMA_UPDATE_REMOTE"));
                builder.append("\n");
                if (_remoteSchemaDiffList.size() > 0)
                {
                    PrettyPrinter pp = new PrettyPrinter(2, 2);
                    DiffOp op;
                    for (Iterator iterator1 = _remoteSchemaDiffList.iterator(); iterator1.hasNext(); op.toString(pp, SchemaDiffType.getResources())) { op = (DiffOp)iterator1.next(); }
                    builder.append(pp.toString());
                } else
                {
                    builder.append(Support.getString("SYNCMODEL_WIZ_SENT_COMPLETION_SCHEMA_UPDATE_UNCHANGED"));
                }
            }
            return builder.toString();
        }

        private SyncModelWizUpdateSchemaCompletionPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport, MLPluginImageConstants.ICON_SYNCMODEL_WIZ, Support.getString("SYNCMODEL_WIZ_WIZT_COMPLETION_SCHEMA_UPDATE"), Support.getString("SYNCMODEL_WIZ_WIZD_COMPLETION_SCHEMA_UPDATE"), 16777280);
            _diffTextArea = new SQLAnyTextArea();
            _diffTextArea.getScrollPane().setPreferredSize(new Dimension(400, 100));
            _diffTextArea.setEditable(false);
            _panel.add(_diffTextLabel, 0, 0, 0, 1, 0.0D, 0.0D, 17, 0, SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_diffTextArea.getScrollPane(), 0, 1, 0, 1, 1.0D, 1.0D, 17, 1, SQLAnyPanelConstants.INSETS_LAST, 0, 0);
            _finishTextMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_COMPLETION_FINISH_SCHEMA_UPDATE"));
            _panel.add(_finishTextMultiLineLabel, 0, 2, 0, 1, 1.0D, 0.0D, 17, 2, SQLAnyPanelConstants.INSETS, 0, 0);
            _noDiffSubPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _informationIconLabel = new SQLAnyLabel(new ImageIcon(Support.getInformationImage()));
            _noDiffSubPanel.add(_informationIconLabel, 0, 0, 1, 1, 0.0D, 0.0D, 17, 0, SQLAnyPanelConstants.INSETS, 0, 0);
            _noDiffTextMultiLineLabel = new SybMultiLineLabel(Support.getString("SYNCMODEL_WIZ_SENT_COMPLETION_SCHEMA_UPDATE_PROBLEM"));
            _noDiffSubPanel.add(_noDiffTextMultiLineLabel, 1, 0, 0, 1, 1.0D, 0.0D, 17, 2, SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_noDiffSubPanel, 0, 0, 0, 1, 1.0D, 0.0D, 17, 2, SQLAnyPanelConstants.INSETS_NONE, 0, 0);
            _glue = Box.createGlue();
            _panel.add(_glue, 0, 1, 0, 1, 0.0D, 1.0D, 10, 3, SQLAnyPanelConstants.INSETS_NONE, 0, 0);
        }

        private SQLAnyLabel _diffTextLabel = new SQLAnyLabel(Support.getString("SYNCMODEL_WIZ_SENC_COMPLETION_SCHEMA_UPDATE"));
        private SQLAnyTextArea _diffTextArea;
        private SQLAnyGridBagPanel _noDiffSubPanel;
        private SQLAnyLabel _informationIconLabel;
        private SybMultiLineLabel _noDiffTextMultiLineLabel;
        private SybMultiLineLabel _finishTextMultiLineLabel;
        private Component _glue;
    }


    private Diff<DSchema> _consolidatedSchemaDiffList;
    private Diff<DSchema> _remoteSchemaDiffList;
    private boolean _updateConsolidatedSchema;
    private boolean _updateRemoteSchema;
    private boolean _updatesFound;
    private String _fileName;
    private String _modelName;
    private DSchema _consolidatedDSchema;
    private DSchema _remoteDSchema;
    private TableMapping[] _tableMappings;
}
