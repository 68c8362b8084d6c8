package com.sybase.mobilink.plugin;

import com.sybase.central.DefaultSCTaskItem;
import com.sybase.central.DefaultSCTaskList;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCSearchOption;
import com.sybase.central.SCTaskItem;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.mobilink.Project;
import com.sybase.sqlanywhere.plugin.DeleteObjectsDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseTask;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseTaskDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnySupport;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskCancelledException;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskStatusDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.SyncModel;
import ianywhere.ml.design.SyncModelMarshaller;
import ianywhere.ml.design.common.StatusCallback;
import ianywhere.ml.design.event.MLEvent;
import ianywhere.ml.design.event.MLEventID;
import ianywhere.ml.design.event.MLTableEvent;
import ianywhere.ml.design.schema.DTableReference;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.xml.stream.XMLStreamException;

// Business object for a Synchronization Model.
class SyncModelBO extends SQLAnyBaseContainer {

    static SyncModel loadSyncModel(String model) {

        return loadSyncModel(model, true);
    }

    static SyncModel loadSyncModel(String model, boolean doconoldload) {

        FileInputStream fis = null;
        InputStreamReader isr = null;
        SyncModel syncModel = null;

        // first make sure file exists
        if (!SQLAnyUtils.isExistingFile(model)) {
            Support.showError(MessageText.format(Support.getString("SYNCMODEL_ERRM_FILE_NOT_FOUND"), new Object[] { model }));
            return null;
        }

        // load from the XML file
        Support.getViewerSupport().startWait();
        try {
            fis = new FileInputStream(model);
            isr = new InputStreamReader(fis, "UTF-8");
            syncModel = SyncModel.readModel(isr);

            // if loaded an older file version, warn and mark the model as
            // needing to be saved
            if (doconoldload) {
                if (syncModel.getFileSpecVersion() < 5) {
                    Support.showWarning(Support.getString("SYNCMODEL_WARN_OPEN_OLDER"));
                    syncModel.setNeedsSaving(true);
                }
            }
        }
        catch (FileNotFoundException ex) {
            Support.showDetailsError(ex, Support.getString("SYNCMODEL_ERRM_LOAD_FAILED"));
        }
        catch (SyncModelMarshaller.UnsupportedFileSpec ex) {
            Support.showDetailsError(ex, Support.getString("SYNCMODEL_ERRM_LOAD_FAILED"));
        }
        catch (XMLStreamException ex) {
            Support.showDetailsError(ex, Support.getString("SYNCMODEL_ERRM_LOAD_FAILED"));
        }
        catch (Exception ex) {
            Support.showDetailsError(ex, Support.getString("SYNCMODEL_ERRM_LOAD_FAILED"));
        }
        finally {
            Support.getViewerSupport().endWait();
            try {
                if (isr != null) isr.close();
                if (fis != null) fis.close();
            }
            catch (IOException ignore) {}
        }

        return syncModel;
    }

    static boolean saveSyncModel(SyncModel syncModel, String model) {

        FileOutputStream fos = null;
        OutputStreamWriter osw = null;

        // first generate the event scripts if needed
        if (syncModel instanceof DatabaseSyncModel) {
            Boolean ok
                = regenerateEventScripts(Support.getViewerFrame(), (DatabaseSyncModel)syncModel, null);
            if (!ok.booleanValue())
                return false;
        }

        // save to XML file
        try {

            // refuse to save a file version newer than we support
            if (syncModel.getFileSpecVersion() > 5) {
                assert false;
                return false;
            }

            // set the version of the viewer saving this model
            syncModel.setVersionMajor(12);
            syncModel.setVersionMinor(0);
            syncModel.setVersionPatch(1);
            syncModel.setVersionBuild(4086);

            fos = new FileOutputStream(model);
            osw = new OutputStreamWriter(fos, "UTF-8");
            syncModel.writeModel(osw);
            osw.close();
            syncModel.setNeedsSaving(false);
        }
        catch (IOException ex) {
            Support.showDetailsError(ex, Support.getString("SYNCMODEL_ERRM_SAVE_FAILED"));
            return false;
        }
        catch (XMLStreamException ex) {
            Support.showDetailsError(ex, Support.getString("SYNCMODEL_ERRM_SAVE_FAILED"));
            return false;
        }
        catch (Exception ex) {
            Support.showDetailsError(ex, Support.getString("SYNCMODEL_ERRM_SAVE_FAILED"));
            return false;
        }
        finally {
            try {
                if (osw != null) osw.close();
                if (fos != null) fos.close();
            }
            catch (IOException ignore) {}
        }

        return true;
    }

