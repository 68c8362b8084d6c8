/*
 * Lists a project's synchronization models as children of a tree folder and offers a command that
 * creates a new one. populate builds the child objects once from the project's model list, and
 * findSyncModel calls it first when needed. The creation menu, the toolbar button and the context
 * menu all issue command 3019, which onCommand turns into the model wizard followed by a project
 * save.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCMenu;
import com.sybase.central.SCToolBarButton;
import com.sybase.mobilink.Project;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;

import java.io.File;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;

// Folder of a project that lists the project's synchronization models.
class SyncModelSetBO extends SQLAnyBaseContainer {

    SyncModelSetBO(ProjectBO projectBO) {
        super(Support.getString("SYNCMODELSET_FOLD_NAME"), true, projectBO);
        _projectBO = projectBO;
    }

    public void populate() {
        // Once the folder is opened, the children are not rebuilt, so clearItems only runs on the
        // first population.
        if (isOpened())
            return;
        clearItems();
        final Project project = _projectBO.getProject();
        for (Project.SyncModelInfo info : project.getSyncModels()) {
            // Each model's file is resolved against the project directory, so a stored name such
            // as a.xml becomes a path inside that directory.
            addItem(new SyncModelBO(this, _projectBO, new File(project.getDirectory(), info.getFile()).getPath(),
                info.getName(), info.getPublicationName(), info.getScriptVersion(), info.getDescription()));
        }
        setOpened(true);
    }

    // the model whose file is the given one, or null
    SyncModelBO findSyncModel(File file) {
        if (!isOpened())
            populate();
        for (Enumeration e = getItems(); e.hasMoreElements(); ) {
            final SyncModelBO syncModelBO = (SyncModelBO)e.nextElement();
            // Both sides are made absolute before comparing, so a relative name and an absolute
            // name for the same location match.
            if (new File(syncModelBO.getFileName()).getAbsoluteFile().equals(file.getAbsoluteFile()))
                return syncModelBO;
        }
        return null;
    }

    public Icon getImage(boolean open) {
        return MLPluginImageConstants.ICON_SYNCMODEL;
    }

    public SCMenu getCreationMenu() {
        // Built on the first call and cached, so later calls return the same menu.
        if (_creationMenu == null) {
            _creationMenu = new SQLAnyMenu();
            _creationMenu.addItem(new SQLAnyMenuItem(3019, MLPluginImageConstants.ICON_NEW_SYNCMODEL,
                Support.getString("SYNCMODEL_TABP_CREA_MENE_SYNCHRONIZATION_MODEL"), Support.getString("CREA_MHNT_NEW_SYNCHRONIZATION_MODEL")));
        }
        return _creationMenu;
    }

    public SCToolBarButton[] getCreationToolBarButtons() {
        if (_creationToolBar == null)
            _creationToolBar = new SQLAnyToolBarButton[] { new SQLAnyToolBarButton(3019,
                MLPluginImageConstants.ICON_NEW_SYNCMODEL, Support.getString("CREA_TTIP_NEW_SYNCHRONIZATION_MODEL")) };
        return _creationToolBar;
    }

    public SCMenu getContextMenu(boolean inTree, Enumeration selectedItems) {
        return getCreationMenu();
    }

    public void onCommand(JFrame frame, int commandId, Enumeration selectedItems, int state) {
        if (commandId == 3019) {
            // The project is saved only when the wizard reports success.
            if (SyncModelWizard.showDialog(frame, _projectBO, this))
                _projectBO.save();
        }
        else if (commandId == 3424) {
            Support.showHelpIndex("HELP_ML_SYNCMODEL_TASK", frame, true);
        }
    }

    public void releaseResources() {
        _projectBO = null;
        super.releaseResources();
    }

    private ProjectBO _projectBO;
}
