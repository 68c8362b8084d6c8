package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.logon.AbstractConnectionInfo;
import com.sybase.mobilink.Database;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseTask;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseTaskDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskCancelledException;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskStatusDialog;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyCheckTree;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.TreeCheckListener;
import com.sybase.util.Dbg;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybRadioButton;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.common.StatusCallback;
import ianywhere.ml.design.common.diff.Diff;
import ianywhere.ml.design.common.diff.Differ;
import ianywhere.ml.design.jdbc.DatabaseKind;
import ianywhere.ml.design.mapping.TableMapping;
import ianywhere.ml.design.schema.ConnectionInfo;
import ianywhere.ml.design.schema.DSchema;
import ianywhere.ml.design.schema.DSchemaCopier;
import ianywhere.ml.design.schema.asa.ASAFactory;
import ianywhere.ml.design.schema.diff.CompatibilitySchemaDiffer;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.HashSet;

import javax.swing.Box;

class SyncModelWizard extends SQLAnyBaseWizardDialogController
    implements StatusCallback
{
    private DatabaseSyncModel _syncModel;
    private String _remoteUserName;
    
    private DSchema _remoteDSchema;
    
    private TableMapping[] _tableMappings;

    private Diff<DSchema> _remoteSchemaDiffList;
    
    private boolean _updateRemoteSchema;
    private boolean _updatesFound;
    private boolean _useExistingRemote;
    
    private enum WizardMode {CREATE_MODEL, UPDATE_SCHEMA, ADD_MAPPINGS};
    
    private WizardMode _wizardMode = WizardMode.CREATE_MODEL;
    
    private int _newRemoteTablesPageIndex;
    private int _existingRemoteTablesPageIndex;
    
    private int _updateSchemaCompletionPageIndex;
    
    private SQLAnyBaseWizardPageController _existingRemoteTablesPage;
    private SQLAnyBaseWizardPageController _tableMappingsPage;
    private SQLAnyBaseWizardPageController _updateSchemaCompletionPage;

    private interface Initializable
    {
        void init();
    }
         
    private class SyncModelWizRemotePage 
        extends SQLAnyBaseWizardPageController
        implements ItemListener, ActionListener, Initializable
    {
        private boolean _verified;
        private boolean _init;
        private Database _remoteDatabase;
        private SchemaLoadTask _remoteSchemaTask;
        private SQLAnyBaseTaskDialog _remoteLoader;

        private SybRadioButton _newRemoteRadioButton;
        private SybRadioButton _existingRemoteRadioButton;
        private SybButton _chooseButton;
        
        private SQLAnyLabel _nameRowLabel;
        private SQLAnyLabel _userRowLabel;
        private SQLAnyLabel _productRowLabel;
        private SQLAnyLabel _versionRowLabel;
        private SQLAnyLabel _nameLabel;
        private SQLAnyLabel _userLabel;
        private SQLAnyLabel _productLabel;
        private SQLAnyLabel _versionLabel;
        
        private SQLAnyGridBagPanel _subPanel;
            
        private SybMultiLineLabel _haveExistingMultiLineLabel;
                
        private SybMultiLineLabel _newRemoteMultiLineLabel;
        private SybMultiLineLabel _existingRemoteMultiLineLabel;
        
        private boolean _doAutoSelectRequestFocus;

        private SyncModelWizRemotePage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport, MLPluginImageConstants.ICON_SYNCMODEL_WIZ, 
                  Support.getString("SYNCMODEL_WIZ_WIZT_REMOTE"),
                  (_wizardMode == WizardMode.CREATE_MODEL) ? 
                  Support.getString("SYNCMODEL_WIZ_WIZD_REMOTE") : 
                  Support.getString("SYNCMODEL_WIZ_WIZD_REMOTE_UPDATE_SCHEMA"));

            String questionMsgNameStr;
            String haveNoMsgNameStr;
            String almostNoMsgNameStr;
            String haveYesMsgNameStr;
            String almostYesMsgNameStr;
            if(_wizardMode == WizardMode.CREATE_MODEL)
            {
                questionMsgNameStr = "SYNCMODEL_WIZ_QUES_EXISTING";
                haveNoMsgNameStr = "SYNCMODEL_WIZ_RADB_EXISTING_NO";
                almostNoMsgNameStr = "SYNCMODEL_WIZ_SENT_EXISTING_NO";
                haveYesMsgNameStr = "SYNCMODEL_WIZ_RADB_EXISTING_YES";
                almostYesMsgNameStr = "SYNCMODEL_WIZ_SENT_EXISTING_YES";
            }
            else
            {
                questionMsgNameStr = "SYNCMODEL_WIZ_QUES_EXISTING_UPDATE_SCHEMA";
                haveNoMsgNameStr = "SYNCMODEL_WIZ_RADB_EXISTING_UPDATE_SCHEMA_CONS";
                almostNoMsgNameStr = "SYNCMODEL_WIZ_SENT_EXISTING_UPDATE_SCHEMA_CONS";
                haveYesMsgNameStr = "SYNCMODEL_WIZ_RADB_EXISTING_UPDATE_SCHEMA_REMOTE";
                almostYesMsgNameStr = "SYNCMODEL_WIZ_SENT_EXISTING_UPDATE_SCHEMA_REMOTE";
            }

            // multi-line question label
            _haveExistingMultiLineLabel = 
                new SybMultiLineLabel(Support.getString(questionMsgNameStr));
            _panel.add(_haveExistingMultiLineLabel, 
                       1, 0, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, 
                       SQLAnyPanelConstants.INSETS, 0, 0);
            
            // First answer: no existing
            _newRemoteRadioButton = 
                new SybRadioButton(Support.getString(haveNoMsgNameStr));
            // no-wrap "almost a label" explaining the first choice
            _newRemoteMultiLineLabel = 
                new SybMultiLineLabel(Support.getString(almostNoMsgNameStr));
            // add radio button and "almost a label" to panel
            _panel.add(_newRemoteRadioButton, 1, 1, 0, 1, 1.0D, 0.0D, 
                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                       SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_newRemoteMultiLineLabel, 
                       1, 2, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST, 
                       GridBagConstraints.HORIZONTAL, 
                       SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            // Second answer: Yes, existing
            _existingRemoteRadioButton = 
                new SybRadioButton(Support.getString(haveYesMsgNameStr));
            // no-wrap "almost a label" explaining the second choice
            _existingRemoteMultiLineLabel = 
                new SybMultiLineLabel(Support.getString(almostYesMsgNameStr));
            // add radio button and "almost a label" to panel
            _panel.add(_existingRemoteRadioButton, 1, 3, 0, 1, 1.0D, 0.0D, 
                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                       SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_existingRemoteMultiLineLabel, 
                       1, 4, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST, 
                       GridBagConstraints.HORIZONTAL, 
                       SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);
            
            // button group for the two radio buttons
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {
                    _newRemoteRadioButton, _existingRemoteRadioButton});
            
            // add a "Choose" connect button for selecting an existing db
            _chooseButton = new SybButton(
                    Support.getString("SYNCMODEL_WIZ_BTTE_CHOOSE_REMOTE"));
            
            _panel.add(_chooseButton, 1, 5, 0, 1, 0.0D, 0.0D, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, 
                    SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);
            
            // create sub panel for connection info
            _subPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            
            // add rows for the different connection parameters into it
            Insets subInsets = SQLAnyPanelConstants.INSETS_MIDDLE;
            
            _nameRowLabel = 
                new SQLAnyLabel(Support.getString("LABC_NAME"));
            _nameLabel = new SQLAnyLabel();
            
            _subPanel.add(_nameRowLabel, 0, 0, 1, 1, 0.0D, 0.0D, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, 
                    subInsets, 0, 0);
            _subPanel.add(_nameLabel, 1, 0, 0, 1, 1.0D, 0.0D, 
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                    subInsets, 0, 0);
            
            _userRowLabel = 
                new SQLAnyLabel(Support.getString("LABC_USER"));
            _userLabel = new SQLAnyLabel();
            
            _subPanel.add(_userRowLabel, 0, 1, 1, 1, 0.0D, 0.0D, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, 
                    subInsets, 0, 0);
            _subPanel.add(_userLabel, 1, 1, 0, 1, 1.0D, 0.0D, 
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                    subInsets, 0, 0);
            
            _productRowLabel = 
                new SQLAnyLabel(Support.getString("LABC_PRODUCT"));
            _productLabel = new SQLAnyLabel();
            
            _subPanel.add(_productRowLabel, 0, 2, 1, 1, 0.0D, 0.0D, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, 
                    subInsets, 0, 0);
            _subPanel.add(_productLabel, 1, 2, 0, 1, 1.0D, 0.0D, 
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                    subInsets, 0, 0);
            
            _versionRowLabel = 
                new SQLAnyLabel(Support.getString("LABC_VERSION"));
            _versionLabel = new SQLAnyLabel();
            
            _subPanel.add(_versionRowLabel, 0, 3, 1, 1, 0.0D, 0.0D, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, 
                    subInsets, 0, 0);
            _subPanel.add(_versionLabel, 1, 3, 0, 1, 1.0D, 0.0D, 
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                    subInsets, 0, 0);
            
            // add sub panel to main panel
            _panel.add(_subPanel, 1, 6, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, 
                       SQLAnyPanelConstants.INSETS_INDENT_NONE, 0, 0);

            // add some glue so that everything squishes to the top 
            // when resized
            _panel.add(Box.createGlue(), 1, 7, 0, 1, 0.0D, 1.0D, 
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
                    SQLAnyPanelConstants.INSETS_NONE, 0, 0);
            
            // call init to add listeners, etc
            init();
        }
        
        // initialization method that gets called once during the 
        // lifetime of the dialog
        public void init()
        {
            if(_init)
                return;
            
            _newRemoteRadioButton.addItemListener(this);
            _existingRemoteRadioButton.addItemListener(this);
            _chooseButton.addActionListener(this);
            
            _init = true;
        }
        
        public void refresh()
        {
            // update connection info labels
            if(_remoteDatabase != null)
            {
                String name = _remoteDatabase.getODBCDataSourceName();
                if(name == null || name.length() == 0)
                    name = _remoteDatabase.getUniqueName();
                _nameLabel.setText(name);
                
                _userLabel.setText(_remoteDatabase.getUserName());
                
                _productLabel.setText(_remoteDatabase.getProductName());
                _versionLabel.setText(_remoteDatabase.getProductVersion());
            }
            else
            {
                _nameLabel.setText("");
                _userLabel.setText("");
                _productLabel.setText("");
                _versionLabel.setText("");
            }            
        }

        public void enableComponents()
        {
            boolean enableProceed = true;
            boolean haveExisting = _existingRemoteRadioButton.isSelected();
            _chooseButton.setEnabled(haveExisting);
            _nameRowLabel.setEnabled(haveExisting);
            _nameLabel.setEnabled(haveExisting);
            _userRowLabel.setEnabled(haveExisting);
            _userLabel.setEnabled(haveExisting);
            _productRowLabel.setEnabled(haveExisting);
            _productLabel.setEnabled(haveExisting);
            _versionRowLabel.setEnabled(haveExisting);
            _versionLabel.setEnabled(haveExisting);
            
            if(haveExisting &&
               _remoteDatabase == null &&
               _remoteDSchema == null)
                enableProceed = false;
            
            setProceedButtonsEnabled(enableProceed);
        }
        
        public boolean verify()
        {
            if((_wizardMode == WizardMode.UPDATE_SCHEMA) && 
                    (!_updateRemoteSchema))
            {
               return true; 
            }
            
            // get existing radio button setting
            _useExistingRemote = _existingRemoteRadioButton.isSelected();
            
            // already verified and schema loaded
            if(_verified && _remoteDSchema != null)
            {
                Dbg.println("Skipping verify in remote page");
                return true;
            }
            
            // new remote: no schema to load
            if(_newRemoteRadioButton.isSelected())
            {
                _verified = false;
                return true;
            }
            
            // if existing need to load schema
            assert(_remoteDatabase != null);
            
            // create loader and wait for task to complete
            if(_remoteLoader == null)
                _createLoader();
            
            try
            {
                _remoteLoader.display();
                DSchema tempSchema = (DSchema)_remoteSchemaTask.getResult();
                
                // an empty schema cannot be used
                if(tempSchema == null || tempSchema.getTables().length == 0)
                {
                    Support.showError(getJDialog(),
                            Support.getString("SYNCMODEL_ERRM_EMPTY_SCHEMA"));
                    _chooseButton.requestFocusInWindow();
                    return false;
                }
                
                // copy UltraLite schemas into an ASA schema owned by the remote user
                if (tempSchema.getFactory().getDatabaseKind() == DatabaseKind.UL)
                {
                    DSchemaCopier dsc = new DSchemaCopier();
                    tempSchema = dsc.copy(tempSchema, ASAFactory.getInstance(), _remoteUserName);
                }
                _remoteDSchema = tempSchema;
            }
            catch(SQLAnyTaskCancelledException ignored)
            {
                return false;
            }
            catch(SQLException sqle)
            {
                return false;
            }
            finally
            {
                // clean up
                _destroyLoader();
            }
            
            // if we got here this was successful
            if(_wizardMode == WizardMode.UPDATE_SCHEMA)
            {
                Differ<DSchema> differ =
                    CompatibilitySchemaDiffer.ORDERED;
                _remoteSchemaDiffList = 
                    differ.diff(_syncModel.getASARemoteSchema(), 
                                _remoteDSchema);
                _updateSchemaCompletionPage.setRefresh();
            }
            else
            {
                // set so that later pages update accordingly
                _existingRemoteTablesPage.setRefresh();
                _tableMappingsPage.setRefresh();
            }
            
            _verified = true;
            
            return true;
        }
        
        public boolean deploy()
        {
            if((_wizardMode == WizardMode.UPDATE_SCHEMA) && 
                    (!_updateRemoteSchema || !_updatesFound))
            {
               return true; 
            }
            
            // deploy setting to and from components for radio button
            if(_existingRemoteRadioButton.isSelected())
            {
                AbstractConnectionInfo aci = _remoteDatabase.getConnectionInfo();
                ConnectionInfo connectionInfo = new ConnectionInfo(aci);
                _syncModel.setRemoteConnectionInfo(connectionInfo);
                
                // only change schema for mode is create model
                if(_wizardMode == WizardMode.CREATE_MODEL)
                    _syncModel.setASARemoteSchema(_remoteDSchema);
            }
            
            return true;
        }
        
        private void _connect()
        {
            _destroyLoader();
            _destroyDatabase();
            
            AbstractConnectionInfo aci = null;
            if(_wizardMode == WizardMode.UPDATE_SCHEMA)
            {
                ConnectionInfo ci = _syncModel.getRemoteConnectionInfo();
                if(ci != null)
                    aci = (AbstractConnectionInfo)ci.getAbstractConnectionInfo();
            }
            
            Database connectedDb = Support.connect(getJDialog(), aci, 
                                                   true, false, false);

            if(connectedDb != null)
            {
                DatabaseKind kind = DatabaseKind.kindOf(connectedDb.getConnection());
                if(kind != DatabaseKind.SA && 
                   kind != DatabaseKind.ASA &&
                   kind != DatabaseKind.UL)
                {
                    Support.showError(getJDialog(), 
                                      MessageText.format(Support.getString("SYNCMODEL_ERRM_UNSUPPORTED_REMOTE"),
                                                         new Object[] {kind.getLongName()}));
                }
                else
                {
                    _remoteDatabase = connectedDb;
                    _remoteUserName = _remoteDatabase.getUserName();
                    
                    // create the schema loader which will load 
                    // the schema in the background
                    _createLoader();
                }
            }
            
            // set false in any case
            _verified = false;
            _remoteDSchema = null;
            
            // update display
            refresh();
        }
        
        private void _createLoader()
        {
            assert(_remoteLoader == null);
            
            // create loader and start the task
            String dlgTitle = Support.getString("SYNCMODEL_WIZ_WINT_LOADING_REMOTE_SCHEMA");
            _remoteSchemaTask = 
                new SchemaLoadTask(dlgTitle, _remoteDatabase, "remoteSchema", false);
            _remoteLoader =
                new SQLAnyTaskStatusDialog(getJDialog(), dlgTitle, 
                                           new SQLAnyBaseTask[] {_remoteSchemaTask});
            _remoteLoader.start();
        }
        
        private void _destroyDatabase()
        {
            // disconnect if already connected
            if(_remoteDatabase != null)
            {
                _remoteDatabase.disconnect();
                _remoteDatabase = null;
            }
        }

        
        private void _destroyLoader()
        {
            if(_remoteLoader != null)
            {
                _remoteLoader.cancel();
                try
                {
                    _remoteSchemaTask.getResult();
                }
                catch(Throwable ignored) {}
                
                // does not matter if there is an error, we 
                // want to release the dialog
                _remoteLoader = null;
                _remoteSchemaTask = null;
            }
        }
        
        public void showHelp(boolean modal)
        {
            if(_wizardMode == WizardMode.CREATE_MODEL)
                Support.showHelpIndex("HELP_ML_SYNCMODEL_WIZ_REMOTE", _dialogSupport, modal);
            else
                Support.showHelpIndex("HELP_ML_SYNCMODEL_WIZ_REMOTE_UPDATE_SCHEMA", _dialogSupport, modal);
        }
        
        public boolean onSetActive()
        {
            boolean ret = super.onSetActive();
            if(_doAutoSelectRequestFocus)
            {
                _existingRemoteRadioButton.requestFocusInWindow();
                _doAutoSelectRequestFocus = false;
            }
            return ret;
        }
        
        public int onWizardNext()
        {
            int ret = super.onWizardNext();
            if(ret == -1)
                return ret;
            
            ret = _newRemoteTablesPageIndex;
            
            // jump over New Remote Tables if the existing 
            // radio button is selected
            if(_existingRemoteRadioButton.isSelected())
            {
                if(_wizardMode == WizardMode.UPDATE_SCHEMA)
                    ret = _updateSchemaCompletionPageIndex;
                else
                    ret = _existingRemoteTablesPageIndex;
            }
            return ret;
        }

        public void releaseResources()
        {
            _destroyLoader();
            _destroyDatabase();

            _newRemoteRadioButton.removeItemListener(this);
            _existingRemoteRadioButton.removeItemListener(this);
            _chooseButton.removeActionListener(this);
            
            super.releaseResources();
        }

        // implementation of ItemListener
        public void itemStateChanged(ItemEvent e)
        {
            if(e.getStateChange() != ItemEvent.SELECTED)
                return;
            
            _remoteDSchema = null;
            _tableMappings = null;
            
            if(e.getSource() == _existingRemoteRadioButton)
            {
                // only have to load this if somehow the user
                // connected and then toggled between radio buttons
                if(_remoteDatabase != null && _remoteLoader == null)
                    _createLoader();
            }
            
            enableComponents();
        }

        // implementation of ActionListener
        public void actionPerformed(ActionEvent e)
        {
            _connect();
            enableComponents();
        }
    }
    
    private class SyncModelWizNewRemoteTablesPage 
        extends SQLAnyBaseWizardPageController
        implements TreeCheckListener, Initializable, ActionListener
    {
        private boolean _verified;
        private boolean _init;
        private boolean _hideShadowTables = true;

        private SQLAnyCheckTree _tablesCheckTree;
        
        private SybMultiLineLabel _tablesTextMultiLineLabel;
        private SQLAnyLabel _selectTablesTextLabel;
        
        private SQLAnyGridBagPanel _subPanel;
        
        private SybCheckBox _hideShadowTablesCheckBox;
        
        private HashSet<String> _lastSelectedNodes = null;
    }
}
