// Stand-in for the host console's API: the controller of a property sheet or wizard dialog.
package com.sybase.central;

public interface SCDialogController {
	SCPageController[] getPageControllers();

	boolean isWizard();

	/** Called after every page deployed (OK, Apply, Finish); false keeps the dialog open. */
	boolean deploy();

	/** Called on Cancel; false keeps the dialog open. */
	boolean cancel();

	void releaseResources();
}
