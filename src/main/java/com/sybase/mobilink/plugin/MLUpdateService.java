package com.sybase.mobilink.plugin;

import com.sybase.customization.Customizable;
import com.sybase.customization.CustomizeDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyHelpManager;
import com.sybase.util.UIUtils;

import ianywhere.updateService.ASAUpdateServiceClientFactory;
import ianywhere.updateService.UpdateServiceClient;

import java.awt.Frame;

/**
 * Interface to the software update service to notify customer on availability of updates to
 * this component.
 *
 */
class MLUpdateService
{
    /** Component identifier for the software update service. */
    private static final String APPLICATION_ID = "ML-Plugin " + Integer.toString(12);

    /**
     * Checks for updates to this component.
     *
     * @param parent The frame to use as a parent for the check for updates dialog.
     */
    static void checkForUpdates(Frame parent)
    {
        UpdateServiceClient clientService = ASAUpdateServiceClientFactory.getInstance(APPLICATION_ID);
        UpdateServiceClient.setHelpFolder(SQLAnyHelpManager.getJavaPath(), SQLAnyHelpManager.getHelpPrefix(),
        		SQLAnyHelpManager.getHelpSuffix());
        clientService.showCheckForUpdatesDialog(parent, false, false);
        clientService.destroy();
    }

    /**
     * Performs a check-for-software updates.
     *
     * @param parent The frame to use as a parent for the check for updates dialog.
     */
    static void showCheckForUpdatesDialog(Frame parent)
    {
        UpdateServiceClient clientService = ASAUpdateServiceClientFactory.getInstance(APPLICATION_ID);
        clientService.showCheckForUpdatesDialog(parent, true, true);
        clientService.destroy();
    }

    /**
     * Returned a Customizable object that represents the update service element in the
     * customizer.
     *
     * @return The customizable.
     */
    static Customizable getCustomizable()
    {
        return UpdateServiceClient.getCustomizable(APPLICATION_ID);
    }

    /**
     * Opens the software update service customizer.
     *
     * @param parent The frame to use as a parent for the customizer.
     */
    static void openCustomizer(Frame parent)
    {
        UpdateServiceClient.setHelpFolder(SQLAnyHelpManager.getJavaPath(), SQLAnyHelpManager.getHelpPrefix(),
        		SQLAnyHelpManager.getHelpSuffix());

        CustomizeDialog customDialog = new CustomizeDialog(parent);
        customDialog.addCustomizationPages(MLUpdateService.getCustomizable());
        UIUtils.ensureWindowIsVisible(customDialog);
        customDialog.setVisible(true);
    }
}
