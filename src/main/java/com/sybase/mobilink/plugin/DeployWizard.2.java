/*
 * Builds the first page of a wizard that collects deployment settings for a synchronization model.
 * The user can reuse the previous deployment as is, start from it, or pick consolidated, remote
 * and server targets by hand. verify chooses the settings object the wizard works on and
 * reconnects saved connections when reusing. It then walks later pages by index, either
 * initializing them from those settings or adjusting them for central-admin defaults. onWizardNext
 * routes to the first page for the chosen target, deploy writes the target flags back, and
 * releaseResources disconnects databases opened during reconnect.
 */
package com.sybase.mobilink.plugin;
import com.sybase.central.SCDialogSupport;
import com.sybase.logon.AbstractConnectionInfo;
import com.sybase.mobilink.Database;
import com.sybase.mobilink.Project;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.Dbg;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybRadioButton;
import ianywhere.ml.design.deploy.ConnectionLocation;
import ianywhere.ml.design.deploy.DeployItem;
import ianywhere.ml.design.deploy.DeployLocation;
import ianywhere.ml.design.deploy.DeploySettings;
import ianywhere.ml.design.jdbc.DatabaseKind;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.Box;

/**
 * The deploy wizard executes a sequence of wizard steps to allow the user to specify the arguments required
 * to build or deploy the current synchronization model.
 */
class DeployWizard extends SQLAnyBaseWizardDialogController
{
    /**
     * This implements the welcome page of the wizard.  It allows the user to specify which tool dialogs he wishes
     * to be presented with.
     */
    private class DeployWizWelcomePage extends SQLAnyBaseWizardPageController implements ItemListener
    {
        // Param constructor

        private DeployWizWelcomePage( SCDialogSupport dialogSupport )
        {
            // The wizard icon, title and description go to the base page controller; the rest of
            // the constructor fills _panel top to bottom in grid rows 0 to 6.
            super( dialogSupport
                 , MLPluginImageConstants.ICON_SYNCMODELDEPLOY_WIZ
                 , Support.getString( "DEPLOY_WIZ_WIZT_WELCOME" )
                 , Support.getString( "DEPLOY_WIZ_WIZD_WELCOME" )
                 );

            _introTextMultiLineLabel = new SybMultiLineLabel( Support.getString( "DEPLOY_WIZ_SENT_INTRO" ) );
            _questionTextMultiLineLabel = new SybMultiLineLabel( Support.getString( "DEPLOY_WIZ_QUES_WELCOME" ) );
            _panel.add( _introTextMultiLineLabel       , 0, 0, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0 );
            _panel.add( _questionTextMultiLineLabel    , 0, 1, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0 );

            // The three choice buttons sit on rows 2 to 4. _init selects exactly one of them, and
            // each later choice drives how verify builds _deploySettings.
            _reuseLastRadioButton = new SybRadioButton( Support.getString( "DEPLOY_WIZ_RADB_REUSE_LAST" ) );
            _panel.add( _reuseLastRadioButton           , 0, 2, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0 );

            _defaultToLastRadioButton = new SybRadioButton( Support.getString( "DEPLOY_WIZ_RADB_DEFAULT_TO_LAST" ) );
            _panel.add( _defaultToLastRadioButton       , 0, 3, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0 );

            _detailsRadioButton = new SybRadioButton( Support.getString( "DEPLOY_WIZ_RADC_DETAILS" ) );
            _panel.add( _detailsRadioButton             , 0, 4, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_FIRST, 0, 0 );

            SQLAnyButtonGroup.createButtonGroup( new SybRadioButton[] { _reuseLastRadioButton, _defaultToLastRadioButton, _detailsRadioButton } );

            // The target checkboxes live in their own nested panel on row 5. The central-admin box
            // gets an indented inset because it only applies when the remote box is checked.
            _detailsPanel = new SQLAnyGridBagPanel( SQLAnyPanelConstants.INSETS_INDENT_NONE );
            _consolidatedCheckBox = new SybCheckBox( Support.getString( "DEPLOY_WIZ_CHKB_CONSOLIDATED" ) );
            _remoteCheckBox = new SybCheckBox( Support.getString( "DEPLOY_WIZ_CHKB_REMOTE" ) );
            _useCentralAdminDefaultsCheckBox = new SybCheckBox( Support.getString( "DEPLOY_WIZ_CHKB__USE_CENTRAL_ADMIN_DEFAULTS" ) );
            _serverCheckBox = new SybCheckBox( Support.getString( "DEPLOY_WIZ_CHKB_ML_SERVER" ) );
            _detailsPanel.add( _consolidatedCheckBox         , 0, 1, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_MIDDLE, 0, 0 );
            _detailsPanel.add( _remoteCheckBox               , 0, 2, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_MIDDLE, 0, 0 );
            _detailsPanel.add( _useCentralAdminDefaultsCheckBox, 0, 3, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_MIDDLE, 0, 0 );
            _detailsPanel.add( _serverCheckBox               , 0, 4, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_LAST, 0, 0 );

            _panel.add( _detailsPanel, 0, 5, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE, 0, 0 );

            // The glue is the only component with vertical fill, so it takes up the leftover
            // height and keeps the controls above pinned to the top.
            _panel.add( Box.createGlue(), 0, 6, 0, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE, 0, 0 );

            // Called last, after every component exists, because _init reads and selects them.
            _init();
        }