    // returns the task result, or false if canceled or on error
    static Boolean regenerateEventScripts(Window window, DatabaseSyncModel dbSyncModel,
        StatusCallback statusCallback) {
        final ScriptGenerationTask task
            = new ScriptGenerationTask(dbSyncModel, statusCallback);
        final SQLAnyBaseTaskDialog taskDlg
            = new SQLAnyTaskStatusDialog(window, Support.getString("SCRIPTGEN_TASK_WINT_GENERATING"),
                false, new SQLAnyBaseTask[] { task });
        taskDlg.start();
        taskDlg.display(1000);
        try {
            return task.getResult();
        }
        catch (SQLAnyTaskCancelledException ignore) {}
        catch (Throwable ex) {
            Support.showDetailsError(window, ex, Support.getString("SYNCMODEL_ERRM_SCRIPT_GENERATION_FAILED"));
        }
        return Boolean.FALSE;
    }

    static String listEventScriptsHavingErrors(DatabaseSyncModel dbSyncModel) {
        final List eventsHavingErrors = dbSyncModel.getEventsHavingErrors();
        if (eventsHavingErrors == null || eventsHavingErrors.size() == 0)
            return null;

        // list the events
        final StringBuilder listing = new StringBuilder(64);
        for (Iterator i = eventsHavingErrors.iterator(); i.hasNext(); ) {

            final MLEvent event = (MLEvent)i.next();
            final MLEventID eventID = event.getEventID();

            // get the table name, if any
            DTableReference table = null;
            if (event instanceof MLTableEvent) {
                final MLTableEvent tableEvent = (MLTableEvent)event;
                table = tableEvent.getTable();
            }

            // append the table name, if any
            if (table != null) {
                listing.append(SQLAnyUtils.buildNameWithOwner(table.getTableName(), table.getOwnerName()));
                listing.append(": ");
            }

            // append the event name
            listing.append(eventID.getEventName());
            listing.append("\n");
        }

        assert listing.length() != 0;
        return listing.toString();
    }

    // Constructs this container using the given sync model.
    SyncModelBO(SQLAnyBaseContainer parent, ProjectBO projectBO, SyncModel syncModel,
        String fileName) {
        super(syncModel.getName(), false, parent);
        _projectBO = projectBO;
        _syncModel = syncModel;
        _fileName = fileName;
        _syncModelName = syncModel.getName();
        _publicationName = syncModel.getPublicationName();
        _scriptVersion = syncModel.getScriptVersion();
        _description = syncModel.getDescription();
    }

    // Constructs this container using the given string data.
    SyncModelBO(SQLAnyBaseContainer parent, ProjectBO projectBO, String fileName,
        String syncModelName, String publicationName, String scriptVersion, String description) {
        super(syncModelName, false, parent);
        _projectBO = projectBO;
        _fileName = fileName;
        _syncModelName = syncModelName;
        _publicationName = publicationName;
        _scriptVersion = scriptVersion;
        _description = description;
    }

    // loads the sync model lazily
    SyncModel getSyncModel() {
        if (_syncModel != null)
            return _syncModel;
        _syncModel = loadSyncModel(_fileName, !_isReverting);
        _syncModelName = _syncModel != null ? _syncModel.getName() : null;
        _publicationName = _syncModel != null ? _syncModel.getPublicationName() : null;
        _scriptVersion = _syncModel != null ? _syncModel.getScriptVersion() : null;
        _description = _syncModel != null ? _syncModel.getDescription() : null;
        return _syncModel;
    }

    // sets the sync model object
    void setSyncModel(SyncModel syncModel) {
        _syncModel = syncModel;
        _syncModelName = _syncModel != null ? _syncModel.getName() : null;
        _publicationName = _syncModel != null ? _syncModel.getPublicationName() : null;
        _scriptVersion = _syncModel != null ? _syncModel.getScriptVersion() : null;
        _description = _syncModel != null ? _syncModel.getDescription() : null;
    }

