// Stand-in for the plug-in framework's page controller: a page panel of a dialog.
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;

import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JDialog;

public class SQLAnyBasePageController implements SCPageController {
	protected SCDialogSupport _dialogSupport;
	protected SQLAnyGridBagPanel _panel = new SQLAnyGridBagPanel( new Insets( 8, 8, 8, 8 ) );

	public SQLAnyBasePageController( SCDialogSupport dialogSupport ) {
		_dialogSupport = dialogSupport;
	}

	public String getTitle() { return null; }

	public JComponent getJComponent() { return _panel; }

	public JDialog getJDialog() { return _dialogSupport.getJDialog(); }

	public boolean onSetActive() { return true; }

	public boolean verify() { return true; }

	public boolean deploy() { return true; }

	public int onWizardNext() { return verify() ? 0 : -1; }

	public void showHelp( boolean modal ) {
	}

	public void releaseResources() {
	}
}