        // Private methods

        private void _init()
        {
            // With no earlier deployment there is nothing to reuse or start from, so only the
            // manual details choice makes sense.
            if ( _lastDeploySettings == null )
            {
                _detailsRadioButton.setSelected( true );
            }
            // verify that consolidated DB still exists
            else if ( _lastDeploySettings.getDeploymentName().equals( CURRENT_DEPLOY_VERSION )
                    && ( ! _lastDeploySettings.isDeployToConsolidated()
                      || ! _lastDeploySettings.isDeployEnabled( DeployItem.CONSOLIDATED_CONNECTION )
                      || _projectBO.getProject().findDatabase( _lastDeploySettings.getProjectConsolidatedDatabaseName() ) != null
                       )
                    )
            {
                // Reuse is chosen when the saved settings carry the current deploy version and the
                // consolidated database is either not involved or still found in the project by
                // name. For example, a saved deployment to a consolidated database later removed
                // from the project falls to the else branch.
                _reuseLastRadioButton.setSelected( true );
            }
            else
            {
                // Any other saved settings, such as an older version, are only offered as a
                // starting point.
                _defaultToLastRadioButton.setSelected( true );
            }

            // The checkboxes start from _newDeploySettings rather than the last settings, so the
            // manual path begins from fresh targets.
            _consolidatedCheckBox.setSelected( _newDeploySettings.isDeployToConsolidated() );
            _remoteCheckBox.setSelected( _newDeploySettings.isDeployToRemote() );
            _serverCheckBox.setSelected( _newDeploySettings.isDeployToMobiLinkServer() );
            // Central-admin defaults start checked; enableComponents keeps the box disabled unless
            // details and remote are both selected.
            _useCentralAdminDefaultsCheckBox.setSelected( true );

            // Listeners are registered only after the initial selections. Otherwise the
            // setSelected calls above would fire itemStateChanged and set _needInit, refresh
            // _userPage or set _adjustForCentralAdmin before the user has done anything.
            _reuseLastRadioButton.addItemListener( this );
            _defaultToLastRadioButton.addItemListener( this );
            _detailsRadioButton.addItemListener( this );
            _consolidatedCheckBox.addItemListener( this );
            _remoteCheckBox.addItemListener( this );
            _useCentralAdminDefaultsCheckBox.addItemListener( this );
            _serverCheckBox.addItemListener( this );
        }

        // Overrides of SQLAnyBaseWizardPageController

