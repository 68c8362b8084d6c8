package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyTextField;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JTextField;

/**
 * Asks for the connection string of each remote schema name the selected agents manage. A name whose agents
 * use different strings starts empty; a string left empty is not changed.
 */
class RemoteDBConnectionStringDialog extends SQLAnyBaseDialogController {
	/**
	 * @param names remote schema names
	 * @param connStrs the common connection string of each name, or null; on OK each entered string is put here
	 */
	static boolean showDialog( JFrame parent, ArrayList names, ArrayList connStrs ) {
		SCDialogSupport support = Support.createDialogSupport( parent );
		support.setDialogController( new RemoteDBConnectionStringDialog( support, names, connStrs ) );
		support.setTitle( Support.getString( "RDBCONNSTR_DLG_WINT" ) );
		support.setResizable( true );
		support.setStandardButtons( true );
		support.setHelpButton( false );
		support.setModal( true );
		return support.render();
	}

	private RemoteDBConnectionStringDialog( SCDialogSupport support, ArrayList names, ArrayList connStrs ) {
		super( support, null );
		_pageControllers = new SCPageController[] { new DialogPage( support, names, connStrs ) };
	}

	class DialogPage extends SQLAnyBasePageController {
		private ArrayList _connStrs;
		JTextField[] _fields;

		private DialogPage( SCDialogSupport support, ArrayList names, ArrayList connStrs ) {
			super( support );
			_connStrs = connStrs;
			_fields = new JTextField[names.size()];
			_panel.add( new SQLAnyLabel( Support.getString( "RDBCONNSTR_DLG_LABL_DIRECTIONS" ) ), 0, 0, 2, 1, 1.0, 0.0,
						GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets( 0, 0, 10, 0 ) );
			for( int i = 0; i < _fields.length; i++ ) {
				_fields[i] = new SQLAnyTextField( 32 );
				_fields[i].setText( connStrs.get( i ) == null ? "" : (String) connStrs.get( i ) );
				_panel.add( _fields[i], 1, i + 1, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 5, 0 ) );
				SQLAnyLabel label = new SQLAnyLabel( names.get( i ) + ":" );
				label.setLabelFor( _fields[i] );
				_panel.add( label, 0, i + 1, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets( 0, 0, 5, 5 ) );
			}
		}

		public boolean deploy() {
			for( int i = 0; i < _fields.length; i++ ) {
				String text = _fields[i].getText().trim();
				if( !text.isEmpty() )
					_connStrs.set( i, text );
			}
			return true;
		}

		public void releaseResources() {
			_connStrs = null;
			_fields = null;
			super.releaseResources();
		}
	}
}
