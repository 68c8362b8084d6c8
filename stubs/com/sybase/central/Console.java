// Stand-in for the host console: a plain window that loads the plug-in and does the host's part (tree of the
// plug-in's folders, details, menus, tool bar, welcome tasks, tip of the day, dialogs, messages, help, SQL tool).
package com.sybase.central;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.IntConsumer;

import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import com.sybase.central.viewer.TransferableSCItem;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import javax.swing.DropMode;
import javax.swing.TransferHandler;

public class Console implements SCViewerSupport7 {
	public static final String PLUGIN_CLASS = "com.sybase.mobilink.plugin.MLPlugin";
	public static final long VERSION = 610L;
	/** Test mode (system property sc.test): messages are recorded and answered with testAnswer, not shown. */
	public static boolean testMode = Boolean.getBoolean( "sc.test" );
	public static int testAnswer = JOptionPane.YES_OPTION;

	private final long _version;
	private final File _profileDir;
	private final JFrame _frame = new JFrame( "Console" );
	private final DefaultMutableTreeNode _root = new DefaultMutableTreeNode();
	private final DefaultTreeModel _treeModel = new DefaultTreeModel( _root, true );
	private final JTree _tree = new JTree( _treeModel );
	private final Set<DefaultMutableTreeNode> _loaded = new HashSet<>();
	private final DefaultListModel<SCItem> _children = new DefaultListModel<>();
	private final JList<SCItem> _childList = new JList<>( _children );
	private final JTabbedPane _details = new JTabbedPane();
	private final JToolBar _toolBar = new JToolBar();
	private final JPanel _welcome = new JPanel();
	private final List<String> _messages = new ArrayList<>();
	private final List<Window> _sqlTools = new ArrayList<>();
	private JComponent[] _providerTools = new JComponent[ 0 ];
	private SCProvider5 _provider;
	private SCItem _selected;
	private String _helpTopic;
	private JFrame _helpFrame;
	private int _waits;

