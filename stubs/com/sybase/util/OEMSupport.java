// Stand-in for the console library's OEM customization: an OEM build may switch off the update check
// (system property oem.checkForUpdates=false).
package com.sybase.util;

public class OEMSupport {
	private static final OEMSupport INSTANCE = new OEMSupport();

	public static OEMSupport getOEMSupport() { return INSTANCE; }

	public boolean getCheckForUpdates() {
		return !"false".equalsIgnoreCase( System.getProperty( "oem.checkForUpdates" ) );
	}
}
