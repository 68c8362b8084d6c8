// Stand-in for the plug-in framework's check tree: a JTree of SQLAnyCheckTreeNodes in its own scroll pane;
// a click on a node's check box (or Space) is reported to the TreeCheckListeners, which toggle the node.
package com.sybase.sqlanywhere.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class SQLAnyCheckTree extends JTree {
	private final List<TreeCheckListener> _listeners = new ArrayList<>();
	private final JScrollPane _scrollPane = new JScrollPane( this );

	public SQLAnyCheckTree() {
		super( new DefaultTreeModel( null, true ) );
		setCellRenderer( new TreeCellRenderer() {
			private final JPanel _p = new JPanel( new BorderLayout() );
			private final JCheckBox _box = new JCheckBox();
			private final JLabel _label = new JLabel();
			{
				_p.setOpaque( false );
				_box.setOpaque( false );
				_p.add( _box, BorderLayout.WEST );
				_p.add( _label, BorderLayout.CENTER );
			}

			public Component getTreeCellRendererComponent( JTree t, Object v, boolean sel, boolean exp, boolean leaf,
					int row, boolean focus ) {
				SQLAnyCheckTreeNode n = (SQLAnyCheckTreeNode) v;
				Object o = n.getUserObject();
				_box.setSelected( n.isChecked() || n.isGreyed() );
				_box.setEnabled( !n.isGreyed() );
				_label.setText( String.valueOf( o ) );
				_label.setIcon( o instanceof SQLAnyIconTextUserData ? ( (SQLAnyIconTextUserData) o ).getIcon() : null );
				return _p;
			}
		} );
		addMouseListener( new MouseAdapter() {
			public void mouseClicked( MouseEvent e ) {
				TreePath path = getPathForLocation( e.getX(), e.getY() );
				if ( path != null && e.getX() < getPathBounds( path ).x + 20 ) {
					fireCheck( path );
				}
			}
		} );
		addKeyListener( new KeyAdapter() {
			public void keyPressed( KeyEvent e ) {
				if ( e.getKeyCode() == KeyEvent.VK_SPACE && getSelectionPath() != null ) {
					fireCheck( getSelectionPath() );
				}
			}
		} );
	}

	public JScrollPane getScrollPane() { return _scrollPane; }

	public void addTreeCheckListener( TreeCheckListener l ) { _listeners.add( l ); }

	public void removeTreeCheckListener( TreeCheckListener l ) { _listeners.remove( l ); }

	/** Tells the listeners that the node's check box was clicked. */
	public void fireCheck( TreePath path ) {
		for ( TreeCheckListener l : new ArrayList<>( _listeners ) ) {
			l.valueChanged( new TreeCheckEvent( this, path ) );
		}
		repaint();
	}

	public SQLAnyCheckTreeNode getRoot() { return (SQLAnyCheckTreeNode) getModel().getRoot(); }

	public void clear() { ( (DefaultTreeModel) getModel() ).setRoot( null ); }

	/** Adds a node for the value under the parent. */
	public SQLAnyCheckTreeNode addNode( Object value, SQLAnyCheckTreeNode parent, boolean leaf ) {
		DefaultTreeModel model = (DefaultTreeModel) getModel();
		SQLAnyCheckTreeNode node = new SQLAnyCheckTreeNode( model, value );
		node.setLeaf( leaf );
		model.insertNodeInto( node, parent, parent.getChildCount() );
		return node;
	}

	/** The number of checked leaves. */
	public int getSelectionLeafCount() {
		int n = 0;
		if ( getRoot() != null ) {
			for ( Enumeration<TreeNode> e = getRoot().depthFirstEnumeration(); e.hasMoreElements(); ) {
				SQLAnyCheckTreeNode node = (SQLAnyCheckTreeNode) e.nextElement();
				n += node != getRoot() && node.isLeaf() && node.isChecked() ? 1 : 0;
			}
		}
		return n;
	}

	public void destroy() {
		_listeners.clear();
	}
}
