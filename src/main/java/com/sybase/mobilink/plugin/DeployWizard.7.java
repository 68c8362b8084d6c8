/*
 * Drives the remote-database page of a wizard that deploys a synchronization model. The page lets
 * the user write the remote setup to a SQL file, apply it to a connected remote database, or both,
 * and checks that choice before the wizard moves on. The enclosing wizard holds the shared state:
 * the sync model, the chosen remote Database, the deploy settings and several flags, which the
 * page both reads and writes. Settings come in through initFromSettings and
 * adjustCentralAdminSettings, refresh shows the chosen database's details, enableComponents gates
 * the proceed buttons, and verify loads and checks the remote schema, records the remote kind and
 * file name, then marks the user and SIS listener pages for refresh.
 */
package com.sybase.mobilink.plugin;

import com.sybase.asa.logon.UltraLiteConnectionInfo;
import com.sybase.central.SCDialogSupport;
import com.sybase.logon.AbstractConnectionInfo;
import com.sybase.mobilink.Database;
import com.sybase.mobilink.MLException;
import com.sybase.mobilink.SQLQuery;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseTaskDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskCancelledException;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.Dbg;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybMultiLineLabel;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.ModelChecker;
import ianywhere.ml.design.deploy.DeployItem;
import ianywhere.ml.design.deploy.DeploySettings;
import ianywhere.ml.design.jdbc.DatabaseKind;
import ianywhere.ml.design.schema.DSchema;
import ianywhere.ml.design.schema.DSchemaCopier;
import ianywhere.ml.design.schema.asa.ASAFactory;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.event.DocumentListener;

