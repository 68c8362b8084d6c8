// Stand-in for the plug-in framework's wizard controller (steps with Back/Next/Finish/Cancel).
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;

public class SQLAnyBaseWizardDialogController extends SQLAnyBaseDialogController {
	public SQLAnyBaseWizardDialogController( SCDialogSupport dialogSupport, SCPageController[] pageControllers ) {
		super( dialogSupport, pageControllers );
	}

	public boolean isWizard() { return true; }
}
