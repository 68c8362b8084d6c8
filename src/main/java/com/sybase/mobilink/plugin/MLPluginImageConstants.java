/*
 * Holds the plug-in's icons as static ImageIcon fields, each built once during class
 * initialization by blank(). blank() makes a square image of one of three edge lengths whose
 * pixels are all fully transparent. Each field is its own ImageIcon, so every use of one constant
 * shares a single object, while two constants of the same size are still distinct objects.
 */
package com.sybase.mobilink.plugin;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Icons of the plug-in. The art is missing: every icon is a blank (transparent) placeholder of its size.
 */
class MLPluginImageConstants {
    /**
     * Edge lengths in pixels. Icons without a suffix and the _DIS icon use SMALL. The _L and _TASK
     * icons use LARGE, and the _WIZ icons use WIZARD.
     */
    private static final int SMALL = 16;
    private static final int LARGE = 32;
    private static final int WIZARD = 48;

    static final ImageIcon ICON_AGENT = blank(SMALL);
    static final ImageIcon ICON_AGENT_L = blank(LARGE);
    static final ImageIcon ICON_BIDIRECTIONAL = blank(SMALL);
    static final ImageIcon ICON_CONSCOLUMN = blank(SMALL);
    static final ImageIcon ICON_CONSOLIDATEDDB = blank(SMALL);
    static final ImageIcon ICON_CONSPKEY = blank(SMALL);
    static final ImageIcon ICON_CONSTABLE = blank(SMALL);
    static final ImageIcon ICON_DOWNLOAD_ONLY = blank(SMALL);
    static final ImageIcon ICON_FILE = blank(SMALL);
    static final ImageIcon ICON_HELP = blank(SMALL);
    static final ImageIcon ICON_MLPLUGIN = blank(SMALL);
    static final ImageIcon ICON_NETWORKSHARE = blank(SMALL);
    static final ImageIcon ICON_NETWORKSHARE_DIS = blank(SMALL);
    static final ImageIcon ICON_NETWORKSHARE_L = blank(LARGE);
    static final ImageIcon ICON_NETWORKSHARE_WIZ = blank(WIZARD);
    static final ImageIcon ICON_NEW_AGENT = blank(SMALL);
    static final ImageIcon ICON_NEW_DIRECTORY = blank(SMALL);
    static final ImageIcon ICON_NEW_NETWORKSHARE = blank(SMALL);
    static final ImageIcon ICON_NEW_NETWORKSHARE_TASK = blank(LARGE);
    static final ImageIcon ICON_NEW_PROJECT = blank(SMALL);
    static final ImageIcon ICON_NEW_PROJECT_TASK = blank(LARGE);
    static final ImageIcon ICON_NEW_REMOTESCHEMA = blank(SMALL);
    static final ImageIcon ICON_NEW_REMOTESCHEMA_TASK = blank(LARGE);
    static final ImageIcon ICON_NEW_SYNCMODEL = blank(SMALL);
    static final ImageIcon ICON_NEW_SYNCTABLE_TASK = blank(LARGE);
    static final ImageIcon ICON_NEW_TABLE_MAPPING = blank(SMALL);
    static final ImageIcon ICON_NEW_USER = blank(SMALL);
    static final ImageIcon ICON_ODBCADMIN = blank(SMALL);
    static final ImageIcon ICON_OPEN_LOG_FILE_VIEWER_TASK = blank(LARGE);
    static final ImageIcon ICON_PROJECT_WIZ = blank(WIZARD);
    static final ImageIcon ICON_REMOTEDB = blank(SMALL);
    static final ImageIcon ICON_REMOTESCHEMA = blank(SMALL);
    static final ImageIcon ICON_REMOTESCHEMA_L = blank(LARGE);
    static final ImageIcon ICON_REMOTESCHEMA_WIZ = blank(WIZARD);
    static final ImageIcon ICON_REMOTETASK = blank(SMALL);
    static final ImageIcon ICON_REMTABLE = blank(SMALL);
    static final ImageIcon ICON_SCRIPT_VALUE = blank(SMALL);
    static final ImageIcon ICON_SYNCDIS = blank(SMALL);
    static final ImageIcon ICON_SYNCMODEL = blank(SMALL);
    static final ImageIcon ICON_SYNCMODELDEPLOY_WIZ = blank(WIZARD);
    static final ImageIcon ICON_SYNCMODEL_L = blank(LARGE);
    static final ImageIcon ICON_SYNCMODEL_WIZ = blank(WIZARD);
    static final ImageIcon ICON_TABLESCRIPT = blank(SMALL);
    static final ImageIcon ICON_UPLOAD_ONLY = blank(SMALL);
    static final ImageIcon ICON_USER = blank(SMALL);
    static final ImageIcon ICON_USER_L = blank(LARGE);

    /**
     * Uses the ARGB image type, and a new BufferedImage starts with every pixel zero, so alpha is
     * zero and nothing is drawn. The icon still reports its size to layouts: blank(32) gives an
     * icon whose getIconWidth() and getIconHeight() are both 32.
     */
    static ImageIcon blank(int size) {
        return new ImageIcon(new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB));
    }

    /**
     * Declared after blank(), yet initialized in the same class initialization as the others.
     * Static initializers run in text order, and a static method may be called before its
     * declaration appears.
     */
    static final ImageIcon ICON_REMOTEDB_L = blank(LARGE);
}
