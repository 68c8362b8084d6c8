// Stand-in for the host console's text editor: only its help folder setting is used.
package com.sybase.central.editor;

public class SCEditor {
	private static String[] _helpFolder;

	public static void setHelpFolder( String javaPath, String prefix, String suffix ) {
		_helpFolder = new String[] { javaPath, prefix, suffix };
	}
}