        /**
         *  Enables or disables components on the page depending on the current situation.
         */
        @Override
        public void enableComponents()
        {
            // Uses the same test as _init, so reuse can only be picked while the saved settings
            // are current and their consolidated database is still resolvable.
            _reuseLastRadioButton.setEnabled( _lastDeploySettings != null
                                            && _lastDeploySettings.getDeploymentName().equals( CURRENT_DEPLOY_VERSION )
                                            && ( ! _lastDeploySettings.isDeployToConsolidated()
                                              || ! _lastDeploySettings.isDeployEnabled( DeployItem.CONSOLIDATED_CONNECTION )
                                              || _projectBO.getProject().findDatabase( _lastDeploySettings.getProjectConsolidatedDatabaseName()) != null
                                               )
                                            );
            // Starting from the last deployment only needs some saved settings, whatever their
            // version.
            _defaultToLastRadioButton.setEnabled( _lastDeploySettings != null );
            // The target checkboxes matter only on the manual path, so they are disabled whenever
            // reuse or start-from-last is selected.
            boolean detailsSelected = _detailsRadioButton.isSelected();
            _consolidatedCheckBox.setEnabled( detailsSelected );
            _remoteCheckBox.setEnabled( detailsSelected );
            _useCentralAdminDefaultsCheckBox.setEnabled(detailsSelected
                                                       && _remoteCheckBox.isSelected()
                                                       );
            _serverCheckBox.setEnabled( detailsSelected );

            // enable the proceed buttons only if:
            //    - the details radio button is not selected;
            // otherwise,
            //    - at least one of the consolidated, remote or MobiLink server checkboxes is checked;

            setProceedButtonMask( _reuseLastRadioButton.isSelected() ? 16777280 : 32 );
            // On the manual path at least one target must be checked. For example, details
            // selected with consolidated, remote and server all unchecked gives false and disables
            // proceeding; reuse or start-from-last always gives true.
            setProceedButtonsEnabled( ! detailsSelected || _consolidatedCheckBox.isSelected() || _remoteCheckBox.isSelected() || _serverCheckBox.isSelected() );
        }