    // returns the file name pointing to the sync model XML file
    String getFileName() {
        return _fileName;
    }

    // returns the sync model name
    String getSyncModelName() {
        return _syncModel != null ? _syncModel.getName() : _syncModelName;
    }

    // sets the sync model name
    void setSyncModelName(String name) {
        _syncModelName = name;
        if (_syncModel != null)
            _syncModel.setName(name);
    }

    // returns the publication name
    String getPublicationName() {
        return _syncModel != null ? _syncModel.getPublicationName() : _publicationName;
    }

    // sets the publication name
    void setPublicationName(String name) {
        _publicationName = name;
        if (_syncModel != null)
            _syncModel.setPublicationName(name);
    }

    // returns the script version
    String getScriptVersion() {
        return _syncModel != null ? _syncModel.getScriptVersion() : _scriptVersion;
    }

    // sets the script version
    void setScriptVersion(String scriptVersion) {
        _scriptVersion = scriptVersion;
        if (_syncModel != null)
            _syncModel.setScriptVersion(scriptVersion);
    }

    // returns the description
    String getDescription() {
        return _syncModel != null ? _syncModel.getDescription() : _description;
    }

    // sets the description
    void setDescription(String description) {
        _description = description;
        if (_syncModel != null)
            _syncModel.setDescription(description);
    }

    // returns true if something in the sync model was modified
    boolean isModified() {
        // loaded lazily
        if (_syncModel == null)
            return false;
        getDetailsPanels(null); // editors of a model loaded without being shown
        return _syncModel.needsSaving()
            || (_mappingEditorPanel.getMappingEditor().isModified()
            || _eventEditorPanel.getEventEditor().isModified() || _authenticationEditorPanel.getAuthenticationEditor().isModified() || _notificationEditorPanel.getNotificationEditor().isModified());
    }

    // reset modification flags in our sync model and editors
    void clearModified() {
        clearModified(false);
    }

    // reset modification flags in our sync model and editors, and optionally
    // whether the mappings
    // are successfully deployed
    void clearModified(boolean resetMappingSuccessfullyDeployed) {
        // loaded lazily
        if (_syncModel == null)
            return;
        getDetailsPanels(null);
        _syncModel.setNeedsSaving(false);
        _mappingEditorPanel.getMappingEditor().clearModified(resetMappingSuccessfullyDeployed);
        _eventEditorPanel.getEventEditor().clearModified();
        _authenticationEditorPanel.getAuthenticationEditor().clearModified();
        _notificationEditorPanel.getNotificationEditor().clearModified();
    }

    // returns true if this sync model is being reverted
    boolean isReverting() {
        return _isReverting;
    }

    // lazily constructs the mapping editor panel
    MappingEditorPanel getMappingEditorPanel() {
        if (_mappingEditorPanel != null)
            return _mappingEditorPanel;
        _mappingEditorPanel = new MappingEditorPanel(this);
        return _mappingEditorPanel;
    }

    // lazily constructs the event editor panel
    EventEditorPanel getEventEditorPanel() {
        if (_eventEditorPanel != null)
            return _eventEditorPanel;
        _eventEditorPanel = new EventEditorPanel(this);
        return _eventEditorPanel;
    }

    // lazily constructs the authentication editor panel
    AuthenticationEditorPanel getAuthenticationEditorPanel() {
        if (_authenticationEditorPanel != null)
            return _authenticationEditorPanel;
        _authenticationEditorPanel = new AuthenticationEditorPanel(this);
        return _authenticationEditorPanel;
    }

    // lazily constructs the notification editor panel
    NotificationEditorPanel getNotificationEditorPanel() {
        if (_notificationEditorPanel != null)
            return _notificationEditorPanel;
        _notificationEditorPanel = new NotificationEditorPanel(this);
        return _notificationEditorPanel;
    }

    // SCContainer method overrides
    public Icon getLargeImage() {
        return MLPluginImageConstants.ICON_SYNCMODEL_L;
    }

