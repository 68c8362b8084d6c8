// Stand-in for the host console's text editor: only its help folder setting is called; the stand-in console
// has no such editor, so the setting has nothing to apply to.
package com.sybase.central.editor;

public class SCEditor {
	public static void setHelpFolder( String javaPath, String prefix, String suffix ) {
	}
}