        /**
         * Called when user presses Next button or when querying for Deploy operation.
         */
        public boolean verify()
        {
            // first step
            _reuseLastDeploy = false;

            // second step
            if ( _detailsRadioButton.isSelected() )
            {
                // The checkbox states are copied into wizard-level flags, which onWizardNext and
                // deploy read later.
                _deployToConsolidated = _consolidatedCheckBox.isSelected();
                _deployToRemote = _remoteCheckBox.isSelected();
                _deployToServer = _serverCheckBox.isSelected();
                // A new settings object is built from _newDeploySettings, so edits on later pages
                // do not touch that template.
                _deploySettings = new DeploySettings( _newDeploySettings );

                // With central-admin defaults on, remote database files and connections are turned
                // off and MobiLink credentials are set to the literal brace tokens. Automatic user
                // registration is also turned off.
                if ( _deployToRemote && _useCentralAdminDefaultsCheckBox.isSelected() )
                {
                    _deploySettings.setDeployEnabled( DeployItem.SA_REMOTE_DATABASE_FILE, false );
                    _deploySettings.setDeployEnabled( DeployItem.UL_REMOTE_DATABASE_FILE, false );
                    _deploySettings.setDeployEnabled( DeployItem.SA_REMOTE_CONNECTION, false );
                    _deploySettings.setDeployEnabled( DeployItem.UL_REMOTE_CONNECTION, false );
                    _deploySettings.setMobiLinkUser( "{ml_username}" );
                    _deploySettings.setMobiLinkPassword( "{ml_password}" );
                    _deploySettings.setAutoRegisterMobiLinkUser( false );
                }
            }
            else if ( _reuseLastRadioButton.isSelected() )
            {
                // The saved object itself becomes the working settings. _needInit is cleared
                // because pages are not re-initialized on this path.
                _deploySettings = _lastDeploySettings;
                _reuseLastDeploy = true;
                _needInit = false;
                _deployToConsolidated = _deploySettings.isDeployToConsolidated();

                // Reuse skips the later pages, so any saved connection that is closed must be
                // reopened now; a failed reconnect keeps the user on this page.
                if ( ! _reconnect() )
                {
                    return false;
                }
            }
            else
            {
                // Starting from the last deployment also shares the saved object, and the target
                // flags are taken from it instead of from the checkboxes.
                _deploySettings = _lastDeploySettings;
                _deployToConsolidated = _deploySettings.isDeployToConsolidated();
                _deployToRemote = _deploySettings.isDeployToRemote();
                _deployToServer = _deploySettings.isDeployToMobiLinkServer();
            }

            // _needInit starts true and is set again whenever start-from-last or details becomes
            // selected. Pages are therefore re-initialized only after a relevant choice change,
            // not on every Next.
            if ( _needInit )
            {
                // Page indices are one-based relative to _pageControllers, hence i-1. For example,
                // with _consolidatedPageIndex 2 and _finishPageIndex 6, controllers 1 to 4 are
                // initialized.
                for ( int i = _consolidatedPageIndex; i < _finishPageIndex; i++ )
                {
                    if ( _pageControllers[i-1] instanceof InitializerFromDeploySettings )
                    {
                        ((InitializerFromDeploySettings)_pageControllers[i-1]).initFromSettings( _deploySettings );
                    }
                    else
                    {
                        // A page in this range that cannot take settings is only reported through
                        // Dbg and then skipped.
                        Dbg.println( "Page " + i + " should be a InitializerFromDeploySettings!" );
                    }
                }
                // Cleared after a full pass, so going Back and Next without changing the choice
                // keeps edits made on later pages.
                _needInit = false;
            }
            // Runs after initialization so central-admin adjustments apply on top of freshly
            // loaded settings. Pages that do not implement the interface are skipped silently.
            if ( _adjustForCentralAdmin )
            {
                for ( int i = _consolidatedPageIndex; i < _finishPageIndex; i++ )
                {
                    if ( _pageControllers[i - 1] instanceof CentralAdminSettings)
                    {
                        ( ( CentralAdminSettings )_pageControllers[i - 1] ).adjustCentralAdminSettings( _deploySettings );
                    }
                }
                _adjustForCentralAdmin = false;
            }
            return true;
        }

        /**
         * Called when user presses Finish button or when querying for Deploy operation
         */
        @Override
        public boolean deploy()
        {
            // A reused deployment is left exactly as saved; the target flags and remote items are
            // not rewritten.
            if ( _reuseLastDeploy )
            {
                return true;
            }

            // These setters act on whichever object verify chose, which is the saved last settings
            // object on the start-from-last path.
            _deploySettings.setDeployToConsolidated( _deployToConsolidated );
            _deploySettings.setDeployToRemote( _deployToRemote );
            _deploySettings.setDeployToMobiLinkServer( _deployToServer );

            // Without a remote target, the remote file and deploy-script outputs for both remote
            // kinds are switched off, even if an initialized page left them enabled.
            if ( ! _deployToRemote )
            {
                _deploySettings.setDeployEnabled( DeployItem.SA_REMOTE_FILE, false );
                _deploySettings.setDeployEnabled( DeployItem.SA_REMOTE_DEPLOY_SCRIPT, false );
                _deploySettings.setDeployEnabled( DeployItem.UL_REMOTE_FILE, false );
                _deploySettings.setDeployEnabled( DeployItem.UL_REMOTE_DEPLOY_SCRIPT, false );
            }

            return true;
        }

        // Private methods