    public void deleteItems(JFrame frame, ArrayList selectedItems, boolean needsPrompt) {

        final ProjectBO myProjectBO = _projectBO;
        if (needsPrompt) {
            if (!DeleteObjectsDialog.showDialog(frame, selectedItems))
                return;
        }

        final Project project = _projectBO.getProject();
        for (int i = 0, n = selectedItems.size(); i < n; ++i) {

            // deleting a sync model means deleting its XML file
            final SyncModelBO syncModel = (SyncModelBO)selectedItems.get(i);
            final String fileName = syncModel.getFileName();
            if (!SQLAnyUtils.deleteFile(fileName)) {
                Support.showError(MessageText.format(Support.getString("SYNCMODEL_ERRM_DELETE_FAILED"), new Object[] { fileName }));
                break;
            }

            // update our container
            project.removeSyncModel(new File(fileName));
            syncModel.remove();
        }

        // update our project container
        myProjectBO.save();
    }

    // Updates schema.
    void updateSchema(final boolean modal) {
        // make sure we're in an OK state here
        if (!_isOkToUpdateSchemaOrDeploy())
            return;

        // only database sync models have a schema to update
        if (!(_syncModel instanceof DatabaseSyncModel)) {
            Support.showError(MessageText.format(Support.getString("SYNCMODEL_ERRM_NOT_DATABASE_MODEL"), new Object[] { _syncModel.getName() }));
            return;
        }

        // if the wizard is canceled, we restore the editor and properties back
        // to how they
        // were before switching to the wizard
        _mappingEditorPanel.getMappingEditor().backupStateToMemory();
        _mappingEditorPanel.getMappingEditor().saveRemoteSchemaDeletionsToMemory();
        if (!SyncModelWizard.showDialog(Support.getViewerFrame(), _projectBO,
            (DatabaseSyncModel)_syncModel, modal)) {
            _mappingEditorPanel.getMappingEditor().restoreStateFromMemory();
            return;
        }

        // if a tab that includes mappings is currently selected, we need to
        // update the display by
        // reloading the panels from the newly configured sync model object
        if (_isMappingsTabPageSelected() || _isEventsTabPageSelected()
            || _isAuthenticationTabPageSelected() || _isNotificationTabPageSelected()) {
            _loadFromMemory(true);
        }
    }

    public boolean open() {
        // we need to get our sync model loaded now (not lazily later)
        if (getSyncModel() == null) {
            handleSyncModelLoadFailure();
            return false;
        }
        return true;
    }

    public void populate() throws SQLAnyException {

    }

    public void close() {
        // clean up our editors
        if (_mappingEditorPanel != null)
            _mappingEditorPanel.destroy();
        if (_eventEditorPanel != null)
            _eventEditorPanel.destroy();
        if (_authenticationEditorPanel != null)
            _authenticationEditorPanel.destroy();
        if (_notificationEditorPanel != null)
            _notificationEditorPanel.destroy();

        _mappingEditorPanel = null;
        _eventEditorPanel = null;
        _authenticationEditorPanel = null;
        _notificationEditorPanel = null;
        _syncModel = null;
        super.close();
    }

    public SCProfile getSCProfile() {
        return Support.getProfile();
    }

    public boolean onNotify(JFrame frame, int event, Enumeration en, int param) {
        switch (event) {

        case 203: {
            if (getSyncModel() == null) {
                handleSyncModelLoadFailure();
                return false;
            }
            break;
        }

        case 204:
        case 206: {
            if (!_promptToSave())
                return false;
            break;
        }
        }
        return super.onNotify(frame, event, en, param);
    }

    // Get the creation menu.
    public SCMenu getCreationMenu() {

        // only create it once

        if (_creationMenu != null)
            return _creationMenu;

        // create our creation menu

        _creationMenu = new SQLAnyMenu();
        _creationMenu.addItem(new SQLAnyMenuItem(3019,
            MLPluginImageConstants.ICON_NEW_SYNCMODEL, Support.getString("SYNCMODEL_TABP_CREA_MENE_SYNCHRONIZATION_MODEL"), Support.getString("CREA_MHNT_NEW_SYNCHRONIZATION_MODEL")));
        return _creationMenu;
    }

