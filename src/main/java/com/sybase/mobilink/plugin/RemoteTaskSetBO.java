/*
 * Builds a project's remote tasks folder from the project's database list, adding one child per
 * Project.DatabaseInfo, and shows the children in a single Contents details tab.
 */
package com.sybase.mobilink.plugin;

import com.sybase.mobilink.Project;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * Remote tasks folder of a project: one deployed-tasks folder per consolidated database.
 */
class RemoteTaskSetBO extends SQLAnyBaseContainer {

    private ProjectBO _projectBO;

    RemoteTaskSetBO(ProjectBO projectBO) {
        super(Support.getString("REMOTETASK_FOLD_FLDR_REMOTE_TASKS"), true, projectBO);
        _projectBO = projectBO;
    }

    public void populate() {
        // Children are built only while the folder is not opened; once setOpened(true) has run,
        // later calls keep the existing children until the opened state is cleared.
        if (isOpened()) {
            return;
        }
        clearItems();
        for (Project.DatabaseInfo dbi : _projectBO.getProject().getDatabases()) {
            addItem(new DeployedTaskSetBO(this, dbi));
        }
        setOpened(true);
    }

    public Icon getImage(boolean isOpen) {
        return MLPluginImageConstants.ICON_REMOTETASK;
    }

    public Object[] getDetailsPanels(JFrame frame) {
        if (_detailsPanels == null) {
            // Created on the first call and cached.
            _detailsPanels = new Object[] { Support.createDetailsListPanel(Support.getString("TABP_CONTENTS")) };
        }
        return _detailsPanels;
    }

    public void releaseResources() {
        _projectBO = null;
        super.releaseResources();
    }
}
