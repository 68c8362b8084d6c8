// Stand-in for the plug-in framework's check tree node: shows an SQLAnyIconTextUserData with a check box;
// checking a node checks its subtree, and a parent is checked when all its children are (greyed when some are).
package com.sybase.sqlanywhere.util;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class SQLAnyCheckTreeNode extends DefaultMutableTreeNode {
	private final DefaultTreeModel _model;
	private boolean _checked, _leaf;

	public SQLAnyCheckTreeNode( DefaultTreeModel model, Object value ) {
		super( value );
		_model = model;
	}

	/** The object the node stands for (the user data of its SQLAnyIconTextUserData). */
	public Object getUserData() { return SQLAnyIconTextUserData.userDataOf( getUserObject() ); }

	public void setLeaf( boolean leaf ) {
		_leaf = leaf;
		setAllowsChildren( !leaf );
	}

	public boolean isLeaf() { return _leaf || super.isLeaf(); }

	public boolean isChecked() { return _checked; }

	/** Some but not all of the subtree is checked. */
	public boolean isGreyed() {
		if ( _checked ) {
			return false;
		}
		for ( Enumeration<TreeNode> e = depthFirstEnumeration(); e.hasMoreElements(); ) {
			if ( ( (SQLAnyCheckTreeNode) e.nextElement() )._checked ) {
				return true;
			}
		}
		return false;
	}

	public boolean allChildrenChecked() {
		for ( int i = 0; i < getChildCount(); i++ ) {
			if ( !( (SQLAnyCheckTreeNode) getChildAt( i ) )._checked ) {
				return false;
			}
		}
		return getChildCount() > 0;
	}

	public void toggleChecked() { setChecked( !_checked ); }

	public void setChecked( boolean checked ) {
		for ( Enumeration<TreeNode> e = depthFirstEnumeration(); e.hasMoreElements(); ) {
			( (SQLAnyCheckTreeNode) e.nextElement() )._checked = checked;
		}
		for ( TreeNode p = getParent(); p instanceof SQLAnyCheckTreeNode; p = p.getParent() ) {
			( (SQLAnyCheckTreeNode) p )._checked = ( (SQLAnyCheckTreeNode) p ).allChildrenChecked();
		}
		if ( _model != null ) {
			_model.nodeChanged( this );
		}
	}
}
