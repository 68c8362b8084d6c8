// Stand-in for the plug-in framework's tree node: shows an icon-text item and carries its user data.
package com.sybase.sqlanywhere.util;

import javax.swing.tree.DefaultMutableTreeNode;

public class SQLAnyTreeNode extends DefaultMutableTreeNode {
	public SQLAnyTreeNode( SQLAnyIconTextUserData data ) {
		super( data );
	}

	public Object getUserData() {
		return ( (SQLAnyIconTextUserData) getUserObject() ).getUserData();
	}
}
