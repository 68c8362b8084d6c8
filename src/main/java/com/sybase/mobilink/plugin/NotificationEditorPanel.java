/*
 * Hosts an MLNotificationEditor as a details panel in the viewer and supplies the menus, toolbar
 * buttons and command handling for it. Two inner objects face the viewer: a details container that
 * offers the create and save commands, and a single item that builds the context menus, reports
 * which edit buttons are enabled, and runs cut, copy, paste and delete on the editor. It forwards
 * other commands to the SyncModelBO. onSetActive loads the editor and attaches focus and caret
 * listeners, and onKillActive detaches them and saves the editor's state. These listeners call
 * updateSelection, which re-reports the one item as selected through the viewer manager. destroy
 * releases everything once and marks the panel as released.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCDetailsContainer;
import com.sybase.central.SCDetailsPanel7;
import com.sybase.central.SCItem;
import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCToolBarButton;
import com.sybase.central.SCViewerManager;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDetailsContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;

import ianywhere.ml.design.DatabaseSyncModel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.JTextComponent;

/* 
 * A details panel that hosts a notification editor and handles its menu
 * and toolbar commands.
 */
@SuppressWarnings("serial")
class NotificationEditorPanel extends SQLAnyGridBagPanel
      implements SCDetailsPanel7,
      FocusListener, CaretListener {

   ////////////////////////////////////////////////////////////////////////////
   // INTERNAL CLASS
   ////////////////////////////////////////////////////////////////////////////
   class NotificationEditorDetailsContainer extends
         SQLAnyBaseDetailsContainer {

      NotificationEditorDetailsContainer() {
         // Reads the outer _panelName when the container is created; the outer constructor sets
         // that name before creating the container, so it is not null here.
         super(NotificationEditorPanel.this._panelName, null);
      }

      public boolean open() {
         return true;
      }

      public void populate() throws SQLAnyException {
         // no-op
      }

      public SCMenu getContextMenu(boolean isPopupMenu,
            Enumeration selectedItems) {
         // The container builds no context menu of its own and lets the sync model BO supply it.
         return _syncModelBO.getContextMenu(isPopupMenu, selectedItems);
      }

      public SCMenu getCreationMenu() {
         // The menu is built on the first call and cached, so later calls return the same object.
         if (_creationMenu != null)
            return _creationMenu;

         _creationMenu = new SQLAnyMenu();
         // Uses the same command id, 3019, as the creation toolbar button below, so the menu item
         // and the button send the same command through onCommand.
         SQLAnyMenuItem item = new SQLAnyMenuItem(3019,
               MLPluginImageConstants.ICON_NEW_SYNCMODEL,
               Support.getString("NOTIFICATION_TABP_CREA_MENE_SYNCHRONIZATION_MODEL"),
               Support.getString("CREA_MHNT_NEW_SYNCHRONIZATION_MODEL"));

         _creationMenu.addItem(item);

         return _creationMenu;
      }

      public SCToolBarButton[] getCreationToolBarButtons() {
         if (_creationToolBar != null)
            return _creationToolBar;

         SQLAnyToolBarButton button = new SQLAnyToolBarButton(3019,
               MLPluginImageConstants.ICON_NEW_SYNCMODEL,
               Support.getString("CREA_TTIP_NEW_SYNCHRONIZATION_MODEL"));

         _creationToolBar = new SQLAnyToolBarButton[] { button };

         return _creationToolBar;
      }

      public SCToolBarButton[] getContextToolBarButtons() {
         if (_contextToolBar != null)
            return _contextToolBar;

         // The save button's id, 3301, is also the only id listed by getEnabledContextCmdIds, and
         // the item's save menu entry uses it too.
         SQLAnyToolBarButton button = new SQLAnyToolBarButton(3301, Support.ICON_SAVE,
               Support.getString("TTIP_SAVE"));
         _contextToolBar = new SQLAnyToolBarButton[] { button };

         return _contextToolBar;
      }

      public int[] getEnabledContextCmdIds() {
         // A new array is built on each call; the item's getEnabledContextCmdIds delegates here,
         // so the container and the item report the same enabled command.
         return new int[] { 3301 };
      }

      public void onCommand(JFrame topFrame, int commandId, Enumeration selectedItems, int commandArg) {
         // The container sends every command straight to the sync model BO, with no local
         // handling.
         _syncModelBO.onCommand(topFrame, commandId, selectedItems, commandArg);
      }

      public void onHelp()   {
         Support.showHelpIndex("HELP_ML_NOTIFICATION_EDITOR",
               Support.getViewerFrame(), true);
      }

      public SCProfile getSCProfile() {
         return Support.getProfile();
      }
   }

   ////////////////////////////////////////////////////////////////////////////
   // INTERNAL CLASS
   ////////////////////////////////////////////////////////////////////////////
   class NotificationEditorItem extends SQLAnyBaseItem {

      NotificationEditorItem() {
         // Relies on the outer _syncModelBO, which the outer constructor sets before creating this
         // item.
         super("", NotificationEditorPanel.this._syncModelBO);
      }

      public SCMenu getContextMenu(boolean isPopupMenu,
            Enumeration selectedItems) {

         // The popup menu and the main context menu are built and cached separately, each on its
         // first request. Only the non-popup menu gets the save, save-as, revert, update-schema
         // and deploy group, and both end with a separator and Properties.
         if ((isPopupMenu && _popupMenu == null)
            || (!isPopupMenu && _contextMenu == null)
         ) {
            SQLAnyMenu menu = new SQLAnyMenu();

            if (!isPopupMenu) {
               SQLAnyMenuItem item;
               item = new SQLAnyMenuItem(3301, Support.ICON_SAVE,
                     Support.getString("NOTIFYEDIT_CTXT_MENU_SAVE"),
                     Support.getString("SYNCMODEL_CTXT_MHNT_SAVE"),
                     KeyStroke.getKeyStroke(KeyEvent.VK_S,
                           Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
               menu.addItem(item);

               item = new SQLAnyMenuItem(3302,
                  Support.getString("NOTIFYEDIT_CTXT_MENE_SAVE_AS"),
                  Support.getString("SYNCMODEL_CTXT_MHNT_SAVE_AS"));
               menu.addItem(item);

               item = new SQLAnyMenuItem(3303,
                     Support.getString("NOTIFYEDIT_CTXT_MENU_REVERT"),
                     Support.getString("SYNCMODEL_CTXT_MHNT_REVERT"));
               menu.addItem(item);

               //separator
               menu.addItem(new SQLAnyMenuItem());

               item = new SQLAnyMenuItem(3304,
                     Support.getString("NOTIFYEDIT_CTXT_MENE_UPDATE_SCHEMA"),
                     Support.getString("SYNCMODEL_CTXT_MHNT_UPDATE_SCHEMA"));
               menu.addItem(item);

               item = new SQLAnyMenuItem(3305,
                     Support.getString("NOTIFYEDIT_CTXT_MENE_DEPLOY"),
                     Support.getString("SYNCMODEL_CTXT_MHNT_DEPLOY"));
               menu.addItem(item);
            }

            //separator
            menu.addItem(new SQLAnyMenuItem());

            SQLAnyMenuItem item = new SQLAnyMenuItem(107,
                  Support.ICON_PROPERTIES,
                  Support.getString("NOTIFYEDIT_CTXT_MENU_PROPERTIES"),
                  Support.getString("MHNT_PROPERTIES"));
            menu.addItem(item);

            if (isPopupMenu) {
               _popupMenu = menu;
            } else {
               _contextMenu = menu;
            }
         }

         return isPopupMenu ? _popupMenu : _contextMenu;
      }

      public int getEnabledViewerToolBarButtons(Enumeration selectedItems) {
         // After destroy the editor is null, so no viewer toolbar button is reported as enabled.
         if (_notificationEditor == null)
            return 0;

         // Each editor capability ORs in its own bits on top of the base value. For example, with
         // only copy possible the result is 64 | 8 = 72, and with cut or delete also possible it
         // is 64 | 0x24 | 8 = 108.
         int result = 64;

         // cut and delete
         if (_notificationEditor.canCutOrDelete())
            result = result | 0x24;
         // copy
         if (_notificationEditor.canCopy())
            result = result | 8;
         // paste
         if (_notificationEditor.canPaste())
            result = result | 0x10;

         return result;
      }

      public int[] getEnabledContextCmdIds() {
         return _detailsContainer.getEnabledContextCmdIds();
      }

      public void onCommand(JFrame topFrame, int commandId,
            Enumeration selectedItems, int commandArg) {

         switch (commandId) {
         case 101: // cut
            // Each edit command is followed by updateSelection, so the viewer is told again about
            // the selected item after the edit; properties and every other id go to the sync model
            // BO unchanged.
            _notificationEditor.cut();
            updateSelection();
            break;
         case 102: // copy
            _notificationEditor.copy();
            updateSelection();
            break;
         case 103: // paste
            _notificationEditor.paste();
            updateSelection();
            break;
         case 106: // delete
            _notificationEditor.delete();
            updateSelection();
            break;
         case 107: // properties
            _syncModelBO.onCommand(topFrame, commandId, selectedItems, commandArg);
            break;
         default:
            _syncModelBO.onCommand(topFrame, commandId, selectedItems, commandArg);
         }
      }

      public SCItem4 getDuplicateItem() {
         // Returns this same item rather than a copy.
         return this;
      }
   }

   private SyncModelBO _syncModelBO;
   private DatabaseSyncModel _databaseSyncModel;
   private MLNotificationEditor _notificationEditor;
   private NotificationEditorItem _item;
   /**
    * Holds the single item in a reusable array, so updateSelection always passes the same array to
    * the viewer.
    */
   private NotificationEditorItem[] _itemArray;
   private NotificationEditorDetailsContainer _detailsContainer;
   private String _panelName;
   private SCViewerManager _viewerManager;
   /**
    * Set only at the end of destroy, so repeat calls to destroy return early, and
    * areResourcesReleased reports it.
    */
   private boolean _isDestroyed;

   /**
    * Constructs a new NotificationEditorPanel. 
    */
   NotificationEditorPanel(SyncModelBO syncModelBO) {
      super(SQLAnyPanelConstants.INSETS_NONE);
      _syncModelBO = syncModelBO;
      // The cast requires that the sync model held by the BO is a DatabaseSyncModel; any other
      // type throws ClassCastException while the panel is built.
      _databaseSyncModel = (DatabaseSyncModel) syncModelBO.getSyncModel();
      _notificationEditor = new MLNotificationEditor(this, syncModelBO);

      // The editor fills the whole panel and takes all spare space in both directions.
      add(_notificationEditor, 0, 0, 0, 0, 1.0, 1.0,
         GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
         SQLAnyPanelConstants.INSETS_NONE, 0, 0);

      _item = new NotificationEditorItem();
      // _panelName is set before the container is created because that container's constructor
      // reads it.
      _itemArray = new NotificationEditorItem[] { _item };
      _panelName = Support.getString("TABP_NOTIFICATION");
      _detailsContainer = new NotificationEditorDetailsContainer();
   }

   void destroy() {
      if (_isDestroyed) {
         return;
      }

      if (_notificationEditor != null) {
         // The editor, the item and the container are each released before every reference is
         // nulled. Afterwards onKillActive and onKillActiveNotification see the null editor and
         // return early.
         _notificationEditor.destroy();
      }
      if (_item != null) {
         _item.releaseResources();
      }
      if (_detailsContainer != null) {
         _detailsContainer.releaseResources();
      }

      _syncModelBO = null;
      _databaseSyncModel = null;
      _notificationEditor = null;
      _item = null;
      _itemArray = null;
      _detailsContainer = null;
      _panelName = null;
      _viewerManager = null;

      _isDestroyed = true;
   }

   SyncModelBO getSyncModelBO() {
      return _syncModelBO;
   }

   DatabaseSyncModel getDatabaseSyncModel() {
      return _databaseSyncModel;
   }

   MLNotificationEditor getNotificationEditor() {
      return _notificationEditor;
   }

   /**
    * Gets the corresponding NotificationEditorItem.
    */
   NotificationEditorItem getNotificationEditorItem() {
      return _item;
   }

   void updateSelection() {
      // Report this panel's item as the selected details item to the viewer.
      _viewerManager.setSelectedDetailsItems(_itemArray);
   }

   public void setViewerManager(SCViewerManager viewerManager) {
      _viewerManager = viewerManager;
   }

   public void onSetActive() {
      // The editor loads its state before the listeners are attached. Each activation adds one
      // focus and one caret listener per source, and onKillActive removes the same sets, so
      // activations should pair with deactivations to keep listeners from stacking up.
      _notificationEditor.loadFromMemory();

      // Add focus and caret listeners so we can handle edit menu updates.
      Component[] focusEventSources = _notificationEditor.getFocusEventSources();
      for (Component focusEventSource : focusEventSources) {
         focusEventSource.addFocusListener(this);
      }

      JTextComponent[] caretEventSources = _notificationEditor.getCaretEventSources();
      for (JTextComponent caretEventSource : caretEventSources) {
         caretEventSource.addCaretListener(this);
      }
   }

   public void onKillActive() {
      if (_notificationEditor == null)
         return;

      Component[] focusEventSources = _notificationEditor.getFocusEventSources();
      for (Component focusEventSource : focusEventSources) {
         focusEventSource.removeFocusListener(this);
      }

      JTextComponent[] caretEventSources = _notificationEditor.getCaretEventSources();
      for (JTextComponent caretEventSource : caretEventSources) {
        caretEventSource.removeCaretListener(this);
      }

      // The editor's state is saved only after the listeners are removed, which ends the pairing
      // begun in onSetActive.
      _notificationEditor.saveToMemory();
   }

   public String getPanelName() {
      return _panelName;
   }

   public void setPanelName(String panelName) {
      _panelName = panelName;
   }

   public void onOpen(SCContainer parentContainer) {
   }

   public void refresh() {
   }

   public void releaseResources() {
   }

   public JComponent getJComponent() {
      return this;
   }

   public void redisplayItem(SCItem item) {
   }

   public void addItem(SCItem item) {
   }

   public void deleteItem(SCItem item) {
   }

   public boolean onKillActiveNotification() {
      // Leaving the panel is allowed without any check when the panel has no BO, when the BO is
      // reverting, or when the editor is gone; otherwise the editor's verify decides.
      if (_syncModelBO == null || _syncModelBO.isReverting()) {
         return true;
      }

      if (_notificationEditor == null) {
         return true;
      }

      return _notificationEditor.verify();
   }

   public SCDetailsContainer getSCDetailsContainer() {
      return _detailsContainer;
   }

   public void selectAllItems() {
      // The select-all, invert and deselect-all calls go to the editor, since the panel holds no
      // list of its own.
      _notificationEditor.selectAll();
   }

   public void invertSelectedItems() {
      _notificationEditor.invertSelection();
   }

   public void setSCDetailsContainer(SCDetailsContainer detailsContainer) {
   }

   public void selectFirstItem() {
   }

   public boolean selectItemByName(String name) {
      return false;
   }

   public Icon getIcon() {
      return null;
   }

   public void deselectAllItems() {
      _notificationEditor.deselectAll();
   }

   public boolean areResourcesReleased() {
      // Reports true only once destroy has finished.
      return _isDestroyed;
   }

   public String[] getColumnNames() {
      return null;
   }

   public String[] getColumnNameHints() {
      return null;
   }

   public char[] getColumnMnemonics() {
      return null;
   }

   public int[] getColumnMnemonicIndexes() {
      return null;
   }

   public int getSortedColumn() {
      return 0;
   }

   public void onCommand(int commandId, int commandArg) {
   }

   // FocusListener interface
   public void focusGained(FocusEvent event) {
      // Focus entering any of the editor's registered sources re-reports the item as selected.
      updateSelection();
   }

   // FocusListener interface
   public void focusLost(FocusEvent event) {
   }

   // CaretListener interface
   public void caretUpdate(CaretEvent event) {
      // Each caret move in the editor's text components re-reports the item as selected, the same
      // as a focus gain.
      updateSelection();
   }
}
