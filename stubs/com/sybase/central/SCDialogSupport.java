// Stand-in for the host console's dialog support: a dialog that hosts a dialog controller and its pages,
// as tabs with OK/Cancel/Apply (property sheet) or as steps with Back/Next/Finish/Cancel (wizard).
package com.sybase.central;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

public class SCDialogSupport {
	public static final int OK = 1, CANCEL = 2, APPLY = 4, HELP = 8, BACK = 16, NEXT = 32, FINISH = 0x1000040;
	private static final int[] ORDER = { BACK, NEXT, FINISH, OK, CANCEL, APPLY, HELP };
	private static final String[] TEXTS = { "< Back", "Next >", "Finish", "OK", "Cancel", "Apply", "Help" };

	/** Test mode: when set, render() builds the dialog without showing it and hands it to this driver. */
	public static Consumer<SCDialogSupport> testDriver;

	private final Window _owner;
	private SCDialogController _controller;
	private String _title = "";
	private boolean _resizable = true, _standardButtons = true, _modal = true, _helpButton = true;
	private JDialog _dialog;
	private final Map<Integer, JButton> _buttons = new HashMap<>();
	private JTabbedPane _tabs;
	private JPanel _cards;
	private int _page = -1;
	private final Deque<Integer> _history = new ArrayDeque<>();
	private int _proceedMask = NEXT | FINISH;
	private boolean _proceedEnabled = true, _modified, _deployed, _closed;

	public SCDialogSupport( Window owner ) { _owner = owner; }

	public void setDialogController( SCDialogController controller ) { _controller = controller; }

	public SCDialogController getDialogController() { return _controller; }

	public void setTitle( String title ) {
		_title = title;
		if ( _dialog != null ) {
			_dialog.setTitle( title );
		}
	}

	public void setResizable( boolean resizable ) { _resizable = resizable; }

	public void setStandardButtons( boolean standardButtons ) { _standardButtons = standardButtons; }

	public void setModal( boolean modal ) { _modal = modal; }

	public void setHelpButton( boolean helpButton ) { _helpButton = helpButton; }

	public JDialog getJDialog() {
		if ( _dialog == null ) {
			_dialog = new JDialog( _owner );
		}
		return _dialog;
	}

	public JButton getStandardButtonById( int id ) {
		return _buttons.computeIfAbsent( id, k -> {
			JButton b = new JButton( TEXTS[ indexOf( k ) ] );
			b.addActionListener( e -> press( k ) );
			return b;
		} );
	}

	public int getCurrentPage() { return _page; }

	/** Wizards: the buttons of the mask (NEXT, FINISH) are the ones setProceedButtonsEnabled acts on. */
	public void setProceedButtonMask( int mask ) {
		_proceedMask = mask;
		updateButtons();
	}

	public void setProceedButtonsEnabled( boolean enabled ) {
		_proceedEnabled = enabled;
		updateButtons();
	}

	/** Property sheets: a page changed, so Apply is enabled. */
	public void setModified( boolean modified ) {
		_modified = modified;
		updateButtons();
	}

	/** Shows the dialog; true when it was closed with OK or Finish (or Apply deployed something). */
	public boolean render() {
		JDialog d = getJDialog();
		d.setTitle( _title );
		d.setResizable( _resizable );
		d.setModal( _modal && testDriver == null );
		SCPageController[] pages = _controller.getPageControllers();
		List<Integer> ids = new ArrayList<>();
		if ( _controller.isWizard() ) {
			_cards = new JPanel( new CardLayout() );
			for ( int i = 0; i < pages.length; i++ ) {
				_cards.add( pages[ i ].getJComponent(), String.valueOf( i ) );
			}
			d.add( _cards, BorderLayout.CENTER );
			ids.addAll( List.of( BACK, NEXT, FINISH, CANCEL ) );
		} else {
			_tabs = new JTabbedPane();
			for ( SCPageController page : pages ) {
				_tabs.addTab( page.getTitle(), page.getJComponent() );
			}
			_tabs.addChangeListener( e -> {
				if ( _tabs.getSelectedIndex() != _page ) {
					_page = _tabs.getSelectedIndex();
					pages[ _page ].onSetActive();
				}
			} );
			d.add( _tabs, BorderLayout.CENTER );
			ids.addAll( List.of( OK, CANCEL, APPLY ) );
		}
		JPanel buttons = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
		if ( _standardButtons ) {
			ids.forEach( id -> buttons.add( getStandardButtonById( id ) ) );
		}
		if ( _helpButton ) {
			buttons.add( getStandardButtonById( HELP ) );
		}
		d.add( buttons, BorderLayout.SOUTH );
		d.getRootPane().setDefaultButton( getStandardButtonById( _controller.isWizard() ? NEXT : OK ) );
		d.setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
		d.addWindowListener( new WindowAdapter() {
			public void windowClosing( WindowEvent e ) { press( CANCEL ); }
		} );
		showPage( 0 );
		d.pack();
		d.setLocationRelativeTo( _owner );
		if ( testDriver != null ) {
			testDriver.accept( this );
			if ( !_closed ) {
				_controller.cancel();
				close();
			}
		} else {
			d.setVisible( true );
		}
		return _deployed;
	}

