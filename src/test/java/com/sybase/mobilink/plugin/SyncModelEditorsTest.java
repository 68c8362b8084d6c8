/*
 * Builds a sync model from two MariaDB tables, customer and orders, with identity mappings onto a
 * SQL Anywhere copy of the schema and timestamp downloads on last_modified, saves it to a file,
 * and then opens it in a SyncModelBO with four editor tabs. Tests change mappings, settings,
 * scripts, authentication and notification through command ids, combo boxes and synthetic mouse
 * events. They then save and reopen to check that the changes persist and shape the generated
 * scripts. _bo, _mappings and _frame refer to the model opened last: _open and _openInConsole
 * replace them, and _saveAndReopen requires a pending change.
 */
package com.sybase.mobilink.plugin;

import static org.junit.jupiter.api.Assertions.*;

import com.sybase.central.Console;
import com.sybase.central.SCItem;
import com.sybase.central.SCViewerManager;
import com.sybase.mobilink.MariaDBFixture;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyEditor;
import com.sybase.util.UIUtils;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.SyncModel;
import ianywhere.ml.design.event.MLEvent;
import ianywhere.ml.design.event.MLEventID;
import ianywhere.ml.design.event.MLTableEvent;
import ianywhere.ml.design.jdbc.DatabaseKind;
import ianywhere.ml.design.mapping.*;
import ianywhere.ml.design.schema.*;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Collections;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// The sync model editor tabs, driven through their panels and items on a model built from a MariaDB schema.
class SyncModelEditorsTest {
	@TempDir
	Path _dir;
	private JFrame _frame;
	private SyncModelBO _bo;
	/**
	 * Path of the saved model file; each reopen reads the file written by the most recent save.
	 */
	private String _file;
	private MappingEditorPanel _mappings;

	@BeforeEach
	void start() throws Exception {
		Console.testMode = true;
		Console.testAnswer = 0;
		// This console starts without arguments, and its viewer frame becomes _frame.
		assertTrue(new Console(Console.VERSION, _dir.resolve("profile").toFile()).start(Console.PLUGIN_CLASS, new String[0]));
		_frame = Support.getViewerFrame();
		Support.getProfile().writeString("WarnExcludeColumnFromSync", "OK");
		try (Connection c = MariaDBFixture.connect(MariaDBFixture.newDatabase("editors")); Statement st = c.createStatement()) {
			// Both tables carry last_modified, the download timestamp column set below; only
			// orders has the nullable changed_at, which the conflict test later chooses.
			st.execute("CREATE TABLE customer (id INT NOT NULL PRIMARY KEY, name VARCHAR(40), rep VARCHAR(40),"
				+ " last_modified TIMESTAMP(6) NOT NULL DEFAULT CURRENT_TIMESTAMP(6))");
			st.execute("CREATE TABLE orders (id INT NOT NULL PRIMARY KEY, cust_id INT, amount INT, entered_by VARCHAR(40),"
				+ " last_modified TIMESTAMP(6) NOT NULL DEFAULT CURRENT_TIMESTAMP(6), changed_at TIMESTAMP(6) NULL)");
			// The consolidated schema is loaded through the connection's factory; the remote
			// schema below copies its tables in the SA kind, and the identity generator pairs each
			// table with its copy.
			DSchema cons = FactoryLoader.load(c).loadSchema(c, null, null);
			DatabaseSyncModel m = new DatabaseSyncModel();
			m.setName("sales");
			m.setPublicationName("sales_pub");
			m.setScriptVersion("v1");
			SyncSettings defaults = new SyncSettings(cons.getFactory().getDatabaseKind());
			defaults.setDownloadTimestampColumn("last_modified");
			m.setDefaultSyncSettings(defaults);
			DSchema remote = new DSchemaCopier(cons.getTablesAsList()).copy(cons, FactoryLoader.load(DatabaseKind.SA));
			TableMapping[] tms = new IdentityMappingGenerator().generateTableMappings(cons, remote, false);
			// Each mapping gets a SyncSettings built from the defaults.
			for (TableMapping tm : tms) {
				tm.setSyncSettings(new SyncSettings(defaults));
			}
			m.setConsolidatedSchema(cons);
			m.setASARemoteSchema(remote);
			m.setTableMappings(tms);
			_file = _dir.resolve("sales.mlsm").toString();
			// Only the saved file is carried into the tests: the connection closes at the end of
			// this block, and _open reads the model back from the file.
			assertTrue(SyncModelBO.saveSyncModel(m, _file));
		}
		_open();
	}