        private boolean _isNotConnected( DeployLocation loc )
        {
            // Defaults to not connected: a null location, one that is not a ConnectionLocation, or
            // a SQLException from isClosed all leave the answer true, which leads to a reconnect.
            boolean notConnected = true;

            if ( loc != null && loc instanceof ConnectionLocation )
            {
                try
                {
                    // The location's object is cast to a JDBC Connection, so a ConnectionLocation
                    // here must wrap one.
                    notConnected = ( (Connection) ( (ConnectionLocation) loc ).getLocation() ).isClosed();
                }
                catch ( SQLException e )
                {
                }
            }
            return notConnected;
        }

        /**
         * @return true, if reconnect successful.
         */
        private boolean _reconnect()
        {
            // Reconnecting the consolidated side needs three things: deploying there, its
            // connection item enabled, and the saved connection closed or missing.
            if ( _deploySettings.isDeployToConsolidated() && _deploySettings.isDeployEnabled( DeployItem.CONSOLIDATED_CONNECTION ) && _isNotConnected( _deploySettings.getDeployLocation( DeployItem.CONSOLIDATED_CONNECTION ) ) )
            {
                // The database is looked up by its saved project name, and a missing entry makes
                // the reconnect fail.
                Project.DatabaseInfo dbi = _projectBO.getProject().findDatabase( _deploySettings.getProjectConsolidatedDatabaseName() );
                if ( dbi == null )
                {
                    return false;
                }
                AbstractConnectionInfo abstractConnInfo = dbi.getConnectionInfo();

                // The dialog's current cursor is saved, a wait cursor is shown during
                // Support.connect, and the saved cursor is restored afterwards.
                Cursor waitCursor = getJDialog().getCursor();
                getJDialog().setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
                Database database = Support.connect( getJDialog(), abstractConnInfo, ! abstractConnInfo.canAttemptConnection(), false, true );
                getJDialog().setCursor( waitCursor );
                // A null Database means connecting did not succeed, so verify returns false.
                if ( database == null )
                {
                    return false;
                }
                DatabaseKind kind = DatabaseKind.kindOf( database.getConnection() );
                // Known consolidated kinds are accepted directly. Any other DBMS is kept only if
                // the yes/no question about its product name returns 0; any other answer fails the
                // reconnect.
                if ( kind.isSupportedConsolidated() || 0 == Support.showQuestionYesNo( getJDialog(), MessageText.format( Support.getString( "DEPLOY_WARN_GENERIC_DBMS" ), new Object[] { database.getProductName() } ), 1, 2 ) )
                {
                    // The new connection is kept in _consolidatedDatabase so _destroyDatabases can
                    // disconnect it later, and it replaces the saved deploy location.
                    _consolidatedDatabase = database;
                    _deploySettings.setDeployLocation( DeployItem.CONSOLIDATED_CONNECTION, new ConnectionLocation( database.getConnection() ) );
                }
                else
                {
                    return false;
                }
            }
            if ( _deploySettings.isDeployToRemote() )
            {
                DeployItem item;
                // The SA remote connection wins when both kinds are enabled. When neither is
                // enabled there is no remote connection to restore, so the reconnect succeeds.
                if ( _deploySettings.isDeployEnabled( DeployItem.SA_REMOTE_CONNECTION ) )
                {
                    item = DeployItem.SA_REMOTE_CONNECTION;
                }
                else if ( _deploySettings.isDeployEnabled( DeployItem.UL_REMOTE_CONNECTION ) )
                {
                    item = DeployItem.UL_REMOTE_CONNECTION;
                }
                else
                {
                    return true;
                }
                if ( _isNotConnected( _deploySettings.getDeployLocation( item ) ) )
                {
                    // Remote connection details come from the settings' remote connection info,
                    // not from a project database entry, and no wait cursor is shown here.
                    AbstractConnectionInfo abstractConnInfo = (AbstractConnectionInfo) _deploySettings.getRemoteConnectionInfo().getAbstractConnectionInfo();

                    Database database = Support.connect( getJDialog(), abstractConnInfo, ! abstractConnInfo.canAttemptConnection(), false, false );
                    if ( database == null )
                    {
                        return false;
                    }
                    DatabaseKind kind = DatabaseKind.kindOf( database.getConnection() );
                    // Only SA, ASA and UL are accepted as remote kinds; anything else shows an
                    // error naming the kind's long name and fails.
                    if ( kind != DatabaseKind.SA && kind != DatabaseKind.ASA && kind != DatabaseKind.UL )
                    {
                        Support.showError( getJDialog(), MessageText.format( Support.getString( "SYNCMODEL_ERRM_UNSUPPORTED_REMOTE" ), new Object[] { kind.getLongName() } ) );
                        return false;
                    }
                    // Kept in _remoteDatabase so releaseResources can disconnect it.
                    _remoteDatabase = database;
                    _deploySettings.setDeployLocation( item, new ConnectionLocation( database.getConnection() ) );
                }
            }
            return true;
        }

