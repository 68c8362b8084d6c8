/*
 * A wizard page for an existing remote database lets the user connect to that database, loads its
 * schema with a background task, and then records the chosen remote deployment options in the
 * shared DeploySettings. deploy() combines the page's own state (_createSchema, two checkboxes and
 * a file name) with the outer flags _reuseLastDeploy, _deployToRemote and _newRemote. For each
 * output it enables one of two item groups, SA or UL, according to _remoteKind. _connect() and
 * releaseResources() both tear down the loader first and the connection second, so at most one
 * connection and one schema task exist at a time. The listener callbacks refresh the components,
 * and checkbox changes also clear _verified.
 */
package com.sybase.mobilink.plugin;
import com.sybase.logon.AbstractConnectionInfo;
import com.sybase.mobilink.Database;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseTask;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseTaskDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskStatusDialog;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.Platform;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.deploy.ConnectionLocation;
import ianywhere.ml.design.deploy.DeployItem;
import ianywhere.ml.design.deploy.DeploySettings;
import ianywhere.ml.design.deploy.FileLocation;
import ianywhere.ml.design.deploy.ShellFileLocation;
import ianywhere.ml.design.generate.FileGenerator;
import ianywhere.ml.design.jdbc.DatabaseKind;
import ianywhere.ml.design.schema.ConnectionInfo;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * DeployWizard implements the Deploy Wizard dialog.
 */
class DeployWizard extends SQLAnyBaseWizardDialogController
{
    /**
     * This is fixed once when the class loads. It must stay in step with the ".bat" or ".sh"
     * extension that deploy() picks, because both use the same Platform.isWindows() test.
     */
    private static final FileGenerator.ShellType SHELL_TYPE =
            Platform.isWindows()
            ? FileGenerator.ShellType.MSDOS
            : FileGenerator.ShellType.SH;

    private DatabaseSyncModel   _syncModel;
    /**
     * Generated shell scripts use this console encoding. Generated database files always use
     * utf-8.
     */
    final   private String      _encodingConsole = SQLAnyUtils.getConsoleEncoding();

    // Components filled in/changed by the wizard.
    private Database            _remoteDatabase;
    /**
     * deploy() sends any value other than DatabaseKind.UL, including null, to the SA items.
     */
    private DatabaseKind        _remoteKind;
    /**
     * This is the shared settings object that deploy() writes into. It is dereferenced whenever
     * _reuseLastDeploy is false, so it must be set by then.
     */
    private DeploySettings      _deploySettings;       

    /**
     * When this is true, deploy() returns at once and leaves _deploySettings exactly as it was.
     */
    private boolean             _reuseLastDeploy;
    private boolean             _deployToRemote;
    private boolean             _newRemote;

    /**
     * onWizardNext() returns this index, so that the wizard moves to the user page.
     */
    private int                 _userPageIndex;

    interface InitializerFromDeploySettings
    {
        void initFromSettings(DeploySettings settings);
    }

    interface CentralAdminSettings
    {
        void adjustCentralAdminSettings(DeploySettings settings);
    }

