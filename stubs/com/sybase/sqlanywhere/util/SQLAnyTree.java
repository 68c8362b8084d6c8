// Stand-in for the plug-in framework's tree: nodes with icons and texts, in a scroll pane.
package com.sybase.sqlanywhere.util;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

public class SQLAnyTree extends JTree {
	private JScrollPane _scrollPane;

	public SQLAnyTree() {
		super( new DefaultTreeModel( null ) );
		setCellRenderer( new DefaultTreeCellRenderer() {
			public Component getTreeCellRendererComponent( JTree t, Object v, boolean sel, boolean exp, boolean leaf, int row, boolean focus ) {
				super.getTreeCellRendererComponent( t, v, sel, exp, leaf, row, focus );
				Object o = ( (DefaultMutableTreeNode) v ).getUserObject();
				if ( o instanceof SQLAnyIconTextUserData ) setIcon( ( (SQLAnyIconTextUserData) o ).getIcon() );
				return this;
			}
		} );
	}

	/** Adds a node under parent (as the root when parent is null). */
	public SQLAnyTreeNode addNode( SQLAnyIconTextUserData data, SQLAnyTreeNode parent, boolean unused ) {
		SQLAnyTreeNode node = new SQLAnyTreeNode( data );
		DefaultTreeModel model = (DefaultTreeModel) getModel();
		if ( parent == null ) model.setRoot( node );
		else model.insertNodeInto( node, parent, parent.getChildCount() );
		return node;
	}

	public JScrollPane getScrollPane() {
		if ( _scrollPane == null ) _scrollPane = new JScrollPane( this );
		return _scrollPane;
	}
}