	@AfterEach
	void close() {
		for (Window w : Window.getWindows()) {
			w.dispose();
		}
	}

	// opens the saved model from the console's command line: its tabs shown in the console's (visible) window
	private void _openInConsole() throws Exception {
		// A project is saved in the directory before the console starts, with the model file as
		// the console's only argument.
		new com.sybase.mobilink.Project(_dir.toFile()).save();
		Console console = new Console(Console.VERSION, _dir.resolve("profile").toFile());
		assertTrue(console.start(Console.PLUGIN_CLASS, new String[] { _file }));
		_frame = Support.getViewerFrame();
		// The model's object is the user object of the node that is selected in the console's tree
		// once start returns.
		_bo = (SyncModelBO) ((DefaultMutableTreeNode) console.getTree().getSelectionPath().getLastPathComponent()).getUserObject();
		_mappings = _bo.getMappingEditorPanel();
		// Real clicks and popup menus need the frame on screen, so it is shown on the event
		// thread.
		SwingUtilities.invokeAndWait(() -> _frame.setVisible(true));
		_select("customer");
	}

	// a mouse click on the component; the right button's press is the popup trigger
	private static void _click(Component c, Point p, boolean right) throws Exception {
		// The press carries the button mask and, for the right button, popupTrigger true; the
		// release carries neither. Both are dispatched inside one invokeAndWait, so their handlers
		// have run when this method returns.
		int button = right ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
		int mask = right ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
		SwingUtilities.invokeAndWait(() -> {
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, mask, p.x, p.y, 1, right, button));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, p.x, p.y, 1, false, button));
		});
	}

	// chooses the entry showing the key's text in the popup menu shown (or its sub-menus)
	private static void _choose(String key) throws Exception {
		// shown[0] must be the popup menu that is open; an empty path means no popup opened, and
		// the assertion fails.
		MenuElement[] shown = MenuSelectionManager.defaultManager().getSelectedPath();
		assertTrue(shown.length > 0, "no popup menu");
		JMenuItem item = _item((JPopupMenu) shown[0], UIUtils.stripMnemonic(Support.getString(key)));
		// The selection path is cleared before the click, which closes the popup so that the
		// chosen action runs without it.
		MenuSelectionManager.defaultManager().clearSelectedPath();
		assertNotNull(item, key);
		SwingUtilities.invokeAndWait(item::doClick);
	}

	/**
	 * Searches depth-first and enters each sub-menu's popup; returns the first item whose text
	 * equals text, or null if none does.
	 */
	private static JMenuItem _item(JPopupMenu menu, String text) {
		for (Component c : menu.getComponents()) {
			JMenuItem found = c instanceof JMenu ? _item(((JMenu) c).getPopupMenu(), text)
				: c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()) ? (JMenuItem) c : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	// opens the saved model as the console does: a SyncModelBO with its four tabs
	private void _open() throws Exception {
		// Builds the object from the file path together with the model's name, publication and
		// script version.
		_bo = new SyncModelBO(null, null, _file, "sales", "sales_pub", "v1", null);
		assertEquals(4, _bo.getDetailsPanels(_frame).length);
		_mappings = _bo.getMappingEditorPanel();
		// The mapping panel gets the Manager below as its viewer manager, because no console
		// viewer hosts it here.
		_mappings.setViewerManager(new Manager());
		// Each tab is activated so that its editors are loaded before the tests use them.
		_mappings.onSetActive();
		_bo.getEventEditorPanel().onSetActive();
		_bo.getAuthenticationEditorPanel().onSetActive();
		_bo.getNotificationEditorPanel().onSetActive();
		_select("customer");
		// Opening and activating must leave the model unmodified, so the first later change is the
		// one that sets the flag.
		assertFalse(_bo.isModified());
	}

	private DatabaseSyncModel _model() {
		return (DatabaseSyncModel) _bo.getSyncModel();
	}

	private MLTableMappingEditor _tables() {
		return _mappings.getMappingEditor().getTableMappingEditor();
	}

	// selects the row of a consolidated table and waits for the details tabs to show it
	private void _select(String table) throws Exception {
		// Every matching row is selected in turn, so the last match wins; an unknown name leaves
		// the selection unchanged.
		for (int row = 0; row < _tables().getRowCount(); row++) {
			if (_tables().getTableMapping(row).getConsolidatedTable().getTableName().equals(table)) {
				_tables().setRowSelectionInterval(row, row);
			}
		}
		// Sleeps 150 ms, then an empty invokeAndWait ensures that everything queued on the event
		// thread before it has run.
		Thread.sleep(150);
		SwingUtilities.invokeAndWait(() -> { });
	}

	private void _table(int command) {
		// Sends the command to the table grid's item with no selected items.
		_mappings.getTableMappingEditorItem().onCommand(_frame, command, Collections.emptyEnumeration(), 0);
	}

	private TableMapping _mapping(String table) {
		for (TableMapping tm : _model().getTableMappings()) {
			if (tm.getConsolidatedTable().getTableName().equals(table)) {
				return tm;
			}
		}
		return null;
	}

	private String _script(String table, MLEventID id) {
		for (MLEvent e : _model().getEvents()) {
			if (e instanceof MLTableEvent && ((MLTableEvent) e).getTable().getTableName().equals(table) && e.getEventID() == id) {
				// Returns "ERROR " followed by the errors when the generated script has errors,
				// otherwise its text; returns null when the table has no event with that id.
				return e.getScript().hasError() ? "ERROR " + e.getScript().getErrors() : e.getScript().getText();
			}
		}
		return null;
	}

	// save as the console's Save command does (3301), then open the file again
	private void _saveAndReopen() throws Exception {
		// Saving requires a pending change, and 3301 must clear the flag; _open then replaces _bo
		// and _mappings with objects read from the file.
		assertTrue(_bo.isModified());
		_bo.onCommand(_frame, 3301, Collections.emptyEnumeration(), 0);
		assertFalse(_bo.isModified());
		_open();
	}

	@Test
	void tableAndColumnMappingsAndSettingsSurviveSaveAndRegenerate() throws Exception {
		// direction: orders download only (3324); customer: snapshot download (3327)
		_select("orders");
		_table(3324);
		assertEquals(MappingDirection.DOWNLOAD, _mapping("orders").getDirection());
		_select("customer");
		_table(3327);
		assertEquals(DownloadType.SNAPSHOT, _mapping("customer").getSyncSettings().getDownloadType());
		// undo (109) takes the last edit back, then it is done again
		_table(109);
		assertEquals(DownloadType.TIMESTAMP, _mapping("customer").getSyncSettings().getDownloadType());
		_table(3327);
		// column-based conflict detection (3339) with timestamp resolution (3342) on customer
		_table(3339);
		_table(3342);
		MLConflictResolutionSettingsEditor conflict = _mappings.getMappingEditor().getConflictResolutionSettingsEditor();
		// Moving to orders and back makes the conflict editor show customer again, with the
		// settings just set, before its combo box is set and saved.
		_select("orders");
		_select("customer");
		conflict.getTimestampColumnComboBox().setSelectedUserData(new DColumnReference("last_modified"));
		conflict.saveToMemory();
		// column mappings of customer: exclude rep (3321), upload the remote user into name (3344)
		MLColumnMappingEditor columns = _mappings.getMappingEditor().getColumnMappingEditor();
		_columns(columns, "rep", 3321);
		_columns(columns, "name", 3344);
		// orders: a user subset through the customer table (3331 and the subset tab)
		_select("orders");
		// After 3323, the saved direction of orders is asserted as BOTH rather than the DOWNLOAD
		// set by 3324.
		_table(3323);
		_table(3331);
		MLDownloadSubsetSettingsEditor subset = _mappings.getMappingEditor().getDownloadSubsetSettingsEditor();
		subset.getJoinedTableRadioButton().setSelected(true);
		subset.getJoinedTableComboBox().setSelectedItem("customer");
		((com.sybase.sqlanywhere.util.SQLAnyComboBox) subset.getJoinedTableColumnComboBox()).setSelectedUserData(new DColumnReference("rep"));
		((com.sybase.sqlanywhere.util.SQLAnyComboBox) subset.getJoinedTableConditionLeftComboBox()).setSelectedUserData(new DColumnReference("cust_id"));
		((com.sybase.sqlanywhere.util.SQLAnyComboBox) subset.getJoinedTableConditionRightComboBox()).setSelectedUserData(new DColumnReference("id"));
		// The joined-table subset must pass verify before saveToMemory stores it.
		assertTrue(subset.verify());
		subset.saveToMemory();

		_saveAndReopen();

		TableMapping customer = _mapping("customer"), orders = _mapping("orders");
		assertEquals(MappingDirection.BOTH, orders.getDirection());
		assertEquals(DownloadType.SNAPSHOT, customer.getSyncSettings().getDownloadType());
		assertEquals(ConflictDetection.COLUMN_BASED, customer.getSyncSettings().getConflictDetection());
		assertEquals(ConflictResolution.TIMESTAMP, customer.getSyncSettings().getConflictResolution());
		assertFalse(customer.findMapping(new DColumnReference("rep")).isEnabled());
		// The name column is mapped to the user variable, so its remote column name reads "{ml
		// s.username}".
		assertEquals("{ml s.username}", customer.findMapping(new DColumnReference("name")).getRemoteColumn().getName());
		SyncSettings os = orders.getSyncSettings();
		assertEquals(DownloadSubset.USER, os.getDownloadSubset());
		assertTrue(os.isUserDownloadSubsetJoin());
		assertEquals("customer", os.getUserDownloadSubsetJoinTable().getTableName());
		assertEquals("rep", os.getUserDownloadSubsetJoinColumn().getName());
		// the scripts follow: name takes the user, rep is not uploaded, orders join customer for the user
		assertTrue(_script("customer", MLEventID.UPLOAD_INSERT).contains("{ml s.username}"));
		assertFalse(_script("customer", MLEventID.UPLOAD_INSERT).contains("`rep`"));
		// With a snapshot download, customer's download cursor does not refer to the last download
		// time.
		assertFalse(_script("customer", MLEventID.DOWNLOAD_CURSOR).contains("{ml s.last_table_download}"));
		assertTrue(_script("customer", MLEventID.UPLOAD_UPDATE).startsWith("ERROR"));
		// orders joins customer as j on cust_id = id and keeps only the rows whose j.rep is the
		// synchronizing user.
		assertTrue(_script("orders", MLEventID.DOWNLOAD_CURSOR).contains("JOIN `customer` j ON c.`cust_id` = j.`id`"));
		assertTrue(_script("orders", MLEventID.DOWNLOAD_CURSOR).contains("j.`rep` = {ml s.username}"));
		// the status tab of customer shows the script error of upload_update
		_select("customer");
		// The leading newline lets a message on the first line match as well.
		assertTrue(("\n" + _messages()).contains("\nupload_update"));
	}

	// the messages of the status tab, one a line
	private String _messages() {
		// Column 1 of the status messages table holds the message text.
		JTable table = _mappings.getMappingEditor().getStatusMessagesViewer().getMessagesTable();
		StringBuilder sb = new StringBuilder();
		for (int row = 0; row < table.getRowCount(); row++) {
			sb.append(table.getValueAt(row, 1)).append('\n');
		}
		return sb.toString();
	}

	// the event shown: the one chosen in the events list
	private static MLEvent _current(MLEventEditor events) {
		// The first JList in the editor is the event list.
		return (MLEvent) _find(events, JList.class).get(0).getSelectedValue();
	}

	/**
	 * Searches the descendants of c depth-first, in pre-order; c itself is never checked.
	 */
	private static <T> java.util.List<T> _find(java.awt.Container c, Class<T> type) {
		java.util.List<T> found = new java.util.ArrayList<>();
		for (java.awt.Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof java.awt.Container) {
				found.addAll(_find((java.awt.Container) child, type));
			}
		}
		return found;
	}

	private void _columns(MLColumnMappingEditor columns, String column, int command) {
		// Selects the last row whose column 1 equals the name, then sends the command to the
		// column grid's item; if no row matches, the command acts on the row that was already
		// selected.
		for (int row = 0; row < columns.getRowCount(); row++) {
			if (columns.getValueAt(row, 1).equals(column)) {
				columns.setRowSelectionInterval(row, row);
			}
		}
		_mappings.getColumnMappingEditorItem().onCommand(_frame, command, Collections.emptyEnumeration(), 0);
	}

	@Test
	void invalidCustomWhereShowsInStatusTab() throws Exception {
		_select("orders");
		_table(3333);
		MLDownloadSubsetSettingsEditor subset = _mappings.getMappingEditor().getDownloadSubsetSettingsEditor();
		// The text leaves one parenthesis open.
		subset.getCustomExpressionEditor().setText("o.amount > (10");
		subset.saveToMemory();
		// Moving away and back makes the status tab show orders again after the change; its
		// messages and the grid's status for that row then report the error.
		_select("customer");
		_select("orders");
		String messages = _messages();
		assertTrue(messages.contains("Unbalanced parenthesis"), messages);
		assertEquals(MLTableMappingEditorTableModel.STATUS_ERROR,
			MLTableMappingEditorTableModel.getStatus(((MLTableMappingEditorTableModel) _tables().getModel()).getRow(_tables().getSelectedRow())));
	}

	@Test
	void userScriptAuthenticationAndNotificationSurviveSave() throws Exception {
		MLEventEditor events = _bo.getEventEditorPanel().getEventEditor();
		events.goToEvents(new DTableReference(null, "orders"));
		// Steps with 3318 until the event shown is UPLOAD_INSERT; the loop ends only when such an
		// event for orders is reached.
		while (_current(events).getEventID() != MLEventID.UPLOAD_INSERT) {
			_bo.onCommand(_frame, 3318, Collections.emptyEnumeration(), 0);
		}
		_bo.onCommand(_frame, 3310, Collections.emptyEnumeration(), 0);
		events.getEditor().setText("INSERT INTO orders (id) VALUES ({ml r.id}");
		// The missing ")" gives one error, and its offset is that of the last "(" in the text, the
		// one that opens VALUES, as MLEventEditorError.check reports it.
		assertEquals(1, events.getErrors().size(), events.getErrors().toString());
		assertEquals(MLEventEditorError.check(events.getEditor().getText()).get(0).getOffset(), events.getEditor().getText().lastIndexOf("("));
		events.getEditor().setText("-- the customer's (first\nINSERT INTO orders (id) VALUES ({ml r.id}) /* done */");
		// Parentheses inside the line comment and the block comment are not counted, so this text
		// has no errors.
		assertTrue(events.getErrors().isEmpty(), events.getErrors().toString());
		events.getEditor().setText("INSERT INTO orders (id, entered_by) VALUES ({ml r.id}, {ml s.username})");
		assertTrue(events.getErrors().isEmpty());
		MLAuthenticationEditor auth = _bo.getAuthenticationEditorPanel().getAuthenticationEditor();
		// Selects the second button of the authentication editor and puts the script into its
		// first SQL editor.
		_find(auth, AbstractButton.class).get(1).setSelected(true);
		_find(auth, SQLAnyEditor.class).get(0).setText("CALL check_user({ml s.username}, {ml s.password})");
		MLNotificationEditor notify = _bo.getNotificationEditorPanel().getNotificationEditor();
		assertEquals(Support.getString("TABP_NOTIFICATION"), _bo.getNotificationEditorPanel().getSCDetailsContainer().getDisplayName());
		_enableNotification(notify);

		_saveAndReopen();

		assertEquals("INSERT INTO orders (id, entered_by) VALUES ({ml r.id}, {ml s.username})", _script("orders", MLEventID.UPLOAD_INSERT));
		MLEvent authEvent = _model().getEvents().stream().filter(e -> e.getEventID() == MLEventID.AUTHENTICATE_USER).findFirst().get();
		assertEquals("CALL check_user({ml s.username}, {ml s.password})", authEvent.getUserScript().getText());
		assertTrue(_find(_bo.getAuthenticationEditorPanel().getAuthenticationEditor(), AbstractButton.class).get(1).isSelected());
		assertTrue(_model().getNotifierSettings().isEnabled());
		// 1 h 2 min 5 s is 3600 + 120 + 5 = 3725 seconds.
		assertEquals(3600 + 120 + 5, com.sybase.mobilink.IntervalHelper.intervalToSeconds(_model().getNotifierSettings().getPollInterval()));
		// a user script with an error shows in the events tab and makes the model's scripts invalid
		events = _bo.getEventEditorPanel().getEventEditor();
		events.goToEvents(new DTableReference(null, "orders"));
		_bo.onCommand(_frame, 3312, Collections.emptyEnumeration(), 0);
		events.getEditor().setText("UPDATE orders SET amount = WHERE id = {ml r.idd");
		assertFalse(events.getErrors().isEmpty());
		_bo.onCommand(_frame, 3311, Collections.emptyEnumeration(), 0);
		assertTrue(events.getEditor().getText().isEmpty());
	}

	@Test
	void remoteTablePickDeleteAndGoToEvents() throws Exception {
		// orders not synchronized (3321) leaves the model; picking its remote table (5000..) brings it back
		_select("orders");
		_table(3321);
		assertNull(_mapping("orders"));
		SQLAnyMenuItem[] items = _tables().getRemoteTableMenuItems();
		assertEquals(1, items.length);
		// The item name is cut up to its last dot, which leaves the bare table name.
		assertEquals("orders", items[0].getName().replaceAll(".*\\.", ""));
		// Sending the item's own command id maps orders again, with amount enabled.
		_table(items[0].getCommandId());
		assertEquals("orders", _mapping("orders").getRemoteTable().getTableName());
		assertTrue(_mapping("orders").findMapping(new DColumnReference("amount")).isEnabled());
		// go to events (3105) shows the events of the selected table
		_bo.onCommand(_frame, 3105, Collections.emptyEnumeration(), 0);
		assertEquals("orders", ((MLTableEvent) _current(_bo.getEventEditorPanel().getEventEditor())).getTable().getTableName());
		// deleting the remote table (106) marks it; saving drops it from the remote schema with its mapping
		_table(106);
		// The delete is undoable; the table leaves the remote schema only once the model is saved.
		assertTrue(_tables().canUndo());
		_saveAndReopen();
		assertNull(_model().getASARemoteSchema().findTable(new DTableReference(null, "orders")));
		assertNull(_mapping("orders"));
	}

	@Test
	void columnGridCellButtonUndoAndEventsMenuThroughTheConsole() throws Exception {
		_openInConsole();
		// a left click selects a column row; its cell button offers the column menu (3345: the row takes the user)
		MLColumnMappingEditor columns = _mappings.getMappingEditor().getColumnMappingEditor();
		// Finds the row index of rep; the loop relies on rep being listed.
		int rep = 0;
		while (!columns.getValueAt(rep, 1).equals("rep")) {
			rep++;
		}
		_click(columns, columns.getCellRect(rep, 1, true).getLocation(), false);
		assertEquals(rep, columns.getSelectedRow());
		// The top-left point of the cell in column 1 of the selected table row, which is customer.
		Point customer = _tables().getCellRect(_tables().getSelectedRow(), 1, true).getLocation();
		_click(_tables(), customer, false);
		// The column grid's menu button opens the column menu.
		_click(columns.getMenuButton(), new Point(2, 2), false);
		_choose("MAPPINGEDIT_CTXT_MENU_USE_REMOTE_USER");
		assertEquals("{ml s.username}", _mapping("customer").findMapping(new DColumnReference("rep")).getRemoteColumn().getName());
		// upload only (3325) from the table grid's menu; the console's Edit menu undoes it (109) while undo is possible
		_click(_tables(), customer, false);
		// The left click makes customer the selected row, and the right press then opens the
		// grid's popup.
		_click(_tables(), customer, true);
		_choose("MAPPINGEDIT_CTXT_MENU_MAPPING_DIRECTION_UPLOAD_ONLY");
		assertEquals(MappingDirection.UPLOAD, _mapping("customer").getDirection());
		JMenu edit = _frame.getJMenuBar().getMenu(1);
		// Selecting the menu lets its items refresh their enabled state; deselecting and selecting
		// it again before the last check reads that state after the undo.
		edit.setSelected(true);
		assertTrue(edit.getItem(0).isEnabled());
		SwingUtilities.invokeAndWait(edit.getItem(0)::doClick);
		assertEquals(MappingDirection.BOTH, _mapping("customer").getDirection());
		edit.setSelected(false);
		edit.setSelected(true);
		assertFalse(edit.getItem(0).isEnabled());
		// the Events tab: a right click in the event list or the script shows its menu (3318 next event, 3310 own script)
		assertTrue(Support.setSelectedDetailsTab(Support.getString("TABP_EVENTS")));
		MLEventEditor events = _bo.getEventEditorPanel().getEventEditor();
		_click(events.getEventList(), new Point(2, 2), true);
		_choose("EVENTEDIT_CTXT_MENU_3318");
		// Moving to the next event changes the list selection from index 0 to index 1.
		assertEquals(1, events.getEventList().getSelectedIndex());
		_click(events.getEditor(), new Point(2, 2), true);
		_choose("EVENTEDIT_CTXT_MENU_3310");
		// The event chosen for its own script is kept so that, after reopening, the model can be
		// checked for an event with the same id and table that holds a user script.
		MLTableEvent own = (MLTableEvent) _current(events);

		_saveAndReopen();
		assertEquals("{ml s.username}", _mapping("customer").findMapping(new DColumnReference("rep")).getRemoteColumn().getName());
		assertEquals(MappingDirection.BOTH, _mapping("customer").getDirection());
		assertTrue(_model().getEvents().stream().anyMatch(e -> e.getEventID() == own.getEventID() && e.getUserScript() != null
			&& ((MLTableEvent) e).getTable().getTableName().equals(own.getTable().getTableName())));
	}

	@Test
	void conflictTimestampColumnNotListedShowsNoneUntilOneIsChosen() throws Exception {
		_openInConsole();
		// orders: timestamp resolution on last_modified, which then is not synchronized and leaves the combo
		_select("orders");
		_table(3338);
		_table(3342);
		SQLAnyComboBox combo = _mappings.getMappingEditor().getConflictResolutionSettingsEditor().getTimestampColumnComboBox();
		SwingUtilities.invokeAndWait(() -> combo.setSelectedUserData(new DColumnReference("last_modified")));
		_columns(_mappings.getMappingEditor().getColumnMappingEditor(), "last_modified", 3321);
		_select("customer");
		_select("orders");
		// Of the two TIMESTAMP columns of orders, only changed_at is still synchronized, which
		// matches the single item; the stored choice, last_modified, is not listed, so nothing is
		// selected.
		assertEquals(1, combo.getItemCount());
		assertNull(combo.getSelectedItem());
		// choosing the one listed column (changed_at) stores it
		SwingUtilities.invokeAndWait(() -> combo.setSelectedIndex(0));

		_saveAndReopen();
		assertEquals("changed_at", _mapping("orders").getSyncSettings().getTimestampConflictColumn().getName());
		// The update script then compares changed_at against the value in the uploaded row.
		assertTrue(_script("orders", MLEventID.UPLOAD_UPDATE).endsWith("AND `changed_at` <= {ml r.changed_at}"), _script("orders", MLEventID.UPLOAD_UPDATE));
	}

	// notification on, the orders table, every 1 h 2 min 5 s
	private static void _enableNotification(MLNotificationEditor notify) throws Exception {
		for (String name : new String[] { "_enableNotificationCheckBox", "_customPollingRadioButton" }) {
			// The private check box and radio button are reached by reflection and clicked, so
			// their action handlers run as they would for a user.
			java.lang.reflect.Field f = MLNotificationEditor.class.getDeclaredField(name);
			f.setAccessible(true);
			((javax.swing.AbstractButton) f.get(notify)).doClick();
		}
		// The hours, minutes and seconds spinners get 1, 2 and 5.
		int[] values = { 1, 2, 5 };
		String[] spinners = { "_hoursSpinner", "_minutesSpinner", "_secondsSpinner" };
		for (int i = 0; i < 3; i++) {
			java.lang.reflect.Field f = MLNotificationEditor.class.getDeclaredField(spinners[i]);
			f.setAccessible(true);
			((javax.swing.JSpinner) f.get(notify)).setValue(values[i]);
		}
		// The button and spinner changes must have marked the editor as modified.
		assertTrue(notify.isModified());
	}

	// the viewer services a details panel gets from the console
	private class Manager implements SCViewerManager {
		/**
		 * Returns the test's frame; the other methods supply no menu items and do nothing.
		 */
		public JFrame getViewerFrame() {
			return _frame;
		}

		public JMenuItem[] buildContextMenuItems() {
			return new JMenuItem[0];
		}

		public void setPopupMenu(JPopupMenu menu) {
		}

		public void setSelectedDetailsItems(SCItem[] items) {
		}

		public void startWait() {
		}

		public void endWait() {
		}
	}
}
