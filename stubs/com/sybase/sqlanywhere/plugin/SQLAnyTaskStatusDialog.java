// Stand-in for the plug-in framework's task status dialog (progress and status text of running tasks).
package com.sybase.sqlanywhere.plugin;

import java.awt.Window;

public class SQLAnyTaskStatusDialog extends SQLAnyBaseTaskDialog {
	public SQLAnyTaskStatusDialog( Window owner, String title, SQLAnyBaseTask[] tasks ) {
		super( owner, title, tasks );
	}

	public SQLAnyTaskStatusDialog( Window owner, String title, boolean unused, SQLAnyBaseTask[] tasks ) {
		super( owner, title, tasks );
	}
}