    // Gets the creation toolbar buttons.
    public SCToolBarButton[] getCreationToolBarButtons() {

        // only create it once

        if (_creationToolBar != null)
            return _creationToolBar;

        // create the toolbar buttons

        _creationToolBar = new SQLAnyToolBarButton[] { new SQLAnyToolBarButton(
            3019, MLPluginImageConstants.ICON_NEW_SYNCMODEL, Support.getString("CREA_TTIP_NEW_SYNCHRONIZATION_MODEL")) };
        return _creationToolBar;
    }

    public Object[] getDetailsPanels(JFrame frame) {

        // only create it once

        if (_detailsPanels != null)
            return _detailsPanels;

        // create our panels

        _detailsPanels = new Object[] {
            getMappingEditorPanel(), getEventEditorPanel(), getAuthenticationEditorPanel(), getNotificationEditorPanel() };
        return _detailsPanels;
    }

    public SCTaskList[] getSCTaskLists() {

        // create our main task list

        final DefaultSCTaskList mainTaskList = new DefaultSCTaskList(Support.getString("TSKL_SYNC_MODEL"),
            new SCTaskItem[] {
                new DefaultSCTaskItem(3305, Support.getString("TASK_DEPLOY_SYNC_MODEL"), MLPluginImageConstants.ICON_SYNCMODEL, null),
                new DefaultSCTaskItem(3320, Support.getString("TASK_NEW_TABLE_MAPPINGS"), MLPluginImageConstants.ICON_NEW_SYNCTABLE_TASK, null) },
            null, true);

        // create our list of tasks for other projects

        final DefaultSCTaskList otherProjectsTaskList
            = Support.getProviderBO().createOtherProjectsTaskList(this);

        // create our list of other tasks

        final DefaultSCTaskList otherTaskList
            = ProviderBO.getOtherTaskList(new DefaultSCTaskItem(3503,
                Support.getString("TASK_WORK_WITH_SYNC_MODEL"), getImage(true), null),
                new DefaultSCTaskItem(3424, Support.getString("TASK_HELP_ON_SYNC_MODELS"), MLPluginImageConstants.ICON_HELP, null));

        // return all lists

        return new DefaultSCTaskList[] { mainTaskList, otherProjectsTaskList, otherTaskList };
    }

    public Icon getImage(boolean isLargeImage) {
        return MLPluginImageConstants.ICON_SYNCMODEL;
    }

    public String getDisplayName(int index) {
        switch (index) {
        case 0:
        case 1:
            return getSyncModelName();
        case 2:
            return _fileName;
        case 3:
            return getPublicationName();
        case 4:
            return getScriptVersion();
        case 5:
            return getDescription();
        }
        return "";
    }

