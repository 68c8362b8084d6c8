// Stand-in for the console library's Windows registry access: the installation counts as registered
// when the system property sc.installed is true (there is no registry to read here).
package com.sybase.util.win32;

public class Registry {
	public static boolean isInstalled() {
		return Boolean.getBoolean( "sc.installed" );
	}
}