        /**
         * Disconnects only connections opened by _reconnect and nulls each field, so a second call
         * does nothing.
         */
        private void _destroyDatabases()
        {
            if ( _consolidatedDatabase != null )
            {
                _consolidatedDatabase.disconnect();
                _consolidatedDatabase = null;
            }

            if ( _remoteDatabase != null )
            {
                _remoteDatabase.disconnect();
                _remoteDatabase = null;
            }
        }

        // Overridden methods ----------------------------------------------------------------------------------

        /**
         * Called when Help button is clicked or F1 is pressed.
         *
         * @param active  Indicates whether or not the help is to be made active.
         *                Active help modes interpret clicks on objects in the dialog.
         *                If false, the main user manual is displayed in a suitable
         *                viewer.  If true the user is presented with context sensitive
         *                help.
         */
        public void showHelp( boolean active )
        {
            // The help topic key is fixed to the welcome page regardless of which option is
            // selected.
            Support.showHelpIndex( "HELP_ML_DEPLOY_WIZ_WELCOME", _dialogSupport, active );
        }

        /**
         * Routing depends on the flags that verify set, in priority order: consolidated, then
         * remote, then server. If none is set, the result is -1, as it is when the base class
         * refuses to move on.
         */
        @Override
        public int onWizardNext()
        {
            // A -1 from the base class is passed straight back without choosing a target page.
            if ( super.onWizardNext() == -1 )
            {
                return -1;
            }
            else
            {
                int nextIndex;
                // For example, remote and server both set but not consolidated goes to
                // _remoteTypePageIndex; the server pages come later through the remote pages.
                if ( _deployToConsolidated )
                {
                    nextIndex = _consolidatedPageIndex;
                }
                else if ( _deployToRemote )
                {
                    nextIndex = _remoteTypePageIndex;
                }
                else if ( _deployToServer )
                {
                    nextIndex = _commonStreamParmsPageIndex;
                }
                else
                {
                    nextIndex = -1;
                }
                return nextIndex;
            }
        }

        /**
         * Teardown mirrors _init: open databases are closed first, then every listener added there
         * is removed before the base class releases its own resources.
         */
        @Override
        public void releaseResources()
        {
            _destroyDatabases();
            _reuseLastRadioButton.removeItemListener( this );
            _defaultToLastRadioButton.removeItemListener( this );
            _detailsRadioButton.removeItemListener( this );
            _consolidatedCheckBox.removeItemListener( this );
            _remoteCheckBox.removeItemListener( this );
            _useCentralAdminDefaultsCheckBox.removeItemListener( this );
            _serverCheckBox.removeItemListener( this );
            super.releaseResources();
        }

