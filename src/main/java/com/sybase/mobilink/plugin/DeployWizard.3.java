/*
 * Builds the wizard page where the user chooses how a synchronization model is deployed to its
 * consolidated database: by writing a SQL file plus a matching shell script, by connecting to one
 * of the project's databases, or both. The page lays out its controls, fills a table from the
 * project's databases, and restores earlier choices through initFromSettings. Checkbox, table and
 * text listeners call enableComponents, which gates the Next button. On Next, verify creates the
 * target directory, connects, loads the live schema in a background task and checks it against the
 * model. deploy then writes the result into the wizard's shared _deploySettings, and onWizardNext
 * picks the following page from the outer wizard's flags and stored page indices.
 */
package com.sybase.mobilink.plugin;
import com.sybase.central.SCDialogSupport;
import com.sybase.logon.AbstractConnectionInfo;
import com.sybase.mobilink.Database;
import com.sybase.mobilink.Project;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseTask;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseTaskDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskCancelledException;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskStatusDialog;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.Dbg;
import com.sybase.util.Platform;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybMultiLineLabel;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.ModelChecker;
import ianywhere.ml.design.deploy.ConnectionLocation;
import ianywhere.ml.design.deploy.DeployItem;
import ianywhere.ml.design.deploy.DeploySettings;
import ianywhere.ml.design.deploy.FileLocation;
import ianywhere.ml.design.deploy.ShellFileLocation;
import ianywhere.ml.design.generate.FileGenerator;
import ianywhere.ml.design.jdbc.DatabaseKind;
import ianywhere.ml.design.jdbc.LoaderPattern;
import ianywhere.ml.design.schema.DSchema;
import ianywhere.ml.design.schema.DTable;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.sql.SQLException;
import java.util.Comparator;
import java.util.TreeSet;

