package com.sybase.mobilink.plugin;

import com.sybase.mobilink.Project;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;

import java.io.File;

import javax.swing.Icon;
import com.sybase.central.DefaultSCTaskItem;
import com.sybase.central.DefaultSCTaskList;
import com.sybase.central.SCTaskItem;
import com.sybase.sqlanywhere.util.MessageText;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import javax.swing.JFrame;

/**
 * Root folder of the plug-in in the console's tree; it holds the projects.
 */
class ProviderBO extends SQLAnyBaseContainer {
    private MLPlugin _plugin;

    ProviderBO(MLPlugin plugin) {
        super(plugin.getDisplayName(), true, null);
        _plugin = plugin;
    }

    public Icon getImage(boolean open) {
        return _plugin.getProviderIcon();
    }

    /**
     * Adds the project kept in the directory. Projects come with the projects work.
     */
    void addProject(File projectDirectory) {
    }

    /**
     * Opens a sync model file named on the command line, and the project whose folder holds it.
     */
    void openSyncModelForCommandLine(String path) {
        File file = new File(path).getAbsoluteFile();
        File dir = file.getParentFile();
        open();
        ProjectBO projectBO = findProjectBO(dir);
        if (projectBO == null && new Project(dir).getProjectFile().isFile()) {
            addProject(dir);
            projectBO = findProjectBO(dir);
        }
        if (projectBO == null) {
            Support.showError(MessageText.format(Support.getString("SYNCMODEL_ERRM_NOT_IN_PROJECT"), new Object[]{path}));
            return;
        }
        SyncModelSetBO set = projectBO.getSyncModelSetBO();
        SyncModelBO syncModelBO = set.findSyncModel(file);
        if (syncModelBO == null) {
            // a model file in the project's folder that the project does not list yet
            ianywhere.ml.design.SyncModel model = SyncModelBO.loadSyncModel(file.getPath());
            if (model == null) {
                return;
            }
            projectBO.getProject().addSyncModel(model.getName(), file);
            projectBO.save();
            set.refresh();
            syncModelBO = set.findSyncModel(file);
        }
        if (syncModelBO.open()) {
            syncModelBO.select((byte) 1);
        }
    }

    private ProjectBO findProjectBO(File dir) {
        for (Enumeration e = getItems(); e.hasMoreElements(); ) {
            Object item = e.nextElement();
            if (item instanceof ProjectBO && ((ProjectBO) item).getProject().getDirectory().getAbsoluteFile().equals(dir)) {
                return (ProjectBO) item;
            }
        }
        return null;
    }

    public void releaseResources() {
        _plugin = null;
        super.releaseResources();
    }

    // ---- task lists and default commands of the folders (network shares) ----
    static DefaultSCTaskList getOtherTaskList(SCTaskItem first, SCTaskItem second) {
        return new DefaultSCTaskList(Support.getString("TSKL_OTHER_TASKS"), new SCTaskItem[]{first, second}, null, true);
    }

    /** Tasks to work with each project other than the one of the folder. */
    DefaultSCTaskList createOtherProjectsTaskList(SQLAnyBaseContainer bo) {
        ProjectBO projectBO = Support.getProjectBO(bo);
        List<SCTaskItem> items = new ArrayList<>();
        for (Enumeration e = getItems(); e.hasMoreElements(); ) {
            Object p = e.nextElement();
            if (p instanceof ProjectBO && p != projectBO) {
                items.add(new DefaultSCTaskItem(3501, MessageText.format(Support.getString("TASK_WORK_WITH_PROJECT"),
                        new Object[]{((ProjectBO) p).getDisplayName()}), ((ProjectBO) p).getImage(true), p));
            }
        }
        return new DefaultSCTaskList(Support.getString("TSKL_OTHER_PROJECTS"), items.toArray(new SCTaskItem[0]), null,
                false);
    }

    /** Commands a folder does not handle itself go to its parent folder. */
    void defaultOnCommand(SQLAnyBaseContainer bo, JFrame parent, int action, Enumeration items, int count) {
        if (bo.getParent() != null) {
            bo.getParent().onCommand(parent, action, items, count);
        }
    }

    // ---- sync models ----
    /** Names of the search options of items that hold scripts (sync models). */
    static final String[] SEARCH_OPTIONS_SCRIPTS = { "SearchScriptNames", "SearchScriptText" };
}
