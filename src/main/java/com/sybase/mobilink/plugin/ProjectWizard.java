/*
 * Runs a modal four-page wizard that creates a new project on disk: a name and parent folder, an
 * optional consolidated database connection, an optional sync model (created fresh or imported
 * from a file) and an optional remote schema name. Each page's deploy copies its widget values
 * into fields of the outer wizard, and the outer deploy reads only those fields, so the page
 * deploys must run before it. The outer deploy then builds the project directory and Project,
 * connects and prepares the database, adds the model and remote schema entries, and saves.
 * showDialog renders the dialog and hands back the ProjectBO built by deploy, or null when
 * rendering does not report success. The database page checks hand-typed connection strings by
 * opening and closing a trial connection, and it stores the last logon source type in the user
 * profile.
 */
package com.sybase.mobilink.plugin;

import com.sybase.asa.logon.ASAConnectionInfo;
import com.sybase.asa.logon.GenericConnectionInfo;
import com.sybase.asa.logon.GenericDatabaseSource;
import com.sybase.asa.logon.JDBCDrivers;
import com.sybase.asa.logon.LogonDialogClient;
import com.sybase.asa.logon.LogonDialogFactory;
import com.sybase.asa.logon.LogonException;
import com.sybase.asa.logon.LogonSource;
import com.sybase.asa.logon.LogonTool;
import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.logon.AbstractConnectionInfo;
import com.sybase.mobilink.Database;
import com.sybase.mobilink.FileSystemObject;
import com.sybase.mobilink.MLException;
import com.sybase.mobilink.Project;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyRadioButton;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.DialogUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybMessageFormat;
import com.sybase.util.SybRadioButton;

import ianywhere.ml.admin.AdminConn;
import ianywhere.ml.admin.AdminException;

import java.awt.GridBagConstraints;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Wizard controller whose private fields act as a hand-off area: each inner page writes its
 * choices there in its own deploy, and the outer deploy turns them into a saved project.
 */
class ProjectWizard extends SQLAnyBaseWizardDialogController
{
    /**
     * Profile key holding the class name of the logon source last accepted in the connection
     * dialog, read by editConnectionString to choose which source the dialog opens on.
     */
    private static final String STR_SAVE_LAST_CONSOLIDATED_TYPE = "ProjectWizard.lastConsolidatedType";

    /**
     * Assigned partway through deploy, right after the project directory is created and before the
     * database and save steps, so the sync model command can be sent to it.
     */
    private ProjectBO _projectBO = null; // result

    /**
     * Trimmed folder name typed on the first page; joined with _projectDirectory to form the
     * project directory.
     */
    private String _projectName = null;
    /**
     * Trimmed parent folder; NamePage.verifyOnDeactivation rejects relative paths, so this is
     * absolute by the time deploy reads it.
     */
    private String _projectDirectory = null;

    /**
     * Display name under which the database is added to the project; null when the add-database
     * box is unchecked.
     */
    private String _dbDisplayName = null;
    /**
     * Connection info resolved by the database page, either through the logon dialog or by probing
     * a typed string; null means deploy skips the whole database step.
     */
    private AbstractConnectionInfo _dbConnectionInfo = null;
    /**
     * Set only when the add-database box is checked; deploy reads it only when _dbConnectionInfo
     * is non-null.
     */
    private boolean _rememberPassword = false;
    /**
     * True when the "create model" radio button was chosen; deploy gives it precedence over
     * _importedSyncModelFile.
     */
    private boolean _createSyncModel = false;
    /**
     * Path of the model file to copy into the project; non-null only when the import radio button
     * was chosen.
     */
    private String _importedSyncModelFile = null;
    /**
     * Remote schema name entered on the last page, trimmed; null when its checkbox is unchecked.
     */
    private String _remoteSchemaName = null;
    /**
     * Type chosen alongside _remoteSchemaName; the two are always set or cleared together.
     */
    private Project.RemoteDatabaseInfo.Type _remoteSchemaNameType = null;