    public SCMenu getContextMenu(boolean isHeaderColumnClicked, Enumeration en) {

        // create the context menu
        SQLAnyMenu menu = new SQLAnyMenu();

        // offer the save, revert and schema items only while one of the
        // editor tab pages is selected
        if (_isMappingsTabPageSelected() || _isEventsTabPageSelected()
            || _isAuthenticationTabPageSelected() || _isNotificationTabPageSelected()) {
            if (!isHeaderColumnClicked) {
                menu.addItem(new SQLAnyMenuItem(3301, Support.ICON_SAVE, Support.getString("SYNCMODEL_CTXT_MENU_SAVE"), Support.getString("SYNCMODEL_CTXT_MHNT_SAVE"), KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
                menu.addItem(new SQLAnyMenuItem(3302, Support.getString("SYNCMODEL_CTXT_MENE_SAVE_AS"), Support.getString("SYNCMODEL_CTXT_MHNT_SAVE_AS")));
                menu.addItem(new SQLAnyMenuItem(3303, Support.getString("SYNCMODEL_CTXT_MENU_REVERT"), Support.getString("SYNCMODEL_CTXT_MHNT_REVERT")));
                menu.addItem(new SQLAnyMenuItem()); // separator
            }
            menu.addItem(new SQLAnyMenuItem(3304, Support.getString("SYNCMODEL_CTXT_MENE_UPDATE_SCHEMA"), Support.getString("SYNCMODEL_CTXT_MHNT_UPDATE_SCHEMA")));
        }
        menu.addItem(new SQLAnyMenuItem(3305, Support.getString("SYNCMODEL_CTXT_MENE_DEPLOY"), Support.getString("SYNCMODEL_CTXT_MHNT_DEPLOY")));
        menu.addItem(new SQLAnyMenuItem()); // separator
        menu.addItem(new SQLAnyMenuItem(106, Support.ICON_DELETE, Support.getString("SYNCMODEL_CTXT_MENU_DELETE"), Support.getString("MHNT_DELETE")));
        menu.addItem(new SQLAnyMenuItem()); // separator
        menu.addItem(new SQLAnyMenuItem(107, Support.ICON_PROPERTIES, Support.getString("SYNCMODEL_CTXT_MENU_PROPERTIES"), Support.getString("MHNT_PROPERTIES")));

        return menu;
    }

    public int getEnabledViewerToolBarButtons(Enumeration en) {
        return 96;
    }

    public void onCommand(JFrame frame, int event, Enumeration en, int param) {

        // handle custom menu items
        switch (event) {

        case 106: {
            deleteItems(frame, en);
            break;
        }

        case 107: {
            _properties();
            break;
        }

        case 3019: {

            // save before leaving
            if (!_promptToSave())
                return;

            if (SyncModelWizard.showDialog(frame, _projectBO, _projectBO.getSyncModelSetBO()))
                Support.getProjectBO(this).save();
            break;
        }

        case 3105: {
            _goToEvents();
            break;
        }

        case 3301: {
            if (!_verify())
                break;
            _saveToMemory();
            _saveToFile(false); // not save as
            break;
        }

        case 3302: {
            if (!_verify())
                break;
            _saveToMemory();
            _saveToFile(true); // save as
            break;
        }

        case 3303: {
            _promptToRevert();
            break;
        }

        case 3304: {
            updateSchema(false); // not modal
            break;
        }

        case 3305: {
            _deploy();
            break;
        }

        case 3306:
        case 3310:
        case 3311:
        case 3312:
        case 3313:
        case 3314:
        case 3315:
        case 3316:
        case 3317:
        case 3318:
        case 3319: {

            _eventEditorPanel.getEventEditorItem().onCommand(frame, event, en, param);
        }
            break;

        case 3320: {

            if (!Support.setSelectedDetailsTab(Support.getString("TABP_MAPPINGS")))
                return;
        }
        // falls through to the table mapping editor

        case 3321:
        case 3323:
        case 3324:
        case 3325:
        case 3326:
        case 3327:
        case 3328:
        case 3329:
        case 3330:
        case 3331:
        case 3332:
        case 3333:
        case 3337:
        case 3338:
        case 3339:
        case 3340:
        case 3341:
        case 3342:
        case 3343: {

            _mappingEditorPanel.getTableMappingEditorItem().onCommand(frame, event, en, param);
        }
            break;

        case 3405:
        case 3504: {
            Support.getProviderBO().onCommand(frame, event, en, param);
            break;
        }

        case 3503: {
            _projectBO.getSyncModelSetBO().select();
            break;
        }

        case 3424: {
            Support.showHelpIndex("HELP_ML_SYNCMODEL_TASK", frame, true);
            break;
        }

        default: {
            Support.getProviderBO().defaultOnCommand(this, frame, event, en, param);
            break;
        }
        }
    }

    public boolean isOkToBatch(final int event) {

        // defer to the default batch handling

        if (super.isOkToBatch(event))
            return true;

        return false;
    }

    // Returns the display name of the item for status bar text
    public String getSCItemType() {
        return Support.getString("TBLC_SYNCHRONIZATION_MODEL");
    }

    // SQLAnyBaseContainer super class method overrides

    public void releaseResources() {
        _mappingEditorPanel = null;
        _eventEditorPanel = null;
        _authenticationEditorPanel = null;
        _notificationEditorPanel = null;
        _projectBO = null;
        _syncModel = null;
        _fileName = null;
        _syncModelName = null;
        _publicationName = null;
        _scriptVersion = null;
        _description = null;
        super.releaseResources();
    }

    public SCSearchOption[] getSCSearchOptions() {
        return SQLAnySupport.loadSearchOptions(getSCProfile(), ProviderBO.SEARCH_OPTIONS_SCRIPTS);
    }

    // PRIVATE

    // returns true if the mapping details tab page is currently selected
    private boolean _isMappingsTabPageSelected() {
        final String details = Support.getViewerSupport().getSelectedDetailsTabName();
        return details != null && details.equals(Support.getString("TABP_MAPPINGS"));
    }

    // returns true if the event details tab page is currently selected
    private boolean _isEventsTabPageSelected() {
        final String details = Support.getViewerSupport().getSelectedDetailsTabName();
        return details != null && details.equals(Support.getString("TABP_EVENTS"));
    }

    // returns true if the authentication details tab page is currently selected
    private boolean _isAuthenticationTabPageSelected() {
        final String details = Support.getViewerSupport().getSelectedDetailsTabName();
        return details != null && details.equals(Support.getString("TABP_AUTHENTICATION"));
    }

    // returns true if the notification details tab page is currently selected
    private boolean _isNotificationTabPageSelected() {
        final String details = Support.getViewerSupport().getSelectedDetailsTabName();
        return details != null && details.equals(Support.getString("TABP_NOTIFICATION"));
    }

    // goes to the event editor for the selected table
    private void _goToEvents() {
        final MLTableMappingEditor currentEditor = _mappingEditorPanel.getMappingEditor().getTableMappingEditor();
        final int[] selRows = currentEditor.getSelectedRows();
        if (selRows == null || selRows.length == 0)
            return;
        final MLTableMappingEditorTableModel tableModel
            = (MLTableMappingEditorTableModel)currentEditor.getModel();
        for (int i = 0; i < selRows.length; ++i) {
            final int selRow = selRows[i];
            if (tableModel.getRow(selRow).isSynchronized()) {
                Support.setSelectedDetailsTab(Support.getString("TABP_EVENTS"));
                final DTableReference table = currentEditor.getTableMapping(selRow).getRemoteTable();
                _eventEditorPanel.getEventEditor().goToEvents(table);
                break;
            }
        }
    }

    // loads the editor panels from the memory copy of the sync model,
    // optionally reloading each editor's
    // memory copy itself upon selection
    private void _loadFromMemory(final boolean reloadEditorMemoryCopyUponSelection) {

        if (reloadEditorMemoryCopyUponSelection) {
            _mappingEditorPanel.getMappingEditor().setLoaded(false);
            _eventEditorPanel.getEventEditor().setLoaded(false);
            _authenticationEditorPanel.getAuthenticationEditor().setLoaded(false);
            _notificationEditorPanel.getNotificationEditor().setLoaded(false);
        }

        _mappingEditorPanel.getMappingEditor().loadFromMemory();
        _eventEditorPanel.getEventEditor().loadFromMemory();
        _authenticationEditorPanel.getAuthenticationEditor().loadFromMemory();
        _notificationEditorPanel.getNotificationEditor().loadFromMemory();
    }

    // saves the sync model memory copies of the editor panels
    private void _saveToMemory() {
        _mappingEditorPanel.getMappingEditor().saveToMemory();
        _eventEditorPanel.getEventEditor().saveToMemory();
        _authenticationEditorPanel.getAuthenticationEditor().saveToMemory();
        _notificationEditorPanel.getNotificationEditor().saveToMemory();
    }

    // verifies the editor panels' memory copies of the sync model
    private boolean _verify() {
        if (_mappingEditorPanel.getMappingEditor().verify() && _eventEditorPanel.getEventEditor().verify() && _authenticationEditorPanel.getAuthenticationEditor().verify() && _notificationEditorPanel.getNotificationEditor().verify())
            return true;
        return false;
    }

    // prompts the user to save any changes in this sync model
    private boolean _promptToSave() {

        if (!isModified())
            return true;

        // present Yes, No, and Cancel as choices, where No means revert
        switch (Support.showQuestionYesNoCancel(MessageText.format(Support.getString("SYNCMODEL_QUES_CONFIRM_SAVE"), new Object[] { getDisplayName() }))) {

        case JOptionPane.YES_OPTION: {
            if (!_verify())
                return false;
            _saveToMemory();
            return _saveToFile(false); // not save as
        }

        case JOptionPane.NO_OPTION: {
            _revert();
            return true;
        }
        }

        return false;
    }

    // prompts the user to revert any changes in this sync model
    private void _promptToRevert() {

        if (!isModified())
            return;

        // present Yes and No as choices
        switch (Support.showQuestionYesNo(MessageText.format(Support.getString("SYNCMODEL_QUES_CONFIRM_REVERT"), new Object[] { getDisplayName() }), JOptionPane.NO_OPTION)) {
        case JOptionPane.YES_OPTION:
            _revert();
            break;
        }
    }

    // saves changes in this sync model to a file
    private boolean _saveToFile(boolean saveAs) {

        // back up the mapping editor state and save remote schema deletions;
        // the state is restored if saving fails
        _mappingEditorPanel.getMappingEditor().backupStateToMemory();
        _mappingEditorPanel.getMappingEditor().saveRemoteSchemaDeletionsToMemory();

        if (saveAs) {
            if (!_projectBO.saveSyncModel(Support.getViewerFrame(), this)) {
                _mappingEditorPanel.getMappingEditor().restoreStateFromMemory();
                return false;
            }
        }
        else {
            if (!saveSyncModel(_syncModel, _fileName)) {
                _mappingEditorPanel.getMappingEditor().restoreStateFromMemory();
                return false;
            }

            clearModified();
            // the project (none for a model opened on its own) lists the model under the name it is saved with
            if (_projectBO != null) {
                _projectBO.getProject().renameSyncModel(new File(_fileName), getSyncModelName());
                _projectBO.save();
            }
        }

        // otherwise everything went ok

        return true;
    }

    // reverts the editors to what it looks like in the file
    private void _revert() {
        _isReverting = true;
        clearModified(true);
        refresh();
        _isReverting = false;
    }

    // checks if it's ok to update the schema or deploy
    private boolean _isOkToUpdateSchemaOrDeploy() {

        // we need to get our sync model loaded now (not lazily later)
        if (getSyncModel() == null) {
            handleSyncModelLoadFailure();
            return false;
        }

        // save our current sync model editor's table if its selected
        // details tab
        // page is active before switching to the wizard, to ensure that we
        // will
        // have latest data shown by this editor when we return from the
        // wizard
        if (!_isMappingsTabPageSelected())
            if (!_isEventsTabPageSelected())
                if (!_isAuthenticationTabPageSelected())
                    if (!_isNotificationTabPageSelected())
                        return true;
        if (!_verify())
            return false;
        _saveToMemory();
        return true;
    }

    // deploys the current sync model
    private void _deploy() {

        // make sure we're in an OK state here
        if (!_isOkToUpdateSchemaOrDeploy())
            return;

        if (!(_syncModel instanceof DatabaseSyncModel)) {
            Support.showError(MessageText.format(Support.getString("SYNCMODEL_ERRM_NOT_DATABASE_MODEL"), new Object[] { _syncModel.getName() }));
            return;
        }

        DeployWizard.showDialog(Support.getViewerFrame(), _projectBO, this);
    }

    // shows the properties page
    private void _properties() {
        if (getSyncModel() == null) {
            handleSyncModelLoadFailure();
            return;
        }
        SyncModelProperties.showDialog(Support.getViewerFrame(), this);
    }

    // handles failure to load the sync model object
    private void handleSyncModelLoadFailure() {
        final SQLAnyBaseContainer lastSelected = getParent();
        (_projectBO.getProject()).removeSyncModel(new File(_fileName));
        _projectBO.save();
        remove();
        lastSelected.select();
    }

    // PRIVATE MEMBERS

    private MappingEditorPanel _mappingEditorPanel; // lazily created
    private EventEditorPanel _eventEditorPanel; // lazily created
    private AuthenticationEditorPanel _authenticationEditorPanel; // lazily
                                                                  // created
    private NotificationEditorPanel _notificationEditorPanel; // lazily created

    private ProjectBO _projectBO; // parent
    private SyncModel _syncModel; // loaded lazily
    private String _fileName; // file with XML data
    private String _syncModelName, _publicationName, _scriptVersion, _description;
    private boolean _isReverting;
}
