// Stand-in for the host console's API: one page (tab or wizard step) of a dialog.
package com.sybase.central;

import javax.swing.JComponent;

public interface SCPageController {
	String getTitle();

	JComponent getJComponent();

	/** Called when the page is shown; false keeps the previous page. */
	boolean onSetActive();

	boolean verify();

	boolean deploy();

	/** Wizards: -1 stays on the page, 0 goes to the following page, n > 0 goes to page n. */
	int onWizardNext();

	void showHelp( boolean modal );

	void releaseResources();

	/** Wizards: called when the page is left with Next or Finish, after verify; false stays on the page. */
	default boolean verifyOnDeactivation() {
		return true;
	}
}