import javax.swing.Box;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class DeployWizard extends SQLAnyBaseWizardDialogController
{

    /**
     * Chosen once when the class loads: MS-DOS batch syntax on Windows and sh everywhere else.
     * This matches the .bat or .sh extension that deploy gives the consolidated deploy script.
     */
    private static final FileGenerator.ShellType SHELL_TYPE = Platform.isWindows() ? FileGenerator.ShellType.MSDOS :
                                                                FileGenerator.ShellType.SH;

    private ProjectBO                       _projectBO;
    private DatabaseSyncModel               _syncModel;

    /**
     * _syncModelName and _syncModelDir together form the default consolidated file path in
     * initFromSettings.
     */
    private String                          _syncModelName;
    private String                          _syncModelDir;

    /**
     * The generated shell script is written in this console encoding, while the consolidated SQL
     * file is always written as utf-8.
     */
    private final           String                  _encodingConsole = SQLAnyUtils.getConsoleEncoding();

    /**
     * The open connection to the chosen consolidated database. _connect sets it, _destroyDatabase
     * closes it, and deploy hands it to the deploy settings, so it must stay open until deployment
     * has used it.
     */
    private Database                        _consolidatedDatabase;

    /**
     * Shared settings object that the page reads in initFromSettings and overwrites in deploy.
     */
    private DeploySettings                  _deploySettings;

    /**
     * When true, verify and deploy return at once and the saved settings stay as they are.
     */
    private boolean                         _reuseLastDeploy;

    private boolean                         _deployToConsolidated;

    private boolean                         _deployToRemote;

    /**
     * Page indices that onWizardNext returns; the remote page is skipped when _deployToRemote is
     * false.
     */
    private int                             _remoteTypePageIndex;
    private int                             _userPageIndex;

    /**
     * Implemented by pages that can refill their controls from previously saved DeploySettings.
     */
    interface InitializerFromDeploySettings 
    {
        
        public void initFromSettings(DeploySettings ds);
    }

    /**
     * Wizard page that captures the consolidated database deployment settings
     */
    private class DeployWizConsolidatedPage extends SQLAnyBaseWizardPageController
      implements DocumentListener, ItemListener,
                 InitializerFromDeploySettings, ListSelectionListener
    {

        private SybMultiLineLabel _questionTextMultiLineLabel;


        private SybCheckBox       _consFileCheckBox;
        private SQLAnyFileNameEditor _consFileNameEditor;
        private SybCheckBox       _consDatabaseCheckBox;
        private SybMultiLineLabel _consTextMultiLineLabel;

        private SQLAnyTable _pcdTable;
        private SybMultiLineLabel _consConnectOnNextMultiLineLabel;

        /**
         * Set only after a successful connect, schema load and compatibility check. Any checkbox
         * or table selection change and every new connection attempt clear it, so verify repeats
         * the database check.
         */
        private boolean     _verified;
        /**
         * Name of the project database that is currently connected, or "" when there is none.
         * _connect compares against it so that picking the same row again keeps the existing
         * connection.
         */
        private String      _projectConsolidatedDatabaseName = "";
        /**
         * The schema task and its status dialog are always created together in _createLoader and
         * cleared together in _destroyLoader.
         */
        private SchemaLoadTask _consolidatedSchemaTask;
        private SQLAnyBaseTaskDialog _consolidatedLoader;

    
        
        private DeployWizConsolidatedPage(SCDialogSupport dialogSupport)
        {
            // Supplies the page icon, title and description text to the base page controller.
            super(dialogSupport, 
                  MLPluginImageConstants.ICON_SYNCMODELDEPLOY_WIZ,
                  Support.getString("DEPLOY_WIZ_WIZT_CONSOLIDATED"),
                  Support.getString("DEPLOY_WIZ_WIZD_CONSOLIDATED"));


            // line 1

            _questionTextMultiLineLabel =
              new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_QUES_CONSOLIDATED"));
            _panel.add(_questionTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS, 0, 0);

            // line 2
            _consFileCheckBox =
              new SybCheckBox(Support.getString("DEPLOY_WIZ_CHKC_CONS_FILE"));
            // Controls are stacked down a single column by increasing row index, from 0 for the
            // question text to 7 for the trailing glue.
            _panel.add(_consFileCheckBox, 0, 1, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS, 0, 0);

            // line 3
            _consFileNameEditor =
              new SQLAnyFileNameEditor(Support.getString("DEPLOY_WIZ_BTTN_CONS_BROWSE_FILE"),
                                       4, 64L, "sql");
            _consFileNameEditor.getTextField().setPreferredWidth(400);
            _panel.add(_consFileNameEditor, 0, 2, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_INDENT_NONE, 0, 0);

            // line 4
            _consDatabaseCheckBox =
              new SybCheckBox(Support.getString("DEPLOY_WIZ_CHKB_CONS_CONNECT"));
            _panel.add(_consDatabaseCheckBox, 0, 3, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS, 0, 0);

            // line 5
            _consTextMultiLineLabel =
              new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_QUEM_WHICH_CONS"));
            _panel.add(_consTextMultiLineLabel, 0, 4, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            //Create the table
            _pcdTable = new SQLAnyTable(new SQLAnyTableColumnInfo[] 
             {
                new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"),
                                          Support.getString("TBLH_NAME_TTIP")),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_TYPE"),
                                          Support.getString("TBLH_TYPE_TTIP")),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_VERSION"),
                                          Support.getString("TBLH_VERSION_TTIP")),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_DESCRIPTION"),
                                          Support.getString("TBLH_DESCRIPTION_TTIP")), 
             });
            // Single selection is required because _connect and enableComponents read one selected
            // row as the target database.
            _pcdTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            _pcdTable.getScrollPane().setPreferredSize(new Dimension(500, 100));
            _consTextMultiLineLabel.setLabelFor(_pcdTable);
            // The table's scroll pane is the only component with vertical weight and BOTH fill, so
            // it takes up the extra height when the dialog grows.
            _panel.add(_pcdTable.getScrollPane(), 0, 5, 0, 1, 1.0, 1.0,
                       GridBagConstraints.WEST, GridBagConstraints.BOTH,
                       SQLAnyPanelConstants.INSETS, 0, 0);

        
             // line 6
            _consConnectOnNextMultiLineLabel =
                new SybMultiLineLabel(Support.getString("DEPLOY_WIZ_SENT_CONNECT_ON_NEXT"));
            _panel.add(_consConnectOnNextMultiLineLabel, 0, 6, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS, 0, 0);

            // Glue in the last row soaks up any remaining vertical space so the rows above stay
            // packed at the top.
            _panel.add(Box.createGlue(), 0, 7, 0, 1, 0.0, 1.0,
                       GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                       SQLAnyPanelConstants.INSETS_NONE, 0, 0);

        
            // Runs only after every component exists, because it attaches listeners to them and
            // fills the table.
            _init();
        }

        /**
         * Adds one table row per project database. The DatabaseInfo itself is kept as user data in
         * column 0, which is how _connect later gets the connection info for the selected row.
         * Afterwards it preselects the row whose name matches the model's recorded consolidated
         * database; when there is no name or no match, findRow yields -1 and nothing is selected.
         */
        private void _init()
        {
            Project project = _projectBO.getProject();
            Project.DatabaseInfo[] dis = project.getDatabases();
         

            _consFileNameEditor.setDialogSupport(_dialogSupport);

            // listen to state changes
            _consFileCheckBox.addItemListener(this);
            _consDatabaseCheckBox.addItemListener(this);

            _consFileNameEditor.addDocumentListener(this);
            _pcdTable.addListSelectionListener(this);

          
        
            for (Project.DatabaseInfo di : dis)
            {
                // add row to table
                Object[] row = new Object[4];
                row[0] = new SQLAnyIconTextUserData(MLPluginImageConstants.ICON_CONSOLIDATEDDB,
                                                                                 di.getName(),
                                                                                 di);
                row[1] = di.getDatabaseProductForDisplay();
                row[2] = di.getDatabaseVersion();
                row[3] = di.getDescription();
                _pcdTable.addRow(row);
            }
            String projectConsolidatedDatabaseName = _syncModel.getProjectConsolidatedDatabaseName();
            if (projectConsolidatedDatabaseName != null)
            {
                int row = _pcdTable.findRow(projectConsolidatedDatabaseName);
                if (row != -1)
                {
                    _pcdTable.selectRow(row);
                }
            }
        }


        /**
         * Restores both checkbox states from the settings. The file path comes from the saved
         * location when that is non-empty; otherwise a default is built. For example, with
         * directory /work, model sales and the SUBT_CONSOLIDATED text written as S, the default on
         * a "/" separator system is /work/sales/S/sales_S.sql.
         */
        public void initFromSettings(DeploySettings deploySettings)
        {
            String dfile = null;
            _consFileCheckBox.setSelected(deploySettings.
                                          isDeployEnabled(DeployItem.CONSOLIDATED_FILE));
            _consDatabaseCheckBox.setSelected(deploySettings.
                                              isDeployEnabled(DeployItem.CONSOLIDATED_CONNECTION));
            if (deploySettings.getDeployLocation(DeployItem.CONSOLIDATED_FILE) != null)
                dfile = deploySettings.getDeployLocation(DeployItem.CONSOLIDATED_FILE).toString();
            String consFile = null;
            if (dfile != null && dfile.length() > 0)
                consFile = dfile;
            else
                consFile = _syncModelDir + System.getProperty("file.separator") +
                           _syncModelName + System.getProperty("file.separator") +
                           Support.getString("SUBT_CONSOLIDATED") +
                           System.getProperty("file.separator") +
                           _syncModelName + "_" + 
                           Support.getString("SUBT_CONSOLIDATED") +
                           "." + "sql";
            _consFileNameEditor.setFileName(consFile);

            // A saved database name is used only when non-empty and still present in the table;
            // otherwise the selection made in _init stays.
            if (!deploySettings.getProjectConsolidatedDatabaseName().equals(""))
            {
                    int row = _pcdTable.findRow(deploySettings.getProjectConsolidatedDatabaseName());
                    if (row != -1)
                    {
                        _pcdTable.selectRow(row);
                    }
            }

        }

        /**
         * Recomputes control state from the current checkboxes, file name and table selection. The
         * file editor is enabled only while the file checkbox is checked.
         */
        public void enableComponents()
        {

            boolean deployCons = _consFileCheckBox.isSelected();
            boolean deployConsDB = _consDatabaseCheckBox.isSelected();
            boolean consFile = deployCons && _consFileNameEditor.getFileName().length() > 0;
            boolean oneDBSelected = deployConsDB && 
                _pcdTable.getSelectedRow() !=-1;
           



            // enable/disable components
            _consFileNameEditor.setEnabled(deployCons);
            
        

            // do not let user proceed if no options are selected
            boolean proceed;
         
                // Next is allowed in three cases: file only, with a non-empty name; database only,
                // with a row selected; or both, when each is valid. For example, if both boxes are
                // checked, the file name is empty and a row is selected, consFile is false and
                // deployCons is true, so all three terms are false and Next stays disabled. With
                // neither box checked, nothing is allowed.
                proceed = (consFile && !deployConsDB) ||
                    (oneDBSelected && !deployCons) ||
                    (consFile && oneDBSelected);
               
            setProceedButtonsEnabled(proceed);

        }



        /**
         * Returns false to keep the wizard on this page. All checks are skipped when the last
         * deployment is reused or consolidated deployment is off.
         */
        public boolean verify()
        {
            
            if (!_reuseLastDeploy && _deployToConsolidated)
            {

                if (_consFileCheckBox.isSelected())
                {
                    // get directory, and see if it exists
                    String consDir =
                        SQLAnyUtils.getDirectoryFromPath(_consFileNameEditor.getFileName().trim());



                    // try to create directory (if user wants to)
                    if (!SQLAnyUtils.isExistingDirectory(consDir))
                    {
                        String prompt =
                            MessageText.format(Support.getString("QUES_CONFIRM_CREATE_DIRECTORY"),
                                               new Object[]{consDir});
                        // Declining to create the directory, or failing to create it, keeps the
                        // user on the page. On failure, focus goes back to the file name.
                        if (Support.showQuestionYesNo(getJDialog(), prompt) != JOptionPane.YES_OPTION)
                            return false;

                        if (!SQLAnyUtils.createDirectory(consDir))
                        {
                            String errorMsg = MessageText.format(Support.getString("ERRM_CREATE_DIRECTORY_FAILED"),
                                                                 new Object[]{consDir});
                            Support.showError(getJDialog(), errorMsg);
                            _consFileNameEditor.getTextField().requestFocusInWindow();
                            return false;
                        }
                    }

                    
                }

                if (_consDatabaseCheckBox.isSelected())
                {

                    // Skips reconnecting and reloading when nothing relevant has changed since the
                    // last successful check.
                    if (_verified && _consolidatedDatabase != null)
                    {
                        Dbg.println("Skipping verify in consolidated page");
                        return true;
                    }
                    // try database connection (which caches the jdbc
                    // connection)
                    _connect();
                    // A null database covers a cancelled or failed connection, a declined
                    // generic-DBMS warning, and a declined setup mismatch, which closes the
                    // connection in _connect.
                    if (_consolidatedDatabase == null)
                    {
                        // user cancelled or connection failed
                        _projectConsolidatedDatabaseName = "";
                        _pcdTable.requestFocusInWindow();
                        return false;
                    }

                    // No loader exists here when _connect returned early because the same database
                    // was already connected, since the finally block of every earlier verify has
                    // already destroyed the loader.
                    if (_consolidatedLoader == null)
                        _createLoader();
                    DSchema consolidatedSchema;
                    try
                    {
                        // Shows the status dialog for the background schema task; its result is
                        // then read as the consolidated database's schema.
                        _consolidatedLoader.display();
                        consolidatedSchema =
                            (DSchema)_consolidatedSchemaTask.getResult();



                        // see if there is a schema at all
                        if (consolidatedSchema == null || 
                            consolidatedSchema.getTables().length == 0)
                        {
                            // no schema in consolidated database
                            Support.showError(getJDialog(),
                                              Support.getString("DEPLOY_ERRM_EMPTY_SCHEMA"));
                            _pcdTable.requestFocusInWindow();
                            return false;
                        }
                    }
                    catch (SQLAnyTaskCancelledException ignore)
                    {
                        return false;
                    }
                    catch (SQLException e)
                    {
                        return false;
                    }
                    finally
                    {
                        // The loader is always torn down after one use, whatever the outcome, so
                        // the next verify starts from a fresh load.
                        _destroyLoader();
                    }

                    // if a schema is present check for compatibility
                    if (!ModelChecker.modelValid(_syncModel, consolidatedSchema, false))
                    {
                        // compatibility error
                        Support.showError(getJDialog(),
                                          Support.getString("DEPLOY_ERRM_INCOMPATIBLE_CONSOLIDATED_SCHEMA"));
                        _pcdTable.requestFocusInWindow();
                        return false;
                    }
                    _verified = true;
                }
                

            }
            return true;

        }

        /**
         * Copies the page's choices into the shared settings. Unchecked options are explicitly
         * disabled so that stale values from earlier settings are not carried over.
         */
        public boolean deploy()
        {
            if (_reuseLastDeploy)
            {
                // use last deployment settings
                return true;
            }

            // consolidated file
            if (_deployToConsolidated && _consFileCheckBox.isSelected())
            {
                // The SQL file and its deploy script are always switched on and off together.
                _deploySettings.setDeployEnabled(DeployItem.CONSOLIDATED_FILE, 
                                                 true);
                _deploySettings.setDeployEnabled(DeployItem.CONSOLIDATED_DEPLOY_SCRIPT,
                                                 true);
                String consFileName = _consFileNameEditor.getFileName();
                // The SQL file is always written as utf-8.
                _deploySettings.setDeployLocation(DeployItem.CONSOLIDATED_FILE,
                                                  new FileLocation(new File(consFileName), "utf-8"));

                String consFileDir = 
                    SQLAnyUtils.getDirectoryFromPath(consFileName);
                String consFileNoExtension = 
                    SQLAnyUtils.getFileWithoutExtensionFromPath(consFileName);

                // add consolidated deployment script based on file deployment
                String consDeployScriptName = consFileDir + System.getProperty("file.separator")
                                              + consFileNoExtension + "." +
                                              (Platform.isWindows() ? "bat"
                                                                    : "sh");
                _deploySettings.setDeployLocation(DeployItem.CONSOLIDATED_DEPLOY_SCRIPT,
                                                  new ShellFileLocation(new File(consDeployScriptName),
                                                                        _encodingConsole,
                                                                        SHELL_TYPE));
            }
            else
            {
                _deploySettings.setDeployEnabled(DeployItem.CONSOLIDATED_FILE, 
                                                 false);
                _deploySettings.setDeployEnabled(DeployItem.CONSOLIDATED_DEPLOY_SCRIPT, 
                                                 false);
            }

            // connect to consolidated
            if (_deployToConsolidated && _consDatabaseCheckBox.isSelected())
            {
                _deploySettings.setDeployEnabled(DeployItem.CONSOLIDATED_CONNECTION, 
                                                 true);
                // Relies on verify having left an open connection in _consolidatedDatabase. The
                // database name is saved so that initFromSettings can reselect the row later.
                _deploySettings.setDeployLocation(DeployItem.CONSOLIDATED_CONNECTION,
                                                  new ConnectionLocation(_consolidatedDatabase.getConnection()));
                _deploySettings.setProjectConsolidatedDatabaseName(_projectConsolidatedDatabaseName);

            }
            else
            {
                _deploySettings.setDeployEnabled(DeployItem.CONSOLIDATED_CONNECTION, 
                                                 false);
                _deploySettings.setProjectConsolidatedDatabaseName("");
            }

           
            return true;
        }

       

        /**
         * Precondition: a row is selected, which enableComponents requires before Next is enabled.
         * The method connects to the selected project database and, on success, starts the schema
         * load at once. It returns early, keeping the current connection and loader, when that
         * database is already connected.
         */
        private void _connect() 
        {

            assert _pcdTable.getSelectedRow() != -1;
            Project.DatabaseInfo projdi = null; 
            boolean unsupportedDBMS = false;
           
            
             
            int row = _pcdTable.getSelectedRow();
            projdi = (Project.DatabaseInfo)_pcdTable.getUserDataAt(row, 0);
            if (_projectConsolidatedDatabaseName.equals(projdi.getName()))
                return;

            AbstractConnectionInfo connectionInfo = projdi.getConnectionInfo();



            // disconnect current connection
            _destroyLoader();
            _destroyDatabase();

            // connect
            Cursor savedCursor = getJDialog().getCursor();
            // The wait cursor is shown only while the blocking connect call runs; the saved cursor
            // is restored afterwards whatever the outcome.
            getJDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            Database db = Support.connect(getJDialog(),
                                          connectionInfo, false, 
                                          false, true);
            getJDialog().setCursor(savedCursor);
            if (db == null)
            {
                // connection aborted
               
                    _verified = false;
                    refresh();
             
                return;
            }

            // verify database type
            DatabaseKind dbKind = DatabaseKind.kindOf(db.getConnection());
            // A database kind not supported as a consolidated database triggers a yes/no warning;
            // answering no leaves _consolidatedDatabase unset so verify fails.
            if (!dbKind.isSupportedConsolidated())
            {
                // not a targeted database, probably generic jdbc
                unsupportedDBMS = true;
                String prompt =
                    MessageText.format(Support.getString("DEPLOY_WARN_GENERIC_DBMS"),
                                       new Object[]{db.getProductName()});
                if (JOptionPane.YES_OPTION != Support.showQuestionYesNo(getJDialog(), prompt, 1, 2))
                {
                        _verified = false;
                        refresh();
                    return;
                }
            }

            // remember type, config, and DBConnection
            _projectConsolidatedDatabaseName = projdi.getName();
            _consolidatedDatabase = db;


            // check mobilink setup in database
            if (!unsupportedDBMS &&
                !DatabaseBO.upgradeMLSystem(getJDialog(), 
                                            _consolidatedDatabase, 
                                            false, 
                                            true))
            {
                // the mobilink setup in the database is not the same as the
                // current ml plugin version

                int msgRet = Support.showQuestionYesNo(getJDialog(),
                                                       Support.getString("DEPLOY_WARN_UNMATCHED_MLSETUP"),
                                                       1,
                                                       2);
                if (JOptionPane.YES_OPTION != msgRet)
                {
                    _destroyLoader();
                    _destroyDatabase();
                }
                else
                {
                    _createLoader();
                    
                }
            }
            else
            {
                _createLoader();
               
            }
        
            
            // A new connection always needs a fresh verify, and refresh updates the page state.
            _verified = false;
            refresh();

        }

        /**
         * Precondition: no loader is running. Creates the schema load task and its status dialog
         * for the current connection, and starts the task straight away.
         */
        private void _createLoader()
        {
            assert _consolidatedLoader == null;


            Comparator<LoaderPattern> comparator = new
            Comparator<LoaderPattern>() 
            {
                public int compare(LoaderPattern a, LoaderPattern b) 
                {
                  return a.compareTo(b);
                }
              };
              // The TreeSet orders patterns by LoaderPattern.compareTo and keeps only one of any
              // patterns that compare equal.
              TreeSet<LoaderPattern> lpset= new TreeSet<LoaderPattern>(comparator);
            LoaderPattern[] loaderPatterns = null;
            
            // One pattern is built for each table in the model's consolidated schema, so only
            // those tables are requested from the live database.
            for (DTable dt : _syncModel.getConsolidatedSchema().getTables())
            {
                lpset.add(new LoaderPattern(dt, true, true, false));
            
            }
            // When the model has no consolidated tables, loaderPatterns stays null and is passed
            // to the task as null.
            if (lpset.size() > 0)
            {
                   loaderPatterns = new LoaderPattern[lpset.size()];
            
                    lpset.toArray(loaderPatterns);
            }

        

            // create loader
            String loadingTitle = Support.getString("DEPLOY_WIZ_WINT_LOADING_CONSOLIDATED_SCHEMA");               

            _consolidatedSchemaTask = new SchemaLoadTask(loadingTitle,
                                                              _consolidatedDatabase,
                                                              "consolidatedSchema",
                                                              loaderPatterns,
                                                              false);

            _consolidatedLoader = new SQLAnyTaskStatusDialog(getJDialog(),
                                                  loadingTitle,
                                                  new SQLAnyBaseTask[] {_consolidatedSchemaTask});
           
            _consolidatedLoader.start();
        

        }

        /**
         * Closes and forgets the connection; calling it again when no connection is held does
         * nothing.
         */
        private void _destroyDatabase()
        {
            if (_consolidatedDatabase != null)
            {
                // close db connection
                _consolidatedDatabase.disconnect();
                _consolidatedDatabase = null;
            }
        }

        /**
         * Cancels a running load, then calls getResult on the cancelled task, swallowing any
         * exception including cancellation, before dropping both references. Calling it again when
         * nothing is loaded does nothing.
         */
        private void _destroyLoader()
        {
            if (_consolidatedLoader != null)
            {
                // stop loader
                _consolidatedLoader.cancel();
            
                // collect the result of the cancelled task, ignoring any failure
                try
                {
                    _consolidatedSchemaTask.getResult();
                }
                catch (Throwable ignore)
                {}
               
                // destroy reference
                _consolidatedLoader = null;
                _consolidatedSchemaTask = null;
                
            }
        }

        public void showHelp(boolean primary)
        {
             Support.showHelpIndex("HELP_ML_DEPLOY_WIZ_CONSOLIDATED", 
                                    _dialogSupport, 
                                    primary);
        }



        /**
         * A -1 from the base class means stay on this page. Otherwise the next page is the
         * remote-type page when remote deployment was chosen, or else the user page directly. The
         * assertion records that this page is only reached when consolidated deployment is on.
         */
        public int onWizardNext()
        {
            if (super.onWizardNext() == -1)
            {
                return -1;
            }
            else
            {
                assert _deployToConsolidated;

                //skip remote page if not checked
                int nextPage;
                if (_deployToRemote)
                    nextPage = _remoteTypePageIndex;
                else
                    nextPage = _userPageIndex;

                return nextPage;
            }
        }

        /**
         * Closes any loader and connection and detaches every listener added in _init before the
         * base class releases its own resources.
         */
        public void releaseResources()
        {
            _destroyLoader();
            _destroyDatabase();

            _consFileCheckBox.removeItemListener(this);
            _consDatabaseCheckBox.removeItemListener(this);

            _consFileNameEditor.removeDocumentListener(this);
            _pcdTable.removeListSelectionListener(this);
        
            
            super.releaseResources();
        }

        /**
         * Checkbox changes may change what needs connecting, so they clear _verified as well as
         * updating the buttons.
         */
        public void itemStateChanged(ItemEvent event)
        {
            enableComponents();

            _verified = false;
        }

        /**
         * Picking another database makes the earlier verification meaningless, so _verified is
         * cleared.
         */
        public void valueChanged(ListSelectionEvent event)
        {
            enableComponents();

            _verified = false;
        }

        /**
         * Text edits only re-evaluate the buttons; _verified is left alone because verify rechecks
         * the file directory on every call.
         */
        public void changedUpdate(DocumentEvent event)
        {
            enableComponents();
        }

        public void insertUpdate(DocumentEvent event)
        {
            enableComponents();
        }

        public void removeUpdate(DocumentEvent event)
        {
            enableComponents();
        }


    }

}
