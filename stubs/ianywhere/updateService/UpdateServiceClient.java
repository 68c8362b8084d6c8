// Stand-in for the maker's online update service client. There is no network here: a check always finds no
// update. The checker is offered unless the system property update.service.disabled is true.
package ianywhere.updateService;

import com.sybase.customization.Customizable;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class UpdateServiceClient {
	private final String _applicationId;

	UpdateServiceClient( String applicationId ) {
		_applicationId = applicationId;
	}

	public static boolean canCheckForUpdates() {
		return !Boolean.getBoolean( "update.service.disabled" );
	}

	/** The dialogs here have no help button, so the help folder is not kept. */
	public static void setHelpFolder( String javaPath, String prefix, String suffix ) {
	}

	public static Customizable getCustomizable( String applicationId ) {
		return new Customizable( "Updates", new JLabel( "No update service can be reached for " + applicationId + "." ) );
	}

	/** Checks for updates; the result (no update) is shown when reportNoUpdate is set. */
	public void showCheckForUpdatesDialog( Frame parent, boolean interactive, boolean reportNoUpdate ) {
		if ( reportNoUpdate ) {
			JDialog dialog = new JDialog( parent, "Check for Updates" );
			dialog.add( new JLabel( "No updates are available for " + _applicationId + "." ), BorderLayout.CENTER );
			JButton close = new JButton( "Close" );
			close.addActionListener( e -> dialog.dispose() );
			dialog.add( close, BorderLayout.SOUTH );
			dialog.pack();
			dialog.setLocationRelativeTo( parent );
			dialog.setVisible( true );
		}
	}

	/** Nothing to release: the (non-modal) result dialog closes itself. */
	public void destroy() {
	}
}
