/*
 * Places an event editor into the console as a details tab whose name comes from the resources,
 * and gives the tab a details container that passes its menu and commands to the sync model
 * object. When the tab becomes active, the editor reloads from memory and the EventEditorItem is
 * made the selected details item. When the tab is left, the editor saves to memory, and
 * onKillActiveNotification lets the switch proceed only if the editor verifies or the model is
 * reverting. Right clicks on the editor's event list or script editor pop up the console-built
 * menu, and EventEditorItem turns its menu ids into calls on the editor.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCDetailsContainer;
import com.sybase.central.SCDetailsPanel7;
import com.sybase.central.SCItem;
import com.sybase.central.SCMenu;
import com.sybase.central.SCViewerManager;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDetailsContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.util.UIUtils;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

// The Events tab of a sync model. Its commands: 3306 regenerate the scripts, 3310 write an own script (from the
// generated one), 3311 use the generated script again, 3312/3313 next/previous event with errors, 3314 next error
// in the script, 3315/3316/3317 show all events / events with errors / events with own scripts, 3318/3319
// next/previous event.
class EventEditorPanel extends JPanel implements SCDetailsPanel7 {
	private SyncModelBO _syncModelBO;
	private MLEventEditor _eventEditor;
	private EventEditorItem _item;
	private SQLAnyBaseDetailsContainer _detailsContainer;
	private SCViewerManager _viewerManager;

	EventEditorPanel(SyncModelBO syncModelBO) {
		super(new BorderLayout());
		_syncModelBO = syncModelBO;
		_eventEditor = new MLEventEditor(syncModelBO);
		add(_eventEditor, BorderLayout.CENTER);
		setName(getPanelName());
		// Press and release both go to the handler because the popup trigger comes on the press on
		// some platforms and on the release on others.
		MouseAdapter popup = new MouseAdapter() {
			public void mousePressed(MouseEvent event) {
				_showPopupMenu(event);
			}

			public void mouseReleased(MouseEvent event) {
				_showPopupMenu(event);
			}
		};
		_eventEditor.getEventList().addMouseListener(popup);
		_eventEditor.getEditor().addMouseListener(popup);
		// Must come after _syncModelBO is set, because the item's constructor passes that field to
		// its super constructor.
		_item = new EventEditorItem();
		// Every menu request and command on the container is passed to the sync model object
		// unchanged.
		_detailsContainer = new SQLAnyBaseDetailsContainer(getPanelName(), null) {
			public SCMenu getContextMenu(boolean isPopupMenu, Enumeration selectedItems) {
				return _syncModelBO.getContextMenu(isPopupMenu, selectedItems);
			}

			public void onCommand(JFrame frame, int commandId, Enumeration selectedItems, int arg) {
				_syncModelBO.onCommand(frame, commandId, selectedItems, arg);
			}
		};
	}

	void destroy() {
		// The null check lets destroy run more than once.
		if (_eventEditor != null) {
			_eventEditor.destroy();
		}
		_eventEditor = null;
		_syncModelBO = null;
		_item = null;
	}

	MLEventEditor getEventEditor() {
		return _eventEditor;
	}

	SQLAnyBaseItem getEventEditorItem() {
		return _item;
	}

	public void setViewerManager(SCViewerManager viewerManager) {
		_viewerManager = viewerManager;
	}

	public void onSetActive() {
		// Expects destroy not to have run, since _eventEditor is used without a null check.
		_eventEditor.loadFromMemory();
		if (_viewerManager != null) {
			// Selecting the item lets the console build its context menu for the event editor, as
			// _showPopupMenu relies on.
			_viewerManager.setSelectedDetailsItems(new SCItem[] { _item });
		}
	}

	public void onKillActive() {
		if (_eventEditor != null) {
			_eventEditor.saveToMemory();
		}
	}

	public boolean onKillActiveNotification() {
		// A destroyed panel or a reverting model never blocks leaving the tab; otherwise the
		// editor's verify result decides.
		return _eventEditor == null || _syncModelBO.isReverting() || _eventEditor.verify();
	}

	// the console's menu of the event editor item on a right click, as the Mappings tab shows its menus
	private void _showPopupMenu(MouseEvent event) {
		// Called on both press and release; only the event that is the popup trigger goes on, and
		// only once a viewer manager has been set.
		if (!event.isPopupTrigger() || _viewerManager == null) {
			return;
		}
		JMenuItem[] menuItems = _viewerManager.buildContextMenuItems();
		if (menuItems == null) {
			return;
		}
		JPopupMenu popupMenu = new JPopupMenu(null);
		for (JMenuItem menuItem : menuItems) {
			// Null entries in the built list become separators.
			if (menuItem == null) {
				popupMenu.addSeparator();
			} else {
				popupMenu.add(menuItem);
			}
		}
		// The menu is registered with the viewer manager before it is shown, and startWait/endWait
		// bracket the show call.
		_viewerManager.setPopupMenu(popupMenu);
		_viewerManager.startWait();
		// The source is the event list or the script editor, the two components this listener was
		// added to.
		UIUtils.showJPopupMenu(popupMenu, (JComponent) event.getSource(), event.getPoint());
		_viewerManager.endWait();
	}

	public String getPanelName() {
		return Support.getString("TABP_EVENTS");
	}

	public JComponent getJComponent() {
		return this;
	}

	public SCDetailsContainer getSCDetailsContainer() {
		return _detailsContainer;
	}

	// the item standing for the event editor: its menu and commands
	class EventEditorItem extends SQLAnyBaseItem {
		EventEditorItem() {
			super("", _syncModelBO);
		}

		public SCMenu getContextMenu(boolean isPopupMenu, Enumeration selectedItems) {
			SQLAnyMenu menu = new SQLAnyMenu();
			// Zeros become separators. Other ids build their resource keys by number: for example,
			// 3310 reads "EVENTEDIT_CTXT_MENU_3310" for the label and "EVENTEDIT_CTXT_MHNT_3310"
			// for the hint.
			for (int id : new int[] { 3306, 0, 3310, 3311, 0, 3312, 3313, 3314, 0, 3315, 3316, 3317, 0, 3318, 3319 }) {
				menu.addItem(id == 0 ? new SQLAnyMenuItem()
					: new SQLAnyMenuItem(id, Support.getString("EVENTEDIT_CTXT_MENU_" + id), Support.getString("EVENTEDIT_CTXT_MHNT_" + id)));
			}
			return menu;
		}

		public void onCommand(JFrame frame, int commandId, Enumeration selectedItems, int arg) {
			switch (commandId) {
			case 3306:
				_eventEditor.regenerate();
				break;
			case 3310:
				_eventEditor.useOwnScript();
				break;
			case 3311:
				_eventEditor.useGeneratedScript();
				break;
			case 3312:
			case 3313:
				// 3312 passes true and 3313 passes false.
				_eventEditor.goToEventWithErrors(commandId == 3312);
				break;
			case 3314:
				_eventEditor.goToNextError();
				break;
			case 3315:
			case 3316:
			case 3317:
				// Maps the three ids to filter indexes 0, 1 and 2; for example, 3316 gives 1.
				_eventEditor.setFilter(commandId - 3315);
				break;
			case 3318:
			case 3319:
				// 3318 passes true and 3319 passes false.
				_eventEditor.goToEvent(commandId == 3318);
				break;
			default:
				// Ids not handled here, including the sync model's own commands, go to the sync
				// model object.
				_syncModelBO.onCommand(frame, commandId, selectedItems, arg);
			}
		}
	}
}
