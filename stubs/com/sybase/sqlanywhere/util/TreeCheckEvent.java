// Stand-in for the plug-in framework's check tree event: the path of the node whose check box was clicked.
package com.sybase.sqlanywhere.util;

import java.util.EventObject;

import javax.swing.tree.TreePath;

public class TreeCheckEvent extends EventObject {
	private final TreePath _path;

	public TreeCheckEvent( Object source, TreePath path ) {
		super( source );
		_path = path;
	}

	public TreePath getPath() { return _path; }
}
