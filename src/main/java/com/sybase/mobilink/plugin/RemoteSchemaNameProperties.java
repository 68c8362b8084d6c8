/*
 * Shows a modal, fixed-size properties dialog for one remote schema name, with a single General
 * page that displays values read from the RemoteSchemaNameBO. showDialog builds the dialog
 * support, attaches this controller and returns whatever render reports. The inner page reads the
 * outer _remoteSchemaNameBO while it builds its panel, so that field must be set before the page
 * is created. releaseResources drops the BO reference before the base class releases the pages.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.JSeparator;

class RemoteSchemaNameProperties extends SQLAnyBasePropertiesDialogController {
   
    private RemoteSchemaNameBO _remoteSchemaNameBO;

    /**
     * The title is formatted from a resource pattern with the BO's display name as its only
     * argument.
     */
    static boolean showDialog(Window parent, RemoteSchemaNameBO remDBBO) {
        SCDialogSupport dlgSupp = Support.createDialogSupport(parent);
        dlgSupp.setDialogController(new RemoteSchemaNameProperties(dlgSupp,
                remDBBO));
        dlgSupp.setTitle(MessageText.format(Support
                        .getString("REMOTESCHEMA_PROP_WINT"), new Object[] {
                        remDBBO.getDisplayName() }));
        dlgSupp.setResizable(false);
        dlgSupp.setStandardButtons(true);
        dlgSupp.setModal(true);
        return dlgSupp.render();
    }

    private RemoteSchemaNameProperties(SCDialogSupport dlgSupp,
                              RemoteSchemaNameBO remDBBO) {
        super(dlgSupp, null);
        // Must come before the page array is built: the GeneralPage constructor reads this field
        // through the outer instance, and a null here would fail when the panel is laid out.
        _remoteSchemaNameBO = remDBBO;
        _pageControllers = new SCPageController[] {
                new GeneralPage(dlgSupp) };
    }

    public void releaseResources() {
        _remoteSchemaNameBO = null;
        super.releaseResources();
    }

    private class GeneralPage extends
            SQLAnyBasePropertiesPageController {

        private GeneralPage(SCDialogSupport dlgSupp) {
            super(dlgSupp, Support.getString("TABP_GENERAL"));
            
            // filled in with our data
            _panel.add(new SQLAnyLabel(MLPluginImageConstants.ICON_REMOTESCHEMA_L),
                    0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
            // Display name index 1 gives the value beside the icon; 1 and 2 are the same numbers
            // as COL_NAME and COL_DATABASE_TYPE in RemoteSchemaNameSetBO.
            _panel.add(new SQLAnyLabel(_remoteSchemaNameBO
                    .getDisplayName(1)), 1, 0, 0, 1,
                    0.0, 0.0, GridBagConstraints.LINE_START,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
            // A width of 0 equals GridBagConstraints.REMAINDER, so this separator spans the whole
            // row.
            _panel.add(new JSeparator(), 0, 1, 0, 1, 0.0, 0.0,
                    GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(new SQLAnyLabel(Support.getString("LABC_TYPE")), 0, 2, 1,
                    1, 0.0, 0.0, GridBagConstraints.LINE_START,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
            // The value for the type row is a fixed resource string, not data from the BO.
            _panel.add(new SQLAnyLabel(Support
                    .getString("LABL_REMOTE_SCHEMA_NAME")), 1, 2, 0, 1, 0.0, 0.0,
                    GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(new SQLAnyLabel(Support
                    .getString("LABC_DATABASE_TYPE")), 0, 3, 1, 1, 0.0, 0.0,
                    GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(new SQLAnyLabel(_remoteSchemaNameBO
                    .getDisplayName(2)), 1, 3, 0, 1,
                    0.0, 0.0, GridBagConstraints.LINE_START,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
            Component box = Box.createGlue();
            // The glue takes all spare space (weights 1.0), which keeps the rows above it packed
            // at the top.
            _panel.add(box, 0, 5, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS_NONE, 0, 0);
            // The 300 by 200 rigid area gives the page a minimum size however short the labels
            // are.
            box = Box.createRigidArea(new Dimension(300, 200));
            _panel.add(box, 0, 0, 0, 0, 0.0, 0.0, GridBagConstraints.CENTER,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS_NONE, 0, 0);
        }

        public void showHelp(boolean modal) {
            Support.showHelpIndex("HELP_ML_REMOTE_DATABASE_CLASS_PROP_GENERAL",
                    _dialogSupport, modal);
        }

        public void releaseResources() {
            super.releaseResources();
        }
    };
};
