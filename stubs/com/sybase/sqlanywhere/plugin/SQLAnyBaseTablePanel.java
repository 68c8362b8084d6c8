// Stand-in for the plug-in framework's details tab that shows a table: when first shown it lays out the
// subclass's panel, populates it and applies the column widths (profile or defaults); double-click and the
// context menu go to the subclass.
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.Console;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.util.SybRowHeader;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

public abstract class SQLAnyBaseTablePanel extends JPanel implements MouseListener {
	private boolean _shown;

	public SQLAnyBaseTablePanel( String title ) {
		super( new BorderLayout() );
		setName( title );
	}

	public abstract JPanel getJPanel();

	public abstract JTable getJTable();

	public abstract SybRowHeader getSybRowHeader();

	public abstract int[] getDefaultColumnWidths();

	public abstract SCProfile getSCProfile();

	public abstract String getProfileKeyPrefix();

	public abstract boolean persistColumnWidths();

	public abstract boolean populate();

	public abstract SCMenu getContextMenu( boolean invokedFromMenuItem, Enumeration selectedObjects );

	public abstract void onCommand( JFrame frame, int commandId, Enumeration selectedObjects, int clickCount );

	public void addNotify() {
		super.addNotify();
		if ( !_shown ) {
			_shown = true;
			add( getJPanel(), BorderLayout.CENTER );
			getJTable().addMouseListener( this );
			if ( getSybRowHeader() != null ) {
				getSybRowHeader().addMouseListener( this );
			}
			populate();
			_loadColumnWidthsPreference();
		}
	}

	/** Sets the column widths saved in the profile (key prefix + ".widths"), else the default widths. */
	protected void _loadColumnWidthsPreference() {
		JTable table = getJTable();
		int[] widths = getDefaultColumnWidths();
		String saved = persistColumnWidths() && getSCProfile() != null
				? getSCProfile().readString( getProfileKeyPrefix() + ".widths" ) : null;
		String[] parts = saved == null ? new String[ 0 ] : saved.split( "," );
		TableColumnModel columns = table.getColumnModel();
		for ( int i = 0; i < columns.getColumnCount(); i++ ) {
			int w = i < parts.length ? Integer.parseInt( parts[ i ].trim() ) : widths != null && i < widths.length ? widths[ i ] : -1;
			if ( w > 0 ) {
				columns.getColumn( i ).setPreferredWidth( w );
			}
		}
	}

	/** Clicking a row header selects its table row. */
	public void mouseClicked( MouseEvent e ) {
		if ( e.getSource() == getSybRowHeader() ) {
			int row = getJTable().rowAtPoint( e.getPoint() );
			if ( row >= 0 ) {
				getJTable().setRowSelectionInterval( row, row );
			}
		}
	}

	public void mousePressed( MouseEvent e ) { popup( e ); }

	public void mouseReleased( MouseEvent e ) { popup( e ); }

	public void mouseEntered( MouseEvent e ) {
	}

	public void mouseExited( MouseEvent e ) {
	}

	private void popup( MouseEvent e ) {
		SCMenu menu = e.isPopupTrigger() ? getContextMenu( false, null ) : null;
		if ( menu == null ) {
			return;
		}
		JPopupMenu pm = new JPopupMenu();
		Console.fill( pm, menu, id -> onCommand( (JFrame) SwingUtilities.getWindowAncestor( this ), id, null, 0 ) );
		pm.show( e.getComponent(), e.getX(), e.getY() );
	}

	public void destroy() {
		if ( _shown ) {
			getJTable().removeMouseListener( this );
			if ( getSybRowHeader() != null ) {
				getSybRowHeader().removeMouseListener( this );
			}
		}
	}
}
