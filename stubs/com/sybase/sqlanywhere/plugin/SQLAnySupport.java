// Stand-in for the plug-in framework's support class: holds the console's viewer support for the framework classes.
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCViewerSupport7;

public class SQLAnySupport {
	private static SCViewerSupport7 _viewerSupport;

	public static void setViewerSupport( SCViewerSupport7 viewerSupport ) {
		_viewerSupport = viewerSupport;
	}

	public static SCViewerSupport7 getViewerSupport() {
		return _viewerSupport;
	}
}
