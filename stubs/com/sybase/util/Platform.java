// Stand-in for the console library's platform checks (from the os.name system property).
package com.sybase.util;

public class Platform {
	private static final String OS = System.getProperty( "os.name", "" ).toLowerCase();

	public static boolean isWindows() { return OS.startsWith( "windows" ); }

	public static boolean isLinux() { return OS.startsWith( "linux" ); }

	public static boolean isMacOS() { return OS.startsWith( "mac" ); }
}
