/*
 * Keeps the projects shown under the plug-in's root folder and mirrors them into the console
 * profile as a count key plus one directory key per child position. populate loads the saved list
 * once, and every later addition goes through addProjectBO, which replaces any folder for the same
 * directory and rewrites the profile via saveProjectList. The folder also builds task lists that
 * other folders show: commands 3504 and 3405 come back to onCommand, and ids from 3600 up select a
 * project by its position among the children.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.DefaultSCTaskItem;
import com.sybase.central.DefaultSCTaskList;
import com.sybase.central.SCProfile;
import com.sybase.central.SCTaskItem;
import com.sybase.mobilink.Project;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.util.MessageText;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Icon;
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
     * Loads the project kept in the directory and adds it to the folder and to the profile; a missing or
     * unreadable project is left out with a message. Returns the project's folder, or null.
     */
    ProjectBO addProject(File projectDirectory) {
        open();
        ProjectBO projectBO = loadProject(projectDirectory);
        if (projectBO != null) {
            addProjectBO(projectBO);
        }
        return projectBO;
    }

    /**
     * Opens a sync model file named on the command line, and the project whose folder holds it.
     */
    void openSyncModelForCommandLine(String path) {
        // Made absolute so getParentFile is not null for a bare name (new File("m.x") has no
        // parent, its absolute form has the working directory) and so the directory can equal the
        // absolute directories that findProjectBO compares.
        File file = new File(path).getAbsoluteFile();
        File dir = file.getParentFile();
        open();
        ProjectBO projectBO = findProjectBO(dir);
        // A project not yet in the tree is loaded only when its directory holds a project file,
        // and the folder is then looked up again; if that load fails, addProject shows its own
        // error, projectBO stays null and the not-in-project error below follows.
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
            // A null model ends the open here with no message from this method.
            if (model == null) {
                return;
            }
            // The file is registered under the model's own name and the project saved before the
            // set is refreshed, so the refreshed set lists the file and findSyncModel can find it.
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
            // File.equals compares path strings without resolving them, so /p/a/../b does not
            // match /p/b; both sides here are absolute, not canonical.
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

    // ---- sync models ----
    /** Names of the search options of items that hold scripts (sync models). */
    static final String[] SEARCH_OPTIONS_SCRIPTS = { "SearchScriptNames", "SearchScriptText" };

    // ---- projects ----

    private static final String STR_PROJECT_COUNT = "ProjectCount";
    /**
     * Key prefix of the saved directories: the project at position i is stored under Project.i,
     * e.g. Project.0, Project.1.
     */
    private static final String STR_PROJECT = "Project.";
    private static final String STR_SAVE_DIRECTORY = "SaveDirectory";
    /**
     * Base command id of the other-projects tasks: the project at child position i gets 3600 + i.
     */
    private static final int CMD_OTHER_PROJECT = 3600;
    /**
     * Set on the first populate, so the profile list is read at most once per folder object.
     */
    private boolean _projectsLoaded;

    /**
     * Fills the folder with the projects kept in the profile (once).
     */
    public void populate() {
        if (!_projectsLoaded) {
            _projectsLoaded = true;
            SCProfile profile = Support.getProfile();
            String count = profile.readString(STR_PROJECT_COUNT);
            // A null count gives no iterations, while a count that is not a number makes
            // Integer.parseInt throw NumberFormatException; missing paths and projects that fail
            // to load are skipped.
            for (int i = 0; count != null && i < Integer.parseInt(count); i++) {
                String path = profile.readString(STR_PROJECT + i);
                ProjectBO projectBO = path == null ? null : loadProject(new File(path));
                if (projectBO != null) {
                    addItem(projectBO);
                }
            }
            // Rewriting the list compacts it: with a count of 3 and Project.1 unreadable, the two
            // loaded projects are saved as Project.0 and Project.1, Project.2 is cleared and the
            // count becomes 2.
            saveProjectList();
        }
        setOpened(true);
    }

    private ProjectBO loadProject(File directory) {
        Project project = new Project(directory);
        // A directory without a project file and a project file that fails to load both use the
        // not-found message; only the IOException case shows details, over the viewer frame.
        if (!project.getProjectFile().isFile()) {
            Support.showError(MessageText.format(Support.getString("PROJECT_ERRM_PROJECT_NOT_FOUND"),
                    new Object[]{directory.getPath()}));
            return null;
        }
        try {
            project.load();
        } catch (IOException e) {
            Support.showDetailsError(Support.getViewerFrame(), e, MessageText.format(
                    Support.getString("PROJECT_ERRM_PROJECT_NOT_FOUND"), new Object[]{directory.getPath()}));
            return null;
        }
        return new ProjectBO(this, project);
    }

    /** Adds the project's folder in place of one of the same directory and keeps the list in the profile. */
    private void addProjectBO(ProjectBO projectBO) {
        File dir = projectBO.getProject().getDirectory().getAbsoluteFile();
        List<ProjectBO> projects = getProjectBOs();
        // The children are rebuilt from a snapshot, with directories compared in absolute form.
        // Other projects keep their order, and a folder for the same directory is disconnected and
        // released instead of kept. The new folder goes last, and only ProjectBO children survive
        // the rebuild.
        clearItems();
        for (ProjectBO other : projects) {
            if (other.getProject().getDirectory().getAbsoluteFile().equals(dir)) {
                other.disconnectAll();
                other.releaseResources();
            } else {
                addItem(other);
            }
        }
        addItem(projectBO);
        saveProjectList();
        Support.getViewerSupport().refreshItem(this);
    }

    private List<ProjectBO> getProjectBOs() {
        List<ProjectBO> projects = new ArrayList<>();
        for (Enumeration e = getItems(); e.hasMoreElements(); ) {
            Object item = e.nextElement();
            if (item instanceof ProjectBO) {
                projects.add((ProjectBO) item);
            }
        }
        return projects;
    }

    private void saveProjectList() {
        SCProfile profile = Support.getProfile();
        String old = profile.readString(STR_PROJECT_COUNT);
        List<ProjectBO> projects = getProjectBOs();
        // Entries are written for the current positions, then stale ones at or above the new size
        // are cleared: an old count of 5 with 3 projects clears Project.3 and Project.4 by writing
        // null.
        for (int i = 0; i < projects.size(); i++) {
            profile.writeString(STR_PROJECT + i, projects.get(i).getProject().getDirectory().getAbsolutePath());
        }
        for (int i = projects.size(); old != null && i < Integer.parseInt(old); i++) {
            profile.writeString(STR_PROJECT + i, null);
        }
        profile.writeString(STR_PROJECT_COUNT, String.valueOf(projects.size()));
    }

    String getSaveDirectory() {
        String dir = Support.getProfile().readString(STR_SAVE_DIRECTORY);
        return dir != null ? dir : System.getProperty("user.home");
    }

    void setSaveDirectory(String directory) {
        Support.getProfile().writeString(STR_SAVE_DIRECTORY, directory);
    }

    public void onCommand(JFrame frame, int commandId, Enumeration selectedItems, int state) {
        switch (commandId) {
            case 3001:
                ProjectBO projectBO = ProjectWizard.showDialog(frame);
                if (projectBO != null) {
                    open();
                    addProjectBO(projectBO);
                    projectBO.select();
                }
                break;
            case 3405:
                Support.showOnlineBooks(frame);
                break;
            case 3504:
                select();
                break;
            default:
                break;
        }
    }

    /**
     * Commands of a folder's task list that the folder does not handle itself: the other projects' items.
     */
    void defaultOnCommand(SQLAnyBaseContainer bo, JFrame frame, int commandId, Enumeration selectedItems,
                          int state) {
        // The two standard commands are forwarded; other ids are read as positions, e.g. 3602
        // selects the third child project, and ids outside 3600 to 3600 + count - 1 do nothing.
        // The ids line up with createOtherProjectsTaskList because both number projects in
        // getProjectBOs order.
        if (commandId == 3405 || commandId == 3504) {
            onCommand(frame, commandId, selectedItems, state);
        }
        List<ProjectBO> projects = getProjectBOs();
        int index = commandId - CMD_OTHER_PROJECT;
        if (index >= 0 && index < projects.size()) {
            projects.get(index).select();
        }
    }

    /**
     * Task list with an item for each project other than the one of the given folder.
     */
    DefaultSCTaskList createOtherProjectsTaskList(SQLAnyBaseContainer bo) {
        ProjectBO current = Support.getProjectBO(bo);
        List<SCTaskItem> items = new ArrayList<>();
        List<ProjectBO> projects = getProjectBOs();
        for (int i = 0; i < projects.size(); i++) {
            // The current project is left out but keeps its slot in the numbering, so each id
            // still equals 3600 plus a child position; if getProjectBO gives null, no project
            // matches and all are listed.
            if (projects.get(i) != current) {
                items.add(new DefaultSCTaskItem(CMD_OTHER_PROJECT + i, MessageText.format(
                        Support.getString("TASK_WORK_WITH_PROJECT"), new Object[]{projects.get(i).getDisplayName()}),
                        projects.get(i).getImage(false), null));
            }
        }
        return new DefaultSCTaskList(Support.getString("TSKL_OTHER_PROJECTS"), items.toArray(new SCTaskItem[0]),
                null, true);
    }

    /**
     * Task list of the given items followed by the standard ones: the plug-in's folder (3504) and help (3405).
     */
    static DefaultSCTaskList getOtherTaskList(SCTaskItem... taskItems) {
        List<SCTaskItem> items = new ArrayList<>();
        for (SCTaskItem item : taskItems) {
            // Null items are skipped so callers can pass optional tasks; the plug-in and help
            // items are always appended last.
            if (item != null) {
                items.add(item);
            }
        }
        items.add(new DefaultSCTaskItem(3504, Support.getString("TASK_WORK_WITH_PLUGIN"),
                MLPluginImageConstants.ICON_MLPLUGIN, null));
        items.add(new DefaultSCTaskItem(3405, Support.getString("TASK_HELP_ON_PLUGIN"),
                MLPluginImageConstants.ICON_HELP, null));
        return new DefaultSCTaskList(Support.getString("TSKL_OTHER"), items.toArray(new SCTaskItem[0]), null, true);
    }
}