class DeployWizard
        extends SQLAnyBaseWizardDialogController
{
    /**
     * Model being deployed; verify checks the remote schema against it with ModelChecker unless a
     * new schema is to be created.
     */
    private DatabaseSyncModel _syncModel;
    /**
     * Together with _syncModelDir, supplies the default remote SQL file path built in
     * initFromSettings.
     */
    private String _syncModelName;
    private String _syncModelDir;
    /**
     * File-name part of the remote database's file path, set by verify; null when it cannot be
     * found or when only a SQL file is chosen.
     */
    private String _ridFileName;
    /**
     * Remote database picked for connection; null until one is chosen, and enableComponents keeps
     * the proceed buttons off while the connect option is checked and this is still null.
     */
    private Database _remoteDatabase;
    /**
     * Written by verify, either from the live connection or from the kind combo box; a UL value
     * triggers the schema copy and the isULRemoteFullyMapped check.
     */
    private DatabaseKind _remoteKind;
    private DeploySettings _deploySettings;
    /**
     * If this, or _newRemote is set, or _deployToRemote is clear, verify passes the page with no
     * checks at all.
     */
    private boolean _reuseLastDeploy;
    private boolean _deployToRemote;
    private boolean _newRemote;

    /**
     * Told to refresh each time verify passes, so it rebuilds from the remote choice made here.
     */
    private SQLAnyBaseWizardPageController _userPage;

    private SQLAnyBaseWizardPageController _sisListenerPage;




    /**
     * Lets the wizard push a changed DeploySettings onto a page; the remote page applies only the
     * file and connection checkboxes from it.
     */
    interface CentralAdminSettings
    {
        void adjustCentralAdminSettings( DeploySettings ds );
    }

    /**
     * Lets the wizard fill a page from a whole DeploySettings, including file name and kind.
     */
    interface InitializerFromDeploySettings
    {
        void initFromSettings( DeploySettings ds );
    }




    /**
     * Only the two checkboxes decide the path: file only, connection only, or both; the connection
     * path takes the kind and create-schema answer from the live database, while the file-only
     * path takes them from the user's widgets.
     */
    private class DeployWizExistingRemotePage
            extends SQLAnyBaseWizardPageController
            implements ActionListener, DocumentListener, ItemListener, InitializerFromDeploySettings, CentralAdminSettings
    {
        /**
         * Set once a connected database has passed verify; later verify calls with a database
         * still chosen skip the schema load and only flag the user page for refresh.
         */
        private boolean _verified;
        /**
         * True when the remote schema is to be created rather than matched: taken from the loaded
         * schema when connected, otherwise from the create-schema checkbox.
         */
        private boolean _createSchema;
        private AbstractConnectionInfo _aci;
        private SchemaLoadTask _remoteSchemaTask;
        private SQLAnyBaseTaskDialog _remoteLoader;
        private SybMultiLineLabel _questionTextMultiLineLabel;
        private SybCheckBox _remoteFileCheckBox;
        private SQLAnyFileNameEditor _remoteFileNameEditor;
        private SybCheckBox _createSchemaCheckBox;
        private SQLAnyLabel _remoteKindLabel;
        private SQLAnyComboBox _remoteKindComboBox;
        private SybCheckBox _remoteDatabaseCheckBox;
        private SybMultiLineLabel _remoteTextMultiLineLabel;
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


        /**
         * Lays out, top to bottom: question text, file checkbox, file editor, create-schema
         * checkbox, kind row, connect checkbox, its text, choose button, the
         * name/user/product/version sub-panel and a glue row that takes the spare space.
         */
        private DeployWizExistingRemotePage( SCDialogSupport dialogSupport )
        {
            super( dialogSupport,
                   MLPluginImageConstants.ICON_SYNCMODELDEPLOY_WIZ,
                   Support.getString( "DEPLOY_WIZ_WIZT_REMOTE" ),
                   Support.getString( "DEPLOY_WIZ_WIZD_REMOTE" ) );
            _questionTextMultiLineLabel = new SybMultiLineLabel( Support.getString( "DEPLOY_WIZ_QUES_REMOTE" ) );
            this._panel.add( this._questionTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0, 17, 2, SQLAnyPanelConstants.INSETS, 0, 0 );
            _remoteFileCheckBox = new SybCheckBox( Support.getString( "DEPLOY_WIZ_CHKC_REMOTE_FILE" ) );
            this._panel.add( _remoteFileCheckBox, 0, 1, 0, 1, 1.0, 0.0, 17, 2, SQLAnyPanelConstants.INSETS, 0, 0 );
            _remoteFileNameEditor = new SQLAnyFileNameEditor( Support.getString( "DEPLOY_WIZ_BTTN_REMOTE_BROWSE_FILE" ), 4, 64L, "sql" );
            _remoteFileNameEditor.getTextField().setPreferredWidth( 400 );
            this._panel.add( _remoteFileNameEditor, 0, 2, 0, 1, 1.0, 0.0, 17, 2, SQLAnyPanelConstants.INSETS_INDENT_NONE, 0, 0 );
            _createSchemaCheckBox = new SybCheckBox( Support.getString( "DEPLOY_WIZ_CHKB_REMOTE_CREATE_SCHEMA" ) );
            this._panel.add( _createSchemaCheckBox, 0, 3, 0, 1, 1.0, 0.0, 17, 2, SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0 );
            _remoteKindLabel = new SQLAnyLabel( Support.getString( "DEPLOY_WIZ_LBCM_REMOTE_TYPE" ) );
            _remoteKindComboBox = new SQLAnyComboBox();
            _remoteKindComboBox.setPopupExpandable( true );
            _remoteKindLabel.setLabelFor( _remoteKindComboBox );
            this._panel.add( _remoteKindLabel, 0, 4, 1, 1, 0.0, 0.0, 17, 2, SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0 );
            this._panel.add( _remoteKindComboBox, 1, 4, 0, 1, 1.0, 0.0, 17, 2, SQLAnyPanelConstants.INSETS_LAST, 0, 0 );
            _remoteDatabaseCheckBox = new SybCheckBox( Support.getString( "DEPLOY_WIZ_CHKB_REMOTE_CONNECT" ) );
            this._panel.add( _remoteDatabaseCheckBox, 0, 5, 0, 1, 1.0, 0.0, 17, 2, SQLAnyPanelConstants.INSETS, 0, 0 );
            _remoteTextMultiLineLabel = new SybMultiLineLabel( Support.getString( "DEPLOY_WIZ_QUES_WHICH_REMOTE" ) );
            this._panel.add( _remoteTextMultiLineLabel, 0, 6, 0, 1, 1.0, 0.0, 17, 2, SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0 );
            _chooseButton = new SybButton( Support.getString( "DEPLOY_WIZ_BTTE_CHOOSE_REMOTE" ) );
            this._panel.add( _chooseButton, 0, 7, 0, 1, 0.0, 0.0, 17, 0, SQLAnyPanelConstants.INSETS_INDENT, 0, 0 );
            _subPanel = new SQLAnyGridBagPanel( SQLAnyPanelConstants.INSETS_NONE );
            _nameRowLabel = new SQLAnyLabel( Support.getString( "LABC_NAME" ) );
            _nameLabel = new SQLAnyLabel();
            _subPanel.add( _nameRowLabel, 0, 0, 1, 1, 0.0, 0.0, 17, 0, SQLAnyPanelConstants.INSETS_MIDDLE, 0, 0 );
            _subPanel.add( _nameLabel, 1, 0, 0, 1, 1.0, 0.0, 17, 2, SQLAnyPanelConstants.INSETS_MIDDLE, 0, 0 );
            _userRowLabel = new SQLAnyLabel( Support.getString( "LABC_USER" ) );
            _userLabel = new SQLAnyLabel();
            _subPanel.add( _userRowLabel, 0, 1, 1, 1, 0.0, 0.0, 17, 0, SQLAnyPanelConstants.INSETS_MIDDLE, 0, 0 );
            _subPanel.add( _userLabel, 1, 1, 0, 1, 1.0, 0.0, 17, 2, SQLAnyPanelConstants.INSETS_MIDDLE, 0, 0 );
            _productRowLabel = new SQLAnyLabel( Support.getString( "LABC_PRODUCT" ) );
            _productLabel = new SQLAnyLabel();
            _subPanel.add( _productRowLabel, 0, 2, 1, 1, 0.0, 0.0, 17, 0, SQLAnyPanelConstants.INSETS_MIDDLE, 0, 0 );
            _subPanel.add( _productLabel, 1, 2, 0, 1, 1.0, 0.0, 17, 2, SQLAnyPanelConstants.INSETS_MIDDLE, 0, 0 );
            _versionRowLabel = new SQLAnyLabel( Support.getString( "LABC_VERSION" ) );
            _versionLabel = new SQLAnyLabel();
            _subPanel.add( _versionRowLabel, 0, 3, 1, 1, 0.0, 0.0, 17, 0, SQLAnyPanelConstants.INSETS_MIDDLE, 0, 0 );
            _subPanel.add( _versionLabel, 1, 3, 0, 1, 1.0, 0.0, 17, 2, SQLAnyPanelConstants.INSETS_MIDDLE, 0, 0 );
            this._panel.add( _subPanel, 0, 8, 0, 1, 1.0, 0.0, 17, 2, SQLAnyPanelConstants.INSETS_INDENT_NONE, 0, 0 );
            this._panel.add( Box.createGlue(), 0, 9, 0, 1, 0.0, 1.0, 10, 3, SQLAnyPanelConstants.INSETS_NONE, 0, 0 );
            // Runs last because it fills the combo box and attaches listeners to components that
            // must already exist.
            _init();
        }

        private void _init()
        {
            // Each entry carries its DatabaseKind as user data, so
            // setSelectedUserData(DatabaseKind.SA or UL) elsewhere selects the matching entry.
            _remoteKindComboBox.setModel( new DefaultComboBoxModel<>( new SQLAnyTextUserData[] {
                    new SQLAnyTextUserData( Support.getString( "DEPLOY_WIZ_CMBO_REMOTE_TYPE_SA" ), DatabaseKind.SA ),
                    new SQLAnyTextUserData( Support.getString( "DEPLOY_WIZ_CMBO_REMOTE_TYPE_UL" ), DatabaseKind.UL ) } ) );
            _remoteFileNameEditor.setDialogSupport( _dialogSupport );
            // The page listens to both checkboxes and the file name text, so every change can
            // re-run the enable rules.
            _remoteFileCheckBox.addItemListener( this );
            _remoteDatabaseCheckBox.addItemListener( this );
            _remoteFileNameEditor.addDocumentListener( this );
            _chooseButton.addActionListener( this );
        }


        public void initFromSettings( final DeploySettings ds )
        {
            String fileName = null;

            // Any kind other than UL is read through the SA deploy items, so SA is the fallback.
            if( ds.getRemoteDatabaseKind() != DatabaseKind.UL ) {
                _remoteFileCheckBox.setSelected( ds.isDeployEnabled( DeployItem.SA_REMOTE_FILE ) );
                _remoteDatabaseCheckBox.setSelected( ds.isDeployEnabled( DeployItem.SA_REMOTE_CONNECTION ) );
                _remoteKindComboBox.setSelectedUserData( DatabaseKind.SA );
                if( ds.getDeployLocation( DeployItem.SA_REMOTE_FILE ) != null ) {
                    fileName = ds.getDeployLocation( DeployItem.SA_REMOTE_FILE ).toString();
                }
            } else {
                _remoteFileCheckBox.setSelected( ds.isDeployEnabled( DeployItem.UL_REMOTE_FILE ) );
                _remoteDatabaseCheckBox.setSelected( ds.isDeployEnabled( DeployItem.UL_REMOTE_CONNECTION ) );
                _remoteKindComboBox.setSelectedUserData( DatabaseKind.UL );
                if( ds.getDeployLocation( DeployItem.UL_REMOTE_FILE ) != null ) {
                    fileName = ds.getDeployLocation( DeployItem.UL_REMOTE_FILE ).toString();
                }
            }

            // With no stored location the path defaults to dir/name/R/name_R.sql, where R is the
            // SUBT_REMOTE string; for dir "/m" and model "Shop" that gives /m/Shop/R/Shop_R.sql.
            if( fileName == null || fileName.length() <= 0 ) {
                fileName = DeployWizard.this._syncModelDir + System.getProperty( "file.separator" ) + DeployWizard.this._syncModelName + System.getProperty( "file.separator" )
                        + Support.getString( "SUBT_REMOTE" ) + System.getProperty( "file.separator" ) + DeployWizard.this._syncModelName + "_" + Support.getString( "SUBT_REMOTE" ) + "."
                        + "sql";
            }

            _remoteFileNameEditor.setFileName( fileName );
            _createSchemaCheckBox.setSelected( ds.getRemoteDeploy().isDeploySchema() );
            // The connection info is read from the wizard's _deploySettings field, not from ds.
            _aci = (AbstractConnectionInfo) _deploySettings.getRemoteConnectionInfo().getAbstractConnectionInfo();
        }

        public void adjustCentralAdminSettings( final DeploySettings ds )
        {
            // A null ds leaves the page untouched; unlike initFromSettings, the file name, kind
            // and create-schema box are not changed here.
            if( ds != null ) {
                if( ds.getRemoteDatabaseKind() != DatabaseKind.UL ) {
                    _remoteFileCheckBox.setSelected( ds.isDeployEnabled( DeployItem.SA_REMOTE_FILE ) );
                    _remoteDatabaseCheckBox.setSelected( ds.isDeployEnabled( DeployItem.SA_REMOTE_CONNECTION ) );
                } else {
                    _remoteFileCheckBox.setSelected( ds.isDeployEnabled( DeployItem.UL_REMOTE_FILE ) );
                    _remoteDatabaseCheckBox.setSelected( ds.isDeployEnabled( DeployItem.UL_REMOTE_CONNECTION ) );
                }
            }
        }

        @Override
        public void refresh()
        {
            if( _remoteDatabase != null ) {
                // Shows the ODBC data source name, falling back to the unique name when that is
                // null or empty.
                String name = _remoteDatabase.getODBCDataSourceName();
                if( name == null || name.length() == 0 )
                    name = _remoteDatabase.getUniqueName();
                this._nameLabel.setText( name );
                this._userLabel.setText( _remoteDatabase.getUserName() );
                this._productLabel.setText( _remoteDatabase.getProductName() );
                this._versionLabel.setText( _remoteDatabase.getProductVersion() );
                // Only while the connect option is checked does the live connection override the
                // kind chosen in the combo box.
                if( this._remoteDatabaseCheckBox.isSelected() )
                    _remoteKindComboBox.setSelectedUserData( DatabaseKind.kindOf( _remoteDatabase.getConnection() ) );
            } else {
                // No database chosen yet, so the detail labels are blanked rather than left
                // showing an earlier choice.
                this._nameLabel.setText( "" );
                this._userLabel.setText( "" );
                this._productLabel.setText( "" );
                this._versionLabel.setText( "" );
            }
        }

        @Override
        public void enableComponents()
        {
            final boolean fileSelected = this._remoteFileCheckBox.isSelected();
            final boolean dbSelected = this._remoteDatabaseCheckBox.isSelected();
            // A file choice counts only with a non-empty name, and a connection choice only once a
            // database has been picked.
            final boolean fileOK = fileSelected && this._remoteFileNameEditor.getFileName().length() > 0;
            final boolean dbOK = dbSelected && DeployWizard.this._remoteDatabase != null;
            this._remoteFileNameEditor.setEnabled( fileSelected );
            // if a database has been selected for connection,
            // the schema is loaded
            this._createSchemaCheckBox.setEnabled( fileSelected && ( !dbSelected || DeployWizard.this._remoteDatabase == null ) );
            // Kind and create-schema are asked for only when a file is chosen and no connected
            // database supplies them.
            this._remoteKindLabel.setEnabled( fileSelected && ( !dbSelected || DeployWizard.this._remoteDatabase == null ) );
            this._remoteKindComboBox.setEnabled( fileSelected && ( !dbSelected || DeployWizard.this._remoteDatabase == null ) );
            this._chooseButton.setEnabled( dbSelected );
            this._nameRowLabel.setEnabled( dbSelected );
            this._nameLabel.setEnabled( dbSelected );
            this._userRowLabel.setEnabled( dbSelected );
            this._userLabel.setEnabled( dbSelected );
            this._productRowLabel.setEnabled( dbSelected );
            this._productLabel.setEnabled( dbSelected );
            this._versionRowLabel.setEnabled( dbSelected );
            this._versionLabel.setEnabled( dbSelected );
            // Proceed is allowed when every checked option is complete and at least one is
            // checked: file "a.sql" with connect unchecked gives true, both checked with no
            // database gives false, neither checked gives false.
            this.setProceedButtonsEnabled( ( fileOK && !dbSelected ) || ( dbOK && !fileSelected ) || ( fileOK && dbOK ) );
        }

        public boolean verify()
        {
            final boolean moveForward = true;
            // These three wizard flags mean this page's remote choice is not used, so nothing is
            // checked.
            if( _reuseLastDeploy || !_deployToRemote || _newRemote ) {
                return moveForward;
            }
            if( this._remoteFileCheckBox.isSelected() ) {
                // The directory of the trimmed file name must exist; the user may create it here,
                // and declining or a failed create keeps the wizard on this page.
                final String dirname = SQLAnyUtils.getDirectoryFromPath( this._remoteFileNameEditor.getFileName().trim() );
                if( !SQLAnyUtils.isExistingDirectory( dirname ) ) {
                    String message = MessageText.format( Support.getString( "QUES_CONFIRM_CREATE_DIRECTORY" ), new Object[] { dirname } );
                    int response = Support.showQuestionYesNo( this.getJDialog(), message );
                    // Any answer other than 0 from the yes/no question cancels moving on.
                    if( response != 0 ) {
                        return false;
                    }
                    final boolean ok = SQLAnyUtils.createDirectory( dirname );
                    if( !ok ) {
                        message = MessageText.format( Support.getString( "ERRM_CREATE_DIRECTORY_FAILED" ), new Object[] { dirname } );
                        Support.showError( this.getJDialog(), message );
                        this._remoteFileNameEditor.getTextField().requestFocusInWindow();
                        return false;
                    }
                }
                // reset because it needs to be newly set
                DeployWizard.this._ridFileName = null;
            }

            // it is UL or SA, but not both, we need to check schema when setting remote db connection
            if( this._remoteDatabaseCheckBox.isSelected() ) {
                // A database verified earlier is not checked again.
                if( _verified && DeployWizard.this._remoteDatabase != null ) {
                    Dbg.println( "Skipping verify in remote page" );
                    DeployWizard.this._userPage.setRefresh();
                    return moveForward;
                }
                // enableComponents only allows proceeding with the connect option checked once a
                // database is chosen, so it is set here.
                assert( DeployWizard.this._remoteDatabase != null );
                final Database database = DeployWizard.this._remoteDatabase;
                final Connection connection = database.getConnection();
                DeployWizard.this._remoteKind = DatabaseKind.kindOf( connection );
                // This task loads the schema
                if( _remoteLoader == null ) {
                    _createLoader();
                }
                DSchema schema;
                try {
                    // Displays the loader dialog, then reads the loaded schema from
                    // _remoteSchemaTask; a cancel or an SQLException keeps the user on this page,
                    // and the loader is torn down in every case.
                    _remoteLoader.display();
                    schema = (DSchema) _remoteSchemaTask.getResult();

                    // With no tables found, a schema is to be created
                    _createSchema = ( schema == null || schema.getTables().length == 0 );
                } catch( SQLAnyTaskCancelledException e ) {
                    return false;
                } catch( SQLException e ) {
                    return false;
                } finally {
                    _destroyLoader();
                }

                // transform schema into proper schema for UL
                if( DeployWizard.this._remoteKind == DatabaseKind.UL ) {
                    // A UL schema is copied through the ASA factory under the connection's user
                    // name, so it can be checked like an SA schema.
                    schema = new DSchemaCopier().copy( schema, ASAFactory.getInstance(), database.getUserName() );
                }
                // An empty remote is to be created, so only a remote that already has tables must
                // be compatible with the model.
                if( !_createSchema && !ModelChecker.modelValid( DeployWizard.this._syncModel, schema, true ) ) {
                    Support.showError( this.getJDialog(), Support.getString( "DEPLOY_ERRM_INCOMPATIBLE_REMOTE_SCHEMA" ) );
                    _chooseButton.requestFocusInWindow();
                    return false;
                }
                // UL reads the file from its connection info; SA asks the server for its database
                // file, and a failed query just leaves the file name null.
                if( DeployWizard.this._remoteKind == DatabaseKind.UL ) {
                    final UltraLiteConnectionInfo uli = (UltraLiteConnectionInfo) database
                            .getConnectionInfo();
                    DeployWizard.this._ridFileName = SQLAnyUtils.getFileFromPath( uli.getDatabaseFileName() );
                } else {
                    final SQLQuery query = database.createQuery();
                    try {
                        query.open( "SELECT DB_PROPERTY( 'File' )" );
                        query.next();
                        String fileName = query.getString( 1 );
                        if( fileName != null ) {
                            DeployWizard.this._ridFileName = SQLAnyUtils.getFileFromPath( fileName );
                        } else {
                            DeployWizard.this._ridFileName = null;
                        }
                    } catch( MLException e ) {
                        // This is not interesting.
                        DeployWizard.this._ridFileName = null;
                    } finally {
                        // Closed in finally, whether the query gave a file name, returned null or
                        // threw MLException.
                        query.close();
                    }
                }
                // successful
                _verified = true;
            } else {
                // Without a connection, the user's checkbox and combo box choices stand in for
                // what the schema load would decide.
                this._createSchema = this._createSchemaCheckBox.isSelected();
                DeployWizard.this._remoteKind = (DatabaseKind) this._remoteKindComboBox.getSelectedUserData();
            }
            // Checked on both paths, so a UL remote that isULRemoteFullyMapped rejects is stopped
            // here whichever way the kind was chosen.
            if( DeployWizard.this._remoteKind == DatabaseKind.UL ) {
                if( DeployWizard.this.isULRemoteFullyMapped() == false ) {
                    return false;
                }
            }
            // Both dependent pages are flagged only after every check has passed.
            DeployWizard.this._userPage.setRefresh();
            DeployWizard.this._sisListenerPage.setRefresh();
            return moveForward;
        }
    } // class DeployWizExistingRemotePage
} // class DeployWizard
