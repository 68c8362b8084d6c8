// Stand-in for the plug-in framework's dialog controller: holds the page controllers of a dialog.
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCDialogController;
import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;

import javax.swing.JDialog;

/**
 * Keeps the given page controllers; deploy and cancel always return true, and releasing frees each
 * non-null page.
 */
public class SQLAnyBaseDialogController implements SCDialogController {
	protected SCDialogSupport _dialogSupport;
	protected SCPageController[] _pageControllers;

	public SQLAnyBaseDialogController( SCDialogSupport dialogSupport, SCPageController[] pageControllers ) {
		_dialogSupport = dialogSupport;
		_pageControllers = pageControllers;
	}

	public SCPageController[] getPageControllers() { return _pageControllers; }

	public boolean isWizard() { return false; }

	public JDialog getJDialog() { return _dialogSupport.getJDialog(); }

	public boolean deploy() { return true; }

	public boolean cancel() { return true; }

	public void releaseResources() {
		if ( _pageControllers != null ) {
			for ( SCPageController page : _pageControllers ) {
				if ( page != null ) {
					page.releaseResources();
				}
			}
		}
	}
}
