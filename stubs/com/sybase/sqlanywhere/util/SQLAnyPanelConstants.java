// Stand-in for the plug-in framework's layout constants: the insets of controls in grid-bag panels.
package com.sybase.sqlanywhere.util;

import java.awt.Insets;

public class SQLAnyPanelConstants {
	public static final Insets INSETS = new Insets( 6, 0, 0, 8 );
	public static final Insets INSETS_FIRST = new Insets( 0, 0, 0, 8 );
	public static final Insets INSETS_MIDDLE = new Insets( 2, 0, 0, 8 );
	public static final Insets INSETS_LAST = new Insets( 2, 0, 8, 8 );
	public static final Insets INSETS_NONE = new Insets( 0, 0, 0, 0 );
	public static final Insets INSETS_INDENT = new Insets( 6, 20, 0, 8 );
	public static final Insets INSETS_INDENT_FIRST = new Insets( 0, 20, 0, 8 );
	public static final Insets INSETS_INDENT_MIDDLE = new Insets( 2, 20, 0, 8 );
	public static final Insets INSETS_INDENT_LAST = new Insets( 2, 20, 8, 8 );
	public static final Insets INSETS_INDENT_NONE = new Insets( 0, 20, 0, 0 );
	public static final Insets INSETS_WIZARD_FINISH = new Insets( 12, 0, 0, 8 );
}
