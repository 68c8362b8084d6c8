/*
 * Modal properties dialog for a network share shown as a DirectoryBO. showDialog creates the
 * dialog support, builds this controller with a single General page, sets a title containing the
 * directory's display name, and returns the result of render. The page lets the user rename the
 * share and shows its path read-only. verify rejects a blank name or a new name the project
 * already uses, and deploy stores the trimmed name on the NetworkShare object.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.mobilink.NetworkShare;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.JSeparator;

class NetworkShareProperties extends SQLAnyBasePropertiesDialogController
{
    private DirectoryBO _directoryBO;
    private ProjectBO _projectBO;
    private NetworkShare _networkShare;

    /**
     * Returns whatever support.render() reports once the modal dialog closes.
     */
    static boolean showDialog( Window parent, DirectoryBO directoryBO )
    {

        SCDialogSupport support     = Support.createDialogSupport( parent );
        NetworkShareProperties ctrl = new NetworkShareProperties( support, directoryBO );
        support.setDialogController( ctrl );
        support.setTitle(
                    MessageText.format(
                        Support.getString( "NETWORKSHARE_PROP_WINT" ),
                        new Object[] { directoryBO.getDisplayName() } ) );
        support.setResizable( true );
        support.setStandardButtons( true );
        support.setModal( true );
        return support.render();
    }

    private NetworkShareProperties( SCDialogSupport dialogSupport, DirectoryBO directoryBO )
    {
        super( dialogSupport, null );
        // Kept so verify can ask the project whether a name is already in use.
        _projectBO = Support.getProjectBO( directoryBO );
        _directoryBO = directoryBO;
        // The cast requires that the directory's file system object is a NetworkShare.
        _networkShare = (NetworkShare) directoryBO.getFileSystemObject();
        _pageControllers = new SCPageController[]
            {
                new GeneralPage( dialogSupport )
            };
    }

    // Overridden methods.
    public void releaseResources()
    {
        _projectBO = null;
        _directoryBO = null;
        super.releaseResources();
    }

    // private inner classes.
    private class GeneralPage extends SQLAnyBasePropertiesPageController
    {
        private SQLAnyTextField _name;

        private GeneralPage( SCDialogSupport dialogSupport )
        {
            super( dialogSupport, Support.getString( "TABP_GENERAL" ) );

            // Starts with the share's current name, which verify compares against.
            _name = new SQLAnyTextField( this, _networkShare.getName() );

            _panel.add( new SQLAnyLabel( MLPluginImageConstants.ICON_NETWORKSHARE_L ), 0, 0, 1, 1, 0, 0,
                    GridBagConstraints.LINE_START, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            _panel.add( _name, 1, 0, 1, 1, 1, 0, GridBagConstraints.LINE_START,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS );
            // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the separator spans the rest of
            // row 1.
            _panel.add( new JSeparator(), 0, 1, 0, 1, 0, 0, GridBagConstraints.LINE_START,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS );

            _panel.add( new SQLAnyLabel( Support.getString( "LABC_TYPE" ) ), 0, 2, 1, 1, 0, 0,
                    GridBagConstraints.LINE_START, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            _panel.add( new SQLAnyLabel( Support.getString( "LABL_NETWORK_SHARE" ) ), 1, 2, 1, 1, 0, 0,
                    GridBagConstraints.LINE_START, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );

            // The path is shown but not editable; only the name can change through this page.
            SQLAnyTextField loc = new SQLAnyTextField( this, 40 );
            loc.setText( _networkShare.getPath() );
            loc.setEditable( false );
            SQLAnyLabel label = new SQLAnyLabel( Support.getString( "NETWORKSHARE_PROP_LBCM_DIRECTORY" ) );
            label.setLabelFor( loc );

            _panel.add( label, 0, 3, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS );
            _panel.add( loc, 1, 3, 1, 1, 1, 0, GridBagConstraints.LINE_START,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS );
            // The large row index puts the glue below every other row, and weighty 1 pushes the
            // rows to the top; the inset adds 150 pixels of minimum space above it.
            _panel.add( Box.createVerticalGlue(), 0, 99, 1, 1, 0, 1, GridBagConstraints.LINE_START,
                    GridBagConstraints.VERTICAL, new Insets( 150, 0, 0, 0 ) );
        }

        public void releaseResources()
        {
            super.releaseResources();
        }

        // SCPageController methods:

        public boolean deploy()
        {
            // Trims exactly as verify does, so the stored name is the same text that was checked.
            String name = _name.getText().trim();
            _networkShare.setName( name );
            return true;
        }

        public boolean verify()
        {
            String name = _name.getText().trim();
            // Blank or whitespace-only input is rejected and focus goes back to the name field.
            if(name.isEmpty())
            {
                Support.showError( getJDialog(), Support.getString("NETWORKSHARE_ERRM_NAME_EMPTY") );
                _name.requestFocusInWindow();
                return false;
            }

            // An unchanged name skips the duplicate check, since the share's own name would
            // otherwise count as used; for example, " Share1 " typed for Share1 trims equal and
            // passes.
            if (_networkShare.getName().equals(name) == false)
            {
                if (_projectBO.getProject().isNetworkShareNameUsed(name))
                {
                    Support.showError(getJDialog(), Support.getString("NETWORKSHARE_ERRM_NAME_EXISTS"));
                    _name.requestFocusInWindow();
                    return false;
                }
            }
            return true;
        }

        public void showHelp(boolean displayConceptualList)
        {
        }
    }
}
