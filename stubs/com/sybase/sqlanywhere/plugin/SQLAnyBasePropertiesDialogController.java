// Stand-in for the plug-in framework's property sheet controller (tabs with OK/Cancel/Apply).
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;

public class SQLAnyBasePropertiesDialogController extends SQLAnyBaseDialogController {
	public SQLAnyBasePropertiesDialogController( SCDialogSupport dialogSupport, SCPageController[] pageControllers ) {
		super( dialogSupport, pageControllers );
	}

	/** Marks every page unchanged (after the changes were saved). */
	public void clearModified() {
		for ( SCPageController page : _pageControllers ) {
			( (SQLAnyBasePropertiesPageController) page ).setModified( false );
		}
	}
}