    //--------------------------------------------------------------------------
    private class DeployWizExistingRemotePage extends SQLAnyBaseWizardPageController implements ActionListener,
                                                                                               DocumentListener,
                                                                                               ItemListener,
                                                                                               InitializerFromDeploySettings,
                                                                                               CentralAdminSettings
    {
        /**
         * This is cleared after every connect attempt and every checkbox change.
         */
        private boolean                   _verified;
        /**
         * deploy() uses this to choose between DEPLOY_SCHEMA_NO_OVERWRITE and NO_SCHEMA_DEPLOY.
         */
        private boolean                   _createSchema;
        /**
         * This is filled lazily from the sync model on the first connect. After that it is handed
         * to every connect dialog.
         */
        private AbstractConnectionInfo    _aci;
        /**
         * This field and _remoteLoader are set together by _createLoader() and cleared together by
         * _destroyLoader().
         */
        private SchemaLoadTask            _remoteSchemaTask;
        private SQLAnyBaseTaskDialog      _remoteLoader;
        private SybCheckBox               _remoteFileCheckBox;
        private SQLAnyFileNameEditor      _remoteFileNameEditor;
        private SybCheckBox               _remoteDatabaseCheckBox;
        private SybButton                 _chooseButton;
        
        @Override
        public boolean deploy()
        {
            if ( _reuseLastDeploy )
            {
                // Don't change last settings.
                return true;
            }
            
            // Set remote deployment information.
            if ( _deployToRemote && ! _newRemote )
            {
                if ( _createSchema )
                {
                    // Deploy the schema without overwriting existing objects.
                    _deploySettings.getRemoteDeploy().setSchemaDeploy(DeploySettings.SchemaDeployType.DEPLOY_SCHEMA_NO_OVERWRITE);
                }
                else
                {
                     _deploySettings.getRemoteDeploy().setSchemaDeploy(DeploySettings.SchemaDeployType.NO_SCHEMA_DEPLOY);
                }

                _deploySettings.setRemoteDatabaseKind(_remoteKind);
            }

            // Only the file items are handled here. When the outer condition fails, the file items
            // keep whatever values they already had.
            if ( _deployToRemote && ! _newRemote )
            {
                if ( _remoteFileCheckBox.isSelected() )
                {
                    final String    fileName = _remoteFileNameEditor.getFileName();
                    // For a file name such as .../remote.db, the script is named remote.sh in the
                    // same directory, or remote.bat on Windows.
                    final String    scriptName = SQLAnyUtils.getDirectoryFromPath(fileName) + System.getProperty("file.separator") + SQLAnyUtils.getFileWithoutExtensionFromPath(fileName) + "." + (Platform.isWindows() ? "bat" : "sh");

                    // The SA and UL pairs exclude each other. Enabling one pair always disables
                    // the other, so that values left over from a database of the other kind are
                    // never deployed.
                    if ( _remoteKind != DatabaseKind.UL )
                    {                   
                        _deploySettings.setDeployEnabled(DeployItem.SA_REMOTE_FILE, true);
                        _deploySettings.setDeployEnabled(DeployItem.SA_REMOTE_DEPLOY_SCRIPT, true);
                        // The database file is written as utf-8, while the script next to it uses
                        // the console encoding and the platform shell type.
                        _deploySettings.setDeployLocation(DeployItem.SA_REMOTE_FILE, new FileLocation(new File(fileName), "utf-8"));
                        _deploySettings.setDeployLocation(DeployItem.SA_REMOTE_DEPLOY_SCRIPT, new ShellFileLocation(new File(scriptName), _encodingConsole, SHELL_TYPE));
                        
                        _deploySettings.setDeployEnabled(DeployItem.UL_REMOTE_FILE, false);
                        _deploySettings.setDeployEnabled(DeployItem.UL_REMOTE_DEPLOY_SCRIPT, false);
                    }
                    else
                    {
                        _deploySettings.setDeployEnabled(DeployItem.UL_REMOTE_FILE, true);
                        _deploySettings.setDeployEnabled(DeployItem.UL_REMOTE_DEPLOY_SCRIPT, true);
                        _deploySettings.setDeployLocation(DeployItem.UL_REMOTE_FILE, new FileLocation(new File(fileName), "utf-8"));
                        _deploySettings.setDeployLocation(DeployItem.UL_REMOTE_DEPLOY_SCRIPT, new ShellFileLocation(new File(scriptName), _encodingConsole, SHELL_TYPE));

                        _deploySettings.setDeployEnabled(DeployItem.SA_REMOTE_FILE, false);
                        _deploySettings.setDeployEnabled(DeployItem.SA_REMOTE_DEPLOY_SCRIPT, false);
                    }
                }
                else
                {
                    // When the file checkbox is unchecked, all four file items are turned off,
                    // whatever the database kind.
                    _deploySettings.setDeployEnabled(DeployItem.SA_REMOTE_FILE, false);
                    _deploySettings.setDeployEnabled(DeployItem.SA_REMOTE_DEPLOY_SCRIPT, false);
                    _deploySettings.setDeployEnabled(DeployItem.UL_REMOTE_FILE, false);
                    _deploySettings.setDeployEnabled(DeployItem.UL_REMOTE_DEPLOY_SCRIPT, false);                
                }
            }

            // This depends on a live _remoteDatabase, because its connection and connection info
            // are read below.
            if ( _deployToRemote && ! _newRemote && _remoteDatabaseCheckBox.isSelected() )
            {
                if ( _remoteKind != DatabaseKind.UL )
                {                   
                    _deploySettings.setDeployEnabled(DeployItem.SA_REMOTE_CONNECTION, true);
                    _deploySettings.setDeployLocation(DeployItem.SA_REMOTE_CONNECTION, new ConnectionLocation(_remoteDatabase.getConnection()));
                    _deploySettings.setDeployEnabled(DeployItem.UL_REMOTE_CONNECTION, false);
                }
                else
                {
                    _deploySettings.setDeployEnabled(DeployItem.UL_REMOTE_CONNECTION, true);
                    _deploySettings.setDeployLocation(DeployItem.UL_REMOTE_CONNECTION, new ConnectionLocation(_remoteDatabase.getConnection()));
                    _deploySettings.setDeployEnabled(DeployItem.SA_REMOTE_CONNECTION, false);
                }

                // The info is wrapped in a new ConnectionInfo instead of storing the database's
                // own object.
                _deploySettings.setRemoteConnectionInfo(new ConnectionInfo(_remoteDatabase.getConnectionInfo()));
            }
            else
            {
                // This branch also runs when nothing is deployed to the remote or when the remote
                // is new. In those cases the connection items are always cleared, unlike the file
                // items above.
                _deploySettings.setDeployEnabled(DeployItem.SA_REMOTE_CONNECTION, false);
                _deploySettings.setDeployEnabled(DeployItem.UL_REMOTE_CONNECTION, false);
                _deploySettings.setRemoteConnectionInfo(null);
            }

            return true;
        }

        private void _connect()
        {
            // The loader is cancelled before the database it reads from is disconnected. The page
            // therefore starts each attempt with no task and no connection.
            _destroyLoader();
            _destroyDatabase();
            
            // If we have settings available from the Synchronization model,
            // pre-fill the connect dialog with these settings.
            if ( _aci == null )
            {
                // This runs only while _aci is still null, so model settings only pre-fill the
                // first connect dialog.
                final ConnectionInfo connectionInfo = _syncModel.getRemoteConnectionInfo();
                
                if ( connectionInfo != null )
                {
                    _aci = (AbstractConnectionInfo)connectionInfo.getAbstractConnectionInfo();
                }
            }
            
            // A null result leaves the page with no connection, because _remoteDatabase was
            // already cleared above.
            final Database  database = Support.connect(getJDialog(), _aci, true, false, false);
            
            if ( database != null )
            {
                final DatabaseKind  kind = DatabaseKind.kindOf(database.getConnection());

                // Only these three kinds are stored and have their schema loaded. Any other kind
                // produces an error message and leaves _remoteDatabase null.
                if ( kind == DatabaseKind.SA || kind == DatabaseKind.ASA || kind == DatabaseKind.UL )
                {
                    _remoteDatabase = database;

                    // Load remote database schema.
                    _createLoader();
                }
                else
                {
                    Support.showError(getJDialog(), MessageText.format(Support.getString("SYNCMODEL_ERRM_UNSUPPORTED_REMOTE"), new Object[]{kind.getLongName()}));
                }
            }

            // Every attempt, whether it succeeds, fails or is cancelled, clears the verified state
            // before the page refreshes.
            _verified = false;
            refresh();
        }
        
        private void _createLoader()
        {
            // The caller must have run _destroyLoader() first. _connect() does this, so the
            // previous task is never orphaned.
            assert _remoteLoader == null;

            final String    title = Support.getString("DEPLOY_WIZ_WINT_LOADING_REMOTE_SCHEMA");
            _remoteSchemaTask = new SchemaLoadTask(title, _remoteDatabase, "remoteSchema", false);
            _remoteLoader = new SQLAnyTaskStatusDialog(getJDialog(), title, new SQLAnyBaseTask[] { _remoteSchemaTask });
            
            // The task runs inside the status dialog. Its outcome is only read back through
            // _remoteSchemaTask.getResult().
            _remoteLoader.start();
        }
        
        private void _destroyDatabase()
        {
            if ( _remoteDatabase != null )
            {
                _remoteDatabase.disconnect();
                _remoteDatabase = null;
            }
        }
        
        private void _destroyLoader()
        {
            if ( _remoteLoader != null )
            {
                // After cancelling, getResult() is still called, and any Throwable it raises,
                // including one caused by the cancellation, is swallowed. This way teardown always
                // reaches the lines that reset both fields to null.
                _remoteLoader.cancel();
                
                try
                {
                    _remoteSchemaTask.getResult();
                }
                catch ( Throwable ignore )
                {
                }
                
                _remoteLoader = null;
                _remoteSchemaTask = null;
            }
        }

        //--------------------------------------------------------------------------
        public void showHelp(final boolean modal)
        {
            Support.showHelpIndex("HELP_ML_DEPLOY_WIZ_REMOTE", _dialogSupport, modal);
        }

        // Continues with the user page after this one.
        @Override
        public int onWizardNext()
        {
            // A -1 from the base class keeps the wizard on this page. Any other result is replaced
            // by _userPageIndex.
            if ( super.onWizardNext() == -1 )
            {
                return -1;
            }
           
           return _userPageIndex;
        }
        
        //--------------------------------------------------------------------------
        @Override
        public void releaseResources()
        {
            // The order is the same as in _connect(): the task is stopped before its database is
            // disconnected.
            _destroyLoader();
            _destroyDatabase();

            // Each listener is detached from the component it was registered on, so a closed page
            // gets no further callbacks.
            _remoteFileCheckBox.removeItemListener(this);
            _remoteDatabaseCheckBox.removeItemListener(this);
            _remoteFileNameEditor.removeDocumentListener(this);
            _chooseButton.removeActionListener(this);

            super.releaseResources();
        }
        
        // ItemListener interface.
        @Override
        public void itemStateChanged(final ItemEvent    event)
        {
            // Any toggle of either checkbox changes what deploy() would write, so the earlier
            // verification no longer holds.
            enableComponents();
            refresh();
            _verified = false;
        }

        // ActionListener interface.
        @Override
        public void actionPerformed(final ActionEvent    event)
        {
            // Every action event starts a new connection. That attempt disconnects any current
            // database and restarts the schema load.
            _connect();
            enableComponents();
        }

        // DocumentListener interface.
        @Override
        public void changedUpdate(final DocumentEvent    event)
        {
            // Edits to the file name only refresh the enabled state. Unlike checkbox changes, they
            // leave _verified unchanged.
            enableComponents();
        }

        @Override
        public void insertUpdate(final DocumentEvent    event)
        {
            enableComponents();
        }
        
        @Override
        public void removeUpdate(final DocumentEvent    event)
        {
            enableComponents();
        }
    }
}
