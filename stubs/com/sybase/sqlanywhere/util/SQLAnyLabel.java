// Stand-in for the plug-in framework's label.
package com.sybase.sqlanywhere.util;

import javax.swing.Icon;
import javax.swing.JLabel;

public class SQLAnyLabel extends JLabel {
	public SQLAnyLabel() {
	}

	public SQLAnyLabel( String text ) {
		super( com.sybase.util.UIUtils.stripMnemonic( text ) );
		setDisplayedMnemonic( com.sybase.util.UIUtils.mnemonicOf( text ) );
	}

	public SQLAnyLabel( Icon icon ) {
		super( icon );
	}
}
