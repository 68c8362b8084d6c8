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

	/** The search options with the names, each set as the profile keeps it (default: set). */
	public static com.sybase.central.SCSearchOption[] loadSearchOptions( com.sybase.central.SCProfile profile,
			String[] names ) {
		com.sybase.central.SCSearchOption[] options = new com.sybase.central.SCSearchOption[ names.length ];
		for ( int i = 0; i < names.length; i++ ) {
			String value = profile == null ? null : profile.readString( "SearchOption." + names[ i ] );
			options[ i ] = new com.sybase.central.SCSearchOption( names[ i ], value == null || Boolean.parseBoolean( value ) );
		}
		return options;
	}
}