	/** Acts as if the button with the id was pressed. */
	public void press( int id ) {
		SCPageController page = _controller.getPageControllers()[ _page ];
		switch ( id ) {
			case OK:
				if ( apply() ) {
					close();
				}
				break;
			case APPLY:
				apply();
				break;
			case CANCEL:
				if ( _controller.cancel() ) {
					close();
				}
				break;
			case HELP:
				page.showHelp( _modal );
				break;
			case NEXT:
				int next = page.onWizardNext();
				next = next >= 0 && !page.verifyOnDeactivation() ? -1 : next;
				int target = next == 0 ? _page + 1 : next - 1; // a page number (1-based) or 0 for the next page
				if ( next >= 0 && target < _controller.getPageControllers().length ) {
					_history.push( _page );
					showPage( target );
				}
				break;
			case BACK:
				if ( !_history.isEmpty() ) {
					showPage( _history.pop() );
				}
				break;
			case FINISH:
				if ( page.verify() && page.verifyOnDeactivation() && apply() ) {
					close();
				}
				break;
			default:
				throw new IllegalArgumentException( "button " + id );
		}
	}

	private boolean apply() {
		SCPageController[] pages = _controller.getPageControllers();
		List<Integer> used = new ArrayList<>();
		if ( _controller.isWizard() ) {
			_history.descendingIterator().forEachRemaining( used::add );
			used.add( _page );
		} else {
			for ( int i = 0; i < pages.length; i++ ) {
				if ( !pages[ i ].verify() ) {
					showPage( i );
					return false;
				}
				used.add( i );
			}
		}
		for ( int i : used ) {
			if ( !pages[ i ].deploy() ) {
				showPage( i );
				return false;
			}
		}
		if ( !_controller.deploy() ) {
			return false;
		}
		_deployed = true;
		setModified( false );
		return true;
	}

	private void showPage( int index ) {
		SCPageController[] pages = _controller.getPageControllers();
		_page = index;
		if ( _tabs != null ) {
			_tabs.setSelectedIndex( index );
		} else {
			( (CardLayout) _cards.getLayout() ).show( _cards, String.valueOf( index ) );
		}
		pages[ index ].onSetActive();
		updateButtons();
	}

	private void updateButtons() {
		if ( _controller == null || _page < 0 ) {
			return;
		}
		boolean last = _page == _controller.getPageControllers().length - 1;
		getStandardButtonById( BACK ).setEnabled( !_history.isEmpty() );
		getStandardButtonById( NEXT ).setEnabled( _proceedEnabled && !last && ( _proceedMask & NEXT ) == NEXT );
		getStandardButtonById( FINISH ).setEnabled( _proceedEnabled && ( _proceedMask & FINISH ) == FINISH );
		getStandardButtonById( APPLY ).setEnabled( _modified );
	}

	private void close() {
		_closed = true;
		_dialog.dispose();
		_controller.releaseResources();
	}

	private static int indexOf( int id ) {
		for ( int i = 0; i < ORDER.length; i++ ) {
			if ( ORDER[ i ] == id ) {
				return i;
			}
		}
		throw new IllegalArgumentException( "button " + id );
	}
}
