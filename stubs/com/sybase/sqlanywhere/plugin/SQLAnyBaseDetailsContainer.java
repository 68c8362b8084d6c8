// Stand-in for the plug-in framework's details container: the folder-like item behind a details panel, which
// supplies that panel's menus and tool bar buttons and takes its commands.
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCDetailsContainer;
import com.sybase.central.SCToolBarButton;

public class SQLAnyBaseDetailsContainer extends SQLAnyBaseContainer implements SCDetailsContainer {
	protected SQLAnyToolBarButton[] _contextToolBar;

	public SQLAnyBaseDetailsContainer( String displayName, Object unused ) {
		super( displayName, false, null );
	}

	public SCToolBarButton[] getContextToolBarButtons() {
		return _contextToolBar;
	}

	public void releaseResources() {
		_contextToolBar = null;
		super.releaseResources();
	}
}