    /**
     * Creates the dialog support, registers the wizard as its controller, sets title and buttons,
     * and renders it; because the dialog is modal, render returns only after it closes, and the
     * result is the wizard's ProjectBO only when render returns true.
     */
    static ProjectBO showDialog(Window owner)
    {
        SCDialogSupport dialogSupport = Support.createDialogSupport(owner);
        ProjectWizard wizard = new ProjectWizard(dialogSupport);
        dialogSupport.setDialogController(wizard);
        
        dialogSupport.setTitle(Support.getString("PROJECT_WIZ_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);

        ProjectBO result;
        // A false result (for example a cancelled wizard) makes the method return null even if
        // _projectBO was already assigned.
        boolean ok = dialogSupport.render();
        if(ok)
        {
            result = wizard._projectBO;
        }
        else
        {
            result = null;
        }
        return result;
    }

    /**
     * Page order in the array is the step order the user sees: name, database, sync model, remote
     * schema; only the last page is built with the FINISH flag.
     */
    private ProjectWizard(SCDialogSupport dialogSupport)
    {
        super(dialogSupport, null);
        
        // No help topic ID is specified.
        
        _pageControllers = new SCPageController[] {
            new NamePage(dialogSupport),
            new ConsolidatedDatabasePage(dialogSupport),
            new SyncModelsPage(dialogSupport),
            new RemoteSchemaNamePage(dialogSupport) };
    }

    /**
     * Adds nothing beyond the base release; each page releases its own listeners in its
     * releaseResources.
     */
    public void releaseResources()
    {
        super.releaseResources();
    }

    /**
     * Builds the project from the fields set by the page deploys; the do-while(false) lets any
     * failing step break to the single return with result false. Steps run in a fixed order:
     * prepare directory, create Project and ProjectBO, add and test the database, add the sync
     * model, add the remote schema, import remote names, save, and record the save folder.
     */
    public boolean deploy()
    {
        boolean result = true;
        // Stays null unless the database step reaches the admin connection; a non-null value after
        // that step means the test passed or the user chose to continue, and it gates importing
        // remote schema names.
        AdminConn adminConn = null;  // local use

        // For example, folder "/work" and name "Proj 2" give the directory "/work/Proj 2".
        File projectDir = new File(_projectDirectory, _projectName);
        do
        {
            // The name page already asked the user to approve deleting an existing directory of
            // this name, so it is wiped here without a second prompt; failure to clear it stops
            // the wizard.
            if(projectDir.exists() && projectDir.isDirectory())
            {
                // clean up the directory if requested
                boolean cleared = FileSystemObject.deleteDirectory(projectDir);
                if(!cleared)
                {
                    String message = MessageText.format(Support.getString("ERRM_ERASE_DIRECTORY_FAILED"),
                        new Object[] {projectDir.getPath()});
                    Support.showError(getJDialog(), message);
                    result = false;
                    break;
                }
            }

            // mkdirs also creates missing parent folders; it returns false when the directory
            // could not be made, which ends deploy with an error.
            boolean created = projectDir.mkdirs();
            if(!created)
            {
                String message = MessageText.format(
                    Support.getString("ERRM_CREATE_DIRECTORY_FAILED"),
                    new Object[] {projectDir.getPath()});
                Support.showError(getJDialog(), message);
                result = false;
                break;
            }

            // create a working area for the project
            Project project = new Project(projectDir);
            // Marks the new, empty project as loaded so later additions and save work on it as an
            // open project.
            project.setIsLoaded();

            // wrap in a BO
            _projectBO = new ProjectBO(Support.getProviderBO(), project);

            // Null when the user left the add-database box unchecked, in which case no database,
            // admin connection or remote name import happens.
            if(_dbConnectionInfo != null)
            {
                // Registers the database under the chosen display name; the returned info is the
                // handle used below for the Database, the stored connection info and the admin
                // connection.
                Project.DatabaseInfo dbInfo = project.addDatabase(_dbDisplayName,
                    _dbConnectionInfo, "",
                    null,
                    null,
                    null);
                // If adding did not leave the database connected, one explicit reconnect is tried;
                // an MLException there reports the failure and aborts.
                boolean connected = dbInfo.getDatabase().isConnected();
                if(!connected)
                {
                    try
                    {
                        // now try to reconnect
                        project.reconnectDatabase(dbInfo);
                    }
                    catch(MLException e)
                    {
                        Support.showMLException(getJDialog(), e, 
                            Support.getString("CONSOLIDATEDDB_ERRM_CONNECTION_FAILED"));
                        result = false;
                        break;
                    }
                }

                // The stored copy loses its password while _dbConnectionInfo itself is left
                // untouched, so the live connection made above is not affected.
                if(!_rememberPassword)
                {
                    // remember the connection info but clear the password
                    AbstractConnectionInfo connectionInfo = (AbstractConnectionInfo)_dbConnectionInfo.clone();
                    connectionInfo.setPassword(null);
                    dbInfo.setConnectionInfo(connectionInfo);
                }

                // Re-read from dbInfo because the reconnect above may have replaced the database
                // object.
                Database db = dbInfo.getDatabase();
                if((db != null) && db.isConnected())
                {
                    // If we are required to, install ML System objects into
                    // the consolidated database
                    DatabaseBO.upgradeMLSystem(getJDialog(), db, true, true);
                    
                    // try to connect to the consolidated database using an AdminConnection
                    adminConn = dbInfo.getAdminConn();
                    boolean isConnected = false;
                    try
                    {
                        // test throws AdminException on failure; reaching the next line marks the
                        // connection as usable.
                        adminConn.test();
                        isConnected = true;
                    }
                    catch(AdminException e)
                    {
                        AdminException.Reason reason = e.getReason();
                        // Only these two reasons offer the user the option to continue; every
                        // other reason shows the error and leaves isConnected false.
                        if(reason == AdminException.Reason.ORACLE_REQUIRES_PROC_RESULTS ||
                            reason == AdminException.Reason.CONSDB_SANITY_CHECK_FAILED)
                        {
                            String message = Support.getLocalizedReason(e) + "\n\n" + 
                                Support.getString("CONSOLIDATEDDB_ERRM_CONNECT_ANYWAY");
                            // Only a returned choice of 0 accepts the connection; any other answer
                            // leaves isConnected false and the database is removed again below.
                            int choice = Support.showQuestionYesNo(message, 1, 2);
                            if(choice == 0)
                            {
                                isConnected = true;
                                // continue on
                            }
                        }
                        else
                        {
                            Support.showAdminException(getJDialog(),
                                Support.getString("CONSOLIDATEDDB_ERRM_CONNECTION_FAILED"), e);
                        }
                    }

                    // Removing dbInfo keeps the project from holding a database whose admin
                    // connection could not be used; deploy then stops with result false.
                    if(!isConnected)
                    {
                        // undo adding the database
                        project.removeDatabase(dbInfo);
                        result = false;
                        break;
                    }
                }
            }

            // Create and import cannot both be set because their radio buttons share one group on
            // the sync model page; create is checked first.
            if(_createSyncModel)
            {
                // Sends a command to the new ProjectBO with the viewer frame as parent; the number
                // is passed through as the command identifier.
                _projectBO.onCommand(Support.getViewerFrame(), 3019, null, 0);
            }
            else if(_importedSyncModelFile != null)
            {
                File importFile = new File(_importedSyncModelFile);
                boolean copied = false;
                File file = null;
                try
                {
                    // The copy keeps the source file name, for example "/models/orders.mlsm"
                    // becomes "orders.mlsm" inside the project directory.
                    file = new File(projectDir, importFile.getName());
                    // Argument order here is destination first, then source.
                    FileSystemObject.copyFile(file, importFile);
                    copied = true;
                }
                catch(IOException e)
                {
                    Support.showDetailsError(getJDialog(), e,
                        MessageText.format(Support.getString("PROJECT_ERRM_CANT_IMPORT_SYNC_MODEL"),
                        new Object[] {importFile.getPath()}));
                    // Result is set false here, and the else branch below then leaves the loop, so
                    // the model is not added and nothing is saved.
                    result = false;
                }

                if(copied)
                {
                    // The model name is the file name with a trailing ".mlsm" removed by the
                    // anchored pattern: "orders.mlsm" gives "orders", while "orders.xml" keeps its
                    // full name.
                    project.addSyncModel(importFile.getName().replaceFirst("\\.mlsm$", ""), file);
                }
                else
                {
                    // no need to do anything special if the import fails
                    break;
                }
            }

            // Non-null only when the last page's checkbox was selected at deploy time.
            if(_remoteSchemaName != null)
            {
                // Add the remote schema information which the user
                // entered on the New Project wizard.
                
                project.addRemoteDatabaseName(_remoteSchemaName, _remoteSchemaNameType);   
            }
            
            // Non-null here only when the database step completed, since a failed admin test
            // breaks out earlier.
            if(adminConn != null)
            {
                // Import remote schema names from the consolidated database.
                
                Support.importRemoteSchemaNamesFromConsolidated(
                    Support.getViewerFrame(), project, adminConn, false);
            }
            
            // save the new project to disk
            try
            {
                // Saved after all additions, so the file on disk includes the database, model and
                // remote schema entries; a save failure ends deploy with result false.
                project.save();
            }
            catch (IOException e)
            {
                Support.showDetailsError(getJDialog(), e,
                    Support.getString("PROJECT_ERRM_SAVE_FAILED"));
                result = false;
                break;
            }
            
            // Recorded only after a successful save; the next run of the wizard prefills its
            // folder field from this value.
            Support.getProviderBO().setSaveDirectory(_projectDirectory);
        }
        while(false);

        return result;
    }
    
    /**
     * First page: collects a project name and a parent folder, and listens to both text documents
     * so the proceed buttons follow their contents.
     */
    private class NamePage
         extends SQLAnyBaseWizardPageController
         implements DocumentListener
    {
        /**
         * Name field; prefilled in the constructor with a default that does not match an existing
         * directory.
         */
        private SQLAnyTextField _nameField;
        /**
         * Folder chooser whose text field is also listened to for enabling the proceed buttons.
         */
        private SQLAnyFileNameEditor _fileNameEditor;

        private NamePage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport, MLPluginImageConstants.ICON_PROJECT_WIZ,
                Support.getString("PROJECT_WIZ_WIZT_NAME"),
                Support.getString("PROJECT_WIZ_WIZD_NAME"),
                16777312);

            // Grid row counter; each label and field takes its own full-width row.
            int count = 0;

            _nameField = new SQLAnyTextField(40);
            _nameField.getDocument().addDocumentListener(this);

            SQLAnyLabel nameLabel = new SQLAnyLabel(Support.getString("PROJECT_WIZ_QUEM_NAME"));
            nameLabel.setLabelFor(_nameField);

            _panel.add(nameLabel, 0, count++, 0, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_nameField, 0, count++, 0, 1, 1.0, 0.0, GridBagConstraints.LINE_START,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _fileNameEditor = new SQLAnyFileNameEditor((byte) 2, 
                Support.getString("PROJECT_WIZ_BTTE_BROWSE_PROJECT"), 4);
            _fileNameEditor.setDialogSupport(dialogSupport);

            SQLAnyLabel folderLabel = new SQLAnyLabel(Support.getString("PROJECT_WIZ_QUEM_FOLDER"));
            folderLabel.setLabelFor(_fileNameEditor.getTextField());

            _fileNameEditor.getTextField().getDocument().addDocumentListener(this);

            _panel.add(folderLabel, 0, count++, 0, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_fileNameEditor, 0, count++, 0, 1, 1.0, 0.0, GridBagConstraints.LINE_START,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

            // Glue at row 99 takes the extra vertical space so the controls stay at the top.
            _panel.add(Box.createVerticalGlue(), 0, 99, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
            
            // Starts from the folder recorded by the last successful deploy.
            String saveDirectory = Support.getProviderBO().getSaveDirectory();
            _fileNameEditor.setFileName(saveDirectory);

            // Use default name, make sure it isn't taken
            String nameStub = Support.getString("PROJECT_WIZ_SUBT_DEFAULT_NAME");
            String name = null;
            // Tries the stub, then "stub 2", "stub 3" and so on, stopping at the first name with
            // no directory of that name in the save folder; for example, if "P" and "P 2" exist as
            // directories, the field gets "P 3".
            for(int i = 1; i < Integer.MAX_VALUE; i++)
            {
                if(i == 1)
                {
                    name = nameStub;
                }
                else
                {
                    name = nameStub + " " + Integer.toString(i);
                }

                // check for a directory of the same name
                File dir = new File(saveDirectory, name);
                // A plain file of the same name does not block a candidate; only an existing
                // directory does.
                if(!dir.exists() || !dir.isDirectory())
                {
                    break;
                }
            }
            _nameField.setText(name);
        }

        /**
         * Listeners are detached before the fields are nulled so the documents keep no reference
         * to this page.
         */
        public void releaseResources()
        {
            if(_nameField != null)
            {
                _nameField.getDocument().removeDocumentListener(this);
                _nameField = null;
            }
            
            if(_fileNameEditor != null)
            {
                _fileNameEditor.getTextField().getDocument().removeDocumentListener(this);
                _fileNameEditor.releaseResources();
                _fileNameEditor = null;
            }

            super.releaseResources();    
        }

        /**
         * Proceeding is allowed only when both the name and the folder are non-blank after
         * trimming; "   " counts as empty.
         */
        public void enableComponents()
        {
            boolean canProceed = !_nameField.getText().trim().isEmpty() &&
                !_fileNameEditor.getFileName().trim().isEmpty();
            setProceedButtonsEnabled(canProceed);
        }

        /**
         * Runs when the user leaves the page: rejects a relative folder, rejects a name containing
         * a listed character, and asks before an existing project directory is deleted by deploy.
         */
        public boolean verifyOnDeactivation()
        {
            String name = _nameField.getText().trim();
            String directory = _fileNameEditor.getFileName().trim();

            // A folder such as "projects" is relative and is rejected, because deploy builds the
            // project directory directly from this value.
            if(!(new File(directory)).isAbsolute())
            {
                Support.showError(getJDialog(), Support.getString("PROJECT_ERRM_RELATIVE_DIRECTORY"));
                return false;
            }

            // Make sure the name doesn't have any invalid chars in it
            String unsafeChars = "\\/:*?\"<>|"; //$NON-NLS-1$
            for(int i = 0; i < name.length(); i++)
            {
                char ch = name.charAt(i);
                if((ch != ' ') && !Character.isLetterOrDigit(ch) &&
                    (unsafeChars.indexOf(ch) != -1))
                {
                    // The message lists the whole set of forbidden characters rather than the one
                    // found.
                    String message = MessageText.format(
                        Support.getString("PROJECT_ERRM_ILLEGAL_PROJECT_NAME_CHARS"),
                        new Object[] {unsafeChars});
                    Support.showError(getJDialog(), message);
                    _nameField.requestFocusInWindow();
                    return false;
                }
            }
            
            // See if the directory already exists, if so, alert the user that we're about to delete it
            File dir = new File(directory, name);
            // Only an existing directory triggers the question; deploy deletes it without asking
            // again.
            if(dir.exists() && dir.isDirectory())
            {
                String message = MessageText.format(
                    Support.getString("PROJECT_WIZ_QUES_OK_TO_DELETE_DIRECTORY"),
                    new Object[] {dir.getName()});
                // Any answer other than 0 keeps the user on the page with focus on the folder
                // field.
                int answer = Support.showQuestionYesNo(getJDialog(), message, 1);
                if(answer != 0)
                {
                    _fileNameEditor.getTextField().requestFocusInWindow();
                    return false;
                }
            }

            return true;
        }

        /**
         * All three document events funnel into enableComponents so the buttons follow every edit.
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

        /**
         * Copies the trimmed values into the outer fields, trimmed the same way as in
         * verification.
         */
        public boolean deploy()
        {
            _projectName = _nameField.getText().trim();
            _projectDirectory = _fileNameEditor.getFileName().trim();
            return true;
        }
    }

    /* Class that allows the user to add a consolidated database.
     */
    private class ConsolidatedDatabasePage
        extends SQLAnyBaseWizardPageController
        implements ActionListener, DocumentListener
    {
        /**
         * Label kept as a field so enableComponents can grey it out with its text field.
         */
        private SQLAnyLabel _nameLabel = null;
        private SybCheckBox _addDB = null;
        private SQLAnyTextField _name = null;
        private SQLAnyLabel _connectionStringLabel = null;
        private SQLAnyTextField _connectionString = null;
        private SybCheckBox _savePassword = null;
        private SybButton _edit = null;

        /**
         * Index into the logon source array built by editConnectionString: -1 means not yet
         * chosen, 0 the generic source, 1 the other source; set by handleOK or from the profile.
         */
        private int _initialLogonSource = -1;
        /**
         * Resolved info for the current connection string text; null means the text has not been
         * validated, which makes verify probe it.
         */
        private AbstractConnectionInfo _connectionInfo = null;
        /**
         * Raised while handleOK writes the chosen string into the text field so the resulting
         * document events do not clear _connectionInfo.
         */
        private boolean _ignoreDocumentMutation = false;

        private ConsolidatedDatabasePage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport, MLPluginImageConstants.ICON_PROJECT_WIZ,
                Support.getString("PROJECT_WIZ_WIZT_CONSOLIDATED_DB"),
                Support.getString("PROJECT_WIZ_WIZD_CONSOLIDATED_DB"),
                16777312);

            int row = 0;

            // Checkbox toggles whether the database rows are enabled; its action events go to
            // actionPerformed.
            _addDB = new SybCheckBox(Support.getString("PROJECT_WIZ_CHKB_ADD_CONSOLIDATED_DATABASE"));
            _addDB.addActionListener(this);
            _panel.add(_addDB, 0, row++, 0, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

            _name = new SQLAnyTextField(20);
            _nameLabel = new SQLAnyLabel(Support.getString("PROJECT_WIZ_LBCM_DATABASE_DISPLAY_NAME"));
            _nameLabel.setLabelFor(_name);
            _panel.add(_nameLabel, 0, row, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_INDENT);
            _panel.add(_name, 1, row, 1, 1, 1, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);
            row++;

            _connectionString = new SQLAnyTextField(20);
            // Document listener makes any manual edit discard the resolved connection info.
            _connectionString.getDocument().addDocumentListener(this);
            _connectionStringLabel = new SQLAnyLabel(Support.getString("PROJECT_WIZ_LBCM_CONNECTION_STRING"));
            _connectionStringLabel.setLabelFor(_connectionString);
            // Opens the logon dialog through editConnectionString.
            _edit = new SybButton(Support.getString("PROJECT_WIZ_BTTE_EDIT"));
            _edit.addActionListener(this);
            _panel.add(_connectionStringLabel, 0, row, 1, 1, 0, 0, GridBagConstraints.LINE_START,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT);
            _panel.add(_connectionString, 1, row, 1, 1, 1, 0, GridBagConstraints.LINE_START,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(_edit, 2, row, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            row++;

            _savePassword = new SybCheckBox(Support.getString("PROJECT_WIZ_CHKB_REMEMBER_PASSWORD"));
            _panel.add(_savePassword, 0, row++, 0, 1, 1, 0, GridBagConstraints.LINE_START,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);

            // Glue at row 99 pushes the rows to the top of the page.
            _panel.add(Box.createVerticalGlue(), 0, 99, 0, 1, 0, 1, GridBagConstraints.LINE_START,
                GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
        }

        /**
         * Detaches the action and document listeners before dropping the widgets.
         */
        public void releaseResources()
        {
            if(_addDB != null)
            {
                _addDB.removeActionListener(this);
                _addDB = null;
            }

            if(_edit != null)
            {
                _edit.removeActionListener(this);
                _edit = null;
            }

            _name = null;
            _nameLabel = null;

            if(_connectionString != null)
            {
                _connectionString.getDocument().removeDocumentListener(this);
                _connectionString = null;
            }

            _connectionStringLabel = null;
            _savePassword = null;

            super.releaseResources();
        }

        /**
         * When the add-database box is checked, requires a display name and a connection string,
         * and, if no resolved info is held, tries to resolve one by connecting; returning false
         * keeps the user on the page.
         */
        public boolean verify()
        {
            if(_addDB.isSelected())
            {
                if(_name.getText().trim().isEmpty())
                {
                    Support.showError(getJDialog(), Support.getString("PROJECT_ERRM_NAME_EMPTY"));
                    _name.requestFocusInWindow();
                    return false;
                }

                if(_connectionString.getText().trim().isEmpty())
                {
                    Support.showError(getJDialog(), Support.getString("PROJECT_ERRM_CONNECTION_STRING_EMPTY"));
                    _connectionString.requestFocusInWindow();
                    return false;
                }

                // Non-null when the user went through the Edit dialog and did not touch the text
                // afterwards; null means the string must be probed here.
                if(_connectionInfo == null)
                {
                    // The user likely typed a connection string manually. 
                    // Go figure out the appropriate connection info.
                    
                    Connection connection = null;
                    SQLException sqle = null;
                    String connectionString = _connectionString.getText();

                    // First try it as a generic JDBC connection
                    GenericConnectionInfo connectionInfo = new GenericConnectionInfo();
                    // Parses the typed text into the info's properties before any connection
                    // attempt.
                    connectionInfo.mergeConnectionString(connectionString);
                    try
                    {
                        connection = connectionInfo.getConnection();
                        
                        // The product name reported by the driver decides which info type is kept;
                        // a generic info that connected is kept as is for other products.
                        String dbmsType = connection.getMetaData().getDatabaseProductName();
                        if(dbmsType != null && (dbmsType.equals("SQL Anywhere")
                            || dbmsType.indexOf("Sybase IQ") != -1))
                        {
                            // Take connection string that may be in URL format and turn it
                            // into ASA/IQ connection string format
                            _connectionInfo = new ASAConnectionInfo();
                            // Reparses the same text with the other info type, whose format suits
                            // the matched products.
                            _connectionInfo.mergeConnectionString(connectionString);
                        }
                        else
                        {
                            // still looks like a generic connection
                            _connectionInfo = connectionInfo;
                        }
                    }
                    catch(SQLException e)
                    {
                        // Kept for the error message in case the fallback attempt also fails.
                        sqle = e;
                    }
                    finally
                    {
                        // The connection is only a probe and is closed whether or not the attempt
                        // succeeded.
                        if(connection != null)
                        {
                            try
                            {
                                connection.close();
                            }
                            catch(SQLException sqleIgnore)
                            {
                                // ignore
                            }
                            connection = null;
                        }
                    }

                    // Still null only when the generic attempt threw, so the fallback tries the
                    // text with the other info type.
                    if(_connectionInfo == null)
                    {
                        // fall back to an ASA/IQ connection
                        
                        try
                        {
                            // Take connection string that may be in URL format and turn it
                            // into ASA/IQ connection string format
                            ASAConnectionInfo asaConnectionInfo = new ASAConnectionInfo();
                            asaConnectionInfo.mergeConnectionString(connectionString);
                            // Both failure types are turned into SQLException so the error shown
                            // below is built the same way.
                            connection = JDBCDrivers.connect(asaConnectionInfo);
                            
                            // If this routine finishes without an exception, this
                            // _connectionInfo is good.
                            _connectionInfo = asaConnectionInfo;
                        }
                        catch(ClassNotFoundException e)
                        {
                            // A missing driver class is reported like a connection failure.
                            sqle = new SQLException(e.getLocalizedMessage());
                        }
                        catch(SQLException e)
                        {
                            sqle = e;
                        }
                        finally
                        {
                            if(connection != null)
                            {
                                try
                                {
                                    connection.close();
                                }
                                catch(SQLException sqleIgnore)
                                {
                                    // ignore
                                }
                                connection = null;
                            }
                        }
                    }
                    
                    // sqle is set here, since _connectionInfo stays null only when one of the
                    // catch branches ran.
                    if(_connectionInfo == null)
                    {
                        // Bogus connection string
                        Support.showDetailsError(getJDialog(), sqle,
                            SybMessageFormat.format(Support.getString("PROJECT_WIZ_CONNECT_DLG_ERRM_CANT_CONNECT"),
                                new Object[] { sqle.getLocalizedMessage() }));
                        _connectionString.requestFocusInWindow();
                        return false;
                    }
                }
            }
            return true;
        }

        /**
         * Copies the page's values only when the box is checked; when it is unchecked both
         * database fields are cleared so deploy skips the database step, and _rememberPassword
         * keeps its previous value.
         */
        public boolean deploy()
        {
            if(_addDB.isSelected())
            {
                _dbDisplayName = _name.getText().trim();
                _dbConnectionInfo = _connectionInfo;
                _rememberPassword = _savePassword.isSelected();
            }
            else
            {
                _dbDisplayName = null;
                _dbConnectionInfo = null;
            }
            return true;
        }

        /**
         * Only _addDB and _edit register this page as action listener; other sources are ignored.
         */
        public void actionPerformed(ActionEvent event)
        {
            Object o = event.getSource();
            if(o == _addDB)
            {
                enableComponents();
            }
            else if(o == _edit)
            {
                editConnectionString();
            }
        }

        // inner class
        class MyLogonDialogClient
            implements LogonDialogClient
        {
            /**
             * Called by the logon dialog when its accept button is pressed; returning true accepts
             * the entry. Opens a test connection, reads its catalog, closes it, and on success
             * writes the chosen string back to the page and records which source was used.
             */
            public boolean handleOK(JDialog dialog, LogonSource source)
            {
                boolean valid = true;
                Connection connection = null;
                SQLException sqle = null;
                String catalog = null;
                AbstractConnectionInfo connectionInfo = source.getConnectionInfo();

                try
                {
                    connection = JDBCDrivers.connect(connectionInfo);
                    // Reached only after connect returned without an exception.
                    source.notifyConnectOK();
                    
                    // must retrieve catalog BEFORE closing connection
                    try
                    {
                        // The catalog is read while the connection is still open; a failure here
                        // only leaves it null and does not reject the logon.
                        catalog = connection.getCatalog();
                    }
                    catch(SQLException sqleIgnore)
                    {
                        catalog = null;
                    }
                }
                catch(LogonException e)
                {
                    sqle = new SQLException(e.getLocalizedMessage());
                }
                catch(ClassNotFoundException e)
                {
                    sqle = new SQLException(e.getLocalizedMessage());
                }
                catch(SQLException e)
                {
                    sqle = e;
                }
                finally
                {
                    // The test connection is closed on every path; the page keeps only the
                    // connection info.
                    if(connection != null)
                    {
                        try
                        {
                            connection.close();
                        }
                        catch(SQLException e)
                        {
                            // ignore
                        }
                    }
                }

                if(sqle != null)
                {
                    // Error shown on top of the wizard dialog; the logon dialog stays open because
                    // false is returned.
                    Support.showDetailsError(getJDialog(), sqle,
                        SybMessageFormat.format(Support.getString("PROJECT_WIZ_CONNECT_DLG_ERRM_CANT_CONNECT"),
                            new Object[] { sqle.getLocalizedMessage() }));
                    valid = false;
                }

                if(valid)
                {
                    // Update the connection string with the user's chosen connection
                    // string.  Note that this may be in URL format.
                    _ignoreDocumentMutation = true;
                    _connectionString.setText(connectionInfo.getConnectionString());
                    _ignoreDocumentMutation = false;

                    // Fills the display name only when it is empty, so a name the user typed is
                    // kept; for example a blank name with catalog "sales" becomes "sales".
                    if(_name.getText().isEmpty() && catalog != null)
                    {
                        _name.setText(catalog);
                    }

                    _connectionInfo = connectionInfo;
                    // 0 for the generic source and 1 otherwise, matching the array order built in
                    // editConnectionString, so reopening the dialog starts on the source just
                    // used.
                    if(source instanceof GenericDatabaseSource)
                    {
                        _initialLogonSource = 0;
                    }
                    else
                    {
                        _initialLogonSource = 1;
                    }
                    // Stored for later runs of the wizard, where _initialLogonSource starts at -1
                    // and the profile decides.
                    Support.getProfile().writeString(STR_SAVE_LAST_CONSOLIDATED_TYPE,
                        source.getClass().getName());
                }
                return valid;
            }
        }

        /**
         * Builds two connection infos prefilled from the current text, wraps each in a logon
         * source, picks the starting source and opens the logon dialog; results come back only
         * through MyLogonDialogClient.handleOK.
         */
        private void editConnectionString()
        {
            // Constrain the initial connection string, if there is one
            String connectionString = _connectionString.getText().trim();
            GenericConnectionInfo ci = new GenericConnectionInfo();
            ASAConnectionInfo ci2 = new ASAConnectionInfo();
            // Both infos are parsed from the same text so whichever source the user picks starts
            // with it; an empty field leaves both at their defaults.
            if(!connectionString.isEmpty())
            {
                // Updates the properties in the ConnectionInfo object to
                // match possibly malformed connection strings.
                
                ci2.mergeConnectionString(connectionString);
                
                // Do the default compare for non-ASA connections.
                
                ci.mergeConnectionString(connectionString);
            }
            
            // Create logon sources for JDBC and ASA/IQ specific connections            
            LogonSource[] logonSources = new LogonSource[] {
                Support.createLogonSource(ci),
                Support.createLogonSource(ci2)
            };

            LogonTool[][] logonTools = null; // we have none currently
            // The profile is consulted only while no source has been chosen on this page.
            if(_initialLogonSource == -1)
            {
                // choose the last used logon
                String className = Support.getProfile().readString(STR_SAVE_LAST_CONSOLIDATED_TYPE);
                if(className != null && !className.isEmpty())
                {
                    for(int i = 0; i < logonSources.length; i++)
                    {
                        LogonSource logonSource = logonSources[i];
                        // Compares the saved name with each source's runtime class; if it equals
                        // the second source's class, the dialog starts at index 1.
                        if(className.equals(logonSource.getClass().getName()))
                        {
                            _initialLogonSource = i;
                            break;
                        }
                    }
                }
                // No saved name, or one matching neither source, falls back to index 0.
                if(_initialLogonSource == -1)
                {
                    // default to using JDBC dialog
                    _initialLogonSource = 0;
                }
            }
            MyLogonDialogClient client = new MyLogonDialogClient();

            // The returned value is not used; any change to the page comes through
            // client.handleOK.
            LogonDialogFactory.create(getJDialog(), Support.getString("PROJECT_WIZ_CONNECT_DLG_WINT"),
                MLPluginImageConstants.ICON_PROJECT_WIZ.getImage(),
                logonSources, _initialLogonSource, logonTools, client,
                0,
                Support.getString("PROJECT_WIZ_CONNECT_DLG_BTTN_SAVE"));
        }

        /**
         * Every database widget follows the checkbox; the display name field has no listener, so
         * its state matters only in verify and deploy.
         */
        public void enableComponents()
        {
            boolean enabled = _addDB.isSelected();
            _name.setEnabled(enabled);
            _nameLabel.setEnabled(enabled);
            _savePassword.setEnabled(enabled);
            _connectionString.setEnabled(enabled);
            _connectionStringLabel.setEnabled(enabled);
            _edit.setEnabled(enabled);
        }

        public void changedUpdate(DocumentEvent event)
        {
            handleDocumentMutation();
        }

        public void insertUpdate(DocumentEvent event)
        {
            handleDocumentMutation();
        }

        public void removeUpdate(DocumentEvent event)
        {
            handleDocumentMutation();
        }
        
        /**
         * Any text change not made by handleOK discards the resolved info, so verify probes the
         * new text before the wizard can go on.
         */
        private void handleDocumentMutation()
        {
            // Note ConnectionInfo is no longer valid if the user
            // fiddles with connection string text manually
            
            if(!_ignoreDocumentMutation)
            {
                _connectionInfo = null;
            }
        }
    }

    /* Class that allows the user to add a synchronization model.
     */
    private class SyncModelsPage extends SQLAnyBaseWizardPageController
        implements ActionListener
    {
        /**
         * The three radio buttons share one ButtonGroup with "no model" selected at start, so
         * exactly one of them is selected.
         */
        private SybRadioButton _noModel = null;
        private SybRadioButton _addModel = null;
        private SybRadioButton _importModel = null;
        /**
         * File chooser for the model to import; enableComponents enables it only while the import
         * button is selected.
         */
        private SQLAnyFileNameEditor _fileName = null;

        private SyncModelsPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport, MLPluginImageConstants.ICON_PROJECT_WIZ,
                Support.getString("PROJECT_WIZ_WIZT_SYNC_MODEL"),
                Support.getString("PROJECT_WIZ_WIZD_SYNC_MODEL"),
                16777312);

            _noModel = new SybRadioButton(Support.getString("PROJECT_WIZ_RADB_NO_MODEL"));
            _noModel.setSelected(true);
            _noModel.addActionListener(this);

            _addModel = new SybRadioButton(Support.getString("PROJECT_WIZ_RADB_CREATE_MODEL"));
            _addModel.addActionListener(this);

            // Uses "mlsm" as the default extension, the same suffix deploy strips to name the
            // imported model.
            _fileName = new SQLAnyFileNameEditor(Support.getString("PROJECT_WIZ_BTTE_BROWSE_MODEL"),
                4,
                18014398509481984L,
                "mlsm", //default extension
                true);
            _fileName.setDialogSupport(dialogSupport);

            _importModel = new SybRadioButton(Support.getString("PROJECT_WIZ_RADC_IMPORT_MODEL"));
            _importModel.addActionListener(this);

            // Grouping makes the choices exclusive, which deploy relies on when it checks create
            // before import.
            ButtonGroup group = new ButtonGroup();
            group.add(_noModel);
            group.add(_addModel);
            group.add(_importModel);

            _panel.add(_noModel, 0, 1, 0, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_FIRST);

            _panel.add(_addModel, 0, 2, 0, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_MIDDLE);

            _panel.add(_importModel, 0, 3, 0, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_MIDDLE);

            _panel.add(_fileName, 0, 5, 0, 1, 1, 0, GridBagConstraints.LINE_START,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_NONE);
            
            _panel.add(Box.createVerticalGlue(), 0, 99, 0, 1, 1, 1, GridBagConstraints.LINE_START,
                    GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
        }

        /**
         * Detaches listeners from all three buttons and releases the file chooser before the base
         * release.
         */
        public void releaseResources()
        {
            if(_noModel != null)
            {
                _noModel.removeActionListener(this);
                _noModel = null;
            }

            if(_addModel != null)
            {
                _addModel.removeActionListener(this);
                _addModel = null;
            }

            if(_importModel != null)
            {
                _importModel.removeActionListener(this);
                _importModel = null;
            }

            if(_fileName != null)
            {
                _fileName.releaseResources();
                _fileName = null;
            }

            super.releaseResources();    
        }

        /**
         * Only the import choice needs checking; it must name an existing regular file.
         */
        public boolean verify()
        {
            // if the user wants to import a model, make sure they specify a file.
            boolean retval;
            if(_importModel.isSelected())
            {
                String fileName = _fileName.getFileName();
                // A null or empty name is rejected with focus moved to the file field.
                if((fileName == null) || fileName.isEmpty())
                {
                    Support.showError(getJDialog(), Support.getString("PROJECT_WIZ_ERRM_NO_FILENAME"));
                    retval = false;
                    _fileName.getTextField().requestFocusInWindow();
                }
                else
                {
                    File f = new File(fileName);
                    // A path naming a directory or a missing file fails, so deploy gets a file it
                    // can copy.
                    retval = f.isFile() && f.exists();
                    if(!retval)
                    {
                        Support.showError(getJDialog(), SybMessageFormat.format(
                            Support.getString("SYNCMODEL_ERRM_FILE_NOT_FOUND"), 
                            new Object[] { fileName }));
                        _fileName.getTextField().requestFocusInWindow();
                    }
                }
            }
            else
            {
                retval = true;
            }
            return retval;
        }

        /**
         * Records both choices; the import path is stored untrimmed exactly as entered, and null
         * when import is not selected.
         */
        public boolean deploy()
        {
            _createSyncModel = _addModel.isSelected();
            if(_importModel.isSelected())
            {
                _importedSyncModelFile = _fileName.getFileName();
            }
            else
            {
                _importedSyncModelFile = null;
            }
             return true;
        }
        
        public void enableComponents()
        {
            boolean importModel = _importModel.isSelected();
            _fileName.setEnabled(importModel);
        }

        /**
         * Any of the three buttons refreshes the file chooser's enabled state.
         */
        public void actionPerformed(ActionEvent event)
        {
            Object o = event.getSource();
            if((o == _noModel) || (o == _addModel) || (o == _importModel))
            {
                enableComponents();
            }
        }
    }

    /* Wizard page that allows the user to enter a single
     * remote schema name and type for inclusion in the new project.
     */
    private class RemoteSchemaNamePage
        extends SQLAnyBaseWizardPageController
        implements ActionListener
    {
        /**
         * Decides whether a remote schema name is added at all; its action events drive
         * enableComponents.
         */
        private SybCheckBox _addRemoteSchemaName;
        /**
         * Holds the name and type controls so they can be disabled and enabled as a group.
         */
        private SQLAnyGridBagPanel _subpanel; 
        /**
         * Value returned by DialogUtils.disableControls; non-null means the subpanel is currently
         * disabled, and it is handed back to enableControls to re-enable it.
         */
        private Object _enablingCookie = null;
        private SQLAnyTextField _nameField = null;
        private SQLAnyRadioButton _sqlAnywhere = null;
        private SQLAnyRadioButton _ultralite = null;

        private RemoteSchemaNamePage(SCDialogSupport dialogSupport)
        {
            // The FINISH flag marks this as the final page of the wizard.
            super(dialogSupport, MLPluginImageConstants.ICON_PROJECT_WIZ,
                Support.getString("PROJECT_WIZ_WIZT_REMOTE_SCHEMA"),
                Support.getString("PROJECT_WIZ_WIZD_REMOTE_SCHEMA"),
                SCDialogSupport.FINISH);

            _addRemoteSchemaName = new SybCheckBox(
                Support.getString("PROJECT_WIZ_CHKB_ADD_REMOTE_SCHEMA"));
            _addRemoteSchemaName.addActionListener(this);
            _panel.add(_addRemoteSchemaName, 0, 0, 1, 1, 0, 0,
                GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            
            _subpanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            int row = 0;

            _nameField = new SQLAnyTextField(32);
            SQLAnyLabel nameLabel =
                new SQLAnyLabel(Support.getString("REMOTESCHEMA_WIZ_QUEM_NAME"));
            nameLabel.setLabelFor(_nameField);
            SQLAnyLabel exampleLabel =
                new SQLAnyLabel(Support.getString("REMOTESCHEMA_WIZ_LABL_EXAMPLE"));
            exampleLabel.setForeground(SystemColor.controlDkShadow);
            _subpanel.add(nameLabel, 0, row++,
                0, 1, 0, 0, GridBagConstraints.LINE_START,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _subpanel.add(_nameField, 0, row++,
                0, 1, 1, 0, GridBagConstraints.LINE_START,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _subpanel.add(exampleLabel, 0, row++,
                0, 1, 0, 0, GridBagConstraints.LINE_START,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);

            SQLAnyLabel typeLabel =
                new SQLAnyLabel(Support.getString("REMOTESCHEMA_WIZ_QUES_DATABASE_TYPE"));
            _sqlAnywhere =
                new SQLAnyRadioButton(
                    Support.getString("REMOTESCHEMA_WIZ_RADB_SQL_ANYWHERE"));
            _ultralite =
                new SQLAnyRadioButton(
                    Support.getString("REMOTESCHEMA_WIZ_RADB_ULTRALITE"));
            ButtonGroup group = new ButtonGroup();
            group.add(_sqlAnywhere);
            group.add(_ultralite);
            // The first type is the default, so deploy always finds one selected.
            _sqlAnywhere.setSelected(true);
            
            _subpanel.add(typeLabel, 0, row++,
                0, 1, 0, 0, GridBagConstraints.LINE_START,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _subpanel.add(_sqlAnywhere, 0, row++,
                0, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_MIDDLE);
            _subpanel.add(_ultralite, 0, row++,
                0, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_LAST);

            _panel.add(_subpanel, 0, 1, 0, 1, 1, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_NONE);

            _panel.add(Box.createVerticalGlue(), 0, 99, 0, 1, 0, 1,
                GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                SQLAnyPanelConstants.INSETS_NONE);

            // finishing sentence at the bottom of the page
            SQLAnyLabel finishLabel = new SQLAnyLabel(Support.getString("PROJECT_WIZ_SENT_FINISH"));
            // Row 100 puts the closing sentence below the glue at row 99, at the bottom of the
            // page.
            _panel.add(finishLabel, 0, 100, 0, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_WIZARD_FINISH,
                    0, 0);
        }

        /**
         * Only the checkbox has a listener to remove; the other fields are simply dropped.
         */
        public void releaseResources()
        {
            if(_addRemoteSchemaName != null)
            {
                _addRemoteSchemaName.removeActionListener(this);
                _addRemoteSchemaName = null;
            }
            
            _nameField = null;
            _sqlAnywhere = null;
            _ultralite = null;
            _subpanel = null;
            _enablingCookie = null;
            
            super.releaseResources();
        }

        /**
         * When the checkbox is selected, stores the trimmed name and the enum constant matching
         * the selected radio button; otherwise clears both so deploy adds no remote schema.
         */
        public boolean deploy()
        {
            if(_addRemoteSchemaName.isSelected())
            {
                _remoteSchemaName = _nameField.getText().trim();
                
                Project.RemoteDatabaseInfo.Type type;
                if(_sqlAnywhere.isSelected())
                {
                    type = Project.RemoteDatabaseInfo.Type.SQLANYWHERE;
                }
                else
                {
                    type = Project.RemoteDatabaseInfo.Type.ULTRALITE;
                }
                _remoteSchemaNameType = type;
            }
            else
            {
                _remoteSchemaName = null;
                _remoteSchemaNameType = null;
            }
            return true;
        }

        /**
         * Rejects a blank name only when the checkbox is selected; "  " counts as blank.
         */
        public boolean verify()
        {
            boolean valid = true;
            if(_addRemoteSchemaName.isSelected())
            {
                if(_nameField.getText().trim().isEmpty())
                {
                    Support.showError(getJDialog(), Support.getString("REMOTESCHEMA_ERRM_NAME_EMPTY"));
                    valid = false;
                    _nameField.requestFocusInWindow();
                }
            }
            return valid;
        }

        /**
         * The cookie tracks state so repeated calls do nothing: disabling happens only when no
         * cookie is held, and enabling only when one is; for example, two calls with the box
         * unchecked disable the subpanel once.
         */
        public void enableComponents()
        {
            boolean enabled = _addRemoteSchemaName.isSelected();
            if(enabled && _enablingCookie != null)
            {
                DialogUtils.enableControls(_enablingCookie);
                _enablingCookie = null;
            }
            else if(!enabled && _enablingCookie == null)
            {
                _enablingCookie = DialogUtils.disableControls(_subpanel);
            }
        }

        /**
         * The checkbox is the only source registered, so every event means its state may have
         * changed.
         */
        public void actionPerformed(ActionEvent event)
        {
            enableComponents();
        }
    }
}