	public Console( long version, File profileDir ) {
		_version = version;
		_profileDir = profileDir;
		_tree.setRootVisible( false );
		_tree.setShowsRootHandles( true );
		_tree.setCellRenderer( new DefaultTreeCellRenderer() {
			public Component getTreeCellRendererComponent( JTree t, Object v, boolean sel, boolean exp, boolean leaf,
					int row, boolean focus ) {
				super.getTreeCellRendererComponent( t, v, sel, exp, leaf, row, focus );
				Object o = ( (DefaultMutableTreeNode) v ).getUserObject();
				if ( o instanceof SCItem ) {
					setText( ( (SCItem) o ).getDisplayName() );
					setIcon( ( (SCItem) o ).getImage( exp ) );
				}
				return this;
			}
		} );
		_tree.addTreeWillExpandListener( new TreeWillExpandListener() {
			public void treeWillExpand( TreeExpansionEvent e ) {
				load( (DefaultMutableTreeNode) e.getPath().getLastPathComponent() );
			}

			public void treeWillCollapse( TreeExpansionEvent e ) {
			}
		} );
		_tree.addTreeSelectionListener( e -> {
			TreePath p = _tree.getSelectionPath();
			SCItem item = p == null ? null : (SCItem) ( (DefaultMutableTreeNode) p.getLastPathComponent() ).getUserObject();
			if ( item == _selected ) {
				return;
			}
			if ( _selected != null && !_selected.onNotify( _frame, 204, null, 0 ) ) {
				_tree.setSelectionPath( e.getOldLeadSelectionPath() );
				return;
			}
			showDetails( item != null && !item.onNotify( _frame, 203, null, 0 ) ? null : item );
		} );
		_childList.setCellRenderer( new DefaultListCellRenderer() {
			public Component getListCellRendererComponent( JList<?> l, Object v, int i, boolean sel, boolean focus ) {
				super.getListCellRendererComponent( l, v, i, sel, focus );
				setText( columnTexts( (SCItem) v ) );
				setIcon( ( (SCItem) v ).getImage( false ) );
				return this;
			}
		} );
		_tree.addMouseListener( popupListener( true ) );
		_childList.addMouseListener( popupListener( false ) );
		_welcome.setLayout( new BoxLayout( _welcome, BoxLayout.Y_AXIS ) );
		JSplitPane split = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, new JScrollPane( _tree ), _details );
		split.setDividerLocation( 250 );
		_frame.add( _toolBar, BorderLayout.NORTH );
		_frame.add( split, BorderLayout.CENTER );
		_frame.setSize( 900, 600 );
		_frame.setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
		installTransfer();
		_childList.addListSelectionListener( e -> {
			if ( !e.getValueIsAdjusting() && _childList.getSelectedValuesList().size() == 1 ) {
				showTasks( _childList.getSelectedValue() );
			}
		} );
	}

	public static void main( String[] args ) {
		File dir = new File( System.getProperty( "sc.profile.dir",
				new File( System.getProperty( "user.home" ), ".mlconsole" ).getPath() ) );
		SwingUtilities.invokeLater( () -> {
			Console console = new Console( VERSION, dir );
			if ( !console.start( PLUGIN_CLASS, args ) ) {
				System.exit( 1 );
			}
			console._frame.addWindowListener( new WindowAdapter() {
				public void windowClosing( WindowEvent e ) {
					if ( console.exit() ) {
						System.exit( 0 );
					}
				}
			} );
			console._frame.setVisible( true );
		} );
	}

	/** Loads the plug-in and starts it as the host does; false when it refused to start. */
	public boolean start( String className, String[] args ) {
		SCProviderLoader loader = new SCProviderLoader( className );
		try {
			_provider = loader.load();
		} catch ( ReflectiveOperationException e ) {
			throw new IllegalStateException( e );
		}
		SCProfile profile = new SCProfile( new File( _profileDir, _provider.getId() + ".properties" ) );
		if ( !_provider.initialize( _frame, this ) || !_provider.startup( _frame, profile, loader ) ) {
			_provider = null;
			return false;
		}
		_frame.setTitle( "Console - " + _provider.getDisplayName() );
		buildMenus();
		buildWelcome();
		showDetails( null );
		_provider.startupCompleted( args );
		return true;
	}

	/** Asks the plug-in whether it may stop, then stops it; false when it refused. */
	public boolean exit() {
		if ( _provider != null ) {
			if ( !_provider.isOkToShutdown( _frame ) ) {
				return false;
			}
			_provider.shutdown();
			_provider = null;
		}
		_frame.dispose();
		return true;
	}

	public SCProvider5 getProvider() { return _provider; }

	public JTree getTree() { return _tree; }

	public List<String> getMessages() { return _messages; }

	public String getHelpTopic() { return _helpTopic; }

	/** Commands of the Tools menu, the Help menu and the welcome page, as the console sends them. */
	public void runToolsCommand( int id ) { _provider.onCommand( _frame, id, null ); }

	public void runHelpCommand( int id ) { _provider.onHelpCommand( _frame, id ); }

	public void runTask( int id ) { ( (SCMenuExtender) _provider ).onCommand( _frame, id, null, null ); }

	private void buildMenus() {
		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu( "File" );
		JMenuItem exit = new JMenuItem( "Exit" );
		exit.addActionListener( e -> {
			if ( exit() && !testMode ) {
				System.exit( 0 );
			}
		} );
		file.add( exit );
		file.addMenuListener( new javax.swing.event.MenuListener() {
			public void menuSelected( javax.swing.event.MenuEvent e ) { itemMenu( file, exit ); }

			public void menuDeselected( javax.swing.event.MenuEvent e ) { }

			public void menuCanceled( javax.swing.event.MenuEvent e ) { }
		} );
		bar.add( file );
		bar.add( editMenu() );
		JMenu tools = new JMenu( "Tools" );
		if ( _provider.getTopLevelMenu() != null ) {
			tools.add( subMenu( _provider.getTopLevelMenu(), this::runToolsCommand ) );
		}
		bar.add( tools );
		JMenu help = new JMenu( "Help" );
		if ( _provider.getHelpMenu() != null ) {
			fill( help.getPopupMenu(), _provider.getHelpMenu(), this::runHelpCommand );
		}
		bar.add( help );
		_frame.setJMenuBar( bar );
	}

	private static JMenu subMenu( SCMenu menu, IntConsumer action ) {
		JMenu m = new JMenu();
		com.sybase.util.UIUtils.setText( m, menu.getName() );
		m.setIcon( menu.getIcon() );
		fill( m.getPopupMenu(), menu, action );
		return m;
	}

	/** Adds the menu's entries (sub-menus, separators, commands) to the popup; a chosen command goes to action. */
	public static void fill( JPopupMenu target, SCMenu menu, IntConsumer action ) {
		for ( Object o : menu.getMenuItems() ) {
			if ( o instanceof SCMenu ) {
				target.add( subMenu( (SCMenu) o, action ) );
			} else if ( ( (SCMenuItem) o ).isSeparator() ) {
				target.addSeparator();
			} else {
				SCMenuItem item = (SCMenuItem) o;
				JMenuItem mi = item.getStyle() == 3 ? new JRadioButtonMenuItem( item.getIcon() )
						: item.getStyle() == 4 ? new JCheckBoxMenuItem( item.getIcon() ) : new JMenuItem( item.getIcon() );
				mi.setSelected( item.isSelected() );
				com.sybase.util.UIUtils.setText( mi, item.getName() );
				mi.setToolTipText( item.getHint() );
				mi.setEnabled( item.isEnabled() );
				mi.addActionListener( e -> action.accept( item.getCommandId() ) );
				target.add( mi );
			}
		}
	}

	private void buildWelcome() {
		_welcome.removeAll();
		if ( _provider instanceof SCWelcomeTaskDialog ) {
			SCTaskList list = ( (SCWelcomeTaskDialog) _provider ).getWelcomeTasks();
			JPanel tasks = new JPanel();
			tasks.setLayout( new BoxLayout( tasks, BoxLayout.Y_AXIS ) );
			for ( SCTaskItem task : list.getTaskItems() ) {
				JButton b = new JButton( task.getText(), task.getIcon() );
				b.addActionListener( e -> runTask( task.getCommandId() ) );
				tasks.add( b );
			}
			tasks.setVisible( list.isInitiallyExpanded() );
			JButton title = new JButton( list.getTitle() );
			title.addActionListener( e -> {
				runTask( tasks.isVisible() ? 211 : 210 );
				tasks.setVisible( list.isInitiallyExpanded() );
				_welcome.revalidate();
			} );
			_welcome.add( title );
			_welcome.add( tasks );
		}
		if ( _provider instanceof SCTipOfTheDay ) {
			SCTipOfTheDay tips = (SCTipOfTheDay) _provider;
			JTextArea tip = new JTextArea( tips.getTipOfTheDay(), 4, 40 );
			tip.setLineWrap( true );
			tip.setWrapStyleWord( true );
			tip.setEditable( false );
			JButton next = new JButton( "Next Tip" );
			next.addActionListener( e -> tip.setText( tips.getTipOfTheDay() ) );
			JButton more = new JButton( "Tell Me More" );
			more.setEnabled( tips.shouldEnableTellMeMoreButton() );
			more.addActionListener( e -> tips.tellMeMoreButtonPressed() );
			_welcome.add( new JLabel( "Tip of the Day" ) );
			_welcome.add( new JScrollPane( tip ) );
			_welcome.add( next );
			_welcome.add( more );
		}
	}

	private void load( DefaultMutableTreeNode node ) {
		if ( _loaded.contains( node ) || !( node.getUserObject() instanceof SCContainer ) ) {
			return;
		}
		SCContainer container = (SCContainer) node.getUserObject();
		node.removeAllChildren();
		if ( container.open() ) {
			for ( Enumeration e = container.getItems(); e.hasMoreElements(); ) {
				Object item = e.nextElement();
				if ( item instanceof SCContainer ) {
					node.add( new DefaultMutableTreeNode( item, ( (SCContainer) item ).isExpandable() ) );
				}
			}
			_loaded.add( node );
		}
		_treeModel.nodeStructureChanged( node );
	}

	private void showDetails( SCItem item ) {
		_selected = item;
		_details.removeAll();
		_children.clear();
		_toolBar.removeAll();
		for ( JComponent c : _providerTools ) {
			_toolBar.add( c );
		}
		if ( item == null ) {
			JPanel top = new JPanel( new BorderLayout() );
			top.add( _welcome, BorderLayout.NORTH );
			_details.addTab( "Welcome", new JScrollPane( top ) );
		} else if ( item instanceof SCContainer ) {
			SCContainer container = (SCContainer) item;
			if ( container.open() ) {
				for ( Enumeration e = container.getItems(); e.hasMoreElements(); ) {
					_children.addElement( (SCItem) e.nextElement() );
				}
			}
			Object[] panels = container.getDetailsPanels( _frame );
			for ( Object p : panels == null || panels.length == 0 ? new Object[] { "Contents" } : panels ) {
				if ( p instanceof Component ) {
					_details.addTab( detailsTitle( p ), (Component) p );
				} else {
					_details.addTab( p.toString(), new JScrollPane( _childList ) );
				}
			}
			SCToolBarButton[] buttons = container.getCreationToolBarButtons();
			if ( buttons != null && buttons.length > 0 ) {
				_toolBar.addSeparator();
				for ( SCToolBarButton b : buttons ) {
					if ( b == null ) { _toolBar.addSeparator(); continue; }
					JButton jb = new JButton( b.getIcon() );
					jb.setToolTipText( b.getToolTipText() );
					jb.setEnabled( b.isEnabled() );
					jb.addActionListener( e -> item.onCommand( _frame, b.getCommandId(), items( item ), 0 ) );
					_toolBar.add( jb );
				}
			}
		}
		showTasks( item );
		_toolBar.revalidate();
		_toolBar.repaint();
	}

	private static Enumeration items( SCItem item ) {
		return Collections.enumeration( List.of( item ) );
	}

	private MouseAdapter popupListener( boolean inTree ) {
		return new MouseAdapter() {
			public void mousePressed( MouseEvent e ) { popup( e ); }

			public void mouseReleased( MouseEvent e ) { popup( e ); }

			private void popup( MouseEvent e ) {
				if ( !e.isPopupTrigger() ) {
					return;
				}
				SCItem item;
				List<SCItem> selected;
				if ( inTree ) {
					TreePath p = _tree.getPathForLocation( e.getX(), e.getY() );
					if ( p == null ) {
						return;
					}
					_tree.setSelectionPath( p );
					item = (SCItem) ( (DefaultMutableTreeNode) p.getLastPathComponent() ).getUserObject();
					selected = List.of( item );
				} else {
					selected = _childList.getSelectedValuesList();
					if ( selected.isEmpty() ) {
						return;
					}
					item = selected.get( 0 );
				}
				item.getEnabledViewerToolBarButtons( _clipboard == null ? null : Collections.enumeration( _clipboard ) );
				SCMenu menu = item.getContextMenu( inTree, Collections.enumeration( selected ) );
				if ( menu != null ) {
					JPopupMenu pm = new JPopupMenu();
					fill( pm, menu, id -> itemCommand( item, id, selected ) );
					pm.show( e.getComponent(), e.getX(), e.getY() );
				}
			}
		};
	}

	private DefaultMutableTreeNode findNode( SCItem item ) {
		for ( Enumeration e = _root.breadthFirstEnumeration(); e.hasMoreElements(); ) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if ( n.getUserObject() == item ) {
				return n;
			}
		}
		return null;
	}

	// ---- SCViewerSupport7 ----

	public long getVersion() { return _version; }

	public JFrame getViewerFrame() { return _frame; }

	public void registerTopLevelContainer( SCContainer container, SCProvider5 provider ) {
		_root.add( new DefaultMutableTreeNode( container, true ) );
		_treeModel.nodeStructureChanged( _root );
	}

	public void unregisterTopLevelContainer( SCContainer container, SCProvider5 provider ) {
		DefaultMutableTreeNode node = findNode( container );
		if ( node != null ) {
			_root.remove( node );
			_treeModel.nodeStructureChanged( _root );
		}
	}

	public void setToolBarJComponents( JComponent[] components, SCProvider5 provider ) {
		_providerTools = components;
		showDetails( _selected );
	}

	public void startWait() {
		if ( _waits++ == 0 ) {
			_frame.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
		}
	}

	public void endWait() {
		if ( --_waits <= 0 ) {
			_waits = 0;
			_frame.setCursor( Cursor.getDefaultCursor() );
		}
	}

	public String getSelectedDetailsTabName() {
		int i = _details.getSelectedIndex();
		return i < 0 ? null : _details.getTitleAt( i );
	}

	public void refreshItem( SCItem item ) {
		DefaultMutableTreeNode node = findNode( item );
		if ( node != null ) {
			_loaded.remove( node );
			load( node );
		}
		if ( item == _selected ) {
			showDetails( item );
		}
	}

	public void selectItem( SCItem item ) {
		DefaultMutableTreeNode node = findNode( item );
		node = node != null ? node : reveal( _root, item );
		if ( node != null ) {
			TreePath path = new TreePath( node.getPath() );
			_tree.setSelectionPath( path );
			_tree.scrollPathToVisible( path );
		}
		if ( node == null || node.getUserObject() != item ) {
			_childList.setSelectedValue( item, true );
		}
	}

	/** Loads the tree down through the folders that hold the item; its node, else the folder that lists it. */
	private DefaultMutableTreeNode reveal( DefaultMutableTreeNode node, SCItem item ) {
		for ( int i = 0; i < node.getChildCount(); i++ ) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt( i );
			if ( child.getUserObject() == item ) {
				return child;
			}
			if ( child.getUserObject() instanceof SCContainer && holds( (SCContainer) child.getUserObject(), item ) ) {
				load( child );
				DefaultMutableTreeNode found = reveal( child, item );
				if ( found == null && item instanceof SCContainer ) { // the node was made before the folder got the item
					_loaded.remove( child );
					load( child );
					found = reveal( child, item );
				}
				return found != null ? found : child;
			}
		}
		return null;
	}

	private static boolean holds( SCContainer container, SCItem item ) {
		for ( Enumeration e = container.getItems(); e.hasMoreElements(); ) {
			Object o = e.nextElement();
			if ( o == item || o instanceof SCContainer && holds( (SCContainer) o, item ) ) {
				return true;
			}
		}
		return false;
	}

	public void showDetailsErrorDialog( JDialog parent, String message, String details ) {
		showMessage( parent, details == null ? message : message + "\n\n" + details, JOptionPane.ERROR_MESSAGE,
				JOptionPane.DEFAULT_OPTION );
	}

	public int showMessage( Window parent, String message, int messageType, int optionType ) {
		if ( testMode ) {
			_messages.add( message );
			return testAnswer;
		}
		return JOptionPane.showConfirmDialog( parent == null ? _frame : parent, message, _frame.getTitle(), optionType,
				messageType );
	}

	public void showHelp( String title, Icon icon, String topic ) {
		_helpTopic = topic;
		if ( _helpFrame == null ) {
			_helpFrame = new JFrame();
			_helpFrame.add( new JScrollPane( new JEditorPane() ) );
			_helpFrame.setSize( 600, 450 );
		}
		JEditorPane pane = (JEditorPane) ( (JScrollPane) _helpFrame.getContentPane().getComponent( 0 ) )
				.getViewport().getView();
		pane.setEditable( false );
		File page = new File( System.getProperty( "sc.help.dir", "help" ), ( topic == null ? "index" : topic ) + ".html" );
		try {
			pane.setPage( page.toURI().toURL() );
		} catch ( IOException e ) {
			pane.setContentType( "text/plain" );
			pane.setText( ( title == null ? "" : title + "\n\n" ) + "Help topic: " + ( topic == null ? "contents" : topic )
					+ "\n(no help page " + page + ")" );
		}
		_helpFrame.setTitle( "Help" + ( title == null ? "" : " - " + title ) );
		if ( icon instanceof javax.swing.ImageIcon ) {
			_helpFrame.setIconImage( ( (javax.swing.ImageIcon) icon ).getImage() );
		}
		_helpFrame.setVisible( true );
	}

	public Window openSQLTool( JFrame parent, Object connectionInfo ) {
		JFrame tool = new JFrame( "SQL Tool" );
		tool.add( new JLabel( connectionInfo == null ? "Not connected" : "Connection: " + connectionInfo ),
				BorderLayout.NORTH );
		// In this stub the SQL tool is only a label and an editable text area, and nothing typed
		// into it is ever run; the host's SQL tool executes statements over the connection it is
		// given.
		tool.add( new JScrollPane( new JTextArea( 15, 60 ) ), BorderLayout.CENTER );
		tool.pack();
		tool.setLocationRelativeTo( parent );
		tool.addWindowListener( new WindowAdapter() {
			public void windowClosed( WindowEvent e ) { _sqlTools.remove( tool ); }
		} );
		_sqlTools.add( tool );
		tool.setVisible( true );
		return tool;
	}

	public boolean closeSQLTools() {
		for ( Window w : new ArrayList<>( _sqlTools ) ) {
			w.dispose();
		}
		_sqlTools.clear();
		return true;
	}

	// ---- copy (102) and paste (103) of items; drag and drop: items copied (104) or moved (105), files dropped (104) ----
	private List<Transferable> _clipboard;
	private List<Transferable> _dragged;

	private static List<Transferable> transferables( List<SCItem> items ) {
		List<Transferable> list = new ArrayList<>();
		items.forEach( i -> list.add( new TransferableSCItem( i ) ) );
		return list;
	}

	/** A command of an item's context menu: copy keeps the selection, paste hands it to the item. */
	public void itemCommand( SCItem item, int id, List<SCItem> selected ) {
		if ( id == 102 ) {
			_clipboard = transferables( selected );
		}
		List<?> items = id == 103 ? _clipboard : selected;
		if ( items != null ) {
			item.onCommand( _frame, id, Collections.enumeration( items ), 0 );
		}
	}

	private void installTransfer() {
		TransferHandler handler = new TransferHandler() {
			public int getSourceActions( JComponent c ) { return COPY_OR_MOVE; }

			protected Transferable createTransferable( JComponent c ) {
				List<SCItem> items = c == _childList ? _childList.getSelectedValuesList()
						: _selected == null ? List.of() : List.of( _selected );
				_dragged = transferables( items );
				return _dragged.isEmpty() ? null : _dragged.get( 0 );
			}

			protected void exportDone( JComponent c, Transferable t, int action ) { _dragged = null; }

			public boolean canImport( TransferSupport s ) { return target( s ) != null; }

			public boolean importData( TransferSupport s ) {
				SCContainer target = target( s );
				if ( target == null ) {
					return false;
				}
				boolean move = s.getDropAction() == MOVE && !s.isDataFlavorSupported( DataFlavor.javaFileListFlavor );
				target.onCommand( _frame, move ? 105 : 104, Collections.enumeration( dropped( s ) ), 0 );
				return true;
			}

			private List<Transferable> dropped( TransferSupport s ) {
				return _dragged != null && !s.isDataFlavorSupported( DataFlavor.javaFileListFlavor ) ? _dragged
						: List.of( s.getTransferable() );
			}

			/** The folder under the drop point (else the shown folder) when it accepts the transfer. */
			private SCContainer target( TransferSupport s ) {
				if ( !s.isDrop() ) {
					return null;
				}
				Object o = _selected;
				if ( s.getDropLocation() instanceof JTree.DropLocation ) {
					TreePath p = ( (JTree.DropLocation) s.getDropLocation() ).getPath();
					o = p == null ? null : ( (DefaultMutableTreeNode) p.getLastPathComponent() ).getUserObject();
				} else {
					int i = ( (JList.DropLocation) s.getDropLocation() ).getIndex();
					if ( i >= 0 && i < _children.size() && _children.get( i ) instanceof SCContainer ) {
						o = _children.get( i );
					}
				}
				try {
					return o instanceof SCContainer && ( (SCContainer) o ).queryDropItems( s.getSourceDropActions(),
							s.getDataFlavors(), Collections.enumeration( dropped( s ) ) ) != DnDConstants.ACTION_NONE
									? (SCContainer) o : null;
				} catch ( RuntimeException e ) {
					return null;
				}
			}
		};
		_childList.setDragEnabled( true );
		_childList.setDropMode( DropMode.ON );
		_childList.setTransferHandler( handler );
		_tree.setDropMode( DropMode.ON );
		_tree.setTransferHandler( handler );
	}

	/** The item's texts in the columns of the shown folder (its name when the folder names no columns). */
	private String columnTexts( SCItem item ) {
		int[] columns = _selected instanceof SCContainer ? ( (SCContainer) _selected ).getColumnIds() : null;
		if ( columns == null ) {
			return item.getDisplayName();
		}
		StringBuilder text = new StringBuilder();
		for ( int column : columns ) {
			String t = item.getDisplayName( column );
			text.append( text.length() == 0 ? "" : "    " ).append( t == null ? "" : t );
		}
		return text.toString();
	}

	public boolean setSelectedDetailsTab( String name ) {
		int i = _details.indexOfTab( name );
		if ( i >= 0 ) {
			_details.setSelectedIndex( i );
		}
		return i >= 0;
	}

	// ---- sync model editors: a details panel (SCDetailsPanel7) gets the viewer services, shows its panel name as
	// the tab title and is activated / deactivated with its tab ----
	private SCDetailsPanel7 _activePanel;
	private SCItem[] _detailsItems;
	private boolean _detailsListening;

	private String detailsTitle( Object p ) {
		if ( !_detailsListening ) {
			_detailsListening = true;
			_details.addChangeListener( e -> activateDetails() );
		}
		if ( !( p instanceof SCDetailsPanel7 ) ) {
			return ( (Component) p ).getName();
		}
		( (SCDetailsPanel7) p ).setViewerManager( this );
		return ( (SCDetailsPanel7) p ).getPanelName();
	}

	private void activateDetails() {
		Component c = _details.getSelectedComponent();
		if ( c == _activePanel ) {
			return;
		}
		if ( _activePanel != null ) {
			SCDetailsPanel7 old = _activePanel;
			_activePanel = null;
			_detailsItems = null;
			old.onKillActive();
		}
		if ( c instanceof SCDetailsPanel7 ) {
			_activePanel = (SCDetailsPanel7) c;
			_activePanel.onSetActive();
		}
	}

	// ---- the console is the details panels' viewer manager (SCViewerSupport7 extends SCViewerManager) ----
	public JMenuItem[] buildContextMenuItems() {
		if ( _detailsItems == null || _detailsItems.length == 0 ) {
			return null;
		}
		SCItem item = _detailsItems[0];
		SCMenu menu = item.getContextMenu( true, items( item ) );
		if ( menu == null ) {
			return null;
		}
		JPopupMenu pm = new JPopupMenu();
		fill( pm, menu, id -> item.onCommand( _frame, id, items( item ), 0 ) );
		List<JMenuItem> result = new ArrayList<>();
		for ( Component c : pm.getComponents() ) {
			result.add( c instanceof JMenuItem ? (JMenuItem) c : null );
		}
		return result.toArray( new JMenuItem[0] );
	}

	public void setPopupMenu( JPopupMenu menu ) { }

	// ---- the Edit menu: the standard Undo (109) of the active details item, offered while its flag 0x80 is set ----
	private JMenu editMenu() {
		JMenu edit = new JMenu( "Edit" );
		JMenuItem undo = edit.add( new JMenuItem( "Undo" ) );
		undo.addActionListener( e -> _detailsItems[0].onCommand( _frame, 109, items( _detailsItems[0] ), 0 ) );
		edit.addMenuListener( new javax.swing.event.MenuListener() {
			public void menuSelected( javax.swing.event.MenuEvent e ) {
				undo.setEnabled( _detailsItems != null && _detailsItems.length > 0
						&& ( _detailsItems[0].getEnabledViewerToolBarButtons(
								_clipboard == null ? null : Collections.enumeration( _clipboard ) ) & 0x80 ) != 0 );
			}

			public void menuDeselected( javax.swing.event.MenuEvent e ) { }

			public void menuCanceled( javax.swing.event.MenuEvent e ) { }
		} );
		return edit;
	}

	public void setSelectedDetailsItems( SCItem[] items ) { _detailsItems = items; }

	// ---- the task pane: task lists of the selected item (tree, or one item of the list) in a "Tasks" tab ----
	private final JPanel _tasks = new JPanel();
	private final JScrollPane _tasksPane = new JScrollPane( _tasks );

	private void showTasks( SCItem item ) {
		SCTaskList[] lists = item instanceof SCItem4 ? ( (SCItem4) item ).getSCTaskLists() : null;
		_tasks.removeAll();
		_tasks.setLayout( new BoxLayout( _tasks, BoxLayout.Y_AXIS ) );
		for ( SCTaskList list : lists == null ? new SCTaskList[ 0 ] : lists ) {
			_tasks.add( new JLabel( list.getTitle() ) );
			for ( SCTaskItem task : list.getTaskItems() ) {
				JButton b = new JButton( task.getText(), task.getIcon() );
				b.addActionListener( e -> item.onCommand( _frame, task.getCommandId(), items( item ), 0 ) );
				_tasks.add( b );
			}
		}
		if ( lists != null && lists.length > 0 && _details.indexOfComponent( _tasksPane ) < 0 ) { // an item may have a "Tasks" tab
			_details.addTab( "Tasks", _tasksPane );
		}
		_tasks.revalidate();
		_tasks.repaint();
	}

	// ---- the File menu shows the selected item's main menu (its context menu for the menu bar: false) above Exit ----
	private void itemMenu( JMenu file, JMenuItem exit ) {
		file.removeAll();
		SCItem item = _selected;
		SCMenu menu = item == null ? null : item.getContextMenu( false, items( item ) );
		if ( menu != null ) {
			fill( file.getPopupMenu(), menu, id -> item.onCommand( _frame, id, items( item ), 0 ) );
			file.addSeparator();
		}
		file.add( exit );
	}
}
