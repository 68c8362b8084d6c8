// Stand-in for the plug-in framework's combo box.
package com.sybase.sqlanywhere.util;

import javax.swing.JComboBox;

public class SQLAnyComboBox extends JComboBox {
	public SQLAnyComboBox() {
	}

	// ---- agents ----
	public SQLAnyComboBox( Object[] items ) {
		super( items );
	}
}
