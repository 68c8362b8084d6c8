// Stand-in for the plug-in framework's help manager: help pages are <java path>/<prefix><topic><suffix>.
package com.sybase.sqlanywhere.plugin;

public class SQLAnyHelpManager {
	public static String getJavaPath() {
		return System.getProperty( "sc.help.dir", "help" );
	}

	public static String getHelpPrefix() {
		return "";
	}

	public static String getHelpSuffix() {
		return ".html";
	}
}