        /**
         * Called when item state of a checkbox or radio button changes.
         *
         * @param e The item event
         */
        public void itemStateChanged( ItemEvent e )
        {
            // Each branch only records what must be redone later; the actual work happens in
            // verify and on _userPage.
            Object source = e.getSource();
            if ( source == _consolidatedCheckBox )
            {
                // Changing the consolidated target makes _userPage refresh its content.
                _userPage.setRefresh();
            }
            else if ( source == _remoteCheckBox )
            {
                // Toggling the remote target also affects central-admin adjustments, so both the
                // refresh and the adjustment flag are set.
                _userPage.setRefresh();
                _adjustForCentralAdmin = true;
            }
            else if ( source == _useCentralAdminDefaultsCheckBox )
            {
                _adjustForCentralAdmin = true;
            }
            else
            {
                // Only a newly selected start-from-last or details button asks for
                // re-initialization. Deselect events and reuse selection are ignored because reuse
                // clears _needInit in verify.
                if ( e.getStateChange() == ItemEvent.SELECTED && ( source == _defaultToLastRadioButton || source == _detailsRadioButton ) )
                {
                    _needInit = true;
                }
            }
            // Enabled states and the proceed buttons are recomputed after every change so they
            // always match the current selection.
            enableComponents();
        }

        // Private data

        private boolean _needInit = true;
        /**
         * Set when the remote or central-admin checkbox changes, read and cleared by verify.
         */
        private boolean _adjustForCentralAdmin;
        private SybMultiLineLabel _introTextMultiLineLabel;
        private SybMultiLineLabel _questionTextMultiLineLabel;
        private SybRadioButton _reuseLastRadioButton;
        private SybRadioButton _defaultToLastRadioButton;
        private SybRadioButton _detailsRadioButton;
        private SQLAnyGridBagPanel _detailsPanel;
        private SybCheckBox _consolidatedCheckBox;
        private SybCheckBox _remoteCheckBox;
        private SybCheckBox _useCentralAdminDefaultsCheckBox;
        private SybCheckBox _serverCheckBox;
    }  // end DeployWizWelcomePage

    /**
     * Implemented by later pages that load their fields from a settings object; verify calls it
     * for each page in the consolidated-to-finish range when _needInit is set.
     */
    interface InitializerFromDeploySettings
    {
        void initFromSettings( DeploySettings deploySettings );
    }

    /**
     * Implemented by later pages that react to the central-admin choice; verify calls it after any
     * re-initialization when _adjustForCentralAdmin is set.
     */
    interface CentralAdminSettings
    {
        void adjustCentralAdminSettings( DeploySettings deploySettings );
    }

    /**
     * Saved settings are compared against this value to decide whether they can be reused as is.
     */
    private static final String CURRENT_DEPLOY_VERSION = DeploySettings.CURRENT_DEPLOY_VERSION;

    // Private data

    private ProjectBO _projectBO;
    /**
     * Opened only by _reconnect and released by _destroyDatabases.
     */
    private Database _consolidatedDatabase;
    private Database _remoteDatabase;
    /**
     * The settings the wizard currently works on. verify sets it to a copy of _newDeploySettings
     * or to the _lastDeploySettings object itself.
     */
    private DeploySettings _deploySettings;
    /**
     * The previous deployment, or null when there is none; null disables both reuse and
     * start-from-last.
     */
    private DeploySettings _lastDeploySettings;
    /**
     * The template for the manual path; verify copies it before use and _init reads its target
     * flags.
     */
    private DeploySettings _newDeploySettings;

    // Data for page 1

    private boolean _reuseLastDeploy;

    // Data for page 2

    private boolean _deployToConsolidated;
    /**
     * Set by verify from the checkboxes or the last settings, read by onWizardNext for routing and
     * by deploy.
     */
    private boolean _deployToRemote;
    private boolean _deployToServer;

    // Offsets of pages

    private int _consolidatedPageIndex;
    /**
     * One-based page indices. The range from _consolidatedPageIndex up to but not including
     * _finishPageIndex is walked in verify.
     */
    private int _remoteTypePageIndex;
    private int _commonStreamParmsPageIndex;
    private int _finishPageIndex;

    /**
     * Told to refresh when the consolidated or remote target changes.
     */
    private SQLAnyBaseWizardPageController _userPage;
}
